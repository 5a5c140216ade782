/*
 * Screen with two tappable views whose targets depend on the "dk" string extra it was launched
 * with. When "dk" equals "1", the back image and the system back key open KehuShimingActivity, and
 * the text view opens ClientIdentityAuthenticationActivity. For any other value they open
 * ClientRealNameAuthenticationActivity and DoctorEmploymentCertificateActivity instead. Every
 * outgoing intent carries the same "dk" value forward, and both text-view targets also receive
 * this class's simple name under "activity".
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

public class YishengshengheshibaiActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView be_defeated_back;
    TextView be_defeateds;
    String roleCache;
    String dkFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yishengshengheshibai);
        // Precondition: the launching intent must carry "dk", because onClick and onBackPressed
        // call equals on it directly.
        dkFlag=getIntent().getStringExtra("dk");
        SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
        // The fallback is the field's own value, which is still null at this point, so a missing
        // "js" key leaves roleCache null.
        roleCache = juese.getString("js", roleCache);
        // Runs after setContentView because the view lookups in init need the inflated layout.
        init();
    }

    private void init() {
        be_defeated_back=findViewById(R.id.be_defeated_backs);
        be_defeateds=findViewById(R.id.be_defeatedss);
        be_defeated_back.setOnClickListener(this);
        be_defeateds.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.be_defeated_backs:
                // Only the exact string "1" takes this branch; any other value goes to the else
                // branch.
                if (dkFlag.equals("1")){
                    Intent intent = new Intent(YishengshengheshibaiActivity.this, KehuShimingActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(YishengshengheshibaiActivity.this, ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }
                break;
            case R.id.be_defeatedss:
                if (dkFlag.equals("1")) {
                    Intent intent = new Intent(YishengshengheshibaiActivity.this, ClientIdentityAuthenticationActivity.class);
                    intent.putExtra("dk",dkFlag);
                    intent.putExtra("activity", "YishengshengheshibaiActivity");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(YishengshengheshibaiActivity.this, DoctorEmploymentCertificateActivity.class);
                    intent.putExtra("activity", "YishengshengheshibaiActivity");
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        if (dkFlag.equals("1")){
            Intent intent = new Intent(YishengshengheshibaiActivity.this, KehuShimingActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }else{
            Intent intent = new Intent(YishengshengheshibaiActivity.this, ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }
        // This runs after startActivity, and the default handling finishes this screen, so the
        // newly opened screen replaces it rather than stacking on top of it.
        super.onBackPressed();
    }
}
