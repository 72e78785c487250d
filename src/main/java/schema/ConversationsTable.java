/*
 * Defines the SQLite conversations table and migrates databases older than version 6 into it.
 * createSql builds the create statement from the column constants, and onUpgrade reuses that
 * statement while rebuilding the table. During that rebuild, each old conversation row is also
 * copied into the dialogs table, which this method creates with DialogsTable.createSql. The old
 * per-conversation data therefore ends up split between the two tables.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

import app.logging.Logger;

/**
 * Handles a table of conversations.<br>
 */
public class ConversationsTable implements TableSchema {

    /**
     * Serves both as the log tag and as the value returned by getName.
     */
    private final static String SOURCE = "ConversationsTable";

    /**
     * The table name.
     */
    public static final String TABLE_NAME = "conversations";

    /**
     * The row id.
     */
    public static final String ROW_ID = "_id";

    /**
     * The unique conversation ID.
     */
    public static final String COLUMN_ID = "conversation_id";

    /**
     * The brand id.
     */
    public static final String COLUMN_BRAND_ID = "brand_id";

    /**
     * The target id.
     */
    public static final String COLUMN_TARGET_ID = "target_id";

    /**
     * The unread msgs count.
     */
    public static final String COLUMN_UNREAD_COUNT = "unread_msg_count";

    /**
     * The current conversation's start timestamp.
     */
    public static final String COLUMN_START_TIMESTAMP = "start_timestamp";

    /**
     * The current request id.
     */
    public static final String COLUMN_REQUEST_ID = "request_id";

    /**
     * The TTR type.
     */
    public static final String COLUMN_TTR_TYPE = "ttr_type";

    /**
     * The CSAT status.
     */
    public static final String COLUMN_CSAT_STATUS = "csat_status";

    /**
     * The current conversation's finished timestamp.
     */
    public static final String COLUMN_END_TIMESTAMP = "end_timestamp";

    /**
     * The reason the conversation was closed.
     */
    public static final String COLUMN_CLOSE_REASON = "close_reason";

    /**
     * Counter of concurrent requests.
     */
    public static final String COLUMN_CONCURRENT_REQUEST_COUNTER = "concurrent_requests_counter";

    /**
     * The state of the conversation.
     */
    public static final String COLUMN_STATE = "state";

