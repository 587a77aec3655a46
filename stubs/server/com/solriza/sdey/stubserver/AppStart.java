package com.solriza.sdey.stubserver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solriza.sdey.R;
import com.solriza.sdey.ui.common.LoginActivity;
import com.solriza.sdey.ui.common.SplashActivity;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server, then the app from its launcher
 * activity as Android would (Robolectric is its host here), and follows it as a first-time user:
 * agrees to the agreement on the splash screen, reaches the login screen, logs in as the first
 * seeded doctor and reaches the main screen. It prints the text of each screen it reaches and
 * writes a PNG of it to target/ (app-start-1-login.png, app-start-2-main.png).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * (not a *Test, so the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17c0de5a17c0de");

        System.out.println("== launching " + SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("-- first run, the agreement dialog:");
            System.out.println(text(agreement.getWindow().getDecorView()));
            agreement.findViewById(R.id.mTvAgree).performClick();
            System.out.println("-- tapped 同意");
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(app, LoginActivity.class)).setup().get();
        show(login, "1-login");

        JsonObject doctor = StubServer.store().table("doctors").get(0);
        System.out.println("-- logging in by password as " + doctor.get("Name").getAsString()
                + " (" + doctor.get("Mobile").getAsString() + ")");
        tap(login, R.id.password_tv);
        ((EditText) login.findViewById(R.id.mEtUserName)).setText(doctor.get("Mobile").getAsString());
        ((EditText) login.findViewById(R.id.mEtPwd)).setText(doctor.get("Password").getAsString());
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(login, R.id.mTvSubmit);

        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next(app, TabMainActivity.class)).setup().get();
        idle(1000);
        show(main, "2-main");
    }

    /** Waits (up to a minute) for the activity the app starts next. */
    private static Intent next(Context app, Class<? extends Activity> expected) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Intent i = shadowOf((Application) app).getNextStartedActivity();
            if (i != null) {
                if (!expected.getName().equals(i.getComponent().getClassName())) {
                    throw new AssertionError("expected " + expected.getName() + ", the app started " + i.getComponent());
                }
                return i;
            }
            idle(50);
        }
        throw new AssertionError("the app did not start " + expected.getName());
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(Activity a, int id) {
        idle(500);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    /** Prints the screen's text and writes its picture to target/app-start-NAME.png. */
    private static void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + a.getClass().getSimpleName() + ":");
        System.out.println(text(root));
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/app-start-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    /** The texts (and the hints of empty fields) a person sees, one a line. */
    private static String text(View root) {
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        return "   " + String.join("\n   ", lines);
    }

    private static void collect(View v, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                lines.add((t.getText().length() > 0 ? "" : "[") + s + (t.getText().length() > 0 ? "" : "]"));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), lines);
            }
        }
    }
}
