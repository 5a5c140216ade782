package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lmx.dingdongtianshi.com.Fragment.BAFragemt;
import lmx.dingdongtianshi.com.Fragment.BBFragment;
import lmx.dingdongtianshi.com.Fragment.BCFragment;
import lmx.dingdongtianshi.com.Fragment.BDFragment;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.follow;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.post;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static lmx.dingdongtianshi.com.TestSupport.waitRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 30: the client's product orders, tab by tab (BA 全部, BB 待付款, BC 待收货, BD 待评价). */
@RunWith(RobolectricTestRunner.class)
public class ProductOrderJobsTest {

    private AppServer server;
    private Context context;
    private String me, addr1, addr2;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        me = server.userId(AppServer.CLIENT_PHONE);
        for (Map<String, Object> a : server.table("addresses")) {
            if (me.equals(String.valueOf(a.get("_user")))) {
                if (addr1 == null) addr1 = String.valueOf(a.get("id"));
                else if (addr2 == null) addr2 = String.valueOf(a.get("id"));
            }
        }
        login(AppServer.CLIENT_PHONE, "1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** A new unpaid product order of the client's at the first address. */
    private String order() throws Exception {
        return post("/app/order/create", "orderType=1&productId=1&addressId=" + addr1, null).getJSONObject("data").getString("pk");
    }

    private String paid(String pk) throws Exception {
        post("/app/order/pay", "orderId=" + pk, null);
        return pk;
    }

    private String seededProductToEvaluate() {
        for (Map<String, Object> o : server.table("orders")) {
            if ("1".equals(o.get("orderType")) && "待评价".equals(o.get("zfstatus")) && !((Set<?>) o.get("_hide")).contains(me)) {
                return String.valueOf(o.get("pk"));
            }
        }
        throw new AssertionError("no product order to evaluate");
    }

    private static int count(ListView list, String pk) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pk.equals(text(list.getAdapter().getView(i, null, list), R.id.pk))) n++;
        }
        return n;
    }

    /** Taps the order's row, whose detail opens, and scrolls the list by a finger (a row's height and more) before it is covered. */
    private static void tapAndScroll(Activity host, int listId, String pk) throws Exception {
        View row = waitRow(host, listId, R.id.pk, pk);
        ListView list = (ListView) host.findViewById(listId);
        list.performItemClick(row, 0, 0);
        assertEquals(pk, shadowOf(host).getNextStartedActivity().getStringExtra("pk"));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 290, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 5, 0));
    }

    private static void toast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        ShadowToast.reset();
    }

    @Test
    public void tabsPayCancelDeleteAndOpenTheirRows() throws Exception {
        String unpaid = order(), other = order(), paid1 = paid(order()), paid2 = paid(order());
        order();
        order();
        Intent intent = new Intent(context, CommodityOrderActivity.class).putExtra("activity", "Mefragment").putExtra("values", 2).putExtra("type", "1");
        ActivityController<CommodityOrderActivity> controller = Robolectric.buildActivity(CommodityOrderActivity.class, intent).setup();
        CommodityOrderActivity host = controller.get();

        // 待付款: 立即支付 hands on the order's address; 取消订单 says so
        View row = waitRow(host, R.id.lin_shangping_dingdan_daifukuan, R.id.pk, unpaid);
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        assertEquals(addr1, shadowOf(host).getNextStartedActivity().getStringExtra("addressId"));
        row.findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        toast("订单已取消");
        tapAndScroll(host, R.id.lin_shangping_dingdan_daifukuan, other);

        // 待收货: 删除订单 says so
        host.findViewById(R.id.tv_whenb).performClick();
        waitRow(host, R.id.lin_shangping_dingdan_yifukuan, R.id.pk, paid1).findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        toast("删除成功");

        // 全部: back from another screen each order is listed once
        host.findViewById(R.id.tv_all_orderb).performClick();
        waitRow(host, R.id.lin_fuwu_dingdan_all, R.id.pk, paid2);
        ListView all = (ListView) host.findViewById(R.id.lin_fuwu_dingdan_all);
        ListAdapter shown = all.getAdapter();
        controller.pause().resume();
        TestSupport.waitFor(() -> all.getAdapter() != shown);
        assertEquals(1, count(all, paid2));
        waitRow(host, R.id.lin_fuwu_dingdan_all, R.id.pk, paid2).findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        toast("删除成功");
    }

    /** 修改地址 from each tab's row: the location screen hands the picked address back to the tab that asked. */
    @Test
    public void everyTabChangesTheAddressItAskedFor() throws Exception {
        String[][] asks = {{"BAFragment", "1"}, {"BBFragment", "2"}, {"BCFragment", "3"}, {"BAFragment", "4"}};
        for (String[] ask : asks) {
            String pk = paid(order());
            MyLocationActivity where = Robolectric.buildActivity(MyLocationActivity.class, new Intent(context, MyLocationActivity.class)
                    .putExtra("activity", ask[0]).putExtra("type", "1").putExtra("pk", pk).putExtra("id", ask[1])).setup().get();
            ListView list = (ListView) where.findViewById(R.id.list_my_location);
            TestSupport.waitFor(() -> list.getAdapter() != null);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (addr2.equals(text(v, R.id.location_liebiao_id))) list.performItemClick(v, i, i);
            }
            follow(where, CommodityOrderActivity.class);
            toast("修改成功");
            assertEquals(ask[0] + ask[1], addr2, row("orders", "pk", pk).get("orderAddressId"));
        }
    }

    private static kehu_dingdan item(String zfstatus) {
        kehu_dingdan k = new kehu_dingdan();
        k.setZfstatus(zfstatus);
        k.setOrderProductPic("");
        return k;
    }

    /** A row made for an order awaiting review (no cancel button) shows it again when reused for an unpaid or a paid order. */
    private void recycled(BaseAdapter adapter) {
        ListView list = new ListView(context);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, row, list).findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
        adapter.getView(0, row, list);
        assertEquals(View.VISIBLE, adapter.getView(2, row, list).findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
    }

    @Test
    public void recycledRowsShowTheCancelButtonAgain() {
        List<kehu_dingdan> rows = new ArrayList<>();
        rows.add(item("待评价"));
        rows.add(item("待支付"));
        rows.add(item("已支付"));
        recycled(new BAFragemt().new MyAdapter(context, rows));
        recycled(new BBFragment().new MyAdapter(context, rows));
        recycled(new BCFragment().new MyAdapter(context, rows));
        recycled(new BDFragment().new MyAdapter(context, rows));
    }
}
