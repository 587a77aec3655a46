package com.solriza.sdey.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the login and session jobs store comes back with its type; a new login's cleanAllSP
 * empties the session values and keeps the ones SPNoClearUtils holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPUtilsTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.init(context);
        SPNoClearUtils.init(context);
    }

    @Test
    public void valuesComeBackWithTheirType() {
        SPUtils.setSP("user_cid", "10086");
        SPUtils.setSP("NEW_DOCTOR_SERVICE", true);
        SPUtils.setSP("SP_COUNT", 3);
        SPUtils.setSP("SP_TIME", 1700000000123L);

        assertEquals("10086", SPUtils.getSp("user_cid", ""));
        assertEquals(true, SPUtils.getSp("NEW_DOCTOR_SERVICE", false));
        assertEquals(3, SPUtils.getSp("SP_COUNT", 0));
        assertEquals(1700000000123L, SPUtils.getSp("SP_TIME", 0L));
    }

    @Test
    public void missingKeyGivesTheDefault() {
        assertEquals("", SPUtils.getSp("oa_access_token", ""));
        assertEquals(true, SPUtils.getSp("SHARE_GESTURE_STATUS", true));
    }

    @Test
    public void cleanAllSPKeepsTheNoClearValues() {
        SPUtils.setSP("user_cid", "10086");
        SPNoClearUtils.setSP("SP_REFRESH_TOKEN", "refresh-1");
        SPNoClearUtils.setSP("SHARE_LOGIN_USER", "{\"cid\":\"10086\"}");

        SPUtils.cleanAllSP();

        assertEquals("", SPUtils.getSp("user_cid", ""));
        assertEquals("refresh-1", SPNoClearUtils.getSp("SP_REFRESH_TOKEN", ""));
        assertEquals("{\"cid\":\"10086\"}", SPNoClearUtils.getSp("SHARE_LOGIN_USER", ""));
    }

    @Test
    public void theTwoStoresDoNotShareKeys() {
        SPNoClearUtils.setSP("SHARE_USER_INFO", "kept");
        assertEquals("", SPUtils.getSp("SHARE_USER_INFO", ""));
    }
}
