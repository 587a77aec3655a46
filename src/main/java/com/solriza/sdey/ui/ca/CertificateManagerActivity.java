/*
 * Checks whether the logged-in user exists as a CA user and whether a certificate is on the
 * device, then opens the matching next screen. A tap on download or list calls checkExistsUser
 * with a type string ("0" or "1"). That method sends a GET keyed by the stored user's rdid, and
 * onSuccess chooses between two outcomes. One is the CA user list page. The other is a
 * confirmation dialog built by showDialogDownLoadCert, whose positive button starts
 * AddCaUserActivity. loginUser is loaded in onCreate and must be set before any click reaches the
 * request.
 */
package com.solriza.sdey.ui.ca;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.coss.component.core.enums.CertType;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.CAUserInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.CAUtils;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：证书管理页面
 */
@ContentView(R.layout.activity_certificate_manager)
public class CertificateManagerActivity extends BaseActivity {
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    /**
     * Holds the activity itself, so the anonymous callbacks and dialog listeners below can reach
     * it as a Context where "this" would mean the callback.
     */
    private Context mContext = this;
    private LoginUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        mTvContent.setText("证书管理");
    }

    @Event(value = {R.id.mIvBack, R.id.mTvDownload, R.id.mTvList})
    private void btnClick(View view) {
        // The download button passes "0" and the list button passes "1". onSuccess compares that
        // string only after a certificate is found, because a missing certificate always leads to
        // the download dialog.
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvDownload:
                //证书下载
                checkExistsUser("0");
                break;
            case R.id.mTvList:
                //证书列表
                checkExistsUser("1");
                break;

        }
    }

    /**
     * 判断CA用户是否存在
     */
    private void checkExistsUser(String type) {
        // The progress dialog is dismissed in onSuccess and onError.
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        // loginUser comes from GreenDaoManager in onCreate, so a null stored user would fail here
        // before any request is sent.
        params.put("rdid", loginUser.getRdid());
        XUtil.Get("https://test.host.example/doc/toservice.ashx?from=doc&api=/ca/CheckExistsUser", null, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                Gson gson = new Gson();
                CAUserInfoBean caUserInfoBean = gson.fromJson(result, CAUserInfoBean.class);
                // A match counts as "CA user exists", since the else branch handles the
                // missing-user case. The local certificate lookup then uses the MSSPID the server
                // returned.
                if (caUserInfoBean.getErrorcode().equals("00000000")) {
                    //判断是否存在证书
                    if (CAUtils.cossGetCertResult(mContext, caUserInfoBean.getData().getMSSPID(), CertType.ALL_CERT)) {
                        //存在证书
                        if ("1".equals(type)) {
                            // Example: list tapped (type "1") and a certificate found opens
                            // CaUserListActivity with that MSSPID.
                            Intent intent = new Intent(mContext, CaUserListActivity.class);
                            intent.putExtra("msspid", caUserInfoBean.getData().getMSSPID());
                            startActivity(intent);
                        } else  {
                            // Download tapped while a certificate already exists: flag "0" gives
                            // the update wording, and type "1" still forwards the server MSSPID.
                            showDialogDownLoadCert("1", caUserInfoBean,"0");
                        }
                    } else {
                        //不存在证书 && 存在用户
                        showDialogDownLoadCert("1", caUserInfoBean,"1");
                    }
                } else {
                    //CA用户不存在，去下载证书
                    showDialogDownLoadCert("0", caUserInfoBean,"1");
                }
                // The raw response is logged after the branch has already started an activity or
                // shown a dialog.
                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request no screen is opened. The user only gets a toast, and the
                // error is logged.
                dismissDialog();
                LogUtils.e(ex);
                Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        }, false);
    }

    /**
     * type "1" means the server knows this CA user, so its MSSPID goes into the intent; "0" sends
     * no MSSPID. flag "1" selects the download wording, and any other value selects the update
     * wording. Example: user missing → ("0", bean, "1") → "去下载" dialog whose positive button opens
     * AddCaUserActivity with type "0".
     */
    private void showDialogDownLoadCert(final String type, final CAUserInfoBean caUserInfoBean,String flag) {
        String downLoadStr;
        String title;
        String msg;
        if (flag.equals("1")){
            downLoadStr = "去下载";
            title = "CA证书下载提示";
            msg = "为了完善证书签名功能，现在有证书需要下载更新";
        }else {
            downLoadStr = "去更新";
            title = "CA证书更新提示";
            msg = "您已经下载过CA证书，还可以下载更新";
        }
        new AlertDialog.Builder(mContext).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(downLoadStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, AddCaUserActivity.class);
                // getData() is read only on type "1", the path where the server response matched
                // and reported an existing user.
                if (type.equals("1")) {
                    intent.putExtra("type", "1");
                    intent.putExtra("msspid", caUserInfoBean.getData().getMSSPID());
                } else {
                    intent.putExtra("type", "0");
                }
                // taskType is always "1" and iGID always empty for launches from this screen.
                intent.putExtra("taskType", "1");
                intent.putExtra("iGID", "");
                startActivity(intent);

                dialog.dismiss();
            }
        }).setMessage(msg).setTitle(title).create().show();
    }
}
