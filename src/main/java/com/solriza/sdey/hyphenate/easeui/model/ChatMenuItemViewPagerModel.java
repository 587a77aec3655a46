/*
 * Pairs a menu label, an icon resource id and an item id with the click callback for that entry,
 * so one object carries what is needed to draw the entry and react to a tap. The nested listener
 * receives the item id together with the clicked View, so one listener can serve several entries.
 */
package com.solriza.sdey.hyphenate.easeui.model;

import android.view.View;

public class ChatMenuItemViewPagerModel {
    private String name;
    private int iconRes;
    private int itemId;
    private ChatExtendMenuItemClickListener listener;
    public ChatExtendMenuItemClickListener getListener() {
        return listener;
    }

    public void setListener(ChatExtendMenuItemClickListener listener) {
        this.listener = listener;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Stores all four arguments as given; a null listener is kept as null, because nothing here
     * checks it.
     */
    public ChatMenuItemViewPagerModel(String name, int iconRes, int itemId,ChatExtendMenuItemClickListener listener) {
        this.name = name;
        this.iconRes = iconRes;
        this.itemId = itemId;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public interface ChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
