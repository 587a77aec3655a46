/*
 * Walks the user through getting a cloud certificate through SignetCossApi and then linking it to
 * the logged-in account. Tapping the get-code button runs verificationInfo, which on success
 * stores childBean and calls getSmsCode, and a sent code starts a 60-second countdown. Tapping
 * confirm asks for READ_PHONE_STATE, then verificationSmsCode checks the code. After that,
 * reqAuthCode reads the device id and posts childBean's identity fields for an auth code, and
 * cossReqCert trades that code for a certificate. Last, addUserLinkCAInfo reports the result and
 * closes the screen. childBean and devideID are set by earlier steps and read by later ones, so
 * get-code must succeed before confirm can finish.
 */
package com.solriza.sdey.ui.ca;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossGetDeviceIdResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CaUserAuthCodeBean;
import com.solriza.sdey.entity.VerificationInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.permission.CustomRequestPermission;
import com.solriza.sdey.tools.xutils.XUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_cert)
public class AddCertActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mEtPhone)
    private EditText  mEtPhone;
    @ViewInject(R.id.mTvGetCode)
    private TextView  mTvGetCode;
    @ViewInject(R.id.mEtCode)
    private EditText  mEtCode;
    @ViewInject(R.id.mTvErrorInfo)
    private TextView  mTvErrorInfo;
    @ViewInject(R.id.mTvSure)
    private TextView  mTvSure;

    /**
     * Kept as a field so the anonymous callbacks below can pass the activity to dialogs, snackbars
     * and the SDK, where a bare this would be the callback.
     */
    private Context mContext = this;
    /**
     * Re-read from the input on every click, so confirm uses whatever number is in the box then,
     * not necessarily the one that was verified.
     */
    private String phone;
    /**
     * Set only by a successful verificationInfo and null before that. It supplies the msspid, name
     * and id number that reqAuthCode sends.
     */
    private VerificationInfoBean.Child childBean;
    private SignetCossApi signetCossApi;
    /**
     * Written in reqAuthCode and read later in the cossReqCert callback, so it holds the id from
     * the most recent reqAuthCode call.
     */
    private String devideID;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("添加证书");
        //  电子签章 SDK 初始化
        signetCossApi = SignetCossApi.getCossApiInstance("YOUR_COSS_APP_ID",
                "https://ca.example/ca/coss/");
    }

    @Event(value = {R.id.mIvBack, R.id.mTvGetCode, R.id.mTvSure})
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            case R.id.mTvGetCode:
                // Trimming means a number typed as only spaces counts as empty and is never sent.
                phone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showErrorInfo("请填写手机号");
                } else {
                    hideErrorInfo();
                    verificationInfo(phone);
                }
                break;

            case R.id.mTvSure:
                phone = mEtPhone.getText().toString().trim();
                //运行时权限
                CustomRequestPermission.requestPermisson(this, new CustomRequestPermission.RequestPermissonResult() {
                    @Override
                    public void onGranted() {
                        String code = mEtCode.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            showErrorInfo("请填写验证码");
                            return;
                        }
                        verificationSmsCode(phone, code);
                    }

                    @Override
                    public void onDenied() {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "您拒绝了相关权限，无法完成证书下载工作");
                    }
                }, new String[]{Manifest.permission.READ_PHONE_STATE});
                break;
        }
    }

    /**
     * Shows the progress dialog and dismisses it itself before chaining to getSmsCode. getSmsCode
     * shows no dialog but dismisses again when it completes.
     */
    private void verificationInfo(final String phone) {
        showDialog(mContext);
        Observable<VerificationInfoBean> observable = RequestManager.instance()
                .getServiceCA()
                .verficationInfo(phone);
        RequestManager.instance().async(observable, new Observer<VerificationInfoBean>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final VerificationInfoBean verificationInfoBean) {
                if (verificationInfoBean.success()) {
                    // Stored before the SMS request, so childBean stays set even if sending the
                    // code then fails.
                    childBean = verificationInfoBean.getData();
                    dismissDialog();
                    getSmsCode(phone);
                } else {
                    showErrorInfo(verificationInfoBean.getMessage());
                    dismissDialog();
                }
            }

            @Override
            public void onError(final Throwable e) {
                CLogger.e(e);
                dismissDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared by every step for inline errors. It shows the error text that hideErrorInfo later
     * hides.
     */
    private void showErrorInfo(String infoText) {
        mTvErrorInfo.setText(infoText);
        mTvErrorInfo.setVisibility(View.VISIBLE);
    }

    private void hideErrorInfo() {
        // INVISIBLE rather than GONE keeps the line's space, so the form below does not shift when
        // errors come and go.
        mTvErrorInfo.setVisibility(View.INVISIBLE);
    }

    private void reqAuthCode(String msspid, String doctorName, String idnumber) {
        // When the device id is null, nothing is sent and only a snackbar appears. The id is
        // stored before the three field checks, so devideID is updated even when a check fails.
        CossGetDeviceIdResult cossGetDeviceIdResult = signetCossApi.cossGetDeviceId(mContext);

        if (cossGetDeviceIdResult.getDeviceId() != null) {
            devideID = cossGetDeviceIdResult.getDeviceId();
            //判断msspid是否为空
            if (TextUtils.isEmpty(msspid)) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "MSSPID不能为空");
                return;
            }
            if (TextUtils.isEmpty(doctorName)) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(idnumber)) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "身份证号不能为空");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("msspid", msspid);
            params.put("name", doctorName);
            params.put("idnumber", idnumber);
            // The three fields go out as POST parameters, and the raw response string is parsed
            // with Gson into CaUserAuthCodeBean.
            XUtil.Post("https://api-test.example/doc/toservice.ashx?from=doc&api=/ca/GetAuthCode", mContext, params,
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(final String result) {
                            Gson gson = new Gson();
                            CaUserAuthCodeBean bean = gson.fromJson(result, CaUserAuthCodeBean.class);
                            // The request continues only on an exact errorcode match and a
                            // non-empty auth code. Any other code is shown joined to the message,
                            // e.g. code "123" and message "bad" give "123--bad".
                            if (bean.getErrorcode().equals("00000000")) {
                                if (!TextUtils.isEmpty(bean.getData().getAuthCode())) {
                                    cossReqCert(bean.getData().getAuthCode());
                                } else {
                                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "AuthCode为空");
                                }
                            } else {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getErrorcode() + "--" + bean.getMessage());
                            }
                        }

                        @Override
                        public void onError(final Throwable ex, final boolean isOnCallback) {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, ex.getMessage());
                        }

                        @Override
                        public void onCancelled(final Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "未能获取到设备ID");
        }
    }

    /**
     * 云证书证书申请接口
     */
    public void cossReqCert(String authCode) {
        signetCossApi.cossReqCert(mContext, authCode, new CossReqCertCallBack() {
            @Override
            public void onCossReqCert(final CossReqCertResult cossReqCertResult) {
                if (cossReqCertResult.getErrCode()
                        .equalsIgnoreCase("0x00000000")) {
                    // Combines the device id stored in reqAuthCode with the name and msspid
                    // returned by the SDK.
                    addUserLinkCAInfo(devideID, cossReqCertResult.getName(), cossReqCertResult.getMsspID());
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, cossReqCertResult.getErrMsg());
                }
            }
        });
    }

    /**
     * The "19" argument is passed through unchanged. Success starts the resend countdown, and
     * failure puts the server message in the inline error line.
     */
    private void getSmsCode(String phone) {
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance()
                .getServiceCA()
                .getSmsCode(phone, "19");
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final BaseEntity<Boolean> booleanBaseEntity) {
                if (booleanBaseEntity.success()) {
                    countDown();
                } else {
                    showErrorInfo(booleanBaseEntity.getMessage());
                }
            }

            @Override
            public void onError(final Throwable e) {
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * childBean is checked only after the server accepts the code. The dialog shown here is
     * dismissed in onComplete or onError, including on that early return.
     */
    private void verificationSmsCode(String phone, String code) {
        showDialog(mContext);
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance()
                .getServiceCA()
                .verificationSmsCode(phone, code, "19");
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final BaseEntity<Boolean> booleanBaseEntity) {
                if (booleanBaseEntity.success()) {
                    if (childBean == null) {
                        showErrorInfo("请先获取验证码");
                        return;
                    }
                    reqAuthCode(childBean.getMsspid(), childBean.getName(), childBean.getIDNumber());
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, booleanBaseEntity.getMessage());
                }
            }

            @Override
            public void onError(final Throwable e) {
                CLogger.e(e);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * Counts down 60 s in 1 s ticks and keeps the button disabled meanwhile. Integer division
     * drops the remainder, so 59500 ms left shows as "已发送(59)". Each successful SMS request
     * creates a new timer.
     */
    private void countDown() {
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    private void addUserLinkCAInfo(String deviceId, String name, String msspId) {
        showDialog(mContext);
        // The cid of the user stored by GreenDaoManager is sent with the device, name and msspid.
        LoginUser loginUser = GreenDaoManager.getInstance()
                .getLoginUser();
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance()
                .getServiceCA()
                .addUserLinkCAInfo(deviceId, name, msspId, loginUser.getCid());
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final BaseEntity<Boolean> booleanBaseEntity) {
                // The server message is shown whether or not the call succeeded.
                SnackBarUtils.getInstance().showLongSnackBar(mContext, booleanBaseEntity.getMessage());
            }

            @Override
            public void onError(final Throwable e) {
                CLogger.e(e);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {
                // The screen closes on every completed response, success or not. onError dismisses
                // the dialog but keeps the screen open.
                dismissDialog();
                finish();
            }
        });
    }
}
