/*
 * Backs the "我的" (mine) tab. It reads the logged-in user from the GreenDao store, fills the header
 * and loads the avatar with Glide, and shows or hides the examine and study rows based on fields
 * of that user. A single xUtils click handler sends each row to an activity, an H5 page, a logout
 * confirmation, or the examine request, which fetches a qcode and opens a web page built from it.
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroyView. Logout
 * posts a tagged event, and the "user_change_sex" subscriber refreshes the header. checkExistsUser
 * asks the CA server about the user, checks for local certificates, and then opens the certificate
 * list, starts QR signing, or offers a certificate download.
 */
package com.solriza.sdey.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.CAUserInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.tools.CAUtils;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.RxTimerUtil;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.ca.AddCaUserActivity;
import com.solriza.sdey.ui.ca.AllLocalCertActivity;
import com.solriza.sdey.ui.ca.CaUserListActivity;
import com.solriza.sdey.ui.ca.CertificateSettingActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.user_center.SystemSettingActivity;
import com.solriza.sdey.ui.doctor_work.user_center.UserInfoActivity;
import com.tencent.bugly.crashreport.CrashReport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.iv_avatar)
    private CircleImageView ivAvatar;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_hospital)
    private TextView tvHospital;

    /**
     * The examine row and its divider are always shown or hidden together, using the power-type
     * rule in onViewCreated and onUserChangeSex.
     */
    @ViewInject(R.id.layout_examine)
    private View layoutExamine;
    @ViewInject(R.id.divider)
    private View divider;
    /**
     * The study row and its line are only ever set to VISIBLE in this class, so the layout decides
     * their state for every other hospital.
     */
    @ViewInject(R.id.layout_my_study)
    private LinearLayout llMyStudy;
    @ViewInject(R.id.style_line)
    private View styleLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so the "user_change_sex"
        // subscriber only runs while the injected views exist.
        EventBus.getDefault().register(this);
        // Inflates the layout named by @ContentView, binds the annotated fields and @Event
        // handlers, and returns the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onVisible() {
        // Called by BaseFragment when the tab becomes visible, so the status bar text switches
        // back to light each time this tab is shown.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops EventBus from delivering into a
        // subscriber whose views are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the top of the container by the app-wide status bar height so the title sits below
        // the status bar.
        getView().findViewById(R.id.status_bar_container).setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        tvTitle.setText("我的");

        // When no user is stored, the header keeps its layout text and the examine and study rows
        // keep their layout visibility.
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
        if (user != null) {
            tvName.setText(user.getUser_name());
            tvHospital.setText(user.getHospital());


            // The avatar URL is the service path plus image_path. If image_path is null,
            // concatenation appends the text "null" and the load then fails into the listener
            // below.
            Glide.with(getActivity()).load("https://app.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + user.getImage_path()).dontAnimate().addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure, the default photo chosen by Utils from the user's sex is set as
                    // the view background.
                    ivAvatar.setBackgroundResource(Utils.getUserDefalutPhotoUrl("1", user.getSex()));
                    // Returning false lets Glide continue its normal failure handling on the
                    // target after the background is set.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(ivAvatar);


            // 验证外诊资格
            if ((!TextUtils.isEmpty(user.getPowerType()) && (user.getPowerType().equals("0") || user.getPowerType().equals("1"))) ||
                    (!TextUtils.isEmpty(user.getCommentPowerType()) && (user.getCommentPowerType().equals("0") || user.getCommentPowerType().equals("1")))) {
                // The row shows when either powerType or commentPowerType is "0" or "1". For
                // example, powerType "2" with commentPowerType "1" shows it, while both empty
                // hides it. The isEmpty checks guard against null before equals is called.
                layoutExamine.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                layoutExamine.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }

        // 仅特定医院显示“我的学习”入口
        if (user != null && ("79C7A7C7-D093-48C0-B543-E8BD5D24767A".equalsIgnoreCase(user.getHid()) ||
                "AB4EE970-6C0F-4878-8CEA-359DE909293E".equalsIgnoreCase(user.getHid()))) {
            // The hid is compared, ignoring case, against two fixed values. Calling
            // equalsIgnoreCase on the constant means a null hid simply gives false.
            llMyStudy.setVisibility(View.VISIBLE);
            styleLine.setVisibility(View.VISIBLE);
        }
    }

    @Event({R.id.layout_head, R.id.layout_qrcode_sign, R.id.layout_certificate_download, R.id.layout_logout, R.id.layout_system_settings, R.id.layout_blank, R.id.layout_examine, R.id.layout_my_study})
    private void onClick(View view) {
        Intent intent;
        // Every id listed in @Event reaches this switch, so a new clickable row needs both an id
        // in the annotation and a case here.
        switch (view.getId()) {
            case R.id.layout_head:
                //个人信息
                intent = new Intent(getActivity(), UserInfoActivity.class);
                // Passes the name as currently displayed, which onUserChangeSex may have refreshed
                // since creation.
                intent.putExtra("key_user_name", tvName.getText().toString());
                startActivity(intent);
                break;
            case R.id.layout_qrcode_sign:
                startActivity(new Intent(getActivity(), AllLocalCertActivity.class));
                break;
            case R.id.layout_certificate_download:
                startActivity(new Intent(getActivity(), CertificateSettingActivity.class));
                break;
            // Logout only runs after the user confirms; cancel just closes the dialog.
            case R.id.layout_logout:
                //退出登陆
                new AlertDialog.Builder(getContext())
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("确定", (dialog, which) -> {
                            logout();
                            dialog.dismiss();
                        })
                        .setMessage("您确定退出登录吗？")
                        .create().show();
                break;
            case R.id.layout_system_settings:
                //系统设置
                intent = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_blank:
                // The same hash route is saved under "CURRENT_PAGE" and appended to the local
                // asset index URL, so the stored page and the opened page match.
                SPUtils.setSP("CURRENT_PAGE", "#/BlankPage");
                intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + "#/BlankPage");
                startActivity(intent);
                break;
            case R.id.layout_examine:
                examine();
                break;
            case R.id.layout_my_study:
                //我的学习
                String urlItem = Api.DOCTOR_GROUP_PUBLIC_TRAINTYPELIST;
                Intent studyIntent = new Intent(getContext(), H5Activity.class);
                studyIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + urlItem);
                SPUtils.setSP("CURRENT_PAGE", urlItem);
                getActivity().startActivity(studyIntent);
                break;
            default:
                break;
        }
    }

    private void examine() {
        try {
            // The progress dialog goes up before the request. onSuccess, onError and onCancelled
            // each dismiss it first.
            showDialog(getActivity());
            // Request parameters are built by Utils.getRequestMap from an empty JSON object.
            XUtil.Get_NoSignature("https://app.example/auth/AuthService/DocAuthorization.ashx", Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dismissDialog();
                    // The response can arrive after the fragment is detached. A null activity ends
                    // the callback before any intent or snack bar is created.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is errcode "0". optString returns "" for a missing key, so a
                        // missing code falls to the failure message instead of throwing.
                        if (jsonObject.optString("errcode").equals("0")) {
                            String qcode = jsonObject.optString("qcode");
                            Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                            // The web URL is the base path followed by qcode, mobile, rdid,
                            // powerType, commentPowerType and user_name, separated by slashes. For
                            // example, qcode "abc", mobile "m", rdid "r", types "1" and "0", and
                            // name "n" give ".../#/cfr/abc/m/r/1/0/n". A null value appears as
                            // "null".
                            final String urlItem = String.format("%s%s/%s/%s/%s/%s/%s",
                                    "https://app.example/doc/mp/qyiapp4.0/#/cfr/", qcode, user.getMobile(), user.getRdid(), user.getPowerType(), user.getCommentPowerType(), user.getUser_name());
                            intent.putExtra("web_url", urlItem);
                            LogUtils.i(urlItem);
                            startActivity(intent);
                        } else {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON shows the same failure message as a non-zero errcode.
                        e.printStackTrace();
                        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissDialog();
                    // Network errors are reported to Bugly as caught exceptions before the failure
                    // message is shown.
                    CrashReport.postCatchedException(ex);
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissDialog();
                    // A cancelled request is handled like a failure: the dialog closes and the
                    // same retry message appears.
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * taskTpye : "1" 打开证书用户列表，其他值扫码签名
     */
    private void checkExistsUser(String taskTpye) {
        // The dialog is dismissed at the start of onSuccess.
        showDialog(getActivity());
        Map<String, Object> map = new HashMap<>();
        // The server looks up the CA user by the user's rdid, sent as the only query parameter.
        map.put("rdid", user.getRdid());
        XUtil.Get("https://app.example/doc/toservice.ashx?from=doc&api=/ca/CheckExistsUser", null, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissDialog();
                CAUserInfoBean bean = new Gson().fromJson(result, CAUserInfoBean.class);
                // Errorcode "00000000" means the CA user exists. Any other code leads to a
                // download prompt of type "0", which carries no MSSPID.
                if (bean.getErrorcode().equals("00000000")) {
                    /***
                     * 判断是否有本地证书
                     */
                    if (CAUtils.cossGetCertResult(getActivity(), bean.getData().getMSSPID(),
                            CertType.ALL_CERT)) {

                        // taskTpye "1" opens the certificate user list for this MSSPID. Any other
                        // value starts QR signing, whose result message is shown as a short snack
                        // bar.
                        if (taskTpye.equals("1")) {
                            Intent intent = new Intent(getActivity(), CaUserListActivity.class);
                            intent.putExtra("msspid", bean.getData().getMSSPID());
                            startActivity(intent);
                        } else {     // 扫码签名
                            SignetCossApi.getCossApiInstance("YOUR_APP_ID", "https://ca.example/ca/coss/").cossQrSign(getActivity(), bean.getData().getMSSPID(), new CossSignCallBack() {
                                @Override
                                public void onCossSign(CossSignResult cossSignResult) {
                                    SnackBarUtils.getInstance().showShortSnackBar(getActivity(), cossSignResult.getErrMsg());
                                }
                            });
                        }
                    } else {   //  没有本地证书
                        // The CA user exists but no certificate is on the device, so the prompt
                        // uses type "1" and carries the known MSSPID.
                        showDialogDownLoadCert("1", taskTpye, bean);
                    }
                } else {  //  未创建证书
                    showDialogDownLoadCert("0", taskTpye, bean);
                }
                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    /**
     * Offers a certificate download. A type of "1" passes the existing MSSPID to AddCaUserActivity
     * and "0" does not. taskType is forwarded unchanged and iGID is sent empty.
     */
    private void showDialogDownLoadCert(final String type, final String taskType, CAUserInfoBean caUserInfoBean) {
        // 无证书提示用户下载证书
        new AlertDialog.Builder(getContext())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), AddCaUserActivity.class);

                        // Both callers pass the literal "0" or "1", so type is never null here.
                        if (type.equals("1")) {
                            intent.putExtra("type", "1");
                            intent.putExtra("msspid", caUserInfoBean.getData().getMSSPID());
                        } else {
                            intent.putExtra("type", "0");
                        }
                        intent.putExtra("taskType", taskType);
                        intent.putExtra("iGID", "");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setMessage("是否下载CA证书?")
                .create().show();
    }

    /**
     * 退出登陆操作
     */
    private void logout() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.Are_logged_out));
        // Touching outside the dialog does not close it, so the "logging out" message stays up
        // while the logout event is handled.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Logger.i("退出登录操作");
        // This method does no logout work itself. It posts the string "MineFragment" under the tag
        // "tag_logout_app", and subscribers of that tag perform the logout.
        EventBus.getDefault().post("MineFragment", "tag_logout_app");
    }

    /**
     * Runs when an event tagged "user_change_sex" is posted. It re-reads the stored user and
     * refreshes the name, hospital, avatar and examine row. The study row is not re-evaluated
     * here.
     */
    @Subscriber(tag = "user_change_sex")
    private void onUserChangeSex(String msg) {
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
        if (user != null) {
            tvName.setText(user.getUser_name());
            tvHospital.setText(user.getHospital());


            CLogger.e("头像url = https://app.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + user.getImage_path());
            CLogger.e("性别 = " + user.getSex());

            // Unlike onViewCreated, this uses the sex-based default photo as a Glide placeholder,
            // so it shows while the new avatar loads rather than only on failure.
            Glide.with(getActivity()).load("https://app.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + user.getImage_path()).dontAnimate().placeholder(Utils.getUserDefalutPhotoUrl("1", user.getSex())).into(ivAvatar);

            // 验证外诊资格
            if ((!TextUtils.isEmpty(user.getPowerType()) && (user.getPowerType().equals("0") || user.getPowerType().equals("1"))) ||
                    (!TextUtils.isEmpty(user.getCommentPowerType()) && (user.getCommentPowerType().equals("0") || user.getCommentPowerType().equals("1")))) {
                layoutExamine.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                layoutExamine.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer held by RxTimerUtil through its static cancel call when the fragment
        // is destroyed.
        RxTimerUtil.cancel();
    }
}
