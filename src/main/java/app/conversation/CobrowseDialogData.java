/*
 * Dialog record for the COBROWSE channel that also keeps the dialog's raw metaData object as a
 * JSON string.
 */
package app.conversation;

import json.JsonObject;

public class CobrowseDialogData extends DialogData {

    public final String metaData2;

    protected CobrowseDialogData(JsonObject dialog, String convId) {
        super(dialog, convId);
        // channelType comes from the dialog JSON via the superclass constructor, and any other
        // channel is rejected.
        if (!ChannelType.COBROWSE.equals(channelType)) {
            throw new IllegalArgumentException("Channel passed to CobrowseDialogData was not "
                    + "ChannelType.COBROWSE!");
        }
        JsonObject metaData = dialog.optJsonObject("metaData");
        metaData2 = metaData != null ? metaData.toString() : null;
    }
}
