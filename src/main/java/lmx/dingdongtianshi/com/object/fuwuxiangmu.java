/*
 * A data holder for one service item in a nurse's details, filled through setters with text
 * values. Getters exist only for id, serviceName, serviceCharge and chargeUnit. The other fields,
 * including no1 and no2, are set but never read back by this class.
 */
package lmx.dingdongtianshi.com.object;

/**
 * 护士详情里的服务项目；每个字段都是文本，setter 之前为 null。
 */
public class fuwuxiangmu {
    private String id;
    private String serviceName;//服务名称
    /**
     * The amount is kept as text and must be parsed before any arithmetic.
     */
    private String serviceCharge;//收费金额
    private String chargeUnit;//收费单位
    private String serviceSynopsis;//服务简介
    private String serviceDetails;//服务详情
    private String serviceType;//服务类型
    private String createTime;//创建时间
    private String no1;
    private String no2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getChargeUnit() {
        return chargeUnit;
    }

    public void setChargeUnit(String chargeUnit) {
        this.chargeUnit = chargeUnit;
    }

    public void setServiceSynopsis(String serviceSynopsis) {
        this.serviceSynopsis = serviceSynopsis;
    }

    public void setServiceDetails(String serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNo1(String no1) {
        this.no1 = no1;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }
}
