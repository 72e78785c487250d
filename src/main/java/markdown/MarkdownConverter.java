/*
 * Reuses the link span builder and keeps only its text, so the spans and the colour, passed as 0,
 * are dropped from the result.
 */
package markdown;

/**
 * Turns a markdown message into plain text, as a notification shows it: the markers dropped and
 * each link shown as its title.
 */
public final class MarkdownConverter {
    public static final MarkdownConverter instance = new MarkdownConverter();

    private MarkdownConverter() {
    }

    public String convert(String text) {
        LinkSpanBuilder builder = LinkSpanBuilder.INSTANCE;
        return builder.buildSpannable(text, builder.findLinks(text), 0).toString();
    }
}
