/*
 * Opens the training-video player for a video id sent by the page, and answers the page when the
 * player side signals a refresh. execute registers a broadcast receiver, parses the nested VideoID
 * JSON and stores the orientation flag, plugin and callback. getSTSInfo then fetches temporary
 * credentials, writes them into the player's static GlobalPlayerConfig and starts
 * AliyunPlayerSkinActivity. A REFRESH_H5 broadcast answers the stored callback with the article
 * list as JSON and unregisters the receiver; the REFRESH_H5 event-bus tag answers the same
 * callback with an empty string.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DocArticleH5Bean;
import com.solriza.sdey.entity.VideoBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 播放培训会视频
 */
public class PlayTrainingVideoAction extends BaseAction {

    /**
     * Read from the nested video JSON and passed unchanged to the player as the isvertical extra.
     */
    private String isvertical;
    /**
     * Answered later from the network error path, the receiver or the event-bus subscriber, so it
     * must be stored before any of those run.
     */
    private CallbackContext refreshCallBack;

    private H5RefreshReceiver h5RefreshReceiver;
    /**
     * Prevents the same receiver from being registered twice, and from being unregistered when it
     * is not registered.
     */
    private boolean isRegisterReceiver;
    private CordovaPlugin cordovaPlugin;

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = args.getJSONObject(0);
        // Registration happens before the VideoID check, so the receiver is in place even when the
        // call ends early with the error notice.
        registerH5RefreshReceiver(cordovaPlugin);
        String aid = jsonObject.optString("AID");
        String videoJson = jsonObject.optString("VideoID");
        if (TextUtils.isEmpty(videoJson)) {
            SnackBarUtils.getInstance().showLongSnackBar("视频有误");
            return;
        }
        // VideoID carries a JSON string of its own; a non-JSON value makes this constructor throw
        // JSONException out of execute. PushParam becomes the video id handed to the player.
        JSONObject vedio = new JSONObject(videoJson);
        String vedioID = vedio.optString("PushParam");
        isvertical = vedio.optString("IsVertical");
        this.cordovaPlugin = cordovaPlugin;
        this.refreshCallBack = callbackContext;
        getSTSInfo(aid, vedioID);

    }

    @Subscriber(tag = "REFRESH_H5")
    private void refreshH5CallBack(String s) {
        refreshCallBack.success("");
    }



    /**
     * Fetches temporary credentials with an empty request body, fills the player's global config,
     * then opens the player. A failed response gives the page no reply; an error is answered.
     */
    private void getSTSInfo(String AID, String VideoID) {

        try {
            JSONObject json = new JSONObject();
            Observable<BaseEntity<VideoBean>> collect = RequestManager.instance().getService8012ByVideo().getVideoDate(Utils.getRequestMap(cordovaPlugin.cordova.getActivity(), json));
            RequestManager.instance().async(collect, new Observer<BaseEntity<VideoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<VideoBean> vedioBeanBaseEntity) {
                    if (vedioBeanBaseEntity.success()) {
                        // These are static fields, so they stay set for the player launched next
                        // and for any later launch; the region is always the same fixed value.
                        GlobalPlayerConfig.mVid = VideoID;
                        GlobalPlayerConfig.mRegion = "cn-beijing";
                        GlobalPlayerConfig.mStsAccessKeyId = vedioBeanBaseEntity.getData().getAccessKeyId();
                        GlobalPlayerConfig.mStsSecurityToken = vedioBeanBaseEntity.getData().getSecurityToken();
                        GlobalPlayerConfig.mStsAccessKeySecret = vedioBeanBaseEntity.getData().getAccessKeySecret();
                        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.STS;
                        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), AliyunPlayerSkinActivity.class);
                        intent.putExtra("AID", AID);
                        intent.putExtra("isvertical", isvertical);
                        cordovaPlugin.cordova.getActivity().startActivity(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    SnackBarUtils.getInstance().showLongSnackBar("视频有误");
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than throwing.
                    refreshCallBack.error(String.valueOf(e.getMessage()));
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerH5RefreshReceiver(CordovaPlugin cordovaPlugin) {
        try {
            // The receiver object is created once and reused, while the flag records whether it is
            // currently registered.
            if (h5RefreshReceiver == null) h5RefreshReceiver = new H5RefreshReceiver();
            if (isRegisterReceiver) return;
            IntentFilter filter = new IntentFilter();
            filter.addAction("REFRESH_H5");
            cordovaPlugin.cordova.getActivity().registerReceiver(h5RefreshReceiver, filter);
            isRegisterReceiver = true;
        } catch (Exception e) {

        }
    }

    private class H5RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast arriving before execute has stored a callback is ignored, and the
            // receiver stays registered.
            if (action.equals("REFRESH_H5") && refreshCallBack != null) {
                // A missing h5List extra gives null, and list2Json would then throw on its loop.
                List<DocArticleH5Bean> h5List = (List<DocArticleH5Bean>) intent.getSerializableExtra("h5List");
                refreshCallBack.success(list2Json(h5List));

                // After the first reply the receiver is unregistered and the flag cleared, so the
                // next execute registers it again.
                if (isRegisterReceiver) {
                    isRegisterReceiver = false;
                    context.unregisterReceiver(this);
                }
            }
        }
    }

    /**
     * Builds a JSON array holding articleId, readNum and IsLearn for each article, in list order.
     * An item whose put fails is logged and left out, so the array can be shorter than the list.
     * An empty list gives "[]".
     */
    public static String list2Json(List<DocArticleH5Bean> list)
    {
        JSONArray array = new JSONArray();

        for (DocArticleH5Bean s : list)
        {
            JSONObject jo = new JSONObject();
            try
            {
                jo.put("articleId", s.getArticleId());
                jo.put("readNum", s.getReadNum());
                jo.put("IsLearn", s.getIsLearn());

                array.put(jo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
