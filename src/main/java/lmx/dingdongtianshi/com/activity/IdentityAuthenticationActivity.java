/*
 * Displays the activity_identity_authentication layout and adds no behaviour of its own.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lmx.dingdongtianshi.com.R;

public class IdentityAuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
    }
}
