/*
 * Fetches the user's verification records from a server and shows them in three view groups, sfz,
 * hszs and yszs, chosen by each record's certType of "1", "2" or "3". onCreate reads the dk extra
 * and the stored cook and js values, and init binds every view before it calls resp, because the
 * response callback writes into those views. The TextViews also hold the screen's state: resp
 * fills them, and onClick later reads the *_taskResult text back to choose which activity to open,
 * copying the other texts into that activity's extras. Both back paths return to MainActivity with
 * the same fixed extras.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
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
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the single onClick switch handles the back button and
 * the three group layouts registered in init.
 */
public class KehuShimingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw response body from the POST in resp; it is written on the worker thread and parsed again
     * inside onResponse instead of using the callback's argument.
     */
    String response_realname;
    /**
     * Cookie string passed with the request; read from the "cookie" preferences in onCreate and
     * null when that key has never been stored.
     */
    String cook;
    /**
     * Value of the "dk" extra this screen was started with; forwarded unchanged as "dk" to every
     * activity opened from onClick except MainActivity.
     */
    String dk;
    /**
     * The "data" member of a successful reply, as text; onClick's sfz approved branch tests its
     * length, and it stays null until a successful reply has been parsed.
     */
    String datas;
    /**
     * Read from the "juese" preferences under "js"; only handed back to MainActivity as the "js"
     * extra.
     */
    String js;
    ImageView kehu_shimingrenzheng_back;
    LinearLayout lin_kehushengfenzheng, lin_hushizhengshu, lin_yishengzhengshu;// 客户身份证   护士证书   医生证书布局
    /**
     * One TextView per record field; resp fills them from JSON and onClick reads them back, so
     * they carry the record from the fetch to the click handler.
     */
    TextView sfz_sj, sfz_pic1, sfz_pic2, sfz_pic3, sfz_idcardName, sfz_idcardNo, sfz_idcardSignOrganization, sfz_idcardTermOfValidity, sfz_pk, sfz_processState, sfz_submitTime, sfz_taskResult, sfz_userPk, sfz_zt;
    /**
     * Same fields for certType "2" records, except that idcardName shows graduateSchool and sj
     * shows graduateTime.
     */
    TextView hszs_sj, hszs_pic1, hszs_pic2, hszs_pic3, hszs_idcardName, hszs_idcardNo, hszs_idcardSignOrganization, hszs_idcardTermOfValidity, hszs_pk, hszs_processState, hszs_submitTime, hszs_taskResult, hszs_userPk, hszs_zt;
    /**
     * Laid out like the hszs group and filled from certType "3" records.
     */
    TextView yszs_sj, yszs_pic1, yszs_pic2, yszs_pic3, yszs_idcardName, yszs_idcardNo, yszs_idcardSignOrganization, yszs_idcardTermOfValidity, yszs_pk, yszs_processState, yszs_submitTime, yszs_taskResult, yszs_userPk, yszs_zt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehu_shiming);
        // Null when the starting Intent carries no "dk" extra, and then forwarded as null.
        dk = getIntent().getStringExtra("dk");
        SharedPreferences cookie = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // The default passed in is the field's current value, which is still null here, so a
        // missing key leaves cook null.
        cook = cookie.getString("cook", cook);
        SharedPreferences juese = getSharedPreferences("juese", Context.MODE_PRIVATE);
        // Same pattern as cook: js stays null if "js" was never saved.
        js = juese.getString("js", js);
        // Must run last, because it binds the views and starts the request whose callback writes
        // to them.
        init();
    }

    /**
     * Binds the views and registers this activity as the click listener on the back button and the
     * three group layouts, then starts the fetch. The fetch must come last because resp's callback
     * dereferences these fields.
     */
    private void init() {
        kehu_shimingrenzheng_back = findViewById(R.id.kehu_shimingrenzheng_back);
        // Tapping the back arrow leads to MainActivity through the first case in onClick.
        kehu_shimingrenzheng_back.setOnClickListener(this);
        // 客户身份证号布局
        lin_kehushengfenzheng = findViewById(R.id.lin_kehushengfenzheng);
        lin_kehushengfenzheng.setOnClickListener(this);
        // 护士证书布局
        lin_hushizhengshu = findViewById(R.id.lin_hushizhengshu);
        lin_hushizhengshu.setOnClickListener(this);
        // 医生证书布局
        lin_yishengzhengshu = findViewById(R.id.lin_yishengzhengshu);
        lin_yishengzhengshu.setOnClickListener(this);

        // 当前界面的各种申请信息
        sfz_sj = findViewById(R.id.sfz_sj);
        sfz_pic1 = findViewById(R.id.sfz_pic1);
        sfz_pic2 = findViewById(R.id.sfz_pic2);
        sfz_pic3 = findViewById(R.id.sfz_pic3);
        sfz_idcardName = findViewById(R.id.sfz_idcardName);
        sfz_idcardNo = findViewById(R.id.sfz_idcardNo);
        sfz_idcardSignOrganization = findViewById(R.id.sfz_idcardSignOrganization);
        sfz_pk = findViewById(R.id.sfz_pk);
        sfz_idcardTermOfValidity = findViewById(R.id.sfz_idcardTermOfValidity);
        sfz_processState = findViewById(R.id.sfz_processState);
        sfz_submitTime = findViewById(R.id.sfz_submitTime);
        sfz_taskResult = findViewById(R.id.sfz_taskResult);
        sfz_userPk = findViewById(R.id.sfz_userPk);
        sfz_zt = findViewById(R.id.sfz_zt);
        // The hszs views change only when a certType "2" record arrives; without one they keep
        // their layout text.
        hszs_sj = findViewById(R.id.hszs_sj);
        hszs_pic1 = findViewById(R.id.hszs_pic1);
        hszs_pic2 = findViewById(R.id.hszs_pic2);
        hszs_pic3 = findViewById(R.id.hszs_pic3);
        hszs_idcardName = findViewById(R.id.hszs_idcardName);
        hszs_idcardNo = findViewById(R.id.hszs_idcardNo);
        hszs_idcardSignOrganization = findViewById(R.id.hszs_idcardSignOrganization);
        hszs_idcardTermOfValidity = findViewById(R.id.hszs_idcardTermOfValidity);
        hszs_pk = findViewById(R.id.hszs_pk);
        hszs_processState = findViewById(R.id.hszs_processState);
        hszs_submitTime = findViewById(R.id.hszs_submitTime);
        hszs_taskResult = findViewById(R.id.hszs_taskResult);
        hszs_userPk = findViewById(R.id.hszs_userPk);
        hszs_zt = findViewById(R.id.hszs_zt);
        // The yszs views likewise change only for certType "3" records.
        yszs_sj = findViewById(R.id.yszs_sj);
        yszs_pic1 = findViewById(R.id.yszs_pic1);
        yszs_pic2 = findViewById(R.id.yszs_pic2);
        yszs_pic3 = findViewById(R.id.yszs_pic3);
        yszs_idcardName = findViewById(R.id.yszs_idcardName);
        yszs_idcardNo = findViewById(R.id.yszs_idcardNo);
        yszs_idcardSignOrganization = findViewById(R.id.yszs_idcardSignOrganization);
        yszs_idcardTermOfValidity = findViewById(R.id.yszs_idcardTermOfValidity);
        yszs_pk = findViewById(R.id.yszs_pk);
        yszs_processState = findViewById(R.id.yszs_processState);
        yszs_submitTime = findViewById(R.id.yszs_submitTime);
        yszs_taskResult = findViewById(R.id.yszs_taskResult);
        yszs_userPk = findViewById(R.id.yszs_userPk);
        yszs_zt = findViewById(R.id.yszs_zt);
        // Called only after every TextView field is assigned; calling it earlier would let the
        // callback reach fields that are still null.
        resp();
    }

    /**
     * Runs the POST on a new Thread so the network call stays off the main thread, then passes the
     * raw reply and a ResultCallback to OkHttpClientManager.deliver; the callback's onResponse
     * does all parsing and view updates.
     */
    private void resp() {
        new Thread() {
            @Override
            public void run() {
                // Sends no parameters, only the Activity and the cookie string; the reply text is
                // kept in response_realname for the callback below.
                response_realname = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authenResult", null, KehuShimingActivity.this, cook);
                try {
                    OkHttpClientManager.deliver(response_realname, new OkHttpClientManager.ResultCallback() {
                        // The body is empty, so an error reported through onError changes nothing
                        // on screen and the groups keep their current text.
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        // Expects a JSON object with "success" and "message", plus "data" when
                        // success is "true"; a parse error or a missing key throws and is caught
                        // below.
                        @Override
                        public void onResponse(Object response) {
                            try {
                                // Parses the field set on the worker thread, not the response
                                // argument.
                                JSONObject jsonObject = new JSONObject(response_realname.toString());
                                System.out.println("lmx=8888888888===" + response_realname.toString());

                                // getString throws when the key is absent, so a reply without
                                // "success" or "message" skips every view update.
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();

                                // Any success text other than "true" shows the server's message in
                                // a Toast and updates no views.
                                if (success.equals("true")) {
                                    // Kept in the datas field so that onClick can apply the same
                                    // length test later.
                                    datas = jsonObject.getString("data").toString();
                                    // Data text shorter than 10 characters counts as no
                                    // submissions: for "[]" (length 2) the sfz status becomes 未提交
                                    // in red, the loop below runs zero times, and the hszs and
                                    // yszs groups are left untouched.
                                    if (datas.length() < 10) {
                                        sfz_zt.setText("未提交");
                                        // Only the sfz group ever gets a colour; the hszs and yszs
                                        // status views never have setTextColor called on them.
                                        sfz_zt.setTextColor(getResources().getColor(R.color.color_red));
                                    }

                                    // Throws if data is not a JSON array; the catch below then
                                    // stops processing, and any change already made to sfz_zt
                                    // stays.
                                    JSONArray result = new JSONArray(datas);
                                    // Records are applied in array order, so if two share a
                                    // certType the later one overwrites the earlier one's text in
                                    // that group.
                                    for (int i = 0; i < result.length(); i++) {
                                        // An element that is not a JSONObject makes this cast
                                        // throw, which ends the loop through the outer catch.
                                        JSONObject job = (JSONObject) result.get(i);


                                        // optString returns "" for a missing key, so such a record
                                        // matches none of the three branches and is skipped; a
                                        // certType other than "1", "2" or "3" is skipped the same
                                        // way.
                                        String certType = job.optString("certType").toString();
                                        System.out.println("lmx=zzzzzzzzzzzzzz===" + certType);
                                        if (certType.equals("1")) {
                                            // In this group both sj and submitTime show
                                            // submitTime.
                                            sfz_sj.setText(job.optString("submitTime").toString());
                                            sfz_pic1.setText(job.optString("certificatesForMaterials1").toString());
                                            sfz_pic2.setText(job.optString("certificatesForMaterials2").toString());
                                            sfz_pic3.setText(job.optString("certificatesForMaterials3").toString());
                                            sfz_idcardName.setText(job.optString("idcardName").toString());
                                            sfz_idcardNo.setText(job.optString("idcardNo").toString());
                                            sfz_idcardSignOrganization.setText(job.optString("idcardSignOrganization").toString());
                                            sfz_idcardTermOfValidity.setText(job.optString("idcardTermOfValidity").toString());
                                            sfz_pk.setText(job.optString("pk").toString());
                                            sfz_processState.setText(job.optString("processState").toString());
                                            sfz_submitTime.setText(job.optString("submitTime").toString());
                                            // The taskResult view receives processState, not a
                                            // taskResult key; onClick reads this view to decide
                                            // where a tap on the group leads.
                                            sfz_taskResult.setText(job.optString("processState").toString());
                                            sfz_userPk.setText(job.optString("userPk").toString());
                                            // Maps processState to the status label: "1" to 已提交,
                                            // "2" to 审核中, "3" to 审核通过, "4" to 审核失败, and anything
                                            // else, including "" from a missing key, to 未提交.
                                            String taskResult = job.optString("processState").toString();
                                            System.out.println("taskResult===============" + taskResult);
                                            // Only the fallback sets a colour; setText does not
                                            // change it, so a view already turned red above stays
                                            // red under these labels.
                                            if (taskResult.equals("1")) {
                                                sfz_zt.setText("已提交");
                                            } else if (taskResult.equals("2")) {
                                                sfz_zt.setText("审核中");
                                            } else if (taskResult.equals("3")) {
                                                sfz_zt.setText("审核通过");
                                            } else if (taskResult.equals("4")) {
                                                sfz_zt.setText("审核失败");
                                            } else {
                                                sfz_zt.setText("未提交");
                                                sfz_zt.setTextColor(getResources().getColor(R.color.color_red));
                                            }
                                        } else if (certType.equals("2")) {
                                            // certType "2" records use graduateTime for sj and
                                            // graduateSchool for the idcardName view; the other
                                            // views take the fields of the same name, and
                                            // processState is again copied into taskResult.
                                            hszs_sj.setText(job.optString("graduateTime"));
                                            hszs_pic1.setText(job.optString("certificatesForMaterials1"));
                                            hszs_pic2.setText(job.optString("certificatesForMaterials2"));
                                            hszs_pic3.setText(job.optString("certificatesForMaterials3"));
                                            hszs_idcardName.setText(job.optString("graduateSchool"));
                                            hszs_idcardNo.setText(job.optString("idcardNo"));
                                            hszs_idcardSignOrganization.setText(job.optString("idcardSignOrganization"));
                                            hszs_idcardTermOfValidity.setText(job.optString("idcardTermOfValidity"));
                                            hszs_pk.setText(job.optString("pk"));
                                            hszs_processState.setText(job.optString("processState"));
                                            hszs_submitTime.setText(job.optString("submitTime"));
                                            hszs_taskResult.setText(job.optString("processState"));
                                            hszs_userPk.setText(job.optString("userPk"));
                                            // Same processState mapping as the sfz group, but the
                                            // 未提交 fallback here is not coloured red.
                                            String taskResult = job.optString("processState").toString();
                                            if (taskResult.equals("1")) {
                                                hszs_zt.setText("已提交");
                                            } else if (taskResult.equals("2")) {
                                                hszs_zt.setText("审核中");
                                            } else if (taskResult.equals("3")) {
                                                hszs_zt.setText("审核通过");
                                            } else if (taskResult.equals("4")) {
                                                hszs_zt.setText("审核失败");
                                            } else {
                                                hszs_zt.setText("未提交");
                                            }
                                        } else if (certType.equals("3")) {

                                            // Mirrors the certType "2" branch field for field,
                                            // writing into the yszs views.
                                            yszs_sj.setText(job.optString("graduateTime"));
                                            yszs_pic1.setText(job.optString("certificatesForMaterials1"));
                                            yszs_pic2.setText(job.optString("certificatesForMaterials2"));
                                            yszs_pic3.setText(job.optString("certificatesForMaterials3"));
                                            yszs_idcardName.setText(job.optString("graduateSchool"));
                                            yszs_idcardNo.setText(job.optString("idcardNo"));
                                            yszs_idcardSignOrganization.setText(job.optString("idcardSignOrganization"));
                                            yszs_idcardTermOfValidity.setText(job.optString("idcardTermOfValidity"));
                                            yszs_pk.setText(job.optString("pk"));
                                            yszs_processState.setText(job.optString("processState"));
                                            yszs_submitTime.setText(job.optString("submitTime"));
                                            yszs_taskResult.setText(job.optString("processState"));
                                            yszs_userPk.setText(job.optString("userPk"));
                                            // Same mapping and uncoloured fallback as the hszs
                                            // group.
                                            String taskResult = job.optString("processState").toString();
                                            if (taskResult.equals("1")) {
                                                yszs_zt.setText("已提交");
                                            } else if (taskResult.equals("2")) {
                                                yszs_zt.setText("审核中");
                                            } else if (taskResult.equals("3")) {
                                                yszs_zt.setText("审核通过");
                                            } else if (taskResult.equals("4")) {
                                                yszs_zt.setText("审核失败");
                                            } else {
                                                yszs_zt.setText("未提交");
                                            }
                                        }
                                    }
                                } else {
                                    // message comes from the same reply; this Toast is the only
                                    // feedback shown when success is not "true".
                                    Toast.makeText(KehuShimingActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Parse failures reach only the stack trace output; the screen
                                // shows no error.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown by the deliver call itself on the worker thread;
                    // like the inner catch, it only prints the stack trace.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Each group chooses its target from the text of its *_taskResult view, which resp set to the
     * record's processState; until resp fills that view, the choice follows the layout's own text.
     * States "1", "2" and "4" open shared status screens with only dk, "3" copies the group's view
     * texts into extras, and any other text opens that group's submission screen.
     */
    @Override
    public void onClick(View v) {
        // Case labels on view IDs require the R.id values to be compile-time constants, as they
        // are in an application module.
        switch (v.getId()) {
            case R.id.kehu_shimingrenzheng_back:
                // 实名认证返回首页面
                Intent intent1 = new Intent(KehuShimingActivity.this, MainActivity.class);
                // Same three extras as onBackPressed, with ids always "5". This path does not
                // finish the current activity, unlike the system back path.
                intent1.putExtra("activity", "KehuShimingActivity");
                intent1.putExtra("js",js);
                intent1.putExtra("ids", "5");

                startActivity(intent1);

                break;
            case R.id.lin_kehushengfenzheng:
                // 当前界面的客户身份证布局点击实现
                String shenfenzheng = ((TextView) findViewById(R.id.sfz_taskResult)).getText().toString();
                // Prints the status text that drives the branches below.
                System.out.println("aaaaaaaaaaaaaa====" + shenfenzheng);

                // States "1" and "2" pass only dk, and the target screens receive none of the
                // record's fields.
                if (shenfenzheng.equals("1")) {//已提交
                    Intent intent = new Intent(KehuShimingActivity.this, SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (shenfenzheng.equals("2")) {//审核中
                    Intent intent = new Intent(KehuShimingActivity.this, UnderReviewActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (shenfenzheng.equals("3")) {//审核通过
                    // The approved path looks the views up again by ID; these resolve to the same
                    // views the sfz fields already hold.
                    TextView p1 = (TextView) findViewById(R.id.sfz_pic1);
                    TextView p2 = (TextView) findViewById(R.id.sfz_pic2);
                    TextView p3 = (TextView) findViewById(R.id.sfz_pic3);
                    TextView name = (TextView) findViewById(R.id.sfz_idcardName);
                    TextView haoma = (TextView) findViewById(R.id.sfz_idcardNo);
                    TextView jg = (TextView) findViewById(R.id.sfz_idcardSignOrganization);
                    // For this group sj is taken from the idcardTermOfValidity view, while the
                    // hszs and yszs paths take it from their own sj view.
                    TextView sj = (TextView) findViewById(R.id.sfz_idcardTermOfValidity);
                    TextView pk = (TextView) findViewById(R.id.sfz_pk);
                    TextView processState = (TextView) findViewById(R.id.sfz_processState);
                    TextView submitTime = (TextView) findViewById(R.id.sfz_submitTime);
                    TextView taskResult = (TextView) findViewById(R.id.sfz_taskResult);
                    TextView userPk = (TextView) findViewById(R.id.sfz_userPk);


                    // Each value is copied out as a String, so the next screen gets whatever resp
                    // last wrote into the views.
                    String p1_ = p1.getText().toString();
                    String p2_ = p2.getText().toString();
                    String p3_ = p3.getText().toString();
                    String name_ = name.getText().toString();
                    String haoma_ = haoma.getText().toString();
                    String jg_ = jg.getText().toString();
                    String sj_ = sj.getText().toString();
                    String pk_ = pk.getText().toString();
                    String processState_ = processState.getText().toString();
                    String submitTime_ = submitTime.getText().toString();
                    String taskResult_ = taskResult.getText().toString();
                    String userPk_ = userPk.getText().toString();

                    // Repeats the length test from resp: with data text under 10 characters the
                    // approved state is ignored and the submission screen opens instead, tagged
                    // with this activity's name.
                    if (datas.length() < 10) {
                        Intent intent = new Intent(KehuShimingActivity.this, ClientIdentityAuthenticationActivity.class);
                        intent.putExtra("dk", dk);
                        intent.putExtra("activity", "KehuShimingActivity");
                        startActivity(intent);
                    } else {
                        // The extra keys differ from the field names: submitTime is sent as
                        // "shijian", taskResult as "zt" and userPk as "uspk".
                        Intent intent = new Intent(KehuShimingActivity.this, AshengfenActivity.class);
                        intent.putExtra("p1", p1_);
                        intent.putExtra("p2", p2_);
                        intent.putExtra("p3", p3_);
                        intent.putExtra("name", name_);
                        intent.putExtra("haoma", haoma_);
                        intent.putExtra("jg", jg_);
                        intent.putExtra("sj", sj_);
                        intent.putExtra("pk", pk_);
                        intent.putExtra("processState", processState_);
                        intent.putExtra("shijian", submitTime_);
                        intent.putExtra("zt", taskResult_);
                        intent.putExtra("uspk", userPk_);
                        intent.putExtra("dk", dk);
                        startActivity(intent);
                    }


                } else if (shenfenzheng.equals("4")) {//审核失败

                    // A failed review opens the same screen for all three groups and carries only
                    // dk.
                    Intent intent = new Intent(KehuShimingActivity.this, BeDefeatedActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else {//未提交
                    // Reached for 未提交 and for any text other than "1" to "4", including an empty
                    // view.
                    Intent intent = new Intent(KehuShimingActivity.this, ClientIdentityAuthenticationActivity.class);
                    intent.putExtra("dk", dk);
                    intent.putExtra("activity","KehuShimingActivity");
                    startActivity(intent);
                }

                break;
            case R.id.lin_hushizhengshu: //护士证书
                // 当前界面的护士证号布局点击实现
                String hushizhengshu = ((TextView) findViewById(R.id.hszs_taskResult)).getText().toString();
                // Same five-way choice as the sfz group, but the approved branch has no
                // data-length test.
                System.out.println("aaaaaaaaaaaaaab====" + hushizhengshu);
                if (hushizhengshu.equals("1")) {//已提交
                    Intent intent = new Intent(KehuShimingActivity.this, SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (hushizhengshu.equals("2")) {//审核中
                    Intent intent = new Intent(KehuShimingActivity.this, UnderReviewActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (hushizhengshu.equals("3")) {//审核通过
                    TextView p1 = (TextView) findViewById(R.id.hszs_pic1);
                    TextView p2 = (TextView) findViewById(R.id.hszs_pic2);
                    TextView p3 = (TextView) findViewById(R.id.hszs_pic3);
                    TextView name = (TextView) findViewById(R.id.hszs_idcardName);
                    TextView haoma = (TextView) findViewById(R.id.hszs_idcardNo);
                    TextView jg = (TextView) findViewById(R.id.hszs_idcardSignOrganization);
                    // Here sj is the hszs_sj view, which holds graduateTime.
                    TextView sj = (TextView) findViewById(R.id.hszs_sj);
                    TextView pk = (TextView) findViewById(R.id.hszs_pk);
                    TextView processState = (TextView) findViewById(R.id.hszs_processState);
                    TextView submitTime = (TextView) findViewById(R.id.hszs_submitTime);
                    TextView taskResult = (TextView) findViewById(R.id.hszs_taskResult);
                    TextView userPk = (TextView) findViewById(R.id.hszs_userPk);


                    String p1_ = p1.getText().toString();
                    String p2_ = p2.getText().toString();
                    String p3_ = p3.getText().toString();
                    String name_ = name.getText().toString();
                    String haoma_ = haoma.getText().toString();
                    String jg_ = jg.getText().toString();
                    String sj_ = sj.getText().toString();
                    String pk_ = pk.getText().toString();
                    String processState_ = processState.getText().toString();
                    String submitTime_ = submitTime.getText().toString();
                    String taskResult_ = taskResult.getText().toString();
                    String userPk_ = userPk.getText().toString();


                    // Uses the same extra keys as the sfz approved path, with dk placed among
                    // them.
                    Intent intent = new Intent(KehuShimingActivity.this, BhushiActivity.class);
                    intent.putExtra("p1", p1_);
                    intent.putExtra("p2", p2_);
                    intent.putExtra("p3", p3_);
                    intent.putExtra("name", name_);
                    intent.putExtra("haoma", haoma_);
                    intent.putExtra("jg", jg_);
                    intent.putExtra("sj", sj_);
                    intent.putExtra("pk", pk_);
                    intent.putExtra("processState", processState_);
                    intent.putExtra("shijian", submitTime_);
                    intent.putExtra("dk",dk);
                    intent.putExtra("zt", taskResult_);
                    intent.putExtra("uspk", userPk_);
                    startActivity(intent);

                } else if (hushizhengshu.equals("4")) {//审核失败
                    Intent intent = new Intent(KehuShimingActivity.this, BeDefeatedActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else {//未提交
                    // The nurse submission screen also receives an "activity" extra naming this
                    // screen; the doctor fallback below does not.
                    Intent intent = new Intent(KehuShimingActivity.this, NurseEmploymentCertificateActivity.class);
                    intent.putExtra("activity", "KehuShimingActivity");
                    System.out.println("ZZZZZZZZZZZZZZZZZZZZZZZZZZZZ");
                    intent.putExtra("dk", dk);
                    startActivity(intent);
                }

                break;
            case R.id.lin_yishengzhengshu: //医生证书
                // 当前界面的医生证号布局点击实现
                String yishengzhengshu = ((TextView) findViewById(R.id.yszs_taskResult)).getText().toString();
                // Same branch pattern as the hszs group, applied to the yszs views.
                System.out.println("aaaaaaaaaaaaaav====" + yishengzhengshu);
                if (yishengzhengshu.equals("1")) {//已提交
                    Intent intent = new Intent(KehuShimingActivity.this, SubmitSuccessfullyActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (yishengzhengshu.equals("2")) {//审核中
                    Intent intent = new Intent(KehuShimingActivity.this, UnderReviewActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else if (yishengzhengshu.equals("3")) {//审核通过
                    TextView p1 = (TextView) findViewById(R.id.yszs_pic1);
                    TextView p2 = (TextView) findViewById(R.id.yszs_pic2);
                    TextView p3 = (TextView) findViewById(R.id.yszs_pic3);
                    TextView name = (TextView) findViewById(R.id.yszs_idcardName);
                    TextView haoma = (TextView) findViewById(R.id.yszs_idcardNo);
                    TextView jg = (TextView) findViewById(R.id.yszs_idcardSignOrganization);
                    // sj here is yszs_sj, filled from graduateTime.
                    TextView sj = (TextView) findViewById(R.id.yszs_sj);
                    TextView pk = (TextView) findViewById(R.id.yszs_pk);
                    TextView processState = (TextView) findViewById(R.id.yszs_processState);
                    TextView submitTime = (TextView) findViewById(R.id.yszs_submitTime);
                    TextView taskResult = (TextView) findViewById(R.id.yszs_taskResult);
                    TextView userPk = (TextView) findViewById(R.id.yszs_userPk);


                    String p1_ = p1.getText().toString();
                    String p2_ = p2.getText().toString();
                    String p3_ = p3.getText().toString();
                    String name_ = name.getText().toString();
                    String haoma_ = haoma.getText().toString();
                    String jg_ = jg.getText().toString();
                    String sj_ = sj.getText().toString();
                    String pk_ = pk.getText().toString();
                    String processState_ = processState.getText().toString();
                    String submitTime_ = submitTime.getText().toString();
                    String taskResult_ = taskResult.getText().toString();
                    String userPk_ = userPk.getText().toString();


                    // The extras match the hszs approved path key for key.
                    Intent intent = new Intent(KehuShimingActivity.this, CyishengActivity.class);
                    intent.putExtra("p1", p1_);
                    intent.putExtra("p2", p2_);
                    intent.putExtra("p3", p3_);
                    intent.putExtra("name", name_);
                    intent.putExtra("haoma", haoma_);
                    intent.putExtra("jg", jg_);
                    intent.putExtra("sj", sj_);
                    intent.putExtra("pk", pk_);
                    intent.putExtra("dk",dk);
                    intent.putExtra("processState", processState_);
                    intent.putExtra("shijian", submitTime_);
                    intent.putExtra("zt", taskResult_);
                    intent.putExtra("uspk", userPk_);
                    startActivity(intent);

                } else if (yishengzhengshu.equals("4")) {//审核失败
                    Intent intent = new Intent(KehuShimingActivity.this, BeDefeatedActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);

                } else {//未提交
                    // Sends only dk, with no "activity" extra.
                    Intent intent = new Intent(KehuShimingActivity.this, DoctorEmploymentCertificateActivity.class);
                    intent.putExtra("dk", dk);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Starts MainActivity with the same extras as the back button, then lets the default back
     * handling finish this activity, so it does not stay under the new MainActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(KehuShimingActivity.this, MainActivity.class);
        intent.putExtra("activity", "KehuShimingActivity");
        intent.putExtra("ids", "5");
        intent.putExtra("js",js);

        startActivity(intent);
        // Runs after startActivity, so the MainActivity Intent has already been sent when this
        // screen closes.
        super.onBackPressed();
    }
}
