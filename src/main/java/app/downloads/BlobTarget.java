/*
 * Carries one blob save: the file, its open output stream and the resolved MIME type. uri stays
 * null until BlobDownloads.finish sets the content URI.
 */
package app.downloads;

import android.net.Uri;

import java.io.File;
import java.io.OutputStream;

public final class BlobTarget {
    public final File file;
    public final OutputStream stream;
    public final String mimeType;
    public final boolean deferred;
    public Uri uri;

    public BlobTarget(File file, OutputStream stream, String mimeType, boolean deferred) {
        this.file = file;
        this.stream = stream;
        this.mimeType = mimeType;
        this.deferred = deferred;
    }
}
