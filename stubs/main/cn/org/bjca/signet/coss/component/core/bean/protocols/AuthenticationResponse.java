// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * The sign job returned by authentication.
 */
public class AuthenticationResponse {
    private String signJobId;
    private String waitSignJobHash;
    private String algoPolicy;
    private String signType;
    private String memo;
    private String dataType;
    private String signParame;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public void setWaitSignJobHash(String waitSignJobHash) {
        this.waitSignJobHash = waitSignJobHash;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

}
