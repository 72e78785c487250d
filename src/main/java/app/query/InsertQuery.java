/*
 * Insert query with type code 0 that hands the resulting id to the listener, if one has been set.
 */
package app.query;

import android.content.ContentValues;

public class InsertQuery extends Query2 {
    public InsertQuery(ContentValues values) {
        super(values);
    }

    @Override
    public int getType() {
        return 0;
    }
    @Override
    public void notifyResult(long id) {
        if (listener != null) {
            listener.onResult(id);
        }
    }
}
