// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.exception;

/**
 * A failed SDK step: an error code in the SDK's "0x..." form and a message for the user.
 */
public class CossException extends Exception {

    /** Code given to failures that carry only a message (a server answer, a network error). */
    public static final String GENERAL_ERROR = "0x80000001";

    private final String errCode;

    public CossException(String message) {
        this(GENERAL_ERROR, message);
    }

    public CossException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
