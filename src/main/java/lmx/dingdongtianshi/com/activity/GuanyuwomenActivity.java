/*
 * Shows a static "about us" screen. The "lx" extra picks the image: "1" shows the yh_gywm drawable
 * and any other value shows hs_gywm. The back icon finishes the screen.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import lmx.dingdongtianshi.com.R;

/**
 * 关于我们
 */

public class GuanyuwomenActivity extends AppCompatActivity {

    ImageView yh_gywm_back;
    ImageView gywm_pic;
    String js;
    String lxs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyuwomen);
        Intent intent = getIntent();
        lxs = intent.getStringExtra("lx");
        SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
        js = juese.getString("js", js);
        System.out.println("lx================="+lxs);
        gywm_pic = (ImageView)findViewById(R.id.gywm_pic);

        // The "lx" extra must be supplied, because equals is called on it directly and a missing
        // extra would make this throw.
        if(lxs.equals("1")){
            gywm_pic.setImageDrawable(getResources().getDrawable(R.mipmap.yh_gywm));
        }else{
            gywm_pic.setImageDrawable(getResources().getDrawable(R.mipmap.hs_gywm));
        }
        yh_gywm_back = (ImageView)findViewById(R.id.yh_gywm_back);
        yh_gywm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
