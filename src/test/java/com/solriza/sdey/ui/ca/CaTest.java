/*
 * Runs the CA certificate screens and web-bridge signing against StubServer. setUp logs in the
 * first doctor and keeps the main screen in `main`, which openSettings and the bridge calls reuse.
 * addCertificate takes the settings screen through the phone, SMS code and new-PIN steps. enterPin
 * answers the signing SDK's PIN dialog that every signing or adding step raises. The tests read
 * the stub's caDevices, caUsers, caSignJobs and caDataJobs rows. Several rows are fetched once and
 * then polled, so the stub must update those row objects in place.
 */
package com.solriza.sdey.ui.ca;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.cordova.WebBridgeTest;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatScreensTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CA certificates: adding one with the SMS code, its lists, withdrawing it, and signing with it. */
@RunWith(RobolectricTestRunner.class)
public class CaTest {

    /**
     * The CA account id that the stub registers the added certificate under. Device rows, account
     * rows and the bridge's sign calls are all matched against it.
     */
    private static final String MSSPID = "ms000000-0000-4000-8000-000000000001";
    private TabMainActivity main;

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
        main = StartPath.loginToMain(doctor(0));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Me tab → 证书下载 (the certificate settings). */
    private CertificateSettingActivity openSettings() {
        // Index 3 is the Me tab; the settings screen opens from there.
        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);
        click(main, R.id.layout_certificate_download);
        return launch(CertificateSettingActivity.class, nextStarted(CertificateSettingActivity.class));
    }

    /** Answers the SDK's PIN dialog. */
    private static void enterPin(String pin) {
        // Only a showing AlertDialog counts, so an earlier or dismissed dialog can't be answered
        // by mistake.
        waitUntil("the PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The PIN field is the first EditText found in the dialog's view tree.
        EditText field = StartPath.find(d.getWindow().getDecorView(), EditText.class);
        field.setText(pin);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs main-looper tasks posted within the next 100 ms, so that work queued by the confirm
        // button happens before the caller's next check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Clicks the first view showing this text. */
    private static boolean clickText(View v, String text) {
        // The view must match the text exactly and be shown, so hidden list rows with the same
        // label are skipped.
        View shown = StartPath.find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()) && t.isShown());
        // The `|| true` makes the method return true whenever a view was found, even if the click
        // had no listener. A waitUntil loop therefore clicks only once.
        return shown != null && (shown.performClick() || true);
    }

    /** Adds the certificate from the settings screen: phone, SMS code, then the new PIN. */
    private AddCertActivity addCertificate(CertificateSettingActivity settings, boolean tryWrongCode) {
        click(settings, R.id.mTvAdd);
        AddCertActivity add = launch(AddCertActivity.class, nextStarted(AddCertActivity.class));
        String phone = doctor(0).get("Mobile").getAsString();
        type(add, R.id.mEtPhone, phone);
        click(add, R.id.mTvGetCode);
        // The code is generated by the stub server, so the test waits until the stub records one
        // for this phone.
        waitUntil("the SMS code", () -> StubServer.store().smsCode(phone) != null);
        String code = StubServer.store().smsCode(phone);
        if (tryWrongCode) {
            // Picks a code that surely differs from the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            type(add, R.id.mEtCode, code.equals("000000") ? "111111" : "000000");
            click(add, R.id.mTvSure);
            waitToast("验证码错误或已过期");
            // A wrong code must not create an authorisation row.
            assertTrue(StubServer.store().table("caAuthCodes").isEmpty());
        }
        type(add, R.id.mEtCode, code);
        click(add, R.id.mTvSure);
        enterPin("123456");
        waitToast("证书下载成功");
        // A successful download closes the add screen.
        waitUntil("the screen to close", add::isFinishing);
        return add;
    }

    @Test
    public void aCertificateIsAddedListedAndWithdrawn() throws Exception {
        CertificateSettingActivity settings = openSettings();
        addCertificate(settings, true);

        // The device row is expected to be written under the fixed MSSPID.
        JsonObject device = StubServer.store().table("caDevices").get(0);
        assertEquals(MSSPID, device.get("MssPid").getAsString());

        // the authorised devices: withdraw this one
        click(settings, R.id.mLLMoreAuthCert);
        AllAuthCertActivity auth = launch(AllAuthCertActivity.class, nextStarted(AllAuthCertActivity.class));
        // Polls until the list loads a row labelled 删除, then clicks it once.
        waitUntil("the device in the list", () -> clickText(auth.getWindow().getDecorView(), "删除"));
        // The device row fetched above is polled, so the stub's withdrawal must mark Deleted on
        // that same object.
        waitUntil("the withdrawal", () -> device.get("Deleted").getAsBoolean());
        // its key signs no more
        WebBridgeTest.Answer refused = WebBridgeTest.exec(main, "gotoDocPrescSign", new JSONObject().put("msspid", MSSPID).put("signJobID", "task0002"));
        // Signing with a withdrawn certificate still asks for the PIN. The bridge then answers
        // with the revocation message and not with an empty string.
        enterPin("123456");
        waitUntil("the refusal", () -> refused.last() != null);
        assertEquals("证书已被撤销", refused.last());

        // the certificates on this phone: delete it
        click(settings, R.id.mLLMoreLocalCert);
        AllLocalCertActivity local = launch(AllLocalCertActivity.class, nextStarted(AllLocalCertActivity.class));
        waitUntil("the certificate in the list", () -> clickText(local.getWindow().getDecorView(), "删除"));
        // Deleting the only local certificate must leave the list empty.
        assertEquals(0, ((RecyclerView) local.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theAccountsNameAndIdNumberAreEditedAndABadIdNumberIsRefused() {
        CertificateSettingActivity settings = openSettings();
        // Waits until the account has loaded, by watching for the stub's ID number on screen.
        waitUntil("the account", () -> "370102198001010015".equals(((TextView) settings.findViewById(R.id.mTvIDCard)).getText().toString()));
        click(settings, R.id.mTvEdit);
        // The start intent is kept so that the editor's result can be handed back to settings
        // below.
        Intent edit = nextStarted(EditCAInfoActivity.class);
        EditCAInfoActivity editor = launch(EditCAInfoActivity.class, edit);

        // This differs from the loaded number only in its last digit and must be refused with the
        // format toast, which leaves the editor open.
        type(editor, R.id.mEtIDCard, "370102198001010011");
        click(editor, R.id.mTvSure);
        waitToast("身份证号格式不正确");
        type(editor, R.id.mEtName, "张伟民");
        type(editor, R.id.mEtIDCard, "11010519491231002X");
        click(editor, R.id.mTvSure);
        waitUntil("the edit to close", editor::isFinishing);

        // The edit must reach the stub's caUsers row for this MSSPID.
        JsonObject account = StubServer.store().find("caUsers", "MSSPID", MSSPID);
        assertEquals("张伟民", account.get("Name").getAsString());
        assertEquals("11010519491231002X", account.get("IDNumber").getAsString());
        // After the editor's result is passed back, the settings screen must show the new name.
        StartPath.answer(settings, edit, editor);
        assertEquals("张伟民", ((TextView) settings.findViewById(R.id.mTvName)).getText().toString());
    }

    @Test
    public void aSignJobAndAPrescriptionAreSignedWithThePin() throws Exception {
        // Adds the certificate without the wrong-code detour, since the signing steps below need
        // it.
        addCertificate(openSettings(), false);
        // Fetched before signing; Status and Signature on this row are polled later.
        JsonObject job = StubServer.store().find("caSignJobs", "TaskID", "task0001");

        // the sign job's notice in 消息 → 系统消息 opens it
        ChatScreensTest.tapNotice(ChatScreensTest.systemMessages(main), "RX0001");
        CaUserDetailActivity detail = launch(CaUserDetailActivity.class, nextStarted(CaUserDetailActivity.class));
        // Waits until the detail screen shows the job's SignContent, so the sign button acts on
        // this job.
        waitUntil("the job", () -> job.get("SignContent").getAsString().equals(((TextView) detail.findViewById(R.id.mTvTxtContent)).getText().toString()));
        click(detail, R.id.mTvSign);
        enterPin("123456");
        waitUntil("the job signed", () -> job.get("Status").getAsInt() == 1);
        // Signing must record the same signature in caDataJobs, under a row whose Memo is the task
        // id.
        assertEquals(job.get("Signature"), StubServer.store().find("caDataJobs", "Memo", "task0001").get("Signature"));

        // a prescription signed from the web app
        WebBridgeTest.Answer answer = WebBridgeTest.exec(main, "gotoDocPrescSign", new JSONObject().put("msspid", MSSPID).put("signJobID", "task0003"));
        enterPin("123456");
        waitUntil("the page's answer", () -> answer.last() != null);
        // An empty answer means success; compare the revocation text returned for a withdrawn
        // certificate.
        assertEquals("", answer.last());
        assertTrue(StubServer.store().find("caSignJobs", "TaskID", "task0003").has("Signature"));
    }
}
