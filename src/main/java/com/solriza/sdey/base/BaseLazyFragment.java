package com.solriza.sdey.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solriza.sdey.listener.DialogDismissListener;
import com.solriza.sdey.weight.WaitDialog;

/**
 * Loads data only once the view is prepared and the fragment is visible to the user.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected Context mContext;
    //标志fragment是否初始化完成
    private boolean isPrepared;
    //标志该fragment是否是第一次加载这个fragment
    private boolean isFirst = true;
    protected boolean isVisible;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Runs once per view creation, before any lazyLoad can pass its prepared check.
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onActivityCreated. lazyLoad then returns early because
        // isPrepared is false, and onResume retries it.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs lazyLoad again on every resume while visible, so initData runs more than once, not
        // only on first load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    protected abstract void initPrepare();

    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        isFirst = false;
    }

    /**
     * 在fragment准备完成且可见时加载数据
     */
    protected abstract void initData();

    @Override
    public abstract void onInvisible();

    /** A list's requests sent and not yet answered; only the reply to the last one is taken. */
    private int pending;

    /** Counts a list request that is going out. */
    protected void requestSent() {
        pending++;
    }

    /**
     * Counts a reply in. True while a later request (a changed sort, filter or search) is still on
     * its way: this reply answers one that it replaced and is dropped.
     */
    protected boolean replyReplaced() {
        if (pending > 1) {
            pending--;
            return true;
        }
        pending = 0;
        return false;
    }

    /** Counts a failed request in, so it is no longer waited for. */
    protected void requestFailed() {
        if (pending > 0) {
            pending--;
        }
    }

    /**
     * Held per instance, so dismissDialog in a fragment closes only the dialog that fragment
     * showed.
     */
    private WaitDialog mWaitDialog;

    /**
     * 显示对话框
     *
     * @param message 内容
     */
    @Override
    public void showDialog(Context context, String message, DialogDismissListener listener) {
        mWaitDialog = new WaitDialog(context, message, listener);
        mWaitDialog.show();
    }

    @Override
    public void showDialog(Context context, String message) {
        mWaitDialog = new WaitDialog(context, message);
        mWaitDialog.show();
    }

    @Override
    public void showDialog(Context context) {
        mWaitDialog = new WaitDialog(context);
        mWaitDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
