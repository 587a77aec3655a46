// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.params), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.params;

import java.util.List;

/**
 * The app's certificate policies, kept as JSON under APP_POLICY.
 */
public class AppPolicy {
    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(List<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }

}
