/*
 * Parses one ad's JSON into its id, page and link URLs and four optional parts, each built only
 * when its key holds a JSON object. Every field is final, so an AdData never changes after
 * construction. Since equals is not overridden, ActionHelper's map tells ads apart by instance.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class AdData {
    private final String adId;
    private final String smartH5Url;
    private final String linkUrl;
    private final InteractInfo interactInfo;
    private final AdConfig adConfig;
    private final NormalAppInfo normalAppInfo;
    private final DeepLinkInfo deepLinkInfo;

    public AdData(JSONObject json) {
        // Missing string keys give an empty string rather than null, so TextUtils.isEmpty checks
        // downstream cover both.
        adId = json.optString("adId");
        smartH5Url = json.optString("smartH5Url");
        linkUrl = json.optString("linkUrl");
        // One local is reused for each part. A key that is missing or holds a non-object value
        // leaves its part null, so every caller of the four part getters must check for null.
        JSONObject part = json.optJSONObject("interactInfo");
        interactInfo = part == null ? null : new InteractInfo(part);
        part = json.optJSONObject("adConfig");
        adConfig = part == null ? null : new AdConfig(part);
        part = json.optJSONObject("normalAppInfo");
        normalAppInfo = part == null ? null : new NormalAppInfo(part);
        part = json.optJSONObject("deepLinkInfo");
        deepLinkInfo = part == null ? null : new DeepLinkInfo(part);
    }

    public String getAdId() {
        return adId;
    }

    public String getSmartH5Url() {
        return smartH5Url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public DeepLinkInfo getDeepLinkInfo() {
        return deepLinkInfo;
    }
}
