/*
 * Converts between bitmaps and Base64 text, and opens a picture preview screen for a list of image
 * paths.
 */
package com.solriza.sdey.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片与Base64的转换, and the full-screen viewer for a list of pictures.
 */
public class ImageUtil {

    /**
     * bitmap转为base64 (JPEG, no data: prefix, no line breaks)
     */
    public static String bitmapToBase64(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // Quality 100 JPEG, so transparent pixels don't survive and the text can be much
            // larger than the source file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        }
    }

    /**
     * base64转为bitmap; null when the text is not a picture
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, which is caught
            // below. Well-formed Base64 that is not an image gets null from decodeByteArray
            // instead.
            byte[] bytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            CLogger.e(e);
            return null;
        }
    }

    /**
     * 查看大图: opens the preview at index, without the delete action.
     */
    public static void showImages(Activity activity, int index, List<String> images) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String image : images) {
            ImageItem item = new ImageItem();
            // Each path serves as both the item's path and its name.
            item.path = image;
            item.name = image;
            items.add(item);
        }
        Intent intent = new Intent(activity, ImagePreviewDelActivity.class);
        // These extra keys must match what the preview activity reads: the items, the starting
        // position and the mode.
        intent.putExtra("extra_image_items", items);
        intent.putExtra("selected_image_position", index);
        intent.putExtra("from", "no_del");
        activity.startActivity(intent);
    }
}
