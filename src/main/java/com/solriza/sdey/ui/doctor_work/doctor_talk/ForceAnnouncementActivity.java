/*
 * Shows an announcement as a full-screen alert that wakes the device and shows over the lock
 * screen. onCreate fills the sender name and text from the intent extras, starts a repeating
 * vibration and takes a screen-bright wake lock. The alert stays until the user taps OK or a
 * login-conflict event arrives on the event bus. onDestroy stops the vibration, releases the wake
 * lock and the media player, and unregisters from the bus. The ringtone methods loop the default
 * ringtone on the ring stream.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_force_annoumcement)
public class ForceAnnouncementActivity extends BaseActivity {
    @ViewInject(R.id.iv_avatar)
    private ImageView ivAvatar;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;

    private MediaPlayer mediaPlayer;
    private PowerManager.WakeLock newWakeLock;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // make sure activity will show even screen is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 打开屏幕
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕长量
        super.onCreate(savedInstanceState);
        initView();

        mediaPlayer = new MediaPlayer();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        startVibrator();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock has no
        // timeout, so onDestroy is where it is released.
        newWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                getPackageName() + ":bright");
        newWakeLock.acquire();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        stopVibrator();
        newWakeLock.release();
        vibrator = null;
        mediaPlayer.release();
        mediaPlayer = null;
        newWakeLock = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "tag_ease_login_conflict")
    private void onEaseLoginConflict(String data) {
        finish();
    }

    private void initView() {
        // Reads from getExtras(), so the activity must be started with extras. When the content is
        // empty, the layout's default text stays.
        String username = getIntent().getExtras().getString("username");
        tvName.setText(username);
        String content = getIntent().getExtras().getString("content");
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Event(value = {R.id.btn_ok})
    private void onClick(View view) {
        finish();
    }

    private void startVibrator() {
        // Pattern in milliseconds: wait 500, vibrate 1000, wait 500, vibrate 1000. Repeat index 0
        // restarts it from the beginning, so it runs until cancel() in stopVibrator.
        vibrator.vibrate(new long[]{500, 1000, 500, 1000}, 0);
    }

    private void stopVibrator() {
        vibrator.cancel();
    }

    public void startPlayRing() {
        try {
            // Plays the device's default ringtone in a loop on the ring stream. Any setup failure
            // is only printed, and the alert carries on without sound.
            Uri mediaUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer.setDataSource(this, mediaUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayRing() {
        // The player is stopped and released only if it is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
