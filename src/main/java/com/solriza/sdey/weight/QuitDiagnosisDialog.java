package com.solriza.sdey.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.QuitCaseInfoBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for a reason to quit a diagnosis. Options are loaded from the server each time
 * setUiBeforShow runs, and the other-reason option reads the text box instead.
 */
public class QuitDiagnosisDialog extends BaseDialog<QuitDiagnosisDialog> {

    private EditText mEtQuidReason;
    private RadioGroup mRadioGroup;
    private TextView btnCancelQuitDiagnosis;
    private TextView btnSureQuitDiagnosis;
    /**
     * Text of the selected option. If no option loads it stays empty, so submit shows the prompt
     * instead.
     */
    private String quitInfo = "";
    private String HID;

    private DialogBtnListener listener;


    public QuitDiagnosisDialog(String hid, Context context, DialogBtnListener listener) {
        super(context);
        mContext = context.getApplicationContext();
        this.listener = listener;
        this.HID = hid;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_quit_diagnosis, null);
        mEtQuidReason = inflate.findViewById(R.id.et_quit_diagnosis);
        mRadioGroup = inflate.findViewById(R.id.radio_group_quit_diagnosis);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looked up through the dialog; a null result keeps the previous choice.
                RadioButton radio = findViewById(checkedId);
                if (quitInfo != null && radio != null) {
                    quitInfo = radio.getText().toString().trim();
                }
            }
        });
        btnCancelQuitDiagnosis = inflate.findViewById(R.id.btn_cancel_quit_diagnosis);
        btnSureQuitDiagnosis = inflate.findViewById(R.id.btn_sure_quit_diagnosis);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Overrides the false set in onCreateView, because this later call wins.
        setCanceledOnTouchOutside(true);
        btnCancelQuitDiagnosis.setOnClickListener(view -> listener.btnCancel());
        getQuitCaseInfo(HID);
        btnSureQuitDiagnosis.setOnClickListener(view -> {
            String quitReason;
            // Only for this option label is the free-text box used as the reason.
            if (quitInfo.equals("其它原因")) {
                quitReason = mEtQuidReason.getText().toString().trim();
            } else {
                quitReason = quitInfo;
            }

            // An empty reason never reaches the listener.
            if (!TextUtils.isEmpty(quitReason)) {
                listener.btnSubmit(quitReason);
            } else {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "请输入退诊原因");
            }

        });
    }

    /**
     * 获取退诊原因
     */
    private void getQuitCaseInfo(String HID) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject dataObject = new JSONObject();
            // The request body is the HID plus a one-element SystemCodeType array, encrypted by
            // RequestManager before sending.
            dataObject.put("HID", HID);
            JSONArray jsonArr = new JSONArray();
            jsonArr.put("057");
            dataObject.put("SystemCodeType", jsonArr);
            Observable<QuitCaseInfoBean> quitCaseInfoObservable = service8012.getQuitCaseInfo(RequestManager.instance().encryptionJson(mContext, dataObject));


            RequestManager.instance().async(quitCaseInfoObservable, new Observer<QuitCaseInfoBean>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(QuitCaseInfoBean quitCaseInfoBean) {
                    // Only this error code counts as success; any other code shows the server's
                    // message.
                    if (quitCaseInfoBean.getErrorcode().equals("00000000")) {
                        mRadioGroup.removeAllViews();
                        for (int i = 0; i < quitCaseInfoBean.getData().size(); i++) {
                            RadioButton mRbtn = new RadioButton(getContext());
                            // Button IDs run from 1 to n in list order.
                            mRbtn.setId(i + 1);
                            mRbtn.setText(quitCaseInfoBean.getData().get(i).getCode().getMeaning());
                            // Adding a checked button unchecks the one before it, so the last item
                            // ends up selected and quitInfo holds its text. With three items, id 3
                            // is chosen.
                            mRbtn.setChecked(true);
                            quitInfo = quitCaseInfoBean.getData().get(i).getCode().getMeaning().trim();
                            mRadioGroup.addView(mRbtn);
                        }

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), quitCaseInfoBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request is reported to the crash service, shown to the user and
                    // logged; no options are added.
                    CrashReport.postCatchedException(e);
                    SnackBarUtils.getInstance().showLongSnackBar(getContext(), "获取医患信息失败");
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            // If building the JSON fails, the error is only printed and no request is sent.
            e.printStackTrace();
        }
    }

}
