/*
 * Shows a paged list of videos in a list player view. On creation it requests temporary STS
 * credentials, hands them to the view, and only then builds the list. The list comes from JSON
 * held on the application object, either an array or a single object depending on the
 * "isVideolist" extra, or from a paged server request when that JSON is absent. Each video id is
 * registered with the view under a fresh UUID, and a SparseArray maps list position to that UUID.
 * Pull-to-refresh, load-more, seek bar and lifecycle callbacks then drive page number, refetching,
 * seeking and the view's background state.
 */
package com.aliyun.player.aliyunlistplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.player.aliyunlistplayer.view.AliyunListPlayerView;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.svideo.common.utils.DataHandleUtil;
import com.aliyun.player.svideo.common.utils.ToastUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.VideoBean;
import com.solriza.sdey.entity.VideoListBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表Activity
 *
 */
public class AliyunListPlayerActivity extends AppCompatActivity {
    /**
     * The list player view. Callbacks that can arrive after network requests null-check it before
     * use.
     */
    private AliyunListPlayerView mListPlayerView;
    //返回图片按钮
    private ImageView mBackImageView;
    //滑动进度条
    private SeekBar seekBar;
    /**
     * 是否是加载更多
     */
    private boolean mIsLoadMore = false;
    /**
     * 网络状态监听器
     */
    private NetWatchdog mNetWatchDog;

    /**
     * Set to the video id of the last entry when a list is built, and reset to empty by onRefresh.
     */
    private String mLastVideoId = "";

    /**
     * Last seek bar value (0–100). It stays -1 until the bar first reports a change, and while it
     * is -1 releasing the bar does not seek.
     */
    private int currentProgress = -1;
    /**
     * Read from the intent: true means the application object holds a JSON array of videos, false
     * means it holds one JSON object.
     */
    private boolean isVideolist;
    private JSONArray array = null;
    private JSONObject object = null;
    /**
     * Source entries of the current list. A refresh fetch clears it and load-more appends to it.
     */
    private List<VideoListBean> list = new ArrayList<>();
    /**
     * Page requested by getVideoList, starting at 0. onLoadMore increments it before fetching and
     * a failed load-more decrements it again, so the same page is retried next time.
     */
    private int pageNum;
    private int pageSize = 10;
    /**
     * Every converted bean handed to the view. This class only appends to it; onRefresh marks all
     * of its beans and shows them again before refetching.
     */
    private List<AliyunVideoListBean.VideoDataBean.VideoListBean> publicListBeans = new ArrayList<>();
    /**
     * Set when the view reports it needs a refresh; onResume acts on it once and clears it.
     */
    private boolean needRefresh = false;
    private ImageView heartImg;
    /**
     * Read from the intent, defaulting to true. When false, onRefresh and onLoadMore do nothing.
     */
    private boolean isRefresh;
    /**
     * Holds the subscriptions of both requests so onDestroy can dispose them and stop late
     * results.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because getSTSInfo's callback and initListener both use the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_list_player);
        initView();
        getSTSInfo();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at most once per flag set, because the flag is cleared even when the view is
        // null.
        if (needRefresh) {
            if (mListPlayerView != null) {
                mListPlayerView.refreshCurrentList();
            }
            needRefresh = false;
        }
    }

    private void initView() {
        mListPlayerView = findViewById(R.id.list_player_view);
        mBackImageView = findViewById(R.id.iv_back);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.shape_circle));
    }

    /**
     * Turns JSON stashed on the application object into VideoListBean entries, then calls
     * initData. If the expected array or object is null, it requests page pageNum from the server
     * and returns early without clearing the stash. Fields are read with optString, so missing
     * keys do not throw.
     */
    private void analysisData() {
        Intent intent = getIntent();
       // Only these two extras choose the source and whether refresh and load-more are enabled.
       isVideolist = intent.getBooleanExtra("isVideolist", false);
       isRefresh = getIntent().getBooleanExtra("isRefresh",true);
        if (isVideolist){
            array = QYiApplication.getArray();
            if (array==null){
                getVideoList();
                return;
            }
            // Each array element becomes one entry in order, so list index i matches array index
            // i.
            for (int i=0 ; i<array.length();i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                VideoListBean listBean = new VideoListBean();
                listBean.setArticleId(jsonObject.optString("articleId"));
                listBean.setAuthorId(jsonObject.optString("authorId"));
                listBean.setVideoId(jsonObject.optString("videoId"));
                listBean.setTitle(jsonObject.optString("title"));
                listBean.setAuthorName(jsonObject.optString("authorName"));
                listBean.setGroupName(jsonObject.optString("groupName"));
                listBean.setPhotoUrl(jsonObject.optString("PhotoUrl"));
                listBean.setFrontCoverImages(jsonObject.optString("frontCoverImages"));
                listBean.setApprovalNum(jsonObject.optString("approvalNum"));
                list.add(listBean);
            }
        }else {
            object = QYiApplication.getObject();
            if (object==null){
                getVideoList();
                return;
            }
            // In single-object mode the list ends up with exactly one entry built from the same
            // keys as the array case.
            VideoListBean listBean = new VideoListBean();
            listBean.setArticleId(object.optString("articleId"));
            listBean.setAuthorId(object.optString("authorId"));
            listBean.setVideoId(object.optString("videoId"));
            listBean.setTitle(object.optString("title"));
            listBean.setAuthorName(object.optString("authorName"));
            listBean.setGroupName(object.optString("groupName"));
            listBean.setPhotoUrl(object.optString("PhotoUrl"));
            listBean.setFrontCoverImages(object.optString("frontCoverImages"));
            listBean.setApprovalNum(object.optString("approvalNum"));
            list.add(listBean);
        }
        // Both stashes are cleared after copying, so a later opening of this activity does not
        // pick up the same data. This is reached only when data was found.
        QYiApplication.setArray(null);
        QYiApplication.setObject(null);
        initData();
    }

