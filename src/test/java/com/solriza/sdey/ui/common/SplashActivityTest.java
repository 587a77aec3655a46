/*
 * Runs the launcher screen. On the first run it shows the agreement dialog: agreeing stores "1"
 * and an id and opens login, while refusing only finishes. StartPath.agreedBefore() skips that
 * dialog, so the later tests reach the network check and the version check. A user who is already
 * logged in goes straight to the main screen. Dialogs are read from Robolectric's latest-dialog
 * record, and the asynchronous steps are polled with waitUntil.
 */
package com.solriza.sdey.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.SPNoClearUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.latestDialog;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: agreement on the first run, version check, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /**
     * Reads the agreement flag, which is empty until the user agrees.
     */
    private String agreement() {
        return app().getSharedPreferences("SP_SHOW_SECRECY_AGREEMENT", Context.MODE_PRIVATE)
                .getString("SP_SHOW_SECRECY_AGREEMENT", "");
    }

    @Test
    public void firstRunAsksForTheAgreementAndAgreeingLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.mTvAgree).performClick();

        assertEquals("1", agreement());
        // Agreeing also stores this value under SP_ANDROID_ID in the preferences that logout
        // keeps.
        assertEquals("a1b2c3d4e5f60718", SPNoClearUtils.getSp("SP_ANDROID_ID", ""));
        nextStarted(LoginActivity.class);
        waitUntil("splash to close", splash::isFinishing);
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        latestDialog().findViewById(R.id.mTvUnAgree).performClick();

        // Refusing finishes the screen at once, so no polling is needed, and nothing is stored or
        // started.
        assertTrue(splash.isFinishing());
        assertEquals("", agreement());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkItSaysSoAndCloses() {
        StartPath.agreedBefore();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the splash screen starts.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = latestDialog();
        assertEquals("请检查网络连接", ((android.widget.TextView) dialog.findViewById(R.id.mTvContent)).getText().toString());
        dialog.findViewById(R.id.mTvSure).performClick();

        waitUntil("splash to close", splash::isFinishing);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateThatIsRefusedClosesTheApp() {
        // Adds a version row marked ismustupdate "1" with versioncode 999, which is meant to be
        // newer than the installed build.
        JsonObject v = new JsonObject();
        v.addProperty("from", "doc");
        v.addProperty("src", "Android");
        v.addProperty("versioncode", "999");
        v.addProperty("versionname", "9.9.9");
        v.addProperty("versionpath", "https://test.example/app/download/doc-9.9.9.apk");
        v.addProperty("ismustupdate", "1");
        v.addProperty("updatecontent", "必须更新");
        StubServer.store().insert("appVersions", v);
        StartPath.agreedBefore();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version check answers asynchronously, so the test polls until a showing dialog has
        // the refuse button.
        waitUntil("the update dialog", () -> latestDialogHasId(R.id.mTvRefuse));
        latestDialog().findViewById(R.id.mTvRefuse).performClick();

        waitUntil("splash to close", splash::isFinishing);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainScreen() {
        // Leaves a stored session, so that a fresh splash screen takes the logged-in path.
        StartPath.loginToMain(StartPath.doctor(0));

        Robolectric.buildActivity(SplashActivity.class).setup();

        nextStarted(TabMainActivity.class);
    }

    /**
     * True only for a dialog that is showing and holds a view with this id; before any dialog it
     * is false.
     */
    private static boolean latestDialogHasId(int id) {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }
}
