package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.view.View;
import com.ess.filepicker.FilePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.GiveTalkNumDialog;
import com.solriza.sdey.weight.PermissionPopup;
import java.util.List;

/**
 * Acts as its own chat helper and dispatches the extended-menu items by id. Most items open a
 * route of the bundled H5 app in H5Activity.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    /**
     * Holds the one rationale popup shown while a permission request is pending. It is shared by
     * every permission case and set back to null by each callback.
     */
    private BasePopupView loadingPopupView;
    private GiveTalkNumDialog giveTalkNumDialog;

    /**
     * Handles clicks on the extended chat menu: permission requests, calls, file picking and H5 pages.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case 65537:
                openCamera();
                break;
            case 65538:
                String[] photoPermission = new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO"
                };
                // The rationale popup is shown only when some listed permission is still missing,
                // and the request below is made either way. Whichever callback runs dismisses the
                // popup and clears the field, so a request that is already granted still reaches
                // onGranted without a popup.
                if (!XXPermissions.isGranted(getContext(), photoPermission)) {
                    // isDestroyOnDismiss(true) releases the popup once dismissed, so every request
                    // builds a new one instead of reusing the field's old value.
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(), "示例诊所医生需要相册权限",
                                            "示例诊所医生需要相册权限以便您能使用选择图库功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(photoPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                // all is true only when every requested media permission was
                                // granted. On a partial grant, the popup is dismissed and nothing
                                // else happens.
                                if (all) {
                                    try {
                                        // A null status makes equals throw, and the catch below
                                        // only logs it, so the user gets no action. Statuses "1"
                                        // and "0" go through CreateIntgBuss, "3" and "2" through
                                        // SetCommunicateTimeLine, and any other status or a
                                        // missing bean opens the picker directly.
                                        if (specialDiseaseBean != null) {
                                            if (specialDiseaseBean.getStatus().equals("1") ||
                                                    specialDiseaseBean.getStatus().equals("0")) {
                                                // The picture action passes an empty call type and
                                                // its own item id 65538, while the call cases pass a
                                                // type name and id 0.
                                                CreateIntgBuss("", "", null, null, "", 65538);
                                            } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                                SetCommunicateTimeLine("", "", null, null, "", 65538);
                                            } else {
                                                selectPic();
                                            }
                                        } else {
                                            selectPic();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never is true when the system dialog will no longer appear. Then
                                // the only path is the settings screen, which the snackbar points
                                // to.
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case 65539:
                String[] videoPermission = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                };
                if(!XXPermissions.isGranted(getContext(), videoPermission)){
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(),"示例诊所医生需要麦克风和相机权限",
                                    "示例诊所医生需要麦克风和相机权限以便您能使用视频通话功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(videoPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                // Both camera and microphone must be granted. Otherwise no call is
                                // started.
                                if (all) {
                                    try {
                                        // The routing is the same as for pictures, with
                                        // "VideoCall" as the call type.
                                        if (specialDiseaseBean != null) {
                                            if (specialDiseaseBean.getStatus().equals("1") ||
                                                    specialDiseaseBean.getStatus().equals("0")) {
                                                CreateIntgBuss("", "", null, null, "VideoCall", 0);
                                            } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                                SetCommunicateTimeLine("", "", null, null, "VideoCall", 0);
                                            } else {
                                                getUserSigOfTX("VideoCall");
                                            }
                                        } else {
                                            getUserSigOfTX("VideoCall");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case 65540:
                String[] audioPermission = new String[]{
                        "android.permission.RECORD_AUDIO"
                };
                if(!XXPermissions.isGranted(getContext(), audioPermission)){
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(),"示例诊所医生需要访问麦克风权限",
                                    "示例诊所医生需要访问麦克风权限以便您能使用语音通话功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(audioPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                // Only one permission is requested here, so onGranted means it was
                                // granted, and no all check is made.
                                try {
                                    if (specialDiseaseBean != null) {
                                        if (specialDiseaseBean.getStatus().equals("1") ||
                                                specialDiseaseBean.getStatus().equals("0")) {
                                            CreateIntgBuss("", "", null, null, "AudioCall", 0);
                                        } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                            SetCommunicateTimeLine("", "", null, null, "AudioCall", 0);
                                        } else {
                                            getUserSigOfTX("AudioCall");
                                        }
                                    } else {
                                        getUserSigOfTX("AudioCall");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case 65541:
                // Without the chat bean there is no IGID to look up, so the click is not handled.
                if (showChatViewBean != null) {
                    getHasDiagnoisis(showChatViewBean.getIGID());
                } else {
                    return false;
                }
                break;
            case 65543:
                String visitSummary = "#/AddInspectionPage/1/1/" + showChatViewBean.getIGID() + "/AddInspectionPage";
                String targetVisitSummary = "file:///android_asset/www_ihospital/index.html" + visitSummary;
                // The route without the asset prefix is stored under CURRENT_PAGE before the page
                // starts. Every H5 case here keeps this pairing.
                SPUtils.setSP("CURRENT_PAGE", visitSummary);
                Intent visitSummaryIntent = new Intent(getActivity(), H5Activity.class);
                visitSummaryIntent.putExtra("startUrl", targetVisitSummary);
                startActivity(visitSummaryIntent);
                break;
            case 65544:
                // This is the same page as 65543. The only difference is the fourth segment, 0
                // instead of 1.
                String treatmentPlan = "#/AddInspectionPage/1/0/" + showChatViewBean.getIGID() + "/AddInspectionPage";
                String targetTreatmentPlan = "file:///android_asset/www_ihospital/index.html" + treatmentPlan;
                SPUtils.setSP("CURRENT_PAGE", treatmentPlan);
                Intent treatmentPlanIntent = new Intent(getActivity(), H5Activity.class);
                treatmentPlanIntent.putExtra("startUrl", targetTreatmentPlan);
                startActivity(treatmentPlanIntent);
                break;
            case 1048593://病历
                // The case returns before building the route when there is no chat bean.
                if (showChatViewBean == null) {
                    return false;
                }
                //查看病历H5
                String treatPlanLeft = "#/MedicalRecordsPage/" + showChatViewBean.getIGSaleID() + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getHID() + "/1/98/" + toChatUsername;
                String targetTreatPlanLeft = "file:///android_asset/www_ihospital/index.html" + treatPlanLeft;
                SPUtils.setSP("CURRENT_PAGE", treatPlanLeft);
                Intent treatPlanIntent = new Intent(getActivity(), H5Activity.class);
                treatPlanIntent.putExtra("startUrl", targetTreatPlanLeft);
                startActivity(treatPlanIntent);
                break;
            case 1048594:
                // The page opens only for whichChat "4". For other chats the item does nothing.
                if (whichChat.equals("4")) {
                    String sdDoctorPage = Api.DOCTOR_SPECIAL_SDDOCTORPAGE + "/" + specialDiseaseBean.getpID() + "/"
                            + specialDiseaseBean.getServiceID() + "/" + specialDiseaseBean.getPatientName() + "/"
                            + specialDiseaseBean.getPatientSex() + "/" + specialDiseaseBean.getPatientAge() + "/"
                            + specialDiseaseBean.getTeamID() + "/1";
                    String targetSdDoctorPage = "file:///android_asset/www_ihospital/index.html" + sdDoctorPage;
                    SPUtils.setSP("CURRENT_PAGE", sdDoctorPage);
                    Intent sdDoctorIntent = new Intent(getActivity(), H5Activity.class);
                    sdDoctorIntent.putExtra("startUrl", targetSdDoctorPage);
                    startActivity(sdDoctorIntent);
                }
                break;
            case 1048599:
                String[] file = new String[]{
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                };
                if (!XXPermissions.isGranted(getContext(), file)) {
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(), "示例诊所医生需要访问文件权限",
                                            "示例诊所医生需要访问文件权限以便您能使用选择文件并发送功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(file)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (all) {
                                    try {
                                        // At most one file of type doc, ppt, xls or pdf can be
                                        // picked. The result comes back under request code 0x1111
                                        // (4369), which the result handler has to match.
                                        FilePicker.from(ChatFragment.this)
                                                .chooseForMimeType()
                                                .setMaxCount(1)
                                                .setFileTypes("doc", "ppt", "xls", "pdf")
                                                .requestCode(0x1111)
                                                .start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;

            case 1048613:
                String Summary = "#/AddTreatPage/1/0/" + showChatViewBean.getIGID() + "/AddTreatPage";
                String targetSummary = "file:///android_asset/www_ihospital/index.html" + Summary;
                SPUtils.setSP("CURRENT_PAGE", Summary);
                Intent Intentsummary = new Intent(getActivity(), H5Activity.class);
                Intentsummary.putExtra("startUrl", targetSummary);
                startActivity(Intentsummary);
                break;

            case 1048600:
                //入院通知H5
                String medical = "#/AdmissionFormPage/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getPID() + "/" +
                        showChatViewBean.getDeptID() + "/" + "null" + "/" + showChatViewBean.getDocID()
                        + "/" + showChatViewBean.getDeptName() + "/1";
                String addMedical = "file:///android_asset/www_ihospital/index.html" + medical;
                SPUtils.setSP("CURRENT_PAGE", medical);
                Intent Intentmedical = new Intent(getActivity(), H5Activity.class);
                Intentmedical.putExtra("startUrl", addMedical);
                startActivity(Intentmedical);
                break;

            case 1048601:
                outPatient();
                break;

            case 1048596:
                // With checkReceiptCall "1", the prescription is checked before any notice.
                // Otherwise the payment reminder message is sent directly.
                if ("1".equals(showChatViewBean.getCheckReceiptCall())) {
                    checkPrescribeForNotice();
                } else {
                    sendDocFuncBtnMessage("缴费提醒", "医师已开具处方", "请您点击此处进行缴费", "", "paymentTips", "", "");
                }
                break;

            case 1048597:
                // The regular chat bean takes precedence. The special-disease path passes
                // ServiceID for both ids. With neither bean present, nothing is sent.
                if (showChatViewBean != null) {
                    sendVoiceReminder(showChatViewBean.getIGID(), showChatViewBean.getIGSaleID(), showChatViewBean.getBussCode());
                } else if (specialDiseaseBean != null) {
                    sendVoiceReminder(specialDiseaseBean.getServiceID(), specialDiseaseBean.getServiceID(), specialDiseaseBean.getBussType());
                }
                break;

            case 1048608:
                //会诊预约H5
                String in_allocated;
                if (showChatViewBean != null) {
                    // Only bussCode "311" puts the chat user name and team id in the route. Other
                    // codes fill both segments with the fixed "00000000".
                    if ("311".equals(showChatViewBean.getBussCode())) {
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                showChatViewBean.getIGID() + "/" + showChatViewBean.getIGSaleID() + "/" +
                                toChatUsername + "/" + showChatViewBean.getTeamId() + "/1";
                    } else {
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                showChatViewBean.getIGID() + "/" + showChatViewBean.getIGSaleID() + "/" +
                                "00000000" + "/" + "00000000" + "/1";
                    }

                } else {
                    // Without either bean there is no id to build the route from, so the item is
                    // ignored.
                    if (specialDiseaseBean == null) {
                        return false;
                    } else {
                        // The special-disease route has one more segment (BussType) than the
                        // regular-chat routes above.
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                specialDiseaseBean.getServiceID() + "/" + specialDiseaseBean.getServiceID() + "/" +
                                specialDiseaseBean.getCurGroupID() + "/" +
                                specialDiseaseBean.getTeamID() + "/" + specialDiseaseBean.getBussType() + "/1";
                    }

                }
                Intent intent01 = new Intent(getContext(), H5Activity.class);
                intent01.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + in_allocated);
                SPUtils.setSP("CURRENT_PAGE", in_allocated);
                getActivity().startActivity(intent01);
                break;

            case 1048610://健康教育
                String Health_education = Api.DOCTOR_GROUP_PUBLIC_EDUCATION;
                // Special-disease chats replace the default education route with one keyed by
                // ServiceID.
                if (whichChat.equals("4")) {//如果是专病
                    Health_education = Api.DOCTOR_GROUP_NEW_SPECIAL_DISEASES_PUBLIC_EDUCATION + "/" +
                            specialDiseaseBean.getServiceID() + "/1";
                }
                Intent intenteducation = new Intent(getContext(), H5Activity.class);
                intenteducation.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + Health_education);
                SPUtils.setSP("CURRENT_PAGE", Health_education);
                getActivity().startActivity(intenteducation);
                break;

            case 1048611:
                //助理推荐
                showNurseRecommendDialog();
                break;
            case 1048609:
                //查看护理团队
                getCareTeamInfo();
                break;
            case 1048617:
                //赠送谈资条数
                giveTalkNumDialog();
                break;

            case 1048612:
                String specialRecommend;
                // Special-disease chats end the route with ServiceID, while other chats end it
                // with IGID. The hospital, department and doctor segments come first in both.
                if (whichChat.equals("4")) {
                    specialRecommend = Api.DOCTOR_SPECIAL_RECOMMEND + "/" + specialDiseaseBean.gethID() + "/"
                            + specialDiseaseBean.getDeptID() + "/" + specialDiseaseBean.getDocID() + "/"
                            + specialDiseaseBean.getServiceID();
                } else {
                    specialRecommend = Api.DOCTOR_SPECIAL_RECOMMEND + "/" + showChatViewBean.getHID() + "/"
                            + showChatViewBean.getDeptID() + "/" + showChatViewBean.getDocID() + "/"
                            + showChatViewBean.getIGID();
                }
                Intent specialRecommendIntent = new Intent(getContext(), H5Activity.class);
                specialRecommendIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + specialRecommend);
                SPUtils.setSP("CURRENT_PAGE", specialRecommend);
                getActivity().startActivity(specialRecommendIntent);
                break;

            case 1048614:
                // Status "3" only closes the extend menu. Any other status goes to the no-argument
                // createIntgBuss.
                if (specialDiseaseBean.getStatus().equals("3")) {
                    inputMenu.hideExtendMenuContainer();
                } else {
                    createIntgBuss();
                }
                break;

            case 1048615:
                String service = Api.DOCTOR_GROUP_END_SERVICE + "/" + showChatViewBean.getPID() + "/" + showChatViewBean.getIGSaleID() + "/1";
                String targetservice = "file:///android_asset/www_ihospital/index.html" + service;
                Intent intentSend1 = new Intent(getContext(), H5Activity.class);
                intentSend1.putExtra("startUrl", targetservice);
                SPUtils.setSP("CURRENT_PAGE", service);
                getActivity().startActivity(intentSend1);
                break;

            case 1048616:
                // The empty segment between ServiceID and "1/1" is part of the route.
                String s_quick_input = "#/SMDiagnoteDetailPage/" + specialDiseaseBean.getServiceID() + "//1/1";
                SPUtils.setSP("CURRENT_PAGE", s_quick_input);
                Intent Intentdiagnote = new Intent(getActivity(), H5Activity.class);
                Intentdiagnote.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + s_quick_input);
                startActivity(Intentdiagnote);
                break;

            case 1048598://常用语
                //这里区分是否是专病
                String PhrasebookUrl = "";
                // Chat type "5" adds a "/1" suffix, "4" uses the special-disease quick-input page
                // keyed by ServiceID, and every other type uses the plain phrasebook route.
                if (whichChat.equalsIgnoreCase("5")) {
                    PhrasebookUrl = "#/PhrasebookSedPage/1";
                    // CURRENT_PAGE gets the route before the asset prefix is prepended to the same
                    // variable.
                    SPUtils.setSP("CURRENT_PAGE", PhrasebookUrl);
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;
                } else if (whichChat.equalsIgnoreCase("4")) {
                    PhrasebookUrl = "#/SMQuickInputPage/1/" + specialDiseaseBean.getServiceID();
                    SPUtils.setSP("CURRENT_PAGE", "#/SMQuickInputPage/1/" + specialDiseaseBean.getServiceID());
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;

                } else {
                    PhrasebookUrl = "#/PhrasebookSedPage";
                    SPUtils.setSP("CURRENT_PAGE", PhrasebookUrl);
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;
                }

                Intent PhrasebookIntent = new Intent(getActivity(), H5Activity.class);
                PhrasebookIntent.putExtra("startUrl", PhrasebookUrl);
                startActivity(PhrasebookIntent);
                break;

        }
        return false;
    }
}
