/*
 * Creates a City whose third constructor argument is always the fixed label 定位城市.
 */
package lmx.dingdongtianshi.com.model;

/**
 * 定位城市model
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String pinyin) {
        super(name, province, "定位城市", pinyin);
    }
}
