package com.solriza.sdey.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solriza.sdey.R;

/**
 * Wraps a screen's content (its child in the layout) and shows one of four states in its place:
 * 0 content, 1 error (message and a retry button), 2 empty (message), 3 loading.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private TextView mTvError;
    private TextView mTvEmpty;
    private View.OnClickListener mRetryListener;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own child is the content; the state views are added after it.
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mErrorView = inflater.inflate(R.layout.view_multi_state_error, this, false);
        mTvError = mErrorView.findViewById(R.id.msv_error_text);
        mErrorView.findViewById(R.id.msv_retry).setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
        mEmptyView = inflater.inflate(R.layout.view_multi_state_empty, this, false);
        mTvEmpty = mEmptyView.findViewById(R.id.msv_empty_text);
        mLoadingView = inflater.inflate(R.layout.view_multi_state_loading, this, false);
        addView(mErrorView);
        addView(mEmptyView);
        addView(mLoadingView);
        showState();
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * @param state 0 content, 1 error, 2 empty, 3 loading; any other value shows the content
     */
    public void setViewState(int state) {
        mViewState = (state >= VIEW_STATE_CONTENT && state <= VIEW_STATE_LOADING) ? state : VIEW_STATE_CONTENT;
        showState();
    }

    private void showState() {
        if (mContentView != null) {
            mContentView.setVisibility(mViewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(mViewState == VIEW_STATE_ERROR ? VISIBLE : GONE);
            mEmptyView.setVisibility(mViewState == VIEW_STATE_EMPTY ? VISIBLE : GONE);
            mLoadingView.setVisibility(mViewState == VIEW_STATE_LOADING ? VISIBLE : GONE);
        }
    }

    public void setEmptyMessage(String message) {
        if (mTvEmpty != null) {
            mTvEmpty.setText(message);
        }
    }

    /**
     * @param size text size in sp
     */
    public void setEmptyTextSize(int size) {
        if (mTvEmpty != null) {
            mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setErrorMessage(String message) {
        if (mTvError != null) {
            mTvError.setText(message);
        }
    }

    /**
     * Called when the retry button of the error state is tapped. The state is left as it is: the
     * listener usually shows loading and requests again.
     */
    public void setOnErrorRetryClick(View.OnClickListener listener) {
        mRetryListener = listener;
    }
}
