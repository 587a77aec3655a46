/*
 * Looks up the recorded video files of a remote consultation and opens a list screen for them.
 * execute stores the plugin and the RCID sent by the page, then getRealtimeVideoFiles shows a wait
 * dialog and sends the RCID as the conversation id. On a successful reply it drops entries without
 * a file URL, numbers the rest and starts ConsultationVideoListActivity with them. The dialog is
 * closed by whichever of onNext, onError, onComplete or the catch block runs, and dismissDialog
 * does nothing when the dialog is not showing.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseOtherEntity;
import com.solriza.sdey.entity.ConsultationVideoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.work.ConsultationVideoListActivity;
import com.solriza.sdey.weight.WaitDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayRemoteConsultVideoAction extends BaseAction {
    /**
     * Holds the filtered files that are passed to the list screen; each successful reply appends
     * to it.
     */
    private List<ConsultationVideoBean.ConsultationVideoINfoBean> videoList = new ArrayList<>();
    private String RCID;
    private LoginUser user = GreenDaoManager.getInstance().getLoginUser();

    private WaitDialog mWaitDialog;
    /**
     * Kept in a field so the asynchronous callbacks can still reach the activity after execute has
     * returned.
     */
    private CordovaPlugin cordovaPlugin;

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.cordovaPlugin = cordovaPlugin;
        JSONObject jsonObject = args.getJSONObject(0);
        RCID = jsonObject.optString("RCID");
        getRealtimeVideoFiles(RCID);

    }

    private void getRealtimeVideoFiles(String RCID) {
        // The dialog is shown before the request is built, so a failure while building it still
        // reaches the catch block's dismissDialog.
        showDialog(cordovaPlugin.cordova.getActivity());
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject json = new JSONObject();
            json.put("conversationId", RCID);
            json.put("toservice", "imservice");

            Observable<BaseOtherEntity<ConsultationVideoBean>> video = service8012.getRealtimeMsgFileByVisitsId(Utils.getRequestMap(cordovaPlugin.cordova.getActivity(), json));
            RequestManager.instance().async(video, new Observer<BaseOtherEntity<ConsultationVideoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);

                }

                @Override
                public void onNext(BaseOtherEntity<ConsultationVideoBean> consultationVideoBeanBaseOtherEntity) {
                    dismissDialog();
                    if (consultationVideoBeanBaseOtherEntity.success()) {
                        // An entry with an empty file URL is removed in place, and i steps back so
                        // the element that shifted into slot i is not skipped. Kept entries are
                        // named by their position after removal. Example: URLs [a, empty, c] name
                        // a 视频1, drop the middle entry, and name c 视频2 because it now sits at
                        // index 1.
                        for (int i = 0; i < consultationVideoBeanBaseOtherEntity.getData().getRealtimeFileList().size(); i++) {
                            if (TextUtils.isEmpty(consultationVideoBeanBaseOtherEntity.getData().getRealtimeFileList().get(i).getFileUrl())) {
                                consultationVideoBeanBaseOtherEntity.getData().getRealtimeFileList().remove(i);
                                i--;
                            } else {
                                consultationVideoBeanBaseOtherEntity.getData().getRealtimeFileList().get(i).setVideoName("视频" + (i + 1));
                            }
                        }

                        videoList.addAll(consultationVideoBeanBaseOtherEntity.getData().getRealtimeFileList());
                        // If filtering leaves nothing, for instance because no file has a URL yet,
                        // a fixed notice is shown instead of opening the list screen.
                        if (videoList.size() < 1) {
                            SnackBarUtils.getInstance().showShortSnackBar(cordovaPlugin.cordova.getActivity(), "视频正在处理中，请稍后");
                        } else {
                            Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ConsultationVideoListActivity.class);
                            // The cast lets the list travel as an intent extra; the field is
                            // created as an ArrayList, which implements Serializable.
                            intent.putExtra("videoList", (Serializable) videoList);
                            cordovaPlugin.cordova.getActivity().startActivity(intent);
                        }
                    } else {
                        // A reply that reports failure shows the server's own message text.
                        SnackBarUtils.getInstance().showShortSnackBar(cordovaPlugin.cordova.getActivity(), consultationVideoBeanBaseOtherEntity.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            dismissDialog();
            e.printStackTrace();
        }
    }

    public void showDialog(Context context) {
        mWaitDialog = new WaitDialog(context);
        mWaitDialog.show();
    }

    public void dismissDialog() {
        // The null check covers a call made before showDialog has created the dialog.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
