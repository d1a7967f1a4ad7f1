/*
 * Classifies a download as BLOB when its URL begins with "blob:" in any letter case, and as FILE
 * otherwise.
 */
package webshell;

public final class DownloadTypes {
    public static DownloadType classify(String url, String mimeType) {
        return url.regionMatches(true, 0, "blob:", 0, 5) ? DownloadType.BLOB : DownloadType.FILE;
    }
}