    /**
     * Converts list into the view's bean type and hands it over together with a position-to-UUID
     * table. It returns without touching the view when list is empty. Each entry gets a random
     * UUID that is registered with its video id through addVid and stored under its index, so two
     * entries give keys 0 and 1, each with its own UUID.
     */
    private void initData() {
        if (list.size() <1){
           return;
        }
        if (mListPlayerView != null) {
            List<AliyunVideoListBean.VideoDataBean.VideoListBean> listBeans = new ArrayList<>();
            SparseArray<String> correlationTable = new SparseArray<>();
            for (int i = 0; i < list.size(); i++) {
                if(i== list.size() -1){
                    mLastVideoId = list.get(i).getVideoId();
                }
                String uuid = UUID.randomUUID().toString();
                mListPlayerView.addVid(list.get(i).getVideoId(), uuid);
                correlationTable.put(i, uuid);
                AliyunVideoListBean.VideoDataBean.VideoListBean videoListBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
                // The front cover image serves as both the cover and the first-frame URL.
                videoListBean.setCoverUrl( list.get(i).getFrontCoverImages());
                videoListBean.setFirstFrameUrl( list.get(i).getFrontCoverImages());
                videoListBean.setId(275);
                videoListBean.setCid( list.get(i).getCid());
                videoListBean.setArticleId( list.get(i).getArticleId());
                videoListBean.setVideoId( list.get(i).getVideoId());
                videoListBean.setAuthorId( list.get(i).getAuthorId());
                videoListBean.setApprovalNum( list.get(i).getApprovalNum());
                videoListBean.setTitle( list.get(i).getTitle());
                // Every new bean starts as "success"; onRefresh later switches existing beans to
                // "failed".
                videoListBean.setCensorStatus("success");
                videoListBean.setPhotoUrl( list.get(i).getPhotoUrl());
                videoListBean.setAuthorName(list.get(i).getAuthorName());
                videoListBean.setGroupName(list.get(i).getGroupName());
                listBeans.add(videoListBean);
            }
            // Data is set before the correlation table, and beans are also kept in publicListBeans
            // for onRefresh.
            mListPlayerView.setData(listBeans);
            publicListBeans.addAll(listBeans);
            mListPlayerView.setCorrelationTable(correlationTable);
        }
    }

    /**
     * Sends an empty JSON body, wrapped by Utils.getRequestMap, to the video service and turns the
     * returned key id, secret and token into an StsInfo for the player. Exceptions thrown while
     * building the request are printed and swallowed.
     */
    private void getSTSInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            Observable<BaseEntity<VideoBean>> observable = RequestManager.instance().getService8012ByVideo().getVideoDate(Utils.getRequestMap(getBaseContext(), jsonObject));
            RequestManager.instance().async(observable, new Observer<BaseEntity<VideoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registered so onDestroy can dispose the request.
                    mDisposables.add(d);

                }

