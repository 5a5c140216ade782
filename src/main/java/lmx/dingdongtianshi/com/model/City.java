/*
 * Holds a city's name, province, pinyin and code, all set once in the constructor. Only pinyin can
 * be read back, and it is used to sort the list by first letter.
 */
package lmx.dingdongtianshi.com.model;

/**
 * 城市model；城市列表按 pinyin 的首字母排序，所以 pinyin 不能为空。
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }
}
