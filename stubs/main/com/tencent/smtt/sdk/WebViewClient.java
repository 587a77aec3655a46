// Stand-in for the Tencent X5 (TBS) web view SDK, which loads its own native browser core and which
// no registry serves here: only the members this app calls, handed on to android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.net.http.SslError;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/** Hears about page loads; the defaults behave as the platform's web view client does. */
public class WebViewClient {

    /** Return true to keep the web view from loading the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** By default a page with an SSL error is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
