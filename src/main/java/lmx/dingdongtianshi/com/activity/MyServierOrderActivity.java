/*
 * Shows the service order screen: four tab labels, each with a strip beneath it, and a frame that
 * holds one of four order-list fragments. onCreate reads the int extra "values" (default 0) to
 * choose the starting tab. Ids 1 to 4 are styled and shown inside findViewById through BottomMenus
 * and a direct transaction, while id 0 is handled by Fragment(). Later taps go through change,
 * which restyles the tabs with BottomMenu and then replaces the frame's fragment. The shared field
 * fm is only set in Fragment(), so change depends on onCreate having run both steps first.
 */
package lmx.dingdongtianshi.com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.Fragment.AllOrderFragment;
import lmx.dingdongtianshi.com.Fragment.ObligationFragment;
import lmx.dingdongtianshi.com.Fragment.RemainToBeEvaluatedFragment;
import lmx.dingdongtianshi.com.Fragment.WhenFragment;
import lmx.dingdongtianshi.com.R;

public class MyServierOrderActivity extends AppCompatActivity {
    ImageView MyServier_dingdan_back;
    FrameLayout frame_content;
    /**
     * The first four labels are the tab titles; the four ending in s are the strips below them,
     * whose background marks the active tab.
     */
    TextView tv_all_order, tv_obligation, tv_when, tv_remain,
            tv_all_orders, tv_obligations, tv_whens, tv_remains;
    /**
     * Assigned in Fragment() and used by change for every tap; it stays null until onCreate has
     * called Fragment().
     */
    FragmentManager fm = null;
    FragmentTransaction ft = null;
    /**
     * Created in Fragment(); allOrderFragment is what the id 0 path shows, while change builds a
     * fresh instance on each tap.
     */
    AllOrderFragment allOrderFragment;
    ObligationFragment obligationFragment;
    WhenFragment whenFragment;
    RemainToBeEvaluatedFragment remainToBeEvaluatedFragment;
    String type;

    /**
     * Starting tab from the "values" extra: 0 (also the default when absent) opens all orders via
     * Fragment(), 1 to 4 open the matching tab via findViewById, and any other value leaves the
     * frame empty with no tab highlighted.
     */
    int id =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_servier_order);
        type = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("values", 0);
        System.out.println("id================"+id+"");
        // findViewById must run before Fragment(), because it binds the tab views that Fragment()
        // styles; both read the id set just above.
        findViewById();
        Fragment();

    }

    /**
     * Binds the views and hooks the back image, then for ids 1 to 4 applies the tab styling
     * through BottomMenus and shows the matching fragment.
     */
    private void findViewById() {
        //上方线性布局跟下方对应
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_obligation = (TextView) findViewById(R.id.tv_obligation);
        tv_when = (TextView) findViewById(R.id.tv_when);
        tv_remain = (TextView) findViewById(R.id.tv_remain);


        //返回
        MyServier_dingdan_back = (ImageView) findViewById(R.id.MyServier_dingdan_back);
        MyServier_dingdan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下方，跟对应的
        tv_all_orders = (TextView) findViewById(R.id.tv_all_orders);
        tv_obligations = (TextView) findViewById(R.id.tv_obligations);
        tv_whens = (TextView) findViewById(R.id.tv_whens);
        tv_remains = (TextView) findViewById(R.id.tv_remains);
        // Styling comes before the transaction below, and both key off the same id, so the
        // highlighted tab and the content agree.
        BottomMenus();

        // Each branch gets its own local manager and commits a new fragment into frame_content; id
        // 0 is left to Fragment().
        if(id==1){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.frame_content, new AllOrderFragment());   //第一个是布局，第二个是你的Fragment
            tx.commit();
        }else if(id==2){
            System.out.println("id==============="+id);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.frame_content, new ObligationFragment());   //第一个是布局，第二个是你的Fragment
            tx.commit();
        }else if(id==3){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.frame_content, new WhenFragment());   //第一个是布局，第二个是你的Fragment
            tx.commit();
        }else if(id==4){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.frame_content, new RemainToBeEvaluatedFragment());   //第一个是布局，第二个是你的Fragment
            tx.commit();
        }


    }

    /**
     * Ends the activity, as the back image's listener does; it takes a View so it can serve as a
     * click handler.
     */
    public void back(View view) {
        finish();

    }

    /**
     * Sets the shared fm and builds one instance of each fragment; for id 0 it styles only the
     * first tab's selection, colour and strip, leaving the other three as the layout created them.
     */
    private void Fragment() {
        fm = getSupportFragmentManager();
        allOrderFragment = new AllOrderFragment();
        obligationFragment = new ObligationFragment();
        whenFragment = new WhenFragment();
        remainToBeEvaluatedFragment = new RemainToBeEvaluatedFragment();

        // Only the default id is handled here, because ids 1 to 4 already had their fragment
        // replaced in findViewById.
        if (id == 0) {
            tv_all_order.setSelected(true);
            tv_all_order.setTextColor(Color.parseColor("#00bf7f"));
            tv_all_orders.setBackgroundResource(R.color.a);


            ft = fm.beginTransaction();
            ft.replace(R.id.frame_content, allOrderFragment);
            ft.commit();
        }
    }

    /**
     * Handles a tab tap by restyling all four tabs first, then replacing the frame content with a
     * new fragment of the tapped kind; for example, tapping tv_when puts a new WhenFragment into
     * frame_content. A view with any other id changes nothing.
     */
    public void change(View view) {
        BottomMenu(view);
        if (view.getId() == R.id.tv_all_order) {
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_content, new AllOrderFragment());
            ft.commit();
        } else if (view.getId() == R.id.tv_obligation) {
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_content, new ObligationFragment());
            ft.commit();
        } else if (view.getId() == R.id.tv_when) {
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_content, new WhenFragment());
            ft.commit();
        } else if (view.getId() == R.id.tv_remain) {
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_content, new RemainToBeEvaluatedFragment());
            ft.commit();
        }
    }

    /**
     * Marks the tab that matches the tapped view. That label is selected and coloured #00bf7f, the
     * other three are deselected and set to #999999, and only its strip gets R.color.a while the
     * rest get R.color.baise. An unknown id leaves every tab as it was.
     */
    public void BottomMenu(final View v) {
        if (v.getId() == R.id.tv_all_order) {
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
        } else if (v.getId() == R.id.tv_obligation) {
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


        } else if (v.getId() == R.id.tv_when) {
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


        } else if (v.getId() == R.id.tv_remain) {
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
     * Applies the same styling as BottomMenu, but chosen by the id extra (1 all, 2 obligation, 3
     * when, 4 remain) instead of a view, so the starting tab looks as if it had been tapped; other
     * ids do nothing.
     */
    private void BottomMenus() {
        if (id == 1) {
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
        } else if (id == 2) {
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


        } else if (id == 3) {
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


        } else if (id == 4) {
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
