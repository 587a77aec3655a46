/*
 * Completes password recovery: it takes the phone number and verification code from the launching
 * intent, checks the new password entries, and posts all three to the password-retrieval endpoint
 * without a token. Submit requires the trimmed password to have at least six characters and to
 * match the repeat entry before it shows a progress dialog and sends the request. On the success
 * code it opens the login screen; any other code shows the server's message. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_pwd)
public class SetPwdActivity extends BaseActivity {

    @ViewInject(R.id.mEtPwd)
    private TextInputEditText mEtPwd;
    @ViewInject(R.id.mEtPwdRepeat)
    private TextInputEditText mEtPwdRepeat;
    @ViewInject(R.id.mTvPwdSubmit)
    private TextView mTvPwdSubmit;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;


    /**
     * Holds the activity so the anonymous callbacks below can show snackbars and build intents
     * against it.
     */
    private Context mContext = this;
    private String pwd;
    private String pwdRepeat;

    private String telNum;
    private String regCode;//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy so the bus drops this activity when it is destroyed.
        EventBus.getDefault().register(this);
        init();
        initTitle();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText(R.string.string_set_pwd);
    }

    private void init() {
        // Both values are read once and later sent as LoginName and ValidateCode.
        telNum= getIntent().getStringExtra("tel");
        regCode = getIntent().getStringExtra("regCode");
    }

    /**
     * One handler is bound to both the back and submit views and branches on the clicked view's
     * id.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.mIvBack, R.id.mTvPwdSubmit})
    private void submit(View view){

        switch (view.getId()){
            case (R.id.mIvBack)://返回
                finish();
                break;
            case R.id.mTvPwdSubmit://提交
                // Both entries are trimmed, so surrounding spaces count neither toward the length
                // nor in the comparison.
                pwd = mEtPwd.getText().toString().trim();
                pwdRepeat = mEtPwdRepeat.getText().toString().trim();
                // "abc12" has length 5 and is rejected; any six characters pass this check.
                if (pwd.length()<6){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_pwd_null);
                    return;
                }
                // The comparison happens after trimming, so "secret1 " and "secret1" are treated
                // as equal.
                if (!pwd.equals(pwdRepeat)){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,R.string.string_pwd_not_same);
                    return;
                }

                // The dialog is closed in onFinished, which runs after either success or error.
                showDialog(mContext);
                Map<String,Object> params = new HashMap<>();
                params.put("LoginName",telNum);
                params.put("ValidateCode",regCode);
                params.put("NewPassword",pwd);

                XUtil.Post_NoToken("https://api.clinic.example/doc/toservice.ashx?from=doc&api=User/RetrivePassword", params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result!=null) {
                            LogUtils.json(result);
                            dismissDialog();
                            NoDataGsonBean noDataGsonBean = JsonUtils.fromJson(result, NoDataGsonBean.class);
                            // Only this exact error code counts as success. With any other code
                            // the user stays on this screen and sees the server's message.
                            if (noDataGsonBean.getErrorcode().equals("00000000")) {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, com.solriza.sdey.R.string.string_pwd_edit_success);
                                startActivity(new Intent(mContext, LoginActivity.class));

                            } else {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A fixed message is shown on network failure, and onFinished then closes
                        // the dialog.
                        SnackBarUtils.getInstance().showShortSnackBar(mContext,"网络请求失败");
                    }

                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                });

                break;


        }
    }


}
