/*
 * Fetches a pending PIN challenge for the current MSSP id and caches it for the signing steps. run
 * sends the stored access token to /mobile/v1/challengePin. On status 200 it copies the challenge
 * fields into a CossChallengePinResponse, caches it as JSON under TEMP_SIGNINIT_RESULT with its id
 * under TEMP_SIGN_JOB_ID, and sends message 2118. Other statuses or a failed token lookup go to
 * the handler through sendError, and the finally block releases ContextHolder.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.store.CertStore;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.protocol.CossChallengePinResponse;
import cn.org.bjca.signet.coss.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class ChallengePinTask implements ApiPath, Runnable {

    private Handler handler;

    private Context context;

    public ChallengePinTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        ContextHolder.hold(context);
    }

    @Override
    public void run() {

        String current_mssp_id=PrefsUtil.getString(context, "CURRENT_MSSP_ID");
        CossRequestBase request = new CossRequestBase();
        try {
            // The token is the one AutoLoginTask stores under "_TOKEN"; a lookup failure skips the
            // request.
            request.setAccessToken(CertStore.getInstance(context).get(current_mssp_id, "_TOKEN"));

            CossResponseBase data = HttpClient.postJson(context,"/mobile/v1/challengePin",
                    JsonUtil.toJson(request),CossResponseBase.class);

            if(data.getStatus()!=200)
            {
                throw  new CossException(data.getMessage());
            }else{



                CossChallengePinResponse result = new CossChallengePinResponse();
                result.setChalPinId((String)(data.getData().get("chalPinId")));
                result.setSenderName((String)(data.getData().get("senderName")));
                result.setAlgoPolicy((String)(data.getData().get("algoPolicy")));
                result.setDataType((String)(data.getData().get("dataType")));
                result.setSignType((String)(data.getData().get("signType")));
                result.setMemo((String)(data.getData().get("memo")));
                result.setData((String)(data.getData().get("data")));
                result.setSignParame((String)(data.getData().get("signParame")));
                GlobalState.tempCache.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson(result));
                // This shares the TEMP_SIGN_JOB_ID key with AuthenticationTask, so the id cached
                // there comes from whichever task wrote last.
                GlobalState.tempCache.put("TEMP_SIGN_JOB_ID", result.getChalPinId());

                MessageSender.sendMessage(2118, null, handler);
            }
        } catch (CossException e) {

            // Only the message of the caught exception reaches the handler.
            MessageSender.sendError(new CossException(e.getMessage()), handler);

        }finally {
            ContextHolder.release();
        }

    }
}
