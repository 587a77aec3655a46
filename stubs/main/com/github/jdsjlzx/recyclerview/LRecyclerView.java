// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * RecyclerView showing an {@link LRecyclerViewAdapter}: pulling down from the top past the
 * header's height and releasing calls the {@link OnRefreshListener}; scrolling to the end calls
 * the {@link OnLoadMoreListener}, with the footer showing "loading", "no more" or a tappable
 * network error. The app ends either with {@link #refreshComplete(int)}.
 */
public class LRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2f;

    private final RefreshHeader mRefreshHeader;
    private final LoadingFooter mLoadingFooter;
    private LRecyclerViewAdapter mWrapAdapter;
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private int mPageSize;
    private float mLastY = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private View mEmptyView;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mLoadingFooter = new LoadingFooter(context);
        mLoadingFooter.setOnClickListener(v -> {
            if (mLoadingFooter.state == LoadingFooter.NET_ERROR && mNetWorkErrorListener != null) {
                mLoadingMore = true;
                mLoadingFooter.setState(LoadingFooter.LOADING);
                mNetWorkErrorListener.reload();
            }
        });
    }

    // ---- adapter and layout ----

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            mWrapAdapter.setRefreshHeader(mRefreshHeader);
            mWrapAdapter.setFooterView(mLoadingFooter);
            mWrapAdapter.setFooterEnabled(mLoadMoreEnabled);
            mWrapAdapter.registerAdapterDataObserver(mEmptyObserver);
        } else {
            mWrapAdapter = null;
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null) {
            mWrapAdapter.installSpanLookup(layout);
        }
    }

    /** Shown in place of this list while the wrapped adapter has no rows. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        boolean empty = mWrapAdapter.getInnerAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    // ---- switches and listeners ----

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled) {
            mRefreshHeader.setVisibleHeight(0);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
            mLoadingFooter.setState(LoadingFooter.NORMAL);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterEnabled(enabled);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Reports that the last load failed for want of network: the footer shows the error hint,
     * and tapping it shows "loading" again and calls the listener's reload().
     */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        mLoadingMore = false;
        mLoadingFooter.setState(LoadingFooter.NET_ERROR);
    }

    // ---- refresh and load-more state ----

    /** Shows the refresh header and calls the refresh listener, as a completed pull would. */
    public void refresh() {
        if (!mPullRefreshEnabled || mRefreshListener == null) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    /** Same as {@link #refresh()}: a refresh started by the app rather than by a pull. */
    public void forceToRefresh() {
        refresh();
    }

    /**
     * Ends a refresh or a load-more. pageSize is the rows a page holds: while the wrapped list
     * holds fewer, it is taken to be complete and scrolling to its end loads no more.
     */
    public void refreshComplete(int pageSize) {
        mPageSize = pageSize;
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHeader.setState(RefreshHeader.NORMAL);
        }
        mLoadingMore = false;
        mLoadingFooter.setState(mNoMore ? LoadingFooter.NO_MORE : LoadingFooter.NORMAL);
    }

    /** true: the footer says everything is shown and load-more is no longer called. */
    public void setNoMore(boolean noMore) {
        mLoadingMore = false;
        mNoMore = noMore;
        mLoadingFooter.setState(noMore ? LoadingFooter.NO_MORE : LoadingFooter.NORMAL);
    }

    private void startRefresh() {
        mRefreshing = true;
        mLoadingMore = false;
        mRefreshHeader.setState(RefreshHeader.REFRESHING);
        mRefreshListener.onRefresh();
    }

    // ---- look ----

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
    }

    /** The library's many spinner styles are all shown here as the platform spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The library's many spinner styles are all shown here as the platform spinner. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Colours (resource ids) of the header's spinner, hint text and background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mRefreshHeader.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    /** Colours (resource ids) of the footer's spinner, hint text and background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mLoadingFooter.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    /** Footer texts while loading, when everything is shown, and after a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingFooter.loadingHint = loading;
        mLoadingFooter.noMoreHint = noMore;
        mLoadingFooter.noNetWorkHint = noNetWork;
        mLoadingFooter.setState(mLoadingFooter.state);
    }

    private int color(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (canPull()) {
                    int h = mRefreshHeader.getVisibleHeight();
                    if (dy > 0 || h > 0) {
                        mRefreshHeader.setVisibleHeight((int) Math.max(0, h + dy / DRAG_RATE));
                        mRefreshHeader.setState(mRefreshHeader.getVisibleHeight() >= mRefreshHeader.contentHeight
                                ? RefreshHeader.RELEASE : RefreshHeader.PULL);
                        if (mRefreshHeader.getVisibleHeight() > 0) {
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (canPull() && mRefreshHeader.getVisibleHeight() > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mRefreshHeader.getVisibleHeight() >= mRefreshHeader.contentHeight) {
                        startRefresh();
                    } else {
                        mRefreshHeader.setState(RefreshHeader.NORMAL);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        return mPullRefreshEnabled && mRefreshListener != null && !mRefreshing
                && mRefreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || mWrapAdapter == null
                || !mLoadMoreEnabled || mRefreshing || mLoadingMore || mNoMore
                || mLoadingFooter.state == LoadingFooter.NET_ERROR) {
            return;
        }
        int rows = mWrapAdapter.getInnerAdapter().getItemCount();
        if (rows == 0 || rows < mPageSize) {
            return;
        }
        if (lastVisiblePosition() >= mWrapAdapter.getItemCount() - 1 - (mWrapAdapter.hasFooter() ? 1 : 0)) {
            mLoadingMore = true;
            mLoadingFooter.setState(LoadingFooter.LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }

    private static int dp(Context c, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /** Row 0: collapsed until pulled; shows arrow and hint while pulled, a spinner while refreshing. */
    static final class RefreshHeader extends LinearLayout {
        static final int NORMAL = 0;
        static final int PULL = 1;
        static final int RELEASE = 2;
        static final int REFRESHING = 3;

        final int contentHeight;
        final ImageView arrow;
        final ProgressBar progress;
        final TextView hint;
        int state = NORMAL;

        RefreshHeader(Context context) {
            super(context);
            contentHeight = dp(context, 56);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            arrow = new ImageView(context);
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            progress.setVisibility(GONE);
            hint = new TextView(context);
            hint.setTextColor(Color.DKGRAY);
            int size = dp(context, 24);
            addView(arrow, new LayoutParams(size, size));
            addView(progress, new LayoutParams(size, size));
            LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.leftMargin = dp(context, 8);
            addView(hint, tlp);
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int newState) {
            state = newState;
            switch (newState) {
                case PULL:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(0);
                    progress.setVisibility(GONE);
                    hint.setText("下拉刷新");
                    break;
                case RELEASE:
                    arrow.setVisibility(VISIBLE);
                    // The arrow turns over at once by rotation here, whereas the library's refresh
                    // header turns it with a rotate animation.
                    arrow.setRotation(180);
                    progress.setVisibility(GONE);
                    hint.setText("释放立即刷新");
                    break;
                case REFRESHING:
                    arrow.setVisibility(GONE);
                    progress.setVisibility(VISIBLE);
                    hint.setText("正在刷新...");
                    setVisibleHeight(contentHeight);
                    break;
                case NORMAL:
                default:
                    progress.setVisibility(GONE);
                    // The header collapses to zero height at once in this stub, whereas the
                    // library's refresh header animates its height back down.
                    setVisibleHeight(0);
                    break;
            }
        }

        void setColors(int indicator, int text, int background) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(indicator));
            hint.setTextColor(text);
            setBackgroundColor(background);
        }
    }

    /** Last row while load-more is on: empty normally, else loading / no more / network error. */
    static final class LoadingFooter extends LinearLayout {
        static final int NORMAL = 0;
        static final int LOADING = 1;
        static final int NO_MORE = 2;
        static final int NET_ERROR = 3;

        final ProgressBar progress;
        final TextView hint;
        String loadingHint = "正在加载...";
        String noMoreHint = "没有更多了";
        String noNetWorkHint = "网络不给力，点击重试";
        int state = NORMAL;
        private final int height;

        LoadingFooter(Context context) {
            super(context);
            height = dp(context, 48);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            hint = new TextView(context);
            hint.setTextColor(Color.DKGRAY);
            int size = dp(context, 20);
            addView(progress, new LayoutParams(size, size));
            LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.leftMargin = dp(context, 8);
            addView(hint, tlp);
            setState(NORMAL);
        }

        void setState(int newState) {
            state = newState;
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = newState == NORMAL ? 0 : height;
            setLayoutParams(lp);
            progress.setVisibility(newState == LOADING ? VISIBLE : GONE);
            switch (newState) {
                case LOADING:
                    hint.setText(loadingHint);
                    break;
                case NO_MORE:
                    hint.setText(noMoreHint);
                    break;
                case NET_ERROR:
                    hint.setText(noNetWorkHint);
                    break;
                default:
                    hint.setText("");
                    break;
            }
        }

        void setColors(int indicator, int text, int background) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(indicator));
            hint.setTextColor(text);
            setBackgroundColor(background);
        }
    }
}
