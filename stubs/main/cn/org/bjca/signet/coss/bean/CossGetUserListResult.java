// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;

/**
 * The users with a certificate on this device: MSSP id to user name. errCode "0x00000000" means
 * success.
 */
public class CossGetUserListResult {
    private final String errCode;
    private final String errMsg;
    private final HashMap<String, String> userListMap;

    public CossGetUserListResult(String errCode, String errMsg, HashMap<String, String> userListMap) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.userListMap = userListMap;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }
}
