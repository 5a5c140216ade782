/*
 * Shows a customer order screen that puts one of four fragments (AAFragment to ADFragment) into a
 * single frame and keeps a row of four tab labels in step with the fragment shown. onCreate reads
 * the launching intent into id, type and ids. It then binds the views and applies the starting tab
 * through findViewById, and only after that builds the shared fragment manager and fragment
 * instances in Fragment. The integer id picks the starting tab: 1 to 4 select a tab and its
 * fragment directly, 0 selects the first tab, and any other value leaves the frame empty with no
 * tab highlighted. Later tab taps go through change, which restyles the tabs with BottomMenu and
 * swaps in the matching shared fragment.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lmx.dingdongtianshi.com.Fragment.AAFragment;
import lmx.dingdongtianshi.com.Fragment.ABFragment;
import lmx.dingdongtianshi.com.Fragment.ACFragment;
import lmx.dingdongtianshi.com.Fragment.ADFragment;
import lmx.dingdongtianshi.com.R;

public class KehudingdanActivity extends AppCompatActivity {

    /**
     * Every transaction in this class replaces the content of this container, R.id.frame_contenta.
     */
    FrameLayout frame_content; //布局切换
    /*
     * 全部布局
     */
    TextView tv_all_orders;
    /**
     * Each tab is a pair of views: the label without the trailing s carries the selected state and
     * text color, and its s counterpart carries only the background color that marks the active
     * tab.
     */
    TextView tv_all_order;
    TextView tv_obligations;
    TextView tv_obligation;
    TextView tv_whens;
    TextView tv_when;
    TextView tv_remains;
    TextView tv_remain;
    /**
     * These shared instances are created in Fragment and reused by change, so going back to a tab
     * shows the same fragment object rather than a new one.
     */
    AAFragment allOrderFragment; //全部订单
    ABFragment obligationFragment;
    ACFragment whenFragment; //待开启
    ADFragment remainToBeEvaluatedFragment;

    String type;
    /**
     * ids holds the di_id extra and is set only when the intent names one of the four fragments.
     */
    String ids;
    String types;
    /*
     * 控制判断
     */
    FragmentManager fm=null;
    /**
     * Fragment and change share fm and ft. change needs fm to be set by Fragment, which onCreate
     * calls last.
     */
    FragmentTransaction ft=null;
    /**
     * Starting tab index: 1 to 4 select a tab in findViewById and BottomMenus, 0 selects the first
     * tab in Fragment, and any other value selects nothing.
     */
    int id = 0;
    /**
     * Holds the activity extra; BottomMenus overwrites it with an empty string once a tab from 1
     * to 4 has been applied.
     */
    String acti = "1";
    ImageView MyServier_dingdan_back;//返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehudingdan);
        Intent intent = getIntent();
        // The activity extra has to be present, because equals is called on it directly and a null
        // value would throw a NullPointerException.
        acti = intent.getStringExtra("activity");
        // All four named branches read the same three extras. The id extra arrives as a string, so
        // Integer.parseInt throws NumberFormatException if it is absent or not a number. For
        // example, activity ABFragment with id "2" sets id to 2, which later selects the second
        // tab.
        if(acti.equals("ACFragment")){
            ids = intent.getStringExtra("di_id");
            id = Integer.parseInt(intent.getStringExtra("id"));
            type = intent.getStringExtra("type");
        }else if(acti.equals("AAFragment")){
            ids = intent.getStringExtra("di_id");
            id = Integer.parseInt(intent.getStringExtra("id"));
            type = intent.getStringExtra("type");
        }else if(acti.equals("ABFragment")){
            ids = intent.getStringExtra("di_id");
            id = Integer.parseInt(intent.getStringExtra("id"));
            type = intent.getStringExtra("type");
        }else if(acti.equals("ADFragment")){
            ids = intent.getStringExtra("di_id");
            id = Integer.parseInt(intent.getStringExtra("id"));
            type = intent.getStringExtra("type");
        }else {
            // Any other activity value takes the tab index from the int extra values instead,
            // falling back to 0, which Fragment turns into the first tab.
            type = intent.getStringExtra("type");
            id=getIntent().getIntExtra("values", 0);
        }
        // Order matters here. findViewById binds the tab views that Fragment styles when id is 0,
        // and Fragment must run before any call to change because it creates fm and the shared
        // fragments.
        findViewById();
        Fragment();
    }

    private void findViewById() {
        frame_content = (FrameLayout) findViewById(R.id.frame_contenta);

        tv_all_order = (TextView) findViewById(R.id.tv_all_ordera);
        tv_obligation = (TextView) findViewById(R.id.tv_obligationa);
        tv_when = (TextView) findViewById(R.id.tv_whena);
        tv_remain = (TextView) findViewById(R.id.tv_remaina);
        MyServier_dingdan_back = (ImageView) findViewById(R.id.MyServier_dingdan_backa);
        // The back image closes the activity the same way back does.
        MyServier_dingdan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KehudingdanActivity.this.finish();
            }
        });

        tv_all_orders = (TextView) findViewById(R.id.tv_all_ordersa);
        tv_obligations = (TextView) findViewById(R.id.tv_obligationsa);
        tv_whens = (TextView) findViewById(R.id.tv_whensa);
        tv_remains = (TextView) findViewById(R.id.tv_remainsa);
        // Tab styling runs only after all eight tab views are bound, because BottomMenus touches
        // every one of them.
        BottomMenus();
        // For ids 1 to 4 the frame gets a newly created fragment rather than the shared field
        // instance, so the first later tap on that same tab replaces it with the shared one. For
        // example, id 2 highlights the second tab in BottomMenus and commits a new ABFragment
        // here; Fragment then skips its own commit because id is not 0.
        if(id==1){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_contenta, new AAFragment());
            transaction.commit();

        }else if(id==2){
            System.out.println("id==============="+id);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_contenta, new ABFragment());
            transaction.commit();

        }else if(id==3){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_contenta, new ACFragment());
            transaction.commit();

        }else if(id==4){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_contenta, new ADFragment());
            transaction.commit();
        }
    }
    /**
     * Its public signature taking a View lets a layout attach it as an onClick handler; it just
     * finishes the activity.
     */
    public void back(View view) {

        finish();
    }

    /**
     * 切换页面
     */
    private void Fragment() {
        //获取碎片管理器
        fm = getSupportFragmentManager();

        //初始化
        allOrderFragment = new AAFragment();
        // All four fragments are created here whatever id is, so change can show any of them
        // later.
        obligationFragment = new ABFragment();
        whenFragment = new ACFragment();
        remainToBeEvaluatedFragment = new ADFragment();

        //设置首页显示
        if (id==0){
            // Only id 0 is handled here, so this branch and the id 1 to 4 branches in findViewById
            // never both commit to the frame.
            tv_all_order.setSelected(true);
            tv_all_order.setTextColor(Color.parseColor("#00bf7f"));
            tv_all_orders.setBackgroundResource(R.color.a);
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_contenta, allOrderFragment);
            ft.commit();
        }
    }

    public void change(View view) {
        // Styling comes first and keys on the same view id as the swap below. A view whose id
        // matches none of the four labels changes neither the tabs nor the frame.
        BottomMenu(view);
        if (view.getId() == R.id.tv_all_ordera) {
            // Each branch starts a new transaction from fm, because a FragmentTransaction can be
            // committed only once.
            ft=fm.beginTransaction();
            ft.replace(R.id.frame_contenta,allOrderFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_obligationa) {
            ft=fm.beginTransaction();
            ft.replace(R.id.frame_contenta,obligationFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_whena) {
            ft=fm.beginTransaction();
            ft.replace(R.id.frame_contenta,whenFragment);
            ft.commit();
        } else if (view.getId() == R.id.tv_remaina) {
            ft=fm.beginTransaction();
            ft.replace(R.id.frame_contenta,remainToBeEvaluatedFragment);
            ft.commit();
        }
    }

    /**
     * 更改底部菜单的样式
     */

    //底部栏切换
    public void BottomMenu(View view) {
        // Each branch selects the tapped label and gives it the highlight color #00bf7f, sets the
        // other three to #999999, and gives the matching s view the a background while the rest
        // get baise.
        if (view.getId() == R.id.tv_all_ordera) {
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

        } else if (view.getId() == R.id.tv_obligationa) {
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
        } else if (view.getId() == R.id.tv_whena) {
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
        } else if (view.getId() == R.id.tv_remaina) {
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
    //底部栏切换
    private void BottomMenus() {
        //首页被选中显示
        if (id==1){
            // Works like BottomMenu but keys on the starting id instead of a tapped view, so id 1
            // styles the tabs the same way as tapping tv_all_ordera.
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
            // Each of the four branches ends by clearing acti to an empty string.
            acti="";
        }else if(id==2) {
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
            acti="";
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
            acti="";
        } else if (id==4){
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
            acti="";
        }
    }
}
