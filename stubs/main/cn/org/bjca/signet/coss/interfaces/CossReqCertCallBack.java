// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls.
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

/** Called on the main thread with the outcome. */
public interface CossReqCertCallBack {
    void onCossReqCert(CossReqCertResult result);
}
