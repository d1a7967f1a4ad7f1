package webshell;

import android.net.Uri;

import java.util.Locale;

/** Host and scheme of a URL; null when the URL has none. */
public final class UrlUtils {
    public static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static String scheme(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme == null ? null : scheme.toLowerCase(Locale.ROOT);
    }

    public static boolean isHttpUrl(String url) {
        String scheme = scheme(url);
        return ("http".equals(scheme) || "https".equals(scheme)) && host(url) != null;
    }
}
