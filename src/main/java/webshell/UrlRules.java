package webshell;

/** URL predicates used by the download classes. */
public final class UrlRules {
    public static boolean isHttp(String url) {
        return UrlUtils.isHttpUrl(url);
    }
}
