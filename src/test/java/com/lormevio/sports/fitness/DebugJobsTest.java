package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.DebugActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.IBaseActivity;
import com.lormevio.sports.fitness.activity.LoginActivity;
import com.lormevio.sports.fitness.activity.PassTrainActivity;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import stub.backend.BackendStandIn;

/** Debug jobs Z1–Z2: the hidden server switch and the pass-training test. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    @Test
    public void z1_tenFastTapsOpenDebugWhichSwitchesServerAndSignsOut() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The debug screen is expected to read this push id back into its push service line.
        PreferenceUtils.getInstance(AppRun.app()).putString("PUSH_ID_KEY_FOR_MIUI", "mi-1");
        HomeActivity.startHome(AppRun.app());
        Activity home = open(HomeActivity.class);
        View trainName = home.findViewById(R.id.train_name);
        // Nine taps must start nothing; only the tenth opens the debug screen.
        for (int i = 0; i < 9; i++) {
            trainName.performClick();
        }
        assertEquals(null, Shadows.shadowOf(home).peekNextStartedActivity());
        trainName.performClick();

        Activity debug = open(DebugActivity.class);
        assertEquals("小米：mi-1,", ((TextView) debug.findViewById(R.id.push_service)).getText().toString());
        String typed = b.baseUrl().replace("http://", "");
        ((EditText) debug.findViewById(R.id.debug_edittext)).setText(typed);
        // Confirming must finish the debug screen at once and store the address under
        // KEY_BASE_URL.
        debug.findViewById(R.id.okBT).performClick();
        assertTrue(debug.isFinishing());
        assertEquals("http://" + typed, PreferenceUtils.getInstance(AppRun.app()).getString(PrefKeys.KEY_BASE_URL, null));
        // The sign-out is expected to finish home, start the login screen from it and leave no
        // signed-in token.
        AppRun.await("logout", home::isFinishing);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TokenManager.getInstance(AppRun.app()).isLoggedIn());
    }

    @Test
    public void z2_passTrainListsExamSegmentsAndSubmitsFeedback() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The lesson request is answered by path alone, while its query is checked separately
        // below.
        b.answer("GET /users/lesson", 200, "{\"custom\":{\"lessonId\":\"L1\"}}");
        // The plan has three content items of types 5, 1 and 5. Only the two of type 5, A and B,
        // are expected as exam segments.
        b.answer("GET /lessons/L1/plan", 200, "{\"id\":\"L1\",\"plans\":[{\"content\":["
                + "{\"type\":5,\"title\":\"A\"},{\"type\":1,\"title\":\"rest\"},{\"type\":5,\"title\":\"B\"}]}]}");
        // The reply holds one type-5 and one type-1 item, and afterwards the list is expected to
        // show a single row.
        b.answer("POST /lessons/L1/exam", 200, "[{\"type\":5,\"title\":\"A\",\"feedback\":3},{\"type\":1}]");
        Activity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(AppRun.app(), DebugActivity.class)).setup().get();
        TextView passTrain = debug.findViewById(R.id.pass_train);
        assertEquals("跳过训练", passTrain.getText().toString());
        passTrain.performClick();
        IBaseActivity<?> pass = (IBaseActivity<?>) open(PassTrainActivity.class);
        RecyclerView list = pass.findViewById(R.id.pass_train_recycler);
        AppRun.await("the exam segments", () -> list.getAdapter().getItemCount() == 2);
        // The custom lesson must be asked for with both flags set to true.
        assertEquals("vipVersion=true&vipCustom=true", sent(b, "GET /users/lesson").query);

        // The feedback item is chosen first, so the commit that follows sends that value with the
        // segments.
        pass.getToolbar().getMenu().performIdentifierAction(R.id.pass_feedback_3, 0);
        pass.getToolbar().getMenu().performIdentifierAction(R.id.pass_commit, 0);
        AppRun.await("the server's reply listed", () -> list.getAdapter().getItemCount() == 1);
        // The posted body must carry both exam segments and feedback 3, and must not carry the
        // rest item.
        String body = sent(b, "POST /lessons/L1/exam").body;
        assertTrue(body, body.contains("\"title\":\"A\"") && body.contains("\"title\":\"B\"")
                && body.contains("\"feedback\":3") && !body.contains("rest"));
    }

    /**
     * Unlike the other test classes, the controllers opened here are not kept, so these screens
     * are never torn down.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Matches on method and path only, ignoring the query, and returns the first such request, or
     * null if none was sent.
     */
    private static BackendStandIn.Request sent(BackendStandIn b, String key) {
        for (BackendStandIn.Request r : b.requests()) {
            if (key.equals(r.method + " " + r.path)) {
                return r;
            }
        }
        return null;
    }
}
