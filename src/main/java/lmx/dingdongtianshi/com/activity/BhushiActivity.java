/*
 * Shows the user's nurse-certificate verification: three rounded certificate images, school, dates
 * and a review-status label. Intent extras fill the views first, and processState from the intent
 * sets the initial status text. A background request to the same authentication-result endpoint,
 * made with the stored cookie, then overwrites them from the record whose certType is "2". It is
 * started from onCreate and again from each onResume. The edit link opens
 * NurseEmploymentCertificateActivity, passing only dk.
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
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class BhushiActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView hushizhiyezhengshuxinxi_back;
    /**
     * Rounded-corner image views that receive the three certificate images.
     */
    XCRoundRectImageView hs_pic,hs_pic1,hs_pic2;
    TextView hs_sj,hushi_xuexiao,hs_biyeshijian,sp_zt,tv_hushi_information;
    /**
     * name fills the school line and sj the date line, where graduateSchool and graduateTime later
     * arrive; shijian fills hs_sj and p1 to p3 are image locations.
     */
    String p1,p2,p3,name,haoma,jg,sj,shijian,zt,dk;
    /**
     * Session cookie read in onCreate and sent with the result request.
     */
    String cook;
    String js,pk,uspk;
    /**
     * processState selects the first status text in init; response_realname holds the body written
     * by the worker thread.
     */
    String response_realname,processState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhushi);
        Intent intent=getIntent();
        p1=intent.getStringExtra("p1");
        p2=intent.getStringExtra("p2");
        p3=intent.getStringExtra("p3");
        name=intent.getStringExtra("name");
        haoma=intent.getStringExtra("haoma");
        jg=intent.getStringExtra("jg");
        sj=intent.getStringExtra("sj");
        pk=intent.getStringExtra("pk");
        processState=intent.getStringExtra("processState");
        System.out.println("processState=="+processState);
        shijian=intent.getStringExtra("shijian");
        zt=intent.getStringExtra("zt");
        System.out.println("zt=="+zt);
        dk=intent.getStringExtra("dk");
        uspk=intent.getStringExtra("uspk");
        SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // A missing "cook" key leaves cook null, since the default passed is the field's current
        // null value.
        cook = preferences.getString("cook", cook);
        SharedPreferences preferences1 = getSharedPreferences("juese", Context.MODE_PRIVATE);
        js = preferences1.getString("js", js);
        // init runs before hus so the views exist when the callback writes to them.
        init();
        hus();
    }

    private void init() {
        hushizhiyezhengshuxinxi_back= (ImageView) findViewById(R.id.hushizhiyezhengshuxinxi_back);
        hs_pic= (XCRoundRectImageView) findViewById(R.id.hs_pic);
        hs_pic1= (XCRoundRectImageView) findViewById(R.id.hs_pic1);
        hs_pic2= (XCRoundRectImageView) findViewById(R.id.hs_pic2);
        hs_sj= (TextView) findViewById(R.id.hs_sj);
        hushi_xuexiao= (TextView) findViewById(R.id.hushi_xuexiao);
        hs_biyeshijian= (TextView) findViewById(R.id.hs_biyeshijian);
        tv_hushi_information= (TextView) findViewById(R.id.tv_hushi_information);
        sp_zt= (TextView) findViewById(R.id.sp_zt);


        hushizhiyezhengshuxinxi_back.setOnClickListener(this);
        tv_hushi_information.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(p1,hs_pic);
        ImageLoader.getInstance().displayImage(p2,hs_pic1);
        ImageLoader.getInstance().displayImage(p3,hs_pic2);
        // Same code mapping as the server update: "1" submitted, "2" under review, "3" approved,
        // "4" failed, anything else not submitted.
        if (processState.equals("1")) {
            sp_zt.setText("已提交");
        } else if (processState.equals("2")) {
            sp_zt.setText("审核中");
        } else if (processState.equals("3")) {
            sp_zt.setText("审核通过");
        } else if (processState.equals("4")) {
            sp_zt.setText("审核失败");
        } else{
            sp_zt.setText("未提交");
        }
        // These intent values stay visible until a matching record arrives, or permanently if the
        // request fails.
        hs_sj.setText(shijian);
        hushi_xuexiao.setText(name);
        hs_biyeshijian.setText(sj);
    }
    private void hus(){
        new Thread() {
            @Override
            public void run() {
                // Blocking POST with no parameters, executed on this background thread.
                response_realname = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authenResult", null, BhushiActivity.this, cook);
                try {
                    // deliver passes the result to the callback; the callback reads the
                    // response_realname field, not its response argument.
                    OkHttpClientManager.deliver(response_realname, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_realname.toString());
                                System.out.println("lmx=8888888888===" + response_realname.toString());
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();
                                // Only the exact string "true" counts as success; otherwise the
                                // server message is toasted.
                                if (success.equals("true")) {
                                    String data = jsonObject.getString("data").toString();
                                    JSONArray jsonArray = new JSONArray(data);
                                    // Every record is checked, but only certType "2" updates the
                                    // views, so with several matches the last one wins.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = (JSONObject) jsonArray.get(i);
                                        String certType = obj.optString("certType").toString();
                                        System.out.println("lmx=zzzzzzzzzzzzzz===" + certType);
                                        if (certType.equals("2")) {
                                            // hs_biyeshijian receives submitTime here and
                                            // graduateTime a few lines later, so it ends up
                                            // showing graduateTime.
                                            hs_biyeshijian.setText(obj.optString("submitTime"));
                                            ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials1").toString(), hs_pic);
                                            ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials2").toString(), hs_pic1);
                                            ImageLoader.getInstance().displayImage(obj.optString("certificatesForMaterials3").toString(), hs_pic2);
                                            hushi_xuexiao.setText(obj.optString("graduateSchool"));
                                            hs_biyeshijian.setText(obj.optString("graduateTime"));
                                            // Local zt shadows the zt field, which keeps the
                                            // intent value.
                                            String zt = obj.optString("processState").toString();
                                            // optString yields an empty string for a missing
                                            // processState, which falls to the final branch.
                                            if (zt.equals("1")) {
                                                sp_zt.setText("已提交");
                                            } else if (zt.equals("2")) {
                                                sp_zt.setText("审核中");
                                            } else if (zt.equals("3")) {
                                                sp_zt.setText("审核通过");
                                            } else if (zt.equals("4")) {
                                                sp_zt.setText("审核失败");
                                            }else{
                                                sp_zt.setText("未提交");
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(BhushiActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }
                    });
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hushizhiyezhengshuxinxi_back:
                finish();
                break;
            case R.id.tv_hushi_information:
                // Only dk is forwarded; the edit screen receives none of the displayed values.
                Intent intent = new  Intent(BhushiActivity.this, NurseEmploymentCertificateActivity.class);
                intent.putExtra("dk",dk);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        // Reloads the server record each time the screen returns to the foreground, including
        // after the edit screen closes.
        hus();
        super.onResume();
    }
}
