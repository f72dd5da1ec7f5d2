package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.NickNameActivity;
import com.lormevio.sports.fitness.activity.PersonalCenterActivity;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendStandIn;

/** Profile, settings and account, jobs U1-U9, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final String USER = "{\"userId\":\"me\",\"name\":\"Ann\",\"sign\":\"hi\",\"gender\":1,"
            + "\"province\":\"浙江\",\"city\":\"杭州\",\"snsTypes\":[7]}";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        reset(GreenDaoManager.class, "instance", null);
        reset(AppUtils.class, "lastClickTime", 0L);
        return b;
    }

    private static void reset(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BackendStandIn.Request last(BackendStandIn b, String method, String path) {
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    private PersonalCenterActivity profile(BackendStandIn b) throws Exception {
        b.answer("GET /users", 200, USER);
        PersonalCenterActivity.start(AppRun.app());
        PersonalCenterActivity screen = open(PersonalCenterActivity.class);
        AppRun.await("the profile", () -> "Ann".equals(text(screen, R.id.user_name)));
        return screen;
    }

    @Test
    public void u2_editProfileSendsNewName() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        assertEquals("hi", text(screen, R.id.user_signature));
        assertEquals("女", text(screen, R.id.user_sex));
        assertEquals("浙江 杭州", text(screen, R.id.user_city));

        b.answer("PUT /users", 200, "");
        screen.findViewById(R.id.modify_name).performClick();
        NickNameActivity nick = open(NickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nickNameEdit)).setText("Annie");
        nick.findViewById(R.id.okTv).performClick();
        AppRun.await("the name sent", () -> last(b, "PUT", "/users") != null && nick.isFinishing());
        assertEquals("{\"name\":\"Annie\"}", last(b, "PUT", "/users").body);
    }
}
