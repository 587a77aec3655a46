// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.params), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One item of data to sign (Base64 for clear data).
 */
public class SignDataInfos {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
