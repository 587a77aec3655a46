package com.solriza.sdey.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载: newInstance().setErrorImage(res).setLoadingImage(res).url(url, imageView) loads the
 * address into the view through Glide, showing the loading image meanwhile and the error image
 * when it fails (or when the address is empty).
 */
public class CLImageLoader {
    private int errorImage;
    private int loadingImage;

    public static CLImageLoader newInstance() {
        return new CLImageLoader();
    }

    public CLImageLoader setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public CLImageLoader setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
        return this;
    }

    public void url(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().dontAnimate();
        if (loadingImage != 0) {
            options = options.placeholder(loadingImage);
        }
        if (errorImage != 0) {
            options = options.error(errorImage).fallback(errorImage);
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
