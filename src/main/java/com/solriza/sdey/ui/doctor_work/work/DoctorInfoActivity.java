/*
 * Shows the logged-in user's profile card and a personal QR code, plus a department QR image when
 * the server supplies one. onCreate picks one of two requests from the user's is_doctor flag: init
 * for doctors, initOA for everyone else. Each request hands DataUtils an EventBus tag, and the
 * matching @Subscriber method parses the reply and fills the card. For that reason the activity
 * registers with EventBus before either request and unregisters in onDestroy. Separately,
 * getAdministrativePeopleInfo looks up the department by cid. A loaded QR image switches the
 * screen to the dark colour scheme, while any failure falls back to the info panel in the main
 * colour.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DeptDoctorInfoBean;
import com.solriza.sdey.entity.DoctorInfoBean;
import com.solriza.sdey.entity.OAInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.QRCodeUtil;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CornerImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_doctor_info)
public class DoctorInfoActivity extends BaseActivity {

    /**
     * Used as the Glide, dialog and QR context; it refers to the activity itself.
     */
    private Context                        mContext       = this;
    @ViewInject(R.id.mImgHeader)           private ImageView      mImgHeader;
    @ViewInject(R.id.mTvName)              private TextView       mTvName;
    @ViewInject(R.id.mTvRoom)              private TextView       mTvRoom;
    @ViewInject(R.id.mTvHospital)          private TextView       mTvHospital;
    @ViewInject(R.id.mImgQRCode)           private CornerImageView mImgQRCode;

    public @ViewInject(R.id.mTitleLinearLayout)     RelativeLayout mTitleLinearLayout;
    public @ViewInject(R.id.mIvBack)                ImageView mIvBack;
    public @ViewInject(R.id.mTvContent)             TextView mTvContent;
    public @ViewInject(R.id.mIvRight)               ImageView        mIvRight;
    @ViewInject(R.id.divider)                        public View              divider;


    @ViewInject(R.id.image)                  public ImageView image;
    @ViewInject(R.id.fl) public FrameLayout fl;

    /**
     * Decoded once in onCreate and embedded in whichever personal QR code gets generated.
     */
    private Bitmap                    bitmapLogo;
    private DoctorInfoBean infoBean;
    private OAInfoBean     oaInfoBean;
    /**
     * Read once in onCreate; the request parameters and QR payloads all come from this user.
     */
    private LoginUser      user;
    @ViewInject(R.id.status_bar_container)            public LinearLayout status_bar_container;
    @ViewInject(R.id.ll_doctor_info)                  public RelativeLayout ll_doctor_info;
    @ViewInject(R.id.ll_info)                         public LinearLayout ll_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before init or initOA, because their replies arrive only as
        // tagged EventBus events.
        EventBus.getDefault().register(this);
        bitmapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher);

        user = GreenDaoManager.getInstance().getLoginUser();
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("");
        // Set before the department request starts, because its callbacks and loadImg pass
        // currentActivity to ImmersionBar.
        currentActivity = this;

        // Only the exact string "1" selects the doctor path; any other value takes the OA path.
        if (user.getIs_doctor().equals("1")) {
            init();
        } else {
            initOA();
        }


        // Glide requires clearDiskCache off the main thread and clearMemory on it. Together with
        // the no-cache options in loadImg, this makes the QR image at a fixed URL load fresh, not
        // from a copy held earlier.
        new Thread() {
            @Override
            public void run() {
                Glide.get(getBaseContext()).clearDiskCache();
            }
        }.start();
        Glide.get(this).clearMemory();


        getAdministrativePeopleInfo();
    }

    /*
    * 获取科室的二维码
    * */
    private void getAdministrativePeopleInfo() {
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        // The empty check comes first and "".equals(null) is false, so a null cid does not throw;
        // the second operand catches it.
        if ("".equals(loginUser.getCid()) || loginUser.getCid() == null) {
            return;
        }
        Observable<BaseEntity<DeptDoctorInfoBean>> observable = RequestManager.instance().getService().GetDeptByCID(loginUser.getCid());
        RequestManager.instance().async(observable, new Observer<BaseEntity<DeptDoctorInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<DeptDoctorInfoBean> t) {
                // Colours switch to the dark scheme before the name check, so a successful reply
                // without a department name keeps the dark bar and loads no QR image.
                if (t.success()) {

                    mTitleLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                    status_bar_container.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                    ll_doctor_info.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                    ImmersionBar.with(currentActivity).statusBarColor(R.color.color_29298D).init();
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white_24dp));
                    if (t.getData().getDeptName() == null) {
                        return;
                    }

                    mTvContent.setText("");
                    // The file name joins department name and user name with no separator; for
                    // department "A" and user "b", the path ends in "Ab.jpg".
                    String qrCodeUrl = "https://images.hospital.example/hospitalimg/gzh/docqrcode/" + t.getData().getDeptName() + user.getUser_name() + ".jpg";
                    // The final layout comes from loadImg's listener: the image on success, the
                    // info panel on failure.
                    loadImg(qrCodeUrl);
                    divider.setVisibility(View.GONE);

                } else {


                    // A reply marked unsuccessful shows the info panel in the main colour and
                    // toasts the server's message.
                    ll_info.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    mTvContent.setText("我的二维码");


                    mTitleLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                    status_bar_container.setBackgroundColor(getResources().getColor(R.color.color_main));
                    ll_doctor_info.setBackgroundColor(getResources().getColor(R.color.color_main));
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
                    ImmersionBar.with(currentActivity).statusBarColor(R.color.color_main).init();
                    ll_info.setVisibility(View.VISIBLE);
                    Toast.makeText(getBaseContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                mTitleLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                status_bar_container.setBackgroundColor(getResources().getColor(R.color.color_main));
                ll_doctor_info.setBackgroundColor(getResources().getColor(R.color.color_main));
                mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
                ImmersionBar.with(currentActivity).statusBarColor(R.color.color_main).init();
                ll_info.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                mTvContent.setText("我的二维码");


            }

            @Override
            public void onComplete() {

            }
        });
    }

    private Activity currentActivity;

    /**
     * Loads the department QR into image with memory and disk caching both disabled. Both listener
     * methods return false, so Glide still puts the result or error into the target itself, and
     * the listener only changes the surrounding layout and colours.
     */
    private void loadImg(String value){
        Glide.with(mContext).load(value).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ll_info.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        mTitleLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                        status_bar_container.setBackgroundColor(getResources().getColor(R.color.color_main));
                        ll_doctor_info.setBackgroundColor(getResources().getColor(R.color.color_main));
                        ImmersionBar.with(currentActivity).statusBarColor(R.color.color_main).init();
                        mTvContent.setText("我的二维码");
                        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the info panel is hidden, so the QR image takes its place.
                        ll_info.setVisibility(View.GONE);
                        image.setVisibility(View.VISIBLE);
                        mTitleLinearLayout.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                        status_bar_container.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                        ll_doctor_info.setBackgroundColor(getResources().getColor(R.color.color_29298D));
                        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_left_white_24dp));
                        ImmersionBar.with(currentActivity).statusBarColor(R.color.color_29298D).init();
                        divider.setVisibility(View.GONE);
                        mTvContent.setText("");


                        return false;
                    }
                }).into(image);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // tagged replies.
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this method to mIvBack's clicks; the back icon closes the screen.
     */
    @Event(value = {R.id.mIvBack}, type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    private void initOA() {
        // The progress dialog is closed in resultOAJSON, which runs for any delivered reply, even
        // an empty one.
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("empid", user.getEmp_id());
        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetUserEmp", params, "tag_oa_user_info");
    }

    @Subscriber(tag = "tag_oa_user_info")
    private void resultOAJSON(String result) {
        dismissDialog();
        // An empty or null reply only closes the dialog; the card keeps its layout defaults.
        if (result == null || TextUtils.isEmpty(result)) {
            return;
        }
        LogUtils.json(result);
        // Stored in the field so setOAData can read the parsed reply.
        oaInfoBean = new Gson().fromJson(result, OAInfoBean.class);
        setOAData();
    }

    private void setOAData() {

        mTvName.setText(oaInfoBean.getData().getNickName());

        // The QR payload is the JSON text appended raw after "?" in the download page address.
        // Here rdid is always empty, so a cid of 12 gives {"cid":"12","rdid":""}.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cid", user.getCid());
            jo.put("rdid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalData = "https://test.hospital.example/doc/downloadhtml/CodeDownload.html?" + jo.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts back, so createQRImage runs inside runOnUiThread on
                // the main thread and its bitmap is set directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgQRCode.setImageBitmap(QRCodeUtil.createQRImage(mContext, finalData, bitmapLogo));
                    }
                });
            }
        }).start();


        // The sex-based default photo serves as both placeholder and error image, so a bad photo
        // path still shows a default.
        Glide.with(mContext).load("https://test.hospital.example/doc/toservice.ashx?from=oa&api=FileLibrary/GetImg&path=Photos/" + oaInfoBean.getData().getPhotoUrl())
                .placeholder(Utils.getUserDefalutPhotoUrl("1", oaInfoBean.getData().getSex())).error(Utils.getUserDefalutPhotoUrl("1", oaInfoBean.getData().getSex())).into(mImgHeader);
        mTvName.setText(oaInfoBean.getData().getNickName());
        // Cleared because this reply fills only name and hospital; no department is read from it.
        mTvRoom.setText("");
        mTvHospital.setText(oaInfoBean.getData().getHospName());

    }

    @Subscriber(tag = "tag_doctor_info")
    private void resultJSON(String result) {
        dismissDialog();
        // A null or empty result, or a reply without data, only closes the dialog, and no fields
        // are filled.
        if (!TextUtils.isEmpty(result)) {
            infoBean = new Gson().fromJson(result, DoctorInfoBean.class);
            if (infoBean.getData() != null) {
                setData();
            }
        }
    }

    /**
     * Sends the user's rdid; the matching reply arrives in resultJSON under the "tag_doctor_info"
     * tag, which also closes the dialog opened here.
     */
    private void init() {
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("rdid", user.getRdid());

        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetDoctorDetail", params, "tag_doctor_info");

    }

    /**
     * Fills the card from the doctor reply. Unlike setOAData, the QR payload carries the user's
     * real rdid alongside cid.
     */
    private void setData() {
        mTvName.setText(infoBean.getData().getRegDoctor().getDoctorName());

        JSONObject jo = new JSONObject();
        try {
            jo.put("cid", user.getCid());
            jo.put("rdid", user.getRdid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalData = "https://test.hospital.example/doc/downloadhtml/CodeDownload.html?" + jo.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgQRCode.setImageBitmap(QRCodeUtil.createQRImage(mContext, finalData, bitmapLogo));
                    }
                });
            }
        }).start();

        // A missing sex falls back to "3" for choosing the default photo. The cast assumes a
        // non-null sex value is a String.
        String sex = infoBean.getData().getRegDoctor().getSex() == null ? "3" : (String) infoBean.getData().getRegDoctor().getSex();

        Glide.with(mContext).load("https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + infoBean.getData().getRegDoctor().getPhotoUrl())
                .placeholder(Utils.getUserDefalutPhotoUrl("1", sex)).error(Utils.getUserDefalutPhotoUrl("1", sex)).into(mImgHeader);
        mTvName.setText(infoBean.getData().getRegDoctor().getDoctorName());
        // Only the first department is shown. With an empty list the room text keeps its layout
        // default.
        if (infoBean.getData().getBaseDeptInfos().size() > 0) {
            mTvRoom.setText(infoBean.getData().getBaseDeptInfos().get(0).getDeptName());
        }
        // The hospital name comes from the reply's hospital info object, not from the first
        // department entry.
        mTvHospital.setText(infoBean.getData().getHospitalInfo().getHospitalName());

    }

}
