// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * regwithuseraccount answer: the new user id, its policy JSON and token.
 */
public class RegWithUserAccountResponse {
    private String userId;
    private String appPolicy;
    private String mobile;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public String getAppPolicy() {
        return appPolicy;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }

}
