/*
 * Runs the forgotten-password flow against StubServer. open() goes from login to ForgetPwdActivity
 * and waits for the stub to issue the picture code. The tests type that code and the phone number
 * to request an SMS code, then set a new password on SetPwdActivity and log in with it. The
 * mismatched-password case launches SetPwdActivity directly with its extras.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.openLogin;
import static com.solriza.sdey.ui.common.StartPath.submitPassword;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;

/** Forgotten password: picture code, SMS code, new password, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    private ForgetPwdActivity open() {
        LoginActivity login = openLogin();
        click(login, R.id.mTvForgetPwd);
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, nextStarted(ForgetPwdActivity.class));
        // The screen requests a picture code when it opens; waiting for it ensures the value typed
        // later is the one the stub checks.
        waitUntil("the picture code", () -> StubServer.store().latestImageCode() != null);
        return forget;
    }

    @Test
    public void aNewPasswordSetWithTheSmsCodeLogsIn() {
        JsonObject d = doctor(0);
        String phone = d.get("Mobile").getAsString();
        ForgetPwdActivity forget = open();

        type(forget, R.id.mEtPhoneNum, phone);
        // The stub's latest picture code stands for what the user reads from the image.
        type(forget, R.id.mEtPictureCode, StubServer.store().latestImageCode());
        click(forget, R.id.mIvSendReg);
        waitUntil("the SMS code", () -> StubServer.store().smsCode(phone) != null);
        type(forget, R.id.mEtRegCode, StubServer.store().smsCode(phone));
        click(forget, R.id.mTvNext);

        Intent next = nextStarted(SetPwdActivity.class);
        // The phone number travels to the next screen as the "tel" extra.
        assertEquals(phone, next.getStringExtra("tel"));
        SetPwdActivity set = launch(SetPwdActivity.class, next);
        type(set, R.id.mEtPwd, "NewPass88");
        type(set, R.id.mEtPwdRepeat, "NewPass88");
        click(set, R.id.mTvPwdSubmit);

        // Submitting the new password leads back to login; reaching TabMainActivity with the new
        // password proves the stub stored it.
        LoginActivity login = launch(LoginActivity.class, nextStarted(LoginActivity.class));
        submitPassword(login, phone, "NewPass88", true);
        nextStarted(TabMainActivity.class);
    }

    @Test
    public void aWrongPictureCodeSendsNoSms() {
        String phone = doctor(0).get("Mobile").getAsString();
        ForgetPwdActivity forget = open();
        // Picks a picture code that surely differs from the issued one: 1111 if it is 0000,
        // otherwise 0000.
        String wrong = StubServer.store().latestImageCode().equals("0000") ? "1111" : "0000";

        type(forget, R.id.mEtPhoneNum, phone);
        type(forget, R.id.mEtPictureCode, wrong);
        click(forget, R.id.mIvSendReg);

        waitToast("图形验证码错误");
        // A wrong picture code must stop the request, so the stub holds no SMS code for the phone.
        assertEquals(null, StubServer.store().smsCode(phone));
    }

    @Test
    public void twoDifferentNewPasswordsAreRefused() {
        // Skips the earlier steps by giving SetPwdActivity the phone and regCode extras directly.
        Intent intent = new Intent().putExtra("tel", doctor(0).get("Mobile").getAsString()).putExtra("regCode", "123456");
        SetPwdActivity set = launch(SetPwdActivity.class, intent);

        type(set, R.id.mEtPwd, "NewPass88");
        type(set, R.id.mEtPwdRepeat, "NewPass89");
        click(set, R.id.mTvPwdSubmit);

        // The mismatch is refused with the app's string_pwd_not_same text.
        waitToast(set.getString(R.string.string_pwd_not_same));
    }
}
