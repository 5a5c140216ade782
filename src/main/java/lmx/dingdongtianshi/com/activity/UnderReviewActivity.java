/*
 * The back icon, the submit text view and the system back key all route by the "dk" extra. "1"
 * opens KehuShimingActivity and any other value opens ClientRealNameAuthenticationActivity, with
 * dk passed along. onBackPressed starts the target and then calls super, which finishes this
 * screen. The two click cases start the target without finishing this screen.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class UnderReviewActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView under_review_back;
    TextView under_tijiao;
    /**
     * dk must be supplied. Every handler calls equals on it, which throws NullPointerException
     * when the extra is missing.
     */
    String dk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_review);
        Intent in = getIntent();
        dk = in.getStringExtra("dk");


        init();
    }

    private void init() {
        under_review_back = (ImageView) findViewById(R.id.under_review_back);
        under_tijiao = (TextView) findViewById(R.id.under_tijiao);
        under_review_back.setOnClickListener(this);
        under_tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.under_review_back:
                // Only the exact string "1" selects KehuShimingActivity. For example, "2" or ""
                // goes to ClientRealNameAuthenticationActivity.
                if (dk.equals("1")) {
                    Intent in = new Intent(UnderReviewActivity.this, KehuShimingActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                } else {
                    Intent in = new Intent(UnderReviewActivity.this, ClientRealNameAuthenticationActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                }
                break;
            case R.id.under_tijiao:

                // The submit view uses the same routing as the back icon.
                if (dk.equals("1")) {
                    Intent in = new Intent(UnderReviewActivity.this, KehuShimingActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                } else {
                    Intent in = new Intent(UnderReviewActivity.this, ClientRealNameAuthenticationActivity.class);
                    in.putExtra("dk", dk);
                    startActivity(in);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (dk.equals("1")){
            Intent in = new Intent(UnderReviewActivity.this, KehuShimingActivity.class);
            in.putExtra("dk",dk);
            startActivity(in);
        }else {
            Intent in = new Intent(UnderReviewActivity.this, ClientRealNameAuthenticationActivity.class);
            in.putExtra("dk",dk);
            startActivity(in);
        }


        // The target starts first. super then finishes this activity, so it is not left below the
        // new screen.
        super.onBackPressed();
    }
}
