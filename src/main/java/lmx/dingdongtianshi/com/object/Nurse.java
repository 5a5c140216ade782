/*
 * A data holder for one nurse in a list, filled field by field through setters, with every value
 * kept as the text it was given. Nothing here converts or checks values, so callers must parse
 * numeric text such as juli themselves before comparing it.
 */
package lmx.dingdongtianshi.com.object;

/**
 * 护士列表的一项；每个字段都是文本，setter 之前为 null。
 */
public class Nurse {
    private String id;//护士id
    private String name;//姓名
    private String gender;//性别
    private String nurseImages;//头像
    private String address;//地址
    /**
     * Because this is text, string order is not numeric order: "10" sorts before "9", so sort by
     * distance only after parsing.
     */
    private String juli;//距离（公里，文本）
    private String workingLife;//工作年限
    private String jobSkils;//擅长类型，逗号分隔
    private String authenticationStatus;//是否认证
    private String employmentHospita;//执业医院

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNurseImages() {
        return nurseImages;
    }

    public void setNurseImages(String nurseImages) {
        this.nurseImages = nurseImages;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getWorkingLife() {
        return workingLife;
    }

    public void setWorkingLife(String workingLife) {
        this.workingLife = workingLife;
    }

    public String getJobSkils() {
        return jobSkils;
    }

    public void setJobSkils(String jobSkils) {
        this.jobSkils = jobSkils;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public void setEmploymentHospita(String employmentHospita) {
        this.employmentHospita = employmentHospita;
    }
}
