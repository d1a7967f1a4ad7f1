package app.downloads;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.dorviria.classeh.MainActivity;

import handlers.CapturingCallback;

import java.util.Map;

/** Write access to the public Downloads folder, which needs a permission before Android 10. */
public final class StoragePermission {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final MainActivity activity;

    public StoragePermission(MainActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || this.activity.checkSelfPermission(WRITE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission and runs granted or denied with the answer; key names the request in the log. */
    public void lookup(String key, CapturingCallback denied, LookupResultHandler granted) {
        Log.i("NamedDownloads", "asking storage permission for " + key);
        this.activity.requestPermissionsFor(new String[] {WRITE},
                result -> (Boolean.TRUE.equals(((Map<?, ?>) result).get(WRITE)) ? (Runnable) granted : denied).run());
    }
}
