/*
 * Drives AdWebView under Robolectric through its public calls, page bridges and web view client.
 * It checks the URLs the view loads, the activities and downloads it starts, the callbacks it
 * makes and the report lines it logs. Each test gets a fresh activity and view. The instance
 * initializer attaches the view and installs a callback that records each event as a string in
 * calls, while the loadUrl override records each URL in loaded. Helpers read results back from
 * Robolectric shadows: started pops the next started intent, lastRequest gives the newest download
 * request, and logged searches the Report tag.
 */
package com.vivo.mobilead.unified.base.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.jsbridge.InteractJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
    /**
     * A JSON fragment left open on purpose: callers close the app object and the outer ad with
     * '}}'. Single quotes parse because org.json's tokenizer accepts them.
     */
    private static final String APP = "{'appPackage':'com.app','downloadUrl':'https://ad.test/app.apk'";
    /**
     * JUnit creates a new instance for each test, so these fields, the view and the recorded lists
     * start fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> loaded = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * The override sees every loadUrl call the view makes on itself during loadAd, so loaded holds
     * the exact order of loads.
     */
    private final AdWebView view = new AdWebView(activity) {
        @Override
        public void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    };

    {
        // Attaching the view gives it a window, which the focus and detach tests rely on. Each
        // callback event becomes one string, so tests can compare whole sequences.
        activity.setContentView(view);
        view.setWebCallback(new WebViewCallback() {
            public void onTick() {
                calls.add("tick");
            }

            public void onDownloadClick(int result, boolean isOpenLink, int clickSource) {
                calls.add("download " + result + " " + isOpenLink + " " + clickSource);
            }

            public void onPageFinished(String url) {
                calls.add("finished " + url);
            }

            public void onLoadError() {
                calls.add("error");
            }
        });
    }

    private AdWebView.JsBridge load(String json) throws Exception {
        view.loadAd(new AdData(new JSONObject(json)), "src", new BackUrlInfo("host://back"), 1, 7);
        return view.new JsBridge(view, 1);
    }

    /**
     * Interact mode must be set before loading. The bridge is then taken from the JavaScript
     * interface the view registered, as the shadow holds it.
     */
    private InteractJsBridge loadInteract(String json) throws Exception {
        view.setInteract(true);
        load(json);
        return (InteractJsBridge) shadowOf(view).getJavascriptInterface("");
    }

    private void idle(int seconds) {
        // Advances the main looper's clock and runs tasks posted or delayed within that time, such
        // as timer ticks and broadcast deliveries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String started() {
        // Each call consumes one started intent, so a second call without a new start gives null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private String lastRequest() {
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        int count = shadowOf(manager).getRequestCount();
        // Returns the URI of the newest DownloadManager request, or null when none was enqueued.
        return count == 0 ? null : shadowOf(shadowOf(manager).getRequest(count - 1)).getUri().toString();
    }

    private boolean logged(String line) {
        // A match needs equality with the whole message logged under the Report tag.
        return ShadowLog.getLogsForTag("Report").stream().anyMatch(log -> log.msg.equals(line));
    }

    private void touch() {
        // Sends one ACTION_DOWN at (1,1), which is what marks the view as touched for later page
        // clicks and downloads.
        view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void smartH5LoadsPreloadPageThenUrlWithDeviceState() throws Exception {
        load("{'adId':'a1'}");
        assertEquals(List.of(), loaded);
        load("{'adId':'a1','smartH5Url':'https://ad.test/h5?x=1'}");
        assertEquals(List.of("", "https://ad.test/h5?x=1&="), loaded);
        assertEquals(1, ((PreloadJsBridge) shadowOf(view).getJavascriptInterface("")).getPreloadFlag());
    }

    @Test
    public void interactLoadsUrlThenFocusAndMuteOff() throws Exception {
        loadInteract("{'adId':'a1','interactInfo':{}}");
        assertEquals(List.of(), loaded);
        loadInteract("{'adId':'a1','interactInfo':{'url':'https://ad.test/video'}}");
        assertEquals(List.of("https://ad.test/video", "{\"\":false}", "{\"\":false}"), loaded);
    }

    @Test
    public void timerTicksEverySecondOnlyWhileInteractionResumed() throws Exception {
        view.resumeInteraction();
        idle(2);
        assertEquals(List.of(), calls);
        loadInteract("{'interactInfo':{'url':'https://ad.test/video'}}");
        view.resumeInteraction();
        assertEquals("{\"\":true}", loaded.get(loaded.size() - 1));
        idle(2);
        assertEquals(List.of("tick", "tick"), calls);
        view.pauseInteraction();
        idle(2);
        assertEquals(2, calls.size());
    }

    @Test
    public void downloadButtonTextFollowsInstallState() throws Exception {
        AdWebView.JsBridge bridge = load("{'normalAppInfo':" + APP + "}}");
        String notInstalled = bridge.getDownloadBtnStr();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.app";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(!notInstalled.equals(bridge.getDownloadBtnStr()));
    }

    @Test
    public void downloadButtonOpensDeepLinkWithBackUrl() throws Exception {
        load("{'adId':'a1','deepLinkInfo':{'status':1,'url':'app://open'}}").streamDownloadApp();
        assertEquals("app://open?backUrl=host%3A%2F%2Fback", started());
        assertTrue(logged("deepLink adId=a1 [0, 0, , src, -1, -1, a1]"));
        assertTrue(logged("click adId=a1 [0, 1, 3, 2, 0, false, ]"));
    }

    @Test
    public void failedDeepLinkFallsBackToDownload() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        load("{'deepLinkInfo':{'status':1,'url':'app://open'},'linkUrl':'https://ad.test','normalAppInfo':" + APP
                + "}}").streamDownloadApp(5, false);
        assertEquals("https://ad.test/app.apk", lastRequest());
    }

    @Test
    public void appWithoutDeepLinkFallsBackAndReportsIt() throws Exception {
        load("{'adId':'a2','normalAppInfo':" + APP + "}}").streamDownloadApp();
        assertEquals("https://ad.test/app.apk", lastRequest());
        assertTrue(logged("click adId=a2 [0, 2, 3, 2, 0, false, ]"));
    }

    @Test
    public void pageClickOnUntouchedViewCountsOnlyForDefaultScene() throws Exception {
        load("{'deepLinkInfo':{'status':1,'url':'app://open'}}");
        AdWebView.JsBridge bridge = view.new JsBridge(view, 2);
        bridge.streamDownloadApp();
        assertNull(started());
        touch();
        bridge.streamDownloadApp();
        assertTrue(started().startsWith("app://open"));
    }

    @Test
    public void directDownloadRequestsAppAndOpensItOnceInstalled() throws Exception {
        load("{'deepLinkInfo':{'url':'app://open'},'normalAppInfo':{'appPackage':'com.new','directDownload':true,"
                + "'downloadUrl':'https://ad.test/app.apk'}}").streamDownloadApp();
        assertEquals("https://ad.test/app.apk", lastRequest());
        assertNull(started());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.new")));
        // idle(0) runs the queued broadcast delivery without advancing time.
        idle(0);
        assertEquals("app://open", started());
    }

    @Test
    public void interactDownloadReachesCallback() throws Exception {
        loadInteract("{'linkUrl':'https://ad.test','normalAppInfo':" + APP + "}}").downloadApp();
        assertEquals(List.of("download 2 true 3"), calls);
        assertEquals("https://ad.test/app.apk", lastRequest());
    }

    @Test
    public void viewableWhileVisibleWithWindowFocus() throws Exception {
        InteractJsBridge bridge = loadInteract("{}");
        assertTrue(bridge.isViewable());
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnWindowFocusChange",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        assertTrue(!bridge.isViewable());
        bridge.reportAdEvent("m", "msg");
        assertTrue(logged("jsEvent adId= [m, msg]"));
    }

    @Test
    public void pageEventsReachScriptAndCallback() throws Exception {
        load("{'adId':'a1','adConfig':{'sceneType':1,'injectScript':'function(a){}','injectScriptArgs':'{\"k\":1}'}}");
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageCommitVisible(view, "u");
        assertEquals("(function(a){})({\"k\":1});", shadowOf(view).getLastEvaluatedJavascript());
        client.onPageFinished(view, "u");
        client.onReceivedError(view, -2, "d", "u");
        assertEquals(List.of("finished u", "error"), calls);
        shadowOf(view).getDownloadListener().onDownloadStart("f", "", "", "", 1);
        touch();
        shadowOf(view).getDownloadListener().onDownloadStart("f", "", "", "", 1);
        assertTrue(logged("downloadStart adId=a1 [src, 1]") && logged("downloadStart adId=a1 [src, 0]"));
    }

    @Test
    public void virtualViewMeasuresAndLaysOut() {
        view.measureComponent(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        assertEquals(List.of(120, 80), List.of(view.getComMeasuredWidth(), view.getComMeasuredHeight()));
    }

    @Test
    public void destroyDetachesAndStopsTimer() throws Exception {
        loadInteract("{'interactInfo':{'url':'https://ad.test/video'}}");
        view.resumeInteraction();
        view.destroy();
        idle(2);
        assertEquals(List.of(), calls);
        assertNull(view.getParent());
        assertNull(shadowOf(view).getJavascriptInterface(""));
    }
}
