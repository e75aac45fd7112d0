/*
 * Implements the Room database declared in EllaFenDBAdapter for schema version 10.
 * createOpenHelper supplies the callbacks Room uses to create, drop, open and validate the tables
 * stamps, localauth and settings, and hands the open to whatever factory the builder configured.
 * The three DAOs are created lazily and cached. clearAllTables empties all three tables inside one
 * transaction.
 */
package com.ellafen.stampsdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room instantiates this class; application code reaches it through EllaFenDBAdapter.getInstance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EllaFenDBAdapter_Impl extends EllaFenDBAdapter {
  // The DAO fields are volatile so that the unlocked fast path in each getter only sees fully
  // constructed DAOs.
  private volatile StampDao _stampDao;

  private volatile LocalAuthDao _localAuthDao;

  private volatile SettingsDao _settingsDao;

  // Delegate(10) must match the last version that migration9To10 reaches. The two hash strings
  // passed after the delegate are the identity hash, which must equal the value written into
  // room_master_table, and a legacy hash.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a brand-new file; existing files reach version 10 through migrations
        // instead.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stamps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT NOT NULL, `customName` TEXT NOT NULL, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL, `x3` REAL NOT NULL, `y3` REAL NOT NULL, `active` INTEGER NOT NULL)");
        // The unique index stops two stamp rows from sharing a serial.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stamps_serial` ON `stamps` (`serial`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localauth` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT, `eventTimeStamp` TEXT, `didSucceed` TEXT, `x1` REAL, `y1` REAL, `x2` REAL, `y2` REAL, `x3` REAL, `y3` REAL, `mx1` REAL, `my1` REAL, `mx2` REAL, `my2` REAL, `mx3` REAL, `my3` REAL, `mx4` REAL, `my4` REAL, `mx5` REAL, `my5` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `lastSyncTimeStamp` TEXT, `timeout_days` INTEGER NOT NULL, `debug_mode` INTEGER NOT NULL, `active` INTEGER NOT NULL, `appKey` TEXT, `stampPoints` INTEGER NOT NULL, `gridX` REAL, `gridY` REAL, `tolerance` REAL, PRIMARY KEY(`id`))");
        // Room keeps the schema's identity hash in row 42 and compares it on each open to detect a
        // mismatched schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e8770f338bf336e68746643924ac34b6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stamps`");
        _db.execSQL("DROP TABLE IF EXISTS `localauth`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        // mCallbacks stays null when the builder registered no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised, because the
        // tracker works on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrating; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity equals the column count, 10. The Column arguments are name, type affinity,
        // NOT NULL, primary-key position (1 only for id) and default value.
        final HashMap<String, TableInfo.Column> _columnsStamps = new HashMap<String, TableInfo.Column>(10);
        _columnsStamps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("serial", new TableInfo.Column("serial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("customName", new TableInfo.Column("customName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("x1", new TableInfo.Column("x1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("y1", new TableInfo.Column("y1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("x2", new TableInfo.Column("x2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("y2", new TableInfo.Column("y2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("x3", new TableInfo.Column("x3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("y3", new TableInfo.Column("y3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStamps.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStamps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStamps = new HashSet<TableInfo.Index>(1);
        // Must match the unique index created in createAllTables, otherwise validation fails.
        _indicesStamps.add(new TableInfo.Index("index_stamps_serial", true, Arrays.asList("serial")));
        final TableInfo _infoStamps = new TableInfo("stamps", _columnsStamps, _foreignKeysStamps, _indicesStamps);
        // Reads the real schema from the open database for comparison.
        final TableInfo _existingStamps = TableInfo.read(_db, "stamps");
        if (! _infoStamps.equals(_existingStamps)) {
          return new RoomOpenHelper.ValidationResult(false, "stamps(com.ellafen.stampsdk.db.Stamp).\n"
                  + " Expected:\n" + _infoStamps + "\n"
                  + " Found:\n" + _existingStamps);
        }
        // Of the 20 columns, only id is NOT NULL; every other localauth column may hold null.
        final HashMap<String, TableInfo.Column> _columnsLocalauth = new HashMap<String, TableInfo.Column>(20);
        _columnsLocalauth.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("didSucceed", new TableInfo.Column("didSucceed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("x1", new TableInfo.Column("x1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("y1", new TableInfo.Column("y1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("x2", new TableInfo.Column("x2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("y2", new TableInfo.Column("y2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("x3", new TableInfo.Column("x3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("y3", new TableInfo.Column("y3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("mx1", new TableInfo.Column("mx1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("my1", new TableInfo.Column("my1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("mx2", new TableInfo.Column("mx2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("my2", new TableInfo.Column("my2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("mx3", new TableInfo.Column("mx3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("my3", new TableInfo.Column("my3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("mx4", new TableInfo.Column("mx4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("my4", new TableInfo.Column("my4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("mx5", new TableInfo.Column("mx5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalauth.put("my5", new TableInfo.Column("my5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalauth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalauth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalauth = new TableInfo("localauth", _columnsLocalauth, _foreignKeysLocalauth, _indicesLocalauth);
        final TableInfo _existingLocalauth = TableInfo.read(_db, "localauth");
        if (! _infoLocalauth.equals(_existingLocalauth)) {
          return new RoomOpenHelper.ValidationResult(false, "localauth(com.ellafen.stampsdk.db.LocalAuth).\n"
                  + " Expected:\n" + _infoLocalauth + "\n"
                  + " Found:\n" + _existingLocalauth);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(10);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("lastSyncTimeStamp", new TableInfo.Column("lastSyncTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("timeout_days", new TableInfo.Column("timeout_days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("debug_mode", new TableInfo.Column("debug_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("appKey", new TableInfo.Column("appKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These last four columns must match what migration9To10 produces: stampPoints is NOT NULL
        // INTEGER, while gridX, gridY and tolerance are nullable REAL.
        _columnsSettings.put("stampPoints", new TableInfo.Column("stampPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("gridX", new TableInfo.Column("gridX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("gridY", new TableInfo.Column("gridY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("tolerance", new TableInfo.Column("tolerance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(com.ellafen.stampsdk.db.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e8770f338bf336e68746643924ac34b6", "91b4b1c56a152dad099749fea7266be6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set with openHelperFactory, the SQLCipher SupportFactory, so the file
    // is opened with the passphrase.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stamps","localauth","settings");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stamps`");
      _db.execSQL("DELETE FROM `localauth`");
      _db.execSQL("DELETE FROM `settings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the checkpoint flushes the write-ahead log. VACUUM cannot run
      // inside a transaction, so it is skipped while one is still open, for example an outer
      // transaction started by the caller.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StampDao stampDao() {
    if (_stampDao != null) {
      return _stampDao;
    } else {
      synchronized(this) {
        if(_stampDao == null) {
          _stampDao = new StampDaoImpl(this);
        }
        return _stampDao;
      }
    }
  }

  @Override
  public LocalAuthDao localAuthDao() {
    if (_localAuthDao != null) {
      return _localAuthDao;
    } else {
      synchronized(this) {
        if(_localAuthDao == null) {
          _localAuthDao = new LocalAuthDaoImpl(this);
        }
        return _localAuthDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDaoImpl(this);
        }
        return _settingsDao;
      }
    }
  }
}
