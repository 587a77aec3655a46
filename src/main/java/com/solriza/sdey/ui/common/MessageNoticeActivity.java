/*
 * Shows and edits message-notification preferences: the master notification switch, sound,
 * vibration and a do-not-disturb window measured in whole hours. onCreate reads each stored value
 * from an EMModel and puts it into the switches and hour labels. It attaches the listeners only
 * after that, so those first setChecked calls write nothing back. Sound and vibration changes are
 * written to EMModel at once. Every do-not-disturb change, whether from the switch or from either
 * hour picker, goes through setEasemobNotification, which sends status, start and end hour to the
 * server and saves them locally only when the server reports success.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.minzou.quickpickerview.builder.TimePickerBuilder;
import com.minzou.quickpickerview.listener.OnTimeSelectListener;
import com.minzou.quickpickerview.view.TimePickerView;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.EMModel;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_notice)
public class MessageNoticeActivity extends BaseActivity {
    /**
     * Holds the picker from the latest start or end click; a new one is built on every click.
     */
    private TimePickerView pvTime;
    private Context mContext = this;
    /**
     * Logged-in user whose Cid is sent with every do-not-disturb request; it is loaded in
     * onCreate, so requests depend on onCreate having run first.
     */
    private LoginUser user;

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.sbSoundVibration)
    private SwitchButton sbSoundVibration;
    @ViewInject(R.id.sbSound)
    private SwitchButton sbSound;
    @ViewInject(R.id.sbVibration)
    private SwitchButton sbVibration;

    /**
     * Only the master switch listener changes this panel's visibility; onCreate leaves it as the
     * layout defines it.
     */
    @ViewInject(R.id.llMessageNoticeType)
    private LinearLayout llMessageNoticeType;//控制开启关闭声音和震动提示


    @ViewInject(R.id.mLlStartTime)
    private LinearLayout mLlStartTime;
    @ViewInject(R.id.mLlEndTime)
    private LinearLayout mLlEndTime;
    @ViewInject(R.id.mTvStartTime)
    private TextView mTvStartTime;
    @ViewInject(R.id.mTvEndTime)
    private TextView mTvEndTime;

    /**
     * Two-digit hour strings such as "08", taken from storage or from the last pick. They hold the
     * pending window even before the server confirms it, and are parsed with Integer.valueOf when
     * sent, so "08" goes out as 8.
     */
    private String startHour;
    private String endHour;

    /**
     * Mirrors sbNoDistrub so that the hour-picker callbacks can resend the current on/off state
     * along with a changed hour.
     */
    private boolean isOpenDistrub;//免打扰信息开关


    @ViewInject(R.id.sbNoDistrub)
    private SwitchButton sbNoDistrub;//免打扰信息开关

    /**
     * Local settings store, created in onCreate before any switch is read; every listener and the
     * request observer rely on it.
     */
    private EMModel demoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = GreenDaoManager.getInstance().getLoginUser();

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("新消息设置");

        demoModel = new EMModel(mContext);
        //初始化控件显示
        sbSoundVibration.setChecked(demoModel.getSettingMsgNotification());
        sbSound.setChecked(demoModel.getSettingMsgSound());
        sbVibration.setChecked(demoModel.getSettingMsgVibrate());

        // The stored hour gets ":00" appended for display, so "22" shows as "22:00", while the raw
        // hour string is kept in startHour for later requests.
        mTvStartTime.setText(demoModel.getSharedKeyNoDistrubStartTime()+":00");
        startHour=demoModel.getSharedKeyNoDistrubStartTime();
        mTvEndTime.setText(demoModel.getSharedKeyNoDistrubEndTime()+":00");
        endHour=demoModel.getSharedKeyNoDistrubEndTime();


        // The switch and isOpenDistrub are read from the same stored flag so that they start out
        // in step.
        sbNoDistrub.setChecked(demoModel.getSharedKeyNoDistrub());
        isOpenDistrub=demoModel.getSharedKeyNoDistrub();



        // The master switch forces sound and vibration to match it, both in EMModel and on screen.
        // The nested setChecked calls also fire the sound and vibration listeners, which write the
        // same values a second time.
        sbSoundVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    demoModel.setSettingMsgNotification(true);
                    demoModel.setSettingMsgSound(true);
                    demoModel.setSettingMsgVibrate(true);
                    sbSound.setChecked(true);
                    sbVibration.setChecked(true);
                    llMessageNoticeType.setVisibility(View.VISIBLE);
                }else{
                    demoModel.setSettingMsgNotification(false);
                    demoModel.setSettingMsgSound(false);
                    demoModel.setSettingMsgVibrate(false);
                    sbSound.setChecked(false);
                    sbVibration.setChecked(false);
                    llMessageNoticeType.setVisibility(View.GONE);
                }
            }
        });
        // Sound and vibration switches write straight to EMModel and make no server call.
        sbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    demoModel.setSettingMsgSound(true);
                }else{
                    demoModel.setSettingMsgSound(false);
                }

            }
        });
        sbVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    demoModel.setSettingMsgVibrate(true);
                }else{
                    demoModel.setSettingMsgVibrate(false);
                }

            }
        });


        // Sends the flag as "1" or "0" with the current hours. The stored flag changes only if the
        // server replies with success, while the switch stays where the user put it.
        sbNoDistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenDistrub=isChecked;
                setEasemobNotification(isOpenDistrub?"1":"0",startHour,endHour);
            }
        });


    }

    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack, R.id.mLlStartTime, R.id.mLlEndTime})
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mLlStartTime:
                //时间选择器
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINA);
                        mTvStartTime.setText(sdf.format(date) + ":00");
                        startHour=sdf.format(date);
                        setEasemobNotification(isOpenDistrub?"1":"0",startHour,endHour);
                    }
                }).setType(new boolean[]{false, false, false, true, false, false})
                        .setInterval(new int[]{1, 10, 1})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleSize(20)
                        .setTitleText("选择时间")
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .build();
                pvTime.show();
                break;
            case R.id.mLlEndTime:
                //时间选择器
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINA);
                        mTvEndTime.setText(sdf.format(date) + ":00");
                        endHour=sdf.format(date);
                        setEasemobNotification(isOpenDistrub?"1":"0",startHour,endHour);
                    }
                }).setType(new boolean[]{false, false, false, true, false, false})
                        .setInterval(new int[]{1, 10, 1})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleSize(20)
                        .setTitleText("选择时间")
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .build();
                pvTime.show();

                break;

        }
    }

    /**
     * 设置消息免打扰
     */
    private void setEasemobNotification(String status,String startHour,String endHour) {

        // Builds a JSON body with CID, a fixed Type "1", the status and integer hours, passes it
        // through encryptionJson and hands the Service8012 call to RequestManager.async, which
        // delivers the NoDataBean to the observer below.
        Service8012 service8012 = RequestManager.instance().getService8012();
        Observable<NoDataBean> call = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CID", user.getCid());
            jsonObject.put("Type", "1");
            jsonObject.put("status", status);
            // A non-numeric hour makes Integer.valueOf throw; the catch below prints the
            // exception.
            jsonObject.put("startHour", Integer.valueOf(startHour));
            jsonObject.put("endHour", Integer.valueOf(endHour));
            call = service8012.setEasemobNotification(RequestManager.instance().encryptionJson(mContext, jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observer<NoDataBean> observer = new Observer<NoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(NoDataBean result) {
                Logger.i("onNext result = " + result.getMessage());
                // Only the error code "00000000" counts as success. In that case the flag and both
                // hours are saved to EMModel, and any other code leaves the stored window as it
                // was.
                if (result.getErrorcode().equals("00000000")) {
                    // The status is stored as a boolean: "1" becomes true and "0" becomes false.
                    demoModel.setSharedKeyNoDistrub(status.equals("1"));
                    demoModel.setSharedKeyNoDistrubStartTime(startHour);
                    demoModel.setSharedKeyNoDistrubEndTime(endHour);
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,result.getMessage());

                }else{
                    // The server's message is shown whether or not the call succeeded.
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,result.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                // On error the user only sees a snackbar and the exception is logged; nothing is
                // stored.
                SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取免打扰信息失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
            }
        };
        RequestManager.instance().async(call, observer);
    }
}
