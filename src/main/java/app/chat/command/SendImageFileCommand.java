/*
 * Sends an image file through the SendFileCommand flow. It only chooses the sender type stored on
 * the message row.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;

import app.preview.ConsumerSession;

import config.MessageType;

public class SendImageFileCommand extends SendFileCommand {
    public SendImageFileCommand(MessagingManager manager,
                                String conversationId,
                                String dialogId,
                                String contentType,
                                String thumbnailPath,
                                String localFilePath,
                                String originalFileName,
                                ConsumerSession previewItem) {
        super(manager, conversationId, dialogId, contentType, thumbnailPath, localFilePath, originalFileName, previewItem);
    }

    @Override
    protected MessageType.SenderType getContentType(ConsumerSession item) {

        // Masked preview items are stored as CONSUMER_IMAGE_MASKED and all others as
        // CONSUMER_IMAGE. SendFileCommand.createChatMessage puts this value on the row it stores.
        return item.isMasked() ? MessageType.SenderType.CONSUMER_IMAGE_MASKED : MessageType.SenderType.CONSUMER_IMAGE;
    }
}
