package theme;

/**
 * The look of the pages of an image carousel, handed by the adapter to each page it builds.
 */
public class PageTheme {
}
