// Stand-in for androidx.activity.ComponentActivity: lifecycle state, lifecycle scope and result/permission callbacks.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.p_2;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentActivity extends Activity {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public final p_2 lifecycleScope = new p_2();
    /**
     * Pending callbacks live only here and are not saved with instance state, unlike AndroidX's
     * registry, which keeps its request codes across recreation.
     */
    public final SparseArray<ActivityResultCallback> pendingResults = new SparseArray<>();
    public int nextRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        lifecycleScope.cancel();
        super.onDestroy();
    }

    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    private int register(ActivityResultCallback callback) {
        int code = nextRequestCode;
        // Codes cycle 1 to 65535 in order (65535 % 0xffff + 1 is 1). AndroidX's
        // ActivityResultRegistry instead draws random codes of at least 0x10000.
        nextRequestCode = code % 0xffff + 1;
        pendingResults.put(code, callback);
        return code;
    }

    private ActivityResultCallback take(int requestCode) {
        ActivityResultCallback callback = pendingResults.get(requestCode);
        pendingResults.remove(requestCode);
        return callback;
    }

    public final void launchForResult(Intent intent, ActivityResultCallback callback) {
        startActivityForResult(intent, register(callback));
    }

    public final void requestPermissionsFor(String[] permissions, ActivityResultCallback callback) {
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, register(callback));
                return;
            }
            granted.put(permission, Boolean.TRUE);
        }
        callback.onActivityResult(granted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = take(requestCode);
        if (callback != null) {
            callback.onActivityResult(new ActivityResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResultCallback callback = take(requestCode);
        if (callback == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            granted.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        callback.onActivityResult(granted);
    }
}
