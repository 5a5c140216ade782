/*
 * Robolectric tests for finding and booking a service: the nurses tab and its four lists, a
 * nurse's page with services and paged reviews, the home categories, and the booking form through
 * payment and order detail. Before each test, setUp takes the shared AppServer, logs in the client
 * phone, rebuilds LocationUtils and gives the device a GPS fix. The test then checks screens
 * against the server's tables through find. The row helpers convert list positions past header
 * rows. pickAddress and fillAndBook drive the booking screen in the order a user would: address,
 * then time and text, then two photos, then the book button. tearDown removes the photo file the
 * booking screen leaves behind.
 */
package lmx.dingdongtianshi.com.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.kf.position.positionlibrary.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lmx.dingdongtianshi.com.Fragment.NurseAllFragment;
import lmx.dingdongtianshi.com.Fragment.NurseFragment;
import lmx.dingdongtianshi.com.Fragment.NurseHushishangmenFragment;
import lmx.dingdongtianshi.com.Fragment.NurseJujiakangfuFragment;
import lmx.dingdongtianshi.com.Fragment.NurseMuyinghuliFragment;
import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.activity.MakeAnAppointmentActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.NurseParticularsActivity;
import lmx.dingdongtianshi.com.activity.PayResultActivity;
import lmx.dingdongtianshi.com.activity.PayServierActivity;
import lmx.dingdongtianshi.com.activity.ServiceActivity;
import lmx.dingdongtianshi.com.activity.TheDoctorToComeActivity;
import lmx.dingdongtianshi.com.activity.TheNurseEscortActivity;
import lmx.dingdongtianshi.com.activity.TheNurseToComeActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.object.Nurse;
import lmx.dingdongtianshi.com.view.StarBar;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.clickPaid;
import static lmx.dingdongtianshi.com.TestSupport.drag;
import static lmx.dingdongtianshi.com.TestSupport.follow;
import static lmx.dingdongtianshi.com.TestSupport.idle;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static lmx.dingdongtianshi.com.TestSupport.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookServiceJobsTest {

    /**
     * The server the app talks to; its tables hold the expected data and its request counts back
     * the once-per-page checks.
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged in as the client account, whose addresses pickAddress reads.
        login(AppServer.CLIENT_PHONE, null);
        // the device stands near Dongdan; LocationUtils keeps the LocationManager it first saw
        Field instance = LocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes LocationUtils build a new one that sees this test's
        // LocationManager and fix instead of one from an earlier test.
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.41);
        // A current timestamp keeps the last known fix recent.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Code that checks external storage before writing the booking photo sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
        // the booking screen keeps its photo at the device path /sdcard/myHeads/heads.jpg
        new File("/sdcard/myHeads/heads.jpg").delete();
        new File("/sdcard/myHeads").delete();
        new File("/sdcard").delete();
    }

    /** The row the list shows at position i (after its header rows). */
    private static View row(ListView list, int i) {
        // Adapter positions count header rows, so row i of the data sits at i plus the header
        // count.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0 rows. For example, 12 adapter items with one
        // header and one footer give 10 data rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(ListView list, int i) {
        // The position passed includes the headers, while the id is the data index i.
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
    }

    /** Once the 2 s refresh that follows each page is over, scrolls to the end and pulls up. */
    private static void loadMore(ListView list, View refreshLayout) {
        // 2100 ms outlasts the 2 s refresh, so the pull-up is not swallowed by a refresh still in
        // progress.
        idle(2100);
        list.setSelection(rows(list) - 1);
        // A short idle lets the scroll to the last row settle before the drag.
        idle(100);
        drag(refreshLayout, -200);
    }

    /**
     * Returns the first row whose value under key, as a string, contains value. Matching is by
     * substring, so a shorter value can hit an earlier row. A missing key reads as "null". With no
     * match it fails the test, naming the table and value.
     */
    private Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : server.table(table)) {
            if (String.valueOf(r.get(key)).contains(value)) {
                return r;
            }
        }
        throw new AssertionError(table + " " + value);
    }

    private ListView nursesTab(MainActivity main) throws Exception {
        main.findViewById(R.id.tv_hushi).performClick();
        idle(100);
        final ListView all = (ListView) main.findViewById(R.id.lin_nurse_all);
        // The first page of the all-nurses list holds 10 rows.
        TestSupport.waitFor(() -> rows(all) == 10);
        return all;
    }

    @Test
    public void nursesTabListsNursesByTypeWithDistanceRefreshAndLoadMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView all = nursesTab(main);
        View first = row(all, 0);
        assertEquals("王丽", text(first, R.id.nurse_name));
        assertEquals(".68km", text(first, R.id.nurse_juli));
        assertEquals("8年护士、北京市", text(first, R.id.nurse_neirong));
        // getCreatedFromResId tells which badge resource was set: yrz on the first nurse and wrz
        // on the fifth.
        assertEquals(R.mipmap.yrz, shadowOf(((ImageView) first.findViewById(R.id.nurse_renzhengtubiao)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.wrz, shadowOf(((ImageView) row(all, 4).findViewById(R.id.nurse_renzhengtubiao)).getDrawable()).getCreatedFromResId());

        // a pull down refreshes (for 2 s); pulls up at the end load page 2, then there is no more
        View refresh = main.findViewById(R.id.refreshLayout);
        idle(2100);
        // A positive drag pulls down to refresh; loadMore then waits that refresh out.
        drag(refresh, 200);
        loadMore(all, refresh);
        // 16 rows means page 2 added 6 to the first 10.
        TestSupport.waitFor(() -> rows(all) == 16);
        loadMore(all, refresh);
        idle(2100);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());

        // Each triple is a tab button, its list and the type code that every listed nurse's _types
        // field must contain.
        int[][] tabs = {{R.id.tv_nurse_nurse_shangmen, R.id.list_hssm_all, 1}, {R.id.tv_nurse_jujiakangfu, R.id.list_jujiakangfu_all, 2},
                {R.id.tv_nurse_muyinghuli, R.id.list_muyinghuli_all, 3}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            idle(100);
            final ListView list = (ListView) main.findViewById(tab[1]);
            TestSupport.waitFor(() -> rows(list) == 10);
            for (int i = 0; i < 10; i++) {
                String name = text(row(list, i), R.id.nurse_name);
                assertTrue(name, find("nurses", "name", name).get("_types").toString().contains(String.valueOf(tab[2])));
            }
        }
        assertEquals("each page is asked for once", 0, server.asked("GET /app/nurse/list"));

        // each tab's rows: a row made for a nurse with four skills, reused for one with a single skill
        // and no distance ("" or null), shows only that nurse's skill and no distance
        List<Nurse> nurses = Arrays.asList(nurse("1.5", "伤口护理,静脉输液,导尿,康复"), nurse("", "母婴护理"), nurse("null", "母婴护理"));
        // Each adapter is an inner class of its fragment, so it is built through a fragment
        // instance, with the three nurses below as its data.
        BaseAdapter[] adapters = {new NurseAllFragment().new MyAdapter(app, nurses), new NurseHushishangmenFragment().new MyAdapter(app, nurses),
                new NurseJujiakangfuFragment().new MyAdapter(app, nurses), new NurseMuyinghuliFragment().new MyAdapter(app, nurses)};
        for (BaseAdapter adapter : adapters) {
            // Positions 1 and 2 are the nurses whose distance is "" and "null".
            for (int i = 1; i < 3; i++) {
                // A fresh row for the four-skill nurse on each pass, so every reuse starts from a
                // fully filled row.
                View row = adapter.getView(0, null, null);
                // The distance "1.5" is shown with two decimals and a km suffix.
                assertEquals("1.50km", text(row, R.id.nurse_juli));
                // Passing the row as convertView makes the adapter refill that same view.
                adapter.getView(i, row, null);
                assertEquals("", text(row, R.id.nurse_juli));
                assertEquals("母婴护理", text(row, R.id.tv_nurse_zhiwei_one));
                for (int id : new int[]{R.id.tv_nurse_zhiwei_two, R.id.tv_nurse_zhiwei_three, R.id.tv_nurse_zhiwei_four}) {
                    assertEquals(View.GONE, row.findViewById(id).getVisibility());
                }
            }
        }
    }

    /**
     * All fields are fixed except the distance and the comma-separated skills, so the adapter
     * checks differ only in those two.
     */
    private static Nurse nurse(String juli, String skills) {
        Nurse n = new Nurse();
        n.setId("1");
        n.setName("王丽");
        n.setGender("女");
        n.setAuthenticationStatus("已认证");
        n.setAddress("北京市东城区");
        n.setWorkingLife("8");
        n.setNurseImages("");
        n.setJuli(juli);
        n.setJobSkils(skills);
        return n;
    }

    @Test
    public void aNursePageShowsProfileServicesAndPagedReviewsAndGoesBackToTheNursesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(nursesTab(main), 0);
        NurseParticularsActivity page = follow(main, NurseParticularsActivity.class);
        final ListView services = (ListView) page.findViewById(R.id.lv_fuwuxiangmu);
        final ListView reviews = (ListView) page.findViewById(R.id.list_pinglun);
        // Both lists fill asynchronously: 12 services and a first page of 10 reviews.
        TestSupport.waitFor(() -> rows(services) == 12 && rows(reviews) == 10);
        assertEquals("王丽", text(page, R.id.hushi_name));
        assertEquals(".68km", text(page, R.id.hushi_juli));
        assertEquals("北京协和医院", text(page, R.id.hushi_yiyuan));
        assertEquals("伤口护理", text(page, R.id.tv_zhib));
        assertEquals("静脉输液", text(row(services, 0), R.id.tv_fwxm_name));
        assertEquals("120.00元/次", text(row(services, 0), R.id.tv_fwxm_money));

        // newest review first: its stars and their word; another one's photos
        View newest = row(reviews, 0);
        assertEquals("张先生", text(newest, R.id.pinglun_name));
        assertEquals("非常好", text(newest, R.id.pinglun_mangyidu));
        assertEquals(5f, ((StarBar) newest.findViewById(R.id.starBara)).getStarMark(), 0f);
        View withPhotos = row(reviews, 2);
        final ImageView photo = (ImageView) withPhotos.findViewById(R.id.pinglun_pic1);
        // The photo loads asynchronously, so the test waits before checking for a drawable.
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        // that row reused for the newest review, which has none, shows no photo
        reviews.getAdapter().getView(reviews.getHeaderViewsCount(), withPhotos, reviews);
        assertNull(photo.getDrawable());

        // the footer loads the next page; after the last one there is no more
        View footer = reviews.getAdapter().getView(reviews.getAdapter().getCount() - 1, null, reviews);
        footer.performClick();
        // The second page adds 2 reviews, giving 12.
        TestSupport.waitFor(() -> rows(reviews) == 12);
        idle(300);
        // A second footer click finds no further page and only shows a toast.
        footer.performClick();
        idle(300);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        page.onBackPressed();
        MainActivity back = follow(page, MainActivity.class);
        // Going back returns to MainActivity with the nurse fragment in its main frame, not the
        // home tab.
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof NurseFragment);
    }

    @Test
    public void homeTabOpensACategoryAndAServiceAndTheDoctorAndEscortPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.grid_fuwu);
        // Grid item 1 opens the 居家康复 category.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TheNurseToComeActivity category = follow(main, TheNurseToComeActivity.class);
        assertEquals("居家康复", text(category, R.id.service_biaoti));
        final ListView list = (ListView) category.findViewById(R.id.lin_services_leixing);
        TestSupport.waitFor(() -> rows(list) == 10);
        // the fifth row's spacer is not kept when its view is reused for the second row
        View fifth = row(list, 4);
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.lin_bj).getVisibility());
        // Asking for position 1 with the fifth row as convertView must hide its spacer.
        assertEquals(View.GONE, list.getAdapter().getView(1 + list.getHeaderViewsCount(), fifth, list).findViewById(R.id.lin_bj).getVisibility());
        loadMore(list, category.findViewById(R.id.refreshLayout));
        TestSupport.waitFor(() -> rows(list) == 12);
        for (int i = 0; i < 12; i++) {
            // Every row of both pages belongs to service type "2" in the services table.
            assertEquals("2", find("services", "serviceName", text(row(list, i), R.id.name_service)).get("serviceType"));
        }
        loadMore(list, category.findViewById(R.id.refreshLayout));
        idle(2100);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());

        clickRow(list, 0);
        final ServiceActivity service = follow(category, ServiceActivity.class);
        TestSupport.waitFor(() -> text(service, R.id.ser_biaoti).length() > 0);
        // The service is looked up by the title the screen shows, so each field below is checked
        // against the same table row.
        Map<String, Object> sv = find("services", "serviceName", text(service, R.id.ser_biaoti));
        assertEquals(sv.get("serviceSynopsis"), text(service, R.id.ser_jianjie));
        assertEquals(sv.get("serviceCharge"), text(service, R.id.ser_money));
        assertEquals(sv.get("chargeUnit"), text(service, R.id.ser_ci));
        assertTrue(text(service, R.id.ser_xml).contains("服务流程"));

        main.findViewById(R.id.lin_yishengshangmen).performClick();
        Activity doctor = follow(main, TheDoctorToComeActivity.class);
        doctor.findViewById(R.id.yishengshangmen_back).performClick();
        main.findViewById(R.id.lin_hushipeizhen).performClick();
        Activity escort = follow(main, TheNurseEscortActivity.class);
        escort.findViewById(R.id.hushipeizhen_back).performClick();
        assertTrue(doctor.isFinishing() && escort.isFinishing());
    }

    /** Checks the default address is shown, picks the address in row i of MyLocationActivity, answers the screen handed back. */
    private MakeAnAppointmentActivity pickAddress(final MakeAnAppointmentActivity booking, int i) throws Exception {
        // The default address and patient info load asynchronously.
        TestSupport.waitFor(() -> text(booking, R.id.xuanzedizhi).length() > 0 && text(booking, R.id.huanzhexinxi).length() > 0);
        for (Map<String, Object> a : server.table("addresses")) {
            // Only the logged-in user's address flagged no1 "Y" is compared; if there is none,
            // nothing is asserted.
            if (server.userId(AppServer.CLIENT_PHONE).equals(a.get("_user")) && "Y".equals(a.get("no1"))) {
                assertEquals(where(a), text(booking, R.id.xuanzedizhi));
            }
        }
        booking.findViewById(R.id.xuanzedizhi).performClick();
        MyLocationActivity addresses = follow(booking, MyLocationActivity.class);
        final ListView list = (ListView) addresses.findViewById(R.id.list_my_location);
        // The click listener is set after the rows appear; a click before then would do nothing.
        TestSupport.waitFor(() -> rows(list) > i && list.getOnItemClickListener() != null);
        // The picked row's id is read before the click so the address handed back can be checked
        // against the table.
        String picked = text(row(list, i), R.id.location_liebiao_id);
        clickRow(list, i);
        MakeAnAppointmentActivity handedBack = follow(addresses, MakeAnAppointmentActivity.class);
        assertEquals(where(find("addresses", "id", picked)), text(handedBack, R.id.xuanzedizhi));
        return handedBack;
    }

    /** Puts a real image at the path, as the gallery or the camera leaves one, and hands the answer back. */
    private static void photo(MakeAnAppointmentActivity booking, File file, IntentForResult asked, Intent answer) throws Exception {
        file.getParentFile().mkdirs();
        // The image bytes come from the server's files, giving the screen a real picture to decode
        // and upload.
        try (InputStream in = new URL(AppServer.BASE + "/files/nurse2.png").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // Clearing earlier toasts makes the wait below see this upload's success message.
        ShadowToast.reset();
        // Delivers the result to the booking screen as if the request it started had come back OK.
        shadowOf(booking).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the form as a user does (time tomorrow, disease, question, 有, two photos) and presses 立即预约. */
    private Intent fillAndBook(MakeAnAppointmentActivity booking, String disease) throws Exception {
        booking.findViewById(R.id.shijian).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // the dialog's first picker is the day: tomorrow
        ViewGroup pickers = (ViewGroup) ((ViewGroup) time.findViewById(R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(1);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String when = text(booking, R.id.shijian);
        // Only the date prefix, with its trailing space, is compared, so any time of day passes.
        assertTrue(when, when.startsWith(new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(tomorrow.getTime())));
        ((EditText) booking.findViewById(R.id.jibingxinxi)).setText(disease);
        ((EditText) booking.findViewById(R.id.xiejieneirong)).setText("需要上门测血压");
        booking.findViewById(R.id.tv_upper_yes).performClick();

        // 药品图片 from the gallery (its answer points into its provider), 处方图片 from the camera
        booking.findViewById(R.id.uploading_recipe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        // The gallery's content URI resolves, through this cursor's DATA column, to the path of
        // the file photo writes.
        File picture = new File(Files.createTempDirectory("gallery").toFile(), "medicine.png");
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(booking.getContentResolver()).setCursor(uri, cursor);
        photo(booking, picture, shadowOf(booking).getNextStartedActivityForResult(), new Intent().setData(uri));
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        booking.findViewById(R.id.uploading_prescription).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        IntentForResult camera = shadowOf(booking).getNextStartedActivityForResult();
        // The camera returns no data; the image is written to the EXTRA_OUTPUT path the screen
        // asked for.
        photo(booking, new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), camera, null);
        // Clearing the queue leaves only the intent the book button starts.
        shadowOf(booking).clearNextStartedActivities();

        booking.findViewById(R.id.tv_lijiyuyue).performClick();
        // peek leaves the intent queued, so a later follow from the booking screen can still open
        // the pay screen.
        Intent toPay = shadowOf(booking).peekNextStartedActivity();
        assertEquals(when, toPay.getStringExtra("sj"));
        assertEquals(disease, toPay.getStringExtra("jbxx"));
        assertEquals("需要上门测血压", toPay.getStringExtra("beizhu"));
        assertEquals("有", toPay.getStringExtra("sygj"));
        assertTrue(toPay.getStringExtra("hzxx").startsWith("姓名:"));
        // Both photo extras must be server file URLs, which shows both uploads finished.
        assertTrue(toPay.getStringExtra("pic").startsWith(AppServer.BASE + "/files/") && toPay.getStringExtra("pic1").startsWith(AppServer.BASE + "/files/"));
        return toPay;
    }

    @Test
    public void bookAServiceWithAPickedAddressTimeInformationAndTwoPhotos() throws Exception {
        final ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class,
                new Intent(app, ServiceActivity.class).putExtra("id", "13").putExtra("biaoti", "中风康复训练")).setup().get();
        TestSupport.waitFor(() -> text(service, R.id.ser_money).length() > 0);
        service.findViewById(R.id.ser_lijiyuyue).performClick();
        // Address row 1 is picked, which the dz check below expects to be 张建国's.
        MakeAnAppointmentActivity booking = pickAddress(follow(service, MakeAnAppointmentActivity.class), 1);
        assertEquals("中风康复训练", text(booking, R.id.leixing));
        Intent toPay = fillAndBook(booking, "脑卒中后遗症");
        assertEquals(PayServierActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("13", toPay.getStringExtra("id"));
        assertEquals("中风康复训练", toPay.getStringExtra("lx"));
        assertEquals(find("addresses", "receiverName", "张建国").get("id"), toPay.getStringExtra("dz"));
        // The price comes from the service, loaded by its id "13".
        assertEquals("200.00", toPay.getStringExtra("sers_money"));
    }

    @Test
    public void payABookingFromANursePageUnpaidThenPaidAndOpenTheOrder() throws Exception {
        NurseParticularsActivity page = Robolectric.buildActivity(NurseParticularsActivity.class,
                new Intent(app, NurseParticularsActivity.class).putExtra("hushiid", "1").putExtra("juli", ".68km")).setup().get();
        final ListView services = (ListView) page.findViewById(R.id.lv_fuwuxiangmu);
        TestSupport.waitFor(() -> rows(services) == 12);
        // Row 1's book button opens the booking for 伤口换药.
        row(services, 1).findViewById(R.id.tv_fwxm_yuyue).performClick();
        // Row 2 is 李梅's address, checked against orderAddressId below.
        MakeAnAppointmentActivity booking = pickAddress(follow(page, MakeAnAppointmentActivity.class), 2);
        assertEquals("伤口换药", text(booking, R.id.leixing));
        fillAndBook(booking, "糖尿病足溃疡");

        PayServierActivity pay = follow(booking, PayServierActivity.class);
        assertEquals("伤口换药", text(pay, R.id.fw_mingcheng));
        assertEquals("¥100.00", text(pay, R.id.fw_money));
        ShadowToast.reset();
        pay.findViewById(R.id.fw_lijizhifu).performClick();
        // An unfinished payment leaves the order unpaid and the pay button enabled for another
        // try.
        TestSupport.waitFor(() -> "支付未完成，订单待支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.fw_lijizhifu).isEnabled());
        Map<String, Object> order = find("orders", "remark", "糖尿病足溃疡");
        assertEquals("待支付", order.get("zfstatus"));
        assertEquals(server.userId(AppServer.CLIENT_PHONE), order.get("_user"));
        assertEquals("2", order.get("orderType"));
        assertEquals("1", order.get("nurseId"));
        assertEquals(find("addresses", "receiverName", "李梅").get("id"), order.get("orderAddressId"));
        assertEquals("100.00", order.get("amountofMoney"));
        assertTrue(order.get("remark").toString().contains("辅助工具:有"));
        // Both uploaded photos are stored on the order, joined by commas.
        assertEquals(2, order.get("orderPics").toString().split(",").length);

        // the stand-in switched to paid: the same order is paid, no second one is made
        int orders = server.table("orders").size();
        clickPaid(pay.findViewById(R.id.fw_lijizhifu), pay::isFinishing);
        assertEquals(orders, server.table("orders").size());
        assertEquals("已支付", find("orders", "remark", "糖尿病足溃疡").get("zfstatus"));
        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals("100.00", text(result, R.id.shifu_money));

        result.findViewById(R.id.chakandingdan).performClick();
        final MeOrderParticularsActivity detail = follow(result, MeOrderParticularsActivity.class);
        TestSupport.waitFor(() -> text(detail, R.id.tv_fksj).length() > 0);
        // The order detail shows the order's pk as its booking number.
        assertEquals(order.get("pk"), text(detail, R.id.tv_yybh));
        assertEquals("修改地址", text(detail, R.id.tv2));
        result.findViewById(R.id.fanhuishouye).performClick();
        follow(result, MainActivity.class);
    }

    @Test
    public void bookingNamesTheFirstMissingFieldInItsToast() throws Exception {
        // The extras make the screen act as if opened from ServiceActivity, and the same intent
        // builds both screens in this test.
        Intent fromService = new Intent(app, MakeAnAppointmentActivity.class).putExtra("activity", "ServiceActivity")
                .putExtra("id", "1").putExtra("biaoti", "静脉输液").putExtra("sers_money", "120.00");
        final MakeAnAppointmentActivity booking = Robolectric.buildActivity(MakeAnAppointmentActivity.class, fromService).setup().get();
        TestSupport.waitFor(() -> text(booking, R.id.xuanzedizhi).length() > 0 && text(booking, R.id.huanzhexinxi).length() > 0);
        ((EditText) booking.findViewById(R.id.huanzhexinxi)).setText("");
        booking.findViewById(R.id.tv_lijiyuyue).performClick();
        assertEquals("请输入患者信息", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.huanzhexinxi)).setText("姓名:张阿姨");
        booking.findViewById(R.id.tv_lijiyuyue).performClick();
        assertEquals("请输入疾病信息", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.jibingxinxi)).setText("高血压");
        booking.findViewById(R.id.tv_lijiyuyue).performClick();
        assertEquals("请输入您的疑问或者症状", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.xiejieneirong)).setText("头晕");
        booking.findViewById(R.id.tv_lijiyuyue).performClick();
        assertEquals("请上传药品图片", ShadowToast.getTextOfLatestToast());
        // No validation failure starts the pay screen.
        assertNull(shadowOf(booking).getNextStartedActivity());

        // an account with no address has no default one: 选择地址, and booking asks for one
        GetPostUtil.sendPosts(AppServer.BASE + "/user/getcode", "userPhone=13900008808", app, null);
        login("13900008808", "&code=" + server.lastCode("13900008808"), null);
        final MakeAnAppointmentActivity fresh = Robolectric.buildActivity(MakeAnAppointmentActivity.class, fromService).setup().get();
        // With no default address the field shows its 选择地址 prompt.
        TestSupport.waitFor(() -> text(fresh, R.id.xuanzedizhi).equals("选择地址"));
        fresh.findViewById(R.id.tv_lijiyuyue).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
    }
}
