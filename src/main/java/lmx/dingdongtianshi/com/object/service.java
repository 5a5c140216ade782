/*
 * One service-category entry, its id, picture address and display name, stored as strings with
 * getters and setters and no validation; null or empty values are kept as given.
 */
package lmx.dingdongtianshi.com.object;

/**
 * 服务分类的一项：图片地址、名称和id。
 */
public class service {
    private String id;
    private String image;//图片地址
    private String name;//服务名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
