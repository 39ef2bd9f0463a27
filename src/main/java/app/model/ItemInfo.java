/*
 * Plain mutable holder of two strings, name and url, reached only through its getters and setters.
 */
package app.model;

public class ItemInfo {

    private String name;
    private String url;

    public String getName() {
        return name;
    }
    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
