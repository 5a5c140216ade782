/*
 * Reads and writes values in the private "config" SharedPreferences file through one static
 * handle. Each method fills userinfoshare from the passed context on first use and then reuses it,
 * so later calls ignore their context argument. Setters use commit(), which writes synchronously
 * on the calling thread.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.content.SharedPreferences;

public class SharepreferenceManager {
    public static String CONFIG = "config";

    /**
     * Shared by every method; it stays null until the first call, and that call needs a non-null
     * context.
     */
    public static SharedPreferences userinfoshare;

    public static String getUserInfoString(Context context, String key, String defult) {
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return userinfoshare.getString(key, defult);
    }
    public static int getIntData(Context context, String key, int defult){
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return userinfoshare.getInt(key, defult);
    }
    /**
     * The int default is widened to long, so a missing key with default 5 returns 5L.
     */
    public static long getLongData(Context context, String key, int defult){
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return userinfoshare.getLong(key, defult);
    }
    public static boolean getBooleanData(Context context, String key, boolean defult){
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return userinfoshare.getBoolean(key, defult);
    }
    public static void setUerInfoString(Context context, String key, String value) {
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // The boolean result of commit() is discarded, so a failed write goes unnoticed by the
        // caller.
        userinfoshare.edit().putString(key, value).commit();

    }
    public static void setUerInfolong(Context context, String key, long value) {
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        userinfoshare.edit().putLong(key, value).commit();

    }
    public static void setUerInfoBoolean(Context context, String key, boolean value) {
        if (userinfoshare == null) {
            userinfoshare = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        userinfoshare.edit().putBoolean(key, value).commit();

    }

}
