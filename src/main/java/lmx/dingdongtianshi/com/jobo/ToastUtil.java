/*
 * Shows a short toast from any thread by posting it to the main looper, and show returns at once
 * without waiting for the toast to appear. The application context is used, so the posted task
 * holds no reference to the caller's context.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 工作线程里弹提示：交给主线程显示，工作线程随即结束（不再 Looper.prepare()/loop()，loop 不会返回）。
 */
public class ToastUtil {

    public static void show(Context context, final CharSequence text) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
