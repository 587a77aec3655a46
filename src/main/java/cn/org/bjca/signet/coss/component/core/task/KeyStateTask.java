/*
 * Checks whether the key for a given MSSP id is usable by asking the server for its key state. The
 * id comes from the Bundle passed to the constructor rather than from preferences. run requires a
 * local certificate and posts the stored token to m2/getuserkeystate. It turns PIN_LOCKED into an
 * error carrying the formatted lock time, and otherwise records a success code in
 * GlobalState.resultMap and sends 2110.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.store.CertStore;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;

public class KeyStateTask implements Runnable{


    private Handler handler;
    private Bundle bundle;
    private Context context;

    private KeyStateTask(){}

    public KeyStateTask(Context context, Bundle bundle, Handler handler)
    {
        this.context = context;
        this.bundle = bundle;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {

            // The caller must supply a non-null bundle holding BUNDLE_KEY_MSSP_ID.
            String current_mssp_id=bundle.getString("BUNDLE_KEY_MSSP_ID");
            if(!CertStore.getInstance(context).hasCert(current_mssp_id))
            {
                // Without a local certificate the task fails with code 0x14300001 before any
                // network call.
                throw  new CossException("0x14300001", "本地无证书");
            }
            String token=CertStore.getInstance(context).get(current_mssp_id, "_TOKEN");
            GetKeyStateRequest request = new GetKeyStateRequest();
            request.setAccessToken(token);
            GetKeyStateResponse cossKeyState= HttpClient.post(context,"m2/getuserkeystate",request,GetKeyStateResponse.class);

            // Only PIN_LOCKED, compared case-insensitively, counts as failure; any other state is
            // reported as success.
            if(cossKeyState.getState().equalsIgnoreCase("PIN_LOCKED"))
            {
                throw  new CossException("密钥已冻结,请 "+ MessageSender.formatLockTime(cossKeyState.getLockTime())+"后重试");

            }else{
                GlobalState.resultMap.put("ERR_CODE", "0x00000000");
                GlobalState.resultMap.put("ERR_MSG", "成功");
                MessageSender.sendMessage(2110, null, handler);

            }

        } catch (CossException e) {

            MessageSender.sendError(e, handler);
        }
    }
}
