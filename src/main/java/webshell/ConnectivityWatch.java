/*
 * Records each availability change from the system network callback and posts itself to the
 * activity's handler. On the main thread it emits the state to ShellCommandHandler kind 0.
 */
package webshell;

import android.net.ConnectivityManager;
import android.net.Network;

import app.bridge2.ShellCommandHandler;

import com.dorviria.classeh.MainActivity;

/** Feeds the default network's availability to the shell's connectivity handler on the main thread. */
public final class ConnectivityWatch extends ConnectivityManager.NetworkCallback implements Runnable {
    public final MainActivity activity;
    /**
     * Volatile because the callback thread writes it and the main thread reads it.
     */
    public volatile boolean online;

    public ConnectivityWatch(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        this.online = true;
        this.activity.handler.post(this);
    }

    @Override
    public final void onLost(Network network) {
        this.online = false;
        this.activity.handler.post(this);
    }

    @Override
    public final void run() {
        // Reads online when it runs rather than when it was posted, so two quick changes both emit
        // the latest value.
        new ShellCommandHandler(0, this.activity).emit(this.online, null);
    }
}
