// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.bean;

/**
 * Outcome of a signing call that collects the PIN; pin is the PIN entered. errCode "0x00000000" means success; errMsg is the text for the user.
 */
public class CossSignPinResult {
    private final String errCode;
    private final String errMsg;
    private final String pin;

    public CossSignPinResult(String errCode, String errMsg, String pin) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pin = pin;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPin() {
        return pin;
    }
}
