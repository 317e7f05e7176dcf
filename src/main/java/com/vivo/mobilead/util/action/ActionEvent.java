/*
 * Carries the installed package from ActionHelper.onInstalled to each listener, which can pass it
 * on to handleAction.
 */
package com.vivo.mobilead.util.action;

/**
 * An ad's app was installed.
 */
public class ActionEvent {
    private final String appPackage;

    public ActionEvent(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
