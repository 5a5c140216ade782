/*
 * Robolectric tests that drive the profile, profile editing, background picture, messages list,
 * customer-service and wallet screens against the TestSupport server. Each test opens the next
 * screen with follow() and checks both the views and the server's rows. Several data-changing
 * tests register an account of their own (newClient or an inline copy), so the seeded client and
 * nurse stay as they were for the read-only checks. Picture flows are played out by answering the
 * started pick, camera and crop intents with receiveResult. Waits use TestSupport.waitFor, because
 * screens fill in only some time after a click or start.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.Fragment.MeFragment;
import lmx.dingdongtianshi.com.Fragment.MeTwoFragemt;
import lmx.dingdongtianshi.com.Whees.WheelView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;
import lmx.dingdongtianshi.com.object.message;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.drag;
import static lmx.dingdongtianshi.com.TestSupport.follow;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.shown;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料、头像和背景，我的消息，在线客服和我的钱包 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMessagesJobsTest {

    /**
     * Server handle used to read rows (table, row), account ids (userId), sent codes (lastCode)
     * and request counts (asked).
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted; the camera test writes its picture into
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** 验证码登录注册的新客户，资料先填好：改资料的测试不动种子账号 */
    private String newClient() throws Exception {
        // "137" plus nanoTime modulo 10^8, zero-padded to eight digits. For example, a nanoTime
        // ending in 123456789 gives 23456789, so the phone is "13723456789". Unlike
        // LoginJobsTest.newPhone, nothing checks that the phone is unused.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        GetPostUtil.sendPosts(AppServer.BASE + "/user/getcode", "userPhone=" + phone + "&actionType=2", app, "");
        // Logs in with the code just sent and "1" as the last argument; the profile fields are
        // then posted with that session.
        login(phone, "&code=" + server.lastCode(phone) + "&actionType=2", "1");
        GetPostUtil.sendPosts(AppServer.BASE + "/app/user/updateUserInfo",
                "userNickname=小李&no5=爱散步&no1=0&userName=李华&no2=1950-01-01&no3=170&no4=60", app, null);
        return phone;
    }

    private Map<String, Object> user(String phone) {
        return row("users", "userPhone", phone);
    }

    /**
     * Counts this phone's rows in "messages" whose isRead is the string "0"; the badge test
     * compares the on-screen number with this count.
     */
    private int unread(String phone) {
        int n = 0;
        for (Map<String, Object> m : server.table("messages")) if (m.get("_user").equals(server.userId(phone)) && "0".equals(m.get("isRead"))) n++;
        return n;
    }

    /** 主页的"我的"tab（角色取自登录保存的 js） */
    private ActivityController<MainActivity> meTab() {
        // Returns the controller, not the activity, so tests can pause, stop, restart and resume
        // MainActivity around a child screen.
        Intent i = new Intent(app, MainActivity.class).putExtra("ids", "5");
        return Robolectric.buildActivity(MainActivity.class, i).setup();
    }

    /** 相册或相机之后是系统裁剪，裁剪页在 "data" 里交回位图 */
    private void crop(Activity a) {
        // The crop request must be the next started intent. It is answered with RESULT_OK and a
        // 150x150 bitmap under "data", as the activity's own result.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, result);
    }

    /**
     * Writes a small fixed byte array to dir/name and returns the file, which the tests hand to
     * the app as the chosen or captured picture.
     */
    private static File image(File dir, String name) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        return f;
    }

    /**
     * Depth-first and pre-order: the root comes before its children, and children come in index
     * order. Layout order thus decides which NumberPicker is get(0).
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> r = new ArrayList<>();
        if (type.isInstance(root)) r.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) r.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return r;
    }

    /**
     * Returns the first TextView in that order whose text equals s exactly. A miss throws
     * AssertionError so the test fails naming the missing text.
     */
    private static View withText(View root, String s) {
        for (View v : views(root, TextView.class)) if (((TextView) v).getText().toString().equals(s)) return v;
        throw new AssertionError("no " + s);
    }

    private List<Map<String, Object>> messagesOf(String phone) {
        List<Map<String, Object>> r = new ArrayList<>();
        // add(0, m) reverses the table order, so index 0 is the last matching row. The messages
        // test expects this to be the list's first row.
        for (Map<String, Object> m : server.table("messages")) if (m.get("_user").equals(server.userId(phone))) r.add(0, m);
        return r;
    }

    /**
     * Builds a single-pointer event at x 100 and the given y, with down time 0 and event time t;
     * the wheel test drags with DOWN, MOVE and UP at 0, 1000 and 2000.
     */
    private static MotionEvent touch(int action, long t, float y) {
        return MotionEvent.obtain(0, t, action, 100, y, 0);
    }

    @Test
    public void profileOpensFromEitherMeTabShowsTheFieldsAndBackReturnsToTheMeTab() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        MainActivity main = meTab().get();
        // The "me" fragment depends on the role: MeFragment after a "1" login, MeTwoFragemt after
        // a "2" login.
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.lin_gerenziliao).performClick();
        KehuGerenziliaoActivity profile = follow(main, KehuGerenziliaoActivity.class);
        Map<String, Object> u = user(AppServer.CLIENT_PHONE);
        TestSupport.waitFor(() -> text(profile, R.id.tv_nickname).equals(u.get("userNickname")));
        assertEquals(u.get("no5"), text(profile, R.id.tv_biaoqian));
        assertEquals(AppServer.CLIENT_PHONE, text(profile, R.id.zl_sjhm));
        // The shown sex is derived from no1: "0" shows 女 and any other value shows 男.
        assertEquals("0".equals(u.get("no1")) ? "女" : "男", text(profile, R.id.zl_ndxb));
        assertEquals(u.get("userName"), text(profile, R.id.zl_zsxm));
        assertEquals(u.get("no2"), text(profile, R.id.zl_csny));
        assertEquals(u.get("no3"), text(profile, R.id.zl_sg));
        assertEquals(u.get("no4"), text(profile, R.id.zl_tz));
        // The head picture loads after the texts, so it needs a wait of its own.
        TestSupport.waitFor(() -> ((ImageView) profile.findViewById(R.id.image_tx)).getDrawable() != null);
        // 背景：点它打开的设置背景页拿到的就是资料里的 no6
        profile.findViewById(R.id.rela_bj).performClick();
        assertEquals(u.get("no6"), shadowOf(profile).getNextStartedActivity().getStringExtra("no6"));

        // Back starts MainActivity with an intent rather than just finishing; building that intent
        // must show the me fragment again.
        profile.findViewById(R.id.gerenxinxi_back).performClick();
        Intent back = shadowOf(profile).getNextStartedActivity();
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class, back).setup().get()) instanceof MeFragment);

        // 护士的"我的"页：右上角进入同一个资料页
        login(AppServer.NURSE_PHONE, "2");
        MainActivity nurseMain = meTab().get();
        assertTrue(shown(nurseMain) instanceof MeTwoFragemt);
        nurseMain.findViewById(R.id.iamge_twoset).performClick();
        KehuGerenziliaoActivity nurseProfile = follow(nurseMain, KehuGerenziliaoActivity.class);
        TestSupport.waitFor(() -> text(nurseProfile, R.id.zl_sjhm).equals(AppServer.NURSE_PHONE));
    }

    @Test
    public void editProfileSavesTheChangedFieldsKeepsTheOthersAndShowsThemInTheProfile() throws Exception {
        String phone = newClient();
        KehuGerenziliaoActivity profile = Robolectric.buildActivity(KehuGerenziliaoActivity.class).setup().get();
        profile.findViewById(R.id.tv_xiugaiziliao).performClick();
        BianjigerenziliaoActivity edit = follow(profile, BianjigerenziliaoActivity.class);
        TestSupport.waitFor(() -> text(edit, R.id.ed_nickname).equals("小李"));
        assertEquals("60", text(edit, R.id.tv_tizhong));

        // 头像：相册选图，裁剪，上传
        edit.findViewById(R.id.lin_xiugaitouxiang).performClick();
        // The picture dialog's btn_picture starts an ACTION_PICK. Its answer carries a file Uri,
        // and crop() then answers the crop request that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(app.getCacheDir(), "gallery.jpg"))));
        crop(edit);
        // pic is set once the cropped picture is uploaded; it is later compared with the userImage
        // saved on the server.
        TestSupport.waitFor(() -> edit.pic != null);

        ((EditText) edit.findViewById(R.id.ed_nickname)).setText("小张");
        ((EditText) edit.findViewById(R.id.ed_gerenshuoming)).setText("每天散步");
        ((EditText) edit.findViewById(R.id.tv_zhenshixingming)).setText("张秀英");
        edit.findViewById(R.id.tv_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the sex list sets the text to 男.
        sex.getListView().performItemClick(null, 0, 0);
        assertEquals("男", text(edit, R.id.tv_sex));

        // 出生年月：年、月两个滚轮
        edit.findViewById(R.id.tv_chushengnianyue).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // Year picker first, month picker second. Setting 1960 and 5 and pressing the confirm text
        // gives "1960-05", with the month zero-padded.
        List<View> pickers = views(date.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) pickers.get(0)).setValue(1960);
        ((NumberPicker) pickers.get(1)).setValue(5);
        withText(date.getWindow().getDecorView(), "确定").performClick();
        assertEquals("1960-05", text(edit, R.id.tv_chushengnianyue));

        // 身高：底部对话框里的滚轮从 200 往上拨两格
        edit.findViewById(R.id.tv_shengao).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) height.findViewById(R.id.wheel_view_wv);
        // One wheel item is 40 dp. Moving the finger up two steps from y 300 turns the wheel two
        // items, from 200 to 202. At density 1.0 the step is 40 px and the move ends at y 220.
        float step = 40 * app.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1000, 300 - 2 * step));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 2000, 300 - 2 * step));
        height.findViewById(R.id.tv_ok).performClick();
        assertEquals("202cm", text(edit, R.id.tv_shengao));

        edit.findViewById(R.id.tv_quernbaocun).performClick();
        assertNull(shadowOf(edit).peekNextStartedActivity());   // 资料页等保存答复后才打开
        // The server row is polled first, then the toast, and only then the profile screen the
        // save opens.
        TestSupport.waitFor(() -> "小张".equals(user(phone).get("userNickname")));
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        KehuGerenziliaoActivity after = follow(edit, KehuGerenziliaoActivity.class);
        TestSupport.waitFor(() -> text(after, R.id.tv_nickname).equals("小张"));
        assertEquals("每天散步", text(after, R.id.tv_biaoqian));
        assertEquals("男", text(after, R.id.zl_ndxb));
        assertEquals("张秀英", text(after, R.id.zl_zsxm));
        assertEquals("1960-05", text(after, R.id.zl_csny));
        assertEquals("202cm", text(after, R.id.zl_sg));
        assertEquals("60", text(after, R.id.zl_tz));
        assertEquals(phone, text(after, R.id.zl_sjhm));
        // The uploaded head picture's value is what the save stored as userImage.
        assertEquals(edit.pic, user(phone).get("userImage"));
    }

    @Test
    public void backgroundFromTheCameraIsCroppedUploadedSavedAsNo6AndShownInTheProfile() throws Exception {
        String phone = newClient();
        ActivityController<KehuGerenziliaoActivity> profile = Robolectric.buildActivity(KehuGerenziliaoActivity.class).setup();
        // A newClient account has never set no6, so the profile has loaded once no6 reads "".
        TestSupport.waitFor(() -> "".equals(profile.get().no6));
        profile.get().findViewById(R.id.rela_bj).performClick();
        SetBackgroundActivity set = follow(profile.get(), SetBackgroundActivity.class);
        // Stopping the profile while the background screen works means restart().resume() below
        // makes it load the changed no6.
        profile.pause().stop();

        // Registers TestSupport.Media under the "media" authority so the camera flow has a
        // provider to talk to.
        Robolectric.setupContentProvider(TestSupport.Media.class, "media");
        set.findViewById(R.id.set_paizhao).performClick();
        Intent camera = shadowOf(set).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture is written to external storage before the camera result, which comes back
        // with null data, so the picture file already exists when the result is handled.
        image(Environment.getExternalStorageDirectory(), "heads.jpg");
        shadowOf(set).receiveResult(camera, Activity.RESULT_OK, null);
        crop(set);
        // Finishing the background screen and a non-empty no6 together show the upload and the
        // save both completed.
        TestSupport.waitFor(() -> set.isFinishing() && !"".equals(user(phone).get("no6")));
        String no6 = (String) user(phone).get("no6");
        assertEquals(set.pic, no6);
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        profile.restart().resume();
        TestSupport.waitFor(() -> no6.equals(profile.get().no6));
        // After the reload the background is no longer a plain ColorDrawable, so a picture was
        // applied.
        TestSupport.waitFor(() -> !(profile.get().findViewById(R.id.rela_bj).getBackground() instanceof ColorDrawable));
    }

    @Test
    public void messagesListLoadsMoreAndChangesTheAddressOfAMessagesOrder() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        MainActivity main = meTab().get();
        main.findViewById(R.id.me_message).performClick();
        MyMessageActivity messages = follow(main, MyMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lin_my_message);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        List<Map<String, Object>> mine = messagesOf(AppServer.CLIENT_PHONE);
        // The list's first row must be this client's last message row, matching messagesOf's
        // reversed order.
        assertEquals(mine.get(0).get("pk"), text(list.getChildAt(0), R.id.mess_pk));
        assertEquals(mine.get(0).get("messageTitle"), text(list.getChildAt(0), R.id.mess_biaoti));

        // 拉到底继续上拉：第二页接在后面
        View refresh = messages.findViewById(R.id.refreshLayout);
        // Each poll scrolls to the last row and drags up by 200, until the adapter holds 20 items.
        // Item index 10, the first of the second page, must equal mine.get(10).
        TestSupport.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            drag(refresh, -200);
            return list.getAdapter().getCount() == 20;
        });
        assertEquals(mine.get(10).get("pk"), ((message) list.getAdapter().getItem(10)).getPk());
        // no refresh comes by itself later: the second page stays
        TestSupport.idle(3000);
        // After 3000 ms of idling the count is still 20, so no later refresh replaced the second
        // page with the first.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("each page is asked for once", 0, server.asked("GET /app/message/list"));

        // 从消息改订单地址：地址列表里选另一个地址
        list.setSelection(0);
        // Waits until the scroll back to the top is laid out, so getChildAt(0) is the first
        // message's row.
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0);
        String orderId = text(list.getChildAt(0), R.id.mess_orderId);
        list.getChildAt(0).findViewById(R.id.mess_xiugaidizhi).performClick();
        MyLocationActivity locations = follow(messages, MyLocationActivity.class);
        ListView addrs = (ListView) locations.findViewById(R.id.list_my_location);
        TestSupport.waitFor(() -> addrs.getChildCount() > 1);
        Object current = row("orders", "pk", orderId).get("orderAddressId");
        // Uses index 1 when the first address is already the order's, and index 0 otherwise, so
        // the chosen address always differs from the current one.
        int i = text(addrs.getChildAt(0), R.id.location_liebiao_id).equals(current) ? 1 : 0;
        String chosen = text(addrs.getChildAt(i), R.id.location_liebiao_id);
        addrs.performItemClick(addrs.getChildAt(i), i, i);
        follow(locations, MyMessageActivity.class);
        TestSupport.waitFor(() -> chosen.equals(row("orders", "pk", orderId).get("orderAddressId")));
        // Choosing the address also copies its receiverAddress onto the order, not only its id.
        assertEquals(row("addresses", "id", chosen).get("receiverAddress"), row("orders", "pk", orderId).get("receiverAddress"));
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmingAMessageLowersTheUnreadCountOnTheNursesMePage() throws Exception {
        login(AppServer.NURSE_PHONE, "2");
        ActivityController<MainActivity> main = meTab();
        TextView badge = (TextView) main.get().findViewById(R.id.weiduxiaoxishu);
        int n = unread(AppServer.NURSE_PHONE);
        // The seeded nurse must have at least two unread messages, so after one is confirmed the
        // expected badge n - 1 is still a positive count.
        assertTrue(n >= 2);
        TestSupport.waitFor(() -> badge.getText().toString().equals(String.valueOf(n)));
        main.get().findViewById(R.id.me_message).performClick();
        MyMessageActivity messages = follow(main.get(), MyMessageActivity.class);
        // Stopping MainActivity lets restart().resume() after the messages screen refresh the
        // badge.
        main.pause().stop();
        ListView list = (ListView) messages.findViewById(R.id.lin_my_message);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        View unreadRow = null;
        // Scans from the bottom up and keeps overwriting, so unreadRow ends as the topmost visible
        // row whose isRead text is "0".
        for (int i = list.getChildCount() - 1; i >= 0; i--) if (text(list.getChildAt(i), R.id.mess_isRead).equals("0")) unreadRow = list.getChildAt(i);
        String pk = text(unreadRow, R.id.mess_pk);
        unreadRow.findViewById(R.id.mess_queding).performClick();
        TestSupport.waitFor(() -> "1".equals(row("messages", "pk", pk).get("isRead")));
        TestSupport.waitFor(() -> "已确认".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();

        messages.findViewById(R.id.message_back).performClick();
        assertTrue(messages.isFinishing());
        main.restart().resume();
        // Coming back to the me page, the badge drops by exactly the one confirmed message.
        TestSupport.waitFor(() -> badge.getText().toString().equals(String.valueOf(n - 1)));
    }

    @Test
    public void customerServiceRowCallsItsNumberAndTheWalletOpensAndCloses() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        MainActivity main = meTab().get();
        main.findViewById(R.id.lin_kefu).performClick();
        OnlineCustomerServiceActivity service = follow(main, OnlineCustomerServiceActivity.class);
        service.findViewById(R.id.lin_phone).performClick();
        Intent call = shadowOf(service).getNextStartedActivity();
        // The customer-service row starts an ACTION_CALL intent with a tel: Uri.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());

        // The wallet opens from the same me tab; its back button only finishes it.
        main.findViewById(R.id.lin_qianbao).performClick();
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        wallet.findViewById(R.id.my_wallet_back).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void withoutLoginTheMeTabRowsOpenTheLoginExceptCustomerServiceAndTheServerRefusesTheProfile() throws Exception {
        // No login happens here, so the me tab shows the not-logged-in nickname text.
        MainActivity main = meTab().get();
        assertEquals("登录/注册", text(main, R.id.me_nickname));
        // Each of these rows opens the login screen instead of its own page; lin_kefu below opens
        // customer service even without a login.
        for (int id : new int[]{R.id.lin_gerenziliao, R.id.me_message, R.id.lin_qianbao}) {
            main.findViewById(id).performClick();
            assertEquals(ShortcutLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.lin_kefu).performClick();
        assertEquals(OnlineCustomerServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Asked with an empty cookie argument, the server answers with a message instead of the
        // profile.
        String info = GetPostUtil.sendPosts(AppServer.BASE + "/app/user/getUserInfo", "", app, "");
        assertEquals("请先登录", new JSONObject(info).getString("message"));
    }

    @Test
    public void savingKeepsThePhoneWhenItIsAnotherAccountsAndKeepsFieldsLeftEmpty() throws Exception {
        // Snapshot of the new account's row, used below to show which fields the save left
        // untouched.
        Map<String, Object> before = user(newClient());
        BianjigerenziliaoActivity edit = Robolectric.buildActivity(BianjigerenziliaoActivity.class).setup().get();
        TestSupport.waitFor(() -> text(edit, R.id.ed_nickname).equals("小李"));
        ((EditText) edit.findViewById(R.id.ed_phone)).setText(AppServer.NURSE_PHONE);
        ((EditText) edit.findViewById(R.id.ed_nickname)).setText("");
        ((EditText) edit.findViewById(R.id.ed_gerenshuoming)).setText("不爱散步");
        // The phone typed in belongs to the seeded nurse, and the nickname is left empty; only the
        // description is meant to change.
        edit.findViewById(R.id.tv_quernbaocun).performClick();
        // no5 changing is the sign the save reached the server. After that, the phone, the
        // nickname "小李" and the userImage must still be the old values.
        TestSupport.waitFor(() -> "不爱散步".equals(row("users", "id", before.get("id")).get("no5")));
        Map<String, Object> after = row("users", "id", before.get("id"));
        assertEquals(before.get("userPhone"), after.get("userPhone"));
        assertEquals("小李", after.get("userNickname"));
        assertEquals(before.get("userImage"), after.get("userImage"));
    }

    @Test
    public void savingTheProfileOfANewClientWhoseSexIsUnsetKeepsItUnset() throws Exception {
        // Like newClient but with prefix "136" and no profile posted, so no1 starts unset and the
        // sex field shows "".
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        GetPostUtil.sendPosts(AppServer.BASE + "/user/getcode", "userPhone=" + phone + "&actionType=2", app, "");
        login(phone, "&code=" + server.lastCode(phone) + "&actionType=2", "1");
        BianjigerenziliaoActivity edit = Robolectric.buildActivity(BianjigerenziliaoActivity.class).setup().get();
        TestSupport.waitFor(() -> text(edit, R.id.ed_nickname).equals(user(phone).get("userNickname")));
        assertEquals("", text(edit, R.id.tv_sex));
        edit.findViewById(R.id.tv_quernbaocun).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving without touching sex stores no1 as "", not "0" or "1".
        assertEquals("", user(phone).get("no1"));
    }

    @Test
    public void anOrderCannotTakeAnotherUsersAddressNorAMessageBeConfirmedByAnotherUser() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        Map<String, Object> order = row("orders", "_user", server.userId(AppServer.CLIENT_PHONE));
        Object nurseAddress = row("addresses", "_user", server.userId(AppServer.NURSE_PHONE)).get("id");
        // Builds the intent MyMessageActivity gets back from MyLocationActivity, but pairs the
        // client's own order with an address id taken from the nurse's rows.
        Intent fromLocations = new Intent(app, MyMessageActivity.class).putExtra("activity", "MyLocationActivity")
                .putExtra("id", String.valueOf(nurseAddress)).putExtra("orderId", String.valueOf(order.get("pk")));
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, fromLocations).setup().get();
        TestSupport.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.noThreadLeftLooping();
        TestSupport.waitFor(() -> ((ListView) messages.findViewById(R.id.lin_my_message)).getChildCount() > 0);
        // The refusal toast comes and the list still loads, while the order keeps its old
        // orderAddressId.
        assertEquals(order.get("orderAddressId"), row("orders", "pk", order.get("pk")).get("orderAddressId"));

        Map<String, Object> nurseMessage = messagesOf(AppServer.NURSE_PHONE).get(0);
        // Still logged in as the client, this confirms a message that belongs to the nurse. The
        // server must refuse it and leave isRead as it was.
        String r = GetPostUtil.sendPosts(AppServer.BASE + "/app/message/commitMessage", "&messageId=" + nurseMessage.get("pk"), app, null);
        assertEquals("消息不存在", new JSONObject(r).getString("message"));
        assertEquals(nurseMessage.get("isRead"), row("messages", "pk", nurseMessage.get("pk")).get("isRead"));
    }
}
