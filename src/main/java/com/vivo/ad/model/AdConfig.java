/*
 * Holds an ad's scene type and its inject script with that script's arguments, read once from the
 * ad's JSON and fixed after.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class AdConfig {
    private final int sceneType;
    private final String injectScript;
    private final String injectScriptArgs;

    public AdConfig(JSONObject json) {
        // A missing or unreadable sceneType gives 1, the scene in which ClickGuard lets a page
        // click through without a touch.
        sceneType = json.optInt("sceneType", 1);
        injectScript = json.optString("injectScript");
        injectScriptArgs = json.optString("injectScriptArgs");
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getInjectScript() {
        return injectScript;
    }

    public String getInjectScriptArgs() {
        return injectScriptArgs;
    }
}
