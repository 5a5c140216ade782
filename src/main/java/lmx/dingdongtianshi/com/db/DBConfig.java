/*
 * Names the city table, its four columns and the database files; LATEST_DB_NAME equals DB_NAME_V2,
 * so DBManager reads the same file it copies from assets.
 */
package lmx.dingdongtianshi.com.db;

/** 
 * 城市数据库的表名、列名和文件名
 */
public class DBConfig {
	public static final String TABLE_NAME = "cities";
	public static final String COLUMN_C_NAME = "c_name";
	public static final String COLUMN_C_PROVINCE = "c_province";
	public static final String COLUMN_C_PINYIN = "c_pinyin";
	public static final String COLUMN_C_CODE = "c_code";
	public static final String LATEST_DB_NAME = "china_cities_v2.db";
	public static final String DB_NAME_V2 = "china_cities_v2.db";
	public static final String DB_NAME_V1 = "china_cities.db";
}
