/*
 * Hosts a bottom bar of five text tabs that swap fragments into one container. onCreate and
 * onNewIntent both read the role and the tab choice from the intent through jieshou. xuanze then
 * picks a tab, and qiehuan recolours the labels and replaces the container's fragment. Frag builds
 * the five fragment instances, and every switch reuses them until Frag runs again: on first
 * creation, when the role changes, or when the incoming intent is marked as coming from login. The
 * role decides which "me" fragment fills the last tab.
 */
package lmx.dingdongtianshi.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lmx.dingdongtianshi.com.Fragment.ConsultFragment;
import lmx.dingdongtianshi.com.Fragment.MeFragment;
import lmx.dingdongtianshi.com.Fragment.MeTwoFragemt;
import lmx.dingdongtianshi.com.Fragment.NurseFragment;
import lmx.dingdongtianshi.com.Fragment.ServiceFragment;
import lmx.dingdongtianshi.com.Fragment.ShoppingMallFragment;

/**
 * 主页：底部五个tab（首页、护士、商城、资讯、我的）。
 * 其他页面返回时都是重新启动它（singleTask），extra "ids" 选tab："2" 护士，"3" 商城，"5" 我的，其余首页。
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    FrameLayout frame_main;
    TextView tv_shouye, tv_hushi, tv_shangcheng, tv_zixun, tv_wode;
    ServiceFragment serviceFragment;
    NurseFragment nurseFragment;
    ShoppingMallFragment shoppingMallFragment;
    ConsultFragment consultFragment;
    /**
     * Frag chooses the concrete type from js, so it is only correct after jieshou has run.
     */
    Fragment meFragment;//js "1" 客户的我的，js "2" 护士的我的
    /**
     * js is the role, ids the tab key and act the sender tag from extra "activity". Each jieshou
     * call overwrites all three.
     */
    String js, ids, act;
    FragmentManager fm = null;
    FragmentTransaction ft = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: jieshou sets js before Frag reads it, and init and Frag must both finish
        // before xuanze calls qiehuan, which uses the five labels and fm.
        jieshou(getIntent());
        init();
        Frag();
        xuanze();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 各个fragment读取的是getIntent()，所以换成新的
        setIntent(intent);
        // Keeps the old role so it can be compared after jieshou overwrites js.
        String jsJiu = js;
        jieshou(intent);
        // 登录后角色可能变了，cookie也换了：重建各tab
        if (!js.equals(jsJiu) || "login".equals(act)) {
            Frag();
        }
        xuanze();
    }

    //读取角色和要显示的tab
    private void jieshou(Intent intent) {
        // A missing "js" extra falls back to the role saved in preferences "juese", or "1" when
        // none is saved, so js is never null after this. ids and act may stay null.
        js = intent.getStringExtra("js");
        if (js == null) {
            SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
            js = juese.getString("js", "1");
        }
        ids = intent.getStringExtra("ids");
        act = intent.getStringExtra("activity");
    }

    private void init() {
        frame_main = (FrameLayout) findViewById(R.id.frame_main);
        tv_shouye = (TextView) findViewById(R.id.tv_shouye);
        tv_hushi = (TextView) findViewById(R.id.tv_hushi);
        tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
        tv_zixun = (TextView) findViewById(R.id.tv_zixun);
        tv_wode = (TextView) findViewById(R.id.tv_wode);
        tv_shouye.setOnClickListener(this);
        tv_hushi.setOnClickListener(this);
        tv_shangcheng.setOnClickListener(this);
        tv_zixun.setOnClickListener(this);
        tv_wode.setOnClickListener(this);
    }

    //创建五个tab的fragment
    private void Frag() {
        // The fragments are only created here, not attached. qiehuan attaches each one later with
        // replace.
        fm = getSupportFragmentManager();
        serviceFragment = new ServiceFragment();
        nurseFragment = new NurseFragment();
        shoppingMallFragment = new ShoppingMallFragment();
        consultFragment = new ConsultFragment();
        if (js.equals("2")) {
            meFragment = new MeTwoFragemt();
        } else {
            meFragment = new MeFragment();
        }
    }

    //按ids选择tab
    private void xuanze() {
        // Putting the literal first means a null ids selects the home tab instead of throwing. Any
        // unlisted value, e.g. "4", also lands on the home tab.
        if ("2".equals(ids)) {
            qiehuan(tv_hushi, nurseFragment);
        } else if ("3".equals(ids)) {
            qiehuan(tv_shangcheng, shoppingMallFragment);
        } else if ("5".equals(ids)) {
            qiehuan(tv_wode, meFragment);
        } else {
            qiehuan(tv_shouye, serviceFragment);
        }
    }

    //选中的tab文字变绿，显示对应的fragment
    private void qiehuan(TextView tv, Fragment fragment) {
        // All five labels are reset before the chosen one is recoloured, so exactly one label
        // shows the selected colour.
        tv_shouye.setTextColor(Color.parseColor("#999999"));
        tv_hushi.setTextColor(Color.parseColor("#999999"));
        tv_shangcheng.setTextColor(Color.parseColor("#999999"));
        tv_zixun.setTextColor(Color.parseColor("#999999"));
        tv_wode.setTextColor(Color.parseColor("#999999"));
        tv.setTextColor(Color.parseColor("#00bf7f"));
        ft = fm.beginTransaction();
        // replace removes whatever fragment is in frame_main and adds this one. Returning to a tab
        // re-adds the same instance Frag created, not a new one.
        ft.replace(R.id.frame_main, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Each label maps to one fragment. The consult tab is reachable only by a click, because
        // xuanze has no ids key for it.
        switch (v.getId()) {
            case R.id.tv_shouye:
                qiehuan(tv_shouye, serviceFragment);
                break;
            case R.id.tv_hushi:
                qiehuan(tv_hushi, nurseFragment);
                break;
            case R.id.tv_shangcheng:
                qiehuan(tv_shangcheng, shoppingMallFragment);
                break;
            case R.id.tv_zixun:
                qiehuan(tv_zixun, consultFragment);
                break;
            case R.id.tv_wode:
                qiehuan(tv_wode, meFragment);
                break;
        }
    }
}
