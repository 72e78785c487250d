/*
 * Represents one dialog of a conversation, built from dialog JSON, from a ConversationSnapshot or
 * from a CardFrontBinding. The JSON constructor parses participants, metadata, timestamps, type,
 * channel and state; the two-argument form then settles convId and dialogId, each falling back on
 * the other. The static helpers resolve a dialog id, or a non-empty dialogs array, from a
 * snapshot, building one dialog from the snapshot when it has none.
 */
package app.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import config.CardFrontBinding;
import config.ConversationSnapshot;
import config.DialogMetaData;
import app.conversation.ParticipantsGroup.ParticipantRole;
import errors.ErrorCode;
import json.JsonArrayWrapper;
import json.JsonObject;
import app.logging.Logger;
import model.CloseReason;
import model.DialogState;
import model.DialogType;

public class DialogData extends ConversationChannel {

    public DialogType dialogType;
    public String convId;
    public String dialogId;
    public CloseReason closedBy;
    public long creationTs;
    public long endTs;
    public String closedCause;
    /**
     * Every constructor and setState keep this equal to state == OPEN; assign state through
     * setState to keep the two in step.
     */
    public boolean open;
    public DialogMetaData metaData;
    public DialogState state;
    public ParticipantsGroup participants;
    public long metaDataLastUpdateTs;
    public String conversationId;
    @Deprecated
    private String[] participantIds;

    public DialogData(JsonObject dialog) {
        super(dialog);
        JsonArrayWrapper participantsJson = dialog.optJsonArray("participants");
        if (participantsJson == null) {
            participantsJson = new JsonArrayWrapper();
        }
        // The array is sized to the JSON array, so empty ids leave null slots; for example, ["a",
        // ""] gives {"a", null}.
        participantIds = new String[participantsJson.length()];

        for (int i = 0; i < participantsJson.length(); ++i) {
            String participant = participantsJson.optString(i);
            if (!TextUtils.isEmpty(participant)) {
                participantIds[i] = participant;
            }
        }

        parseParticipantsDetails(dialog);

        JsonObject metaData = dialog.optJsonObject("metaData");
        if (metaData != null) {
            this.metaData = new DialogMetaData(metaData);
        }
        dialogId = dialog.optString("dialogId");
        closedBy = CloseReason.fromString(dialog.optString("closedBy"));
        // Missing timestamps become -1.
        creationTs = dialog.optLong("creationTs", -1);
        metaDataLastUpdateTs = dialog.optLong("metaDataLastUpdateTs", -1);
        endTs = dialog.optLong("endTs", -1);
        closedCause = dialog.optString("closedCause");
        dialogType = DialogType.fromString(dialog.optString("dialogType"));
        // Reads channelType again, although super(dialog) already set it the same way.
        channelType = ChannelType.fromString(dialog.optString("channelType"));
        state = DialogState.fromString(dialog.optString("state"));
        open = state == DialogState.OPEN;
    }

    protected DialogData(JsonObject dialog, String convId) {
        this(dialog);
        // The id is resolved from the argument, else the dialog's own convId, else dialogId; an
        // empty dialogId then takes the resolved convId. Example: with no id argument, no convId
        // and dialogId 'd1', convId becomes 'd1'; if both are empty, both stay empty.
        if (TextUtils.isEmpty(convId)) {
            convId = dialog.optString("convId");
            if (TextUtils.isEmpty(convId)) {
                // We use dialog id instead
                convId = dialogId;
            }
        }
        this.convId = convId;
        if (TextUtils.isEmpty(dialogId)) {
            // We use conversation id instead
            dialogId = this.convId;
        }
    }

    @Deprecated
    protected DialogData(ConversationSnapshot oldConversation) {
        // An empty JsonObject runs the JSON constructor with defaults, which also logs the missing
        // participantsDetails error, before the snapshot's values overwrite those defaults.
        this(new JsonObject(), oldConversation.convId);

        participantIds = oldConversation.participants.getAllParticipantIds();
        participants = oldConversation.participants;
        dialogType = DialogType.MAIN;
        channelType = ChannelType.MESSAGING;
        closedBy = oldConversation.closeReason;
        // setState keeps open consistent with the state converted from the snapshot.
        setState(DialogState.fromConversationState(oldConversation.state));
        conversationId = oldConversation.getConversationId();
    }

