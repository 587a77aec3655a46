/*
 * Asks /mobile/v1/askForCert for the certificate of the current MSSP id and stores it locally. run
 * first picks the key id: while a certificate update is in progress it uses the key id parked in
 * preferences, otherwise the one in CertStore. On status 200 with certStatus ACTIVE, it records
 * the status and finishes any pending update by moving the parked key id and coordination randoms
 * from preferences into CertStore. It then writes the returned certificate into one slot per cert
 * policy in APP_POLICY and sends 2116. Other certificate statuses are recorded and reported as
 * 2028, failures go through sendError, and ContextHolder is released on the early return and in
 * finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.AccountType;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.BundleKey;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.CertStore;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.params.GenKeyParams;
import cn.org.bjca.signet.coss.protocol.CossAskForCertRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class CertFetchTask implements BundleKey, ApiPath, AccountType, Runnable {

    private Handler handler;

    private Context context;

    private CertFetchTask()
    {

    }

    public CertFetchTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        ContextHolder.hold(context);
    }

    @Override
    public void run() {

        String current_mssp_id=PrefsUtil.getString(context, "CURRENT_MSSP_ID");
        CossAskForCertRequest r=new CossAskForCertRequest();
        // The MSSP id is sent as the user id.
        r.setUserId(current_mssp_id);
        r.setAppId(SignetCossApiCore.getInstance().getAppId());

        try {
            // isCertUpdating is checked again after the response, so the key id sent here and the
            // key id stored later both come from the update state at each check.
            if(PrefsUtil.isCertUpdating(context))//update
            {
                r.setKeyId(PrefsUtil.getString(context, "_KEY_ID"));
            }else
            {

                r.setKeyId(CertStore.getInstance(context).get(current_mssp_id, "_KEY_ID"));
            }
        } catch (CossException e) {

            // A failed key id lookup is reported to the handler, and no request is sent.
            e.printStackTrace();
            // Only the message of the caught exception is carried into the new one sent to the
            // handler.
            MessageSender.sendError(new CossException(e.getMessage()), handler);
            ContextHolder.release();
            return;
        }

        try {
            CossResponseBase data = HttpClient.postJson(context,"/mobile/v1/askForCert",JsonUtil.toJson(r),CossResponseBase.class);

            if(data.getStatus()!=200)
            {
                throw  new CossException(data.getMessage());
            }else{

                if("ACTIVE".equalsIgnoreCase((String)(data.getData().get("certStatus"))))
                {
                    // The certificate status is saved in preferences using the MSSP id itself as
                    // the key.
                    PrefsUtil.putString(context,current_mssp_id,String.valueOf(data.getData().get("certStatus")));
                    //更新则将临时存储在配置文件中的keyId存入到keychain
                    if(PrefsUtil.isCertUpdating(context))
                    {


                        // Order matters here. The parked key id is copied into CertStore before
                        // its preference entry is blanked, and the coordination randoms are moved
                        // before CERT_UPDATE_STATUS becomes UPDATED.
                        CertStore.getInstance(context).put(current_mssp_id, "_KEY_ID", PrefsUtil.getString(context, "_KEY_ID"));
                        PrefsUtil.putString(context, "_KEY_ID", "");
                        clearCoordinationRandoms();
                        PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATED");
                    }


                    AppPolicy appPolicy = JsonUtil.fromJson(PrefsUtil.getString(context, "APP_POLICY"),AppPolicy.class);

                    List<CertPolicy> _user_cert_policys = appPolicy.getCertPolicys();
                    for(CertPolicy _policy : _user_cert_policys)
                    {
                        // Slot choice: SM2 with SIGN gives _SM2_SIGN_CERT and SM2 with any other
                        // sign type gives _SM2_AUTH_CERT; RSA follows the same pattern. Any other
                        // algorithm keeps the initial empty key.
                        String store_key ="";
                        if(_policy.getAlgoPolicy().equalsIgnoreCase("SM2")){

                            if(_policy.getSignType().equalsIgnoreCase("SIGN")){

                                store_key = "_SM2_SIGN_CERT";

                            }else{

                                store_key = "_SM2_AUTH_CERT";
                            }
                        }else  if(_policy.getAlgoPolicy().equalsIgnoreCase("RSA")){

                            if(_policy.getSignType().equalsIgnoreCase("SIGN")){

                                store_key = "_RSA_SIGN_CERT";

                            }else{

                                store_key = "_RSA_AUTH_CERT";
                            }

                        }


                        //keychain存证书

                        CertStore.getInstance(context).put(current_mssp_id, store_key, (String) data.getData().get("cert"));
                    }
                    CertStore.getInstance(context).put(current_mssp_id, "_PRIVACY_READ_STATUS", "ACCEPTED");
                    MessageSender.sendMessage(2116, null, handler);
                }else{


                    // A status other than ACTIVE is still stored under the MSSP id before 2028
                    // reports it.
                    PrefsUtil.putString(context,current_mssp_id,String.valueOf(data.getData().get("certStatus")));
                    MessageSender.sendMessage(2028, null, handler);

                }
            }
        } catch (CossException e) {

            MessageSender.sendError(new CossException(e.getMessage()), handler);

        }finally {
            ContextHolder.release();
        }

    }

    /**
     * For each COORDINATION policy, this moves the random saved in preferences under the
     * algorithm/type key name into CertStore under the current MSSP id, then blanks the preference
     * entry. Other policies are skipped. keyName is reassigned on each matching iteration before
     * use, and a CossException for one policy is printed while the loop moves on to the next
     * policy.
     */
    private void clearCoordinationRandoms()
    {
        String keyName = null;
        AppPolicy appPolicy = JsonUtil.fromJson(PrefsUtil.getString(context, "APP_POLICY"),AppPolicy.class);

        List<CertPolicy> _user_cert_policys = appPolicy.getCertPolicys();
        for(CertPolicy _policy : _user_cert_policys) {
            if(_policy.getCertGenType().equalsIgnoreCase("COORDINATION"))
            {
                GenKeyParams params = new GenKeyParams();
                params.setId(_policy.getId());
                { //协商密钥的存储
                    if(_policy.getAlgoPolicy().equalsIgnoreCase("SM2")){

                        if(_policy.getSignType().equalsIgnoreCase("SIGN")){

                            keyName = "_SM2_SIGN_RANDOM";

                        }else{
                            keyName = "_SM2_AUTH_RANDOM";
                        }
                    }else  if(_policy.getAlgoPolicy().equalsIgnoreCase("RSA")){

                        if(_policy.getSignType().equalsIgnoreCase("SIGN")){

                            keyName = "_RSA_SIGN_RANDOM";

                        }else{
                            keyName = "_RSA_AUTH_RANDOM";
                        }
                    }else{
                        keyName = "";
                    }
                }

                try {
                    String tempKeySotre = PrefsUtil.getString(context, keyName);
                    CertStore.getInstance(context).put(PrefsUtil.getString(context, "CURRENT_MSSP_ID"), keyName, tempKeySotre);
                    PrefsUtil.putString(context,keyName,"");
                } catch (CossException e) {
                    e.printStackTrace();
                }


            }
        }
    }

}
