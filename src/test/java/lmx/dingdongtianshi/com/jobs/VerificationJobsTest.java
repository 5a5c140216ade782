/*
 * Drives the app's identity and certificate verification screens under Robolectric against an
 * in-process AppServer, checking what each screen shows and what ends up in the server's "authen"
 * table. Each test logs in a role, sets verification states on the server, opens the role's hub
 * from the me tab, and follows each started intent from screen to screen. Helpers fill the forms
 * by typing text, picking dates in the platform or custom picker, and feeding images back through
 * the gallery or camera result path. They then wait for the server's answer before anything is
 * asserted, and record() reads back the stored row.
 */
package lmx.dingdongtianshi.com.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.activity.AshengfenActivity;
import lmx.dingdongtianshi.com.activity.BeDefeatedActivity;
import lmx.dingdongtianshi.com.activity.BhushiActivity;
import lmx.dingdongtianshi.com.activity.ClientIdentityAuthenticationActivity;
import lmx.dingdongtianshi.com.activity.ClientRealNameAuthenticationActivity;
import lmx.dingdongtianshi.com.activity.CyishengActivity;
import lmx.dingdongtianshi.com.activity.DoctorEmploymentCertificateActivity;
import lmx.dingdongtianshi.com.activity.KehuShimingActivity;
import lmx.dingdongtianshi.com.activity.NurseEmploymentCertificateActivity;
import lmx.dingdongtianshi.com.activity.SubmitSuccessfullyActivity;
import lmx.dingdongtianshi.com.activity.UnderReviewActivity;
import lmx.dingdongtianshi.com.activity.YSshengfenrenzhengActivity;
import lmx.dingdongtianshi.com.activity.YishengshengheshibaiActivity;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.follow;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.started;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * The Robolectric runner shadows activities, dialogs, toasts and the main looper, so the whole
 * flow runs in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {

    /**
     * Tests read this server's tables and set verification states on it directly.
     */
    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // This is set before any activity is built, so storage checks made at startup or during
        // the photo flow already see mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(TestSupport.Media.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether the test passed or failed.
        TestSupport.quiet();
    }

    /** The role's me tab, its 实名认证 row clicked: the intent of the hub it opens. */
    private Intent hubIntent(String js) throws Exception {
        // The me tab reads the role from "js". The "ids" extra comes back on the intent the hub
        // starts when back is pressed, as the first test checks.
        Intent me = new Intent(context, MainActivity.class).putExtra("js", js).putExtra("ids", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, me).setup().get();
        // Clicking the row only starts the hub. The intent is returned so each test can build the
        // hub itself and choose the moment.
        main.findViewById(R.id.lin_shimingrenzheng).performClick();
        return started(main);
    }

    /** The hub, after its answer shows the given word on the row. */
    private static Activity hub(Intent intent, int row, String word) throws Exception {
        // Builds whichever activity class the intent names, so one helper serves both the client
        // hub (KehuShimingActivity) and the nurse hub (ClientRealNameAuthenticationActivity).
        Activity hub = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The hub fills its rows from a server answer that arrives later, so this blocks until the
        // given row shows the expected word. While the row shows another word, the wait continues.
        TestSupport.waitFor(() -> text(hub, row).equals(word));
        return hub;
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Writes an 8x8 PNG and closes the stream, even if compress throws. Callers pass a fresh
     * FileOutputStream for this.
     */
    private static void image(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Taps the photo, chooses the gallery (or the camera) in the dialog, hands an image back and waits for the upload to show. */
    private void photo(Activity form, int view, boolean gallery) throws Exception {
        ImageView target = (ImageView) form.findViewById(view);
        target.performClick();
        // Tapping the photo opens a chooser dialog. Its gallery and camera buttons each start an
        // activity for result, which is read next.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(gallery ? R.id.btn_picture : R.id.btn_photo).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        if (gallery) {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            // an image in the device's media store, as the gallery hands it back
            File picked = new File(context.getCacheDir(), "pick" + view + ".png");
            image(new FileOutputStream(picked));
            Uri uri = Uri.parse("content://media/external/images/media/" + view);
            // Maps the URI to the file so the registered media provider can answer the form's path
            // lookup for it.
            TestSupport.Media.paths.put(uri, picked.getPath());
            shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The camera request names its output file in EXTRA_OUTPUT. The image is written
            // straight to that path, and the result intent stays empty, as a camera's does when it
            // is given an output file.
            image(new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent());
        }
        // The form shows the image only after it handles the result, so the helper waits until the
        // ImageView has a drawable.
        TestSupport.waitFor(() -> target.getDrawable() != null);
    }

    private static void pickDate(Activity form, int view, int year, int month, int day) {
        form.findViewById(view).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2035, 0, 31) appears as 2035-01-31 and (2040, 5,
        // 1) as 2040-06-01.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks posted by the positive button, so the chosen date is on the
        // field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** data.CustomDatePicker: 确定 takes the day it shows (today). */
    private static void confirmCustomDate(Activity form, int view) {
        form.findViewById(view).performClick();
        ArrayList<View> ok = new ArrayList<>();
        // The 確定 view is found by its text in the latest dialog's view tree rather than by id. If
        // no such view exists, get(0) throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    private Map<String, Object> record(String phone, String certType) {
        // Returns the first row whose userPk equals the phone's user id and whose certType
        // matches, or null if there is none. Callers call get() on the result directly, so a
        // missing row ends the test with a NullPointerException.
        for (Map<String, Object> a : server.table("authen")) {
            if (server.userId(phone).equals(a.get("userPk")) && certType.equals(a.get("certType"))) return a;
        }
        return null;
    }

    @Test
    public void nurseHubShowsEachStateAndOpensTheScreenItLeadsTo() throws Exception {
        login(AppServer.NURSE_PHONE, "2");
        // The ID row, keyed "1", is set to "3" here, which the hub shows as 审核通过 further down.
        server.setAuthenState(AppServer.NURSE_PHONE, "1", "3");
        Intent intent = hubIntent("2");
        assertEquals(ClientRealNameAuthenticationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("dk"));

        // These arrays are parallel: state i on the doctor row must show words[i] and open
        // screens[i]. For example, "4" shows 审核失败 and opens YishengshengheshibaiActivity. The hub
        // is rebuilt from the same intent each round, so it reloads the state.
        String[] states = {"", "1", "2", "4"};
        String[] words = {"未提交", "已提交", "审核中", "审核失败"};
        Class<?>[] screens = {DoctorEmploymentCertificateActivity.class, SubmitSuccessfullyActivity.class,
                UnderReviewActivity.class, YishengshengheshibaiActivity.class};
        for (int i = 0; i < states.length; i++) {
            server.setAuthenState(AppServer.NURSE_PHONE, "3", states[i]);
            Activity hub = hub(intent, R.id.yszs_zt, words[i]);
            hub.findViewById(R.id.lin_yishengzhengshu).performClick();
            Intent next = started(hub);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every screen the nurse hub starts receives the role's "dk" value "2".
            assertEquals("2", next.getStringExtra("dk"));
        }

        // passed: the details of what was submitted, and 修改信息 opens the form filled with them
        Activity hub = hub(intent, R.id.sfz_zt, "审核通过");
        hub.findViewById(R.id.lin_kehushengfenzheng).performClick();
        AshengfenActivity details = follow(hub, AshengfenActivity.class);
        TestSupport.waitFor(() -> text(details, R.id.tv_zt).equals("审核通过"));
        // This test submits no ID form, so these values come from the record the server already
        // holds for the nurse.
        assertEquals("110101198807200027", text(details, R.id.sf_sfhm));
        assertEquals("北京市公安局东城分局", text(details, R.id.sf_qfjg));
        details.findViewById(R.id.tv_change_information).performClick();
        ClientIdentityAuthenticationActivity form = follow(details, ClientIdentityAuthenticationActivity.class);
        assertEquals(text(details, R.id.sf_name), text(form, R.id.ed_name));
        assertEquals("110101198807200027", text(form, R.id.ed_number));
        assertEquals("北京市公安局东城分局", text(form, R.id.ed_jiguan));
        // The form's date field is prefilled from the stored validity date, in year-month-day
        // form.
        assertEquals("2030-07-20", text(form, R.id.zhengjianyouxiaoqi));

        // back returns to the me tab
        hub.onBackPressed();
        Intent back = started(hub);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("5", back.getStringExtra("ids"));
        assertEquals("2", back.getStringExtra("js"));
    }

    @Test
    public void clientSubmitsAnIdCard() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        Intent intent = hubIntent("1");
        assertEquals(KehuShimingActivity.class.getName(), intent.getComponent().getClassName());
        // A fresh client has no ID submission, so the row starts at 未提交.
        Activity hub = hub(intent, R.id.sfz_zt, "未提交");
        hub.findViewById(R.id.lin_kehushengfenzheng).performClick();
        ClientIdentityAuthenticationActivity form = follow(hub, ClientIdentityAuthenticationActivity.class);

        type(form, R.id.ed_name, "张三");
        type(form, R.id.ed_number, "440304199003071248");
        type(form, R.id.ed_jiguan, "深圳市公安局福田分局");
        pickDate(form, R.id.zhengjianyouxiaoqi, 2035, 0, 31);
        assertEquals("2035-01-31", text(form, R.id.zhengjianyouxiaoqi));
        photo(form, R.id.shenfenzheng_zhengmian, true);
        photo(form, R.id.shenfenzheng_fanmian, false);
        form.findViewById(R.id.tv_kehurenzheng_tijiao).performClick();
        SubmitSuccessfullyActivity done = follow(form, SubmitSuccessfullyActivity.class);

        // The stored row holds the typed fields, the picked date and processState "1". Both image
        // fields start with the server BASE and a slash, showing that both photos were uploaded
        // before the submit.
        Map<String, Object> r = record(AppServer.CLIENT_PHONE, "1");
        assertEquals("张三", r.get("idcardName"));
        assertEquals("440304199003071248", r.get("idcardNo"));
        assertEquals("深圳市公安局福田分局", r.get("idcardSignOrganization"));
        assertEquals("2035-01-31", r.get("idcardTermOfValidity"));
        assertEquals("1", r.get("processState"));
        assertTrue(String.valueOf(r.get("certificatesForMaterials1")).startsWith(AppServer.BASE + "/"));
        assertTrue(String.valueOf(r.get("certificatesForMaterials2")).startsWith(AppServer.BASE + "/"));

        // The success screen's button starts the hub again with "dk" "1", and the rebuilt hub now
        // shows 已提交 for that state "1".
        done.findViewById(R.id.submit_tijiao).performClick();
        Intent again = started(done);
        assertEquals("1", again.getStringExtra("dk"));
        hub(again, R.id.sfz_zt, "已提交");
    }

    @Test
    public void nurseSubmitsANurseAndADoctorCertificate() throws Exception {
        login(AppServer.NURSE_PHONE, "2");
        Intent intent = hubIntent("2");

        // Clears the nurse-certificate state, so the row shows 未提交 whatever the server held
        // before.
        server.setAuthenState(AppServer.NURSE_PHONE, "2", "");
        Activity hub = hub(intent, R.id.hszs_zt, "未提交");
        hub.findViewById(R.id.lin_hushizhengshu).performClick();
        NurseEmploymentCertificateActivity nurse = follow(hub, NurseEmploymentCertificateActivity.class);
        type(nurse, R.id.ed_hs_xuexiao, "北京护士学校");
        confirmCustomDate(nurse, R.id.tv_hs_biyeshijian);
        // The custom picker confirms whatever day it shows, so the resulting text is captured here
        // and compared on the details screen later instead of a fixed date.
        String nurseDate = text(nurse, R.id.tv_hs_biyeshijian);
        photo(nurse, R.id.hs_zhengshu_pic1, true);
        photo(nurse, R.id.hs_zhengshu_pic2, false);
        photo(nurse, R.id.hs_zhengshu_pic3, true);
        nurse.findViewById(R.id.tv_hushirenzheng_tijiao).performClick();
        assertEquals("2", follow(nurse, SubmitSuccessfullyActivity.class).getIntent().getStringExtra("dk"));
        assertEquals("1", record(AppServer.NURSE_PHONE, "2").get("processState"));

        server.setAuthenState(AppServer.NURSE_PHONE, "3", "");
        hub = hub(intent, R.id.yszs_zt, "未提交");
        hub.findViewById(R.id.lin_yishengzhengshu).performClick();
        DoctorEmploymentCertificateActivity doctor = follow(hub, DoctorEmploymentCertificateActivity.class);
        type(doctor, R.id.ed_hs_xuexiao, "北京医科大学");
        confirmCustomDate(doctor, R.id.tv_hs_biyeshijian);
        pickDate(doctor, R.id.tv_ys_youxiaoqi, 2040, 5, 1);
        photo(doctor, R.id.hs_zhengshu_pic1, false);
        photo(doctor, R.id.hs_zhengshu_pic2, true);
        photo(doctor, R.id.hs_zhengshu_pic3, true);
        doctor.findViewById(R.id.tv_hushirenzheng_tijiao).performClick();
        follow(doctor, SubmitSuccessfullyActivity.class);
        Map<String, Object> r = record(AppServer.NURSE_PHONE, "3");
        assertEquals("北京医科大学", r.get("graduateSchool"));
        // The doctor form's validity date is stored in idcardTermOfValidity, the same field the ID
        // form uses.
        assertEquals("2040-06-01", r.get("idcardTermOfValidity"));
        assertTrue(String.valueOf(r.get("certificatesForMaterials3")).startsWith(AppServer.BASE + "/"));

        // once passed, the details screens show what was submitted
        server.setAuthenState(AppServer.NURSE_PHONE, "2", "3");
        server.setAuthenState(AppServer.NURSE_PHONE, "3", "3");
        hub = hub(intent, R.id.yszs_zt, "审核通过");
        hub.findViewById(R.id.lin_hushizhengshu).performClick();
        BhushiActivity nurseDetails = follow(hub, BhushiActivity.class);
        TestSupport.waitFor(() -> text(nurseDetails, R.id.sp_zt).equals("审核通过"));
        assertEquals("北京护士学校", text(nurseDetails, R.id.hushi_xuexiao));
        assertEquals(nurseDate, text(nurseDetails, R.id.hs_biyeshijian));
        hub.findViewById(R.id.lin_yishengzhengshu).performClick();
        CyishengActivity doctorDetails = follow(hub, CyishengActivity.class);
        TestSupport.waitFor(() -> text(doctorDetails, R.id.ysspzt).equals("审核通过"));
        assertEquals("北京医科大学", text(doctorDetails, R.id.ys_xuexiao));
        // The doctor's graduation date also came from the custom picker, so it is read back from
        // the form still held in doctor.
        assertEquals(text(doctor, R.id.tv_hs_biyeshijian), text(doctorDetails, R.id.ys_biyeshijian));
    }

    @Test
    public void formsRefuseWhatIsMissingOrWrongAndSendNothing() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        // Counts the rows before any click. The final assertion checks the count is unchanged, so
        // no refused submit reached the server.
        int records = server.table("authen").size();
        // The form is built directly with the extras the hub would pass, which skips the hub and
        // its server wait.
        Intent open = new Intent(context, ClientIdentityAuthenticationActivity.class).putExtra("dk", "1").putExtra("activity", "KehuShimingActivity");
        ClientIdentityAuthenticationActivity form = Robolectric.buildActivity(ClientIdentityAuthenticationActivity.class, open).setup().get();
        // Each click reports only the first problem, in this order: name, ID number, issuing
        // authority, then front photo.
        form.findViewById(R.id.tv_kehurenzheng_tijiao).performClick();
        assertEquals("请输入姓名", getTextOfLatestToast());
        type(form, R.id.ed_name, "张三");
        // This number differs from the accepted one below only in its last digit, and the form
        // rejects it.
        type(form, R.id.ed_number, "440304199003071247");
        form.findViewById(R.id.tv_kehurenzheng_tijiao).performClick();
        assertEquals("请输入正确证件号", getTextOfLatestToast());
        type(form, R.id.ed_number, "440304199003071248");
        form.findViewById(R.id.tv_kehurenzheng_tijiao).performClick();
        assertEquals("请输入签发机关", getTextOfLatestToast());
        type(form, R.id.ed_jiguan, "深圳市公安局");
        form.findViewById(R.id.tv_kehurenzheng_tijiao).performClick();
        assertEquals("请添加身份证正面", getTextOfLatestToast());

        Intent cert = new Intent(context, DoctorEmploymentCertificateActivity.class).putExtra("dk", "2");
        DoctorEmploymentCertificateActivity doctor = Robolectric.buildActivity(DoctorEmploymentCertificateActivity.class, cert).setup().get();
        doctor.findViewById(R.id.tv_hushirenzheng_tijiao).performClick();
        assertEquals("请输入毕业学校", getTextOfLatestToast());
        type(doctor, R.id.ed_hs_xuexiao, "北京医科大学");
        // The graduation date is filled here, so the next refusal is about the validity date.
        confirmCustomDate(doctor, R.id.tv_hs_biyeshijian);
        doctor.findViewById(R.id.tv_hushirenzheng_tijiao).performClick();
        assertEquals("请选择证书有效期", getTextOfLatestToast());
        pickDate(doctor, R.id.tv_ys_youxiaoqi, 2040, 5, 1);
        // One photo out of three is not enough, and the form asks for all three.
        photo(doctor, R.id.hs_zhengshu_pic1, true);
        doctor.findViewById(R.id.tv_hushirenzheng_tijiao).performClick();
        assertEquals("请添加三张证书照片", getTextOfLatestToast());

        assertEquals(records, server.table("authen").size());
    }

    @Test
    public void failureScreensRetryOnTheFormWithTheExtraItReads() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        // The client's doctor row is set to "4", which shows 审核失败, so the client hub offers this
        // failure path as well.
        server.setAuthenState(AppServer.CLIENT_PHONE, "3", "4");
        Activity hub = hub(hubIntent("1"), R.id.yszs_zt, "审核失败");
        hub.findViewById(R.id.lin_yishengzhengshu).performClick();
        BeDefeatedActivity failed = follow(hub, BeDefeatedActivity.class);
        // The failure screen's retry opens the ID form, and the assertion checks that the form's
        // layout loaded.
        failed.findViewById(R.id.be_defeateds).performClick();
        assertNotNull(follow(failed, ClientIdentityAuthenticationActivity.class).findViewById(R.id.ed_name));

        // From here on the test runs as the nurse, whose hub is opened with role "2".
        login(AppServer.NURSE_PHONE, "2");
        server.setAuthenState(AppServer.NURSE_PHONE, "1", "4");
        hub = hub(hubIntent("2"), R.id.sfz_zt, "审核失败");
        hub.findViewById(R.id.lin_kehushengfenzheng).performClick();
        YSshengfenrenzhengActivity idFailed = follow(hub, YSshengfenrenzhengActivity.class);
        idFailed.findViewById(R.id.bes_defeateds).performClick();
        follow(idFailed, ClientIdentityAuthenticationActivity.class);
        // Returns the nurse's ID row to "3", the passed state.
        server.setAuthenState(AppServer.NURSE_PHONE, "1", "3");

        // the doctor failure screen's dk "1" retry opens the ID form too
        Intent doctorFailed = new Intent(context, YishengshengheshibaiActivity.class).putExtra("dk", "1");
        Activity retry = Robolectric.buildActivity(YishengshengheshibaiActivity.class, doctorFailed).setup().get();
        retry.findViewById(R.id.be_defeatedss).performClick();
        follow(retry, ClientIdentityAuthenticationActivity.class);
    }
}
