package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultation (jobs C2 to C6): a request made by one doctor, answered by the department's doctor
 * on duty, then closed and evaluated by both, through the screens on the stand-in server. The
 * screen is started as the treatment tab's button starts it (a plain intent).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /** Logs the doctor in and opens 会诊管理 as the treatment tab's button does. */
    static ConsultationActivity openConsultation(JsonObject doctor) {
        loginToMain(doctor);
        return launch(ConsultationActivity.class, new Intent(app(), ConsultationActivity.class));
    }

    static void logout() {
        EventBus.getDefault().post("test", "tag_logout_app");
        nextStarted(com.solriza.sdey.ui.common.LoginActivity.class);
    }

    /** Lays the list out and taps its n-th row (after the refresh header). */
    static void tapRow(RecyclerView rv, int n) {
        waitUntil("row " + n, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.findViewHolderForAdapterPosition(n + 1) != null;
        });
        rv.findViewHolderForAdapterPosition(n + 1).itemView.performClick();
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0
                : ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The list of the activity's fragment of that class. */
    static RecyclerView list(androidx.fragment.app.FragmentActivity a, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** Taps the button of the latest dialog (confirm, three-button, time picker...). */
    static void dialogButton(int id) {
        Dialog d = StartPath.latestDialog();
        d.findViewById(id).performClick();
    }

    static void pickSheetItem(int position) {
        waitUntil("a choice sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Hands a picker's answer back to the screen that asked for it. */
    static void answer(Activity asker, Intent asked, Activity picker) {
        shadowOf(asker).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A small PNG in the app's files, as the image picker hands back. */
    static ImageItem image() throws Exception {
        File f = new File(app().getFilesDir(), "case.png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.name = f.getName();
        item.path = f.getPath();
        return item;
    }

    /** Fills the urgent request form up to the time, the way a user does. */
    static Request20170417Activity urgentForm(ConsultationActivity c) {
        click(c, R.id.mIvRight);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.mTvUrgent).performClick();
        Request20170417Activity form = launch(Request20170417Activity.class, nextStarted(Request20170417Activity.class));
        type(form, R.id.mEtName, "陈静");
        type(form, R.id.mEtAge, "46");
        type(form, R.id.mEtDept, "心内科");
        type(form, R.id.mEtNum, "12");
        type(form, R.id.mEtIllness, "胸痛两小时");
        click(form, R.id.mTvTarget);
        pickSheetItem(0);
        // the department: the form asks SelectDeptActivity for one
        click(form, R.id.mIvSelectDept);
        Intent asked = nextStarted(SelectDeptActivity.class);
        SelectDeptActivity dept = launch(SelectDeptActivity.class, asked);
        tapRow(dept.findViewById(R.id.mRecyclerView), 0);
        answer(form, asked, dept);
        return form;
    }

    @Test
    public void aRequestIsAnsweredByTheDoctorOnDutyAndEvaluatedByBoth() throws Exception {
        ConsultationActivity c = openConsultation(doctor(0));
        Request20170417Activity form = urgentForm(c);
        // an image from the picker
        form.onItemClick(null, -1);
        Intent pickImages = nextStarted(com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity.class);
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image());
        shadowOf(form).receiveResult(pickImages, 1004, new Intent().putExtra("extra_result_items", images));

        // 10 minutes ahead is too soon for an urgent request: the server refuses it
        type(form, R.id.mTvTime, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 10 * 60 * 1000)));
        click(form, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
        waitToast("会诊时间不符合提前申请的要求");
        // the picker offers the first time the rule allows
        click(form, R.id.mTvTime);
        dialogButtonWithText("确定");
        click(form, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
        waitToast("申请成功");
        Intent detailIntent = nextStarted(RequestDetailFromMeActivity.class);
        JsonObject request = StubServer.store().table("consultations").get(0);
        assertEquals(1, request.getAsJsonArray("PicList").size());
        assertNotNull(StubServer.store().find("files", "Name", request.getAsJsonArray("PicList").get(0).getAsString()));
        RequestDetailFromMeActivity sent = launch(RequestDetailFromMeActivity.class, detailIntent);
        waitUntil("the detail", () -> "陈静".equals(text(sent, R.id.mTvName)));
        logout();

        // the doctor on duty of 呼吸内科 finds it in 发给我的 and accepts it, then finishes it
        ConsultationActivity duty = openConsultation(doctor(1));
        RecyclerView toMe = list(duty, RequestListForMeFragment.class);
        waitUntil("the request sent to me", () -> rows(toMe) == 1);
        tapRow(toMe, 0);
        RequestDetailForMeActivity forMe = launch(RequestDetailForMeActivity.class, nextStarted(RequestDetailForMeActivity.class));
        waitUntil("its detail", () -> "接受".equals(text(forMe, R.id.mTvAgree)));
        click(forMe, R.id.mTvAgree);
        dialogButton(R.id.mTvSure);
        waitUntil("accepted", () -> "完成会诊".equals(text(forMe, R.id.mTvAgree)));
        click(forMe, R.id.mTvAgree);
        dialogButton(R.id.mTvSure);
        waitUntil("finished", () -> "评价".equals(text(forMe, R.id.mTvAgree)));
        logout();

        // the sender sees the change with a red point, and evaluates
        ConsultationActivity back = openConsultation(doctor(0));
        View redPoint = ((com.google.android.material.tabs.TabLayout) back.findViewById(R.id.mTabLayout))
                .getTabAt(1).getCustomView().findViewById(R.id.mImgRedPoint);
        waitUntil("the red point", () -> redPoint.getVisibility() == View.VISIBLE);
        RequestDetailFromMeActivity mine = launch(RequestDetailFromMeActivity.class, detailIntent);
        ListView respondents = mine.findViewById(R.id.mDeptListView);
        waitUntil("待评价", () -> respondents.getCount() == 1
                && "待评价".equals(((TextView) respondents.getAdapter().getView(0, null, respondents).findViewById(R.id.mTvStatus)).getText().toString()));
        respondents.getAdapter().getView(0, null, respondents).findViewById(R.id.mTvStatus).performClick();
        EvaluationActivity20170420 rate = launch(EvaluationActivity20170420.class, nextStarted(EvaluationActivity20170420.class));
        RecyclerView stars = rate.findViewById(R.id.mRecyclerView);
        waitUntil("the codes", () -> rows(stars) == 2);
        click(rate, R.id.mIvRight);
        waitToast("请输入评价内容");
        type(rate, R.id.mEtEvaluation, "会诊及时");
        click(rate, R.id.mIvRight);
        waitToast("请选择响应速度分数");
        for (int i = 0; i < 2; i++) {
            tapRow(stars, i);
            ViewGroup bar = stars.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.mEvaluationRatingbar);
            bar.getChildAt(4).performClick();
        }
        click(rate, R.id.mIvRight);
        waitToast("评价成功");
        JsonObject item = StubServer.store().table("consultationItems").get(0);
        assertEquals(9, item.get("Status").getAsInt());
        assertTrue(item.get("ApplyScore").getAsString().contains("会诊及时"));
    }

    static void dialogButtonWithText(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = withText(root, label);
        assertNotNull("no button " + label, v);
        v.performClick();
    }

    static View withText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
