/*
 * Plays the video whose address comes in the "video_url" intent extra. Addresses ending in ".mp4"
 * go to the ExoPlayer view and all others to the web view, and the view not used is hidden. Pause
 * and resume go to both views. onDestroy releases the player and destroys the web view before the
 * base class runs its own teardown.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.player_view)
    private PlayerView playerView;

    @ViewInject(R.id.web_view)
    private WebView webView;

    private SimpleExoPlayer player;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window format is already in place for any view setup
        // that call does.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("video_url");
        // Case-sensitive suffix test on the whole string: "clip.mp4" goes to the native player,
        // while "clip.MP4" or "clip.mp4?t=1" fall to the web view.
        if (videoUrl.endsWith(".mp4")) {
            webView.setVisibility(View.GONE);
            initPlayer(videoUrl);
        } else {
            playerView.setVisibility(View.GONE);
            initWebPlayer(videoUrl);
        }

    }

    private void initWebPlayer(String url) {
        // The client is attached before loadUrl so that navigations started by the first page
        // already pass through shouldOverrideUrlLoading.
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.loadUrl(url);
    }

    private void initPlayer(String url) {
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        // 创建基于轨道选择能力的播放器
        DefaultTrackSelector selector = new DefaultTrackSelector(this, factory);
        // Kept in a field so onDestroy can release it; on the web path this stays null.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(selector).build();

        //播放器和playerView绑定
        playerView.setPlayer(player);
        //媒体准备好就播放
        player.setPlayWhenReady(true);

        // 创建一个基于URL的流媒体资源对象
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getApplication().getPackageName()));
        // The progressive source reads the URL as one media file, fetched through the data source
        // factory built above with a user agent made from the package name.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        // 从指定的URL加载资源
        player.prepare(mediaSource);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            // Pauses by clicking the pause control in the PlayerView's controller, which acts on
            // the player bound through setPlayer; on the web path no player was bound.
            playerView.findViewById(R.id.exo_pause).performClick();
        }
        if (webView != null) {
            webView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            // Clicking the play control restarts the playback that onPause stopped.
            playerView.findViewById(R.id.exo_play).performClick();
        }
        if (webView != null) {
            webView.onResume();
        }

    }


    @Override
    protected void onDestroy() {
        if (player != null) {
            // Released before super.onDestroy; the null check covers the web path, where no player
            // is built.
            player.release();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returns true for every URL, so the view never navigates on its own: an http or https
            // link is reloaded here, while "tel:123" (scheme "tel") or a null URL is dropped.
            String scheme = s == null ? null : Uri.parse(s).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                webView.loadUrl(s);
            }
            return true;
        }
    };
}
