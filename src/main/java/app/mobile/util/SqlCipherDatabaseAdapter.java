/*
 * Adapts a SQLCipher SQLiteDatabase to greenDAO's Database interface so that greenDAO can run on
 * an encrypted database. Every method forwards to the wrapped database. compileStatement also
 * wraps the compiled statement in SqlCipherStatementWrapper, and getRawDatabase exposes the
 * SQLCipher object itself.
 */
package app.mobile.util;

import android.database.Cursor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class SqlCipherDatabaseAdapter implements Database {
    private final SQLiteDatabase database;

    public SqlCipherDatabaseAdapter(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    /**
     * Transactions follow the usual begin, setTransactionSuccessful, end sequence on the wrapped
     * database, and ending without marking success rolls back.
     */
    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        // greenDAO expects its own DatabaseStatement type, so the SQLCipher statement is wrapped
        // before it is returned.
        return new SqlCipherStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public Object getRawDatabase() {
        return database;
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
