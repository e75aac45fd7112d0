/*
 * Stores and looks up stamp records in the Room-managed stamps table. insertAll writes a batch
 * with INSERT OR REPLACE inside one transaction, deleteAll empties the table, and findStamps
 * returns every active stamp whose six stored coordinates each fall within a tolerance of six
 * given values. The constructor builds the insert adapter and the shared DELETE statement once
 * against the database passed in, and every later call reuses them. Each public method first
 * checks that it is not being run inside a suspending transaction. Its work then runs inside a
 * transaction or through a cursor that is closed in a finally block.
 */
package com.ellafen.stampsdk.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StampDaoImpl implements StampDao {
    // Database that owns every transaction, statement and query in this class; the adapter and the
    // shared statement are bound to it in the constructor.
    private final RoomDatabase __db;

    // Turns each Stamp into one row of the INSERT in createQuery, binding its ten fields in column
    // order.
    private final EntityInsertionAdapter<Stamp> __insertionAdapterOfStamp;

    // One compiled DELETE reused across calls; each acquire in deleteAll must be matched by a
    // release, which happens in a finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StampDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStamp = new EntityInsertionAdapter<Stamp>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing key is deleted and written
                // again, so inserting a stamp with an id that is already stored overwrites that
                // row. nullif(?, 0) sends a record id of 0 as NULL, so a stamp that has no id yet
                // is never written with id 0 as-is.
                return "INSERT OR REPLACE INTO `stamps` (`id`,`serial`,`customName`,`x1`,`y1`,`x2`,`y2`,`x3`,`y3`,`active`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Stamp value) {
                // Placeholders 1 to 10 match the column list in createQuery one for one; moving a
                // bind without moving its column writes the value into the wrong column.
                stmt.bindLong(1, value.getRecordId());
                // A null string is bound as SQL NULL explicitly, since bindString does not accept
                // null.
                if (value.getSerial() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSerial());
                }
                if (value.getCustomName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCustomName());
                }
                // The coordinate getters return boxed Floats and bindDouble takes a primitive, so
                // without this check a missing coordinate would throw a NullPointerException on
                // unboxing instead of being stored as NULL.
                if (value.getX1() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.getX1());
                }
                if (value.getY1() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getY1());
                }
                if (value.getX2() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getX2());
                }
                if (value.getY2() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getY2());
                }
                if (value.getX3() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getX3());
                }
                if (value.getY3() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getY3());
                }
                final int _tmp;
                // SQLite has no boolean column type, so active is stored as 1 or 0; findStamps
                // matches on active = 1 and reads any nonzero value back as true.
                _tmp = value.isActive() ? 1 : 0;
                stmt.bindLong(10, _tmp);
            }
        };
        // Removes every row of stamps; it has no parameters, so one compiled statement can serve
        // every deleteAll call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM stamps";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(Stamp... stamps) {
        // Room's check that this blocking call is not issued from within a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // The whole batch shares one transaction: if any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row inserted so far; an empty argument list
        // commits nothing.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStamp.insert(stamps);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in the finally
        // after endTransaction, so it goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Stamp> findStamps(Float calc_x1, Float calc_y1, Float calc_x2, Float calc_y2,
                                  Float calc_x3, Float calc_y3, Float tolerance) {
        // Each coordinate uses four placeholders forming value - tolerance to value + tolerance,
        // and BETWEEN is inclusive. With calc_x1 = 10 and tolerance = 0.5, x1 must lie in 9.5 to
        // 10.5. All six ranges and active = 1 must hold at once. A null argument binds NULL, which
        // makes its comparison unknown, so no row matches; a row with a NULL coordinate never
        // matches either.
        final String _sql = "SELECT * FROM stamps WHERE active = 1 AND x1 BETWEEN ? - ? AND ? + ? AND y1 BETWEEN ? - ? AND ? + ? AND x2 BETWEEN ? - ? AND ? + ? AND y2 BETWEEN ? - ? AND ? + ? AND x3 BETWEEN ? - ? AND ? + ? AND y3 BETWEEN ? - ? AND ? + ?";
        // The argument count 24 must equal the number of placeholders in the SQL; the query object
        // is handed back by release in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 24);
        // Binding order per axis k (x1 = 0, y1 = 1, up to y3 = 5): the coordinate goes to 4k + 1
        // and 4k + 3, the tolerance to 4k + 2 and 4k + 4; for x2, k = 2 gives 9, 10, 11 and 12.
        int _argIndex = 1;
        if (calc_x1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x1);
        }
        _argIndex = 2;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 3;
        if (calc_x1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x1);
        }
        _argIndex = 4;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 5;
        if (calc_y1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y1);
        }
        _argIndex = 6;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 7;
        if (calc_y1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y1);
        }
        _argIndex = 8;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 9;
        if (calc_x2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x2);
        }
        _argIndex = 10;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 11;
        if (calc_x2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x2);
        }
        _argIndex = 12;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 13;
        if (calc_y2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y2);
        }
        _argIndex = 14;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 15;
        if (calc_y2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y2);
        }
        _argIndex = 16;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 17;
        if (calc_x3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x3);
        }
        _argIndex = 18;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 19;
        if (calc_x3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_x3);
        }
        _argIndex = 20;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 21;
        if (calc_y3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y3);
        }
        _argIndex = 22;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        _argIndex = 23;
        if (calc_y3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, calc_y3);
        }
        _argIndex = 24;
        if (tolerance == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindDouble(_argIndex, tolerance);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor and the pooled query are both released in the finally, even when reading a
        // row throws.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the table lacks any of these columns.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
            final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
            final int _cursorIndexOfX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "x1");
            final int _cursorIndexOfY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "y1");
            final int _cursorIndexOfX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "x2");
            final int _cursorIndexOfY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "y2");
            final int _cursorIndexOfX3 = CursorUtil.getColumnIndexOrThrow(_cursor, "x3");
            final int _cursorIndexOfY3 = CursorUtil.getColumnIndexOrThrow(_cursor, "y3");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            // Presized to the row count; with no matches the method returns an empty list, never
            // null.
            final List<Stamp> _result = new ArrayList<Stamp>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Stamp _item;
                final String _tmpSerial;
                _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final Float _tmpX1;
                // Checked with isNull first so that a stored NULL becomes a null Float rather than
                // whatever getFloat returns for NULL.
                if (_cursor.isNull(_cursorIndexOfX1)) {
                    _tmpX1 = null;
                } else {
                    _tmpX1 = _cursor.getFloat(_cursorIndexOfX1);
                }
                final Float _tmpY1;
                if (_cursor.isNull(_cursorIndexOfY1)) {
                    _tmpY1 = null;
                } else {
                    _tmpY1 = _cursor.getFloat(_cursorIndexOfY1);
                }
                final Float _tmpX2;
                if (_cursor.isNull(_cursorIndexOfX2)) {
                    _tmpX2 = null;
                } else {
                    _tmpX2 = _cursor.getFloat(_cursorIndexOfX2);
                }
                final Float _tmpY2;
                if (_cursor.isNull(_cursorIndexOfY2)) {
                    _tmpY2 = null;
                } else {
                    _tmpY2 = _cursor.getFloat(_cursorIndexOfY2);
                }
                final Float _tmpX3;
                if (_cursor.isNull(_cursorIndexOfX3)) {
                    _tmpX3 = null;
                } else {
                    _tmpX3 = _cursor.getFloat(_cursorIndexOfX3);
                }
                final Float _tmpY3;
                if (_cursor.isNull(_cursorIndexOfY3)) {
                    _tmpY3 = null;
                } else {
                    _tmpY3 = _cursor.getFloat(_cursorIndexOfY3);
                }
                final boolean _tmpActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActive);
                // Any nonzero stored value counts as active.
                _tmpActive = _tmp != 0;
                // The constructor takes no record id, so the id column is read and set on the
                // stamp afterwards.
                _item = new Stamp(_tmpSerial, _tmpCustomName, _tmpX1, _tmpY1, _tmpX2, _tmpY2, _tmpX3, _tmpY3, _tmpActive);
                final int _tmpRecordId;
                _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
