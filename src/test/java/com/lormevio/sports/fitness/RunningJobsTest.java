/*
 * Tests the running feature end to end: the run home, a run tracked from GPS fixes fed through
 * AMapLocationClient, pause and resume, continuing from stored splits, the finish upload,
 * publishing, sharing, a past record and the anti-kill settings. Fixes are spaced STEP apart and
 * 30 s of main-looper time apart, so the expected distances, paces and durations follow from the
 * fix counts. Each screen opened through screen() is kept in screens, and the RunWorkService built
 * in a test is kept in service. tearDown closes screens newest first and then destroys the
 * service, so nothing stays on the event bus for the next test. setUp clears greenDAO run data and
 * the started-service queue, so each test starts with no run in progress.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormevio.sports.fitness.activity.ActionAndRunShareActivity;
import com.lormevio.sports.fitness.activity.PublishRunActivity;
import com.lormevio.sports.fitness.activity.RunFinishActivity;
import com.lormevio.sports.fitness.activity.RunRecordActivity;
import com.lormevio.sports.fitness.activity.RunSettingActivity;
import com.lormevio.sports.fitness.activity.RunWorkActivity;
import com.lormevio.sports.fitness.fragments.TrainRunFragment;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendStandIn;

/** Running jobs R1–R7: the run home, a tracked run from a fed route, its save and upload, publish, share, record, settings. */
@RunWith(RobolectricTestRunner.class)
public class RunningJobsTest {

