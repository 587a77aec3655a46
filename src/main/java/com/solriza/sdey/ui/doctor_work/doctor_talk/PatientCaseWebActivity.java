/*
 * Loads the page named by the "web_url" extra in a JavaScript-enabled WebView and exposes a bridge
 * object to its scripts as "WebViewFunc". When a page script calls getPatientRecordURL with a
 * record query string, the bridge builds a message title, content and link, returns them to the
 * caller with RESULT_OK and closes the screen. onPageStarted keeps currentPageUrl up to date, and
 * the bridge acts only while that page has the same scheme and host as the start URL. Back steps
 * through the web history first; with no history left, it sets result code 404 and leaves.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_web)
public class PatientCaseWebActivity extends BaseActivity {


    @ViewInject(R.id.mWebView)
    private WebView mWebView;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.rl_mWebView)
    private RelativeLayout rl_mWebView;


    private String url;
    private String title;
    /**
     * Written on the UI thread in onPageStarted and read from the bridge thread that runs
     * JavascriptInterface methods, hence volatile.
     */
    private volatile String currentPageUrl;

    private boolean isOnStartPageHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme());
    }

    class MYJavascriptInterface {

        @JavascriptInterface
        public String getPatientRecordURL(String json) {
            // Calls from pages off the start host, or made before any page started, do nothing and
            // return "".
            if (json == null || !isOnStartPageHost(currentPageUrl)) {
                return "";
            }
            // Builds the shared message from the query parameters of the record link
            String messageContent = json.substring(json.indexOf("&HospitalName=")+14, json.indexOf("&DeptName"))+"  " +
                    json.substring(json.indexOf("&DeptName=")+10,json.indexOf("&DoctorName"))+"    " +
                    json.substring(json.indexOf("&DoctorName=")+12,json.indexOf("&VisitName"));
            String messageTitle = json.substring(json.indexOf("&PatientName=")+13, json.indexOf("&RegDate")) + "的就诊记录";
            Intent intent = new Intent();
            intent.putExtra("messageTitle",messageTitle);
            intent.putExtra("messageContent",messageContent);
            // The link is a fixed base address followed directly by the string the page passed in.
            intent.putExtra("messageLinkURL", "https://app.hospital.example"+json);
            setResult(Activity.RESULT_OK,intent);
            PatientCaseWebActivity.this.finish();
            return "";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        initTitle(title);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        // The progress dialog shown here is dismissed only when onProgressChanged reports 100.
        showDialog(PatientCaseWebActivity.this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i(title);
                mTvContent.setText(title);


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100){

                    dismissDialog();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Once loading finishes, the web container is pushed down by a top margin from
                    // the dimension resource.
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.web_view_margin_top_110dp),0, 0);
                    rl_mWebView.setLayoutParams(layoutParams);
                }
            }
        });

        // Registered before loadUrl so the bridge exists when the first page's scripts run.
        mWebView.addJavascriptInterface(new MYJavascriptInterface(),"WebViewFunc");
        mWebView.loadUrl(url);

    }

    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // A 404 result tells the caller that the screen closed without a record being
                    // picked.
                    setResult(404);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                // The key is not consumed here, so super.onKeyDown still handles it after the 404
                // result is set.
                setResult(404);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
