/*
 * Gives the library its single Room database, stored encrypted through SQLCipher. The passphrase
 * comes from a native method whose library is loaded when the class initializes, and
 * SupportFactory then makes Room open the file with that passphrase. The migration from schema 9
 * to 10 adds columns to settings.
 */
package com.ellafen.stampsdk.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SupportFactory;

public abstract class EllaFenDBAdapter extends RoomDatabase {

    public abstract StampDao stampDao();
    public abstract LocalAuthDao localAuthDao();
    public abstract SettingsDao settingsDao();

    private static volatile EllaFenDBAdapter INSTANCE;

    /**
     * stampPoints needs DEFAULT 5 because the column is NOT NULL and rows that already exist must
     * get a value; the other three new columns are nullable.
     */
    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE settings ADD COLUMN stampPoints INTEGER NOT NULL DEFAULT 5");
            database.execSQL("ALTER TABLE settings ADD COLUMN gridX REAL");
            database.execSQL("ALTER TABLE settings ADD COLUMN gridY REAL");
            database.execSQL("ALTER TABLE settings ADD COLUMN tolerance REAL");
        }
    };

    static {
        // Must run before getDbPass is called; if the library is missing, class initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("ss-stamp-sdk-native-lib");
    }

    /**
     * Double-checked locking over the volatile INSTANCE, so only one database is built. The
     * context matters only on the first call, and the application context is kept so no
     * shorter-lived context is retained.
     */
    public static EllaFenDBAdapter getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (EllaFenDBAdapter.class) {
                if (INSTANCE == null) {
                    char[] dbpass = getDbPass();
                    // Turns the native char passphrase into the byte form SupportFactory takes.
                    byte[] passphrase = SQLiteDatabase.getBytes(dbpass);
                    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                        @Override
                        public void preKey(SQLiteDatabase database) {}
                        @Override
                        public void postKey(SQLiteDatabase database) {
                            // Runs after the key is applied, letting SQLCipher upgrade a file
                            // written in an older format before Room reads it.
                            database.rawExecSQL("PRAGMA cipher_migrate;");
                        }
                    };
                    SupportFactory factory = new SupportFactory(passphrase, hook);

                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            EllaFenDBAdapter.class, "sss.db")
                            .addMigrations(migration9To10)
                            .openHelperFactory(factory)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static native char[] getDbPass();
}
