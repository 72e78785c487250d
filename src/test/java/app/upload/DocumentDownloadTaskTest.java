/*
 * Runs DocumentDownloadTask synchronously against a loopback HttpServer. A served /report is saved
 * under files/documents/conv-1 with a .pdf name and identical bytes, and onDownloaded receives its
 * path. /gone has no handler, so the server answers 404 and onFailed receives an exception. Both
 * outcomes go into one list in call order. SdkInstance is initialised before the tasks and cleared
 * in finally together with the server.
 */
package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdedex.messaging.background.DownloadFileTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.files.DownloadParams;
import app.files.FileType;
import sdk.SdkInstance;

/** A document an agent shares is downloaded into the conversation's documents folder; a failed download is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentDownloadTaskTest {

    @Test
    public void documentIsDownloadedAndKeptOrTheFailureReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] document = "%PDF-1.4 roadside report".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            exchange.sendResponseHeaders(200, document.length);
            exchange.getResponseBody().write(document);
            exchange.close();
        });
        server.start();
        // The server is bound to port 0, so the chosen port is read back to build the URLs.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Index 0 holds the first task's path and index 1 the second task's exception, in the
        // order the tasks run.
        List<Object> results = new ArrayList<>();
        DownloadFileTask.Listener listener = new DownloadFileTask.Listener() {
            @Override
            public void onDownloaded(String path) {
                results.add(path);
            }

            @Override
            public void onFailed(Exception error) {
                results.add(error);
            }
        };
        // Initialised before any task runs and cleared in finally, so the shared instance does not
        // outlive this test.
        SdkInstance.instance.init(app);
        try {
            DocumentDownloadTask task = new DocumentDownloadTask(new DownloadParams(app, base + "/report", "report.pdf", "conv-1"), FileType.PDF);
            task.setListener(listener);
            // run() is called on the test thread, so the listener has been called before the next
            // task starts.
            task.run();
            DocumentDownloadTask missing = new DocumentDownloadTask(new DownloadParams(app, base + "/gone", "gone.pdf", "conv-1"), FileType.PDF);
            missing.setListener(listener);
            missing.run();
        } finally {
            SdkInstance.instance.clear();
            server.stop(0);
        }

        File kept = new File((String) results.get(0));
        // Canonical paths are compared, so two spellings of the same folder still match.
        assertEquals(new File(app.getFilesDir(), "documents/conv-1").getCanonicalPath(), kept.getParentFile().getCanonicalPath());
        assertTrue(kept.getName().endsWith(".pdf"));
        assertArrayEquals(document, Files.readAllBytes(kept.toPath()));
        // The missing path must end in onFailed, not in a saved file.
        assertTrue(results.get(1) instanceof Exception);
    }
}
