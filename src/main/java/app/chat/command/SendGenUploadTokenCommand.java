package app.chat.command;

import core.Callback2;
import app.task.Command;

import dispatch.TaskDispatcher;

import app.logging.Logger;

import messaging.conversation.UploadTokenFetchRequest;

/**
 * Send a request for generating a token to be used for the upload
 */

public class SendGenUploadTokenCommand implements Command {

    /**
     * Must be non-null; both outcomes are forwarded without a null check.
     */
    private Callback2<Object, Throwable> callback;
    private String eventId;
    private String accountId;
    private String sessionId;
    private String conversationId;


    /**
     * Send a request for generating a token to be used for the upload
     *
     * @param eventId event id
     * @param accountId account Id
     * @param conversationId conversation id
     * @param sessionId session id
     * @param onStatusCharSequenceArray on complete callback
     */
    public SendGenUploadTokenCommand(String eventId, String accountId, String conversationId, String sessionId,
                                     Callback2<Object, Throwable> onStatusCharSequenceArray) {
        this.eventId = eventId;
        this.accountId = accountId;
        this.conversationId = conversationId;
        this.sessionId = sessionId;
        this.callback = onStatusCharSequenceArray;
    }


    @Override
    public void execute() {
        // The constructor order here is event, conversation, account, session, which differs from
        // this command's own constructor.
        final UploadTokenFetchRequest uploadTokenFetchRequest = new UploadTokenFetchRequest(eventId, conversationId, accountId, sessionId);
        // Wraps the caller's callback to add logging. An error is logged before it is forwarded.
        // The success log comes after forwarding, so it appears only if the caller's callback
        // returns normally.
        uploadTokenFetchRequest.setCallback(new Callback2<Object, Throwable>() {
            @Override
            public void onError(Throwable ex) {
                Logger.instance.warningWithCause("SendGenUploadTokenCmd", "an error in parsing", ex);
                callback.onError(ex);
            }

            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(obj);
                Logger.instance.debug("SendGenUploadTokenCmd", "onSuccess with value: " + obj);
            }
        });
        // The result arrives only through the callback above.
        TaskDispatcher.getInstance().dispatch(uploadTokenFetchRequest);
    }
}
