/*
 * Hosts the single WebView page and what surrounds it. onCreate counts the session, loads config
 * and builds the views. It then creates the shell, screen share, file chooser, downloads and
 * bridge in that order, and registers bridge actions before loading the saved or start URL. Load
 * failures live in failedUrl and failures: setLoadState refreshes the error view and, while
 * online, schedules recoveryTask with a growing delay, and retryLoad reloads by hand. Back presses
 * first ask the page through BACK_SCRIPT. Most state sits in public fields that helper classes
 * read and change.
 */
package com.dorviria.classeh;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ComponentActivity;
import androidx.lifecycle.K_2;
import app.dispatch.NoArgCallback;

import app.actions.PermissionActionHandler;
import app.actions.PermissionRunner;

import app.bridge.a0_2;
import app.bridge2.BackPressListener;
import app.download.LocationSource;
import app.downloads.Downloads;
import app.messaging.MessagingComponents;

import com.dorviria.classeh.config.AppConfig;

import crashinfo.CrashState;

import errorview.ErrorView;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Supplier;

import kotlin.Lazy;
import kotlin.LazyKt;

import permissions.PermissionRequester;

import reload.ReloadGuard;

import screenshare.ScreenShare;

import tasks.TaskRunnable;

import throttle.ThrottleState;

import views.ViewHelpers;

import webshell.BackState;
import webshell.ConnectivityWatch;
import webshell.FileChooser;
import webshell.LoadState;
import webshell.PageState;
import webshell.ResultCallback;
import webshell.UrlUtils;
import webshell.WebShell;

public final class MainActivity extends ComponentActivity {
    /** Delays before the failed page is retried, by the number of failures in a row. */
    public static long[] intervals = {5000L, 15000L, 60000L};
    /**
     * Both names are registered on the shell in onCreate, and page scripts must use the same
     * names.
     */
    public static final String BRIDGE_INTERFACE = "ClassehBridge";
    public static final String SHARE_INTERFACE = "ClassehShare";
    /**
     * Yields true only when window.__classehBack is a function that returns exactly true; a
     * missing handler, or any other return value, gives false.
     */
    public static final String BACK_SCRIPT = "(function(){ var h = window.__classehBack; return typeof h === 'function' && h() === true; })();";

