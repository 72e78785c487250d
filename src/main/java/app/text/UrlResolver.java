/*
 * Prefixes a relative URL with the base URL's host; a URL starting with http, or a null base, is
 * returned as is.
 */
package app.text;

public class UrlResolver {
    public static String resolveUrl(String base, String url) {
        if (base != null && !url.startsWith("http")) {
            String prefix = url.startsWith("/") ? "" : "/";
            int pos = base.indexOf("/", 8);
            if (pos > -1) {
                //format base url to be just host
                base = base.substring(0, base.indexOf("/", 8)) + prefix;
            } else {
                base = base + prefix;
            }
            url = base + url;
        }
        return url;
    }
}
