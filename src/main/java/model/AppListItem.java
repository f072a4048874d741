/*
 * A plain holder for one installed app: display name, package, version and icon, each filled in
 * through its setter.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One installed app shown in the block list.
 */
public class AppListItem {
    private String appName;
    /**
     * The package name identifies the app on the device; display names can repeat.
     */
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * Holds the drawable as it was given; nothing here copies or scales it.
     */
    private Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
