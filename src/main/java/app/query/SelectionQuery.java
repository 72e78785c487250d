/*
 * Query with type code 1 that adds a selection string and its arguments, both stored as given; it
 * keeps the base notifyResult, so its results reach no listener.
 */
package app.query;

import android.content.ContentValues;

public class SelectionQuery extends Query2 {
    private String selection;
    private String [] selectionArgs;
    public SelectionQuery(ContentValues values, String selection, String [] selectionArgs) {
        super(values);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public int getType() {
        return 1;
    }

    public String [] getSelectionArgs() {
        return selectionArgs;
    }

    public String getSelection() {
        return selection;
    }

}
