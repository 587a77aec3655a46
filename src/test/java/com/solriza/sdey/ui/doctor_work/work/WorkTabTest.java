/*
 * Logs a doctor account into the main screen, opens the office tab and checks that common
 * functions can be added and that each added tile starts the right screen. The test runs in a
 * fixed order. Tapping the add tile records an intent, and FunctionListActivity is built from that
 * intent. The tab is checked for its reload only after that activity has been paused, stopped and
 * destroyed. Each later tile tap is read back through nextStarted. setUp resets StartPath before
 * each test.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.rows;
import static com.solriza.sdey.ui.common.StartPath.tapItem;
import static com.solriza.sdey.ui.common.StartPath.tapRow;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;

/** The office tab of an OA account. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /**
     * Counts 0 while no adapter is attached, so waitUntil can poll the grid before its first load
     * without failing on null.
     */
    static int grid(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void aCommonFunctionIsAddedAndOpensOrAsksForTheGestureLock() {
        TabMainActivity main = loginToMain(doctor(6));
        // home, messages, office, me: the office tab stands where a doctor has treatment
        WorkFragment work = (WorkFragment) StartPath.tapTab(main, 2, TabMainActivity.TAB_WORK);
        RecyclerView cells = work.getView().findViewById(R.id.recycler_view);
        // 公文审批 and the add tile
        waitUntil("the common functions", () -> grid(cells) == 2);

        tapItem(cells, 1);
        // The activity is built from the intent the add tile started, so it gets the same extras;
        // setup() drives it through to resumed.
        org.robolectric.android.controller.ActivityController<FunctionListActivity> screen =
                org.robolectric.Robolectric.buildActivity(FunctionListActivity.class, nextStarted(FunctionListActivity.class)).setup();
        FunctionListActivity list = screen.get();
        RecyclerView all = list.findViewById(R.id.mRecyclerView);
        // the items wujing's powers open (not the write-only 会议室预定)
        waitUntil("the work items", () -> rows(all) == 3);
        // Position 1 is tapped as a row, and positions 2 and 3 have their buttons clicked; the
        // wait below checks that position 2's button now reads 取消.
        tapRow(all, 1);
        all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvBtn).performClick();
        all.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mTvBtn).performClick();
        waitUntil("工资查询 chosen", () -> "取消".contentEquals(((android.widget.TextView) all
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvBtn)).getText()));
        // mTvRight saves the choice; the toast and the finishing activity are the two signs that
        // the save went through.
        click(list, R.id.mTvRight);
        waitToast("保存成功");
        waitUntil("the list to close", list::isFinishing);
        // Tearing the list down hands control back to the tab, whose grid is then expected to grow
        // from 2 tiles to 4.
        screen.pause().stop().destroy();
        // the tab reloads
        waitUntil("the new functions on the tab", () -> grid(cells) == 4);

        // 通知公告 is a web page of its own host: it opens with the doctor's fresh qcode
        tapItem(cells, 2);
        Intent notice = nextStarted(NoTitleWebActivity.class);
        // The URL doubles as the failure message; the pattern needs a c value with no ':' or '&'
        // before the r parameter.
        org.junit.Assert.assertTrue(notice.getStringExtra("web_url"), notice.getStringExtra("web_url")
                .matches("https://service\\.example/doc/oaapp2/notice\\.html\\?c=[^:&]+&r=.*"));

        // 工资查询 asks for the gesture lock first (none set yet: set one)
        tapItem(cells, 1);
        Intent lock = nextStarted(GestureLockActivity.class);
        // Defaults to 0, so a missing fromType extra fails here as well as a wrong one.
        assertEquals(1002, lock.getIntExtra("fromType", 0));
    }

}
