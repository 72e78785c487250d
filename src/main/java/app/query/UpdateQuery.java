/*
 * Update query with type code 2: the first constructor argument becomes the update values and the
 * second the base values held by Query2, next to the inherited selection; result ids go to the
 * listener when set.
 */
package app.query;

import android.content.ContentValues;

public class UpdateQuery extends SelectionQuery {
    private ContentValues updateValues;

    public UpdateQuery(ContentValues values, ContentValues baseValues, String selection, String [] selectionArgs) {
        super(baseValues, selection, selectionArgs);
        this.updateValues = values;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void notifyResult(long id) {
        if (listener != null) {
            listener.onResult(id);
        }
    }

    public ContentValues getUpdateValues() {
        return updateValues;
    }
    public ContentValues getBaseValues() {
        return getValues();
    }
}
