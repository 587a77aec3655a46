// Stand-in for ExoPlayer 2, which no registry reached here serves: only the members this app calls,
// playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows a player's video with a play and a pause button (ids exo_play and exo_pause in the app's
 * resources); only the button for what can be done next is visible.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final ImageButton playButton;
    private final ImageButton pauseButton;
    private SimpleExoPlayer player;
    private boolean surfaceReady;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        playButton = controlButton(context, "exo_play", android.R.drawable.ic_media_play);
        pauseButton = controlButton(context, "exo_pause", android.R.drawable.ic_media_pause);
        playButton.setOnClickListener(v -> setPlaying(true));
        pauseButton.setOnClickListener(v -> setPlaying(false));
        // Unlike ExoPlayer's PlayerView, these controls never hide after a timeout and have no
        // seek bar or time display. One of the two buttons is always visible.
        showControls(false);
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null && surfaceReady) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
        }
        // The buttons follow the player's play-when-ready only here and on their own clicks.
        // Unlike the library's view, this stub doesn't listen for later player state changes.
        showControls(player != null && player.getPlayWhenReady());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setVideoSurfaceHolder(null);
        }
    }

    private void setPlaying(boolean playing) {
        if (player != null) {
            player.setPlayWhenReady(playing);
        }
        showControls(playing);
    }

    private void showControls(boolean playing) {
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private ImageButton controlButton(Context context, String idName, int icon) {
        ImageButton button = new ImageButton(context);
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        button.setId(id != 0 ? id : View.generateViewId());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return button;
    }
}
