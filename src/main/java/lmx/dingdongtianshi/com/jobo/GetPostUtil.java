/*
 * Performs blocking HTTP requests through HttpURLConnection, and all three public entry points go
 * through send. The Context argument controls cookie handling. With a context, a Cookie header
 * comes from the argument or from the stored "cookie"/"cook" preference, and any Set-Cookie in the
 * response is passed to CookieUtil.saveParam. Without a context, neither happens. The response
 * body is read as UTF-8 on success and on error statuses alike.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 阻塞的 HTTP 请求，只在子线程里调用；返回响应正文，出错时返回空串，不返回 null。
 */
public class GetPostUtil {

    /**
     * 带 cookie 的 POST；cookie 为 null 时用保存的登录 cookie，响应里的 Set-Cookie 交给 CookieUtil。
     */
    public static String sendPosts(String url, String params, Context context, String cookie) {
        return send("POST", url, params, context, cookie);
    }

    /**
     * 带 cookie 的 GET，请求地址为 url + param。
     */
    public static String sendGets(String url, String param, Context context, String cookie) {
        // params is null here, so send writes no body and the request stays a plain GET. Because
        // url and param are joined directly, any '?' must already be in one of them.
        return send("GET", url + param, null, context, cookie);
    }

    /**
     * 不带 cookie 的 POST。
     */
    public static String sendPost(String url, String params) {
        // With a null context no cookie is sent and a returned Set-Cookie is not saved.
        return send("POST", url, params, null, null);
    }

    private static String send(String method, String url, String params, Context context, String cookie) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (context != null) {
                if (cookie == null) {
                    // This fallback applies only when the caller passed null. An empty string
                    // skips the lookup, and the next check then sends no Cookie header.
                    cookie = context.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString("cook", null);
                }
                // Example: "abc" is sent as "SYSTEMUSERID=abc", while "a=b; c=d" is sent
                // unchanged.
                if (cookie != null && !cookie.equals("")) {
                    // 快捷登录只保存了值，补上名字
                    conn.setRequestProperty("Cookie", cookie.contains("=") ? cookie : "SYSTEMUSERID=" + cookie);
                }
            }
            // Any non-null params, even an empty one, turns on output, so the request carries a
            // form-encoded body.
            if (params != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the status, so the headers read next
            // are available.
            int code = conn.getResponseCode();
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (context != null && setCookie != null) {
                CookieUtil.saveParam(context, setCookie);
            }
            // For status 400 and above the body comes from the error stream, so callers receive
            // the server's error text. getErrorStream can be null when there is no body, which the
            // next check turns into "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts (10 s connect, 15 s read), bad URLs and I/O errors all end here, so callers
            // can't tell a failure from an empty body.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
