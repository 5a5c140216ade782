/*
 * Shows the activity_my_servier layout when created and holds no state, listeners or other logic.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lmx.dingdongtianshi.com.R;

public class MyServierActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_servier);
    }
}
