// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * getuserkeystate request.
 */
public class GetKeyStateRequest {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
