/*
 * Carries one list item's image and bill name, plus money and pk strings that only their setters
 * fill.
 */
package lmx.dingdongtianshi.com.object;

public class ItemVO {
    private String mImg;//Item中的图片
    private String billname;//Item中textview内容
    private String money;
    private String pk;
    /**
     * Ignores both arguments, so an item made this way has all four fields null.
     */
    public ItemVO(int i, String type) {
    }

    /**
     * Sets only the image and name. money and pk keep their null defaults until setMoney or setPk
     * is called.
     */
    public ItemVO(String mImg, String billname) {
        this.mImg = mImg;
        this.billname = billname;
        money=money;
        pk=pk;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public void setBillname(String billname) {
        this.billname = billname;
    }

    public String getmImg() {
        return mImg;
    }

    public String getBillname() {
        return billname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
