/*
 * Uploads one image file as a multipart form with the fields id, type and file, through a shared
 * OkHttp client. The call runs asynchronously and every outcome is posted to the main thread via
 * handler. The type given at construction is sent with each upload. Success means a 2xx status. A
 * non-2xx body, a network failure or a missing file each go to onError.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：以 multipart 表单提交文件，结果在主线程里回调。
 */
public class HttpHelper {

    private static final OkHttpClient client = new OkHttpClient();
    private final int type;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpHelper(Context context, int type) {
        this.type = type;
    }

    public void uploadMerchantImage(String url, String id, File file, Context ctx, final HttpCallback callback) {
        // The missing-file error is posted rather than called directly, so, as on the other paths,
        // the callback runs on the main thread after this method has returned.
        if (!file.isFile()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("图片不存在");
                }
            });
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", id)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's worker thread, because string() does blocking
                // I/O and can be consumed only once.
                final String data = response.body().string();
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Subclasses must implement onSuccess. onError defaults to printing the message to standard
     * output.
     */
    public static abstract class HttpCallback {

        public abstract void onSuccess(String data);

        public void onError(String msg) {
            System.out.println("upload error: " + msg);
        }
    }
}
