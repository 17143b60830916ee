/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteStatement (sqlcipher-android): a
 * compiled statement of the stand-in SQLiteDatabase, run by Android's own
 * android.database.sqlite.SQLiteStatement. See SQLiteDatabase for why.
 */
package net.zetetic.database.sqlcipher;

/**
 * Every call goes straight to Android's own SQLiteStatement, so nothing here is encrypted; unlike
 * SQLCipher's class, it offers no executeUpdateDelete or simpleQueryForString.
 */
public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
