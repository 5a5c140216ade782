/*
 * Provides city lookups from a SQLite file shipped in the app's assets. The constructor builds the
 * app's databases directory path, removes the older-named file and copies the asset there.
 * getAllCities and searchCity then open that copy, turn each row of the cities table into a City,
 * and sort the list by the first letter of its pinyin. Both readers open and close the database on
 * every call, so no connection is kept between calls.
 */
package lmx.dingdongtianshi.com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lmx.dingdongtianshi.com.model.City;

public class DBManager {
    private String DB_PATH;//SQLite默认路径
    private static final int BUFFER_SIZE = 1024;//建立一次存储内存大小
    private Context mContext;//上下文

    /**
     * 城市库管理
     * @param context
     */
    public DBManager(Context context){//初始化
        mContext = context;
        // Prefixes "/data" to the data directory path; with that directory at /data this gives
        // /data/data/<package>/databases/, and the trailing separator lets file names be appended
        // directly.
        DB_PATH = File.separator + "data"
                + Environment.getDataDirectory().getAbsolutePath()
                + File.separator + mContext.getPackageName() + File.separator + "databases"
                + File.separator;//路径
        copyDBFile();//拷贝，创建文件
    }

    /**
     * 拷贝数据库
     */
    private void copyDBFile(){
        File dir = new File(DB_PATH);
        // The directory must exist before FileOutputStream can create the file inside it.
        if (!dir.exists()){
            dir.mkdirs();
        }
        File oldFile = new File(DB_PATH+DBConfig.DB_NAME_V1);//旧数据
        if (oldFile.exists()){
            oldFile.delete();//删除文件
        }

        File newFile = new File(DB_PATH + DBConfig.DB_NAME_V2);//新数据库文件
        // Copies only when the file is absent, so an existing copy is never replaced by a newer
        // asset that has the same name.
        if (!newFile.exists()){
            InputStream in = null;
            OutputStream out = null;
            try {
                in = mContext.getResources().getAssets().open(DBConfig.DB_NAME_V2);
                out = new FileOutputStream(newFile);
                byte[] buffer = new byte[BUFFER_SIZE];//记录字节缓冲区大小
                int length;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((length = in.read(buffer, 0, buffer.length)) > 0) {//读取资源文件
                    out.write(buffer, 0, length);//写入文件
                }
                out.flush();
                out.close();
                in.close();
            }catch (IOException e){
                e.printStackTrace();
                newFile.delete();//拷贝失败时删掉不完整的文件，下次重新拷贝
            }
        }
    }

    /**
     * 读取全部城市
     * @return
     */
    public List<City> getAllCities() {
        // openOrCreateDatabase yields an empty database when the copy is absent, so the table
        // query below relies on copyDBFile having succeeded.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DB_PATH
                + DBConfig.LATEST_DB_NAME, null);//打开本地数据库
        Cursor cursor = database.rawQuery("select * from "
                + DBConfig.TABLE_NAME, null);
        List<City> result = new ArrayList<>();
        while (cursor.moveToNext()) {//转移光标
            String name = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_NAME));
            String province = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PROVINCE));
            String pinyin = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PINYIN));
            String code = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_CODE));
            City city = new City(name, province, pinyin, code);
            result.add(city);
        }
        cursor.close();
        database.close();//关闭数据库
        Collections.sort(result, new CityComparator());//按拼音首字母排序
        return result;
    }

    /**
     * 查询城市
     * @param keyword
     * @return
     */
    public List<City> searchCity(String keyword) {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DB_PATH
                + DBConfig.LATEST_DB_NAME, null);
        // The name matches the keyword anywhere, but the pinyin matches only as a prefix, so "bei"
        // matches pinyin "beijing" but not "hebei" through the pinyin test. The keyword is bound
        // as a parameter, yet % and _ inside it still act as wildcards, and an empty keyword
        // matches every row.
        Cursor cursor = database.rawQuery("select * from " + DBConfig.TABLE_NAME
                        + " where " + DBConfig.COLUMN_C_NAME + " like ? "
                        + "or " + DBConfig.COLUMN_C_PINYIN + " like ? "
                , new String[]{"%" + keyword + "%", keyword + "%"});
        List<City> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_NAME));
            String province = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PROVINCE));
            String pinyin = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PINYIN));
            String code = cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_CODE));
            City city = new City(name, province, pinyin, code);
            result.add(city);
        }
        cursor.close();
        database.close();

        Collections.sort(result, new CityComparator());

        return result;
    }

    /**
     * Orders only by the first pinyin character, so every pinyin must be non-empty.
     * Collections.sort is stable, so cities that share a first letter keep their query order.
     */
    private class CityComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            return a.compareTo(b);
        }
    }
}
