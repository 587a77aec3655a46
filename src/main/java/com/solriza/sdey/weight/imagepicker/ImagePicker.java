package com.solriza.sdey.weight.imagepicker;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solriza.sdey.weight.imagepicker.loader.ImageLoader;

/**
 * Settings of the picture picker (ImageGridActivity): how many pictures one pick may return, and
 * the loader that shows them. Callers set the limit before each pick, e.g. 9 minus the pictures
 * already chosen.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows a picture with the loader set by the app, or with Glide when none was set.
     */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (imageLoader != null) {
            imageLoader.displayImage(activity, path, imageView, width, height);
        } else {
            Glide.with(activity).load(path).into(imageView);
        }
    }
}
