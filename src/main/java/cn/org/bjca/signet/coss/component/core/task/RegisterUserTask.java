/*
 * Registers an account with the server using the auth code and account id from the Bundle, then
 * makes the returned user current. The user id and app policy are saved in preferences, the id and
 * mobile are mirrored in GlobalState.store, and the user's CertStore data is cleared and replaced
 * with the fresh token and phone. Success sends message 2114 to the handler. A CossException is
 * forwarded there instead, and the bound context is always released.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.protocols.RegWithUserAccountRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.RegWithUserAccountResponse;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.BundleKey;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;

import java.util.HashMap;
import java.util.Map;

public class RegisterUserTask implements BundleKey, ApiPath, Runnable {
	private Context context;
	private Handler handler;
	private Bundle args;
	/**
	 * The account id from the Bundle is sent in userInfo under this key.
	 */
	private final String accountKey = "USER_ACCOUNT";

	private RegisterUserTask(){}
	
	public RegisterUserTask(Context context, Handler handler, Bundle args){
		this.context = context;
		this.handler = handler;
		this.args = args;
		ContextHolder.bind(context);
	}
	
	@Override
	public void run() {
		try {

			String authCode = args.getString("BUNDLE_KEY_ANONYMOUS_AUTHCODE");

			RegWithUserAccountRequest request = new RegWithUserAccountRequest();
			request.setAuthCode(authCode);
			request.setVersion("2.0");
			Map<String, String> userInfo = new HashMap<String,String>();
			userInfo.put(accountKey, args.getString("BUNDLE_KEY_ANONYMOUS_ID"));
			request.setUserInfo(userInfo);
			request.setDeviceInfo(MessageSender.deviceInfo(context));

			String url = "m2/regwithuseraccount";
			RegWithUserAccountResponse regAnonymousResponse =
					HttpClient.post(context, url, JsonUtil.toJson(request), RegWithUserAccountResponse.class);

			// APP_POLICY saved here is the policy list that CertRequestTask later parses to build
			// its key requests.
			PrefsUtil.putString(context, "CURRENT_MSSP_ID", regAnonymousResponse.getUserId());
			PrefsUtil.putString(context, "APP_POLICY", regAnonymousResponse.getAppPolicy());
			GlobalState.store.put("USER_MSSPID", regAnonymousResponse.getUserId());
			GlobalState.store.put("USER_MOBILE", regAnonymousResponse.getMobile());
			// clearUser runs before the token is written, so old data for this id is dropped while
			// the new token and phone remain.
			CertStore.getInstance(context).clearUser(regAnonymousResponse.getUserId());
			CertStore.getInstance(context).put(regAnonymousResponse.getUserId(),"_TOKEN",regAnonymousResponse.getAccessToken());
			CertStore.getInstance(context).put(regAnonymousResponse.getUserId(),"_USER_PHONE",regAnonymousResponse.getMobile());
			MessageSender.send(2114, null, handler);

		} catch (CossException ex) {
			MessageSender.send(ex, handler);
		} finally {
			ContextHolder.release();
		}
	}
}
