// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.bean;

import java.util.HashMap;

/**
 * The "data" object of a server answer, read field by field.
 */
public class DataEnvelope extends HashMap<String, Object> {
}
