/*
 * Reads and writes typed values in named SharedPreferences files, and each call picks its file by
 * name. Every accessor gets its preferences object from a private helper, and that helper returns
 * null when the context is null. In that case the getters return the caller's default and the
 * setters do nothing. On API level 11 and above, files are opened with MODE_MULTI_PROCESS; below
 * it they are opened with MODE_PRIVATE. On the older levels, string sets fall back to a single
 * joined string. Nested classes hold file names and KEY pairs of key name and default value for
 * callers to pass in.
 */
package lmx.dingdongtianshi.com.jobo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
public class SPUtils {


    /**
     * 布尔值读取
     *
     * @param context   上下文
     * @param xmlName   SharedPreferences的xml文件名
     * @param key       键
     * @param _default  默认值
     */
    @SuppressLint("InlinedApi")
    public static boolean getBoolean(Context context, String xmlName, String key, boolean _default) {
        // A null context gives a null sp, so the default is returned without touching storage.
        final SharedPreferences sp = getShareModeRead(context, xmlName);
        return sp != null ? sp.getBoolean(key, _default) : _default;
    }

    /**
     * 布尔值写入
     *
     * @param context   上下文
     * @param xmlName   SharedPreferences的xml文件名
     * @param key       键
     * @param value  写入值
     */
    @SuppressLint("InlinedApi")
    public static void setBoolean(Context context, String xmlName, String key, boolean value){
        final SharedPreferences sp = getShareModeWrite(context, xmlName);
        if (sp != null) {
            // apply() updates the in-memory map at once and writes the file in the background, so
            // the setter returns before the disk write finishes.
            sp.edit().putBoolean(key, value).apply();
        }
    }


    /**
     * 整形读取
     *
     * @param context      上下文
     * @param xmlName 配置文件名
     * @param key  键
     * @param _default   默认值
     */
    @SuppressLint("InlinedApi")
    public static int getInt(Context context,String xmlName, String key, int _default ){
        final SharedPreferences sp = getShareModeRead(context,xmlName);
        // If the key already holds a value of another type, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return sp != null ? sp.getInt(key, _default) : _default;
    }

    /**
     * 整形写入
     *
     * @param context   上下文
     * @param xmlName   SharedPreferences的xml文件名
     * @param key       键
     * @param value  写入值
     */
    @SuppressLint("InlinedApi")
    public static void setInt(Context context,String xmlName, String key, int value) {
        final SharedPreferences sp = getShareModeWrite(context,xmlName);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }


    /**
     * 长整形读取
     *
     * @param context   上下文
     * @param xmlName 配置文件名
     * @param key       键
     * @param _default  默认值
     */
    @SuppressLint("InlinedApi")
    public static long getLong(Context context,String xmlName, String key, long _default ){
        final SharedPreferences sp = getShareModeRead(context,xmlName);
        return sp != null ? sp.getLong(key, _default) : _default;
    }


