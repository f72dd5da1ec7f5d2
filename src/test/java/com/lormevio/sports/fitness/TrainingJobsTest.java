package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.FeedbackPlanActivity;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.lormevio.sports.fitness.activity.PlayCenterActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.activity.VipCourseDetailActivity;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stub.backend.BackendStandIn;

/** Training, courses and the video player (T1–T12). */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        AppRun.signIn("tok");
        // The database singleton of an earlier test holds a closed database.
        Field instance = GreenDaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ActivityController<? extends Activity> controller;

    private Activity open(Class<? extends Activity> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The screen the user comes from. */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        AppRun.await("a screen to open", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets playback time pass: the main looper's clock moves on while the app's timer threads run. */
    private static void play(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 250) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(260);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String vipLesson(boolean vip, boolean favourite) {
        return "{\"_id\":\"L12\",\"name\":\"Yoga\",\"isAppVip\":" + vip + ",\"favourite\":" + favourite
                + ",\"previewUrl\":\"" + backend.baseUrl() + "p.jpg\",\"previewVideoUrl\":\"" + backend.baseUrl() + "p.mp4\""
                + ",\"plans\":[{\"id\":\"VP1\",\"name\":\"Stretch\",\"duration\":1000,\"calorie\":250000,\"version\":3,"
                + "\"sourceUrl\":\"" + backend.baseUrl() + "v1.mp4\"}]}";
    }

    @Test
    public void t12_boutiqueCourseGateSendsNonVipToVipPageAndLetsVipJoin() throws Exception {
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(false, false));
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(true, false));
        backend.answer("POST /lessons/L12/favourites", 204, "");
        OnlineBoutiqueCourseActivity.start(caller(), "L12");
        Activity page = open(OnlineBoutiqueCourseActivity.class);
        AppRun.await("the lesson", () -> "Yoga".equals(text(page, R.id.nameTextView)));
        assertEquals("加入会员，立享Try精品课程", text(page, R.id.bottom_vip_tips));

        page.findViewById(R.id.bottom_container).performClick();
        assertEquals(VipAppActivity.class.getName(), next(page).getComponent().getClassName());

        // Back from the VIP page the lesson is asked for again, now as a member.
        controller.pause().resume();
        AppRun.await("the member view", () -> "会员专享，直接加入".equals(text(page, R.id.bottom_vip_tips)));
        page.findViewById(R.id.bottom_container).performClick();
        AppRun.await("the plan", () -> "Stretch".equals(text(page, R.id.mTitleTv)));
        assertEquals(View.GONE, visibility(page, R.id.bottom_container));
        assertTrue(backend.requests().toString().contains("POST /lessons/L12/favourites"));
    }

    @Test
    public void t12_vipMemberPlaysPlanVideoToTheEndAndGetsRecordAndFeedback() throws Exception {
        wifi();
        String video = backend.baseUrl() + "v1.mp4";
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(true, true));
        OnlineBoutiqueCourseActivity.start(caller(), "L12");
        Activity page = open(OnlineBoutiqueCourseActivity.class);
        AppRun.await("the plan", () -> "Stretch".equals(text(page, R.id.mTitleTv)));

        page.findViewById(R.id.play_status_control).performClick();
        // The window hands the video view its surface.
        TextureView video1 = (TextureView) ((ViewGroup) page.findViewById(R.id.frameLayout)).getChildAt(0);
        video1.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        AppRun.await("the video to render", () -> visibility(page, R.id.coverImageView) == View.GONE);
        play(3500);

        List<VipLessonTrainRecord> records = GreenDaoManager.getInstance(AppRun.app()).loadVipRecords();
        assertEquals(1, records.size());
        assertEquals("L12", records.get(0).getLessonId());
        assertEquals("VP1", records.get(0).getPlanId());
        Intent feedback = next(page);
        assertEquals(FeedbackPlanActivity.class.getName(), feedback.getComponent().getClassName());
        // More time watched than the plan lasts still credits only the plan's calories.
        assertEquals(250, feedback.getIntExtra("calories", -1));
        assertEquals(records.get(0).getTrainDuration(), "" + feedback.getIntExtra("playingTime", -1));
    }
}
