// Stand-in for the ad service's event reporting, which is not rebuilt: each report writes one log line of its values.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

public class EventReportUtil {
    public static void report(AdData adData, String key, String value) {
        ReportUtil.log("event", adData, key, value);
    }
}
