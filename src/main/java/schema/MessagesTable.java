/*
 * Defines the SQLite messages table and upgrades older databases to it. createSql builds the
 * current layout, including the metadata column. onUpgrade either rebuilds the whole table from a
 * version below 6 or, from version 6, adds only the metadata column.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

import app.logging.Logger;

/**
 * Handles a table of messages for the conversations.<br>
 */
public class MessagesTable implements TableSchema {

    /**
     * The table name.
     */
    public static final String TABLE_NAME = "messages";

    /**
     * The unique message ID.
     */
    public static final String EVENT_ID = "eventId";

    /**
     * The server sequence.
     */
    public static final String SERVER_SEQUENCE = "serverSequence";

    /**
     * The ID of the dialog this message belongs to.
     */
    public static final String CONVERSATION_ID = "dialogId";

    /**
     * The text.
     */
    public static final String TEXT = "text";

    /**
     * The content type.
     */
    public static final String CONTENT_TYPE = "contentType";

    /**
     * The message type.
     */
    public static final String MESSAGE_TYPE = "type";

    /**
     * The status.
     */
    public static final String STATUS = "status";

    /**
     * The originator ID.
     */
    public static final String ORIGINATOR_ID = "originatorId";

    /**
     * The timestamp.
     */
    public static final String TIMESTAMP = "timeStamp";

    /**
     * The encryption version.
     */
    public static final String ENCRYPTION_VERSION = "encryptVer";

    /**
     * Metadata string. Provides an additional information concerning message
     */
    public static final String METADATA = "metadata";

    /**
     * The class' primary id name.
     */
    public static final String ROW_ID = "_id";

    @Override
    public String getName() {
        return "MessagesTable";
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String createSql() {
        // The constant named CONVERSATION_ID maps to the column dialogId. eventId is unique, and
        // text, contentType, type, status, timeStamp and encryptVer are not null, so each insert
        // must give them values.
        return new StringBuilder()
                .append("create table ")
                .append(TABLE_NAME)
                .append("(")
                .append(ROW_ID)
                .append(" integer primary key autoincrement,")
                .append(EVENT_ID)
                .append(" text UNIQUE,")
                .append(SERVER_SEQUENCE)
                .append(" integer,")
                .append(CONVERSATION_ID)
                .append(" text,")
                .append(TEXT)
                .append(" text not null,")
                .append(CONTENT_TYPE)
                .append(" text not null,")
                .append(MESSAGE_TYPE)
                .append(" integer not null,")
                .append(STATUS)
                .append(" integer not null,")
                .append(ORIGINATOR_ID)
                .append(" text,")
                .append(TIMESTAMP)
                .append(" big int not null,")
                .append(ENCRYPTION_VERSION)
                .append(" integer not null,")
                .append(METADATA)
                .append(" text")
                .append(");")
                .toString();
    }

    /**
     * The two branches exclude each other. Version 5 takes the rebuild, whose createSql already
     * includes metadata; version 6 takes the alter; version 7 and above take neither.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        if (oldVersion < 6) {
            final long upgradeStartTime = System.currentTimeMillis();
            final String UPGRADE_NAME = "messagesOld";
            // The old table is renamed before createSql so the new table can take the name
            // messages.
            database.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + UPGRADE_NAME);
            database.execSQL(this.createSql());
            // Each old row gets its old _id as text for eventId, so _id 42 becomes eventId "42",
            // and its convID becomes dialogId. The new rows get fresh _id values and a null
            // metadata. Old rows need non-null values in every column the new table declares not
            // null.
            database.execSQL("insert into " + TABLE_NAME + " (" + EVENT_ID + ", "
                    + SERVER_SEQUENCE + ", "
                    + CONVERSATION_ID + ", "
                    + TEXT + ", "
                    + CONTENT_TYPE + ", "
                    + MESSAGE_TYPE + ", "
                    + STATUS + ", "
                    + ORIGINATOR_ID + ", "
                    + TIMESTAMP + ", "
                    + ENCRYPTION_VERSION + ") "
                    + "select cast(_id as text) " + ", "
                    + "serverSequence, "
                    + "convID, "
                    + "text, "
                    + "contentType, "
                    + "type, "
                    + "status, "
                    + "originatorId, "
                    + "timeStamp, "
                    + "encryptVer from "
                    + UPGRADE_NAME);
            // Dropped only after the copy, which reads from it; the elapsed time is logged in
            // milliseconds.
            database.execSQL("DROP TABLE " + UPGRADE_NAME);
            Logger.instance.debug("MessagesTable", "Finished upgrading Messages table total time = " + (System.currentTimeMillis() - upgradeStartTime));
        }
        if (oldVersion >= 6 && oldVersion < 7) {
            // Adds the nullable metadata column to tables created before it existed; existing rows
            // read null for it.
            database.execSQL("alter table " + TABLE_NAME + " add " + METADATA + " text");
        }
    }
}
