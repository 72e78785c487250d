/*
 * Sends an end user's file message on the dialog and keeps it in local storage while the upload
 * and the send proceed. Setters supply the file data, the sender and a SendCallback.
 * addMessageToDB resolves a dialog id, creating pending conversation and dialog records when none
 * is open, and stores the message; onMessageInserted then adds a file record and reports both row
 * ids. execute moves the stored row to PENDING or ERROR according to the active dialog's state and
 * then attempts the send. updateMessageDialogId and failMessage later rewrite the row's dialog id
 * or mark it failed. Subclasses choose the stored sender type.
 */
package app.chat.command;

import app.preview.MessageFlag;
import app.preview.ConsumerSession;
import app.preview.IdGenerator;

import app.messaging.controller.MessagingManager;
import app.messaging.controller.Branding2;

import config.CardFrontBinding;
import config.ConversationRecord;
import config.ConversationSnapshot;
import config.FileMessageRecord;
import config.MessageType;

import app.conversation.ContentType;

import dispatch.Request2;
import dispatch.TaskDispatcher;

import errors.ErrorCode;

import app.logging.Logger;

import messaging.SendFileRequest;
import messaging.SendMessageRequest;
import messaging.TextPayload;

import outbound.SendSenderRequest;
import outbound.SenderInfo;

import model.ConversationState;
import model.DialogState;

/**
 * Send a file message on the dialog
 *
 */
public abstract class SendFileCommand extends SendMessageCommand {

    /**
     * Set on the stored message, and used by setFileInfo as the media type in the data URI prefix.
     */
    private final String contentType;
    private SenderInfo sender;
    private String fileName;
    private String mimeLabel;
    protected SendCallback callback;
    private String thumbnailPath;
    private String localFilePath;
    /**
     * Stays -1 until onMessageInserted records an inserted row. markFailed, markPending and
     * updateMessageDialogId all act on this value, so they need an earlier insert to reach a real
     * row.
     */
    protected long rowId = -1;
    /**
     * The time a re-sent message was stamped with.
     */
    protected long conversationTime;
    /**
     * When true, publishMessage sends through a SendSenderRequest built with the sender from
     * setSender instead of using the superclass path.
     */
    private boolean useCustomSender;
    protected String dataUri;
    private final String originalFileName;
    /**
     * Starts as the preview item's local path. setRelativePath replaces it, and
     * createSendMessageEvent sends whichever value is current.
     */
    protected String localPath;

    public SendFileCommand(MessagingManager manager,
                           String conversationId,
                           String dialogId,
                           String contentType,
                           String thumbnailPath,
                           String localFilePath,
                           String originalFileName,
                           ConsumerSession previewItem) {
        super(manager, conversationId, dialogId, previewItem);

        this.contentType = contentType;
        this.thumbnailPath = thumbnailPath;
        this.localFilePath = localFilePath;
        this.previewItem = previewItem;
        localPath = previewItem.getLocalPath();
        this.originalFileName = originalFileName;
    }

    /**
     * Sets the conversation record for conversationId and the given dialog to PENDING before the
     * create request is dispatched. newTempConversationId is passed as the new conversation id.
     */
    private void createConversation(String newTempConversationId, String dialogId, long firstMessagePositionInQueue) {
        Logger.instance.info("SendFileCommand", "Sending request to create new conversation. conversation id = " + newTempConversationId);
        TextPayload requestPostEndUserInfo = createConversationEvent(newTempConversationId, dialogId, firstMessagePositionInQueue);
        services.conversationManager.updateConversationState(conversationId, newTempConversationId, ConversationState.PENDING);
        services.dialogsManager.updateDialogState(dialogId, DialogState.PENDING);
        TaskDispatcher.getInstance().dispatch(requestPostEndUserInfo);
    }

