// Stand-in for the ad service's reporting, which is not rebuilt: each report writes one log line of its values.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickParams;

import java.util.Arrays;

public class ReportUtil {
    static void log(String report, AdData adData, Object... values) {
        VOpenLog.i("Report", report + " adId=" + (adData == null ? null : adData.getAdId()) + " " + Arrays.toString(values));
    }

    public static void reportJsEvent(AdData adData, String methodName, String msg) {
        log("jsEvent", adData, methodName, msg);
    }

    public static void reportDownloadStart(AdData adData, String sourceId, int auto) {
        log("downloadStart", adData, sourceId, auto);
    }

    public static void reportDeepLinkResult(AdData adData, int status, int errorCode, String errorMessage,
                                            String sourceId, int x, int y, String adId) {
        log("deepLink", adData, status, errorCode, errorMessage, sourceId, x, y, adId);
    }

    public static void reportClick(AdData adData, int installState, AdClickParams params, String scene,
                                   boolean auto, String event) {
        log("click", adData, installState, params.clickResult, params.clickSource, params.triggerType, scene, auto,
                event);
    }
}
