/*
 * Plays one consultation video whose URL comes from the launch intent. An "sd_url" extra takes
 * priority over "url" and also hides the title. Touching the video switches between play and
 * pause, and the play icon is shown only while the video is paused.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.ConsultationVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consultation_video_play)
public class ConsultationVideoPlayActivity  extends BaseActivity {

    @ViewInject(R.id.videoView)
    public VideoView video;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.iv_play_icon)
    public ImageView playIcon;


    private String videoUrl;
    private List<ConsultationVideoBean.ConsultationVideoINfoBean> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("视频回放");
        videoUrl = getIntent().getStringExtra("url");
        // When "sd_url" is present it overrides "url", and the title is hidden.
        if(getIntent().hasExtra("sd_url")){
            videoUrl = getIntent().getStringExtra("sd_url");
            mTvContent.setVisibility(View.GONE);
        }
        // With no usable URL nothing is loaded, and the screen stays empty.
        if(!TextUtils.isEmpty(videoUrl)) {
            playVideo(videoUrl);
        }
    }

    /**
     * Only mIvBack is handled; clicks on the other two ids do nothing.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.mIvBack,R.id.mIvFinish,R.id.mTvSaveSd})
    private void btnCLick(View view){
        switch (view.getId()){
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    private void playVideo(String url){
        video.setVideoURI(Uri.parse(url));
        // VideoView accepts start() before it has finished preparing and begins playback once the
        // media is ready.
        video.start();
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });

        video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch event flips the state: a playing video pauses and shows the icon, and
                // a paused one resumes and hides it.
                if(video.isPlaying()) {
                    video.pause();
                    playIcon.setVisibility(View.VISIBLE);
                }else{
                    video.start();
                    playIcon.setVisibility(View.GONE);
                }
                // Returning false leaves the touch event for VideoView's own handling as well.
                return false;
            }
        });
    }
}
