// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

/**
 * addsigndatajob request.
 */
public class AddSignDataJobRequest {
    private String accessToken;
    private String version;
    private String algoPolicy;
    private String dataType;
    private String memo;
    private String signType;
    private List<SignDataInfos> signDataInfos;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

}
