/*
 * Routes a page code from the web layer to a native screen. Three codes first fetch a qcode
 * through the encrypted RequestManager call, then open a no-title web page whose address embeds
 * that qcode and the logged-in user's details. Three other codes start a native activity directly.
 * jxjy fetches a continuing-education address with an unsigned GET carrying the user's rdid and
 * opens it in ContinuingEduActivity. Unknown codes, including a missing one, are only logged. The
 * logged-in user is read once per execute and passed down, so the qcode and web-page steps do not
 * reload it.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.work.ConsultationActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationMDTActivity;
import com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity;
import com.solriza.sdey.ui.fragment.SquareFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 展示Native 页面
 */
public class SkipAppPageAction extends BaseAction {

	/**
	 * Distinct markers that carry the chosen code through requestQCode to toWebPage, where they
	 * select the web route.
	 */
	private final static int QCODE_ZYGL = 0x1001;
	private final static int QCODE_WDZZ = 0x1002;
	private final static int QCODE_WDTZ = 0x1003;

	public SkipAppPageAction() {
	}

	@Override
	public void execute(final CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
		JSONObject json = args.getJSONObject(0);
		String code = json.optString("code");

		// May be null; the qcode path then returns silently, while jxjy shows a snackbar.
		LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();

		// code comes from optString, so a missing field arrives as an empty string and falls to
		// default instead of hitting a null switch.
		switch (code) {
			case "zygl":
				requestQCode(loginUser, cordovaPlugin.cordova.getActivity(), QCODE_ZYGL);
				break;
			case "wdzz":
				requestQCode(loginUser, cordovaPlugin.cordova.getActivity(), QCODE_WDZZ);
				break;
			case "wdtz":
				requestQCode(loginUser, cordovaPlugin.cordova.getActivity(), QCODE_WDTZ);
				break;
			case "wdcz":
				Intent intent_wdcz = new Intent(cordovaPlugin.cordova.getActivity(), MineVisitsActivity.class);
				cordovaPlugin.cordova.getActivity().startActivity(intent_wdcz);
				break;
			case "hzgl":
				Intent hzglIntent = new Intent(cordovaPlugin.cordova.getActivity(), ConsultationActivity.class);
				cordovaPlugin.cordova.getActivity().startActivity(hzglIntent);
				break;
			case "mdthz":
				Intent mdt_intent = new Intent(cordovaPlugin.cordova.getActivity(), ConsultationMDTActivity.class);
				cordovaPlugin.cordova.getActivity().startActivity(mdt_intent);
				break;
			case "jxjy":
				try {
					if (loginUser == null) {
						SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "user == null");
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					// rdid is the only query parameter, and the request is sent without a
					// signature.
					params.put("rdid", loginUser.getRdid());
					XUtil.Get_NoSignature("https://test.service.example/auth/service/ContinuingEdu.ashx", params, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							Logger.e("result == " + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only this errcode counts as success, and data then holds the
								// address to load; any other errcode shows the generic failure
								// snackbar.
								if ("00000000".equals(jsonObject.optString("errcode"))) {
									String web_url = jsonObject.optString("data");
									Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ContinuingEduActivity.class);
									intent.putExtra("web_url", web_url);
									intent.putExtra("title", "首页");
									cordovaPlugin.cordova.getActivity().startActivity(intent);
								} else {
									SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "获取信息失败，请稍后重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that is not valid JSON is shown to the user as-is.
								SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), result);
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// Network errors and cancellation show the same failure message as a
							// non-success errcode.
							SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "获取信息失败，请稍后重试");
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "获取信息失败，请稍后重试");
						}

						@Override
						public void onFinished() {

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
			default:
				Logger.i("方法不存在 code===" + code);
				break;
		}

	}

	private void requestQCode(final LoginUser user, final Context context, final int type) {
		// Without a user there is no mobile or hid for the address, so nothing is requested and no
		// feedback is shown.
		if (user == null) {
			return;
		}

		/**
		 * 获取Qcode字符串类型的参数
		 */
		Logger.i("Api.GET_QCODE==https://test.service.example/auth/AuthService/DocAuthorization.ashx");
		ServiceQCode serviceQCode = RequestManager.instance().getServicePatientAuth();

		// The request body is an empty JSON object, passed through encryptionJson before sending.
		JSONObject jsonObject = new JSONObject();

		Observable<QCodeEntity> qCodeEntity = null;
		try {
			qCodeEntity = serviceQCode.getQCode(RequestManager.instance().encryptionJson(context, jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestManager.instance().async(qCodeEntity, new Observer<QCodeEntity>() {
			@Override
			public void onSubscribe(Disposable d) {
				Logger.i("onSubscribe d = " + d);

				// Marks the square page for reload as soon as the request starts, whatever its
				// outcome.
				SquareFragment.isNeedRefresh = true;

			}

			@Override
			public void onNext(QCodeEntity result) {

				Logger.i("onNext result = " + result);
				// A non-success result ends the flow silently; only success forwards the qcode
				// together with the original type.
				if (result.success()) {
					String doQcode = result.getQcode();
					//跳转网页
					toWebPage(user, context, doQcode, type);
				}

			}

			@Override
			public void onError(Throwable e) {

				Logger.i("onError e = " + CLogger.exception2String(e));

				// The error text is shown in a snackbar on the passed context.
				SnackBarUtils.getInstance().showLongSnackBar(context, CLogger.exception2String(e));

			}

			@Override
			public void onComplete() {
			}
		});
	}


	/**
	 * Builds the web route from type. For example, QCODE_WDZZ with qcode q and mobile m gives a
	 * path ending in /rf/q/m, and QCODE_ZYGL uses /dm/ and also appends the hid. Log lines mask
	 * the qcode as ***. A type outside the three leaves web_url unset.
	 */
	private void toWebPage(LoginUser user, Context context, String doQcode, int type) {
		Intent intent = new Intent(context, NoTitleWebActivity.class);
		switch (type) {
			case QCODE_ZYGL:
				intent.putExtra("web_url", "https://test.service.example/doc/mp/qyiapp4.0/#/dm/" + doQcode + "/" + user.getMobile() + "/" + user.getHid());
				Logger.i("https://test.service.example/doc/mp/qyiapp4.0/#/dm/***/" + user.getMobile() + "/" + user.getHid());
				break;
			case QCODE_WDZZ:
				intent.putExtra("web_url", "https://test.service.example/doc/mp/qyiapp4.0/#/rf/" + doQcode + "/" + user.getMobile());
				Logger.i("https://test.service.example/doc/mp/qyiapp4.0/#/rf/***/" + user.getMobile());
				break;
			case QCODE_WDTZ:
				intent.putExtra("web_url", "https://test.service.example/doc/mp/qyiapp4.0/#/sv/" + doQcode + "/" + user.getMobile());
				Logger.i("https://test.service.example/doc/mp/qyiapp4.0/#/sv/***/" + user.getMobile());
				break;
		}

		Logger.i("https://test.service.example/doc/mp/qyiapp4.0/#/dm/***/" + user.getMobile() + "/" + user.getHid());

		context.startActivity(intent);
	}
}
