/*
 * downloadFile sends URLs to NamedDownloads and downloadBlob sends them to BlobDownloads, each
 * after URLUtil has guessed a file name. A saved file is offered in a dialog and opened through
 * DownloadTask. Building this object also registers the blob script interface on the page shell.
 */
package app.downloads;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import app.download.DownloadTask;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import java.util.Set;

/** The page's downloads: http(s) files, blob: files, and opening a saved file. */
public final class Downloads {
    /** Types too vague to pick a viewer with; the file extension is used instead. */
    public static final Set<String> GENERIC_MIME_TYPES = Set.of("application/octet-stream", "binary/octet-stream",
            "application/unknown", "*/*");
    public final MainActivity activity;
    /**
     * The same activity again, typed as a plain Context.
     */
    public final Context context;
    public final NamedDownloads named;
    public final BlobDownloads blobs;

    /**
     * BlobDownloads' constructor registers its interface on activity.shell, so the shell must
     * exist before this runs.
     */
    public Downloads(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.named = new NamedDownloads(activity);
        this.blobs = new BlobDownloads(activity);
    }

    /** userAgent is the WebView's, which the request reads through NamedDownloads.extras. */
    public void downloadFile(String url, String userAgent, String contentDisposition, String mimeType) {
        // guessFileName tries Content-Disposition, then the URL, and uses the MIME type for a
        // missing extension: a URL ending in /report with application/pdf gives report.pdf.
        this.named.start(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType);
    }

    public void downloadBlob(String url, String contentDisposition, String mimeType) {
        this.blobs.download(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType);
    }

    public void showSavedFile(String name, Uri uri, String mimeType) {
        // The file opens only when the user taps the open button; cancel just closes the dialog.
        new AlertDialog.Builder(this.activity)
                .setMessage(this.activity.getString(R.string.download_saved, name))
                .setPositiveButton(R.string.download_open, (dialog, which) -> open(name, uri, mimeType))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void open(String name, Uri uri, String mimeType) {
        // Builds a DownloadTask with the saved URI, type and name and runs it at once on the
        // calling thread.
        new DownloadTask(this.activity, uri, mimeType, name, 1).invoke();
    }
}
