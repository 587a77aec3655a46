// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.protocols), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * getuserkeystate answer: the key state and, when locked, the lock end (epoch ms).
 */
public class GetKeyStateResponse {
    private String state;
    private String lockTime;

    public String getState() {
        return state;
    }

    public String getLockTime() {
        return lockTime;
    }

}
