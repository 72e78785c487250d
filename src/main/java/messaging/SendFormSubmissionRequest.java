/*
 * Sends a secure form submission through the send-message request machinery but keeps its own
 * copies of conversation ID, text, event ID and content, which getData uses in place of the
 * parent's. The content is a FormSubmissionMessage built from the form ID and data, sent with the
 * forms_secure_submission content type.
 */
package messaging;

import app.conversation.ContentType;

import messaging.conversation.PublishEventRequest;

import messages.MessageContent;
import messages.FormSubmissionMessage;

public class SendFormSubmissionRequest
  extends SendMessageRequest
{
  private ContentType contentType2 = ContentType.forms_secure_submission;
  private String conversationId2;
  protected MessageContent content2;
  private final String eventId2;
  private String formData;
  private String formId;
  private PublishEventRequest.EventType eventType2 = PublishEventRequest.EventType.ContentEvent;
  private String text2;
  
  public SendFormSubmissionRequest(app.messaging.controller.MessagingManager manager, String eventId, String messageId, String targetId, String conversationId, String text, String formId, String formData)
  {
    super(manager, eventId, messageId, targetId, conversationId, text);
    conversationId2 = conversationId;
    text2 = text;
    eventId2 = eventId;
    this.formId = formId;
    this.formData = formData;
    content2 = new FormSubmissionMessage(formId, formData);
  }
  
  @Override
  protected String getData()
  {
    // The payload comes only from the fields captured in the constructor, with null delivery
    // status info, so the parent's setters do not change it.
    return new PublishEventRequest(conversationId2, text2, content2, eventType2, contentType2, eventId2, null).buildRequest(getRequestId());
  }
  
  @Override
  protected String getRequestName()
  {
    return "SendFormSubmissionMessageRequest";
  }
  
  @Override
  public void setTextContent(String text)
  {
    // The text argument is ignored; content is rebuilt from the stored form ID and data.
    content2 = new FormSubmissionMessage(formId, formData);
  }
}
