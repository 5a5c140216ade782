/*
 * Flat record for one entry of the user's message list: the message's own data together with
 * copies of the related product and delivery address, all kept as strings. It has no behaviour of
 * its own; setters store what they are given and getters return it, with no parsing or checks, so
 * null passes straight through.
 */
package lmx.dingdongtianshi.com.object;

/**
 * 我的消息的一项；messageTitlea 是消息名称，messageTitle 是消息内容里的标题。
 */
public class message {
    /**
     * Identifies the message; the order it concerns is referenced separately through orderId.
     */
    private String pk;//id
    private String messageType;//消息类型
    /**
     * Held as text exactly as received; no date parsing happens here, so sorting or formatting it
     * is up to the code that reads it.
     */
    private String createTime;//发布时间
    private String orderId;//订单id
    /**
     * A string rather than a boolean, so any value the source supplies is kept verbatim and must
     * be compared as text.
     */
    private String isRead;//是否已读
    private String messageTitlea;//消息名称
    /**
     * Set independently of messageTitlea, so the two titles may differ.
     */
    private String messageTitle;//内容标题
    private String productPic;//图片
    private String productName;//名称
    /**
     * Amount as text: no rounding, scaling or currency handling is applied.
     */
    private String productCharge;//金额
    private String productDesc;//描述
    /**
     * The receiver fields carry the same names as those in location, so an address can be copied
     * across field by field.
     */
    private String receiverName;//收件人名称
    private String receiverPhone;//收件人电话
    private String receiverProvince;//省
    private String receiverCity;//市
    private String receiverCounty;//县区
    private String receiverAddress;//地址

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMessageTitlea() {
        return messageTitlea;
    }

    public void setMessageTitlea(String messageTitlea) {
        this.messageTitlea = messageTitlea;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCharge() {
        return productCharge;
    }

    public void setProductCharge(String productCharge) {
        this.productCharge = productCharge;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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
}
