/*
 * Runs a background authentication request for the MSSP id currently stored in preferences and
 * reports the outcome to a Handler. The constructor stores the context and handler and registers
 * the context with ContextHolder. run builds the request from the stored key id and device
 * details, posts it as JSON, and on status 200 copies the returned sign-job fields into
 * GlobalState.tempCache before sending message 4001. A CossException sets CERT_UPDATE_STATUS to
 * UPDATING_FAILED and is forwarded to the handler as an error, and the finally block releases
 * ContextHolder.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationResponse;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.store.CertStore;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class AuthenticationTask implements Runnable {

    /**
     * Receives either message 4001 on success or the exception passed to MessageSender.sendError.
     */
    private Handler handler;

    private Context context;

    /**
     * Being private, this constructor means every task gets a context and handler through the
     * public one.
     */
    private AuthenticationTask()
    {

    }

    public AuthenticationTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        // Each hold here is matched by the release in run's finally block, so run should execute
        // once for every task constructed.
        ContextHolder.hold(context);
    }
    @Override
    public void run() {

        try {

            String current_mssp_id=PrefsUtil.getString(context, "CURRENT_MSSP_ID");
            // This is set before anything else. A non-200 response or an error caught below turns
            // it into UPDATING_FAILED.
            PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING");
            AuthenticationRequest  request= new AuthenticationRequest();
            request.setMsspId(current_mssp_id);
            // The key id is read from CertStore under the current MSSP id with the "_KEY_ID"
            // suffix; a CossException here skips the request and lands in the catch below.
            request.setKeyId(CertStore.getInstance(context).get(current_mssp_id,"_KEY_ID"));
            request.setImei(DeviceInfo.getImei(context));
            request.setOsVersion(DeviceInfo.getOsVersion());
            request.setAppVersion("1.0");
            request.setDeviceName(DeviceInfo.getDeviceName());
            request.setAppId(SignetCossApiCore.getInstance().getAppId());

            CossResponseBase data = HttpClient.postJson(context,"/mobile/v1/authentication",JsonUtil.toJson(request),CossResponseBase.class);

            // Only status 200 counts as success. Any other status writes the failure status and
            // throws with the server message, and the catch block then writes UPDATING_FAILED
            // again and forwards the exception.
            if(data.getStatus()!=200)
            {
                PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw  new CossException(data.getMessage());
            }else{


                AuthenticationResponse result = new AuthenticationResponse();
                result.setSignJobId((String) data.getData().get("signJobId"));
                result.setWaitSignJobHash((String) data.getData().get("waitSignJobHash"));
                result.setAlgoPolicy((String) data.getData().get("algoPolicy"));
                result.setSignType((String) data.getData().get("signType"));
                result.setMemo((String) data.getData().get("memo"));
                result.setDataType((String) data.getData().get("dataType"));
                result.setSignParame((String) data.getData().get("signParame"));
                // The whole result is cached as JSON next to the bare sign job id, so later steps
                // can read either the full job or just its id.
                GlobalState.tempCache.put("TEMP_AUTHENTICATION_RESULT", JsonUtil.toJson(result));
                GlobalState.tempCache.put("TEMP_SIGN_JOB_ID", result.getSignJobId());

                // 4001 carries no payload; receivers read the job details from
                // GlobalState.tempCache.
                MessageSender.sendMessage(4001, null, handler);
            }
        } catch (CossException e) {

            PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
            MessageSender.sendError(e, handler);

        }finally {
            ContextHolder.release();
        }

    }

}