    /**
     * A label for this schema, distinct from the SQL name returned by tableName.
     */
    @Override
    public String getName() {
        return SOURCE;
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String createSql() {
        // Column defaults fill whatever an insert leaves out: -1 for the unread count, CSAT
        // status, end timestamp and close reason, and 0 for the concurrent request counter.
        // start_timestamp has no default and is not null, so every insert must set it. Under
        // SQLite affinity rules "big int" gets integer affinity and "long" gets numeric affinity.
        // conversation_id is marked unique inline and again in a table constraint carrying ON
        // CONFLICT IGNORE.
        return new StringBuilder()

                .append("create table ").append(TABLE_NAME).append("(")
                .append(ROW_ID).append(" integer").append(" primary key autoincrement,")
                .append(COLUMN_ID).append(" text unique,")
                .append(COLUMN_BRAND_ID).append(" text,")
                .append(COLUMN_TARGET_ID).append(" text,")
                .append(COLUMN_UNREAD_COUNT).append(" integer default -1,")
                .append(COLUMN_START_TIMESTAMP).append(" big int not null,")
                .append(COLUMN_REQUEST_ID).append(" big int,")
                .append(COLUMN_TTR_TYPE).append(" integer,")
                .append(COLUMN_CSAT_STATUS).append(" long default -1,")
                .append(COLUMN_END_TIMESTAMP).append(" long default -1,")
                .append(COLUMN_CLOSE_REASON).append(" integer default -1,")
                .append(COLUMN_CONCURRENT_REQUEST_COUNTER).append(" integer default 0,")
                .append(COLUMN_STATE).append(" integer, UNIQUE ( " + COLUMN_ID + ") ON CONFLICT IGNORE")
                .append(");")
                .toString();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Runs only for databases below version 6; from version 6 on, the table is left as is.
        if (oldVersion < 6)
        {
            Logger.instance.debug(SOURCE, "**** Migrating from old DB version (" + oldVersion + ") to new DB version (" + newVersion + ") ****");
            // Temporary name for the old table while its rows are copied out, followed by the old
            // column names that both copies read.
            final String UPGRADE_NAME = "conversationsOld";
            final String OLD_CONVERSATION_ID = "conversationId", OLD_BRAND_ID = "brandId", OLD_TARGET_ID = "targetId",
                    OLD_ASSIGNED_AGENT_ID = "assignedAgentId", OLD_UNREAD_MSGS = "unread_msg",
                    OLD_START_TIME = "start_time", OLD_STATE = "state";
            // Renaming must come first, since the next statement creates a new table under the
            // same name.
            database.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + UPGRADE_NAME);
            database.execSQL(createSql());
            // Copies each old row under renamed columns: conversationId to conversation_id,
            // unread_msg to unread_msg_count, start_time to start_timestamp, close_time to
            // end_timestamp, showed_csat to csat_status and updating_in_progress_semaphore to
            // concurrent_requests_counter. The old assignedAgentId and last_server_sequence are
            // not kept in this table; they go to dialogs. If the old table lacks any listed
            // column, execSQL throws an SQLException.
            database.execSQL("insert into " + TABLE_NAME + " (" + COLUMN_ID + ", "
                            + COLUMN_BRAND_ID + ", "
                            + COLUMN_TARGET_ID + ", "
                            + COLUMN_UNREAD_COUNT + ", "
                            + COLUMN_START_TIMESTAMP + ", "
                            + COLUMN_END_TIMESTAMP + ", "
                            + COLUMN_REQUEST_ID + ", "
                            + COLUMN_TTR_TYPE + ", "
                            + COLUMN_CSAT_STATUS + ", "
                            + COLUMN_CLOSE_REASON + ", "
                            + COLUMN_CONCURRENT_REQUEST_COUNTER + ", "
                            + COLUMN_STATE + ") "
                            + "select " + OLD_CONVERSATION_ID + ", "
                            + OLD_BRAND_ID + ", "
                            + OLD_TARGET_ID + ", "
                            + OLD_UNREAD_MSGS + ", "
                            + OLD_START_TIME + ", "
                            + "close_time, "
                            + "request_id, "
                            + "ttr_type, "
                            + "showed_csat, "
                            + "close_reason, "
                            + "updating_in_progress_semaphore, "
                            + OLD_STATE + " from "
                            + UPGRADE_NAME
            );
            // The dialogs table is created here because DialogsTable.onUpgrade only logs, so this
            // is the step that gives the migrated database that table.
            DialogsTable dialogsTable = new DialogsTable();
            database.execSQL(dialogsTable.createSql());
            // Turns each old conversation into one dialog whose dialog_id equals its conversation
            // id, with dialog_type 'MAIN' and channel_type 'MESSAGING'. For example, an old row
            // with conversationId c1 yields dialog c1 in conversation c1.
            database.execSQL("insert into " + DialogsTable.TABLE_NAME + " ("
                            + DialogsTable.COLUMN_CONVERSATION_ID + ", "
                            + DialogsTable.COLUMN_ID + ", "
                            + DialogsTable.COLUMN_DIALOG_TYPE + ", "
                            + DialogsTable.COLUMN_CHANNEL_TYPE + ", "
                            + DialogsTable.COLUMN_BRAND_ID + ", "
                            + DialogsTable.COLUMN_TARGET_ID + ", "
                            + DialogsTable.COLUMN_ASSIGNED_AGENT_ID + ", "
                            + DialogsTable.COLUMN_LAST_SERVER_SEQUENCE + ", "
                            + DialogsTable.COLUMN_UNREAD_COUNT + ", "
                            + DialogsTable.COLUMN_START_TIMESTAMP + ", "
                            + DialogsTable.COLUMN_END_TIMESTAMP + ", "
                            + DialogsTable.COLUMN_REQUEST_ID + ", "
                            + DialogsTable.COLUMN_TTR_TYPE + ", "
                            + DialogsTable.COLUMN_CSAT_STATUS + ", "
                            + DialogsTable.COLUMN_CLOSE_REASON + ", "
                            + DialogsTable.COLUMN_STATE + ", "
                            + DialogsTable.COLUMN_CONCURRENT_REQUEST_COUNTER + ") "
                            + "select " + OLD_CONVERSATION_ID + ", "
                            + OLD_CONVERSATION_ID + ", "
                            + "'MAIN' as " + DialogsTable.COLUMN_DIALOG_TYPE + ", "
                            + "'MESSAGING' as " + DialogsTable.COLUMN_CHANNEL_TYPE + ", "
                            + OLD_BRAND_ID + ", "
                            + OLD_TARGET_ID + ", "
                            + OLD_ASSIGNED_AGENT_ID + ", "
                            + "last_server_sequence, "
                            + OLD_UNREAD_MSGS + ", "
                            + OLD_START_TIME + ", "
                            + "close_time, "
                            + "request_id, "
                            + "ttr_type, "
                            + "showed_csat, "
                            + "close_reason, "
                            + OLD_STATE + ", "
                            + "updating_in_progress_semaphore from "
                            + UPGRADE_NAME
            );
            // The old table is dropped last because both inserts above read from it.
            database.execSQL("DROP TABLE " + UPGRADE_NAME);
        }
    }
}
