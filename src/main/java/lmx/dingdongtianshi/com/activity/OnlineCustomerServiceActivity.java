/*
 * Shows a customer service screen whose back arrow closes it and whose phone row places a call
 * straight away with ACTION_CALL, which skips the dialer's confirm step and on Android needs the
 * CALL_PHONE permission at run time.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lmx.dingdongtianshi.com.R;

public class OnlineCustomerServiceActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView zaixiankefu_back;
    LinearLayout lin_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_customer_service);
        zaixiankefu_back= (ImageView) findViewById(R.id.zaixiankefu_back);
        lin_phone= (LinearLayout) findViewById(R.id.lin_phone);
        zaixiankefu_back.setOnClickListener(this);
        lin_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zaixiankefu_back:
                finish();
                break;
            case R.id.lin_phone:
                // The number is a fixed literal in a tel: URI, so changing the contact number
                // means editing this string.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                startActivity(intent);
                break;
        }


    }
}
