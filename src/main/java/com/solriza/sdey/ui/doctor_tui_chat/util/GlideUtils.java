package com.solriza.sdey.ui.doctor_tui_chat.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading for the TUI chat views.
 */
public class GlideUtils {

    /**
     * Loads url into imageView, showing defResId while loading and when it fails.
     */
    public static void loadImg(ImageView imageView, String url, int defResId) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(defResId)
                .error(defResId)
                .into(imageView);
    }
}
