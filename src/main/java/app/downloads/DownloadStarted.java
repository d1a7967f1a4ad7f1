/*
 * Zero-argument Kotlin callback that shows the download-started message on the activity; the
 * download id is stored with it.
 */
package app.downloads;

import com.dorviria.classeh.R;

import kotlin.jvm.functions.Function0;

public final class DownloadStarted implements Function0 {
    public final NamedDownloads downloads;
    public final long id;

    public DownloadStarted(NamedDownloads downloads, long id) {
        this.downloads = downloads;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        this.downloads.activity.showMessage(R.string.download_started);
        return null;
    }
}
