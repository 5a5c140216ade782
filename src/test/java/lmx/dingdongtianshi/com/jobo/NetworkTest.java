/*
 * Calls the app's HTTP helpers against the in-process AppServer that TestSupport.server() starts
 * before each test. The calls cover a form login and the cookie it stores, an asynchronous GET
 * whose callback must run on the main looper, an image upload whose returned URL serves the same
 * bytes back, and an OkHttp interceptor that adds cookies from shared preferences. Each
 * asynchronous result lands in a list that TestSupport.waitFor polls until it fills.
 * TestSupport.quiet() runs after every test.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.TestSupport;
import okhttp3.OkHttpClient;
import server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Robolectric's application, fetched again in each setUp. The helpers read and write their
     * shared preferences through it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any request below is sent.
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /**
     * Posts the seeded client's phone and password as a form-encoded body and returns the response
     * text, which the caller parses as JSON.
     */
    private String login() {
        return GetPostUtil.sendPosts(AppServer.BASE + "/user/login",
                "userPhone=" + AppServer.CLIENT_PHONE + "&userPassword=" + AppServer.PASSWORD, context, null);
    }

    @Test
    public void loginLeavesTheCookieAndLaterCallsSendIt() throws Exception {
        assertEquals("true", new JSONObject(login()).getString("success"));
        String cookie = CookieUtil.getParam(context);
        // The cookie must begin with the SYSTEMUSERID name and contain a semicolon, because the
        // value is cut out between the two on the next line.
        assertTrue(cookie, cookie.startsWith("SYSTEMUSERID=") && cookie.contains(";"));

        // both forms the two logins store: "SYSTEMUSERID=value" and the bare value
        String value = cookie.substring(13, cookie.indexOf(";"));
        // Each form is written over the stored cookie under key cook. getUserInfo must still
        // identify the client either way, so a request must work with or without the name prefix.
        for (String stored : new String[]{"SYSTEMUSERID=" + value, value}) {
            // commit() writes synchronously, so the request on the next line reads the value just
            // stored.
            context.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("cook", stored).commit();
            String info = GetPostUtil.sendPosts(AppServer.BASE + "/app/user/getUserInfo", "", context, null);
            assertEquals(AppServer.CLIENT_PHONE, new JSONObject(info).getJSONObject("data").getString("userPhone"));
        }
    }

    @Test
    public void getAsynsAnswersOnTheMainThreadEvenForAnUnknownPath() throws Exception {
        final List<Object> got = new ArrayList<>();
        // The unknown path must still produce onResponse with a String; a call to onError puts an
        // exception first in the list and fails the final check.
        OkHttpClientManager.getAsyns(AppServer.BASE + "/no/such/path", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                got.add(e);
            }

            @Override
            public void onResponse(Object response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got.add(response);
            }
        }, null);
        // Polls until either callback has added something; the first entry decides the outcome.
        TestSupport.waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0) instanceof String);
    }

    @Test
    public void anUploadedFileIsServedBack() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // Ten fixed bytes are written to the temp file and later compared byte for byte with what
        // the returned URL serves.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 4, 5, (byte) 0xff, (byte) 0xd9};
        Files.write(file.toPath(), bytes);
        final List<String> got = new ArrayList<>();
        // onSuccess receives the raw response text, which is parsed as JSON below.
        new HttpHelper(context, 2).uploadMerchantImage(AppServer.BASE + "/upload/imgUpload", "12123", file, context,
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        got.add(data);
                    }
                });
        TestSupport.waitFor(() -> !got.isEmpty());
        // The response's data field is a JSON array of URLs; only the first one is fetched.
        JSONArray urls = new JSONObject(got.get(0)).getJSONArray("data");
        // try-with-resources closes the stream even when the comparison fails.
        try (InputStream in = new URL(urls.getString(0)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void addCookiesInterceptorSendsBothCookies() throws Exception {
        final List<String> cookies = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the request URL.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            // Keeps every Cookie header value the interceptor sent, so separate header values can
            // be checked one by one.
            cookies.addAll(ex.getRequestHeaders().get("Cookie"));
            // A length of -1 means no response body, so the client's call completes as soon as the
            // headers arrive.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        echo.start();
        try {
            // The interceptor reads tokenid from the config preferences; the test expects that
            // value back as the JSESSIONID cookie.
            context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("tokenid", "abc").commit();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor(context)).build();
            // execute is synchronous and the handler records the cookies before it replies, so the
            // list is full once this returns. close releases the response.
            client.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1:" + echo.getAddress().getPort() + "/x").build())
                    .execute().close();
        } finally {
            // Stopped in finally, so the port is freed even when the call throws.
            echo.stop(0);
        }
        assertTrue(cookies.toString(), cookies.contains("JSESSIONID=abc"));
        String tk = null;
        // Keeps the last value starting with tk=. It must be a header value of its own, since
        // contains above matched JSESSIONID=abc as a whole value.
        for (String c : cookies) {
            if (c.startsWith("tk=")) {
                tk = c;
            }
        }
        assertNotNull(cookies.toString(), tk);
        // The value must be longer than the three characters of its own name, so tk carries a
        // non-empty value.
        assertTrue(tk.length() > 3);
    }
}
