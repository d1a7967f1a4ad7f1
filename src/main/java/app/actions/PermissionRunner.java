/*
 * The argument to invoke must be a DispatchCallback. The runner either answers it at once or wraps
 * it in a kind-0 PermissionCallback, which hands it the Boolean result later.
 */
package app.actions;

import android.Manifest;
import android.os.Build;

import app.bridge2.PermissionCallback;
import app.dispatch.DispatchCallback;

import kotlin.Unit;

import permissions.PermissionRequester;

/** Asks one runtime permission and hands the callback whether it was granted. */
public final class PermissionRunner implements ActionRunner {
    public final PermissionRequester requester;
    public final String permission;

    public PermissionRunner(PermissionRequester requester, String permission) {
        this.requester = requester;
        this.permission = permission;
    }

    @Override
    public Object invoke(Object callback) {
        // Notifications need no runtime permission before Android 13.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
            ((DispatchCallback) callback).invoke(Boolean.TRUE);
        } else {
            // Kind 0 takes the default branch of PermissionCallback, so the callback gets TRUE if
            // any asked permission was granted; that branch never reads owner, which is why it is
            // null here.
            requester.request(new String[] {permission}, new PermissionCallback(0, (DispatchCallback) callback, null));
        }
        // The answer travels through the callback, not through this Unit return value.
        return Unit.INSTANCE;
    }
}
