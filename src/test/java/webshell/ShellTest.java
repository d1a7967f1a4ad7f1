/*
 * Tests how MainActivity drives its WebView through the WebViewClient the shell installed. It
 * covers the start URL, bridge and connectivity watch, which pages are accepted, a load watchdog,
 * and history clearing and probing after loads. It also covers main-frame errors, non-web links,
 * offline cache switching and back presses that ask the page first. Tests call client callbacks
 * directly, in the order WebView would. They idle the main looper, sometimes for a set time, to
 * run posted or delayed work.
 */
package webshell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorviria.classeh.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    static final String PAGE = "https://classes.example.com/room";
    MainActivity activity;
    WebView view;
    WebViewClient client;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.shell.webView;
        client = shadowOf(view).getWebViewClient();
    }

    /**
     * Builds a main-frame GET request for the URL, with no gesture, no redirect and no headers.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        };
    }

    @Test
    public void startLoadsTheStartUrlWithTheBridgeAndConnectivityWatch() {
        assertEquals("https://classes.example.com/", shadowOf(view).getLastLoadedUrl());
        assertNotNull(shadowOf(view).getJavascriptInterface(MainActivity.BRIDGE_INTERFACE));
        // The activity's connectivity callback must be registered with ConnectivityManager during
        // setup.
        assertTrue(shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().contains(activity.connectivity));
    }

    @Test
    public void onlyHttpsPagesOnTrustedHostsAreTrusted() {
        // Host matching ignores case. An https page on the accepted host allows screen sharing and
        // lets media play without a gesture. The http version of the same host reverses both.
        client.onPageStarted(view, "https://CLASSES.example.com/room", null);
        assertTrue(activity.hostTrusted && activity.screenShareAllowed);
        assertFalse(view.getSettings().getMediaPlaybackRequiresUserGesture());
        client.onPageStarted(view, "http://classes.example.com/room", null);
        assertFalse(activity.hostTrusted || activity.screenShareAllowed);
        assertTrue(view.getSettings().getMediaPlaybackRequiresUserGesture());
    }

    @Test
    public void aPageThatNeverFinishesShowsTheErrorView() {
        client.onPageStarted(view, PAGE, null);
        // After 14 s the load is still pending, and 2 s more crosses the limit. So the watchdog
        // fires between 14 and 16 seconds after onPageStarted.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(activity.errorView.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.errorView.isShowing());
        assertEquals(PAGE, activity.failedUrl);
    }

    @Test
    public void aFinishedLoadClearsHistoryOnceReportsTheStateAndProbes() {
        // A finished page on another host clears no history and leaves the reset target at the
        // start URL.
        client.onPageFinished(view, "https://sign-in.example.org/");
        assertFalse(shadowOf(view).wasClearHistoryCalled());
        assertEquals("https://classes.example.com/", activity.historyResetUrl);
        Object probe = activity.probeJob;
        // Once a page on the accepted host finishes, history is cleared and the reset target is
        // dropped, so clearing happens once.
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        assertTrue(shadowOf(view).wasClearHistoryCalled());
        assertNull(activity.historyResetUrl);
        assertTrue(activity.pageState.loaded);
        // The first accepted finish keeps the existing probe job; finishing the same page again
        // starts a new one.
        assertSame(probe, activity.probeJob);
        client.onPageFinished(view, PAGE);
        assertNotSame(probe, activity.probeJob);
    }

    @Test
    public void mainFrameErrorsShowTheErrorViewOrLeaveForAnotherApp() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; a failed main frame shows the error view and
        // remembers its URL.
        client.onReceivedError(view, request(PAGE), error(-2));
        assertTrue(activity.errorView.isShowing());
        assertEquals(PAGE, activity.failedUrl);
        // Starting and finishing the page again does not hide the error view.
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        assertTrue(activity.errorView.isShowing());

        shadowOf(view).setCanGoBack(true);
        // -10 is ERROR_UNSUPPORTED_SCHEME. The mailto link goes to another app through
        // ACTION_VIEW, and since canGoBack is true the WebView goes back once.
        client.onReceivedError(view, request("mailto:teacher@example.com"), error(-10));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // Web pages stay in the WebView (false); tel: links are taken over (true) and start an
        // activity with the URI as data.
        assertFalse(client.shouldOverrideUrlLoading(view, request(PAGE)));
        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:123")));
        assertEquals(Uri.parse("tel:123"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void offlineUsesTheCacheAndComingBackRetriesTheFailedPage() {
        ConnectivityManager.NetworkCallback watch = activity.connectivity;
        // Network callbacks post to the main looper, hence the idles. Offline switches to
        // LOAD_CACHE_ELSE_NETWORK; when the network returns the mode goes back to LOAD_DEFAULT,
        // the failed URL reloads and the error view hides.
        watch.onLost(null);
        ShadowLooper.idleMainLooper();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, view.getSettings().getCacheMode());
        client.onReceivedError(view, request(PAGE), error(-2));
        assertTrue(activity.errorView.isShowing());
        watch.onAvailable(null);
        ShadowLooper.idleMainLooper();
        assertEquals(WebSettings.LOAD_DEFAULT, view.getSettings().getCacheMode());
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertFalse(activity.errorView.isShowing());
    }

    @Test
    public void backPressAsksThePageFirst() {
        // Back first evaluates script in the page; an answer of "true" means the page handled it,
        // so the WebView does not go back.
        activity.onBackPressed();
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(activity.pendingBack.handled);
        assertEquals(0, shadowOf(view).getGoBackInvocations());

        activity.onBackPressed();
        // This callback goes stale once back is pressed again; its later "false" is ignored, so no
        // goBack happens.
        android.webkit.ValueCallback<String> stale = shadowOf(view).getLastEvaluatedJavascriptCallback();
        activity.onBackPressed();
        stale.onReceiveValue("false");
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        shadowOf(view).setCanGoBack(true);
        // The current callback's "null" counts as not handled, and with history available the
        // WebView goes back once.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }
}
