/*
 * A wallet screen whose only behaviour is closing itself when its back image is tapped, with the
 * activity registered as that image's click listener in onCreate.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import lmx.dingdongtianshi.com.R;

public class MyWalletActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView my_wallet_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        my_wallet_back=(ImageView)findViewById(R.id.my_wallet_back);
        my_wallet_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id falls through and does nothing.
        if (view.getId()==R.id.my_wallet_back){
            finish();
        }

    }
}
