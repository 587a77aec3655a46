/*
 * Drives the app through Robolectric to check what happens after a scan, a typed identity code, a
 * publish or delete on the circle tab, the square tab's web bridge, and a visit's patient pages.
 * Each test logs in a doctor built by StartPath and launches activities from the intents the
 * previous screen started. It then compares what the screens show, and the records the StubServer
 * store keeps, with the outcome the app should reach. The screens are driven through StartPath's
 * helpers (tap, type, click, tapRow, nextStarted, waitUntil, waitToast), and several tests reach
 * private parts of the app by reflection or shadows.
 */
package com.solriza.sdey.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.IdentityCheckActivity;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.doctor_work.patient_talk.PatientCasesListActivity;
import com.solriza.sdey.ui.doctor_work.patient_talk.UserInfoActivity;
import com.solriza.sdey.ui.doctor_work.share.EditShareActivity;
import com.solriza.sdey.ui.doctor_work.share.ShareActivity;
import com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity;
import com.solriza.sdey.ui.doctor_work.work.PatientReceptionActivity;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.rows;
import static com.solriza.sdey.ui.common.StartPath.tap;
import static com.solriza.sdey.ui.common.StartPath.tapRow;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner's routes by content, the identity-code check, the circle and square tabs and a visit's patient. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndCircleTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from StartPath's reset state instead of
        // whatever the previous test left behind.
        StartPath.reset();
    }

    /** The scanner as the web app's scan action opens it from the main screen. */
    private static QrScanActivity scanner(TabMainActivity main) {
        // Launches the scanner with an intent whose context is the main screen, standing in for
        // the start the web app's scan action would make.
        return launch(QrScanActivity.class, new Intent(main, QrScanActivity.class));
    }

    @Test
    public void eachScanContentRoutesToItsTarget() throws Exception {
        TabMainActivity main = loginToMain(doctor(0));
        QrScanActivity scan = scanner(main);

        // A JSON payload whose key is WYHS is routed to H5Activity, and the page address in its
        // startUrl extra ends with the nurse service page for that code.
        scan.onScanQRCodeSuccess("{\"WYHS\":\"615204\"}");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("www_nurse/index.html#/NurseServicePage/ns000002"));
        // a code is good once
        scan.onScanQRCodeSuccess("{\"WYHS\":\"615204\"}");
        // The second scan of the same code starts no page; the refusal shows up only as this
        // toast.
        waitToast("身份码无效或已使用");

        // Both SDGC scans have the same shape and differ only in the value. Whether a page opens
        // or the expiry toast appears therefore depends on the stored record for that code.
        scan.onScanQRCodeSuccess("{\"SDGC\":\"gc-7f3a91\"}");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("#/ExCodeRggisterPage/42/1"));
        scan.onScanQRCodeSuccess("{\"SDGC\":\"gc-2b6d05\"}");
        waitToast("绿色通道码已过期");

        // a patient's code: AES/CBC with the key as IV over the zero-padded "h|phone|studyid|patientid"
        byte[] key = java.util.Arrays.copyOf("YOUR_AES_KEY".getBytes("UTF-8"), 16);
        // NoPadding leaves block alignment to the caller, so the plaintext must be a multiple of
        // 16 bytes. The key was cut or zero-filled to exactly 16 bytes by copyOf, which fits
        // AES-128 and also serves as the 16-byte IV.
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(key));
        // "H1|13900000001|S9|P1" is 20 bytes, and copyOf zero-fills it to 32, which is two AES
        // blocks. The 32-byte ciphertext becomes a 44-character Base64 string.
        String patient = Base64.getEncoder().encodeToString(aes.doFinal(java.util.Arrays.copyOf("H1|13900000001|S9|P1".getBytes("UTF-8"), 32)));
        // The encrypted patient code travels as the value of the patid query parameter in a URL.
        scan.onScanQRCodeSuccess("https://qr.example/h?c=1&patid" + "=" + patient);
        String file = nextStarted(com.solriza.sdey.ui.common.NoTitleWebActivity.class).getStringExtra("web_url");
        // The expected JSON ends right after "P1", so the 12 zero bytes of padding must not reach
        // the fields the app writes into the web_url extra.
        assertTrue(file, file.contains("#/DHYFilePage/HYFilePage/doctor/{\"h\":\"H1\",\"phone\":\"13900000001\",\"studyid\":\"S9\",\"patientid\":\"P1\"}/"));

        // Text that matches none of the routes is not opened as a page. It is handed back to the
        // caller as RESULT_OK, with the raw text in the RESULT_STRING extra.
        scan.onScanQRCodeSuccess("plain text");
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("plain text", result.getStringExtra("RESULT_STRING"));
    }

    @Test
    public void aTypedIdentityCodeIsCheckedAndAWrongOneRefused() {
        TabMainActivity main = loginToMain(doctor(1));
        QrScanActivity scan = scanner(main);
        // Clicking the identity image only records a started intent. The next line builds the
        // check activity from that same intent.
        StartPath.click(scan, R.id.img_identity_check);
        IdentityCheckActivity check = launch(IdentityCheckActivity.class, nextStarted(IdentityCheckActivity.class));

        StartPath.type(check, R.id.edit_identity_check, "000000");
        StartPath.click(check, R.id.tv_edit_confirm);
        // A code with no valid record gives the invalid-or-used toast and leaves the check screen
        // open, so the second attempt can be typed into the same field.
        waitToast("身份码无效或已使用");
        StartPath.type(check, R.id.edit_identity_check, "483920");
        StartPath.click(check, R.id.tv_edit_confirm);
        // A good code opens the nurse service page for that code and finishes the check screen.
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("#/NurseServicePage/ns000001"));
        assertTrue(check.isFinishing());
        // The store marks the code as checked by the CID of the doctor who typed it, doctor(1).
        // The first test's repeated scan suggests a code cannot be used twice.
        assertEquals(doctor(1).get("CID").getAsString(),
                StubServer.store().find("identityCodes", "ServiceCode", "483920").get("CheckedBy").getAsString());
    }

    @Test
    public void anArticleWithAnImageIsPublishedFromTheCircleShowsThereAndIsDeleted() throws Exception {
        JsonObject me = doctor(1);
        TabMainActivity main = loginToMain(me);
        View circle = MainTabsTest.tab(main, TabMainActivity.TAB_CIRCLE);
        com.github.jdsjlzx.recyclerview.LRecyclerView list = circle.findViewById(R.id.mRecyclerView);
        // The circle list starts with the two existing posts. The test waits for the asynchronous
        // load before it taps.
        waitUntil("the posts", () -> rows(list) == 2);
        tap(circle.findViewById(R.id.mIvRight));
        ShareActivity share = launch(ShareActivity.class, nextStarted(ShareActivity.class));
        // Publishing needs the doctor's department, so the test waits until the selector shows it.
        // For doctor(1) that is the department text compared here.
        waitUntil("the departments", () -> "呼吸内科".equals(((TextView) share.findViewById(R.id.mTvSelectDept)).getText().toString()));

        StartPath.type(share, R.id.mEtTitle, "流感季节提醒");
        StartPath.type(share, R.id.mEtKeyWord, "流感");
        StartPath.type(share, R.id.mEtContent, "请按时接种疫苗。");
        // The picture must be a real file, because the app reads it from item.path when it
        // uploads. The cache directory holds the given PNG bytes for this purpose.
        File photo = new File(StartPath.app().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        // The picker is skipped: its result is fed straight into onActivityResult with the request
        // code ShareActivity expects, result code 1004, and the list of items under
        // extra_result_items.
        share.onActivityResult(ShareActivity.REQUEST_CODE_SELECT, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        StartPath.click(share, R.id.mIvRight);

        // Publishing is confirmed by the toast and by the share screen finishing.
        waitToast("发布成功");
        assertTrue(share.isFinishing());
        JsonObject post = StubServer.store().find("circlePosts", "Title", "流感季节提醒");
        assertEquals(me.get("RDID").getAsString(), post.get("RDID").getAsString());
        // The post's Photo value must name a file that the store received, which ties the upload
        // to the post record.
        assertTrue(StubServer.store().find("files", "Name", post.get("Photo").getAsString()) != null);

        // back on the circle, pulled down: the new post comes first, with its picture; only own posts offer a delete
        list.refresh();
        // The refresh must bring the count from two to three, which shows the store's new post
        // reached the list.
        waitUntil("the new post", () -> rows(list) == 3);
        tapRow(list, 0);
        // The rows are tapped by index, but view holders are read at adapter position index + 1.
        // The test relies on this offset of one, so the new post at row 0 is read at position 1.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row's text is the title and the content joined by a newline, and the grid holds one
        // adapter item for the single uploaded picture.
        assertEquals("流感季节提醒\n请按时接种疫苗。", ((TextView) row.findViewById(R.id.mTvContent)).getText().toString());
        assertEquals(1, ((android.widget.GridView) row.findViewById(R.id.mGridView)).getAdapter().getCount());
        tapRow(list, 1);
        // The other post, at position 2, was not written by doctor(1), so its remove control stays
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvRemove).getVisibility());
        tap(row.findViewById(R.id.mTvRemove));
        // Removing a post needs a second tap on the confirm view of the dialog that opens. Without
        // it, nothing is deleted.
        tap(StartPath.latestDialog().findViewById(R.id.mTvSure));
        waitUntil("the post to go", () -> rows(list) == 2);
        // The delete reaches the store as well as the list: the post can no longer be found by its
        // title.
        assertEquals(null, StubServer.store().find("circlePosts", "Title", "流感季节提醒"));
    }

    /** Calls the page's JavaScript bridge as the page does. */
    private static void js(Object bridge, String method, String... args) throws Exception {
        // Each bridge method is looked up by name and by as many String parameters as there are
        // arguments. A call with no arguments therefore finds the no-argument method.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod(method, types);
        // setAccessible lets a non-public bridge method be called the way the page would call it.
        m.setAccessible(true);
        // The cast passes args as the varargs array itself, so each string becomes its own
        // argument instead of the whole array being wrapped as one.
        m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void theSquareTabLoadsItsPageWhoseBridgeHidesTheBarAndEditsAPost() throws Exception {
        JsonObject me = doctor(1);
        TabMainActivity main = loginToMain(me);
        View square = MainTabsTest.tab(main, TabMainActivity.TAB_SQUARE);
        // The square tab holds a com.tencent.smtt.sdk.WebView. Its getView() gives the
        // android.webkit.WebView whose shadow records the loaded URL and the registered JavaScript
        // interfaces.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) square.findViewById(R.id.webView)).getView();
        waitUntil("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The path segment after "/#/cfh4d/" and before the next slash must be a QCode in the
        // store. For a page like ".../#/cfh4d/X/..." that segment is X.
        assertNotNull(StubServer.store().find("qcodes", "QCode", page.split("/#/cfh4d/")[1].split("/")[0]));
        // The URL ends with the doctor's Mobile, then RDID, then 1.
        assertTrue(page, page.endsWith("/" + me.get("Mobile").getAsString() + "/" + me.get("RDID").getAsString() + "/1"));

        // The page reaches the app through the interface registered as WebViewFunc. The calls
        // below act on the main screen's bottom tab bar.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewFunc");
        js(bridge, "hideNativeNavigation");
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bottom).getVisibility());
        js(bridge, "showNativeNavigation");
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bottom).getVisibility());

        // editCircle opens the editor for the given post id. The content field fills only once the
        // post has loaded, so the test waits for the post's text.
        js(bridge, "editCircle", "cf000001");
        EditShareActivity edit = launch(EditShareActivity.class, nextStarted(EditShareActivity.class));
        waitUntil("the post to load", () -> "换季时注意保暖，出现持续咳嗽请及时就诊。".equals(((TextView) edit.findViewById(R.id.mEtContent)).getText().toString()));
    }

    @Test
    public void aDoctorWithoutABoundDepartmentMayNotPublish() {
        TabMainActivity main = loginToMain(doctor(0));
        // doctor(0) has no bound department. Unlike doctor(1) in the publish test, the share
        // screen starts with an alert instead of the form.
        ShareActivity share = launch(ShareActivity.class, new Intent(main, ShareActivity.class));
        // The check requires the newest dialog to be an AlertDialog and to be showing, so an
        // earlier or hidden dialog does not count.
        waitUntil("the refusal", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the refusal is what closes the share screen; the test waits for it to finish.
        waitUntil("the page to close", share::isFinishing);
    }

    @Test
    public void aVisitsPatientShowsTheirVisitsAndTheFullCaseList() {
        // Opens the treatment tab for doctor(0), with a callback that does nothing.
        View tab = MainTabsTest.treatmentTab(doctor(0), () -> { });
        RecyclerView grid = tab.findViewById(R.id.horizontal_recycle);
        // The grid is ready once it holds ten buttons; only then is the button tapped by its
        // label.
        waitUntil("the buttons", () -> grid.getChildCount() == 10);
        MainTabsTest.tapButton(grid, "我的出诊");
        MineVisitsActivity visits = launch(MineVisitsActivity.class, nextStarted(MineVisitsActivity.class));
        RecyclerView sessions = visits.findViewById(R.id.mRecyclerView);
        // the coming sessions first, then the past ones, latest first: the last is a registration session
        waitUntil("the sessions", () -> rows(sessions) == 4);
        // Row 3 is the last session, a registration session, so the reception screen is started
        // with type "1".
        tapRow(sessions, 3);
        Intent registered = nextStarted(PatientReceptionActivity.class);
        assertEquals("1", registered.getStringExtra("type"));
        PatientReceptionActivity reception = launch(PatientReceptionActivity.class, registered);
        tapRow(reception.findViewById(R.id.mRecyclerView), 0);

        UserInfoActivity info = launch(UserInfoActivity.class, nextStarted(UserInfoActivity.class));
        View more = info.findViewById(R.id.mLLMore);
        // The "more" link appears once the patient has more than three visits. The history list on
        // the info screen stops at three.
        waitUntil("more than three visits", () -> more.getVisibility() == View.VISIBLE);
        assertEquals(3, ((android.widget.ListView) info.findViewById(R.id.mPatientHistory)).getAdapter().getCount());
        StartPath.click(info, R.id.mLLMore);
        PatientCasesListActivity cases = launch(PatientCasesListActivity.class, nextStarted(PatientCasesListActivity.class));
        // The full case list behind the link shows all four of the patient's visits.
        waitUntil("the four visits", () -> rows(cases.findViewById(R.id.mRecyclerView)) == 4);
    }
}
