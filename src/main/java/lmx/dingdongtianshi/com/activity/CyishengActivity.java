/*
 * Shows one certification record. Its images, submit time, school and graduation date are first
 * filled from intent extras, then refreshed from the authentication-result endpoint. The request
 * runs on a background thread with the stored cookie. Only list entries whose certType is "3"
 * update the views, and the review state code is shown as a status label. The fetch runs from both
 * onCreate and onResume, so a fresh start sends it twice.
 */
package lmx.dingdongtianshi.com.activity;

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

public class CyishengActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView hushizhiyezhengshuxinxi_back;
     /**
      * These hold the values received as extras and the cookie and role read from preferences.
      */
     String p1,p2,p3,name,haoma,jg,sj,dk,shijian,pk,processState,zt,uspk,cook,js;
    XCRoundRectImageView hs_pic,hs_pic1,hs_pic2;
    TextView hs_sj;
    TextView hushi_xuexiao;
    TextView hs_biyeshijian;
    TextView tv_hushi_information,ysspzt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyisheng);
        Intent intent = getIntent();
        p1 = intent.getStringExtra("p1");
        p2 = intent.getStringExtra("p2");
        p3 = intent.getStringExtra("p3");
        name = intent.getStringExtra("name");
        haoma = intent.getStringExtra("haoma");
        jg = intent.getStringExtra("jg");
        sj = intent.getStringExtra("sj");
        dk = intent.getStringExtra("dk");
        pk = intent.getStringExtra("pk");
        processState = intent.getStringExtra("processState");
        shijian = intent.getStringExtra("shijian");
        zt = intent.getStringExtra("zt");
        uspk = intent.getStringExtra("uspk");
        // The cookie read here is attached to the request in resp, so init and resp must follow
        // this.
        SharedPreferences cookie = getSharedPreferences("cookie", MODE_PRIVATE);
        cook = cookie.getString("cook", cook);
        SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
        js = juese.getString("js", js);
        // init must come first, because the response callback writes into the views that init
        // looks up.
        init();
        resp();
    }
    /**
     * Wires up the views and shows the values passed in extras, so the screen has content until
     * the server answers.
     */
    private void init(){
        hushizhiyezhengshuxinxi_back = (ImageView)findViewById(R.id.yszhiyezhengshuxinxi_back);
        hs_pic = (XCRoundRectImageView) findViewById(R.id.ys_pic);
        hs_pic1 = (XCRoundRectImageView) findViewById(R.id.ys_pic1);
        hs_pic2 = (XCRoundRectImageView) findViewById(R.id.ys_pic2);
        hs_sj = (TextView) findViewById(R.id.hs_sj);
        hushi_xuexiao = (TextView) findViewById(R.id.ys_xuexiao);
        hs_biyeshijian = (TextView) findViewById(R.id.ys_biyeshijian);
        tv_hushi_information = (TextView)findViewById(R.id.tv_ys_information);
        ysspzt = (TextView)findViewById(R.id.ysspzt);
        hushizhiyezhengshuxinxi_back.setOnClickListener(this);
        tv_hushi_information.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(p1, hs_pic);
        ImageLoader.getInstance().displayImage(p2, hs_pic1);
        ImageLoader.getInstance().displayImage(p3, hs_pic2);
        hs_sj.setText(shijian);
        hushi_xuexiao.setText(name);
        hs_biyeshijian.setText(sj);
    }
    String response_realname;

    private void resp() {
        new Thread() {
            public void run() {
                // Sends a request with no body. The server identifies the user from the cookie
                // alone.
                response_realname = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authenResult", null, CyishengActivity.this, cook);


                try {
                    // 获取认证结果
                    OkHttpClientManager.deliver(response_realname,
                            new OkHttpClientManager.ResultCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response_realname.toString());
                                        System.out.println("demo=8888888888===" + response_realname.toString());
                                        String success = jsonObject.getString("success").toString();
                                        String message = jsonObject.getString("message").toString();

                                        // success is compared as a string. Any value other than
                                        // "true" shows the server's message in a toast and changes
                                        // no views.
                                        if (success.equals("true")) {
                                            String data = jsonObject.getString("data").toString();
                                            // Here data is parsed directly as an array. Each entry
                                            // with certType "3" overwrites the views, so if
                                            // several match, the last one wins.
                                            JSONArray jsonArray = new JSONArray(data);
                                            for (int j = 0; j < jsonArray.length(); j++) {

                                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                                                String certType = jsonObject1.optString("certType").toString();
                                                System.out.println("demo=zzzzzzzzzzzzzz===" + certType);

                                                if (certType.equals("3")) {
                                                    String hss_sj = jsonObject1.optString("submitTime");
                                                    hs_sj.setText(hss_sj);

                                                    ImageLoader.getInstance().displayImage(jsonObject1.optString("certificatesForMaterials1").toString(), hs_pic);
                                                    ImageLoader.getInstance().displayImage(jsonObject1.optString("certificatesForMaterials2").toString(), hs_pic1);
                                                    ImageLoader.getInstance().displayImage(jsonObject1.optString("certificatesForMaterials3").toString(), hs_pic2);
                                                    String hs_xuexiao = jsonObject1.optString("graduateSchool");
                                                    hushi_xuexiao.setText(hs_xuexiao);
                                                    String hs_shij = jsonObject1.optString("idcardTermOfValidity");
                                                    System.out.println("GGGGGGGGGGGGGGGGG===" + hs_shij);
                                                    String hsshij = jsonObject1.optString("graduateTime");
                                                    hs_biyeshijian.setText(hsshij);
                                                    // State codes "1" to "4" map to submitted, under
                                                    // review, approved and failed. Anything else,
                                                    // including the empty string from a missing key,
                                                    // shows "未提交".
                                                    String state = jsonObject1.optString("processState").toString();
                                                    if(state.equals("1")){
                                                        ysspzt.setText("已提交");
                                                    }else if(state.equals("2")) {
                                                        ysspzt.setText("审核中");
                                                    }else if(state.equals("3")) {
                                                        ysspzt.setText("审核通过");
                                                    }else if(state.equals("4")) {
                                                        ysspzt.setText("审核失败");
                                                    }else {
                                                        ysspzt.setText("未提交");
                                                    }
                                                }
                                            }
                                        } else {
                                            Toast.makeText(CyishengActivity.this,message,Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Request failures are ignored, and the views keep the values from
                                // extras or from an earlier response.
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
            case R.id.tv_ys_information://职业资格证书信息

                // Opens the employment-certificate screen with the dk value received in extras.
                Intent intent2 = new Intent(CyishengActivity.this, DoctorEmploymentCertificateActivity.class);
                intent2.putExtra("dk", dk);
                startActivity(intent2);
                break;
            case R.id.yszhiyezhengshuxinxi_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the record each time the screen comes to the front. Because onResume also
        // follows onCreate, the first display sends two requests.
        resp();
        super.onResume();
    }
}
