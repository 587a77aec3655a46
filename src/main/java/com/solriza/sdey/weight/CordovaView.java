package com.solriza.sdey.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * A Cordova web page inside a fragment's layout (the internet-hospital and nurse tabs), with the
 * plugins and preferences of res/xml/config.xml. The host fragment calls initCordova once, then
 * loadUrl, and passes its lifecycle on (onStart ... onDestroy).
 */
public class CordovaView extends FrameLayout {

    private CordovaWebView mWebView;
    private boolean mKeepRunning = true;
    private OnReceivedErrorListener mErrorListener;

    public CordovaView(Context context) {
        super(context);
    }

    public CordovaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the web view and its Cordova runtime. The activity must be an AppCompatActivity.
     */
    public void initCordova(Activity activity) {
        if (mWebView != null) {
            return;
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(activity.getIntent().getExtras());
        mKeepRunning = preferences.getBoolean("KeepRunning", true);

        SystemWebView systemWebView = new SystemWebView(activity);
        SystemWebViewEngine engine = new SystemWebViewEngine(systemWebView, preferences);
        mWebView = new CordovaWebViewImpl(engine);
        mWebView.init(new CordovaInterfaceImpl((AppCompatActivity) activity), parser.getPluginEntries(), preferences);
        // init sets the engine's own client; this one keeps it and reports load errors too.
        systemWebView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mErrorListener != null) {
                    mErrorListener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
        addView(mWebView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Loads the page, starting the plugins afresh. */
    public void loadUrl(String url) {
        loadUrl(url, true);
    }

    /**
     * @param recreatePlugins false keeps the running plugins (reloading a page of the same app)
     */
    public void loadUrl(String url, boolean recreatePlugins) {
        if (mWebView != null) {
            mWebView.loadUrlIntoView(url, recreatePlugins);
        }
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        mErrorListener = listener;
    }

    public void onStart() {
        if (mWebView != null) {
            mWebView.handleStart();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.handleResume(mKeepRunning);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.handlePause(mKeepRunning);
        }
    }

    public void onStop() {
        if (mWebView != null) {
            mWebView.handleStop();
        }
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView.handleDestroy();
        }
    }

    public interface OnReceivedErrorListener {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }
}
