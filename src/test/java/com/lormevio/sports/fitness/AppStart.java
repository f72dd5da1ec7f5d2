/*
 * A single JUnit entry that starts the app under Robolectric. It prepares the backend through
 * AppRun, loads its answers from a seed file, can store a token, starts SplashActivity, runs the
 * services it started, waits for the splash to start its next activity and builds that one too.
 * After each screen it prints the visible, non-empty texts of the view tree, and at the end every
 * request the backend recorded. The port and the seed path come from system properties with
 * defaults.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import stub.backend.BackendStandIn;

/**
 * The README's start: the launcher with the Application, against the backend stand-in on
 * 127.0.0.1 (port -Dport, default 18097) answering from stubs/stub/backend/seed.json; prints what
 * the first screens show and what the app asked the backend. -Dtoken=... starts signed in.
 * Not part of the test suite (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port counts only when the backend is first created in this JVM.
        BackendStandIn backend = AppRun.backend(Integer.getInteger("port", 18097));
        backend.load(new File(System.getProperty("seed", "stubs/stub/backend/seed.json")));
        if (System.getProperty("token") != null) {
            AppRun.signIn(System.getProperty("token"));
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        AppRun.runStartedServices();
        final Activity splash = screen;
        // await idles the main looper and polls for up to 15 seconds; peek leaves the intent in
        // place for getNextStartedActivity below.
        AppRun.await("the splash to move on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The next screen is built from the intent's class name together with that intent, so its
        // extras arrive.
        screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        long until = System.currentTimeMillis() + 3000;
        // A fixed 3-second wait, during which the looper and the background loads keep running.
        AppRun.await("the first screen's loads", () -> System.currentTimeMillis() > until);
        show(screen);
        System.out.println("== requests the app sent:");
        for (BackendStandIn.Request r : backend.requests()) {
            System.out.println("   " + r);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        // Skipping a view that is not VISIBLE also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
