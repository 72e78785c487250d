/*
 * Subscribes a user to conversation updates over a socket and records the outcome in the
 * ConversationStore. getData builds the messaging.conversation request of the same simple name,
 * asking for open, closed and locked conversations since sinceTime; the response handler reads the
 * subscription ID and, when present, stores it and marks the user subscribed. The simple name
 * matches this class, so the other type is always written fully qualified.
 */
package messaging;

import android.text.TextUtils;

import org.json.JSONException;

import app.logging.Logger;

import json.JsonObject;

import messaging.conversation.NamedRequest;

import socket.ResponseHandler;

import store.ConversationStore;

import model.ConversationState;

public class SubscribeExConversationsRequest
  extends NamedRequest<messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse, SubscribeExConversationsRequest>
{
  /**
   * These private defaults are never changed here, so every request sends one empty filter ID,
   * last sequence -1 and limit 0.
   */
  private String[] filterIds = { "" };
  private ConversationStore conversationStore;
  private long lastSequence = -1L;
  private int limit = 0;
  private long sinceTime;
  private String userId;
  private String accountId;
  
  public SubscribeExConversationsRequest(ConversationStore conversationStore, long sinceTime, String userId, String socketUrl, String accountId)
  {
    super(socketUrl);
    this.conversationStore = conversationStore;
    this.sinceTime = sinceTime;
    this.userId = userId;
    this.accountId = accountId;
  }
  
  @Override
  protected String getData()
  {
    // Requested states come from the enum names OPEN, CLOSE and LOCKED.
    return new messaging.conversation.SubscribeExConversationsRequest(accountId, lastSequence, sinceTime, filterIds, userId, limit, new String[] { ConversationState.OPEN.name(), ConversationState.CLOSE.name(), ConversationState.LOCKED.name() }).buildRequest(getRequestId());
  }
  
  @Override
  protected String getRequestName()
  {
    return "SubscribeExConversationsRequest";
  }
  
  @Override
  protected ResponseHandler<messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse, SubscribeExConversationsRequest> getResponseHandler()
  {
    return new ResponseHandler<messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse, SubscribeExConversationsRequest>()
    {
      @Override
      public String getResponseName()
      {
        return "cqm.SubscribeExConversationsResponse";
      }
      
      @Override
      protected boolean handleResponse(messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse response)
      {
        String subscriptionId = ((messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse.Subscription)response.getSubscription()).subscriptionId;
        // A null or empty ID still returns true, but the store is left untouched, so the user
        // stays not marked subscribed.
        if (TextUtils.isEmpty(subscriptionId))
        {
          Logger.instance.warning("SubscribeExConversationsRequest", "No subscription Id! can't get updates!");
          return true;
        }
        // The ID is stored before the subscribed flag; both are keyed by userId.
        conversationStore.setSubscriptionId(userId, subscriptionId);
        conversationStore.setSubscribed(userId, true);
        return true;
      }
      
      @Override
      protected messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse parseResponse(JsonObject json) throws JSONException
      {
        return new messaging.conversation.SubscribeExConversationsRequest.SubscribeExConversationsResponse(json);
      }
    };
  }
}
