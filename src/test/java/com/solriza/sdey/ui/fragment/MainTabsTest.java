/*
 * Robolectric tests for the main screen's tabs across the accounts picked with doctor(n), and for
 * the pages their buttons and covers start. treatmentTab logs in, catches the TabMainActivity
 * intent, runs the caller's hook, then launches the activity. tab then selects a tab and fetches
 * its fragment's view. Most checks read the intent recorded by nextStarted, or look up rows in
 * StubServer's store (qcodes, hospitals) that the app must have caused to exist. Asynchronous
 * loads are awaited with waitUntil before values are asserted. setUp resets StartPath before each
 * test, and the last test resets again between its two logins.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.ApplyPatientListActivity;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.LoginActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.ReportDetailActivity;
import com.solriza.sdey.ui.common.ReportListActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.tap;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The treatment tabs of each kind of account, the cover-flow pages and the pages their buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /** Logs in and shows the treatment tab; before, lets the test change the server's data. */
    static View treatmentTab(JsonObject doctor, Runnable before) {
        // The hook runs after login has produced the start intent but before TabMainActivity
        // launches. Changes it makes, such as the RDID change in the menu test, reach the tab's
        // loads but not the login.
        LoginActivity login = StartPath.openLogin();
        StartPath.submitPassword(login, doctor.get("Mobile").getAsString(), doctor.get("Password").getAsString(), true);
        Intent start = nextStarted(TabMainActivity.class);
        before.run();
        return tab(launch(TabMainActivity.class, start), TabMainActivity.TAB_TREATMENT);
    }

    /** Shows the main screen's tab and returns its page. */
    static View tab(TabMainActivity main, int tab) {
        // The tab is selected first so its fragment exists; it is then found by the tag
        // "main_tab_" plus the tab value.
        main.selectTab(tab);
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only children the RecyclerView has laid out are searched, so a button not attached as a
     * child fails with its name.
     */
    static void tapButton(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            if (name.equals(text(c, R.id.treatment_text))) {
                tap(c);
                return;
            }
        }
        fail("no button " + name);
    }

    @Test
    public void treatmentTabShowsTheNextVisitAndReportsAndItsButtonsOpenTheirPages() {
        JsonObject me = doctor(0);
        View tab = treatmentTab(me, () -> { });

        // The date is the value waited on; week, department and total are then asserted directly,
        // as filled by the same load.
        waitUntil("the next visit", () -> "2031-06-03".equals(text(tab, R.id.tv_date)));
        assertEquals("周二", text(tab, R.id.tv_week));
        assertEquals("心内科", text(tab, R.id.tv_dept));
        assertEquals("18", text(tab, R.id.tv_total));

        waitUntil("the report cards", () -> tab.findViewById(R.id.report_card_all_rl).getVisibility() == View.VISIBLE);
        assertEquals("我的2025年度报告", text(tab, R.id.my_repoet_tv));
        tap(tab.findViewById(R.id.my_repoet_tv));
        String report = nextStarted(H5Activity.class).getStringExtra("startUrl");
        // The report page's URL must end in the account's HID and CID followed by /1/1.
        assertTrue(report, report.endsWith("/" + me.get("HID").getAsString() + "/" + me.get("CID").getAsString() + "/1/1"));

        RecyclerView grid = tab.findViewById(R.id.horizontal_recycle);
        // seven fixed buttons and the three the hospital gives
        waitUntil("the buttons", () -> grid.getChildCount() == 10);
        tapButton(grid, "我的停诊");
        String page = nextStarted(NoTitleWebActivity.class).getStringExtra("web_url");
        // The qcode is the path segment right after "/#/sv/". For example ".../#/sv/abc/13800"
        // gives "abc". The next line requires that code to be in the stub store's qcodes table.
        String qcode = page.split("/#/sv/")[1].split("/")[0];
        assertNotNull(StubServer.store().find("qcodes", "QCode", qcode));
        assertTrue(page.endsWith("/" + me.get("Mobile").getAsString()));

        tapButton(grid, "继续教育");
        // The continuing-education page gets the employee number as an emp parameter.
        assertTrue(nextStarted(ContinuingEduActivity.class).getStringExtra("web_url").contains("emp=E0001"));
        tapButton(grid, "医联体转院");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").contains("#/TransferListPage/" + me.get("RDID").getAsString()));
    }

    @Test
    public void withoutItsPermissionsTheTabShowsTheMenuOfFixedButtons() {
        JsonObject me = doctor(0);
        // the server no longer knows the doctor under the RDID the app holds
        View tab = treatmentTab(me, () -> me.addProperty("RDID", "r-moved"));

        // With the RDID changed, the tab shows the fixed-button menu layout instead of the grid.
        View menu = tab.findViewById(R.id.menu_ll);
        waitUntil("the menu", () -> menu.getVisibility() == View.VISIBLE);
        assertEquals("我的停诊", text(tab, R.id.layout_treatment_suspend));

        tap(tab.findViewById(R.id.layout_treatment_education));
        // The education button cannot load its data under the changed RDID and only shows this
        // toast. The suspend button still opens its page.
        waitToast("获取信息失败，请稍后重试");
        tap(tab.findViewById(R.id.layout_treatment_suspend));
        assertTrue(nextStarted(NoTitleWebActivity.class).getStringExtra("web_url").contains("/#/sv/"));
        tap(tab.findViewById(R.id.online_inquiry_ll));
        String page = nextStarted(H5Activity.class).getStringExtra("startUrl");
        // The expected URL joins the doctor's CID with the OrgID of the hospital row found by the
        // doctor's HID, then /1.
        assertTrue(page, page.endsWith("#/FixedArrangementPage/" + me.get("CID").getAsString() + "/"
                + StubServer.store().find("hospitals", "HID", me.get("HID").getAsString()).get("OrgID").getAsString() + "/1"));
    }

    /**
     * Waits until row i exists and lets the main looper run 400 ms of pending work. It then clicks
     * a row view built by the adapter, with both position and id set to i.
     */
    static void tapRow(android.widget.ListView list, int i) {
        waitUntil("row " + i, () -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void newDoctorServiceTabListsCertificatesAndOpensAPatientsReportPdf() throws Exception {
        View tab = treatmentTab(doctor(4), () -> { });
        View patients = tab.findViewById(R.id.card_view_patient_list);
        waitUntil("the patient-list card", () -> patients.getVisibility() == View.VISIBLE);
        android.widget.ListView certs = tab.findViewById(R.id.listView);
        waitUntil("the certificates", () -> certs.getAdapter() != null && certs.getAdapter().getCount() == 2);
        waitUntil("the next visit", () -> "2031-06-06".equals(text(tab, R.id.tv_date)));

        tap(patients);
        ApplyPatientListActivity applied = launch(ApplyPatientListActivity.class, nextStarted(ApplyPatientListActivity.class));
        tapRow(applied.findViewById(R.id.listView), 0);
        Intent reports = nextStarted(ReportListActivity.class);
        assertEquals("310101198505050033", reports.getStringExtra("idcard"));
        ReportListActivity list = launch(ReportListActivity.class, reports);
        tapRow(list.findViewById(R.id.listView), 0);
        Intent detail = nextStarted(ReportDetailActivity.class);
        assertEquals("rp000005", detail.getStringExtra("report_id"));
        launch(ReportDetailActivity.class, detail);
        // The report screen caches the PDF under the app cache dir at this path. Its length is
        // polled because the file is written after the activity launches.
        java.io.File pdf = new java.io.File(StartPath.app().getCacheDir(), "PDF/GetReportFile&reportId=rp000005");
        waitUntil("the PDF", () -> pdf.length() > 0);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched for the %PDF
        // header and the report id as text.
        String head = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(head.startsWith("%PDF") && head.contains("rp000005"));
    }

    @Test
    public void communityTabShowsTheHospitalsCardsAndOpensThePatientManager() {
        JsonObject me = doctor(5);
        View tab = treatmentTab(me, () -> { });
        View far = tab.findViewById(R.id.card_view_far_consulatation);
        waitUntil("the cards", () -> far.getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.card_view_change_apply).getVisibility() == View.VISIBLE);
        tap(far);
        // The consultation list URL carries the RDID followed by the literal "/null/1".
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("#/ConsultationListPage/" + me.get("RDID").getAsString() + "/null/1"));
        tap(tab.findViewById(R.id.patientManager));
        String page = nextStarted(NoTitleWebActivity.class).getStringExtra("web_url");
        // The qcode row is found by the doctor's CID, and its QCode must appear in the
        // patient-manager URL.
        JsonObject qcode = StubServer.store().find("qcodes", "CID", me.get("CID").getAsString());
        assertTrue(page, page.contains(qcode.get("QCode").getAsString()));
    }

    @Test
    public void theCoverFlowPagesActOnlyOnTheCentredCover() {
        TabMainActivity main = StartPath.loginToMain(doctor(1));
        android.widget.Gallery work = tab(main, TabMainActivity.TAB_MEDICAL_WORK).findViewById(R.id.fancyCoverFlow);
        // Clicking position 0, which is not the centred cover, must start no activity at all.
        work.performItemClick(null, 0, 0);
        assertEquals(null, org.robolectric.Shadows.shadowOf(StartPath.app()).getNextStartedActivity());
        work.performItemClick(null, 1, 1);
        nextStarted(com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity.class);

        android.widget.Gallery platform = tab(main, TabMainActivity.TAB_PLATFORM).findViewById(R.id.fancyCoverFlow);
        // The platform gallery is moved to position 2 first, so the click lands on the centred
        // cover.
        platform.setSelection(2);
        platform.performItemClick(null, 2, 2);
        String page = nextStarted(NoTitleWebActivity.class).getStringExtra("web_url");
        // The same segment extraction as for "/#/sv/", this time after "/#/cfh4d/", checked
        // against the qcodes table.
        assertNotNull(StubServer.store().find("qcodes", "QCode", page.split("/#/cfh4d/")[1].split("/")[0]));
    }

    @Test
    public void meTabOffersMyStudyOnlyAtItsHospitalsAndExamineOpensItsPage() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(4));
        View mine = tab(main, TabMainActivity.TAB_MINE);
        assertEquals("孙浩", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_my_study).getVisibility());
        tap(mine.findViewById(R.id.layout_my_study));
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").contains("TrainTypeListPage"));
        tap(mine.findViewById(R.id.layout_examine));
        String page = nextStarted(NoTitleWebActivity.class).getStringExtra("web_url");
        assertTrue(page, page.contains("/#/cfr/"));

        // Reset so the second account logs in from a fresh state rather than on top of the first
        // session.
        StartPath.reset();
        main = StartPath.loginToMain(doctor(6));
        View other = tab(main, TabMainActivity.TAB_MINE);
        // For doctor(6) both the my-study entry and its divider line are hidden.
        assertEquals(View.GONE, other.findViewById(R.id.layout_my_study).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.style_line).getVisibility());
    }
}
