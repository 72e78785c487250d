/*
 * Checks that dialog commands become requests on a local messaging server, reached through the
 * shared TaskDispatcher whose socket URL for "brand-1" points at that server before each test.
 * Commands read the dialog from the AppConfig filled in setUp, and CloseDialogCommand reports
 * through a listener that puts the code or the exception on the results queue, which tests poll or
 * check is empty.
 */
package app.chat.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import chat.ChatState;
import config.AppConfig;
import config.CardFrontBinding;
import config.ConversationRecord;
import config.ConversationRepository;
import core.Callback2;
import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;
import model.ConversationState;
import model.DialogState;
import model.TtrType;

/** The typing state, a response-time change and the closing of a dialog reach the messaging server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogCommandsTest {

    private MessagingServer server;
    private final AppConfig dialogs = new AppConfig();
    /**
     * Holds what the close listeners report, in arrival order; with capacity 4, add throws
     * IllegalStateException if a fifth result arrives before any is taken.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer();
        TaskDispatcher.getInstance().setSocketUrl("brand-1", server.getUrl());
        dialogs.addDialog(new CardFrontBinding("conv-1", "dialog-1", DialogState.OPEN));
    }

    @After
    public void tearDown() throws Exception {
        // TaskDispatcher comes from getInstance and is shared across tests, so its connection is
        // closed here before the server stops instead of being carried into the next test.
        TaskDispatcher.getInstance().disconnect();
        server.stop();
    }

    private CloseDialogCommand close(String dialogId) {
        CloseDialogCommand command = new CloseDialogCommand(dialogs, dialogId, "brand-1");
        command.setListener(new Callback2<Integer, Exception>() {
            @Override
            public void onSuccess(Integer code) {
                results.add(code);
            }

            @Override
            public void onError(Exception error) {
                results.add(error);
            }
        });
        return command;
    }

    @Test
    public void typingStateAndDialogCloseAreSentAndAnswered() throws Exception {
        // Both commands run without waiting for each other; the asserts below rely on the server
        // getting the typing event first and the close request second.
        new SendChatStateCommand(dialogs, "brand-1", ChatState.COMPOSING).execute();
        close("dialog-1").execute();

        assertEquals(200, results.poll(5, TimeUnit.SECONDS));
        List<JSONObject> sent = server.awaitRequests(2, 5000);
        JSONObject typing = sent.get(0).getJSONObject("body");
        assertEquals("ms.PublishEvent", sent.get(0).getString("type"));
        assertEquals("dialog-1", typing.getString("dialogId"));
        assertEquals("COMPOSING", typing.getJSONObject("event").getString("chatState"));
        JSONObject change = sent.get(1).getJSONObject("body").getJSONObject("conversationField");
        assertEquals("cm.UpdateConversationField", sent.get(1).getString("type"));
        assertEquals("dialog-1", change.getJSONObject("dialog").getString("dialogId"));
        assertEquals("CLOSE", change.getJSONObject("dialog").getString("state"));
        assertEquals("CONSUMER", change.getJSONObject("dialog").getString("closedBy"));
    }

    @Test
    public void urgentResponseTimeIsAskedForTheOpenConversationOnly() throws Exception {
        ConversationRepository conversations = new ConversationRepository();
        // The repository is still empty here, so this first command finds no open conversation and
        // should send nothing; only the second, after conv-1 is added as OPEN, should reach the
        // server, which the size check of one expects.
        new ChangeConversationTTRCommand(conversations, "brand-1", server.getUrl(), TtrType.URGENT).execute();
        conversations.add(new ConversationRecord("brand-1", "conv-1", ConversationState.OPEN));
        new ChangeConversationTTRCommand(conversations, "brand-1", server.getUrl(), TtrType.URGENT).execute();

        List<JSONObject> sent = server.awaitRequests(1, 5000);
        assertEquals(1, sent.size());
        JSONObject body = sent.get(0).getJSONObject("body");
        assertEquals("conv-1", body.getString("conversationId"));
        assertEquals("TTRField", body.getJSONObject("conversationField").getString("field"));
        assertEquals("URGENT", body.getJSONObject("conversationField").getString("ttrType"));
    }

    @Test
    public void nothingIsSentForAnotherOrAClosedDialog() throws Exception {
        close("dialog-9").execute();
        // Sets the only dialog added in setUp to CLOSE, so closing it again and sending a typing
        // state both have no open dialog to act on.
        dialogs.getActiveDialog().setState(DialogState.CLOSE);
        close("dialog-1").execute();
        new SendChatStateCommand(dialogs, "brand-1", ChatState.COMPOSING).execute();

        // Only a half-second wait here: an empty list after it stands for nothing sent, and the
        // empty queue shows neither listener method ran.
        assertTrue(server.awaitRequests(1, 500).isEmpty());
        assertTrue(results.isEmpty());
    }
}
