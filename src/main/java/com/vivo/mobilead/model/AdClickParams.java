/*
 * Collects everything about one ad click in public fields: the view, the touch coordinates, the
 * link and download choices, and the return link. Chained setters fill these fields.
 * DownloadDispatcher reads backUrlInfo and downloadType from it, and DeepLinkUtil.openFallback
 * reads openLink.
 */
package com.vivo.mobilead.model;

import android.view.View;

public class AdClickParams {
    public String sourceId;
    public String adId;
    public int channel;
    public int downloadType;
    public View view;
    /**
     * When true and the ad has a link URL, DeepLinkUtil.openFallback opens that link instead of
     * taking the download path.
     */
    public boolean openLink;
    public boolean realClick;
    public int clickResult;
    public int position;
    public int triggerType;
    public int clickSource;
    /**
     * Its URL is added as an encoded backUrl query parameter when a deep link opens. A null value,
     * or an empty URL, adds nothing.
     */
    public BackUrlInfo backUrlInfo;
    /**
     * Touch-down and touch-up coordinates, all 0 until set.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /**
     * extraInfo has no setter, so it is assigned directly.
     */
    public String extraInfo;

    /**
     * Each setter returns this, so a click is built in one chain, as in new
     * AdClickParams().setAdId(id).setOpenLink(true).
     */
    public AdClickParams setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdClickParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickParams setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public AdClickParams setDownloadType(int downloadType) {
        this.downloadType = downloadType;
        return this;
    }

    public AdClickParams setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickParams setOpenLink(boolean openLink) {
        this.openLink = openLink;
        return this;
    }

    public AdClickParams setRealClick(boolean realClick) {
        this.realClick = realClick;
        return this;
    }

    public AdClickParams setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickParams setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickParams setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickParams setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdClickParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickParams setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickParams setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickParams setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickParams setUpY(int upY) {
        this.upY = upY;
        return this;
    }
}
