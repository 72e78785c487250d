/*
 * Base for dialog records that carry a channel type, which defaults to MESSAGING. It also holds a
 * factory that picks the DialogData subclass from a dialog's JSON channelType.
 */
package app.conversation;

import android.text.TextUtils;

import json.JsonObject;

public abstract class ConversationChannel {

    public ChannelType channelType = ChannelType.MESSAGING;

    protected ConversationChannel() {
    }

    protected ConversationChannel(JsonObject item) {
        // Copying only non-MESSAGING values gives the same result as always assigning, since the
        // field starts as MESSAGING.
        ChannelType channelType = ChannelType.fromString(item.optString("channelType"));
        if (!ChannelType.MESSAGING.equals(channelType)) {
            this.channelType = channelType;
        }
    }

    public static DialogData createDialog(JsonObject conversationHistoryDialog, String convId) {
        ChannelType channel =
                ChannelType.fromString(conversationHistoryDialog.optString("channelType"));
        // COBROWSE dialogs get CobrowseDialogData, whose constructor checks the channel again;
        // everything else becomes a plain DialogData.
        if (ChannelType.COBROWSE == channel) {
            return new CobrowseDialogData(conversationHistoryDialog, convId);
        }
        return new DialogData(conversationHistoryDialog, convId);
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public enum ChannelType {
        MESSAGING, COBROWSE;

        /**
         * Matches the constant name case-insensitively; null, empty or unknown strings fall back
         * to MESSAGING, so this never returns null.
         */
        public static ChannelType fromString(String type) {
            ChannelType channelType = MESSAGING;
            if (!TextUtils.isEmpty(type)) {
                for (ChannelType channel : ChannelType.values()) {
                    if (channel.name().equalsIgnoreCase(type)) {
                        channelType = channel;
                    }
                }
            }
            return channelType;
        }
    }
}
