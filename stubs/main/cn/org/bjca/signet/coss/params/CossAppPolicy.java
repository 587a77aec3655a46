// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.params), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.params;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;

/**
 * The policy JSON the server returns at login.
 */
public class CossAppPolicy {
    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

}
