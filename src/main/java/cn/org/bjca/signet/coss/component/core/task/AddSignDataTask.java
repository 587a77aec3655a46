/*
 * Submits a signing job to the server on a background thread. It reads the current user's access
 * token, asks the server for the key state and stops if the key is locked, checks that clear-text
 * sign data decodes, and confirms a matching certificate is stored locally before posting the job.
 * The sign data list is read from the shared GlobalState.store under SIGN_DATA_LIST. The job
 * response is left in GlobalState.tempStore as JSON before a message goes to the handler. A
 * CossException is forwarded to the same handler, and the context bound in the constructor is
 * released in every case.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.BundleKey;
import cn.org.bjca.signet.coss.component.core.enums.DataType;
import cn.org.bjca.signet.coss.component.core.utils.ByteEncoder;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;

import java.util.List;

public class AddSignDataTask implements BundleKey, ApiPath ,Runnable{

	/**
	 * Compared case-insensitively with the state from the key-state request; a match aborts the
	 * task before any job is added.
	 */
	private final String lockedState = "PIN_LOCKED";
	private Context context;
	private Handler handler;
	private Bundle args;
	private AddSignDataTask(){}
	/**
	 * Read once at construction from preferences, so a task already built keeps its user even if
	 * the current id changes; it keys every CertStore lookup in run.
	 */
	private String userId ;
	public  AddSignDataTask(Context context, Handler handler, Bundle args){
		this.context = context;
		this.handler = handler;
		this.args = args;
		this.userId = PrefsUtil.getString(context, "CURRENT_MSSP_ID");
		// This binding is released only in run's finally block, so a constructed task is expected
		// to be run.
		ContextHolder.bind(context);
	}
	
	@Override
	public void run() {
		try {
			
			// The same token authorises both the key-state request and the job request.
			String token = CertStore.getInstance(context).get(userId, "_TOKEN");
			
			//请求密钥状态
			GetKeyStateRequest request = new GetKeyStateRequest();
			request.setAccessToken(token);
			GetKeyStateResponse response = HttpClient.post(context, "m2/getuserkeystate", request, GetKeyStateResponse.class);
			if(response.getState().equalsIgnoreCase(lockedState)){
				// The lock time from the response is formatted into the message so the caller
				// learns when to retry.
				throw new CossException("密钥已冻结,请 "+MessageSender.formatLockTime(response.getLockTime())+"后重试");
			}
			
			//检查待签名数据是否合法
			if(args.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE").equalsIgnoreCase(DataType.CLEAR_DATA.toString())) {
				// Only CLEAR_DATA payloads are checked: each item's data must decode with
				// ByteEncoder, and the first that fails records its code and message in
				// GlobalState.store before aborting.
				for (SignDataInfos data : (List<SignDataInfos>) GlobalState.store.get("SIGN_DATA_LIST")) {
					try {
						ByteEncoder.decode(data.getData());
					} catch (Exception e) {
						GlobalState.store.put("ERR_CODE", "0x12100000");
						GlobalState.store.put("ERR_MSG", "参数异常 :待签数据必须为Base64格式");
						throw new CossException("0x12100000", "参数异常 :待签数据必须为Base64格式");
					}
				}
			}
			
			String algo = args.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
			String signType = args.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
			String certKey = "";
			
			//添加前,检查是否下载证书
			if(algo.contains("RSA")){
				// RSA is tested before SM2; for example algo SM2 with type AUTH gives
				// _SM2_AUTH_CERT, and SM2 with any other type gives _SM2_SIGN_CERT. An algo naming
				// neither leaves certKey empty.
				certKey= signType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
			}else if(algo.contains("SM2")){
				certKey= signType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
			}
			// No job is sent when this user has no certificate stored under the chosen key.
			if(ByteEncoder.isEmpty(CertStore.getInstance(context).get(userId, certKey))){
				throw new CossException("0x8000100D", "本地无证书");
			}
				
			AddSignDataJobRequest addSignDataJobRequest = new AddSignDataJobRequest();
			addSignDataJobRequest.setAccessToken(token);
			addSignDataJobRequest.setVersion("2.0");
			addSignDataJobRequest.setAlgoPolicy(args.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));
			addSignDataJobRequest.setDataType(args.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE"));
			addSignDataJobRequest.setMemo(args.getString("BUNDLE_KEY_ADD_MEMO"));
			// The list validated above is sent unchanged.
			addSignDataJobRequest.setSignDataInfos((List<SignDataInfos>) GlobalState.store.get("SIGN_DATA_LIST"));
			addSignDataJobRequest.setSignType(args.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));

			AddSignDataJobResponse addSignDataJobResponse = HttpClient.post(context, "m2/addsigndatajob", addSignDataJobRequest, AddSignDataJobResponse.class);
	
			// The response is stored before the success message is sent, so the receiver can read
			// it while handling that message.
			GlobalState.tempStore.put("TEMP_ADD_SIGN_RESULT", JsonUtil.toJson(addSignDataJobResponse));
			MessageSender.send(2118, null, handler);

		} catch (CossException e) {
			MessageSender.send(e, handler);
		} finally {
			ContextHolder.release();
		}

	}

}
