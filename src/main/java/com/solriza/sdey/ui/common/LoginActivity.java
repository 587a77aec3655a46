/*
 * Drives doctor sign-in with either an SMS code (the default tab) or a password, then prepares
 * local session data and signs the user into the Hyphenate IM client. A tap on submit validates
 * the form and calls getToken or doctorMobileLogin; both store the returned tokens in loginbean
 * and chain into getUserInfo, which checks login rights, saves the single LoginUser row and the
 * LoginInfo rows, starts the do-not-disturb fetch, and calls login(). The fields userName,
 * password, loginbean and userInfoBean are filled in that order and read by later steps, so those
 * steps assume the earlier requests succeeded. The SMS resend countdown is kept in recLen,
 * runnable and handler.
 */
package com.solriza.sdey.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.GsonBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.ActivityManager;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.GetEasemobNotificationBean;
import com.solriza.sdey.entity.LoginGsonBean;
import com.solriza.sdey.entity.UserInfoGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.greendao.gen.LoginUserDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.EMModel;
import com.solriza.sdey.push.HMSPushHelper;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.EncryptUtils;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.ScreenUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity  {

    /**
     * Phone or login name; prefilled in onCreate from the LOGIN_USER_NAME preferences, which
     * login() writes after a successful sign-in.
     */
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mEtPwd)
    private EditText mEtPwd;
    /**
     * SMS code input, read only by doctorMobileLogin.
     */
    @ViewInject(R.id.mEtCode)
    private EditText mEtCode;

    /**
     * Tab label for password mode; the selected tab is drawn at 16sp in the accent color and the
     * other at 14sp in black.
     */
    @ViewInject(R.id.password_tv)
    private TextView passwordTv;
    /**
     * Its visibility is what submit checks to choose password login or SMS-code login, so the tab
     * clicks must keep it and codeLl in opposite states.
     */
    @ViewInject(R.id.password_ll)
    private LinearLayout passwordLl;
    @ViewInject(R.id.code_tv)
    private TextView codeTv;
    @ViewInject(R.id.code_ll)
    private LinearLayout codeLl;
    /**
     * Agreement checkbox; its state is mirrored into checkAgreementStatus, which both login modes
     * require to be true.
     */
    @ViewInject(R.id.cb_agreement)
    private CheckBox cbAgreement;
    @ViewInject(R.id.agreement_tv)
    private TextView agreementTv;

    @ViewInject(R.id.mTvSubmit)
    private TextView mTvSubmit;
    /**
     * Hidden in onCreate and null-checked first, so layouts without this view still work.
     */
    @ViewInject(R.id.login_type_ll)
    private LinearLayout loginTypeLl;
    /**
     * Its text doubles as countdown state: while counting it reads like "59s后重新发送", and submit
     * ignores taps whenever the text contains "s".
     */
    @ViewInject(R.id.mTvGetCode)
    private TextView getCodeTv;
    /**
     * Clear button, visible only while the user-name field has at least one character.
     */
    @ViewInject(R.id.iv_clear)
    private ImageView ivClear;
    /**
     * Result of the token request from getToken or doctorMobileLogin; getUserInfo, getJnUserInfo
     * and isOtherAccount dereference it and need it set first.
     */
    private LoginGsonBean loginbean;
    /**
     * Profile returned by the user-info request; combined with loginbean to build the stored
     * LoginUser.
     */
    private UserInfoGsonBean userInfoBean;

    /**
     * Filled only in login() by reading the stored row back; getUserInfo and getJnUserInfo build
     * their own local LoginUser with the same name.
     */
    private LoginUser loginUser;

    /**
     * Captured on submit. In SMS-code mode password still holds the trimmed, hidden password
     * field, and getUserInfo hashes whatever it holds.
     */
    private String userName, password;
    /**
     * Starts false, so the agreement box must be ticked after the screen opens before either login
     * request runs.
     */
    private boolean checkAgreementStatus;

    /**
     * 用来记录获取验证码当前的倒计时秒数
     */
    private int recLen = 60;
    /**
     * Schedules the one-second countdown ticks; onDestroy removes pending ticks from it.
     */
    private Handler handler = new Handler();
    /**
     * Activity reference used as the context for snackbars, dialogs and intents, including inside
     * callbacks.
     */
    private Context mContext = this;
    private static final String TAG = "LoginActivity";
    /**
     * Footer text; tapping it opens a fixed web page with an ACTION_VIEW intent.
     */
    @ViewInject(R.id.record_number)
    private TextView recordNumberTv;

    /**
     * One xUtils-bound click handler for two views, told apart by view id: the clear icon empties
     * the user-name field, and the footer opens the external page.
     */
    @Event(value = {R.id.iv_clear,R.id.record_number}, type = View.OnClickListener.class)
    private void clearUserName(View view){
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtUserName.setText("");
                break;
            case R.id.record_number:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn"));
                startActivity(intent);
        }
    }
    /**
     * Sets up the screen: finishes other activities, shows the forced-logout dialog when asked,
     * selects the SMS-code tab, prefills the phone and builds the agreement text with two
     * clickable titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用EventBus进行事件通知
        EventBus.getDefault().register(this);
        // Closes every other tracked activity, so this login screen is the only one left.
        ActivityManager.instance().finishOthers(LoginActivity.class);
        // An intent extra key_login_conflict set to true means the account was signed in
        // elsewhere; the dialog can't be cancelled, and pressing its button clears the SPUtils
        // preferences.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            boolean isLoginConflict = extras.getBoolean("key_login_conflict");
            if (isLoginConflict) {
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setCancelable(false);
                ab.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SPUtils.cleanAllSP();
                    }
                }).setMessage("当前账号在另一台设备登录，您已下线！").create().show();
            }
        }

        // Default mode is SMS code: code tab highlighted, password row hidden, code row shown.
        if (loginTypeLl != null){
            loginTypeLl.setVisibility(View.GONE);
        }
        codeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        codeTv.setTextColor(getResources().getColor(R.color.color_6385AF));
        passwordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        passwordTv.setTextColor(getResources().getColor(R.color.color_black));
        passwordLl.setVisibility(View.GONE);
        codeLl.setVisibility(View.VISIBLE);
        // Only afterTextChanged does work; it toggles the clear icon on the field's length, so it
        // also runs when the prefill below sets the text.
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        // Empty string when no sign-in has ever succeeded, which leaves the field empty and the
        // clear icon hidden.
        String savedPhone = getSharedPreferences("LOGIN_USER_NAME", Context.MODE_PRIVATE).getString("login_user_phone", "");
        mEtUserName.setText(savedPhone);
        // LinkMovementMethod is required for the ClickableSpans built below to receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps checkAgreementStatus equal to the checkbox state on every change.
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                checkAgreementStatus =true;
            }else {
                checkAgreementStatus =false;
            }
        });
        // Span indices are [start, end): in the first string, 《 sits at index 6 and 》 at index 13,
        // so 6..14 covers the whole bracketed title; in the second, 《 is at 0 and 》 at 11, so
        // 0..12 does the same.
        SpannableStringBuilder span1 = toDetail("我已充分阅读《用户注册协议》", "https://test.medapp.example/registerprotocol.html",Color.parseColor("#6088C1"),6,14,"用户注册协议");
        SpannableStringBuilder span2 = toDetail("《服务协议与隐私权政策》，我承诺接受并同意协议中的条款", "https://test.medapp.example/flysdoc.html",Color.parseColor("#6088C1"),0,12,"服务协议与隐私权政策");
        // append joins the two builders, keeping each span at its offset, so both titles stay
        // clickable in one TextView.
        agreementTv.setText(span1.append(span2));
        // Resets the launcher icon badge count to zero when the login screen opens.
        ShortcutBadger.applyCount(context, 0);

        // Switches to password mode: highlights the password tab and shows the password row in
        // place of the code row.
        passwordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                passwordTv.setTextColor(getResources().getColor(R.color.color_6385AF));
                codeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                codeTv.setTextColor(getResources().getColor(R.color.color_black));
                passwordLl.setVisibility(View.VISIBLE);
                codeLl.setVisibility(View.GONE);
            }
        });

        // Switches back to SMS-code mode with the opposite styling and visibility.
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                codeTv.setTextColor(getResources().getColor(R.color.color_6385AF));
                passwordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                passwordTv.setTextColor(getResources().getColor(R.color.color_black));
                passwordLl.setVisibility(View.GONE);
                codeLl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One handler for forgot-password, submit and get-code, dispatched by view id.
     */
    @Event(value = {R.id.mTvForgetPwd,
            R.id.mTvSubmit,
            R.id.mTvGetCode}, type = View.OnClickListener.class)
    private void submit(View view) {
        switch (view.getId()) {
            case R.id.mTvForgetPwd:
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.mTvSubmit:
                // Both inputs are trimmed, so a password made only of spaces becomes empty and
                // fails the length check.
                userName = mEtUserName.getText().toString().trim();
                password = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(userName)){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_phone_null);
                    return;
                }
                // Password mode needs at least 6 characters after trimming: "12345" shows the
                // error, "123456" passes on to the agreement check.
                if (passwordLl.getVisibility() == View.VISIBLE){
                    if (password.length() < 6){
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.string_pwd_null);
                        return;
                    }
                    if (!checkAgreementStatus){
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.read_agree);
                        return;
                    }
                    // The phone is handed to EMHelper before the request starts, in both modes.
                    EMHelper.getInstance().setUerPhone(userName);
                    getToken();
                } else {
                    if (!checkAgreementStatus){
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.read_agree);
                        return;
                    }

                    EMHelper.getInstance().setUerPhone(userName);
                    // doctorMobileLogin checks the code and phone again before sending.
                    doctorMobileLogin();
                }
                break;
            case R.id.mTvGetCode:
                // The countdown guard comes before the phone check, so taps during the countdown
                // do nothing at all.
                String getCodeTxt = getCodeTv.getText().toString().trim();
                if (getCodeTxt.contains("s")){
                    return;
                }
                if (TextUtils.isEmpty(mEtUserName.getText().toString().trim())){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_phone_null);
                    return;
                }
                // sendSMS starts the countdown only after the server reports success.
                sendSMS();
                break;
        }
    }

    /**
     * 获取Token
     */
    private void getToken() {
        // The progress dialog stays open through the chained requests and is closed on each
        // failure path or in login()'s callbacks; this request's onFinished leaves it alone for
        // that reason.
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Password", password);
        map.put("LoginName", userName);

        // Posts login name and password without a token; the reply is parsed into loginbean.
        XUtil.Post_NoToken("https://test.medapp.example/auth/authapi/Auth/DoctorLogin", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                loginbean = JsonUtils.fromJson(result, LoginGsonBean.class);
                // Success is errorcode "00000000"; a null bean (unparseable reply) shows the
                // generic failure text, otherwise the server message is shown.
                if (loginbean == null || !loginbean.getErrorcode().equals("00000000")) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, loginbean == null ? getString(R.string.Login_failed) : loginbean.getMessage());
                    return;
                }
                Logger.i("Login存储token接口");
                // The refresh token goes to the SPNoClearUtils store; user type and cid go to
                // SPUtils, and getUserInfo later overwrites user_cid with the profile CID.
                SPNoClearUtils.setSP("SP_REFRESH_TOKEN",loginbean.getData().getRefresh_token());
                SPUtils.setSP("login_ihis_user_type",loginbean.getData().getUserType());
                SPUtils.setSP("user_cid",loginbean.getData().getUserName());
                getUserInfo();
            }

            // Network or parse failure: reported to Bugly and shown with the exception message
            // appended.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "登录失败 " + ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Requests the profile by the UserName from the token reply; needs loginbean set by a
        // successful getToken or doctorMobileLogin.
        Map<String, Object> map = new HashMap<>();
        map.put("cid", loginbean.getData().getUserName());
        XUtil.Get("https://test.medapp.example/doc/toservice.ashx?api=User/GetUserInfo", null, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                userInfoBean = JsonUtils.fromJson(result, UserInfoGsonBean.class);
                if (userInfoBean == null || !userInfoBean.getErrorcode().equals("00000000")) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, userInfoBean == null ? getString(R.string.string_user_info_failed) : userInfoBean.getMessage());
                    return;
                }

                // 判断是否全有都为false
                if (!userInfoBean.getData().isIsDoctor() && !userInfoBean.getData().isIsOA() && !isOtherAccount()) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "此帐号无登录权限");
                    return;
                }

                EMHelper.getInstance().setCurrentUserName(userInfoBean.getData().getCID());
                SPUtils.setSP("user_cid",userInfoBean.getData().getCID());
                // For these two HID values (compared ignoring case) with an RDIDType other than
                // "1", NEW_DOCTOR_SERVICE is set true; nothing here ever sets it false.
                if ("79C7A7C7-D093-48C0-B543-E8BD5D24767A".equalsIgnoreCase(userInfoBean.getData().getHID())
                        || "6d6151c8-c9a9-4199-8c79-5a48432d133a".equalsIgnoreCase(userInfoBean.getData().getHID())) {
                    if (!"1".equalsIgnoreCase(userInfoBean.getData().getRDIDType())) {
                        SPUtils.setSP("NEW_DOCTOR_SERVICE", true);
                    }
                }

                // Builds the single session row: tokens and cid from loginbean, profile fields
                // from userInfoBean, and the typed password hashed with
                // EncryptUtils.encryptMD5ToString.
                LoginUser loginUser = new LoginUser();
                loginUser.setRDIDType(userInfoBean.getData().getRDIDType());
                loginUser.setPassword(EncryptUtils.encryptMD5ToString(password));
                loginUser.setAccess_token(loginbean.getData().getAccess_token());
                loginUser.setCid(loginbean.getData().getUserName());
                loginUser.setRefresh_token(loginbean.getData().getRefresh_token());
                loginUser.setToken_type(loginbean.getData().getToken_type());
                loginUser.setSex(userInfoBean.getData().getSex());
                loginUser.setMobile(userName);
                loginUser.setImage_path(userInfoBean.getData().getImagePath());
                loginUser.setHid(userInfoBean.getData().getHID());
                loginUser.setIsCom(userInfoBean.getData().getIsCom());
                loginUser.setHospital(userInfoBean.getData().getHospitalName());
                loginUser.setUser_name(userInfoBean.getData().getName());
                loginUser.setPowerType(userInfoBean.getData().getPowerType());
                loginUser.setCommentPowerType(userInfoBean.getData().getCommentPowerType());
                loginUser.setOABindingDepts(userInfoBean.getData().getOABindingDepts());
                loginUser.setPersonType("1");
                if (userInfoBean.getData().isIsDoctor()) {
                    loginUser.setIs_doctor("1");
                } else {
                    loginUser.setIs_doctor("0");
                }

                // Null RDID or DocID are stored as the all-zero GUID string, so the stored row
                // never holds null for either.
                loginUser.setRdid(userInfoBean.getData().getRDID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getRDID());
                loginUser.setDoctor_id(userInfoBean.getData().getDocID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getDocID());

                // OA data is used only when the account is OA and the reply includes a token; an
                // OA account without a token is stored with is_oa "0".
                if (userInfoBean.getData().isIsOA()&&userInfoBean.getData().getToken()!=null) {
                    // 是OA账号
                    loginUser.setIs_oa("1");
                    SPUtils.setSP("oa_access_token",userInfoBean.getData().getToken().getAccess_token());
                    loginUser.setOa_access_token(userInfoBean.getData().getToken().getAccess_token());
                    loginUser.setOa_refresh_token(userInfoBean.getData().getToken().getRefresh_token());
                    loginUser.setOa_token_type(userInfoBean.getData().getToken().getToken_type());
                    loginUser.setOa_expires_in(userInfoBean.getData().getToken().getExpires_in() + "");
                    loginUser.setUser_id(userInfoBean.getData().getToken().getUserId());
                    loginUser.setPowers(userInfoBean.getData().getToken().getPowers());
                    loginUser.setLogin_name(userInfoBean.getData().getToken().getLoginName());
                    // For OA accounts the display name is replaced by the token's nickname.
                    loginUser.setUser_name(userInfoBean.getData().getToken().getNickName());
                    loginUser.setEmp_id(userInfoBean.getData().getEmpId());
                    loginUser.setEmp_type(userInfoBean.getData().getEmpType());
                } else {
                    loginUser.setIs_oa("0");
                    loginUser.setUser_name(userInfoBean.getData().getName());

                }

                // deleteAll before insert keeps the table at exactly one row, which login() reads
                // back through GreenDaoManager.getLoginUser.
                LoginUserDao loginUserDao = GreenDaoManager.getInstance().getNewSession().getLoginUserDao();
                loginUserDao.deleteAll();
                loginUserDao.insert(loginUser);
                SPNoClearUtils.setSP("SHARE_LOGIN_USER", new GsonBuilder().disableHtmlEscaping().create().toJson(loginUser));
                try {
                    String accessToken = loginUser.getAccess_token();
                    String refresh_token = loginUser.getRefresh_token();
                    String empid = loginUser.getEmp_id();
                    String loginName = loginUser.getLogin_name();
                    String nickName = loginUser.getUser_name();
                    String powerType = loginUser.getPowerType();
                    String HID = loginUser.getHid();
                    String commentPowerType = loginUser.getCommentPowerType();
                    // Expiry as an absolute time in milliseconds: expires_in is in seconds, so
                    // 7200 gives now + 7,200,000 ms, two hours ahead.
                    Long overTime = System.currentTimeMillis() + loginbean.getData().getExpires_in() * 1000;
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("access_token", accessToken);
                    jsonParam.put("refresh_token", refresh_token);
                    jsonParam.put("empid", empid);
                    jsonParam.put("loginName", loginName);
                    jsonParam.put("nickName", nickName);
                    // The same name is written under both nickName and userName keys.
                    jsonParam.put("userName", nickName);
                    jsonParam.put("OverTime", overTime);
                    jsonParam.put("PowerType", powerType);
                    jsonParam.put("HID", HID);
                    jsonParam.put("CommentPowerType", commentPowerType);
                    jsonParam.put("hCID", loginbean.getData().gethCID());
                    jsonParam.put("hOrgID", loginbean.getData().gethOrgID());
                    jsonParam.put("CID", userInfoBean.getData().getCID());
                    jsonParam.put("IsConsultation", userInfoBean.getData().getIsConsultation());
                    // RDID uses the zero GUID when null, matching the stored row.
                    jsonParam.put("RDID", userInfoBean.getData().getRDID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getRDID());
                    String docId = userInfoBean.getData().getDocID();
                    // DocID is used only when non-null, non-empty and not the zero GUID; otherwise
                    // the raw RDID from the reply is used. A zero-GUID DocID with RDID "abc"
                    // yields "abc".
                    jsonParam.put("DocID", (docId != null && !TextUtils.isEmpty(docId) && !"00000000-0000-0000-0000-000000000000".equals(docId)) ? docId : userInfoBean.getData().getRDID());

                    // The status bar height in pixels is stored in dp through px2dp.
                    int statusHeight = ScreenUtils.getInstance().getStatusHeight(mContext);

                    // Key/value rows in a second database; insertOrReplace means signing in again
                    // overwrites each key instead of adding rows.
                    LoginInfoDao loginInfoDao = IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao();
                    LoginInfo publicKey = new LoginInfo();
                    publicKey.setKey("emhlc2hpaXlnZW1peWFv");
                    // A pipe-separated string wrapped in literal double quotes: two fixed fields,
                    // "ANDROIDDOC", the device UUID and the app version name.
                    publicKey.setValue("\"YOUR_APP_KEY|YOUR_APP_SECRET|ANDROIDDOC|" + Utils.getUUID(LoginActivity.this) + "|" + Utils.getAppVersionName(LoginActivity.this) + "\"");
                    loginInfoDao.insertOrReplace(publicKey);

                    LoginInfo appHeight = new LoginInfo();
                    appHeight.setKey("NativeAppHeight");
                    appHeight.setValue(px2dp(context, statusHeight) + "");
                    loginInfoDao.insertOrReplace(appHeight);

                    LoginInfo info = new LoginInfo();
                    info.setKey("userInfo");
                    info.setValue(jsonParam.toString());
                    // The same JSON is also kept in the SHARE_USER_INFO preference.
                    SPNoClearUtils.setSP("SHARE_USER_INFO", jsonParam.toString());
                    loginInfoDao.insertOrReplace(info);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
                // Runs on its own; login() doesn't wait for the do-not-disturb settings.
                getEasemobNotification(userInfoBean.getData().getCID());
                long start = System.currentTimeMillis();
                // Loads IM groups and conversations on a background thread; login()'s success
                // callback starts the same loading again.
                new Thread(new Runnable() {
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                }).start();
                login();
            }

            // Profile request failure: logged, reported, dialog closed, fixed message shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
                CLogger.e(ex);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.string_user_info_failed);
            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    /**
     * Alternative profile step using an encrypted JSON body through RequestManager; otherwise
     * mirrors getUserInfo, but it doesn't write SHARE_LOGIN_USER or check NEW_DOCTOR_SERVICE.
     */
    private void getJnUserInfo() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CID", loginbean.getData().getUserName());
            Observable<BaseEntity<UserInfoGsonBean.DataBean>> observable = RequestManager.instance().getServicePatient()
                    .YYGetUserInfo(RequestManager.instance().encryptionJson(getBaseContext(), jsonObject));
            RequestManager.instance().async(observable, new Observer<BaseEntity<UserInfoGsonBean.DataBean>>() {

                @Override
                public void onNext(BaseEntity<UserInfoGsonBean.DataBean> o) {
                    try {
                        // A non-success errorcode shows the server message and stops before any
                        // data is saved.
                        if (o.getErrorcode().equals("00000000")) {
                            userInfoBean = new UserInfoGsonBean();
                            userInfoBean.setData(o.getData());
                        } else {
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
                            return;
                        }
                        // 判断是否全有都为false
                        if (!userInfoBean.getData().isIsDoctor() && !userInfoBean.getData().isIsOA() && !isOtherAccount()) {
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "此帐号无登录权限");
                            return;
                        }

                        EMHelper.getInstance().setCurrentUserName(userInfoBean.getData().getCID());
                        SPUtils.setSP("user_cid",userInfoBean.getData().getCID());
                        // The row is built the same way as in getUserInfo, with the same zero-GUID
                        // defaults and OA rules.
                        LoginUser loginUser = new LoginUser();

                        loginUser.setRDIDType(userInfoBean.getData().getRDIDType());
                        loginUser.setPassword(EncryptUtils.encryptMD5ToString(password));
                        loginUser.setAccess_token(loginbean.getData().getAccess_token());
                        loginUser.setCid(loginbean.getData().getUserName());
                        loginUser.setRefresh_token(loginbean.getData().getRefresh_token());
                        loginUser.setToken_type(loginbean.getData().getToken_type());
                        loginUser.setSex(userInfoBean.getData().getSex());
                        loginUser.setMobile(userName);
                        loginUser.setImage_path(userInfoBean.getData().getImagePath());
                        loginUser.setHid(userInfoBean.getData().getHID());
                        loginUser.setIsCom(userInfoBean.getData().getIsCom());
                        loginUser.setHospital(userInfoBean.getData().getHospitalName());
                        loginUser.setUser_name(userInfoBean.getData().getName());
                        loginUser.setPowerType(userInfoBean.getData().getPowerType());
                        loginUser.setCommentPowerType(userInfoBean.getData().getCommentPowerType());
                        loginUser.setOABindingDepts(userInfoBean.getData().getOABindingDepts());
                        loginUser.setPersonType("1");
                        if (userInfoBean.getData().isIsDoctor()) {
                            loginUser.setIs_doctor("1");
                        } else {
                            loginUser.setIs_doctor("0");
                        }
                        loginUser.setRdid(userInfoBean.getData().getRDID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getRDID());
                        loginUser.setDoctor_id(userInfoBean.getData().getDocID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getDocID());

                        if (userInfoBean.getData().isIsOA()&&userInfoBean.getData().getToken()!=null) {

                            loginUser.setIs_oa("1");

                            SPUtils.setSP("oa_access_token",userInfoBean.getData().getToken().getAccess_token());
                            loginUser.setOa_access_token(userInfoBean.getData().getToken().getAccess_token());
                            loginUser.setOa_refresh_token(userInfoBean.getData().getToken().getRefresh_token());
                            loginUser.setOa_token_type(userInfoBean.getData().getToken().getToken_type());
                            loginUser.setOa_expires_in(userInfoBean.getData().getToken().getExpires_in() + "");
                            loginUser.setUser_id(userInfoBean.getData().getToken().getUserId());
                            loginUser.setPowers(userInfoBean.getData().getToken().getPowers());
                            loginUser.setLogin_name(userInfoBean.getData().getToken().getLoginName());
                            loginUser.setUser_name(userInfoBean.getData().getToken().getNickName());
                            loginUser.setEmp_id(userInfoBean.getData().getEmpId());
                            loginUser.setEmp_type(userInfoBean.getData().getEmpType());
                        } else {
                            loginUser.setIs_oa("0");
                            loginUser.setUser_name(userInfoBean.getData().getName());
                        }

                        // Keeps the single-row rule that login() depends on.
                        LoginUserDao loginUserDao = GreenDaoManager.getInstance().getNewSession().getLoginUserDao();
                        loginUserDao.deleteAll();
                        loginUserDao.insert(loginUser);

                        try {
                            String access_token = loginUser.getAccess_token();
                            String refresh_token = loginUser.getRefresh_token();
                            String empid = loginUser.getEmp_id();
                            String loginName = loginUser.getLogin_name();
                            String nickName = loginUser.getUser_name();
                            String powerType = loginUser.getPowerType();
                            String HID = loginUser.getHid();
                            String commentPowerType = loginUser.getCommentPowerType();
                            // Same absolute expiry as in getUserInfo: now plus expires_in seconds
                            // times 1000.
                            Long overTime = System.currentTimeMillis() + loginbean.getData().getExpires_in() * 1000;

                            JSONObject jsonParam = new JSONObject();
                            jsonParam.put("access_token", access_token);
                            jsonParam.put("refresh_token", refresh_token);
                            jsonParam.put("empid", empid);
                            jsonParam.put("loginName", loginName);
                            jsonParam.put("nickName", nickName);
                            jsonParam.put("userName", nickName);

                            jsonParam.put("OverTime", overTime);
                            jsonParam.put("PowerType", powerType);
                            jsonParam.put("HID", HID);
                            jsonParam.put("CommentPowerType", commentPowerType);
                            jsonParam.put("hCID", loginbean.getData().gethCID());
                            jsonParam.put("hOrgID", loginbean.getData().gethOrgID());
                            jsonParam.put("CID", userInfoBean.getData().getCID());
                            jsonParam.put("IsConsultation", userInfoBean.getData().getIsConsultation());
                            jsonParam.put("RDID", userInfoBean.getData().getRDID() == null ? "00000000-0000-0000-0000-000000000000" : userInfoBean.getData().getRDID());
                            String docId = userInfoBean.getData().getDocID();
                            // Same DocID fallback to RDID as in getUserInfo.
                            jsonParam.put("DocID", (docId != null && !TextUtils.isEmpty(docId) && !"00000000-0000-0000-0000-000000000000".equals(docId)) ? docId : userInfoBean.getData().getRDID());

                            int statusHeight = ScreenUtils.getInstance().getStatusHeight(mContext);

                            LoginInfoDao loginInfoDao = IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao();
                            LoginInfo publicKey = new LoginInfo();
                            publicKey.setKey("emhlc2hpaXlnZW1peWFv");
                            publicKey.setValue("\"YOUR_APP_KEY|YOUR_APP_SECRET|ANDROIDDOC|" + Utils.getUUID(LoginActivity.this) + "|" + Utils.getAppVersionName(LoginActivity.this) + "\"");
                            loginInfoDao.insertOrReplace(publicKey);

                            LoginInfo appHeight = new LoginInfo();
                            appHeight.setKey("NativeAppHeight");
                            appHeight.setValue(px2dp(context, statusHeight) + "");
                            loginInfoDao.insertOrReplace(appHeight);

                            LoginInfo info = new LoginInfo();
                            info.setKey("userInfo");
                            info.setValue(jsonParam.toString());
                            SPNoClearUtils.setSP("SHARE_USER_INFO", jsonParam.toString());
                            loginInfoDao.insertOrReplace(info);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            e.printStackTrace();
                        }
                        getEasemobNotification(userInfoBean.getData().getCID());
                        long start = System.currentTimeMillis();
                        new Thread(new Runnable() {
                            public void run() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            }
                        }).start();
                        login();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    e.printStackTrace();
                    Log.i(TAG,e.getMessage());
                }

                @Override
                public void onComplete() {
                    // Closes the dialog once the observable completes, which can happen while the
                    // IM login started by onNext is still running.
                    dismissDialog();
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Divides by screen density and truncates: at density 3.0, 72px gives 24 and 74px gives 24
     * (24.67 cut down).
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Signs into the IM client with a name derived from the stored cid plus "_doc" and a fixed
     * password; needs the LoginUser row that getUserInfo or getJnUserInfo inserted.
     */
    public void login() {
        // Reads the row back rather than using a local variable, so this method works from
        // whatever session row was last saved.
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        String cid = loginUser.getCid();

        String cid_hx = Utils.cidToHxName(cid, "_doc");
        long loginStartTime = System.currentTimeMillis();

        Log.d(TAG, "EMClient.getInstance().login");
        EMClient.getInstance().login(cid_hx, "YOUR_EM_PASSWORD", new EMCallBack() {

            @Override
            public void onSuccess() {
                CLogger.d("login: onSuccess");
                //群和会话加载
                new Thread(() -> {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }).start();

                // A false return or a HyphenateException both end in the log line below; the login
                // goes on either way.
                boolean updatenick = false;
                try {
                    updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                            loginUser.getUser_name());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (!updatenick) {
                    CLogger.e("更新环信推送昵称失败");
                }
                // The dialog is closed only if the activity isn't already finishing.
                if (!LoginActivity.this.isFinishing()){
                    dismissDialog();
                }
                // A cached HMS push token, if there is one, is sent to the IM server; with none,
                // the step is skipped.
                String token = HMSPushHelper.getInstance().getCachedToken();
                // 判断缓存中是否存在华为离线消息通路的token。
                if (token != null) {
                    // 把记录的token传给IM服务器
                    EMClient.getInstance().sendHMSPushTokenToServer(token);
                    LogUtils.i(" sendHMSPushTokenToServer = token = " + token);
                }
                // 跳转
                Intent intent = new Intent(LoginActivity.this, TabMainActivity.class);
                startActivity(intent);
                finish();

                // Saves the phone so onCreate can prefill it next time; commit writes
                // synchronously.
                runOnUiThread(() -> {
                    String phone = mEtUserName.getText().toString().trim();
                    getSharedPreferences("LOGIN_USER_NAME", MODE_PRIVATE).edit().putString("login_user_phone", phone).commit();
                    CLogger.d("SUCCESS.phone = " + phone);
                });

                // Fires a request with fixed codes and the stored RDID, passing no observer, so
                // its result is ignored.
                Observable<String> infoData = RequestManager.instance().getService8012().infoData("D-0001-01","001",loginUser.getRdid());
                RequestManager.instance().async(infoData,null);
            }

            @Override
            public void onProgress(int progress, String status) {
                CLogger.d("LoginActivity", "login: onProgress");
            }

            // IM login failure: the dialog is closed and the SDK message is appended to the
            // failure text, both posted with runOnUiThread.
            @Override
            public void onError(final int code, final String message) {
                CLogger.d("login: onError: " + code);
                CLogger.d("login: onError: " + message);
                runOnUiThread(() -> {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, getString(R.string.Login_failed) + message);
                });
            }
        });
    }

    /**
     * Fetches the user's do-not-disturb settings with an encrypted body of CID and Type "1" and
     * stores them in EMModel.
     */
    private void getEasemobNotification(String cid){
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<GetEasemobNotificationBean> observable = null;
        try {
            jsonObject.put("CID",cid);
            jsonObject.put("Type","1");
            // If building the JSON or encrypting it throws, observable stays null and is still
            // passed to async below.
            observable = service8012.getEasemobNotification(RequestManager.instance().encryptionJson(mContext,jsonObject));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        RequestManager.instance().async(observable, new Observer<GetEasemobNotificationBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GetEasemobNotificationBean o) {
                // Only a success reply changes settings: status "1" turns do-not-disturb on, and
                // start and end hours are stored as strings.
                if (o.getErrorcode().equals("00000000")){
                    EMModel emModel = new EMModel(mContext);
                    emModel.setSharedKeyNoDistrub("1".equals(o.getData().getStatus()));
                    emModel.setSharedKeyNoDistrubStartTime(o.getData().getStartHour()+"");
                    emModel.setSharedKeyNoDistrubEndTime(o.getData().getEndHour()+"");
                }
            }

            @Override
            public void onError(Throwable e) {
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取免打扰信息失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only delegates, so extras on a new intent, such as the login-conflict flag, aren't read
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Back goes through exit() and super isn't called for it, so the default back handling never
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private long exitTime = 0;

    /**
     * Double-press to leave: the first press shows a toast and records the time; another press
     * within 2000 ms finishes. A press 1500 ms later exits; one 2500 ms later shows the toast
     * again and restarts the window.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.string_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Unregisters from EventBus to match the register in onCreate, and removes pending countdown
     * ticks so the runnable can't touch views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * 判断是不是其他身份登录
     */
    private boolean isOtherAccount() {
        // True for the four user types listed; any other value falls through to false.
        switch (loginbean.getData().getUserType()) {
            case "QYButler":
            case "QYNonDoc":
            case "IHButler":
            case "IHNonDoc":
                return true;
            default:
        }
        return false;
    }
    /**
     * Wraps contentStr and makes [start, end) a clickable span that opens ContinuingEduActivity
     * with the given url and title as extras.
     */
    private SpannableStringBuilder toDetail(String contentStr, String url, int color, int start, int end, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(mContext, ContinuingEduActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                // setFlags replaces every paint flag with underline alone, so anti-aliasing has to
                // be set again afterward.
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 发送短信验证码
     */
    private void sendSMS() {
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", mEtUserName.getText().toString().trim());
        map.put("actionName", "25");
        XUtil.Get("https://test.medapp.example/auth/authapi/Auth/SendSmsCodeToDoctor", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                LoginGsonBean sms = JsonUtils.fromJson(result, LoginGsonBean.class);
                if (sms == null || !sms.getErrorcode().equals("00000000")) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, sms == null ? getString(R.string.string_Insufficient_failed) : sms.getMessage());
                    return;
                } else {
                    // Removes any pending tick and runs one at once, so only one chain of ticks is
                    // ever queued.
                    handler.removeCallbacks(runnable);
                    runnable.run();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.string_Insufficient_failed);
                ex.printStackTrace();
            }

            // The dialog is closed here on every outcome, after success and after onError.
            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * 登录
     */
    private void doctorMobileLogin() {
        String code = mEtCode.getText().toString().trim();

        // An empty code is rejected before the phone check.
        if (TextUtils.isEmpty(code)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_sms_null);
            return;
        }
        if (TextUtils.isEmpty(mEtUserName.getText().toString().trim())) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_phone_null);
            return;
        }

        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("LoginName", mEtUserName.getText().toString().trim());
        map.put("ValidationCode", code);
        map.put("actionName", "25");

        XUtil.Post_NoToken("https://test.medapp.example/auth/authapi/Auth/DoctorMobileLogin", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                loginbean = JsonUtils.fromJson(result, LoginGsonBean.class);
                // Same success rule as getToken: errorcode "00000000", with a null bean showing
                // the generic failure text.
                if (loginbean == null || !loginbean.getErrorcode().equals("00000000")) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, loginbean == null ? getString(R.string.Login_failed) : loginbean.getMessage());
                    return;
                }
                Log.i("token", "登录接口返回refresh_token");
                Logger.i("doctorMobileLogin 存储token接口");
                SPNoClearUtils.setSP("SP_REFRESH_TOKEN",loginbean.getData().getRefresh_token());
                SPUtils.setSP("login_ihis_user_type",loginbean.getData().getUserType());
                SPUtils.setSP("user_cid",loginbean.getData().getUserName());
                getUserInfo();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "登录失败 " + ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * One countdown tick. From 60, the first run shows "59s后重新发送" and reposts itself after 1000
     * ms; the run at recLen 1 shows "0s后重新发送"; the next sees 0, restores the idle text and resets
     * to 60 without reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (recLen <= 0) {
                getCodeTv.setText("获取验证码");
                // setTextSize(float) uses sp: 14 for the idle label and 10 for the longer
                // countdown text.
                getCodeTv.setTextSize(14);
                recLen = 60;
            } else {
                handler.postDelayed(this, 1000);
                recLen--;
                getCodeTv.setText(recLen + "s后重新发送");
                getCodeTv.setTextSize(10);
            }
        }
    };

}
