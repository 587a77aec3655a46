package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.doctor_work.user_center.SafetyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.rows;
import static com.solriza.sdey.ui.common.StartPath.tapItem;
import static com.solriza.sdey.ui.common.StartPath.tapRow;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;

/** The office tab of an OA account (C11), a web page's file download (C13). */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    static Fragment tab(TabMainActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
    }

    static int grid(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void aCommonFunctionIsAddedAndOpensBehindTheGestureLock() {
        TabMainActivity main = loginToMain(doctor(6));
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // home, messages, office, me: the office tab stands where a doctor has treatment
        bar.getChildAt(2).performClick();
        WorkFragment work = (WorkFragment) tab(main, TabMainActivity.TAB_WORK);
        RecyclerView cells = work.getView().findViewById(R.id.recycler_view);
        // 公文审批 and the add tile
        waitUntil("the common functions", () -> grid(cells) == 2);

        tapItem(cells, 1);
        org.robolectric.android.controller.ActivityController<FunctionListActivity> screen =
                org.robolectric.Robolectric.buildActivity(FunctionListActivity.class, nextStarted(FunctionListActivity.class)).setup();
        FunctionListActivity list = screen.get();
        RecyclerView all = list.findViewById(R.id.mRecyclerView);
        // the items wujing's powers open (not the write-only 会议室预定)
        waitUntil("the work items", () -> rows(all) == 3);
        tapRow(all, 1);
        all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvBtn).performClick();
        all.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mTvBtn).performClick();
        waitUntil("工资查询 chosen", () -> "取消".contentEquals(((android.widget.TextView) all
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvBtn)).getText()));
        click(list, R.id.mTvRight);
        waitToast("保存成功");
        waitUntil("the list to close", list::isFinishing);
        screen.pause().stop().destroy();
        // the tab reloads
        waitUntil("the new functions on the tab", () -> grid(cells) == 4);

        // 通知公告 is a web page of its own host: it opens with the doctor's fresh qcode
        tapItem(cells, 2);
        Intent notice = nextStarted(NoTitleWebActivity.class);
        org.junit.Assert.assertTrue(notice.getStringExtra("web_url"), notice.getStringExtra("web_url")
                .matches("https://service\\.example/doc/oaapp2/notice\\.html\\?c=[^:&]+&r=.*"));

        // 工资查询 asks for the gesture lock first (none set yet: set one)
        tapItem(cells, 1);
        Intent lock = nextStarted(GestureLockActivity.class);
        assertEquals(1002, lock.getIntExtra("fromType", 0));
        work.onActivityResult(SafetyActivity.REQUEST_GESTURE_SETTING, Activity.RESULT_OK,
                new Intent().putExtra("position", lock.getIntExtra("position", -1)));
        Intent page = nextStarted(NoTitleWebActivity.class);
        assertEquals("https://service.example/doc/oaapp2/Salary/Index.aspx", page.getStringExtra("web_url"));
    }

    static JsonObject storedFile(String name, String type, byte[] data) {
        JsonObject f = new JsonObject();
        f.addProperty("Name", name);
        f.addProperty("Type", type);
        f.addProperty("Data", java.util.Base64.getEncoder().encodeToString(data));
        return StubServer.store().insert("files", f);
    }

    static DownloadH5FileActivity download(String path, String name) {
        DownloadH5FileActivity d = launch(DownloadH5FileActivity.class, new Intent(app(), DownloadH5FileActivity.class).putExtra("download_path",
                "https://service.example/doc/toservice.ashx?from=oa&api=FileLibrary/DownFile&path=" + path + "&downloadName=" + name));
        // not on Wi-Fi: the screen asks first
        ConsultationTest.dialogButton(R.id.mTvSure);
        return d;
    }

    @Test
    public void aWebPagesImageAndPdfAreDownloadedAndShown() throws Exception {
        loginToMain(doctor(6));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // the OA's files a notice page links to
        storedFile("Files/2026-03-notice-001/a.png", "image/png", png.toByteArray());
        storedFile("Files/2026-03-notice-001/b.pdf", "application/pdf", "%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));

        DownloadH5FileActivity image = download("Files/2026-03-notice-001/a.png", "a.png");
        waitUntil("the image shown", () -> image.findViewById(R.id.download_ll).getVisibility() == View.GONE);
        java.io.File saved = new java.io.File(com.solriza.sdey.tools.Utils.getDiskFilesDir(app()) + "/2026-03-notice-001/a.png");
        org.junit.Assert.assertArrayEquals(png.toByteArray(), java.nio.file.Files.readAllBytes(saved.toPath()));

        DownloadH5FileActivity pdf = download("Files/2026-03-notice-001/b.pdf", "b.pdf");
        waitUntil("the PDF shown", () -> pdf.findViewById(R.id.show_document_rl).getVisibility() == View.VISIBLE);

        // a link to a file the server doesn't have
        DownloadH5FileActivity missing = download("Files/2026-03-notice-001/c.pdf", "c.pdf");
        waitUntil("the failure shown", () -> "下载失败".contentEquals(((android.widget.TextView) missing.findViewById(R.id.mTvSize)).getText()));
    }
}
