// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.protocol), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.protocol;

/**
 * userlogin request.
 */
public class CossAutoLoginRequest {
    private String appId;
    private String appVersion;
    private String deviceName;
    private String imei;
    private String keyId;
    private String mobileID;
    private String msspId;
    private String osVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

}
