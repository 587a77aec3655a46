// Stand-in for the Tencent X5 (TBS) web view SDK, which loads its own native browser core and which
// no registry serves here: only the members this app calls, handed on to android.webkit.WebView.
package com.tencent.smtt.export.external.interfaces;

/** Answers an SSL error: go on loading or stop. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
