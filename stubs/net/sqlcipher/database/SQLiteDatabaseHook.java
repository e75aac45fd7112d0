/*
 * Stand-in for SQLCipher's hook interface (see SQLiteDatabase): SupportFactory calls it each time a
 * connection opens.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
