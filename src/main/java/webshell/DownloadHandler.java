/*
 * Decides how a WebView download starts: blob URLs go to the activity's blob download, URLs
 * accepted by UrlUtils.isHttpUrl go to the regular file download, and any other URL only shows an
 * unsupported-URL message.
 */
package webshell;

import android.webkit.DownloadListener;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import kotlin.jvm.internal.Intrinsics;

/** Routes downloads to the activity's WebView-download hooks by classification result. */
public final class DownloadHandler implements DownloadListener {
    public final WebShell shell;

    public DownloadHandler(WebShell shell) {
        this.shell = shell;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        MainActivity activity = this.shell.activity;
        // A null URL throws here, before any classification.
        Intrinsics.checkNotNull(url);
        // Blob is checked first, since a blob URL would otherwise fail the http test and be
        // rejected.
        if (DownloadTypes.classify(url, mimeType) == DownloadType.BLOB) {
            activity.downloadBlob(url, contentDisposition, mimeType);
            return;
        }
        if (!UrlUtils.isHttpUrl(url)) {
            activity.showMessage(R.string.error_download_unsupported_url);
        } else {
            activity.downloadFile(url, userAgent, contentDisposition, mimeType);
        }
    }
}
