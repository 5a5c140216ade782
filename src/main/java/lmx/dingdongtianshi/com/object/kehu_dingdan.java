/*
 * Holds one customer order as a flat set of strings covering the product, quantity and prices,
 * payment and cancel details, timestamps, the buyer and the split receiver address. Each field has
 * a plain getter and setter. Nothing is parsed, computed or validated here, so numeric and time
 * values keep whatever form they arrive in, and callers must convert them before doing arithmetic
 * or comparing dates.
 */
package lmx.dingdongtianshi.com.object;

public class kehu_dingdan {//客户端订单类
    private String qxTime;//取消时间
    /**
     * The quantity is a string, so it must be parsed before any arithmetic, and a non-numeric
     * value is not rejected here.
     */
    private String amount;//数量
    /**
     * Any value is accepted for the payment status, because no set of allowed states is defined in
     * this class.
     */
    private String zfstatus;//支付状态
    private String receiverName;//姓名
    private String orderAddressId;//收货地址id
    private String oderProductName;//产品名字
    /**
     * The receiver address is split across province, city, county and a street-level
     * receiverAddress, and each part is set on its own.
     */
    private String receiverProvince;
    /**
     * This is kept apart from orderPersion, and the class neither links nor syncs the two names.
     */
    private String oderPersionName;
    private String orderProductId;//产品序列号
    private String receiverCounty;
    private String receiverCity;
    /**
     * The total is stored on its own, so nothing checks that it matches amount times singlePrice;
     * callers that need both must compute or compare them.
     */
    private String amountofMoney;//总金额
    /**
     * The payment and cancel times stay as given strings, and either may be null when no value was
     * set.
     */
    private String zfTime;//付款时间
    private String receiverAddress;//收货地址
    private String singlePrice;//单价
    private String orderTime;//下单时间
    private String receiverPhone;//收货人手机号
    private String orderProductPic;//产品图片
    private String orderProductTitle;

    private String orderPersion;//下单人姓名
    /**
     * pk has no format rule here and stays null until setPk is called.
     */
    private String pk;
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQxTime() {
        return qxTime;
    }

    public void setQxTime(String qxTime) {
        this.qxTime = qxTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getZfstatus() {
        return zfstatus;
    }

    public void setZfstatus(String zfstatus) {
        this.zfstatus = zfstatus;
    }

    public String getOrderAddressId() {
        return orderAddressId;
    }

    public void setOrderAddressId(String orderAddressId) {
        this.orderAddressId = orderAddressId;
    }

    public String getOderProductName() {
        return oderProductName;
    }

    public void setOderProductName(String oderProductName) {
        this.oderProductName = oderProductName;
    }

    public String getReceiverProvince() {
        return receiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public String getOderPersionName() {
        return oderPersionName;
    }

    public void setOderPersionName(String oderPersionName) {
        this.oderPersionName = oderPersionName;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public String getReceiverCounty() {
        return receiverCounty;
    }

    public void setReceiverCounty(String receiverCounty) {
        this.receiverCounty = receiverCounty;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getZfTime() {
        return zfTime;
    }

    public void setZfTime(String zfTime) {
        this.zfTime = zfTime;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getAmountofMoney() {
        return amountofMoney;
    }

    public void setAmountofMoney(String amountofMoney) {
        this.amountofMoney = amountofMoney;
    }

    public String getOrderPersion() {
        return orderPersion;
    }

    public void setOrderPersion(String orderPersion) {
        this.orderPersion = orderPersion;
    }

    public String getOrderProductTitle() {
        return orderProductTitle;
    }

    public void setOrderProductTitle(String orderProductTitle) {
        this.orderProductTitle = orderProductTitle;
    }

    public String getOrderProductPic() {
        return orderProductPic;
    }

    public void setOrderProductPic(String orderProductPic) {
        this.orderProductPic = orderProductPic;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
