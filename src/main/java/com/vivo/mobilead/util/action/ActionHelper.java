/*
 * Links app installs back to the ad clicks that led to them. register stores one listener per
 * AdData. onInstalled, called from DownloadDispatcher's receiver, notifies every ad whose package
 * matches, and handleAction opens the app. The map is static and every access is synchronized on
 * the class, so it lives for the process and the two calls never interleave.
 */
package com.vivo.mobilead.util.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.ad.model.NormalAppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps, for each ad clicked, the listener to tell when the ad's app gets installed, and opens that app.
 */
public class ActionHelper {
    /**
     * Registering the same AdData instance again replaces its listener.
     */
    private static final Map<AdData, ActionListener> LISTENERS = new HashMap<AdData, ActionListener>();

    public static synchronized void register(AdData adData, ActionListener listener) {
        LISTENERS.put(adData, listener);
    }

    /** Tells the listeners of the ads whose app is the installed package, once. */
    public static synchronized void onInstalled(String appPackage) {
        Iterator<Map.Entry<AdData, ActionListener>> entries = LISTENERS.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<AdData, ActionListener> entry = entries.next();
            NormalAppInfo app = entry.getKey().getNormalAppInfo();
            if (app != null && appPackage.equals(app.getAppPackage())) {
                // The entry is removed through the iterator before onAction runs, so each
                // registration is notified once. Removing through the map directly would break the
                // iteration.
                entries.remove();
                entry.getValue().onAction(new ActionEvent(appPackage));
            }
        }
    }

    /** Opens the installed app on the activity: the ad's deep link when it has one, else the app's launch intent. */
    public static void handleAction(ActionEvent event, AdData adData, Activity activity) {
        DeepLinkInfo deepLink = adData.getDeepLinkInfo();
        Intent intent = deepLink != null && !TextUtils.isEmpty(deepLink.getUrl())
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink.getUrl()))
                : activity.getPackageManager().getLaunchIntentForPackage(event.getAppPackage());
        // A package without a launch intent gives null, and nothing starts.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
