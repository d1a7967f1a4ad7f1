package app.actions;

import app.bridge2.PermissionCallback;
import app.dispatch.DispatchCallback;

import core.Done;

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
        requester.request(new String[] {permission}, new PermissionCallback(0, (DispatchCallback) callback, null));
        return Done.INSTANCE;
    }
}
