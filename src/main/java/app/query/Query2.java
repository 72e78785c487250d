/*
 * Base for DB queries: holds the ContentValues, asks each subclass for an integer type code, and
 * keeps one optional listener for result ids.
 */
package app.query;

import android.content.ContentValues;

/**
 * Represents a single DB query
 */
public abstract class Query2 {

    public  interface Listener {
        void onResult(long id);
    }

    private ContentValues values;

    protected Listener listener;

    Query2(ContentValues values) {
        this.values = values;
    }

    public abstract int getType();

    public void setListener(Listener l) {
        this.listener = l;
    }

    /**
     * Ignores the result unless a subclass overrides it.
     */
    public void notifyResult(long id) {
    }

    public ContentValues getValues() {
        return values;
    }

}
