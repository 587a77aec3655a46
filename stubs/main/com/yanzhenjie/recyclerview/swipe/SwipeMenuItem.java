// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/** One button of a swipe menu: text on a background, of a given width and height in pixels. */
public class SwipeMenuItem {

    final Context context;
    int backgroundRes;
    String text;
    int textColor = Color.WHITE;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** Background drawable resource id. */
    public SwipeMenuItem setBackground(int resId) {
        this.backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
