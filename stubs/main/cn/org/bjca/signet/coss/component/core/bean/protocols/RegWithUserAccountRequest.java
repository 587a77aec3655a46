// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.Map;

/**
 * regwithuseraccount request.
 */
public class RegWithUserAccountRequest {
    private String authCode;
    private String version;
    private Map<String, String> userInfo;
    private Map<String, String> deviceInfo;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
    }

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

}
