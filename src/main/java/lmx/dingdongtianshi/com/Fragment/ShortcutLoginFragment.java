/*
 * Signs a user in with a phone number and an SMS code. Both actions first check the number locally
 * with isChinaPhoneLegal. They then post from a background thread with the session cookie saved in
 * the "cookie" preferences. Requesting a code starts a 60-second TimeCount that locks the resend
 * button. A successful login stores the new cookie and the returned userType, then sends the user
 * either to role selection or to the main screen with the role attached.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.SelectActivity;
import lmx.dingdongtianshi.com.jobo.CookieUtil;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 验证码快捷登录
 */
public class ShortcutLoginFragment extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * Reply bodies are kept in fields and parsed in the same thread right after the post returns.
     */
    String response_yzm,cook,response_login_yam;
    EditText ed_login_phone,ed_login_yzm;
    private TimeCount time;
    TextView tv_login_yzm,tv_yzm_login,tv_zhmmdl,tv_fuwuxieyi;

    /**
     * After init, this field points at the "juese" file. The cookie editor was taken from the
     * "cookie" file before that reassignment, so each editor writes to its own file.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor cookie;
    public SharedPreferences.Editor juese;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.activity_shortcut_login_fragment, container, false);


        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("cookie",Context.MODE_PRIVATE);

        // cook is sent with both the code request and the login request.
        cook=sharedPreferences.getString("cook",cook);


        init();
        return view;
    }

    private void init() {


        // Runs for 60,000 ms in total and ticks every 1,000 ms.
        time = new TimeCount(60000, 1000);
        sharedPreferences=getActivity().getSharedPreferences("cookie",getActivity().MODE_PRIVATE);
        cookie = sharedPreferences.edit();

        sharedPreferences=getActivity().getSharedPreferences("juese",getActivity().MODE_PRIVATE);
        juese = sharedPreferences.edit();


        ed_login_phone=(EditText)view.findViewById(R.id.ed_login_phone);
        ed_login_yzm=(EditText)view.findViewById(R.id.ed_login_yzm);
        tv_login_yzm=(TextView)view.findViewById(R.id.tv_login_yzm);
        tv_yzm_login=(TextView)view.findViewById(R.id.tv_yzm_login);
        tv_zhmmdl=(TextView)view.findViewById(R.id.tv_zhmmdl);
        tv_fuwuxieyi=(TextView)view.findViewById(R.id.tv_fuwuxieyi);
        tv_login_yzm.setOnClickListener(this);
        tv_yzm_login.setOnClickListener(this);
        tv_zhmmdl.setOnClickListener(this);
        tv_fuwuxieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_login_yzm:
                yzm();

                break;
            case R.id.tv_yzm_login:

                login();

                break;

        }
    }

    //获取验证码
    private void yzm() {
        String phina = ed_login_phone.getText().toString();
        boolean flag = isChinaPhoneLegal(phina);
        if (!isChinaPhoneLegal(phina)){
            Toast.makeText(getActivity(),"手机号码不正确",Toast.LENGTH_SHORT).show();
        }else {
            new Thread(){

                @Override
                public void run() {
                    // The countdown starts as soon as the request begins, before the reply is
                    // known, so the button stays locked for 60 seconds whatever the outcome.
                    time.start();

                    String phoneNumber=((EditText)view.findViewById(R.id.ed_login_phone)).getText().toString();

                    response_yzm= GetPostUtil.sendPosts("http://203.0.113.10:8686/user/getcode","userPhone="+phoneNumber+"&actionType=2",getActivity(),cook);

                    try {
                        JSONObject object=new JSONObject(response_yzm.toString());
                        String success =object.getString("success");

                        // success is compared as text. getString turns a JSON boolean true into
                        // "true", so either form passes.
                        if (success.equals("true")){

                            ToastUtil.show(getActivity(), "已发送");
                        }else {
                            ToastUtil.show(getActivity(), "发送失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.run();
                }


            }.start();
        }
    }
    //手机号格式校验
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by eight more
        // digits. For example, "13812345678" matches, "15412345678" fails because 15 may not be
        // followed by 4, and a 10-digit number fails the final \d{8}$.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    //验证码登录
    private void login() {

        String phina = ed_login_phone.getText().toString();
        boolean flag = isChinaPhoneLegal(phina);
        if (!isChinaPhoneLegal(phina)){
            Toast.makeText(getActivity(),"手机号码不正确",Toast.LENGTH_SHORT).show();
        }else {
            new Thread(){
                @Override
                public void run() {

                    String phoneNumber=((EditText)view.findViewById(R.id.ed_login_phone)).getText().toString();
                    String code=((EditText)view.findViewById(R.id.ed_login_yzm)).getText().toString();
                    // Reads the phone and code again from the views inside the thread and sends
                    // them with the stored cookie.
                    response_login_yam=GetPostUtil.sendPosts("http://203.0.113.10:8686/user/login","userPhone="+phoneNumber+"&code="+code+"&actionType=2",getActivity(),cook);

                    try {
                        System.out.println("response_login_yam==========="+response_login_yam);
                        JSONObject objects=new JSONObject(response_login_yam.toString());
                        String success=objects.optString("success").toString();
                        String message=objects.optString("message").toString();
                        if (success.equals("true")){
                            String cookies= CookieUtil.getParam(getActivity()).toString();
                            // Keeps the text from index 13 up to the first semicolon of the cookie
                            // string and saves it under "cook", the key both fragments read at
                            // creation. A string without a semicolon makes indexOf return -1, so
                            // substring throws, and the catch below only prints the error.
                            String cook =cookies .substring(13,cookies.indexOf(";"));
                            cookie.putString("cook",cook);
                            cookie.commit();
                            // Bracket wrapping makes a single data object into a one-element
                            // array, so the loop below handles each user record it finds.
                            String data="["+objects.optString("data").toString()+"]";

                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                String userType=object.optString("userType").toString();
                                System.out.println("userType==========="+userType);
                                // The role is saved under "js" before routing, whatever its value.
                                juese.putString("js",userType);
                                juese.commit();
                                // optString gives "" for a missing key, and a JSON null can come
                                // back as the text "null". Both, like "0", send the user to role
                                // selection. Values other than these four leave the user on this
                                // screen with the role still saved.
                                if ( userType.equals("") ||  userType.equals("null")){
                                    Intent intent = new Intent(getActivity(), SelectActivity.class);
                                    startActivity(intent);
                                }else if (userType.equals("0")){
                                    Intent intent = new Intent(getActivity(), SelectActivity.class);
                                    startActivity(intent);
                                }else if (userType.equals("1")){
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    // Roles 1 and 2 open MainActivity with the js and
                                    // activity="login" extras, which are the names
                                    // ShoppingMallFragment reads from its host intent.
                                    intent.putExtra("js","1");

                                    intent.putExtra("activity","login");
                                    startActivity(intent);
                                    ToastUtil.show(getActivity(),message);
                                }else if (userType.equals("2")){
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("js","2");
                                    intent.putExtra("activity","login");
                                    startActivity(intent);
                                    ToastUtil.show(getActivity(),message);
                                }
                            }

                        }else {
                            // On failure, the server's message is shown as it is.
                            ToastUtil.show(getActivity(),message);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    super.run();
                }
            }.start();
        }
    }
    // 验证码重发倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 倒计时结束，恢复按钮
            tv_login_yzm.setText("重新验证");
            tv_login_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 倒计时中，显示剩余秒数
            tv_login_yzm.setClickable(false);
            // The remaining time is floored to whole seconds, e.g. 45,300 ms shows 45.
            tv_login_yzm.setText( "请等" + millisUntilFinished / 1000 + "秒重发");
        }
    }

}
