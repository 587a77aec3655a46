/*
 * Runs the first step of password recovery: the user proves they own a phone number with an image
 * captcha and an SMS code, and then moves on to SetPwdActivity. onCreate generates one random UUID
 * and fetches a captcha image keyed by it; tapping the image fetches a new one under the same
 * UUID. The send button checks the phone and captcha fields and then asks the server to text a
 * code with the UUID and captcha answer. On success it starts a 60-second countdown, driven by the
 * handler re-posting runnable. The next button checks the code with the server and, if it is
 * accepted, passes the phone and code on. The EventBus registration made in onCreate is undone in
 * onDestroy, together with any pending countdown tick.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码界面
 */
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mEtPhoneNum)
    private EditText mEtPhoneNum;
    @ViewInject(R.id.mEtRegCode)
    private EditText mEtRegCode;
    @ViewInject(R.id.mTvNext)
    private TextView mTvNext;
    @ViewInject(R.id.mIvSendReg)
    private ImageView mIvSendReg;
    @ViewInject(R.id.mTvTime)
    private TextView mTvTime;
    @ViewInject(R.id.mEtPictureCode)
    private TextView mEtPictureCode;
    @ViewInject(R.id.mIvPictureVerification)
    private ImageView mIvPictureVerification;


    /**
     * telNum is refilled from the input on each click and read later by the request callbacks, so
     * it holds the number from the most recent click.
     */
    String telNum;
    String regCode;
    /**
     * isRun must be true for a countdown tick to post the next one; the send success paths set it.
     */
    private boolean isRun = true;
    private Context mContext = this;
    /**
     * Seconds left before the send button comes back; reset to 60 on each successful send.
     */
    private int recLen = 60;
    /**
     * Created during field initialisation on the main thread, so posted ticks run on the UI thread
     * and can update views.
     */
    private Handler handler = new Handler();
    /**
     * The captcha key is created once per screen and reused for both refreshing the image and
     * sending the SMS request, so the server matches the answer to the latest image.
     */
    private String currentUUID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        //初始化标题
        initTitle();

        //获取图形验证码
        currentUUID = UUID.randomUUID().toString();
        getCheckCode(currentUUID);
    }

    private void initTitle() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText(R.string.string_find_pwd);

    }

    @Event(type = View.OnClickListener.class, value = {R.id.mTvNext, R.id.mIvSendReg, R.id.mIvBack, R.id.mIvPictureVerification})
    private void btnClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.mIvBack:
                finish();
                break;
            //刷新图形验证码
            case R.id.mIvPictureVerification:
                getCheckCode(currentUUID);
                break;
            //获取验证码
            case R.id.mIvSendReg:
                telNum = mEtPhoneNum.getText().toString().trim();
                String pictureCode = mEtPictureCode.getText().toString().trim();

                // Only the length is checked: a 10-digit entry is rejected and a 12-digit one
                // passes.
                if (telNum.length() < 11) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.string_true_phone);
                    return;
                }

                if (pictureCode.length() == 0) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请填写图形验证码");
                    return;
                }

                // The captcha answer goes to the server together with the SMS request instead of
                // being checked separately first.
                sendVerificationCode_new(currentUUID, pictureCode);
                break;
            //下一步
            case R.id.mTvNext:
                telNum = mEtPhoneNum.getText().toString().trim();
                regCode = mEtRegCode.getText().toString().trim();
                if (telNum.length() < 11) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, getString(R.string.string_true_phone));
                    return;
                }

                if (TextUtils.isEmpty(regCode)) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, R.string.string_verification_code);
                    return;
                }

                // Stores the phone number in the EMHelper singleton before the code is verified.
                EMHelper.getInstance().setUerPhone(telNum);

                Map<String, Object> map = new HashMap<>();
                map.put("LoginName", telNum);
                map.put("ValidateCode", regCode);

                // Sends the phone number and SMS code; SetPwdActivity opens only when the returned
                // error code matches the success value, and otherwise the server's message is
                // shown.
                XUtil.Get("https://test.app.example/doc/toservice.ashx?from=doc&api=User/CheckValidateCode", map, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            LogUtils.json(result);
                            NoDataGsonBean userEntity = JsonUtils.fromJson(result, NoDataGsonBean.class);
                            if (userEntity.getErrorcode().equals("00000000")) {
                                Intent intent = new Intent(mContext, SetPwdActivity.class);
                                intent.putExtra("tel", telNum);
                                intent.putExtra("regCode", regCode);
                                startActivity(intent);
                            } else {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, userEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络请求失败");
                    }


                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                });


                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown from touching this activity's views after it
        // is destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /***
     * 获取图形验证码
     * @param uuid
     */
    private void getCheckCode(String uuid) {
        // The id is wrapped by Utils.getRequestMap into the request parameters; the response body
        // is the raw image bytes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtil.Get_NoSignature("https://test.app.example/app/api/account/GetCheckCode", Utils.getRequestMap(mContext, jsonObject), new MyCallBack<byte[]>() {

            @Override
            public void onFinished() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络请求失败");
            }

            @Override
            public void onSuccess(byte[] result) {
                if (result != null) {
                    // decodeByteArray returns null for bytes that are not an image, which clears
                    // the captcha view instead of failing.
                    mIvPictureVerification.setImageBitmap(BitmapFactory.decodeByteArray(result, 0, result.length));
                }
            }

        });
    }

    /***
     * 先判断图形验证码
     * @param key
     * @param value
     */
    private void checkImageCode(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the captcha key and answer for a standalone check.
            jsonObject.put("randomCodeKey", key);
            jsonObject.put("randomCodeVal", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtil.Get_NoSignature("https://test.app.example/app/api/account/CheckImageCode", Utils.getRequestMap(mContext, jsonObject), new MyCallBack<String>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络请求失败");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Logger.i(result.toString());
                    NoDataGsonBean userEntity = new Gson().fromJson(result, NoDataGsonBean.class);
                    // A rejected answer fetches a fresh image under the same UUID and shows the
                    // server's message; an accepted answer does nothing visible.
                    if (!userEntity.getErrorcode().equals("00000000")) {
                        getCheckCode(currentUUID);
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, userEntity.getMessage());
                    }
                }
            }

        });
    }

    //发送验证码
    private void sendVerificationCode() {
        // The progress dialog opened here is closed in onFinished, which runs after either success
        // or error.
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Mobile", telNum);
        map.put("ActionName", "3");
        XUtil.Post_NoToken("https://test.app.example/app/service/ToServiceNoPower.ashx?api=Pub_Service.ashx&toservice=newapp/service&action=SENDSMSCODE", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LogUtils.json(result);
                    NoDataGsonBean userEntity = JsonUtils.fromJson(result, NoDataGsonBean.class);
                    if (userEntity.getErrorcode().equals("00000000")) {
                        // Success resets the countdown and starts it at once, hiding the send
                        // button until the countdown ends.
                        recLen = 60;
                        mTvTime.setText(recLen + "秒");
                        isRun = true;
                        runnable.run();
                        mTvTime.setVisibility(View.VISIBLE);
                        mIvSendReg.setVisibility(View.INVISIBLE);
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, userEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络请求失败");
            }


            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /***
     * 新的获取短信验证码接口
     */
    private void sendVerificationCode_new(String key, String value) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", telNum);
            jsonObject.put("ActionName", "3");
            jsonObject.put("randomCodeKey", key);
            jsonObject.put("randomCodeVal", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtil.Get_NoSignature("https://test.app.example/app/api/account/SendSmsCode", Utils.getRequestMap(mContext, jsonObject), new MyCallBack<String>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络请求失败");
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LogUtils.json(result);
                    NoDataGsonBean userEntity = JsonUtils.fromJson(result, NoDataGsonBean.class);
                    if (userEntity.getErrorcode().equals("00000000")) {
                        // Cancels any tick still pending from an earlier send, so only one chain
                        // of posts counts down and the seconds are not taken off twice as fast.
                        handler.removeCallbacks(runnable);
                        recLen = 60;
                        mTvTime.setText(recLen + "秒");
                        isRun = true;
                        // Runs the first tick synchronously, so the label set to 60 just above
                        // changes to 59 straight away.
                        runnable.run();
                        mTvTime.setVisibility(View.VISIBLE);
                        mIvSendReg.setVisibility(View.INVISIBLE);
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, userEntity.getMessage());
                    }
                }
            }

        });
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from recLen 60: the first run posts the next tick and shows 59, and each later
            // run a second apart takes one more second off. The 60th run shows 0 and still posts
            // once more; that 61st run, about 60 seconds after the start, finds 0, shows the send
            // button again, hides the label and posts nothing.
            if (recLen <= 0) {
                mIvSendReg.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.GONE);

            } else if (isRun) {
                // The next tick is posted before the decrement, so a run that brings the value to
                // 0 still schedules the run that restores the button.
                handler.postDelayed(this, 1000);
                recLen--;
                mTvTime.setText(recLen + "秒");
            }
        }
    };
}
