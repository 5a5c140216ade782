/*
 * Acts as a routing screen after a failed verification. The "dk" extra picks every destination:
 * with "1", the back arrow and the system back key open KehuShimingActivity and the resubmit text
 * opens ClientIdentityAuthenticationActivity. With any other value they open
 * ClientRealNameAuthenticationActivity and NurseEmploymentCertificateActivity. dk is passed on to
 * each screen started here.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class BeDefeatedActivity extends AppCompatActivity  implements View.OnClickListener{
    ImageView be_defeated_back;
    TextView be_defeateds;
    /**
     * dk comes from the launching intent and is compared against "1" on every click and back
     * press, so the caller must supply it.
     */
    String dk;
    String js;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_defeated);
        Intent intent=getIntent();
        dk=intent.getStringExtra("dk");
        SharedPreferences preferences = getSharedPreferences("juese", Context.MODE_PRIVATE);
        // The default is the still-null field, so js stays null if the "juese" preferences lack
        // the key.
        js = preferences.getString("js", js);
        init();
    }

    private void init() {
        be_defeated_back= (ImageView) findViewById(R.id.be_defeated_back);
        be_defeateds= (TextView) findViewById(R.id.be_defeateds);
        be_defeated_back.setOnClickListener(this);
        be_defeateds.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.be_defeated_back:
                // Back arrow: dk "1" returns to KehuShimingActivity and anything else to
                // ClientRealNameAuthenticationActivity; this activity itself stays open.
                if (dk.equals("1")) {
                    final Intent intent = new Intent(BeDefeatedActivity.this, KehuShimingActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(BeDefeatedActivity.this, ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);
                }
                break;
            case R.id.be_defeateds:

                // Resubmit: the "activity" extra tells the form screen it was opened from
                // BeDefeatedActivity.
                if(dk.equals("1")){
                    final Intent intent = new Intent(BeDefeatedActivity.this, ClientIdentityAuthenticationActivity.class);
                    intent.putExtra("activity","BeDefeatedActivity");
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else{
                    final Intent intent = new Intent(BeDefeatedActivity.this, NurseEmploymentCertificateActivity.class);
                    intent.putExtra("activity","BeDefeatedActivity");
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Mirrors the back arrow's routing, and super then closes this screen, so pressing back
        // replaces it with the chosen screen.
        if (dk.equals("1")) {
            final Intent intent = new Intent(BeDefeatedActivity.this, KehuShimingActivity.class);
            intent.putExtra("dk", dk);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(BeDefeatedActivity.this, ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk", dk);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
