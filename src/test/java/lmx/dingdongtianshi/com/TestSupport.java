package lmx.dingdongtianshi.com;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lmx.dingdongtianshi.com.jobo.CookieUtil;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import pay.PayProvider;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend replacement started once in-process, the proxy pointed at it, a bounded wait, and the helpers the tests share. */
public final class TestSupport {

    private static AppServer server;

    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets the calls still under way answer while this test's app is alive: the server idle for 200 ms. */
    public static void quiet() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        for (int calm = 0; calm < 4 && System.currentTimeMillis() < end; calm = server.busy() == 0 ? calm + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No thread of the app is left waiting in Looper.loop (a worker thread ends once its toast is handed to the main thread). */
    public static void noThreadLeftLooping() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getClass().getName().startsWith("lmx.")) continue;
            for (StackTraceElement s : e.getValue()) {
                if (s.getClassName().equals("android.os.Looper") && s.getMethodName().contains("loop")) fail("left in Looper.loop: " + e.getKey().getClass().getName());
            }
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** POSTs the form to the backend path with the cookie (null: the stored one); the answer parsed. */
    public static JSONObject post(String path, String body, String cookie) throws Exception {
        return new JSONObject(GetPostUtil.sendPosts(AppServer.BASE + path, body, RuntimeEnvironment.getApplication(), cookie));
    }

    /** Logs in as the login screens do: cookie in prefs "cookie"/"cook", role js (null: the account's own) in "juese"/"js"; answers the cookie. */
    public static String login(String phone, String params, String js) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject res = post("/user/login", "userPhone=" + phone + params, null);
        String c = CookieUtil.getParam(app), cook = c.substring(0, c.indexOf(";"));
        app.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("cook", cook).commit();
        app.getSharedPreferences("juese", Context.MODE_PRIVATE).edit()
                .putString("js", js != null ? js : res.getJSONObject("data").getString("userType")).commit();
        return cook;
    }

    /** A password login. */
    public static String login(String phone, String js) throws Exception {
        return login(phone, "&userPassword=" + AppServer.PASSWORD, js);
    }

    /** The first row of the server's table whose key holds value. */
    public static Map<String, Object> row(String table, String key, Object value) {
        for (Map<String, Object> m : server.table(table)) if (String.valueOf(value).equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    /** An address as the screens show it. */
    public static String where(Map<String, Object> a) {
        return "" + a.get("receiverProvince") + a.get("receiverCity") + a.get("receiverCounty") + a.get("receiverAddress");
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts (one with a class). */
    public static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Starts the screen the given one asked for. */
    public static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
        Intent next = started(from);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** The row of a list whose text view idView shows value, made by the list's adapter (its position in the tag list_my_location), or null. */
    public static View row(ListView list, int idView, String value) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (value.equals(text(row, idView))) {
                row.setTag(R.id.list_my_location, i);
                return row;
            }
        }
        return null;
    }

    /** Waits until the host's list (filled from the network) has that row, and answers it. */
    public static View waitRow(Activity host, int listId, int idView, String value) throws Exception {
        waitFor(() -> host.findViewById(listId) != null && row((ListView) host.findViewById(listId), idView, value) != null);
        return row((ListView) host.findViewById(listId), idView, value);
    }

    /** A finger drags the view by dy: down at the top of a refresh layout refreshes, up at the end loads more. */
    public static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** With the payment stand-in switched to "paid": clicks the pay button and waits until the condition holds. */
    public static void clickPaid(View button, Callable<Boolean> until) throws Exception {
        PayProvider unpaid = PayProvider.instance;
        PayProvider.instance = new PayProvider() {
            @Override
            public boolean pay(Activity activity, String orderId, String amount) {
                return true;
            }
        };
        try {
            button.performClick();
            waitFor(until);
        } finally {
            PayProvider.instance = unpaid;
        }
    }

    /** The device's media store: the path of a picked image (paths), and the scan a camera request asks for (the output file stays a file). */
    public static class Media extends ContentProvider {
        public static final Map<Uri, String> paths = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{paths.get(uri)});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
