// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * authentication request (certificate update).
 */
public class AuthenticationRequest {
    private String msspId;
    private String keyId;
    private String imei;
    private String osVersion;
    private String appVersion;
    private String deviceName;
    private String appId;

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
