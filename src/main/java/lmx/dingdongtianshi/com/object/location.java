/*
 * Mutable record of one delivery address and the user it belongs to, every field a string with a
 * plain getter and setter; nothing is checked or converted, so null or empty values are stored and
 * returned unchanged.
 */
package lmx.dingdongtianshi.com.object;

/**
 * 收货地址；no1 为 "Y" 时是默认地址。
 */
public class location {
    /**
     * Identifies the address itself, while receiverId ties it to its owner; the two are separate
     * values.
     */
    private String id;//地址id
    private String receiverId;//用户id
    private String receiverName;//姓名
    private String receiverPhone;//号码
    private String receiverProvince;//省份
    private String receiverCity;//城市
    private String receiverCounty;//县区
    private String receiverAddress;//详细地址
    private String no1;//默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverProvince() {
        return receiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverCounty() {
        return receiverCounty;
    }

    public void setReceiverCounty(String receiverCounty) {
        this.receiverCounty = receiverCounty;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getNo1() {
        return no1;
    }

    /**
     * Any value is accepted, and this class does not clear the flag on the user's other addresses,
     * so keeping a single default is left to whoever sets it.
     */
    public void setNo1(String no1) {
        this.no1 = no1;
    }
}