    /**
     * route() places fixes STEP apart, and storeRun() places its points four STEPs apart.
     */
    private static final double STEP = 0.0009; // about 100 m of latitude
    private BackendStandIn backend;
    /**
     * Set by startRun() and the reopened-run test; it stays null in tests that never start the
     * service.
     */
    private ServiceController<RunWorkService> service;
    /**
     * Holds controllers newest first, since screen() inserts at index 0.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        AppRun.signIn("t1");
        // Every test answers the run ad request with an empty list, so screens that ask for it get
        // a reply.
        backend.answer("GET /run/ad", 200, "[]");
        // the device plays every sound clip, each a second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clips opened from a file descriptor are named by their offset, so each becomes its own
        // data source that the provider above answers.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip@" + offset);
        // A new process: no run in progress, nothing stored from an earlier run.
        RunWorkService.stopped = true;
        GreenDaoManager.getInstance(AppRun.app()).clearRunData();
        // Pending run uploads are cleared as well, so loadRunCreates counts only what this test
        // keeps.
        GreenDaoManager.getInstance(AppRun.app()).clearRunCreates();
        // getNextStartedService removes each entry, so later peeks see only the services a test
        // itself starts.
        while (Shadows.shadowOf(AppRun.app()).getNextStartedService() != null) {
            // the service the application starts at launch ends itself while no run is going on
        }
    }

    @After
    public void tearDown() {
        // Closes the screens in reverse order of opening, because the list is kept newest first.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy(); // screens leave the event bus as they close
        }
        if (service != null) {
            service.destroy(); // as the system ends it with the process; it leaves the event bus
        }
    }

    @Test
    public void r1_runHomeShowsTotalsAndStartsRun() throws Exception {
        // 5,400,000 ms is 90 minutes, shown as "90". The distance 12 is shown with two decimals.
        backend.answer("GET /users/run", 200, "{\"duration\":5400000,\"distance\":12,\"calorie\":830}");
        Activity host = runHome();
        android.support.v7.widget.RecyclerView list = host.findViewById(R.id.rv_run_content);
        // The totals are only checked once the list has bound at least one child.
        AppRun.await("the run totals", () -> list.getChildCount() > 0);
        assertEquals("90", text(host, R.id.run_time));
        assertEquals("12.00", text(host, R.id.run_distance));
        assertEquals("830", text(host, R.id.run_count));
        // The totals request is the first one the run home makes.
        assertEquals("GET /users/run", backend.requests().get(0).toString());
        host.findViewById(R.id.start_running).performClick();
        assertEquals(RunWorkActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void r2_runTracksDistancePaceAndCaloriesFromRoute() throws Exception {
        RunWorkActivity run = startRun();
        route(0, 12);
        // 12 fixes 100 m apart: the five-fix moving average holds the last two steps back, 900 m
        AppRun.await("the live distance", () -> "0.90".equals(text(run, R.id.distanceTv))
                && !"00:00:00".equals(text(run, R.id.durationTv)));
        // The pace follows from the shown duration. For example, 330 s over 900 m gives
        // 330*1000/900 = 366 s, shown as 6′06″.
        int perKm = seconds(text(run, R.id.durationTv)) * 1000 / 900;
        assertEquals(String.format("%d′%02d″", perKm / 60, perKm % 60), text(run, R.id.kmTimeTv));
        assertEquals("65", text(run, R.id.caloriesTv)); // 70 kg x 0.9 km x 1.036

        // holding the end button finishes the run and opens the finish screen with the stats
        run.findViewById(R.id.endRV).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppRun.await("the finish screen", () -> {
            // Each poll advances the main looper 100 ms, so the hold timer on the end button can
            // run out.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Shadows.shadowOf(run).peekNextStartedActivity() != null;
        });
        Intent finish = Shadows.shadowOf(run).getNextStartedActivity();
        assertEquals(RunFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("0.90", finish.getStringExtra(RunFinishActivity.DISTANCE_TAG));
        // The finish intent carries the distance twice: as shown text and as whole metres.
        assertEquals(900, finish.getIntExtra(RunFinishActivity.TOTAL_DISTANCE_TAG, 0));
        List<RunSplitModel> splits = GreenDaoManager.getInstance(AppRun.app()).loadRunSplits();
        assertEquals(1, splits.size());
        assertEquals(900, splits.get(0).getDistance());
        // The split keeps all 12 fixes, even though the moving average counts only 900 m of them.
        assertEquals(12, splits.get(0).getTraceLocations().size());
    }

    @Test
    public void r2_tooShortRunDiscardedStopsTrackingAndCloses() throws Exception {
        RunWorkActivity run = startRun();
        route(0, 2); // one step, held back by the moving average: no distance yet
        // holding the end button under 100 m asks whether to discard the run
        run.findViewById(R.id.endRV).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppRun.await("the discard question", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != null;
        });
        // okTv is the discard confirmation in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertTrue("the run service still tracks", RunWorkService.stopped);
        assertTrue(run.isFinishing());
        // the split the service saves as it stops is cleared with the rest of the run
        assertTrue(GreenDaoManager.getInstance(AppRun.app()).loadRunSplits().isEmpty());
        // A discarded run opens no finish screen.
        assertEquals(null, Shadows.shadowOf(run).peekNextStartedActivity());
    }

    @Test
    public void r2_inaccurateStartAndJumpsAddNoDistance() throws Exception {
        RunWorkActivity run = startRun();
        AMapLocationClient.deliverLocation(fix(30.0, 120.0, 200f)); // first fix 200 m off: not a start
        // Good fixes start on the same line as the rejected first fix.
        route(0, 4);
        // 30 s pass before the jump fix, which makes its implied speed far too high.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AMapLocationClient.deliverLocation(fix(30.01, 120.0, 10f)); // 1.1 km in 30 s: a jump
        // The route picks up at fix 4, back on the line after the jump.
        route(4, 7);
        // seven good fixes: six steps, two held back by the moving average
        AppRun.await("the live distance", () -> "0.40".equals(text(run, R.id.distanceTv)));
        List<RunSplitModel> splits = GreenDaoManager.getInstance(AppRun.app()).loadRunSplits();
        assertEquals(400, splits.get(0).getDistance());
        // Neither the inaccurate start nor the jump is stored among the trace locations.
        assertEquals(7, splits.get(0).getTraceLocations().size());
    }

    @Test
    public void r2_pauseAndResumeKeepSplitsAndTotal() throws Exception {
        RunWorkActivity run = startRun();
        // Seven fixes make six steps, less the two held back, which gives 400 m.
        route(0, 7);
        AppRun.await("the first stretch", () -> "0.40".equals(text(run, R.id.distanceTv)));
        // The pause and restart buttons animate in onDraw, so the test taps them and draws frames
        // rather than calling performClick.
        tap(run.findViewById(R.id.puaseBV));
        drawUntil(run, "the pause", () -> RunWorkService.stopped);
        // Pausing stores the first stretch as a split.
        assertEquals(400, GreenDaoManager.getInstance(AppRun.app()).loadRunSplits().get(0).getDistance());
        tap(run.findViewById(R.id.restartBV));
        drawUntil(run, "the resume", () -> !RunWorkService.stopped);
        service.startCommand(0, 2); // the start the run screen sends again reaches the running service
        // The second stretch starts at fix 10. The gap walked while paused adds nothing, and this
        // stretch gives 400 m in the same way as the first.
        route(10, 17);
        // 0.80 is the sum of two 400 m splits.
        AppRun.await("the total over both stretches", () -> "0.80".equals(text(run, R.id.distanceTv)));
        List<RunSplitModel> splits = GreenDaoManager.getInstance(AppRun.app()).loadRunSplits();
        assertEquals(2, splits.size());
        assertEquals(400, splits.get(1).getDistance());
    }

    @Test
    public void r2_reopenedRunContinuesFromSavedSplits() throws Exception {
        storeRun(); // 900 m in 330 s, left by a run the system ended
        Activity host = screen(FragmentActivity.class, null);
        RunWorkActivity.start(host);
        RunWorkActivity run = screen(RunWorkActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        // Because stored splits exist, the running panel shows at once instead of a countdown.
        assertEquals(View.VISIBLE, run.findViewById(R.id.runingRL).getVisibility()); // no countdown again
        // The service is built from the intent the reopened run screen started.
        service = Robolectric.buildService(RunWorkService.class, Shadows.shadowOf(AppRun.app()).getNextStartedService())
                .create().startCommand(0, 1);
        route(20, 23); // three more fixes: one step after the moving average
        // 1.00 km is the stored 900 m plus the 100 m added here.
        AppRun.await("the continued total", () -> "1.00".equals(text(run, R.id.distanceTv)));
        // The stored split already spans 1,330,000 − 1,000,000 ms, which is 330 s, so the clock
        // cannot show less.
        assertTrue(seconds(text(run, R.id.durationTv)) >= 330);
        // The new stretch is saved as a second split beside the stored one.
        assertEquals(2, GreenDaoManager.getInstance(AppRun.app()).loadRunSplits().size());
    }

    @Test
    public void r3_finishUploadsRunAndOffersPublish() throws Exception {
        // The reply is an array whose first element's _id becomes the run id passed to the publish
        // screen.
        backend.answer("POST /run", 200, "[{\"_id\":\"run7\",\"title\":\"晨跑\",\"subTitle\":\"第1次\",\"titleImg\":\"\"}]");
        storeRun();
        RunFinishActivity finish = openFinish();
        assertEquals("0.90", text(finish, R.id.distanceTv));
        // By the time the finish screen is set up, the stored splits have been moved out of the
        // split table.
        assertTrue(GreenDaoManager.getInstance(AppRun.app()).loadRunSplits().isEmpty());
        finish.findViewById(R.id.putRecordBt).performClick();
        // The upload counts as done when the upload button hides.
        AppRun.await("the upload", () -> finish.findViewById(R.id.putRecordBt).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.gotoLL).getVisibility());
        BackendStandIn.Request upload = backend.requests().get(backend.requests().size() - 1);
        assertEquals("POST /run", upload.toString());
        // The body is a JSON array, and its first element is the run.
        JsonObject body = new JsonParser().parse(upload.body).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(900, body.get("distance").getAsInt());
        assertTrue(body.has("traceImg"));
        JsonObject split = body.getAsJsonArray("splits").get(0).getAsJsonObject();
        assertEquals(900, split.get("distance").getAsInt());
        // The three points storeRun saved, each with a nested location object.
        assertEquals(3, split.getAsJsonArray("traceLocations").size());
        assertTrue(split.getAsJsonArray("traceLocations").get(0).getAsJsonObject().has("location"));

        finish.findViewById(R.id.gotoLL).performClick();
        AppRun.await("the publish screen", () -> Shadows.shadowOf(finish).peekNextStartedActivity() != null);
        Intent publish = Shadows.shadowOf(finish).getNextStartedActivity();
        assertEquals(PublishRunActivity.class.getName(), publish.getComponent().getClassName());
        // The run id extra is taken from the _id in the POST /run reply.
        assertEquals("run7", publish.getStringExtra("runId_Tag"));
    }

    @Test
    public void r3_uploadFailingKeepsRunForLater() throws Exception {
        // A 500 reply with an error body makes the upload fail.
        backend.answer("POST /run", 500, "{\"code\":5000,\"msg\":\"down\",\"stack\":\"\"}");
        storeRun();
        RunFinishActivity finish = openFinish();
        // Going back from the finish screen asks for confirmation before leaving.
        finish.onBackPressed();
        AppRun.await("the exit question", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertTrue(finish.isFinishing());
        // After the exit is confirmed, the run is kept as one pending RunCreateModel that still
        // holds its 900 m split.
        List<RunCreateModel> kept = GreenDaoManager.getInstance(AppRun.app()).loadRunCreates();
        assertEquals(1, kept.size());
        assertEquals(900, kept.get(0).getSplits().get(0).getDistance());
    }

    @Test
    public void r4_publishRunMomentPostsItAndOffersShare() throws Exception {
        backend.answer("POST /moments/run", 200, "{\"name\":\"Ann\"}");
        Activity host = screen(FragmentActivity.class, null);
        // The arguments are the run id, an empty string, title, subtitle, false, no image bytes,
        // then distance, pace, duration and calories as shown text.
        PublishRunActivity.start(host, "run7", "", "晨跑", "第1次", false, new byte[0], "0.90", "6′06″", "00:05:30", "65");
        PublishRunActivity publish = screen(PublishRunActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals("晨跑", text(publish, R.id.titleTv));
        ((TextView) publish.findViewById(R.id.contentEdit)).setText("跑完了");
        // The toolbar's end text posts the moment.
        publish.findViewById(R.id.toolbar_end_textview).performClick();
        AppRun.await("the share screen", () -> Shadows.shadowOf(publish).peekNextStartedActivity() != null);
        BackendStandIn.Request post = backend.requests().get(backend.requests().size() - 1);
        assertEquals("POST /moments/run", post.toString());
        // The posted body carries both the run id and the typed text.
        assertTrue(post.body.contains("run7"));
        assertTrue(post.body.contains("跑完了"));
        Intent share = Shadows.shadowOf(publish).getNextStartedActivity();
        assertEquals(ActionAndRunShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void r5_shareRunCardGoesToChosenPlatform() throws Exception {
        Activity host = screen(FragmentActivity.class, null);
        // A moment holding only a name is enough for the share card.
        MomentModel moment = new Gson().fromJson("{\"name\":\"Ann\"}", MomentModel.class);
        ActionAndRunShareActivity.startRun(host, false, png(), moment, "0.90", "6′06″", "00:05:30", "65");
        ActionAndRunShareActivity share = screen(ActionAndRunShareActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals("0.90", text(share, R.id.acontentTv));
        // Storage permissions are granted before sharing, so the share does not stop at a
        // permission request.
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share call reports RESULT here; it is set back to CANCEL at the end, so later tests
        // see CANCEL.
        ShareAction.setShareOutcome(ShareAction.Outcome.RESULT);
        share.findViewById(R.id.shareBt).performClick();
        AppRun.await("the share choices", () -> Shadows.shadowOf(AppRun.app()).getLatestPopupWindow() != null);
        Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.wechatImageView).performClick();
        // Waits for the toast text the app shows after a RESULT outcome.
        AppRun.await("the share to be sent", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction.setShareOutcome(ShareAction.Outcome.CANCEL);
    }

    @Test
    public void r6_runRecordShowsStatsOfPastRun() throws Exception {
        backend.answer("GET /run/run7", 200, "{\"name\":\"Ann\",\"distance\":5000,\"duration\":1800000,\"calorie\":363,"
                + "\"finishTime\":1700000000000,\"splits\":[{\"distance\":5000,\"traceLocations\":["
                + "{\"location\":{\"latitude\":30.0,\"longitude\":120.0},\"speed\":3},"
                + "{\"location\":{\"latitude\":30.01,\"longitude\":120.0},\"speed\":3}]}]}");
        Activity host = screen(FragmentActivity.class, null);
        RunRecordActivity.start(host, "run7");
        RunRecordActivity record = screen(RunRecordActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity());
        // 5000 m is shown as 5.00 and 1,800,000 ms as 00:30:00. The pace is 1800 s / 5 km = 360 s,
        // shown as 6′00″.
        AppRun.await("the record", () -> "5.00".equals(text(record, R.id.distanceTv)));
        assertEquals("00:30:00", text(record, R.id.durationTv));
        assertEquals("6′00″", text(record, R.id.kmTimeTv));
        assertEquals("363", text(record, R.id.caloriesTv));
        // The toolbar title is the runner's name followed by a fixed suffix.
        assertEquals("Ann的跑步记录", text(record, R.id.toolbar_mid_textview));
    }

    @Test
    public void r7_antiKillSettingsOpenVendorScreen() throws Exception {
        // The manufacturer chooses both the instructions shown and the vendor package the button
        // opens.
        ShadowBuild.setManufacturer("Xiaomi");
        Activity host = screen(FragmentActivity.class, null);
        RunSettingActivity.start(host);
        RunSettingActivity settings = screen(RunSettingActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(text(settings, R.id.methodTv).startsWith("设置->电量和性能"));
        settings.findViewById(R.id.qksetting).performClick();
        Intent vendor = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("com.miui.powerkeeper", vendor.getComponent().getPackageName());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a screen and keeps it, to close it after the test as leaving the app would. */
    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /** The run home (page "跑步" of the home train tabs) in an activity. */
    private Activity runHome() {
        FragmentActivity host = screen(FragmentActivity.class, null);
        // commitNow attaches the fragment synchronously, so its views exist when runHome returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrainRunFragment()).commitNow();
        return host;
    }

