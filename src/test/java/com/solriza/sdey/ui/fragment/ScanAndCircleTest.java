package com.solriza.sdey.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.IdentityCheckActivity;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner's routes by content, the identity-code check, and the circle posts. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndCircleTest {

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
    }

    /** The scanner as the web app's scan action opens it from the main screen. */
    private static QrScanActivity scanner(TabMainActivity main) {
        return launch(QrScanActivity.class, new Intent(main, QrScanActivity.class));
    }

    @Test
    public void eachScanContentRoutesToItsTarget() {
        TabMainActivity main = loginToMain(doctor(0));
        QrScanActivity scan = scanner(main);

        scan.onScanQRCodeSuccess("{\"WYHS\":\"615204\"}");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("www_nurse/index.html#/NurseServicePage/ns000002"));
        // a code is good once
        scan.onScanQRCodeSuccess("{\"WYHS\":\"615204\"}");
        waitToast("身份码无效或已使用");

        scan.onScanQRCodeSuccess("{\"SDGC\":\"gc-7f3a91\"}");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("#/ExCodeRggisterPage/42/1"));
        scan.onScanQRCodeSuccess("{\"SDGC\":\"gc-2b6d05\"}");
        waitToast("绿色通道码已过期");

        scan.onScanQRCodeSuccess("plain text");
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("plain text", result.getStringExtra("RESULT_STRING"));
    }

    @Test
    public void aTypedIdentityCodeIsCheckedAndAWrongOneRefused() {
        TabMainActivity main = loginToMain(doctor(1));
        QrScanActivity scan = scanner(main);
        StartPath.click(scan, R.id.img_identity_check);
        IdentityCheckActivity check = launch(IdentityCheckActivity.class, nextStarted(IdentityCheckActivity.class));

        StartPath.type(check, R.id.edit_identity_check, "000000");
        StartPath.click(check, R.id.tv_edit_confirm);
        waitToast("身份码无效或已使用");
        StartPath.type(check, R.id.edit_identity_check, "483920");
        StartPath.click(check, R.id.tv_edit_confirm);
        assertTrue(nextStarted(H5Activity.class).getStringExtra("startUrl").endsWith("#/NurseServicePage/ns000001"));
        assertTrue(check.isFinishing());
        assertEquals(doctor(1).get("CID").getAsString(),
                StubServer.store().find("identityCodes", "ServiceCode", "483920").get("CheckedBy").getAsString());
    }
}