    /**
     * 长整形写入
     *
     * @param context   上下文
     * @param xmlName      配置文件名
     * @param key       键
     * @param value  写入值
     */
    @SuppressLint("InlinedApi")
    public static void setLong(Context context,String xmlName, String key, long value){
        final SharedPreferences sp = getShareModeWrite(context,xmlName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * 字符串读取
     *
     * @param context   上下文
     * @param xmlName 配置文件名
     * @param key       键
     * @param _default  默认值
     */
    @SuppressLint("InlinedApi")
    public static String getString(Context context,String xmlName, String key, String _default ){
        final SharedPreferences sp = getShareModeRead(context,xmlName);
        // The default is used only when the key is missing; a stored empty string is returned as
        // it is.
        return sp != null ? sp.getString(key, _default) : _default;
    }


    /**
     * 字符串写入
     *
     * @param context   上下文
     * @param xmlName      配置文件名
     * @param key       键
     * @param value  写入值
     */
    @SuppressLint("InlinedApi")
    public static void setString(Context context,String xmlName, String key, String value){
        final SharedPreferences sp = getShareModeWrite(context,xmlName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Float 读取
     *
     * @param context   上下文
     * @param xmlName 配置文件名
     * @param key       键
     * @param _default  默认值
     */
    @SuppressLint("InlinedApi")
    public static Float getFloat(Context context, String xmlName, String key, Float _default) {
        final SharedPreferences sp = getShareModeRead(context, xmlName);
        // _default is unboxed to a primitive float for the lookup, and the result is boxed back
        // into a Float.
        return sp != null ? sp.getFloat(key, _default) : _default;
    }

    /**
     * Float 写入
     *
     * @param context   上下文
     * @param xmlName      配置文件名
     * @param key       键
     * @param value  写入值
     */
    @SuppressLint("InlinedApi")
    public static void setFloat(Context context, String xmlName, String key, Float value) {
        final SharedPreferences sp = getShareModeWrite(context, xmlName);
        if (sp != null) {
            sp.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Set<String>读取
     *
     * @return 返回获取到的Set<String>，如果获取不到返回默认值
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public static Set<String> getStringSet(Context context, String xmlName, String key, Set<String> _default) {
        if (context != null) {
            // API 11 and above use the native string-set storage; the else branch reads the joined
            // form that setStringSet writes on older levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SharedPreferences sp = context.getSharedPreferences(xmlName, Context.MODE_MULTI_PROCESS);
                return sp.getStringSet(key, _default);
            } else {
                SharedPreferences sp = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
                // A null fallback means a missing key and an empty stored string are both caught
                // by the isEmpty check below, and the caller's default is returned.
                String result = sp.getString(key, null);
                if (!TextUtils.isEmpty(result)) {
                    // When a stored string exists, the caller's own _default set is cleared and
                    // refilled, so the set passed in is modified and returned; a new HashSet is
                    // created only when _default is null.
                    if (_default == null) {
                        _default = new HashSet<>();
                    } else {
                        _default.clear();
                    }
                    // Example: the stored "a;;b;;" splits into ["a","b"], because String.split
                    // drops trailing empty strings, so the final separator adds no empty element.
                    Collections.addAll(_default,result.split(STRING_SPLITER));
                }
                return _default;
            }
        }

        return _default;
    }

    // Joins set elements on devices below API 11; elements must not contain it, since reading
    // splits on every occurrence.
    public static final String STRING_SPLITER = ";;";


    /**
     * 要保存的Set<String>
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public static void setStringSet(Context context, String xmlName, String key, Set<String> strings) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Editor edit = context.getSharedPreferences(xmlName, Context.MODE_MULTI_PROCESS).edit();
                edit.putStringSet(key,strings).apply();
            } else {
                SharedPreferences sp = context.getSharedPreferences(xmlName,Context.MODE_PRIVATE);
                StringBuilder builder = new StringBuilder();
                // Every element is followed by the separator, so {"a","b"} is stored as "a;;b;;"
                // in the set's iteration order; a null or empty set stores "", which getStringSet
                // reads back as the caller's default.
                if (strings != null && !strings.isEmpty()) {
                    for (String s : strings) {
                        builder.append(s)
                                .append(STRING_SPLITER);
                    }
                }
                sp.edit().putString(key,builder.toString()).apply();
            }
        }
    }

    /**
     * 字符串移除
     *
     * @param context   上下文
     * @param xmlName      配置文件名
     * @param key       键
     */
    @SuppressLint("InlinedApi")
    public static void remove(Context context, String xmlName, String key){
        final SharedPreferences sp = getShareModeWrite(context, xmlName);
        if (sp != null) {
            //noinspection ResultOfMethodCallIgnored
            sp.edit().remove(key).commit();
        }
    }

    /**
     * 删除对应的xml
     * @param context   上下文
     * @param xmlName      配置文件名
     */
    @SuppressLint("InlinedApi")
    public static void deleteXML(Context context, String xmlName){
        final SharedPreferences sp = getShareModeWrite(context, xmlName);
        if (sp != null) {
            // Removes every key in the named file through clear(), applied asynchronously like the
            // setters.
            sp.edit().clear().apply();
        }
    }

    /**
     * 获得所有值
     *
     * @param context    上下文
     * @param xmlName       配置文件名
     */
    @SuppressLint("InlinedApi")
    public static Map<String, ?> getAll(Context context, String xmlName){
        final SharedPreferences sp = getShareModeRead(context, xmlName);
        // A null context gives null here rather than an empty map, so callers must check the
        // result.
        return sp == null ? null : sp.getAll();

    }

    /**
     * 输入所有值（非会清空原来的值，只是覆盖，没有的值不会删除）
     *
     * @param context    上下文
     * @param xmlName   配置文件名
     */
    @SuppressLint("InlinedApi")
    public static void putAll(Context context, String xmlName, Map<String, String> data) {
        // A null context or a null map makes the call do nothing.
        if (context != null && data != null) {
            SharedPreferences sp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sp = context.getSharedPreferences(xmlName,Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(xmlName,Context.MODE_PRIVATE);
            }
            final Editor edit = sp.edit();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry != null) {
                    // Entries with a null or empty key or value are skipped; keys already in the
                    // file but absent from data keep their old values.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        edit.putString(entry.getKey(),entry.getValue());
                    }
                }
            }
            // All puts collect in one editor and are applied together in a single asynchronous
            // write.
            edit.apply();
        }

    }

    /**
     * 获取共享参数
     *
     * @param context 上下文
     * @param xmlName 配置文件名
     */
    private static SharedPreferences getShareModeRead(Context context, String xmlName) {
        // The read and write helpers open the file the same way; both return null only for a null
        // context.
        SharedPreferences sp = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sp = context.getSharedPreferences(xmlName, Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
            }
        }
        return sp;
    }

    /**
     * 获取共享参数
     *
     * @param context 上下文
     * @param xmlName 配置文件名
     */
    private static SharedPreferences getShareModeWrite(Context context, String xmlName) {
        SharedPreferences sp = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sp = context.getSharedPreferences(xmlName, Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
            }
        }
        return sp;
    }

