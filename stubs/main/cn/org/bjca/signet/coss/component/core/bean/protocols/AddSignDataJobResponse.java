// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * addsigndatajob answer.
 */
public class AddSignDataJobResponse {
    private String signJobId;

}
