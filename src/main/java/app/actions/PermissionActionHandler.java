/*
 * Handles one bridge message in one of three ways, chosen by kind, and reads `first` and `second`
 * as different types in each. Kind 0 answers with the cached token, or asks for a token and
 * launches a `TokenWaiter` that holds the callback. Kind 1 asks for fine and coarse location
 * permission and answers through a `PermissionCallback`. Any other kind hands the callback,
 * wrapped in a `DispatchCallback`, to the `ActionRunner` held in `first`.
 */
package app.actions;

import android.Manifest;
import android.content.Context;

import app.bridge2.PermissionCallback;

import app.dispatch.DispatchCallback;

import app.download.LocationSource;

import app.jsbridge.BridgeMessage;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import permissions.PermissionRequester;

import kotlin.jvm.internal.Intrinsics;

import services.TokenService;

import tasks.Coroutines;

import work.TokenWaiter;

/** Bridge actions: kind 0 answers with the token, kind 1 asks for location permission, other kinds go to an {@link ActionRunner}. */
public final class PermissionActionHandler implements BridgeAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public PermissionActionHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void dispatch(BridgeMessage message, DispatchCallback callback) {
        switch (this.kind) {
            case 0:
                TokenService service = TokenService.INSTANCE;
                // A non-null cached token is answered at once as a map with the single key
                // "token".
                String token = (String) TokenService.cache.token.value();
                if (token != null) {
                    callback.invoke(new result.CallSuccess(MapsKt.mapOf(new Pair("token", token))));
                } else {
                    // No token yet: request one and answer once it arrives
                    service.requestToken((Context) this.first);
                    // The callback is not called here; the launched `TokenWaiter` holds it, so the
                    // reply comes later from that coroutine.
                    Coroutines.launch((androidx.lifecycle.p_2) this.second, null, new TokenWaiter(callback, null, 1), 3);
                }
                break;
            case 1:
                PermissionRequester permissions = (PermissionRequester) this.second;
                // Both location permissions are asked for in one request, and the result goes to
                // the `PermissionCallback`, which holds the original callback.
                String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                PermissionCallback result = new PermissionCallback(1, callback, this);
                permissions.request(locationPermissions, result);
                break;
            default:
                ((ActionRunner) this.first).invoke(new DispatchCallback(4, callback, this));
                break;
        }
    }

    public PermissionActionHandler(LocationSource first, PermissionRequester permissions) {
        this.kind = 1;
        // Throws if `permissions` is null, before any field is set; `first` is stored without a
        // check.
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.first = first;
        this.second = permissions;
    }
}