    // Pairs a preference key name with the default used when reading it. For example,
    // UserXml.KEY_LAST_LOGIN_UID is passed as getInt(context, UserXml.XML_NAME, k.key,
    // k.defaultValue), which reads "passport_login_uid" and falls back to -1.
    public static class KEY<T> {

        public KEY(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public final String key;
        public final T defaultValue;
    }

    // Each nested class names one preferences file through XML_NAME, plus KEY constants for
    // entries in that file.
    public static class PrefsXml {
        public static final String XML_NAME = "Preferences";
        public static final KEY<Boolean> KEY_IS_FIRST_WELCOME = new KEY<>("is_first_welcome",true);
    }
    public static class AgentXml{
        public static final String XML_NAME = "Agentloginferences";
    }

    public static class SettingsXml{
        public static final String XML_NAME = "Settings";
    }

    public static class AgentPrefXml{
        public static final String XML_NAME = "AgentPreferences";

    }

    public static class PersonlXml{
        public static final String XML_NAME = "PersonalMerchant";
        /**
         * Same key name as in PrefsXml but stored in a different file, so the two flags are
         * independent.
         */
        public static final KEY<Boolean> KEY_IS_FIRST_WELCOME = new KEY<Boolean>("is_first_welcome", true);
    }

    public static class UserXml {
        public static final String XML_NAME = "Passport";
        public static final KEY<Integer> KEY_LAST_LOGIN_UID = new KEY<Integer>("passport_login_uid", -1);
        public static final KEY<String> KEY_REGISTED_PHONENUM = new KEY<String>("registed_phonenum", "");
        public static final KEY<String> KEY_HISTORY_PHONENUM = new KEY<String>("history_phonenum", "");
        /**
         * A null default means getString returns null when no token has been saved.
         */
        public static final KEY<String> KEY_LAST_LOGIN_TOKEN = new KEY<String>("passport_login_token", null);
    }

    public static class SearchXml {
        public static final String XML_NAME = "Searched";
        public static final KEY<String> KEY_LAST_SEARCH_HISTORY = new KEY<String>("search_history", "");
    }

}
