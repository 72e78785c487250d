/*
 * Sends a picked photo end to end against a local messaging server. The test points the dispatcher
 * at the server, waits for the SDK, opens the help hub with the conversations deep link, and waits
 * for the subscription request. It then sends a text message to open a conversation and hands a
 * temporary image file to the upload path. Finally it checks what the server got (the published
 * message, the hosted-file content type, and the uploaded bytes under the message's relative path)
 * and the app's stored copy once the message is read. The finally block logs out, disconnects and
 * stops the server even when an assertion fails.
 */
package com.evdedex.messaging.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
import config.MessageType;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.StartTest;
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity;
import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;

/** A photo the consumer picks in the open conversation is kept by the app, put on the messaging server and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class PhotoUploadTest {

    /**
     * Polls for up to five seconds, draining the Robolectric main looper on each pass so posted
     * callbacks get to run. The closing assert makes a condition that never turned true fail the
     * test instead of returning quietly.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first received request whose JSON text holds an inline image data URI. It stays
     * null until the upload has been published, which is what the later wait polls on.
     */
    private static JSONObject publishedFile(MessagingServer server) {
        for (JSONObject request : server.getReceived()) {
            if (request.toString().contains("data:image")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void pickedPhotoIsKeptAndSent() throws Exception {
        MessagingServer server = new MessagingServer();
        try {
            // Routes brand-1's socket to the local server, so every request below reaches the
            // server whose received list and uploads the test reads.
            TaskDispatcher.getInstance().setSocketUrl("brand-1", server.getUrl());
            await(() -> SdkManager.getInstance().isSdkInitialized());
            MessagingManager manager = Branding2.getInstance().getMessagingManager();
            AppPreferences.markLpNotificationPromptSeen();
            // The wait below holds the test until the subscription request has reached the server
            // after the hub opens with the deep link flag set.
            Robolectric.buildActivity(HubHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HubHelpActivity.class)
                    .putExtra("digital_conversations_deeplink", true)).setup();
            await(() -> server.getReceived().stream().anyMatch(r -> "cqm.SubscribeExConversations".equals(r.optString("type"))));
            // The text message opens the conversation that the photo is later sent into; the next
            // wait holds until the open conversation exists.
            manager.sendFileMessage("brand-1", "brand-1", "My tyre is flat", null);
            await(() -> manager.conversationManager.getOpenConversation("brand-1") != null);

            File picked = File.createTempFile("tyre", ".jpg");
            // A few bytes are enough, because every check below compares against whatever this
            // file holds.
            Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
            manager.startUploadPhoto(FileType.IMAGE, "brand-1", "brand-1", Uri.fromFile(picked).toString(), "The flat tyre", false);
            await(() -> publishedFile(server) != null);

            String conversationId = manager.conversationManager.getOpenConversation("brand-1").getConversationId();
            JSONObject body = publishedFile(server).getJSONObject("body");
            JSONObject file = body.getJSONObject("event").getJSONObject("message");
            // The published photo goes into the same dialog that the text message opened.
            assertEquals(conversationId, body.getString("dialogId"));
            assertEquals("hosted/file", body.getJSONObject("event").getString("contentType"));
            // The photo was put on the server, at the path the message names.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), server.getUploads().get(file.getString("relativePath")));
            // The message reports the file type in upper case for the .jpg file.
            assertEquals("JPG", file.getString("fileType"));
            // The app keeps its copy as the file of the image message, which the agent reads.
            MessageType image = manager.formsManager.getMessages(conversationId).stream()
                    .filter(message -> message.getSenderType() == MessageType.SenderType.CONSUMER_IMAGE).findFirst().get();
            // The stored copy is read only after the image message reaches READ, so its file row
            // and local path are in place.
            await(() -> image.getMessageState() == MessageType.MessageState.READ);
            File kept = new File(manager.formsManager.getFile(image.getFileRowId()).getLocalPath());
            // The copy lies two directories down; joining the parent and grandparent names gives
            // files/images.
            assertEquals("files/images", kept.getParentFile().getParentFile().getName() + "/" + kept.getParentFile().getName());
            assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(kept.toPath()));
            // The caption sent with the file is the kept copy's name, not the caption text passed
            // to the upload.
            assertEquals(kept.getName(), file.getString("caption"));
        } finally {
            // Logout runs even after a failure, and its callbacks are empty because the outcome is
            // not checked.
            EvdeDexSdk.logout(RuntimeEnvironment.getApplication(), "brand-1", "app-1", new LogoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
            // Closes the dispatcher's socket, then stops the server it was pointed at.
            TaskDispatcher.getInstance().disconnect();
            server.stop();
        }
    }
}