    public AppConfig config;
    public WebShell shell;
    public ErrorView errorView;
    public ScreenShare screenShare;
    public FileChooser fileChooser;
    public Downloads downloads;
    public bridge.BridgeHost bridgeHost;
    public ConnectivityWatch connectivity;
    /**
     * Main-looper handler for the retry and watchdog timers; onDestroy clears every callback
     * posted on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PageState pageState = new PageState();
    public final ThrottleState throttle = new ThrottleState();
    public final ReloadGuard reloadLimiter = new ReloadGuard();
    public final Runnable watchdog = new TaskRunnable(0, this, null);
    /**
     * The delayed retry that setLoadState schedules and that retryLoad and setLoadState cancel.
     */
    public final Runnable recoveryTask = new TaskRunnable(2, this, null);
    /**
     * Replaced on each startWatchdog call, so only the newest timer is pending.
     */
    public Runnable loadWatchdog;
    /**
     * Each back press replaces this with the next id, starting from 0.
     */
    public BackState pendingBack = new BackState(0);
    public Lazy sessionId;
    /**
     * Non-null means the last load failed: the error view shows and currentState reports a
     * failure.
     */
    public String failedUrl;
    public String historyResetUrl;
    public String savedUrl;
    public String deferredUrl;
    public Object pendingLoad;
    public a0_2 probeJob;
    public boolean screenShareAllowed = true;
    public boolean hostTrusted;
    public boolean finishing;
    public long lastPageStart;
    /**
     * Failures in a row; it indexes intervals and resets once a page finishes with no failure
     * recorded.
     */
    public int failures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashState.init(this);
        SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
        // The launch count in the private session preferences: the first launch stores 1, the next
        // 2; apply writes in the background.
        int session = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", session).apply();
        // lazyOf wraps a value that is already known, so sessionId is fixed from here on.
        sessionId = LazyKt.lazyOf(session);
        config = AppConfig.load(this);
        // After a recreation, the URL saved in onSaveInstanceState wins over the start URL.
        savedUrl = savedInstanceState != null ? savedInstanceState.getString("url") : null;

        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.setId(android.R.id.content + 1);
        // -1 is MATCH_PARENT: both views fill the root, and the error view, added later, draws
        // over the WebView.
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        errorView = new ErrorView(this);
        root.addView(errorView.view, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        ViewHelpers.setOnApplyWindowInsetsListener(root, new MessagingComponents(0));

        // Without config, startUrl is null and nothing loads unless a URL was saved.
        String startUrl = config != null ? config.getStartUrl() : null;
        // Downloads' constructor registers a script interface on activity.shell, so the shell is
        // built first.
        shell = new WebShell(this, webView, startUrl);
        shell.configure(startUrl);
        screenShare = new ScreenShare(this);
        fileChooser = new FileChooser(this);
        downloads = new Downloads(this);
        // BridgeHost reads config in its constructor, so its trust list is fixed from the config
        // loaded above.
        bridgeHost = new bridge.BridgeHost(this);
        PermissionRequester permissions = new PermissionRequester(this);
        // The page calls these actions by name; a later put under the same name would replace one.
        bridgeHost.actions.put("token", new PermissionActionHandler(0, this, K_2.e(this)));
        bridgeHost.actions.put("location", new PermissionActionHandler(new LocationSource(this), permissions));
        // A PermissionRunner asks for POST_NOTIFICATIONS, and NoArgCallback kind 0 answers whether
        // notifications are enabled.
        bridgeHost.actions.put("notifications", new PermissionActionHandler(2, new PermissionRunner(permissions, Manifest.permission.POST_NOTIFICATIONS), new NoArgCallback(0, this)));
        shell.addJavascriptInterface(new app.jsbridge.JsBridge(bridgeHost), BRIDGE_INTERFACE);
        shell.webViewListeners.add(new app.dispatch.DispatchCallback(2, this, SHARE_INTERFACE));
        screenShare.attach(webView, SHARE_INTERFACE);

        connectivity = new ConnectivityWatch(this);
        // Paired with the unregister call in onDestroy.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(connectivity);

        String url = savedUrl != null ? savedUrl : startUrl;
        // Nothing loads when both the saved URL and the start URL are null.
        if (url != null) {
            historyResetUrl = url;
            loadUrl(url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A URL set aside in deferredUrl loads on the next start; it is cleared first, so it loads
        // only once.
        String url = deferredUrl;
        if (url != null) {
            deferredUrl = null;
            loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current URL is kept; onCreate reads it back under the same url key.
        outState.putString("url", shell.currentUrl);
    }

    @Override
    protected void onDestroy() {
        // finishing stops setLoadState from scheduling new retries, and removing all handler
        // callbacks drops the pending retries and watchdogs.
        finishing = true;
        handler.removeCallbacksAndMessages(null);
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(connectivity);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        pendingBack = new BackState(pendingBack.id + 1);
        // The page's answer arrives later through ResultCallback, so this returns before the page
        // has decided; the listener carries this press's id.
        shell.webView.evaluateJavascript(BACK_SCRIPT, new ResultCallback(new BackPressListener(pendingBack.id, this), 0));
    }

    public static void onBackHandled(MainActivity activity) {
        Log.d("MainActivity", "back press " + activity.pendingBack.id + " handled by the page");
    }

    public final Supplier<AppConfig> configProvider() {
        // The supplier reads the field on each get, so a later change to config shows through.
        return () -> config;
    }

    public final Collection<String> trustedHosts() {
        return config != null ? config.getTrustedHosts() : Collections.emptyList();
    }

    public final void loadUrl(String url) {
        shell.webView.loadUrl(url);
    }

    public final void retryLoad() {
        // Drops any scheduled retry so it does not fire on top of this one.
        handler.removeCallbacks(recoveryTask);
        // Retries the failed URL if known, else the one now shown; clearing failedUrl first means
        // the refresh that setLoadState runs hides the error view.
        String url = failedUrl != null ? failedUrl : shell.currentUrl;
        failedUrl = null;
        setLoadState(LoadState.LOADING);
        if (url != null) {
            loadUrl(url);
        }
    }

    public final boolean handleUrl(String url) {
        // http and https links return false to the caller; every other scheme is sent to an
        // outside app, and true is returned even when no app takes it.
        if (UrlUtils.isHttpUrl(url)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (ActivityNotFoundException e) {
            Log.w("MainActivity", "no app for " + UrlUtils.scheme(url) + " links");
        }
        return true;
    }

    public final LoadState currentState() {
        // A failure outranks progress: with failedUrl set, the state is LOAD_FAILED online or
        // OFFLINE offline; otherwise LOADED once the page has finished.
        if (failedUrl != null) {
            return shell.online ? LoadState.LOAD_FAILED : LoadState.OFFLINE;
        }
        return pageState.loaded ? LoadState.LOADED : LoadState.LOADING;
    }

    public final void setLoadState(LoadState state) {
        refreshUi();
        handler.removeCallbacks(recoveryTask);
        if (state == LoadState.LOAD_FAILED && shell.online && !finishing) {
            // The post-increment counts this failure: with failures at 0 the wait is 5000 ms, at 1
            // it is 15000, and at 2 or more it is 60000. Offline or finishing activities get no
            // retry.
            handler.postDelayed(recoveryTask, intervals[Math.min(failures++, intervals.length - 1)]);
        }
    }

    public final void refreshUi() {
        if (failedUrl != null) {
            errorView.show(shell.online ? LoadState.LOAD_FAILED : LoadState.OFFLINE);
        } else {
            errorView.view.setVisibility(View.GONE);
        }
    }

    public final void notifyPageState(int navigation, int code) {
        // Reports for an older navigation are ignored, so a late finish cannot mark the newer page
        // loaded.
        if (navigation == pageState.navigationCount) {
            pageState.loaded = true;
            // Code 0 means no error and is stored as null.
            pageState.error = code == 0 ? null : code;
            // failures resets only on a clean finish, so the backoff keeps growing while failures
            // continue.
            if (failedUrl == null) {
                failures = 0;
            }
        }
    }

    /** url counts as failed if its page has not finished after ms. */
    public final void startWatchdog(String url, long ms) {
        // Cancels the previous watchdog so only the latest URL is timed.
        if (loadWatchdog != null) {
            handler.removeCallbacks(loadWatchdog);
        }
        loadWatchdog = new TaskRunnable(1, this, url);
        handler.postDelayed(loadWatchdog, ms);
    }

    public final void refreshPolicy() {
        // Pages on trusted hosts may start media without a tap; all others need a user gesture.
        shell.webView.getSettings().setMediaPlaybackRequiresUserGesture(!hostTrusted);
    }

    public final void showMessage(int resId) {
        // Toast needs a thread with a looper, normally the UI thread.
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public final void downloadFile(String url, String userAgent, String contentDisposition, String mimeType) {
        downloads.downloadFile(url, userAgent, contentDisposition, mimeType);
    }

    public final void downloadBlob(String url, String contentDisposition, String mimeType) {
        downloads.downloadBlob(url, contentDisposition, mimeType);
    }

    public final void showSavedFile(String name, Uri uri, String mimeType) {
        downloads.showSavedFile(name, uri, mimeType);
    }

    public final void handleMessage(String message) {
        Log.i("MainActivity", message);
    }
}
