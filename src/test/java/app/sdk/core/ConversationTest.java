/*
 * Drives the whole conversation flow against a local MessagingServer that records each request as
 * JSON. The server answers each consumer message with "Thanks, we got: " followed by its text.
 * setUp points the dispatcher at the server, waits for the SDK and opens the help screen with the
 * conversations deep link. It then checks the session's request order: GetClock comes first, and
 * the user profile request comes before the conversation subscription. Each test sends through
 * MessagingManager and reads state back from formsManager and conversationManager. requestTypes
 * and stored turn those contents into strings, so whole sequences can be compared at once.
 * tearDown logs out, disconnects and stops the server so each test starts a fresh session.
 */
package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.auth.LpAuthenticationParams;
import app.logout.LogoutCallback;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;
import app.model.ConversationParams;
import app.sdk.manager.SdkManager;
import auth.SecurityLevel;
import com.dormevio.android.dormevio.StartTest;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity;
import config.ConversationRecord;
import config.MessageType;
import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;

/**
 * From the app's start, the help screen opens a conversation: the session with the messaging
 * server is set up, and the conversation with the agent runs: the consumer's messages are stored, sent and answered, also after the connection
 * dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class ConversationTest {

    private MessagingServer server;
    private MessagingManager manager;

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer();
        // The URL is set for "brand-1" before the SDK is awaited, so the app's connection for that
        // brand uses this server.
        TaskDispatcher.getInstance().setSocketUrl("brand-1", server.getUrl());
        // The app's start brings the SDK up for the brand of its keys.
        await(() -> SdkManager.getInstance().isSdkInitialized());
        manager = Branding2.getInstance().getMessagingManager();

        // The help screen, opened to the conversation, connects and sets the session up.
        AppPreferences.markLpNotificationPromptSeen();
        Robolectric.buildActivity(HubHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HubHelpActivity.class)
                .putExtra("digital_conversations_deeplink", true)).setup();
        // The session's set-up ends with the subscription to the consumer's conversations.
        await(() -> requestTypes().contains("cqm.SubscribeExConversations"));
        // A snapshot of the request types at the end of set-up.
        List<String> setUp = requestTypes();
        assertEquals("GetClock", setUp.get(0));
        assertTrue(setUp.indexOf("userprofile.GetUserProfile") < setUp.indexOf("cqm.SubscribeExConversations"));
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
     * Maps each recorded request to its "type". optString gives "" for a request without one, so
     * indices stay aligned with getReceived, which the lookups in the tests rely on.
     */
    private List<String> requestTypes() {
        List<String> types = new ArrayList<>();
        for (JSONObject request : server.getReceived()) {
            types.add(request.optString("type"));
        }
        return types;
    }

    /**
     * Polls for up to 15 seconds, idling the main looper each round so queued main-thread work
     * runs; it fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns null while no conversation is open, which stored treats as no messages.
     */
    private String conversationId() {
        ConversationRecord conversation = manager.conversationManager.getOpenConversation("brand-1");
        return conversation == null ? null : conversation.getConversationId();
    }

    /**
     * Each stored message becomes "SENDER STATE text", for example "CONSUMER READ My car broke
     * down". The list is empty while no conversation is open, so the size waits start from zero.
     */
    private List<String> stored() {
        List<String> texts = new ArrayList<>();
        String conversationId = conversationId();
        if (conversationId != null) {
            for (MessageType message : manager.formsManager.getMessages(conversationId)) {
                texts.add(message.getSenderType() + " " + message.getMessageState() + " " + message.getText());
            }
        }
        return texts;
    }

    @Test
    public void conversationStartsAndTwoMessagesAreStoredAndAnswered() throws Exception {
        manager.sendFileMessage("brand-1", "brand-1", "My car broke down", null);
        // Two entries: the consumer's message and the agent's answer to it.
        await(() -> stored().size() == 2);
        manager.sendFileMessage("brand-1", "brand-1", "Is help on the way?", null);
        await(() -> stored().size() == 4);

        assertTrue(conversationId().startsWith("conversation-"));
        assertEquals("[CONSUMER READ My car broke down, AGENT RECEIVED Thanks, we got: My car broke down, "
                + "CONSUMER READ Is help on the way?, AGENT RECEIVED Thanks, we got: Is help on the way?]", stored().toString());
        List<String> types = requestTypes();
        // Only one conversation request is sent, so the second message goes into the conversation
        // the first one opened.
        assertEquals(1, types.stream().filter("cm.ConsumerRequestConversation"::equals).count());
        // types and getReceived share indices, so types.size() - 1 is the last request, and it
        // must target the open conversation's dialog.
        JSONObject last = server.getReceived().get(types.size() - 1);
        assertEquals(conversationId(), last.getJSONObject("body").getString("dialogId"));
    }

    @Test
    public void messageSentWhileDisconnectedIsQueuedAndSentOnReconnect() throws Exception {
        // Drops the connection from the server side; the client notices this through isConnected.
        server.disconnectClients();
        await(() -> !manager.isConnected("brand-1"));

        // Sent while disconnected. The two stored entries, and isConnected being true afterwards,
        // show that the message waited and the connection came back.
        manager.sendFileMessage("brand-1", "brand-1", "Are you there?", null);
        await(() -> stored().size() == 2);

        assertTrue(manager.isConnected("brand-1"));
        assertEquals("[CONSUMER READ Are you there?, AGENT RECEIVED Thanks, we got: Are you there?]", stored().toString());
    }

    @Test
    public void reconnectedSessionQueriesTheOpenDialogsHistory() throws Exception {
        manager.sendFileMessage("brand-1", "brand-1", "My car broke down", null);
        await(() -> stored().size() == 2);
        // This time the connection is closed from the client side.
        manager.disconnect("brand-1");
        await(() -> !manager.isConnected("brand-1"));

        // Requests before this index belong to the first session, so before marks where the new
        // session's requests begin.
        int before = server.getReceived().size();
        // Reopens the conversation with unauthenticated parameters, which starts a new session;
        // the call must return true.
        assertTrue(EvdeDexSdk.showConversation(null, new LpAuthenticationParams(SecurityLevel.UN_AUTH), new ConversationParams()));
        // A subscription index at or past before means the new session has finished its set-up.
        await(() -> requestTypes().lastIndexOf("cqm.SubscribeExConversations") >= before);

        // Only the new session's requests, in the order sent.
        List<JSONObject> again = server.getReceived().subList(before, server.getReceived().size());
        assertEquals("GetClock", again.get(0).getString("type"));
        assertEquals("ms.SubscribeMessagingEvents", again.get(1).getString("type"));
        assertEquals(conversationId(), again.get(1).getJSONObject("body").getString("dialogId"));
        // fromSeq 0 asks for the open dialog's events from sequence 0, so the earlier message is
        // included.
        assertEquals(0, again.get(1).getJSONObject("body").getInt("fromSeq"));
    }

    @Test
    public void urlMessageIsSentWithItsPreviewAndResolveClosesTheConversation() throws Exception {
        // Besides the text, the call carries the URL and the preview's title, description, image
        // and site name.
        manager.sendMediaMessage("brand-1", "brand-1", "See https://example.org/tow", "https://example.org/tow",
                "Towing", "How towing works", "https://example.org/tow.png", "example.org");
        await(() -> stored().size() == 2);

        // The preview is kept with the stored message; the agent gets the text and answers it.
        JSONObject preview = new JSONObject(manager.formsManager.getMessages(conversationId()).get(0).getText())
                .getJSONObject("message_with_url");
        assertEquals("Towing", preview.getString("title"));
        assertEquals("https://example.org/tow", preview.getString("original_url_to_parse"));
        // The agent's answer quotes only the plain text, not the JSON kept locally.
        assertEquals("AGENT RECEIVED Thanks, we got: See https://example.org/tow", stored().get(1));

        // Resolving closes the open dialog of the conversation (the server then closes it).
        String conversationId = conversationId();
        assertNull(manager.resolveConversation("brand-1"));
        await(() -> requestTypes().contains("cm.UpdateConversationField"));
        // indexOf on the request types gives the same index in getReceived, which locates the
        // update request's JSON.
        JSONObject dialog = server.getReceived().get(requestTypes().indexOf("cm.UpdateConversationField"))
                .getJSONObject("body").getJSONObject("conversationField").getJSONObject("dialog");
        assertEquals(conversationId, dialog.getString("dialogId"));
        assertEquals("CLOSE", dialog.getString("state"));
    }
}
