/*
 * Robolectric tests that drive the login screens, role choice, settings, logout and password reset
 * through real activities against the AppServer handed out by TestSupport. Each test checks the
 * visible outcome: the started intent, the latest toast or a view's state. It also checks what was
 * stored: the "juese" and "cookie" SharedPreferences and the server's tables. The smsLogin and
 * passwordLogin helpers build a ShortcutLoginActivity, fill one tab's fields and click its login
 * button. The test then reads the screen the login led to with started(). Waits poll through
 * TestSupport.waitFor, because toasts and texts appear only some time after the click that causes
 * them.
 */
package lmx.dingdongtianshi.com.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.Random;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.SplashActivity;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.post;
import static lmx.dingdongtianshi.com.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS and password login, choosing a role, settings, logout, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Server handle used to read sent codes (lastCode), look up accounts (userId) and inspect rows
     * (table).
     */
    private AppServer server;
    private Context context;

    /**
     * Runs before every test, so each test gets the server and application context fresh from
     * TestSupport and RuntimeEnvironment.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs after every test, including failed ones, so TestSupport.quiet is called whatever the
     * test left behind.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /**
     * Opens a private SharedPreferences file by name. The tests read key js of "juese" and key
     * cook of "cookie" to see what a login stored or a logout removed.
     */
    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Appends an eight-digit number to the prefix. nextInt(90000000) gives 0..89999999, so the
     * added part is 10000000..99999999 (for example "147" + "52003117"). It loops until the server
     * knows no user with that phone, so the test starts with an account that does not exist yet.
     */
    private String newPhone(String prefix) {
        String phone;
        do {
            phone = prefix + (10000000 + new Random().nextInt(90000000));
        } while (server.userId(phone) != null);
        return phone;
    }

    /**
     * Only the latest toast counts: an earlier toast with the same text does not satisfy the wait
     * once a newer one has replaced it.
     */
    private void waitToast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles the main looper first so a pending fragment transaction, such as the switch to the
     * password tab, is committed before frame_denglufangshi is queried. Without it the old tab's
     * view would be returned.
     */
    private View loginTab(ShortcutLoginActivity login) {
        shadowOf(Looper.getMainLooper()).idle();
        return login.getSupportFragmentManager().findFragmentById(R.id.frame_denglufangshi).getView();
    }

    /** SMS tab: asks for a code and logs in with the code the server sent. */
    private ShortcutLoginActivity smsLogin(String phone) throws Exception {
        // No tab is clicked, so this works on the tab the activity opens with; the field ids used
        // below belong to the SMS tab.
        ShortcutLoginActivity login = Robolectric.buildActivity(ShortcutLoginActivity.class).setup().get();
        View tab = loginTab(login);
        ((TextView) tab.findViewById(R.id.ed_login_phone)).setText(phone);
        // Requesting the code first is what makes server.lastCode(phone) non-null for the login
        // click below.
        tab.findViewById(R.id.tv_login_yzm).performClick();
        waitToast("已发送");
        // Waits for the code button's text to match the pattern with a run of digits, after the
        // toast, before the code is typed in.
        TestSupport.waitFor(() -> ((TextView) tab.findViewById(R.id.tv_login_yzm)).getText().toString().matches("请等\\d+秒重发"));
        ((TextView) tab.findViewById(R.id.ed_login_yzm)).setText(server.lastCode(phone));
        tab.findViewById(R.id.tv_yzm_login).performClick();
        return login;
    }

    /** Password tab: logs in with the phone and the password as typed. */
    private ShortcutLoginActivity passwordLogin(String phone, String password) {
        ShortcutLoginActivity login = Robolectric.buildActivity(ShortcutLoginActivity.class).setup().get();
        // Switches to the password tab before loginTab, whose looper idle commits the switch so
        // the mimalogin fields can be found.
        login.findViewById(R.id.tv_mimadengl).performClick();
        View tab = loginTab(login);
        ((TextView) tab.findViewById(R.id.ed_mimalogin_phone)).setText(phone);
        ((TextView) tab.findViewById(R.id.ed_mimalogin_mima)).setText(password);
        tab.findViewById(R.id.tv_mima_login).performClick();
        return login;
    }

    @Test
    public void smsLoginOfTheClientLandsOnMainAsClientWithTheCookieStored() throws Exception {
        // started() returns the intent the login activity started. For the client it must be
        // MainActivity, with js "1" and activity "login".
        Intent main = started(smsLogin(AppServer.CLIENT_PHONE));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("js"));
        assertEquals("login", main.getStringExtra("activity"));
        waitToast("登录成功");
        // Checked only after the success toast, when the login's work has had time to finish.
        TestSupport.noThreadLeftLooping();
        assertEquals("1", prefs("juese").getString("js", null));
        // the stored cookie (the bare token) is a session of the client
        assertEquals(AppServer.CLIENT_PHONE, post("/app/user/getUserInfo", "", null).getJSONObject("data").getString("userPhone"));
        assertFalse(prefs("cookie").getString("cook", "").contains("="));
    }

    @Test
    public void passwordTabLogsTheNurseIn() throws Exception {
        ShortcutLoginActivity login = passwordLogin(AppServer.NURSE_PHONE, AppServer.PASSWORD);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_b).getVisibility());

        Intent main = started(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("js"));
        assertEquals("2", prefs("juese").getString("js", null));
        // The password login stores a cookie starting with "SYSTEMUSERID=", unlike the SMS login
        // above, whose cook value holds no '=' at all.
        assertTrue(prefs("cookie").getString("cook", "").startsWith("SYSTEMUSERID="));
    }

    @Test
    public void aNewPhoneChoosesTheNurseRoleAfterItsFirstLogin() throws Exception {
        // A phone no user has yet: its SMS login creates the account with userType "0", and the
        // app then starts SelectActivity instead of MainActivity.
        String phone = newPhone("147");
        Intent select = started(smsLogin(phone));
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("0", server.table("users").stream().filter(u -> phone.equals(u.get("userPhone"))).findFirst().get().get("userType"));

        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, select).setup().get();
        // Choosing lin_woshi_hushi sets js to "2" in both the started intent and "juese", and sets
        // userType "2" in the server's users row.
        activity.findViewById(R.id.lin_woshi_hushi).performClick();
        Intent main = started(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("js"));
        assertEquals("2", prefs("juese").getString("js", null));
        assertEquals("2", server.table("users").stream().filter(u -> phone.equals(u.get("userPhone"))).findFirst().get().get("userType"));
    }

    /** Opens settings from the "me" tab of MainActivity for the role. */
    private NurseSetActivity settings(String js) throws Exception {
        // MainActivity is built with the js extra directly. tv_wode opens the me tab, and the
        // looper idle lets its fragment's views exist before lin_set is looked up.
        Intent intent = new Intent(context, MainActivity.class).putExtra("js", js);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.tv_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lin_set).performClick();
        Intent set = started(main);
        // Settings receive the role as the leixing extra, equal to the js that opened them.
        assertEquals(js, set.getStringExtra("leixing"));
        return Robolectric.buildActivity(NurseSetActivity.class, set).setup().get();
    }

    /**
     * Opens the about page from settings and returns the resource id its picture was created from,
     * so tests compare it with an R.mipmap id per role.
     */
    private int aboutPicture(NurseSetActivity set) throws Exception {
        set.findViewById(R.id.lin_yh_gywm).performClick();
        GuanyuwomenActivity about = Robolectric.buildActivity(GuanyuwomenActivity.class, started(set)).setup().get();
        return shadowOf(((ImageView) about.findViewById(R.id.gywm_pic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsShowAboutUsPerRoleClearTheCacheAndLogOut() throws Exception {
        login(AppServer.CLIENT_PHONE, null);
        // With js "1" the about picture is yh_gywm; with "2" (below) it is hs_gywm.
        assertEquals(R.mipmap.yh_gywm, aboutPicture(settings("1")));

        login(AppServer.NURSE_PHONE, null);
        NurseSetActivity set = settings("2");
        assertEquals(R.mipmap.hs_gywm, aboutPicture(set));
        // Puts a 2x2 bitmap into ImageLoader's memory cache so the clear-cache click has something
        // to remove; the empty key set afterwards shows it was cleared.
        ImageLoader.getInstance().getMemoryCache().put("picture", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        set.findViewById(R.id.lin_qinglihuanchun).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

        // the password screen's back arrow closes it
        set.findViewById(R.id.lin_set_passwork).performClick();
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, started(set)).setup().get();
        password.findViewById(R.id.set_password_back).performClick();
        assertTrue(password.isFinishing());

        // Logout asks for confirmation first. Only the positive button, followed by a looper idle
        // to run the posted work, leads to the started login screen.
        set.findViewById(R.id.hushituichudenglu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent out = started(set);
        assertEquals(ShortcutLoginActivity.class.getName(), out.getComponent().getClassName());
        // the login screen replaces the task: back from it leads to no logged-in screen
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());
        // Both keys are removed, not blanked: getString falls back to the null default.
        assertNull(prefs("cookie").getString("cook", null));
        assertNull(prefs("juese").getString("js", null));

        // a later start of the app (location allowed): MainActivity as a client, whose "me" tab asks to log in
        prefs("lmx.dingdongtianshi.com").edit().putBoolean("fristload", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen goes on to MainActivity. Since logout cleared "juese" and "cookie",
        // the me tab shows the not-logged-in nickname text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(splash)).setup().get();
        main.findViewById(R.id.tv_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.me_nickname)).getText().toString());
    }

    @Test
    public void resetThePasswordBySmsCode() throws Exception {
        // an account of its own with an old password, set elsewhere: the password tab sends it form-encoded
        String phone = newPhone("145"), old = "Old 1&2+3=", oldForm = URLEncoder.encode(old, "UTF-8");
        // getcode and login with actionType=2 create the account. getcode and checkcode with
        // actionType=3 precede reset, which sets the encoded old password.
        post("/user/getcode", "userPhone=" + phone + "&actionType=2", null);
        post("/user/login", "userPhone=" + phone + "&code=" + server.lastCode(phone) + "&actionType=2", null);
        post("/user/getcode", "userPhone=" + phone + "&actionType=3", null);
        post("/user/checkcode", "userPhone=" + phone + "&actionType=3&code=" + server.lastCode(phone), null);
        post("/user/reset", "userPhone=" + phone + "&userPassword=" + oldForm, null);
        login(phone, "&userPassword=" + oldForm, null);
        // Gives the fresh account a type before the password-tab login, which must land on
        // MainActivity rather than SelectActivity.
        post("/app/user/changeUserType", "type=1", null);
        assertEquals(MainActivity.class.getName(), started(passwordLogin(phone, old)).getComponent().getClassName());

        // Settings are built directly with leixing "1"; no MainActivity is involved.
        NurseSetActivity set = Robolectric.buildActivity(NurseSetActivity.class, new Intent().putExtra("leixing", "1")).setup().get();
        set.findViewById(R.id.lin_set_passwork).performClick();
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class, started(set)).setup().get();
        // The reset screen loads the account's phone into gerenximxi_userPhone. The code request
        // is made only after that, because the code is then read back with lastCode(phone).
        TestSupport.waitFor(() -> phone.equals(reset.gerenximxi_userPhone));
        reset.findViewById(R.id.tv_hq_yzm).performClick();
        waitToast("已发送");
        ((TextView) reset.findViewById(R.id.ed_set_password_yzm)).setText(server.lastCode(phone));

        // Each row is first password, second password and the expected toast. The first row has no
        // upper-case letter; the second row's two entries differ in the last digit.
        String[][] refused = {{"abc12345", "abc12345", "密码必须包含大小字母和数字"}, {"New12345", "New12346", "密码不一致"}};
        for (String[] r : refused) {
            ((TextView) reset.findViewById(R.id.ed_pass_one)).setText(r[0]);
            ((TextView) reset.findViewById(R.id.ed_pass_two)).setText(r[1]);
            reset.findViewById(R.id.tv_queren).performClick();
            waitToast(r[2]);
        }
        ((TextView) reset.findViewById(R.id.ed_pass_two)).setText("New12345");
        reset.findViewById(R.id.tv_queren).performClick();
        waitToast("密码修改成功");
        TestSupport.noThreadLeftLooping();
        assertTrue(reset.isFinishing());

        // The server reports success as the string "false" for the old password, so the reset
        // replaced it.
        assertEquals("false", post("/user/login", "userPhone=" + phone + "&userPassword=" + oldForm, null).getString("success"));
        assertEquals(MainActivity.class.getName(), started(passwordLogin(phone, "New12345")).getComponent().getClassName());
    }

    @Test
    public void refusedPhoneWrongCodeAndWrongPasswordShowTheirMessagesAndDoNotLogIn() throws Exception {
        // One activity serves all three refusals, so the final checks cover every attempt at once.
        ShortcutLoginActivity login = Robolectric.buildActivity(ShortcutLoginActivity.class).setup().get();
        View sms = loginTab(login);
        ((TextView) sms.findViewById(R.id.ed_login_phone)).setText("12345678901");
        sms.findViewById(R.id.tv_login_yzm).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // The phone was refused on the app side: no code was ever requested from the server.
        assertNull(server.lastCode("12345678901"));

        String phone = newPhone("139");
        ((TextView) sms.findViewById(R.id.ed_login_phone)).setText(phone);
        ((TextView) sms.findViewById(R.id.ed_login_yzm)).setText("000000");
        sms.findViewById(R.id.tv_yzm_login).performClick();
        waitToast("验证码错误");
        assertNull(server.userId(phone));

        login.findViewById(R.id.tv_mimadengl).performClick();
        View password = loginTab(login);
        ((TextView) password.findViewById(R.id.ed_mimalogin_phone)).setText(AppServer.CLIENT_PHONE);
        ((TextView) password.findViewById(R.id.ed_mimalogin_mima)).setText("Wrong123");
        password.findViewById(R.id.tv_mima_login).performClick();
        waitToast("手机号或密码错误");

        // None of the three attempts started any screen, and neither SharedPreferences key was
        // written.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs("cookie").getString("cook", null));
        assertNull(prefs("juese").getString("js", null));
    }
}
