/*
 * Opens the page for issuing an electronic hospital certificate for a patient. execute reads the
 * patient name, ID number, phone number and RCID from the page, then requests a code from the
 * patient service with an empty JSON body. On success it builds a URL from the code, the logged-in
 * user's fields, the patient values and the RCID, and opens it in NoTitleWebActivity. A failed
 * reply or a network error is shown to the user in a snackbar.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServicePatient;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.fragment.SquareFragment;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushElecHospCerPageAction extends BaseAction {
    /**
     * Loaded from the local database on the first execute and reused after that; the URL needs its
     * mobile, user name, cid and hid.
     */
    private LoginUser user;

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (user == null) user = GreenDaoManager.getInstance().getLoginUser();
        JSONObject jsonObject = (args.getJSONObject(0));
        String name = jsonObject.optString("patientName");
        String ICNumber = jsonObject.optString("IDNumber");
        String phoneNumber = jsonObject.optString("phoneNumber");
        String RCID = jsonObject.optString("RCID");


        ServicePatient servicePatient = RequestManager.instance().getServicePatient();
        Observable<QCodeEntity> qCodeEntityObservable = null;
        try {
            qCodeEntityObservable = servicePatient.getQCode(RequestManager.instance().encryptionJson(cordovaPlugin.cordova.getActivity(), new JSONObject()));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        RequestManager.instance().async(qCodeEntityObservable, new Observer<QCodeEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.i("onSubscribe d = " + d);
                // The square screen is flagged for a refresh as soon as the request is subscribed,
                // before any reply arrives, so the flag is set even if the request fails.
                SquareFragment.isNeedRefresh = true;
            }


            @Override
            public void onNext(QCodeEntity qCodeEntity) {
                Logger.i("onNext result = " + qCodeEntity);
                if (qCodeEntity.success()) {
                    String qCode = qCodeEntity.getQcode();
                    Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), NoTitleWebActivity.class);
                    String s = "https://test.hospital.example/doc/mp/qyiapp4.0/#/addcert/";
                    // Segments are appended in this fixed order, each preceded by '/', with no
                    // escaping. Example: code Q1 and RCID R9 give the base followed by
                    // Q1/<mobile>/<user name>/<cid>/<hid>/6/<name>/<ID number>/<phone>/R9.
                    String url = s + qCode + "/" + user.getMobile() + "/" + user.getUser_name() + "/" + user.getCid() + "/" + user.getHid() + "/6/" + name + "/" + ICNumber + "/" + phoneNumber + "/" + RCID;
                    intent.putExtra("web_url", url);
                    Logger.i("开电子住院证===：" + url);
                    cordovaPlugin.cordova.getActivity().startActivity(intent);
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), qCodeEntity.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CrashReport.postCatchedException(e);
                Logger.i("onError e = " + CLogger.exception2String(e));
                // The user sees the whole exception text from CLogger, not only its message.
                SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
