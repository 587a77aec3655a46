/*
 * Drives the main screen after a real password login made through StartPath. One test logs out
 * from the me tab and checks that the session is gone on every side. The other checks which pages
 * the bottom bar holds and how a tap switches between them. Each test begins with StartPath.reset,
 * so no screen, server row or chat session of an earlier test is left when it logs in.
 */
package com.solriza.sdey.ui.common;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.SPUtils;

import com.solriza.sdey.ui.doctor_work.doctor_talk.DoctorTalkFragment;
import com.solriza.sdey.ui.fragment.MineFragment;
import com.solriza.sdey.ui.fragment.NurseFragment;
import com.solriza.sdey.ui.fragment.TreatmentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its bottom bar, and logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must come before every login here: it restarts the server with its seeded doctors and
        // ends any chat session left by an earlier test.
        StartPath.reset();
    }

    @Test
    public void logoutFromTheMeTabEndsTheSessionAndReturnsToLogin() {
        TabMainActivity main = loginToMain(doctor(0));
        // The bar's fourth child (index 3) opens TAB_MINE, whose page the next test finds under
        // the tag main_tab_4, so a bar position is not the same number as a tab index.
        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);

        // Logging out asks first; the dialog shown last must be an AlertDialog, and its positive
        // button confirms.
        StartPath.click(main, R.id.layout_logout);
        ((AlertDialog) StartPath.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waiting for the login screen also runs the looper, so by the asserts below the logout
        // has done its work.
        nextStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        // The stored user cid is emptied and the chat client no longer counts as logged in.
        assertEquals("", SPUtils.getSp("user_cid", ""));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // the next start goes to login, not to the main screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextStarted(LoginActivity.class);
    }

    @Test
    public void theTabsFollowTheAccountAndSwitchByShowAndHide() {
        // a nurse (RDIDType "1") of a hospital without the new doctor service
        TabMainActivity main = loginToMain(doctor(0));
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);

        // home, treatment, messages, me, then the square, medical work, my platform and circle
        assertEquals(8, bar.getChildCount());
        // Tags main_tab_0 to main_tab_2 hold home, treatment and messages as soon as the main
        // screen is up.
        assertTrue(fm.findFragmentByTag("main_tab_0") instanceof NurseFragment);
        assertTrue(fm.findFragmentByTag("main_tab_1") instanceof TreatmentFragment);
        assertTrue(fm.findFragmentByTag("main_tab_2") instanceof DoctorTalkFragment);
        assertEquals(TabMainActivity.TAB_HOME, main.getCurrentTab());

        StartPath.tapTab(main, 3, TabMainActivity.TAB_MINE);

        // After the tap the me page is shown and home is only hidden, so the pages are switched by
        // hide and show and none is replaced.
        assertTrue(fm.findFragmentByTag("main_tab_4") instanceof MineFragment);
        assertFalse(fm.findFragmentByTag("main_tab_4").isHidden());
        assertTrue(fm.findFragmentByTag("main_tab_0").isHidden());
        // Selection follows the bar child that was tapped, child 3, not the tab index.
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(TabMainActivity.TAB_HOME).isSelected());
    }
}
