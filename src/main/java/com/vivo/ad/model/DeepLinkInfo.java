/*
 * Holds an ad's deep link and its status. DownloadDispatcher tries the link only at status 1,
 * while ActionHelper uses any non-empty URL.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class DeepLinkInfo {
    private final int status;
    private final String url;

    public DeepLinkInfo(JSONObject json) {
        status = json.optInt("status");
        url = json.optString("url");
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
