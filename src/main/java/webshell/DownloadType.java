package webshell;

/** How a page's download is fetched: BLOB is read by the page itself, FILE by the download manager. */
public enum DownloadType {
    BLOB,
    FILE
}
