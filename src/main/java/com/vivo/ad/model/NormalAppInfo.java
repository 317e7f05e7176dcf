/*
 * Holds the ad's app package, its download URL and whether a click downloads it directly, as
 * DownloadDispatcher and AppStateUtil read them.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class NormalAppInfo {
    private final String appPackage;
    private final String downloadUrl;
    private final boolean directDownload;

    public NormalAppInfo(JSONObject json) {
        appPackage = json.optString("appPackage");
        downloadUrl = json.optString("downloadUrl");
        // A missing flag gives false.
        directDownload = json.optBoolean("directDownload");
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }
}
