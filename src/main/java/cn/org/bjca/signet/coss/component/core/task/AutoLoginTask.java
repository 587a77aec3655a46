/*
 * Logs the current MSSP identity in against /mobile/v1/userlogin and turns the result into handler
 * messages and GlobalState entries. run builds the login request from the appId, device details
 * and stored key id. It then branches on both the response status and the REQ_CODE already placed
 * in GlobalState.resultMap. Request code 1080 only records a success code plus the returned status
 * and sends 2110. Other request codes handle two expiry statuses, fail on any other non-200
 * status, or on 200 save the access token, user name, phone and certificate policy before sending
 * 2030 or 2117. ContextHolder is held by the constructor and released in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.store.CertStore;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.protocol.CossAutoLoginRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class AutoLoginTask implements ApiPath, Runnable {

    private Handler handler;
    private Context context;

    private AutoLoginTask()
    {

    }

    public AutoLoginTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        ContextHolder.hold(context);
    }

    @Override
    public void run() {

        try {
            String current_mssp_id=PrefsUtil.getString(context, "CURRENT_MSSP_ID");

            String userStatus = null;

            CossAutoLoginRequest r=new CossAutoLoginRequest();
            r.setAppId(SignetCossApiCore.getInstance().getAppId());
            r.setAppVersion("1.0.1");
            r.setDeviceName(DeviceInfo.getDeviceName());
            r.setImei(DeviceInfo.getImei(context));
            r.setKeyId(CertStore.getInstance(context).get(current_mssp_id, "_KEY_ID"));
            r.setMobileID("");
            r.setMsspId(current_mssp_id);
            r.setOsVersion(DeviceInfo.getOsVersion());

            CossResponseBase data=HttpClient.postJson(context,"/mobile/v1/userlogin",JsonUtil.toJson(r),CossResponseBase.class);

            // REQ_CODE must already be in GlobalState.resultMap. Going through String.valueOf lets
            // a stored Integer or String both parse. A missing entry gives "null", and
            // Integer.parseInt then throws NumberFormatException, which is not caught by the
            // CossException handler.
            int reqCode = Integer.parseInt(String.valueOf(GlobalState.resultMap.get("REQ_CODE")));

            if(null!=data.getData())
            {

                userStatus = (String)(data.getData().get("certStatus"));
            }

            if(data.getStatus()!=200)
            {
                // For request code 1080 a non-200 status is still reported as success: ERR_CODE is
                // 0x00000000 and the raw status goes into USER_STATE_CODE, so the caller reads the
                // user state from that status rather than from an error.
                if(reqCode==1080)
                {
                    GlobalState.resultMap.put("ERR_CODE", "0x00000000");
                    GlobalState.resultMap.put("ERR_MSG", "成功");
                    GlobalState.resultMap.put("USER_STATE_CODE", data.getStatus());
                    MessageSender.sendMessage(2110, null, handler);
                    return;

                }else {
                    // Status 89004041 is reported through resultMap with ERR_CODE 0x81400005 and
                    // still sent as message 2110, not through sendError.
                    if (data.getStatus() == 89004041) {

                        GlobalState.resultMap.put("ERR_CODE", "0x81400005");
                        GlobalState.resultMap.put("ERR_MSG", "证书过期超过一个月，请去重新下载证书");
                        GlobalState.resultMap.put("USER_STATE_CODE", data.getStatus());

                        MessageSender.sendMessage(2110, null, handler);
                        return;

                    } else if (data.getStatus() == 89004042) {
                        // Status 89004042 leaves resultMap untouched; it only records
                        // OLD_CERT_STATUS and sends 2029.
                        PrefsUtil.putString(context, "OLD_CERT_STATUS", "EXPERIED_LESS_THAN_ONE_MONTH");
                        MessageSender.sendMessage(2029, null, handler);
                        return;

                    } else {

                        // Any other non-200 status becomes a CossException with the server message
                        // and reaches the handler through sendError.
                        throw new CossException(data.getMessage());
                    }
                }
            }else {


                // With status 200 and request code 1080, the same success entries as the non-200
                // case are written and nothing is stored in CertStore.
                if (reqCode == 1080) {

                    if (CertStore.getInstance(context).hasCert(PrefsUtil.getString(context, "CURRENT_MSSP_ID"))) {

                        String.valueOf(data.getStatus());
                    }

                    GlobalState.resultMap.put("ERR_CODE", "0x00000000");
                    GlobalState.resultMap.put("ERR_MSG", "成功");
                    GlobalState.resultMap.put("USER_STATE_CODE", data.getStatus());
                    MessageSender.sendMessage(2110, null, handler);
                    return;
                }

                // From here on, the response data is read without a null check. The token, name
                // and mobile are stored under the current MSSP id, which is re-read from
                // preferences for each write.
                CertStore.getInstance(context).put(PrefsUtil.getString(context, "CURRENT_MSSP_ID"), "_TOKEN", (String) data.getData().get("accessToken"));

                CertStore.getInstance(context).put(PrefsUtil.getString(context, "CURRENT_MSSP_ID"), "_USER_NAME", (String) data.getData().get("name"));

                CertStore.getInstance(context).put(PrefsUtil.getString(context, "CURRENT_MSSP_ID"), "_USER_PHONE", (String) data.getData().get("mobile"));

                // The policy arrives as a JSON string nested inside data. It is parsed into
                // CossAppPolicy, and only its cert policies are copied into a fresh AppPolicy
                // saved as APP_POLICY, which CertFetchTask reads to choose certificate slots.
                String certPolicy = (String) data.getData().get("policy");

                AppPolicy appPolicy = new AppPolicy();

                CossAppPolicy _certPolicy = JsonUtil.fromJson(certPolicy, CossAppPolicy.class);


                appPolicy.setCertPolicys(_certPolicy.getCertPolicys());

                PrefsUtil.putString(context, "APP_POLICY", JsonUtil.toJson(appPolicy));


                // This branch only runs for status 200, so the choice rests on certStatus.
                // TEMPORARY records OLD_CERT_STATUS and sends 2030; every other value sends 2117.
                if (data.getStatus() == 200 & "TEMPORARY".equals((String) data.getData().get("certStatus"))) {

                    PrefsUtil.putString(context, "OLD_CERT_STATUS", "TEMPORARY");

                    MessageSender.sendMessage(2030, null, handler);

                } else {
                    MessageSender.sendMessage(2117, null, handler);
                }

            }
        } catch (CossException e) {

            MessageSender.sendError(e, handler);

        }finally {
            ContextHolder.release();
        }

    }

}
