package b1.mobile.mbo.common;

import java.io.Serializable;

/** The message of a server error: its language and text (the text may itself be JSON {"value":...}). */
public class ErrorMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String lang;
    public String description;
}
