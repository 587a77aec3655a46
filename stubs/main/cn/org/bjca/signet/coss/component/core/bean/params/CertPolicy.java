// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.params), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One certificate policy: algorithm (SM2/RSA), usage (SIGN/AUTH) and how its key is made.
 */
public class CertPolicy {
    private String id;
    private String algoPolicy;
    private String signType;
    private String certGenType;

    public String getId() {
        return id;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getCertGenType() {
        return certGenType;
    }

}
