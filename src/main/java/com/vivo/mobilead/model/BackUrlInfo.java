/*
 * DeepLinkUtil.openDeepLink appends this URL as an encoded backUrl parameter and skips it when it
 * is null or empty.
 */
package com.vivo.mobilead.model;

/**
 * The host's way back: a deep link opened for an ad carries this URL so that the app it opens can return.
 */
public class BackUrlInfo {
    private final String backUrl;

    public BackUrlInfo(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
