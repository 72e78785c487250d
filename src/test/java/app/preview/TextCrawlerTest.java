/*
 * Robolectric tests of TextCrawler's link preview and URL extraction. previewOfPageAt serves a
 * fixed HTML page on a loopback HttpServer at the given path, hands makePreview2 a message that
 * contains that link, and polls until onPreviewFinished stores the data. The page's title tag
 * differs from its og:title, so the expected "Roadside help" shows that the og tag is the one
 * read. extractUrl is checked on text with no link and on a link wrapped in "#md#" markers.
 */
package app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A link in a message gets a preview read from the page's meta tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextCrawlerTest {

    @Test
    public void previewIsReadFromThePageOfTheLink() throws Exception {
        UrlPreviewData data = previewOfPageAt("/guide");
        assertEquals("Roadside help", data.getTitle());
        assertEquals("What to do after a breakdown", data.getDescription());
        assertEquals("Club", data.getSiteName());
    }

    /** A link whose path has capitals is read at that path, not a lowercased one. */
    @Test
    public void aLinkWithCapitalsInItsPathIsReadAsWritten() throws Exception {
        // Path matching on the server is case-sensitive, so a request to a lowercased path would
        // not reach the page.
        assertEquals("Roadside help", previewOfPageAt("/Guides/After-A-Breakdown").getTitle());
    }

    /** Serves the page at the path and previews a message linking to it. */
    private UrlPreviewData previewOfPageAt(String path) throws Exception {
        // Port 0 picks a free port, and the page listens only on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] page = ("<html><head><title>Fallback</title>"
                + "<meta property=\"og:title\" content=\"Roadside help\">"
                + "<meta property=\"og:description\" content=\"What to do after a breakdown\">"
                + "<meta property=\"og:site_name\" content=\"Club\">"
                + "</head><body>text</body></html>").getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            // The length given is that of the UTF-8 byte array, which is what gets written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // A one-element array lets the anonymous listener hand its result out of the callback.
        UrlPreviewData[] result = new UrlPreviewData[1];
        try {
            new TextCrawler().makePreview2(new PreviewListener() {
                @Override
                public void onPreviewStarted() {
                }

                @Override
                public void onPreviewFinished(UrlPreviewData data, boolean empty) {
                    result[0] = data;
                }
            }, "Have a look: http://127.0.0.1:" + server.getAddress().getPort() + path);
            // This polls up to 500 times 10 ms, idling the main looper so a callback posted there
            // can run. If nothing arrives, null is returned.
            for (int i = 0; i < 500 && result[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally frees the port even when the preview fails.
            server.stop(0);
        }
        return result[0];
    }

    @Test
    public void textWithoutLinkHasNoUrl() {
        assertNull(TextCrawler.extractUrl("No link here"));
        // Markers around the link are not part of the URL returned, so the URL contains no '#'.
        assertFalse(TextCrawler.extractUrl("#md#see www.example.com/help#/md#").contains("#"));
    }
}
