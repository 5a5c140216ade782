/*
 * Holds one service order as plain strings: the service's name, picture, synopsis, charge and
 * charge unit, the order type and time, a pk and a receiver address split into city, county and
 * street. Each field has a plain getter and setter that pass values through untouched. Unlike
 * kehu_dingdan, this class has no province, quantity or total field.
 */
package lmx.dingdongtianshi.com.object;

public class order {
    private String orderTime;//下单时间
    private String servicePic;//服务图片
    /**
     * pk is a string with no format rule, and it stays null until setPk is called.
     */
    private String pk;
    /**
     * The street-level address is kept apart from receiverCity and receiverCounty, and callers
     * join the parts themselves for display.
     */
    private String receiverAddress;
    private String receiverCounty;//县
    private String serviceName;//服务名称
    private String receiverCity;//市
    /**
     * The charge unit and the amount are separate strings, so showing a price like a rate per unit
     * means reading both.
     */
    private String chargeUnit;//收费单位
    /**
     * The amount is a string and is not parsed here, so a non-numeric value passes through
     * unchanged.
     */
    private String serviceCharge; //收费金额
    /**
     * Any string is accepted for the order type, because no allowed values are declared here.
     */
    private String serviceOrderType;
    private String serviceSynopsis;     //服务简介
    public String getServiceSynopsis() {
        return serviceSynopsis;
    }

    public void setServiceSynopsis(String serviceSynopsis) {
        this.serviceSynopsis = serviceSynopsis;
    }


    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getServiceOrderType() {
        return serviceOrderType;
    }

    public void setServiceOrderType(String serviceOrderType) {
        this.serviceOrderType = serviceOrderType;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getServicePic() {
        return servicePic;
    }

    public void setServicePic(String servicePic) {
        this.servicePic = servicePic;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getReceiverCounty() {
        return receiverCounty;
    }

    public void setReceiverCounty(String receiverCounty) {
        this.receiverCounty = receiverCounty;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }



    public String getChargeUnit() {
        return chargeUnit;
    }

    public void setChargeUnit(String chargeUnit) {
        this.chargeUnit = chargeUnit;
    }
}
