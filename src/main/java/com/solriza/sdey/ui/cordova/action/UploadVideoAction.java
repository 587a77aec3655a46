/*
 * Lets the user record or pick one video, uploads it with order metadata, and returns the uploaded
 * file's name, URL, storage path and a Base64 thumbnail to the JavaScript callback. execute stores
 * the plugin and callback in fields, shows an explanatory popup if any permission is missing, then
 * requests them. On a full grant it saves OrderID and BussID to shared preferences and branches on
 * Type to the recorder or the gallery picker. Both paths pass the first chosen media to
 * uploadVideoForWaste, which reads those preference values back, builds the request map and shows
 * a wait dialog that dismissDialog closes on the main thread once the upload ends.
 */
package com.solriza.sdey.ui.cordova.action;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.ess.filepicker.util.FileUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.orhanobut.logger.Logger;
import com.solriza.PictureSelectUtils;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.ImageUtil;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.weight.PermissionPopup;
import com.solriza.sdey.weight.WaitDialog;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UploadVideoAction extends BaseAction {
    /**
     * Set by execute and read later by the asynchronous picker and upload callbacks, so each new
     * call overwrites the values used by any callback still pending.
     */
    private CordovaPlugin cordovaPlugin;
    private CallbackContext callbackContext;
    /**
     * Permission explanation popup; non-null only while it is on screen, and nulled on grant or
     * denial so it is dismissed once.
     */
    private BasePopupView loadingPopupView;
    /**
     * Created per upload in uploadVideoForWaste; dismissDialog checks for null because no dialog
     * exists before the first upload starts.
     */
    private WaitDialog mWaitDialog;

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.cordovaPlugin = cordovaPlugin;
        this.callbackContext = callbackContext;
        // The same array is both checked and requested, so the popup appears if even one of these
        // four is not yet granted.
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
        if (!XXPermissions.isGranted(cordovaPlugin.cordova.getActivity(), permissions)) {
            loadingPopupView = new XPopup.Builder(cordovaPlugin.cordova.getActivity()).isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop).asCustom(new PermissionPopup(cordovaPlugin.cordova.getActivity(),
                            "示例应用需要相机和存储权限", "示例应用需要相机和存储权限用来拍照上传图片，拒绝或取消授权不影响使用其他功能"));
            // Showing is posted to the UI thread so the popup appears regardless of which thread
            // execute is called on.
            cordovaPlugin.cordova.getActivity().runOnUiThread(() -> {
                loadingPopupView.show();
            });
        }

        XXPermissions.with(cordovaPlugin.cordova.getActivity())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        //权限同意
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        // With only some permissions granted nothing further happens; the picker
                        // opens only when all are granted.
                        if (all) {
                            try {
                                // args must hold an object at index 0; otherwise getJSONObject
                                // throws, the exception is caught below and no picker opens.
                                JSONObject jsonObject = args.getJSONObject(0);
                                // Type defaults to 0, which records a new video; any other value
                                // opens the gallery picker instead.
                                int type = jsonObject.optInt("Type", 0);
                                String orderID = jsonObject.optString("OrderID");
                                String bussID = jsonObject.optString("BussID");
                                // The IDs travel through shared preferences rather than as
                                // arguments; uploadVideoForWaste reads them back and stops if
                                // either is empty, which is what optString gives for a missing
                                // key.
                                SPUtils.setSP("SP_ORDEI_ID_VIDEO", orderID);
                                SPUtils.setSP("SP_BUSS_ID_VIDEO", bussID);
                                if (type == 0) {
                                    recordVideo(cordovaPlugin);
                                } else {
                                    selectVideo(cordovaPlugin);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        // The snackbar appears only for a permanent denial; an ordinary denial
                        // just closes the popup.
                        if (never) {
                            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(),
                                    "您拒绝了相关权限，无法使用相册及拍照功能");
                        }
                    }
                });
    }

    private void selectVideo(CordovaPlugin cordovaPlugin) {
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        PictureSelectUtils.createVideo(cordovaPlugin.cordova.getActivity(), selectList, new PictureSelectUtils.OnPictureSelectorResultListener() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first selected item is uploaded; an empty result does nothing.
                if (result.size() > 0) {
                    uploadVideoForWaste(result.get(0));
                }
            }
        });
    }

    private void recordVideo(CordovaPlugin cordovaPlugin) {
        PictureSelectUtils.openVideo(cordovaPlugin.cordova.getActivity(), false, new PictureSelectUtils.OnPictureSelectorResultListener() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Same rule as the gallery path: only the first recorded item is uploaded, and an
                // empty result is ignored.
                if (result.size() > 0) {
                    uploadVideoForWaste(result.get(0));
                }
            }
        });
    }

    private void uploadVideoForWaste(LocalMedia media) {
        String videoPath = "";
        // A compressed file is preferred; otherwise a non-empty real path overrides the plain
        // path, e.g. with both set the real path wins, and with neither the path stays empty.
        if (media.isCompressed()) {
            videoPath = media.getCompressPath();
            Logger.i(FileUtils.getSize(media.getCompressPath()) + "=== " + "Compress");
        } else {
            if (!TextUtils.isEmpty(media.getPath())) {
                videoPath = media.getPath();
            }
            if (!TextUtils.isEmpty(media.getRealPath())) {
                videoPath = media.getRealPath();
            }
        }
        File file = new File(videoPath);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String md5 = MD5.getFileMD5(file);
        Map<String, Object> map = Utils.getRequestMap(cordovaPlugin.cordova.getActivity(), new JSONObject());
        // A missing CID, OrderID or BussID returns here before any dialog is shown and without
        // calling the JavaScript callback.
        String cid = SPUtils.getSp("user_cid", "").toString();
        if ("".equals(cid)) {
            return;
        }
        map.put("CID", cid);
        map.put("FileType", "3");//文件类型：3-表示视频
        String orderID = String.valueOf(SPUtils.getSp("SP_ORDEI_ID_VIDEO", ""));
        if ("".equals(orderID)) {
            return;
        }
        String bussID = String.valueOf(SPUtils.getSp("SP_BUSS_ID_VIDEO", ""));
        if ("".equals(bussID)) {
            return;
        }
        // The wait dialog is shown only after every required value is present. onFinished
        // dismisses it after every outcome.
        mWaitDialog = new WaitDialog(cordovaPlugin.cordova.getActivity());
        mWaitDialog.show();
        map.put("OrderID", orderID);
        map.put("BussID", bussID);
        // The current time is formatted to whole seconds and then converted by
        // DateUtils.dateToStamp, so milliseconds are dropped from UploadOrder.
        map.put("UploadOrder", DateUtils.dateToStamp(df.format(new Date())));
        map.put("MD5Code", md5);
        // Sends the map fields together with the file; the callbacks below receive the raw
        // response string or the failure.
        XUtil.uploadFile("https://test.example/app/api/OSS/UploadOSSFile", map, file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultString) {
                Logger.i(resultString);
                try {
                    JSONObject jsonRoot = new JSONObject(resultString);
                    String errorCode = jsonRoot.optString("errorcode");
                    JSONObject jsonDate = jsonRoot.optJSONObject("data");
                    String msg = jsonRoot.optString("message");
                    // Only this errorcode string counts as success; any other code shows the
                    // server's message as a toast and sends nothing to the callback.
                    if ("00000000".equals(errorCode)) {
                        String ossUrl = jsonDate.optString("oss_url");
                        String ossPath = jsonDate.optString("ossPath");
                        String fileName = jsonDate.optString("name");
                        String uploadedPath = "";
                        // Repeats the path choice made before the upload to find the same local
                        // file for the thumbnail.
                        if (media.isCompressed()) {
                            uploadedPath = media.getCompressPath();
                            Logger.i(FileUtils.getSize(media.getCompressPath()) + "=== " + "Compress");
                        } else {
                            if (!TextUtils.isEmpty(media.getPath())) {
                                uploadedPath = media.getPath();
                            }
                            if (!TextUtils.isEmpty(media.getRealPath())) {
                                uploadedPath = media.getRealPath();
                            }
                        }
                        Bitmap bitmap = getVideoThumb(uploadedPath);
                        String base64 = "";
                        // If Base64 encoding throws, thumb stays an empty string and the success
                        // result is still sent.
                        try {
                            base64 = ImageUtil.bitmapToBase64(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        JSONObject data = new JSONObject();
                        try {
                            data.put("name", fileName);
                            data.put("url", ossUrl);
                            data.put("thumb", base64);
                            data.put("ossPath", ossPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callbackContext.success(data.toString());
                        Log.i("jdy", "Thread.currentThread() " + Thread.currentThread().getName());
                        // This dismissal and the one posted by onFinished can both run; the
                        // isShowing check in dismissDialog makes the second one do nothing.
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                    }
                                });
                    } else {
                        Toast.makeText(cordovaPlugin.cordova.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are reported to the JS callback; cancellation is only printed.
                ex.printStackTrace();
                // The JavaScript side receives the exception's toString text as the error value.
                callbackContext.error(ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                Logger.i("完成上传");
                new Handler(Looper.getMainLooper()).post(() -> dismissDialog());
            }
        });
    }

    /**
     * 获取视频的缩略图
     *
     * @param videoPath 视频的路径
     * @param kind      缩略图类型，参照MediaStore.Video.Thumbnails中的常量
     * @return 视频缩略图
     */
    public static Bitmap getVideoThumb(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    public static Bitmap getVideoThumb(String videoPath) {
        // Uses the full-screen thumbnail kind, the larger of the MediaStore video thumbnail sizes.
        return getVideoThumb(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    protected void dismissDialog() {
        // The guard makes repeated calls harmless and skips the case where no upload has created a
        // dialog yet.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
