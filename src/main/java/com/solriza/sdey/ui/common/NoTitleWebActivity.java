/*
 * Hosts a web page in a WebView under a custom title bar, with a status bar whose colour and text
 * style the page can change. onCreate reads the logged-in user and builds a script that writes
 * tokens, ids, names, an absolute expiry time and the status bar height into window.localStorage.
 * That script runs each time a title arrives for a page whose scheme, host and port match the
 * starting URL. Pages call back through the WebViewFunc bridge to close the screen, hide the
 * loading dialog, restyle the status bar, or open share, download and image-preview screens. They
 * can also share an article with a thumbnail fetched by Glide. The loading dialog opened in
 * onCreate closes when progress reaches 100 or when the page calls hideLoading.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseNoTitleWebActivity;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.ScreenUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.WxShareUtils;
import com.solriza.sdey.ui.doctor_work.share.EditShareActivity;
import com.solriza.sdey.ui.doctor_work.share.ShareActivity;
import com.solriza.sdey.ui.doctor_work.work.DownloadH5FileActivity;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_notitle_web)
public class NoTitleWebActivity extends BaseNoTitleWebActivity {
    @ViewInject(R.id.mWebView)
    private WebView mWebView;//webview
    @ViewInject(R.id.web_title)
    private TextView titleTv; //标题
    @ViewInject(R.id.left_image)
    private ImageView leftImage;
    @ViewInject(R.id.title_rl)
    private RelativeLayout titleRl;
    /**
     * Root view, padded by the status bar height so content starts below the bar; the transparent
     * mode in changeStatusBarColor sets that padding to zero.
     */
    @ViewInject(R.id.activity_common_web)
    private View statusBarContainer;

    private Context mContext = this;

    private LoginUser user;
    private String url; //当前需要加载的网页地址
    private String webTitle;//当前标题
    /**
     * The text style last sent by the page. Only changeStatusBarColor reads it, so a new text
     * style shows up at the next colour change.
     */
    private String currentStatus = "2"; //当前状态栏的颜色属性.默认为白色.
    /**
     * Storage permissions requested before a download screen is opened.
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarContainer.setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_web_status)     //设置状态栏颜色
                .init();

        // The dialog stays open until progress reaches 100 or the page calls hideLoading.
        showDialog(mContext, "等待中...");
        //设置本地缓存。
        user = GreenDaoManager.getInstance().getLoginUser();
        String access_token = user.getOa_access_token();
        String refresh_token = user.getOa_refresh_token();
        String empid = user.getEmp_id();
        String loginName = user.getLogin_name();
        String nickName = user.getUser_name();
        Long now = System.currentTimeMillis();
        // The expiry in seconds is turned into milliseconds and added to the current time; a
        // missing value gives 0, so OverTime equals now. For example, now 1,000,000 ms with
        // expires_in 7200 gives OverTime "8200000".
        Long expiresIn = user.getOa_expires_in() == null ? 0L : Long.valueOf(user.getOa_expires_in()) * 1000;
        //token过期时间.
        String time = now + expiresIn + "";

        // Each value is concatenated into the script. statusBarHeight is the status bar height in
        // px converted to dp by px2dp.
        final String js =
                "window.localStorage.setItem('access_token','" + access_token + "');" +
                        "window.localStorage.setItem('refresh_token','" + refresh_token + "');" +
                        "window.localStorage.setItem('empid','" + empid + "');" +
                        "window.localStorage.setItem('loginName','" + loginName + "');" +
                        "window.localStorage.setItem('nickName','" + nickName + "');" +
                        "window.localStorage.setItem('OverTime','" + time + "');" +
                        "window.localStorage.setItem('statusBarHeight','" + px2dp(mContext, ScreenUtils.getInstance().getStatusHeight(mContext)) + "');";

        // url is kept in a field because isAppOrigin compares every later page against it.
        url = getIntent().getStringExtra("web_url");
        webTitle = getIntent().getStringExtra("web_title");
        titleRl.setVisibility(View.VISIBLE);


        // JavaScript and DOM storage must be enabled for the localStorage script and the
        // WebViewFunc bridge to work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //不加载缓存内容
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        //允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        //开启android 缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // 设置支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Exposes MyJavaScriptInterface to pages as window.WebViewFunc; pages can call only its
        // @JavascriptInterface methods.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "WebViewFunc");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 收到标题后注入脚本，把登录信息写入 localStorage。
                if (isAppOrigin(view.getUrl())) {
                    // Because of the origin check, tokens are written only for pages on the same
                    // scheme, host and port as the starting URL, for example not after a redirect
                    // to another host.
                    view.loadUrl("javascript:" + js);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress 100 means the page has loaded, which closes the dialog shown in
                // onCreate.
                if (i == 100) {
                    dismissDialog();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        CLogger.e(TAG, "mWebView.loadUrl = " + url);
        mWebView.loadUrl(url);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.left_image})
    private void submit(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
            default:
        }
    }

    public boolean isMainThread() {
        // Returns true only when called on the UI thread, found by comparing the current looper
        // with the main one.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private boolean isAppOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return base.getHost() != null
                && TextUtils.equals(page.getScheme(), base.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && page.getPort() == base.getPort();
    }

    private int px2dp(Context context, float pxValue) {
        // Divides by display density and truncates, so 75 px at density 3.0 gives 25 and 63 px at
        // 2.75 gives 22.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Bridge methods may run off the UI thread, which is why the status bar changes are posted
     * with runOnUiThread.
     */
    public class MyJavaScriptInterface {
        /**
         * Rebuilt on every showimg call and handed to the preview screen.
         */
        private ArrayList<ImageItem> tempList;

        @JavascriptInterface
        public void gotoHome() {
            finish();
        }

        @JavascriptInterface
        public void sendAddCertMessage(String msg){
            // Posts the page's message on EventBus under the tag TAG_EVENT_BUS_DOC_FUNC_BTN for
            // whatever subscriber listens for it, then closes this screen.
            EventBus.getDefault().post(msg, "TAG_EVENT_BUS_DOC_FUNC_BTN");
            LogUtils.i("sendAddCertMessage===："+ msg);
            finish();
        }

        @JavascriptInterface
        public void hideLoading() {
            dismissDialog();
        }

        /**
         * 设置状态栏文字样式.
         * @param status "1", 深色文字
         *               "2", 浅色文字
         */
        @JavascriptInterface
        public void changeStatusBarTextColor(String status) {
            Log.i("jdy", "status " + status);
            // Only stores the value; nothing is redrawn until changeStatusBarColor runs.
            currentStatus = status;
        }

        /**
         * 设置状态栏颜色.
         * @param color "0"、"1"、"2", 对应的背景色
         *              "3", 透明
         */
        @JavascriptInterface
        public void changeStatusBarColor(String color) {
            Log.i("jdy", "color " + color);

            // Dark text only when the stored status is exactly "1"; any other value, including the
            // default "2", gives light text.
            boolean darkFont = "1".equals(currentStatus) ? true : false;
            // Unknown colour codes fall back to color_main_old, the same colour as "1".
            int backColor = R.color.color_main_old;
            if ("1".equals(color)) {
                backColor = R.color.color_main_old;
            } else if ("2".equals(color)) {
                backColor = R.color.color_738ccd;
            } else if ("3".equals(color)) {
                // Transparent mode clears the container padding so the page draws under the status
                // bar, then returns early so the coloured branch below is skipped.
                runOnUiThread(() -> {
                    //透明背景
                    ImmersionBar.with(NoTitleWebActivity.this)
                            .transparentStatusBar()
                            .statusBarDarkFont(darkFont)
                            .init();
                    //加一个padding到0。否则无法达到沉浸式的效果。
                    statusBarContainer.setPadding(0, 0, 0, 0);
                });
                return;
            } else if ("0".equals(color)) {
                backColor = R.color.color_web_status;
            }
            // Copied into a final local so that the lambda can capture it.
            int finalBackColor = backColor;
            runOnUiThread(() ->
                    ImmersionBar.with(NoTitleWebActivity.this)
                            .statusBarDarkFont(darkFont)
                            .statusBarColor(finalBackColor)
                            .init());
        }

        @JavascriptInterface
        public void editCircle(String id) {
            LogUtils.i(id);
            // An empty or null id opens a blank share editor; otherwise the id is passed as
            // circleofFriendsID so that entry is edited.
            if (TextUtils.isEmpty(id)) {
                Intent intent = new Intent(mContext, ShareActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, EditShareActivity.class);
                intent.putExtra("circleofFriendsID", id);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void downloadfile(String url) {
            LogUtils.i(url);
            // Asks for both storage permissions. If they are granted, DownloadH5FileActivity opens
            // with the page's URL as download_path; if they are denied, a snackbar asks the user
            // to enable them in settings.
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        }
                    })
                    .onGranted(permissions -> {
                        Intent intent = new Intent(mContext, DownloadH5FileActivity.class);
                        intent.putExtra("download_path", url);
                        startActivity(intent);
                    })
                    .onDenied(permissions -> {
                        SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), "请在设置中开启权限，否则此功能无法正常使用");
                    }).start();
        }

        @JavascriptInterface
        public void showimg(String result) {
            try {
                // Expects JSON such as {"imgs":"a.jpg;b.jpg","index":"1"}. imgs is split on ';'
                // into ImageItems whose path and name are both the URL, and index picks the
                // starting image, b.jpg here. A missing imgs gives a single item with an empty
                // path.
                tempList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                String imgs = jsonObject.optString("imgs");
                String index = jsonObject.optString("index");
                String[] imgUrls = imgs.split(";");
                for (String imgUrl : imgUrls) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = imgUrl;
                    imageItem.name = imgUrl;
                    tempList.add(imageItem);
                }
                Intent intent = new Intent(NoTitleWebActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", tempList);
                intent.putExtra("selected_image_position", Integer.valueOf(index));
                intent.putExtra("from", "no_del");
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareArticle(String result) {
            try {
                // Reads the keys shardURL, sharedTitle, shareSummary and shareType; optString
                // turns any missing key into an empty string.
                JSONObject jsonObject = new JSONObject(result);
                String url = jsonObject.optString("shardURL");
                String sharedTitle = jsonObject.optString("sharedTitle");
                String shareSummary = jsonObject.optString("shareSummary");
                String shareType = jsonObject.optString("shareType");
                showShare(url, sharedTitle, shareSummary, shareType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void showShare(final String url, final String title, final String intro, final String shareType) {
            // Glide loads the shared URL itself as a bitmap to use as the thumbnail. shareWeb is
            // called from both callbacks: the ready callback uses the bitmap, or the bundled
            // icon_share_img if none arrives, and the failed callback always uses icon_share_img.
            Glide.with(mContext).asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource == null || resource.equals("")) {
                                resource = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_share_img);
                            }
                            WxShareUtils.shareWeb(url, title, intro, resource, shareType);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            WxShareUtils.shareWeb(url, title, intro, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_share_img), shareType);
                        }
                    });
        }
    }
}
