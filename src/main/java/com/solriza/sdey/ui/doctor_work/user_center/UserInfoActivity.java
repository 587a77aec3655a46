/*
 * Shows the logged-in user's profile and lets them change their sex or open their online-doctor
 * page. onCreate registers with EventBus, loads LoginUser from GreenDao and shows the name passed
 * in the intent. Each onResume sends either a doctor request or an OA request, depending on
 * Is_doctor. The last argument of each DataUtils.requestData call equals the tag of a @Subscriber
 * method here, which parses the reply with Gson and fills the views. The EventBus registration in
 * onCreate and the unregistration in onDestroy bound the period in which those tagged replies are
 * handled.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DoctorInfoBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.OAInfoBean;
import com.solriza.sdey.entity.PKTransfornmBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info2)
public class UserInfoActivity extends BaseActivity {

    /**
     * This activity serves as the context for the loading dialogs, the requests and the started
     * intents.
     */
    private Context mContext = UserInfoActivity.this;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvSex)
    private TextView mTvSex;
    @ViewInject(R.id.mLLSex)
    private LinearLayout mLLSex;
    @ViewInject(R.id.mTvHospital)
    private TextView mTvHospital;
    @ViewInject(R.id.mTvGoodAtContent)
    private TextView mTvGoodAtContent;
    @ViewInject(R.id.mTvIntroContent)
    private TextView mTvIntroContent;
    @ViewInject(R.id.mLLGoodAt)
    private LinearLayout mLLGoodAt;
    @ViewInject(R.id.mLLIntro)
    private LinearLayout mLLIntro;

    /**
     * Order matters: position 0 (男) is sent to the server as "1" and position 1 (女) as "2", which
     * matches how setData and setOAData show "1" as 男.
     */
    final String[] stringItems = {"男", "女"};
    private String goodat;
    private String intro;
    private DoctorInfoBean infoBean;
    private OAInfoBean oaInfoBean;
    /**
     * Set in onCreate; onResume and the click cases call methods on it directly, so it must be
     * non-null from then on.
     */
    private LoginUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any request goes out lets the replies from onResume reach the
        // @Subscriber methods.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("个人信息");
        // Extras are optional; without KEY_USER_NAME, mTvName keeps whatever text the layout gives
        // it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_USER_NAME)) {
                mTvName.setText(bundle.getString(KEY_USER_NAME));
            }
        }
    }

    /**
     * UserCenterFragment uses this same key when it starts this screen.
     */
    public static final String KEY_USER_NAME = "key_user_name";

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from IntroActivity fetches the profile again.
        // Only the exact string "1" counts as a doctor; any other value takes the OA branch.
        if (user.getIs_doctor().equals("1")) {
            //用户是医生
            initDoctor();
        }else{
            //用户是OA
            initOA();
        }
    }

    private void initDoctor(){
        // The dialog shown here is closed first thing in the matching subscriber, before its
        // result is checked.
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("rdid", user.getRdid());
        DataUtils.requestData(mContext, "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=doctor/GetDoctorDetail", map, "tag_doctor_user_info");
    }

    @Subscriber(tag = "tag_doctor_user_info")
    private void resultJSON(String result) {
        dismissDialog();
        if (result != null) {
            LogUtils.json(result);
            Gson gson = new Gson();
            infoBean = gson.fromJson(result, DoctorInfoBean.class);
            // infoBean stays set after this, and the intro and good-at clicks rely on it; if the
            // parse gives no data, the views are left unchanged.
            if (infoBean != null && infoBean.getData() != null) {
                setData();
            }
        }
    }

    private void setData() {
        // Sex "1" shows 男, and any other value shows 女.
        if (infoBean.getData().getRegDoctor().getSex().equals("1")) {
            mTvSex.setText("男");
        } else {
            mTvSex.setText("女");
        }

        mTvHospital.setText(infoBean.getData().getHospitalInfo().getHospitalName());
        // Specialty and introduction are read only when getBaseDeptInfos is non-null; otherwise
        // both texts are cleared.
        if (infoBean.getData().getBaseDeptInfos() != null) {
            goodat = infoBean.getData().getRegDoctor().getSpecialty().toString();
            intro = infoBean.getData().getRegDoctor().getIntroduction().toString();
        } else {
            goodat = "";
            intro = "";
        }
        mTvGoodAtContent.setText(goodat);
        mTvIntroContent.setText(intro);
    }

    private void initOA(){
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("empid", user.getEmp_id());
        DataUtils.requestData(mContext, "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=doctor/GetUserEmp", map, "tag_oa_user_info");
    }

    @Subscriber(tag = "tag_oa_user_info")
    private void resultOAJSON(String result) {
        dismissDialog();
        // An empty reply is skipped as well as a null one.
        if (result != null && !TextUtils.isEmpty(result)) {
            LogUtils.json(result);
            Gson gson = new Gson();
            oaInfoBean = gson.fromJson(result, OAInfoBean.class);
            setOAData();
        }
    }

    private void setOAData() {
        if (oaInfoBean.getData().getSex().equals("1")) {
            mTvSex.setText("男");
        } else {
            mTvSex.setText("女");
        }

        mTvHospital.setText(oaInfoBean.getData().getHospName());
        // OA users have no specialty or introduction, so both are cleared. The intro and good-at
        // rows also ignore clicks from non-doctors.
        goodat = "";
        intro = "";

        mTvGoodAtContent.setText(goodat);
        mTvIntroContent.setText(intro);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so replies that arrive after destruction
        // are not delivered here.
        EventBus.getDefault().unregister(this);
    }


    @Event(value = {R.id.mIvBack, R.id.mLLSex, R.id.mLLGoodAt, R.id.mLLIntro, R.id.layout_qr_code},
            type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mLLIntro:
                // The intro screen opens only for a doctor whose profile has already loaded;
                // otherwise the tap does nothing.
                if(!user.getIs_doctor().equals("1")){
                    return;
                }
                if(infoBean == null || infoBean.getData() == null ){
                    return;
                }
                Intent intentJianjie = new Intent(mContext, IntroActivity.class);
                intentJianjie.putExtra("title", "简介");
                // The server's isAllowEditSI flag is passed on unchanged, and IntroActivity
                // receives it under that key.
                intentJianjie.putExtra("isAllowEditSI", infoBean.getData().getIsAllowEditSI());
                if(user.getIs_doctor().equals("1")){
                    intentJianjie.putExtra("intro", intro);
                }else{
                    intentJianjie.putExtra("intro", "");
                }

                startActivity(intentJianjie);
                break;
            case R.id.mLLGoodAt:
                //擅长
                if(!user.getIs_doctor().equals("1")){
                    return;
                }
                // This uses the same guard as the intro case: no screen until the doctor data has
                // arrived.
                if(infoBean == null || infoBean.getData() == null ){
                    return;
                }
                Intent intentGa = new Intent(mContext, IntroActivity.class);
                intentGa.putExtra("title", "擅长");
                intentGa.putExtra("isAllowEditSI", infoBean.getData().getIsAllowEditSI());
                if(user.getIs_doctor().equals("1")) {
                    intentGa.putExtra("intro", goodat);
                }else{
                    intentGa.putExtra("intro", "");
                }
                startActivity(intentGa);
                break;
            case R.id.mLLSex:
                // A new sheet is built on each tap, and its item listener is attached after
                // show().
                final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
                dialog.title("请选择性别")
                        .titleTextSize_SP(14.5f)
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The index is kept so the reply handler can show stringItems[position].
                        // The server value is position + 1, so tapping 女 (position 1) sends "2".
                        selectSexPosition = position;
                        changeSex(String.valueOf(position + 1));
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.layout_qr_code:
                //点击线上医生二维码
                pKTransform();
                break;
            default:
                break;
        }
    }

    /**
     * Both are written when a choice is made and read in resultJSONSex. A second change made
     * before the first reply arrives overwrites them.
     */
    private int selectSexPosition = 0;
    private String sex;

    private void changeSex(String sex) {
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>(2);
        map.put("CID", user.getCid());
        map.put("Sex", sex);
        // Kept so the reply handler can store the new value in LoginUser.
        this.sex = sex;

        DataUtils.requestData(mContext, "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/ChangeSexByCID", map, "TAG_DOCTOR_USER_INFO_CHANGE_SEX");
    }


    @Subscriber(tag = "TAG_DOCTOR_USER_INFO_CHANGE_SEX")
    private void resultJSONSex(String result) {
        // The local record is updated and "user_change_sex" is posted only when the server
        // accepts the change.
        dismissDialog();
        if (result != null) {
            LogUtils.json(result);
            Gson gson = new Gson();
            NoDataBean bean = gson.fromJson(result, NoDataBean.class);
            // The error code is compared as a literal string. The server message is shown whether
            // or not it matches.
            if (bean.getErrorcode().equals("00000000")) {
                mTvSex.setText(stringItems[selectSexPosition]);
                // A fresh LoginUser is read, updated in the GreenDao table and also saved as JSON
                // under SHARE_LOGIN_USER, so both stores hold the new sex. The activity's own user
                // field keeps the old value.
                LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                loginUser.setSex(sex);
                GreenDaoManager.getInstance().getNewSession().getLoginUserDao().update(loginUser);
                SPNoClearUtils.setSP("SHARE_LOGIN_USER", new Gson().toJson(loginUser));
                // Posts an empty payload under the tag user_change_sex to any other subscribers of
                // that tag.
                EventBus.getDefault().post("", "user_change_sex");
            }
            SnackBarUtils.getInstance().showLongSnackBar(mContext, bean.getMessage());
        }
    }

    private void pKTransform(){
        Service8012 service8012 = RequestManager.instance().getService8012();
        // This local user shadows the field and is read fresh from GreenDao.
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
         try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("DocID", user.getDoctor_id());
            // 加密请求报文
            RequestBody encryJson = RequestManager.instance().encryptionJson(this.getBaseContext(), requestJsonObject);
            Observable<BaseEntity<PKTransfornmBean>> observable = service8012.PKTransform(encryJson);
            RequestManager.instance().async(observable, new Observer<BaseEntity<PKTransfornmBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<PKTransfornmBean> baseEntity) {
                    Logger.i("onNext result = " + baseEntity);
                    if (baseEntity.getErrorcode().equals("00000000")) {
                        PKTransfornmBean pkTransfornmBean = baseEntity.getData();
                        String docID = pkTransfornmBean.getDocID();
                        // The route is the Api constant, then the returned docID, then "/1". For
                        // example, docID D7 gives the constant followed by /D7/1, which is
                        // appended to the bundled index.html address.
                        String code = Api.DOCTOR_GROUP_PUBLIC_DOC_CODE + "/"+docID+"/1";
                        Intent intent8 = new Intent(UserInfoActivity.this.getBaseContext(), H5Activity.class);
                        String indexPaht = "file:///android_asset/www_ihospital/index.html" + code;
                        intent8.putExtra("startUrl", indexPaht);
                        // The same route is saved under CURRENT_PAGE before H5Activity starts with
                        // the full asset address as startUrl.
                        SPUtils.setSP("CURRENT_PAGE", code);
                        startActivity(intent8);
                    }else {

                        SnackBarUtils.getInstance().showLongSnackBar(UserInfoActivity.this.getBaseContext(), baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Request failures are reported to Bugly, shown to the user as a fixed message
                    // and logged.
                    CrashReport.postCatchedException(e);
                    SnackBarUtils.getInstance().showLongSnackBar(UserInfoActivity.this.getBaseContext(), "获取互联网医生信息失败");
                    Logger.i("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
             // This covers building the JSON and encrypting it. A failure here is only reported
             // and printed, and nothing is shown to the user.
             CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }
}
