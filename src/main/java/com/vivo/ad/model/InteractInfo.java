/*
 * Holds the URL of the ad's interactive page, which is empty when the JSON has none.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class InteractInfo {
    private final String url;

    public InteractInfo(JSONObject json) {
        url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
