/*
 * Creates a City whose third constructor argument is always the fixed label 热门城市.
 */
package lmx.dingdongtianshi.com.model;

/**
 * 热门城市model
 */
public class HotCity extends City {

    public HotCity(String name, String province, String pinyin) {
        super(name, province, "热门城市", pinyin);
    }
}
