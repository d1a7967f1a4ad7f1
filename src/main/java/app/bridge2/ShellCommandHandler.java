/*
 * Reacts to values from one flow, chosen by `commandId`. For case 0 a Boolean connectivity value
 * updates the shell's online flag and the WebView cache mode, and retries the load when the
 * connection returns while the error view shows. For every other id the UI is simply refreshed.
 */
package app.bridge2;

import android.webkit.WebSettings;

import kotlin.coroutines.Continuation;

import com.dorviria.classeh.MainActivity;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.internal.Intrinsics;

import webshell.WebShell;

/** Collects activity events: connectivity changes (case 0) and String updates (any other case). */
public final class ShellCommandHandler implements FlowCollector {
    public final int commandId;
    public final MainActivity activity;

    public ShellCommandHandler(int commandId, MainActivity mainActivity) {
        this.commandId = commandId;
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        int i = this.commandId;
        Unit done = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                boolean online = ((Boolean) value).booleanValue();
                WebShell webShell = mainActivity.shell;
                // `shell` is set after construction; an event arriving before then throws instead
                // of failing silently.
                if (webShell == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shell");
                    throw null;
                }
                webShell.online = online;
                // Online: default loading; offline: prefer the cache.
                webShell.webView.getSettings().setCacheMode(online ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // A retry happens only on an online event while the error view is up; going
                // offline never reloads.
                if (online && mainActivity.errorView.isShowing()) {
                    mainActivity.retryLoad();
                }
                break;
            default:
                String str = (String) value;
                mainActivity.refreshUi();
                break;
        }
        // Every emit finishes at once with Unit, so the collector never suspends.
        return done;
    }
}
