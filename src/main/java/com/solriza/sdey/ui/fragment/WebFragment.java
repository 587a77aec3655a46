package com.solriza.sdey.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the tabs that show one web page: the X5 web view inside mFLWebLayout, whose background
 * shows behind the status bar, and a loading view over the page from showLoading until the
 * subclass calls showContent (the page may signal that from its JavaScript bridge thread).
 */
public class WebFragment extends BaseFragment {

    protected WebView webView;
    //网页外层布局，背景色即状态栏颜色
    protected View mFLWebLayout;
    private View mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        mFLWebLayout = rootView.findViewById(R.id.mFLWebLayout);
        webView = rootView.findViewById(R.id.webView);
        mLoadingView = rootView.findViewById(R.id.mLoadingView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        return rootView;
    }

    /**
     * 显示加载中，盖住网页
     */
    public void showLoading() {
        setLoadingVisible(true);
    }

    /**
     * 隐藏加载中，显示网页
     */
    public void showContent() {
        setLoadingVisible(false);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private void setLoadingVisible(final boolean visible) {
        if (mLoadingView == null) {
            return;
        }
        // Posted, because the JavaScript bridge calls in on its own thread.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
