package lmx.dingdongtianshi.com.object;

/**
 * Holds one id as text; the constructor requires it.
 */
public class item {
    private String pk;

    public item(String pk) {
        this.pk = pk;
    }

    public String getPk() {
        return pk;
    }
}
