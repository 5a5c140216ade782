/*
 * Keeps one Set-Cookie string in the private preferences file "set_cookie" under key "param".
 * GetPostUtil.send writes it after each response that carries the header, and getParam reads it
 * back, returning an empty string if nothing was saved.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存服务器最近一次返回的 Set-Cookie，登录后由 getParam 取出。
 */
public class CookieUtil {

    private static final String PREFS = "set_cookie";
    private static final String KEY = "param";

    public static void saveParam(Context context, String setCookie) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, setCookie);
        // commit writes synchronously, so a getParam call right after this sees the new value.
        editor.commit();
    }

    public static String getParam(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
