// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.enums;

/** How data to sign is given. */
public enum DataType {
    CLEAR_DATA
}
