// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.bean;

/**
 * The id the SDK gives this device. errCode "0x00000000" means success; errMsg is the text for the user.
 */
public class CossGetDeviceIdResult {
    private final String errCode;
    private final String errMsg;
    private final String deviceId;

    public CossGetDeviceIdResult(String errCode, String errMsg, String deviceId) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.deviceId = deviceId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
