/*
 * Builds the cm.UpdateConversationField request, which changes one conversation field. Each
 * constructor sets the field name plus the values that field needs, and fillBody switches on the
 * field name to write them. Participant changes are sent as an array and every other field as a
 * single object, both under conversationField.
 */
package messaging.conversation;

import java.util.ArrayList;
import java.util.List;

import json.JsonArrayWrapper;
import json.JsonObject;
import config.AppConfig;
import config.ConversationField;
import model.CloseReason;
import model.ConversationState;
import model.CsatStatus;
import model.DialogState;
import model.TtrType;

import org.json.JSONException;

public class UpdateConversationFieldRequest extends BaseRequest {

    public String conversationId;

    public String dialogId;
    public DialogState dialogState;
    public String type;

    public ConversationState conversationState;
    public TtrType ttrType;
    public int ttrValue;

    public int csatRate;
    public int csatResolutionConfirmation;
    public CsatStatus csatStatus;

    public String field;
    private String extraValue;

    private List<ConversationField> participants;

    /**
     * Chooses between the Stage and ConversationStateField cases of fillBody, based on the
     * stage-field config flag.
     */
    public static String defaultFieldName() { return AppConfig.isStageFieldEnabled() ? "Stage" : "ConversationStateField"; }

    /**
     * For ParticipantsChange; participants must be non-null because fillBody loops over it.
     */
    public UpdateConversationFieldRequest(String convId, String field, ArrayList<ConversationField> participants) {
        this.conversationId = convId;
        this.field = field;
        this.participants = participants;
    }

    /**
     * For DialogChange; this is the only constructor that sets type, and it always sets it to
     * UPDATE.
     */
    public UpdateConversationFieldRequest(String dialogId, String conversationId, String field, String extraValue, DialogState dialogState) {
        this.type = "UPDATE";
        this.extraValue = extraValue;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.field = field;
        this.dialogState = dialogState;
    }

    /**
     * For Stage or ConversationStateField, both of which send conversationState by its name.
     */
    public UpdateConversationFieldRequest(String convId, String field, ConversationState state) {
        this.conversationId = convId;
        this.field = field;
        this.conversationState = state;
    }

    /**
     * For TTRField; ttrType must be non-null because its name is sent.
     */
    public UpdateConversationFieldRequest(String convId, String field, TtrType type, int value) {
        this.conversationId = convId;
        this.field = field;
        this.ttrType = type;
        this.ttrValue = value;
    }

    /**
     * For CSATRate; -1 in either int means that value is left out or sent as null, as shown in
     * fillBody.
     */
    public UpdateConversationFieldRequest(String convId, String field, int csatRate,int csatResolutionConfirmation, CsatStatus csatStatus) {
        this.conversationId = convId;
        this.field = field;
        this.csatRate = csatRate;
        this.csatResolutionConfirmation = csatResolutionConfirmation;
        this.csatStatus = csatStatus;
    }

    @Override
    public String requestType() {
        return "cm.UpdateConversationField";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        // Writes go into the inherited body field.
        body.put("conversationId",conversationId);

        JsonObject conversationField = new JsonObject();
        JsonArrayWrapper participantsChange = new JsonArrayWrapper();

        // Switching on a null field throws NullPointerException, and a name that matches no case
        // sends an empty conversationField object.
        switch (field)
        {
            case "TTRField":
                conversationField.put("field",field);
                conversationField.put("ttrType",ttrType.name());
                conversationField.putInt("value",ttrValue);
                break;
            case "CSATRate":
                conversationField.put("field",field);
                // Any value above -1 is sent: 1 gives true and, for example, 0 gives false; -1 or
                // lower omits the key.
                if (csatResolutionConfirmation > -1) {
                    conversationField.putBoolean("csatResolutionConfirmation", csatResolutionConfirmation == 1);
                }
                // Exactly -1 sends an explicit null rather than leaving csatRate out.
                if (csatRate == -1) {
                    conversationField.put("csatRate",JsonObject.NULL);
                } else {
                    conversationField.putInt("csatRate", csatRate);
                }
                conversationField.put("status",csatStatus.name());
                break;
            case "ParticipantsChange":
                // Each participant becomes its own object, and each object is tagged
                // ParticipantsChange.
                for (ConversationField participant : participants) {
                    JsonObject participantsField = new JsonObject();
                    participantsField.put("field", "ParticipantsChange");
                    participantsField.put("type", participant.getType());
                    participantsField.put("userId", participant.getUserId());
                    participantsField.put("role", participant.getRole());
                    participantsChange.put(participantsField);
                }
                break;
            case "Stage":
                conversationField.put("field",field);
                conversationField.put("stage",conversationState.name());
                break;
            case "ConversationStateField":
                conversationField.put("field", field);
                conversationField.put("conversationState", conversationState.name());
                break;
            case "DialogChange":
                conversationField.put("field", field);
                JsonObject dialogChange = new JsonObject();
                dialogChange.put("dialogId", dialogId);
                dialogChange.put("state", dialogState.name());
                // Only a close records the consumer as the closer; other states send no closedBy.
                if (dialogState == DialogState.CLOSE) {
                    dialogChange.put("closedBy", CloseReason.CONSUMER.name());
                }
                conversationField.put("conversationId", conversationId);
                conversationField.put("type", type);
                conversationField.put("dialog", dialogChange);
                break;
        }

        // Must match the switch: ParticipantsChange sends the array and leaves the empty object
        // unused.
        if (field.equals("ParticipantsChange"))
            body.put("conversationField", participantsChange);
        else
            body.put("conversationField",conversationField);
        jsonRequest.put("body",body);
    }
}
