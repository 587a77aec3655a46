/*
 * Robolectric tests cover the user-centre screens, from profile and QR card to settings, password
 * change, no-disturb and gesture lock. Every test logs in through StartPath against StubServer,
 * walks there from the mine tab or the message tab's drawer, and checks screen text and toasts. It
 * also checks stub-server tables, the local greenDAO login record, SPUtils preferences or EventBus
 * posts. fromMe and qrCard do the navigation, draw feeds touch events to the gesture pad, and
 * SexChanges counts bus posts.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.LoginActivity;
import com.solriza.sdey.ui.common.MessageNoticeActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.doctor_work.work.DoctorInfoActivity;
import com.solriza.sdey.ui.doctor_work.work.GestureLockActivity;
import com.solriza.sdey.ui.doctor_work.work.WorkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user centre: my profile and my QR card, reached from the 我的 tab and the 消息 tab's drawer, and the
 * settings: notices, password and gesture lock.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state StartPath.reset sets up.
        StartPath.reset();
    }

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the view is not a TextView, or a NullPointerException
        // if the id is missing.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Counts the user_change_sex posts. */
    public static class SexChanges {
        /**
         * Incremented by each user_change_sex post delivered while the instance is registered.
         */
        int count;

        @Subscriber(tag = "user_change_sex")
        private void onChange(String msg) {
            count++;
        }
    }

    /** From the 我的 tab to a screen it starts. */
    private static <T extends Activity> T fromMe(TabMainActivity main, int id, Class<T> cls) {
        // Index 3 is the mine tab's position in the tab bar.
        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);
        click(main, id);
        return launch(cls, nextStarted(cls));
    }

    /** From the 消息 tab's drawer to my QR card. */
    private static DoctorInfoActivity qrCard(TabMainActivity main, int messageTab) {
        // The message fragment's back icon opens the drawer that holds the QR row. Callers pass
        // the message tab's index, 2 for doctor(0) and 1 for doctor(6).
        StartPath.tapTab(main, messageTab, TabMainActivity.TAB_MESSAGE).getView().findViewById(R.id.mIvBack).performClick();
        click(main, R.id.mLlQr);
        return launch(DoctorInfoActivity.class, nextStarted(DoctorInfoActivity.class));
    }

    @Test
    public void theProfileShowsTheDetailStoresSexAndIntroductionAndOpensTheOnlineQr() {
        JsonObject d = doctor(0);
        TabMainActivity main = loginToMain(d);
        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);
        click(main, R.id.layout_head);
        // Built with a controller instead of launch so the test can later pause and resume the
        // profile to reload it.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                nextStarted(UserInfoActivity.class)).setup();
        UserInfoActivity info = controller.get();
        waitUntil("the detail", () -> text(info, R.id.mTvHospital).equals("示例第一人民医院"));
        assertEquals("男", text(info, R.id.mTvSex));
        assertEquals(d.get("Name").getAsString(), text(info, R.id.mTvName));

        SexChanges changes = new SexChanges();
        EventBus.getDefault().register(changes);
        click(info, R.id.mLLSex);
        // The sex picker is a dialog with a ListView; item 1 selects the value shown as female,
        // stored as "2".
        ListView items = StartPath.find(StartPath.latestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(1), 1, 1);
        waitUntil("the new sex", () -> text(info, R.id.mTvSex).equals("女"));
        EventBus.getDefault().unregister(changes);
        // Only the fact that a post arrived is checked, not how many.
        assertTrue(changes.count > 0);
        // doctor(0)'s object itself reads Sex "2" afterwards, so the stub data behind it was
        // updated.
        assertEquals("2", d.get("Sex").getAsString());
        assertEquals("2", GreenDaoManager.getInstance().getLoginUser().getSex());
        // Both the cached login user and the first row of the login-user table must hold the new
        // sex.
        assertEquals("2", GreenDaoManager.getInstance().getSession().getLoginUserDao().loadAll().get(0).getSex());

        click(info, R.id.mLLIntro);
        IntroActivity intro = launch(IntroActivity.class, nextStarted(IntroActivity.class));
        StartPath.type(intro, R.id.mTvIntro, "从事心血管内科临床工作二十年");
        click(intro, R.id.tv_save);
        waitToast("保存成功");
        // Pausing and resuming makes the profile reload, so the saved introduction must show
        // without reopening the screen.
        controller.pause().resume();
        waitUntil("the saved introduction", () -> text(info, R.id.mTvIntroContent).equals("从事心血管内科临床工作二十年"));

        click(info, R.id.layout_qr_code);
        Intent page = nextStarted(H5Activity.class);
        // The online QR page's URL ends with the DocQrCodeShowPage route, the doctor's DocID and
        // "1".
        assertTrue(page.getStringExtra("startUrl").endsWith("#/DocQrCodeShowPage/" + d.get("DocID").getAsString() + "/1"));
        // The page must not finish as soon as it starts.
        assertFalse(launch(H5Activity.class, page).isFinishing());
    }

    @Test
    public void theQrCardFromTheDrawerShowsNameDepartmentAndCode() throws Exception {
        JsonObject d = doctor(0);
        TabMainActivity main = loginToMain(d);
        DoctorInfoActivity card = qrCard(main, 2);
        // The card fills asynchronously; the department text is taken as the sign it has loaded.
        waitUntil("the card", () -> text(card, R.id.mTvRoom).equals("心内科"));
        assertEquals("张伟", text(card, R.id.mTvName));
        assertEquals("示例第一人民医院", text(card, R.id.mTvHospital));
        ImageView code = card.findViewById(R.id.mImgQRCode);
        waitUntil("the QR code", () -> code.getDrawable() != null);
        // it reads as the card's download page with the doctor's ids
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array for RGBLuminanceSource; HybridBinarizer
        // and QRCodeReader then decode the code's text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text is a download-page address followed by JSON holding the doctor's CID
        // and RDID.
        assertEquals("https://test.hospital.example/doc/downloadhtml/CodeDownload.html?{\"cid\":\"" + d.get("CID").getAsString()
                + "\",\"rdid\":\"" + d.get("RDID").getAsString() + "\"}", read);

        // the drawer's profile row shows my name
        click(main, R.id.mLlUserInfo);
        assertEquals("张伟", text(launch(UserInfoActivity.class, nextStarted(UserInfoActivity.class)), R.id.mTvName));
    }

    @Test
    public void anOaAccountAfterAnotherUserHasItsWorkTabEmployeeRecordAndNoOnlineQr() {
        loginToMain(doctor(1));
        // Logging out of doctor(1) and into doctor(6) checks that the second account gets its own
        // tabs, with WorkFragment under the work tab's tag.
        TabMainActivity main = StartPath.logoutAndLogin(doctor(6));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_" + TabMainActivity.TAB_WORK) instanceof WorkFragment);
        UserInfoActivity info = fromMe(main, R.id.layout_head, UserInfoActivity.class);
        waitUntil("the record", () -> text(info, R.id.mTvHospital).equals("示例第一人民医院"));
        assertEquals("女", text(info, R.id.mTvSex));
        click(info, R.id.layout_qr_code);
        // This account has no online-hospital record, so the QR row gives a toast instead of
        // opening a page.
        waitToast("未找到该医生的互联网医院信息");

        // For this account the message tab is at index 1.
        DoctorInfoActivity card = qrCard(main, 1);
        waitUntil("the card", () -> text(card, R.id.mTvName).equals("吴静"));
        assertEquals("示例第一人民医院", text(card, R.id.mTvHospital));
    }

    @Test
    public void cancellationIsRecordedAndNoticed() {
        JsonObject d = doctor(1);
        SystemSettingActivity settings = fromMe(loginToMain(d), R.id.layout_system_settings, SystemSettingActivity.class);
        click(settings, R.id.llLogout);
        ((AlertDialog) StartPath.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("我们将在7个工作日内为您处理。");
        // The first accountCancellations row must hold the logged-in doctor's CID.
        assertEquals(d.get("CID").getAsString(), StubServer.store().table("accountCancellations").get(0).get("CID").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesTheLogin() {
        JsonObject d = doctor(0);
        TabMainActivity main = loginToMain(d);
        SystemSettingActivity settings = fromMe(main, R.id.layout_system_settings, SystemSettingActivity.class);
        click(settings, R.id.llSetSafe);
        SafetyActivity safety = launch(SafetyActivity.class, nextStarted(SafetyActivity.class));
        click(safety, R.id.llSetPassword);
        EditPwdActivity edit = launch(EditPwdActivity.class, nextStarted(EditPwdActivity.class));
        StartPath.type(edit, R.id.mEtOldPwd, "wrong-old");
        StartPath.type(edit, R.id.newPwd, "NewPass99");
        StartPath.type(edit, R.id.reSetNewPwd, "NewPass99");
        click(edit, R.id.mTvSubmit);
        // A wrong old password brings an error toast and leaves the screen open.
        waitToast("原密码错误");
        assertFalse(edit.isFinishing());

        // Only the old password is retyped; the two new-password fields keep their earlier text.
        StartPath.type(edit, R.id.mEtOldPwd, d.get("Password").getAsString());
        click(edit, R.id.mTvSubmit);
        waitToast("修改成功");
        assertTrue(edit.isFinishing());

        // Posting under tag_logout_app logs out and starts LoginActivity.
        EventBus.getDefault().post("MineFragment", "tag_logout_app");
        LoginActivity login = launch(LoginActivity.class, nextStarted(LoginActivity.class));
        // Logging in with the new password must reach the main screen.
        StartPath.submitPassword(login, d.get("Mobile").getAsString(), "NewPass99", true);
        nextStarted(TabMainActivity.class);
    }

    @Test
    public void aNoDisturbChangeReachesTheServer() {
        JsonObject d = doctor(0);
        SystemSettingActivity settings = fromMe(loginToMain(d), R.id.layout_system_settings, SystemSettingActivity.class);
        click(settings, R.id.llNewMessageNotice);
        MessageNoticeActivity notice = launch(MessageNoticeActivity.class, nextStarted(MessageNoticeActivity.class));
        // Toggling the no-disturb switch sends the change at once.
        click(notice, R.id.sbNoDistrub);
        waitToast("设置成功");
        // The first easemobNotifications row holds the doctor's CID and status "1".
        JsonObject stored = StubServer.store().table("easemobNotifications").get(0);
        assertEquals(d.get("CID").getAsString(), stored.get("CID").getAsString());
        assertEquals("1", stored.get("status").getAsString());
        // the hours the login fetched stay
        assertEquals(22, stored.get("startHour").getAsInt());
        assertEquals(7, stored.get("endHour").getAsInt());
    }

    /** Draws a pattern on the gesture screen's 3 x 3 pad (points 1 to 9, row by row) and lifts the finger. */
    private static void draw(GestureLockActivity lock, int... points) {
        ViewGroup pad = lock.findViewById(R.id.id_gestureLockViewGroup);
        long t = SystemClock.uptimeMillis();
        // Runs points.length + 1 times: DOWN on the first point, MOVE on the rest, then UP on the
        // last point, which Math.min clamps. For 1, 2, 3, 5 the events hit children 0, 1, 2, 4 and
        // UP hits child 4 again.
        for (int i = 0; i <= points.length; i++) {
            View cell = pad.getChildAt(points[Math.min(i, points.length - 1)] - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Each event lands at the cell's centre, 1 ms after the previous one, assuming the
            // pad's children are its nine cells in row order.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0));
        }
    }

    @Test
    public void aGestureSetInSafetyIsCheckedBeforeALockedOfficeFunction() {
        // 工资查询, which is behind the gesture lock, is one of the OA account's common functions
        JsonObject common = new JsonObject();
        // This menuCommons row is inserted before login so the work tab's common functions include
        // it for the OA account.
        common.addProperty("UserId", "u0007");
        common.addProperty("MenuId", "m0000002");
        StubServer.store().insert("menuCommons", common);
        TabMainActivity main = loginToMain(doctor(6));
        SystemSettingActivity settings = fromMe(main, R.id.layout_system_settings, SystemSettingActivity.class);
        click(settings, R.id.llSetSafe);
        SafetyActivity safety = launch(SafetyActivity.class, nextStarted(SafetyActivity.class));

        // turning the lock on asks for a pattern; backing out without one leaves the lock off
        click(safety, R.id.sb_open_gesture);
        Intent asked = nextStarted(GestureLockActivity.class);
        // Turning the lock on starts the gesture screen with fromType 1002; the later check uses
        // 1001.
        assertEquals(1002, asked.getIntExtra("fromType", 0));
        GestureLockActivity set = launch(GestureLockActivity.class, asked);
        set.onBackPressed();
        // StartPath.answer hands the lock screen's result back to the safety screen.
        StartPath.answer(safety, asked, set);
        assertFalse(((CompoundButton) safety.findViewById(R.id.sb_open_gesture)).isChecked());
        assertEquals(View.GONE, safety.findViewById(R.id.llModifyGesture).getVisibility());

        // turned on again, it asks for a pattern, drawn twice
        click(safety, R.id.sb_open_gesture);
        asked = nextStarted(GestureLockActivity.class);
        assertEquals(1002, asked.getIntExtra("fromType", 0));
        set = launch(GestureLockActivity.class, asked);
        draw(set, 1, 2, 3, 5);
        // After the first drawing the screen asks for the pattern again.
        assertEquals("请再次输入", text(set, R.id.mTvNotice));
        draw(set, 1, 2, 3, 5);
        assertEquals(true, SPUtils.getSp("SHARE_GESTURE_STATUS", false));
        // The saved password is the drawn point numbers in order, so 1, 2, 3, 5 becomes "1235".
        assertEquals("1235", SPUtils.getSp("SHARE_GESTURE_PASSWORD", ""));
        assertTrue(set.isFinishing());
        StartPath.answer(safety, asked, set);
        assertEquals(View.VISIBLE, safety.findViewById(R.id.llModifyGesture).getVisibility());

        // 工资查询 on the office tab asks for it: a wrong pattern is refused, the right one opens it
        RecyclerView cells = StartPath.tapTab(main, 2, TabMainActivity.TAB_WORK).getView().findViewById(R.id.recycler_view);
        // The work tab must list three common functions before one is tapped.
        waitUntil("the common functions", () -> cells.getAdapter().getItemCount() == 3);
        StartPath.tapItem(cells, 1);
        Intent check = nextStarted(GestureLockActivity.class);
        assertEquals(1001, check.getIntExtra("fromType", 0));
        GestureLockActivity lock = launch(GestureLockActivity.class, check);
        // A different pattern gives the wrong-password notice and keeps the screen open.
        draw(lock, 7, 8, 9);
        assertEquals("密码错误", text(lock, R.id.mTvNotice));
        assertFalse(lock.isFinishing());
        draw(lock, 1, 2, 3, 5);
        assertTrue(lock.isFinishing());
        // The lock's result goes back to the main screen, which then opens the salary page in
        // NoTitleWebActivity.
        StartPath.answer(main, check, lock);
        assertEquals("https://service.example/doc/oaapp2/Salary/Index.aspx", nextStarted(NoTitleWebActivity.class).getStringExtra("web_url"));
    }
}
