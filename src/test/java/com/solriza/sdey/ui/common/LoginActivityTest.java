/*
 * Covers the login screen against StubServer. A successful password login (through
 * StartPath.loginToMain) must store the session in SPUtils and SPNoClearUtils, log in the EMClient
 * chat user and remember the phone. A successful SMS login reaches TabMainActivity in the same
 * way. The refusal cases check that the expected toast appears and that no activity starts or chat
 * login happens. In submitPassword, the last argument sets whether the agreement box is ticked.
 */
package com.solriza.sdey.ui.common;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.openLogin;
import static com.solriza.sdey.ui.common.StartPath.submitPassword;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by password and by SMS code, and what the login screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheMainScreen() {
        // The second stub doctor is used because it is an OA account, which the OA token check
        // below needs.
        JsonObject d = doctor(1);
        String cid = d.get("CID").getAsString();

        StartPath.loginToMain(d);

        assertEquals(cid, SPUtils.getSp("user_cid", ""));
        assertEquals(d.get("UserType").getAsString(), SPUtils.getSp("login_ihis_user_type", ""));
        // The saved login user is stored as text that contains the CID.
        assertTrue(String.valueOf(SPNoClearUtils.getSp("SHARE_LOGIN_USER", "")).contains(cid));
        assertFalse(String.valueOf(SPNoClearUtils.getSp("SP_REFRESH_TOKEN", "")).isEmpty());
        // an OA account gets its OA token
        assertFalse(String.valueOf(SPUtils.getSp("oa_access_token", "")).isEmpty());
        // The chat user name is derived from the CID with the "_doc" suffix.
        assertEquals(Utils.cidToHxName(cid, "_doc"), EMClient.getInstance().getCurrentUser());
        // The phone number is remembered in the LOGIN_USER_NAME preferences for the next login.
        assertEquals(d.get("Mobile").getAsString(), app().getSharedPreferences("LOGIN_USER_NAME", android.content.Context.MODE_PRIVATE)
                .getString("login_user_phone", ""));
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        JsonObject d = doctor(0);
        String phone = d.get("Mobile").getAsString();
        LoginActivity login = openLogin();
        type(login, R.id.mEtUserName, phone);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);

        // Requests the SMS code; the stub generates it asynchronously, so the test polls for it.
        click(login, R.id.mTvGetCode);
        waitUntil("the SMS code", () -> StubServer.store().smsCode(phone) != null);
        type(login, R.id.mEtCode, StubServer.store().smsCode(phone));
        click(login, R.id.mTvSubmit);

        nextStarted(TabMainActivity.class);
        assertEquals(d.get("CID").getAsString(), SPUtils.getSp("user_cid", ""));
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyCall() {
        LoginActivity login = openLogin();

        submitPassword(login, "", "whatever1", true);

        // The empty phone is refused locally with the string_phone_null text, so no screen opens.
        assertEquals(app().getString(R.string.string_phone_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutTheAgreementTickedNobodyIsLoggedIn() {
        JsonObject d = doctor(0);
        LoginActivity login = openLogin();

        submitPassword(login, d.get("Mobile").getAsString(), d.get("Password").getAsString(), false);

        assertEquals(app().getString(R.string.read_agree), ShadowToast.getTextOfLatestToast());
        // With the box unticked, no CID is stored.
        assertEquals("", SPUtils.getSp("user_cid", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswer() {
        JsonObject d = doctor(0);
        LoginActivity login = openLogin();

        submitPassword(login, d.get("Mobile").getAsString(), "wrong-password", true);

        // The toast shows the server's own error message.
        waitToast("用户名或密码错误");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A refused login must not leave the chat client logged in.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void anAccountThatIsNeitherDoctorNorStaffIsRefused() {
        // The fourth stub account is expected to be refused with the no-permission toast.
        JsonObject patient = doctor(3);
        LoginActivity login = openLogin();

        submitPassword(login, patient.get("Mobile").getAsString(), patient.get("Password").getAsString(), true);

        waitToast("此帐号无登录权限");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
