/*
 * Runs a camera QR scanner and routes each decoded text by its content. Text containing "https" is
 * split, its second part decrypted into patient fields, and a web page is opened. A JSON object is
 * handled key by key: "WYHS" starts a nurse identity check, "SDGC" a green-channel expiry check,
 * and any other key returns the raw text to the caller. Text that is not JSON is also returned to
 * the caller. The camera starts and the scan box is sized in onStart, and the camera stops in
 * onStop. The shared handler runs the delayed finish and restartSpot, which resumes recognition 3
 * s after a rejected code, a failed lookup or a network error.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.apkfuns.logutils.LogUtils;
import com.ess.filepicker.util.UiUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.ChannelExpireBean;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceNurse;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.tools.AESEncrypt;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.fragment.SquareFragment;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_capture)
public class QrScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.zxingview)
    private ZXingView mZXingView;

    @ViewInject(R.id.mIvIcon)
    private ImageView mIvIcon;

    @ViewInject(R.id.mTvFlashBtn)
    private TextView mTvFlashBtn;

    @ViewInject(R.id.mLLFlash)
    private LinearLayout mLLFlash;

    @ViewInject(R.id.img_identity_check)
    private ImageView identityCheck;

    @ViewInject(R.id.rl_identity_check)
    private RelativeLayout rlIdentityCheck;

    /**
     * Torch state, changed only by the flash button; onCameraAmbientBrightnessChanged also reads
     * it so the button stays visible while the torch is on.
     */
    private boolean isOpenFlash;

    /**
     * Built with no Looper argument while the activity is constructed, so it uses that thread's
     * Looper and its delayed finish and restart runnables run on that same thread.
     */
    private Handler handler = new Handler();

    /**
     * Only ever compared with "cordova_nurse": that value makes a successful identity check finish
     * with result 9999 instead of opening the nurse page; an empty value lets a user with RDIDType
     * "1" close the scanner after launching the identity check.
     */
    private String from; // 来源
 
    /**
     * False unless the "wh_scan" extra is true; when true, the identity-check entry is hidden for
     * the whole session, since nothing here shows it again.
     */
    private boolean isWhScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("扫一扫");
        // Routes scan results, ambient-brightness changes and camera-open errors from the scanner
        // view to this activity's callbacks.
        mZXingView.setDelegate(this);

        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        if(getIntent().hasExtra("wh_scan")){
            isWhScan = getIntent().getBooleanExtra("wh_scan", false);
        }
        if(isWhScan){
            rlIdentityCheck.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The camera is started here and stopped in onStop, so it is reopened each time the
        // activity becomes visible; startSpotAndShowRect begins decoding and draws the scan box.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();

        // Raw pixel sizes are divided and then passed to dpToPx as dp values. For a 1080x2340
        // screen this gives box height dpToPx(260) (2340/9), width dpToPx(216) (1080/5), and top
        // offset dpToPx(77) (1080/14, with integer division).
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 把矩形轮廓弄高一点
        mZXingView.getScanBoxView().setRectHeight(UiUtils.dpToPx(this, screenHeight / 9));

        mZXingView.getScanBoxView().setRectWidth(UiUtils.dpToPx(this, screenWidth / 5));

        mZXingView.getScanBoxView().setTopOffset(UiUtils.dpToPx(this, screenWidth / 14));

        // The cast requires the parent to give RelativeLayout params; the identity-check area is
        // fixed at 140 dp high.
        ViewGroup.LayoutParams lp = rlIdentityCheck.getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).height = UiUtils.dpToPx(this, 140.0F);
        rlIdentityCheck.setLayoutParams(lp);

        // The flash button sits below the box by the same width-based value plus 10. For a
        // 1080-pixel-wide screen, that is dpToPx(226).
        RelativeLayout.LayoutParams lpFlash = (RelativeLayout.LayoutParams) mLLFlash.getLayoutParams();
        lpFlash.topMargin = UiUtils.dpToPx(this, screenWidth / 5 + 10);
        mLLFlash.setLayoutParams(lpFlash);

    }

    @Override
    protected void onStop() {
        // The camera is released before super.onStop so it is not held while the activity is
        // hidden.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view release its own resources before the activity is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Event(value = {R.id.mIvBack, R.id.mLLFlash, R.id.img_identity_check},
            type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            // The flag, torch, icon and label are changed together in both branches, so the button
            // always shows the action its next tap will take.
            case R.id.mLLFlash:
                if (isOpenFlash) {
                    // 关闭闪光灯
                    isOpenFlash = false;
                    mZXingView.closeFlashlight();
                    mIvIcon.setImageResource(R.mipmap.icon_open_flash);
                    mTvFlashBtn.setText("轻触照亮");
                } else {
                    // 打开闪光灯
                    isOpenFlash = true;
                    mZXingView.openFlashlight();
                    mIvIcon.setImageResource(R.mipmap.icon_open_flash_open);
                    mTvFlashBtn.setText("轻触关闭");
                }
                break;
            case R.id.img_identity_check:
            {
                // A nurse caller starts the activity for result with request code 1002, so
                // onActivityResult can forward its success; other callers start it without
                // expecting a result.
                Intent intent = new Intent(QrScanActivity.this, IdentityCheckActivity.class);
                if (!TextUtils.isEmpty(from) && "cordova_nurse".equalsIgnoreCase(from)) {
                    intent.putExtra("from", "cordova_nurse");
                    startActivityForResult(intent, 1002);
                } else {
                    startActivity(intent);
                }
                // This runs after the launch, so for a user with RDIDType "1" and no "from" extra,
                // the scanner closes behind the identity-check screen.
                LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                if (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1") && TextUtils.isEmpty(from)) {
                    finish();
                }
            }
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.i("二维码扫描结果：" + result);
        if (result != null && !result.equals("")) {
            // This test runs before any JSON parsing, so text containing "https" anywhere, even
            // inside a JSON value, takes the patient-code path.
            if (result.contains("https")) {
                requestQCode(result);
            } else {
                try {
                    // Text that is not a JSON object throws here and goes to the catch, which
                    // returns it unchanged to the caller.
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtils.i("二维码扫描结果：" + jsonObject.toString());
                    // Every key is handled on its own. For example, {"WYHS":"x","a":1} starts the
                    // identity check and also sets the result and schedules a finish for the "a"
                    // key.
                    Iterator<String> jsonKey = jsonObject.keys();
                    while (jsonKey.hasNext()) {
                        String key = jsonKey.next();
                        LogUtils.i("二维码扫描结果：key " + key);
                        switch (key) {
                            case "WYHS":
                                String serviceCode = jsonObject.optString(key);
                                identityCheck(serviceCode);
                                break;
                            case "SDGC":
                                LogUtils.i("二维码扫描结果：准备执行登录逻辑 ");

                                String qrCode = jsonObject.optString(key);
                                checkGreenChannelExpire(qrCode);
                                break;
                            default:
                                // The result carries the whole scanned text, not just this key's
                                // value, and the activity finishes 1000 ms later.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("RESULT_TYPE", 1);
                                bundle.putString("RESULT_STRING", result);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        QrScanActivity.this.finish();
                                    }
                                }, 1000);
                                break;
                        }

                    }
                } catch (JSONException e) {
                    // Matches the default case: RESULT_TYPE 1, the raw text, and a finish after 1
                    // s.
                    e.printStackTrace();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESULT_TYPE", 1);
                    bundle.putString("RESULT_STRING", result);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QrScanActivity.this.finish();
                        }
                    }, 1000);
                }
            }
        } else {
            // An empty or null result restarts recognition, 3 s after the message, as rejected or
            // failed lookups do.
            rejectCode();
        }
    }

    /**
     * 身份验证
     */
    private void identityCheck(String serviceCode) {
        // Sends the login user's cid as "nid" together with the scanned service code; the body
        // passes through encryptionJson before checkIdentityCode.
        JSONObject jsonObject = new JSONObject();
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        try {
            jsonObject.put("nid", loginUser.getCid());
            jsonObject.put("service_code", serviceCode);

            ServiceNurse serviceNurse = RequestManager.instance().getServiceNurse();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            Observable<BaseBackstageEntity<String>> observable = serviceNurse.checkIdentityCode(
                    RequestManager.instance().encryptionJson(getBaseContext(), jsonObject));
            RequestManager.instance().async(observable, new Observer<BaseBackstageEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBackstageEntity<String> entity) {
                    // On success, a nurse caller gets result 9999 and the scanner closes.
                    // Otherwise, the route from the data is stored as CURRENT_PAGE_NURSE and
                    // opened in the bundled nurse page.
                    if (entity.success()) {
                        String entityData = entity.getData();
                        try {
                            /**
                             * 护士端认证完成直接关闭
                             */
                            if (!TextUtils.isEmpty(from) && "cordova_nurse".equalsIgnoreCase(from)) {
                                Intent intent = new Intent();
                                QrScanActivity.this.setResult(9999, intent);
                                finish();
                            } else {
                                // Any leading "/" is removed from the route, which is then
                                // appended directly after index.html with no separator.
                                JSONObject dataJson = new JSONObject(entityData);
                                String route = dataJson.optString("route");
                                if (route.startsWith("/")) {
                                    route = route.substring(1);
                                }
                                SPUtils.setSP("CURRENT_PAGE_NURSE", route);
                                Intent intent = new Intent(context, H5Activity.class);
                                intent.putExtra("startUrl", "file:///android_asset/www_nurse/index.html" + route);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            // If the data is not JSON, only the stack trace is printed; the page
                            // is not opened and scanning is not restarted.
                            e.printStackTrace();
                        }
                    } else {
                        // A server refusal shows the server's message and resumes scanning after
                        // the usual delay.
                        Toast.makeText(getBaseContext(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        restartSpot();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getBaseContext(), "失败", Toast.LENGTH_SHORT).show();
                    restartSpot();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // If the request cannot be built, nothing is sent and scanning is not restarted.
            e.printStackTrace();
        }
    }

    /**
     * 环境亮度变化时显示或隐藏闪光灯按钮
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Dark scenes show the flash button; bright scenes hide it only while the torch is off, so
        // a lit torch can still be switched off.
        if (isDark) {
            mLLFlash.setVisibility(View.VISIBLE);
        } else {
            if (!isOpenFlash) {
                mLLFlash.setVisibility(View.GONE);
            }
        }
    }

    /** Says the code is not valid and starts recognition again. */
    private void rejectCode() {
        // Shows the invalid-code snackbar and then schedules recognition to restart.
        SnackBarUtils.getInstance().showShortSnackBar(this, "二维码无效");
        restartSpot();
    }

    private void restartSpot() {
        // Each call posts its own runnable, so two calls in a row resume recognition twice, each
        // 3000 ms after its own call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新开启识别，且不显示绿色扫线
                mZXingView.startSpot();
                LogUtils.i("等待时间过了");
            }
        }, 3000);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The scanner cannot work without a camera, so the message is shown and the activity
        // closes.
        SnackBarUtils.getInstance().showLongSnackBar(QrScanActivity.this, "摄像头初始化失败");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the 1002 identity check is passed on as 9999,
        // the same code identityCheck uses for the nurse caller.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            Intent intent = new Intent();
            QrScanActivity.this.setResult(9999, intent);
            finish();
        }
    }


    /**
     * 请求互联网
     */
    private void requestQCode(String scanResult) {
        // The request body is an empty JSON object; from the reply, only its success flag and
        // qcode are used.
        Observable<QCodeEntity> qCodeEntityObservable = null;
        ServiceQCode service = RequestManager.instance().getServicePatientAuth();
        try {
            JSONObject objBase = new JSONObject();
            qCodeEntityObservable = service.getQCode(RequestManager.instance().encryptionJson(getBaseContext(), objBase));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.instance().async(qCodeEntityObservable, new Observer<QCodeEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
                // The refresh flag is set as soon as the request is subscribed, before any reply
                // arrives, whatever the outcome.
                SquareFragment.isNeedRefresh = true;
            }

            @Override
            public void onNext(QCodeEntity result) {
                CLogger.e(TAG, "onNext result = " + result);
                if (result.success()) {
                    LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                    String qcode = result.getQcode();
                    // The scan text must contain "&", and its second part must be at least 6
                    // characters long. The first 6 characters are dropped; for example,
                    // "param=ABCD" leaves "ABCD" to decrypt.
                    String[] userInfo = scanResult.split("&");
                    if (userInfo.length < 2 || userInfo[1].length() < 6) {
                        rejectCode();
                        return;
                    }
                    String qCode = userInfo[0];
                    String patientInfo = userInfo[1].substring(6);

                    String secretKey = "YOUR_AES_KEY";

                    // Both a null decryption and fewer than four "|"-separated fields reject the
                    // code. Extra fields beyond the fourth are ignored.
                    String des = AESEncrypt.desEncrypt(patientInfo, secretKey);
                    if (des == null) {
                        rejectCode();
                        return;
                    }
                    String patientStr = des.trim();
                    String[] patients = patientStr.split("\\|");
                    if (patients.length < 4) {
                        rejectCode();
                        return;
                    }
                    // The four fields become h, phone, studyid and patientid. The page URL then
                    // appends this JSON text, the server qcode and the login user's mobile number,
                    // each after "/".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("h", patients[0]);
                        jsonObject.put("phone", patients[1]);
                        jsonObject.put("studyid", patients[2]);
                        jsonObject.put("patientid", patients[3]);

                        Intent intent = new Intent(getBaseContext(), NoTitleWebActivity.class);
                        LogUtils.i("二维码扫描结果：web_url " + "https://dr.hospital.example/mp/qyiapp4.0/#/DHYFilePage/HYFilePage/doctor/" + jsonObject.toString().trim() + "/" + qcode + "/" + patients[1]);
                        intent.putExtra("web_url", "https://dr.hospital.example/mp/qyiapp4.0/#/DHYFilePage/HYFilePage/doctor/" + jsonObject.toString().trim() + "/" + qcode + "/" + loginUser.getMobile());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful reply resumes scanning without any message.
                    restartSpot();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The exception text is both logged and shown to the user before scanning resumes.
                CLogger.e(TAG, "onError e = " + CLogger.exception2String(e));
                SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), CLogger.exception2String(e));
                restartSpot();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 绿色通道过期检测
     */
    private void checkGreenChannelExpire(String qrCode) {
        // Posts the login user's cid and the scanned code, encrypted by encryptionJson, to
        // CheckGreenChannelExpire.
        JSONObject jsonObject = new JSONObject();
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        try {
            jsonObject.put("CID", loginUser.getCid());
            jsonObject.put("QRCode", qrCode);


            Observable<BaseEntity<ChannelExpireBean>> observable = RequestManager.instance().getService8012().
                    CheckGreenChannelExpire(RequestManager.instance().encryptionJson(QrScanActivity.this, jsonObject));


            RequestManager.instance().async(observable, new Observer<BaseEntity<ChannelExpireBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<ChannelExpireBean> entity) {
                    if (!entity.success()) {
                        SnackBarUtils.getInstance().showLongSnackBar(entity.getMessage());
                        restartSpot();
                        return;
                    }
                    // ScanResult "1" opens the registration page for the returned QRID. For
                    // example, QRID 42 gives "#/ExCodeRggisterPage/42/1", which is stored as
                    // CURRENT_PAGE. The scanner stays open behind that page, with recognition not
                    // resumed.
                    if ("1".equals(entity.getData().getScanResult())) {
                        //绿色通道码验证通过
                        String page = "#/ExCodeRggisterPage/" + entity.getData().getQRID() + "/1";
                        SPUtils.setSP("CURRENT_PAGE", page);
                        Intent intent = new Intent(QrScanActivity.this, H5Activity.class);
                        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + page);
                        startActivity(intent);
                    } else {
                        // Any other ScanResult shows the server's ScanResultMsg and resumes
                        // scanning.
                        SnackBarUtils.getInstance().showLongSnackBar(entity.getData().getScanResultMsg());
                        restartSpot();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors here go to crash reporting, and the user sees a short
                    // message.
                    CrashReport.postCatchedException(e);
                    Toast.makeText(getBaseContext(), "失败", Toast.LENGTH_SHORT).show();
                    restartSpot();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Errors while building the request are reported to crash reporting; nothing is sent
            // and scanning is not restarted.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

}
