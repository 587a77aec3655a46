/*
 * Confirms a QR-code login for the signed-in user. Tapping the login button sends the QR id, the
 * stored user's id and hospital id, and an open flag as a GET request. The reply comes back
 * through the simple EventBus under the tag "TAG_QR_SCAN_LOGIN2". The activity registers with the
 * bus in onCreate and unregisters in onDestroy, so qrLogin only receives replies while the screen
 * exists.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qr_login)
public class QrLoginActivity extends BaseActivity {
    public
    @ViewInject(R.id.mIvBack)
    ImageView mIvBack;
    public
    @ViewInject(R.id.mTvContent)
    TextView mTvContent;
    public
    @ViewInject(R.id.mTvLogin)
    TextView mTvLogin;
    private Context mContext = this;
    private String qrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 事件
        org.simple.eventbus.EventBus.getDefault().register(this);

        qrid = getIntent().getStringExtra("qrid");
        mTvContent.setText("登录");
        mIvBack.setVisibility(View.VISIBLE);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login user is read fresh on each click, and it must exist because getUser_id
                // is called without a null check.
                LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                Map<String, Object> params = new HashMap<>();
                // The saved id is read only at click time and stored back into qrid, so later
                // clicks reuse it; if neither source has a value, an empty id is sent.
                if (TextUtils.isEmpty(qrid)) {
                    qrid = (String) SPUtils.getSp("QRID", "");// 获取本地保存的二维码id
                }
                params.put("qRid", qrid);
                params.put("userId", loginUser.getUser_id());
                params.put("isOpen", "1");
                params.put("HID", loginUser.getHid());
                // The final tag must match the @Subscriber tag on qrLogin, or the reply is not
                // delivered to it.
                DataUtils.requestData(mContext,
                        "get",
                        "https://api.example/doc/toservice.ashx?from=oa&api=Account/SaveUserIdToQr",
                        params,
                        "TAG_QR_SCAN_LOGIN2");
            }
        });
    }

    /**
     * Null and empty replies are ignored without any message. Only the error code "00000000"
     * counts as success; it shows a snackbar and closes the screen. Any other code shows a failure
     * snackbar and keeps the screen open so the user can tap again. A reply without an errorcode
     * makes ErrorCode null, and the equals call throws.
     */
    @Subscriber(tag = "TAG_QR_SCAN_LOGIN2")
    private void qrLogin(String json_resp) {
        LogUtils.i(json_resp);
        if (json_resp != null) {
            if (!TextUtils.isEmpty(json_resp)) {
                NoDataBean noDataBean = new Gson().fromJson(json_resp, NoDataBean.class);
                String ErrorCode = noDataBean.getErrorcode();
                if (ErrorCode.equals("00000000")) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "登录成功");
                    finish();
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "登录失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity and stops replies that
        // arrive after it has closed.
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }
}
