/*
 * Shows the system settings menu and sends each tapped row to its action through one xUtils click
 * handler. Some rows open other screens: message notice, safety, about us, and web pages shown in
 * ContinuingEduActivity. Other rows clear the cache or app data after a confirmation dialog, open
 * the phone dialer, or ask for account cancellation. Cancellation builds a JSON body from the
 * stored login user's mobile number and sends it through RequestManager's service with an RxJava
 * Observer that reports the outcome in a toast. EventBus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.AboutUsActivity;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.MessageNoticeActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_setting)
public class SystemSettingActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.llNewMessageNotice)
    private LinearLayout llNewMessageNotice;
    @ViewInject(R.id.llSetSafe)
    private LinearLayout llSetSafe;
    @ViewInject(R.id.llClearCache)
    private LinearLayout llClearCache;
    @ViewInject(R.id.llClearData)
    private LinearLayout llClearData;
    @ViewInject(R.id.llAboutUs)
    private LinearLayout llAboutUs;
    private Context mContext = SystemSettingActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("系统设置");
    }

    /**
     * 设置点击事件
     */
    @Event(type = View.OnClickListener.class, value = {R.id.llNewMessageNotice, R.id.llSetSafe, R.id.llClearCache, R.id.llClearData, R.id.llAboutUs,R.id.mIvBack
    ,R.id.llSecrcyAgreement,R.id.llRegisterSecrcyAgreement,R.id.llSuggest,R.id.llFunctionIntro,R.id.llLogout})
    private void btnClick(View view) {
        // Each case matches one view ID listed in the @Event annotation; a row not listed there
        // never reaches this switch.
        switch (view.getId()) {
            //新消息通知
            case R.id.llNewMessageNotice:
                //点击跳到通知界面
                startActivity(new Intent(mContext, MessageNoticeActivity.class));
                break;
            case R.id.llSetSafe:
               //点击跳到安全设置界面
                startActivity(new Intent(this, SafetyActivity.class));
                break;
            // Clearing runs only from the positive button; the negative button just closes the
            // dialog.
            case R.id.llClearCache:
                //点击弹出对话框，是否确定清除缓存

                new AlertDialog.Builder(this)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /* 清除缓存 */
                        Utils.cleanInternalCache(mContext);
                        //具体文件夹

                      Utils.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
                        // Glide requires clearMemory on the main thread, which the dialog click
                        // callback provides; it drops only images held in memory, and the disk
                        // files are handled by the two Utils calls above.
                        Glide.get(mContext).clearMemory();
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, "清除成功");
                        dialog.dismiss();
                    }
                }).setMessage("您要清除缓存吗？").create().show();
                break;
            // Only the positive button calls Utils.clearAppUserData with this app's package name;
            // the dialog warns that the app will exit and the user must log in again.
            case R.id.llClearData:
                new AlertDialog.Builder(this)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /* 清除数据 */
                        Utils.clearAppUserData(mContext.getPackageName());
                        dialog.dismiss();
                    }
                })
                        .setMessage("您要清除数据吗？ 清空后会退出程序，请重新登录。")
                        .setTitle("注意!!!")
                        .create().show();
                break;
            case R.id.llAboutUs:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;

            case R.id.llSuggest:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent dialIntent =  new Intent(Intent. ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:4000000000"));//设置数据
                startActivity(dialIntent);
                break;
            case R.id.llFunctionIntro:
                // Web rows all reuse ContinuingEduActivity, which takes the page address in
                // "web_url" and the heading in "title".
                Intent intent6 = new Intent(mContext,ContinuingEduActivity.class);
                intent6.putExtra("web_url","https://test.clinic.example/doc/pages/ConsultationIntroduction.html");
                intent6.putExtra("title","功能介绍");
                startActivity(intent6);
                break;
            case R.id.llSecrcyAgreement:
                Intent intent2 = new Intent(mContext,ContinuingEduActivity.class);
                intent2.putExtra("web_url","https://test.clinic.example/flysdoc.html");
                intent2.putExtra("title","服务协议与隐私权政策");
                startActivity(intent2);
                break;
            case R.id.llRegisterSecrcyAgreement:
                Intent intent1 = new Intent(mContext,ContinuingEduActivity.class);
                intent1.putExtra("web_url","https://test.clinic.example/registerprotocol.html");
                intent1.putExtra("title","用户注册协议");
                startActivity(intent1);
                break;
            // This row sends a cancellation request only after the user confirms with "是"; "否"
            // just closes the dialog.
            case R.id.llLogout:
                new AlertDialog.Builder(this)
                        .setNegativeButton("否", (dialog, which) -> {
                                dialog.dismiss();
                        }).setPositiveButton("是", (dialog, which) -> {
               // The request is sent on confirmation; its result is shown later in a toast from
               // the Observer.
               sendAccountCancelSms();
                }).setMessage("注销提示：申请此操作将抹除您账户的一切信息，这将无法恢复，您确定申请注销吗？")
                        .create().show();
                break;
            case R.id.mIvBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests account cancellation for the stored user's mobile number, with ActionName "3". A
     * toast appears when success() is true; a failed reply or a network error shows a failure toast.
     * Exceptions thrown while building the request, such as a missing login user, are caught and
     * printed.
     */
    private void sendAccountCancelSms() {
        // Taken before the try block, so it is fetched even when reading the user then fails.
        Service service = RequestManager.instance().getService();
        try {
            LoginUser user = GreenDaoManager.getInstance().getLoginUser();
            JSONObject jo = new JSONObject();
            // The stored mobile number identifies the account that the request applies to.
            jo.put("Phone", user.getMobile());
            jo.put("ActionName", "3");
            Observable<BaseEntity<String>> observable = service.DSMS(RequestBody.create(MediaType.parse("application/json"), jo.toString()));
            RequestManager.instance().async(observable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // These callbacks only log; only onNext and onError show anything to the user.
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<String> baseEntity) {
                    if (baseEntity.success()) {
                        Toast.makeText(getBaseContext(), "我们将在7个工作日内为您处理。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), "注销申请失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e("onError e = " + e);
                    // A network failure shows the same text as a failed reply, so the user cannot
                    // tell the two apart.
                    Toast.makeText(getBaseContext(), "注销申请失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the bus keeps no reference to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
