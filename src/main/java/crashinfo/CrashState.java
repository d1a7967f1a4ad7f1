package crashinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;

/** Process-wide crash settings; no report is written until start-up has set both the snapshot and the folder. */
public final class CrashState {
    public static final Object lock = new Object();
    public static volatile CrashSnapshot snapshot;
    public static volatile File crashDir;

    public static void init(Context context) {
        synchronized (lock) {
            String versionName = null;
            long versionCode = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
                versionCode = info.getLongVersionCode();
            } catch (Exception ignored) {
                // Reports still carry the device details.
            }
            snapshot = new CrashSnapshot(versionName, versionCode, Build.MODEL, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.BRAND, Build.FINGERPRINT);
            crashDir = new File(context.getFilesDir(), "crash-reports");
        }
    }
}
