/*
 * Tests chat message view holders by building each row's view tree by hand from bare views
 * carrying the layout ids, binding a message, and reading back what ended up visible. The shared
 * actions object sends every link tap to a handler that records the URL in opened, so taps on both
 * preview holders build up one list in order. File rows come from fileRow, and the voice test adds
 * its player controls to that row. Drawable checks compare the resource id that the Robolectric
 * shadow says the drawable was created from.
 */
package app.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdedex.infra.ui.view.ui.CustomTextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat.ChatActions;
import app.preview.PreviewHistory;
import app.preview.UrlPreviewData;
import app.sdk.manager.SdkManager;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.StartTest;
import config.MessageType;
import models.MessageInfo;
import schema.FilesTable;

/** Agent and consumer messages show as their view holders: URL previews, files and voice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class MessageViewHoldersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the URLs given to the link handler, in call order. JUnit creates a new test instance
     * for each method, so the list starts empty in every test.
     */
    private final List<String> opened = new ArrayList<>();

    /**
     * Link clicks are reported as enabled and getLinkHandler records the URL. The other callbacks
     * return fixed null, false or -1 values.
     */
    private final ChatActions actions = new ChatActions() {
        public boolean isLinkClickDisabled() { return false; }
        public boolean hasLinkHandler() { return false; }
        public Intent buildLinkIntent(String messageId, BaseMessageViewHolder holder, String url) { return null; }
        public LinkHandler getLinkHandler() { return (url, external, conversationId) -> opened.add(url); }
        public boolean toggleSelection(String messageId, BaseMessageViewHolder holder, View view) { return false; }
        public int resendMessage(String eventId, String dialogId, MessageType.SenderType senderType) { return -1; }
    };

    /**
     * Gives the view an id, appends it to parent and returns the same typed view, so callers can
     * keep a handle on containers such as the preview card.
     */
    private <T extends View> T add(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /**
     * Returns the text only while the TextView is VISIBLE and null otherwise, so an assertion
     * catches both wrong text and a hidden field. If no view has that id, the visibility call
     * throws NullPointerException.
     */
    private static String shown(View root, int id) {
        TextView text = root.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void urlPreviewsShowTheirCardAndOpenTheLink() throws Exception {
        // An agent's message with its preview embedded as JSON.
        LinearLayout agentRow = new LinearLayout(app);
        add(agentRow, new TextView(app), R.id.message_text);
        add(agentRow, new ImageView(app), R.id.message_link_image);
        add(agentRow, new ProgressBar(app), R.id.message_link_progress_bar);
        LinearLayout card = add(agentRow, new LinearLayout(app), R.id.message_link_container);
        add(card, new TextView(app), R.id.message_link_title);
        add(card, new TextView(app), R.id.message_link_description);
        add(card, new TextView(app), R.id.message_link_site_name);
        AgentUrlViewHolder agent = new AgentUrlViewHolder(agentRow, actions);
        // image_url is empty here, and the assertion below expects the progress bar to be GONE
        // once binding returns.
        agent.bindMessage("{\"message_with_url\":{\"title\":\"Roadside help\",\"description\":\"We come to you\","
                + "\"image_url\":\"\",\"original_url_to_parse\":\"https://help.example.com\","
                + "\"original_message\":\"See https://help.example.com\",\"site_name_url_to_parse\":\"help.example.com\"}}", false);

        // The body text comes from original_message, not from the title or the URL.
        assertEquals("See https://help.example.com", shown(agentRow, R.id.message_text));
        assertEquals("Roadside help", shown(agentRow, R.id.message_link_title));
        assertEquals("We come to you", shown(agentRow, R.id.message_link_description));
        assertEquals("help.example.com", shown(agentRow, R.id.message_link_site_name));
        assertEquals(View.GONE, agentRow.findViewById(R.id.message_link_progress_bar).getVisibility());
        // Tapping the card container passes original_url_to_parse to the link handler, so opened
        // holds exactly that URL.
        card.performClick();
        assertEquals("[https://help.example.com]", opened.toString());

        // A consumer's link whose preview is already in the history.
        UrlPreviewData data = new UrlPreviewData();
        data.setUrl("https://garage.example.com");
        data.setTitle("Garage");
        data.setDescription("Open all day");
        data.setSiteName("garage.example.com");
        data.setImage("");
        data.setValid(true);
        // The preview goes into the PreviewHistory singleton before binding, so the consumer
        // holder's lookup by this URL finds an entry that is already valid.
        PreviewHistory.getInstance().put(data);
        ConstraintLayout consumerRow = new ConstraintLayout(app);
        add(consumerRow, new TextView(app), R.id.message_text);
        add(consumerRow, new View(app), R.id.message_action);
        add(consumerRow, new ImageView(app), R.id.message_image);
        add(consumerRow, new ProgressBar(app), R.id.preview_progress);
        LinearLayout preview = add(consumerRow, new LinearLayout(app), R.id.preview_container);
        add(preview, new TextView(app), R.id.preview_title);
        add(preview, new TextView(app), R.id.preview_description);
        add(preview, new TextView(app), R.id.preview_site_name);
        UrlPreviewViewHolder consumer = new UrlPreviewViewHolder(consumerRow, MessageType.SenderType.CONSUMER_URL, actions);
        // The URL comes at the end of free text, and the card must still show the history entry's
        // title and description.
        consumer.bindMessage("Is this one near? https://garage.example.com", false);

        assertEquals("Garage", shown(consumerRow, R.id.preview_title));
        assertEquals("Open all day", shown(consumerRow, R.id.preview_description));
        preview.performClick();
        // opened is shared by both holders, so it now holds both URLs in tap order.
        assertEquals("[https://help.example.com, https://garage.example.com]", opened.toString());
    }

    /**
     * Builds a row with the ids that the file and voice holders both use.
     */
    private FrameLayout fileRow() {
        FrameLayout row = new FrameLayout(app);
        add(row, new TextView(app), R.id.message_text);
        add(row, new ImageView(app), R.id.message_image);
        add(row, new ImageView(app), R.id.message_icon);
        add(row, new ImageView(app), R.id.cancel_download);
        add(row, new ProgressBar(app), R.id.message_progress);
        return row;
    }

    @Test
    public void agentFileShowsItsTypeOrTheFailure() {
        FrameLayout row = fileRow();
        AgentFileViewHolder holder = new AgentFileViewHolder(row, MessageType.SenderType.AGENT_IMAGE);
        ImageView thumbnail = row.findViewById(R.id.message_image);

        holder.bindMessage("Your report", false);
        // A COMPLETED file with a path and an upper-case .PDF name gets the PDF icon, so the
        // extension match ignores case. The status icon stays INVISIBLE.
        holder.bindFile(null, "/files/report.PDF", FilesTable.FileStatus.COMPLETED, "report.PDF");
        assertEquals(R.drawable.ic_file_pdf, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.message_icon).getVisibility());
        assertEquals("Your report", shown(row, R.id.message_text));

        // The status is COMPLETED but the path is null. The thumbnail falls back to the generic
        // icon and the status icon shows the failure drawable, even though the name ends in .jpg.
        holder.bindFile(null, null, FilesTable.FileStatus.COMPLETED, "photo.jpg");
        assertEquals(R.drawable.ic_file_generic, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        ImageView status = row.findViewById(R.id.message_icon);
        assertEquals(R.drawable.ic_preview_failed, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void voiceMessageOffersDownloadThenPlay() throws Exception {
        // Polls for up to 5000 ms, idling the main looper and sleeping 10 ms per round, until the
        // SDK reports it is initialised. If it never does, the test carries on after the deadline.
        long end = System.currentTimeMillis() + 5000;
        while (!SdkManager.getInstance().isSdkInitialized() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        FrameLayout row = fileRow();
        ImageView play = add(row, new ImageView(app), R.id.message_voice_play);
        add(row, new ProgressBar(app), R.id.message_voice_seekbar);
        add(row, new CustomTextView(app), R.id.message_voice_timer);
        ImageView download = row.findViewById(R.id.cancel_download);
        ConsumerVoiceViewHolder holder = new ConsumerVoiceViewHolder(row, MessageType.SenderType.CONSUMER_VOICE, "brand-1");
        MessageInfo info = new MessageInfo(new MessageInfo.FileInfo("https://files.example.com/voice.m4a", 7), new MessageInfo.MediaInfo(2048, "key-1"));

        // NOT_STARTED with no local path: the download control shows with a click listener, and
        // play stays hidden.
        holder.bindVoiceMessage(null, FilesTable.FileStatus.NOT_STARTED, info);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertTrue(download.hasOnClickListeners());

        // A real 16-byte temporary file gives the COMPLETED state an existing path to point at.
        File recorded = File.createTempFile("voice", ".m4a");
        Files.write(recorded.toPath(), new byte[16]);
        // With COMPLETED and that path, the controls swap: play shows the dark play icon with a
        // listener, and download is hidden.
        holder.bindVoiceMessage(recorded.getPath(), FilesTable.FileStatus.COMPLETED, info);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, download.getVisibility());
        assertEquals(R.drawable.ic_play_dark_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(play.hasOnClickListeners());
    }
}
