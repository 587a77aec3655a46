package com.solriza.sdey.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;

import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.http.Api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CA证书工具：本地证书判断、保存当前用户的MSSPID
 */
public class CAUtils {

    /**
     * Whether this device holds the certificate of msspid, asked of the signing SDK. Only its
     * success code "0x00000000" counts.
     */
    public static boolean cossGetCertResult(Context context, String msspid, CertType certType) {
        CossGetCertResult result = SignetCossApi.getCossApiInstance("YOUR_COSS_APP_ID", Api.SIGNET_COSS_INIT_API)
                .cossGetCert(context, msspid, certType);
        return "0x00000000".equalsIgnoreCase(result.getErrCode());
    }

    /**
     * Makes msspid the user's CA id: it is written as "MSSPID" into the stored user info, the
     * "userInfo" JSON kept in SP SHARE_USER_INFO and in the web app's store, where the prescription
     * pages read it for signing.
     */
    public static void changeUserInfoAndMSSPID(Context context, String msspid) {
        String userInfo = (String) SPNoClearUtils.getSp("SHARE_USER_INFO", "");
        if (TextUtils.isEmpty(userInfo)) {
            userInfo = Utils.getDataBaseContent("userInfo");
        }
        try {
            JSONObject json = TextUtils.isEmpty(userInfo) ? new JSONObject() : new JSONObject(userInfo);
            json.put("MSSPID", msspid);
            SPNoClearUtils.setSP("SHARE_USER_INFO", json.toString());
            LoginInfo info = new LoginInfo();
            info.setKey("userInfo");
            info.setValue(json.toString());
            IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao().insertOrReplace(info);
        } catch (JSONException e) {
            CLogger.e(e);
        }
    }
}
