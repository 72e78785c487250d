package schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table that contains the information about files.
 */
public class FilesTable implements TableSchema {


    /**
     * The name of the table.
     */
    public static final String TABLE_NAME = "files";

    /**
     * The class' primary id name.
     */
    public static final String ROW_ID = "_id";

    /**
     * The swift path of the file.
     */
    public static final String COLUMN_SWIFT_PATH = "swiftPath";

    /**
     * The preview of the file.
     */
    public static final String COLUMN_PREVIEW = "preview";


    /**
     * The type of this file.
     */
    public static final String COLUMN_FILE_TYPE = "fileType";


    /**
     * The local url to the file.
     */
    public static final String COLUMN_LOCAL_URL = "localUrl";

    /**
     * The load status.
     */
    public static final String COLUMN_STATUS = "loadStatus";

    /**
     * The timestamp of the local url.
     */
    public static final String COLUMN_URL_REQUEST_TIMESTAMP = "localUrlTimestamp";


    /**
     * The row id of the message related to this file.
     */
    public static final String COLUMN_RELATED_MESSAGE_ROW_ID = "relatedMessageRowID";


    @Override
    public String getName() {
        return "FilesTable";
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }


    @Override
    public String createSql() {
        // No column is not null or unique apart from _id. relatedMessageRowID defaults to -1 when
        // an insert leaves it out, and no foreign key ties it to the messages table.
        return new StringBuilder()

                .append("create table ").append(TABLE_NAME).append("(")
                .append(ROW_ID)
                .append(" integer")
                .append(" primary key autoincrement,")
                .append(COLUMN_PREVIEW)
                .append(" text,")
                .append(COLUMN_SWIFT_PATH)
                .append(" text,")
                .append(COLUMN_FILE_TYPE)
                .append(" text,")
                .append(COLUMN_LOCAL_URL)
                .append(" text,")
                .append(COLUMN_STATUS)
                .append(" integer,")
                .append(COLUMN_URL_REQUEST_TIMESTAMP)
                .append(" big int,")
                .append(COLUMN_RELATED_MESSAGE_ROW_ID)
                .append(" integer default -1")
                .append(");")
                .toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Databases below version 4 get the table created here. This needs the name to be free,
        // because create table fails on an existing table.
        if (oldVersion < 4) {
            database.execSQL(this.createSql());
        }

    }


    /**
     * Statuses that a file can be in.
     */
    public enum FileStatus {

        NOT_STARTED,

        PROCESSING,

        REQUESTING_URL,

        UPLOADING,

        DOWNLOADING,

        COMPLETED,

        FAILED,

        PREVIEW_ERROR,

        TOKEN_EXPIRED;

    }

}
