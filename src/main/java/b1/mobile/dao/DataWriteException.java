package b1.mobile.dao;

import b1.mobile.mbo.DataWriteResult;

/**
 * A write the server (or the local save) did not accept; the result carries its code, title and
 * message.
 */
public class DataWriteException extends Exception {
    private final DataWriteResult result;

    public DataWriteException(DataWriteResult result) {
        super(result != null ? result.ErrorMessage : null);
        this.result = result;
    }

    public DataWriteResult getResult() {
        return result;
    }
}
