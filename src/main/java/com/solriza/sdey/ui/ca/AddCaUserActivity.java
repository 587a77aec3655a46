/*
 * Registers the current doctor for a digital certificate and then continues a signing task. The
 * name and phone fields are prefilled from the stored login user, and the ID number is typed in.
 * The ID number is checked with the user-query endpoint. Then either the msspid passed in the
 * intent is reused (type "1") or a new user is added to obtain one. An auth code is requested for
 * that msspid and handed to the signing SDK to request a certificate. Each step starts only from
 * the previous step's success callback, and the intent extras read in onCreate are shared by all
 * of them.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.CaUserAddBean;
import com.solriza.sdey.entity.CaUserAuthCodeBean;
import com.solriza.sdey.entity.IsDiagnoisisResultBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.tools.CAUtils;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.H5Activity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 添加数字ca证书用户
 */
@ContentView(R.layout.activity_add_ca_user)
public class AddCaUserActivity extends BaseActivity {
    @ViewInject(value = R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(value = R.id.mTvContent)
    public TextView mTvContent;
    /**
     * The phone and name views are filled from the login user in onCreate, and the ID card view
     * starts empty; btnClick reads all three back as trimmed text.
     */
    @ViewInject(value = R.id.mEtPhoneNum)
    public TextView mEtPhoneNum;
    @ViewInject(value = R.id.mEtName)
    public TextView mEtName;
    @ViewInject(value = R.id.mEtIDCard)
    public TextView mEtIDCard;
    /**
     * Created once in onCreate with a fixed app id and service base URL; cossReqCert uses it for
     * both the certificate request and the QR signing.
     */
    private SignetCossApi signetCossApi;
    /**
     * Holds the parsed addUser response; only that callback reads it.
     */
    private CaUserAddBean caUserAddBean;
    private Context mContext = this;
    /**
     * Loaded from GreenDao in onCreate and used without a null check, so a login user must already
     * be stored; it supplies the prefilled phone and name and the rdid sent by addUser.
     */
    private LoginUser user;
    /**
     * Compared with type.equals in checkUser, so it must be non-null when that request succeeds;
     * "1" means an existing user whose msspid comes from the "msspid" extra.
     */
    private String type;
    /**
     * Chooses what happens after a certificate is issued: "1" opens the user list, "2" runs the
     * prescription check, any other value starts QR signing; it is compared with taskType.equals,
     * so it must be non-null by then.
     */
    private String taskType;
    /**
     * Passed unchanged through reqAuthCode and cossReqCert to getHasDiagnoisis, where it becomes
     * the IGID in the request and part of the H5 route.
     */
    private String iGID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = GreenDaoManager.getInstance().getLoginUser();
        mEtPhoneNum.setText(user.getMobile());
        mEtName.setText(user.getUser_name());
        mTvContent.setText("添加用户");
        type = getIntent().getStringExtra("type");
        taskType = getIntent().getStringExtra("taskType");
        iGID = getIntent().getStringExtra("iGID");
        // Built here, before any click, so signetCossApi is ready by the time cossReqCert runs.
        signetCossApi = SignetCossApi.getCossApiInstance("YOUR_COSS_APP_ID",
                "https://ca.clinic.example/ca/coss/");
    }

