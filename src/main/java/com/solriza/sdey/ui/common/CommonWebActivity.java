/*
 * Shows a web page passed in through the Intent extras "web_url", "cursel" and "title". JavaScript
 * is on, and every link opens inside the same WebView. When a cursel value is given, it is
 * appended to the URL as an extra query parameter. When a page reaches 100% progress, the WebView
 * container gets a top margin of 55dp or 110dp, chosen from cursel and the current URL. The back
 * arrow and the hardware back key both go back in the WebView's history first, and the screen
 * closes only when there is nothing to go back to.
 */
package com.solriza.sdey.ui.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 处理 h5 业务的 webview
 */
@ContentView(R.layout.activity_common_web)
public class CommonWebActivity extends BaseActivity {

    @ViewInject(R.id.mWebView) private WebView mWebView;

    @ViewInject(R.id.mIvBack) private ImageView mIvBack;
    @ViewInject(R.id.mTvContent) private TextView mTvContent;

    private String mTitle;
    @ViewInject(R.id.rl_mWebView) private RelativeLayout rl_mWebView;
    /**
     * Holds "-1" when the caller supplied no cursel; onProgressChanged and the URL building both
     * test for that value.
     */
    private String cursel;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("web_url");
        cursel = getIntent().getStringExtra("cursel");
        mTitle = getIntent().getStringExtra("title");
        // Normalised here so that the later equals calls never run on null.
        if (cursel == null) {
            cursel = "-1";
        }

        initTitle(mTitle);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView属性，能够执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView wv, String title) {
                super.onReceivedTitle(wv, title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // A margin is applied only when loading finishes. PatientPoint.jsp with a cursel
                // gets the 55dp dimension. Every other case gets the 110dp dimension.
                if (newProgress == 100) {
                    if (!cursel.equals("-1")) {
                        if (mWebView.getUrl().contains("jsp/communit/PatientPoint.jsp")){
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, (int)getResources().getDimension(R.dimen.web_view_margin_top_55dp), 0, 0);
                            rl_mWebView.setLayoutParams(lp);
                        }else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, (int)getResources().getDimension(R.dimen.web_view_margin_top_110dp), 0, 0);
                            rl_mWebView.setLayoutParams(lp);
                        }
                    } else {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(0, (int)getResources().getDimension(R.dimen.web_view_margin_top_110dp), 0, 0);
                        rl_mWebView.setLayoutParams(lp);
                    }
                }
            }
        });

        if (cursel.equals("-1")) {
            mWebView.loadUrl(url);
        } else {
            // The URL is assumed to have a query string already. For example, "page?id=5" with
            // cursel "2" becomes "page?id=5&cursel=2".
            url += "&cursel=" + cursel;
            mWebView.loadUrl(url);
        }
    }

    /**
     * Sets the title, shows the back arrow and makes it step back through the WebView history
     * before closing.
     */
    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    // 设置回退
// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are handled by the WebView while it has history. Other keys, and back with
        // no history left, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { // 表示按返回键 时的操作
            mWebView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
