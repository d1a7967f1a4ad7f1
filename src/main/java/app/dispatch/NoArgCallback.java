package app.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import app.downloads.NamedDownloads;

import kotlin.jvm.functions.Function0;

import screenshare.ScreenShare;

/**
 * The app's no-argument lambdas in one class: kind 0 answers whether notifications are on, 1 stops
 * the screen share, 2 gives the current share settings, 4 tells the user a download is already running.
 */
public final class NoArgCallback implements Function0 {
    public final int kind;
    public final Object target;

    public NoArgCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Context) this.target).getSystemService(NotificationManager.class).areNotificationsEnabled();
            case 1:
                ((ScreenShare) this.target).stopSharing();
                return null;
            case 2:
                return ((ScreenShare) this.target).settings;
            default:
                ((NamedDownloads) this.target).notifyDuplicate();
                return null;
        }
    }
}
