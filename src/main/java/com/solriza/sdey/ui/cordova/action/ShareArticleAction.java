/*
 * Shares a web page through WxShareUtils.shareWeb with a thumbnail bitmap loaded by Glide. When
 * the page gives no shareType, a WxShareDialog asks the user for one, and the thumbnail is then
 * loaded from the shared URL itself. When a shareType is given, the cover image URL is loaded and
 * the page is shared directly. If the load fails or yields no bitmap, both paths fall back to the
 * bundled icon_share_img drawable. The callback context is never answered.
 */
package com.solriza.sdey.ui.cordova.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.WxShareUtils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.weight.WxShareDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareArticleAction extends BaseAction {
    /**
     * Kept in a field so the dialog's own click callback can dismiss it.
     */
    private WxShareDialog wxShareDialog;
    /**
     * Stored by execute because both showShare overloads need the activity from it.
     */
    private CordovaPlugin cordovaPlugin;

    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.cordovaPlugin = cordova;
        // A missing first argument makes getJSONObject throw a JSONException out of execute.
        JSONObject jsonObject = args.getJSONObject(0);
        String url = jsonObject.optString("shardURL");
        String title = jsonObject.optString("sharedTitle");
        String content = jsonObject.optString("shareSummary");
        String type = jsonObject.optString("shareType");
        // optString returns "" for a missing key, so an absent or empty shareType takes the dialog
        // path.
        if (TextUtils.isEmpty(type)) {
            showShare(url, title, content);
        } else {
            String coverImgUrl = jsonObject.optString("coverImgUrl");
            showShare(url, title, content, type, coverImgUrl);
        }
    }

    /**
     * Loads coverImgUrl as a bitmap and shares it with the share type the page gave, with no
     * dialog.
     */
    private void showShare(String url, String title, String content, String type, String coverImgUrl) {
        Glide.with(cordovaPlugin.cordova.getActivity())
                .asBitmap()
                .load(coverImgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // When no bitmap arrives, the bundled share icon is used instead.
                        if (bitmap == null || bitmap.equals("")) { //bitmp为空错误处理
                            bitmap = BitmapFactory.decodeResource(cordovaPlugin.cordova.getActivity().getResources(), R.drawable.icon_share_img);
                        }
                        WxShareUtils.shareWeb(url, title, content, bitmap, type);

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load still shares, using the bundled icon as the thumbnail.
                        Bitmap bit = BitmapFactory.decodeResource(cordovaPlugin.cordova.getActivity().getResources(), R.drawable.icon_share_img);
                        WxShareUtils.shareWeb(url, title, content, bit, type);
                    }
                });

    }


    /**
     * Shows the share dialog. The Glide load and the share start only after the user picks a type.
     */
    private void showShare(String url, String title, String content) {
        wxShareDialog = new WxShareDialog(cordovaPlugin.cordova.getActivity(), new WxShareDialog.IShareType() {

            @Override
            public void shareTypeClick(String type) {
                // The dialog is dismissed before loading, so the share runs without it on screen.
                wxShareDialog.dismiss();
                // The thumbnail source here is the page URL itself, not a separate cover image.
                Glide.with(cordovaPlugin.cordova.getActivity())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Logger.i(bitmap.getAllocationByteCount() + "Ima");
                                if (bitmap == null || bitmap.equals("")) { //bitmp为空错误处理
                                    bitmap = BitmapFactory.decodeResource(cordovaPlugin.cordova.getActivity().getResources(), R.drawable.icon_share_img);
                                }
                                WxShareUtils.shareWeb(url, title, content, bitmap, "" + type);

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On a failed load the share still goes ahead with the bundled
                                // icon and the chosen type.
                                Bitmap bit = BitmapFactory.decodeResource(cordovaPlugin.cordova.getActivity().getResources(), R.drawable.icon_share_img);
                                WxShareUtils.shareWeb(url, title, content, bit, type);

                            }
                        });

            }
        });
        wxShareDialog.show();
    }

    /**
     * Returns null for a null array. Otherwise it returns whatever BitmapFactory decodes from the
     * whole array, which is null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

}
