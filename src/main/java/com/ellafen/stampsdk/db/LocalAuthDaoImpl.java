/*
 * Stores and loads LocalAuth rows in the localauth table through a RoomDatabase. Writes go through
 * one insertion adapter and two reusable shared statements, all built in the constructor. Each
 * write method begins a transaction, marks it successful only after its statement has run, and
 * ends it in a finally block, so an exception rolls back that call's changes. getAll reads every
 * row through a cursor, finds each column by name, rebuilds LocalAuth objects in constructor order
 * and then sets their ids.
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

public final class LocalAuthDaoImpl implements LocalAuthDao {
  /**
   * The database every method works against; each read and write checks it and, for writes, opens
   * a transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert.
   */
  private final EntityInsertionAdapter<LocalAuth> __insertionAdapterOfLocalAuth;

  /**
   * Reusable statement for deleteAll; acquire hands out a statement and release returns it so
   * later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for delete, rebound with a new id for each item in the list.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LocalAuthDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAuth = new EntityInsertionAdapter<LocalAuth>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a record id of 0 into NULL, so an object that was never given an id
        // does not write 0 into the id column. The twenty placeholders line up with bind indexes 1
        // to 20 below in the same column order.
        return "INSERT OR REPLACE INTO `localauth` (`id`,`serial`,`eventTimeStamp`,`didSucceed`,`x1`,`y1`,`x2`,`y2`,`x3`,`y3`,`mx1`,`my1`,`mx2`,`my2`,`mx3`,`my3`,`mx4`,`my4`,`mx5`,`my5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAuth value) {
        // Index 1 is the id; every later index must follow the column list in createQuery, so
        // adding a column means shifting every index after it.
        stmt.bindLong(1, value.getRecordId());
        // Each nullable value is checked first and bound with bindNull when missing, so it is
        // stored as SQL NULL.
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getEventTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventTimeStamp());
        }
        if (value.getDidSucceed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDidSucceed());
        }
        if (value.getX1() == null) {
          stmt.bindNull(5);
        } else {
          // The Float is unboxed and widened to double, so 0.1f is stored as 0.10000000149011612;
          // reading it back with getFloat gives 0.1f again.
          stmt.bindDouble(5, value.getX1());
        }
        if (value.getY1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getY1());
        }
        if (value.getX2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getX2());
        }
        if (value.getY2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getY2());
        }
        if (value.getX3() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getX3());
        }
        if (value.getY3() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getY3());
        }
        if (value.getMx1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMx1());
        }
        if (value.getMy1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMy1());
        }
        if (value.getMx2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMx2());
        }
        if (value.getMy2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getMy2());
        }
        if (value.getMx3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMx3());
        }
        if (value.getMy3() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getMy3());
        }
        if (value.getMx4() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getMx4());
        }
        if (value.getMy4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getMy4());
        }
        if (value.getMx5() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getMx5());
        }
        if (value.getMy5() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getMy5());
        }
      }
    };
    // Removes every row with no condition; the same statement object is handed out on each
    // deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localauth";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id alone, so only getRecordId of each item matters; the other fields are
        // ignored.
        final String _query = "DELETE FROM localauth WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Room's check on the calling context, made before the database is touched.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block, so the statement
    // goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call endTransaction rolls the transaction back, so the delete only sticks
      // when executeUpdateDelete returns normally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final List<LocalAuth> localAuths) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // One statement is rebound for each item. An empty list runs no deletes and commits an empty
      // transaction. If any delete throws, setTransactionSuccessful is skipped and deletes already
      // made in this call are rolled back too. An item with id 0 matches only a row whose id is 0.
      for (LocalAuth localAuth : localAuths) {
        _stmt.bindLong(1, localAuth.getRecordId());
        _stmt.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insert(final LocalAuth localAuth) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so nothing from this call is kept. With OR
      // REPLACE, a row that conflicts on a unique column is replaced rather than causing an error.
      __insertionAdapterOfLocalAuth.insert(localAuth);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalAuth> getAll() {
    final String _sql = "SELECT * FROM localauth";
    // Zero arguments because the query has no placeholders; the statement is released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the table's column order
      // does not matter; a column missing from the result makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfEventTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeStamp");
      final int _cursorIndexOfDidSucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "didSucceed");
      final int _cursorIndexOfX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "x1");
      final int _cursorIndexOfY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "y1");
      final int _cursorIndexOfX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "x2");
      final int _cursorIndexOfY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "y2");
      final int _cursorIndexOfX3 = CursorUtil.getColumnIndexOrThrow(_cursor, "x3");
      final int _cursorIndexOfY3 = CursorUtil.getColumnIndexOrThrow(_cursor, "y3");
      final int _cursorIndexOfMx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mx1");
      final int _cursorIndexOfMy1 = CursorUtil.getColumnIndexOrThrow(_cursor, "my1");
      final int _cursorIndexOfMx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mx2");
      final int _cursorIndexOfMy2 = CursorUtil.getColumnIndexOrThrow(_cursor, "my2");
      final int _cursorIndexOfMx3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mx3");
      final int _cursorIndexOfMy3 = CursorUtil.getColumnIndexOrThrow(_cursor, "my3");
      final int _cursorIndexOfMx4 = CursorUtil.getColumnIndexOrThrow(_cursor, "mx4");
      final int _cursorIndexOfMy4 = CursorUtil.getColumnIndexOrThrow(_cursor, "my4");
      final int _cursorIndexOfMx5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mx5");
      final int _cursorIndexOfMy5 = CursorUtil.getColumnIndexOrThrow(_cursor, "my5");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<LocalAuth> _result = new ArrayList<LocalAuth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpSerial;
        // Strings are read straight from the cursor without an isNull check, unlike the Float
        // columns below.
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        final String _tmpEventTimeStamp;
        _tmpEventTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp);
        final String _tmpDidSucceed;
        _tmpDidSucceed = _cursor.getString(_cursorIndexOfDidSucceed);
        final Float _tmpX1;
        // isNull is checked first so that a stored NULL comes back as a null Float rather than as
        // whatever number getFloat returns for it.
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
        final Float _tmpMx1;
        if (_cursor.isNull(_cursorIndexOfMx1)) {
          _tmpMx1 = null;
        } else {
          _tmpMx1 = _cursor.getFloat(_cursorIndexOfMx1);
        }
        final Float _tmpMy1;
        if (_cursor.isNull(_cursorIndexOfMy1)) {
          _tmpMy1 = null;
        } else {
          _tmpMy1 = _cursor.getFloat(_cursorIndexOfMy1);
        }
        final Float _tmpMx2;
        if (_cursor.isNull(_cursorIndexOfMx2)) {
          _tmpMx2 = null;
        } else {
          _tmpMx2 = _cursor.getFloat(_cursorIndexOfMx2);
        }
        final Float _tmpMy2;
        if (_cursor.isNull(_cursorIndexOfMy2)) {
          _tmpMy2 = null;
        } else {
          _tmpMy2 = _cursor.getFloat(_cursorIndexOfMy2);
        }
        final Float _tmpMx3;
        if (_cursor.isNull(_cursorIndexOfMx3)) {
          _tmpMx3 = null;
        } else {
          _tmpMx3 = _cursor.getFloat(_cursorIndexOfMx3);
        }
        final Float _tmpMy3;
        if (_cursor.isNull(_cursorIndexOfMy3)) {
          _tmpMy3 = null;
        } else {
          _tmpMy3 = _cursor.getFloat(_cursorIndexOfMy3);
        }
        final Float _tmpMx4;
        if (_cursor.isNull(_cursorIndexOfMx4)) {
          _tmpMx4 = null;
        } else {
          _tmpMx4 = _cursor.getFloat(_cursorIndexOfMx4);
        }
        final Float _tmpMy4;
        if (_cursor.isNull(_cursorIndexOfMy4)) {
          _tmpMy4 = null;
        } else {
          _tmpMy4 = _cursor.getFloat(_cursorIndexOfMy4);
        }
        final Float _tmpMx5;
        if (_cursor.isNull(_cursorIndexOfMx5)) {
          _tmpMx5 = null;
        } else {
          _tmpMx5 = _cursor.getFloat(_cursorIndexOfMx5);
        }
        final Float _tmpMy5;
        if (_cursor.isNull(_cursorIndexOfMy5)) {
          _tmpMy5 = null;
        } else {
          _tmpMy5 = _cursor.getFloat(_cursorIndexOfMy5);
        }
        final LocalAuth _item;
        // The constructor has no id parameter, so the id is read separately and attached
        // afterwards through setRecordId.
        _item = new LocalAuth(_tmpSerial,_tmpEventTimeStamp,_tmpDidSucceed,_tmpX1,_tmpY1,_tmpX2,_tmpY2,_tmpX3,_tmpY3,_tmpMx1,_tmpMy1,_tmpMx2,_tmpMy2,_tmpMx3,_tmpMy3,_tmpMx4,_tmpMy4,_tmpMx5,_tmpMy5);
        final int _tmpId;
        // Read as an int to match the recordId field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setRecordId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is always closed and the query object
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
