/*
 * Publishes a message event over the messaging socket and processes the reply. The constructor
 * resolves the socket URL from the target ID through the manager's brand registry; the setters
 * shape the fields that getData turns into a PublishEventRequest. On a response, the server
 * sequence is stored for the event and the conversation, the request is marked complete in the
 * forms manager's tracker, and the card binding is told the message was sent; a lost request is
 * only marked complete.
 */
package messaging;

import org.json.JSONException;

import app.logging.Logger;

import app.conversation.ContentType;
import app.conversation.JsonArrayHolder;

import config.CardBackBinding;

import messaging.conversation.NamedRequest;
import messaging.conversation.PublishEventRequest;

import json.JsonObject;

import socket.ResponseHandler;

import messages.MessageContent;
import messages.TextMessage;

public class SendMessageRequest
  extends NamedRequest<PublishEventRequest.PublishEventResponse, SendMessageRequest>
{
  private ContentType contentType = ContentType.text_plain;
  private String conversationId;
  /**
   * Stays null until setTextContent or a subclass assigns it.
   */
  protected MessageContent content;
  /**
   * Stays null unless setDeliveryStatusInfo is called.
   */
  private JsonArrayHolder deliveryStatusInfo = null;
  private final String eventId;
  private PublishEventRequest.EventType eventType = PublishEventRequest.EventType.ContentEvent;
  private app.messaging.controller.MessagingManager manager;
  private final String messageId;
  private String text;
  
  public SendMessageRequest(app.messaging.controller.MessagingManager manager, String eventId, String messageId, String targetId, String conversationId, String text)
  {
    // manager must be non-null, since it is dereferenced here to map the target ID to the
    // connection URL given to NamedRequest.
    super(manager.brandRegistry.getConnectionUrl(targetId));
    this.manager = manager;
    this.conversationId = conversationId;
    this.text = text;
    this.messageId = messageId;
    this.eventId = eventId;
  }
  
  @Override
  protected String getData()
  {
    // Fields are read when this runs, so setter calls made before it are reflected in the payload.
    return new PublishEventRequest(conversationId, text, content, eventType, contentType, eventId, deliveryStatusInfo).buildRequest(getRequestId());
  }
  
  public String getEventId()
  {
    return eventId;
  }
  
  @Override
  protected String getRequestName()
  {
    return "SendMessageRequest";
  }
  
  @Override
  protected ResponseHandler<PublishEventRequest.PublishEventResponse, SendMessageRequest> getResponseHandler()
  {
    return new ResponseHandler<PublishEventRequest.PublishEventResponse, SendMessageRequest>()
    {
      @Override
      public String getResponseName()
      {
        return "ms.PublishEventResponse";
      }
      
      @Override
      protected void onRequestLost()
      {
        super.onRequestLost();
        Logger.instance.info("SendMessageRequest", SendMessageRequest.this.getRequestId() + ": Request lost (socket closed) for send message request.");
        // Completing the tracker entry here as well as on success keeps a request whose socket
        // closed from staying pending.
        manager.formsManager.requestTracker.complete((int)SendMessageRequest.this.getRequestId());
      }
      
      @Override
      protected boolean handleResponse(PublishEventRequest.PublishEventResponse response)
      {
        int sequence = response.getResponse().sequence;
        Logger.instance.info("SendMessageRequest", "Got send message response eventId = " + eventId + ", with sequence = " + sequence);
        // The sequence goes to both the message's event and the conversation's last server
        // sequence before completion and the sent callback.
        manager.formsManager.updateMessageSequence(eventId, sequence);
        manager.dialogsManager.updateLastServerSequence(conversationId, sequence);
        manager.formsManager.requestTracker.complete((int)SendMessageRequest.this.getRequestId());
        CardBackBinding.onMessageSent(manager, messageId);
        return true;
      }
      
      @Override
      protected PublishEventRequest.PublishEventResponse parseResponse(JsonObject json) throws JSONException
      {
        return new PublishEventRequest.PublishEventResponse(json);
      }
    };
  }
  
  /**
   * Setters that return this can be chained, as in setContentType(t).setText(s).
   */
  public SendMessageRequest setContentType(ContentType contentType)
  {
    this.contentType = contentType;
    return this;
  }
  
  public SendMessageRequest setConversationId(String conversationId)
  {
    this.conversationId = conversationId;
    return this;
  }
  
  public void setDeliveryStatusInfo(JsonArrayHolder info)
  {
    Logger logger = Logger.instance;
    StringBuilder builder = new StringBuilder();
    builder.append("setInfo: Adding DeliveryStatusUpdateInfo with metadata: ");
    // The array is passed through the logger's mask before logging; a null info logs the word
    // "null".
    builder.append(info == null ? "null" : logger.mask(info.getArray()));
    logger.debug("SendMessageRequest", builder.toString());
    deliveryStatusInfo = info;
  }
  
  public SendMessageRequest setText(String text)
  {
    this.text = text;
    return this;
  }
  
  public void setTextContent(String text)
  {
    // Replaces any earlier content; the text field in the payload is set separately by setText or
    // the constructor.
    content = new TextMessage(text);
  }
}
