/*
 * Runs the gesture-password screen in one of three modes chosen by the integer "fromType" extra.
 * Mode 1001 checks a drawn pattern against the stored one and, on a match, returns RESULT_OK with
 * the caller's "position" echoed back. Mode 1002 sets a new pattern: it must be drawn twice the
 * same way before it and a status flag are written to shared preferences. Mode 1003 checks the old
 * pattern, then switches the same screen into 1002 mode. The listener callback on
 * GestureLockViewGroup drives each step, and mAnswer and tempNum carry state between draws.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.gesture_lock_view.GestureLockViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gesture_lock)
public class GestureLockActivity extends BaseActivity {

    @ViewInject(R.id.id_gestureLockViewGroup)
    private GestureLockViewGroup mGestureLockViewGroup;

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mTvNotice)
    public TextView mTvNotice;

    /**
     * Kept so the anonymous listener below can pass the activity as a Context.
     */
    private Context mContext = this;

    private int fromType;

    private String mAnswer;

    private int tempNum;

    private String tempAnswer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With the default 0, no case matches and the notice keeps its layout text; every later
        // gesture falls through all three listener branches and does nothing.
        fromType = getIntent().getIntExtra("fromType", 0);

        switch (fromType) {
            case 1001:
                mTvNotice.setText("请绘制密码");
                break;

            case 1002:
                mTvNotice.setText("请绘制密码");
                break;

            case 1003:
                mTvNotice.setText("请绘制旧密码");
                break;
        }

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvContent.setText("手势密码");


        // Starts as the saved pattern, or an empty string if none is saved; in 1002 mode the first
        // draw overwrites it.
        mAnswer = (String) SPUtils.getSp("SHARE_GESTURE_PASSWORD", "");


        mGestureLockViewGroup.setAnswer(mAnswer);
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onBlockSelected(int cId) {
            }

            @Override
            public void onGestureEvent(String matchId, int minCount) {
                if (fromType == 1001) {
                    // Patterns are compared as the id strings the view reports.
                    if (matchId.equals(mAnswer)) {

                        Intent intent = new Intent();
                        // Echoes the caller's "position", or -1 if none was sent, so the caller
                        // knows which item asked for the check.
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        setResult(RESULT_OK, intent);

                        finish();

                    } else {
                        mTvNotice.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));

                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                        mTvNotice.startAnimation(animation);
                    }

                } else if (fromType == 1002) {

                    // For example, with a minCount of 4 a three-character matchId only shows the
                    // prompt and keeps the current stage.
                    if (matchId.length() < minCount) {
                        mTvNotice.setText("至少连接" + minCount + "个点");
                        return;
                    }

                    // tempNum is 0 while waiting for the first draw and above 0 while waiting for
                    // the confirming draw.
                    if (tempNum > 0) {
                        if (!mAnswer.equals(matchId)) {
                            // A mismatch drops the first pattern and returns to the first-draw
                            // stage, so the user must enter both draws again.
                            mAnswer = "";
                            tempNum = 0;
                            mTvNotice.setText("两次密码不一致,请重新输入");
                        } else {

                            // Nothing is stored until both draws agree; the pattern is saved
                            // before the status flag is set to true.
                            SPUtils.setSP("SHARE_GESTURE_PASSWORD", mAnswer);
                            SPUtils.setSP("SHARE_GESTURE_STATUS", true);

                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "设置成功");

                            Intent intent = new Intent();
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            setResult(RESULT_OK, intent);

                            finish();
                        }


                    } else {
                        mTvNotice.setText("请再次输入");
                        // Holds the first draw in memory only, replacing the old saved pattern
                        // loaded at start-up.
                        mAnswer = matchId;
                        tempNum++;
                    }


                } else if (fromType == 1003) {

                    //确认旧密码正确后跳到设置新密码页面
                    if (matchId.equals(mAnswer)) {
                        // From now on the next gesture goes through the 1002 branch; tempNum is
                        // still 0, so that draw counts as the first draw of the new pattern.
                        fromType = 1002;
                        mGestureLockViewGroup.setAnswer("");
                        mTvNotice.setText("请设置新密码");

                    } else {
                        mTvNotice.setText(Html.fromHtml("<font color='#c70c1e'>旧密码错误</font>"));

                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                        mTvNotice.startAnimation(animation);
                    }

                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
            }


        });
    }

    @Override
    public void onBackPressed() {

        // Back also returns RESULT_OK, but with no "position" extra, so a caller can tell it apart
        // from a successful check only by that extra.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
