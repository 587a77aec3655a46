/*
 * Adapts Glide to the image picker's ImageLoader interface: displayImage loads a path directly
 * into the given view, and clearMemoryCache does nothing.
 */
package com.solriza.sdey.tools;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solriza.sdey.R;
import com.solriza.sdey.weight.imagepicker.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Shows a loading placeholder until the request finishes and a default image on failure.
        // DiskCacheStrategy.ALL keeps both source and transformed data on disk.
        Glide.with(activity)
                .load(path)
                .error(R.mipmap.icon_default_image)
                .placeholder(R.mipmap.icon_image_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
