/*
 * Robolectric tests drive the client's order screens against the AppServer instance from
 * TestSupport, then check both the visible views and the server's own tables. Helpers create, pay
 * and serve orders by posting to the server's endpoints, and must run in the order order → paid →
 * served. The tests then open KehudingdanActivity for service orders, CommodityOrderActivity for
 * product orders, MeOrderParticularsActivity for one order, and ServerEvaluateActivity or
 * CommodityActivity for evaluation. setUp must run first: it records the client's id and first two
 * addresses and logs the client in. Screens load their data in the background, so most checks poll
 * with TestSupport.waitFor.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lmx.dingdongtianshi.com.Fragment.AAFragment;
import lmx.dingdongtianshi.com.Fragment.ABFragment;
import lmx.dingdongtianshi.com.Fragment.ACFragment;
import lmx.dingdongtianshi.com.Fragment.ADFragment;
import lmx.dingdongtianshi.com.Fragment.BAFragemt;
import lmx.dingdongtianshi.com.Fragment.BBFragment;
import lmx.dingdongtianshi.com.Fragment.BCFragment;
import lmx.dingdongtianshi.com.Fragment.BDFragment;
import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.jobo.CookieUtil;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.clickPaid;
import static lmx.dingdongtianshi.com.TestSupport.follow;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.post;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static lmx.dingdongtianshi.com.TestSupport.waitRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's service and product orders, an order's detail, evaluating a service or a product. */
@RunWith(RobolectricTestRunner.class)
public class ClientOrderJobsTest {

