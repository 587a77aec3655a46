/*
 * Hosts the Cordova web app: onCreate picks a start page, loads it and shows a wait dialog that
 * stays up until Cordova reports onPageFinished through onMessage. The start page is either the
 * bundled copy or a hot-updated copy of one of two web folders, with a saved in-app route
 * appended. Activity results and uploaded-video details are passed to the web side as EventBus
 * posts under fixed tags, and status-bar settings arrive the same way. onCreate registers with
 * EventBus and pushes onto ActivityManager, and onDestroy undoes both, so subscribers only fire
 * while the activity is alive.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.ess.filepicker.util.FileUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.IObjectPreferenceStorage;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.nordnetab.chcp.main.utils.Paths;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.base.ActivityManager;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.ImageUtil;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.weight.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

public class H5Activity extends CordovaActivity{

    /**
     * Set only by changeStatusBar from an EventBus JSON message; they default to false and empty
     * strings until one arrives.
     */
    private boolean isOverlay;
    private String statusColor = "";
    private String fontColor = "";
    /**
     * Created in onCreate after loadUrl, so dismissDialog guards against null in case a callback
     * runs earlier.
     */
    private WaitDialog mWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
        IObjectPreferenceStorage<PluginInternalPreferences> preferenceStorage = new PluginInternalPreferencesStorage(this.getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // Fallback start page; the www_ihospital branch replaces it when a hot-update release is
        // recorded.
        String assetsPath = "file:///android_asset/www_ihospital/index.html";
        if (bundle != null) {
            // A caller can ask for the web app to start in the background; the page still loads
            // below.
            if (bundle.getBoolean("cdvStartInBackground", false)) {
                moveTaskToBack(true);
            }
            // Load from the hot-updated www folder when a release has been installed,
            // otherwise from the bundled assets
            this.launchUrl = bundle.getString("startUrl", "");
            String firstRootPage = "file:///android_asset/www_ihospital/index.html";
            // For www_ihospital, having a current release version name is enough to switch to the
            // downloaded folder; isWwwFolderInstalled is not consulted, unlike the www_nurse
            // branch.
            if(this.launchUrl.contains(firstRootPage)){
                PluginInternalPreferences pluginPreferences = preferenceStorage.loadFromPreference("www_ihospital");
                if (pluginPreferences != null && !TextUtils.isEmpty(pluginPreferences.getCurrentReleaseVersionName())) {
                    String wwwFolderName = "www_ihospital";
                    PluginFilesStructure filesStructure = new PluginFilesStructure(this.getApplicationContext(),
                            pluginPreferences.getCurrentReleaseVersionName(), wwwFolderName);
                    assetsPath = "file://" + Paths.get(filesStructure.getWwwFolder(), "/index.html");
                }
                // The saved route is appended directly with no separator, e.g. a stored "x" gives
                // ".../index.htmlx", so the stored value must already be in the form the page
                // expects.
                this.launchUrl = assetsPath + SPUtils.getSp("CURRENT_PAGE", "");
            }else if(this.launchUrl.contains("file:///android_asset/www_nurse/index.html")){
                PluginInternalPreferences pluginPreferences = preferenceStorage.loadFromPreference("www_nurse");
                // Reset explicitly so a nurse launch never falls back to the www_ihospital default
                // set above.
                assetsPath = "file:///android_asset/www_nurse/index.html";
                if (pluginPreferences != null && !TextUtils.isEmpty(pluginPreferences.getCurrentReleaseVersionName())) {
                    PluginFilesStructure filesStructure = new PluginFilesStructure(this.getApplicationContext(),
                            pluginPreferences.getCurrentReleaseVersionName(), "www_nurse");
                    // Uses the downloaded folder only when a release version exists and its www
                    // folder is installed; otherwise the bundled nurse assets are used.
                    if (pluginPreferences.isWwwFolderInstalled()) {
                        assetsPath = "file://" + Paths.get(filesStructure.getWwwFolder(), "/index.html");
                    }
                }
                // IdentityCheckActivity writes CURRENT_PAGE_NURSE just before starting this
                // activity, so the saved route wins over the route in the passed startUrl. Any
                // startUrl matching neither branch is loaded exactly as given.
                this.launchUrl = assetsPath + SPUtils.getSp("CURRENT_PAGE_NURSE", "");
            }
        }else{
            // With no extras at all, the bundled www_ihospital page opens with no saved route.
            this.launchUrl = "file:///android_asset/www_ihospital/index.html";
        }
        LogUtils.i("H5Activity launchUrl "+this.launchUrl);
        loadUrl(this.launchUrl);
        mWaitDialog = new WaitDialog(this);
        // The dialog stays up until the page has loaded (onMessage "onPageFinished").
        mWaitDialog.show();
        // Matched by ActivityManager.finish in onDestroy.
        ActivityManager.instance().push(this);
    }

    /**
     * Opens, or creates, the database file "__mydb" in the app's database directory and logs every
     * key and value row of the _ionickv table at error level.
     */
    private void writeDataBase(){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath("__mydb"), null);
        Cursor cursor = db.rawQuery("select * from _ionickv", null);
        //遍历数据库查询的数据
        LogUtils.e("=================================================================");
        while (cursor.moveToNext()) {
            LogUtils.e("key = " + cursor.getString(cursor.getColumnIndex("key")) + ", value = "
                    + cursor.getString(cursor.getColumnIndex("value")));
        }
        LogUtils.e("=================================================================");
    }

    /**
     * Malformed JSON leaves the previous values in place; missing keys become false or an empty
     * string through optBoolean and optString.
     */
    @Subscriber(tag = "TAG_EVENT_BUS_CHANGE_STATUSBAT")
    private void changeStatusBar(String object) {
        try {
            JSONObject jsonObject=new JSONObject(object);
            isOverlay=jsonObject.optBoolean("isOverlay");
            statusColor=jsonObject.optString("color");
            fontColor=jsonObject.optString("style");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    @Subscriber(tag = "WWW_NOTHING_UPDATE_TAG")
    public void dissDialog(String object){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.instance().finish(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera (909) and picture (999) results are forwarded only when the intent carries
        // extras.
        if (null != data&&null!=data.getExtras()){
            if (requestCode==909){
                EventBus.getDefault().post(data, "H5_CALL_CAMERA");
            }
            if (requestCode==999){
                EventBus.getDefault().post(data, "H5_CALL_PIC");
            }
        }
        // Scan results are recognised by result code 9999 rather than request code, and are posted
        // even when data is null.
        if (resultCode==9999){
            EventBus.getDefault().post(data, "H5_CALL_SCAN");
        }

    }

    /**
     * Uploads the picked video file with the user, order and business ids from SharedPreferences,
     * then posts the file's name, URL, OSS path and a base64 thumbnail under H5_CALL_VIDEO.
     */
    private void uploadVideoForWaste(final LocalMedia media){
        String path = "";
        int l = Build.VERSION.SDK_INT;
        // The compressed file is used when there is one; otherwise the real path, if set,
        // overrides the plain path, and an empty string is used when neither exists.
        if (media.isCompressed()) {
            path = media.getCompressPath();
            Logger.i(FileUtils.getSize(media.getCompressPath()) + "=== Compress");
        } else {
            path = TextUtils.isEmpty(media.getPath()) ? "" : media.getPath();
            if (!TextUtils.isEmpty(media.getRealPath())) {
                path = media.getRealPath();
            }
        }
        File file = new File(path);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String md5 = MD5.getFileMD5(file);
        Map<String, Object> map = Utils.getRequestMap(getBaseContext(), new JSONObject());
        String user = SPUtils.getSp("user_cid", "").toString();
        // Each missing id returns before the dialog is shown, so the upload is skipped without any
        // message to the user.
        if ("".equals(user)){
            return;
        }

        map.put("CID", user);
        map.put("FileType", "3");
        String orderId=String.valueOf(SPUtils.getSp("SP_ORDEI_ID_VIDEO",""));
        if ("".equals(orderId)){
            return;
        }
        String bussId=String.valueOf(SPUtils.getSp("SP_BUSS_ID_VIDEO",""));
        if ("".equals(bussId)){
            return;
        }
        // Dismissed in onFinished, which runs after the callback's other handlers.
        mWaitDialog.show();

        map.put("OrderID", orderId);
        map.put("BussID", bussId);
        // The current time is formatted to whole seconds and then turned into a timestamp by
        // DateUtils.dateToStamp, so sub-second precision is dropped.
        map.put("UploadOrder", DateUtils.dateToStamp(simpleDateFormat.format(new Date())));
        map.put("MD5Code", md5);
        String httpUrl="https://api.hospital.example/app/api/OSS/UploadOSSFile";
        XUtil.uploadFile(httpUrl,map, file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorcode = jsonObject.optString("errorcode");
                    JSONObject dataJsonObj=jsonObject.optJSONObject("data");
                    String message=jsonObject.optString("message");
                    // Only errorcode "00000000" counts as success; any other code shows the
                    // server's message as a toast.
                    if ("00000000".equals(errorcode)) {
                        String s = dataJsonObj.optString("name");
                        String oss_url= dataJsonObj.optString("oss_url");
                        String ossPath= dataJsonObj.optString("ossPath");
                        String path = "";
                        // Recomputes the local path with the same rule as before the upload so the
                        // thumbnail is taken from the file that was sent.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                            Logger.i(FileUtils.getSize(media.getCompressPath()) + "=== Compress");
                        } else {
                            path = TextUtils.isEmpty(media.getPath()) ? "" : media.getPath();
                            if (!TextUtils.isEmpty(media.getRealPath())) {
                                path = media.getRealPath();
                            }
                        }
                        Bitmap bitmap = getVideoThumb(path);
                        String base=  "";
                        try {
                            // If base64 encoding fails the thumb field is sent as an empty string
                            // instead of aborting the post.
                            base = ImageUtil.bitmapToBase64(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        JSONObject  videoJson=new JSONObject();

                        try {
                            videoJson.put("name",s);
                            videoJson.put("url",oss_url);
                            videoJson.put("thumb",base);
                            videoJson.put("ossPath", ossPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Posted as a JSON string, not a JSONObject, so subscribers on this tag
                        // receive text.
                        EventBus.getDefault().post(videoJson.toString(), "H5_CALL_VIDEO");
                    }else{
                        Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                Logger.i("完成上传");
                dismissDialog();
            }
        });
    }

    /**
     * @param savePath 视频路径
     * @param kind 缩略图大小
     * @return 缩略图
     */
    public static Bitmap getVideoThumb(String savePath,int kind){
        return ThumbnailUtils.createVideoThumbnail(savePath, kind);
    }

    /**
     * Defaults to the full-screen thumbnail size.
     */
    public static Bitmap getVideoThumb(String savePath){
        return getVideoThumb(savePath,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova delivers page lifecycle events here; the first page finish closes the dialog
        // shown in onCreate.
        if ("onPageFinished".equals(id)) {
            dismissDialog();
        }
        // Every message is still passed to CordovaActivity so its own handling is unchanged.
        return super.onMessage(id, data);
    }

    /**
     * The null and isShowing checks let both the page-finished path and the upload path call this
     * without double-dismissing.
     */
    public void dismissDialog(){
        if (mWaitDialog!=null&&mWaitDialog.isShowing()){
            mWaitDialog.superDismiss();
        }
    }




    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back leaves the page instead of navigating web history: it finishes when other
        // activities are below in the task, otherwise the whole task goes to the background so the
        // root screen is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(!isTaskRoot()) {
                finish();
            } else {
                moveTaskToBack(false);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


}
