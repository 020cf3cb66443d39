/*
 * Holds one promoted app as strings filled through setters. The package name is what a row tap or
 * the exit dialog's install button sends to the store page, and the name and logo are what those
 * views display.
 */
package com.ellevan.item;

/** A promoted app: its store package, name and logo. */
public class ItemApp {

    private String packageName;
    private String appName;
    private String appLogo;
    private String appShareDescription;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppShareDescription(String appShareDescription) {
        this.appShareDescription = appShareDescription;
    }
}