                @Override
                public void onNext(BaseEntity<VideoBean> result) {
                    if (result.success()) {
                        StsInfo stsInfo = new StsInfo();
                        stsInfo.setAccessKeyId(result.getData().getAccessKeyId());
                        stsInfo.setSecurityToken(result.getData().getSecurityToken());
                        stsInfo.setAccessKeySecret(result.getData().getAccessKeySecret());
                        // The region is fixed here and not taken from the response.
                        stsInfo.setRegion("cn-beijing");
                        mListPlayerView.setStsInfo(stsInfo);
                        // The list is only built after STS credentials have been handed to the
                        // player. If the request fails or reports no success, no list is loaded at
                        // all; a failed request says so.
                        analysisData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Uses the same "not connected" toast that the network watcher triggers.
                    onNetUnConnected();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches page pageNum with pageSize entries and converts it like initData. In refresh mode
     * (mIsLoadMore false) it clears list, builds a new correlation table and replaces the view's
     * data. In load-more mode it continues the view's existing table and appends.
     */
    private void getVideoList() {
        Observable<BaseEntity<List<VideoListBean>>> observable = RequestManager.instance().getService8012ByVideo().globalVideoList(pageNum, pageSize);
        RequestManager.instance().async(observable, new Observer<BaseEntity<List<VideoListBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(BaseEntity<List<VideoListBean>> result) {
               if (result.success()){
                   int count = 0;
                   // An empty page returns without changing list or the view; after a load-more,
                   // pageNum keeps its incremented value.
                   if (result.getData().size() <1){
                       return;
                   }
                   SparseArray<String> correlationTable = new SparseArray<>();
                   if (mListPlayerView != null) {
                       List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoListBeans = new ArrayList<>();
                       if (!mIsLoadMore) {
                           list.clear();

                       }else {
                           // Load-more reuses the view's current table so that new keys follow the
                           // existing ones.
                           correlationTable = mListPlayerView.getCorrelationTable();
                       }
                       list.addAll(result.getData());
                       //新数据在关联表中接着已有条目的位置编号
                       count = correlationTable.size();
                       for (int i = 0; i < result.getData().size(); i++) {
                           // In refresh mode list holds only this page, so this catches the page's
                           // last entry.
                           if(i== list.size() -1){
                               mLastVideoId = list.get(i).getVideoId();
                           }
                           String uuid = UUID.randomUUID().toString();
                           mListPlayerView.addVid(result.getData().get(i).getVideoId(), uuid);
                           // Example: with a table holding keys 0–9 and a page of 10 entries, the
                           // new UUIDs go under keys 10–19. In refresh mode the table starts
                           // empty, so keys start at 0.
                           correlationTable.put(count+i, uuid);
                           AliyunVideoListBean.VideoDataBean.VideoListBean videoListBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
                           videoListBean.setCoverUrl(result.getData().get(i).getFrontCoverImages());
                           videoListBean.setFirstFrameUrl(result.getData().get(i).getFrontCoverImages());
                           videoListBean.setId(275);
                           videoListBean.setCid(result.getData().get(i).getCid());
                           videoListBean.setVideoId(result.getData().get(i).getVideoId());
                           videoListBean.setArticleId(result.getData().get(i).getArticleId());
                           videoListBean.setApprovalNum(result.getData().get(i).getApprovalNum());
                           videoListBean.setPhotoUrl(result.getData().get(i).getPhotoUrl());
                           videoListBean.setTitle(result.getData().get(i).getTitle());
                           videoListBean.setAuthorId(result.getData().get(i).getAuthorId());
                           videoListBean.setCensorStatus("success");
                           videoListBean.setAuthorName(result.getData().get(i).getAuthorName());
                           videoListBean.setGroupName(result.getData().get(i).getGroupName());
                           videoListBeans.add(videoListBean);
                       }
                       // Replacing versus appending follows the same mode flag as the table
                       // handling above, keeping positions and table keys in step.
                       if (!mIsLoadMore) {
                           mListPlayerView.setData(videoListBeans);
                       } else {
                           mListPlayerView.addMoreData(videoListBeans);
                       }
                       publicListBeans.addAll(videoListBeans);
                       mListPlayerView.setCorrelationTable(correlationTable);
                   }

               }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Rolls back the page that onLoadMore advanced, so the next load-more asks for the
                // same page.
                if (mIsLoadMore) {
                    pageNum--;
                }
                if (mListPlayerView != null) {
                    // Stops the view's refresh indicator on failure as well as on completion.
                    mListPlayerView.hideRefresh();
                }
            }

            @Override
            public void onComplete() {
                if (mListPlayerView != null) {
                    mListPlayerView.hideRefresh();
                }

            }
        });
    }

    /**
     * Wires every callback. The network watcher created here only starts reporting once onStart
     * calls startWatch.
     */
    private void initListener() {
        mNetWatchDog = new NetWatchdog(this);
        mNetWatchDog.setNetChangeListener(new MyNetChangeListener(AliyunListPlayerActivity.this));
        mNetWatchDog.setNetConnectedListener(new MyNetConnectedListener(AliyunListPlayerActivity.this));
        //刷新回调
        mListPlayerView.setOnRefreshDataListener(new MyOnRefreshListener(AliyunListPlayerActivity.this));
        //寻播
        mListPlayerView.setOnSeekingListener(new AliyunListPlayerView.OnSeekingListener() {
            @Override
            public void onInfo(long progress) {
                // Turns the reported position and the player's duration into a percentage string
                // for the seek bar. A string containing a minus sign is ignored instead of being
                // parsed.
                String percent = DataHandleUtil.division(((int) progress), (int) mListPlayerView.getmAliListPlayer().getDuration());
                if(percent.contains("-")){
                    return;
                }
                seekBar.setProgress(Integer.valueOf(percent));
            }

            @Override
            public void resetSeekBar() {
                // Called by the view to put the bar back to 0.
                seekBar.setProgress(0);
            }
        });

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //在拖动条开始拖动的时候调用。
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //在拖动中调用。
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so values set by onInfo are recorded too, and a release
                // after a touch without dragging seeks to the last displayed value.
                currentProgress = progress;
            }

            /**
             *  在拖动条停止拖动的时候调用。seekBar.getProgress 可以获得当前的进度值
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentProgress==-1){
                    return;
                }
                // Target is duration times percent divided by 100; for example, a duration of
                // 60000 and progress 25 give 15000.
                mListPlayerView.getmAliListPlayer().seekTo(mListPlayerView.getmAliListPlayer().getDuration()*currentProgress/100);

            }
        });

        mListPlayerView.setRefreshStatusListener(new AliyunListPlayerView.RefreshStatusListener() {
            @Override
            public void needRefresh() {
                // Only records the request; the actual refresh waits for the next onResume.
                needRefresh = true;
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPause/onStop: the view is marked foreground and network watching starts
        // whenever the activity becomes visible.
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(false);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mListPlayerView != null) {
            // onPause and onStop both mark the view as backgrounded, so it is already set when the
            // activity is only partly hidden.
            mListPlayerView.setOnBackground(true);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
        if (mNetWatchDog != null) {
            // Watching stops while the activity is not visible, so network callbacks arrive only
            // between onStart and onStop.
            mNetWatchDog.stopWatch();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListPlayerView != null) {
            // Disposing the subscriptions after the view is destroyed stops pending request
            // results from reaching it.
            mListPlayerView.destroy();
        }
        mDisposables.dispose();
    }

    /**
     * Static and holding the activity weakly, so the watcher does not keep a finished activity
     * alive; events after the activity is collected are dropped.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {

        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetChangeListener(AliyunListPlayerActivity aliyunListPlayerActivity) {
            weakReference = new WeakReference<>(aliyunListPlayerActivity);
        }

        @Override
        public void onWifiTo4G() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onNetDisconnected();
            }
        }
    }

    /**
     * Forwards reconnect and no-connection events the same weak way; onNetUnConnected shows a
     * toast.
     */
    private static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        private final WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetConnectedListener(AliyunListPlayerActivity aliyunListPlayerActivity) {
            weakReference = new WeakReference<>(aliyunListPlayerActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onNetUnConnected();
            }
        }
    }

