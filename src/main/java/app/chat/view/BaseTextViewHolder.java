/*
 * Adds a resend button to written messages: the row keeps the record bound in restoreState, and a
 * click on the action view asks the chat actions to resend it by event id and dialog id. A result
 * other than -1 is a string resource shown as a short toast. recycle drops the record, so a reused
 * row cannot resend an earlier message.
 */
package app.chat.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dormevio.android.dormevio.R;
import config.MessageType;

/**
 * A message the consumer or the agent wrote. Its action view sends the message again when sending
 * it failed.
 */
public abstract class BaseTextViewHolder extends BaseMessageViewHolder {

    protected final MessageType.SenderType senderType;
    protected final View actionView;
    private MessageType message;

    public BaseTextViewHolder(View itemView, MessageType.SenderType senderType) {
        super(itemView);
        this.senderType = senderType;
        actionView = itemView.findViewById(R.id.message_action);
        if (actionView != null) {
            actionView.setOnClickListener(view -> {
                // No record is held before restoreState or after recycle, so a click then does
                // nothing.
                if (message != null) {
                    int reason = resendMessage(message, this.senderType);
                    // -1 means the resend started; any other value is passed to makeText as a
                    // resource id.
                    if (reason != -1) {
                        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void setTextClickListener(View.OnClickListener listener) {
        messageTextView.setOnClickListener(listener);
    }

    @Override
    public void restoreState(Bundle savedInstanceState, MessageType message) {
        super.restoreState(savedInstanceState, message);
        this.message = message;
    }

    /**
     * Sends the message again; gives -1 once the resend is under way, or else the string resource
     * that tells why the message can't be sent again.
     */
    protected int resendMessage(MessageType message, MessageType.SenderType senderType) {
        return chatActions.resendMessage(message.getEventId(), message.getDialogId(), senderType);
    }

    /** Stops what the row plays; rows that play nothing have nothing to stop. */
    public void stopPlaying() {
    }

    @Override
    public void recycle() {
        super.recycle();
        message = null;
    }
}
