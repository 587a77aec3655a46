package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.org.bjca.signet.coss.component.core.enums.CertType;
import com.apkfuns.logutils.LogUtils;
import com.ess.filepicker.util.FileUtils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.orhanobut.logger.Logger;
import com.rmondjone.camera.CameraActivity;
import com.solriza.PictureSelectUtils;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CAUserInfoBean;
import com.solriza.sdey.entity.IsDiagnoisisResultBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.RegistrationBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.tools.CAUtils;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.RxTimerUtil;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.ca.AddCaUserActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.PermissionPopup;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Doctor-side chat screen. It adds registration cards, prescription entry, reminders, photo and
 * camera input, and CA certificate checks on top of EaseChatFragment. It also registers itself as
 * its own chat helper and as the popup click listener.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {
    private BasePopupView loadingPopupView;

    /**
     * Asks the server for the registration data of this doctor, department and patient, and posts
     * it to the patient as a card message. If showChatViewBean is null, it returns without a
     * request or any feedback.
     */
    private void outPatient() {
        if (showChatViewBean == null) {
            return;
        }
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<BaseEntity<RegistrationBean>> observable = null;
        try {
            jsonObject.put("DocID", showChatViewBean.getDocID());
            jsonObject.put("DeptID", showChatViewBean.getDeptID());
            jsonObject.put("PID", showChatViewBean.getPID());
            jsonObject.put("DoctorName", showChatViewBean.getDocName());
            // The request body is the JSON above passed through encryptionJson, the same as every
            // Service8012 call in this class.
            observable = service8012.GetDeptByCID(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(observable, new Observer<BaseEntity<RegistrationBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<RegistrationBean> result) {
                    if (result.success()) {
                        // The card is sent only when whichChat is "1". In any other chat mode a
                        // successful reply does nothing visible.
                        if (whichChat.equalsIgnoreCase("1")) {
                            // The text body is only two spaces. The card content travels in the
                            // attributes below. The recipient's chat name is derived from the
                            // patient CID, not from the current conversation id.
                            EMMessage message = EMMessage.createTxtSendMessage("  ", Utils.cidToHxName(showChatViewBean.getPatientCID()));
                            if (message != null) {
                                message.setAttribute("doc_func_btn_title", result.getData().getContentTitle());
                                message.setAttribute("doc_func_btn_content_top", result.getData().getContentTop());
                                message.setAttribute("doc_func_btn_content_bottom", result.getData().getContentBottom());
                                // The whole RegistrationBean is also stored as JSON, so the
                                // receiver can rebuild it beyond the three display strings.
                                message.setAttribute("doc_func_btn_content_bean", new Gson().toJson(result.getData()));
                                message.setAttribute("doc_func_btn_type", "registration");
                                sendMessage(message);
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Toast.makeText(getContext(), "出诊失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }


    /**
     * Asks the server to reopen the conversation identified by doctor, CID, HID and IGID. On
     * success the host activity is restarted.
     */
    private void restartChat(String docId, String cid, String hid, String igid) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<NoDataBean> observable = null;
        try {
            jsonObject.put("DocID", docId);
            jsonObject.put("CID", cid);
            jsonObject.put("HID", hid);
            jsonObject.put("IGID", igid);
            observable = service8012.restartChat(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        RequestManager.instance().async(observable, new Observer<NoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NoDataBean result) {
                // Only errorcode "00000000" takes the success branch. Any other code shows the
                // server message.
                if (result.getErrorcode().equalsIgnoreCase("00000000")) {
                    // The launching intent is read before finish() so the same screen, with the
                    // same extras, is started again and reloads the chat.
                    Intent intent = getActivity().getIntent();
                    getActivity().finish();
                    getActivity().startActivity(intent);
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "再次沟通失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Requests a reminder for the given order. A loading dialog stays up until onError or
     * onComplete dismisses it. onNext leaves it open.
     */
    private void sendVoiceReminder(String igid, String igSaleId, String bussCode) {
        showDialog(getActivity());
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<NoDataBean> observable = null;
        try {
            jsonObject.put("IGID", igid);
            jsonObject.put("IGSaleID", igSaleId);
            jsonObject.put("BussCode", bussCode);
            observable = service8012.sendVoiceReminder(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        RequestManager.instance().async(observable, new Observer<NoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NoDataBean result) {
                if (result.getErrorcode().equalsIgnoreCase("00000000")) {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getData().toString());
                    // On success, a "[短信催促]" marker is also posted into the chat, so the reminder
                    // shows in the conversation history.
                    sendVoiceReminderMessage("[短信催促]");
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "发送电话提醒失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
                // This closes the dialog for every result that reaches onNext, whether success or
                // error code. onError handles the failure path.
                dismissDialog();

            }
        });


    }


    /**
     * Lets the doctor pick up to 9 images. Each one is sent as its own image message, in the order
     * returned.
     */
    @Override
    public void selectPic() {
        PictureSelectUtils.createImageMax(getActivity(), 9, new ArrayList<LocalMedia>(),

                new PictureSelectUtils.OnPictureSelectorResultListener() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            String photoPath = null;
                            // Path priority is: the compressed file, then the real path, then the
                            // plain path. If all of these are empty, an empty string is sent.
                            if (media.isCompressed()) {
                                photoPath = media.getCompressPath();
                                long p = FileUtils.getSize(media.getCompressPath());
                                Logger.i(p + "=== Compress");
                            } else {
                                photoPath = TextUtils.isEmpty(media.getPath()) ? "" : media.getPath();
                                if (!TextUtils.isEmpty(media.getRealPath())) {
                                    photoPath = media.getRealPath();
                                }
                            }
                            sendImageMessage(photoPath);
                        }
                    }


                });
    }

    /**
     * Checks whether this visit already has a prescription. If presStatus is "1", the doctor is
     * told to handle that one first. Any other value, or missing data, opens the prescription
     * confirm page.
     */
    private void getHasDiagnoisis(String igid) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HID", Utils.getUserInfoBean().gethOrgID());
            jsonObject.put("IGID", igid);
            Observable<IsDiagnoisisResultBean> observable = service8012.getHasDiagnoisis(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(observable, new Observer<IsDiagnoisisResultBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(IsDiagnoisisResultBean result) {
                    Logger.i("onNext result = " + result.toString());
                    if (result.getErrorcode().equals("00000000")) {
                        if (result.getData() != null && result.getData().getPresStatus() != null && "1".equals(result.getData().getPresStatus())) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "目前已有处方，请先去本次处方处理。");
                        } else {
                            // The route segments are the IGID from showChatViewBean, the literal
                            // "null", "0" and "1". The igid argument is only used for the status
                            // query.
                            String startUrl = "file:///android_asset/www_ihospital/index.html#/PatientconfirmPage/" + showChatViewBean.getIGID() + "/null" + "/0/1";
                            // CURRENT_PAGE must hold exactly the hash part of startUrl. Change
                            // both together.
                            SPUtils.setSP("CURRENT_PAGE", "#/PatientconfirmPage/" + showChatViewBean.getIGID() + "/null" + "/0/1");
                            Intent intent = new Intent(getActivity(), H5Activity.class);
                            intent.putExtra("startUrl", startUrl);
                            startActivity(intent);
                        }

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());

                    }

                }


                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败");
                    Logger.i("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Looks up the doctor's CA account by rdid. If the account exists and its certificate is
     * present on the device, the MSSPID is adopted and the prescription check continues. Otherwise
     * the doctor is offered a certificate download.
     */
    private void checkExistsUser() {
        showDialog(getActivity());
        Map<String, Object> param = new HashMap<>();
        param.put("rdid", user.getRdid());
        XUtil.Get("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/CheckExistsUser", null, param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                // The response is parsed without a null or format check, so a non-JSON body throws
                // inside this callback.
                CAUserInfoBean responseBean = new Gson().fromJson(result, CAUserInfoBean.class);
                if (responseBean.getErrorcode().equals("00000000")) {
                    // Type "1" means the account exists but this device has no certificate for its
                    // MSSPID. Type "0" means the lookup itself returned an error code.
                    if (CAUtils.cossGetCertResult(getActivity(), responseBean.getData().getMSSPID(), CertType.ALL_CERT)) {
                        CAUtils.changeUserInfoAndMSSPID(getActivity(), responseBean.getData().getMSSPID());
                        getHasDiagnoisis(showChatViewBean.getIGID());
                    } else {
                        showDialogDownLoadCert("1", "2", responseBean);

                    }

                } else {
                    showDialogDownLoadCert("0", "2", responseBean);
                }
                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                CrashReport.postCatchedException(ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    private void showDialogDownLoadCert(String type, String taskType, CAUserInfoBean bean) {
        new AlertDialog.Builder(getContext())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), AddCaUserActivity.class);
                        // Only type "1" reads bean.getData(). This lets type "0" be used when the
                        // lookup failed and carried no data.
                        if (type.equals("1")) {
                            intent.putExtra("type", "1");
                            intent.putExtra("msspid", bean.getData().getMSSPID());

                        } else {
                            intent.putExtra("type", "0");
                        }
                        // taskType and the visit IGID are forwarded so AddCaUserActivity knows
                        // which flow to resume after the download.
                        intent.putExtra("taskType", taskType);
                        intent.putExtra("iGID", showChatViewBean.getIGID());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setMessage("是否下载CA证书?").create().show();
    }


    /**
     * Asks for camera and media permissions and, once all are granted, opens the ID-card capture
     * screen.
     */
    private void openCamera() {
        String[] permissions = {
                Permission.CAMERA,
                Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_VIDEO,
                Permission.READ_MEDIA_AUDIO,
        };

        // The explanation popup is shown only while some permission is missing. It is kept in
        // loadingPopupView so both callbacks can close it.
        if (!XXPermissions.isGranted(getContext(), permissions)) {
            loadingPopupView = new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop)
                    .asCustom(new PermissionPopup(getActivity(), "示例医院医生需要访问相机和存储权限", "示例医院医生需要访问相机和存储权限以便您能使用拍照功能，拒绝或取消授权不影响使用其他功能")).show();
        }

        XXPermissions.with(getActivity())
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        // A partial grant opens nothing. The capture result returns with request
                        // code 2005.
                        if (all) {
                            try {
                                startActivityForResult(new Intent(getActivity(), CameraActivity.class).putExtra("MongolianLayerType", CameraActivity.MongolianLayerType.IDCARD_POSITIVE), 2005);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        // The settings hint appears only for a permanent denial. An ordinary
                        // denial closes the popup silently.
                        if (never) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After toString().trim() the text is never null, so a draft is saved on every destroy. An
        // empty input overwrites any earlier draft for this contact.
        String content = inputMenu.getPrimaryMenu().getEditText().getText().toString().trim();
        if (content != null) SPNoClearUtils.setSP(toChatUsername, content);
        // This stops shared Rx timers and detaches from EventBus, so no callback reaches this
        // fragment after it is gone.
        RxTimerUtil.cancel();
        EventBus.getDefault().unregister(this);
    }

}
