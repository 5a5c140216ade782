/*
 * Holds one information entry as strings: title, type, picture, id, author and creation time. Each
 * field has a plain getter and setter that store and return values unchanged, so any parsing or
 * validation is left to the caller.
 */
package lmx.dingdongtianshi.com.object;

public class information {
    private String informationTitle; //  资讯标题
    private String informationType;  //  资讯类型
    private String infoPicture;    //  资讯图片
    private String id;
    private String informationAuthor;
    /**
     * The creation time stays in whatever string form it was given, and this class never parses or
     * checks it as a date.
     */
    private String informationCreateTime;

    public String getInformationCreateTime() {
        return informationCreateTime;
    }

    public void setInformationCreateTime(String informationCreateTime) {
        this.informationCreateTime = informationCreateTime;
    }

    public String getInformationAuthor() {
        return informationAuthor;
    }

    public void setInformationAuthor(String informationAuthor) {
        this.informationAuthor = informationAuthor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoPicture() {
        return infoPicture;
    }

    public void setInfoPicture(String infoPicture) {
        this.infoPicture = infoPicture;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public void setInformationTitle(String informationTitle) {
        this.informationTitle = informationTitle;
    }

    public String getInformationType() {
        return informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }


}
