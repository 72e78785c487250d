/*
 * Room data access for account_table, with every operation running against the one RoomDatabase
 * given to the constructor. The update and delete methods acquire a cached compiled statement,
 * bind arguments in the query's placeholder order, run it inside a transaction and release the
 * statement in a finally block. Reads acquire a pooled RoomSQLiteQuery, run it through
 * DBUtil.query, then close the cursor and release the query in finally. Each overridden method
 * first asserts it is not inside a suspending transaction. AppSettings is mapped to columns by
 * position in insert and read back by column name in getAccount.
 */
package app.rewards;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.model2.AppSettings;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccountDaoImpl implements AccountDao {
    /**
     * Every adapter, statement, query and transaction in this class is created from or run against
     * this database.
     */
    private final RoomDatabase database;
    /**
     * Builds and binds the INSERT used by insert(); it holds the positional mapping from
     * AppSettings getters to columns.
     */
    private final EntityInsertionAdapter<AppSettings> insertionAdapter;
    private final SharedSQLiteStatement updatePegaEnabledStatement;
    private final SharedSQLiteStatement updateSmartPushStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement updateSmartDeviceStatement;
    private final SharedSQLiteStatement updateIdStatement;

    /**
     * Each anonymous subclass only supplies SQL text; Room compiles a statement when it is first
     * acquired, so nothing touches the database here.
     */
    public AccountDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<AppSettings>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes a row with the same id and writes the new one, so this
                // insert overwrites every column of an existing account. The seven placeholders
                // follow the column list order, which bind must match.
                return "INSERT OR REPLACE INTO `account_table` (`id`,`favourites`,`membership_number`,`pega_enabled`,`smart_push_enabled`,`smart_device_shown`,`smart_device_reminder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppSettings entity) {
                // Getters map to columns by position, not by name: getLanguage fills id,
                // getAuthToken favourites, getEmail membership_number, and below the analytics,
                // push, logged-in and timestamp values fill pega_enabled, smart_push_enabled,
                // smart_device_shown and smart_device_reminder. getAccount reads the same pairing
                // back, so both sides must change together.
                if (entity.getLanguage() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLanguage());
                }

                if (entity.getAuthToken() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAuthToken());
                }

                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }

                // Booleans are stored as 1 or 0; getAccount turns any non-zero value back into
                // true.
                long tmp = (long)(entity.getAnalyticsEnabled() ? 1 : 0);
                statement.bindLong(4, tmp);
                tmp = (long)(entity.getPushEnabled() ? 1 : 0);
                statement.bindLong(5, tmp);
                tmp = (long)(entity.isLoggedIn() ? 1 : 0);
                statement.bindLong(6, tmp);
                statement.bindLong(7, entity.getTimestamp());
            }
        };
        this.updatePegaEnabledStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE account_table SET pega_enabled = ? WHERE id = ?";
            }
        };
        this.updateSmartPushStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE account_table SET smart_push_enabled = ? WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM account_table";
            }
        };
        this.updateSmartDeviceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE account_table SET smart_device_reminder = ?, smart_device_shown = ? WHERE id = ?";
            }
        };
        this.updateIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single parameter is the new id only; the WHERE clause is a fixed literal, so
                // which rows change never depends on the argument.
                return "UPDATE account_table SET id = ? WHERE id =''";
            }
        };
    }

    /**
     * Empty because no column here needs a type converter; every value bound is a string, a long
     * or a 0/1 integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void updateSmartDevice(String id, long timestamp, boolean state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateSmartDeviceStatement.acquire();
        _stmt.bindLong(1, timestamp);
        long _tmp = (long)(state ? 1 : 0);
        _stmt.bindLong(2, _tmp);
        if (id == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, id);
        }

        // The transaction starts only after binding; the finally block ends it even when the
        // update throws, and releases the statement so the next call reuses it instead of
        // compiling a new one.
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSmartDeviceStatement.release(_stmt);
        }

    }

    @Override
    public void setSmartPushEnabled(String id, boolean state) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateSmartPushStatement.acquire();
        long _tmp = (long)(state ? 1 : 0);
        _stmt.bindLong(1, _tmp);
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }

        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSmartPushStatement.release(_stmt);
        }

    }

    @Override
    public void updateAccountId(String id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateIdStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }

        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateIdStatement.release(_stmt);
        }

    }

    @Override
    public Long insert(AppSettings settings) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // stays true only when the insert fails, so the transaction is ended in the finally block
        boolean pending = false;

        Long insertedId;
        try {
            pending = true;
            long _result = this.insertionAdapter.insertAndReturnId(settings);
            this.database.setTransactionSuccessful();
            insertedId = _result;
            pending = false;
        } finally {
            if (pending) {
                this.database.endTransaction();
            }
        }

        // Reached only after a successful insert; the transaction was marked successful above, so
        // ending it here commits the row.
        this.database.endTransaction();
        return insertedId;
    }

    @Override
    public String getMembershipNumber(String id) {
        // Only one column is selected, so index 0 is membership_number.
        String sql = "SELECT membership_number FROM account_table WHERE id = ?";
        // The query comes from Room's shared pool with one argument slot and must be released in
        // the finally block to go back to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.database.assertNotSuspendingTransaction();
        String _result = null;
        RoomDatabase db = this.database;
        // Runs with no cursor copy and no cancellation signal.
        Cursor _cursor = DBUtil.query(db, _statement, false, null);

        try {
            // Null both when no row matches and when the row's column is NULL; callers can't tell
            // the two apart.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AppSettings getAccount(String id) {
        // Selects every column, which are then located by name rather than by position.
        String sql = "SELECT * FROM account_table Where id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.database.assertNotSuspendingTransaction();
        AppSettings _result = null;
        RoomDatabase db = this.database;
        Cursor _cursor = DBUtil.query(db, _statement, false, null);

        try {
            // Indexes are looked up by name, so table column order doesn't matter, but a missing
            // column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFavourites = CursorUtil.getColumnIndexOrThrow(_cursor, "favourites");
            int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_number");
            int _cursorIndexOfAnalyticsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "pega_enabled");
            int _cursorIndexOfPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_push_enabled");
            int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_device_shown");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_device_reminder");
            // Only the first row is read; id is the primary key, so at most one row matches. With
            // no row the method returns null.
            if (_cursor.moveToFirst()) {
                AppSettings _tmp = new AppSettings();
                String _tmp1;
                // Text columns come back with the same pairing insert used: id into setLanguage,
                // favourites into setAuthToken, membership_number into setEmail, each left null
                // when the column is NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp1 = null;
                } else {
                    _tmp1 = _cursor.getString(_cursorIndexOfId);
                }

                _tmp.setLanguage(_tmp1);
                if (_cursor.isNull(_cursorIndexOfFavourites)) {
                    _tmp1 = null;
                } else {
                    _tmp1 = _cursor.getString(_cursorIndexOfFavourites);
                }

                _tmp.setAuthToken(_tmp1);
                if (_cursor.isNull(_cursorIndexOfMembershipNumber)) {
                    _tmp1 = null;
                } else {
                    _tmp1 = _cursor.getString(_cursorIndexOfMembershipNumber);
                }

                _tmp.setEmail(_tmp1);
                // Any non-zero integer reads as true; a stored 1 gives true and 0 gives false.
                boolean _tmp2 = _cursor.getInt(_cursorIndexOfAnalyticsEnabled) != 0;
                _tmp.setAnalyticsEnabled(_tmp2);
                _tmp2 = _cursor.getInt(_cursorIndexOfPushEnabled) != 0;
                _tmp.setPushEnabled(_tmp2);
                _tmp2 = _cursor.getInt(_cursorIndexOfLoggedIn) != 0;
                _tmp.setLoggedIn(_tmp2);
                long _tmp3 = _cursor.getLong(_cursorIndexOfTimestamp);
                _tmp.setTimestamp(_tmp3);
                _result = _tmp;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFavourites(String id) {
        // Same shape as getMembershipNumber: one column, null for a missing row or a NULL value.
        String sql = "SELECT favourites FROM account_table WHERE id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.database.assertNotSuspendingTransaction();
        String _result = null;
        RoomDatabase db = this.database;
        Cursor _cursor = DBUtil.query(db, _statement, false, null);

        try {
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }

    }
}