    @Event(value = {R.id.mIvBack, R.id.mTvConfirm},
            type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvConfirm:
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhoneNum.getText().toString().trim();
                String idCard = mEtIDCard.getText().toString().trim();
                if ("".equals(name)) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入姓名");
                } else if ("".equals(idCard)) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入身份证号");
                } else if ("".equals(phone)) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入手机号");
                } else {
                    checkUser(name,idCard,phone);
                }
        }
    }

    /**
     * Sends only the ID number. When the error code is "00000000" it branches on type; any other
     * code shows the server message, and a network error shows the exception message and logs it.
     */
    private void checkUser(String name,String idCard,String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("idnumber", idCard);
        XUtil.Post("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/QueryUserInfo", mContext, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.json(s);
                NoDataGsonBean noDataGsonBean = new Gson().fromJson(s, NoDataGsonBean.class);
                if(noDataGsonBean.getErrorcode().equals("00000000")){
                    if (type.equals("1")) {
                        // The msspid extra is read here rather than in onCreate; if it is missing
                        // or empty, reqAuthCode rejects it with its own prompt.
                        String msspid=getIntent().getStringExtra("msspid");
                        reqAuthCode(msspid, name, idCard,taskType,iGID);//添加旧的用户
                    } else {
                        addUser( name,  idCard,  phone);
                    }
                }else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,noDataGsonBean.getMessage());
            }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext,throwable.getMessage());
                CLogger.e(throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends the form values plus the login user's rdid. The userId returned on success is used as
     * the msspid for reqAuthCode, so the new user's auth-code request follows directly. On failure
     * the message joins code and text, for example errorcode "1" with message "x" shows "1--x".
     */
    private void addUser(String name, String idCard, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idnumber", idCard);
        params.put("phone", phone);
        params.put("rdid", user.getRdid());

        XUtil.Post("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/AddCaUser", mContext, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.json(s);
                Gson gson = new Gson();
                caUserAddBean = gson.fromJson(s, CaUserAddBean.class);
                if (caUserAddBean.getErrorcode().equals("00000000")) {
                    LogUtils.i("MSSPID====="+caUserAddBean.getData().getUserId());
                    reqAuthCode(caUserAddBean.getData().getUserId(), name, idCard,taskType,iGID);//添加完新的用户后，继续做相应具体的操作
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, caUserAddBean.getErrorcode()+"--"+caUserAddBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext,throwable.getMessage());
                CLogger.e(throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, but both callers pass the field values.
     * Each empty msspid, name or ID number returns early with its own prompt, and no request is
     * sent. An auth code is forwarded to cossReqCert only when the result code is "00000000" and
     * the code is non-empty.
     */
    private void reqAuthCode(String MSSPID, String name, String idCard, final String taskType ,
                             final String iGID) {
        if (TextUtils.isEmpty(MSSPID)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "MSSPID不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "身份证号不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("msspid", MSSPID);
        params.put("name", name);
        params.put("idnumber", idCard);
        XUtil.Post("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/GetAuthCode", mContext, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CaUserAuthCodeBean caUserAuthCodeBean = new Gson().fromJson(s, CaUserAuthCodeBean.class);
                if (caUserAuthCodeBean.getErrorcode().equals("00000000")) {
                    if (!TextUtils.isEmpty(caUserAuthCodeBean.getData().getAuthCode())) {
                        cossReqCert(caUserAuthCodeBean.getData().getAuthCode(),taskType,iGID);
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, "AuthCode为空");
                    }
                }else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, caUserAuthCodeBean.getErrorcode()+"--"+caUserAuthCodeBean.getMessage());
                }
                // the response carries the auth code, so only the result code is logged
                LogUtils.i(caUserAuthCodeBean.getErrorcode());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only errCode "0x00000000" leads on to a next step; any other result is just logged, and the
     * activity stays open. The msspid used afterwards is the one returned in the SDK result, not
     * one passed in.
     */
    public void cossReqCert(String pAuthCode, final String taskType, final String iGID) {
        this.signetCossApi.cossReqCert(mContext, pAuthCode, new CossReqCertCallBack() {
            @Override
            public void onCossReqCert(CossReqCertResult result) {
                LogUtils.i("======================" + result.getErrCode());
                LogUtils.i("======================" + result.getErrMsg());
                if (result.getErrCode().equals("0x00000000")) {
                    if (taskType.equals("1")) {
                        // For taskType "1", the returned msspid goes to CaUserListActivity and
                        // this screen closes.
                        Intent intent = new Intent(AddCaUserActivity.this, CaUserListActivity.class);
                        intent.putExtra("msspid", result.getMsspID());
                        startActivity(intent);
                        finish();
                    } else if(taskType.equals("2")){
                        // For taskType "2", the new msspid is handed to
                        // CAUtils.changeUserInfoAndMSSPID before the prescription check, which
                        // closes this screen itself when its call completes.
                        CAUtils.changeUserInfoAndMSSPID(AddCaUserActivity.this,result.getMsspID());
                        getHasDiagnoisis(iGID);
                    }
                    else {
                        // The SDK result arrives later through onCossSign and is shown as a
                        // snackbar, but finish() on the next line runs right after cossQrSign
                        // returns, without waiting for that callback.
                        signetCossApi.cossQrSign(AddCaUserActivity.this, result.getMsspID(), new CossSignCallBack() {
                            @Override
                            public void onCossSign(CossSignResult cossSignResult) {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, cossSignResult.getErrMsg());
                            }
                        });
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Builds a JSON body with HID from the user info's org id and IGID, encrypts it through
     * RequestManager.encryptionJson, and subscribes through RequestManager.async. A presStatus of
     * "3" means a prescription is already open, so only a notice is shown; otherwise the
     * patient-confirm H5 page opens.
     */
    private void getHasDiagnoisis(final String iGID) {
        Service8012 service8012 = RequestManager.instance().getService8012();

        JSONObject body = null;
        try {
            body = new JSONObject();

            body.put("HID", Utils.getUserInfoBean().gethOrgID());
            body.put("IGID", iGID);

            okhttp3.RequestBody jsonData = RequestManager.instance().encryptionJson(context, body);

            Observable<IsDiagnoisisResultBean> hasDiagnoisisObservable = service8012.getHasDiagnoisis(jsonData);

            RequestManager.instance().async(hasDiagnoisisObservable, new Observer<IsDiagnoisisResultBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(IsDiagnoisisResultBean pConfirmInfoBean) {

                    Logger.i("onNext result = " + pConfirmInfoBean.toString());
                    if (pConfirmInfoBean.getErrorcode().equals("00000000")) {
                        if (pConfirmInfoBean.getData() != null && pConfirmInfoBean.getData().getPresStatus() != null && "3".equals(pConfirmInfoBean.getData().getPresStatus())) {
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "目前已有处方，请先去本次处方处理。");
                        } else {
                            // For iGID "42", the hash route becomes
                            // #/PatientconfirmPage/42/null/0/1 after the bundled index page.
                            String targetUrl = "file:///android_asset/www_ihospital/index" +
                                    ".html#/PatientconfirmPage/" + iGID + "/null/0/1";
                            // Stores the same hash route that is in targetUrl, so the two strings
                            // must be changed together.
                            SPUtils.setSP("CURRENT_PAGE", "#/PatientconfirmPage/" + iGID + "/null/0/1");
                            Intent intent = new Intent(mContext, H5Activity.class);
                            intent.putExtra("startUrl", targetUrl);
                            startActivity(intent);

                        }
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, pConfirmInfoBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败");
                    Logger.i("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    // Under the RxJava contract, onComplete follows onNext and never follows
                    // onError. The activity therefore closes after either onNext branch, but stays
                    // open after a failed request.
                    finish();
                    Logger.i("onComplete---------------------");
                }
            });

        } catch (Exception e) {
            // A failure while building or encrypting the body lands here, before any request is
            // subscribed, so nothing is shown to the user.
            e.printStackTrace();
        }
    }


    /**
     * Marks a sign job by sending msspid, taskid and a fixed status "1".
     */
    private void ChangeSignJobByMsspidAndTaskID(String msspid, String taskid) {
        Map<String, Object> params = new HashMap<>();
        params.put("msspid", msspid);
        params.put("taskid", taskid);
        params.put("status", "1");
        XUtil.Post("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/ChangeSignJobByMsspidAndTaskID", mContext, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissDialog();
                NoDataGsonBean noDataGsonBean = new Gson().fromJson(s, NoDataGsonBean.class);
                SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
                // The server message is shown first. On "00000000" the screen closes; otherwise a
                // second snackbar repeats the message with its code, as "code--message".
                if (noDataGsonBean.getErrorcode().equals("00000000")) {
                    finish();
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getErrorcode() + "--" + noDataGsonBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
