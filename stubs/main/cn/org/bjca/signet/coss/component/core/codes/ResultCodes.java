// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.codes;

import java.util.Collections;
import java.util.Set;

/**
 * Request codes of the SDK calls that carry a PIN; a certificate got through one is marked
 * ReqCertWithPin. The calls this app makes carry none.
 */
public final class ResultCodes {
    public static final Set<Integer> PIN_REQUEST_CODES = Collections.emptySet();

    private ResultCodes() {
    }
}
