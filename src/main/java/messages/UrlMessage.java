/*
 * getMessage is inherited, so only the text goes into the event; the URL is returned only by
 * getUrl.
 */
package messages;

/**
 * A text message that holds a link: the text and the first URL found in it.
 */
public class UrlMessage extends TextMessage {
    private final String url;

    public UrlMessage(String text, String url) {
        super(text);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