    /** A finished run as the run service leaves it in greenDAO: one split of 900 m with three fixes. */
    private static void storeRun() {
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        RunSplitModel split = new RunSplitModel();
        // The split id links the trace locations saved below to this split.
        split.setRunSplitModelId(1L);
        split.setStartLongTime(1_000_000L);
        // The split spans 330,000 ms, or 330 s.
        split.setEndLongTime(1_330_000L);
        split.setDistance(900);
        db.saveRunSplit(split);
        for (int i = 0; i < 3; i++) {
            TraceLocation point = new TraceLocation();
            point.setRunSplitModelId(1L);
            point.setLocationId(10L + i);
            // The points are 150 s apart, so the last one is 300 s after the start.
            point.setTime(1_000_000L + i * 150_000L);
            point.setSpeed(3f + i);
            point.setAccuracy(10f);
            db.saveTraceLocation(point);
            // The location ids 10–12 match the trace locations' ids. The points lie four STEPs
            // apart, about 400 m each.
            db.saveLocation(new Location(10L + i, 30.0 + i * STEP * 4, 120.0));
        }
    }

    private RunFinishActivity openFinish() {
        Activity host = screen(FragmentActivity.class, null);
        // The stats match storeRun: 0.90 km in 330 s, a 6′06″ pace and 65 calories.
        RunFinishActivity.start(host, "0.90", "6′06″", "00:05:30", "65", 900);
        return screen(RunFinishActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a small 20×20 bitmap to PNG bytes for the share card.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the run screen, taps start with location allowed and GPS on, and lets the countdown run. */
    private RunWorkActivity startRun() throws Exception {
        Activity host = screen(FragmentActivity.class, null);
        RunWorkActivity.start(host);
        RunWorkActivity run = screen(RunWorkActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity());
        // Location permissions and GPS must both be on before the start tap, or the run cannot
        // begin.
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Shadows.shadowOf((LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(run.findViewById(R.id.startBt));
        // The start button animates in onDraw, so frames are drawn until the screen starts the run
        // service.
        drawUntil(run, "the run service to start", () -> Shadows.shadowOf(AppRun.app()).peekNextStartedService() != null);
        Intent start = Shadows.shadowOf(AppRun.app()).getNextStartedService();
        // The service is built from the exact intent the screen sent, and receives start id 1.
        service = Robolectric.buildService(RunWorkService.class, start).create().startCommand(0, 1);
        return run;
    }

    /** Feeds fixes first..last-1 of a straight run north, 30 s apart, through the AMap location stand-in. */
    private static void route(int first, int last) {
        for (int i = first; i < last; i++) {
            // The first fix is sent at once and each later one 30 s later. So route(0, 12) spans
            // 11 × 30 = 330 s of looper time.
            if (i > 0) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            }
            AMapLocationClient.deliverLocation(fix(30.0 + i * STEP, 120.0, 10f));
            // Runs the work each fix posts before the next fix arrives.
            ShadowLooper.idleMainLooper();
        }
    }

    private static AMapLocation fix(double lat, double lng, float accuracy) {
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        // Every fix reports the same speed of 3.3.
        fix.setSpeed(3.3f);
        return fix;
    }

    private static void tap(View view) {
        // A DOWN followed by an UP makes a tap, unlike the held press used to end a run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Draws the screen frame by frame (its buttons and circles animate in onDraw) until the condition holds. */
    private static void drawUntil(Activity activity, String what, BooleanSupplier condition) {
        View root = activity.getWindow().getDecorView();
        // Width and height may be 0 before layout, and a Bitmap needs positive sizes, so each is
        // at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Up to 3000 frames of 16 ms each, about 48 s of looper time, before giving up.
        for (int frame = 0; frame < 3000 && !condition.getAsBoolean(); frame++) {
            root.draw(canvas);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue("timed out drawing until " + what, condition.getAsBoolean());
    }

    private static int seconds(String hms) {
        // Reads "hh:mm:ss" as seconds; for example, "00:05:30" gives 330.
        String[] parts = hms.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
