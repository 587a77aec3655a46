/*
 * Single-method callback; callers decide when to fire dismissFinish on the implementer.
 */
package com.solriza.sdey.listener;

/**
 * 是消失弹窗提示 的监听
 */
public interface DialogDismissListener {

    void dismissFinish();

}
