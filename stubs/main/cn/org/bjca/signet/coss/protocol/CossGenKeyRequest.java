// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.protocol), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.protocol;

/**
 * genkey / reqcert request: the key parameters as a JSON array in data.
 */
public class CossGenKeyRequest extends CossRequestBase {
    private String data;

    public void setData(String data) {
        this.data = data;
    }

}
