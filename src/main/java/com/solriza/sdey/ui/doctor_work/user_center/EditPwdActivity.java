/*
 * Changes the logged-in user's login password. The submit handler checks the three trimmed fields
 * locally, shows a waiting dialog and posts the CID together with the old and new passwords
 * through DataUtils under the tag "TAG_EDIT_PWD". The reply comes back through EventBus to the
 * subscriber with that same tag, so the activity must be registered in onCreate before any submit.
 * The login user read in onCreate supplies the CID for every request.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_pwd)
public class EditPwdActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mEtOldPwd)
    private EditText mEtOldPwd;
    @ViewInject(R.id.newPwd)
    private EditText newPwd;
    @ViewInject(R.id.reSetNewPwd)
    private EditText reSetNewPwd;
    @ViewInject(R.id.mTvSubmit)
    private TextView mTvSubmit;
    private Context mContext = EditPwdActivity.this;

    private String oldPwd,newPwdString,reSetNewPwdString;
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets resultUpdate receive the reply that DataUtils posts under
        // "TAG_EDIT_PWD"; without it the waiting dialog would never be dismissed.
        EventBus.getDefault().register(this);
        mTvContent.setText("修改登录密码");
        mIvBack.setVisibility(View.VISIBLE);
        // Read once here and reused on each submit for the CID field.
        user = GreenDaoManager.getInstance().getLoginUser();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so a reply that arrives late is
        // not delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack, R.id.mTvSubmit})
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvSubmit:
                // Trimming means input of spaces only counts as empty, and the password sent has
                // no leading or trailing blanks.
                oldPwd = mEtOldPwd.getText().toString().trim();
                newPwdString = newPwd.getText().toString().trim();
                reSetNewPwdString = reSetNewPwd.getText().toString().trim();
                // The checks run in order and return at the first failure, so only one message is
                // shown per tap.
                if (TextUtils.isEmpty(oldPwd)){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "旧密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPwdString)){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "新密码不能为空");
                    return;
                }
                // Length is counted after trimming, for example "abc12" with five characters is
                // rejected and "abc123" passes.
                if (newPwdString.length()<6){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "新密码不能少于六位");
                    return;
                }
                // An empty confirmation and a mismatch share one message.
                if (TextUtils.isEmpty(reSetNewPwdString)||!newPwdString.equals(reSetNewPwdString)){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "两次新密码输入不一致");
                    return;
                }

                // This dialog stays open until resultUpdate dismisses it.
                showDialog(mContext,"等待中...");
                Map<String,Object>map = new HashMap<>();
                map.put("CID",user.getCid());
                map.put("OldPassword",oldPwd);
                map.put("Password",newPwdString);
                // The last argument is the EventBus tag, and it must match the @Subscriber tag on
                // resultUpdate exactly, or the reply is never handled.
                DataUtils.requestData(mContext,"post", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=user/editpassword",map,"TAG_EDIT_PWD");
                break;
            default:
                break;
        }
    }

    /**
     * Handles the password-change reply: it always closes the dialog, then parses the JSON into
     * NoDataBean; only an errorcode of exactly "00000000" closes the screen, and the server
     * message is shown, or a default text when that message is null.
     */
    @Subscriber(tag = "TAG_EDIT_PWD")
    private void resultUpdate(String response) {
        dismissDialog();
        LogUtils.json(response);
        if (response != null) {
            NoDataBean bean = new Gson().fromJson(response,NoDataBean.class);
            if (bean.getErrorcode().equals("00000000")){
                finish();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage()==null?"修改成功":bean.getMessage());
            }else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage()==null?"修改失败":bean.getMessage());
            }
        }
    }
}
