/*
 * Shows the product order list in one of four categories by swapping a fragment into
 * frame_contentb and highlighting the matching tab. onCreate reads the starting category into id
 * from the launching intent. findViewById() then binds the tabs and, for id 1 to 4, highlights
 * that tab and shows its fragment, while Fragment() creates the four reusable fragments and
 * handles id 0. Later tab taps go through change(View), which calls BottomMenu for the highlight
 * and then swaps the fragment. A selected tab gets text colour #00bf7f and background R.color.a on
 * its paired view; the other tabs get #999999 and R.color.baise.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.Fragment.BAFragemt;
import lmx.dingdongtianshi.com.Fragment.BBFragment;
import lmx.dingdongtianshi.com.Fragment.BCFragment;
import lmx.dingdongtianshi.com.Fragment.BDFragment;
import lmx.dingdongtianshi.com.R;

/**
 * 商品订单
 */

public class CommodityOrderActivity extends AppCompatActivity {
    //当前选中的订单分类
    int id=0;
    /**
     * Tab labels; each plain name has an s-suffixed partner whose background marks the selection.
     */
    TextView tv_obligation,tv_obligations,tv_all_order,tv_all_orders;
    FrameLayout frame_content;
    /**
     * fm is assigned in Fragment(), so change(View) depends on onCreate having run that method
     * first.
     */
    FragmentManager fm = null;
    FragmentTransaction ft = null;
    /**
     * These instances are reused on tab taps; the fragments shown at start for id 1 to 4 are
     * separate new instances, not these.
     */
    BAFragemt allOrderFragment ;//全部订单
    BBFragment obligationFragment;//待付款订单
    BCFragment whenFragment;//待收货订单
    BDFragment remainToBeEvaluatedFragment;//待评价订单
    TextView tv_when,tv_whens,tv_remain,tv_remains;
    ImageView MyServier_dingdan_back;
    String type,js;
    String acti,ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_order);
        //根据来源页面读取要显示的分类
        Intent intent = getIntent();
        // The intent must carry an "activity" extra; a null value would throw at equals.
        acti = intent.getStringExtra("activity");
        if(acti.equals("BCFragment")){
            ids=intent.getStringExtra("di_id");
            // The "id" extra arrives as a string and must parse as an int, e.g. "3" later
            // highlights tv_when and shows a BCFragment.
            id=Integer.parseInt(intent.getStringExtra("id"));
            type=intent.getStringExtra("type");
        }else if(acti.equals("BAFragment")){
            ids=intent.getStringExtra("di_id");
            id=Integer.parseInt(intent.getStringExtra("id"));
            type=intent.getStringExtra("type");
        }
        else if(acti.equals("BBFragment")){
            ids=intent.getStringExtra("di_id");
            id=Integer.parseInt(intent.getStringExtra("id"));
            type=intent.getStringExtra("type");
        }
        else if(acti.equals("BDFragment")){
            ids=intent.getStringExtra("di_id");
            id=Integer.parseInt(intent.getStringExtra("id"));
            type=intent.getStringExtra("type");
        }else {
            // Any other source passes the category as an int "values" extra, which defaults to 0;
            // Fragment() treats 0 as the allOrderFragment view.
            type=intent.getStringExtra("type");
            id=getIntent().getIntExtra("values",0);
        }
        SharedPreferences sp = getSharedPreferences("juese", MODE_PRIVATE);
        // The fallback is the js field, still null here, so js stays null when no "js" key is
        // stored.
        js = sp.getString("js", js);


        // findViewById() must run first because it binds the tab views that Fragment() colours for
        // id 0.
        findViewById();
        Fragment();
    }
    /**
     * Overloads the Activity lookup by name only. It binds the views, wires the back arrow, then
     * applies the starting category for id 1 to 4; an id outside 0 to 4 leaves no tab highlighted
     * and no fragment shown.
     */
    private void findViewById() {
        //初始化控件
        frame_content = (FrameLayout) findViewById(R.id.frame_contentb);
        tv_all_order = (TextView) findViewById(R.id.tv_all_orderb);
        tv_obligation = (TextView) findViewById(R.id.tv_obligationb);
        tv_when = (TextView) findViewById(R.id.tv_whenb);
        tv_remain = (TextView) findViewById(R.id.tv_remainb);
        MyServier_dingdan_back = (ImageView) findViewById(R.id.shangping_backa);
        MyServier_dingdan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_all_orders = (TextView) findViewById(R.id.tv_all_ordersb);
        tv_obligations = (TextView) findViewById(R.id.tv_obligationsb);
        tv_whens = (TextView) findViewById(R.id.tv_whensb);
        tv_remains = (TextView) findViewById(R.id.tv_remainsb);

        // The highlight is applied before the fragment commit, and both are keyed on the same id.
        BottomMenus();
        if(id==1) {
            // Each case commits a fresh fragment instance into frame_contentb.
            FragmentManager sfm=getSupportFragmentManager();
            FragmentTransaction ft1= sfm.beginTransaction();
            ft1.replace(R.id.frame_contentb, new BAFragemt());
            ft1.commit();
        }else if(id==2) {
            System.out.println("id===============" + id);
            FragmentManager sfm=getSupportFragmentManager();
            FragmentTransaction ft2= sfm.beginTransaction();
            ft2.replace(R.id.frame_contentb, new BBFragment());
            ft2.commit();
        }else if(id==3) {
            FragmentManager sfm=getSupportFragmentManager();
            FragmentTransaction ft3= sfm.beginTransaction();
            ft3.replace(R.id.frame_contentb, new BCFragment());
            ft3.commit();
        }else if(id==4){
            FragmentManager sfm=getSupportFragmentManager();
            FragmentTransaction ft4= sfm.beginTransaction();
            ft4.replace(R.id.frame_contentb, new BDFragment());
            ft4.commit();
        }
    }
    /**
     * Closes the activity; the view argument is ignored.
     */
    public void back(View view){
        finish();
    }
    /**
     * Creates the four fragment instances that change(View) reuses. Only when id is 0 does it also
     * mark the first tab and show allOrderFragment.
     */
    private void Fragment() {
        fm = getSupportFragmentManager();
        allOrderFragment = new BAFragemt();
        obligationFragment = new BBFragment();
        whenFragment = new BCFragment();
        remainToBeEvaluatedFragment = new BDFragment();
        //全部订单
        if(id==0){
            tv_all_order.setSelected(true);
            tv_all_order.setTextColor(Color.parseColor("#00bf7f"));
            tv_all_orders.setBackgroundResource(R.color.a);
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contentb, allOrderFragment);
            ft.commit();
        }
    }
    public void change(View view) {
        //判断-当前选中的是哪个条目
        BottomMenu(view);
        if (view.getId() == R.id.tv_all_orderb) {//全部订单
            // Each branch replaces the content with the retained fragment for the tapped tab
            // instead of creating a new one.
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contentb, allOrderFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_obligationb) {//待付款
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contentb, obligationFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_whenb) {//待收货Fragment
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contentb, whenFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_remainb) {//待评价Fragment
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contentb, remainToBeEvaluatedFragment);
            ft.commit();
        }
    }
    /**
     * Marks only the tab whose id matches view as selected, giving it text #00bf7f and partner
     * background R.color.a, and resets the other three to #999999 and R.color.baise.
     */
    public void BottomMenu(View view) {
        if (view.getId() == R.id.tv_all_orderb) {
            tv_all_order.setSelected(true);
            tv_obligation.setSelected(false);
            tv_when.setSelected(false);
            tv_remain.setSelected(false);

            tv_all_order.setTextColor(Color.parseColor("#00bf7f"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.a);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.baise);
        } else if (view.getId() == R.id.tv_obligationb) {
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(true);
            tv_when.setSelected(false);
            tv_remain.setSelected(false);

            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#00bf7f"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.a);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.baise);
        } else if (view.getId() == R.id.tv_whenb) {
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(false);
            tv_when.setSelected(true);
            tv_remain.setSelected(false);

            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#00bf7f"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.a);
            tv_remains.setBackgroundResource(R.color.baise);
        } else if (view.getId() == R.id.tv_remainb) {
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(false);
            tv_when.setSelected(false);
            tv_remain.setSelected(true);

            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#00bf7f"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.a);
        }
    }
    /**
     * Same highlighting as BottomMenu but keyed on the numeric id from the intent: 1 is
     * tv_all_order, 2 tv_obligation, 3 tv_when, 4 tv_remain; 0 is left to Fragment().
     */
    private void BottomMenus() {

        if (id==1){
            tv_all_order.setSelected(true);
            tv_obligation.setSelected(false);
            tv_when.setSelected(false);
            tv_remain.setSelected(false);
            tv_all_order.setTextColor(Color.parseColor("#00bf7f"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.a);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.baise);
        }else if (id==2){
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(true);
            tv_when.setSelected(false);
            tv_remain.setSelected(false);
            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#00bf7f"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.a);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.baise);
        }else if (id==3){
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(false);
            tv_when.setSelected(true);
            tv_remain.setSelected(false);
            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#00bf7f"));
            tv_remain.setTextColor(Color.parseColor("#999999"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.a);
            tv_remains.setBackgroundResource(R.color.baise);
        }else if (id==4){
            tv_all_order.setSelected(false);
            tv_obligation.setSelected(false);
            tv_when.setSelected(false);
            tv_remain.setSelected(true);
            tv_all_order.setTextColor(Color.parseColor("#999999"));
            tv_obligation.setTextColor(Color.parseColor("#999999"));
            tv_when.setTextColor(Color.parseColor("#999999"));
            tv_remain.setTextColor(Color.parseColor("#00bf7f"));
            tv_all_orders.setBackgroundResource(R.color.baise);
            tv_obligations.setBackgroundResource(R.color.baise);
            tv_whens.setBackgroundResource(R.color.baise);
            tv_remains.setBackgroundResource(R.color.a);
        }
    }
}
