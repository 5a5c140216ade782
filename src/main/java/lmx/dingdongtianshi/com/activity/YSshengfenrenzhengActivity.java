/*
 * Reads the "dk" extra and the "js" value from the "juese" preferences, then wires a back icon and
 * a retry text view. The back icon and the system back key open KehuShimingActivity when dk is "1"
 * and ClientRealNameAuthenticationActivity otherwise. The retry view always opens
 * ClientIdentityAuthenticationActivity, with an "activity" extra naming this class and dk. Only
 * the system back key also finishes this screen.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class YSshengfenrenzhengActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView be_defeated_back;
    String dk,js;
    TextView be_defeateds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysshengfenrenzheng);
        Intent in = getIntent();
        dk = in.getStringExtra("dk");
        SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
        // js is still null here, so a missing "js" key yields null.
        js = juese.getString("js", js);
        init();

    }

    private void init() {
        // These views use the bes_ ids, which must match the ids in activity_ysshengfenrenzheng
        // and the case labels in onClick.
        be_defeated_back= (ImageView) findViewById(R.id.bes_defeated_back);
        be_defeateds= (TextView) findViewById(R.id.bes_defeateds);
        be_defeated_back.setOnClickListener(this);
        be_defeateds.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bes_defeated_back:
                // dk must not be null, because equals is called on it. "1" goes to
                // KehuShimingActivity and every other value goes to
                // ClientRealNameAuthenticationActivity.
                if (dk.equals("1")) {
                    Intent in = new Intent(YSshengfenrenzhengActivity.this, KehuShimingActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                } else {
                    Intent in = new Intent(YSshengfenrenzhengActivity.this, ClientRealNameAuthenticationActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                }


                break;
            case R.id.bes_defeateds:
                // Both branches build the same intent, so here dk only changes the value passed
                // on.
                if (dk.equals("1")) {
                    Intent in = new Intent(YSshengfenrenzhengActivity.this, ClientIdentityAuthenticationActivity.class);
                    // The "activity" extra carries this class's name to
                    // ClientIdentityAuthenticationActivity.
                    in.putExtra("activity","YSshengfenrenzhengActivity");
                    in.putExtra("dk", dk);
                    startActivity(in);
                } else {
                    Intent in = new Intent(YSshengfenrenzhengActivity.this, ClientIdentityAuthenticationActivity.class);
                    in.putExtra("activity","YSshengfenrenzhengActivity");
                    in.putExtra("dk", dk);
                    startActivity(in);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (dk.equals("1")) {
            Intent in = new Intent(YSshengfenrenzhengActivity.this, KehuShimingActivity.class);
            in.putExtra("dk", dk);
            startActivity(in);
        } else {
            Intent in = new Intent(YSshengfenrenzhengActivity.this, ClientRealNameAuthenticationActivity.class);
            in.putExtra("dk", dk);
            startActivity(in);
        }
        // super finishes this screen after the target activity has started.
        super.onBackPressed();
    }
}
