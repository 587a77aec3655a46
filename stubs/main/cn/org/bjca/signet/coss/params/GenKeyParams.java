// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.params), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.params;

/**
 * One entry of a genkey / reqcert request.
 */
public class GenKeyParams {
    private String id;
    private String clientSecret;
    private String p10;
    private String hash;
    private String clientSign;
    private String cert;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

}
