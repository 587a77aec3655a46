/*
 * Drives the app's consultation screens end to end under Robolectric: each test logs a doctor in
 * through StartPath, taps through real activities, and then checks both what the screens show and
 * the rows held in StubServer's store. The static helpers share one list of activity controllers.
 * open builds and sets up each screen a test reaches from the intent nextStarted returns, and it
 * first destroys screens that are finishing; tearDown destroys whatever is left. Several tests
 * seed extra consultations and items by deep-copying stored rows before anyone logs in. Tests
 * switch doctors with logout between the parts of a scenario. Dialogs, choice sheets and popups
 * are reached through Robolectric shadows and clicked directly, with no touch events.
 */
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatScreensTest;
import com.solriza.sdey.ui.doctor_work.doctor_talk.SystemMessageActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.SystemMessageContentActivity;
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

import static com.solriza.sdey.ui.common.StartPath.answer;
import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.rows;
import static com.solriza.sdey.ui.common.StartPath.tap;
import static com.solriza.sdey.ui.common.StartPath.tapRow;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultation: a request made by one doctor, answered by the department's doctor
 * on duty from its notice, then closed and evaluated by both, through the screens on the stand-in
 * server, from the treatment tab's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any login and any row a test seeds in StubServer's
        // store, so every scenario starts from whatever reset leaves.
        StartPath.reset();
    }

    /** Ends the screens a test opened, so their subscribers don't answer the next test's replies. */
    @org.junit.After
    public void tearDown() {
        // Every controller still registered, finishing or not, goes through pause, stop and
        // destroy, in the order Android ends an activity.
        for (org.robolectric.android.controller.ActivityController<?> s : screens) {
            s.pause().stop().destroy();
        }
        // The list is static and outlives the test instance, so without this clear the next test's
        // open would walk controllers of screens already destroyed.
        screens.clear();
    }

    /** Logs the doctor in and opens a button of the treatment tab (会诊管理, MDT会诊, ...). */
    static <T extends Activity> T fromTreatmentTab(JsonObject doctor, int button, Class<T> screen) {
        // The treatment tab is selected before its fragment is looked up, because its view is only
        // read after that switch; a missing view would make the next line throw.
        com.solriza.sdey.ui.common.TabMainActivity main = loginToMain(doctor);
        main.selectTab(com.solriza.sdey.ui.common.TabMainActivity.TAB_TREATMENT);
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        // The tap queues a start; nextStarted takes the intent queued for that screen class, and
        // open turns it into a running, tracked activity.
        tap(tab.findViewById(button));
        return open(screen, nextStarted(screen));
    }

    /**
     * The consultation management button, the usual way into ConsultationActivity for a given
     * doctor.
     */
    static ConsultationActivity openConsultation(JsonObject doctor) {
        return fromTreatmentTab(doctor, R.id.layout_treatment_consultation_management, ConsultationActivity.class);
    }

    /**
     * Static because every helper is static; it holds the controllers of all screens the current
     * test opened, and tearDown empties it.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    /**
     * Shows a started screen as Android would, first ending those that finished (Android destroys
     * them, which unregisters their replies' subscribers).
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // An explicit iterator is used so finished screens can be removed while walking the list
        // without a ConcurrentModificationException.
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<?> s = it.next();
            if (s.get().isFinishing()) {
                s.pause().stop().destroy();
                it.remove();
            }
        }
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views exist and its first requests are sent before the test goes on.
        org.robolectric.android.controller.ActivityController<T> s = org.robolectric.Robolectric.buildActivity(cls, intent).setup();
        screens.add(s);
        return s.get();
    }

    static void logout() {
        // Drains every start still queued from the last step, so the nextStarted call below finds
        // the LoginActivity that the logout post starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens the last step opened stay behind
        }
        // The logout goes through the EventBus tag the app listens on, the same route the app's
        // own logout uses.
        EventBus.getDefault().post("test", "tag_logout_app");
        nextStarted(com.solriza.sdey.ui.common.LoginActivity.class);
    }

    static JsonObject last(String table) {
        java.util.List<JsonObject> rows = StubServer.store().table(table);
        // The newest row of a table is taken as the one a step just inserted; an empty table makes
        // get(-1) throw IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** The list of the activity's fragment of that class. */
    static RecyclerView list(androidx.fragment.app.FragmentActivity a, Class<?> fragment) {
        // Only fragments the manager has added are listed, so a pager page that hasn't been
        // created yet is not found and the AssertionError below is thrown.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** Taps the button of the latest dialog (confirm, three-button, time picker...). */
    static void dialogButton(int id) {
        // Dialogs often open only after a server reply, so the wait requires the newest dialog to
        // be showing and to contain the view; the click then goes straight to that view.
        waitUntil("a dialog with its button", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void pickSheetItem(int position) {
        // A choice sheet is recognised as the newest showing dialog with a ListView anywhere in
        // its window.
        waitUntil("a choice sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartPath.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView lv = StartPath.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The adapter builds a fresh row view for the click, and the position is also passed as
        // the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    static String text(Activity a, int id) {
        // The id must name a TextView: any other view type throws ClassCastException, and a
        // missing view throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A small PNG in the app's files, as the image picker hands back. */
    static ImageItem image() throws Exception {
        // Every call writes the same file, so two images made in one test share one path.
        File f = new File(app().getFilesDir(), "case.png");
        // An 8 by 8 bitmap filled with one opaque colour is enough for a small, valid PNG.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality argument is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the name and the path are filled, which is all these tests read back from a picked
        // item.
        ImageItem item = new ImageItem();
        item.name = f.getName();
        item.path = f.getPath();
        return item;
    }

    /** Fills the urgent request form up to the time, the way a user does. */
    static Request20170417Activity urgentForm(ConsultationActivity c) {
        // The right-hand icon opens a popup of request kinds; its urgent entry starts the request
        // form.
        click(c, R.id.mIvRight);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.mTvUrgent).performClick();
        Request20170417Activity form = open(Request20170417Activity.class, nextStarted(Request20170417Activity.class));
        // Patient fields are typed in the form's order; the purpose comes next, taken as the first
        // choice of its sheet.
        type(form, R.id.mEtName, "陈静");
        type(form, R.id.mEtAge, "46");
        type(form, R.id.mEtDept, "心内科");
        type(form, R.id.mEtNum, "12");
        type(form, R.id.mEtIllness, "胸痛两小时");
        click(form, R.id.mTvTarget);
        pickSheetItem(0);
        // the department: the form asks SelectDeptActivity for one
        click(form, R.id.mIvSelectDept);
        // The intent is kept because answer needs it to return the department screen's result to
        // the form.
        Intent asked = nextStarted(SelectDeptActivity.class);
        SelectDeptActivity dept = open(SelectDeptActivity.class, asked);
        // Row 0 is taken as the department, and answer hands that choice back to the form.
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
        // The picker's answer is delivered with the request code and the extra key the form reads
        // its chosen images from.
        shadowOf(form).receiveResult(pickImages, 1004, new Intent().putExtra("extra_result_items", images));

        // 10 minutes ahead is too soon for an urgent request: the server refuses it
        type(form, R.id.mTvTime, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 10 * 60 * 1000)));
        // Submitting asks for a confirmation first; the request is sent only after the sure
        // button, and the server's refusal comes back as a toast.
        click(form, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
        waitToast("会诊时间不符合提前申请的要求");
        // the picker offers the first time the rule allows
        click(form, R.id.mTvTime);
        // The time dialog is accepted as it opens, so the time is whatever the picker proposes.
        dialogButtonWithText("确定");
        click(form, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
        waitToast("申请成功");
        // The success step starts the sender's detail; its intent is taken here, before later
        // steps queue other starts.
        Intent detailIntent = nextStarted(RequestDetailFromMeActivity.class);
        // The newest consultation must list exactly one picture, and that name must also exist in
        // the files table, which ties the request to the uploaded image.
        JsonObject request = last("consultations");
        assertEquals(1, request.getAsJsonArray("PicList").size());
        assertNotNull(StubServer.store().find("files", "Name", request.getAsJsonArray("PicList").get(0).getAsString()));
        RequestDetailFromMeActivity sent = open(RequestDetailFromMeActivity.class, detailIntent);
        // The detail loads asynchronously; the patient name appears only once its reply is in.
        waitUntil("the detail", () -> "陈静".equals(text(sent, R.id.mTvName)));
        logout();

        // the doctor on duty of 呼吸内科 has its notice in 消息 → 系统消息
        SystemMessageActivity notices = ChatScreensTest.systemMessages(loginToMain(doctor(1)));
        // the hospital's reminder of it comes while the list is open, and its row opens it too
        EMMessage notice = EMClient.getInstance().chatManager().getConversation("admin").getLastMessage();
        // The current user is read before runAs, so the reminder is addressed to the logged-in
        // doctor.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.runAs("admin", () -> {
            EMMessage again = EMMessage.createTxtSendMessage("请尽快处理会诊申请", me);
            // Every ext entry of the last admin notice is copied, so tapping the reminder must
            // lead to the same item and consultation, as the asserts below check.
            again.ext().putAll(notice.ext());
            EMClient.getInstance().chatManager().sendMessage(again);
        });
        ChatScreensTest.tapNotice(notices, "请尽快处理");
        Intent reminded = nextStarted(SystemMessageContentActivity.class);
        // The reminder's content screen must receive the newest item's id and the sent request's
        // id as extras.
        assertEquals(last("consultationItems").get("ItemID").getAsString(), reminded.getStringExtra("itemId"));
        assertEquals(request.get("ConsultationID").getAsString(), reminded.getStringExtra("consultationId"));
        // she opens it from its notice and accepts it, then finishes it
        ChatScreensTest.tapNotice(notices, "陈静");
        // Clicking the notice content's root layout starts the request detail for the receiver.
        click(open(SystemMessageContentActivity.class, nextStarted(SystemMessageContentActivity.class)), R.id.mLLRoot);
        RequestDetailForMeActivity forMe = open(RequestDetailForMeActivity.class, nextStarted(RequestDetailForMeActivity.class));
        // One button, mTvAgree, carries each step: its label goes from 接受 to 完成会诊 to 评价, each step
        // confirmed in a dialog, and each wait reads the label to know the server answered.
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
        // Tab 1 holds the sender's requests; its custom view carries the red point, which must
        // become visible once the other side has acted.
        View redPoint = ((com.google.android.material.tabs.TabLayout) back.findViewById(R.id.mTabLayout))
                .getTabAt(1).getCustomView().findViewById(R.id.mImgRedPoint);
        waitUntil("the red point", () -> redPoint.getVisibility() == View.VISIBLE);
        RequestDetailFromMeActivity mine = sentByMe(back, 0);
        ListView respondents = mine.findViewById(R.id.mDeptListView);
        // Exactly one respondent row must show 待评价 before its status is clicked, which opens the
        // evaluation screen.
        waitUntil("待评价", () -> respondents.getCount() == 1
                && "待评价".equals(((TextView) respondents.getAdapter().getView(0, null, respondents).findViewById(R.id.mTvStatus)).getText().toString()));
        respondents.getAdapter().getView(0, null, respondents).findViewById(R.id.mTvStatus).performClick();
        EvaluationActivity20170420 rate = open(EvaluationActivity20170420.class, nextStarted(EvaluationActivity20170420.class));
        RecyclerView stars = rate.findViewById(R.id.mRecyclerView);
        // This evaluation lists two score rows.
        waitUntil("the codes", () -> rows(stars) == 2);
        // Submitting empty is refused on the text first and then on the scores, so the order of
        // the two toasts shows the order of the form's checks.
        click(rate, R.id.mIvRight);
        waitToast("请输入评价内容");
        type(rate, R.id.mEtEvaluation, "会诊及时");
        click(rate, R.id.mIvRight);
        waitToast("请选择响应速度分数");
        // tapRow opens score row i, and its rating bar is then read from the holder at adapter
        // position i + 1; clicking the fifth child is the same index rate uses for five stars.
        for (int i = 0; i < 2; i++) {
            tapRow(stars, i);
            ViewGroup bar = stars.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.mEvaluationRatingbar);
            bar.getChildAt(4).performClick();
        }
        click(rate, R.id.mIvRight);
        waitToast("评价成功");
        JsonObject item = last("consultationItems");
        // The newest item's stored status and its score text both reflect the submitted
        // evaluation.
        assertEquals(9, item.get("Status").getAsInt());
        assertTrue(item.get("ApplyScore").getAsString().contains("会诊及时"));
    }

    /** 换班: the change icon of 会诊管理 opens the duty of the doctor's one department, or the list. */
    static DeptChangeActivity openDuty(ConsultationActivity c, String deptName) {
        // a person waits for the page to load: a tap before its on-duty answer opens the duty twice
        waitUntil("the on-duty departments", () -> org.robolectric.util.ReflectionHelpers.getField(c, "listOnDuty") != null);
        click(c, R.id.mIvChange);
        // Without a department name the change icon is expected to open the duty screen at once;
        // with one, the department list first.
        Intent next = nextStarted(deptName == null ? DeptChangeActivity.class : ChangeDeptActivity.class);
        if (deptName == null) {
            return open(DeptChangeActivity.class, next);
        }
        ChangeDeptActivity list = open(ChangeDeptActivity.class, next);
        RecyclerView depts = list.findViewById(R.id.mRecyclerView);
        // Exactly two departments are expected in the list.
        waitUntil("the departments", () -> rows(depts) == 2);
        // Departments are tried in order; each tap's start is taken at once, and the first duty
        // whose isApplyed extra isn't "1" is opened.
        for (int i = 0; i < 2; i++) {
            tapRow(depts, i);
            Intent duty = nextStarted(DeptChangeActivity.class);
            if (!"1".equals(duty.getStringExtra("isApplyed"))) {
                return open(DeptChangeActivity.class, duty);
            }
        }
        // Reached only when both duties carry isApplyed "1"; the name serves only in the failure
        // message.
        throw new AssertionError("no duty of " + deptName + " to receive");
    }

    static void handOverTo(DeptChangeActivity duty) {
        RecyclerView open = duty.findViewById(R.id.mRecyclerView);
        // Exactly one open consultation must be listed before the handover starts.
        waitUntil("the open consultations", () -> rows(open) == 1);
        // Submitting with no receiver chosen is refused first; then the first checkbox in the
        // screen is ticked, the receiver is the sheet's first choice, and the handover is
        // confirmed.
        click(duty, R.id.mIvRight);
        waitToast("请选择交接人");
        duty.findViewById(R.id.mCheckBox).performClick();
        click(duty, R.id.mLLSelectRecieve);
        pickSheetItem(0);
        click(duty, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
    }

    @Test
    public void aDutyIsHandedOverWithItsConsultationsAndReceived() {
        // 李娜 is on duty in 呼吸内科 and holds an inter-hospital request
        ConsultationActivity c = openConsultation(doctor(1));
        // With no department name, doctor(1)'s change icon opens her duty screen directly.
        DeptChangeActivity duty = openDuty(c, null);
        handOverTo(duty);
        waitToast("交接申请已发出，等待对方接收");
        // she takes it back, and hands over again
        ConsultationActivity again = open(ConsultationActivity.class, nextStarted(ConsultationActivity.class));
        DeptChangeActivity pending = openDuty(again, null);
        // The duty now opens with isApplyed "2" for the doctor who offered it, a different value
        // from the "1" that openDuty skips when searching by department.
        assertEquals("2", pending.getIntent().getStringExtra("isApplyed"));
        waitUntil("the receiver", () -> "张伟".equals(text(pending, R.id.mTvUserName)));
        // While the handover is pending, the submit button revokes it.
        click(pending, R.id.mTvSubmit);
        waitToast("撤销成功");
        ConsultationActivity third = open(ConsultationActivity.class, nextStarted(ConsultationActivity.class));
        handOverTo(openDuty(third, null));
        waitToast("交接申请已发出，等待对方接收");
        logout();

        // 张伟 (on duty in 心内科, also of 呼吸内科) sees the red icon and receives it
        ConsultationActivity receiver = openConsultation(doctor(0));
        // The drawable's shadow reports which resource it was created from, which is how the red
        // change icon is told apart from the plain one.
        waitUntil("the red change icon", () -> shadowOf(((android.widget.ImageView) receiver.findViewById(R.id.mIvChange))
                .getDrawable()).getCreatedFromResId() == R.mipmap.icon_exchange_red);
        // The receiver belongs to two departments, so the duty is reached through the department
        // list.
        DeptChangeActivity offer = openDuty(receiver, "呼吸内科");
        waitUntil("who hands over", () -> "李娜".equals(text(offer, R.id.mTvUserName)));
        click(offer, R.id.mTvSubmit);
        waitToast("接收成功");
        // Receiving restarts ConsultationActivity as well; the handed-over consultation then
        // appears in its list of requests sent to the receiver.
        ConsultationActivity after = open(ConsultationActivity.class, nextStarted(ConsultationActivity.class));
        RecyclerView toMe = list(after, RequestListForMeFragment.class);
        waitUntil("the consultation handed over", () -> rows(toMe) == 1);
        // The store's duty for that department now carries the receiver's id in RDID.
        assertEquals("r0000000-0000-4000-8000-0000000d0001",
                StubServer.store().find("duties", "DeptID", "d0000000-0000-4000-8000-000000000002").get("RDID").getAsString());
    }

    /** Taps a row of a list screen once it has loaded. */
    static void choose(Activity picker, int row) {
        RecyclerView rv = picker.findViewById(R.id.mRecyclerView);
        // rows must exceed the index, so choosing row 0 waits for at least one loaded row.
        waitUntil(picker.getClass().getSimpleName() + " rows", () -> rows(rv) > row);
        tapRow(rv, row);
    }

    /** Picks through a list screen the form asked for, and hands its answer back. */
    static void pick(Activity form, Class<? extends Activity> cls, int row) {
        // The asking intent is kept so that answer can route the picker's result back to the form.
        Intent asked = nextStarted(cls);
        Activity picker = open(cls, asked);
        choose(picker, row);
        answer(form, asked, picker);
    }

    /** An MDT doctor: department row, then doctor row (the department screen asks the doctor screen). */
    static void addMdtDoctor(Activity form, int dept, int doctor) {
        // The pickers are nested: the doctor answer goes to the department screen first, then the
        // department screen answers the form with the intent it was started from.
        click(form, R.id.mIvSelectDept);
        Intent asked = nextStarted(SelectMDTDeptActivity.class);
        SelectMDTDeptActivity depts = open(SelectMDTDeptActivity.class, asked);
        choose(depts, dept);
        pick(depts, SelectMDTDoctorActivity.class, doctor);
        answer(form, asked, depts);
    }

    static void rate(int stars) {
        EvaluationActivity20170420 rate = open(EvaluationActivity20170420.class, nextStarted(EvaluationActivity20170420.class));
        RecyclerView codes = rate.findViewById(R.id.mRecyclerView);
        // An MDT evaluation lists exactly one score row, where the consultation evaluation lists
        // two.
        waitUntil("the codes", () -> rows(codes) == 1);
        tapRow(codes, 0);
        ((ViewGroup) codes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mEvaluationRatingbar)).getChildAt(stars - 1).performClick();
        // an MDT rating may go without words
        click(rate, R.id.mIvRight);
        waitToast("评价成功");
    }

    @Test
    public void anMdtRequestIsEditedCompletedEvaluatedAndSurveyed() throws Exception {
        // The MDT screen is reached from its own treatment tab button.
        ConsultationMDTActivity mdt = fromTreatmentTab(doctor(0), R.id.layout_treatment_mdt, ConsultationMDTActivity.class);
        click(mdt, R.id.mIvRight);
        ConsultationMDTRequestActivity form = open(ConsultationMDTRequestActivity.class, nextStarted(ConsultationMDTRequestActivity.class));
        click(form, R.id.mTvSelectPatient);
        // Row 1 of the patient list is picked, and its name is expected to show on the form at
        // once.
        pick(form, SelectPatientActivity.class, 1);
        assertEquals("刘洋", text(form, R.id.mTvName));
        click(form, R.id.mTvTarget);
        pickSheetItem(0);
        click(form, R.id.mTvTime);
        dialogButtonWithText("确定");
        click(form, R.id.mTvMDTName);
        pick(form, SelectMDTActivity.class, 0);
        // 李娜 (呼吸内科), 王芳 and 周敏 (全科): three are not enough
        addMdtDoctor(form, 1, 1);
        addMdtDoctor(form, 2, 0);
        addMdtDoctor(form, 2, 1);
        click(form, R.id.mIvRight);
        // With three doctors the form refuses to submit before any confirmation dialog.
        waitToast("邀请的会诊医生不能少于4人");
        addMdtDoctor(form, 3, 0);
        click(form, R.id.mIvRight);
        dialogButton(R.id.mTvSure);
        Intent detailIntent = nextStarted(ConsultationMDTDetailActivity.class);
        // The item table has grown to four rows beyond the one seeded row it held before, one per
        // invited doctor.
        assertEquals(4, StubServer.store().table("consultationItems").size() - 1);

        // the sender drops a doctor: the server keeps at least four
        ConsultationMDTDetailActivity detail = open(ConsultationMDTDetailActivity.class, detailIntent);
        ListView doctors = detail.findViewById(R.id.mDeptListView);
        // Five rows are expected: the four invited doctors and one more.
        waitUntil("the doctors and 医务处", () -> doctors.getCount() == 5);
        // Removing row 3 leaves three doctors, which the server refuses on save.
        doctors.getAdapter().getView(3, null, doctors).findViewById(R.id.mIvRemove).performClick();
        click(detail, R.id.mTvAgree);
        dialogButton(R.id.mTvSure);
        waitToast("MDT会诊至少选择4位专家");
        // and takes 孙浩 back in
        addMdtDoctor(detail, 3, 0);
        click(detail, R.id.mTvAgree);
        dialogButton(R.id.mTvSure);
        waitToast("修改成功");

        // completes it with the opinion's image, then rates 李娜
        click(detail, R.id.mTvRefuse);
        dialogButton(R.id.mTvSure);
        Intent opinion = nextStarted(com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity.class);
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image());
        shadowOf(detail).receiveResult(opinion, 1004, new Intent().putExtra("extra_result_items", images));
        // String.valueOf prints the JsonElement, so a numeric status 5 reads as "5", while a
        // status stored as the string "5" would print with quotes and never match.
        waitUntil("completed", () -> "5".equals(String.valueOf(last("consultationItems").get("Status"))));
        // A second dialog follows the completion and is confirmed as well.
        dialogButton(R.id.mTvSure);
        // Row 0's bean must carry status "5" before its click opens the rating.
        waitUntil("待评价 rows", () -> doctors.getCount() == 5 && "5".equals(((com.solriza.sdey.entity.RequestDoctorListGsonBean) doctors.getAdapter().getItem(0)).getStatus()));
        doctors.performItemClick(doctors.getAdapter().getView(0, null, doctors), 0, 0);
        rate(5);
        logout();

        // 李娜 rates the sender from 发给我的, then surveys it as the medical office
        ConsultationMDTActivity hers = fromTreatmentTab(doctor(1), R.id.layout_treatment_mdt, ConsultationMDTActivity.class);
        // doctor(1) sees the request in the list of MDT requests sent to her.
        RecyclerView toMe = list(hers, ConsultationRequestMDTListFragment.class);
        waitUntil("the MDT request sent to her", () -> rows(toMe) == 1);
        // reloaded, then 我发出的 shown before the reply is in: her own (none) stay empty
        ConsultationMDTActivity.MyFrageStatePagerAdapter pages = (ConsultationMDTActivity.MyFrageStatePagerAdapter) hers.mViewPager.getAdapter();
        // Tapping the sort reloads page 0, and page 1 is shown at once; after a full second both
        // replies are in, and page 1 must still have no rows, so page 0's reply never landed in
        // page 1's list.
        tap(pages.getItem(0).getView().findViewById(R.id.mTvSearchTime));
        hers.mViewPager.setCurrentItem(1);
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        assertEquals(0, rows(pages.getItem(1).getView().findViewById(R.id.mRecyclerView)));
        hers.mViewPager.setCurrentItem(0);
        tapRow(toMe, 0);
        ConsultationMDTDetailActivity invited = open(ConsultationMDTDetailActivity.class, nextStarted(ConsultationMDTDetailActivity.class));
        // The label carries two spaces between its characters, so the comparison must match them
        // exactly.
        waitUntil("评价", () -> "评  价".equals(text(invited, R.id.mTvAgree)));
        click(invited, R.id.mTvAgree);
        rate(4);
        // The MDT icon of the main MDT screen opens the supervision screens.
        click(hers, R.id.mIvMDT);
        SupervisionMDTActivity survey = open(SupervisionMDTActivity.class, nextStarted(SupervisionMDTActivity.class));
        RecyclerView notYet = list(survey, SupervisionMDTListFragment.class);
        waitUntil("the request to survey", () -> rows(notYet) == 1);
        tapRow(notYet, 0);
        SupervisionMDTDetailActivity read = open(SupervisionMDTDetailActivity.class, nextStarted(SupervisionMDTDetailActivity.class));
        waitUntil("its detail", () -> "刘洋".equals(text(read, R.id.mTvName)));
        click(read, R.id.mTvSupervision);
        SupervisionRecordActivity record = open(SupervisionRecordActivity.class, nextStarted(SupervisionRecordActivity.class));
        // An empty record is refused; the saved text must then appear in the newest row of
        // supervisionRecords.
        click(record, R.id.mTvSubmit);
        waitToast("请填写记录内容");
        type(record, R.id.mTvResult, "流程规范，意见书齐全");
        click(record, R.id.mTvSubmit);
        waitToast("提交成功");
        assertEquals("流程规范，意见书齐全", last("supervisionRecords").get("ResultText").getAsString());
    }

    /** Taps the status of the sender's only respondent row, once it reads as expected. */
    static void tapStatus(RequestDetailFromMeActivity detail, String status) {
        ListView rows = detail.findViewById(R.id.mDeptListView);
        // The wait needs exactly one row with that status; a second row would keep it waiting
        // until it times out.
        waitUntil(status, () -> rows.getCount() == 1 && status.equals(((TextView) rows.getAdapter()
                .getView(0, null, rows).findViewById(R.id.mTvStatus)).getText().toString()));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.mTvStatus).performClick();
    }

    /** 我发起的: the sender opens a request of his from its row, as 会诊管理 lists them. */
    static RequestDetailFromMeActivity sentByMe(ConsultationActivity c, int row) {
        // Tab 1 is selected on every call, so the row is always taken from the sender's list of
        // requests.
        tap(((com.google.android.material.tabs.TabLayout) c.findViewById(R.id.mTabLayout)).getTabAt(1).view);
        tapRow(list(c, RequestListFragment.class), row);
        return open(RequestDetailFromMeActivity.class, nextStarted(RequestDetailFromMeActivity.class));
    }

    @Test
    public void aRefusedRequestIsReappliedElsewhereThenCancelledAndTimedOutOnesResentOrClosed() {
        // 李娜 refuses the inter-hospital request waiting for her
        ConsultationActivity hers = openConsultation(doctor(1));
        tapRow(list(hers, RequestListForMeFragment.class), 0);
        RequestDetailForMeActivity forMe = open(RequestDetailForMeActivity.class, nextStarted(RequestDetailForMeActivity.class));
        // The refuse button becomes visible only after the detail loads.
        waitUntil("拒绝", () -> forMe.findViewById(R.id.mTvRefuse).getVisibility() == View.VISIBLE);
        click(forMe, R.id.mTvRefuse);
        dialogButton(R.id.mTvSure);
        waitToast("修改成功");
        logout();

        // nobody took two earlier requests of 孙浩 by their time
        JsonObject item = StubServer.store().find("consultationItems", "ItemID", "i0000001");
        // Each entry holds a consultation id, the status expected after handling it, and an add
        // time; the status also picks the dialog button in the loop at the end.
        String[][] late = {{"k0000002", "1", "2026-02-20T09:00:00"}, {"k0000003", "7", "2026-02-10T09:00:00"}};
        for (String[] request : late) {
            // Each late request copies the seeded consultation as type "1" with its own id and add
            // time, and its item copies the seeded item under the id with an i prefix, with status
            // 1 and a deadline.
            JsonObject c = StubServer.store().find("consultations", "ConsultationID", "k0000001").deepCopy();
            c.addProperty("ConsultationID", request[0]);
            c.addProperty("ConsultationType", "1");
            c.addProperty("AddTime", request[2]);
            StubServer.store().insert("consultations", c);
            JsonObject lateItem = item.deepCopy();
            lateItem.addProperty("ItemID", "i" + request[0]);
            lateItem.addProperty("ConsultationID", request[0]);
            lateItem.addProperty("Status", 1);
            lateItem.addProperty("Deadline", "2026-03-01T10:00:00");
            StubServer.store().insert("consultationItems", lateItem);
        }

        // 孙浩, its sender, opens it from 我发起的 and sends it to 张伟 of another hospital instead
        ConsultationActivity his = fromTreatmentTab(doctor(4), R.id.card_view_consultation_manager, ConsultationActivity.class);
        // Row 0 is the refused request, the newest in this doctor's list.
        RequestDetailFromMeActivity detail = sentByMe(his, 0);
        tapStatus(detail, "已拒绝");
        dialogButton(R.id.mTvSure);
        // Three screens are nested: hospital, department and doctor. Answers are delivered
        // innermost first, so each screen returns to the one that started it.
        Intent askHospital = nextStarted(SelectHospitalActivity.class);
        SelectHospitalActivity hospitals = open(SelectHospitalActivity.class, askHospital);
        choose(hospitals, 0);
        Intent askDept = nextStarted(SelectDeptSpecialActivity.class);
        SelectDeptSpecialActivity depts = open(SelectDeptSpecialActivity.class, askDept);
        android.widget.ExpandableListView groups = depts.findViewById(R.id.mLExpandableListView);
        waitUntil("the departments", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
        // 心内科 has no special diseases: its doctors at once
        groups.performItemClick(null, 0, 0);
        pick(depts, SelectDoctorActivity.class, 1);
        answer(hospitals, askDept, depts);
        answer(detail, askHospital, hospitals);
        waitToast("重新申请会诊成功");
        // The assertion reads the object find returned before the screens acted.
        assertEquals("r0000000-0000-4000-8000-0000000d0001", item.get("ReceiverRDID").getAsString());

        // he cancels it before 张伟 answers
        tapStatus(detail, "待接受");
        // Clears recorded toasts so that the wait below can't be met by one shown earlier in the
        // test.
        ShadowToast.reset();
        dialogButton(R.id.mTvSure);
        waitToast("修改成功");
        assertEquals(8, item.get("Status").getAsInt());

        // the two that timed out, below it in 我发起的: he sends one again and closes the other
        for (int n = 0; n < late.length; n++) {
            // Rows 1 and 2 are taken because the cancelled request stays at row 0.
            RequestDetailFromMeActivity timedOut = sentByMe(his, n + 1);
            tapStatus(timedOut, "已超时");
            ShadowToast.reset();
            // Worked through: entry 0 has status "1" and confirms with mTvSure, sending it again;
            // entry 1 has "7" and takes mTvNo, closing it; each status is then read back from the
            // store.
            dialogButton("1".equals(late[n][1]) ? R.id.mTvSure : R.id.mTvNo);
            waitToast("修改成功");
            assertEquals(late[n][1], StubServer.store().find("consultationItems", "ItemID", "i" + late[n][0]).get("Status").getAsString());
        }
    }

    @Test
    public void eachRefusedDepartmentShowsItsOwnReasonToTheSender() {
        // 孙浩's request went to 心内科 (张伟) as well as to 呼吸内科 (李娜)
        JsonObject second = StubServer.store().find("consultationItems", "ItemID", "i0000001").deepCopy();
        second.addProperty("ItemID", "i0000002");
        second.addProperty("DeptID", "d0000000-0000-4000-8000-000000000001");
        second.addProperty("DeptName", "心内科");
        second.addProperty("OnDutyRDID", "r0000000-0000-4000-8000-0000000d0001");
        second.addProperty("ReceiverRDID", "r0000000-0000-4000-8000-0000000d0001");
        StubServer.store().insert("consultationItems", second);
        // 李娜 refuses it with 暂时无法接诊, then 张伟 with a reason of his own
        for (int d : new int[]{1, 0}) {
            ShadowToast.reset();
            tapRow(list(openConsultation(doctor(d)), RequestListForMeFragment.class), 0);
            RequestDetailForMeActivity forMe = open(RequestDetailForMeActivity.class, nextStarted(RequestDetailForMeActivity.class));
            waitUntil("拒绝", () -> forMe.findViewById(R.id.mTvRefuse).getVisibility() == View.VISIBLE);
            click(forMe, R.id.mTvRefuse);
            if (d == 0) {
                // Option B must be chosen before the reason field is filled.
                StartPath.latestDialog().findViewById(R.id.mRbB).performClick();
                ((TextView) StartPath.latestDialog().findViewById(R.id.mEtRefuseContent)).setText("本科室床位已满");
            }
            dialogButton(R.id.mTvSure);
            waitToast("修改成功");
            logout();
        }

        // 孙浩 taps 张伟's 已拒绝, the second row
        RequestDetailFromMeActivity detail = sentByMe(fromTreatmentTab(doctor(4), R.id.card_view_consultation_manager, ConsultationActivity.class), 0);
        ListView rows = detail.findViewById(R.id.mDeptListView);
        // Two rows must both be in, and row 1's status must read 已拒绝, before it is clicked.
        waitUntil("two 已拒绝 rows", () -> rows.getCount() == 2 && "已拒绝".equals(((TextView) rows.getAdapter()
                .getView(1, null, rows).findViewById(R.id.mTvStatus)).getText().toString()));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.mTvStatus).performClick();
        // The dialog must quote doctor(0)'s own typed reason, not the default one chosen by the
        // other department.
        assertEquals("对方拒绝了您的会诊，拒绝原因：本科室床位已满\n是否重新发送会诊申请?",
                ((TextView) StartPath.latestDialog().findViewById(R.id.mTvContent)).getText().toString());
    }

    static View forMeView(ConsultationActivity c) {
        // Like list, but returns the fragment's root view, where the sort, filter and search
        // controls live.
        for (androidx.fragment.app.Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (f instanceof RequestListForMeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no list sent to me");
    }

    @Test
    public void aRefusedExpertRequestGoesToTheDoctorOnDutyUnnamed() throws Exception {
        // 张伟 asked 王芳 of 全科 by name, and she refused
        JsonObject c = StubServer.store().find("consultations", "ConsultationID", "k0000001").deepCopy();
        c.addProperty("ConsultationID", "k300");
        c.addProperty("ConsultationType", "2");
        c.addProperty("ApplyRDID", "r0000000-0000-4000-8000-0000000d0001");
        StubServer.store().insert("consultations", c);
        JsonObject item = StubServer.store().find("consultationItems", "ItemID", "i0000001").deepCopy();
        item.addProperty("ItemID", "i300");
        item.addProperty("ConsultationID", "k300");
        item.addProperty("DeptID", "d0000000-0000-4000-8000-000000000003");
        item.addProperty("DeptName", "全科");
        item.addProperty("SpecialRDID", "r0000000-0000-4000-8000-0000000d0003");
        item.addProperty("ReceiverRDID", "r0000000-0000-4000-8000-0000000d0003");
        item.addProperty("IsNotNamed", "0");
        item.addProperty("Status", 3);
        StubServer.store().insert("consultationItems", item);

        ConsultationActivity his = openConsultation(doctor(0));
        // 我发出的, sorted again and back before the first reply is in: each request is listed once
        tap(((com.google.android.material.tabs.TabLayout) his.findViewById(R.id.mTabLayout)).getTabAt(1).view);
        RecyclerView sent = list(his, RequestListFragment.class);
        waitUntil("his requests", () -> rows(sent) > 0);
        int shown = rows(sent);
        View sort = null;
        for (androidx.fragment.app.Fragment f : his.getSupportFragmentManager().getFragments()) {
            // The loop keeps the sort view of the last RequestListFragment; if there is none, sort
            // stays null and the tap below fails.
            sort = f instanceof RequestListFragment ? f.getView().findViewById(R.id.mTvSearchTime) : sort;
        }
        // Two loads are put in flight 350 ms apart; after a full second the count must equal the
        // baseline, so the earlier reply's rows were not added to the later one.
        tap(sort);
        Thread.sleep(350);
        sort.performClick();
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        assertEquals(shown, rows(sent));
        RequestDetailFromMeActivity detail = sentByMe(his, 0);
        tapStatus(detail, "已拒绝");
        // 转: to whoever is on duty in 全科
        dialogButton(R.id.mTvSure);
        waitToast("修改成功");
        assertEquals("r0000000-0000-4000-8000-0000000d0006", item.get("ReceiverRDID").getAsString());
        assertEquals(1, item.get("Status").getAsInt());
    }

    /** The patients' names the list holds, in its order. */
    static java.util.List<String> names(RecyclerView rv) {
        java.util.List<String> out = new ArrayList<>();
        // Reads the inner adapter's data list rather than the views, so rows scrolled out of sight
        // count too; every item must be a for-me row bean, or the cast throws ClassCastException.
        for (Object row : ((com.solriza.sdey.weight.ListBaseAdapter<?>) ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter())
                .getInnerAdapter()).getDataList()) {
            out.add(((com.solriza.sdey.entity.ConsultationListForMeGsonBean.DataBean.RowsBean) row).getPatientName());
        }
        return out;
    }

    /** A request another doctor sent to 李娜's department earlier (what the server holds before the test). */
    static void sentToLina(String id, String patient, String addTime, int status) {
        // Copies the seeded consultation and item under a new id, with the given patient, add time
        // and item status, so each added row sits beside the seeded one.
        JsonObject c = StubServer.store().find("consultations", "ConsultationID", "k0000001").deepCopy();
        c.addProperty("ConsultationID", id);
        c.addProperty("PatientName", patient);
        c.addProperty("AddTime", addTime);
        StubServer.store().insert("consultations", c);
        JsonObject item = StubServer.store().find("consultationItems", "ItemID", "i0000001").deepCopy();
        item.addProperty("ItemID", "i" + id);
        item.addProperty("ConsultationID", id);
        item.addProperty("Status", status);
        StubServer.store().insert("consultationItems", item);
    }

    @Test
    public void theListSentToMeFiltersSortsSearchesAndPages() throws Exception {
        // Eleven requests in progress: i = 1 gives k11, patient 患者01 and day 2, and i = 11 gives
        // k111, 患者11 and day 12, so a higher i is newer.
        for (int i = 1; i <= 11; i++) {
            sentToLina("k1" + i, String.format("患者%02d", i), String.format("2026-03-%02dT09:00:00", i + 1), 1);
        }
        // Status 6 and an earlier add time mark a finished request, which sorts before all the
        // others.
        sentToLina("k200", "已完成患者", "2026-02-01T09:00:00", 6);
        ConsultationActivity c = openConsultation(doctor(1));
        RecyclerView rv = list(c, RequestListForMeFragment.class);
        // in progress, newest first, ten a page
        waitUntil("the first page", () -> rows(rv) == 10);
        assertEquals("患者11", names(rv).get(0));
        // Once laid out, an idle scroll state asks for the next page, which brings the two older
        // rows and leaves the seeded one last.
        StartPath.layOut(rv);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("the second page", () -> rows(rv) == 12);
        assertEquals("刘洋", names(rv).get(11));

        View own = forMeView(c);
        tap(own.findViewById(R.id.mTvSearchTime));
        // Oldest first puts the seeded row on top, and the page holds ten again.
        waitUntil("oldest first", () -> rows(rv) == 10 && "刘洋".equals(names(rv).get(0)));

        tap(own.findViewById(R.id.mTvSearchStatus));
        // The third filter entry leaves only the finished request.
        dialogButton(R.id.tv_item_3);
        waitUntil("the finished one", () -> rows(rv) == 1 && "已完成患者".equals(names(rv).get(0)));

        tap(own.findViewById(R.id.mTvSearchStatus));
        // The first filter entry lists all thirteen; ten fit on the page, and the finished one,
        // the oldest, comes first.
        dialogButton(R.id.tv_item_1);
        waitUntil("all of them", () -> rows(rv) == 10 && "已完成患者".equals(names(rv).get(0)));
        tap(own.findViewById(R.id.mTvSearchName));
        android.widget.EditText search = own.findViewById(R.id.mEtUserName);
        // Searching with an empty field is refused with a toast and no load.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitToast("请输入搜索内容");
        search.setText("患者1");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // 患者1 matches 患者10 and 患者11, but not 患者01 to 患者09, whose text holds 患者0; they stay oldest
        // first.
        waitUntil("the matching names, not " + names(rv), () -> names(rv).equals(java.util.Arrays.asList("患者10", "患者11")));

        // sorted again and back before the first reply is in: the last reply alone is shown
        tap(own.findViewById(R.id.mTvSearchTime));
        Thread.sleep(350);
        own.findViewById(R.id.mTvSearchTime).performClick();
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        assertEquals(java.util.Arrays.asList("患者10", "患者11"), names(rv));
    }

    @Test
    public void aDoctorWithoutTheRightToConsultIsRefusedAndAnEmptyFormIsStopped() {
        // 王芳 (community doctor, no consultation right) goes straight to the inter-hospital form
        ConsultationActivity c = openConsultation(doctor(2));
        // doctor(2) gets a refusal toast straight from the right-hand icon, and no popup of
        // request kinds.
        click(c, R.id.mIvRight);
        waitToast("您没有申请此类会诊的权限");
        logout();

        ConsultationActivity allowed = openConsultation(doctor(0));
        click(allowed, R.id.mIvRight);
        // The popup's common entry opens the same form as the urgent one.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.mTvCommon).performClick();
        Request20170417Activity form = open(Request20170417Activity.class, nextStarted(Request20170417Activity.class));
        // An empty form is refused on the name first; with the text fields typed it is refused on
        // the purpose, which was never chosen.
        click(form, R.id.mIvRight);
        waitToast("请输入姓名");
        type(form, R.id.mEtName, "陈静");
        type(form, R.id.mEtAge, "46");
        type(form, R.id.mEtDept, "心内科");
        type(form, R.id.mEtNum, "12");
        type(form, R.id.mEtIllness, "胸闷");
        click(form, R.id.mIvRight);
        waitToast("请选择会诊目的");
    }

    static void dialogButtonWithText(String label) {
        // Unlike dialogButton there is no wait, so the dialog must already be showing when this
        // runs.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // contentEquals compares the characters, so a styled label still matches plain text.
        View v = StartPath.find(root, t -> t instanceof TextView && label.contentEquals(((TextView) t).getText()));
        assertNotNull("no button " + label, v);
        v.performClick();
    }
}
