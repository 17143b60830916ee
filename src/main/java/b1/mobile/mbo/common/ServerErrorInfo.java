package b1.mobile.mbo.common;

import java.io.Serializable;

/** A server's error answer: its code and message. */
public class ServerErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long errorCode;
    public ErrorMessage errorMessage;
}
