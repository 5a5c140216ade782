/*
 * OkHttp interceptor that adds two Cookie headers to every request whose URL lacks the
 * verification-code path. One is a JSESSIONID built from the "tokenid" value in the "config"
 * preferences; the other is a tk value from DesUtils.encode of the current time.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    private Context mContext;
    public AddCookiesInterceptor(Context context) {
        super();
        this.mContext = context;
    }
    public static SharedPreferences userinfoshare;
    public static String CONFIG = "config";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Request request = chain.request();
        if(request.url().toString().indexOf("app/getVerificationCode.do")==-1){
            String cookie = getCookie();
            // Both strings start with a fixed prefix, so these isEmpty checks never skip a header,
            // even when the stored token is empty.
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie",cookie);
            }
            if (!TextUtils.isEmpty(gettk())) {
                // gettk is called again here, so the header carries a fresh timestamp rather than
                // the one tested above.
                builder.addHeader("Cookie",gettk());
            }
        }
        return chain.proceed(builder.build());
    }

    private String getCookie(){
        String cookie = "JSESSIONID=";
        cookie += AddCookiesInterceptor.getUserInfoString(mContext, "tokenid", "");
        return cookie;
    }
    private String gettk(){

        String tk = "tk=";
        tk +=  getNow();
        return tk;
    }
    public static String getUserInfoString(Context cx, String key, String dft) {

        // The preferences object is cached statically on first use, from whichever Context is
        // passed at that time.
        if (userinfoshare == null)
            userinfoshare = cx.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return userinfoshare.getString(key, dft);
    }
    public static String getNow() {
        long now = System.currentTimeMillis();
        Log.i("getNownn",now+"");
        return DesUtils.encode(System.currentTimeMillis() + "");
    }
}
