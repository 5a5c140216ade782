/*
 * Confirmation screen shown after a submission. Its confirm button, its back icon and the system
 * back key all lead to the same place, chosen by the "dk" intent extra. When dk is "1" the next
 * screen is KehuShimingActivity; any other value leads to ClientRealNameAuthenticationActivity. In
 * both cases dk is forwarded as an extra.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class SubmitSuccessfullyActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView tijiaochenggong_back;

    TextView submit_tijiao;

    /**
     * Branch key read from the "dk" extra in onCreate.
     */
    String dk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_successfully);
        Intent intent = getIntent();
        dk = intent.getStringExtra("dk");
        init();
    }


    private void init(){
        tijiaochenggong_back = findViewById(R.id.tijiaochenggong_back);
        submit_tijiao = findViewById(R.id.submit_tijiao);

        tijiaochenggong_back.setOnClickListener(this);
        submit_tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.submit_tijiao:
                // equals is called on dk, so a launch without the "dk" extra throws a
                // NullPointerException here, and the same applies in onBackPressed.
                if(dk.equals("1")){
                    intent = new Intent(SubmitSuccessfullyActivity.this, KehuShimingActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else {
                    intent = new Intent(SubmitSuccessfullyActivity.this, ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }
                break;
            case R.id.tijiaochenggong_back:
                if(dk.equals("1")){
                    intent = new Intent(SubmitSuccessfullyActivity.this, KehuShimingActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else {
                    intent = new Intent(SubmitSuccessfullyActivity.this, ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(dk.equals("1")){
            Intent intent = new Intent(SubmitSuccessfullyActivity.this, KehuShimingActivity.class);
            intent.putExtra("dk",dk);
            startActivity(intent);
        }else {
            Intent intent = new Intent(SubmitSuccessfullyActivity.this, ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk",dk);
            startActivity(intent);
        }

        // The next screen is started first, then super.onBackPressed closes this one.
        super.onBackPressed();
    }
}
