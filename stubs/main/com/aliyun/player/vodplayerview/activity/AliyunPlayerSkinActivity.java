// Stand-in for the Aliyun player demo module vodplayerview's AliyunPlayerSkinActivity, which plays
// through Aliyun's video cloud and which no registry serves here: only the members this app calls.
package com.aliyun.player.vodplayerview.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;

/**
 * The full-screen player for the video GlobalPlayerConfig names (extras "AID", the article, and
 * "isvertical"). Fetching a video by id needs Aliyun's video cloud, which is not here, so the
 * screen says it cannot play; back closes it.
 */
public class AliyunPlayerSkinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String isVertical = getIntent().getStringExtra("isvertical");
        if ("1".equals(isVertical) || "true".equalsIgnoreCase(isVertical)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TextView message = new TextView(this);
        message.setBackgroundColor(Color.BLACK);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setText("视频无法播放：没有阿里云视频服务（" + GlobalPlayerConfig.mVid + "）");
        setContentView(message);
    }
}
