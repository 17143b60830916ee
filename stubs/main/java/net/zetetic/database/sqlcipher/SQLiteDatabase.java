/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteDatabase (sqlcipher-android). The real
 * class runs on SQLCipher's native library, which is built for Android devices and cannot load in
 * the JVM that Robolectric runs on. This one runs on Android's own android.database.sqlite (which
 * Robolectric runs), with the members the app calls. It does not encrypt: it keeps the password
 * argument and checks it as SQLCipher does, so a database opened with another password fails with
 * "file is not a database".
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SQLiteDatabase {

    /** Makes the cursors of queries (Android's own factory). */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    /** Hooks SQLCipher runs around keying a connection; the stand-in has no keying step. */
    public interface SQLiteDatabaseHook {
    }

    /** Where the stand-in keeps the digest of the password the database was created with. */
    private static final String KEY_TABLE = "sqlcipher_standin_key";

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens the database at path (creating it when missing) with the password; a null path opens
     * a database in memory.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook databaseHook) {
        android.database.sqlite.SQLiteDatabase db = path == null
                ? android.database.sqlite.SQLiteDatabase.create(factory)
                : android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory);
        try {
            checkKey(db, password == null ? "" : password);
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        return new SQLiteDatabase(db);
    }

    private static void checkKey(android.database.sqlite.SQLiteDatabase db, String password) {
        String digest = digest(password);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (DIGEST TEXT NOT NULL)");
        try (Cursor cursor = db.rawQuery("SELECT DIGEST FROM " + KEY_TABLE, null)) {
            if (!cursor.moveToFirst()) {
                db.execSQL("INSERT INTO " + KEY_TABLE + " (DIGEST) VALUES (?)", new Object[]{digest});
            } else if (!digest.equals(cursor.getString(0))) {
                throw new SQLiteException("file is not a database");
            }
        }
    }

    private static String digest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        db.close();
    }
}
