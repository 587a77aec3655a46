// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.bean;

/**
 * Outcome of a certificate request: the user's MSSP id and name. errCode "0x00000000" means success; errMsg is the text for the user.
 */
public class CossReqCertResult {
    private final String errCode;
    private final String errMsg;
    private final String msspID;
    private final String name;

    public CossReqCertResult(String errCode, String errMsg, String msspID, String name) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.msspID = msspID;
        this.name = name;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getMsspID() {
        return msspID;
    }

    public String getName() {
        return name;
    }
}
