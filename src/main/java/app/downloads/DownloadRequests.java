package app.downloads;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;

import com.dorviria.classeh.MainActivity;

import handlers.CapturingCallback;

import java.util.Map;

/** The system download manager and the write access to the public Downloads folder that it needs before Android 10. */
public final class DownloadRequests {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final MainActivity activity;
    public final DownloadManager manager;

    public DownloadRequests(MainActivity activity) {
        this.activity = activity;
        this.manager = activity.getSystemService(DownloadManager.class);
    }

    /** Saves url as fileName in Downloads with the page's user agent and cookies. */
    public Long enqueue(String url, String fileName, String mimeType, String userAgent, Boolean notifyDone) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setMimeType(mimeType)
                .setNotificationVisibility(notifyDone ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        return this.manager.enqueue(request);
    }

    /** The status of download id, or null when the manager no longer knows it. */
    public Integer statusOf(Long id) {
        try (Cursor cursor = this.manager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : null;
        }
    }

    public boolean isGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || this.activity.checkSelfPermission(WRITE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for write access and runs granted or denied with the answer; the key only names the request in logs. */
    public void lookup(String key, CapturingCallback denied, LookupResultHandler granted) {
        Log.i("NamedDownloads", "asking storage permission for " + key);
        this.activity.requestPermissionsFor(new String[] {WRITE},
                result -> (Boolean.TRUE.equals(((Map<?, ?>) result).get(WRITE)) ? (Runnable) granted : denied).run());
    }
}
