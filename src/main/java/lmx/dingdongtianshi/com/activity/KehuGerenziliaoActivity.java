/*
 * Shows the signed-in user's profile. xinxi posts to the user-info endpoint on a worker thread
 * with the saved cookie. It then fills the avatar, the background and each text field, showing a
 * grey "未填写" for any value that is blank or the text "null". onResume calls init and xinxi again,
 * so the profile is fetched again each time the screen returns. On first launch it is fetched
 * twice, once from onCreate and once from onResume. Clicks lead to MainActivity, to the edit
 * screen, or to SetBackgroundActivity with the current no6 value.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class KehuGerenziliaoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Session cookie read from the "cookie" preferences under the key "cook" and sent with the
     * request.
     */
    String cook;
    String response_xinxi;
    RelativeLayout rela_bj;
    ImageView gerenxinxi_back;
    /**
     * Background image source from the latest response. It is drawn into rela_bj and forwarded to
     * SetBackgroundActivity, and it stays null until a response has been parsed.
     */
    String no6;
    ImageView image_tx;
    TextView tv_nickname, tv_biaoqian, zl_ndxb, zl_sjhm, zl_zsxm, zl_csny, zl_sg, zl_tz, tv_xiugaiziliao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehu_gerenziliao);
        SharedPreferences sp = getSharedPreferences("cookie", MODE_PRIVATE);
        // Falls back to the field's current value, which is null on first creation.
        cook = sp.getString("cook", cook);
        System.out.println("gggggggggggggggggggggggg");

        init();

        xinxi();
    }

    private void init() {
        rela_bj = (RelativeLayout) findViewById(R.id.rela_bj);
        gerenxinxi_back = (ImageView) findViewById(R.id.gerenxinxi_back);
        gerenxinxi_back.setOnClickListener(this);
        image_tx = (ImageView) findViewById(R.id.image_tx);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        zl_ndxb = (TextView) findViewById(R.id.zl_ndxb);
        zl_sjhm = (TextView) findViewById(R.id.zl_sjhm);
        zl_zsxm = (TextView) findViewById(R.id.zl_zsxm);
        zl_csny = (TextView) findViewById(R.id.zl_csny);
        zl_sg = (TextView) findViewById(R.id.zl_sg);
        zl_tz = (TextView) findViewById(R.id.zl_tz);
        tv_xiugaiziliao = (TextView) findViewById(R.id.tv_xiugaiziliao);
        tv_xiugaiziliao.setOnClickListener(this);
        rela_bj.setOnClickListener(this);
    }

    private void xinxi() {
        new Thread() {
            @Override
            public void run() {
                // The POST result comes back as a string on this worker thread, with an empty
                // body. The UI code runs only inside the callback below.
                response_xinxi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/user/getUserInfo", "", KehuGerenziliaoActivity.this, cook);
                try {
                    // The callback parses the field response_xinxi, not its response argument, so
                    // both must hold the same text.
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_xinxi.toString());
                                String date = jsonObject.getString("data").toString();
                                // Wraps the single "data" object as a one-element array so the
                                // loop runs once for it.
                                String da = "[" + date + "]";
                                // getString throws if "message" is missing. The catch below then
                                // skips all view updates.
                                String message = jsonObject.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(da);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                                    String userImage = jsonObject1.optString("userImage");
                                    String userNickname = jsonObject1.optString("userNickname");
                                    String no5 = jsonObject1.optString("no5");
                                    no6 = jsonObject1.optString("no6");
                                    String userPhone = jsonObject1.optString("userPhone");
                                    String no1 = jsonObject1.optString("no1");
                                    String userName = jsonObject1.optString("userName");
                                    String no2 = jsonObject1.optString("no2");
                                    String no3 = jsonObject1.optString("no3");
                                    String no4 = jsonObject1.optString("no4");

                                    // Avatar and background load asynchronously through two
                                    // different libraries. The background goes through Glide via
                                    // LoadImgToBackground.
                                    ImageLoader.getInstance().displayImage(userImage, image_tx);
                                    LoadImgToBackground(KehuGerenziliaoActivity.this, no6, rela_bj);//设置背景

                                    // optString gives "" for a missing key and "null" for a JSON
                                    // null, so the two checks cover absent, null and empty values.
                                    // The grey colour is set only on this branch and is never
                                    // reset when a later fetch returns a value.
                                    if (jsonObject1.optString("userNickname").toString().equals("null") || jsonObject1.optString("userNickname").toString().equals("")) {
                                        tv_nickname.setText("未填写");
                                        tv_nickname.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        tv_nickname.setText(userNickname);
                                    }
                                    if (jsonObject1.optString("no5").toString().equals("null") || jsonObject1.optString("no5").toString().equals("")) {
                                        tv_biaoqian.setText("未填写");
                                        tv_biaoqian.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        tv_biaoqian.setText(no5);
                                    }
                                    if (jsonObject1.optString("userPhone").toString().equals("null") || jsonObject1.optString("userPhone").toString().equals("")) {
                                        zl_sjhm.setText("未填写");
                                        zl_sjhm.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        zl_sjhm.setText(userPhone);
                                    }
                                    if (jsonObject1.optString("no1").toString().equals("null") || jsonObject1.optString("no1").toString().equals("")) {
                                        zl_ndxb.setText("未填写");
                                        zl_ndxb.setTextColor(getResources().getColor(R.color.gray));

                                    } else {
                                        // Only "0" maps to 女. Any other non-empty value, such as
                                        // "1" or "2", shows 男.
                                        if (jsonObject1.optString("no1").equals("0")) {
                                            zl_ndxb.setText("女");
                                        } else {
                                            zl_ndxb.setText("男");
                                        }
                                    }

                                    if (jsonObject1.optString("userName").toString().equals("null") || jsonObject1.optString("userName").toString().equals("")) {
                                        zl_zsxm.setText("未填写");
                                        zl_zsxm.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        zl_zsxm.setText(userName);
                                    }
                                    if (jsonObject1.optString("no2").toString().equals("null") || jsonObject1.optString("no2").toString().equals("")) {
                                        zl_csny.setText("未填写");
                                        zl_csny.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        zl_csny.setText(no2);
                                    }
                                    if (jsonObject1.optString("no3").toString().equals("null") || jsonObject1.optString("no3").toString().equals("")) {
                                        zl_sg.setText("未填写");
                                        zl_sg.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        zl_sg.setText(no3);
                                    }
                                    if (jsonObject1.optString("no4").toString().equals("null") || jsonObject1.optString("no4").toString().equals("")) {
                                        zl_tz.setText("未填写");
                                        zl_tz.setTextColor(getResources().getColor(R.color.gray));
                                    } else {
                                        zl_tz.setText(no4);
                                    }
                                }

                            } catch (Exception e) {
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
     * Glide loads url into a SimpleTarget and sets the result as the view's background once it is
     * ready. Glide ties the request to the activity's lifecycle.
     */
    public static void LoadImgToBackground(Activity activity, Object url, final View view) {
        Glide.with(activity)
                .load(url)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        view.setBackgroundDrawable(resource);
                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts MainActivity with "activity" and "ids" = "5" instead of finishing.
            // onBackPressed sends the same two extras.
            case R.id.gerenxinxi_back:
                Intent i=new Intent(KehuGerenziliaoActivity.this, MainActivity.class);
                i.putExtra("activity","KehuGerenziliaoActivity");
                i.putExtra("ids","5");
                startActivity(i);
                break;
            case R.id.tv_xiugaiziliao:
                startActivity(new Intent(this, BianjigerenziliaoActivity.class));
                break;
            case R.id.rela_bj:
                Intent intent=new Intent(KehuGerenziliaoActivity.this, SetBackgroundActivity.class);
                // Passes the value from the last parsed response, or null if no response has been
                // parsed yet.
                intent.putExtra("no6",no6);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent i=new Intent(KehuGerenziliaoActivity.this, MainActivity.class);
        i.putExtra("activity","KehuGerenziliaoActivity");
        i.putExtra("ids","5");
        startActivity(i);
        // super finishes this activity after MainActivity is started, so it is not left on the
        // back stack.
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        // Runs the view lookup and listener setup again, then fetches again. Edits made on the
        // other screens show up when the user comes back here.
        init();
        xinxi();
        super.onResume();
    }
}
