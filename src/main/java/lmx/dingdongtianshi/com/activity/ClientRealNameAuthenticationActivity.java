/*
 * Shows a user's three certification records (ID card, nurse certificate and doctor certificate)
 * and sends a tap on each record to a screen that fits its review state. onCreate reads the "dk"
 * extra and the stored cookie and role. init binds the views, and resp fetches the records on a
 * worker thread using the cookie. The fetch writes each record's fields into TextViews grouped by
 * the sfz_, hszs_ and yszs_ prefixes. Those TextViews also hold the page's state: onClick reads
 * the taskResult text back to pick the next activity and, for an approved record, copies the other
 * texts into intent extras.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back icon and the three record rows, which init registers.
 */
public class ClientRealNameAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView kehu_shimingrenzheng_back;
    LinearLayout lin_kehushengfenzheng,lin_hushizhengshu,lin_yishengzhengshu;
    /**
     * js is the role read from the "juese" preferences and forwarded to MainActivity. dk comes
     * from the launching intent and is passed on to every screen opened from here. cook is the
     * stored cookie sent with the request. response_realname holds the raw reply body, written on
     * the worker thread and parsed in the callback.
     */
    String js,dk,cook,response_realname;
    /**
     * Views for the ID-card record (certType 1). sfz_taskResult holds the raw processState that
     * onClick branches on, and sfz_zt holds the status label translated from it.
     */
    TextView sfz_sj,sfz_pic1,sfz_pic2,sfz_pic3,sfz_idcardName,sfz_idcardNo,sfz_idcardSignOrganization,sfz_idcardTermOfValidity,
            sfz_pk,sfz_processState,sfz_submitTime,sfz_taskResult,sfz_userPk,sfz_zt,pic_message;
    /**
     * Views for the nurse-certificate record (certType 2). Here hszs_sj receives graduateTime and
     * hszs_idcardName receives graduateSchool, not the keys their names suggest.
     */
    TextView hszs_sj,hszs_pic1,hszs_pic2,hszs_pic3,hszs_idcardName,hszs_idcardNo,hszs_idcardSignOrganization,hszs_idcardTermOfValidity,
            hszs_pk,hszs_processState,hszs_submitTime,hszs_taskResult,hszs_userPk,hszs_zt;
    /**
     * Views for the doctor-certificate record (certType 3), filled with the same key mapping as
     * the nurse views.
     */
    TextView yszs_sj,yszs_pic1,yszs_pic2,yszs_pic3,yszs_idcardName,yszs_idcardNo,yszs_idcardSignOrganization,yszs_idcardTermOfValidity,
            yszs_pk,yszs_processState,yszs_submitTime,yszs_taskResult,yszs_userPk,yszs_zt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_real_name_authentication);
        // dk is null when the launching intent carries no such extra, and it is forwarded
        // unchanged either way.
        dk=getIntent().getStringExtra("dk");
        SharedPreferences sp = getSharedPreferences("cookie", MODE_PRIVATE);
        // The field is still null at this point, so a missing "cook" entry leaves cook null, and
        // the request is then sent with that null value.
        cook = sp.getString("cook",cook);
        SharedPreferences sp1 = getSharedPreferences("juese", MODE_PRIVATE);
        // As with the cookie, a missing "js" entry leaves js null, and that null is what the back
        // navigation forwards.
        js = sp1.getString("js",js);
        // init both binds views and starts the fetch, so it has to come after setContentView.
        init();
    }

    /**
     * Looks up every view, registers the click targets, then starts the fetch. onResume also calls
     * this, so on first launch it runs twice (onCreate, then onResume) and again each time the
     * page resumes.
     */
    private void init() {
        kehu_shimingrenzheng_back=findViewById(R.id.kehu_shimingrenzheng_back);
        kehu_shimingrenzheng_back.setOnClickListener(this);
        lin_kehushengfenzheng=findViewById(R.id.lin_kehushengfenzheng);
        lin_kehushengfenzheng.setOnClickListener(this);
        lin_hushizhengshu=findViewById(R.id.lin_hushizhengshu);
        lin_hushizhengshu.setOnClickListener(this);
        lin_yishengzhengshu=findViewById(R.id.lin_yishengzhengshu);
        lin_yishengzhengshu.setOnClickListener(this);
        // ID-card record fields, filled later from the record whose certType is 1.
        sfz_sj=findViewById(R.id.sfz_sj);
        sfz_pic1=findViewById(R.id.sfz_pic1);
        sfz_pic2=findViewById(R.id.sfz_pic2);
        sfz_pic3=findViewById(R.id.sfz_pic3);
        sfz_idcardName=findViewById(R.id.sfz_idcardName);
        sfz_idcardNo=findViewById(R.id.sfz_idcardNo);
        sfz_idcardSignOrganization=findViewById(R.id.sfz_idcardSignOrganization);
        sfz_pk=findViewById(R.id.sfz_pk);
        sfz_idcardTermOfValidity=findViewById(R.id.sfz_idcardTermOfValidity);
        sfz_processState=findViewById(R.id.sfz_processState);
        sfz_submitTime=findViewById(R.id.sfz_submitTime);
        sfz_taskResult=findViewById(R.id.sfz_taskResult);
        sfz_userPk=findViewById(R.id.sfz_userPk);
        sfz_zt=findViewById(R.id.sfz_zt);

        // Nurse-certificate fields, filled from the record whose certType is 2.
        hszs_sj=findViewById(R.id.hszs_sj);
        hszs_pic1=findViewById(R.id.hszs_pic1);
        hszs_pic2=findViewById(R.id.hszs_pic2);
        hszs_pic3=findViewById(R.id.hszs_pic3);
        hszs_idcardName=findViewById(R.id.hszs_idcardName);
        hszs_idcardNo=findViewById(R.id.hszs_idcardNo);
        hszs_idcardSignOrganization=findViewById(R.id.hszs_idcardSignOrganization);
        hszs_idcardTermOfValidity=findViewById(R.id.hszs_idcardTermOfValidity);
        hszs_pk=findViewById(R.id.hszs_pk);
        hszs_processState=findViewById(R.id.hszs_processState);
        hszs_submitTime=findViewById(R.id.hszs_submitTime);
        hszs_taskResult=findViewById(R.id.hszs_taskResult);
        hszs_userPk=findViewById(R.id.hszs_userPk);
        hszs_zt=findViewById(R.id.hszs_zt);

        // Doctor-certificate fields, filled from the record whose certType is 3.
        yszs_sj=findViewById(R.id.yszs_sj);
        yszs_pic1=findViewById(R.id.yszs_pic1);
        yszs_pic2=findViewById(R.id.yszs_pic2);
        yszs_pic3=findViewById(R.id.yszs_pic3);
        yszs_idcardName=findViewById(R.id.yszs_idcardName);
        yszs_idcardNo=findViewById(R.id.yszs_idcardNo);
        yszs_idcardSignOrganization=findViewById(R.id.yszs_idcardSignOrganization);
        yszs_idcardTermOfValidity=findViewById(R.id.yszs_idcardTermOfValidity);
        yszs_pk=findViewById(R.id.yszs_pk);
        yszs_processState=findViewById(R.id.yszs_processState);
        yszs_submitTime=findViewById(R.id.yszs_submitTime);
        yszs_taskResult=findViewById(R.id.yszs_taskResult);
        yszs_userPk=findViewById(R.id.yszs_userPk);
        yszs_zt=findViewById(R.id.yszs_zt);

        // The fetch starts only after every view is bound, because its callback writes straight
        // into these fields.
        resp();
    }

    /**
     * Posts to the authentication-result endpoint with no parameters and the stored cookie. It
     * keeps the body in response_realname, then passes it to OkHttpClientManager.deliver, whose
     * onResponse fills the three record groups. onError does nothing, and exceptions are only
     * printed, so on failure the views keep whatever text they already had.
     */
    private void resp() {
        new Thread() {
            public void run() {

                // The blocking network call is why this runs on a separate thread. The reply goes
                // into a field so the anonymous callback can read it.
                response_realname = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authenResult", null,ClientRealNameAuthenticationActivity.this,cook);
                try {
                    // Any exception thrown by deliver itself is only printed in the outer catch.
                    OkHttpClientManager.deliver(response_realname, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        // Parses the saved response_realname instead of the response argument.
                        // When success is "true", data is read as an array with one record per
                        // certificate; otherwise the server's message is shown as a toast. A
                        // missing success, message or data key makes getString throw, and that
                        // lands in the outer catch, so nothing is shown.
                        @Override
                        public void onResponse(Object response) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response_realname.toString());
                                System.out.println("lmx=8888888888===" +response_realname.toString());
                                // getString turns a JSON boolean true into the string "true", so
                                // the check below accepts both the boolean and the string form.
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();
                                if (success.equals("true")){
                                    // data is read as a string and parsed again, so it must hold a
                                    // JSON array text.
                                    String data = jsonObject.getString("data").toString();

                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = new JSONArray(data);

                                        // Records are applied in array order, so if two records
                                        // share a certType, the later one overwrites the earlier
                                        // one's views. An empty array leaves every view unchanged.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            // 从JSONArray对象中取出JSONObject对象
                                            JSONObject cardList = (JSONObject) jsonArray.get(j);

                                            // optString gives an empty string for a missing key,
                                            // so a record with no certType, or one other than 1, 2
                                            // or 3, matches no branch and is skipped.
                                            String certType = cardList.optString("certType").toString();//身份证1，护士证2，医生证3
                                            System.out.println("lmx=zzzzzzzzzzzzzz==="+certType);


                                            if (certType.equals("1")){
                                                // sfz_sj and sfz_submitTime both receive submitTime.
                                                sfz_sj.setText(cardList.optString("submitTime").toString());
                                                sfz_pic1.setText(cardList.optString("certificatesForMaterials1").toString());
                                                sfz_pic2.setText(cardList.optString("certificatesForMaterials2").toString());
                                                sfz_pic3.setText(cardList.optString("certificatesForMaterials3").toString());
                                                sfz_idcardName.setText(cardList.optString("idcardName").toString());
                                                sfz_idcardNo.setText(cardList.optString("idcardNo").toString());
                                                sfz_idcardSignOrganization.setText(cardList.optString("idcardSignOrganization").toString());
                                                sfz_idcardTermOfValidity.setText(cardList.optString("idcardTermOfValidity").toString());
                                                sfz_pk.setText(cardList.optString("pk").toString());
                                                sfz_processState.setText(cardList.optString("processState").toString());
                                                sfz_submitTime.setText(cardList.optString("submitTime").toString());
                                                // taskResult is filled from processState, not from a
                                                // taskResult key. onClick reads this view to choose
                                                // the next screen, so it and the status label below
                                                // come from the same value.
                                                sfz_taskResult.setText(cardList.optString("processState").toString());
                                                sfz_userPk.setText(cardList.optString("userPk").toString());
                                                String taskResult= cardList.optString("processState").toString();
                                                System.out.println("taskResult==============="+taskResult);

                                                // Maps processState to a label: 1 reads submitted, 2
                                                // under review, 3 review passed, 4 review failed.
                                                // Any other value, including an empty one, reads not
                                                // submitted, and only that case sets the red colour.
                                                if (taskResult.equals("1")){
                                                    sfz_zt.setText("已提交");
                                                }else if (taskResult.equals("2")){
                                                    sfz_zt.setText("审核中");
                                                }else if (taskResult.equals("3")){
                                                    sfz_zt.setText("审核通过");
                                                }else if (taskResult.equals("4")){
                                                    sfz_zt.setText("审核失败");
                                                }else {
                                                    sfz_zt.setText("未提交");
                                                    sfz_zt.setTextColor(getResources().getColor(R.color.color_red));
                                                }
                                            }else if (certType.equals("2")){
                                                // Same layout as the ID-card branch, except hszs_sj
                                                // gets graduateTime and hszs_idcardName gets
                                                // graduateSchool.
                                                hszs_sj.setText(cardList.optString("graduateTime"));
                                                hszs_pic1.setText(cardList.optString("certificatesForMaterials1"));
                                                hszs_pic2.setText(cardList.optString("certificatesForMaterials2"));
                                                hszs_pic3.setText(cardList.optString("certificatesForMaterials3"));
                                                hszs_idcardName.setText(cardList.optString("graduateSchool"));
                                                hszs_idcardNo.setText(cardList.optString("idcardNo"));
                                                hszs_idcardSignOrganization.setText(cardList.optString("idcardSignOrganization"));
                                                hszs_idcardTermOfValidity.setText(cardList.optString("idcardTermOfValidity"));
                                                hszs_pk.setText(cardList.optString("pk"));
                                                hszs_processState.setText(cardList.optString("processState"));
                                                hszs_submitTime.setText(cardList.optString("submitTime"));
                                                // As with the ID card, onClick reads this view, and
                                                // it is fed from processState.
                                                hszs_taskResult.setText(cardList.optString("processState"));
                                                hszs_userPk.setText(cardList.optString("userPk"));
                                                String hutaskResult= cardList.optString("processState").toString();
                                                // Uses the same status mapping as the ID-card
                                                // record: 1 to 4 get labels, and anything else reads
                                                // not submitted in red.
                                                if (hutaskResult.equals("1")){
                                                    hszs_zt.setText("已提交");
                                                }else if (hutaskResult.equals("2")){
                                                    hszs_zt.setText("审核中");
                                                }else if (hutaskResult.equals("3")){
                                                    hszs_zt.setText("审核通过");
                                                }else if (hutaskResult.equals("4")){
                                                    hszs_zt.setText("审核失败");
                                                }else {
                                                    hszs_zt.setText("未提交");
                                                    hszs_zt.setTextColor(getResources().getColor(R.color.color_red));

                                                }

                                            }else if (certType.equals("3")){
                                                // Uses the nurse branch's key mapping: graduateTime
                                                // into the sj view and graduateSchool into the name
                                                // view.
                                                yszs_sj.setText(cardList.optString("graduateTime"));
                                                yszs_pic1.setText(cardList.optString("certificatesForMaterials1"));
                                                yszs_pic2.setText(cardList.optString("certificatesForMaterials2"));
                                                yszs_pic3.setText(cardList.optString("certificatesForMaterials3"));
                                                yszs_idcardName.setText(cardList.optString("graduateSchool"));
                                                yszs_idcardNo.setText(cardList.optString("idcardNo"));
                                                yszs_idcardSignOrganization.setText(cardList.optString("idcardSignOrganization"));
                                                yszs_idcardTermOfValidity.setText(cardList.optString("idcardTermOfValidity"));
                                                yszs_pk.setText(cardList.optString("pk"));
                                                yszs_processState.setText(cardList.optString("processState"));
                                                yszs_submitTime.setText(cardList.optString("submitTime"));
                                                yszs_taskResult.setText(cardList.optString("processState"));
                                                yszs_userPk.setText(cardList.optString("userPk"));
                                                // This taskResult is local to the doctor branch and
                                                // separate from the one in the ID-card branch.
                                                String taskResult= cardList.optString("processState").toString();
                                                if (taskResult.equals("1")){
                                                    yszs_zt.setText("已提交");
                                                }else if (taskResult.equals("2")){
                                                    yszs_zt.setText("审核中");
                                                }else if (taskResult.equals("3")){
                                                    yszs_zt.setText("审核通过");
                                                }else if (taskResult.equals("4")){
                                                    yszs_zt.setText("审核失败");
                                                }else {
                                                    yszs_zt.setText("未提交");
                                                    yszs_zt.setTextColor(getResources().getColor(R.color.color_red));

                                                }
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // A data string that is not a valid array ends processing
                                        // here. Records already applied before a bad element keep
                                        // their values.
                                        e.printStackTrace();
                                    }

                                }else {
                                    // Reached when success is anything other than "true"; the
                                    // toast shows the server's message text.
                                    Toast.makeText(ClientRealNameAuthenticationActivity.this,message,Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // Catches a body that is not a JSON object or is missing a
                                // required key; the views keep their earlier text.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Routes by the row tapped. Each record's taskResult text, written by resp, picks the target:
     * 1 opens SubmitSuccessfullyActivity, 2 opens UnderReviewActivity, 3 opens a detail screen, 4
     * opens a failure screen. Any other value, such as the text shown before the fetch has filled
     * the view, opens that certificate's upload screen. Every target receives dk.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.kehu_shimingrenzheng_back:
                // Returns to MainActivity with the role and an ids extra of "5". Unlike
                // onBackPressed, this path does not finish the current activity.
                Intent kehushipingrenzheng = new Intent(ClientRealNameAuthenticationActivity.this, MainActivity.class);
                kehushipingrenzheng.putExtra("activity","ClientRealNameAuthenticationActivity");
                kehushipingrenzheng.putExtra("js",js);
                kehushipingrenzheng.putExtra("ids","5");
                startActivity(kehushipingrenzheng);
                break;
            case R.id.lin_kehushengfenzheng:
                // Looks the view up again by id; it is the same view as sfz_taskResult.
                TextView taskResult=findViewById(R.id.sfz_taskResult);
                String ts=taskResult.getText().toString();
                if (ts.equals("1")){
                    Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else if (ts.equals("2")){
                    Intent u=new Intent(ClientRealNameAuthenticationActivity.this,UnderReviewActivity.class);
                    u.putExtra("dk",dk);
                    startActivity(u);
                }else if (ts.equals("3")){

                    // For an approved ID card, the texts that resp wrote are collected here so the
                    // detail screen can show them without fetching again.
                    TextView pic1=findViewById(R.id.sfz_pic1);
                    TextView pic2=findViewById(R.id.sfz_pic2);
                    TextView pic3=findViewById(R.id.sfz_pic3);
                    TextView idcardName=findViewById(R.id.sfz_idcardName);
                    TextView idcardNo=findViewById(R.id.sfz_idcardNo);
                    TextView idcardSignOrganization=findViewById(R.id.sfz_idcardSignOrganization);
                    TextView idcardTermOfValidity=findViewById(R.id.sfz_idcardTermOfValidity);
                    TextView pk=findViewById(R.id.sfz_pk);
                    TextView zt=findViewById(R.id.sfz_zt);
                    TextView processState=findViewById(R.id.sfz_processState);
                    TextView submitTime=findViewById(R.id.sfz_submitTime);
                    TextView taskResult1=findViewById(R.id.sfz_taskResult);
                    TextView userPk=findViewById(R.id.sfz_userPk);
                    String P1=pic1.getText().toString();
                    String P2=pic2.getText().toString();
                    String P3=pic3.getText().toString();
                    String name=idcardName.getText().toString();
                    String haoma=idcardNo.getText().toString();
                    String jigou=idcardSignOrganization.getText().toString();
                    String sj=idcardTermOfValidity.getText().toString();
                    String pk_s=pk.getText().toString();
                    String processState_=processState.getText().toString();
                    String submitTime_=submitTime.getText().toString();
                    String taskResult1_=taskResult1.getText().toString();
                    String userPk_=userPk.getText().toString();
                    String zt_=zt.getText().toString();

                    // A not-submitted label sends the user to the upload screen instead of the
                    // detail screen. Otherwise the detail screen gets the texts under the keys p1
                    // to p3, name, haoma, jg, sj, pk, processState, shijian, zt and uspk.
                    if (zt_.equals("未提交")){
                        Intent ys=new Intent(ClientRealNameAuthenticationActivity.this,ClientIdentityAuthenticationActivity.class);
                        ys.putExtra("dk",dk);
                        ys.putExtra("activity", "ClientRealNameAuthenticationActivity");
                        startActivity(ys);
                    }else {
                        Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,AshengfenActivity.class);
                        intent.putExtra("p1",P1);
                        intent.putExtra("p2",P2);
                        intent.putExtra("p3",P3);
                        intent.putExtra("name",name);
                        intent.putExtra("haoma",haoma);
                        intent.putExtra("jg",jigou);
                        intent.putExtra("sj",sj);
                        intent.putExtra("pk",pk_s);
                        intent.putExtra("processState",processState_);
                        intent.putExtra("shijian",submitTime_);
                        // zt carries the raw processState value from the taskResult view, not the
                        // translated label in sfz_zt.
                        intent.putExtra("zt",taskResult1_);
                        intent.putExtra("uspk",userPk_);
                        intent.putExtra("dk",dk);
                        startActivity(intent);
                    }
                }else if (ts.equals("4")){
                    // A failed ID-card review (state 4) opens YSshengfenrenzhengActivity.
                    Intent YSYSSB=new Intent(ClientRealNameAuthenticationActivity.this,YSshengfenrenzhengActivity.class);
                    YSYSSB.putExtra("dk",dk);
                    startActivity(YSYSSB);
                }else {
                    // Any state outside 1 to 4, including an empty one, opens the ID upload screen
                    // and names this activity as the caller in the "activity" extra.
                    Intent ks=new Intent(ClientRealNameAuthenticationActivity.this,ClientIdentityAuthenticationActivity.class);
                    ks.putExtra("dk",dk);
                    ks.putExtra("activity", "ClientRealNameAuthenticationActivity");
                    startActivity(ks);
                }

                break;
            case R.id.lin_hushizhengshu:
                // The nurse row branches on hszs_taskResult exactly as the ID-card row does, but
                // uses the nurse screens.
                TextView taskResult3=findViewById(R.id.hszs_taskResult);
                String huStatus =taskResult3.getText().toString();
                if (huStatus.equals("1")){
                    Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else if (huStatus.equals("2")){
                    Intent u=new Intent(ClientRealNameAuthenticationActivity.this,UnderReviewActivity.class);
                    u.putExtra("dk",dk);
                    startActivity(u);
                }else if (huStatus.equals("3")){

                    TextView pic1=findViewById(R.id.hszs_pic1);
                    TextView pic2=findViewById(R.id.hszs_pic2);
                    TextView pic3=findViewById(R.id.hszs_pic3);
                    TextView idcardName=findViewById(R.id.hszs_idcardName);
                    TextView idcardNo=findViewById(R.id.hszs_idcardNo);
                    TextView idcardSignOrganization=findViewById(R.id.hszs_idcardSignOrganization);
                    // For the nurse record, sj is read from hszs_sj, which holds graduateTime,
                    // rather than from hszs_idcardTermOfValidity.
                    TextView idcardTermOfValidity=findViewById(R.id.hszs_sj);
                    TextView pk=findViewById(R.id.hszs_pk);
                    TextView zt=findViewById(R.id.hszs_zt);
                    TextView processState=findViewById(R.id.hszs_processState);
                    TextView submitTime=findViewById(R.id.hszs_submitTime);
                    TextView taskResult1=findViewById(R.id.hszs_taskResult);
                    TextView userPk=findViewById(R.id.hszs_userPk);
                    String P1=pic1.getText().toString();
                    String P2=pic2.getText().toString();
                    String P3=pic3.getText().toString();
                    String name=idcardName.getText().toString();
                    String haoma=idcardNo.getText().toString();
                    String jigou=idcardSignOrganization.getText().toString();
                    String sj=idcardTermOfValidity.getText().toString();
                    String pk_s=pk.getText().toString();
                    String processState_=processState.getText().toString();
                    String submitTime_=submitTime.getText().toString();
                    String taskResult1_=taskResult1.getText().toString();
                    String userPk_=userPk.getText().toString();
                    String zt_=zt.getText().toString();

                    // The nurse upload screen receives only dk, with no "activity" extra, unlike
                    // the ID-card upload path.
                    if (zt_.equals("未提交")){
                        Intent ys=new Intent(ClientRealNameAuthenticationActivity.this,NurseEmploymentCertificateActivity.class);
                        ys.putExtra("dk",dk);
                        startActivity(ys);
                    }else {
                        Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,BhushiActivity.class);
                        intent.putExtra("p1",P1);
                        intent.putExtra("p2",P2);
                        intent.putExtra("p3",P3);
                        intent.putExtra("name",name);
                        intent.putExtra("haoma",haoma);
                        intent.putExtra("jg",jigou);
                        intent.putExtra("sj",sj);
                        intent.putExtra("pk",pk_s);
                        intent.putExtra("processState",processState_);
                        intent.putExtra("shijian",submitTime_);
                        intent.putExtra("zt",taskResult1_);
                        intent.putExtra("uspk",userPk_);
                        intent.putExtra("dk",dk);
                        startActivity(intent);
                    }
                }else if (huStatus.equals("4")){
                    // A failed nurse review (state 4) opens BeDefeatedActivity.
                    Intent YSYSSB=new Intent(ClientRealNameAuthenticationActivity.this,BeDefeatedActivity.class);
                    YSYSSB.putExtra("dk",dk);
                    startActivity(YSYSSB);
                }else {
                    Intent YS=new Intent(ClientRealNameAuthenticationActivity.this,NurseEmploymentCertificateActivity.class);
                    YS.putExtra("dk",dk);
                    startActivity(YS);
                }
                break;
            case R.id.lin_yishengzhengshu:
                // The doctor row follows the same state routing, using the yszs_ views and the
                // doctor screens.
                TextView taskResult2=findViewById(R.id.yszs_taskResult);
                String reviewState =taskResult2.getText().toString();
                if (reviewState.equals("1")){
                    Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk",dk);
                    startActivity(intent);
                }else if (reviewState.equals("2")){
                    Intent u=new Intent(ClientRealNameAuthenticationActivity.this,UnderReviewActivity.class);
                    u.putExtra("dk",dk);
                    startActivity(u);
                }else if (reviewState.equals("3")){

                    TextView pic1=findViewById(R.id.yszs_pic1);
                    TextView pic2=findViewById(R.id.yszs_pic2);
                    TextView pic3=findViewById(R.id.yszs_pic3);
                    TextView idcardName=findViewById(R.id.yszs_idcardName);
                    TextView idcardNo=findViewById(R.id.yszs_idcardNo);
                    TextView idcardSignOrganization=findViewById(R.id.yszs_idcardSignOrganization);
                    // As in the nurse branch, sj comes from yszs_sj, which holds graduateTime.
                    TextView idcardTermOfValidity=findViewById(R.id.yszs_sj);
                    TextView pk=findViewById(R.id.yszs_pk);
                    TextView processState=findViewById(R.id.yszs_processState);
                    TextView submitTime=findViewById(R.id.yszs_submitTime);
                    TextView taskResult1=findViewById(R.id.yszs_taskResult);
                    TextView userPk=findViewById(R.id.yszs_userPk);
                    TextView zt=findViewById(R.id.yszs_zt);
                    String P1=pic1.getText().toString();
                    String P2=pic2.getText().toString();
                    String P3=pic3.getText().toString();
                    String name=idcardName.getText().toString();
                    String haoma=idcardNo.getText().toString();
                    String jigou=idcardSignOrganization.getText().toString();
                    String sj=idcardTermOfValidity.getText().toString();
                    String pk_s=pk.getText().toString();
                    String processState_=processState.getText().toString();
                    String submitTime_=submitTime.getText().toString();
                    String taskResult1_=taskResult1.getText().toString();
                    String userPk_=userPk.getText().toString();
                    String zt_=zt.getText().toString();

                    // Not submitted opens DoctorEmploymentCertificateActivity with dk only;
                    // otherwise CyishengActivity gets the same extra keys as the other detail
                    // screens.
                    if (zt_.equals("未提交")){
                        Intent ys=new Intent(ClientRealNameAuthenticationActivity.this,DoctorEmploymentCertificateActivity.class);
                        ys.putExtra("dk",dk);
                        startActivity(ys);
                    }else {
                        Intent intent=new Intent(ClientRealNameAuthenticationActivity.this,CyishengActivity.class);
                        intent.putExtra("p1",P1);
                        intent.putExtra("p2",P2);
                        intent.putExtra("p3",P3);
                        intent.putExtra("name",name);
                        intent.putExtra("haoma",haoma);
                        intent.putExtra("jg",jigou);
                        intent.putExtra("sj",sj);
                        intent.putExtra("pk",pk_s);
                        intent.putExtra("processState",processState_);
                        intent.putExtra("shijian",submitTime_);
                        intent.putExtra("zt",taskResult1_);
                        intent.putExtra("uspk",userPk_);
                        intent.putExtra("dk",dk);
                        startActivity(intent);
                    }
                }else if (reviewState.equals("4")){
                    // A failed doctor review (state 4) opens YishengshengheshibaiActivity.
                    Intent YSYSSB=new Intent(ClientRealNameAuthenticationActivity.this,YishengshengheshibaiActivity.class);
                    YSYSSB.putExtra("dk",dk);
                    startActivity(YSYSSB);
                }else {
                    Intent YS=new Intent(ClientRealNameAuthenticationActivity.this,DoctorEmploymentCertificateActivity.class);
                    YS.putExtra("dk",dk);
                    startActivity(YS);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs init before super.onResume, which rebinds the views and starts another fetch. A
        // state changed on a screen opened from here is therefore shown when the user comes back.
        init();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity with the same extras as the back icon, then lets the default handling
        // finish this activity.
        Intent kehushipingrenzheng1 = new Intent(ClientRealNameAuthenticationActivity.this, MainActivity.class);
        kehushipingrenzheng1.putExtra("activity","ClientRealNameAuthenticationActivity");
        kehushipingrenzheng1.putExtra("js",js);
        kehushipingrenzheng1.putExtra("ids","5");
        startActivity(kehushipingrenzheng1);
        super.onBackPressed();
    }
}
