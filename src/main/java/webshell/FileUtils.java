package webshell;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/** Which URIs are the app's own files, and the counter that names copies. */
public final class FileUtils {
    public static final AtomicLong counter = new AtomicLong();

    private FileUtils() {
    }

    /** A file:// under the app's data dir, or a content URI served by one of the app's providers. */
    public static boolean isOwnFile(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                return false;
            }
            try {
                String dataDir = context.getDataDir().getCanonicalPath() + File.separator;
                return new File(path).getCanonicalPath().startsWith(dataDir);
            } catch (IOException e) {
                return false;
            }
        }
        if ("content".equals(scheme) && uri.getAuthority() != null) {
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            return provider != null && context.getPackageName().equals(provider.packageName);
        }
        return false;
    }
}
