/*
 * Plain holder for one app from the server's list. AppListActivity opens appUrl when the app's row
 * is tapped, and unset fields stay null.
 */
package pelvolor.photocallerscreen.a_splash.model;

/**
 * One promoted app: its name, store link and icon link.
 */
public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
