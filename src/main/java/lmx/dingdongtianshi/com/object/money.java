/*
 * Wraps one string amount, which the constructor or setMoneys sets and getMoneys returns
 * unchanged.
 */
package lmx.dingdongtianshi.com.object;

public class money {
    private String moneys;

    public money(String moneys) {
        this.moneys = moneys;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }
}
