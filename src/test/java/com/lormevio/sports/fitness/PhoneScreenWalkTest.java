/*
 * Walks the app by touch from the splash screen through login to home, its four tabs and screens
 * opened from them. touch sends a down and up pair at a control's centre and, when a screen is
 * expected, waits for the start and has next build that screen from its intent. checkControls
 * walks the whole view tree before every touch and on every new screen. Login and the user's data
 * come from the seed file and the answers set in the test.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lormevio.sports.fitness.activity.DataCenterActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.MyAccountActivity;
import com.lormevio.sports.fitness.activity.SettingActivity;
import com.lormevio.sports.fitness.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stub.backend.BackendStandIn;

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: login, the four home tabs and a screen from
 * each. Every control a screen shows has a size and lies on the screen, and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {

    @Test
    public void fromTheStartByTouch() throws Exception {
        BackendStandIn b = AppRun.backend();
        // Seed data is read from a path relative to the working directory; the answers set after
        // it cover this user's moments and the login.
        b.load(new File("stubs/stub/backend/seed.json"));
        AppRun.domains(b);
        b.answer("GET /users/U1/moments", 200, "{\"moments\":[],\"user\":{\"userId\":\"U1\",\"name\":\"Amy\"}}");
        b.answer("POST /tokens", 200, "{\"token\":\"t9\",\"refreshToken\":\"r9\",\"name\":\"Amy\",\"gender\":0}");
        // visible() attaches the window, so views are measured and placed before touches and
        // location checks.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        AppRun.runStartedServices();
        Activity login = next(splash);
        ((EditText) login.findViewById(R.id.phoneEdit)).setText("13800138000");
        ((EditText) login.findViewById(R.id.passwordEdit)).setText("secret1");
        HomeActivity home = (HomeActivity) touch(login, R.id.loginTv, HomeActivity.class);

        // Social, course and me are touched before train, so the walk ends on the train tab; each
        // tab must be selected after its own touch.
        for (int tab : new int[]{R.id.tabSocialTv, R.id.tabCourseTv, R.id.tabMeTv, R.id.tabTrainTv}) {
            touch(home, tab, null);
            assertTrue(home.findViewById(tab).isSelected());
        }
        touch(home, R.id.dataImg, DataCenterActivity.class);
        touch(home, R.id.tabMeTv, null);
        // The me tab must show the name Amy that the backend answers carry.
        AppRun.await("the user's name", () -> "Amy".contentEquals(((android.widget.TextView) home.findViewById(R.id.nameTv)).getText()));
        touch(home, R.id.myWalletViewGroup, MyAccountActivity.class);
        touch(home, R.id.settingViewGroup, SettingActivity.class);
    }

    /**
     * Builds whatever screen from started, taking the class from the intent's component, and makes
     * it visible. The 500 ms of wall-clock time under AppRun.await give the screen's first loads
     * time to arrive before its controls are checked.
     */
    private static Activity next(Activity from) throws Exception {
        AppRun.await("a screen from " + from.getClass().getSimpleName(),
                () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup().visible().get();
        long until = System.currentTimeMillis() + 500;
        AppRun.await("its loads", () -> System.currentTimeMillis() > until);
        checkControls(screen.getWindow().getDecorView(), false);
        return screen;
    }

    /** Touches the control at its centre; opens and returns the screen it starts, if one is expected. */
    private static Activity touch(Activity on, int id, Class<? extends Activity> opens) throws Exception {
        checkControls(on.getWindow().getDecorView(), false);
        View control = on.findViewById(id);
        String name = on.getResources().getResourceEntryName(id);
        assertTrue(name + " is shown", control.isShown());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share the same point and are 50 ms apart, so the pair is taken as a tap and
        // not as a long press or a drag.
        on.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs work posted to the main looper, where the click is handled.
        ShadowLooper.idleMainLooper();
        if (opens == null) {
            return on;
        }
        AppRun.await("a touch on " + name + " to open " + opens.getSimpleName(),
                () -> Shadows.shadowOf(on).peekNextStartedActivity() != null);
        // peek leaves the intent in the queue, so next can still consume it.
        Intent started = Shadows.shadowOf(on).peekNextStartedActivity();
        assertEquals(opens.getName(), started.getComponent().getClassName());
        return next(on);
    }

    /** Each shown clickable view has a size and, outside a scrolling list or page, lies on the screen. */
    private static void checkControls(View view, boolean scrolls) {
        // Hidden and gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        if (at[0] >= width || at[0] + view.getWidth() <= 0) {
            return; // a pager's page beside the shown one
        }
        if (view.hasOnClickListeners()) {
            // Views without an id are named by toString in the failure message.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            // Inside a scroller a control may lie off screen, so only its size is checked there.
            assertTrue(name + " lies on the screen", scrolls || at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= width && at[1] + view.getHeight() <= height);
        }
        if (view instanceof ViewGroup) {
            String type = view.getClass().getName();
            // Once a scroller is met, every view below it is checked as scrolling; RecyclerView,
            // ViewPager and other scroll views are also matched by class name, so subclasses from
            // any package count.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof AbsListView
                    || type.contains("RecyclerView") || type.contains("ScrollView") || type.contains("ViewPager");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(((ViewGroup) view).getChildAt(i), inner);
            }
        }
    }
}
