/*
 * Shows the signed-in user's ID-card verification details. It first fills the views from the
 * launching intent's extras, then starts a background request to the authentication-result
 * endpoint, sending the stored session cookie. For each returned record whose certType is "1", it
 * overwrites the text fields, the three certificate images and the status label. The request runs
 * from onCreate and again from onResume, so the screen reloads from the server each time it comes
 * back to the foreground. The change link passes the intent values on to
 * ClientIdentityAuthenticationActivity.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared between onCreate, init, the request callback and onClick, so values read from
 * the intent stay available for forwarding when the user taps the change link.
 */
public class AshengfenActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView wodeshenfenxinxi_back;
    ImageView sf_pic, sf_pic1, sf_pic2;
    TextView sf_sj, sf_name, sf_sfhm, sf_qfjg, sf_yxq, tv_change_information,tv_zt;
    /**
     * Intent extras: p1, p2 and p3 are image locations handed to ImageLoader; shijian, name,
     * haoma, jg and sj fill the views where the server's submitTime, idcardName, idcardNo,
     * idcardSignOrganization and idcardTermOfValidity later go.
     */
    String p1, p2, p3, name, haoma, jg, sj, shijian,zt;
    /**
     * Session cookie from the "cookie" preferences, sent with the result request.
     */
    String cook;
    /**
     * response_realname holds the raw body written by the worker thread and read back inside the
     * callback.
     */
    String response_realname,uspk,dk,processState;
    String js, pk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ashengfen);
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, so these fields may be
        // null.
        p1 = intent.getStringExtra("p1");
        p2 = intent.getStringExtra("p2");
        p3 = intent.getStringExtra("p3");
        name = intent.getStringExtra("name");
        dk = intent.getStringExtra("dk");
        haoma = intent.getStringExtra("haoma");
        jg = intent.getStringExtra("jg");
        sj = intent.getStringExtra("sj");
        pk = intent.getStringExtra("pk");
        processState = intent.getStringExtra("processState");
        shijian = intent.getStringExtra("shijian");
        zt=intent.getStringExtra("zt");
        uspk=intent.getStringExtra("uspk");
        System.out.println("pppppppppppppppppppppp11===" + sj);
        System.out.println("pppppppppppppppppppppp11===" + jg);
        System.out.println("pppppppppppppppppppppp11===" + shijian);
        System.out.println("pppppppppppppppppppppp11===" + haoma);
        System.out.println("pppppppppppppppppppppp11===" + zt);
        SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // The default passed is the field itself, which is still null here, so a missing "cook"
        // key leaves cook null.
        cook = preferences.getString("cook", cook);
        SharedPreferences preferences1 = getSharedPreferences("juese", Context.MODE_PRIVATE);
        js = preferences1.getString("js", js);

        // init must run before sfrz because the response callback writes to the views that init
        // looks up.
        init();
        sfrz();
    }

    private void init() {
        sf_pic = (ImageView) findViewById(R.id.sf_pic);
        sf_pic1 = (ImageView) findViewById(R.id.sf_pic1);
        sf_pic2 = (ImageView) findViewById(R.id.sf_pic2);
        wodeshenfenxinxi_back = (ImageView) findViewById(R.id.wodeshenfenxinxi_back);
        wodeshenfenxinxi_back.setOnClickListener(this);
        sf_sj = (TextView) findViewById(R.id.sf_sj);
        tv_zt = (TextView) findViewById(R.id.tv_zt);
        sf_name = (TextView) findViewById(R.id.sf_name);
        sf_sfhm = (TextView) findViewById(R.id.sf_sfhm);
        sf_qfjg = (TextView) findViewById(R.id.sf_qfjg);
        sf_yxq = (TextView) findViewById(R.id.sf_yxq);
        tv_change_information = (TextView) findViewById(R.id.tv_change_information);
        tv_change_information.setOnClickListener(this);

        // Intent data is shown at once, so the screen has content while the network request is
        // still pending.
        ImageLoader.getInstance().displayImage(p1, sf_pic);
        ImageLoader.getInstance().displayImage(p2, sf_pic1);
        ImageLoader.getInstance().displayImage(p3, sf_pic2);
        sf_sj.setText(shijian);
        sf_name.setText(name);
        sf_sfhm.setText(haoma);
        sf_qfjg.setText(jg);
        sf_yxq.setText(sj);
    }
    private void sfrz(){
        new Thread() {
            @Override
            public void run() {
                // Blocking POST with no parameters, run on this worker thread rather than the UI
                // thread.
                response_realname = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authenResult", null, AshengfenActivity.this, cook);
        try {
            // deliver hands the result to the callback; onResponse parses the response_realname
            // field rather than its response argument.
            OkHttpClientManager.deliver(response_realname, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response_realname.toString());
                        System.out.println("lmx=8888888888===" + response_realname.toString());
                        String success = jsonObject.getString("success").toString();
                        String message = jsonObject.getString("message").toString();
                        // success is compared as the string "true"; any other value shows the
                        // server's message in a toast and leaves the intent values on screen.
                        if (success.equals("true")) {
                            String data = jsonObject.getString("data").toString();
                            JSONArray jsonArray = new JSONArray(data);
                            // Every record is scanned but only certType "1" touches the views, so
                            // if several records match, the last one's values remain.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                String certType = obj.optString("certType").toString();
                                System.out.println("lmx=zzzzzzzzzzzzzz===" + certType);
                                if (certType.equals("1")) {
                                    sf_sj.setText(obj.optString("submitTime").toString());
                                    ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials1").toString(), sf_pic);
                                    ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials2").toString(), sf_pic1);
                                    ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials3").toString(), sf_pic2);
                                    sf_name.setText(obj.optString("idcardName").toString());
                                    sf_sfhm.setText(obj.optString("idcardNo").toString());
                                    sf_qfjg.setText(obj.optString("idcardSignOrganization").toString());
                                    sf_yxq.setText(obj.optString("idcardTermOfValidity").toString());
                                    // This local zt shadows the zt field, which keeps the intent
                                    // value.
                                    String zt = obj.optString("processState").toString();
                                    System.out.println("taskResult===============" + zt);
                                    System.out.println("");
                                    // Status codes: "1" submitted, "2" under review, "3" approved,
                                    // "4" failed; any other value, including the empty string
                                    // optString gives for a missing key, shows not submitted in
                                    // red.
                                    if (zt.equals("1")) {
                                        tv_zt.setText("已提交");
                                    } else if (zt.equals("2")) {
                                        tv_zt.setText("审核中");
                                    } else if (zt.equals("3")) {
                                        tv_zt.setText("审核通过");
                                    } else if (zt.equals("4")) {
                                        tv_zt.setText("审核失败");
                                    }else{
                                        tv_zt.setText("未提交");
                                        tv_zt.setTextColor(getResources().getColor(R.color.color_red));
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(AshengfenActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        }.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wodeshenfenxinxi_back:
                finish();
                break;
            case R.id.tv_change_information:
                // Forwards the intent values plus activity = "ashengfen" so the target can tell
                // which screen opened it; p3, pk and uspk are not passed.
                Intent intent = new  Intent(AshengfenActivity.this, ClientIdentityAuthenticationActivity.class);
                intent.putExtra("dk",dk);
                intent.putExtra("p1",p1);
                intent.putExtra("p2",p2);
                intent.putExtra("sj",sj);
                intent.putExtra("shijian",shijian);
                intent.putExtra("name",name);
                intent.putExtra("jg",jg);
                intent.putExtra("haoma",haoma);
                intent.putExtra("activity","ashengfen");
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        // Re-fetches on every resume, so changes saved on the edit screen show when the user
        // returns.
        sfrz();
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // finish is called before super, which would also close this activity.
        finish();
        super.onBackPressed();
    }
}
