/*
 * Runs the app's messaging flow against a local MessagingServer and checks that agent events reach
 * the app. The agent's typing arrives as "agent_typing" local broadcasts, and a read receipt marks
 * the consumer's stored message READ. A close from the server raises
 * "BROADCAST_CONVERSATION_CLOSED" and leaves the conversation in state CLOSE. The test points the
 * dispatcher at the server and waits for the SDK to initialise. It then opens the help screen with
 * the conversations deep link and waits for the subscription request before sending anything.
 * tearDown logs out, disconnects and stops the server, so the next test starts without a session.
 */
package app.messaging.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.logout.LogoutCallback;
import app.sdk.core.EvdeDexSdk;
import app.sdk.manager.SdkManager;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.StartTest;
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity;
import config.MessageType;
import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;
import model.ConversationState;

/**
 * The agent's typing and its reading of the consumer's message, and the server's closing of the
 * conversation, reach the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class AgentEventsTest {

    private MessagingServer server;

    @After
    public void tearDown() throws Exception {
        // The logout callbacks are empty: the test neither waits for logout nor checks its
        // outcome.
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
     * Polls the condition for up to 15 seconds and idles the main looper on each round, so that
     * queued main-thread work such as broadcasts and listener calls runs. The final assert fails
     * the test if the deadline passes first.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void agentTypingReadingAndTheConversationsClosingReachTheListeners() throws Exception {
        server = new MessagingServer();
        TaskDispatcher.getInstance().setSocketUrl("brand-1", server.getUrl());
        await(() -> SdkManager.getInstance().isSdkInitialized());
        MessagingManager manager = Branding2.getInstance().getMessagingManager();
        // Each broadcast is recorded as a short string in arrival order, so the order of typing
        // events can be compared as one text below.
        List<String> heard = new CopyOnWriteArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add("typing " + intent.getBooleanExtra("is_typing", false));
            }
        }, new IntentFilter("agent_typing"));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add("closed " + intent.getStringExtra("conversation_id"));
            }
        }, new IntentFilter("BROADCAST_CONVERSATION_CLOSED"));
        AppPreferences.markLpNotificationPromptSeen();
        Robolectric.buildActivity(HubHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HubHelpActivity.class)
                .putExtra("digital_conversations_deeplink", true)).setup();
        // Waiting for the conversation subscription means the session set-up is finished before
        // the first message is sent.
        await(() -> server.getReceived().stream().anyMatch(r -> "cqm.SubscribeExConversations".equals(r.optString("type"))));

        manager.sendFileMessage("brand-1", "brand-1", "Where is the patrol?", null);
        // Exactly two broadcasts are expected, typing true and then typing false, both caused by
        // the message sent above.
        await(() -> heard.size() == 2);
        String conversationId = manager.conversationManager.getOpenConversation("brand-1").getConversationId();
        // Two messages are stored, and the first, the consumer's, is the one whose READ state is
        // checked.
        await(() -> manager.formsManager.getMessages(conversationId).size() == 2);

        assertEquals("[typing true, typing false]", heard.toString());
        MessageType sent = manager.formsManager.getMessages(conversationId).get(0);
        assertEquals(MessageType.SenderType.CONSUMER, sent.getSenderType());
        assertEquals(MessageType.MessageState.READ, sent.getMessageState());

        // Resolving asks the server to close the conversation; its notification closes it here.
        manager.resolveConversation("brand-1");
        // The closed broadcast carries the conversation id, so matching the whole string also
        // checks that the right conversation was closed.
        await(() -> heard.contains("closed " + conversationId));
        assertEquals(ConversationState.CLOSE, manager.conversationManager.getConversation("brand-1").getState());
    }
}
