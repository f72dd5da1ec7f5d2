/*
 * Drives the app's training, course, schedule, questionnaire and feedback screens under
 * Robolectric, with every server call answered by the BackendStandIn that AppRun supplies. Each
 * test registers canned answers, starts a screen from a bare caller activity and opens it from the
 * intent the app fired. It then steps the main looper, and sometimes real time, until the app's
 * asynchronous work shows up in views, in the recorded requests or in the GreenDao store. Most
 * tests wait through AppRun.await, because network answers and timers arrive off the test thread.
 * The controller field and the opened list track every screen built through open() or added by
 * hand, so that closeScreens can tear those screens down after each test.
 */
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

import com.lormevio.sports.fitness.activity.ChangeScheduleActivity;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.activity.CustomTrainActivity;
import com.lormevio.sports.fitness.activity.FeedbackPlanActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.PagecompleteActivity;
import com.lormevio.sports.fitness.activity.ScoreActivity;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.fragments.CommonCourseFragment;
import com.lormevio.sports.fitness.fragments.ExclusiveCourseFragment;
import com.lormevio.sports.fitness.fragments.HomeTrainFragment;
import com.lormevio.sports.fitness.widget.AchievementDialog;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.lormevio.sports.fitness.activity.PlayCenterActivity;
import com.lormevio.sports.fitness.activity.PreviewActivity;
import com.lormevio.sports.fitness.activity.PublishActionActivity;
import com.lormevio.sports.fitness.activity.ScheduleActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.activity.VipCourseDetailActivity;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.db.entity.PlanSourceData;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.db.entity.SourceData;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendStandIn;

