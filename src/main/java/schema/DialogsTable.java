package schema;

import android.database.sqlite.SQLiteDatabase;

import app.logging.Logger;

/**
 * Handles a table of dialogs for the active conversations.<br>
 */
public class DialogsTable implements TableSchema {

	/**
	 * Serves as both the schema name and the log tag.
	 */
	private final static String SOURCE = "DialogsTable";

	/**
	 * The table name.
	 */
	public static final String TABLE_NAME = "dialogs";

	/**
	 * The row id.
	 */
	public static final String ROW_ID = "_id";

	/**
	 * The conversation id.
	 */
	public static final String COLUMN_CONVERSATION_ID = "conversation_id";

	/**
	 * The unique dialog ID.
	 */
	public static final String COLUMN_ID = "dialog_id";

	/**
	 * Dialog type.
	 */
	public static final String COLUMN_DIALOG_TYPE = "dialog_type";

	/**
	 * Channel type.
	 */
	public static final String COLUMN_CHANNEL_TYPE = "channel_type";

	/**
	 * The brand id.
	 */
	public static final String COLUMN_BRAND_ID = "brand_id";

	/**
	 * The target id.
	 */
	public static final String COLUMN_TARGET_ID = "target_id";

	/**
	 * The assigned agent id.
	 */
	public static final String COLUMN_ASSIGNED_AGENT_ID = "assigned_agent_id";

	/**
	 * The unread msgs count.
	 */
	public static final String COLUMN_UNREAD_COUNT = "unread_msg_count";

	/**
	 * The dialog start timestamp.
	 */
	public static final String COLUMN_START_TIMESTAMP = "start_timestamp";

	/**
	 * The request id.
	 */
	public static final String COLUMN_REQUEST_ID = "request_id";

	/**
	 * The TTR type.
	 */
	public static final String COLUMN_TTR_TYPE = "ttr_type";

	/**
	 * The last server sequence of the messages related with this dialog.
	 */
	public static final String COLUMN_LAST_SERVER_SEQUENCE = "last_server_sequence";

	/**
	 * The CSAT status.
	 */
	public static final String COLUMN_CSAT_STATUS = "csat_status";

	/**
	 * The dialog finished timestamp.
	 */
	public static final String COLUMN_END_TIMESTAMP = "end_timestamp";

	/**
	 * The reason the dialog was closed.
	 */
	public static final String COLUMN_CLOSE_REASON = "close_reason";

	/**
	 * Counter of concurrent requests.
	 */
	public static final String COLUMN_CONCURRENT_REQUEST_COUNTER = "concurrent_requests_counter";

	/**
	 * The state of the dialog.
	 */
	public static final String COLUMN_STATE = "state";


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
		// A dialog_id that repeats an existing one is dropped silently because of ON CONFLICT
		// IGNORE. last_server_sequence, unread count, CSAT status, end timestamp and close reason
		// default to -1, and the request counter defaults to 0. start_timestamp must be set.
		return new StringBuilder()

				.append("create table ").append(TABLE_NAME).append("(")
				.append(ROW_ID).append(" integer").append(" primary key autoincrement,")
				.append(COLUMN_ID).append(" text unique,")
				.append(COLUMN_CONVERSATION_ID).append(" text,")
				.append(COLUMN_DIALOG_TYPE).append(" text,")
				.append(COLUMN_CHANNEL_TYPE).append(" text,")
				.append(COLUMN_BRAND_ID).append(" text,")
				.append(COLUMN_TARGET_ID).append(" text,")
				.append(COLUMN_ASSIGNED_AGENT_ID).append(" text,")
				.append(COLUMN_UNREAD_COUNT).append(" integer default -1,")
				.append(COLUMN_START_TIMESTAMP).append(" big int not null,")
				.append(COLUMN_REQUEST_ID).append(" big int,")
				.append(COLUMN_TTR_TYPE).append(" integer,")
				.append(COLUMN_LAST_SERVER_SEQUENCE).append(" integer default -1,")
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
		// This only logs. For databases below version 6, the table is created and filled by
		// ConversationsTable.onUpgrade.
		if (newVersion == 6)
		{
			Logger.instance.info(SOURCE, "It's the version of this table's arrival");
		}
	}
}
