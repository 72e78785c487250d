/*
 * Carries everything read for one link preview: the address asked for and the one finally reached,
 * the page's HTML and meta tag values, whether the fetch succeeded and whether the result is worth
 * showing. Every text setter turns null into an empty string, so the text getters never return
 * null.
 */
package app.preview;

import java.util.HashMap;
import java.util.Map;

/**
 * What a link preview shows: the page's title, description, image and site name, read from its
 * meta tags. Fields not found are empty.
 */
public class UrlPreviewData {
    private String url = "";
    private String finalUrl = "";
    private String host = "";
    private String html = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String siteName = "";
    private Map<String, String> metaTags = new HashMap<>();
    /**
     * success starts false and valid starts true, so a new object counts as not yet fetched but
     * not rejected.
     */
    private boolean success;
    private boolean valid = true;

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The address is also the key under which PreviewHistory stores this preview.
     */
    public void setUrl(String url) {
        this.url = orEmpty(url);
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = orEmpty(finalUrl);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = orEmpty(host);
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = orEmpty(html);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = orEmpty(title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = orEmpty(description);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = orEmpty(imageUrl);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = orEmpty(siteName);
    }

    public Map<String, String> getMetaTags() {
        return metaTags;
    }

    /**
     * Unlike the text fields, this stores whatever map it is given, including null.
     */
    public void setMetaTags(Map<String, String> metaTags) {
        this.metaTags = metaTags;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** False once a preview is found to hold too little to show; the link is then shown as text. */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
