/*
 * Shows a full-screen screen whose tab bar and swipeable pager hold up to four fragments. onCreate
 * runs indo, initdate and initView in that order. indo sets the tab titles, and initdate builds
 * two parallel lists, one of fragments and one of titles. initView hands both lists to
 * TabFragmentShouYeAdapter and links the TabLayout to the ViewPager.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.Fragment.AFragment;
import lmx.dingdongtianshi.com.Fragment.BFragment;
import lmx.dingdongtianshi.com.Fragment.CFragment;
import lmx.dingdongtianshi.com.Fragment.DFragment;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.pick.TabFragmentShouYeAdapter;

public class GuideActivity extends AppCompatActivity {

    Button but;
    Button search_btn_backs;
    String cook;
    String response_xiaoxi,iphone,response_fragment;
    EditText search_et_input;
    LinearLayout shouye_lin_message, shouye_lin_publish;
    TextView toutiaoxiaoxishu;
    LinearLayout ss;

    private List<String> strings = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout_shouye;
    private ViewPager viewPager_shouye;
    String name1 = null;
    String name2 = null;
    String name3 = null;
    String name4 = null;
    String name5= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Lets the layout extend under the status bar, so the top views draw behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The order matters. initdate skips a fragment whose title is still null, so indo must run
        // first. initView gives the lists to the adapter, so they must be filled before it runs.
        indo();
        initdate();
        initView();
    }

    public void indo() {
        name1 = "关注q";
        name2 = "推荐q";
        name3= "快讯q";
        name4="新闻q";

    }

    private void initView() {
        tabLayout_shouye = (TabLayout) findViewById(R.id.tablayout_shouye);
        viewPager_shouye = (ViewPager) findViewById(R.id.viewpager_ShouYe);

        viewPager_shouye.setAdapter(new TabFragmentShouYeAdapter(fragments, strings, getSupportFragmentManager(), this));

        tabLayout_shouye.setupWithViewPager(viewPager_shouye);
    }

    /**
     * Keeps fragments and strings the same length and aligned by index: title i labels fragment i.
     * AFragment is always added. Each later fragment is added only when its title is non-null, so
     * with the titles set by indo all four tabs appear.
     */
    private void initdate() {

        AFragment toutiao = new AFragment();
        fragments.add(toutiao);
        strings.add(name1);
        if (name2 != null) {
            BFragment guanzhu = new BFragment();
            fragments.add(guanzhu);
            strings.add(name2);
        }
        if (name3 != null) {
            CFragment xinshang = new CFragment();
            fragments.add(xinshang);
            strings.add(name3);
        }
        if (name4 != null) {
            DFragment xinshang = new DFragment();
            fragments.add(xinshang);
            strings.add(name4);
        }
    }
}
