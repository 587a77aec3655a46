/*
 * Single-method callback; the implementer decides what changeAdapterListener does when it is
 * called.
 */
package com.solriza.sdey.interfaces;

/**
 * 修改消息会话列表会话监听
 */
public interface ConversationListener {

    void changeAdapterListener();

}
