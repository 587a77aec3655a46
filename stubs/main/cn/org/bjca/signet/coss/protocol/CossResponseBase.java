// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.protocol;

import cn.org.bjca.signet.coss.component.core.bean.DataEnvelope;

/**
 * A server answer: status (200 = success), message and data.
 */
public class CossResponseBase {
    private int status;
    private String message;
    private DataEnvelope data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEnvelope getData() {
        return data;
    }
}
