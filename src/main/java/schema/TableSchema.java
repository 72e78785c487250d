package schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface that defines a table scheme.<br>
 */
public interface TableSchema {

    /**
     * Get the name of the table schema.</br>
     *
     * @return the schema's name as a String
     */
    String getName();


    /**
     * The table name.
     *
     * @return the string
     */
    String tableName();

    /**
     * The SQL create statement.</br>
     *
     * @return - the SQL statement as a String
     */
    String createSql();

    /**
     * Table upgrade.
     *
     * @param newVersion the new database version.</br>
     * @param database   the database.</br>
     * @param oldVersion the old database version.</br>
     */
    void onUpgrade(final SQLiteDatabase database, final int oldVersion,
                   final int newVersion);
}
