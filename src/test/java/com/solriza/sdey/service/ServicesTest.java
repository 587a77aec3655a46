/*
 * Two end-to-end runs against StubServer, each starting from StartPath.reset(). The first offers
 * an update from the splash screen, runs DownloadAPKService by hand and checks the installer
 * intent and the saved APK bytes. The second drives the web bridge's location calls and runs
 * UploadGPSInfoService until the web app stops it. Robolectric only records started services and
 * activities in FIFO queues, so each test drains or consumes them in order and builds the services
 * itself. It polls asynchronous work with waitUntil.
 */
package com.solriza.sdey.service;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.LoginActivity;
import com.solriza.sdey.ui.common.SplashActivity;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

import com.solriza.sdey.ui.cordova.WebBridgeTest.Answer;

import static com.solriza.sdey.ui.cordova.WebBridgeTest.exec;
import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's services: the app update and the nurses' GPS upload. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() throws Exception {
        // Clears the stub data, session and recorded starts that a previous test left behind.
        StartPath.reset();
    }

    @Test
    public void anOlderInstallDownloadsTheApkItsVersionRowNamesAndHandsItToTheInstaller() throws Exception {
        // Lowers the installed versionCode to 191, so that the first stub appVersions row is
        // expected to be offered as an update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 191;
        JsonObject v = StubServer.store().table("appVersions").get(0);
        // Skips the first-run agreement dialog, so that the splash screen goes straight to its
        // version check.
        StartPath.agreedBefore();

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mTvUpdate) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvUpdate).performClick();

        // Clicking update only queues the service start. Its intent must carry the row's
        // versionpath as download_path.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadAPKService.class.getName(), download.getComponent().getClassName());
        assertEquals(v.get("versionpath").getAsString(), download.getStringExtra("download_path"));
        // Removes the LoginActivity start from the queue, so that the poll below sees the
        // installer intent next.
        StartPath.nextStarted(LoginActivity.class);
        // The service is created and started by hand (flags 0, startId 1), because Robolectric
        // never runs a queued service itself.
        Robolectric.buildService(DownloadAPKService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda keep the intent it took off the queue.
        waitUntil("the installer", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The stub keys files by the URL path without its leading slash; for example, "/app/x.apk"
        // becomes "app/x.apk".
        String name = android.net.Uri.parse(v.get("versionpath").getAsString()).getPath().substring(1);
        // The stub keeps file contents Base64-encoded in the Data field, so they are decoded
        // before the byte comparison.
        byte[] served = Base64.getDecoder().decode(StubServer.store().find("files", "Name", name).get("Data").getAsString());
        assertEquals("com.solriza.sdey.fileProvider", install[0].getData().getAuthority());
        // The download must be saved byte for byte as files/apk/zyy_doctor.apk, which the
        // FileProvider URI above exposes to the installer.
        assertArrayEquals(served, java.nio.file.Files.readAllBytes(new java.io.File(app().getFilesDir(), "apk/zyy_doctor.apk").toPath()));
    }

    @Test
    public void theWebAppLocatesAndUploadsTheNursesPositionUntilStopped() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        // The location permissions are granted after login, before the web app asks for a
        // position.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                "android.permission.ACCESS_BACKGROUND_LOCATION");
        // Drains every service the main screen started, so that the next queued start read below
        // is the GPS upload.
        while (shadowOf(app()).getNextStartedService() != null) {
            // the main screen's own services
        }
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.6512);
        fix.setLongitude(117.1201);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Simulates a GPS position at these coordinates; getLocation must later return this
        // latitude.
        shadowOf(lm).simulateLocation(fix);
        // exec sends the call through the web bridge; the returned Answer stays null until the
        // page's callback is called.
        Answer here = exec(main, "getLocation", null);
        waitUntil("the location", () -> here.last() != null);
        assertEquals(36.6512, new JSONObject(here.last()).getDouble("latitude"), 1e-9);

        // BussID is sent here, and the stored row is expected to carry it as OrderID.
        exec(main, "startUpLoadLocation", new JSONObject().put("NID", "n0001").put("BussID", "order-7"));
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UploadGPSInfoService.class.getName(), start.getComponent().getClassName());
        // The controller is kept so that the service's stopSelf can be checked at the end.
        ServiceController<UploadGPSInfoService> gps = Robolectric.buildService(UploadGPSInfoService.class, start).create().startCommand(0, 1);
        // The service uploads asynchronously, so the test polls until the stub records the first
        // position row.
        waitUntil("the position upload", () -> !StubServer.store().table("gpsPositions").isEmpty());
        JsonObject row = StubServer.store().table("gpsPositions").get(0);
        assertEquals("n0001", row.get("NID").getAsString());
        assertEquals("order-7", row.get("OrderID").getAsString());
        assertEquals(117.1201, row.get("Longitude").getAsDouble(), 1e-9);

        exec(main, "stopUpLoadLocation", new JSONObject().put("NID", "n0001").put("BussID", "order-7"));
        // Stopping goes through the web bridge, not stopService; the test waits for the service to
        // stop itself.
        waitUntil("the upload to stop", () -> shadowOf(gps.get()).isStoppedBySelf());
    }
}
