// Stand-in for the ad service's click reporting, which is not rebuilt: each report writes one log line of its values.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

public class ClickReportUtil {
    public static void reportClick(AdData adData, int area, int downX, int downY, int upX, int upY, int rawDownX,
                                   int rawDownY, int rawUpX, int rawUpY, String sourceId, String extraInfo) {
        ReportUtil.log("clickArea", adData, area, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, sourceId,
                extraInfo);
    }
}