/** Training, courses and the video player (T1–T12). */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

    /**
     * Recorder and answer table for the app's HTTP calls; fetched fresh in setUp, and tests
     * register answers on it before the screen that makes the calls is opened.
     */
    private BackendStandIn backend;

    /**
     * Runs before each test: binds the backend, signs in with a token so authenticated calls go
     * out, and gives every media source a fixed 200 ms length so sound-driven steps finish
     * quickly.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        AppRun.signIn("tok");
        // Every sound the device plays lasts 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Controller of the most recently opened screen; t12 uses it to pause and resume the page, and
     * t4 sets it by hand for a screen started through a link.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Every screen built through open(), plus the schedule screen that t4 adds itself;
     * closeScreens walks this list after each test.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Screens close with the test, so none of their timers writes into the next test's data. */
    @After
    public void closeScreens() {
        // Screens that finished themselves during the test are already destroyed, and driving them
        // through pause again would fail, so only live ones are torn down.
        for (ActivityController<? extends Activity> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * Builds the screen the app just asked for, so the test runs through the app's own start()
     * helpers rather than hand-made intents.
     */
    private Activity open(Class<? extends Activity> type) {
        // Consumes the newest start request recorded on the application; open() must follow the
        // start call that produced it, or it fails the assertion or reads null.
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the app's real intent
        // extras.
        controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen the user comes from. */
    private static Activity caller() {
        // A plain activity that serves only as the context for start() helpers, so the intents
        // they fire are recorded for open() to pick up.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits, rather than reading once, because many screens start the next one only after a
     * network answer or a timer.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        // peek leaves the intent in place; the get on the next line then removes it, so one later
        // call of next() does not see it again.
        AppRun.await("a screen to open", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Without this the app sees no active network, which is how t7_offWifi reaches the download
     * confirmation.
     */
    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets playback time pass: the main looper's clock moves on while the app's timer threads run. */
    private static void play(long millis) throws InterruptedException {
        // Runs in 250 ms steps and rounds up: 500 gives two steps, 3500 gives fourteen (3.5 s of
        // looper time and about 3.6 s of real time).
        for (long t = 0; t < millis; t += 250) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The real sleep, slightly longer than the looper step, lets timer threads that count
            // wall-clock time keep pace with the looper clock.
            Thread.sleep(260);
        }
    }

    /** The request the app sent to this path (the last one). */
    private BackendStandIn.Request sent(String path) {
        // Keeps overwriting, so the result is the latest matching request, which matters when a
        // path is hit more than once.
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        // Fails with the path named, instead of a null error later in the test.
        assertNotNull("nothing sent to " + path, found);
        return found;
    }

    /**
     * Assumes the id belongs to a TextView on that screen; any other view throws a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Leaving a plan early still stores its training record, but it skips the feedback page when
     * too little has been done.
     */
    @Test
    public void t10_leavingEarlyKeepsRecordButAsksNoFeedback() throws Exception {
        Plan plan = plan();
        // Stretches the first segment to 60 s, so 500 ms of play stays far below any share of the
        // plan's total.
        plan.getContent().get(0).setSegmentDuration(60000);
        PlayCenterActivity.start(caller(), plan, "L10", null, false, 1);
        Activity player = open(PlayCenterActivity.class);
        play(500);
        // Back opens the app's leave confirmation; the latest dialog's okTv is its confirm button.
        player.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        // Far below 40% of the plan: the screen closes without the feedback page.
        assertTrue(player.isFinishing());
        assertEquals(null, Shadows.shadowOf(player).peekNextStartedActivity());
        // The partial training was still written to the local store as one PlanTrains row.
        assertEquals(1, GreenDaoManager.getInstance(AppRun.app()).loadPlanTrains().size());
    }

    /**
     * Files are served by the backend itself, so downloads and image loads made by the app also go
     * through it.
     */
    private String url(String file) {
        return backend.baseUrl() + "/" + file;
    }

    /**
     * Builds the exclusive lesson L12 with one plan VP1 (duration 1000, calorie 250000, version
     * 3); vip and favourite set the member and joined flags.
     */
    private String vipLesson(boolean vip, boolean favourite) {
        return "{\"_id\":\"L12\",\"name\":\"Yoga\",\"isAppVip\":" + vip + ",\"favourite\":" + favourite
                + ",\"previewUrl\":\"" + url("p.jpg") + "\",\"previewVideoUrl\":\"" + url("p.mp4") + "\""
                + ",\"plans\":[{\"id\":\"VP1\",\"name\":\"Stretch\",\"duration\":1000,\"calorie\":250000,\"version\":3,"
                + "\"sourceUrl\":\"" + url("v1.mp4") + "\"}]}";
    }

    /**
     * Tests the boutique course gate: a non-member is sent to the VIP page, and after coming back
     * as a member the user can join the course.
     */
    @Test
    public void t12_boutiqueCourseGateSendsNonVipToVipPageAndLetsVipJoin() throws Exception {
        // Two answers for the same route: the test expects the first load to see a non-member and
        // the reload after resume to see a member.
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(false, false));
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(true, false));
        backend.answer("POST /lessons/L12/favourites", 204, "");
        OnlineBoutiqueCourseActivity.start(caller(), "L12");
        Activity page = open(OnlineBoutiqueCourseActivity.class);
        AppRun.await("the lesson", () -> "Yoga".equals(text(page, R.id.nameTextView)));
        assertEquals("加入会员，立享Try精品课程", text(page, R.id.bottom_vip_tips));

        page.findViewById(R.id.bottom_container).performClick();
        // The bottom bar sends a non-member to the VIP page instead of joining.
        assertEquals(VipAppActivity.class.getName(), next(page).getComponent().getClassName());

        // Back from the VIP page the lesson is asked for again, now as a member.
        controller.pause().resume();
        // pause then resume on the page's controller imitates coming back from the VIP page; the
        // page reloads the lesson on resume.
        AppRun.await("the member view", () -> "会员专享，直接加入".equals(text(page, R.id.bottom_vip_tips)));
        page.findViewById(R.id.bottom_container).performClick();
        AppRun.await("the plan", () -> "Stretch".equals(text(page, R.id.mTitleTv)));
        assertEquals(View.GONE, visibility(page, R.id.bottom_container));
        // Joining sends the favourite request; after it the join bar is hidden and the plan list
        // shows.
        assertTrue(backend.requests().toString().contains("POST /lessons/L12/favourites"));
    }

    /**
     * Tests that a member who plays the plan video to its end gets a stored record and is sent to
     * feedback with the plan's calories.
     */
    @Test
    public void t12_vipMemberPlaysPlanVideoToTheEndAndGetsRecordAndFeedback() throws Exception {
        // On Wi-Fi, so playback starts without a mobile-data prompt.
        wifi();
        String video = url("v1.mp4");
        // Gives the video URL a 3000 ms duration, so the player knows when the video ends.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        backend.answer("GET /lessons/L12/vip", 200, vipLesson(true, true));
        OnlineBoutiqueCourseActivity.start(caller(), "L12");
        Activity page = open(OnlineBoutiqueCourseActivity.class);
        AppRun.await("the plan", () -> "Stretch".equals(text(page, R.id.mTitleTv)));

        // The play control creates the TextureView, which the lines below fetch as the first child
        // of frameLayout.
        page.findViewById(R.id.play_status_control).performClick();
        // The window hands the video view its surface.
        TextureView video1 = (TextureView) ((ViewGroup) page.findViewById(R.id.frameLayout)).getChildAt(0);
        // Robolectric does not create surfaces itself; calling the listener by hand lets the
        // player go on to render.
        video1.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The cover image hides once the video is treated as rendering.
        AppRun.await("the video to render", () -> visibility(page, R.id.coverImageView) == View.GONE);
        // 3500 ms is more than the 3000 ms video, so playback reaches its end and finishes the
        // training.
        play(3500);

        // The record holds the lesson and plan ids from the JSON, L12 and VP1.
        List<VipLessonTrainRecord> records = GreenDaoManager.getInstance(AppRun.app()).loadVipRecords();
        assertEquals(1, records.size());
        assertEquals("L12", records.get(0).getLessonId());
        assertEquals("VP1", records.get(0).getPlanId());
        Intent feedback = next(page);
        assertEquals(FeedbackPlanActivity.class.getName(), feedback.getComponent().getClassName());
        // More time watched than the plan lasts still credits only the plan's calories.
        assertEquals(250, feedback.getIntExtra("calories", -1));
        // The feedback page's playingTime extra must match the record's stored trainDuration
        // string.
        assertEquals(records.get(0).getTrainDuration(), "" + feedback.getIntExtra("playingTime", -1));
    }

    /**
     * Two segments: a timed "Jumping" of 500 ms (type 2), then a counted "Squat" (type 3) of 1000
     * ms with 2 target reps and a 100 frequency for music and video; its start sound path ends in
     * start.mp3.
     */
    private static final String SEGMENTS = "[{\"type\":2,\"title\":\"Jumping\",\"segmentDuration\":500,\"duration\":500,"
            + "\"videoUrl\":\"a.mp4\",\"skipNext\":-1,\"skipLast\":-1,\"targetCount\":0,\"actionId\":\"A1\"},"
            + "{\"type\":3,\"title\":\"Squat\",\"targetCount\":2,\"bgmFrequency\":100,\"videoFrequency\":100,"
            + "\"segmentDuration\":1000,\"duration\":1000,\"startUrl\":\"s/start.mp3\",\"hints\":[],\"unitValue\":1,"
            + "\"videoUrl\":\"b.mp4\",\"skipNext\":-1,\"skipLast\":-1,\"actionId\":\"A2\"}]";

    /** The plan as the course screens hand it over (read by the app's Gson beans). */
    private Plan plan() {
        // Parsed with a plain Gson, so the Plan fields are filled from these JSON names, as the
        // course screens would pass them.
        return new Gson().fromJson("{\"_id\":\"P10\",\"upId\":\"U10\",\"version\":2,\"name\":\"Legs\",\"feedbackHint\":\"how was it\","
                + "\"bgm\":\"" + url("bgm.mp3") + "\",\"bgmId\":\"B1\",\"content\":" + SEGMENTS + "}", Plan.class);
    }

    /**
     * Tests that the timed and counted segments run one after the other on their own, then open
     * feedback and store the record.
     */
    @Test
    public void t10_timerAndCountSegmentsAdvanceAndFinishWithStoredRecord() throws Exception {
        // The start sound of the count segment was downloaded with the lesson.
        SourceData start = new SourceData();
        // The player looks up the count segment's start sound by file name, so this row makes it
        // find a local file.
        start.setFilename("start.mp3");
        start.setLocalurl(AppRun.app().getFilesDir() + "/start.mp3");
        GreenDaoManager.getInstance(AppRun.app()).saveSourceData(start);

        // Arguments as in t10_leavingEarly: plan, lesson L10, no extra data, false, 1.
        PlayCenterActivity.start(caller(), plan(), "L10", null, false, 1);
        Activity player = open(PlayCenterActivity.class);
        // Each check plays 250 ms more, so time moves forward only while the test waits.
        AppRun.await("the training to end", () -> {
            try {
                play(250);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return Shadows.shadowOf(player).peekNextStartedActivity() != null;
        });
        Intent feedback = next(player);
        assertEquals(FeedbackPlanActivity.class.getName(), feedback.getComponent().getClassName());
        // The player closes itself once it hands over to feedback.
        assertTrue(player.isFinishing());
        // Timed 500 + counted 1000 - 2 planned reps x 100 + 2 done reps x 100.
        assertEquals(1500, feedback.getIntExtra("planId", -1));

        List<PlanTrains> stored = GreenDaoManager.getInstance(AppRun.app()).loadPlanTrains();
        assertEquals(1, stored.size());
        assertEquals("P10", stored.get(0).getPlanId());
        assertEquals("L10", stored.get(0).getLessonId());
        // The stored content carries the counted segment's two reps, as trainedCount 2.
        assertTrue(stored.get(0).getContent(), stored.get(0).getContent().contains("\"trainedCount\":2"));
    }

    /**
     * The checksum given for every file whose served body is "abc" (size 3), so downloads of those
     * files match it.
     */
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    /** A plan course with one plan (as GET lessons/{id}/plan gives it). */
    private String lesson(String id, boolean vip, boolean favourite) {
        // Plan course with one plan P7; the lesson's checksum LM and the plan's PM are what
        // isPlanSourceUpToDate is later checked against, and the music B1 points at bgm.mp3 with
        // the ABC_MD5 checksum.
        return "{\"id\":\"" + id + "\",\"type\":1,\"version\":1,\"isAppVip\":" + vip + ",\"favourite\":" + favourite
                + ",\"sourceUrl\":\"" + url("lesson.zip") + "\",\"sourceMd5\":\"LM\",\"sourceSize\":3000000,"
                + "\"planSources\":[{\"planId\":\"P7\",\"sourceUrl\":\"" + url("plan.zip") + "\",\"sourceMd5\":\"PM\"}],"
                + "\"plans\":[{\"_id\":\"P7\",\"name\":\"Legs\",\"planType\":1,\"index\":0,\"duration\":20,\"sourceSize\":3000000,"
                + "\"sourceUrl\":\"" + url("plan.zip") + "\",\"sourceMd5\":\"PM\",\"bgm\":\"" + url("bgm.mp3") + "\","
                + "\"bgmId\":\"B1\",\"bgmName\":\"Song\",\"bgmSize\":3,\"bgmMd5\":\"" + ABC_MD5 + "\",\"content\":" + SEGMENTS + "}]}";
    }

    /** Idles the main looper with its clock running (frames, delayed posts) until cond holds. */
    private static void until(String what, java.util.function.BooleanSupplier cond) throws InterruptedException {
        // Unlike play(), this moves only the looper clock, 20 ms per check, with no real sleep in
        // between.
        AppRun.await(what, () -> {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    /** Course L7 with one file and its music, opened and joined: its start button shows. */
    private Activity joinedCourse() throws Exception {
        // Answers every call that opening, joining and downloading course L7 makes: plan, actions,
        // moments, favourite, the lesson's and the plan's file lists, and the file and music
        // bodies.
        backend.answer("GET /lessons/L7/plan", 200, lesson("L7", false, false));
        backend.answer("POST /actions/new", 200, "[]");
        backend.answer("GET /plans/P7/moments", 200, "[{\"id\":\"m1\",\"content\":\"go go\"}]");
        backend.answer("POST /lessons/L7/favourites", 204, "");
        // The lesson and the plan both list the same single file, a.mp4, with the "abc" checksum
        // and size 3.
        String files = "[{\"url\":\"" + url("f/a.mp4") + "\",\"md5\":\"" + ABC_MD5 + "\",\"size\":3}]";
        backend.answer("GET /resources/lessons/L7", 200, files);
        backend.answer("GET /resources/plans/P7", 200, files);
        backend.answer("GET /f/a.mp4", 200, "abc");
        backend.answer("GET /bgm.mp3", 200, "abc");
        CourseDetailActivity.start(caller(), "L7");
        Activity detail = open(CourseDetailActivity.class);
        // The moments request arrives last among the loads, so waiting on it means the page has
        // settled before the click.
        until("the join button", () -> detail.findViewById(R.id.collectPlanView) != null
                && backend.requests().toString().contains("/plans/P7/moments"));
        // Before joining, the start group is hidden.
        assertEquals(View.GONE, visibility(detail, R.id.startPlanGroup));

        // Joining sends the favourite request and then shows the start group.
        detail.findViewById(R.id.collectPlanView).performClick();
        until("joined", () -> visibility(detail, R.id.startPlanGroup) == View.VISIBLE);
        return detail;
    }

    /**
     * Tests that on Wi-Fi the start button downloads the course files and music, stores them, and
     * opens the player for L7.
     */
    @Test
    public void t7_courseDetailJoinsDownloadsAndStartsTraining() throws Exception {
        wifi();
        Activity detail = joinedCourse();
        detail.findViewById(R.id.startPlanView).performClick();
        Intent play = next(detail);
        assertEquals(PlayCenterActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("L7", play.getStringExtra(PlayCenterActivity.EXTRA_LESSON_ID));
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        // The download may still be writing after the player intent is seen, so the test waits for
        // the music source and the plan-source checksums to be stored.
        until("the sources stored", () -> db.hasMusicSource("B1") && db.isPlanSourceUpToDate("L7", "LM", "P7", "PM"));
        assertNotNull(db.getLocalUrl("a.mp4"));
    }

    /**
     * Tests that off Wi-Fi nothing is downloaded until the user confirms the prompt.
     */
    @Test
    public void t7_offWifiTheDownloadWaitsForConfirmation() throws Exception {
        // No wifi() here, so the app sees no Wi-Fi connection and asks first.
        Activity detail = joinedCourse();
        detail.findViewById(R.id.startPlanView).performClick();
        // The spinner over the resources request is a dialog too: wait for the prompt's button.
        until("the download prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okTv) != null);
        // While the prompt shows, the file has not been fetched.
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.equals("/f/a.mp4")));
        // Confirming starts the download; the player opens after it and the file's local path is
        // stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertEquals(PlayCenterActivity.class.getName(), next(detail).getComponent().getClassName());
        assertNotNull(GreenDaoManager.getInstance(AppRun.app()).getLocalUrl("a.mp4"));
    }

    /**
     * Tests that the music button does nothing while the course plan has failed to load.
     */
    @Test
    public void t7_musicButtonBeforeThePlanLoadsOpensNothing() throws Exception {
        // A 500 with a code and message body; the page shows the message "down" instead of the
        // plan.
        backend.answer("GET /lessons/L7/plan", 500, "{\"code\":5000,\"msg\":\"down\",\"stack\":\"\"}");
        CourseDetailActivity.start(caller(), "L7");
        Activity detail = open(CourseDetailActivity.class);
        // The course failed to load: its error shows and no plan has arrived.
        ArrayList<View> failure = new ArrayList<>();
        until("the failure", () -> {
            detail.getWindow().getDecorView().findViewsWithText(failure, "down", View.FIND_VIEWS_WITH_TEXT);
            return !failure.isEmpty();
        });
        // The music icon is on screen even though no plan has loaded.
        assertTrue(detail.findViewById(R.id.muiscImageView).isShown());
        detail.findViewById(R.id.muiscImageView).performClick();
        // The click opens no screen and does not close the page.
        assertEquals(null, Shadows.shadowOf(detail).peekNextStartedActivity());
        assertTrue(!detail.isFinishing());
    }

    /**
     * Tests that a VIP course starts only for a joined member and sends a joined non-member to the
     * VIP page.
     */
    @Test
    public void t8_vipCourseStartsOnlyForJoinedMembers() throws Exception {
        // The first load sees a joined non-member and the second sees a joined member, as in t12.
        backend.answer("GET /lessons/L8/plan", 200, lesson("L8", false, true));
        backend.answer("GET /lessons/L8/plan", 200, lesson("L8", true, true));
        backend.answer("POST /actions/new", 200, "[]");
        VipCourseDetailActivity.start(caller(), "L8");
        Activity page = open(VipCourseDetailActivity.class);
        until("the course", () -> page.findViewById(R.id.vipViewGroup) != null);
        // Joined but not a member: no start, only the way to the VIP page.
        assertEquals(View.GONE, visibility(page, R.id.startPlanGroup));
        assertEquals(View.VISIBLE, visibility(page, R.id.vipViewGroup));
        page.findViewById(R.id.vipViewGroup).performClick();
        assertEquals(VipAppActivity.class.getName(), next(page).getComponent().getClassName());

        // A member whose plan and music were downloaded before goes straight to the player.
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        // Seeds the local store with the plan source (matching checksums LM/PM) and the music B1,
        // so the member page finds them and goes straight to the player.
        db.savePlanSourceData(java.util.Collections.singletonList(
                new PlanSourceData(null, "L8", "P7", "PM", url("plan.zip"), url("lesson.zip"), "LM", "L8")));
        db.saveMusicSource(new MusicSource("B1", "Song", ABC_MD5, url("bgm.mp3")));
        // A second page instance, which makes the second plan request and gets the member answer.
        VipCourseDetailActivity.start(caller(), "L8");
        Activity member = open(VipCourseDetailActivity.class);
        until("the member course", () -> member.findViewById(R.id.startPlanGroup) != null
                && visibility(member, R.id.startPlanGroup) == View.VISIBLE);
        assertEquals(View.GONE, visibility(member, R.id.vipViewGroup));
        member.findViewById(R.id.startPlanView).performClick();
        Intent play = next(member);
        assertEquals(PlayCenterActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries lesson L8.
        assertEquals("L8", play.getStringExtra(PlayCenterActivity.EXTRA_LESSON_ID));
    }

    /**
     * Tests that tapping an action row in the course opens a preview page with the action's
     * description.
     */
    @Test
    public void t9_actionInCourseOpensItsDescription() throws Exception {
        backend.answer("GET /lessons/L7/plan", 200, lesson("L7", false, false));
        // The description is HTML; the preview loads it into a WebView.
        backend.answer("GET /actions/A2", 200, "{\"description\":\"<p>Keep your back straight</p>\",\"horVideoUrl\":\"" + url("a2.mp4") + "\"}");
        CourseDetailActivity.start(caller(), "L7");
        Activity detail = open(CourseDetailActivity.class);
        android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        // Two rows for the two segments of SEGMENTS; the Squat row, with actionId A2, is at
        // position 1.
        until("the action", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        // The row may not be laid out until after the scroll, so the test waits for its holder.
        until("the action row", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(detail);
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Built directly from the intent instead of through open(), since next() has already
        // consumed it.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        android.webkit.WebView web = preview.findViewById(R.id.mWebView);
        // The WebView received the description through loadDataWithBaseURL, unchanged.
        assertEquals("<p>Keep your back straight</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Three stages: "Start" (status 1) with day 1 and a rest day 2, "Locked" (status 8) with day
     * 3, and "Now" (status 2) with Core on day 3; the hint holds three lines split by \n.
     */
    private static final String SCHEDULE = "{\"name\":\"Slim in 4 weeks\",\"lessonId\":\"S1\",\"currentDate\":1,\"stages\":["
            + "{\"name\":\"Start\",\"status\":1,\"plans\":[{\"date\":1,\"isRest\":false,\"name\":\"A\",\"duration\":1200000},"
            + "{\"date\":2,\"isRest\":true,\"name\":\"Rest\"}]},"
            + "{\"name\":\"Locked\",\"status\":8,\"plans\":[{\"date\":3,\"isRest\":false,\"name\":\"X\"}]},"
            + "{\"name\":\"Now\",\"status\":2,\"plans\":[{\"date\":3,\"isRest\":false,\"name\":\"Core\",\"duration\":1500000}]}],"
            + "\"assistLessonId\":\"AL\",\"assistLessonHint\":\"Period\\nRest well\\nEasy yoga\",\"assistLessonEnhence\":[17,26]}";

    /**
     * Tests that the schedule opens from the home plan card and shows day numbers per stage, the
     * assist lesson and reset.
     */
    @Test
    public void t4_scheduleShowsStagesWithDayNumbersAndAssistLesson() throws Exception {
        // The home screen also asks for /users and /users/lesson; the latter's planUri is the link
        // the plan card opens.
        backend.answer("GET /schedules", 200, SCHEDULE);
        backend.answer("GET /users", 200, "{\"_id\":\"U1\",\"name\":\"Amy\"}");
        backend.answer("GET /users/lesson", 200, "{\"custom\":{\"planTitle\":\"Slim\",\"planUri\":\"trysports://schedule\",\"totalCount\":10}}");
        // The home training page's plan card opens the plan link the server sent.
        Activity home = openHomeTraining();
        // HomeTrainFragment may sit inside another fragment, so find() searches child managers
        // too.
        HomeTrainFragment train = (HomeTrainFragment) find(((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().getFragments(), HomeTrainFragment.class);
        android.support.v7.widget.RecyclerView cards = train.getView().findViewById(R.id.mRecyclerView);
        until("the plan card", () -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.myPlanView) != null);
        // The card fires an intent built from the planUri, not an explicit component.
        cards.getChildAt(0).findViewById(R.id.myPlanView).performClick();
        Intent link = next(home);
        // The intent names no class, so the test asks the package manager which activity the link
        // resolves to.
        assertEquals(ScheduleActivity.class.getName(), AppRun.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // open() reads the application's queue, but the intent came through next(home), so the
        // screen is built here and added to opened by hand.
        controller = Robolectric.buildActivity(ScheduleActivity.class, link).setup();
        opened.add(controller);
        Activity schedule = controller.get();
        // The first stage tab is shown at start, with Day 1 as its first row.
        until("the schedule", () -> "Slim in 4 weeks".equals(text(schedule, R.id.user_plan_name)));
        android.support.v7.widget.RecyclerView days = schedule.findViewById(R.id.mRecyclerView);
        // The stage in progress is shown; the locked stage before it does not count its days.
        until("the first stage", () -> days.getChildCount() > 0
                && "Day 1".equals(((TextView) days.getChildAt(0).findViewById(R.id.current_day_time)).getText().toString()));
        android.support.v7.widget.RecyclerView stages = schedule.findViewById(R.id.middle_title_Recyclerview);
        // One tab per stage, the locked one included.
        assertEquals(3, stages.getAdapter().getItemCount());
        // Reaching the tab of the stage in progress selects it.
        stages.scrollToPosition(2);
        until("the current stage", () -> days.getChildCount() == 1
                && "Day 3".equals(((TextView) days.getChildAt(0).findViewById(R.id.current_day_time)).getText().toString()));
        // The Now stage shows one row, its plan dated 3.
        View row = days.getChildAt(0);
        assertEquals("Core", ((TextView) row.findViewById(R.id.current_train_name)).getText().toString());
        // The test expects duration 1500000 to show as "25分钟".
        assertEquals("25分钟", ((TextView) row.findViewById(R.id.current_train_duration)).getText().toString());
        // The three hint lines go, in order, to tip, tip_chouse and tip_name; the tip_name line is
        // the one that opens the assist lesson.
        assertEquals("Easy yoga", text(schedule, R.id.menstrual_train_tip_name));
        assertEquals("Period", text(schedule, R.id.menstrual_train_tip));
        assertEquals("Rest well", text(schedule, R.id.menstrual_train_tip_chouse));

        // Opens the assist lesson AL in the course detail page.
        schedule.findViewById(R.id.menstrual_train_tip_name).performClick();
        Intent assist = next(schedule);
        assertEquals(CourseDetailActivity.class.getName(), assist.getComponent().getClassName());
        assertEquals("AL", assist.getStringExtra(CourseDetailActivity.EXTRA_COURSE_DETAIL_ID));

        // Resetting the plan, once confirmed, opens the plan questionnaire.
        ((ScheduleActivity) schedule).getToolbar().getMenu().performIdentifierAction(R.id.reset_schedule, 0);
        // The reset asks for confirmation first; okTv confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertEquals(CustomTrainActivity.class.getName(), next(schedule).getComponent().getClassName());
    }

    /**
     * Tests that the change-schedule page steps through one setting's options and saves the choice
     * with a PUT.
     */
    @Test
    public void t5_changeScheduleStepsOptionAndSavesLessons() throws Exception {
        backend.answer("GET /schedules", 200, SCHEDULE);
        // One group "Rhythm" with one item "Days a week", currently 3, and two options, 3 days and
        // 5 days.
        backend.answer("GET /profiles/lessons", 200, "[{\"name\":\"Rhythm\",\"items\":[{\"name\":\"Days a week\",\"value\":3,"
                + "\"options\":[{\"name\":\"3 days\",\"desc\":\"light\",\"value\":3},{\"name\":\"5 days\",\"desc\":\"hard\",\"value\":5}]}]}]");
        backend.answer("PUT /profiles/lessons", 204, "");
        ScheduleActivity.start(caller());
        Activity schedule = open(ScheduleActivity.class);
        ((ScheduleActivity) schedule).getToolbar().getMenu().performIdentifierAction(R.id.change_schedule, 0);
        // The menu item starts ChangeScheduleActivity, which open() then builds.
        Activity change = open(ChangeScheduleActivity.class);
        android.support.v7.widget.RecyclerView list = change.findViewById(R.id.mRecyclerView);
        // Two children: the group's row and the item's row, read here as index 1.
        until("the lesson settings", () -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("3 days", ((TextView) row.findViewById(R.id.itemNameTv)).getText().toString());
        // The arrow stops at the last option.
        row.findViewById(R.id.nextView).performClick();
        // The second click past the last option leaves "5 days" in place.
        row.findViewById(R.id.nextView).performClick();
        assertEquals("5 days", ((TextView) row.findViewById(R.id.itemNameTv)).getText().toString());

        // The toolbar's end text saves the settings.
        change.findViewById(R.id.toolbar_end_textview).performClick();
        // The page closes once the PUT answer arrives.
        AppRun.await("saved", change::isFinishing);
        BackendStandIn.Request put = sent("/profiles/lessons");
        assertEquals("PUT", put.method);
        // The PUT body carries the item with its new value 5.
        assertTrue(put.body, put.body.contains("\"name\":\"Days a week\",\"value\":5"));
        // Result OK lets the schedule page know a change was saved.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(change).getResultCode());
    }

    /**
     * Saves a fixed VIP training record (L12/VP1, version 3, a 20-minute span, trainDuration
     * 1200000) and keeps the id the store returned, so later updates hit the same row.
     */
    private VipLessonTrainRecord storedVipRecord() {
        VipLessonTrainRecord record = new VipLessonTrainRecord();
        record.setLessonId("L12");
        record.setPlanId("VP1");
        record.setVersion(3);
        record.setStartTime("2026-12-14T03:00:00+08:00");
        record.setFinishTime("2026-12-14T03:20:00+08:00");
        record.setTrainDuration("1200000");
        // The store's returned id is written back, so the feedback page updates this row rather
        // than adding one.
        record.setId(GreenDaoManager.getInstance(AppRun.app()).saveVipRecord(record));
        return record;
    }

    /**
     * Tests that feedback uploads the stored VIP record with the chosen mood and then opens the
     * publish page.
     */
    @Test
    public void t11_feedbackUploadsRecordWithMoodAndOpensPublishing() throws Exception {
        // A successful upload answers with the new training's id.
        backend.answer("POST /lessons/plan/vip", 200, "[{\"_id\":\"T1\"}]");
        Activity caller = caller();
        // Arguments after the title and hint: 0, a duration of 1200000 and 150 calories; the page
        // shows them as gains.
        FeedbackPlanActivity.startWithVipRecord(caller, storedVipRecord(), "Stretch", "feel?", 0, 1200000, 150);
        Activity feedback = open(FeedbackPlanActivity.class);
        // 1200000 shows as "+20" and the calories as "+150".
        assertEquals("+20", text(feedback, R.id.feedback_plan_user_time_add));
        assertEquals("+150", text(feedback, R.id.feedback_plan_user_calorie_add));
        // Submit stays disabled until a mood face is picked.
        assertTrue(!feedback.findViewById(R.id.button_feedback_submit).isEnabled());
        // Mood face 4 gives feedback 4 in the upload.
        feedback.findViewById(R.id.item_moodface_view_4).performClick();
        feedback.findViewById(R.id.button_feedback_submit).performClick();

        Intent publish = next(feedback);
        assertEquals(PublishActionActivity.class.getName(), publish.getComponent().getClassName());
        BackendStandIn.Request post = sent("/lessons/plan/vip");
        // The body carries the mood and the record's trainedDuration 1200000.
        assertTrue(post.body, post.body.contains("\"feedback\":4") && post.body.contains("\"trainedDuration\":1200000"));
        // Sent, so the home sync has nothing left to send again.
        assertEquals(0, GreenDaoManager.getInstance(AppRun.app()).loadVipRecords().size());
    }

    /**
     * Tests that a refused feedback upload keeps the record, with the mood stored, for a later
     * sync.
     */
    @Test
    public void t11_failedFeedbackUploadKeepsRecordForLaterSync() throws Exception {
        // A 400 with an error body counts as a failed upload.
        backend.answer("POST /lessons/plan/vip", 400, "{\"code\":1001,\"msg\":\"busy\",\"stack\":\"\"}");
        FeedbackPlanActivity.startWithVipRecord(caller(), storedVipRecord(), "Stretch", "feel?", 0, 1200000, 150);
        Activity feedback = open(FeedbackPlanActivity.class);
        feedback.findViewById(R.id.item_moodface_view_2).performClick();
        feedback.findViewById(R.id.button_feedback_submit).performClick();
        // The page shows its retry container instead of moving on.
        AppRun.await("the retry view", () -> visibility(feedback, R.id.feedback_plan_error_submit_container) == View.VISIBLE);
        List<VipLessonTrainRecord> kept = GreenDaoManager.getInstance(AppRun.app()).loadVipRecords();
        assertEquals(1, kept.size());
        // Mood face 2 was written into the kept record.
        assertEquals(Integer.valueOf(2), kept.get(0).getFeedback());
    }

    /**
     * Depth-first search that returns the first fragment of the type, looking into a fragment's
     * children only when it is added; it returns null when none matches or the list is empty.
     */
    private static android.support.v4.app.Fragment find(List<android.support.v4.app.Fragment> fragments, Class<?> type) {
        for (android.support.v4.app.Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
            // A fragment that is not added is not searched for children.
            android.support.v4.app.Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        // Null lets callers such as until() keep polling until the fragment exists.
        return null;
    }

    /** Trainings, an exclusive-course record and a run that were stored while offline. */
    private void storeOfflineRecords() {
        // Fills all three offline stores, so the home sync has one upload to make for each.
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        PlanTrains trains = new PlanTrains();
        trains.setPlanId("P10");
        trains.setLessonId("L10");
        trains.setVersion(2);
        // Content as the player stores it: the counted segment with 2 of 2 reps.
        trains.setContent("[{\"type\":3,\"actionId\":\"A2\",\"trainedCount\":2,\"targetCount\":2}]");
        db.savePlanTrains(trains);
        storedVipRecord();
        // A run with only its trace image set; the upload body is later checked for that name.
        RunCreateModel run = new RunCreateModel();
        run.setTraceImg("trace.png");
        db.saveRunCreate(run);
    }

    /**
     * Opens the home screen, whose training tab is the one the tests then look at.
     */
    private Activity openHomeTraining() throws Exception {
        HomeActivity.startHome(caller());
        return open(HomeActivity.class);
    }

    /**
     * Tests that the home training tab sends all stored offline records, shows the plan card,
     * saves progress, and shows and acknowledges a new achievement.
     */
    @Test
    public void t1_homeTrainingShowsPlanAndSendsOfflineRecords() throws Exception {
        // Stored before home opens, so the sync started on opening finds them.
        storeOfflineRecords();
        // isAppVip false is what adds the VIP banner row to the list.
        backend.answer("GET /users", 200, "{\"_id\":\"U1\",\"name\":\"Amy\",\"isAppVip\":false}");
        backend.answer("GET /users/lesson", 200, "{\"time\":3600000,\"count\":4,\"calorie\":320,\"custom\":{\"lessonId\":\"L10\","
                + "\"planTitle\":\"Legs day\",\"planDesc\":\"lower body\",\"lessonTitle\":\"Slim\",\"completeCount\":3,\"totalCount\":10}}");
        // Each upload answers with an id; after a success the app deletes the stored record.
        backend.answer("POST /lessons/plan", 200, "[{\"_id\":\"T1\"}]");
        backend.answer("POST /lessons/plan/vip", 200, "[{\"_id\":\"T2\"}]");
        backend.answer("POST /run", 200, "[{\"_id\":\"R1\"}]");
        backend.answer("GET /ad", 200, "[]");
        backend.answer("GET /users/achievements", 200, "[{\"_id\":\"AC1\",\"name\":\"First week\",\"description\":\"7 days\",\"get\":true}]");
        backend.answer("POST /users/achievements/AC1", 200, "");
        Activity home = openHomeTraining();
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        // This condition expects the run store to read as null once emptied, while the plan and
        // VIP stores read as empty lists.
        AppRun.await("the offline records to be sent", () -> db.loadPlanTrains().isEmpty()
                && db.loadVipRecords().isEmpty() && db.loadRunCreates() == null);

        HomeTrainFragment train = (HomeTrainFragment) find(((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().getFragments(), HomeTrainFragment.class);
        android.support.v7.widget.RecyclerView list = train.getView().findViewById(R.id.mRecyclerView);
        // Plan card, "no favourite course" row and, for a non-member, the VIP banner.
        until("the plan card", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // completeCount 3 and totalCount 10 show as "3/10".
        assertEquals("3/10", ((TextView) list.getChildAt(0).findViewById(R.id.plantotalCountTv)).getText().toString());
        // The time from /users/lesson is stored as the latest progress.
        assertEquals(Integer.valueOf(3600000), db.loadLatestProgress().getDuration());

        String sent = backend.requests().toString();
        // The progress request carries vipVersion=true&vipCustom=true.
        assertTrue(sent, sent.contains("GET /users/lesson") && sent.contains("vipVersion=true&vipCustom=true"));
        // Checks the body of every upload, whatever order they were sent in.
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals("/lessons/plan")) {
                assertTrue(r.body, r.body.contains("\"_id\":\"P10\"") && r.body.contains("\"trainedCount\":2"));
            } else if (r.path.equals("/lessons/plan/vip")) {
                assertTrue(r.body, r.body.contains("\"trainedDuration\":1200000"));
            } else if (r.path.equals("/run")) {
                assertTrue(r.body, r.body.contains("trace.png"));
            }
        }
        // The new achievement is shown and acknowledged.
        AppRun.await("the achievement", () -> ShadowDialog.getLatestDialog() instanceof AchievementDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("特授予 First week 勋章", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_achievement_name_content)).getText().toString());
        AppRun.await("the acknowledgement", () -> backend.requests().stream()
                .anyMatch(r -> r.method.equals("POST") && r.path.equals("/users/achievements/AC1")));
    }

    /**
     * Tests that offline records stay stored when every upload is refused.
     */
    @Test
    public void t1_offlineRecordsStayWhenSendingFails() throws Exception {
        storeOfflineRecords();
        String refused = "{\"code\":1001,\"msg\":\"busy\",\"stack\":\"\"}";
        // Every upload route answers 400 with an error body.
        backend.answer("POST /lessons/plan", 400, refused);
        backend.answer("POST /lessons/plan/vip", 400, refused);
        backend.answer("POST /run", 400, refused);
        openHomeTraining();
        // startsWith catches both /lessons/plan and /lessons/plan/vip; once at least three such
        // POSTs arrived, each store is checked.
        AppRun.await("the three uploads", () -> backend.requests().stream()
                .filter(r -> r.method.equals("POST") && (r.path.startsWith("/lessons/plan") || r.path.equals("/run"))).count() >= 3);
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        // Nothing was deleted after the failures, so each store still holds its record.
        assertEquals(1, db.loadPlanTrains().size());
        assertEquals(1, db.loadVipRecords().size());
        assertEquals(1, db.loadRunCreates().size());
    }

    /**
     * Tests that the course tab lists only the first label's courses, for both the exclusive and
     * the common lists, and opens a VIP course.
     */
    @Test
    public void t6_courseTabListsVipAndCommonCoursesOfFirstLabel() throws Exception {
        // The exclusive list's tags (vipVersion=false&vipCustom=true); only the first tag, vt, is
        // answered with courses.
        backend.answer("GET /lessons/tags?vipVersion=false&vipCustom=true", 200, "[{\"_id\":\"vt\",\"name\":\"Slim\"},{\"_id\":\"vt2\",\"name\":\"Core\"}]");
        backend.answer("GET /lessons/tags/vt", 200, "[{\"_id\":\"L8\",\"name\":\"Slim for you\"},{\"_id\":\"L9\",\"name\":\"Abs for you\"}]");
        // The common list's tags use the opposite flags, with one tag ct holding three courses.
        backend.answer("GET /lessons/tags?vipVersion=true&vipCustom=false", 200, "[{\"_id\":\"ct\",\"name\":\"Run\"}]");
        backend.answer("GET /lessons/tags/ct", 200, "[{\"_id\":\"L7\",\"name\":\"Legs\",\"type\":1},"
                + "{\"_id\":\"L71\",\"name\":\"Arms\",\"type\":1},{\"_id\":\"L72\",\"name\":\"Back\",\"type\":1}]");
        Activity home = openHomeTraining();
        // Switching to the course tab creates the two course fragments, found below by type.
        home.findViewById(R.id.tabCourseTv).performClick();
        List<android.support.v4.app.Fragment> tabs = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments();
        // The list reference stays live, so fragments added after this line are found on later
        // checks.
        until("the course pages", () -> find(tabs, CommonCourseFragment.class) != null && find(tabs, ExclusiveCourseFragment.class) != null);
        android.support.v7.widget.RecyclerView vip = find(tabs, ExclusiveCourseFragment.class).getView().findViewById(R.id.intro_recyclerview);
        android.support.v7.widget.RecyclerView common = find(tabs, CommonCourseFragment.class).getView().findViewById(R.id.intro_recyclerview);
        until("both course lists", () -> vip.getAdapter().getItemCount() == 2 && common.getAdapter().getItemCount() == 3
                && vip.getChildCount() > 0);
        String sent = backend.requests().toString();
        // Courses are asked for the first label only, with count=50; the second label vt2 is never
        // requested.
        assertTrue(sent, sent.contains("GET /lessons/tags/vt?count=50") && !sent.contains("/lessons/tags/vt2"));

        // Clicking the first exclusive course opens its VIP detail page with the lessonId extra.
        vip.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(VipCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L8", detail.getStringExtra("lessonId"));
    }

    /**
     * The report shows score 82, shape 0.237 and weight 58, with colour pairs for the bars and one
     * info row.
     */
    private static final String REPORT = "{\"title\":\"Your body\",\"score\":82,\"scoreDesc\":\"good\",\"comment\":\"keep on\","
            + "\"exceed\":\"beats 70%\",\"bmi\":22,\"bmiStart\":\"#112233\",\"bmiEnd\":\"#445566\",\"shape\":0.237,"
            + "\"shapeStart\":\"#112233\",\"shapeEnd\":\"#445566\",\"weight\":58,\"weightStart\":\"#112233\",\"weightEnd\":\"#445566\","
            + "\"infos\":[{\"title\":\"Waist\"}]}";

    /**
     * Tests that the body report shows its score rows, leads home, and that the score page shows
     * its values and shares a screenshot.
     */
    @Test
    public void t3_bodyReportShowsScoreAndLeadsHome() throws Exception {
        // The report as the plan questionnaire receives it from POST v2/profiles.
        BodyReport report = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(REPORT, BodyReport.class);
        // The report object is passed to the page as a parsed BodyReport.
        PagecompleteActivity.launch(caller(), report);
        Activity complete = open(PagecompleteActivity.class);
        android.support.v7.widget.RecyclerView rows = complete.findViewById(R.id.mRecyclerView);
        // Three rows, which the test expects from this report.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The start button leads to the home screen.
        complete.findViewById(R.id.startTv).performClick();
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(complete).getNextStartedActivity().getComponent().getClassName());

        // Started from the report page, then built by open().
        ScoreActivity.start(complete, report);
        Activity score = open(ScoreActivity.class);
        // The score is shown as it came, "82".
        assertEquals("82", text(score, R.id.scoreTv));
        // Body fat comes as a fraction and shows as a whole percent.
        assertEquals("23", text(score, R.id.bodyfatTv));
        assertEquals("58", text(score, R.id.weightTv));
        assertEquals("beats 70%", text(score, R.id.exceedTv));
        // Share: the screenshot of the report in the scroll view goes to the share sheet.
        Shadows.shadowOf(AppRun.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage permissions granted, share goes ahead to the popup share sheet.
        score.findViewById(R.id.shareView).performClick();
        // The popup appears after the screenshot is taken, so the test waits for it.
        AppRun.await("the share sheet", () -> Shadows.shadowOf(AppRun.app()).getLatestPopupWindow() != null);
        assertTrue(Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().isShowing());
    }

    /** Answers the newest question of the questionnaire with the given control, then waits for the next one. */
    private static void answer(ViewGroup steps, int control) throws InterruptedException {
        // Each answer appends the next question as a new child, so the count before the click
        // tells when it has arrived.
        int count = steps.getChildCount();
        // The newest question is always the last child.
        steps.getChildAt(count - 1).findViewById(control).performClick();
        // Idles 100 ms per check so the next question's delayed post can run.
        AppRun.await("the next question", () -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return steps.getChildCount() > count;
        });
    }

    /**
     * Tests that the questionnaire's steps send the template query and the profile, then open the
     * report page.
     */
    @Test
    public void t2_questionnaireBuildsProfileAndShowsReport() throws Exception {
        // One template, "Lose fat", which also sets skipPosition.
        backend.answer("GET /v2/profiles/template", 200, "[{\"id\":\"T1\",\"name\":\"Lose fat\",\"skipPosition\":true}]");
        backend.answer("POST /v2/profiles", 200, REPORT);
        CustomTrainActivity.start(caller());
        Activity quiz = open(CustomTrainActivity.class);
        ViewGroup steps = quiz.findViewById(R.id.customParentView);
        // The view starts with two children, the last of them the gender question.
        AppRun.await("the first question", () -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return steps.getChildCount() == 2;
        });
        // The birthday, height, weight and shape steps that follow are confirmed without changing
        // their pickers, so the profile carries the values those steps preset.
        answer(steps, R.id.femaleBt);
        answer(steps, R.id.okbt);          // birthday
        answer(steps, R.id.okbt);          // height
        answer(steps, R.id.okbt);          // weight
        answer(steps, R.id.okbt);          // shape
        answer(steps, R.id.occupationA);
        answer(steps, R.id.sportB);
        answer(steps, R.id.strengthC);
        // The equipment choice only toggles an option and adds no question, so it is clicked
        // without waiting; okbt then confirms it.
        steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.instrumentB).performClick();
        // Confirming equipment fetches the templates for the chosen gender and equipment.
        answer(steps, R.id.okbt);          // equipment: the plan templates are fetched
        // The templates list sits in the newest question.
        android.support.v7.widget.RecyclerView templates = steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.requireRecyclerView);
        until("the templates", () -> templates.getChildCount() == 1);
        int count = steps.getChildCount();
        // Picking the template adds the bad-habits question.
        templates.getChildAt(0).performClick();
        until("the habits question", () -> steps.getChildCount() > count);
        answer(steps, R.id.okbt);          // bad habits
        // The injuries step is the last one; its okbt posts the profile and adds no question, so
        // the test does not wait for one.
        steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.okbt).performClick();   // injuries: saved

        // The report page opens after the POST answer, so the looper is stepped until the start
        // request appears.
        AppRun.await("the report page", () -> {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(quiz).peekNextStartedActivity() != null;
        });
        assertEquals(PagecompleteActivity.class.getName(), Shadows.shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        BackendStandIn.Request template = sent("/v2/profiles/template");
        // The template request's query carries gender 1 and equipment 2.
        assertEquals("gender=1&equipment=2", template.query);
        BackendStandIn.Request profile = sent("/v2/profiles");
        assertEquals("/v2/profiles", profile.path);
        // The profile body carries the chosen template id, gender 1, birthYear 1988 and the single
        // equipment 2.
        assertTrue(profile.body, profile.body.contains("\"templateId\":\"T1\"") && profile.body.contains("\"gender\":1")
                && profile.body.contains("\"birthYear\":1988") && profile.body.contains("\"equipments\":[2]"));
    }
}
