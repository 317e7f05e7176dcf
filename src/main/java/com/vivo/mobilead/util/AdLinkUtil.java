/*
 * Used by DeepLinkUtil.openFallback to choose the landing link over the download path.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;

public class AdLinkUtil {
    /** Whether the ad has a landing link to open. */
    public static boolean isOpenLink(AdData adData) {
        return adData != null && !TextUtils.isEmpty(adData.getLinkUrl());
    }
}
