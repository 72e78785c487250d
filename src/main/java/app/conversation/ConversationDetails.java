/*
 * Extends the shared conversation parsing with optional ttr and delay objects, a brand id and a
 * manualETTR value, all read from the same JSON.
 */
package app.conversation;

import java.util.Arrays;

import org.json.JSONException;

import androidx.core.util.Preconditions;
import exceptions.ConversationException;
import json.JsonObject;

public class ConversationDetails extends ConversationHistoryDetails {
    public TimeToRespond ttr; // optional
    public Delay delay;
    public String brandId;
    public long manualEttr;

    private long metaDataLastUpdateTs;

    public ConversationDetails(JsonObject details, String convId)
            throws JSONException, ConversationException {
        super(details, convId);

        // -1 marks a missing timestamp, matching the superclass defaults.
        metaDataLastUpdateTs = details.optLong("metaDataLastUpdateTs", -1);

        // Unlike ConversationHistory, this type requires a 'stage' key; without it parseState
        // leaves stage null and checkState throws IllegalStateException.
        Preconditions.checkState(stage != null);

        ttr = null;
        JsonObject ttrContent = details.optJsonObject("ttr");
        if (ttrContent != null) {
            ttr = new TimeToRespond(ttrContent);
        }

        delay = null;
        JsonObject delayContent = details.optJsonObject("delay");
        if (delayContent != null) {
            delay = new Delay(delayContent);
        }
        brandId = details.optString("brandId");
        manualEttr = details.optLong("manualETTR", -1);
    }

    @Override
    public String toString() {
        // Only the dialogs are printed, each through DialogData.toString.
        return Arrays.toString(dialogs);
    }
}
