/*
 * Issues asynchronous GETs with the older com.squareup OkHttp client and hands results to
 * ResultCallback on the main thread. An optional cookie is turned into a Cookie header the same
 * way as in GetPostUtil. An invalid URL or a network failure reaches onError. Any reply, whatever
 * its status, has its body read on the worker thread and passed through deliver to onResponse.
 */
package lmx.dingdongtianshi.com.jobo;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * OkHttp 异步 GET，回调在主线程里执行；只要服务器有回答就走 onResponse，正文以字符串交出。
 * deliver 只把已有的正文交给主线程上的回调。
 */
public class OkHttpClientManager {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getAsyns(String url, final ResultCallback callback, String cookie) {
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (cookie != null && !cookie.equals("")) {
                // Example: "abc" becomes "SYSTEMUSERID=abc", while a value that already contains
                // '=' is sent as is.
                builder.header("Cookie", cookie.contains("=") ? cookie : "SYSTEMUSERID=" + cookie);
            }
            request = builder.build();
        } catch (final IllegalArgumentException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // body().string() reads the whole body here, off the main thread, before deliver
                // switches threads.
                deliver(response.body().string(), callback);
            }
        });
    }

    /**
     * 把子线程里已经取得的正文交给主线程上的回调，不发请求。
     */
    public static void deliver(final String body, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(body);
            }
        });
    }

    /**
     * deliver always passes the body as a String, so subclasses should use String for T.
     */
    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
