// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.bean;

/**
 * Outcome of removing certificates from the device. errCode "0x00000000" means success; errMsg is the text for the user.
 */
public class CossClearCertResult {
    private final String errCode;
    private final String errMsg;

    public CossClearCertResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
