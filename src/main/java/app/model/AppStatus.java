/*
 * Holds four strings about an app: an id, a name, cAvailable and cReason. They can be set through
 * the constructor, the public fields or the setters. Bean-style property names follow the
 * snake_case accessors, such as app_id and c_available, not the camelCase fields.
 */
package app.model;

public class AppStatus {
    public String appId;
    public String appName;
    public String cAvailable;
    public String cReason;

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public AppStatus() {
    }

    public AppStatus(String appId, String appName, String cAvailable, String cReason) {
        this.appId = appId;
        this.appName = appName;
        this.cAvailable = cAvailable;
        this.cReason = cReason;
    }

    public String getApp_id() {
        return appId;
    }

    public String getApp_name() {
        return appName;
    }

    public String getC_available() {
        return cAvailable;
    }

    public String getC_reason() {
        return cReason;
    }

    public void setApp_id(String appId) {
        this.appId = appId;
    }

    public void setApp_name(String appName) {
        this.appName = appName;
    }

    public void setC_available(String cAvailable) {
        this.cAvailable = cAvailable;
    }

    public void setC_reason(String cReason) {
        this.cReason = cReason;
    }
}
