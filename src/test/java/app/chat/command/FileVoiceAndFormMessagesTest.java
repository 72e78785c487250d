/*
 * Drives the messaging manager end to end against a local messaging server: setUp waits for the
 * SDK, opens the help activity through its deeplink, waits for the conversations subscription and
 * sends a first message so an open conversation exists. The test then uploads a document and a
 * voice file, delivers an agent's secure-form invitation, asks for its upload token and resends
 * the form once it carries a submission id. Every wait goes through await, which runs work posted
 * to the main looper, while published and uploaded read what the server has received so far.
 */
package app.chat.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.files.FileType;
import app.logout.LogoutCallback;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;
import app.sdk.core.EvdeDexSdk;
import app.sdk.manager.SdkManager;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.StartTest;
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity;
import config.MessageType;
import config.SecureForm;
import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;

/**
 * In the open conversation the consumer sends a document and a voice message, each put at the
 * upload URL the messaging server gives and sent with its path there, opens the secure
 * form the agent invites to with the upload token the messaging server gives it, and submits it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class FileVoiceAndFormMessagesTest {

    private MessagingServer server;
    private MessagingManager manager;

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer();
        TaskDispatcher.getInstance().setSocketUrl("brand-1", server.getUrl());
        await(() -> SdkManager.getInstance().isSdkInitialized());
        manager = Branding2.getInstance().getMessagingManager();
        AppPreferences.markLpNotificationPromptSeen();
        Robolectric.buildActivity(HubHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HubHelpActivity.class)
                .putExtra("digital_conversations_deeplink", true)).setup();
        // The subscription request shows the activity has reached the server; the first message is
        // sent only after it.
        await(() -> published("cqm.SubscribeExConversations") != null);
        // The next wait requires an open conversation for "brand-1" once this message is sent; the
        // test reads its id as the dialog id of later requests.
        manager.sendFileMessage("brand-1", "brand-1", "I have the papers", null);
        await(() -> manager.conversationManager.getOpenConversation("brand-1") != null);
    }

    @After
    public void tearDown() throws Exception {
        EvdeDexSdk.logout(RuntimeEnvironment.getApplication(), "brand-1", "app-1", new LogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        TaskDispatcher.getInstance().disconnect();
        server.stop();
    }

    /**
     * Polls for up to 15 seconds, running every task queued on the main looper between checks and
     * sleeping 10 ms; the final assert calls the condition once more and fails the test if it is
     * still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last request of the type, or whose text holds the given text; null before one came. */
    private JSONObject published(String text) {
        JSONObject found = null;
        for (JSONObject request : server.getReceived()) {
            // Matches either the exact request type or any text in the serialized request; escaped
            // slashes are undone so a server path from uploaded can match, and later matches
            // replace earlier ones, so the last one wins.
            if (request.optString("type").equals(text) || request.toString().replace("\\/", "/").contains(text)) {
                found = request;
            }
        }
        return found;
    }

    /** The path the server keeps the file with the given extension under; null before one came. */
    private String uploaded(String extension) {
        // Returns the first key with the extension; the test sends one file per extension, so that
        // is the file just sent.
        for (String path : server.getUploads().keySet()) {
            if (path.endsWith(extension)) {
                return path;
            }
        }
        return null;
    }

    private String send(FileType type, byte[] content) throws Exception {
        File picked = File.createTempFile("picked", "." + type.getExtension());
        Files.write(picked.toPath(), content);
        manager.startUploadPhoto(type, "brand-1", "brand-1", Uri.fromFile(picked).toString(), null, false);
        return picked.getName();
    }

    @Test
    public void documentAndVoiceAreSentAndTheInvitedFormOpensWithItsUploadToken() throws Exception {
        String conversationId = manager.conversationManager.getOpenConversation("brand-1").getConversationId();
        send(FileType.PDF, "%PDF-1".getBytes());
        // Waits for both steps: the bytes stored under a path, and a request naming that path,
        // which is the file message sent after the upload.
        await(() -> uploaded(".pdf") != null && published(uploaded(".pdf")) != null);
        send(FileType.VOICE, new byte[] {0, 0, 0, 24});
        await(() -> uploaded(".m4a") != null && published(uploaded(".m4a")) != null);

        assertArrayEquals("%PDF-1".getBytes(), server.getUploads().get(uploaded(".pdf")));
        assertArrayEquals(new byte[] {0, 0, 0, 24}, server.getUploads().get(uploaded(".m4a")));
        assertEquals(conversationId, published(uploaded(".m4a")).getJSONObject("body").getString("dialogId"));
        assertEquals(conversationId, published(uploaded(".pdf")).getJSONObject("body").getString("dialogId"));
        List<MessageType.SenderType> senders = new ArrayList<>();
        for (MessageType message : manager.formsManager.getMessages(conversationId)) {
            senders.add(message.getSenderType());
        }
        // The senders list is the failure message, so a failing check shows which sender types
        // were stored.
        assertTrue(senders.toString(), senders.contains(MessageType.SenderType.CONSUMER_DOCUMENT));
        assertTrue(senders.toString(), senders.contains(MessageType.SenderType.CONSUMER_VOICE));

        // The agent invites the consumer to a secure form; opening it asks for an upload token.
        List<String> formUrls = new ArrayList<>();
        // Registered before the invitation arrives so the form-URL broadcast is not missed; each
        // one is recorded as "invitationId url" for the comparison below.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                formUrls.add(intent.getStringExtra("invitation_id") + " " + intent.getStringExtra("url"));
            }
        }, new IntentFilter("BROADCAST_UPDATE_FORM_URL"));
        // Sent as the agent into the conversation; the forms store then keeps the form under its
        // invitation id, which the next wait checks.
        server.sendAgentEvent(conversationId, new JSONObject().put("type", "ContentEvent").put("contentType", "forms/secure-invitation")
                .put("message", new JSONObject().put("invitationId", "invitation-1").put("formId", "form-7").put("title", "Card details")));
        await(() -> manager.formsManager.store.getForm("invitation-1") != null);
        // Uses the form id kept from the invitation ("form-7") and the invitation id; the form-URL
        // broadcast that follows is what the next wait expects.
        manager.generateUploadToken(manager.formsManager.store.getForm("invitation-1").getFormId(), "brand-1", "invitation-1");
        await(() -> !formUrls.isEmpty());

        JSONObject uploadable = published("ms.GenerateUploadToken").getJSONObject("body").getJSONObject("uploadable");
        assertEquals("invitation-1", uploadable.getString("invitationId"));
        SecureForm form = manager.formsManager.store.getForm("invitation-1");
        assertEquals("Card details", form.getTitle());
        // The first broadcast pairs the invitation id with the same URL the stored form holds, and
        // that URL ends with the invitation id.
        assertEquals("invitation-1 " + form.getFormUrl(), formUrls.get(0));
        assertTrue(form.getFormUrl(), form.getFormUrl().endsWith("/invitation-1"));

        // The form's page reports it submitted: the submission is sent into the form's dialog.
        form.setSubmissionId("submission-1");
        // With a submission id set, resending sends a request carrying it; the wait matches the
        // id's text anywhere in a request, and the form's status is then SUBMITTED.
        manager.resendForm("invitation-1");
        await(() -> published("submission-1") != null);
        assertEquals(conversationId, published("submission-1").getJSONObject("body").getString("dialogId"));
        assertEquals(SecureForm.Status.SUBMITTED, form.getStatus());
    }
}
