package app.downloads;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;

/** The system download manager: enqueues a page's file and reads a download's status. */
public final class DownloadRequests {
    public final DownloadManager manager;

    public DownloadRequests(DownloadManager manager) {
        this.manager = manager;
    }

    /** Saves url as fileName in the public Downloads folder with the page's user agent and cookies. */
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

    /** The DownloadManager status of id, or null when the manager no longer knows it. */
    public Integer statusOf(Long id) {
        try (Cursor cursor = this.manager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : null;
        }
    }
}
