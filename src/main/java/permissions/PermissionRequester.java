package permissions;

import androidx.activity.result.ActivityResultCallback;

import androidx.core.app.ComponentActivity;

/** Asks runtime permissions through the activity; the answer reaches the callback on the main thread. */
public final class PermissionRequester {
    public final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, ActivityResultCallback callback) {
        activity.runOnUiThread(() -> activity.requestPermissionsFor(permissions, callback));
    }
}
