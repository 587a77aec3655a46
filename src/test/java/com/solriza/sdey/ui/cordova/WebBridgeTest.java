/*
 * Calls the native actions a web page of the home tab can call, after a nurse login, and follows
 * the screens, services and StubServer rows each action leads to. exec finds the
 * CustomInteractivePlugin in the home tab's Cordova web view and calls an action with an Answer
 * that keeps what the plugin sends back, so a test can wait for the page's answer. Camera actions
 * run through a content provider registered as the media store and a camera app known only to the
 * package manager. The hot update tests run UpdateH5Service with the start intent the main screen
 * left, and read installed releases from the hot code push plugin's stored preferences and
 * folders.
 */
package com.solriza.sdey.ui.cordova;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.model.PluginFilesStructure;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solriza.sdey.R;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.solriza.sdey.service.RecordingService;
import com.solriza.sdey.service.UpdateH5Service;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;
import com.solriza.sdey.ui.doctor_work.user_center.SystemSettingActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationVideoListActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationVideoPlayActivity;
import com.solriza.sdey.ui.doctor_work.work.DownloadH5FileActivity;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.AboutUsActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.weight.CordovaView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web apps: their host screen, the native bridge the pages call, and their hot update and versions. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Set in setUp; the logout test replaces it with the main screen of the second login.
     */
    private TabMainActivity main;

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
        // a nurse: the home tab is the nurse web app, whose hot update also covers the doctor's
        main = loginToMain(doctor(0));
    }

    /** What an action answered the page. */
    public static final class Answer extends CallbackContext {
        /**
         * Every result the action sent, in order, so last() reads the newest; tests poll last()
         * until it is not null.
         */
        final List<PluginResult> results = new ArrayList<>();

        Answer(CordovaWebView webView) {
            // Results are caught in sendPluginResult and never passed on to a page, so the
            // callback id is a fixed name.
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        public String last() {
            // getStrMessage gives the message as a string, so a JSON answer is parsed again by the
            // test.
            return results.isEmpty() ? null : results.get(results.size() - 1).getStrMessage();
        }
    }

    /** The home tab's web view, as Cordova made it from res/xml/config.xml. */
    public static CordovaWebView homeWebView(TabMainActivity main) throws Exception {
        CordovaView view = main.findViewById(R.id.mCordovaView);
        // CordovaView keeps its web view in the private field mWebView, read here by reflection;
        // if that field is renamed, every exec fails here.
        java.lang.reflect.Field f = CordovaView.class.getDeclaredField("mWebView");
        f.setAccessible(true);
        return (CordovaWebView) f.get(view);
    }

    /** Calls a native action the way the home tab's page does (cordova.exec). */
    public static Answer exec(TabMainActivity main, String action, Object arg) throws Exception {
        CordovaWebView web = homeWebView(main);
        Answer answer = new Answer(web);
        // A null arg gives an empty argument list, for actions that take none.
        JSONArray args = new JSONArray();
        if (arg != null) {
            args.put(arg);
        }
        // Calls the plugin directly by the name the page uses, without the JavaScript side.
        web.getPluginManager().getPlugin("CustomInteractivePlugin").execute(action, args, answer);
        return answer;
    }

    @Test
    public void aWebPageOpensInTheHostAndItsWaitDialogClosesWhenItHasLoaded() throws Exception {
        // The patient's PID and name go into the route of the page the host opens.
        exec(main, "consultPatientHospitalRecords", new JSONObject().put("PID", "p1").put("PatientName", "王五"));
        H5Activity h5 = StartPath.launch(H5Activity.class, nextStarted(H5Activity.class));
        // The dialog shown last is the host's wait dialog, open while the page loads.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        WebView web = StartPath.find(h5.getWindow().getDecorView(), WebView.class);
        // The host loads the ihospital web app from the assets, with the route built from PID and
        // PatientName.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/www_ihospital/index.html#/PatientHospitalRecordPage/p1/王五"));
        // Robolectric's web view loads nothing, so the page's start and finish are played through
        // the host's own WebViewClient; the finish is what should close the wait dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        waitUntil("the wait dialog to close", () -> !wait.isShowing());
    }

    @Test
    public void navigationChatAndVideoActionsAnswerThePage() throws Exception {
        // The bar's visibility changes only after work on the main looper, so each check waits
        // rather than reading it at once.
        View bar = main.findViewById(R.id.main_tab_bottom);
        exec(main, "hideNativeNavigation", null);
        waitUntil("the bar to hide", () -> bar.getVisibility() == View.GONE);
        exec(main, "showBottomNativeNavigation", null);
        waitUntil("the bar to show", () -> bar.getVisibility() == View.VISIBLE);

        // the chat opens, and the page hears when it closes
        Answer chat = exec(main, "showChatView", new JSONObject().put("cid", doctor(1).get("CID").getAsString()));
        // The chat opens for the hx name made from the other doctor's CID, not for the CID itself.
        Intent open = nextStarted(ChatActivity.class);
        assertEquals(Utils.cidToHxName(doctor(1).get("CID").getAsString()), open.getStringExtra("userId"));
        // Taking the chat through its whole life to destroy is what makes the page hear of the
        // close; that answer is an empty string.
        Robolectric.buildActivity(ChatActivity.class, open).setup().pause().stop().destroy();
        waitUntil("the chat's answer", () -> "".equals(chat.last()));

        // a training video: the player's credentials, then the player
        exec(main, "playTrainingVideo", new JSONObject().put("AID", "a0001").put("VideoID", "{\"PushParam\":\"vid0001\",\"IsVertical\":\"1\"}"));
        // VideoID is a JSON string: its PushParam becomes the player's vid, and the player's
        // credentials are those of the first stsTokens row.
        Intent player = nextStarted(AliyunPlayerSkinActivity.class);
        assertEquals("a0001", player.getStringExtra("AID"));
        assertEquals("vid0001", GlobalPlayerConfig.mVid);
        assertEquals(StubServer.store().table("stsTokens").get(0).get("AccessKeyId").getAsString(), GlobalPlayerConfig.mStsAccessKeyId);
    }

    @Test
    public void theHospitalsPagesAndAConsultationsRecordingsOpenFromThePage() throws Exception {
        // a hospital page opened with a fresh qcode of the doctor
        exec(main, "skipAppPage", new JSONObject().put("code", "zygl"));
        // The zygl page is opened by address, carrying the first qcode the server issued and the
        // doctor's mobile, so a qcode is fetched before the page opens.
        String page = nextStarted(com.solriza.sdey.ui.common.NoTitleWebActivity.class).getStringExtra("web_url");
        String qcode = StubServer.store().table("qcodes").get(0).get("QCode").getAsString();
        assertTrue(page, page.contains("#/dm/" + qcode + "/" + doctor(0).get("Mobile").getAsString()));
        exec(main, "skipAppPage", new JSONObject().put("code", "jxjy"));
        nextStarted(com.solriza.sdey.ui.common.ContinuingEduActivity.class);

        // the consultation's recordings: the one with a file is listed, and plays from the list
        exec(main, "playRemoteConsultVideo", new JSONObject().put("RCID", "rc0001"));
        // The list goes to the screen whole, as a serializable extra; only one recording is in it.
        Intent recordings = nextStarted(ConsultationVideoListActivity.class);
        List<com.solriza.sdey.entity.ConsultationVideoBean.ConsultationVideoINfoBean> videos = (List) recordings.getSerializableExtra("videoList");
        assertEquals(1, videos.size());
        assertEquals("视频1", videos.get(0).getVideoName());
        // Launching the list screen and tapping its first row is what starts the player.
        StartPath.tapItem(StartPath.launch(ConsultationVideoListActivity.class, recordings).findViewById(R.id.recycler_view), 0);
        ConsultationVideoPlayActivity player = StartPath.launch(ConsultationVideoPlayActivity.class, nextStarted(ConsultationVideoPlayActivity.class));
        // The player plays the recording from the OA download address built from its path.
        assertEquals("https://service.example/doc/toservice.ashx?from=oa&api=FileLibrary/DownFile&path=record/rc0001-1.mp4",
                shadowOf(player.video).getVideoURIString());
    }

    @Test
    public void aScannedCodeAnswersThePage() throws Exception {
        // With the camera permission already granted, the scanner opens without a request first.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        Answer scan = exec(main, "scanQRCode", null);
        Intent open = nextStarted(com.solriza.sdey.ui.common.QrScanActivity.class);
        assertTrue(open.getBooleanExtra("wh_scan", false));
        // the scanner hands back what it read
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_OK, new Intent().putExtra("RESULT_STRING", "WH-20260301-0007"));
        // What the scanner read is sent to the page unchanged.
        waitUntil("the page's answer", () -> "WH-20260301-0007".equals(scan.last()));
    }

    /**
     * Adds a row to the server's files table, with Data holding the bytes Base64-encoded, and
     * returns the row as inserted.
     */
    private static JsonObject storedFile(String name, String type, byte[] data) {
        JsonObject f = new JsonObject();
        f.addProperty("Name", name);
        f.addProperty("Type", type);
        f.addProperty("Data", java.util.Base64.getEncoder().encodeToString(data));
        return StubServer.store().insert("files", f);
    }

    /** The page's downloadfile action opens the download screen for an OA file; off Wi-Fi the screen asks first. */
    private DownloadH5FileActivity download(String path, String name) throws Exception {
        // The OA file's path and its downloadName go into the query of the download address the
        // page passes.
        exec(main, "downloadfile", "https://service.example/doc/toservice.ashx?from=oa&api=FileLibrary/DownFile&path=" + path + "&downloadName=" + name);
        DownloadH5FileActivity d = StartPath.launch(DownloadH5FileActivity.class, nextStarted(DownloadH5FileActivity.class));
        // The dialog shown last must carry mTvSure, or findViewById gives null and the tap fails
        // here.
        StartPath.latestDialog().findViewById(R.id.mTvSure).performClick();
        return d;
    }

    @Test
    public void aPagesImageAndPdfAreDownloadedAndShown() throws Exception {
        // A real 4 by 4 PNG, so the download screen can decode it and show it.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // the OA files the page links to
        storedFile("Files/2026-03-notice-001/a.png", "image/png", png.toByteArray());
        storedFile("Files/2026-03-notice-001/b.pdf", "application/pdf", "%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));

        DownloadH5FileActivity image = download("Files/2026-03-notice-001/a.png", "a.png");
        // download_ll going away means the download has ended and the image is shown.
        waitUntil("the image shown", () -> image.findViewById(R.id.download_ll).getVisibility() == View.GONE);
        // The file is saved under the app's disk files dir with the leading Files/ of its path
        // dropped, and byte for byte as it was stored.
        File saved = new File(Utils.getDiskFilesDir(app()) + "/2026-03-notice-001/a.png");
        org.junit.Assert.assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));

        DownloadH5FileActivity pdf = download("Files/2026-03-notice-001/b.pdf", "b.pdf");
        // A PDF is shown in show_document_rl, not as an image.
        waitUntil("the PDF shown", () -> pdf.findViewById(R.id.show_document_rl).getVisibility() == View.VISIBLE);

        // a link to a file the server doesn't have
        DownloadH5FileActivity missing = download("Files/2026-03-notice-001/c.pdf", "c.pdf");
        // A path the files table does not hold ends in the failure text in mTvSize.
        waitUntil("the failure shown", () -> "下载失败".contentEquals(((TextView) missing.findViewById(R.id.mTvSize)).getText()));
    }

    /** The device's media store as far as a camera app uses it: one new picture, kept in a file. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        /**
         * Static, because Robolectric makes the provider and the test reaches the picture and its
         * type through the class; insert sets both, query and getType read them.
         */
        static File picture;
        static String type;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // insert only names the file, DCIM under the external files dir with the given
            // _display_name, and makes its folder; the test writes the bytes later.
            picture = new File(getContext().getExternalFilesDir(null), "DCIM/" + values.getAsString("_display_name"));
            type = values.getAsString("mime_type");
            picture.getParentFile().mkdirs();
            // The uri of row 1, the only row this provider has.
            return android.net.Uri.withAppendedPath(uri, "1");
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, these four columns are returned.
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "mime_type", "_size"};
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each column gets its value by name, and any other column is null.
                row[i] = "_data".equals(columns[i]) ? picture.getAbsolutePath() : "_id".equals(columns[i]) ? 1
                        : "mime_type".equals(columns[i]) ? type : "_size".equals(columns[i]) ? picture.length() : null;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return type;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Makes the picker take the next call: it drops a call within 600 ms (by the clock, which each
     * test starts over) of its last one.
     */
    private static void pickerFree() throws Exception {
        // lastClickTime is set far in the past: half of Long.MIN_VALUE keeps the clock minus it
        // from overflowing, as the clock is near 0 when a test starts, so the gap is about 4.6e18
        // ms, well past 600 and under Long.MAX_VALUE.
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** The picker the action opened hands over to the camera app, which saves what it took. */
    private static void takeWithCamera(String action, byte[] taken) throws Exception {
        // Registered under the authority media, so the picker's MediaStore inserts land in
        // MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "Camera";
        // Registers an activity for this capture action, so the package manager resolves it when
        // the picker asks.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(action), cameraApp);
        // The picker the action started is taken from the started activities; setting it up makes
        // it ask for the camera.
        Intent pickerIntent = shadowOf(app()).getNextStartedActivity();
        android.app.Activity picker = Robolectric.buildActivity(com.luck.picture.lib.basic.PictureSelectorTransparentActivity.class, pickerIntent).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        // The picker must have asked for the same capture action that was registered.
        assertEquals(action, camera.intent.getAction());
        // Writes the bytes into the file insert named, as a camera app would, before the result
        // comes back.
        Files.write(MediaStoreProvider.picture.toPath(), taken);
        // The result carries no data, so the picker can only find the picture through the media
        // store row it inserted.
        shadowOf(picker).receiveResult(camera.intent, android.app.Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aPhotoTakenWithTheCameraAnswersThePage() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // Without this the picker could drop the call, if an earlier test set its last click time.
        pickerFree();
        Answer photo = exec(main, "getPictureNative", new JSONObject().put("Type", "0"));
        // the camera app takes the picture
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        takeWithCamera(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, jpeg.toByteArray());

        waitUntil("the page's answer", () -> photo.last() != null);
        // The answer is a JSON array of Base64 images; one picture taken gives one entry.
        JSONArray images = new JSONArray(photo.last());
        assertEquals(1, images.length());
        // The 8 by 6 size comes back as taken.
        android.graphics.Bitmap answered = com.solriza.sdey.tools.ImageUtil.base64ToBitmap(images.getString(0));
        assertEquals(8, answered.getWidth());
        assertEquals(6, answered.getHeight());
    }

    @Test
    public void aRecordedVideoIsUploadedToItsOrderAndAnswersThePage() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        pickerFree();
        // OrderID and BussID go to the upload, and Type is given as a number here, not a string.
        Answer video = exec(main, "getVideoNative", new JSONObject().put("Type", 0).put("OrderID", "order-5").put("BussID", "buss-5"));
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        takeWithCamera(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, clip);

        waitUntil("the page's answer", () -> video.last() != null);
        JSONObject answer = new JSONObject(video.last());
        // The first upload row holds order-5 and FileType "3", and its Path is the ossPath the
        // page is answered.
        JsonObject up = StubServer.store().table("ossUploads").get(0);
        assertEquals("order-5", up.get("OrderID").getAsString());
        assertEquals("3", up.get("FileType").getAsString());
        assertEquals(up.get("Path").getAsString(), answer.getString("ossPath"));
        // The stored file holds exactly the clip's bytes.
        assertEquals(java.util.Base64.getEncoder().encodeToString(clip),
                StubServer.store().find("files", "Name", answer.getString("ossPath")).get("Data").getAsString());
    }

    @Test
    public void aRecordingIsUploadedToItsOrder() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        String cid = doctor(0).get("CID").getAsString();
        // The same CID, OrderIDL and BussID are the extras of the intent the service is bound with
        // below.
        JSONObject order = new JSONObject().put("CID", cid).put("OrderIDL", "order-9").put("BussID", "buss-9");
        Answer start = exec(main, "startAudioRecord", order);
        // An empty string tells the page the recording has started.
        waitUntil("the start answer", () -> "".equals(start.last()));
        Intent bound = new Intent(app(), RecordingService.class).setAction("ACTION_START_RECORDING_SERVICE")
                .putExtra("CID", cid).putExtra("OrderIDL", "order-9").putExtra("BussID", "buss-9");
        // The action bound one service connection.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        // Robolectric does not create a service for bindService, so the test creates and binds one
        // itself with the intent the action would send.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, bound).create().bind();
        // Real time passes before the stop, so the recording has some length.
        Thread.sleep(500);

        exec(main, "stopAudioRecord", order);
        // stopAudioRecord unbinds that one connection.
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
        service.unbind();

        // The upload happens after the stop, so the test waits for the first ossUploads row.
        waitUntil("the upload", () -> !StubServer.store().table("ossUploads").isEmpty());
        JsonObject up = StubServer.store().table("ossUploads").get(0);
        assertEquals("order-9", up.get("OrderID").getAsString());
        // A recording is uploaded with FileType "1" and a .wav name, against order-9.
        assertEquals("1", up.get("FileType").getAsString());
        assertTrue(up.get("Name").getAsString().endsWith(".wav"));
    }

    private static String release(String www) {
        // Reads the hot update plugin's stored preferences for this www folder; with nothing
        // stored there is no release, and null comes back.
        PluginInternalPreferences p = new PluginInternalPreferencesStorage(app()).loadFromPreference(www);
        return p == null ? null : p.getCurrentReleaseVersionName();
    }

    private static File wwwFile(String www, String name) {
        // A file inside the www folder of the release now installed for that web app.
        return new File(new PluginFilesStructure(app(), release(www), www).getWwwFolder(), name);
    }

    /** Runs the hot update the main screen starts until it has nothing left to do. */
    private static ServiceController<UpdateH5Service> update(Intent start) {
        // startCommand with flags 0 and start id 1 runs the service as a start would; the caller
        // destroys it or waits for it to stop.
        return Robolectric.buildService(UpdateH5Service.class, start).create().startCommand(0, 1);
    }

    /** Runs the hot update the main screen starts until both web apps run 1.0.1. */
    private static void updateTo101(Intent start) {
        // Destroyed only after both web apps report 1.0.1, so no update work is left running.
        ServiceController<UpdateH5Service> service = update(start);
        waitUntil("release 1.0.1", () -> "1.0.1".equals(release("www_nurse")) && "1.0.1".equals(release("www_ihospital")));
        service.destroy();
    }

    @Test
    public void aNewerWebReleaseIsInstalledAndLoadedByItsTabAndANextStartLeavesIt() throws Exception {
        // The main screen started the update service at login; a nurse account gives loadH5Type
        // "1".
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals("1", start.getStringExtra("loadH5Type"));
        // Taken before the update, so the test can see the tab reload after it.
        WebView nurse = StartPath.find(main.findViewById(R.id.mCordovaView), WebView.class);

        updateTo101(start);

        // The installed page of the nurse web app is that of 1.0.1, and the ihospital web app got
        // its files too.
        assertTrue(new String(Files.readAllBytes(wwwFile("www_nurse", "index.html").toPath()), StandardCharsets.UTF_8).contains("1.0.1"));
        assertTrue(wwwFile("www_ihospital", "js/release.js").exists());
        // the nurse tab reloads the new release's page
        waitUntil("the nurse tab to load 1.0.1", () -> shadowOf(nurse).getLastLoadedUrl().equals(
                "file://" + wwwFile("www_nurse", "index.html").getPath()));

        // the next start finds nothing newer and leaves the release as it is
        ServiceController<UpdateH5Service> again = update(start);
        // The second run stops itself, and the installed release is still 1.0.1.
        waitUntil("the update to stop", () -> shadowOf(again.get()).isStoppedBySelf());
        assertEquals("1.0.1", release("www_nurse"));
    }

    @Test
    public void aboutShowsTheAppsAndTheInstalledWebAppsVersions() throws Exception {
        // The update runs first, so the About screen has installed web app versions to show.
        updateTo101(shadowOf(app()).getNextStartedService());
        // 我的 → 系统设置 → 关于我们
        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);
        StartPath.click(main, R.id.layout_system_settings);
        SystemSettingActivity settings = StartPath.launch(SystemSettingActivity.class, nextStarted(SystemSettingActivity.class));
        StartPath.click(settings, R.id.llAboutUs);
        AboutUsActivity about = StartPath.launch(AboutUsActivity.class, nextStarted(AboutUsActivity.class));
        // a nurse account: the nurse web app's line too
        assertEquals("Android:V4.3.7\nDoctor:V1.0.1\nNurse:V1.0.1", ((TextView) about.findViewById(R.id.mTvVersionName)).getText().toString());
    }

    @Test
    public void afterTheNurseLogsOutADoctorsWebAppInstallsANewerRelease() throws Exception {
        // Cleared so that the next started service is the one from the second login.
        shadowOf(app()).clearStartedServices();
        // doctor(4) is a doctor account, so its start asks loadH5Type "2".
        main = StartPath.logoutAndLogin(doctor(4));
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals("2", start.getStringExtra("loadH5Type"));
        WebView doctors = StartPath.find(main.findViewById(R.id.mCordovaView), WebView.class);

        ServiceController<UpdateH5Service> service = update(start);

        waitUntil("release 1.0.1", () -> "1.0.1".equals(release("www_ihospital")));
        // The doctor's tab loads the new index.html with the IntgHomePage route.
        waitUntil("the doctor's tab to load 1.0.1", () -> shadowOf(doctors).getLastLoadedUrl().equals(
                "file://" + wwwFile("www_ihospital", "index.html").getPath() + "#/IntgHomePage"));
        service.destroy();
    }

    @Test
    public void aBrokenDownloadRollsBack() throws Exception {
        Intent start = shadowOf(app()).getNextStartedService();
        updateTo101(start);
        // 1.0.2 is published, but its changed page on the server is not what its manifest says
        JsonObject broken = JsonParser.parseString("{\"WWWName\":\"DocNurse_SD2Y\",\"release\":\"1.0.2\",\"update\":\"2\",\"description\":\"\","
                + "\"manifest\":[{\"file\":\"index.html\",\"hash\":\"00000000000000000000000000000000\"}]}").getAsJsonObject();
        StubServer.store().insert("webReleases", broken);
        JsonObject page = JsonParser.parseString("{\"Name\":\"h5/DocNurse_SD2Y/1.0.2/index.html\",\"Type\":\"text/html\",\"Data\":\"PGh0bWw+PC9odG1sPg==\"}").getAsJsonObject();
        StubServer.store().insert("files", page);

        // A second run with the same start intent finds 1.0.2 on the server.
        ServiceController<UpdateH5Service> second = update(start);

        // back to the release before the installed one, and nothing of 1.0.2 is kept
        waitUntil("the rollback", () -> "1.0.0".equals(release("www_nurse")));
        // Checked through the content folder the plugin uses for 1.0.2.
        assertFalse(new File(new PluginFilesStructure(app(), "1.0.2", "www_nurse").getContentFolder()).exists());
        second.destroy();
    }
}
