/*
 * Single-method callback; a caller holds an OpenDrawer and calls openDrawer without knowing who
 * implements it.
 */
package com.solriza.sdey.interfaces;

// 打开侧边栏的接口
public interface OpenDrawer {

    void openDrawer();

}
