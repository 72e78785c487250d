/*
 * Defines the SQLite users table through column-name constants and a create statement built from
 * them, while onUpgrade makes no change to an existing table. Code that queries the table can
 * refer to columns through the same constants instead of repeating the strings.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Handles a table of users for the active conversations.<br>
 */
public class UsersTable implements TableSchema {

    /**
     * The table name.
     */
    public static final String TABLE_NAME = "users";

    /**
     * The class' primary id name.
     */
    public static final String ROW_ID = "_id";

    /**
     * The originator id.
     */
    public static final String COLUMN_ORIGINATOR_ID = "originatorId";

    /**
     * The brand id.
     */
    public static final String COLUMN_BRAND_ID = "brandId";

    /**
     * The description.
     */
    public static final String COLUMN_DESCRIPTION = "description";

    /**
     * The first name.
     */
    public static final String COLUMN_FIRST_NAME = "firstName";

    /**
     * The last name.
     */
    public static final String COLUMN_LAST_NAME = "lastName";

    /**
     * The nick name.
     */
    public static final String COLUMN_NICK_NAME = "nickname";
    /**
     * The phone number.
     */
    public static final String COLUMN_PHONE_NUMBER = "phoneNumber";

    /**
     * The user type.
     */
    public static final String COLUMN_USER_TYPE = "userType";

    /**
     * The request ID.
     */
    public static final String COLUMN_REQUEST_ID = "requestId";

    /**
     * The user's email address.
     */
    public static final String COLUMN_EMAIL = "email";


    /**
     * The profile image.
     */
    public static final String COLUMN_PROFILE_IMAGE = "profileImage";

    /**
     * The encryption version.
     */
    public static final String COLUMN_ENCRYPTION_VERSION = "encryptVer";
    /**
     * The cover image.
     */
    public static final String COLUMN_BRAND_LOGO = "coverImage";

    /**
     * A label for this schema, distinct from the SQL name users returned by tableName.
     */
    @Override
    public String getName() {
        return "UsersTable";
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String createSql() {
        // originatorId is unique and not null, so there is at most one row per originator, and a
        // duplicate makes the insert fail under SQLite's default conflict handling. firstName,
        // userType and encryptVer are also not null, so an insert must supply all four. The
        // constant named COLUMN_BRAND_LOGO creates the column coverImage. requestId is declared
        // big int, which SQLite gives integer affinity.
        return new StringBuilder()
                .append("create table ")
                .append(TABLE_NAME)
                .append("(")
                .append(ROW_ID)
                .append(" integer primary key autoincrement,")
                .append(COLUMN_ORIGINATOR_ID)
                .append(" text unique not null,")
                .append(COLUMN_BRAND_ID)
                .append(" text,")
                .append(COLUMN_DESCRIPTION)
                .append(" text,")
                .append(COLUMN_FIRST_NAME)
                .append(" text not null,")
                .append(COLUMN_LAST_NAME)
                .append(" text,")
                .append(COLUMN_NICK_NAME)
                .append(" text,")
                .append(COLUMN_PHONE_NUMBER)
                .append(" text,")
                .append(COLUMN_USER_TYPE)
                .append(" integer not null,")
                .append(COLUMN_REQUEST_ID)
                .append(" big int,")
                .append(COLUMN_EMAIL)
                .append(" text,")
                .append(COLUMN_PROFILE_IMAGE)
                .append(" text,")
                .append(COLUMN_ENCRYPTION_VERSION)
                .append(" integer not null,")
                .append(COLUMN_BRAND_LOGO)
                .append(" text")
                .append(");")
                .toString();
    }

    /**
     * Nothing is migrated, so changes made to createSql do not reach a users table that already
     * exists when this runs.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        //does nothing
    }
}
