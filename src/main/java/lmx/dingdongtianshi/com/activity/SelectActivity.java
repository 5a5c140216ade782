/*
 * Lets the signed-in account switch between two roles: yh posts the change-of-type request with
 * type 1 and hs with type 2, each on a worker thread using the stored cookie. When the reply's
 * success field is "true", the role code is saved under "js" in the "juese" preferences and
 * MainActivity is started with that code and activity=login; otherwise the reply's message is
 * toasted. The back icon just finishes the screen.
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
import android.widget.Toast;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;

import org.json.JSONObject;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView xuanze_sfjs_back;
    LinearLayout lin_woshi_yonghu, lin_woshi_hushi;
    String cook, response_yh, response_hs;
    public SharedPreferences sharedPreferences; //连接身份
    /**
     * This editor is opened once in onCreate and shared by both worker threads, so it must exist
     * before either option is tapped.
     */
    public SharedPreferences.Editor juese; //连接身份



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        //连接身份角色
        sharedPreferences = getSharedPreferences("juese",
                Context.MODE_PRIVATE);
        juese = sharedPreferences.edit();
        //获取cookie
        SharedPreferences sharedPreferencess = getSharedPreferences("cookie",
                Context.MODE_PRIVATE);
        // cook has no value yet, so a missing stored cookie leaves it null.
        cook = sharedPreferencess.getString("cook",
                cook);
        init();
    }

    private void init() {
        lin_woshi_yonghu = (LinearLayout) findViewById(R.id.lin_woshi_yonghu);
        lin_woshi_yonghu.setOnClickListener(this);
        lin_woshi_hushi = (LinearLayout) findViewById(R.id.lin_woshi_hushi);
        lin_woshi_hushi.setOnClickListener(this);
        xuanze_sfjs_back = (ImageView) findViewById(R.id.xuanze_sfjs_back);
        xuanze_sfjs_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanze_sfjs_back:
                this.finish();
                break;
            case R.id.lin_woshi_yonghu:
                yh();
                break;
            case R.id.lin_woshi_hushi:
                hs();
                break;
        }

    }

    //选择我是用户
    private void yh() {
        Thread thr = new Thread() {
            public void run() {
                String urls = "http://203.0.113.10:8686/app/user/changeUserType";
                // The body holds only the role code 1; no account id is sent, just the cookie
                // passed with it.
                String paramet = "&type=1";
                response_yh = GetPostUtil.sendPosts(urls, paramet, SelectActivity.this, cook);
                try {
                    JSONObject objs = new JSONObject(response_yh.toString());
                    System.out.println("lmx=8888888888===" + response_yh.toString());
                    String suc = objs.getString("success").toString();
                    final String msg = objs.getString("message").toString();
                    if (suc.equals("true")) {
                        // commit is synchronous, so the saved role is written before MainActivity
                        // is started; this screen itself is not finished.
                        juese.putString("js", "1");//记录身份
                        juese.commit();
                        Intent intent = new Intent(SelectActivity.this, MainActivity.class);
                        intent.putExtra("activity", "login");
                        intent.putExtra("js", "1");
                        startActivity(intent);

                    } else {
                        // A worker thread cannot touch views, so the failure message is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks success or message, ends here with
                    // only a stack trace, so the tap gives no visible feedback.
                    e.printStackTrace();
                }
            }
        };
        thr.start();
    }

    //选择我是护士
    private void hs() {
        Thread thr = new Thread() {
            public void run() {
                String urls = "http://203.0.113.10:8686/app/user/changeUserType";
                // This is the same flow as yh except that the role code is 2, both in the request
                // and in what is stored under "js".
                String paramet = "&type=2";
                response_hs = GetPostUtil.sendPosts(urls, paramet, SelectActivity.this, cook);
                try {
                    JSONObject objs = new JSONObject(response_hs.toString());
                    System.out.println("lmx=8888888888===" + response_hs.toString());
                    String suc = objs.getString("success").toString();
                    final String msg = objs.getString("message").toString();
                    if (suc.equals("true")) {
                        juese.putString("js", "2");//记录身份
                        juese.commit();
                        Intent intent = new Intent(SelectActivity.this, MainActivity.class);
                        intent.putExtra("js", "2");
                        intent.putExtra("activity", "login");
                        startActivity(intent);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thr.start();
    }
}
