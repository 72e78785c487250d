/*
 * Builds the cqm.SubscribeExConversations request, which subscribes to a consumer's conversations
 * filtered by update time range, agents, brand, ETTR and state. The response constructor checks
 * that the reply carries a subscription id.
 */
package messaging.conversation;

import android.text.TextUtils;

import json.JsonArrayWrapper;
import json.JsonObject;
import responses.BaseResponse;

import org.json.JSONException;

public class SubscribeExConversationsRequest extends BaseRequest {

    private String consumerId;
    private long maxLastUpdatedTime;
    private long minLastUpdatedTime;
    private String[] agentIds;
    private String brandId;

    private int maxEttr;
    private String[] convState;

    public SubscribeExConversationsRequest(String consumerId,
                                           long maxLastUpdatedTime,
                                           long minLastUpdatedTime,
                                           String[] agentIds,
                                           String brandId,
                                           int maxEttr,
                                           String[] convState) {

        this.consumerId = consumerId;
        this.maxLastUpdatedTime = maxLastUpdatedTime;
        this.minLastUpdatedTime = minLastUpdatedTime;
        this.agentIds = agentIds;
        this.brandId = brandId;
        this.maxEttr = maxEttr;
        this.convState = convState;
    }

    public static class SubscribeExConversationsResponse extends BaseResponse {
        public static class Subscription {
            public String subscriptionId;
        }

        Subscription subscription = new Subscription();

        public SubscribeExConversationsResponse(JsonObject response) throws JSONException {
            super(response);
            JsonObject body = response.getJsonObject("body");
            subscription.subscriptionId = body.optString("subscriptionId");
            // isEmpty covers both a missing id and an empty one, and either makes construction
            // fail with a JSONException.
            if (TextUtils.isEmpty(subscription.subscriptionId))
                throw new JSONException("no subscription id");
        }

        /**
         * Returned as Object, so callers must cast to Subscription to read the id.
         */
        public Object getSubscription() {
            return subscription;
        }
    }

    @Override
    public String requestType() {
        return "cqm.SubscribeExConversations";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        // -1 means no bound and is sent as JSON null; any other value, including 0, is sent as a
        // number.
        body.put("maxLastUpdatedTime",maxLastUpdatedTime != -1 ? Long.valueOf(maxLastUpdatedTime) : JsonObject.NULL);
        body.put("minLastUpdatedTime",minLastUpdatedTime != -1 ? Long.valueOf(minLastUpdatedTime) : JsonObject.NULL);
        JsonArrayWrapper agentIds = new JsonArrayWrapper();
        // agentIds and convState are iterated directly, so both arrays must be non-null; an empty
        // array sends [].
        for (String s : this.agentIds) {
            agentIds.put(s);
        }
        body.put("agentIds", agentIds);
        body.put("consumerId", consumerId);
        body.put("brandId", brandId);

        // Only a positive maxEttr is sent; 0 or a negative value becomes null.
        body.put("maxETTR", maxEttr > 0 ? Integer.valueOf(maxEttr) : JsonObject.NULL);

        JsonArrayWrapper convState = new JsonArrayWrapper();
        for (String s : this.convState) convState.put(s);
        body.put("convState", convState);
        // The same state array is written under both convState and stage.
        body.put("stage", convState);

        jsonRequest.put("body",body);
    }
}
