/*
 * Hosts a login screen with two modes, each shown as a fragment in the frame_denglufangshi
 * container. onCreate sets the layout and window flags, colours the status bar on API 21 and
 * above, then calls init, which binds the views and calls Frag. Frag builds both fragments once,
 * marks the shortcut tab as selected and shows the shortcut fragment. After that, change swaps the
 * fragment on a tab click, and BottomMenu updates the tabs' selected state, text colours and which
 * of the two indicator views (tv_a or tv_b) is visible.
 */
package lmx.dingdongtianshi.com.login;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.Fragment.PassworkLoginFragment;
import lmx.dingdongtianshi.com.Fragment.ShortcutLoginFragment;
import lmx.dingdongtianshi.com.R;

public class ShortcutLoginActivity extends AppCompatActivity {

    FrameLayout frame_denglufangshi;
    TextView tv_kuaijiedenglu, tv_mimadengl, tv_a, tv_b;
    ImageView login_back;
    /**
     * Both fragments are created once in Frag and reused on every tab switch, so each one keeps
     * its own instance.
     */
    ShortcutLoginFragment shortcutLoginFragment;
    PassworkLoginFragment passworkLoginFragment;
    /**
     * fm is null until Frag runs from onCreate, so change must not be reached before that.
     */
    FragmentManager fm = null;
    FragmentTransaction ft = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);
        //设置状态栏颜色
        try {
            // setStatusBarColor exists only from Lollipop on, so older devices skip the colouring
            // and keep the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.henxian));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        frame_denglufangshi = (FrameLayout) findViewById(R.id.frame_denglufangshi);
        tv_kuaijiedenglu = (TextView) findViewById(R.id.tv_kuaijiedenglu);
        //返回
        login_back = (ImageView) findViewById(R.id.login_back);
        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_mimadengl = (TextView) findViewById(R.id.tv_mimadengl);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        // Frag reads tv_kuaijiedenglu and tv_a, so it has to run after the findViewById calls
        // above.
        Frag();
    }

    private void Frag() {
        fm = getSupportFragmentManager();
        shortcutLoginFragment = new ShortcutLoginFragment();
        passworkLoginFragment = new PassworkLoginFragment();
        //快捷登录
        tv_kuaijiedenglu.setSelected(true);
        tv_kuaijiedenglu.setTextColor(Color.parseColor("#00bf7f"));
        tv_a.setBackgroundResource(R.color.henxian);
        //  初始化fragment
        ft = fm.beginTransaction();
        ft.replace(R.id.frame_denglufangshi, shortcutLoginFragment);
        ft.commit();
    }

    //用于点击切换Fragment的方法
    public void change(View v) {
        BottomMenu(v);
        if (v.getId() == R.id.tv_kuaijiedenglu) {
            ft = fm.beginTransaction();
            // replace removes whatever fragment is in the frame and adds the chosen one, so a
            // repeated click on the same tab just shows the same fragment again.
            ft.replace(R.id.frame_denglufangshi, shortcutLoginFragment);
            ft.commit();
        } else if (v.getId() == R.id.tv_mimadengl) {
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_denglufangshi, passworkLoginFragment);
            ft.commit();
        }
    }

    //以下为修改两个按钮的选中状态
    public void BottomMenu(View v) {
        if (v.getId() == R.id.tv_kuaijiedenglu) {
            tv_kuaijiedenglu.setSelected(true);
            tv_mimadengl.setSelected(false);
            tv_kuaijiedenglu.setTextColor(Color.parseColor("#00bf7f"));
            tv_mimadengl.setTextColor(Color.parseColor("#000000"));
            tv_a.setBackgroundResource(R.color.henxian);
            tv_a.setVisibility(View.VISIBLE);
            tv_b.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.tv_mimadengl) {
            tv_kuaijiedenglu.setSelected(false);
            tv_mimadengl.setSelected(true);
            tv_kuaijiedenglu.setTextColor(Color.parseColor("#000000"));
            tv_mimadengl.setTextColor(Color.parseColor("#00bf7f"));
            tv_a.setVisibility(View.INVISIBLE);
            tv_b.setVisibility(View.VISIBLE);
            tv_b.setBackgroundResource(R.color.henxian);
        }
    }

}
