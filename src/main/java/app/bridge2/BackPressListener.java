/*
 * Acts on the page's yes-or-no answer to a back press, but only if that press is still the
 * activity's pending one. If the page handled it, the press is marked handled and the UI is
 * refreshed. Otherwise the web view goes back if it can, and if it can't, the task moves to the
 * background or the activity finishes.
 */
package app.bridge2;

import com.dorviria.classeh.MainActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import webshell.BackState;

/** Receives the page's answer to a back press: either the page handled it, or the shell goes back or leaves. */
public final class BackPressListener implements Function1 {
    public final int tabId;
    public final MainActivity activity;

    public BackPressListener(int tabId, MainActivity mainActivity) {
        this.tabId = tabId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        boolean wasHandled = (Boolean) value;
        MainActivity mainActivity = this.activity;
        BackState tabController = mainActivity.pendingBack;
        // An answer whose tab id no longer matches the pending back state is ignored.
        if (this.tabId == tabController.id) {
            if (wasHandled) {
                tabController.handled = true;
                mainActivity.refreshUi();
                MainActivity.onBackHandled(mainActivity);
            } else if (!this.activity.shell.webView.canGoBack()) {
                // `moveTaskToBack` returns false when the task could not be moved, and only then
                // does the app close its activities.
                if (!this.activity.moveTaskToBack(true)) {
                    this.activity.finishAffinity();
                }
            } else {
                this.activity.shell.webView.goBack();
            }
        }
        return Unit.INSTANCE;
    }
}
