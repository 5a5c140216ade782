/*
 * Drives the address screens end to end under Robolectric against the in-process AppServer, logged
 * in as the seeded client before each test. Tests create data through post, read results straight
 * from the server's tables, and build each next screen from the intent the previous one started,
 * which open checks. Screens load asynchronously, so rows, toasts and server state are awaited
 * with TestSupport's polling helpers. pick is the shared route from a calling screen to the
 * address list and back. waitForOrderAddress waits until the server and the success toast both
 * show an order's new address.
 */
package lmx.dingdongtianshi.com.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.activity.CommodityOrderActivity;
import lmx.dingdongtianshi.com.activity.CommodityPurchaseActivity;
import lmx.dingdongtianshi.com.activity.KehudingdanActivity;
import lmx.dingdongtianshi.com.activity.MakeAnAppointmentActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.MyMessageActivity;
import lmx.dingdongtianshi.com.activity.NewAddLocationActivity;
import lmx.dingdongtianshi.com.activity.NurseOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.RevampLoactionActivity;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.next;
import static lmx.dingdongtianshi.com.TestSupport.post;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static lmx.dingdongtianshi.com.TestSupport.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Addresses — list, add, edit, default, and picking one for another screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Set from TestSupport.server() in setUp; gives the tests the server's user ids and its
     * address and order tables.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test starts as the client; the nurse test logs in again as the nurse afterwards.
        login(AppServer.CLIENT_PHONE, null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** A new address of the logged-in user, not default; its id. */
    private String newAddress(String name, String street) throws Exception {
        // The empty id makes this a create, and no1=N keeps the new address out of the default
        // slot. The fixed region parts are why the screens show 上海上海徐汇区 in front of the street.
        return post("/app/receiver/saveOrUpdate", "id=&receiverName=" + name + "&receiverPhone=13912345678&receiverProvince=上海"
                + "&receiverCity=上海&receiverCounty=徐汇区&receiverAddress=" + street + "&no1=N", null).getJSONObject("data").getString("id");
    }

    /** A paid order of the client (orderType 1 product, 2 service); its pk. */
    private String paidOrder(String orderType) throws Exception {
        // Uses the first client address the table yields as the order's starting address, not the
        // one a test picks later.
        String addr = (String) address(a -> true, server.userId(AppServer.CLIENT_PHONE)).get("id");
        // The product is always 1. The pk returned by create is the orderId that pay takes.
        String pk = post("/app/order/create", "orderType=" + orderType + "&productId=1&addressId=" + addr, null).getJSONObject("data").getString("pk");
        post("/app/order/pay", "orderId=" + pk, null);
        return pk;
    }

    private Map<String, Object> address(java.util.function.Predicate<Map<String, Object>> f, String userId) {
        // Scans in table order and returns the first address of that user that passes f, or null
        // when none does.
        for (Map<String, Object> a : server.table("addresses")) if (userId.equals(a.get("receiverId")) && f.test(a)) return a;
        return null;
    }

    private static <T extends Activity> T open(Class<T> c, Intent in) {
        // The intent must name exactly class c, so a screen that starts the wrong activity fails
        // here rather than later. setup() then takes the activity through creation to a resumed,
        // visible state.
        assertEquals(c.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(c, in).setup().get();
    }

    private static Intent intent(Class<?> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come in name, value pairs, with index i as the name and i+1 as its value; every
        // value is a string.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return in;
    }

    /** Follows the caller to the address list, taps the address and answers what the tap starts. */
    private Intent pick(Activity caller, String addressId) throws Exception {
        // next(caller) is the intent the caller started on its address tap, and it must lead to
        // MyLocationActivity.
        MyLocationActivity location = open(MyLocationActivity.class, next(caller));
        ListView list = (ListView) location.findViewById(R.id.list_my_location);
        View row = waitRow(location, R.id.list_my_location, R.id.location_liebiao_id, addressId);
        // The row's tag under the list id holds its adapter position, which performItemClick
        // needs.
        int position = (Integer) row.getTag(R.id.list_my_location);
        list.performItemClick(row, position, position);
        // Returns the intent the list started after the tap; callers open it as their own screen's
        // class.
        return next(location);
    }

    private void waitForOrderAddress(String pk, String addressId) throws Exception {
        // First waits until the server stores the new address id on the order, then for the 修改成功
        // toast. Callers reset ShadowToast first when an earlier change could have left that same
        // toast.
        TestSupport.waitFor(() -> addressId.equals(row("orders", "pk", pk).get("orderAddressId")));
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manageAddressesFromTheMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class, "js", "1", "ids", "5")).setup().get();
        main.findViewById(R.id.lin_dizhiguanli).performClick();
        Intent in = next(main);
        // The list's mode comes from the activity extra, and from the me tab it is Mefragment.
        assertEquals("Mefragment", in.getStringExtra("activity"));
        MyLocationActivity location = open(MyLocationActivity.class, in);
        ListView list = (ListView) location.findViewById(R.id.list_my_location);
        String me = server.userId(AppServer.CLIENT_PHONE);
        // The seed is expected to give the client one default address (no1=Y) and at least one
        // other (no1=N); address returns the first of each.
        Map<String, Object> def = address(a -> "Y".equals(a.get("no1")), me);
        View defRow = waitRow(location, R.id.list_my_location, R.id.location_liebiao_id, (String) def.get("id"));
        // The default row shows its mark as VISIBLE and other rows as INVISIBLE, not GONE, so
        // every row keeps the mark's space.
        assertEquals(View.VISIBLE, defRow.findViewById(R.id.tv_morendizhi).getVisibility());
        assertEquals(def.get("receiverName"), text(defRow, R.id.dizhi_name));
        // The full address is province, city, county and street joined with no separators.
        assertEquals("" + def.get("receiverProvince") + def.get("receiverCity") + def.get("receiverCounty") + def.get("receiverAddress"),
                text(defRow, R.id.dizhi_all_xiangqing));
        assertEquals(View.GONE, defRow.findViewById(R.id.tv_dizhi_danxan).getVisibility());
        Map<String, Object> other = address(a -> "N".equals(a.get("no1")), me);
        View otherRow = waitRow(location, R.id.list_my_location, R.id.location_liebiao_id, (String) other.get("id"));
        assertEquals(View.INVISIBLE, otherRow.findViewById(R.id.tv_morendizhi).getVisibility());
        // every address of the client and only those; a tap in this mode opens nothing
        int mine = 0;
        for (Map<String, Object> a : server.table("addresses")) if (me.equals(a.get("receiverId"))) mine++;
        // The adapter must hold exactly the client's addresses, counted from the server table.
        assertEquals(mine, list.getAdapter().getCount());
        int position = (Integer) otherRow.getTag(R.id.list_my_location);
        list.performItemClick(otherRow, position, position);
        assertNull(next(location));
    }

    @Test
    public void addANewDefaultAddress() throws Exception {
        // The controller is kept so the list can be paused and resumed later, which makes it
        // reload.
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class,
                intent(MyLocationActivity.class, "activity", "Mefragment")).setup();
        // Recorded so the last step can make this address the default again.
        String oldDefault = (String) address(a -> "Y".equals(a.get("no1")), server.userId(AppServer.CLIENT_PHONE)).get("id");
        controller.get().findViewById(R.id.tv_add_location).performClick();
        NewAddLocationActivity add = open(NewAddLocationActivity.class, next(controller.get()));
        ((TextView) add.findViewById(R.id.tv_new_add_location_name)).setText("赵新");
        ((TextView) add.findViewById(R.id.tv_phone)).setText("13612345678");
        add.findViewById(R.id.tv_xuanzedizhi).performClick();
        // The region picker opens as a popup. The first child of its content holds the buttons,
        // and the third of those is the confirm button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(2).performClick();   // 确定
        // Confirming without changing the picker takes its initial region, which the test expects
        // to be 广东深圳福田区.
        assertEquals("广东深圳福田区", text(add, R.id.tv_xuanzedizhi));
        ((TextView) add.findViewById(R.id.new_add_xiangxidizhi)).setText("福华路1号");
        // This toggle makes the new address the default, as the no1 check below confirms.
        add.findViewById(R.id.image_xuanzhong).performClick();
        add.findViewById(R.id.tv_save_location).performClick();
        // Saving runs asynchronously, so the test waits both for the form to finish and for its
        // 保存成功 toast.
        TestSupport.waitFor(add::isFinishing);
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();

        String me = server.userId(AppServer.CLIENT_PHONE);
        Map<String, Object> added = address(a -> "福华路1号".equals(a.get("receiverAddress")), me);
        // Only the city is checked against the server; the province and county are checked through
        // the list text below.
        assertEquals("深圳", added.get("receiverCity"));
        assertEquals(added, address(a -> "Y".equals(a.get("no1")), me));   // the only default
        // back in the list, which reloads on resume: the new one is there, marked default
        controller.pause().resume();
        View row = waitRow(controller.get(), R.id.list_my_location, R.id.location_liebiao_id, (String) added.get("id"));
        assertEquals("广东深圳福田区福华路1号", text(row, R.id.dizhi_all_xiangqing));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_morendizhi).getVisibility());
        post("/app/receiver/saveOrUpdate", "id=" + oldDefault + "&no1=Y", null);   // leave the seed's default for other tests
    }

    @Test
    public void editAnAddress() throws Exception {
        // Uses a fresh address, so the edit leaves the seed data that other tests read untouched.
        String id = newAddress("钱多", "漕溪北路88号");
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class,
                intent(MyLocationActivity.class, "activity", "Mefragment")).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list_my_location);
        // The row's edit button, not the row itself, opens the edit form prefilled from that
        // address.
        waitRow(controller.get(), R.id.list_my_location, R.id.location_liebiao_id, id).findViewById(R.id.dizhi_bianji).performClick();
        RevampLoactionActivity edit = open(RevampLoactionActivity.class, next(controller.get()));
        assertEquals("钱多", text(edit, R.id.tv_revamp_location_name));
        assertEquals("13912345678", text(edit, R.id.tv_revamp_phone));
        assertEquals("上海上海徐汇区", text(edit, R.id.tv_revamp_xuanzedizhi));
        assertEquals("漕溪北路88号", text(edit, R.id.revamp_xiangxidizhi));

        ((TextView) edit.findViewById(R.id.tv_revamp_location_name)).setText("钱少");
        ((TextView) edit.findViewById(R.id.revamp_xiangxidizhi)).setText("天钥桥路1号");
        edit.findViewById(R.id.tv_revamp_save_location).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Pausing and resuming makes the list fetch its addresses again after the edit.
        controller.pause().resume();
        // Waits until the row exists and shows the new name, since the reload finishes
        // asynchronously and the old row may still be shown.
        TestSupport.waitFor(() -> row(list, R.id.location_liebiao_id, id) != null && "钱少".equals(text(row(list, R.id.location_liebiao_id, id), R.id.dizhi_name)));
        // The region parts were not edited, so only the street changes in the full text.
        assertEquals("上海上海徐汇区天钥桥路1号", text(row(list, R.id.location_liebiao_id, id), R.id.dizhi_all_xiangqing));
    }

    @Test
    public void pickAnAddressForABookingBothWaysIn() throws Exception {
        String id = newAddress("孙预约", "虹桥路2号");
        // from the service page; what was typed comes back too
        MakeAnAppointmentActivity booking = open(MakeAnAppointmentActivity.class, intent(MakeAnAppointmentActivity.class,
                "id", "1", "biaoti", "静脉输液", "js", "1", "sers_money", "120.00", "activity", "ServiceActivity"));
        ((TextView) booking.findViewById(R.id.jibingxinxi)).setText("高血压");
        booking.findViewById(R.id.xuanzedizhi).performClick();
        // The list's reply carries the picked address id and ida=1 back to the booking screen.
        Intent back = pick(booking, id);
        assertEquals(id, back.getStringExtra("id"));
        assertEquals("1", back.getStringExtra("ida"));
        // The reply is opened as a fresh booking screen, which must show the picked address along
        // with the service title and the illness typed before the pick.
        MakeAnAppointmentActivity picked = open(MakeAnAppointmentActivity.class, back);
        assertEquals("上海上海徐汇区虹桥路2号", text(picked, R.id.xuanzedizhi));
        assertEquals("静脉输液", text(picked, R.id.leixing));
        assertEquals("高血压", text(picked, R.id.jibingxinxi));

        // from a nurse's page
        booking = open(MakeAnAppointmentActivity.class, intent(MakeAnAppointmentActivity.class,
                "id", "1", "biaoti", "静脉输液", "hushiid", "1", "juli", "1.2", "activity", "NurseParticularsActivity"));
        // The same flow, entered with the nurse extras hushiid and juli instead of js and
        // sers_money; only the address and service type are checked afterwards.
        booking.findViewById(R.id.xuanzedizhi).performClick();
        back = pick(booking, id);
        assertEquals(id, back.getStringExtra("id"));
        assertEquals("1", back.getStringExtra("ida"));
        picked = open(MakeAnAppointmentActivity.class, back);
        assertEquals("上海上海徐汇区虹桥路2号", text(picked, R.id.xuanzedizhi));
        assertEquals("静脉输液", text(picked, R.id.leixing));
    }

    @Test
    public void pickAnAddressForAPurchase() throws Exception {
        String id = newAddress("周购物", "衡山路3号");
        CommodityPurchaseActivity purchase = open(CommodityPurchaseActivity.class, intent(CommodityPurchaseActivity.class,
                "activity", "CommodityParticularsActivity", "pk", "1", "sp_iamge", "", "bt", "智能血压计 标准装", "mo", "199.00", "yunfei", "10.00"));
        purchase.findViewById(R.id.tv_shouhuodizhi).performClick();
        // The purchase screen reopened from the pick must still hold the product extras, as the
        // title check shows.
        CommodityPurchaseActivity picked = open(CommodityPurchaseActivity.class, pick(purchase, id));
        assertEquals("上海上海徐汇区衡山路3号", text(picked, R.id.tv_shouhuodizhi));
        assertEquals("智能血压计 标准装", text(picked, R.id.sp_biaoti));
        picked.findViewById(R.id.sp_lijigoumai).performClick();
        // The buy button starts payment with the picked address id, and with the product pk passed
        // in earlier as productId, 1 here.
        Intent pay = next(picked);
        assertEquals(id, pay.getStringExtra("addressId"));
        assertEquals("1", pay.getStringExtra("productId"));
    }

    @Test
    public void changeAnOrdersAddressFromTheOrderLists() throws Exception {
        String id = newAddress("吴改址", "肇嘉浜路4号");
        // One service order (type 2) and one product order (type 1), both paid before the lists
        // load.
        String service = paidOrder("2"), product = paidOrder("1");
        // service orders, all tab
        KehudingdanActivity services = open(KehudingdanActivity.class, intent(KehudingdanActivity.class, "activity", "Mefragment", "type", "2")
                .putExtra("values", 1));
        // Waits for this order's row in the all tab, found by the pk text in the row.
        View row = waitRow(services, R.id.lin_kehu_dingdan_all, R.id.pk, service);
        // For this paid order, the row's action button must read 修改地址.
        assertEquals("修改地址", text(row, R.id.kehu_dd_lijizhifu));
        row.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        // The pick result reopens the order list; the address change on the server is then
        // awaited.
        open(KehudingdanActivity.class, pick(services, id));
        waitForOrderAddress(service, id);
        // The order stores a copy of the address's street as well as its id.
        assertEquals("肇嘉浜路4号", row("orders", "pk", service).get("receiverAddress"));

        // product orders, all tab
        CommodityOrderActivity products = open(CommodityOrderActivity.class, intent(CommodityOrderActivity.class, "activity", "Mefragment", "type", "1")
                .putExtra("values", 1));
        View prow = waitRow(products, R.id.lin_fuwu_dingdan_all, R.id.pk, product);
        // The service change has already left 修改成功 as the latest toast, so resetting lets the next
        // wait see only the product change's toast.
        ShadowToast.reset();
        prow.findViewById(R.id.kehu_dd_lijizhifu).performClick();
        open(CommodityOrderActivity.class, pick(products, id));
        waitForOrderAddress(product, id);
    }

    @Test
    public void changeAnOrdersAddressFromItsDetailAndFromAMessage() throws Exception {
        String id = newAddress("郑详情", "宜山路5号");
        String pk = paidOrder("2");
        MeOrderParticularsActivity detail = open(MeOrderParticularsActivity.class, intent(MeOrderParticularsActivity.class,
                "activity", "Fragmrnt", "pk", pk, "type", "2"));
        // The detail loads asynchronously, and the button gets this label only once the order has
        // arrived.
        TestSupport.waitFor(() -> "修改地址".equals(text(detail, R.id.tv2)));
        detail.findViewById(R.id.tv2).performClick();
        open(MeOrderParticularsActivity.class, pick(detail, id));
        waitForOrderAddress(pk, id);
        // the order, opened again, shows the new address
        MeOrderParticularsActivity again = open(MeOrderParticularsActivity.class, intent(MeOrderParticularsActivity.class,
                "activity", "Fragmrnt", "pk", pk, "type", "2"));
        // A new detail screen for the same pk must load the new address and receiver name from the
        // server.
        TestSupport.waitFor(() -> "上海上海徐汇区宜山路5号".equals(text(again, R.id.yhxx_dizhi)));
        assertEquals("郑详情", text(again, R.id.yhxx_name));

        // the payment message of a new order
        String id2 = newAddress("郑消息", "龙华路6号");
        String pk2 = paidOrder("1");
        MyMessageActivity messages = open(MyMessageActivity.class, intent(MyMessageActivity.class, "activity", "Mefragment"));
        // The message row for the new order is found by its order pk.
        View message = waitRow(messages, R.id.lin_my_message, R.id.mess_orderId, pk2);
        // Reset for the same reason as the product case above: the earlier change already left
        // 修改成功 as the latest toast.
        ShadowToast.reset();
        message.findViewById(R.id.mess_xiugaidizhi).performClick();
        open(MyMessageActivity.class, pick(messages, id2));
        waitForOrderAddress(pk2, id2);
    }

    @Test
    public void aNurseChangesTheAddressOfAnOrderSheTook() throws Exception {
        // The order is created as the client; the nurse then logs in and takes it through
        // receiptOrder.
        String pk = paidOrder("2");
        login(AppServer.NURSE_PHONE, null);
        post("/app/service/receiptOrder", "orderId=" + pk, null);
        // Created after the nurse's login, so this address belongs to the nurse.
        String id = newAddress("王丽", "东单北大街9号");
        NurseOrderParticularsActivity detail = open(NurseOrderParticularsActivity.class, intent(NurseOrderParticularsActivity.class,
                "activity", "Fragmrnt", "pk", pk, "type", "2"));
        TestSupport.waitFor(() -> "修改地址".equals(text(detail, R.id.tv2)));
        detail.findViewById(R.id.tv2).performClick();
        NurseOrderParticularsActivity again = open(NurseOrderParticularsActivity.class, pick(detail, id));
        waitForOrderAddress(pk, id);
        // The detail screen reopened from the pick shows the order's pk once it has loaded.
        TestSupport.waitFor(() -> pk.equals(text(again, R.id.tv_yybh)));
    }

    @Test
    public void theAddressFormsRefuseWhatIsMissingOrWrong() throws Exception {
        NewAddLocationActivity add = open(NewAddLocationActivity.class, intent(NewAddLocationActivity.class));
        // The count of all addresses, compared at the end to show that no refused save reached the
        // server.
        int before = server.table("addresses").size();
        // Each step sets one field, taps save and expects the message of the first check that
        // still fails. The steps are: empty name; then a name with an empty phone; then
        // 12345678901, still refused; then 14512345678, which passes and stops at the unpicked
        // region.
        String[][] steps = {{"tv_new_add_location_name", "", "请输入姓名"}, {"tv_new_add_location_name", "冯", "手机号码不正确"},
                {"tv_phone", "12345678901", "手机号码不正确"}, {"tv_phone", "14512345678", "请选择省市区"}};
        for (String[] s : steps) {
            ((TextView) add.findViewById(add.getResources().getIdentifier(s[0], "id", add.getPackageName()))).setText(s[1]);
            add.findViewById(R.id.tv_save_location).performClick();
            // The toast is read right after the tap, so each of these refusals happens before any
            // request is sent.
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, server.table("addresses").size());

        // the edit form: the same phone rule, and the server refuses an address that is not the user's
        Map<String, Object> nurses = address(a -> true, server.userId(AppServer.NURSE_PHONE));
        // The edit form is prefilled from extras with the nurse's address id while the client is
        // logged in; 1234 is the phone it starts with.
        RevampLoactionActivity edit = open(RevampLoactionActivity.class, intent(RevampLoactionActivity.class, "id", (String) nurses.get("id"),
                "name", "冯", "phone", "1234", "dizhi", "北京", "dizhia", "北京", "dizhib", "东城区", "xxdz", "东单"));
        edit.findViewById(R.id.tv_revamp_save_location).performClick();
        // The short phone is refused with the same message as in the add form.
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.tv_revamp_phone)).setText("14712345678");
        edit.findViewById(R.id.tv_revamp_save_location).performClick();
        // With a valid phone the request is sent, and the server answers 地址不存在 because the address
        // belongs to another user.
        TestSupport.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The nurse's address must be unchanged in every field.
        assertEquals(nurses, address(a -> true, server.userId(AppServer.NURSE_PHONE)));
    }

    @Test
    public void anOrdersAddressChangesOnlyToTheUsersOwnAddress() throws Exception {
        String pk = paidOrder("2");
        String nurses = (String) address(a -> true, server.userId(AppServer.NURSE_PHONE)).get("id");
        // Posting the nurse's address for the client's order is refused, with 地址不存在 in the message
        // field.
        assertEquals("地址不存在", post("/app/order/modifyAddress", "&orderId=" + pk + "&addressId=" + nurses, null).getString("message"));
        // With the literal text null for both ids, the server answers 订单不存在 instead.
        assertEquals("订单不存在", post("/app/order/modifyAddress", "&orderId=null&addressId=null", null).getString("message"));
    }
}