    /**
     * When refresh is enabled, returns to page 0 in refresh mode. If more than one bean has
     * accumulated, all of them are marked "failed" and shown again before the fetch. A successful
     * fetch then replaces the view's data with the new page.
     */
    private void onRefresh() {
        if (isRefresh) {
            mIsLoadMore = false;
            mLastVideoId = "";
            pageNum = 0;
            if(publicListBeans.size() > 1){
                for(AliyunVideoListBean.VideoDataBean.VideoListBean bean:publicListBeans){
                    bean.setCensorStatus("failed");
                }
                if (mListPlayerView != null) {
                    mListPlayerView.setData(publicListBeans);
                }
            }
            getVideoList();
            refreshListDatas();
        }
    }
    /**
     * Advances the page before fetching; getVideoList's error path undoes the increment.
     */
    private void onLoadMore() {
        if (isRefresh) {
            mIsLoadMore = true;
            pageNum++;
            getVideoList();
        }
    }

    private void onWifiTo4G() {
        // The only network change that gives feedback: a toast when switching from Wi-Fi to
        // cellular.
        ToastUtils.show(AliyunListPlayerActivity.this, getString(R.string.alivc_operator_play));
    }

    private void on4GToWifi() {
    }

    private void onNetDisconnected() {

    }

    private void onNetUnConnected() {
        ToastUtils.show(AliyunListPlayerActivity.this, getString(R.string.alivc_player_net_unconnect));
    }

    private void onReNetConnected(boolean isReconnect) {

    }

    private void refreshListDatas() {

    }

    /**
     * Forwards the view's pull-to-refresh and load-more callbacks to the activity through a weak
     * reference, ignoring them once the activity is gone.
     */
    private static class MyOnRefreshListener implements AliyunListPlayerView.OnRefreshDataListener {

        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyOnRefreshListener(AliyunListPlayerActivity aliyunListPlayerActivity) {
            weakReference = new WeakReference<>(aliyunListPlayerActivity);
        }

        @Override
        public void onRefresh() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            AliyunListPlayerActivity aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onLoadMore();
            }
        }
    }
}
