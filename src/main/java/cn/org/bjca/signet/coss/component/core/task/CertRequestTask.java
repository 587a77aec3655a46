/*
 * Obtains certificates for the current user in two server rounds. For each COORDINATION policy it
 * derives an SM2 public point from a stored random key and posts it to genkey, then keeps the
 * returned keyId. If genkey already returns a certificate, that certificate is stored and the task
 * ends. Otherwise each returned entry is signed with the matching local key and posted to reqcert.
 * The issued certificates are stored under per-policy keys, and in legacy storage the keyId and
 * random keys are moved from preferences into CertStore. Every outcome, including any exception,
 * reaches the handler as a message, and CERT_UPDATE_STATUS in preferences records failure or
 * completion.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.ApiPath;
import cn.org.bjca.signet.coss.component.core.constants.AppConstants.CertPolicyConstants;
import cn.org.bjca.signet.coss.component.core.utils.ByteEncoder;
import cn.org.bjca.signet.coss.component.core.utils.ContextHolder;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.KeyStore2;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.component.core.bean.DataEnvelope;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;
import cn.org.bjca.signet.coss.component.core.codes.ResultCodes;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.params.GenKeyParams;
import cn.org.bjca.signet.coss.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class CertRequestTask implements CertPolicyConstants, ApiPath, Runnable {

	private Context context;
	private Handler handler;
	/**
	 * Passed as strtag to every KeyStore2 load, for both the client secret and the signing key.
	 */
	private String tag;
	private CertRequestTask(){}
	
	public CertRequestTask(Context context, Handler handler, String tag){
		this.context = context;
		this.handler = handler;
		this.tag = tag;
		ContextHolder.bind(context);
	}

	@Override
	public void run() {
		try {
			
			//拼装调用接口入参
			String strtag=tag;
			String randomKey = "";
			// String.valueOf turns a missing REQ_CODE into the text "null". parseInt then throws,
			// and the general catch below reports it.
			int reqCode = Integer.parseInt(String.valueOf(GlobalState.store.get("REQ_CODE")));
			String userId = PrefsUtil.getString(context, "CURRENT_MSSP_ID");

			CossGenKeyRequest request = new CossGenKeyRequest();
			List<GenKeyParams> paramList = new ArrayList<GenKeyParams>();
			List<CertPolicy> list = JsonUtil.fromJson(PrefsUtil.getString(context, "APP_POLICY"), AppPolicy.class)
					.getCertPolicys();

			for(CertPolicy cp : list){
				// Only COORDINATION policies get a genkey entry. The random key name follows algo
				// and sign type: RSA with AUTH gives _RSA_AUTH_RANDOM, and an algo other than SM2
				// or RSA gives an empty name.
				if(cp.getCertGenType().equalsIgnoreCase("COORDINATION")){
					GenKeyParams param = new GenKeyParams();
					param.setId(cp.getId());
					if(cp.getAlgoPolicy().equalsIgnoreCase("SM2")){
						if(cp.getSignType().equalsIgnoreCase("SIGN")){
							randomKey = "_SM2_SIGN_RANDOM";
						}else{
							randomKey = "_SM2_AUTH_RANDOM";
						}
					}else if(cp.getAlgoPolicy().equalsIgnoreCase("RSA")){
						if(cp.getSignType().equalsIgnoreCase("SIGN")){
							randomKey = "_RSA_SIGN_RANDOM";
						}else{
							randomKey = "_RSA_AUTH_RANDOM";
						}
					}else{
						randomKey = "";
					}
					
					// Legacy and secure storage load the random value through different KeyStore2
					// calls. In both cases it is decoded, turned into an SM2 public key point and
					// re-encoded as the client secret.
					if(PrefsUtil.isLegacyStorage(context)){
						param.setClientSecret(ByteEncoder.encode(SEMSM2Util.generateSM2PublicKeyPoint(ByteEncoder.decode(KeyStore2.loadKeyBytes(context, userId, randomKey, strtag)))));
					}else {
						param.setClientSecret(ByteEncoder.encode(SEMSM2Util.generateSM2PublicKeyPoint(ByteEncoder.decode(KeyStore2.loadKeyBytesSecure(context, userId, randomKey, strtag)))));
					}
					
					paramList.add(param);
				}
			}
			// The data field carries the parameter list as a JSON string rather than as a nested
			// object.
			request.setData(JsonUtil.toJson(paramList));
			request.setAccessToken(CertStore.getInstance(context).get(userId, "_TOKEN"));

			//调用genkey接口
			String url = "/mobile/v1/genkey";
			CossResponseBase genKeySp = HttpClient.post(context, url,
					JsonUtil.toJson(request), CossResponseBase.class);
			DataEnvelope envelope = genKeySp.getData();

			// A non-200 status marks CERT_UPDATE_STATUS as UPDATING_FAILED and aborts with the
			// server's message.
			if(genKeySp.getStatus() != 200){
				PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
				throw new CossException(genKeySp.getMessage());
			}
			
			// In legacy mode keyId waits in preferences until reqcert succeeds and is copied into
			// CertStore below; otherwise it goes straight to CertStore.
			if(PrefsUtil.isLegacyStorage(context)){
				PrefsUtil.putString(context, "_KEY_ID", String.valueOf(envelope.get("keyId")));
			}else {
				CertStore.getInstance(context).put(userId, "_KEY_ID", String.valueOf(envelope.get("keyId")));
			}

			// The envelope's data field is itself JSON. Gson parses it into a list of
			// LinkedTreeMap entries, each read by field name.
			List<LinkedTreeMap> cetrList = JsonUtil.fromJson((String) envelope.get("data"), List.class);

			//判断有无证书
			if(!ByteEncoder.isEmpty(String.valueOf(cetrList.get(0).get("cert")))
					&& !String.valueOf(cetrList.get(0).get("cert")).equalsIgnoreCase("null")){
				// The first entry already carries a certificate that is neither empty nor the text
				// "null". It is stored as the SM2 sign certificate, the privacy status is set to
				// ACCEPTED, and reqcert is skipped.
				CertStore.getInstance(context).put(userId,"_PRIVACY_READ_STATUS","ACCEPTED");
				CertStore.getInstance(context).put(userId, "_SM2_SIGN_CERT", String.valueOf(cetrList.get(0).get("cert")));
				MessageSender.send(2116, null, handler);
				return;
			}else if(!ByteEncoder.isEmpty(String.valueOf(cetrList.get(0).get("cert")))
					&& !String.valueOf(cetrList.get(0).get("cert")).equalsIgnoreCase("null")){
				CertStore.getInstance(context).put(userId, "_SM2_SIGN_CERT", String.valueOf(cetrList.get(0).get("cert")));
				if(ResultCodes.PIN_REQUEST_CODES.contains(reqCode)) {
					CertStore.getInstance(context).put(userId, "_REQ_CERT_TYPE", "ReqCertWithPin");
				}else {
					CertStore.getInstance(context).put(userId, "_REQ_CERT_TYPE", "ReqCertWithoutPin");
				}
				MessageSender.send(2116, null, handler);
				return;
			}

			String signParam = "";

			// Each entry is signed with the key of its own policy and collected, so the reqcert
			// body holds one entry per matching policy.
			List<GenKeyParams> reqParams = new ArrayList<GenKeyParams>();
			//用list里的p10 hash去遍历证书策略
			for (CertPolicy cp : list) {
				// Entries are matched to policies by id, case-insensitively. An entry matching no
				// policy is dropped, and one policy matching two entries yields two signed params.
				for (int i = 0; i < cetrList.size(); i++) {
					if(!cp.getId().equalsIgnoreCase(String.valueOf(cetrList.get(i).get("id")))) {
						continue;
					}
					GenKeyParams param = new GenKeyParams();
					param.setId(String.valueOf(cetrList.get(i).get("id")));
					param.setP10(String.valueOf(cetrList.get(i).get("p10")));
					param.setHash(String.valueOf(cetrList.get(i).get("hash")));
					// Stays empty for an algo other than SM2 or RSA, so the key load below uses an
					// empty name.
					String key = "";

					if(cp.getId().equalsIgnoreCase(String.valueOf(cetrList.get(i).get("id")))) {
						if(cp.getAlgoPolicy().equalsIgnoreCase("SM2")){
							if(cp.getSignType().equalsIgnoreCase("SIGN")){
								key = "_SM2_SIGN_RANDOM";
							}else{
								key = "_SM2_AUTH_RANDOM";
							}
						}else if(cp.getAlgoPolicy().equalsIgnoreCase("RSA")){
							if(cp.getSignType().equalsIgnoreCase("SIGN")){
								key = "_RSA_SIGN_RANDOM";
							}else{
								key = "_RSA_AUTH_RANDOM";
							}
						}
					}

					SEMSM2Util.calckG(SymKeyUtil.GenRandomKey(32));

					byte[] data = null;

					if(PrefsUtil.isLegacyStorage(context)){
						data = KeyStore2.loadSignKey(context, userId, strtag, key);
					}else {
						data = KeyStore2.loadSignKeySecure(context, userId, strtag, key);
					}

					// 解析签名证书请求数据
					signParam = String.valueOf(cetrList.get(i).get("signParam"));

					// The server's signParam, the local key bytes and the decoded hash go into
					// semsign2. Its first three result arrays are base64-encoded and joined with
					// ';' to form the client signature.
					byte[][] proto = SEMSM2Util.semsign2(EncodeUtil
							.base64Decode(signParam), data, ByteEncoder
							.decode(String.valueOf(cetrList.get(i).get("hash"))));
					EncodeUtil.base64Encode(data);

					param.setClientSign(EncodeUtil.base64Encode(proto[0]) + ";"
							+ EncodeUtil.base64Encode(proto[1]) + ";"
							+ EncodeUtil.base64Encode(proto[2]));
					reqParams.add(param);
				}
			}
			// paramList is reused, so the genkey entries it held are replaced by the signed
			// entries.
			paramList.clear();
			paramList.addAll(reqParams);

			//调用reqcert接口
			CossGenKeyRequest reqcertSp = new CossGenKeyRequest();
			reqcertSp.setData(JsonUtil.toJson(paramList));
			reqcertSp.setAccessToken(CertStore.getInstance(context).get(userId, "_TOKEN"));
			url = "/mobile/v1/reqcert";

			CossResponseBase reqCertResponse = HttpClient.post(context, url,
					JsonUtil.toJson(reqcertSp), CossResponseBase.class);

			// As for genkey, a non-200 status marks the update failed and aborts with the server's
			// message.
			if(reqCertResponse.getStatus() != 200){
				PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
				throw new CossException(reqCertResponse.getMessage());
			}

			// The request type comes from REQ_CODE and is recorded before the result is examined,
			// so it is stored even while issuance is still pending.
			if(ResultCodes.PIN_REQUEST_CODES.contains(reqCode)) {
				CertStore.getInstance(context).put(userId, "_REQ_CERT_TYPE", "ReqCertWithPin");
			}else {
				CertStore.getInstance(context).put(userId, "_REQ_CERT_TYPE", "ReqCertWithoutPin");
			}

			//调用reqcert接口的返回结果
			DataEnvelope reqCertEnvelope = reqCertResponse.getData();
			List<LinkedTreeMap> reqCertList = JsonUtil.fromJson((String) reqCertEnvelope.get("data"), List.class);

			// Only the first entry's cert decides success. When it is present, every entry whose
			// id matches a policy is stored under that policy's cert key.
			if(!ByteEncoder.isEmpty((String)reqCertList.get(0).get("cert"))){
				boolean keysMoved = false;
				for(CertPolicy certPolicy : list){
					
					GenKeyParams reqCertParam = new GenKeyParams();
					
					for(int i = 0; i < reqCertList.size(); i++){
						reqCertParam.setId(String.valueOf(reqCertList.get(i).get("id")));
						reqCertParam.setCert(String.valueOf(reqCertList.get(i).get("cert")));
						
						if(certPolicy.getId().equalsIgnoreCase(reqCertParam.getId())){
							String certKey = "";

							if(certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")){
								if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){
									certKey = "_SM2_SIGN_CERT";
								}else{
									certKey = "_SM2_AUTH_CERT";
								}
							}else if(certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")){
								if(certPolicy.getSignType().equalsIgnoreCase("SIGN")){
									certKey = "_RSA_SIGN_CERT";
								}else{
									certKey = "_RSA_AUTH_CERT";
								}
							}	
							
							// Legacy only: keyId and random keys move from preferences into
							// CertStore and the status becomes UPDATED. This runs once, for the
							// first matching entry.
							if(PrefsUtil.isLegacyStorage(context) && !keysMoved){
								CertStore.getInstance(context).put(userId, "_KEY_ID", PrefsUtil.getString(context, "_KEY_ID"));
								clearRandomKeys();
								PrefsUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATED");
								keysMoved = true;
								
							}
							CertStore.getInstance(context).put(userId, certKey, reqCertParam.getCert());
						}
					}
				}
				CertStore.getInstance(context).put(userId,"_PRIVACY_READ_STATUS","ACCEPTED");
				MessageSender.send(2116, null, handler);
			}else if(ByteEncoder.isEmpty((String)reqCertList.get(0).get("cert"))
					&& ((String)reqCertList.get(0).get("certStatus")).equals("WAITING")){
				// An empty cert with status WAITING means issuance is pending. Any other
				// combination is reported as an error.
				MessageSender.send(2027, null, handler);
			}else{
				// Any other outcome uses the certStatus text itself as the error message.
				MessageSender.send(new CossException(String.valueOf(reqCertList.get(0).get("certStatus"))), handler);
			}

		} catch (Exception ex) {
			// Every exception, including CossException and runtime errors, is rewrapped as a new
			// CossException that keeps only the message.
			MessageSender.send(new CossException(ex.getMessage()), handler);
		} finally {
			ContextHolder.release();
		}
	}

	/**
	 * For each COORDINATION policy, copies the random key value from preferences into CertStore
	 * under the current user id and then blanks the preference entry. A CossException from the
	 * store is printed, and the loop moves on to the next policy.
	 */
	private void clearRandomKeys(){
		List<CertPolicy> list = JsonUtil.fromJson(PrefsUtil.getString(context, "APP_POLICY"), AppPolicy.class)
				.getCertPolicys();

		for(CertPolicy cp : list){
			if(cp.getCertGenType().equalsIgnoreCase("COORDINATION")){
				GenKeyParams param = new GenKeyParams();
				param.setId(cp.getId());
				String randomKey = "";
				
				if(cp.getAlgoPolicy().equalsIgnoreCase("SM2")){
					if(cp.getSignType().equalsIgnoreCase("SIGN")){
						randomKey = "_SM2_SIGN_RANDOM";
					}else{
						randomKey = "_SM2_AUTH_RANDOM";
					}
				}else if(cp.getAlgoPolicy().equalsIgnoreCase("RSA")){
					if(cp.getSignType().equalsIgnoreCase("SIGN")){
						randomKey = "_RSA_SIGN_RANDOM";
					}else{
						randomKey = "_RSA_AUTH_RANDOM";
					}
				}
					
				try {
					CertStore.getInstance(context).put(PrefsUtil.getString(context, "CURRENT_MSSP_ID"), randomKey, PrefsUtil.getString(context, randomKey));
					PrefsUtil.putString(context, randomKey, "");
				} catch (CossException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
