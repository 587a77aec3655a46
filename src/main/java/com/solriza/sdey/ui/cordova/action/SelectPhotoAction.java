/*
 * Lets a Cordova page take a photo or pick images, and returns each one as a Base64 string.
 * execute checks the camera and media permissions and shows an explanatory popup while any are
 * missing, then requests them. Only when every permission is granted does the callback read the
 * page's options and open either the camera or the album picker. Each chosen file is decoded to a
 * Bitmap, converted with ImageUtil and collected into a JSONArray, and its string form goes to the
 * page through callbackContext.success. loadingPopupView is shared between execute and the
 * permission callback, which dismisses it on grant or denial.
 */
package com.solriza.sdey.ui.cordova.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.solriza.PictureSelectUtils;
import com.solriza.sdey.tools.ImageUtil;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.weight.PermissionPopup;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @Description:原生选择拍照或者相册选取图片
 */
public class SelectPhotoAction extends BaseAction {
    /**
     * Set by each execute call. The result listeners below use the captured execute parameter, not
     * this field.
     */
    private CallbackContext callbackContext;
    private static final int PHOTOGRAPH = 999;
    private CordovaPlugin cordovaPlugin;
    /**
     * Popup that explains the permission request. It is set only when permissions are missing and
     * reset to null once dismissed, so later dismiss checks skip it.
     */
    private BasePopupView loadingPopupView;

    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        this.cordovaPlugin=cordova;
        // The same four permissions are checked here and requested below. The check only decides
        // whether the explanatory popup appears; the request is made either way.
        String[] strings = new String[4];
        strings[0] = Permission.CAMERA;
        strings[1] = Permission.READ_MEDIA_IMAGES;
        strings[2] = Permission.READ_MEDIA_VIDEO;
        strings[3] = Permission.READ_MEDIA_AUDIO;
        boolean isGranted = XXPermissions.isGranted(cordova.cordova.getActivity(), strings);
        if (!isGranted) {
            // The popup text says camera and storage access are used to take and upload photos,
            // and that refusing leaves other features usable.
            loadingPopupView = new XPopup.Builder(cordova.cordova.getActivity()).isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop)
                    .asCustom(new PermissionPopup(cordova.cordova.getActivity(), "示例应用需要相机和存储权限", "示例应用需要相机和存储权限用来拍照上传图片，拒绝或取消授权不影响使用其他功能"));
            // show() is posted to the UI thread because execute may run on a thread other than the
            // UI thread.
            cordova.cordova.getActivity().runOnUiThread(() -> {
                loadingPopupView.show();
            });
        }
        XXPermissions.with(cordova.cordova.getActivity())
                .permission(Permission.CAMERA)
                .permission(Permission.READ_MEDIA_IMAGES)
                .permission(Permission.READ_MEDIA_VIDEO)
                .permission(Permission.READ_MEDIA_AUDIO)
                // 申请多个权限
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The popup is dismissed whether or not every permission was granted.
                        if (loadingPopupView != null){
                            loadingPopupView.dismiss();
                            loadingPopupView=null;
                        }
                        // If only some permissions were granted, nothing further happens and the
                        // page gets no callback.
                        if (all) {
                            try {
                                JSONObject jsonObject = args.getJSONObject(0);
                                EventBus.getDefault().register(this);
                                // optString returns "" for a missing key. A missing Type therefore
                                // falls through to the album branch, and a missing MaxNumber
                                // becomes "1".
                                String type = jsonObject.optString("Type");
                                String maxNumber = jsonObject.optString("MaxNumber");
                                if (TextUtils.isEmpty(maxNumber)) {
                                    maxNumber = "1";
                                }
                                // Only the exact string "0" opens the camera. For example, Type
                                // "1" or "" opens the album picker with MaxNumber passed as the
                                // limit.
                                if (type.equals("0")) {
                                    PictureSelector.create(cordova.cordova.getActivity())
                                            .openCamera(SelectMimeType.ofImage())
                                            .forResultActivity(
                                                    new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            JSONArray imArray = new JSONArray();
                                                            for (int i = 0; i < result.size(); i++) {
                                                                LocalMedia media = result.get(i);
                                                                String path;
                                                                // A non-empty real path wins. Otherwise a cropped,
                                                                // uncompressed image uses its crop path, a
                                                                // compressed image uses its compressed path, and
                                                                // anything else uses the plain path. For example, a
                                                                // cropped and compressed image with no real path
                                                                // takes the compressed path.
                                                                if (!TextUtils.isEmpty(media.getRealPath())) {
                                                                    path = media.getRealPath();

                                                                } else if (media.isCut() && !media.isCompressed()) {
                                                                    // 裁剪过
                                                                    path = media.getCutPath();

                                                                } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                                                                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                                                    path = media.getCompressPath();

                                                                } else {
                                                                    // 原图
                                                                    path = !TextUtils.isEmpty(media.getPath()) ? media.getPath() : media.getPath();

                                                                }
                                                                String strBase64 = null;
                                                                // try-with-resources closes the stream even if
                                                                // decoding fails. An IOException skips only this
                                                                // image, so the array can hold fewer entries than
                                                                // result.
                                                                try (FileInputStream fis = new FileInputStream(path)) {
                                                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                                                    strBase64 = ImageUtil.bitmapToBase64(bitmap);
                                                                    imArray.put(strBase64);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                            // The page receives a JSON array string of Base64
                                                            // images, one per file that could be opened, in
                                                            // result order. A result with no readable files
                                                            // yields "[]".
                                                            callbackContext.success(imArray.toString());
                                                        }

                                                        // Cancelling the camera sends nothing back, so the
                                                        // page callback stays unanswered.
                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }
                                            );
                                } else {
                                    // Integer.valueOf throws on a non-numeric MaxNumber. The outer
                                    // catch logs it and sends an error callback to the page.
                                    PictureSelectUtils.createImageMax(cordova.cordova.getActivity(), Integer.valueOf(maxNumber), new ArrayList<LocalMedia>(), new PictureSelectUtils.OnPictureSelectorResultListener() {
                                        // Album result handler. It picks each path by the same
                                        // rules as the camera branch.
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            JSONArray imArray = new JSONArray();
                                            for (int i = 0; i < result.size(); i++) {
                                                LocalMedia media = result.get(i);
                                                try {
                                                    String path;
                                                    if (!TextUtils.isEmpty(media.getRealPath())) {
                                                        path = media.getRealPath();

                                                    } else if (media.isCut() && !media.isCompressed()) {
                                                        // 裁剪过
                                                        path = media.getCutPath();

                                                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                                                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                                        path = media.getCompressPath();

                                                    } else {
                                                        // 原图
                                                        path = !TextUtils.isEmpty(media.getPath()) ? media.getPath() : media.getPath();

                                                    }
                                                    // The stream is closed by hand here. An IOException
                                                    // from opening the file skips this image, and the
                                                    // loop goes on to the next.
                                                    FileInputStream fis = new FileInputStream(path);
                                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                                    fis.close();
                                                    String strBase64 = ImageUtil.bitmapToBase64(bitmap);
                                                    imArray.put(strBase64);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // As in the camera branch, the page gets one Base64
                                            // entry per readable file, in order.
                                            callbackContext.success(imArray.toString());
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                // This catch also covers a missing first argument. It logs and
                                // sends an error back to the page.
                                e.printStackTrace();
                                // The page gets the exception's text as the error message.
                                callbackContext.error(e.toString());
                            }

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the popup is dismissed and no callback goes to the page.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (loadingPopupView != null){
                            loadingPopupView.dismiss();
                            loadingPopupView=null;
                        }
                        // The snackbar appears only when never is true. It tells the user that the
                        // album and camera can't be used.
                        if (never) {
                            SnackBarUtils.getInstance().showLongSnackBar(cordova.cordova.getActivity(), "您拒绝了相关权限，无法使用相册及拍照功能");

                        }
                    }
                });

    }
}
