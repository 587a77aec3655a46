package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.text.TextUtils;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.BeforeAccessBean;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.entity.PermissionByMcDocBean;
import com.solriza.sdey.entity.PermissionByMcDocBtnListBean;
import com.solriza.sdey.entity.PermissionByMcDocRoleListBean;
import com.solriza.sdey.entity.PrescribeForNoticeBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.PrescribeForNoticeChatListener;
import com.solriza.sdey.weight.PrescribeForNoticeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.json.JSONObject;

/** 聊天界面 */
public class ChatFragment extends EaseChatFragment implements  EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    /** 访问前获取跳转地址并打开网页 */
    private void beforeAccess() {
        Service8012 service = RequestManager.instance().getService8012();
        // The loading dialog is shown before the request and closed in onComplete.
        showDialog(getActivity());
        try {
            JSONObject args = new JSONObject();
            // The access URL is looked up by the current chat's IGSaleID.
            args.put("IGSaleID", showChatViewBean.getIGSaleID());
            Observable<BaseEntity<BeforeAccessBean>> observable = service.BeforeAccess(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<BeforeAccessBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<BeforeAccessBean> data) {
                    // On success the returned URL opens in NoTitleWebActivity under the "web_url"
                    // extra. Otherwise the server message is shown.
                    if (data.success()) {
                        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                        intent.putExtra("web_url", data.getData().getUrl());
                        startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    // The loading dialog from showDialog is dismissed here, after onNext has
                    // already opened the page or shown the message.
                    dismissDialog();
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /** 查询是否成功开具处方 */
    private void checkPrescribeForNotice() {
        Service8012 service = RequestManager.instance().getService8012();
        showDialog(getActivity());
        try {
            JSONObject args = new JSONObject();
            // The prescription status is queried by the same IGSaleID used by beforeAccess.
            args.put("IGSaleID", showChatViewBean.getIGSaleID());
            Observable<BaseEntity<PrescribeForNoticeBean>> observable = service.CheckPrescribeForNotice(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<PrescribeForNoticeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<PrescribeForNoticeBean> data) {
                    if (data.success()) {
                        // checkStatus "1" posts a payment-tip button message into the chat, "2"
                        // opens the confirmation dialog and "3" opens the local H5 page. Any other
                        // status does nothing.
                        switch (data.getData().getCheckStatus()) {
                            case "1":
                                sendDocFuncBtnMessage("缴费提醒","医师已开具处方", "请您点击此处进行缴费", "", "paymentTips", "", "");
                                break;

                            case "2":
                                checkPrescribeForNoticeDialog(data.getData());
                                break;

                            case "3":
                                SPUtils.setSP("CURRENT_PAGE", "#/" + data.getData().getAnalyzeUrl());
                                Intent intent2 = new Intent(getActivity(), H5Activity.class);
                                intent2.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html#/" + data.getData().getAnalyzeUrl());
                                startActivity(intent2);
                                break;

                            default:
                                break;
                        }
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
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
            e.printStackTrace();
        }
    }

    /** 查询是否成功开具处方后弹出提示Dialog */
    private void checkPrescribeForNoticeDialog(PrescribeForNoticeBean bean) {
        PrescribeForNoticeDialog dialog = new PrescribeForNoticeDialog(getActivity(), new PrescribeForNoticeChatListener() {
            @Override
            public void btnCancel(PrescribeForNoticeDialog dialog) {
                dialog.dismiss();
                // Cancel opens the local H5 page at specialUrl, using the same "#/" route scheme
                // for both the stored page and the URL.
                SPUtils.setSP("CURRENT_PAGE", "#/" + bean.getSpecialUrl());
                Intent intent2 = new Intent(getActivity(), H5Activity.class);
                intent2.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html#/" + bean.getSpecialUrl());
                startActivity(intent2);
            }

            @Override
            public void btnSubmit(PrescribeForNoticeDialog dialog) {
                dialog.dismiss();
                // Submit hands off to beforeAccess, which fetches a web address for the same
                // IGSaleID and opens it.
                beforeAccess();
            }

            @Override
            public void btnNo() {

            }
        }, bean.getTipMsg());
        dialog.show();
    }

    /** 8012发送消息接口 */
    private void sendMsg() {
        String VisitsID = "";
        String HID = "";
        String SaleID = "";
        String ServiceID = "";
        // Chat types "1" and "3" read from showChatViewBean, "2" from nurseAndPatientInfo and "4"
        // from specialDiseaseBean. Any other value sends every id as an empty string.
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            VisitsID = showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID();
            HID = showChatViewBean.getHID() ;
            SaleID = showChatViewBean.getIGSaleID();
            // Only visitsId gets a null-to-empty fallback. A null getIGID() here is passed to
            // JSONObject.put, which then removes the serviceId key, so the request goes out
            // without it.
            ServiceID = showChatViewBean.getIGID();
        } else if (whichChat.equalsIgnoreCase("2")) {
            VisitsID = nurseAndPatientInfo.getBuss_id() == null ? "" : nurseAndPatientInfo.getBuss_id() ;
            HID = "" ;
            SaleID = "";
            ServiceID = nurseAndPatientInfo.getBuss_id();
        } else if (whichChat.equalsIgnoreCase("4")) {
            VisitsID = specialDiseaseBean.getServiceID();
            HID = specialDiseaseBean.gethID();
            SaleID = "";
            ServiceID = specialDiseaseBean.getServiceID();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("visitsId", VisitsID);
            params.put("openid",    showChatViewBean.getOpenID());
            params.put("userid",showChatViewBean.getAliOpenID());
            params.put("type", "0");
            params.put("hid",  HID);
            params.put("saleId",  SaleID);
            params.put("businessId", BusinessId);
            // Uses equals rather than equalsIgnoreCase, so groupId is empty only for exactly "1"
            // or "2". Types "3", "4" and any other value send toChatUsername as the group.
            if (whichChat.equals("1") || whichChat.equals("2")) {
                params.put("groupId", "");
            } else {
                params.put("groupId", toChatUsername);
            }
            params.put("serviceId", ServiceID);
            Observable<BaseEntity<Object>> observable = RequestManager.instance().getService8012().sendMsg(RequestManager.instance().encryptionJson(getContext(), params));
            // Only the observable handed to async is subscribed. For chat type "4" the same
            // encrypted params go to the SD8012 sendSDMsg endpoint instead of the 8012 one.
            if (whichChat.equalsIgnoreCase("4")) {
                observable = RequestManager.instance().getServiceSD8012().sendSDMsg(RequestManager.instance().encryptionJson(getContext(), params));
            }
            RequestManager.instance().async(observable, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<Object> baseEntity) {
                    // The result of success() is not used, so the response has no effect on the
                    // chat.
                    baseEntity.success();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 发送音视频通话通知消息 */
    private void sendNoticeMsg() {
        String visits_id = "" ;
        String pati_cid = "" ;
        String hid = "" ;
        String docName = "";
        String saleID = "" ;
        String depid = "";
        String docSex = "" ;
        String openID = "" ;
        String aliOpenId = "" ;
        String groupId = "" ;
        // The doctor's own CID comes from saved preferences and defaults to an empty string when
        // none is stored.
        String doc_cid = SPUtils.getSp("user_cid", "").toString();
        // The call type is read at send time. VIDEO maps to "video" and every other CallManager
        // type, including none, maps to "audio".
        String telType = CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO ? "video" : "audio";
        // Only chat type "3" carries a group id here. Type "1" fills the same fields but sends an
        // empty groupId, and types "2" and others send every field empty.
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            groupId = whichChat.equalsIgnoreCase("3") ? toChatUsername : "";
            visits_id = showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID();
            pati_cid = showChatViewBean.getPatientCID();
            hid = showChatViewBean.getHID();
            docName = showChatViewBean.getDocName();
            saleID = showChatViewBean.getIGSaleID() == null ? "" : showChatViewBean.getIGSaleID();
            depid = showChatViewBean.getDeptName();
            docSex = showChatViewBean.getDocSex();
            openID = showChatViewBean.getOpenID();
            aliOpenId = showChatViewBean.getAliOpenID();
        } else if (whichChat.equalsIgnoreCase("4")) {
            groupId = toChatUsername;
            visits_id = specialDiseaseBean.getServiceID();
            pati_cid = specialDiseaseBean.getPatientCID();
            hid = specialDiseaseBean.gethID();
            docName = specialDiseaseBean.getDocName();
            saleID = "";
            depid = specialDiseaseBean.getDeptName();
            docSex = specialDiseaseBean.getDocSex() ;
            openID = specialDiseaseBean.getOpenID();
            aliOpenId = "" ;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("docId", Utils.cidToHxName(doc_cid, "_doc"));
            params.put("cid", pati_cid);
            params.put("openid", openID);
            params.put("userid", aliOpenId);
            // roomId and streamId are read from static fields of GenerateTestUserSig at this
            // moment, so they must already hold the values of the call being announced.
            params.put("roomId", GenerateTestUserSig.roomId);
            params.put("docName", docName);
            params.put("deptName", depid);
            params.put("docSex", docSex);
            params.put("streamId", GenerateTestUserSig.streamId);
            params.put("telType", telType);
            params.put("visitsId", visits_id);
            params.put("hid", hid);
            params.put("saleId", saleID);
            params.put("businessId", BusinessId);
            params.put("groupId", groupId);
            // serviceId is always sent empty for call notices, unlike sendMsg.
            params.put("serviceId", "");
            Observable<BaseEntity<Object>> observable = RequestManager.instance().getService8012().sendNoticeMsg(RequestManager.instance().encryptionJson(getContext(), params));
            // As in sendMsg, chat type "4" replaces the 8012 request with the SD8012
            // sendSDNoticeMsg request built from the same params.
            if (whichChat.equalsIgnoreCase("4")) {
                observable = RequestManager.instance().getServiceSD8012().sendSDNoticeMsg(RequestManager.instance().encryptionJson(getContext(), params));
            }
            RequestManager.instance().async(observable, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d){}

                @Override
                public void onNext(BaseEntity<Object> baseEntity) {
                    baseEntity.success();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 校验患者是否在使用支付宝小程序, 否则发起音视频通话 */
    private void queryCustomAppSource(String trtcType) {
        // Chat types other than "1", "3" and "4" query with an empty CID.
        String patientCID = "";
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            patientCID = showChatViewBean.getPatientCID();
        } else if (whichChat.equalsIgnoreCase("4")) {
            patientCID = specialDiseaseBean.getPatientCID();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("CID", patientCID);
            params.put("action", "QUERYCUSTOMAPPSOURCE");
            params.put("source", "1");
            Observable<BaseEntity<String>> observable = RequestManager.instance().getService8012().queryCustomAppSource(RequestManager.instance().encryptionJson(getContext(), params));
            RequestManager.instance().async(observable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<String> baseEntity) {
                    if (baseEntity.success()) {
                        // A null or empty data string lets the call proceed. Only data containing
                        // the marker "ZFBXCX" blocks it and shows the notice. A failed response
                        // shows the server message, and a network error starts no call at all.
                        if (TextUtils.isEmpty(baseEntity.getData()) || !baseEntity.getData().contains("ZFBXCX")) {
                            getUserSigOfTX(trtcType);
                        } else {
                            SnackBarUtils.getInstance().showShortSnackBar(getActivity(), "该患者当前正在使用支付宝小程序进行沟通，无法接收到音视频通话");
                        }
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 匹配当前用户是否拥有 医生功能区操作权限 */
    private void getPermissionByMcDoc() {
        Service8012 service = RequestManager.instance().getService8012();
        showDialog(getActivity());
        // RDIDType "3", in any letter case, sends roleType "0". Every other type sends "1".
        String roleType = user.getRDIDType().equalsIgnoreCase("3") ? "0" : "1";
        try {
            JSONObject args = new JSONObject();
            args.put("RDID", user.getRdid());
            args.put("roleType", roleType);
            args.put("HID",user.getHid());
            // btnType is fixed at "1" for the doctor function-area buttons.
            args.put("btnType", "1");
            Observable<BaseEntity<PermissionByMcDocBean>> observable = service.getPermissionByMcDoc(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<PermissionByMcDocBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<PermissionByMcDocBean> data) {
                    if (data.success()) {
                        // A null role list still builds the menu, just without permission buttons.
                        // When present, only the first role's buttons are appended to
                        // mMenuBtnList, in server order.
                        if (data.getData().getRoleList() == null) {
                            setMenuBtn();
                            return;
                        }
                        PermissionByMcDocRoleListBean rolesBean = data.getData().getRoleList().get(0);
                        for (PermissionByMcDocBtnListBean bean : rolesBean.getBtnList()) {
                            ChatMenuBtnBean.Child child = new ChatMenuBtnBean.Child();
                            child.setBtnCode(bean.getBtnCode());
                            child.setBtnName(bean.getBtnName());
                            mMenuBtnList.add(child);
                        }
                        setMenuBtn();
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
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
            e.printStackTrace();
        }
    }

    /** 创建专病业务, 成功后重新打开当前页面 */
    public void createIntgBuss() {
        try {
            ServiceSD8012 service = RequestManager.instance().getServiceSD8012();
            JSONObject params = new JSONObject();
            params.put("ServiceID", specialDiseaseBean.getServiceID());
            params.put("DocCID", user.getCid());
            params.put("DocName", user.getUser_name());
            // Source is sent as the fixed value "2".
            params.put("Source", "2");
            Observable<BaseEntity<TUISpecialDiseasesBean>> observable = service.CreateIntgBuss(RequestManager.instance().encryptionJson(getContext(), params));
            RequestManager.instance().async(observable, new Observer<BaseEntity<TUISpecialDiseasesBean>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<TUISpecialDiseasesBean> response) {
                    // Success is decided by comparing the error code to the exact string
                    // "00000000", not by success(). A null error code would throw here.
                    if (response.getErrorcode().equals("00000000")) {
                        // The intent is taken before finish() so the activity can be relaunched
                        // with the same extras, reloading the page for the newly created business.
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        getActivity().startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.i(e.getMessage());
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
