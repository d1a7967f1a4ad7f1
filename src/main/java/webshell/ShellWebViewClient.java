/*
 * Connects WebView navigation events to the activity's page, trust and recovery state.
 * onPageStarted resets page state, works out whether the host is trusted and arms timers.
 * onPageFinished hides the error view, may clear history and starts a probe. onReceivedError
 * records main-frame failures, and onRenderProcessGone builds a fresh WebView in the old one's
 * place and reloads under a rate limit. currentUrl is written by the navigation callbacks and read
 * back when a renderer is lost.
 */
package webshell;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.config.AppConfig;
import com.dorviria.classeh.crash.CrashReport;

import crashinfo.CrashSnapshot;
import crashinfo.CrashState;
import errorview.ErrorView;
import app.bridge.a0_2;
import reload.ReloadGuard;
import screenshare.ScreenShare;
import tasks.Coroutines;
import tasks.TaskRunnable;
import throttle.ThrottleState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArrayDeque;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * WebView callbacks for the shell: tracks the current URL, re-runs the init scripts on every page
 * start and finish, updates the activity's page state and replaces the WebView when its renderer
 * process goes away.
 */
public final class ShellWebViewClient extends WebViewClient {
    public final WebShell shell;

    public ShellWebViewClient(WebShell shell) {
        super();
        this.shell = shell;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Keeps currentUrl in step with history changes such as same-document navigations, which
        // may not fire onPageStarted.
        this.shell.currentUrl = url;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // The first frame of the new page is visible, so the UI is refreshed before loading fully
        // ends.
        this.shell.activity.refreshUi();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        Iterator it = this.shell.initScripts.iterator();
        while (it.hasNext()) {
            // Results are ignored. The same scripts also run in onPageStarted, so they must
            // tolerate running twice per load.
            view.evaluateJavascript((String) it.next(), null);
        }
        MainActivity mainActivity = this.shell.activity;
        // Writes cookies to storage after each finished page so that a lost process keeps them.
        CookieManager.getInstance().flush();
        // A failed load keeps the error view on screen; only a clean finish hides it.
        if (mainActivity.failedUrl == null) {
            ErrorView errorView = mainActivity.errorView;
            if (errorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("errorView");
                throw null;
            }
            errorView.view.setVisibility(View.GONE);
            mainActivity.refreshUi();
        }
        String resetUrl = mainActivity.historyResetUrl;
        boolean matchesHost = resetUrl != null ? StringsKt.equals(UrlUtils.host(resetUrl), UrlUtils.host(url), true) : false;
        if (matchesHost) {
            WebShell webShell = mainActivity.shell;
            if (webShell == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shell");
                throw null;
            }
            webShell.webView.clearHistory();
            mainActivity.historyResetUrl = null;
        }
        // Reports the navigation count from the last onPageStarted together with 0.
        mainActivity.notifyPageState(mainActivity.pageState.navigationCount, 0);
        // The probe runs only after a normal finish that neither reset history nor failed, and
        // only for URLs passing isHttpUrl; a new probe takes the place of the stored probeJob.
        if (!matchesHost && mainActivity.failedUrl == null) {
            mainActivity.pendingLoad = null;
            if (UrlUtils.isHttpUrl(url)) {
                a0_2 probeJob = mainActivity.probeJob;
                if (probeJob != null) {
                    probeJob.c(null);
                }
                mainActivity.probeJob = Coroutines.launch(androidx.lifecycle.K_2.e(mainActivity), null, new ProbeTask(url, mainActivity, null, 8), 3);
            }
        }
        // Called with 8000 ms here, against 15000 ms in onPageStarted.
        mainActivity.startWatchdog(url, 8000L);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Set here too, so currentUrl is right even before history is updated.
        this.shell.currentUrl = url;
        Iterator scripts = this.shell.initScripts.iterator();
        while (scripts.hasNext()) {
            view.evaluateJavascript((String) scripts.next(), null);
        }
        MainActivity mainActivity = this.shell.activity;
        PageState pageState = mainActivity.pageState;
        // Each start counts as a new navigation and clears loaded and error from the previous one.
        pageState.navigationCount++;
        pageState.loaded = false;
        pageState.error = null;
        ScreenShare screenShare = mainActivity.screenShare;
        if (screenShare == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenShare");
            throw null;
        }
        // Any screen share is switched off when a new page starts, whatever the new host.
        screenShare.setActive(false);
        boolean shareAllowed = mainActivity.screenShareAllowed;
        Collection hosts = (Collection) mainActivity.trustedHosts();
        Intrinsics.checkNotNullParameter(hosts, "hosts");
        boolean trusted = false;
        // Only https pages whose host is on the trusted list count as trusted.
        if (!StringsKt.isBlank(url) && Intrinsics.areEqual(UrlUtils.scheme(url), "https")) {
            String host = UrlUtils.host(url);
            if (host != null) {
                Iterable iterable = hosts;
                boolean isCollection = iterable instanceof Collection;
                Object next = iterable;
                if (!isCollection || !((Collection) iterable).isEmpty()) {
                    Iterator hostIterator = iterable.iterator();
                    while (true) {
                        if (hostIterator.hasNext()) {
                            next = hostIterator.next();
                            if (StringsKt.equals((String) next, host, true)) {
                                break;
                            }
                        } else {
                            next = null;
                            break;
                        }
                    }
                    trusted = next != null;
                }
            } else {
                trusted = false;
            }
        }
        boolean hostTrusted = trusted;
        // Because shareAllowed is the current screenShareAllowed, this step can keep or remove
        // screen-share permission but never grant it.
        boolean allowShare = shareAllowed && trusted;
        ThrottleState throttleState = mainActivity.throttle;
        boolean wasArmed = throttleState.armed;
        // The throttle is reset on every page start. If it was not armed before, refreshPolicy
        // runs even when trust and sharing are unchanged.
        throttleState.lastTimeMs = Long.MIN_VALUE;
        throttleState.armed = true;
        if (trusted != mainActivity.hostTrusted || allowShare != mainActivity.screenShareAllowed || !wasArmed) {
            mainActivity.hostTrusted = hostTrusted;
            mainActivity.screenShareAllowed = allowShare;
            mainActivity.refreshPolicy();
        }
        // Any pending watchdog is cancelled, then posted again with 30 seconds only for a trusted
        // host.
        mainActivity.handler.removeCallbacks(mainActivity.watchdog);
        if (mainActivity.hostTrusted) {
            mainActivity.handler.postDelayed(mainActivity.watchdog, 30000L);
        }
        // failedUrl survives only when the same failed URL is loading again, so the error view
        // stays until that retry finishes cleanly.
        if (!url.equals(mainActivity.failedUrl)) {
            mainActivity.failedUrl = null;
        }
        // Uses the elapsed-realtime clock, so the value is not affected by wall-clock changes.
        mainActivity.lastPageStart = SystemClock.elapsedRealtime();
        mainActivity.startWatchdog(url, 15000L);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(error, "error");
        // Sub-resource errors are ignored; only the main document can fail the page.
        if (request.isForMainFrame()) {
            MainActivity mainActivity = this.shell.activity;
            String url = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
            // An unsupported scheme goes to handleUrl, and the WebView steps back when it can, so
            // the failed entry is left.
            if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
                mainActivity.handleUrl(url);
                WebShell webShell = mainActivity.shell;
                if (webShell == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shell");
                    throw null;
                }
                if (webShell.webView.canGoBack()) {
                    WebShell webShell2 = mainActivity.shell;
                    if (webShell2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shell");
                        throw null;
                    }
                    webShell2.webView.goBack();
                    return;
                }
                return;
            }
            // Recording failedUrl stops onPageFinished from hiding the error view or starting a
            // probe for this load.
            mainActivity.failedUrl = url;
            mainActivity.setLoadState(mainActivity.currentState());
        }
    }

    @Override
    public final boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(detail, "detail");
        // A callback for a WebView that is no longer the shell's current one is only acknowledged.
        // Returning true keeps the app process alive, which returning false would end.
        if (view != this.shell.webView) {
            return true;
        }
        Log.w("WebShell", "renderer gone (crashed: " + detail.didCrash() + "); replacing the WebView");
        // Read before release and before currentUrl is cleared below, since it chooses the reload
        // target.
        String lastUrl = this.shell.currentUrl;
        WebShell webShell = this.shell;
        try {
            // Failures from release and destroy are caught and dropped, so the replacement still
            // goes ahead.
            webShell.release();
        } catch (Throwable failure) {
            ResultKt.createFailure(failure);
        }
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // The old view's position and layout params are kept so the new view goes into the same
        // slot; without a ViewGroup parent the new view is not attached.
        int index = viewGroup != null ? viewGroup.indexOfChild(view) : -1;
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        try {
            view.destroy();
        } catch (Throwable failure) {
            ResultKt.createFailure(failure);
        }
        webShell.currentUrl = null;
        WebView newWebView = new WebView(webShell.context);
        // Reusing the id keeps lookups by id working.
        newWebView.setId(view.getId());
        webShell.webView = newWebView;
        if (viewGroup != null) {
            viewGroup.addView(newWebView, index, layoutParams);
        }
        webShell.configure(webShell.initialUrl);
        // JavaScript interfaces belong to a single WebView, so each registered one is added again
        // to the new view.
        for (Map.Entry entry : (Set<Map.Entry>) webShell.jsInterfaces.entrySet()) {
            String name = (String) entry.getKey();
            Object jsInterface = entry.getValue();
            webShell.webView.addJavascriptInterface(jsInterface, name);
        }
        // initScripts is emptied, then each entry of replayScripts is evaluated through the shell.
        webShell.initScripts.clear();
        Iterator it = webShell.replayScripts.iterator();
        while (it.hasNext()) {
            webShell.evaluate((String) it.next());
        }
        // Listeners get the new WebView so they can drop references to the destroyed one.
        Iterator listeners = webShell.webViewListeners.iterator();
        while (listeners.hasNext()) {
            ((Function1) listeners.next()).invoke(webShell.webView);
        }
        MainActivity mainActivity = this.shell.activity;
        boolean didCrash = detail.didCrash();
        int rendererPriorityAtExit = detail.rendererPriorityAtExit();
        // A report is written only for a real crash, not for a renderer the system killed, and
        // only when CrashState has a snapshot and a crash directory. Device strings are cut to 64
        // characters, and the fingerprint input joins renderer_crash with the session id, or with
        // 0 when there is none.
        if (didCrash) {
            Object lock = CrashState.lock;
            Integer sessionId = (Integer) mainActivity.sessionId.getValue();
            CrashSnapshot snapshot = CrashState.snapshot;
            if (snapshot != null) {
                File crashDir = CrashState.crashDir;
                if (crashDir != null) {
                    CrashReport.Companion companion = CrashReport.Companion;
                    String priorityText = "renderer priority at exit: " + rendererPriorityAtExit;
                    final CrashReport crashReport = new CrashReport("renderer_crash", snapshot.versionName, snapshot.versionCode, StringsKt.take(snapshot.model, 64), snapshot.sdkVersion, StringsKt.take(snapshot.manufacturer, 64), StringsKt.take(snapshot.brand, 64), StringsKt.take(snapshot.fingerprint, 64), sessionId, "renderer", "WebViewRendererCrash", priorityText, "", companion.fingerprint("renderer_crash|" + (sessionId != null ? sessionId.intValue() : 0)), System.currentTimeMillis(), 65537);
                    // Written on a daemon thread so the UI thread does not wait on disk and the
                    // thread does not keep the process alive.
                    Thread thread = new Thread(new TaskRunnable(16, crashDir, crashReport), "CrashReports");
                    thread.setDaemon(true);
                    thread.start();
                }
            }
        }
        mainActivity.handler.removeCallbacks(mainActivity.recoveryTask);
        ScreenShare screenShare = mainActivity.screenShare;
        if (screenShare == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenShare");
            throw null;
        }
        screenShare.setActive(false);
        // Trust is dropped until the next onPageStarted works it out again, and the policy is
        // refreshed at once.
        if (mainActivity.hostTrusted) {
            mainActivity.hostTrusted = false;
            mainActivity.refreshPolicy();
            mainActivity.handler.removeCallbacks(mainActivity.watchdog);
            if (mainActivity.hostTrusted) {
                mainActivity.handler.postDelayed(mainActivity.watchdog, 30000L);
            }
        }
        mainActivity.pendingLoad = null;
        a0_2 probeJob = mainActivity.probeJob;
        if (probeJob != null) {
            probeJob.c(null);
        }
        // Reload target order: the last URL if it passes isHttpUrl, else failedUrl, else savedUrl,
        // else the configured start URL. With none of these, or while finishing, nothing is
        // reloaded.
        String url = (lastUrl == null || !UrlUtils.isHttpUrl(lastUrl)) ? null : lastUrl;
        if (url == null) {
            url = mainActivity.failedUrl;
            if (url == null) {
                url = mainActivity.savedUrl;
                if (url == null) {
                    AppConfig appConfig = mainActivity.configProvider().get();
                    url = appConfig != null ? appConfig.getStartUrl() : null;
                }
            }
        }
        if (url != null && !mainActivity.finishing) {
            ErrorView errorView = mainActivity.errorView;
            if (errorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("errorView");
                throw null;
            }
            // No automatic reload happens while the error view is showing.
            if (!errorView.isShowing()) {
                // Reload at most three times per minute; beyond that the load counts as failed.
                ReloadGuard reloadGuard = mainActivity.reloadLimiter;
                long now = SystemClock.elapsedRealtime();
                ArrayDeque timestamps = (ArrayDeque) reloadGuard.timestamps;
                timestamps.addLast(now);
                // now was just appended, so the loop stops at the latest on that entry. Example:
                // crashes at 0, 10, 20 and 30 s give sizes 1 to 4, so the fourth marks
                // LOAD_FAILED. At 75 s the 0 and 10 s entries are dropped, leaving 20, 30 and 75,
                // so it reloads.
                while (!timestamps.isEmpty()) {
                    if (now - ((Number) timestamps.first()).longValue() >= 60000L) {
                        timestamps.removeFirst();
                        continue;
                    }
                    if (timestamps.size() <= 3) {
                        // A reload needs the activity to be at least STARTED; otherwise the URL is
                        // kept in deferredUrl.
                        if (mainActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            mainActivity.loadUrl(url);
                            return true;
                        }
                        mainActivity.deferredUrl = url;
                        return true;
                    }
                    mainActivity.failedUrl = url;
                    mainActivity.setLoadState(LoadState.LOAD_FAILED);
                    return true;
                }
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
        }
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // Sub-frame navigations are never intercepted.
        if (!request.isForMainFrame()) {
            return false;
        }
        MainActivity mainActivity = this.shell.activity;
        String url = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // handleUrl's answer is returned unchanged: true stops the WebView from loading the URL
        // itself.
        return mainActivity.handleUrl(url);
    }
}
