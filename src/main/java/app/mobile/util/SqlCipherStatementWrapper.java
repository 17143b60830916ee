/*
 * Adapts a SQLCipher SQLiteStatement to greenDAO's DatabaseStatement interface, so greenDAO can
 * run prepared statements against an SQLCipher database. Every method forwards directly to the
 * wrapped statement with the same arguments and returns its result unchanged.
 */
package app.mobile.util;

import net.zetetic.database.sqlcipher.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

public class SqlCipherStatementWrapper implements DatabaseStatement {

    private final SQLiteStatement statement;

    public SqlCipherStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Bind indexes are 1-based, as in SQLite.
     */
    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Exposes the wrapped SQLCipher statement for callers that need its own API.
     */
    @Override
    public Object getRawStatement() {
        return statement;
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }
}
