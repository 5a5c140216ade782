/*
 * Holds one review as plain strings: content, star rating, picture, anonymity flag, author, author
 * image, creation time and service name. Each field has a plain getter and setter with no
 * conversion, so callers interpret the rating and the flag themselves.
 */
package lmx.dingdongtianshi.com.object;

public class pinglun {
    private String nurseAssessContent;
    /**
     * The author's image and name are kept per review, so a list can show them without looking up
     * the author.
     */
    private String userImage;
    private String createTime;
    private String createBy;
    private String serviceName;
    /**
     * The star rating is a string, so it must be parsed before any numeric use or averaging, and
     * no range is enforced here.
     */
    private String nurseAssessStar;
    /**
     * The picture reference is stored as one string, with no splitting into several items here.
     */
    private String nurseAssessPic;
    /**
     * The anonymity flag is a string rather than a boolean, so callers decide which values mean
     * anonymous.
     */
    private String nurseIsAnonymous;

    public String getNurseIsAnonymous() {
        return nurseIsAnonymous;
    }

    public void setNurseIsAnonymous(String nurseIsAnonymous) {
        this.nurseIsAnonymous = nurseIsAnonymous;
    }


    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNurseAssessContent() {
        return nurseAssessContent;
    }

    public void setNurseAssessContent(String nurseAssessContent) {
        this.nurseAssessContent = nurseAssessContent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getNurseAssessStar() {
        return nurseAssessStar;
    }

    public void setNurseAssessStar(String nurseAssessStar) {
        this.nurseAssessStar = nurseAssessStar;
    }

    public String getNurseAssessPic() {
        return nurseAssessPic;
    }

    public void setNurseAssessPic(String nurseAssessPic) {
        this.nurseAssessPic = nurseAssessPic;
    }
}
