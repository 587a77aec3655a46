/*
 * A web-view tab that, the first time it is shown, registers the JavaScript bridge "WebViewFunc"
 * and asks a server for an authorization code. It then builds the page URL from that code and the
 * user's mobile and rdid, and loads it into the inherited webView. SquareInterface is what the
 * page calls back into: it toggles the host's native navigation, opens share screens, previews
 * images, opens a share dialog, recolors the layout behind the page and dismisses the loading
 * view. isLoad decides when init runs, and isShowFragment, kept by onVisible and onInvisible,
 * gates the navigation calls. Back presses step through web history first.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.apkfuns.logutils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.WxShareUtils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.doctor_work.share.EditShareActivity;
import com.solriza.sdey.ui.doctor_work.share.ShareActivity;
import com.solriza.sdey.weight.WxShareDialog;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;
import com.solriza.sdey.weight.tab.TabView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class SquareFragment extends WebFragment implements TabView.OnBackPressed {

    public static boolean isNeedRefresh;

    private final String TAG = getClass().getSimpleName();

    /**
     * True once init has been started; loadFailed resets it so the next onVisible retries the
     * authorization.
     */
    private boolean isLoad;

    /**
     * True only between onVisible and onInvisible, so a page in a hidden tab cannot show or hide
     * the native navigation.
     */
    protected boolean isShowFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** The authorization failed: say so, drop the loading view and try again on the next show. */
    private void loadFailed() {
        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
        isLoad = false;
        showContent();
    }

    @Override
    public void onVisible() {
        // isLoad makes init run the first time the tab becomes visible, and again on a later show
        // if the authorization request failed. Other shows only set isShowFragment and the status
        // bar style.
        if (!isLoad) {
            init();
            isLoad = true;
        }
        isShowFragment = true;
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onInvisible() {
        isShowFragment = false;
    }

    /**
     * Steps run in order: bridge, client, loading view, then the asynchronous request. Every
     * failure callback goes through loadFailed; on success, this class dismisses the loading view
     * only when the page calls hideLoading.
     */
    private void init() {
        try {
            webView.addJavascriptInterface(new SquareInterface(), "WebViewFunc");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any certificate error cancels the load rather than proceeding.
                    sslErrorHandler.cancel();
                }
            });
            showLoading();
            XUtil.Get_NoSignature("https://test.clinic.example/auth/AuthService/DocAuthorization.ashx", Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String errCode = object.optString("errcode");
                        // optString returns "" for a missing errcode, so a reply without one is
                        // treated as a failure.
                        if (errCode.equals("0")) {//成功
                            // The path segments are the qcode, the user's mobile, the user's rdid
                            // and a fixed 1; a missing qcode leaves an empty segment.
                            String webUrl = "https://test.clinic.example/doc/mp/qyiapp4.0/#/cfh4d/" + object.optString("qcode") + "/" + user.getMobile() + "/" + user.getRdid() + "/1";
                            LogUtils.i(webUrl);
                            // Clearing history before the load keeps onBackPressed from returning
                            // to pages loaded before this URL; clearCache(false) keeps the disk
                            // cache and clears only in-memory caches.
                            webView.clearHistory();
                            webView.clearCache(false);
                            loadUrl(webUrl);
                        } else {
                            loadFailed();
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is logged, a message is shown and the
                        // loading view is dismissed.
                        e.printStackTrace();
                        loadFailed();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // The error is reported to the crash service before the usual failure
                    // handling.
                    CrashReport.postCatchedException(throwable);
                    loadFailed();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    loadFailed();
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Setup exceptions are only reported and logged; onVisible still sets isLoad
            // afterwards, so the next show does not call init again.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            boolean isSuccess = webView.canGoBack();
            if (isSuccess) {
                webView.goBack();
            }
            return isSuccess;
        } else {
            return false;
        }
    }

    /**
     * Its public methods are exposed to page script through the name WebViewFunc registered in
     * init.
     */
    private class SquareInterface {


        /**
         * Rebuilt on every showimg call, so each preview holds only the images of that call.
         */
        private ArrayList<ImageItem> tempList;
        /**
         * Kept as a field so the click callback can dismiss it; each showShare replaces it.
         */
        private WxShareDialog wxShareDialog;

        @JavascriptInterface
        public void showNativeNavigation() {
            // The host activity must be a TabMainActivity, otherwise the cast throws.
            if (isShowFragment)
                ((TabMainActivity) getActivity()).show("");
        }

        @JavascriptInterface
        public void hideNativeNavigation() {
            if (isShowFragment)
                ((TabMainActivity) getActivity()).hide("");
            LogUtils.e("hideNativeNavigation-----------------------------");
        }

        @JavascriptInterface
        public void editCircle(String circlofFriendID) {
            LogUtils.i(circlofFriendID);
            // A null or empty id opens ShareActivity for a new post; any other id opens
            // EditShareActivity with it under "circleofFriendsID".
            if (TextUtils.isEmpty(circlofFriendID)) {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), EditShareActivity.class);
                intent.putExtra("circleofFriendsID", circlofFriendID);
                startActivity(intent);
            }

        }

        @JavascriptInterface
        public void showimg(String data) {
            try {
                tempList = new ArrayList<>();
                JSONObject object = new JSONObject(data);
                // data is JSON such as {"imgs":"a.jpg;b.jpg","index":"1"}, which previews b.jpg.
                // A missing imgs reads as "" and a missing index as 0.
                String imgs = object.optString("imgs");
                int index = object.optInt("index");
                // An empty imgs still splits into one element, so the preview gets a single item
                // with an empty path.
                String[] line = imgs.split(";");
                for (String s : line) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = s;
                    imageItem.name = s;
                    tempList.add(imageItem);
                }
                Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", tempList);
                // index is read as an integer, from a number or a numeric string.
                intent.putExtra("selected_image_position", Integer.valueOf(index));
                intent.putExtra("from",  "no_del");
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //分享
        @JavascriptInterface
        public void shareArticle(String data) {
            try {
                JSONObject object = new JSONObject(data);
                // Missing keys read as "", so the share still proceeds with empty fields.
                String shardURL = object.optString("shardURL");
                String sharedTitle = object.optString("sharedTitle");
                String shareSummary = object.optString("shareSummary");
                String shareType = object.optString("shareType");
                showShare(shardURL, sharedTitle, shareSummary, shareType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void showShare(String url, String title, String intro, String shareType) {
            wxShareDialog = new WxShareDialog(getActivity(), new WxShareDialog.IShareType() {
                @Override
                public void shareTypeClick(String type) {
                    wxShareDialog.dismiss();
                    // The share target is the type chosen in the dialog, and the thumbnail is
                    // decoded from a fixed drawable on each click.
                    WxShareUtils.shareWeb(url, title, intro, BitmapFactory.decodeResource(SquareFragment.this.getActivity().getResources(), R.drawable.icon_share_img), type);
                }
            });
            wxShareDialog.show();
        }

        //改变状态栏颜色
        @JavascriptInterface
        public void changeStatusBarColor(String type) {
            // The color change is posted to the layout, so it runs on that view's thread. "1"
            // gives the main color, "2" and "4" give fixed colors, "3" gives transparent, and
            // anything else, null included, gives white.
            mFLWebLayout.post(() -> {
                if ("1".equals(type)) {
                    mFLWebLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_main_old));
                } else if ("2".equals(type)) {
                    mFLWebLayout.setBackgroundColor(Color.parseColor("#7E94D7"));
                } else if ("3".equals(type)) {
                    mFLWebLayout.setBackgroundColor(Color.TRANSPARENT);
                } else if ("4".equals(type)) {
                    mFLWebLayout.setBackgroundColor(Color.parseColor("#4F76B5"));
                } else {
                    mFLWebLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            });

        }

        @JavascriptInterface
        public void hideLoading() {
            LogUtils.e("hideLoading");
            // The page calls this once its content is ready; it is the only way a successful load
            // dismisses the loading view here.
            showContent();
        }

    }


}
