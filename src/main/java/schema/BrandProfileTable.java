/*
 * Describes the SQLite table of brand profiles. Public constants name each column, createSql
 * assembles the create statement from those constants, and onUpgrade leaves an existing table
 * untouched. Code that reads or writes the table can use the same constants, so a renamed column
 * only has to change here.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table for holding the brand profiles.<br>
 */
public class BrandProfileTable implements TableSchema {


    /**
     * The table's name.
     */
    public static final String TABLE_NAME = "brandProfile";


    /**
     * The class' primary id name.
     */
    public static final String ROW_ID = "_id";

    /**
     * The brand bio.
     */
    public static final String COLUMN_BRAND_BIO = "bio";

    /**
     * The brand name.
     */
    public static final String COLUMN_BRAND_NAME = "name";

    /**
     * The brand id.
     */
    public static final String COLUMN_BRAND_ID = "brandId";

    /**
     * The brand skill.
     */
    public static final String COLUMN_BRAND_SKILL = "skill";

    /**
     * The brand's logo image.
     */
    public static final String COLUMN_BRAND_LOGO = "logoImage";

    /**
     * Whether the profile is saved.
     */
    public static final String COLUMN_SAVED = "isSaved";

    /**
     * The brand's cover image.
     */
    public static final String COLUMN_BRAND_COVER = "coverImage";

    /**
     * A label for this schema, which differs from the SQL table name brandProfile returned by
     * tableName.
     */
    @Override
    public String getName() {
        return "BrandProfileTable";
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String createSql() {
        // Builds a single statement. name and brandId are declared not null, so an insert must
        // supply both, and isSaved is stored as an integer since SQLite has no boolean type.
        return new StringBuilder()
                .append("create table ")
                .append(TABLE_NAME)
                .append("(")
                .append(ROW_ID)
                .append(" integer primary key autoincrement,")
                .append(COLUMN_BRAND_BIO)
                .append(" text,")
                .append(COLUMN_BRAND_NAME)
                .append(" text not null,")
                .append(COLUMN_BRAND_ID)
                .append(" text not null,")
                .append(COLUMN_BRAND_SKILL)
                .append(" text,")
                .append(COLUMN_BRAND_LOGO)
                .append(" text,")
                .append(COLUMN_SAVED)
                .append(" integer,")
                .append(COLUMN_BRAND_COVER)
                .append(" text);")
                .toString();
    }

    /**
     * No migration runs here, so a column added to createSql does not reach a table that already
     * exists when this method is called.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
                          final int newVersion) {
        //does nothing
    }
}
