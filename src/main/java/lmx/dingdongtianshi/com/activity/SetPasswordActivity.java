/*
 * Lets a user with a saved login cookie reset their password through a verification code. onCreate
 * loads the cookie, binds the views and calls yhxx, which fetches the user's id and phone number
 * in the background and stores them in fields. fasong, qr and zl read those fields, so the user's
 * info must arrive before they can send meaningful requests. The flow is: fasong requests a code
 * and starts the resend countdown; qr checks the typed code; on success zl validates the new
 * password and submits it. Each network call blocks a worker thread and parses the JSON reply
 * there.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state shared between the UI thread and the worker threads started by yhxx, qr, zl and
 * fasong.
 */
public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * User id filled in by yhxx and sent with the reset request in zl.
     */
    String gerenxinxi_id;

    /**
     * Phone number filled in by yhxx and sent in the code request, the code check and the reset.
     */
    String gerenximxi_userPhone;
    private TimeCount time;
    /**
     * The response fields hold the raw JSON string last returned by each request, and the
     * callbacks parse them again.
     */
    String response_xinxi;

    String response_yzm;

    String response_jiaoyan_yzm;

    String successs;
    ImageView set_password_back;

    TextView tv_queren;

    TextView tv_hq_yzm;

    EditText ed_set_password_yzm;

    EditText ed_pass_one;

    EditText ed_pass_two;

    String cook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        SharedPreferences pref_cook = getSharedPreferences("cookie", MODE_PRIVATE);
        // The fallback is the field's current value, which is still null here, so a missing "cook"
        // preference leaves cook null.
        cook = pref_cook.getString("cook", cook);
        init();
        yhxx();
    }

    private void init(){

        // Runs 60000 ms with a tick every 1000 ms, so the resend label counts down about once per
        // second for a minute.
        time = new TimeCount(60000, 1000);
        set_password_back = findViewById(R.id.set_password_back);
        set_password_back.setOnClickListener(this);

        tv_queren = findViewById(R.id.tv_queren);
        tv_queren.setOnClickListener(this);

        tv_hq_yzm = findViewById(R.id.tv_hq_yzm);
        tv_hq_yzm.setOnClickListener(this);

        ed_set_password_yzm = findViewById(R.id.ed_set_password_yzm);

        ed_pass_one = findViewById(R.id.ed_pass_one);

        ed_pass_two = findViewById(R.id.ed_pass_two);

    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, so the switch dispatches on the clicked view's id.
        switch (v.getId()){
            case R.id.set_password_back:
                finish();
                break;
            case R.id.tv_hq_yzm:
                fasong();
                break;
            case R.id.tv_queren:
                qr();
                break;
        }
    }

    private void yhxx() {
        new Thread() {
            @Override
            public void run() {
                // sendPosts returns the reply body as a string and blocks until then, which is why
                // it runs inside a new Thread.
                response_xinxi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/user/getUserInfo", "", SetPasswordActivity.this, cook);
                try {

                    // onResponse ignores its argument and parses the response_xinxi field
                    // directly.
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_xinxi.toString());

                                System.out.println("lllllllllllll==" + response_xinxi.toString());
                                String data = jsonObject.getString("data");
                                // Wrapping the single "data" object in brackets lets the same
                                // parsing code treat it as a one-element JSON array.
                                String nonStandard = "[" + data + "]";
                                String message = jsonObject.getString("message");
                                // A length threshold stands in for an emptiness check: a "data" of
                                // null gives "[null]", which is 6 characters, so the server's
                                // message is shown instead.
                                if(nonStandard.length()>10){
                                    JSONArray jsonArray = new JSONArray(nonStandard);
                                    // If the array held several objects, the fields would keep the
                                    // id and phone of the last one.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                                        String id= jsonObject1.optString("id");
                                        gerenxinxi_id = id;
                                        String userPhone= jsonObject1.optString("userPhone");
                                        gerenximxi_userPhone = userPhone;
                                    }
                                }else {
                                    Toast.makeText(SetPasswordActivity.this,message,Toast.LENGTH_SHORT).show();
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

    private void qr() {
        new Thread() {
            @Override
            public void run() {
                // actionType=3 matches the value fasong sends when requesting the code, so the
                // check refers to the same kind of code.
                response_jiaoyan_yzm = GetPostUtil.sendPosts("http://203.0.113.10:8686//user/checkcode",  "userPhone=" + gerenximxi_userPhone + "&actionType=3&code=" + ed_set_password_yzm.getText().toString(), SetPasswordActivity.this, cook);
                try {
                    JSONObject jsonObject = new JSONObject(response_jiaoyan_yzm.toString());
                    successs = jsonObject.getString("success");
                    // Android's org.json getString turns a boolean into its text form, so this
                    // string comparison handles both true and "true".
                    if(successs.equals("true")){
                        // zl reads EditTexts and shows Toasts, so it is posted to the UI thread
                        // instead of running on this worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zl();
                            }
                        });
                    }else {
                        ToastUtil.show(SetPasswordActivity.this,"验证码错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This Thread has no Runnable target, so super.run() does nothing.
                super.run();
            }
        }.start();
    }

    private void zl(){
        // Checks run in order: character rules, then matching confirmation, and only then the
        // network call.
        boolean containAll = isContainAll(ed_pass_one.getText().toString());
        if(!containAll){
            Toast.makeText(this,"密码必须包含大小字母和数字",Toast.LENGTH_SHORT).show();
        }else {
            if(!ed_pass_one.getText().toString().equals(ed_pass_two.getText().toString())){
                Toast.makeText(this,"密码不一致",Toast.LENGTH_SHORT).show();
            }else {
                new Thread() {
                    @Override
                    public void run() {
                        // Sends the phone and id loaded by yhxx together with the first password
                        // field as the new password.
                        response_yzm = GetPostUtil.sendPosts("http://203.0.113.10:8686//user/reset",  "&userPhone=" + gerenximxi_userPhone + "&id=" + gerenxinxi_id + "&userPassword=" + ed_pass_one.getText().toString(), SetPasswordActivity.this, cook);
                        System.out.println("lmxssssssssssssssssssssss=============" + response_yzm);
                        try {
                            JSONObject jsonObject = new JSONObject(response_yzm.toString());
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            // On success the screen is closed and the server's message is shown.
                            // On failure the screen stays open and the same message field explains
                            // why.
                            if(success.equals("true")){
                                finish();

                                ToastUtil.show(SetPasswordActivity.this,message);
                            }else {
                                ToastUtil.show(SetPasswordActivity.this,message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }
        }
    }

    private void fasong() {
        new Thread() {
            @Override
            public void run() {

                // The countdown starts before the request, so the button stays locked for 60
                // seconds even if sending fails.
                time.start();

                response_yzm = GetPostUtil.sendPosts("http://203.0.113.10:8686/user/getcode",  "userPhone=" + gerenximxi_userPhone + "&actionType=3", SetPasswordActivity.this, cook);

                try {
                    JSONObject jsonObject = new JSONObject(response_yzm.toString());
                    String success = jsonObject.getString("success");
                    if(success.equals("true")){
                        ToastUtil.show(SetPasswordActivity.this,"已发送");
                    }else {
                        ToastUtil.show(SetPasswordActivity.this,"发送失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    /**
     * Accepts only non-empty ASCII letters and digits with at least one digit, one lowercase and
     * one uppercase letter. For example, "Abc123" passes; "abc123" fails because it has no
     * uppercase letter; "Abc12!" sets all three flags but fails the regex. A null argument throws
     * at data.length().
     */
    public static boolean isContainAll(String data) {
        boolean charc = false;
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLowerCase = false;//定义一个boolean值，用来表示是否包含小写字母
        boolean isUpperCase = false;// 定义一个boolean值，用来表示是否包含大写字母



        for (int i = 0; i < data.length(); i++) {// for循环遍历字符串
            if (Character.isDigit(data.charAt(i))) {//用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;//包含数字
            }else if(Character.isLowerCase(data.charAt(i))){
                isLowerCase = true;//包含小写字母
            } else if (Character.isUpperCase(data.charAt(i))) {
                isUpperCase = true; //包含大写字母
            }
        }

        // The flags alone would accept letters such as 'é', which Character.isLowerCase counts as
        // lowercase; the regex then rejects anything outside a-z, A-Z and 0-9, including an empty
        // string.
        if(isDigit == true  && isLowerCase == true && isUpperCase == true && data.matches("^[a-zA-Z0-9]+$")){
            charc = true;
        }
        return charc;

    }

    // 获取验证码按钮的倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are turned off on every tick, so the button cannot restart the timer while it
            // runs.
            tv_hq_yzm.setClickable(false);
            // Integer division drops the remainder, e.g. 45500 ms left shows 45.
            tv_hq_yzm.setText("请等" + millisUntilFinished / 1000 + "秒重发");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes to a re-verify prompt and clicks are
            // turned back on.
            tv_hq_yzm.setText("重新验证");
            //设置可点击
            tv_hq_yzm.setClickable(true);
        }
    }


    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }
}