    /**
     * Returns the active dialog's id when a dialog exists and is not CLOSE. Otherwise it returns
     * "TEMP_DIALOG" and creates pending conversation and dialog records. Both creation branches
     * take one fresh queue time and store it in both records, so they have the same effect.
     * originatorId is also refreshed here as a side effect.
     */
    private String resolveDialogId() {
        String dialogId;
        CardFrontBinding dialog = services.dialogsManager.getActiveDialog();

        originatorId = services.formsManager.getOriginatorId(conversationId);
        if (dialog == null || dialog.getState() == DialogState.CLOSE) {
            dialogId = "TEMP_DIALOG";
            if (dialog == null) {
                Logger.instance.info("SendFileCommand", "updateMessageWithCurrentDialog: creating new temp dialog and conversation, there is no open one.");
                createTempDialog();
            } else {
                Logger.instance.info("SendFileCommand", "updateMessageWithCurrentDialog: creating new temp dialog and conversation, they are closed.");
                long newLastMessageTimeInQueue = resolveTime();
                createTempConversationAndDialog(newLastMessageTimeInQueue);
            }
        } else {
            dialogId = dialog.getDialogId();
            Logger.instance.info("SendFileCommand", "updateMessageWithCurrentDialog: getting current dialog ID: "+dialogId+", state: "+dialog.getState());
        }
        return dialogId;
    }

    /**
     * Creates the pending conversation record for conversationId and accountId with the given
     * queue time.
     */
    private void updateTime(long newLastMessageTimeInQueue) {
        services.conversationManager.createPendingConversation(conversationId, accountId, newLastMessageTimeInQueue);
    }

    /**
     * Uses one queue time for both records, so the conversation and the dialog share the same
     * place in the queue.
     */
    private void createTempDialog() {
        long newLastMessageTimeInQueue = Request2.newQueueTime();
        updateTime(newLastMessageTimeInQueue);
        storeDialogTime(newLastMessageTimeInQueue);
    }

    /**
     * A new place in the queue, after every place given before.
     */
    private long resolveTime() {
        return Request2.newQueueTime();
    }

    /**
     * Creates the pending conversation and dialog records, both with the given queue time.
     */
    private void createTempConversationAndDialog(long newLastMessageTimeInQueue) {
        updateTime(newLastMessageTimeInQueue);
        storeDialogTime(newLastMessageTimeInQueue);
    }

