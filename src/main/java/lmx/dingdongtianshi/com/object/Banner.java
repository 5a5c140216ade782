/*
 * Holds one banner entry as plain strings: id, name, description, link, image and an endRow value.
 * Each field has a getter and a setter, with no checks or conversion.
 */
package lmx.dingdongtianshi.com.object;

public class Banner {
    private String endRow;
    private String id;
    private String barName;
    private String barDesc;
    private String barLink;
    private String barImage;

    public String getEndRow() {
        return endRow;
    }

    public void setEndRow(String endRow) {
        this.endRow = endRow;
    }

    public String getBarImage() {
        return barImage;
    }

    /**
     * Returns the value it just stored, so a caller can assign it and use it in one expression.
     * setId, setBarDesc and setBarLink do the same, while setEndRow and setBarName return nothing.
     */
    public String setBarImage(String barImage) {
        this.barImage = barImage;
        return barImage;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getId() {
        return id;
    }

    public String setId(String id) {
        this.id = id;
        return id;
    }

    public String getBarDesc() {
        return barDesc;
    }

    public String setBarDesc(String barDesc) {
        this.barDesc = barDesc;
        return barDesc;
    }

    public String getBarLink() {
        return barLink;
    }

    public String setBarLink(String barLink) {
        this.barLink = barLink;
        return barLink;
    }
}
