// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.protocol), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.protocol;

/**
 * askForCert request.
 */
public class CossAskForCertRequest {
    private String userId;
    private String appId;
    private String keyId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

}
