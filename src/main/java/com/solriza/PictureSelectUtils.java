/*
 * The two gallery methods set GlideEngine to draw thumbnails, while openVideo goes straight to the
 * camera. All three wrap the caller's listener in ResultCallback, which maps a cancel or a null
 * result onto the same list path, so an empty list means either a cancel or nothing chosen.
 * GlideEngine is one shared stateless instance.
 */
package com.solriza;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * The app's ways into the media picker (PictureSelector): pick pictures, pick a video, record a
 * video. Every result, a cancel included (as an empty list), goes to the one listener method.
 */
public class PictureSelectUtils {

    /**
     * Picks up to maxNum pictures from the album; selected are ticked already.
     */
    public static void createImageMax(Activity activity, int maxNum, ArrayList<LocalMedia> selected,
                                      OnPictureSelectorResultListener listener) {
        // maxNum of 1 or less gives single mode; maxNum 9 gives multiple mode with up to nine
        // picks. The grid also shows a camera entry.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.INSTANCE)
                .setSelectionMode(maxNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(maxNum)
                .isDisplayCamera(true)
                .setSelectedData(selected)
                .forResult(new ResultCallback(listener));
    }

    /**
     * Picks one video from the album.
     */
    public static void createVideo(Activity activity, ArrayList<LocalMedia> selected,
                                   OnPictureSelectorResultListener listener) {
        // Single mode together with a video maximum of one allows exactly one video; this grid has
        // no camera entry.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.INSTANCE)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxVideoSelectNum(1)
                .isDisplayCamera(false)
                .setSelectedData(selected)
                .forResult(new ResultCallback(listener));
    }

    /**
     * Records a video with the camera.
     *
     * @param frontCamera true starts on the front camera
     */
    public static void openVideo(Activity activity, boolean frontCamera, OnPictureSelectorResultListener listener) {
        // No image engine is set here because no gallery grid is shown; frontCamera only chooses
        // which camera starts.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofVideo())
                .isCameraAroundState(frontCamera)
                .forResultActivity(new ResultCallback(listener));
    }

    /**
     * The one callback the app implements; ResultCallback never hands it null.
     */
    public interface OnPictureSelectorResultListener {
        void onResult(ArrayList<LocalMedia> result);
    }

    /**
     * Adapts the library's two-method listener onto the single listener method.
     */
    private static class ResultCallback implements OnResultCallbackListener<LocalMedia> {
        private final OnPictureSelectorResultListener listener;

        ResultCallback(OnPictureSelectorResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // With a null listener the pick still runs, but its result is dropped.
            if (listener != null) {
                // A null result becomes an empty list, so callers can iterate without checking for
                // null.
                listener.onResult(result != null ? result : new ArrayList<>());
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                // A new list on each call, so a listener may keep or change it.
                listener.onResult(new ArrayList<>());
            }
        }
    }

    /** Shows the picker's thumbnails and previews with Glide. */
    private static class GlideEngine implements ImageEngine {
        /**
         * Holds no state, so every picker can share this one instance.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // override makes Glide load at the requested size instead of the view's own size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            // Album covers are cropped to fill a 180 by 180 square.
            Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            // Grid cells load 200 by 200 center-cropped thumbnails.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pauses the Glide loads tied to this context until resumeRequests is called.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
