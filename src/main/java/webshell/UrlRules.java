/*
 * Says whether a URL has an http or https scheme, in any letter case, and also a host.
 */
package webshell;

public final class UrlRules {
    public static boolean isHttp(String url) {
        return UrlUtils.isHttpUrl(url);
    }
}