    /**
     * Creates the pending dialog record for conversationId and accountId with the given queue
     * time.
     */
    private void storeDialogTime(long newLastMessageTimeInQueue) {
        services.dialogsManager.createPendingDialog(conversationId, accountId, newLastMessageTimeInQueue);
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * The dataUri argument is only the base64 body, and it is prefixed here. For example, content
     * type image/png and body AAA give data:image/png;base64,AAA.
     */
    public void setFileInfo(String fileName, String mimeLabel, String dataUri) {
        this.fileName = fileName;
        this.mimeLabel = mimeLabel;
        this.dataUri = "data:" + contentType + ";base64," + dataUri;
    }

    /** The path the file was uploaded to on the messaging server, which the message names. */
    public void setRelativePath(String relativePath) {
        localPath = relativePath;
    }

    public void setSender(boolean isOverrideSender, SenderInfo sender) {
        useCustomSender = isOverrideSender;
        this.sender = sender;
    }

    /**
     * Resolves the current dialog, which may create pending records, and writes its id onto row
     * rowId. When that update finishes, onFileMessageUpdated calls onComplete.
     */
    public void updateMessageDialogId() {
        Logger.instance.info("SendFileCommand", "update Message dialog ID");

        String dialogId = resolveDialogId();
        Logger.instance.info("SendFileCommand", "update Message dialog ID - updating file message: " + rowId + " with new dialog id = " + dialogId);
        services.formsManager.updateDialogId(rowId, dialogId).onResult(this::onFileMessageUpdated).execute();
    }

    protected abstract MessageType.SenderType getContentType(ConsumerSession item);

    /**
     * Callers receive onMessageSaved once the message row and the file record both exist, and
     * onComplete once a dialog id update has finished.
     */
    public interface SendCallback {
        void onComplete();

        void onMessageSaved(long rowId, long fileMessageId);

        void onTimestampUpdated(long newTimestamp, long originalTimestamp);
    }

    /**
     * An id of -1 from addMessage means an existing row was updated rather than inserted. In that
     * case no file record is added and rowId keeps its old value.
     */
    private void onMessageInserted(Long newRowId) {
        if (newRowId == -1) {
            // the message row was updated, so the file is not inserted again
            Logger.instance.debug("SendFileCommand", "onResult: message was updated on DB (and not inserted). No need to add the file to DB");
            return;
        }

        Logger.instance.debug("SendFileCommand", "addMessageToDBAndSend,  MessagingChatMessage was added. row id: " + newRowId + ". Adding fileMessage to db.");
        FileMessageRecord fileMessage = new FileMessageRecord(thumbnailPath, originalFileName, localFilePath, null, newRowId);
        // Run synchronously, so the file record's id is known before the message row is linked to
        // it below.
        long fileMessageId = (long) Branding2.getInstance().getMessagingManager().formsManager.addFileMessage(newRowId, fileMessage).executeSynchronously();
        rowId = newRowId;
        Logger.instance.debug("SendFileCommand", "addMessageToDBAndSend, fileMessage was added to db. Thumbnail path: " + thumbnailPath + ", local file path: " + localFilePath);

        // Links the message row to its file record, after which the callback is given both ids.
        services.formsManager.updateFileRowId(newRowId, fileMessageId).executeSynchronously();
        if (callback != null) {
            callback.onMessageSaved(rowId, fileMessageId);
        }
    }

    /**
     * The Void argument carries no value. This handler only logs and signals onComplete.
     */
    private void onFileMessageUpdated(Void rowId) {
        Logger.instance.info("SendFileCommand", "Finished updating file message ( dialog ID and new time ) ");
        if (callback != null) {
            callback.onComplete();
        }
    }

    /*
     * change the message state to error
     */
    private void markFailed() {
        Logger.instance.info("SendFileCommand", "Changing message state to Error.");
        services.formsManager.updateMessageState(rowId, MessageType.MessageState.ERROR);
    }

    /*
       change the message state to pending
    */
    private void markPending() {
        Logger.instance.info("SendFileCommand", "Changing message state to pending.. waiting to be send...");
        services.formsManager.updateMessageState(rowId, MessageType.MessageState.PENDING);
    }


    @Override
    protected void publishMessage(String conversationId, SendMessageRequest event) {
        // When the sender override is off, the superclass publishes the request as usual.
        if (useCustomSender) {
            new SendSenderRequest(sender, event).execute();
        } else {
            super.publishMessage(conversationId, event);
        }
    }

    @Override
    protected void addMessageToDbAndSend(String dialogId, ConsumerSession item) {
        // Each call creates a new event id. createChatMessage reads it from the field, so it must
        // be set before the message is built.
        eventId = IdGenerator.generate();
        Logger.instance.debug("SendFileCommand", "addMessageToDBAndSend, createNewChatMessage, ContentType: " + contentType);
        MessageType m = createChatMessage(dialogId, item);
        m.setContentType(contentType);

        // rowId is set only inside the onResult handler, not on this line, so it still holds its
        // old value right after execute returns.
        services.formsManager.addMessage(m, true)
                .onResult(this::onMessageInserted)
                .execute();

        // A masked item also gets a SYSTEM_MASKED row with the item's system text, stamped one
        // millisecond after the file message and given its own new event id.
        if (previewItem.isMasked()) {
            String title = item.getSystemText();
            MessageType maskedMessage = new MessageType(
                    m.getOriginatorId(),
                    title,
                    m.getTimestamp() + 1,
                    m.getDialogId(),
                    IdGenerator.generate(),
                    MessageType.SenderType.SYSTEM_MASKED,
                    MessageType.MessageState.RECEIVED,
                    -3,
                    ContentType.text_plain.getText(), MessageFlag.NONE);

            services.formsManager.addMessage(maskedMessage, true).execute();
        }
    }

    @Override
    protected SendMessageRequest createSendMessageEvent(MessagingManager manager, String eventId, String accountId, String dialogId, String conversationId, String message) {
        // The request carries localPath along with the name, label and data URI that setFileInfo
        // supplied.
        SendFileRequest sendFileRequest = new SendFileRequest(manager, eventId, accountId, dialogId, conversationId, message);
        sendFileRequest.setFileData(localPath, fileName, mimeLabel, dataUri);
        return sendFileRequest;
    }

    @Override
    protected MessageType createChatMessage(String dialogId, ConsumerSession item) {
        // Stored as QUEUED. execute later changes the state through rowId to PENDING or ERROR.
        return new MessageType(originatorId, item.getText(),
                System.currentTimeMillis(), dialogId, eventId, getContentType(item), MessageType.MessageState.QUEUED, MessageFlag.NONE);
    }

    @Override
    public void execute() {
        Logger.instance.info("SendFileCommand", "Sending file message. creating new conversation if there is no open one.");

        originatorId = services.formsManager.getOriginatorId(conversationId);
        CardFrontBinding dialog = services.dialogsManager.getActiveDialog();
        originatorId = services.formsManager.getOriginatorId(conversationId);

        // With no active dialog, the message is stored under TEMP_DIALOG, and pending conversation
        // and dialog records are created with a new queue time.
        if (dialog == null) {
            Logger.instance.error("SendFileCommand", ErrorCode.ERR_000000AF, "SHOULD NEVER HAPPEN!!");

            // store the text payload in db and create send message request
            addMessageToDbAndSend("TEMP_DIALOG", previewItem);
            long newLastMessageTimeInQueue = resolveTime();
            createTempConversationAndDialog(newLastMessageTimeInQueue);
        } else {
            Logger.instance.info("SendFileCommand", "checking current dialog, state - " + dialog.getState());
            // Only these four states are handled. Any other state leaves the stored row unchanged
            // before the send attempt below.
            switch (dialog.getState()) {
                case CLOSE:
                    Logger.instance.info("SendFileCommand", "Dialog is closed. Fail the file message");
                    markFailed();
                    break;


                // For a queued dialog, a create-conversation request is dispatched with the
                // dialog's conversation id, its dialog id and its first-message queue position.
                case QUEUED:
                    Logger.instance.info("SendFileCommand", "Dialog is queued and waiting to be created...");
                    markPending();
                    createConversation(dialog.getConversationId(), dialog.getDialogId(), dialog.getFirstMessagePositionInQueue());
                    break;

                case OPEN:
                case PENDING:
                    Logger.instance.info("SendFileCommand", "Dialog is open/pending. Sending message");
                    markPending();
                    break;
            }
        }

        // Inherited, and called for every dialog state, including right after markFailed.
        sendMessageIfDialogIsOpen();


    }

    /**
     * add the message to DB and send it
     */
    public void addMessageToDB() {

        // An exception from resolving the dialog or storing the message is logged with
        // ERR_000000AA and not rethrown, so the log is the caller's only sign of it.
        try {
            String dialogId;
            Logger.instance.debug("SendFileCommand", "addMessageToDB");
            dialogId = resolveDialogId();
            Logger.instance.debug("SendFileCommand", "addMessageToDB File! - dialogId = " + dialogId);
            addMessageToDbAndSend(dialogId, previewItem);

        } catch (Exception e) {
            Logger.instance.errorWithCause("SendFileCommand", ErrorCode.ERR_000000AA, "Exception while adding message to database or sending it.", e);
        }

    }

    /**
     * mark the message as failed and close the queued conversation/dialog if needed
     */
    public void failMessage() {
        Logger.instance.warning("SendFileCommand", "failMessage: upload file failed");
        // Skipped while no row has been recorded.
        if (rowId != -1) {
            Logger.instance.debug("SendFileCommand", "failMessage: setting message (rowId: " + rowId + ") to error");
            services.formsManager.updateMessageState(rowId, MessageType.MessageState.ERROR);
        }
        ConversationRecord conversation = services.conversationManager.getConversation(conversationId);
        // A QUEUED conversation is closed through a snapshot whose id is TEMP_CONVERSATION, with
        // the command's conversationId as target. The active dialog is closed the same way when it
        // is QUEUED.
        if (conversation != null && conversation.getState() == ConversationState.QUEUED) {
            Logger.instance.debug("SendFileCommand", "failMessage: conversation " + conversation.getConversationId() + " is queued. Close it");
            ConversationSnapshot conversationRecord = new ConversationSnapshot();
            conversationRecord.conversationId = "TEMP_CONVERSATION";
            conversationRecord.accountId = accountId;
            conversationRecord.targetId = conversationId;
            services.conversationManager.updateClosedConversation(conversationRecord, false).execute();
        }

        CardFrontBinding dialog = services.dialogsManager.getActiveDialog();
        if (dialog != null && dialog.getState() == DialogState.QUEUED) {
            ConversationSnapshot snapshot = new ConversationSnapshot();
            snapshot.conversationId = "TEMP_CONVERSATION";
            snapshot.accountId = accountId;
            snapshot.targetId = conversationId;
            services.dialogsManager.updateClosedDialog(snapshot, dialog, false).execute();
        }
    }


}
