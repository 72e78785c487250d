/*
 * Parses the shared parts of a conversation JSON object: timestamps, id, stage and state,
 * metadata, participants, close reason and dialogs. The order of steps matters, because each
 * dialog built through ConversationChannel.createDialog is then filled in from values parsed
 * earlier. A dialog without closedBy inherits the conversation's close reason, and one without a
 * state gets it from getCurrentState. A zero timestamp or an empty id ends in
 * ConversationException.
 */
package app.conversation;

import android.text.TextUtils;

import org.json.JSONException;

import errors.ErrorCode;
import exceptions.ConversationException;
import json.JsonArrayWrapper;
import json.JsonObject;
import app.logging.Logger;
import model.CloseReason;
import model.ConversationMeta;
import model.ConversationState;
import model.DialogState;

public abstract class ConversationHistoryDetails {

    public CloseReason closeReason;
    public ConversationMeta conversationMeta;
    public DialogData[] dialogs;
    public long endTs;
    public long startTs;
    public String convId;
    public ParticipantsGroup participants;
    /**
     * stage is null when the JSON has no 'stage' key; getCurrentState then falls back to state.
     */
    protected ConversationState stage;
    @Deprecated
    private ConversationState state;

    public ConversationHistoryDetails(JsonObject history, String convId)
            throws JSONException, ConversationException {
        // -1 means the timestamp is absent; an explicit 0 is rejected below.
        endTs = history.optLong("endTs", -1);
        startTs = history.optLong("startTs", -1);
        if (convId == null) {
            convId = history.optString("convId");
        }
        this.convId = convId;

        // Example: startTs 0 with endTs -1 throws, while both at -1 (absent) passes.
        if (startTs == 0 || endTs == 0) {
            throw new ConversationException("Bad startTs/endTs " + startTs + " / " + endTs);
        }

        // parseState must run before the dialog loop, where getCurrentState supplies missing
        // dialog states.
        parseState(history);
        conversationMeta = new ConversationMeta(history);

        JsonArrayWrapper participantsJson = history.optJsonArray("participants");
        if (participantsJson != null) {
            parseParticipants(participantsJson);
        }

        // closeReason must be set before the loop, where it fills in each dialog's missing
        // closedBy.
        parseCloseReason(history);

        JsonArrayWrapper dialogs = history.optJsonArray("dialogs");
        if (dialogs == null) {
            dialogs = new JsonArrayWrapper();
        }

        // The id check comes after the parsing above, so a JSON without any id runs those steps
        // before failing.
        if (TextUtils.isEmpty(convId)) {
            throw new ConversationException("Empty conversation id");
        }

        this.dialogs = new DialogData[dialogs.length()];
        for (int i = 0; i < dialogs.length(); ++i) {
            DialogData dialogData =
                    ConversationChannel.createDialog(dialogs.getJsonObject(i), convId);
            if (dialogData.closedBy == null) {
                dialogData.closedBy = this.closeReason;
            }
            if (dialogData.state == null) {
                dialogData.setState(DialogState.fromConversationState(getCurrentState()));
            }
            this.dialogs[i] = dialogData;
        }
    }

    private void parseCloseReason(JsonObject history) {
        // CONSUMER is the default when the key is absent or empty, or holds the literal string
        // 'null'.
        closeReason = CloseReason.CONSUMER;
        String closeReasonStr = history.optString("closeReason");
        if (closeReasonStr != null && !TextUtils.isEmpty(closeReasonStr) && !closeReasonStr
                .equals("null")) {
            closeReason = CloseReason.valueOf(closeReasonStr);
        }
    }

    private void parseParticipants(JsonArrayWrapper participantsList) {
        participants = new ParticipantsGroup();
        for (int i = 0; i < participantsList.length(); ++i) {
            try {
                // Each entry is cast to JsonObject; a bad entry is logged and skipped, and the
                // remaining entries are still parsed.
                JsonObject participant = (JsonObject) participantsList.get(i);
                String id = participant.optString("id");

                ParticipantsGroup.ParticipantRole role = ParticipantsGroup.ParticipantRole
                        .fromLabel(participant.optString("role"));
                if (role != null && id != null) {
                    // One call per entry. For agent-type roles, each call replaces that role's
                    // array while roleParticipants keeps every id; consumer and controller ids
                    // accumulate.
                    participants.setParticipantsByRole(new String[] { id }, role);
                }
            } catch (Exception e) {
                Logger.INSTANCE
                      .errorWithCause("ConversationHistoryDetails", ErrorCode.ERR_00000069,
                                      "Failed to parse participants list.", e);
            }
        }
    }

    private void parseState(JsonObject obj) {

        // stage is set only when the key exists; otherwise it stays null and an error is logged.
        if (obj.has("stage")) {
            stage = ConversationState.fromString(obj.optString("stage"));
            Logger.INSTANCE.debug("ConversationHistoryDetails", "This JSON has stage field! JSON: " + obj);
        } else {
            Logger.INSTANCE.error("ConversationHistoryDetails", ErrorCode.ERR_0000006A, "This JSON has NO stage field!");
        }
        // state is resolved in this order: the 'state' string via valueOf, then the stage value,
        // then CLOSE. state is therefore never null once this method returns.
        final String stateStr = obj.optString("state");
        if (!TextUtils.isEmpty(stateStr)) {
            state = ConversationState.valueOf(stateStr);
        } else {
            Logger.INSTANCE
                  .error("ConversationHistoryDetails", ErrorCode.ERR_0000006B, "parseStage: JSON does not have 'state' value.");
            // fall back to the stage value when there is no state
            if ( stage != null ) {
                state = stage;
                Logger.INSTANCE
                      .debug("ConversationHistoryDetails", "parseStage: setting state to stage value (" + stage + ")");
            } else {
                Logger.INSTANCE.warning("ConversationHistoryDetails", "parseStage: setting state CLOSE");
                state = ConversationState.CLOSE;
            }
        }
    }

    public ConversationState getCurrentState() {
        // stage takes precedence; state is used only when no stage was parsed.
        return (stage == null ? state : stage);
    }
}
