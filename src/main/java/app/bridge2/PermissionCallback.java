package app.bridge2;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import app.actions.PermissionActionHandler;
import app.dispatch.DispatchCallback;
import app.download.LocationSource;

import java.util.Map;

import result.CallSuccess;

/** Permission results: kind 1 answers the location action with {granted, enabled}; other kinds hand the callback the Boolean granted. */
public final class PermissionCallback implements ActivityResultCallback {
    public final int kind;
    public final DispatchCallback callback;
    public final Object owner;

    public PermissionCallback(int kind, DispatchCallback callback, Object owner) {
        this.kind = kind;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        // Granted when any asked permission was granted (location may be granted as coarse only).
        Boolean granted = ((Map) result).containsValue(Boolean.TRUE);
        switch (kind) {
            case 1:
                LocationSource source = (LocationSource) ((PermissionActionHandler) owner).first;
                callback.invoke(new CallSuccess(MapsKt.mapOf(new Pair("granted", granted), new Pair("enabled", source != null && source.isEnabled()))));
                break;
            default:
                callback.invoke(granted);
                break;
        }
    }
}
