// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.protocol), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.protocol;

/**
 * Body of a request that carries the user's access token.
 */
public class CossRequestBase {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
