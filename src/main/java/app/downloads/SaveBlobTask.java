/*
 * Runs one of two steps of saving a page's file, chosen by `kind`, and the three shared fields
 * mean different things in each. Kind 0 decodes Base64 data and writes it to a target opened by
 * `BlobDownloads`. It then either posts a `MainThreadTask` for deferred targets or finishes and
 * announces the file at once. Any failure in kind 0 calls `fail` with the file name. Kind 1 shows
 * the saved file through the notifier's activity.
 */
package app.downloads;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.dorviria.classeh.MainActivity;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import services.MainThreadTask;

import kotlin.io.CloseableKt;

import kotlin.text.StringsKt;

import webshell.DownloadNotifier;

public final class SaveBlobTask implements Runnable {
    /**
     * Fixed by the constructor used: 1 by the Uri constructor, 0 by the Base64 one.
     */
    public final int kind;
    public final BlobDownloads downloader;

    /**
     * kind == 0: the file name (String).
     * kind == 1: the Uri of the saved file.
     */
    public final Comparable fileName;

    /**
     * kind == 0: the MIME type.
     * kind == 1: the written {@link BlobTarget}.
     */
    public final Object extra;

    /**
     * kind == 0: the file's content in Base64.
     * kind == 1: the file name.
     */
    public final String data;

    /**
     * Here `data` holds the name and `fileName` holds the Uri, the reverse of what the field names
     * suggest.
     */
    public SaveBlobTask(BlobDownloads downloader, String name, Uri uri, BlobTarget task) { // kind 1
        this.kind = 1;
        this.downloader = downloader;
        this.data = name;
        this.fileName = uri;
        this.extra = task;
    }

    public SaveBlobTask(String base64, BlobDownloads downloader, String name, String mimeType) { // kind 0
        this.kind = 0;
        this.data = base64;
        this.downloader = downloader;
        this.fileName = name;
        this.extra = mimeType;
    }

    @Override
    public final void run() {
        int i = this.kind;
        BlobDownloads downloads = this.downloader;
        switch (i) {
            case 0:
                String name = (String) fileName;
                String mime = (String) extra;
                try {
                    // An empty or blank payload is reported as a failure before any target is
                    // opened.
                    if (data == null || StringsKt.isBlank(data)) {
                        Log.w("BlobDownloads", "saveFile: no data");
                        downloads.fail(name);
                        return;
                    }
                    // Malformed Base64 makes `decode` throw `IllegalArgumentException`, which the
                    // outer catch turns into `fail(name)`.
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    BlobTarget target = downloads.open(name, mime);
                    OutputStream outputStream = target.stream;
                    try {
                        outputStream.write(bytes);
                    } catch (Throwable th) {
                        // Close the stream, keeping the write failure as the primary error
                        CloseableKt.closeFinally(outputStream, th);
                        throw th;
                    }
                    // The stream is closed here only after a successful write; a failed close is
                    // also caught below.
                    outputStream.close();
                    // Deferred targets are completed on the main thread, so `finish` and
                    // `announce` run only for the others.
                    if (target.deferred) {
                        downloads.mainHandler.post(new MainThreadTask(17, downloads, target));
                        return;
                    }
                    downloads.finish(target);
                    downloads.announce(target);
                    return;
                } catch (Exception exception) {
                    Log.e("BlobDownloads", "saveFile failed", exception);
                    downloads.fail(name);
                    return;
                }
            default:
                Uri uri = (Uri) fileName;
                BlobTarget target = (BlobTarget) extra;
                DownloadNotifier notifier = downloads.notifier;
                String mimeType = target.mimeType;
                notifier.getClass();
                // These checks throw if the name, Uri or MIME type is null, before the activity is
                // reached.
                Intrinsics.checkNotNullParameter(data, "name");
                Intrinsics.checkNotNullParameter(uri, "uri");
                Intrinsics.checkNotNullParameter(mimeType, "mimeType");
                MainActivity mainActivity = notifier.activity;
                mainActivity.showSavedFile(data, uri, mimeType);
                break;
        }
    }
}