    /**
     * Skips the JSON path. channelType starts at MESSAGING from the no-argument base constructor
     * and is then replaced. participants must be non-null, since its ids are read at once.
     */
    public DialogData(CardFrontBinding cardFrontBinding) {
        this.conversationId = cardFrontBinding.getConversationId();
        this.participants = cardFrontBinding.getParticipants();
        this.participantIds = participants.getAllParticipantIds();
        this.channelType = cardFrontBinding.getChannelType();
        this.dialogType = cardFrontBinding.getDialogType();
        this.convId = cardFrontBinding.getConvId();
        this.dialogId = cardFrontBinding.getDialogId();
        this.closedBy = cardFrontBinding.getClosedBy();
        this.endTs = cardFrontBinding.getEndTs();
        this.creationTs = cardFrontBinding.getCreationTs();
        this.state = cardFrontBinding.getState();
        this.open = (state == DialogState.OPEN);
    }

    public static String resolveDialogId(ConversationSnapshot snapshot) {
        // Uses the first dialog's id when there is one; otherwise the snapshot's convId serves as
        // the dialog id.
        if (snapshot.dialogs != null && snapshot.dialogs.length > 0) {
            DialogData d = snapshot.dialogs[0];
            if (d != null) {
                return d.dialogId;
            }
        }
        return snapshot.convId;
    }

    public static DialogData[] resolveDialogs(ConversationSnapshot snapshot) {
        DialogData[] dialogs = snapshot.dialogs;

        // Null and empty arrays are logged under different error codes, then replaced by a single
        // dialog built from the snapshot, so callers always get a non-empty array.
        if (dialogs == null || dialogs.length == 0) {
            if (dialogs == null) {
                Logger.INSTANCE.error("DialogData", ErrorCode.ERR_0000005E,
                                                           "Missing dialogs array!"
                                                               + " Creating a new one from the conversation's data.");
            } else {
                Logger.INSTANCE.error("DialogData", ErrorCode.ERR_0000005F,
                                                           "Dialogs array is empty!"
                                                               + " Creating a new one from the conversation's data.");
            }
            dialogs = new DialogData[] { new DialogData(snapshot) };
        }

        return dialogs;
    }

    private void parseParticipantsDetails(JsonObject dialog) {

        JsonArrayWrapper participantDetails = dialog.optJsonArray("participantsDetails");

        // Without a non-empty participantsDetails array, participants stays null and only an error
        // is logged.
        if (participantDetails != null && participantDetails.length() > 0) {

            participants = new ParticipantsGroup();

            // Group the participant ids by role before adding them
            Map<ParticipantRole, ArrayList<String>> participantsMap = new HashMap<>();
            for (int i = 0; i < participantDetails.length(); i++) {
                JsonObject participant = participantDetails.optJsonObject(i);
                if (null != participant) {
                    String id = participant.optString("id");
                    // The role is upper-cased before fromName; entries with empty ids or unknown
                    // roles are dropped.
                    String role = participant.optString("role").toUpperCase();
                    if (!TextUtils.isEmpty(id)) {
                        ParticipantRole pRole = ParticipantRole.fromName(role);
                        if (null != pRole) {
                            if (null == participantsMap.get(pRole)) {
                                participantsMap.put(pRole, new ArrayList<String>());
                            }
                            participantsMap.get(pRole).add(id);
                        }
                    }
                }
            }

            // Each role is added in a single call, because setParticipantsByRole replaces the
            // agent-type arrays on every call; grouping first keeps all ids of a role. Example:
            // two AGENT entries are added as one list of two ids.
            Set<ParticipantRole> keys = participantsMap.keySet();
            for (ParticipantRole role : keys) {
                participants.addParticipants(participantsMap.get(role), role);
            }

        } else {
            Logger.INSTANCE.error("DialogData", ErrorCode.ERR_0000005D,
                                                       "The 'participantsDetails' is empty / missing, is the server's version too old?");
        }
    }

    /**
     * The setter that keeps open true exactly when state is OPEN.
     */
    public void setState(DialogState state) {
        this.state = state;
        open = (state == DialogState.OPEN);
    }

    @Override
    public String toString() {
        return "{ " +
                "dialogId: " + this.dialogId +
                ", creationTs: " + creationTs +
                ", endTs: " + endTs +
                " }";
    }
}
