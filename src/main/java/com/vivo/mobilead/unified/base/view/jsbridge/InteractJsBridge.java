/*
 * Each method runs when the page calls it, so the view can start a download, report visibility or
 * log a page event.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

/**
 * What the interactive video page may call on its view.
 */
public interface InteractJsBridge {
    void downloadApp();

    Boolean isViewable();

    void reportAdEvent(String methodName, String msg);
}
