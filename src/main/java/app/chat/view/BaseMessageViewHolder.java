/*
 * Binds one message row: it finds the bubble and text views, shows the text and has subclasses
 * rebuild the screen-reader label. restoreState takes the ids from the record and the sender, time
 * and status texts from a Bundle. Long presses and selection-mode taps go through the shared chat
 * actions, whose answer sets the row's activated state; recycle clears that state before reuse.
 */
package app.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatActions;
import com.dormevio.android.dormevio.R;
import config.MessageType;

/**
 * A message in the conversation list; what a screen reader says for it is kept up to date.
 * The row's bubble is its root view, its text the message text view; the message's id, its
 * conversation, its sender and its time come from the record the row is bound to.
 */
public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    protected final View rootView;
    protected final TextView messageTextView;
    protected ChatActions chatActions;
    protected String senderName;
    protected String timeText;
    protected String timeDescription;
    private String messageId;
    private String conversationId;
    private String statusDescription;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        View bubble = itemView.findViewById(R.id.message_bubble);
        // Layouts without a bubble view fall back to the whole row, so setRootClickListener always
        // has a view to attach to.
        rootView = bubble != null ? bubble : itemView;
        // May be null for layouts with no message text view, which is why getMessageText and
        // bindMessage check it first.
        messageTextView = itemView.findViewById(R.id.message_text);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setAccessibilityText(String text) {
        itemView.setContentDescription(text);
    }

    public abstract void refreshAccessibilityLabel();

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** What the message's delivery status reads as, for a screen reader. */
    public String getStatusDescription() {
        // Empty rather than null before any status is restored, so a label can join it directly.
        return statusDescription == null ? "" : statusDescription;
    }

    public String getMessageText() {
        return messageTextView == null ? "" : messageTextView.getText().toString();
    }

    /** Shows the message's text; with asLink, the web addresses in it are links. */
    public void bindMessage(String message, boolean asLink) {
        if (messageTextView != null) {
            messageTextView.setText(message);
            if (asLink) {
                Linkify.addLinks(messageTextView, Linkify.WEB_URLS);
            }
        }
        // Runs even without a text view, so the label is rebuilt after every bind from whatever
        // text is now shown.
        refreshAccessibilityLabel();
    }

    /**
     * Binds the row to its message record again, with the sender, time and status kept in the
     * saved state.
     */
    public void restoreState(Bundle savedInstanceState, MessageType message) {
        messageId = message.getEventId();
        conversationId = message.getDialogId();
        // Each getString uses the current value as its default, so a key missing from the bundle
        // leaves that field unchanged; the ids always come from the record instead.
        senderName = savedInstanceState.getString("EXTRA_SENDER_NAME", senderName);
        timeText = savedInstanceState.getString("EXTRA_TIME_TEXT", timeText);
        timeDescription = savedInstanceState.getString("EXTRA_TIME_DESCRIPTION", timeDescription);
        statusDescription = savedInstanceState.getString("EXTRA_STATUS_DESCRIPTION", statusDescription);
    }

    /** Sets the colours of the row's own views; rows with none keep the layout's. */
    public void applyCustomColors() {
    }

    public void setRootClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setSelectedState(boolean selected) {
        itemView.setActivated(selected);
    }

    /** A long press selects the message. */
    protected boolean onItemLongClick() {
        // Returning false leaves the long press unhandled while no chat actions are set.
        if (chatActions == null) {
            return false;
        }
        // toggleSelection decides the new state; its result becomes the row's activated flag.
        setSelectedState(chatActions.toggleSelection(messageId, this, itemView));
        return true;
    }

    /** While messages are being selected, a tap selects or unselects this one. */
    protected void onTextClicked() {
        // Outside that mode, or with no chat actions, a tap does nothing here.
        if (chatActions != null && chatActions.isLinkClickDisabled()) {
            setSelectedState(chatActions.toggleSelection(messageId, this, itemView));
        }
    }

    protected void launchIntent(Intent intent) {
        getContext().startActivity(intent);
    }

    /** Readies the row for another message: it is no longer selected. */
    public void recycle() {
        // Only the activated flag is reset; ids and texts stay until the next restoreState
        // overwrites them.
        setSelectedState(false);
    }
}
