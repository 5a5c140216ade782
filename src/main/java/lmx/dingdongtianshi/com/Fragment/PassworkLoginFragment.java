/*
 * Handles phone-and-password login: a tap on the login text view checks the phone format on the UI
 * thread, then a background thread posts the phone and password to the login endpoint along with
 * any saved cookie. On a reply whose success field is "true", it cuts a SYSTEMUSERID= session
 * entry out of the stored cookies and saves it under "cookie"/"cook". It then saves the user type
 * under "juese"/"js" and opens MainActivity for type 1 or 2. Any other reply shows the server
 * message. The cookie and role editors are set up in onCreateView, so that must run before a
 * click.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.CookieUtil;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassworkLoginFragment extends Fragment implements View.OnClickListener {
    private View view;
    TextView tv_mima_login;
    EditText ed_mimalogin_phone;
    EditText ed_mimalogin_mima;
    TextView tv_xieyi;
    /**
     * Raw body returned by GetPostUtil.sendPosts; written on the worker thread and parsed right
     * after in the same run.
     */
    String response_password_login;
    //cookie
    String cook;
    /**
     * Editor on the "cookie" prefs; after a successful login it stores the trimmed SYSTEMUSERID
     * entry under key "cook".
     */
    public SharedPreferences.Editor cookie;
    public SharedPreferences sharedPreferences;
    //角色
    public SharedPreferences.Editor juese;
    // 去网络响应数据转json解析后取出的信息
    String success;
    String message;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_passwork_login_fragment, container, false);
        //读取已保存的cookie
        sharedPreferences=getActivity().getSharedPreferences("cookie",Context.MODE_PRIVATE);
        // The default is the field's current value, which is null when the fragment is new, so
        // cook stays null until a login has saved one.
        cook=sharedPreferences.getString("cook",cook);
        // The same "cookie" prefs are fetched again so the editor on the next line writes to the
        // file that was just read.
        sharedPreferences=getActivity().getSharedPreferences("cookie",Context.MODE_PRIVATE);
        cookie=sharedPreferences.edit();
        //角色
        sharedPreferences=getActivity(). getSharedPreferences("juese", Context.MODE_PRIVATE);
        juese=sharedPreferences.edit();
        init();
        return view;
    }
    //初始化控件
    private void init() {
        ed_mimalogin_phone = (EditText) view.findViewById(R.id.ed_mimalogin_phone);
        ed_mimalogin_mima = (EditText) view.findViewById(R.id.ed_mimalogin_mima);
        tv_mima_login= (TextView) view.findViewById(R.id.tv_mima_login);
        tv_mima_login.setOnClickListener(this);
        tv_xieyi = (TextView) view.findViewById(R.id.tv_xieyi);
    }

    //密码登陆（去后台通信）
    private void password() {
        //去网络比较密码是否正确
        String mima_phone = ed_mimalogin_phone.getText().toString();//手机
        //手机号码验证
        Boolean phone = isChinaPhoneLegal(mima_phone);
        // A bad number stops the login here, before any thread or network call is made.
        if (phone == false) {
            Toast.makeText(getActivity(), "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else {
            //子线程
            new Thread() {
                @Override
                public void run() {
                    //获取输入的手机号
                    String mimalogin_phone = ((TextView) view.findViewById(R.id.ed_mimalogin_phone)).getText().toString();
                    //获取输入的密码
                    String mimalogin_mima = ((TextView) view.findViewById(R.id.ed_mimalogin_mima)).getText().toString();
                    //密码登陆
                    String url = "http://203.0.113.10:8686/user/login";
                    // The worker reads both fields again from the view, so it sends what they hold
                    // when the thread runs; the phone is appended without encoding.
                    String param = "userPhone=" + mimalogin_phone + "&userPassword=" + URLEncoder.encode(mimalogin_mima);//表单编码，密码里的 & = + 空格照原样送到
                    response_password_login = GetPostUtil.sendPosts(url, param, getActivity(), cook);
                    System.out.println("response_password_login===" + response_password_login.toString());
                    //json解析
                    try {
                        //导入json数据
                        JSONObject json = new JSONObject(response_password_login.toString());
                        success = json.optString("success").toString();//失败或者成功true为成功false为失败
                        message = json.optString("message").toString();//输出错误信息是多少
                        System.out.println("success===" + success);
                        // Only the exact string "true" counts as success; a missing key gives ""
                        // and falls through to the message toast.
                        if (success.equals("true")){
                        //用于获取cookie(字符串)
                        String sessionId = CookieUtil.getParam(getActivity()).toString();//获取cookie
                        System.out.println("cookies===zzzz--===" + sessionId.length());
                        //截取SYSTEMUSERID=开头到第一个分号之前的部分
                        String sessionKey = sessionId.substring(sessionId.indexOf("SYSTEMUSERID="), sessionId.indexOf(";"));
                        //保存cookie
                        cookie.putString("cook", sessionKey);
                        cookie.commit();
                            //先在data节点里拿数据，然后循环再拿数据
                            String mes = json.optString("data").toString();
                            // data is one object, so it is wrapped into a one-element array:
                            // {"id":"7","userType":"2"} becomes [{...}] and the loop runs once. A
                            // missing data key gives "" → "[]", the loop runs zero times and no
                            // screen opens.
                            String pn = "[" + mes + "]";//data不是一个数组所以得先变数组再循环取值
                            JSONArray  personArray = new JSONArray(pn);
                            for (int l = 0; l < personArray.length(); l++) {
                                JSONObject person = (JSONObject) personArray.get(l);
                                //定义一个变量用于接收信息
                                String myid=person.getString("id");
                                String userId = person.optString("id").toString();
                                String userPhone = person.optString("userPhone").toString();
                                //1表示老人，2表示护工
                                String userType = person.optString("userType").toString();
                                //用于菜单判断角色
                                juese.putString("js", userType);
                                juese.commit();
                                //判断角色，1为老人登陆，2为护工登陆
                                if (userType.equals("1")) {//老人
                                    //跳转MainActivity
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("js", "1");//传角色
                                    intent.putExtra("activity", "login");//表示是登陆被过来的
                                    startActivity(intent);
                                    ToastUtil.show(getActivity(), message);//密码正确
                                }else if(userType.equals("2")){//护工
                                    //跳转MainActivity
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("js", "2");//传角色
                                    intent.putExtra("activity", "login");//表示是登陆被过来的
                                    startActivity(intent);
                                    ToastUtil.show(getActivity(), message);//密码正确
                                }
                            }
                        }else{
                            ToastUtil.show(getActivity(), message);//密码不对
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            }.start();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //密码登陆
            case R.id.tv_mima_login:
                password();
                break;
        }
    }

    //手机号码验证
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
