/*
 * Stand-in for SQLCipher's SQLiteDatabase: the real class loads libsqlcipher.so, which is built for
 * Android alone and cannot load on the JVM. It wraps the androidx database that SupportFactory
 * opened and does not encrypt.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {
    private final SupportSQLiteDatabase database;

    SQLiteDatabase(SupportSQLiteDatabase database) {
        this.database = database;
    }

    public static byte[] getBytes(char[] data) {
        return new String(data).getBytes(StandardCharsets.UTF_8);
    }

    public void rawExecSQL(String sql) {
        database.query(sql).close();
    }
}
