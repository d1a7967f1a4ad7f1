package app.downloads;

/** Storage permission was granted: the reserved URL is released and handed to the download manager. */
public final class LookupResultHandler implements Runnable {
    public final NamedDownloads downloads;
    public final String url;
    public final String fileName;
    public final String mimeType;

    public LookupResultHandler(NamedDownloads downloads, String url, String fileName, String mimeType, String key) {
        this.downloads = downloads;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        this.downloads.pending.remove(this.url, -1L);
        this.downloads.start(this.url, this.fileName, this.mimeType);
    }
}
