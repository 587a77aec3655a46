/*
 * Cordova plugin that maps each action name sent by the web page to a BaseAction, runs it once
 * with the call's arguments and callback, then drops it. Most actions are built fresh on each
 * call. The record action is kept and reused, so start and stop calls share one object and one
 * service connection. Results that arrive later come in through onActivityResult or through
 * EventBus events keyed by string tags. They answer the newest stored callback, or the separate
 * callbacks kept for the scan-code and tab-change listeners. The event handlers can fire only
 * after execute has run at least once, because registration happens there.
 */
package com.solriza.sdey.ui.cordova;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.action.AddIHospitalNewMessageListennerAction;
import com.solriza.sdey.ui.cordova.action.ConsultPatientHospitalRecordDetailsAction;
import com.solriza.sdey.ui.cordova.action.ConsultationChatAction;
import com.solriza.sdey.ui.cordova.action.CreatePatientGroupAction;
import com.solriza.sdey.ui.cordova.action.DissbandGroupAction;
import com.solriza.sdey.ui.cordova.action.DocFuncBtnAction;
import com.solriza.sdey.ui.cordova.action.DocFuncBtnTipAction;
import com.solriza.sdey.ui.cordova.action.DoctorConfigIndexPageAction;
import com.solriza.sdey.ui.cordova.action.DownLoadFileAction;
import com.solriza.sdey.ui.cordova.action.FixedArrangementPageAction;
import com.solriza.sdey.ui.cordova.action.GetIHospitalNewMessageListennerAction;
import com.solriza.sdey.ui.cordova.action.GetLocationAction;
import com.solriza.sdey.ui.cordova.action.GetNativeAppHeightAction;
import com.solriza.sdey.ui.cordova.action.GetSqliteDataAction;
import com.solriza.sdey.ui.cordova.action.GoToHomeAction;
import com.solriza.sdey.ui.cordova.action.GoToScanAction;
import com.solriza.sdey.ui.cordova.action.GoToWhScanAction;
import com.solriza.sdey.ui.cordova.action.GotoDocPrescSignAction;
import com.solriza.sdey.ui.cordova.action.H5VersionAction;
import com.solriza.sdey.ui.cordova.action.HideNativeNavigationAction;
import com.solriza.sdey.ui.cordova.action.LogoutAction;
import com.solriza.sdey.ui.cordova.action.MedicalRecordsAction;
import com.solriza.sdey.ui.cordova.action.NursePatientChatAction;
import com.solriza.sdey.ui.cordova.action.NurseRecommendAction;
import com.solriza.sdey.ui.cordova.action.PatientRecordAction;
import com.solriza.sdey.ui.cordova.action.PhrasebookSedAction;
import com.solriza.sdey.ui.cordova.action.PlayRemoteConsultVideoAction;
import com.solriza.sdey.ui.cordova.action.PlayTrainingVideoAction;
import com.solriza.sdey.ui.cordova.action.PushCommonWebviewAction;
import com.solriza.sdey.ui.cordova.action.PushElecHospCerPageAction;
import com.solriza.sdey.ui.cordova.action.PushTeamDiagnosePagePageAction;
import com.solriza.sdey.ui.cordova.action.RecordAction;
import com.solriza.sdey.ui.cordova.action.SelectPhotoAction;
import com.solriza.sdey.ui.cordova.action.SendAppointMessageAction;
import com.solriza.sdey.ui.cordova.action.SendPhysicalExaminationMedicalLaboratoryMsgAction;
import com.solriza.sdey.ui.cordova.action.SendPublicityNewAction;
import com.solriza.sdey.ui.cordova.action.SendRegisterMessageAction;
import com.solriza.sdey.ui.cordova.action.ShareArticleAction;
import com.solriza.sdey.ui.cordova.action.ShowChatViewAction;
import com.solriza.sdey.ui.cordova.action.ShowImgAction;
import com.solriza.sdey.ui.cordova.action.ShowNativeNavigationAction;
import com.solriza.sdey.ui.cordova.action.ShowPharmacyChatViewAction;
import com.solriza.sdey.ui.cordova.action.SkipAppPageAction;
import com.solriza.sdey.ui.cordova.action.SpecialDiseaseChatviewAction;
import com.solriza.sdey.ui.cordova.action.SpecialDiseaseNewChatviewAction;
import com.solriza.sdey.ui.cordova.action.SpecialRecommendAction;
import com.solriza.sdey.ui.cordova.action.StartVideoCallingAction;
import com.solriza.sdey.ui.cordova.action.TeamConsultationAction;
import com.solriza.sdey.ui.cordova.action.TeamSendPublicityAction;
import com.solriza.sdey.ui.cordova.action.ToSpecialDiseasePageAction;
import com.solriza.sdey.ui.cordova.action.UploadInfoAction;
import com.solriza.sdey.ui.cordova.action.UploadVideoAction;
import com.solriza.sdey.ui.cordova.action.getInstallMapAction;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CustomInteractivePlugin extends CordovaPlugin {
    //普通的单次操作的插件，直接通过CallbackContext返回数据的记录在这里

    private BaseAction baseAction;

    /**
     * Replaced on every execute call. onActivityResult, H5_CALL_SCAN and H5_CALL_VIDEO answer
     * whichever call came last, not the call that started the work.
     */
    private CallbackContext callbackContext;

    /**
     * Set only by "addTabChangeListenner" and answered with keepCallback, so one page callback can
     * receive many tab-change results.
     */
    private CallbackContext addTabChangeListennerCallBack;

    /**
     * Set only by "scanQRCode" and never cleared, so a later scan-code event answers the most
     * recent scanQRCode call, even if other actions ran in between.
     */
    private CallbackContext toWhScanCallbackContext;

    /**
     * Made on "startAudioRecord" and handed again on "stopAudioRecord", so stop gets the same
     * connection instance that start used.
     */
    private ServiceConnection serviceConnectionRecord;

    /**
     * Created on first use by either record action and then kept, so start and stop work on one
     * object.
     */
    private RecordAction recordAction;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Registration runs on every call, before dispatch; until the first execute, none of the
        // @Subscriber methods below receive events.
        EventBus.getDefault().register(this);
        this.callbackContext = callbackContext;
        // An action name with no case leaves baseAction null, so nothing runs; the method still
        // returns true below.
        switch (action) {
            case "hideNativeNavigation":
            case "hideBottomNativeNavigation":
                baseAction = new HideNativeNavigationAction();
                break;
            case "showNativeNavigation":
            case "showBottomNativeNavigation":
                baseAction = new ShowNativeNavigationAction();
                break;
            case "gotoScan":
                baseAction = new GoToScanAction();
                break;
            case "pushFixedArrangementPage":
                baseAction = new FixedArrangementPageAction();
                break;
            case "DissbandGroup":
                baseAction = new DissbandGroupAction();
                break;
            case "MedicalRecords":
                baseAction = new MedicalRecordsAction();
                break;
            case "specialDiseaseChatview":
                baseAction = new SpecialDiseaseChatviewAction();
                break;
            case "gotoDocPrescSign":
                baseAction = new GotoDocPrescSignAction();
                break;
            case "getNativeAppHeight":
                baseAction = new GetNativeAppHeightAction();
                break;
            case "showChatView":
                baseAction = new ShowChatViewAction();
                break;
            case "PhrasebookSed":
                baseAction = new PhrasebookSedAction();
                break;
            case "shareArticle":
                baseAction = new ShareArticleAction();
                break;
            case "sendRegisterMessage":
                baseAction = new SendRegisterMessageAction();
                break;
            case "createPatientGroup":
                baseAction = new CreatePatientGroupAction();
                break;
            case "sendPhysicalExaminationMedicalLaboratoryMsg":
                baseAction = new SendPhysicalExaminationMedicalLaboratoryMsgAction();
                break;
            case "consultPatientHospitalRecords":
                baseAction = new PatientRecordAction();
                break;
            case "consultPatientHospitalRecordDetails":
                baseAction = new ConsultPatientHospitalRecordDetailsAction();
                break;
            case "sendAddCertMessage":
            case "DocFuncBtnCallBack":
                baseAction = new DocFuncBtnAction();
                break;
            case "BackNativeSendMsg":
                baseAction = new DocFuncBtnTipAction();
                break;
            case "pushCommonWebview":
                baseAction = new PushCommonWebviewAction();
                break;
            case "downloadfile":
                baseAction = new DownLoadFileAction();
                break;
            case "playTrainingVideo":
                baseAction = new PlayTrainingVideoAction();
                break;
            case "gotoHome":
                baseAction = new GoToHomeAction();
                break;
            case "pushElecHospCerPage":
                baseAction = new PushElecHospCerPageAction();
                break;
            case "scanQRCode":
                baseAction = new GoToWhScanAction();
                // Stored on its own so the scan result from H5_CALL_SCAN_CODE still reaches this
                // call after later calls have replaced callbackContext.
                toWhScanCallbackContext = callbackContext;
                break;
            case "pushRemoteConsultVideoCall":
                baseAction = new StartVideoCallingAction();
                break;
            case "getPictureNative":
                baseAction = new SelectPhotoAction();
                break;
            case "getVideoNative":
                baseAction = new UploadVideoAction();
                break;
            case "sendAppointMessage":
                baseAction = new SendAppointMessageAction();
                break;
            case "startAudioRecord":
                recordAction = recordAction == null ? new RecordAction() : recordAction;
                // A new connection is made on each start. Its callbacks are empty, so it serves
                // only as the handle that start and stop pass to RecordAction.
                serviceConnectionRecord = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    }
                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                    }
                };
                // Type 0 here and type 1 in "stopAudioRecord" pick the two modes of the same
                // RecordAction object.
                recordAction.setType(0);
                recordAction.setServiceConnection(serviceConnectionRecord);
                baseAction = recordAction;
                break;
            case "stopAudioRecord":
                // If stop arrives before any start, a new RecordAction is made and the connection
                // passed is still null.
                recordAction = recordAction == null ? new RecordAction() : recordAction;
                recordAction.setType(1);
                recordAction.setServiceConnection(serviceConnectionRecord);
                baseAction = recordAction;
                break;
            case "getLocation":
                baseAction = new GetLocationAction();
                break;
            case "startUpLoadLocation":
                // The constructor argument picks the mode: 0 here for start, 1 in
                // "stopUpLoadLocation" for stop.
                baseAction = new UploadInfoAction(0);
                break;
            case "stopUpLoadLocation":
                baseAction = new UploadInfoAction(1);
                break;
            case "NursePatientChat":
                baseAction = new NursePatientChatAction();
                break;
            case "sendSpecialDiseaseRecommend":
                baseAction = new SpecialRecommendAction();
                break;
            case "sendNurseItem":
                baseAction = new NurseRecommendAction();
                break;
            case "sendPublicityNew":
                baseAction = new SendPublicityNewAction();
                break;
            case "H5Version":
                baseAction = new H5VersionAction();
                break;
            case "getInstallMap":
                baseAction = new getInstallMapAction();
                break;
            case "addTabChangeListenner":
                // Runs no action; it only keeps the callback, which onSelectTabs2 answers later.
                addTabChangeListennerCallBack = callbackContext;
                break;
            case "getSqliteData":
                baseAction = new GetSqliteDataAction();
                break;
            case "addIHospitalNewMessageListenner":
                baseAction = new AddIHospitalNewMessageListennerAction();
                break;
            case "getIHospitalNewMessageListenner":
                baseAction = new GetIHospitalNewMessageListennerAction();
                break;
            case "showimg":
                baseAction = new ShowImgAction();
                break;
            case "teamConsultation":
                baseAction = new TeamConsultationAction();
                break;
            case "pushConsultationChat":
                baseAction = new ConsultationChatAction();
                break;
            case "sendPublicity":
                baseAction = new TeamSendPublicityAction();
                break;
            case "skipAppPage":
                baseAction = new SkipAppPageAction();
                break;
            case "pushDoctorConfigIndexPage":
                baseAction = new DoctorConfigIndexPageAction();
                break;
            case "playRemoteConsultVideo":
                baseAction = new PlayRemoteConsultVideoAction();
                break;
            case "showPharmacyChatView":
                baseAction = new ShowPharmacyChatViewAction();
                break;
            case "pushTeamDiagnosePage":
                baseAction = new PushTeamDiagnosePagePageAction();
                break;
            case "showNewSDGroupChat":
                baseAction = new SpecialDiseaseNewChatviewAction();
                break;
            case "toSpecialDiseasePage":
                baseAction = new ToSpecialDiseasePageAction();
                break;
            case "logOut":
                baseAction = new LogoutAction();
                break;
        }
        // Cleared after running so that a later call with an unknown name does not run this action
        // again.
        if (baseAction != null) {
            baseAction.execute(this, args, callbackContext);
            baseAction = null;
        }
        // True for every name, known or not, so Cordova never reports an invalid action; an
        // unknown action simply leaves the page's callback unanswered.
        return true;
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // CordovaPlugin's default chain turns raw strings into CordovaArgs and then calls the
        // JSONArray overload above, so every call reaches the switch.
        return super.execute(action, args, callbackContext);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // Delegates to the default, which parses rawArgs into a JSONArray and ends in the overload
        // that does the dispatch.
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks below answer the newest callbackContext with no payload. RESULT_OK is -1, so
        // the two conditions never hold together, and at most one success goes out per result.
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: 录制视频请求
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            callbackContext.success();
        }
        // 9999: 视频播放返回
        if(resultCode == 9999){
            callbackContext.success();
        }
    }


    /**
     * The Intent is ignored; the newest callback gets a success with no data.
     */
    @Subscriber(tag = "H5_CALL_SCAN")
    private void onH5ScanResult(Intent data) {
        callbackContext.success();
    }

    @Subscriber(tag = "H5_CALL_SCAN_CODE")
    private void onH5ScanCodeResult(Intent data) {
        if (toWhScanCallbackContext != null) {
            // The scanned text comes from the "RESULT_STRING" extra and is passed as it is, even
            // when the extra is absent.
            String result = data.getStringExtra("RESULT_STRING");
            toWhScanCallbackContext.success(result);
        }
    }

    @Subscriber(tag = "H5_CALL_VIDEO")
    private void onH5VideoResult(String message) {
        // A null or empty message is ignored, and the pending callback stays unanswered.
        if (callbackContext != null && !TextUtils.isEmpty(message)) {
            callbackContext.success(message);
        }
    }

    @Subscriber(tag = "SELECT_IHOSPITAL_TAB")
    private void onSelectTabs2(String message) {
        // Any failure here is caught and sent to the crash reporter with the exception text,
        // including a JSON error or a null user or user-info object; the log line below is then
        // skipped.
        try {
            if (addTabChangeListennerCallBack != null) {
                JSONObject jsonObject = new JSONObject();
                LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                jsonObject.put("hid", Utils.getUserInfoBean().gethOrgID());
                // An empty doctor id becomes "", so the page always gets both "hid" and "docID".
                jsonObject.put("docID", TextUtils.isEmpty(loginUser.getDoctor_id()) ? "" : loginUser.getDoctor_id());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject.toString());
                // keepCallback keeps the page's callback open, so each later tab selection can
                // send another result through it.
                pluginResult.setKeepCallback(true);
                addTabChangeListennerCallBack.sendPluginResult(pluginResult);
            }
            // Logged on every tab-selection event, whether or not a listener callback has been
            // registered.
            Logger.i("选择了互联网医院页面");
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(new Exception("SELECT_IHOSPITAL_TAB JSON 解析错误" + ex));
        }
    }
}
