package com.solriza.sdey.ui.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.SPNoClearUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start-path tests share: a fresh stand-in server and chat session, the app started as
 * Android starts it (SplashActivity), and waiting for the answers of the server, which reach the
 * screens through the main looper.
 */
public final class StartPath {

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private StartPath() {
    }

    /**
     * A fresh server, and the chat session ended as a logout does, so no sync state or store of an
     * earlier test stays (a stored user is given for the logout to find, or it would warn of an
     * expired login a moment later).
     */
    public static void reset() throws Exception {
        // a new start finds none of an earlier test's screens alive, as after a logout
        for (ActivityController<?> screen : launched) {
            if (!screen.get().isDestroyed()) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException gone) {
                    // Robolectric has reset the earlier test's looper and receivers under it
                }
            }
        }
        launched.clear();
        // a device has one (Robolectric's has none); the app's client id is made from it
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        StubServer.stop();
        StubServer.start();
        SPNoClearUtils.setSP("SHARE_LOGIN_USER", "{}");
        EMHelper.getInstance().init(app());
        EMHelper.getInstance().logout(true, true, null);
        SPNoClearUtils.setSP("SHARE_LOGIN_USER", "");
        IonicDBDaoManager.getInstance().greenDaoReset();
        ShadowToast.reset();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what an earlier test started
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The first seeded doctor of the stand-in server (a doctor with the nurse web app). */
    public static JsonObject doctor(int i) {
        return StubServer.store().table("doctors").get(i);
    }

    /** Accepts the agreement beforehand, as a user did on an earlier start. */
    public static void agreedBefore() {
        app().getSharedPreferences("SP_SHOW_SECRECY_AGREEMENT", Context.MODE_PRIVATE).edit()
                .putString("SP_SHOW_SECRECY_AGREEMENT", "1").commit();
    }

    /** Runs the main looper (and its clock) until cond holds, for at most 60 s of real time. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what
                        + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts; it must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start",
                () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Creates and shows the activity of a started intent, as Android would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        launched.add(screen);
        return screen.get();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    public static void answer(Activity asker, Intent asked, Activity answered) {
        shadowOf(asker).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** Waits for a toast with exactly this text. */
    public static void waitToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** Waits as a person does between taps (xUtils drops a second tap within 300 ms). */
    private static void pace() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view of the activity at a person's pace. */
    public static void click(Activity a, int id) {
        pace();
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Taps a view at a person's pace. */
    public static void tap(View v) {
        pace();
        assertNotNull(v);
        v.performClick();
    }

    /** Lays a list out on a tall screen, so that its rows exist as views. */
    public static void layOut(View rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);
    }

    /** Taps child i of the main screen's bottom bar and waits for the page of its tab. */
    public static Fragment tapTab(TabMainActivity main, int child, int tab) {
        ((ViewGroup) main.findViewById(com.solriza.sdey.R.id.main_tab_bar)).getChildAt(child).performClick();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab);
        waitUntil("tab " + tab, () -> main.getCurrentTab() == tab && page.getView() != null);
        return page;
    }

    /** Lays a list out as a screen would and taps the item at an adapter position. */
    public static void tapItem(RecyclerView rv, int position) {
        waitUntil("item " + position, () -> {
            layOut(rv);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps row n of a refreshable list (its header comes first). */
    public static void tapRow(RecyclerView rv, int n) {
        waitUntil("row " + n, () -> rows(rv) > n);
        tapItem(rv, n + 1);
    }

    /** The rows of a refreshable list, its header left out. */
    public static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter().getItemCount();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** From the launcher to the login screen (agreement given before, no one logged in). */
    public static LoginActivity openLogin() {
        agreedBefore();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return launch(LoginActivity.class, nextStarted(LoginActivity.class));
    }

    /** Fills in the password form the way a user does and taps 登录. */
    public static void submitPassword(LoginActivity login, String phone, String password, boolean agree) {
        click(login, com.solriza.sdey.R.id.password_tv);
        type(login, com.solriza.sdey.R.id.mEtUserName, phone);
        type(login, com.solriza.sdey.R.id.mEtPwd, password);
        ((android.widget.CheckBox) login.findViewById(com.solriza.sdey.R.id.cb_agreement)).setChecked(agree);
        click(login, com.solriza.sdey.R.id.mTvSubmit);
    }

    /** Logs the doctor in with the password, through the screens, up to the main screen. */
    public static TabMainActivity loginToMain(JsonObject doctor) {
        return login(openLogin(), doctor);
    }

    /** Logs out of the main screen, and the doctor logs in on the login screen that opens. */
    public static TabMainActivity logoutAndLogin(JsonObject doctor) {
        EventBus.getDefault().post("MineFragment", "tag_logout_app");
        return login(launch(LoginActivity.class, nextStarted(LoginActivity.class)), doctor);
    }

    private static TabMainActivity login(LoginActivity login, JsonObject doctor) {
        submitPassword(login, doctor.get("Mobile").getAsString(), doctor.get("Password").getAsString(), true);
        return launch(TabMainActivity.class, nextStarted(TabMainActivity.class));
    }

    /** The first view of this class in the tree under v, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> cls) {
        return (T) find(v, cls::isInstance);
    }

    /** The first view in the tree under v (v first, then its children in order) that matches, or null. */
    public static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
