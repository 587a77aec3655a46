// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.enums;

/** Which of a user's certificates a call concerns. */
public enum CertType {
    ALL_CERT
}
