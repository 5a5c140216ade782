/*
 * Shows four LinearLayout rows and a back ImageView from activity_the_nurse_escort, all sharing
 * this activity as their click listener. Only the back view's id is handled, and it finishes the
 * activity.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lmx.dingdongtianshi.com.R;

public class TheNurseEscortActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout ly_putongpeizhen;
    LinearLayout ly_yunhuyunjianpeizhen;
    LinearLayout ly_laonianjiuyipeizhen;
    LinearLayout ly_ertongjiuyipeizhen;
    ImageView hushipeizhen_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so that findViewById can find the views it casts.
        setContentView(R.layout.activity_the_nurse_escort);
        init();
    }

    private void init() {
        ly_putongpeizhen = (LinearLayout) findViewById(R.id.ly_putongpeizhen);
        ly_yunhuyunjianpeizhen = (LinearLayout) findViewById(R.id.ly_yunhuyunjianpeizhen);
        ly_laonianjiuyipeizhen = (LinearLayout) findViewById(R.id.ly_laonianjiuyipeizhen);
        ly_ertongjiuyipeizhen = (LinearLayout) findViewById(R.id.ly_ertongjiuyipeizhen);
        hushipeizhen_back = (ImageView) findViewById(R.id.hushipeizhen_back);

        ly_putongpeizhen.setOnClickListener(this);
        ly_yunhuyunjianpeizhen.setOnClickListener(this);
        ly_laonianjiuyipeizhen.setOnClickListener(this);
        ly_ertongjiuyipeizhen.setOnClickListener(this);
        hushipeizhen_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row ids have no case here, so tapping a row does nothing.
        switch (v.getId()) {
            case R.id.hushipeizhen_back:
                finish();
                break;

        }
    }
}