    /**
     * Tests read this server's tables ("orders", "addresses") directly to compare what a screen
     * shows with what the server holds.
     */
    private AppServer server;
    private Context context;
    /**
     * me is the client's user id. addr1 and addr2 are the first two of the client's address ids in
     * table order: the order's original address and the one it is changed to.
     */
    private String me, addr1, addr2;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        me = server.userId(AppServer.CLIENT_PHONE);
        // Table values are Objects, so both the owner and the id go through String.valueOf before
        // being compared or kept.
        for (Map<String, Object> a : server.table("addresses")) {
            if (me.equals(String.valueOf(a.get("_user")))) {
                if (addr1 == null) addr1 = String.valueOf(a.get("id"));
                else if (addr2 == null) addr2 = String.valueOf(a.get("id"));
            }
        }
        // Logging in comes after the address scan, so every screen a test opens acts as the
        // client.
        login(AppServer.CLIENT_PHONE, "1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /**
     * Keeps the stored cookie up to its first semicolon, e.g. "a=b; Path=/" gives "a=b", and
     * passes that to the calls made as the nurse.
     */
    private String session() {
        String c = CookieUtil.getParam(context);
        return c.substring(0, c.indexOf(";"));
    }

    /** A new unpaid order of the client's for service or product 1, at the first address. */
    private String order(String orderType) throws Exception {
        // The new order's pk is read from data.pk in the JSON reply. orderType "1" makes a product
        // order and "2" a service order, as the tests' use of the two order screens shows.
        return post("/app/order/create", "orderType=" + orderType + "&productId=1&addressId=" + addr1, null).getJSONObject("data").getString("pk");
    }

    /**
     * Returns its argument, so calls chain as served(paid(order("2"))).
     */
    private String paid(String pk) throws Exception {
        post("/app/order/pay", "orderId=" + pk, null);
        return pk;
    }

    /** The nurse takes and completes the paid service order: it then waits for its evaluation. */
    private String served(String pk) throws Exception {
        // The nurse logs in before session() is read, so both following calls carry the cookie
        // current after this login. The order must be taken before it can be completed.
        post("/user/login", "userPhone=" + AppServer.NURSE_PHONE + "&userPassword=" + AppServer.PASSWORD, null);
        post("/app/service/receiptOrder", "orderId=" + pk, session());
        post("/app/service/completeTask", "orderId=" + pk, session());
        return pk;
    }

    /** A seeded product order of the client's that waits for its evaluation (no call makes one). */
    private String seededProductToEvaluate() {
        // Takes the first product order with status 待评价 that is not hidden from this client.
        // Deleting an order for a user adds that user's id to its _hide set, as the tests below
        // check.
        for (Map<String, Object> o : server.table("orders")) {
            if ("1".equals(o.get("orderType")) && "待评价".equals(o.get("zfstatus")) && !((Set<?>) o.get("_hide")).contains(me)) {
                return String.valueOf(o.get("pk"));
            }
        }
        // A seed without such an order fails the test here, with a plain message, rather than
        // later on a null pk.
        throw new AssertionError("no product order to evaluate");
    }

    /**
     * Builds each row afresh (no view to reuse) and compares its pk text. The adapter is checked
     * on every pass, so a list not yet given an adapter counts 0.
     */
    private static int count(ListView list, String pk) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (pk.equals(text(list.getAdapter().getView(i, null, list), R.id.pk))) n++;
        }
        return n;
    }

    /**
     * The position and id are passed as 0 whatever the row's real place. The row view itself,
     * holding the pk, is what names the order.
     */
    private static void clickRow(Activity host, int listId, String pk) throws Exception {
        View v = waitRow(host, listId, R.id.pk, pk);
        ((ListView) host.findViewById(listId)).performItemClick(v, 0, 0);
    }

    /** Shows the tab and taps the order's row, listed once: the detail opens, and the list agrees with its adapter on the rows left. */
    private static void tapRow(Activity host, int tab, int listId, String pk) throws Exception {
        // The tab is clicked first, so the wait and the count below apply to the rows the tab
        // lists after being shown again.
        host.findViewById(tab).performClick();
        waitRow(host, listId, R.id.pk, pk);
        ListView list = (ListView) host.findViewById(listId);
        // Exactly one row for the order shows that showing a tab again does not append a second
        // copy of its orders.
        assertEquals(1, count(list, pk));
        clickRow(host, listId, pk);
        assertEquals(pk, TestSupport.started(host).getStringExtra("pk"));
        // ListView keeps the item count from its last setAdapter or change notice. Equality shows
        // that the adapter's data did not change without the list being told.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /**
     * Peeks without consuming, so a following follow() or getNextStartedActivity() can still take
     * the same intent.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** 我的 tab of the client's MainActivity → one of its order entries. */
    private <T extends Activity> T fromMeTab(int entry, Class<T> cls) throws Exception {
        // Every test enters through MainActivity with the same two extras. setup() takes it
        // through create, start and resume before the entry is clicked.
        Intent intent = new Intent(context, MainActivity.class).putExtra("js", "1").putExtra("ids", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(entry).performClick();
        return follow(main, cls);
    }

    /**
     * Clicks every row whose hidden id matches, passing its real position. An id absent from the
     * list clicks nothing.
     */
    private void pickAddress(MyLocationActivity where, String id) throws Exception {
        ListView list = (ListView) where.findViewById(R.id.list_my_location);
        // The list has no adapter until the addresses have loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (id.equals(text(v, R.id.location_liebiao_id))) list.performItemClick(v, i, i);
        }
    }

    /**
     * The detail shows the order number once it has loaded that order. Only then is the status
     * text read and returned.
     */
    private String waitDetail(MeOrderParticularsActivity detail, String pk) throws Exception {
        TestSupport.waitFor(() -> pk.equals(text(detail, R.id.tv_yybh)));
        return text(detail, R.id.tv_dindanzt);
    }

    @Test
    public void serviceOrdersTabsAndTheirRowButtons() throws Exception {
        // All five service orders exist before the screen opens, so its first load lists them.
        // gone is deleted on the server later, while its row is still shown. another stays unpaid
        // for the final pass over the tabs.
        String unpaid = order("2"), toServe = paid(order("2")), toEvaluate = served(paid(order("2"))), gone = paid(order("2")), another = order("2");
        // This entry opens the screen on its 待付款 tab.
        KehudingdanActivity host = fromMeTab(R.id.lin_fuwu_daifukuan, KehudingdanActivity.class);

        // 待付款: pay or cancel
        View row = waitRow(host, R.id.lin_kehu_dingdan_daifukuan, R.id.pk, unpaid);
        // A paid order must not appear among the unpaid ones.
        assertEquals(0, count((ListView) host.findViewById(R.id.lin_kehu_dingdan_daifukuan), toServe));
        assertEquals("取消订单", text(row, R.id.kehu_dd_quxiaodingdan));
        // The intent is checked with next() and then consumed by follow(). The pay screen shows
        // "¥" followed by the server's amountofMoney for that order.
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        assertEquals(unpaid, next(host, PayServierActivity.class).getStringExtra("pk"));
        PayServierActivity pay = follow(host, PayServierActivity.class);
        assertEquals("¥" + row("orders", "pk", unpaid).get("amountofMoney"), text(pay, R.id.fw_money));
        // The row leaves the list at once, so the count is checked without waiting. The server's
        // status change and the toast arrive later, so those are polled.
        row.findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        assertEquals(0, count((ListView) host.findViewById(R.id.lin_kehu_dingdan_daifukuan), unpaid));
        TestSupport.waitFor(() -> "已取消".equals(row("orders", "pk", unpaid).get("zfstatus")));
        TestSupport.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();

        // 待服务: delete or change the address
        host.findViewById(R.id.tv_whena).performClick();
        // The same two button ids carry different labels per tab. Here they read 删除订单 and 修改地址,
        // whereas the 待付款 row's first button reads 取消订单.
        row = waitRow(host, R.id.lin_kehu_dingdan_daifuwu, R.id.pk, toServe);
        assertEquals(addr1, text(row, R.id.orderAddressId));
        assertEquals("删除订单", text(row, R.id.kehu_dd_quxiaodingdan));
        assertEquals("修改地址", text(row, R.id.kehu_dd_lijizhifu));

        // 待评价: evaluate
        host.findViewById(R.id.tv_remaina).performClick();
        row = waitRow(host, R.id.lin_kehu_dingdan_daipingjia, R.id.pk, toEvaluate);
        assertEquals(addr1, text(row, R.id.orderAddressId));
        // The evaluate button hands the order's picture to the evaluation screen as "pic".
        // Consuming the intent afterwards keeps later next() calls from seeing it.
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        assertEquals(row("orders", "pk", toEvaluate).get("orderProductPic"), next(host, ServerEvaluateActivity.class).getStringExtra("pic"));
        shadowOf(host).getNextStartedActivity();

        // 全部: an order deleted meanwhile elsewhere is refused, and the refusal shows
        host.findViewById(R.id.tv_all_ordera).performClick();
        assertEquals(addr1, text(waitRow(host, R.id.lin_kehu_dingdan_all, R.id.pk, toServe), R.id.orderAddressId));
        row = waitRow(host, R.id.lin_kehu_dingdan_all, R.id.pk, gone);
        // The delete happens behind the screen's back, so the row's button then acts on an order
        // the server no longer has. The server's 订单不存在 message must reach a toast.
        post("/app/order/delete", "orderId=" + gone, null);
        row.findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        // 全部: change the address through the address list
        waitRow(host, R.id.lin_kehu_dingdan_all, R.id.pk, toServe).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        // The location screen returns to the order list. The server row is checked only after the
        // 修改成功 toast.
        MyLocationActivity where = follow(host, MyLocationActivity.class);
        pickAddress(where, addr2);
        follow(where, KehudingdanActivity.class);
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        assertEquals(addr2, row("orders", "pk", toServe).get("orderAddressId"));

        // the order cancelled above is listed as 已取消 until deleted
        row = waitRow(host, R.id.lin_kehu_dingdan_all, R.id.pk, unpaid);
        assertEquals("已取消", text(row, R.id.kehu_dd_zt));
        assertEquals("删除订单", text(row, R.id.kehu_dd_lijizhifu));
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        TestSupport.waitFor(() -> ((Set<?>) row("orders", "pk", unpaid).get("_hide")).contains(me));

        // a tab shown before lists its orders again, once each
        host.findViewById(R.id.tv_whena).performClick();
        waitRow(host, R.id.lin_kehu_dingdan_daifuwu, R.id.pk, toServe);
        assertEquals(1, count((ListView) host.findViewById(R.id.lin_kehu_dingdan_daifuwu), toServe));

        // 待服务: change the address back through its own row
        waitRow(host, R.id.lin_kehu_dingdan_daifuwu, R.id.pk, toServe).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        where = follow(host, MyLocationActivity.class);
        // Moves the order back to addr1, so the later tapRow over 待服务 finds the row as first
        // listed.
        pickAddress(where, addr1);
        follow(where, KehudingdanActivity.class);
        // The toast text is the same as after the first change, so it alone could be stale. The
        // wait also requires the server to hold addr1 again.
        TestSupport.waitFor(() -> addr1.equals(row("orders", "pk", toServe).get("orderAddressId")) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();

        // each tab's row opens the detail; a tab shown again lists its orders once
        host.findViewById(R.id.tv_obligationa).performClick();
        waitRow(host, R.id.lin_kehu_dingdan_daifukuan, R.id.pk, another);
        tapRow(host, R.id.tv_all_ordera, R.id.lin_kehu_dingdan_all, toServe);
        tapRow(host, R.id.tv_whena, R.id.lin_kehu_dingdan_daifuwu, toServe);
        tapRow(host, R.id.tv_remaina, R.id.lin_kehu_dingdan_daipingjia, toEvaluate);
        tapRow(host, R.id.tv_obligationa, R.id.lin_kehu_dingdan_daifukuan, another);
    }

    /** Orders in a state whose row hides its first button, then unpaid and paid, as the lists' adapters get them. */
    private static List<kehu_dingdan> hiddenUnpaidPaid(String hidden) {
        List<kehu_dingdan> orders = new ArrayList<>();
        for (String zfstatus : new String[]{hidden, "待支付", "已支付"}) {
            kehu_dingdan o = new kehu_dingdan();
            o.setZfstatus(zfstatus);
            o.setOrderProductPic("");
            orders.add(o);
        }
        return orders;
    }

    /** The row made for the first order (first button hidden), reused for the unpaid and then the paid one, shows its first button again. */
    private static void reusedRowShowsFirstButton(BaseAdapter adapter) {
        // A fresh row for the hiding status has the button GONE. Passing that row as the reused
        // view for positions 1 and 2 checks that the adapter sets the button VISIBLE again rather
        // than keeping the earlier state.
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
        // Binding position 0 again hides the button once more, so the paid order is bound onto a
        // row with a hidden button.
        adapter.getView(0, row, null);
        assertEquals(View.VISIBLE, adapter.getView(2, row, null).findViewById(R.id.kehu_dd_quxiaodingdan).getVisibility());
    }

    @Test
    public void anOrderRowReusedForAnUnpaidOrPaidOrderShowsItsFirstButton() {
        // MyAdapter is an inner class, so each needs an instance of its fragment. The four A
        // adapters get 已完成 as the hiding status; the four B adapters get 待评价.
        reusedRowShowsFirstButton(new AAFragment().new MyAdapter(context, hiddenUnpaidPaid("已完成")));
        reusedRowShowsFirstButton(new ABFragment().new MyAdapter(context, hiddenUnpaidPaid("已完成")));
        reusedRowShowsFirstButton(new ACFragment().new MyAdapter(context, hiddenUnpaidPaid("已完成")));
        reusedRowShowsFirstButton(new ADFragment().new MyAdapter(context, hiddenUnpaidPaid("已完成")));
        reusedRowShowsFirstButton(new BAFragemt().new MyAdapter(context, hiddenUnpaidPaid("待评价")));
        reusedRowShowsFirstButton(new BBFragment().new MyAdapter(context, hiddenUnpaidPaid("待评价")));
        reusedRowShowsFirstButton(new BCFragment().new MyAdapter(context, hiddenUnpaidPaid("待评价")));
        reusedRowShowsFirstButton(new BDFragment().new MyAdapter(context, hiddenUnpaidPaid("待评价")));
    }

    /** Taps the order's row, whose detail opens, and scrolls the list by a finger (a row's height and more) before it is covered. */
    private static void tapAndScroll(Activity host, int listId, String pk) throws Exception {
        // The detail's start is consumed first. The scroll then comes as one gesture that ends
        // with nothing asserted, so the test checks that the list takes a drag after a row tap
        // without throwing.
        View row = waitRow(host, listId, R.id.pk, pk);
        ListView list = (ListView) host.findViewById(listId);
        list.performItemClick(row, 0, 0);
        assertEquals(pk, shadowOf(host).getNextStartedActivity().getStringExtra("pk"));
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, making one gesture: down at y 290, move to y 5,
        // up at y 5, a 285-pixel drag upward.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 290, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 5, 0));
    }

    /**
     * Resetting the toasts after a match stops a later call waiting for the same text, such as
     * 删除成功 twice in one test, from passing on the old toast.
     */
    private static void toast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        ShadowToast.reset();
    }

    @Test
    public void productOrderTabsPayCancelDeleteAndOpenTheirRows() throws Exception {
        // The two extra orders' pks are unused; they only add rows to the lists.
        String unpaid = order("1"), other = order("1"), paid1 = paid(order("1")), paid2 = paid(order("1"));
        order("1");
        order("1");
        // The product order screen is opened directly with these extras. The controller is kept so
        // the screen can later be paused and resumed.
        Intent intent = new Intent(context, CommodityOrderActivity.class).putExtra("activity", "Mefragment").putExtra("values", 2).putExtra("type", "1");
        ActivityController<CommodityOrderActivity> controller = Robolectric.buildActivity(CommodityOrderActivity.class, intent).setup();
        CommodityOrderActivity host = controller.get();

        // 待付款: 立即支付 hands on the order's address; 取消订单 says so
        View row = waitRow(host, R.id.lin_shangping_dingdan_daifukuan, R.id.pk, unpaid);
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        // For a product order, the pay button passes the order's address id on to the screen it
        // starts.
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
        // A pause and resume stands for coming back from another screen. The wait for a new
        // adapter shows the list was rebuilt, so the count of 1 checks the rebuilt list for
        // duplicates.
        controller.pause().resume();
        TestSupport.waitFor(() -> all.getAdapter() != shown);
        assertEquals(1, count(all, paid2));
        waitRow(host, R.id.lin_fuwu_dingdan_all, R.id.pk, paid2).findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        toast("删除成功");
    }

    /** 修改地址 from each tab's row: the location screen hands the picked address back to the tab that asked. */
    @Test
    public void everyProductTabChangesTheAddressItAskedFor() throws Exception {
        // Each pair is the "activity" and "id" extras handed to the location screen; BAFragment is
        // asked twice, with ids 1 and 4. The assertion message joins them, e.g. "BBFragment2", to
        // name the failing round.
        String[][] asks = {{"BAFragment", "1"}, {"BBFragment", "2"}, {"BCFragment", "3"}, {"BAFragment", "4"}};
        for (String[] ask : asks) {
            // A fresh paid order each round keeps one round's address change from hiding
            // another's.
            String pk = paid(order("1"));
            MyLocationActivity where = Robolectric.buildActivity(MyLocationActivity.class, new Intent(context, MyLocationActivity.class)
                    .putExtra("activity", ask[0]).putExtra("type", "1").putExtra("pk", pk).putExtra("id", ask[1])).setup().get();
            pickAddress(where, addr2);
            follow(where, CommodityOrderActivity.class);
            toast("修改成功");
            assertEquals(ask[0] + ask[1], addr2, row("orders", "pk", pk).get("orderAddressId"));
        }
    }

    @Test
    public void productOrdersTabsAndTheirRowButtons() throws Exception {
        // The evaluated order comes from the seed, since no call here makes a product order wait
        // for evaluation.
        String unpaid = order("1"), toReceive = paid(order("1")), toEvaluate = seededProductToEvaluate();
        CommodityOrderActivity host = fromMeTab(R.id.lin_shangpin_daifukuan, CommodityOrderActivity.class);

        // 待付款: pay or cancel
        View row = waitRow(host, R.id.lin_shangping_dingdan_daifukuan, R.id.pk, unpaid);
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        // Product payment opens PaymentMethodActivity and passes the order as "dd_id", where
        // service payment passes "pk".
        assertEquals(unpaid, next(host, PaymentMethodActivity.class).getStringExtra("dd_id"));
        PaymentMethodActivity pay = follow(host, PaymentMethodActivity.class);
        assertEquals("¥" + row("orders", "pk", unpaid).get("amountofMoney"), text(pay, R.id.sp_zfmoney));
        row.findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        assertEquals(0, count((ListView) host.findViewById(R.id.lin_shangping_dingdan_daifukuan), unpaid));
        TestSupport.waitFor(() -> "已取消".equals(row("orders", "pk", unpaid).get("zfstatus")));

        // 待评价: evaluate
        host.findViewById(R.id.tv_remainb).performClick();
        waitRow(host, R.id.lin_shangping_dingdan_daipingjia, R.id.pk, toEvaluate).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        assertEquals(row("orders", "pk", toEvaluate).get("orderProductPic"), next(host, CommodityActivity.class).getStringExtra("pic"));
        shadowOf(host).getNextStartedActivity();

        // 全部: change the address
        host.findViewById(R.id.tv_all_orderb).performClick();
        waitRow(host, R.id.lin_fuwu_dingdan_all, R.id.pk, toReceive).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        MyLocationActivity where = follow(host, MyLocationActivity.class);
        pickAddress(where, addr2);
        follow(where, CommodityOrderActivity.class);
        TestSupport.waitFor(() -> addr2.equals(row("orders", "pk", toReceive).get("orderAddressId")));

        // 待收货: delete
        host.findViewById(R.id.tv_whenb).performClick();
        row = waitRow(host, R.id.lin_shangping_dingdan_yifukuan, R.id.pk, toReceive);
        row.findViewById(R.id.kehu_dd_quxiaodingdan).performClick();
        // The row leaves the list at once. On the server, the delete only adds this client to the
        // order's _hide set.
        assertEquals(0, count((ListView) host.findViewById(R.id.lin_shangping_dingdan_yifukuan), toReceive));
        TestSupport.waitFor(() -> ((Set<?>) row("orders", "pk", toReceive).get("_hide")).contains(me));
        assertEquals("each page is asked for once", 0, server.asked("GET /app/order/list"));
    }

    @Test
    public void everyOrderRowOpensTheDetailWhichDeletesAndChangesTheAddress() throws Exception {
        String unpaid = order("1"), toReceive = paid(order("1")), toEvaluate = seededProductToEvaluate();
        CommodityOrderActivity host = fromMeTab(R.id.lin_shangpin_daifukuan, CommodityOrderActivity.class);

        clickRow(host, R.id.lin_shangping_dingdan_daifukuan, unpaid);
        MeOrderParticularsActivity detail = follow(host, MeOrderParticularsActivity.class);
        // 等待买家付款 is the detail's status text for an unpaid product order.
        assertEquals("等待买家付款", waitDetail(detail, unpaid));
        Map<String, Object> o = row("orders", "pk", unpaid);
        assertEquals(o.get("oderProductName"), text(detail, R.id.fwd_mc));
        // The leading "" makes + join the four Objects as text, giving province, city, county and
        // street address in that order.
        assertEquals("" + o.get("receiverProvince") + o.get("receiverCity") + o.get("receiverCounty") + o.get("receiverAddress"), text(detail, R.id.yhxx_dizhi));
        // The detail puts a space after ¥ for the amount; the pay screens put none.
        assertEquals("¥ " + o.get("amountofMoney"), text(detail, R.id.tv_sfks));
        assertEquals(o.get("orderTime"), text(detail, R.id.tv_yysj));
        assertEquals("取消订单", text(detail, R.id.tv1));

        // the detail pays its unpaid order, or cancels it
        detail.findViewById(R.id.tv2).performClick();
        PaymentMethodActivity pay = follow(detail, PaymentMethodActivity.class);
        assertEquals("¥" + o.get("amountofMoney"), text(pay, R.id.sp_zfmoney));
        clickPaid(pay.findViewById(R.id.sp_lijizhifu), () -> shadowOf(pay).peekNextStartedActivity() != null);
        // The product payment completes, unlike the service payment refused in the last test.
        assertEquals("已支付", row("orders", "pk", unpaid).get("zfstatus"));
        String another = order("2");
        // The service detail is built directly. Its tv2 pays through PayServierActivity, and its
        // tv1 cancels and closes the screen at once, while the server's change is polled for
        // afterwards.
        detail = Robolectric.buildActivity(MeOrderParticularsActivity.class, new Intent(context, MeOrderParticularsActivity.class)
                .putExtra("activity", "AAFragment").putExtra("type", "2").putExtra("pk", another)).setup().get();
        waitDetail(detail, another);
        detail.findViewById(R.id.tv2).performClick();
        assertEquals(another, next(detail, PayServierActivity.class).getStringExtra("pk"));
        detail.findViewById(R.id.tv1).performClick();
        assertTrue(detail.isFinishing());
        TestSupport.waitFor(() -> "已取消".equals(row("orders", "pk", another).get("zfstatus")));

        host.findViewById(R.id.tv_remainb).performClick();
        clickRow(host, R.id.lin_shangping_dingdan_daipingjia, toEvaluate);
        detail = follow(host, MeOrderParticularsActivity.class);
        // For a product order waiting for evaluation, the detail shows 服务成功(待评价), and its tv2
        // opens the product evaluation screen.
        assertEquals("服务成功(待评价)", waitDetail(detail, toEvaluate));
        detail.findViewById(R.id.tv2).performClick();
        assertEquals(row("orders", "pk", toEvaluate).get("orderProductPic"), next(detail, CommodityActivity.class).getStringExtra("pic"));

        // 待收货 row → detail: change the address, then delete
        host.findViewById(R.id.tv_whenb).performClick();
        clickRow(host, R.id.lin_shangping_dingdan_yifukuan, toReceive);
        detail = follow(host, MeOrderParticularsActivity.class);
        waitDetail(detail, toReceive);
        detail.findViewById(R.id.tv2).performClick();
        MyLocationActivity where = follow(detail, MyLocationActivity.class);
        pickAddress(where, addr2);
        // After the pick, a new detail screen opens for the same order. The earlier detail stays
        // open, which the last step below relies on.
        MeOrderParticularsActivity changed = follow(where, MeOrderParticularsActivity.class);
        TestSupport.waitFor(() -> addr2.equals(row("orders", "pk", toReceive).get("orderAddressId")));
        waitDetail(changed, toReceive);
        changed.findViewById(R.id.tv1).performClick();
        assertTrue(changed.isFinishing());
        TestSupport.waitFor(() -> ((Set<?>) row("orders", "pk", toReceive).get("_hide")).contains(me));
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();

        // the detail still open on the deleted order: deleting it again is refused, and the refusal shows
        detail.findViewById(R.id.tv1).performClick();
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPaidServiceOrderOpensItsDetailFromThePayResult() throws Exception {
        String pk = order("2");
        KehudingdanActivity host = fromMeTab(R.id.lin_fuwu_daifukuan, KehudingdanActivity.class);
        waitRow(host, R.id.lin_kehu_dingdan_daifukuan, R.id.pk, pk).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        PayServierActivity pay = follow(host, PayServierActivity.class);
        clickPaid(pay.findViewById(R.id.fw_lijizhifu), () -> shadowOf(pay).peekNextStartedActivity() != null);
        // The pay result screen's button opens the paid order's detail, which now offers 修改地址 and
        // shows the server's zfTime as the payment time.
        PayResultActivity result = follow(pay, PayResultActivity.class);
        result.findViewById(R.id.chakandingdan).performClick();
        MeOrderParticularsActivity detail = follow(result, MeOrderParticularsActivity.class);
        assertEquals("买家已付款(待接单)", waitDetail(detail, pk));
        assertEquals("修改地址", text(detail, R.id.tv2));
        assertEquals(row("orders", "pk", pk).get("zfTime"), text(detail, R.id.tv_fksj));
        detail.findViewById(R.id.order_back).performClick();
        // The detail's back button starts MainActivity.
        next(detail, MainActivity.class);
    }

    // ---------------- evaluation screens ----------------

    private ArrayList<String> photos(String... names) throws Exception {
        // Files go in the public Pictures directory; mkdirs does nothing if it exists. A name
        // starting "empty" gets zero bytes. Any other gets the bytes of "photo " + name, so each
        // file differs and an upload can be compared byte for byte.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (String n : names) {
            File f = new File(dir, n);
            Files.write(f.toPath(), n.startsWith("empty") ? new byte[0] : ("photo " + n).getBytes());
            paths.add(f.getPath());
        }
        return paths;
    }

    /** Taps a grid tile and answers the picker or preview it opens, as the stand-in answers. */
    private static void tapAndAnswer(Activity a, GridView grid, int position, int requestCode, String key, ArrayList<String> answer) {
        // The tile is built afresh and clicked. The request code it starts with is checked, and a
        // RESULT_OK carrying the answer list under key is fed back. The codes used are 10 for
        // choosing on the first grid, 20 for its preview and 30 for choosing on the second grid.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(key, answer));
    }

    /**
     * One ACTION_DOWN at x, 5 px down. The tests pass x in dp times density, e.g. 4*30+20 = 140 dp
     * gives 非常好, 30+12 = 42 dp gives 差 and 2*30+12 = 72 dp gives 一般.
     */
    private static void touchStar(Activity a, int starBarId, float x) {
        a.findViewById(starBarId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    /**
     * Adapter items are path strings. The last item is the add tile, "paizhao" on the first grid
     * and "paizhaos" on the second.
     */
    private static ArrayList<String> shown(GridView grid) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) items.add((String) grid.getAdapter().getItem(i));
        return items;
    }

    /**
     * The resource id the ImageView's current drawable was created from, as Robolectric records
     * it.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void evaluateAServiceWithStarsPhotosAndAnonymity() throws Exception {
        String pk = served(paid(order("2")));
        KehudingdanActivity host = fromMeTab(R.id.lin_fuwu_daipingjia, KehudingdanActivity.class);
        waitRow(host, R.id.lin_kehu_dingdan_daipingjia, R.id.pk, pk).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        ServerEvaluateActivity eva = follow(host, ServerEvaluateActivity.class);

        float density = eva.getResources().getDisplayMetrics().density;
        touchStar(eva, R.id.starBar1, 4 * 30 * density + 20 * density);
        touchStar(eva, R.id.starBar2, 30 * density + 12 * density);
        assertEquals("非常好", text(eva, R.id.tv_pingfen));
        assertEquals("差", text(eva, R.id.tv_pingfena));

        // first group: pick two, each uploaded; preview and remove one
        ArrayList<String> two = photos("s1.jpg", "s2.jpg");
        GridView grid = (GridView) eva.findViewById(R.id.gridView);
        tapAndAnswer(eva, grid, 0, 10, "select_result", new ArrayList<>(two));
        // Both chosen paths are listed first, then the add tile.
        assertEquals(Arrays.asList(two.get(0), two.get(1), "paizhao"), shown(grid));
        // pic1 is set once an upload has finished, to a URL under the server's /files/ path.
        TestSupport.waitFor(() -> eva.pic1 != null);
        assertTrue(eva.pic1.startsWith(AppServer.BASE + "/files/"));
        // The preview answers with the list minus the first photo, and the grid then shows just
        // that list.
        tapAndAnswer(eva, grid, 0, 20, "preview_result", new ArrayList<>(Arrays.asList(two.get(1), "paizhao")));
        assertEquals(Arrays.asList(two.get(1), "paizhao"), shown(grid));

        // second group: its own tile, up to three
        ArrayList<String> three = photos("t1.jpg", "t2.jpg", "t3.jpg");
        GridView gridA = (GridView) eva.findViewById(R.id.gridViewa);
        // Cleared so the following wait sees this group's upload, not the first group's leftover
        // value.
        eva.pic1 = null;
        tapAndAnswer(eva, gridA, 0, 30, "select_result", new ArrayList<>(three));
        // Three photos plus the "paizhaos" tile make four items.
        assertEquals(4, shown(gridA).size());
        assertEquals("paizhaos", shown(gridA).get(3));
        TestSupport.waitFor(() -> eva.pic1 != null);

        // anonymity toggles
        eva.findViewById(R.id.imagea).performClick();
        eva.findViewById(R.id.imageb).performClick();
        eva.findViewById(R.id.imageb).performClick();
        assertEquals(R.mipmap.meuser_order_15, icon(eva, R.id.imagea));
        assertEquals(R.mipmap.meuser_order_16, icon(eva, R.id.imageb));
    }

    @Test
    public void evaluateAProductWithStarsPhotosAndAnonymity() throws Exception {
        String pk = seededProductToEvaluate();
        CommodityOrderActivity host = fromMeTab(R.id.lin_shangpin_daipingjia, CommodityOrderActivity.class);
        waitRow(host, R.id.lin_shangping_dingdan_daipingjia, R.id.pk, pk).findViewById(R.id.kehu_dd_lijizhifu).performClick();
        CommodityActivity eva = follow(host, CommodityActivity.class);

        float density = eva.getResources().getDisplayMetrics().density;
        touchStar(eva, R.id.starBar1, 2 * 30 * density + 12 * density);
        assertEquals("一般", text(eva, R.id.tv_pingfen));

        ArrayList<String> one = photos("p1.jpg");
        GridView grid = (GridView) eva.findViewById(R.id.gridView);
        tapAndAnswer(eva, grid, 0, 10, "select_result", new ArrayList<>(one));
        assertEquals(Arrays.asList(one.get(0), "paizhao"), shown(grid));
        TestSupport.waitFor(() -> eva.pic1 != null);
        // The bytes at the uploaded URL equal the chosen file's bytes, so the upload carried the
        // file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(one.get(0)).toPath()), download(eva.pic1));
        // An empty preview answer leaves only the add tile.
        tapAndAnswer(eva, grid, 0, 20, "preview_result", new ArrayList<String>());
        assertEquals(Arrays.asList("paizhao"), shown(grid));

        eva.findViewById(R.id.imagea).performClick();
        assertEquals(R.mipmap.meuser_order_15, icon(eva, R.id.imagea));
    }

    @Test
    public void refusedPaymentEmptyListsUnknownOrdersAndEmptyPhotos() throws Exception {
        // the payment stand-in answers unpaid: the order stays unpaid
        String pk = order("2");
        // The pay screen is opened directly with the order, an amount and "splx". A refused
        // payment shows a toast and leaves the server's status at 待支付.
        Intent payIntent = new Intent(context, PayServierActivity.class).putExtra("pk", pk).putExtra("z_money", "120.00").putExtra("splx", "2");
        PayServierActivity pay = Robolectric.buildActivity(PayServierActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.fw_lijizhifu).performClick();
        TestSupport.waitFor(() -> "支付未完成，订单待支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待支付", row("orders", "pk", pk).get("zfstatus"));

        // an order that is not the client's
        Intent foreign = new Intent(context, MeOrderParticularsActivity.class).putExtra("activity", "Fragmrnt").putExtra("pk", "999999").putExtra("type", "2");
        Robolectric.buildActivity(MeOrderParticularsActivity.class, foreign).setup();
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        // an empty photo is refused by the upload
        ServerEvaluateActivity eva = Robolectric.buildActivity(ServerEvaluateActivity.class, new Intent(context, ServerEvaluateActivity.class)).setup().get();
        // A zero-byte photo is refused with 请选择图片, and pic1 stays null.
        tapAndAnswer(eva, (GridView) eva.findViewById(R.id.gridView), 0, 10, "select_result", photos("empty.jpg"));
        TestSupport.waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(eva.pic1);

        // a new account has no orders: every tab shows the empty state
        post("/user/getcode", "userPhone=13912340011&actionType=2", null);
        // A fresh account logs in with the code the server last issued for that phone.
        login("13912340011", "&code=" + server.lastCode("13912340011"), "1");
        KehudingdanActivity host = fromMeTab(R.id.lin_fuwu_quanbu, KehudingdanActivity.class);
        TestSupport.waitFor(() -> host.findViewById(R.id.all_no).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.tv_obligationa).performClick();
        // findViewById returns null until the tab's views are in the hierarchy, so the null check
        // comes before the visibility check.
        TestSupport.waitFor(() -> host.findViewById(R.id.daifukuan_no) != null && host.findViewById(R.id.daifukuan_no).getVisibility() == View.VISIBLE);
    }
}
