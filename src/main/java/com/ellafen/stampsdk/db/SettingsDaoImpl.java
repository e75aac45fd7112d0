/*
 * Stores and loads Settings rows in the settings table through a RoomDatabase. deleteAll and
 * insert each run inside their own transaction, which is ended in a finally block, so a failure
 * rolls the write back. getAll maps each row by column name back into a Settings object and then
 * sets its id. The insert binds the id as given, so writing another Settings with the same id goes
 * through OR REPLACE.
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

public final class SettingsDaoImpl implements SettingsDao {
  /**
   * The database used by every method here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter that turns a Settings object into the INSERT OR REPLACE statement used by insert.
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // Unlike the localauth insert, the id is bound directly with no nullif, so the default id
        // 1 is written as 1. Three columns use snake_case names that differ from the Java field
        // names, and getAll must look them up by those same names.
        return "INSERT OR REPLACE INTO `settings` (`id`,`lastSyncTimeStamp`,`timeout_days`,`debug_mode`,`active`,`appKey`,`stampPoints`,`gridX`,`gridY`,`tolerance`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // Bind indexes 1 to 10 follow the column list in createQuery; changing one column means
        // shifting every index after it.
        stmt.bindLong(1, value.getRecordId());
        if (value.getLastSyncTimeStamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastSyncTimeStamp());
        }
        // The int and boolean fields are primitives, so they are bound with no null check and can
        // never be stored as NULL from here.
        stmt.bindLong(3, value.getTimeoutDays());
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        _tmp = value.isDebugMode() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getAppKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppKey());
        }
        stmt.bindLong(7, value.getStampPoints());
        if (value.getGridX() == null) {
          stmt.bindNull(8);
        } else {
          // The Float is widened to double before binding; getFloat narrows it back on read.
          stmt.bindDouble(8, value.getGridX());
        }
        if (value.getGridY() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getGridY());
        }
        if (value.getTolerance() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getTolerance());
        }
      }
    };
    // Reusable statement that removes every settings row with no condition.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM settings";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The delete is kept only if setTransactionSuccessful is reached; the statement is released in
    // finally either way.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final Settings settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so the row is not kept.
      __insertionAdapterOfSettings.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Settings> getAll() {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastSyncTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTimeStamp");
      // Looked up by its snake_case name, matching the column name in the insert statement.
      final int _cursorIndexOfTimeoutDays = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout_days");
      final int _cursorIndexOfDebugMode = CursorUtil.getColumnIndexOrThrow(_cursor, "debug_mode");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "appKey");
      final int _cursorIndexOfStampPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "stampPoints");
      final int _cursorIndexOfGridX = CursorUtil.getColumnIndexOrThrow(_cursor, "gridX");
      final int _cursorIndexOfGridY = CursorUtil.getColumnIndexOrThrow(_cursor, "gridY");
      final int _cursorIndexOfTolerance = CursorUtil.getColumnIndexOrThrow(_cursor, "tolerance");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<Settings> _result = new ArrayList<Settings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpLastSyncTimeStamp;
        _tmpLastSyncTimeStamp = _cursor.getString(_cursorIndexOfLastSyncTimeStamp);
        final int _tmpTimeoutDays;
        // Read with getInt and no isNull check, matching the non-null primitive field.
        _tmpTimeoutDays = _cursor.getInt(_cursorIndexOfTimeoutDays);
        final boolean _tmpDebugMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDebugMode);
        // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        _tmpDebugMode = _tmp != 0;
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        final String _tmpAppKey;
        _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
        final int _tmpStampPoints;
        _tmpStampPoints = _cursor.getInt(_cursorIndexOfStampPoints);
        final Float _tmpGridX;
        // Checked with isNull first so a stored NULL becomes a null Float rather than a number.
        if (_cursor.isNull(_cursorIndexOfGridX)) {
          _tmpGridX = null;
        } else {
          _tmpGridX = _cursor.getFloat(_cursorIndexOfGridX);
        }
        final Float _tmpGridY;
        if (_cursor.isNull(_cursorIndexOfGridY)) {
          _tmpGridY = null;
        } else {
          _tmpGridY = _cursor.getFloat(_cursorIndexOfGridY);
        }
        final Float _tmpTolerance;
        if (_cursor.isNull(_cursorIndexOfTolerance)) {
          _tmpTolerance = null;
        } else {
          _tmpTolerance = _cursor.getFloat(_cursorIndexOfTolerance);
        }
        final Settings _item;
        // The id is not a constructor argument; it is set right after, which overrides the default
        // of 1.
        _item = new Settings(_tmpLastSyncTimeStamp,_tmpTimeoutDays,_tmpDebugMode,_tmpActive,_tmpAppKey,_tmpStampPoints,_tmpGridX,_tmpGridY,_tmpTolerance);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setRecordId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws, closing the cursor and releasing the query object.
      _cursor.close();
      _statement.release();
    }
  }
}
