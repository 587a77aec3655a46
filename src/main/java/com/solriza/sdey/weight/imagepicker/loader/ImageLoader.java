package com.solriza.sdey.weight.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * How the picker shows a picture (a local path or a web address); the app gives one to
 * ImagePicker.setImageLoader (GlideImageLoader).
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
