package app.downloads;

import com.dorviria.classeh.R;

import functions.Fn0;

public final class DownloadStarted implements Fn0 {
    public final NamedDownloads downloads;
    public final long id;

    public DownloadStarted(NamedDownloads downloads, long id) {
        this.downloads = downloads;
        this.id = id;
    }

    @Override
    public final Object execute() {
        this.downloads.activity.showMessage(R.string.download_started);
        return null;
    }
}
