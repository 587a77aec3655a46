package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ess.filepicker.util.UiUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.MsgChatBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.listener.CommonBtnListener;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CloseDiagnosisDialog;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.GiveTalkNumDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.json.JSONObject;

/**
 * 医生会话页面
 */
public class ChatFragment extends EaseChatFragment implements
        EaseChatFragment.EaseChatFragmentHelper,
        CommonPopWindow.ViewClickListener {

    private CloseDiagnosisDialog closeDiagnosisDialog;
    private GiveTalkNumDialog giveTalkNumDialog;
    private boolean isFinishActivity;

    @Override
    public void getChildView(final PopupWindow pw, View view, int layoutResId) {
        if (layoutResId == R.layout.popup_patient_type) {
            // One listener serves every entry. It dismisses the popup first, so an early return on
            // a timeout still closes it.
            View.OnClickListener click = v -> {
                pw.dismiss();
                switch (v.getId()) {
                    case R.id.tv_case_info://病历详情
                        // whichChat "4" is the special-disease chat. It reads specialDiseaseBean,
                        // while the other chats read showChatViewBean.
                        if (whichChat.equals("4")) {
                            toSpecialDiseasesCaseDetail();
                        } else {
                            toCaseDetail("0");
                        }
                        break;
                    case R.id.tv_report://查看报告单
                        startActivity(new Intent(getActivity(), TalkReportActivity.class));
                        break;
                    case R.id.tv_prescription://查看处方
                        // Prescription, quit and close are blocked once the consultation has timed
                        // out. Record, report, history, notes and restart stay usable.
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        toPrescrption();
                        break;
                    case R.id.tv_history:
                        toCaseDetail("2");
                        break;
                    case R.id.tv_doctor_notes://医生手记
                        toCaseDetail("4");
                        break;
                    case R.id.tv_quit://退出
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        checkReturnIntg();
                        break;
                    case R.id.tv_close://结束问诊
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        closeDiagnosis();
                        break;
                    case R.id.tv_restart://重新复诊
                        // Restart reuses the doctor, doctor CID, hospital and IGID from the
                        // current chat.
                        restartChat(showChatViewBean.getDocID(), showChatViewBean.getDocCID(), showChatViewBean.getHID(), showChatViewBean.getIGID());
                        break;
                    case R.id.tv_doctor_group_members://群组成员详情
                        if (whichChat.equals("4")) {
                            Intent intent = new Intent(getActivity(), GroupMembersChatForSpecailDiseaseActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("specialDiseaseBean", specialDiseaseBean);
                            startActivity(intent);
                        } else {
                            getChatMemberByHCIds();
                        }
                        break;
                    case R.id.tv_customer_message:
                        // Flips the stored flag, treating a missing key as true. refresh(null)
                        // redraws the list so the message filter takes effect at once.
                        if ((Boolean) SPUtils.getSp("SP_IS_SHOW_CUSTOMER_MESSAGE", true)) {
                            SPUtils.setSP("SP_IS_SHOW_CUSTOMER_MESSAGE", false);
                        } else {
                            SPUtils.setSP("SP_IS_SHOW_CUSTOMER_MESSAGE", true);
                        }
                        messageList.refresh(null);
                        break;
                    case R.id.tv_message_disturb:
                        SetNoDisturbingConfigInfoByID();
                        break;
                }
            };
            TextView tvCaseDetail = view.findViewById(R.id.tv_case_info);
            TextView tvReport = view.findViewById(R.id.tv_report);
            TextView tvPrescription = view.findViewById(R.id.tv_prescription);
            TextView tvHistory = view.findViewById(R.id.tv_history);
            TextView tvDoctorNotes = view.findViewById(R.id.tv_doctor_notes);
            TextView tvCustomerMessage = view.findViewById(R.id.tv_customer_message);
            TextView tvMessageDisturb = view.findViewById(R.id.tv_message_disturb);
            TextView tvQuit = view.findViewById(R.id.tv_quit);
            TextView tvClose = view.findViewById(R.id.tv_close);
            TextView tvRestart = view.findViewById(R.id.tv_restart);
            TextView tvMembers = view.findViewById(R.id.tv_doctor_group_members);//查看群组成员
            LinearLayout mLlMembers = view.findViewById(R.id.group_member_ll);//展开查看成员全部
            LinearLayout mLlPopupContent = view.findViewById(R.id.popup_patient_ll);
            // The prescription entry starts hidden here, and no branch below makes it visible
            // again, so it cannot be tapped from this popup.
            tvPrescription.setVisibility(View.GONE);
            if (whichChat.equalsIgnoreCase("4")) {
                tvCaseDetail.setVisibility(View.GONE);
                tvQuit.setVisibility(View.GONE);
                tvClose.setVisibility(View.GONE);
                tvRestart.setVisibility(View.GONE);
                tvHistory.setVisibility(View.GONE);
                tvDoctorNotes.setVisibility(View.GONE);
                tvReport.setVisibility(View.VISIBLE);
                tvMembers.setVisibility(View.VISIBLE);
                // The no-disturb entry is made visible only when IsShowNoDisturbing is "1".
                // Otherwise it keeps the visibility from the layout. Its label follows
                // NoDisturbing: "1" means it is currently on, so the entry offers to cancel it.
                if ("1".equals(specialDiseaseBean.getIsShowNoDisturbing())) {
                    tvMessageDisturb.setVisibility(View.VISIBLE);
                }
                if ("1".equals(specialDiseaseBean.getNoDisturbing())) {
                    tvMessageDisturb.setText("取消免打扰");
                } else {
                    tvMessageDisturb.setText("消息免打扰");
                }
                tvCustomerMessage.setVisibility(View.VISIBLE);
                mLlMembers.setVisibility(View.GONE);
                // A missing key reads as true, so the first time it shows "隐藏客服消息". This must use
                // the same key and default as the toggle in the click handler.
                if ((Boolean) SPUtils.getSp("SP_IS_SHOW_CUSTOMER_MESSAGE", true)) {
                    tvCustomerMessage.setText("隐藏客服消息");
                } else {
                    tvCustomerMessage.setText("显示客服消息");
                }
                mLlPopupContent.setPadding(0, UiUtils.dpToPx(getActivity(), 10), 0, 0);
            } else {
                // Status "1" within time shows quit and close. Status "0" within time shows none
                // of quit, close or restart. Any other status, or a timed-out consultation, shows
                // only restart.
                if (showChatViewBean.getIntStatus().equals("1") && !isOutTime) {
                    tvQuit.setVisibility(View.VISIBLE);
                    tvClose.setVisibility(View.VISIBLE);
                    tvRestart.setVisibility(View.GONE);
                } else if (showChatViewBean.getIntStatus().equals("0") && !isOutTime) {
                    tvQuit.setVisibility(View.GONE);
                    tvClose.setVisibility(View.GONE);
                    tvRestart.setVisibility(View.GONE);
                    tvPrescription.setVisibility(View.GONE);
                    tvDoctorNotes.setVisibility(View.GONE);
                } else {
                    tvQuit.setVisibility(View.GONE);
                    tvClose.setVisibility(View.GONE);
                    tvRestart.setVisibility(View.VISIBLE);
                }
                // chatType 2: group chat
                if (whichChat.equalsIgnoreCase("3") && chatType == 2) {
                    tvMembers.setVisibility(View.VISIBLE);
                    mLlMembers.setVisibility(View.VISIBLE);
                } else {
                    tvMembers.setVisibility(View.GONE);
                    mLlMembers.setVisibility(View.GONE);
                }

                // Business IDs 13, 14 and 15, or any non-empty pharmacyType, hide the record,
                // history, notes, members and report entries. This must run after the status
                // branch above, because it reads the quit and close visibility that branch set.
                if ("13".equals(BusinessId) || "14".equals(BusinessId) || "15".equals(BusinessId) || !TextUtils.isEmpty(pharmacyType)) {
                    tvCaseDetail.setVisibility(View.GONE);
                    tvHistory.setVisibility(View.GONE);
                    tvDoctorNotes.setVisibility(View.GONE);
                    mLlMembers.setVisibility(View.GONE);
                    tvReport.setVisibility(View.GONE);
                    //只有在退出、结束问诊按钮都隐藏的情况下调整弹窗高度
                    if (tvQuit.getVisibility() == View.GONE && tvClose.getVisibility() == View.GONE) {
                        ViewGroup.LayoutParams layoutParams = mLlPopupContent.getLayoutParams();
                        layoutParams.height = UiUtils.dpToPx(getActivity(), 55);
                        mLlPopupContent.setLayoutParams(layoutParams);
                    }
                }
            }
            // Listeners are attached to every entry, including hidden ones. A hidden view receives
            // no clicks, so visibility alone decides what can be triggered.
            tvCaseDetail.setOnClickListener(click);
            tvPrescription.setOnClickListener(click);
            tvHistory.setOnClickListener(click);
            tvDoctorNotes.setOnClickListener(click);
            tvQuit.setOnClickListener(click);
            tvClose.setOnClickListener(click);
            tvRestart.setOnClickListener(click);
            tvMembers.setOnClickListener(click);
            tvReport.setOnClickListener(click);
            tvCustomerMessage.setOnClickListener(click);
            tvMessageDisturb.setOnClickListener(click);
        }
    }

    /**
     * 打开问诊详情H5页面
     * openPage: 0 病历详情, 2 历史, 4 医生手记
     */
    private void toCaseDetail(String openPage) {
        // The path segments are positional: IGSaleID, IGID, DocID, "0", PID, HID, "2", openPage,
        // "1", then the sign. For example, S1, G1, D1, P1, H1 with openPage "2" gives
        // "#/InterrogationdetailPage/S1/G1/D1/0/P1/H1/2/2/1/IntgDetailPageSign".
        String url = "#/InterrogationdetailPage/" + showChatViewBean.getIGSaleID() + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getDocID() +
                "/0/" + showChatViewBean.getPID() + "/" + showChatViewBean.getHID() + "/2/" + openPage + "/1/"
                + "IntgDetailPageSign";
        // The route is stored as CURRENT_PAGE before H5Activity starts. The start URL is the
        // bundled asset index with the same route appended.
        SPUtils.setSP("CURRENT_PAGE", url);
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
        startActivity(intent);
    }

    /**
     * 查看特病病历详情
     */
    private void toSpecialDiseasesCaseDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StartDT", specialDiseaseBean.getStartTime());
            jsonObject.put("EndDT", specialDiseaseBean.getEndTime());
            jsonObject.put("ServiceID", specialDiseaseBean.getServiceID());
            jsonObject.put("SDID", specialDiseaseBean.getsDID());
            jsonObject.put("PID", specialDiseaseBean.getpID());

            // The JSON text is placed directly into the route path as-is. If building the JSON
            // throws, the stack trace is printed and no page opens.
            String url = "#/SDServiceInformationPage/" + jsonObject.toString() + "/1";
            SPUtils.setSP("CURRENT_PAGE", url);
            Intent intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toPrescrption() {
        String url = "#/MedicalAdvicePage/1/" + showChatViewBean.getIGID() +
                "/" + showChatViewBean.getIGSaleID();
        SPUtils.setSP("CURRENT_PAGE", url);
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then closes the consultation on the server.
     */
    private void closeDiagnosis() {
        closeDiagnosisDialog = new CloseDiagnosisDialog(getActivity(), new DialogBtnListener() {
            @Override
            public void btnCancel() {
                closeDiagnosisDialog.dismiss();
            }

            @Override
            public void btnSubmit() {
                closeDiagnosisDialog.dismiss();
                showDialog(getActivity());
                Service8012 service = RequestManager.instance().getService8012();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("UserID", Utils.getUserInfoBean().gethCID());
                    jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());

                    Observable<NoDataBean> observable = service.getCloseDiagnosis(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
                    RequestManager.instance().async(observable, new Observer<NoDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(NoDataBean result) {
                            Logger.e("onNext result = " + result);
                            // "00000000" is the success code.
                            if (result != null && "00000000".equals(result.getErrorcode())) {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "结束问诊成功");
                                // The finish is deferred to onComplete so the loading dialog is
                                // dismissed before the activity goes away.
                                isFinishActivity = true;
                                // In a group chat with whichChat "3", the notice names the doctor.
                                // It says "护士" when IsCom is "4" or RDIDType is "1"
                                // (case-insensitive). A null RDIDType counts as not "1".
                                if (whichChat.equalsIgnoreCase("3") && chatType == 2) {
                                    String content;
                                    if (!"4".equals(user.getIsCom())
                                            && (user.getRDIDType() == null || !user.getRDIDType().equalsIgnoreCase("1"))) {
                                        content = showChatViewBean.getDocName() + "医生已结束问诊";
                                    } else {
                                        content = showChatViewBean.getDocName() + "护士已结束问诊";
                                    }
                                    sendCloseDiagMessage(content, "1");
                                } else {
                                    sendCloseDiagMessage("医生已结束问诊", "1");
                                }
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CrashReport.postCatchedException(e);
                            Logger.e("onError error = " + CLogger.exception2String(e));
                        }

                        @Override
                        public void onComplete() {
                            Logger.e("onComplete");
                            dismissDialog();
                            if (isFinishActivity) {
                                getActivity().finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }

            }
        });
        closeDiagnosisDialog.show();
    }

    /**
     * 增加沟通次数
     */
    private void giveTalkNumDialog() {
        // Extra talk turns can be granted only when the limit setting (SendMsgConfigStatus) is
        // "1".
        if (!"1".equals(msgChatBean.getSendMsgConfigStatus())) {
            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "您未开启限制沟通次数设置，暂时无法使用此功能");
            return;
        }
        giveTalkNumDialog = new GiveTalkNumDialog(getActivity(), new CommonBtnListener<String>() {
            @Override
            public void btnCancel() {
                giveTalkNumDialog.dismiss();
            }

            @Override
            public void btnSubmit(String giveTalkNum) {
                // Accepts only 1 to 5 inclusive. On rejection the dialog stays open so the value
                // can be corrected.
                if (TextUtils.isEmpty(giveTalkNum) || Integer.valueOf(giveTalkNum) < 1 || Integer.valueOf(giveTalkNum) > 5) {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "可以增加的最大沟通次数为1-5次");
                    return;
                }
                giveTalkNumDialog.dismiss();
                showDialog(getActivity());
                Service8012 service = RequestManager.instance().getService8012();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("DoctorID", showChatViewBean.getDocID());
                    jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());
                    jsonObject.put("HID", showChatViewBean.getHID());
                    jsonObject.put("GiveSpeechesNumber", giveTalkNum);
                    // The request goes through the generic ToIHIS endpoint, and IHISAction selects
                    // the server action.
                    jsonObject.put("IHISAction", "api/IntgSale/GiveSpeechesNumberToPatient");

                    Observable<BaseEntity<MsgChatBean>> observable = service.ToIHIS(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
                    RequestManager.instance().async(observable, new Observer<BaseEntity<MsgChatBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(BaseEntity<MsgChatBean> result) {
                            Logger.e("onNext result = " + result);
                            if (result != null && "00000000".equals(result.getErrorcode())) {
                                // This command tells the patient side that more talk turns were
                                // granted. Because it is deliver-online-only, a recipient who is
                                // offline does not receive it.
                                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                EMCmdMessageBody cmdBody = new EMCmdMessageBody("SEND_TALK_CHANCE");
                                cmdBody.deliverOnlineOnly(true);
                                cmdMsg.addBody(cmdBody);
                                cmdMsg.setTo(toChatUsername);
                                //发送命令消息
                                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                // Reloads the communication-count info so this side shows the new
                                // limit.
                                getMaxCommunicationNumberSaleBusinessInfo();
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CrashReport.postCatchedException(e);
                            Logger.e("onError error = " + CLogger.exception2String(e));
                        }

                        @Override
                        public void onComplete() {
                            Logger.e("onComplete");
                            dismissDialog();
                            // isFinishActivity is set only by a successful close, so this finishes
                            // the activity only if a close already succeeded earlier.
                            if (isFinishActivity) {
                                getActivity().finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        });
        giveTalkNumDialog.show();
    }

}
