// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.protocol), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.protocol;

/**
 * The pending challenge returned by challengePin.
 */
public class CossChallengePinResponse {
    private String chalPinId;
    private String senderName;
    private String algoPolicy;
    private String dataType;
    private String signType;
    private String memo;
    private String data;
    private String signParame;

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

}
