/*
 * Robolectric tests that drive the nurse-facing screens against the AppServer from
 * TestSupport.server(), then check both the views and the server's tables. Each test starts logged
 * in as the nurse. Each screen is built from the intent the previous screen started, which next()
 * returns, and TestSupport.waitFor polls until the asynchronous network results reach the views.
 * paidOrder switches the login to the client to create and pay a service order, then logs the
 * nurse back in, so the current login is state shared by all helpers and tests. After each UI
 * action, row() reads the order's serviceOrderType, _nurse and _hide fields to confirm what the
 * server recorded.
 */
package lmx.dingdongtianshi.com.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.json.JSONObject;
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
import java.util.Collection;
import java.util.List;
import java.util.Map;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.Fragment.ObligationFragment;
import lmx.dingdongtianshi.com.Fragment.RemainToBeEvaluatedFragment;
import lmx.dingdongtianshi.com.Fragment.WhenFragment;
import lmx.dingdongtianshi.com.activity.KehudingdanActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.MyServierOrderActivity;
import lmx.dingdongtianshi.com.activity.NurseOrderParticularsActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;
import lmx.dingdongtianshi.com.object.order;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.next;
import static lmx.dingdongtianshi.com.TestSupport.post;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nurse's "me" page, taking and doing service orders, an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class NurseSideJobsTest {

    /**
     * Used to look up user ids, SMS codes and table rows that the UI results are compared against.
     */
    private AppServer server;
    /**
     * The Robolectric application context, used to build intents and to pass to
     * GetPostUtil.sendPosts.
     */
    private Context ctx;
    /**
     * The nurse's user id, compared with the _nurse and _hide fields of orders and the _user field
     * of messages.
     */
    private String nurse;
    /**
     * Controller of the last MainActivity that mePage built, kept so a test can pause and resume
     * it to simulate coming back to the page.
     */
    private ActivityController<MainActivity> shown;

    /**
     * Every test begins logged in as the nurse, and helpers that switch to another account restore
     * this login before returning.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        nurse = server.userId(AppServer.NURSE_PHONE);
        login(AppServer.NURSE_PHONE, "2");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** A client's new paid service order (in the pool); the nurse is logged in again afterwards. */
    private String paidOrder() throws Exception {
        // The returned cook is the client's session, passed explicitly to the create and pay calls
        // below.
        String cook = login(AppServer.CLIENT_PHONE, "1");
        // The client's address id is taken from the addresses table by its _user column, so the
        // client must already have at least one address.
        String body = "orderType=2&productId=1&addressId=" + row("addresses", "_user", server.userId(AppServer.CLIENT_PHONE)).get("id");
        // The create response carries the new order's pk under data.pk; the pay call below uses it
        // as orderId.
        String pk = new JSONObject(GetPostUtil.sendPosts(AppServer.BASE + "/app/order/create", body, ctx, cook)).getJSONObject("data").getString("pk");
        GetPostUtil.sendPosts(AppServer.BASE + "/app/order/pay", "orderId=" + pk, ctx, cook);
        // Restores the nurse login that setUp made, so callers keep acting as the nurse.
        login(AppServer.NURSE_PHONE, "2");
        return pk;
    }

    /**
     * The server-side state string that the tests step through: 待接单 in the pool, 待服务 once taken,
     * 待评价 once completed.
     */
    private String state(String pk) {
        return (String) row("orders", "pk", pk).get("serviceOrderType");
    }

    /**
     * Boolean.TRUE.equals reads a missing or null _receipt as false, so the result is never null.
     */
    private boolean receipt() {
        return Boolean.TRUE.equals(row("users", "id", nurse).get("_receipt"));
    }

    /** MainActivity as a nurse, the 我的 tab clicked: the root view of MeTwoFragemt. */
    private View mePage() {
        // The js extra set to "2" opens MainActivity as the nurse; the controller is kept in shown
        // for later pause and resume.
        shown = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class).putExtra("js", "2")).setup();
        MainActivity main = shown.get();
        main.findViewById(R.id.tv_wode).performClick();
        // Idling the main looper lets the fragment transaction from the tab click commit, so
        // findFragmentById finds the new fragment.
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_main).getView();
    }

    /** Waits for the list row whose hidden pk text is pk. */
    private static View listRow(Activity a, int listId, int pkId, String pk) throws Exception {
        // A one-element array lets the lambda store the match, because a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            ListView list = (ListView) a.findViewById(listId);
            // The list may be null or still empty while the load is running; only laid-out
            // children are searched, so the row must be on screen, and the last match wins.
            for (int i = 0; list != null && i < list.getChildCount(); i++)
                if (pk.equals(text(list.getChildAt(i), pkId))) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks a row the way a user would and returns the intent that this started.
     */
    private static Intent clickRow(Activity a, int listId, View row) {
        ListView list = (ListView) a.findViewById(listId);
        // getPositionForView turns the child view into its adapter position, which
        // performItemClick needs for the list's item click listener.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return next(a);
    }

    private static void showsDetail(Intent detail, String pk) throws Exception {
        // Builds the detail screen from the intent the row started and waits until it shows the
        // same order number.
        MeOrderParticularsActivity d = Robolectric.buildActivity(MeOrderParticularsActivity.class, detail).setup().get();
        TestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_yybh).equals(pk));
    }

    /** The list's adapter holds the order. */
    private static boolean listed(ListView list, String pk) {
        // Reads the adapter rather than the child views, so rows scrolled off screen still count;
        // each item is cast to order.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (pk.equals(((order) list.getAdapter().getItem(i)).getPk())) return true;
        return false;
    }

    private static void settle() throws Exception {
        // The sleep gives background requests time to finish, and the idle then runs whatever they
        // posted to the main thread, so a later assertion also sees late effects.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mePageShowsTheNurseAndKeepsTheOrderTakingSwitch() throws Exception {
        // The order-taking state before the page loads; the test checks the page does not change
        // it and restores it at the end.
        boolean on = receipt();
        Map<String, Object> user = row("users", "id", nurse);
        View page = mePage();
        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.yes_no);
        // Waits for every field at once, because nickname, level, upcoming order and toggle may
        // come from separate responses.
        TestSupport.waitFor(() -> text(page, R.id.me_nickname).equals(user.get("userNickname"))
                && text(page, R.id.me_yhdj).equals(user.get("no5")) && !text(page, R.id.linjin_pk).isEmpty()
                && toggle.isChecked() == on);
        // The upcoming order shown on the page must belong to this nurse and be waiting to be
        // served.
        Map<String, Object> upcoming = row("orders", "pk", text(page, R.id.linjin_pk));
        assertEquals(nurse, upcoming.get("_nurse"));
        assertEquals("待服务", upcoming.get("serviceOrderType"));
        assertEquals(upcoming.get("oderProductName"), text(page, R.id.linjin_biaoti));
        int unread = 0;
        // Unread means the message belongs to this nurse and its isRead is the string "0".
        for (Map<String, Object> m : server.table("messages")) if (nurse.equals(m.get("_user")) && "0".equals(m.get("isRead"))) unread++;
        assertEquals(String.valueOf(unread), text(page, R.id.weiduxiaoxishu));
        // settle lets a late request land, so a page load that wrote _receipt would be caught.
        settle();
        assertEquals("loading the page leaves order-taking as it was", on, receipt());

        // The toggle click has to reach the server, which the wait on receipt() confirms.
        toggle.performClick();
        TestSupport.waitFor(() -> receipt() == !on);
        // A fresh MainActivity proves the toggle is read back from the server, not just remembered
        // by the view.
        View again = mePage();
        ToggleButton toggle2 = (ToggleButton) again.findViewById(R.id.yes_no);
        TestSupport.waitFor(() -> !text(again, R.id.me_nickname).isEmpty() && toggle2.isChecked() == !on);
        settle();
        assertEquals(!on, toggle2.isChecked());
        assertEquals("the state stays after a reload", !on, receipt());
        // Puts order-taking back as it was, so tests that need the original state are not
        // affected.
        toggle2.performClick();
        TestSupport.waitFor(() -> receipt() == on);
    }

    @Test
    public void withoutALoginTheMePageEntriesOpenTheLoginScreen() throws Exception {
        // Clearing the cookie preferences ends the login before the page is built.
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().clear().commit();
        View page = mePage();
        Activity main = (Activity) page.getContext();
        // Every entry, including settings, is expected to start ShortcutLoginActivity; each
        // next(main) takes one started intent, so one click must start exactly one activity.
        for (int id : new int[]{R.id.lin_chakangengduo, R.id.lin_daifukuang, R.id.lin_daifuwu, R.id.lin_daipingjia,
                R.id.me_message, R.id.lin_shimingrenzheng, R.id.lin_set, R.id.iamge_twoset}) {
            page.findViewById(id).performClick();
            assertEquals(ShortcutLoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void takeGiveBackAndCompleteAServiceOrderThroughTheTabs() throws Exception {
        String pk = paidOrder();
        View page = mePage();
        page.findViewById(R.id.lin_daifukuang).performClick();
        Intent tabs = next((Activity) page.getContext());
        // The service-order screen is expected to receive values 2; built with it, the screen
        // shows the pool list lin_Servier_dingdan_kejiedan, which the lookup below depends on.
        assertEquals(2, tabs.getIntExtra("values", 0));
        MyServierOrderActivity a = Robolectric.buildActivity(MyServierOrderActivity.class, tabs).setup().get();

        View row = listRow(a, R.id.lin_Servier_dingdan_kejiedan, R.id.dd_pk, pk);
        assertEquals("待接单", text(row, R.id.dd_daipingjia));
        row.findViewById(R.id.dd_hulue).performClick();                       // 接单
        // The wait covers both the server's new state and the toast, so the response has been
        // handled on the main thread before the test goes on.
        TestSupport.waitFor(() -> "待服务".equals(state(pk)) && "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        assertEquals(nurse, row("orders", "pk", pk).get("_nurse"));

        // Switching to the tv_when tab shows the list of taken orders, where the row now offers
        // 取消.
        a.findViewById(R.id.tv_when).performClick();
        row = listRow(a, R.id.lin_Servier_dingdan_when, R.id.dd_pk, pk);
        assertEquals("取消", text(row, R.id.dd_jiedan));
        showsDetail(clickRow(a, R.id.lin_Servier_dingdan_when, row), pk);    // the row opens the order
        // Giving the order back returns it to 待接单, so it can be taken again from the pool tab.
        row.findViewById(R.id.dd_jiedan).performClick();                      // 取消: back to the pool
        TestSupport.waitFor(() -> "待接单".equals(state(pk)));

        // The order is taken again from the pool tab, then completed from the tv_when tab, which
        // moves it to 待评价.
        a.findViewById(R.id.tv_obligation).performClick();
        listRow(a, R.id.lin_Servier_dingdan_kejiedan, R.id.dd_pk, pk).findViewById(R.id.dd_hulue).performClick();
        TestSupport.waitFor(() -> "待服务".equals(state(pk)));
        a.findViewById(R.id.tv_when).performClick();
        listRow(a, R.id.lin_Servier_dingdan_when, R.id.dd_pk, pk).findViewById(R.id.dd_hulue).performClick(); // 完成
        TestSupport.waitFor(() -> "待评价".equals(state(pk)) && "服务已完成".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        a.findViewById(R.id.tv_remain).performClick();
        row = listRow(a, R.id.lin_Servier_dingdan_remain, R.id.dd_pk, pk);
        // Once the order is completed, its row in the remain tab hides the dd_hulue action.
        assertEquals(View.GONE, row.findViewById(R.id.dd_hulue).getVisibility());
        showsDetail(clickRow(a, R.id.lin_Servier_dingdan_remain, row), pk);

        // the client who booked it sees it in their 待评价 tab, to be evaluated
        login(AppServer.CLIENT_PHONE, "1");
        // Opens the client's order screen with values 4 and type "2"; the test expects the booked
        // order in lin_kehu_dingdan_daipingjia with 评价 as its button text.
        Intent mine = new Intent(ctx, KehudingdanActivity.class).putExtra("activity", "Mefragment").putExtra("values", 4).putExtra("type", "2");
        KehudingdanActivity k = Robolectric.buildActivity(KehudingdanActivity.class, mine).setup().get();
        assertEquals("评价", text(listRow(k, R.id.lin_kehu_dingdan_daipingjia, R.id.pk, pk), R.id.kehu_dd_lijizhifu));
    }

    @Test
    public void theAllTabShowsOnlyTheStatesItsRowsKnowEachWithItsButtons() throws Exception {
        // Makes sure at least one order is in the pool next to the seeded ones.
        paidOrder();
        Activity a = Robolectric.buildActivity(MyServierOrderActivity.class, new Intent(ctx, MyServierOrderActivity.class)
                .putExtra("values", 1).putExtra("type", "2")).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lin_Servier_dingdan_all);
        // Waits for more than two rows, so the list holds more than one state.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        View recycled = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing the previous row as convertView makes the adapter reuse it, so a visibility
            // left over from an earlier state would fail the checks below.
            View row = list.getAdapter().getView(i, recycled, list);     // rows are recycled as on a scroll
            String state = text(row, R.id.dd_daipingjia);
            boolean pool = state.equals("待接单"), serving = state.equals("待服务");
            // Only the three known states may appear; jiedan shows only while the order is being
            // served, and hulue shows for the pool and while serving.
            assertTrue(state, pool || serving || state.equals("待评价"));
            assertEquals(state, serving ? View.VISIBLE : View.GONE, row.findViewById(R.id.dd_jiedan).getVisibility());
            assertEquals(state, pool || serving ? View.VISIBLE : View.GONE, row.findViewById(R.id.dd_hulue).getVisibility());
            recycled = row;
        }
    }

    @Test
    public void acceptingAnOrderThatLeftThePoolIsRefused() throws Exception {
        String pk = paidOrder();
        Activity a = Robolectric.buildActivity(MyServierOrderActivity.class, new Intent(ctx, MyServierOrderActivity.class)
                .putExtra("values", 2).putExtra("type", "2")).setup().get();
        View row = listRow(a, R.id.lin_Servier_dingdan_kejiedan, R.id.dd_pk, pk);
        // The order leaves the pool through a direct receiptOrder call after its row was drawn, so
        // the row still offers 接单 when it is clicked.
        GetPostUtil.sendPosts(AppServer.BASE + "/app/service/receiptOrder", "orderId=" + pk, ctx, null); // taken meanwhile
        row.findViewById(R.id.dd_hulue).performClick();
        TestSupport.waitFor(() -> "订单已被接或不存在".equals(ShadowToast.getTextOfLatestToast()));
        // completing or giving back an order that is not being served is refused too
        String other = paidOrder();
        for (String call : new String[]{"completeTask", "cancelReceiptOrder"}) {
            // Both calls must fail for an order still in the pool; the body starts with an
            // ampersand.
            JSONObject r = new JSONObject(GetPostUtil.sendPosts(AppServer.BASE + "/app/service/" + call, "&orderId=" + other, ctx, null));
            assertFalse(r.getBoolean("success"));
        }
        // The refused calls left the order in the pool.
        assertEquals("待接单", state(other));
    }

    @Test
    public void theNurseOpensAnOrderChangesItsAddressAndDeletesIt() throws Exception {
        String pk = paidOrder();
        // Taking the order directly puts it into 待服务 without going through the pool tab.
        GetPostUtil.sendPosts(AppServer.BASE + "/app/service/receiptOrder", "orderId=" + pk, ctx, null);
        View page = mePage();
        // lin_chakangengduo leads to the service-order screen showing lin_Servier_dingdan_all,
        // where the row is looked up.
        page.findViewById(R.id.lin_chakangengduo).performClick();
        MyServierOrderActivity a = Robolectric.buildActivity(MyServierOrderActivity.class, next((Activity) page.getContext())).setup().get();
        View row = listRow(a, R.id.lin_Servier_dingdan_all, R.id.dd_pk, pk);
        NurseOrderParticularsActivity d = Robolectric.buildActivity(NurseOrderParticularsActivity.class,
                clickRow(a, R.id.lin_Servier_dingdan_all, row)).setup().get();
        View v = d.getWindow().getDecorView();
        Map<String, Object> o = row("orders", "pk", pk);
        TestSupport.waitFor(() -> text(v, R.id.tv_yybh).equals(pk));
        assertEquals(o.get("oderProductName"), text(v, R.id.fwd_mc));
        assertEquals(o.get("receiverName"), text(v, R.id.yhxx_name));
        // A taken order shows 已接单(待服务), and tv1 offers 删除订单.
        assertEquals("已接单(待服务)", text(v, R.id.tv_dindanzt));
        assertEquals("删除订单", text(v, R.id.tv1));

        v.findViewById(R.id.tv2).performClick();                              // 修改地址
        MyLocationActivity pick = Robolectric.buildActivity(MyLocationActivity.class, next(d)).setup().get();
        TestSupport.waitFor(() -> ((ListView) pick.findViewById(R.id.list_my_location)).getChildCount() > 0);
        ListView places = (ListView) pick.findViewById(R.id.list_my_location);
        places.performItemClick(places.getChildAt(0), 0, 0);
        // The id is read from the same first row that was clicked, so the check below can match
        // the order's new orderAddressId.
        String addressId = text(places.getChildAt(0), R.id.location_liebiao_id);
        // The address screen hands the choice back by starting the nurse's detail screen again,
        // which sends the change.
        NurseOrderParticularsActivity d2 = Robolectric.buildActivity(NurseOrderParticularsActivity.class, next(pick)).setup().get();
        TestSupport.waitFor(() -> addressId.equals(row("orders", "pk", pk).get("orderAddressId")) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        // The order's receiverAddress is copied from the picked address row, not only its id.
        assertEquals(row("addresses", "id", addressId).get("receiverAddress"), row("orders", "pk", pk).get("receiverAddress"));

        View v2 = d2.getWindow().getDecorView();
        TestSupport.waitFor(() -> text(v2, R.id.tv_yybh).equals(pk));
        v2.findViewById(R.id.tv1).performClick();                             // 删除订单
        // The detail screen finishes right on the click, before the server answers; the delete
        // itself is checked below.
        assertTrue(d2.isFinishing());
        // Deleting only adds the nurse to the order's _hide collection; the order row stays, as
        // the row() lookup shows.
        TestSupport.waitFor(() -> ((Collection<?>) row("orders", "pk", pk).get("_hide")).contains(nurse) && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
    }

    @Test
    public void anOrderInThePoolShowsAsWaitingAndDeletingHidesItFromThisNurse() throws Exception {
        // taken is kept in the pool for the second part; pk is the order deleted first.
        String taken = paidOrder(), pk = paidOrder();
        Activity a = Robolectric.buildActivity(MyServierOrderActivity.class, new Intent(ctx, MyServierOrderActivity.class)
                .putExtra("values", 2).putExtra("type", "2")).setup().get();
        View row = listRow(a, R.id.lin_Servier_dingdan_kejiedan, R.id.dd_pk, pk);
        Intent open = clickRow(a, R.id.lin_Servier_dingdan_kejiedan, row);
        NurseOrderParticularsActivity d = Robolectric.buildActivity(NurseOrderParticularsActivity.class, open).setup().get();
        View v = d.getWindow().getDecorView();
        TestSupport.waitFor(() -> text(v, R.id.tv_yybh).equals(pk));
        assertEquals("买家已付款(待接单)", text(v, R.id.tv_dindanzt));
        v.findViewById(R.id.tv1).performClick();                              // 删除订单
        TestSupport.waitFor(() -> ((Collection<?>) row("orders", "pk", pk).get("_hide")).contains(nurse));
        // Hiding the order for this nurse leaves the client's payment untouched.
        assertEquals("the client's order is still paid", "已支付", row("orders", "pk", pk).get("zfstatus"));

        // another nurse takes an order while its detail is open here: the delete is refused in words
        NurseOrderParticularsActivity d2 = Robolectric.buildActivity(NurseOrderParticularsActivity.class,
                new Intent(open).putExtra("pk", taken)).setup().get();
        View v2 = d2.getWindow().getDecorView();
        TestSupport.waitFor(() -> text(v2, R.id.tv_yybh).equals(taken));
        // A second nurse: SMS code login, then changeUserType to type 2, then receiptOrder for the
        // order open here.
        String other = "13966660012";
        post("/user/getcode", "userPhone=" + other, null);
        login(other, "&code=" + server.lastCode(other), "2");
        post("/app/user/changeUserType", "type=2", null);
        post("/app/service/receiptOrder", "orderId=" + taken, null);
        v2.findViewById(R.id.tv1).performClick();                             // 删除订单
        // The delete is refused with 订单不存在 once the order has been taken by someone else.
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete left the order as taken.
        assertEquals("待服务", state(taken));
    }

    @Test
    public void theUpcomingOrderAndTheUnreadCountShowOnceThereAreSome() throws Exception {
        // A fresh account, so both the upcoming section and the unread count start empty.
        String phone = "13966660028";                                         // a new nurse: no order, no message
        post("/user/getcode", "userPhone=" + phone, null);
        String mine = login(phone, "&code=" + server.lastCode(phone), "2");
        post("/app/user/changeUserType", "type=2", null);
        View page = mePage();
        // The upcoming section is removed from layout (GONE) while the count badge only turns
        // INVISIBLE; both are checked as the page shows them.
        TestSupport.waitFor(() -> page.findViewById(R.id.lin_linjinfuwu).getVisibility() == View.GONE
                && page.findViewById(R.id.weiduxiaoxishu).getVisibility() == View.INVISIBLE);
        String pk = paidOrder();
        // paidOrder logged the old nurse back in, so the new nurse's own cook must be passed to
        // take the order.
        post("/app/service/receiptOrder", "orderId=" + pk, mine);            // taken elsewhere: an order and a message
        // Pause and resume stand for coming back to the page; the page must reload on resume to
        // show the new order and message.
        shown.pause().resume();                                               // back on the page
        TestSupport.waitFor(() -> text(page, R.id.linjin_pk).equals(pk) && text(page, R.id.weiduxiaoxishu).equals("1"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_linjinfuwu).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.weiduxiaoxishu).getVisibility());
    }

    @Test
    public void theAllTabRefreshesOnAPullAndKeepsARowTheServerRefused() throws Exception {
        String pk = paidOrder();
        post("/app/service/receiptOrder", "orderId=" + pk, null);
        Activity a = Robolectric.buildActivity(MyServierOrderActivity.class, new Intent(ctx, MyServierOrderActivity.class)
                .putExtra("values", 1).putExtra("type", "2")).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lin_Servier_dingdan_all);
        TestSupport.waitRow(a, R.id.lin_Servier_dingdan_all, R.id.dd_pk, pk);
        // Waits out the refresh that runs when the screen opens, so the pull below starts a new
        // one.
        TestSupport.idle(2500);                                               // the refresh on entering is over
        TestSupport.quiet();
        // This order is created after the first load, so only the pull can bring it into the list.
        String fresh = paidOrder();
        // A positive distance drags downward, which is a pull to refresh.
        TestSupport.drag(a.findViewById(R.id.refreshLayout), 300);            // pull to refresh
        TestSupport.waitFor(() -> listed(list, fresh) && listed(list, pk));

        SharedPreferences prefs = ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        String cook = prefs.getString("cook", null);
        // A session value the server does not know makes the next call fail with 请先登录.
        prefs.edit().putString("cook", "SYSTEMUSERID=ended").commit();       // the session has ended
        TestSupport.waitRow(a, R.id.lin_Servier_dingdan_all, R.id.dd_pk, pk).findViewById(R.id.dd_jiedan).performClick(); // 取消
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        TestSupport.idle(500);
        // A refused 取消 must keep the row, not drop it as if the order had been given back.
        assertTrue("the refused row stays", listed(list, pk));
        // Restoring the saved cook makes the following 完成 succeed.
        prefs.edit().putString("cook", cook).commit();
        TestSupport.waitRow(a, R.id.lin_Servier_dingdan_all, R.id.dd_pk, pk).findViewById(R.id.dd_hulue).performClick(); // 完成
        TestSupport.waitFor(() -> "待评价".equals(state(pk)) && "服务已完成".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
    }

    @Test
    public void theOtherTabsRowsRecycledFromAnotherStateShowTheirButtons() throws Exception {
        // Orders built only with a state, so the adapters can be tested without the server.
        List<order> orders = new ArrayList<>();
        for (String state : new String[]{"待评价", "待服务", "待评价", "待接单", "待服务"}) {
            order o = new order();
            o.setServiceOrderType(state);
            orders.add(o);
        }
        ListView parent = new ListView(ctx);
        // Each fragment's MyAdapter is an inner class, so a fragment instance is needed to create
        // it.
        for (BaseAdapter adapter : new BaseAdapter[]{new ObligationFragment().new MyAdapter(ctx, orders),
                new WhenFragment().new MyAdapter(ctx, orders), new RemainToBeEvaluatedFragment().new MyAdapter(ctx, orders)}) {
            View row = null;
            for (int i = 0; i < orders.size(); i++) {
                // Reusing the previous row across different states checks that each getView sets
                // both buttons again.
                row = adapter.getView(i, row, parent);
                String state = orders.get(i).getServiceOrderType();
                // In all three adapters, jiedan shows only for 待服务, and hulue shows for every
                // state except 待评价.
                assertEquals(state, state.equals("待服务") ? View.VISIBLE : View.GONE, row.findViewById(R.id.dd_jiedan).getVisibility());
                assertEquals(state, state.equals("待评价") ? View.GONE : View.VISIBLE, row.findViewById(R.id.dd_hulue).getVisibility());
            }
        }
    }
}
