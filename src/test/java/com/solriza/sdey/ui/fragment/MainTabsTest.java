package com.solriza.sdey.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.LoginActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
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
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The treatment tabs of each kind of account and the pages their buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /** Logs in and shows the treatment tab; before, lets the test change the server's data. */
    static View treatmentTab(JsonObject doctor, Runnable before) {
        LoginActivity login = StartPath.openLogin();
        StartPath.submitPassword(login, doctor.get("Mobile").getAsString(), doctor.get("Password").getAsString(), true);
        Intent start = nextStarted(TabMainActivity.class);
        before.run();
        TabMainActivity main = launch(TabMainActivity.class, start);
        main.selectTab(TabMainActivity.TAB_TREATMENT);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        return f.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps at a person's pace (xUtils drops a second tap within 300 ms). */
    static void tap(View v) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertNotNull(v);
        v.performClick();
    }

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

        waitUntil("the next visit", () -> "2031-06-03".equals(text(tab, R.id.tv_date)));
        assertEquals("周二", text(tab, R.id.tv_week));
        assertEquals("心内科", text(tab, R.id.tv_dept));
        assertEquals("18", text(tab, R.id.tv_total));

        waitUntil("the report cards", () -> tab.findViewById(R.id.report_card_all_rl).getVisibility() == View.VISIBLE);
        assertEquals("我的2025年度报告", text(tab, R.id.my_repoet_tv));
        tap(tab.findViewById(R.id.my_repoet_tv));
        String report = nextStarted(H5Activity.class).getStringExtra("startUrl");
        assertTrue(report, report.endsWith("/" + me.get("HID").getAsString() + "/" + me.get("CID").getAsString() + "/1/1"));

        RecyclerView grid = tab.findViewById(R.id.horizontal_recycle);
        // seven fixed buttons and the three the hospital gives
        waitUntil("the buttons", () -> grid.getChildCount() == 10);
        tapButton(grid, "我的停诊");
        String page = nextStarted(NoTitleWebActivity.class).getStringExtra("web_url");
        String qcode = page.split("/#/sv/")[1].split("/")[0];
        assertNotNull(StubServer.store().find("qcodes", "QCode", qcode));
        assertTrue(page.endsWith("/" + me.get("Mobile").getAsString()));

        tapButton(grid, "继续教育");
        assertTrue(nextStarted(ContinuingEduActivity.class).getStringExtra("web_url").contains("emp=E0001"));
        tapButton(grid, "医联体转院");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").contains("#/TransferListPage/" + me.get("RDID").getAsString()));
    }

    @Test
    public void withoutItsPermissionsTheTabShowsTheMenuOfFixedButtons() {
        JsonObject me = doctor(0);
        // the server no longer knows the doctor under the RDID the app holds
        View tab = treatmentTab(me, () -> me.addProperty("RDID", "r-moved"));

        View menu = tab.findViewById(R.id.menu_ll);
        waitUntil("the menu", () -> menu.getVisibility() == View.VISIBLE);
        assertEquals("我的停诊", text(tab, R.id.layout_treatment_suspend));

        tap(tab.findViewById(R.id.layout_treatment_education));
        waitToast("获取信息失败，请稍后重试");
        tap(tab.findViewById(R.id.layout_treatment_suspend));
        assertTrue(nextStarted(NoTitleWebActivity.class).getStringExtra("web_url").contains("/#/sv/"));
    }
}
