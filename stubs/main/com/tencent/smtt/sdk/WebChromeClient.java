// Stand-in for the Tencent X5 (TBS) web view SDK, which loads its own native browser core and which
// no registry serves here: only the members this app calls, handed on to android.webkit.WebView.
package com.tencent.smtt.sdk;

/** Hears about the page's title and load progress. */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
