/*
 * Controls the app's gesture lock. Its on/off state and stored pattern live in SPUtils under
 * "SHARE_GESTURE_STATUS" and "SHARE_GESTURE_PASSWORD". Turning the switch on, or tapping the
 * modify row, opens GestureLockActivity with fromType 1002 to set a pattern, or 1003 to change
 * one. onActivityResult then reads the stored status again and syncs the switch and the row with
 * it. Turning the switch off clears both keys at once. The password row opens EditPwdActivity.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.doctor_work.work.GestureLockActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * app安全设置
 */
@ContentView(R.layout.activity_safety)
public class SafetyActivity extends BaseActivity {

    @ViewInject(R.id.sb_open_gesture)
    public SwitchButton gestureSB;

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvPwd)
    public TextView mTvPwd;

    @ViewInject(R.id.llModifyGesture)
    public LinearLayout llModifyGesture;

    private Context mContext = SafetyActivity.this;
    /**
     * Mirrors the stored status; onCreate and onActivityResult refresh it.
     */
    private boolean gestureStatus;

    /*不修改, 不检测, 啥也不干*/
    public static int REQUEST_GESTURE_NOTHING = -1;
    /*设置手势,第一次进来*/
    public static int REQUEST_GESTURE_SETTING = 100;
    /*修改手势,要去检测原手势密码*/
    public static int REQUEST_GESTURE_MODIFY = 101;



    /*只是检测&校验,不涉及修改*/

    public static int REQUEST_GESTURE_CHECK = 102;
    /**
     * "1" means the lock is on but no pattern is stored, so the modify row leads to setting one;
     * otherwise "0" and the row leads to changing it.
     */
    private String isSetPwd;
    private String gesturePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent keys read as false and "", so a fresh install starts with the lock off.
        gestureStatus = (boolean) SPUtils.getSp("SHARE_GESTURE_STATUS", false);
        gesturePwd = (String) SPUtils.getSp("SHARE_GESTURE_PASSWORD", "");
       // For example, status true with pattern "" gives "1" and the label "设置手势密码"; status false
       // gives "0", but the row is hidden in that case.
       if (gestureStatus&&gesturePwd.equals("")){
           isSetPwd="1";
           mTvPwd.setText("设置手势密码");
       }else {
           isSetPwd="0";
           mTvPwd.setText("修改手势密码");
       }
        if (gestureStatus) {
            llModifyGesture.setVisibility(View.VISIBLE);
        } else {
            llModifyGesture.setVisibility(View.GONE);
        }
        // The checked state is set before the listener is attached, so restoring it here does not
        // start the gesture screen or clear anything.
        gestureSB.setChecked(gestureStatus);
        gestureSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on writes nothing here; the stored status changes only if
                // GestureLockActivity saves it, and onActivityResult reads it back.
                if (isChecked){
                    Intent intent = new Intent(mContext, GestureLockActivity.class);
                    intent.putExtra("fromType", 1002);
                    startActivityForResult(intent, REQUEST_GESTURE_SETTING);
                }else {
                    // isChecked is false in this branch, so the status is stored as off and the
                    // saved pattern is wiped with it.
                    SPUtils.setSP("SHARE_GESTURE_STATUS", isChecked);
                    llModifyGesture.setVisibility(View.GONE);
                    SPUtils.setSP("SHARE_GESTURE_PASSWORD", "");
                }
            }
        });
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("安全设置");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the setting request code refresh the screen; a REQUEST_GESTURE_MODIFY
        // result leaves the switch and row as they are.
        if (resultCode ==RESULT_OK&&(requestCode==REQUEST_GESTURE_SETTING||requestCode==REQUEST_GESTURE_NOTHING)) {
            // The default is false, as in onCreate: backing out of the gesture screen also reports
            // OK, and with no gesture stored the absent key counts as off.
            gestureStatus = (boolean) SPUtils.getSp("SHARE_GESTURE_STATUS", false);
            if (gestureStatus) {
                llModifyGesture.setVisibility(View.VISIBLE);
            } else {
                llModifyGesture.setVisibility(View.GONE);
            }
            // The listener is attached by now, so when this turns a checked switch off its off
            // branch runs and also clears the stored pattern.
            gestureSB.setChecked(gestureStatus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 设置点击事件
     */
    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack, R.id.llModifyGesture,R.id.llSetPassword})
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            case R.id.llModifyGesture:
                // isSetPwd reflects the values read in onCreate, and onActivityResult does not
                // recompute it.
                if (isSetPwd.equals("1")){
                    //至设置手势密码
                    Intent intent = new Intent(mContext, GestureLockActivity.class);
                    intent.putExtra("fromType", 1002);
                    startActivityForResult(intent, REQUEST_GESTURE_SETTING);
                }else {
                    //去修改手势密码
                    Intent intent = new Intent(mContext, GestureLockActivity.class);
                    intent.putExtra("fromType", 1003);
                    startActivityForResult(intent, REQUEST_GESTURE_MODIFY);
                }
                break;

            case R.id.llSetPassword:
                startActivity(new Intent(mContext, EditPwdActivity.class));
                break;

            default:
                break;
        }
    }

}
