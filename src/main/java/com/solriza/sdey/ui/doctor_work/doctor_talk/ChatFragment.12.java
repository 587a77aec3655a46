package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DocNurseItemBean;
import com.solriza.sdey.entity.DocNurseItemListBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

/**
 * Chat screen for doctors and nurses. It acts as its own EaseChatFragment helper and pop-window
 * click listener. It posts service-package suggestions, uploads nursing notes, and starts voice or
 * video calls over Hyphenate or Tencent TRTC.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    /**
     * 获取服务包列表
     * 会发送普通消息到聊天记录中
     */
    private void GetServiceItemListByHID() {
        String HID = "";
        String docCID = "";
        //判断是普通聊天还是专科单病种聊天
        if (whichChat.equals("4")) {
            HID = specialDiseaseBean.gethID();
            docCID = user.getCid();
        } else {
            if (showChatViewBean == null) {
                return;
            }
            docCID = showChatViewBean.getDocCID();
            HID = showChatViewBean.getHID();
        }

        try {
            JSONObject requestPram = new JSONObject();
            requestPram.put("CID", docCID);

            // Empty search key, first page, at most 100 rows. Packages beyond the first 100 are
            // not listed.
            requestPram.put("SearchKey", "");
            requestPram.put("PageIndex", 0);
            requestPram.put("PageSize", 100);

            requestPram.put("HID", HID);
            Observable<BaseBackstageEntity<DocNurseItemListBean>> observable = RequestManager.instance().getServiceNurse().GetServiceItemListByHID(RequestManager.instance().encryptionJson(getContext(), requestPram));
            RequestManager.instance().async(observable, (new Observer<BaseBackstageEntity<DocNurseItemListBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBackstageEntity<DocNurseItemListBean> baseBackstageEntity) {
                    if (baseBackstageEntity.success()) {
                        // A null or empty row list sends no message at all.
                        if (baseBackstageEntity.getData().getRows() == null || baseBackstageEntity.getData().getRows().size() < 1) {
                            return;
                        }
                        // Every name is followed by "、", including the last, so two packages "A"
                        // and "B" give "A、B、".
                        StringBuffer stringBuffer = new StringBuffer();
                        for (DocNurseItemBean docRemindBean :
                                baseBackstageEntity.getData().getRows()) {
                            stringBuffer.append(docRemindBean.getPackage_name() + "、");
                        }
                        sendDocFuncBtnMessage("入户护理推荐", stringBuffer.toString(), "详询:" + baseBackstageEntity.getData().getPhone(), "", "NurseItem", "", "");
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(baseBackstageEntity.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors are only reported to Bugly. The user sees nothing.
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }
            }));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }


    }


    @Subscriber(tag = "TAG_EVENT_BUS_CALL_PHONE")
    private void callPhone(String text) {
        //过滤特殊字符
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        String phoneNumber = m.replaceAll("").trim();

        Intent intentPhone = new Intent();
        //设置手机号
        intentPhone.setAction(Intent.ACTION_DIAL);
        intentPhone.setData(Uri.parse("tel:" + phoneNumber));
        //开启手机拨号
        startActivity(intentPhone);
    }

    /**
     * 上传护理单
     * 以及打开护理单
     *
     * @param url 本地文件路径
     */
    private void tranSpondNote(String url) {
        File file = new File(url);
        // The file's MD5 goes with the upload as MD5Code.
        String md5 = MD5.getFileMD5(file);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> requestMap = Utils.getRequestMap(getContext(), jsonObject);
        requestMap.put("MD5Code", md5);
        XUtil.uploadFile("https://test.hospital.example/app/api/OSS/UploadSDOSSFile", requestMap, file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorcode = jsonObject.optString("errorcode");
                    jsonArray = jsonObject.optJSONArray("data");
                    String strMsg = jsonObject.optString("message");
                    // Any errorcode other than "00000000" shows the server message and stops
                    // before the page opens.
                    if (!"00000000".equals(errorcode)) {
                        Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    JSONArray ImgArry = new JSONArray();
                    try {
                        // ImgList gets only the Url of each uploaded item, while Opraurls below
                        // keeps each Url with its Path.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ImgArry.put(i, ((JSONObject) jsonArray.get(i)).optString("Url"));
                        }
                        obj.put("Content", "");
                        obj.put("ImgList", ImgArry);
                        JSONArray opraUrlsArry = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject TempObj = new JSONObject();
                            JSONObject TeMarryObj = (JSONObject) jsonArray.get(j);
                            TempObj.put("Url", TeMarryObj.optString("Url"));
                            TempObj.put("Path", TeMarryObj.optString("Path"));
                            opraUrlsArry.put(TempObj);
                        }
                        obj.put("Opraurls", opraUrlsArry);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String codeurl = "";
                    try {
                        // URL-encoding lets the whole JSON travel as a single path segment of the
                        // hash route.
                        codeurl = URLEncoder.encode(obj.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The route has the form "#/SDDiagnoteDetailPage/4/<encoded
                    // json>/<ServiceID>/1". It is saved as CURRENT_PAGE before the page opens.
                    String currenturl = "#/SDDiagnoteDetailPage/" + "4" + "/" + codeurl + "/" + specialDiseaseBean.getServiceID() + "/1";
                    SPUtils.setSP("CURRENT_PAGE", currenturl);

                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    // The route is appended to the bundled local index.html, so the H5 app starts
                    // on that page.
                    intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + currenturl);
                    startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                Logger.i("完成上传");
            }
        });
    }

    private void sendNoticeMessage(CallNeedModel callNeedModel, String toChatUsername) {
        String title = "";
        // Falls back to a fixed hospital-doctor title when no doctor name is set.
        if (callNeedModel.getDocName() == null) {
            title = "示例医院医生";
        } else {
            title = callNeedModel.getDocName();
        }
        String content = "";
        // The text follows CallManager's current call type, not anything passed in. The room
        // attribute below follows the same type.
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            content += title + "向你发起视频通话请求，请打开示例医院微信小程序APP与医生交流";
        } else {
            content += title + "向你发起语音通话请求，请打开示例医院微信小程序APP与医生交流";
        }

        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setTo(toChatUsername);
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            message.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
        message.setAttribute("title", callNeedModel.getDocName());
        message.setAttribute("BusinessId", callNeedModel.getBusinessId());
        // A null VisitsId or IGSaleID is sent as "", never null.
        message.setAttribute("VisitsId", callNeedModel.getVisitsId() == null ? "" : callNeedModel.getVisitsId());
        message.setAttribute("igsaleid", callNeedModel.getIGSaleID() != null ? callNeedModel.getIGSaleID() : "");

        message.setAttribute("em_patient_sex", callNeedModel.getPatientSex());
        message.setAttribute("em_patient_age", callNeedModel.getPatientAge());
        message.setAttribute("em_doctor_name", callNeedModel.getDocName());
        message.setAttribute("em_doctor_sex", callNeedModel.getDocSex());
        message.setAttribute("em_doctor_dept", callNeedModel.getDeptName());
        message.setAttribute("em_hospitalName", callNeedModel.getHospitalName());
        message.setAttribute("HID", callNeedModel.getHID());
        // && binds tighter than ||, so this is a group chat (chatType 2) whose whichChat is "3" or
        // "4".
        if (whichChat.equalsIgnoreCase("3") && chatType == 2 || whichChat.equalsIgnoreCase("4") && chatType == 2) {//群聊时
            message.setAttribute("groupName", showChatViewBean.getGroupName());
            message.setAttribute("senderDept", showChatViewBean.getDeptName());
            message.setAttribute("senderHosp", showChatViewBean.getHospitalName());
            // The constant comes first, so a null IsCom is not dereferenced. Either IsCom "4" or
            // RDIDType "1" marks the sender as a nurse.
            if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1"))) {
                message.setAttribute("senderIdentity", "nurse");
                message.setAttribute("senderName", user.getUser_name());
                message.setAttribute("senderSex", user.getSex());
            } else {
                message.setAttribute("senderName", showChatViewBean.getDocName());
                message.setAttribute("senderSex", showChatViewBean.getDocSex());
                message.setAttribute("senderIdentity", "doctor");
            }
        } else {
            message.setAttribute("em_patient_name", callNeedModel.getPatientName());
        }
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("attr_call_video", true);
        } else {
            message.setAttribute("attr_call_voice", true);
        }
        // The patient PID is only attached for whichChat "1" and "3".
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            message.setAttribute("em_patient_pid", showChatViewBean.getPID());
        }
        // The flag is set as the string "true", not a boolean.
        message.setAttribute("em_force_notification", "true");
        // If any put fails, extras is still attached with the keys added before the failure.
        JSONObject extras = new JSONObject();
        try {
            extras.put("em_push_name", title);
            extras.put("em_push_content", content);
            extras.put("extern", content);
            extras.put("em_push_channel_id", "careate_patient_talk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", extras);
        EMHelper.getInstance().sendAllTypeMessage(message, callNeedModel.getPatientCid(), callNeedModel.getPatientName(), callNeedModel.getDiseaseDescription(), callNeedModel.getDocName(), callNeedModel.getDocId(), callNeedModel.getDeptName(), callNeedModel.getHID(), callNeedModel.getVisitsId(), callNeedModel.getIGSaleID(), "2");
    }

    /**
     * 获取腾讯云TRTC视频通话的userSIG
     */
    @Override
    public void getUserSigOfTX(String trtcType) {
        GreenDaoManager.getInstance().getLoginUser();
        JSONObject json = new JSONObject();
        // Reads the doctor CID from SharedPreferences and falls back to "" when it is absent.
        String docCID = SPUtils.getSp("user_cid", "").toString();
        try {
            json.put("UserID", Utils.cidToHxName(docCID, "_doc"));
            Observable<BaseEntity<String>> getUserSigOfTX = RequestManager.instance().getService8012().getUserSigOfTX(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(getUserSigOfTX, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // The server's data is stored as the static SECRETKEY before
                        // getCreateRoomId runs, so the key is already in place when the room id
                        // arrives and the TRTC call starts.
                        GenerateTestUserSig.SECRETKEY = stringBaseEntity.getData();
                        getCreateRoomId(trtcType);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());
                    }
                    // Runs right after getCreateRoomId is only queued, so the dialog closes before
                    // the room id returns. getCreateRoomId also dismisses it in onComplete.
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取发起视频或者语音通话roomId
     *
     * @param callType "VideoCall" 为视频通话，否则为语音通话
     */
    private void getCreateRoomId(String callType) {
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String txRoomType = "";
        // Any value other than "VideoCall", including "AudioCall", asks for an audio room.
        if (callType.equals("VideoCall")) {
            txRoomType = "video";
        } else {
            txRoomType = "audio";
        }


        String bussno = "";
        String bussType = "";
        // There is no default branch. For any other whichChat value, BussType and BussNo go out as
        // empty strings.
        switch (whichChat) {
            case "2":
                bussno = nurseAndPatientInfo.getBuss_id();
                // Nurse chats always use business type "305" and take the number from
                // nurseAndPatientInfo.
                bussType = "305";
                break;
            case "1":
                bussno = showChatViewBean.getIGID();
                bussType = showChatViewBean.getBussCode();
                break;
            case "3":
                bussType = showChatViewBean.getBussCode();
                bussno = showChatViewBean.getIGID();
                break;
            case "4":
                bussType = specialDiseaseBean.getBussType();
                bussno = specialDiseaseBean.getServiceID();
                break;
        }
        String[] split = toChatUsername.split("_");
        JSONObject json = new JSONObject();

        try {
            json.put("BussType", bussType);
            json.put("BussNo", bussno);
            json.put("FromCID", loginUser.getDoctor_id());
            // Keeps the part of toChatUsername before the first "_", so "abc_pat" gives "abc".
            // With no "_", split[0] is the whole name and the whole name is sent.
            json.put("ToCID", toChatUsername.substring(0, split[0].length()));
            json.put("TXRoomType", txRoomType);
            Observable<BaseEntity<Integer>> createRoomId = RequestManager.instance().getService8012().getCreateRoomId(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(createRoomId, new Observer<BaseEntity<Integer>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<Integer> baseEntity) {
                    if (baseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // The room id is kept in the static GenerateTestUserSig.roomId before the
                        // call starts. sendNoticeMessage reads it from there, so it must be set
                        // first.
                        GenerateTestUserSig.roomId = baseEntity.getData().toString();
                        if (callType.equals("VideoCall")) {
                            startTRTCVideoCall("VideoCall");
                        } else {
                            startTRTCVideoCall("AudioCall");
                        }

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    // RxJava calls onComplete only after a normal finish, so the dialog is closed
                    // here when the request succeeds.
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取TX和HX视频通话切换的状态
     * 返回"0"时使用环信通话，否则使用腾讯TRTC通话
     */
    private void getTXAndHXSwitch(String callType) {
        // The dialog stays open across the chained requests. It is closed here on a failed
        // errorcode or on error, and on the TRTC path it is closed in getUserSigOfTX and
        // getCreateRoomId.
        showDialog(getActivity());
        try {
            Observable<BaseEntity<String>> txAndHXSwitch = RequestManager.instance().getService8012().getTXAndHXSwitch();
            RequestManager.instance().async(txAndHXSwitch, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // Any callType other than "VideoCall" is treated as a voice call.
                        if ("VideoCall".equals(callType)) {
                            if ("0".equals(stringBaseEntity.getData())) {
                                startVideoCall(CallManager.CallType.VIDEO);
                            } else {
                                //使用腾讯TRTC通话
                                getUserSigOfTX("VideoCall");
                            }
                        } else {
                            if ("0".equals(stringBaseEntity.getData())) {
                                startVideoCall(CallManager.CallType.VOICE);
                            } else {
                                //使用腾讯TRTC通话
                                getUserSigOfTX("AudioCall");
                            }
                        }
                    } else {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
