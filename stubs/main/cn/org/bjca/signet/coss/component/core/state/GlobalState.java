// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide maps through which the SDK's tasks hand values to each other and to the API layer.
 */
public final class GlobalState {
    public static final Map<String, Object> store = Collections.synchronizedMap(new HashMap<String, Object>());
    public static final Map<String, Object> tempStore = Collections.synchronizedMap(new HashMap<String, Object>());
    public static final Map<String, Object> tempCache = Collections.synchronizedMap(new HashMap<String, Object>());
    public static final Map<String, Object> resultMap = Collections.synchronizedMap(new HashMap<String, Object>());

    private GlobalState() {
    }
}
