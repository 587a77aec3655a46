// Stand-in for the Aliyun player demo module aliyunlistplayer's AliyunListPlayerView, which plays
// through Aliyun's video cloud and which no registry serves here: only the members this app calls.
package com.aliyun.player.aliyunlistplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.source.StsInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of videos, one a page: each page shows the video's cover, title, author and
 * group. Pulling down at the top reports a refresh, reaching the last page reports a load-more.
 * The page shown becomes the list player's current video (its uid from the correlation table);
 * the player itself cannot play here (see {@link AliListPlayer}). Items whose censor status is not
 * "success" are shown without their cover.
 */
public class AliyunListPlayerView extends FrameLayout {

    /** Hears the list ask for a refresh or for more items. */
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Hears the play position (for a seek bar) and when it starts over. */
    public interface OnSeekingListener {
        void onInfo(long progress);

        void resetSeekBar();
    }

    /** Hears that the list wants to be refreshed once its screen is back. */
    public interface RefreshStatusListener {
        void needRefresh();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ItemAdapter adapter = new ItemAdapter();
    private final List<AliyunVideoListBean.VideoDataBean.VideoListBean> items = new ArrayList<>();
    private final AliListPlayer mAliListPlayer = new AliListPlayer();
    private SparseArray<String> correlationTable = new SparseArray<>();
    private StsInfo stsInfo;
    private OnRefreshDataListener onRefreshDataListener;
    private OnSeekingListener onSeekingListener;
    private RefreshStatusListener refreshStatusListener;
    private int currentPosition = -1;
    private boolean loadingMore;
    private boolean onBackground;

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(() -> {
            if (onRefreshDataListener != null) {
                onRefreshDataListener.onRefresh();
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    moveTo(position);
                }
                if (position == items.size() - 1 && !loadingMore && onRefreshDataListener != null) {
                    loadingMore = true;
                    onRefreshDataListener.onLoadMore();
                }
            }
        });
    }

    /** Adds a video to the list player by id, under the uid the correlation table gives it. */
    public void addVid(String videoId, String uid) {
        mAliListPlayer.addVid(videoId, uid);
    }

    /** Shows these items in place of the current ones, from the first. */
    public void setData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> data) {
        List<AliyunVideoListBean.VideoDataBean.VideoListBean> copy = new ArrayList<>(data);
        items.clear();
        items.addAll(copy);
        loadingMore = false;
        currentPosition = -1;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        if (!items.isEmpty()) {
            moveTo(0);
        }
    }

    /** Adds these items after the current ones. */
    public void addMoreData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> data) {
        int start = items.size();
        items.addAll(data);
        loadingMore = false;
        adapter.notifyItemRangeInserted(start, data.size());
    }

    /** List position to the uid its video was added under. */
    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    /** Shows the current items again and starts the current one over. */
    public void refreshCurrentList() {
        adapter.notifyDataSetChanged();
        int position = currentPosition;
        currentPosition = -1;
        if (position >= 0 && position < items.size()) {
            moveTo(position);
        }
    }

    /** Ends the pull-to-refresh indicator and any load-more in progress. */
    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setOnSeekingListener(OnSeekingListener listener) {
        this.onSeekingListener = listener;
    }

    public void setRefreshStatusListener(RefreshStatusListener listener) {
        this.refreshStatusListener = listener;
    }

    public AliListPlayer getmAliListPlayer() {
        return mAliListPlayer;
    }

    /** Whether the screen is in the background; the current video is stopped while it is. */
    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        if (onBackground) {
            mAliListPlayer.stop();
        } else if (currentPosition >= 0) {
            String uid = correlationTable.get(currentPosition);
            if (uid != null) {
                mAliListPlayer.moveTo(uid, stsInfo);
            }
        }
    }

    public void destroy() {
        mAliListPlayer.release();
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void moveTo(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (onSeekingListener != null) {
            onSeekingListener.resetSeekBar();
        }
        String uid = correlationTable.get(position);
        if (uid != null && !onBackground) {
            mAliListPlayer.moveTo(uid, stsInfo);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView title;
        private final TextView author;

        ItemHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout page = (FrameLayout) itemView;
            page.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            texts.setPadding(pad, pad, pad, pad * 4);
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            author = new TextView(context);
            author.setTextColor(Color.LTGRAY);
            author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(title);
            texts.addView(author);
            page.addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        void bind(AliyunVideoListBean.VideoDataBean.VideoListBean item) {
            title.setText(item.getTitle());
            String name = item.getAuthorName() == null ? "" : item.getAuthorName();
            if (item.getGroupName() != null && !item.getGroupName().isEmpty()) {
                name = name.isEmpty() ? item.getGroupName() : name + " · " + item.getGroupName();
            }
            author.setText(name);
            if ("success".equals(item.getCensorStatus()) && item.getCoverUrl() != null && !item.getCoverUrl().isEmpty()) {
                cover.setVisibility(View.VISIBLE);
                Glide.with(cover).load(item.getCoverUrl()).into(cover);
            } else {
                cover.setImageDrawable(null);
                cover.setVisibility(View.INVISIBLE);
            }
        }
    }
}
