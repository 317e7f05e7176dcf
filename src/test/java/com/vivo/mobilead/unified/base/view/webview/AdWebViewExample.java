/*
 * Runs one ad through AdWebView under Robolectric and prints what happens instead of asserting. It
 * reads the ad JSON from the file named by the ad system property, defaulting to
 * src/test/resources/sample-ad.json, then loads it and prints the last URL the shadow web view
 * loaded. Next it builds a page bridge with scene 1, presses the download button, and prints the
 * activity started and the URI of every DownloadManager request.
 */
package com.vivo.mobilead.unified.base.view.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;

import com.vivo.ad.model.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The host app's part: shows the ad of the JSON file named by -Dad in an AdWebView and plays its page once. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView view = new AdWebView(activity);
        activity.setContentView(view);
        // The callback only prints, so ticks, clicks and load results appear in the output in the
        // order they happen.
        view.setWebCallback(new WebViewCallback() {
            public void onTick() {
                System.out.println("tick");
            }

            public void onDownloadClick(int result, boolean isOpenLink, int clickSource) {
                System.out.println("download click " + result);
            }

            public void onPageFinished(String url) {
                System.out.println("page finished " + url);
            }

            public void onLoadError() {
                System.out.println("load error");
            }
        });
        String file = System.getProperty("ad", "src/test/resources/sample-ad.json");
        view.loadAd(new AdData(new JSONObject(new String(Files.readAllBytes(Paths.get(file))))), "example", null, 1, 0);
        System.out.println("loaded: " + shadowOf(view).getLastLoadedUrl());
        // The bridge is an inner class, so it is created through the view. Scene 1, as the tests
        // show, acts on a press without any touch.
        AdWebView.JsBridge page = view.new JsBridge(view, 1);
        System.out.println("button text: " + page.getDownloadBtnStr());
        page.streamDownloadApp();
        // Prints null when the press started no activity.
        System.out.println("started activity: " + shadowOf(activity).getNextStartedActivity());
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        // Prints every request the shadow recorded, not only the last.
        for (int i = 0; i < shadowOf(manager).getRequestCount(); i++) {
            System.out.println("started download: " + shadowOf(shadowOf(manager).getRequest(i)).getUri());
        }
    }
}
