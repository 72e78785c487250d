/*
 * Sends one subscription request through the shared dispatcher to a local server and waits up to
 * five seconds for either listener callback. Both callbacks add to a one-slot queue, so the poll
 * returns the first outcome: a response object on success or the string error. After the
 * dispatcher and server shut down, the test checks the request the server received and that the
 * conversation store recorded the subscription for the consumer.
 */
package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dispatch.TaskDispatcher;
import messagingserver.MessagingServer;
import requests.TaskListener;
import store.ConversationStore;

/** The consumer subscribes to updates of their conversations; the subscription is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeExConversationsRequestTest {

    @Test
    public void subscriptionIsSentAndKept() throws Exception {
        MessagingServer server = new MessagingServer();
        BlockingQueue<Object> done = new ArrayBlockingQueue<>(1);
        // The store passed in here is the one the test later reads for the subscription id and
        // state.
        SubscribeExConversationsRequest request =
                new SubscribeExConversationsRequest(ConversationStore.instance, 1000L, "consumer-1", server.getUrl(), "brand-1");
        request.setListener(new TaskListener<messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse>() {
            @Override
            public void onSuccess(messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse response) {
                done.add(response);
            }

            @Override
            public void onError() {
                done.add("error");
            }
        });
        try {
            TaskDispatcher.getInstance().dispatch(request);
            // instanceof is false both for the error string and for the null a timed-out poll
            // returns, so either outcome fails here.
            assertTrue(done.poll(5, TimeUnit.SECONDS) instanceof messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse);
        } finally {
            TaskDispatcher.getInstance().disconnect();
            server.stop();
        }

        JSONObject sent = server.getReceived().get(0);
        assertEquals("cqm.SubscribeExConversations", sent.getString("type"));
        // The subscription asks for open conversations; the first convState entry is OPEN.
        assertEquals("OPEN", sent.getJSONObject("body").getJSONArray("convState").getString(0));
        // The stored subscription id is the request's own id with a subscription- prefix, so
        // request id 5 would be stored as subscription-5.
        assertEquals("subscription-" + request.getRequestId(), ConversationStore.instance.getSubscriptionId("consumer-1"));
        assertTrue(ConversationStore.instance.isSubscribed("consumer-1"));
    }
}
