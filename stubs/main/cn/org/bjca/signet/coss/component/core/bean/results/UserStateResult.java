// Stand-in for the BJCA COSS signing SDK (cn.org.bjca.signet.coss.component.core.bean.results), which no registry serves here:
// only the members this app and the SDK's tasks call.

package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Result type named by a provider interface in core.constants; no member is called.
 */
public class UserStateResult {
}
