/*
 * Drives the music, reminder and lock-screen screens under Robolectric against backend answers set
 * per test, then checks what reached the backend, the database, preferences, the alarm manager and
 * the notification manager. Each test signs in first through signedIn and builds its screens with
 * build, so that close can pause, stop and destroy every controller afterwards. open reads the
 * activities the app starts. Every media player gets a fixed track length before each test. The
 * helpers last, row, text and reminder each pick a single result out of recorded requests, list
 * rows, views or scheduled alarms.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.AlarmActivity;
import com.lormevio.sports.fitness.activity.LockScreenActivity;
import com.lormevio.sports.fitness.activity.MusicAndVolumeControlActivity;
import com.lormevio.sports.fitness.activity.MusicDisplayActivity;
import com.lormevio.sports.fitness.activity.SettingActivity;
import com.lormevio.sports.fitness.broadcast.LoongggAlarmReceiver;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.lormevio.sports.fitness.service.daemon.DaemonGuard;
import com.lormevio.sports.fitness.widget.WheelView;
import com.pelrorex.tryfits.common.data.commonDatas.MusicVolumeData;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendStandIn;

/** Background music, the daily reminder and the run lock screen, jobs X1-X4, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MusicAlarmJobsTest {

    /**
     * Controllers of every screen made through build, kept so that close can tear them down after
     * the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void players() {
        // Every media source the app opens plays as a one-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void close() {
        // Pause, stop and destroy run in lifecycle order, so each screen's own teardown runs
        // before the next test; the RxJava plugin reset clears any hook so that none outlives this
        // test.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    /**
     * Signs in with "t1" after getting the backend, so every screen starts as a signed-in user.
     */
    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        return b;
    }

    /**
     * setup takes the activity through create, start and resume, and the controller is recorded so
     * that close can end it.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Takes the next activity the app started and builds it from that same intent, so its extras
     * reach the screen. Started intents are consumed in order, so an earlier unread start would
     * come out first and fail the class check; if nothing was started, intent is null and the call
     * throws.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /**
     * A RecyclerView makes view holders only during layout, so the condition lays the list out at
     * 1080 x 3000 px before looking for the row's holder. Once the wait ends, the holder is looked
     * up again to return its item view.
     */
    private static View row(RecyclerView rv, int position) throws Exception {
        AppRun.await("row " + position, () -> {
            AppRun.layOut(rv, 1080, 3000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Walks every recorded request and overwrites found on each match, so the latest match wins;
     * null means no such request was made.
     */
    private static BackendStandIn.Request last(BackendStandIn b, String method, String path) {
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Builds one track as JSON text with a fixed subtitle and size; values are pasted in
     * unescaped, so they must hold no quotes or backslashes.
     */
    private static String track(String id, String name, String url, String md5) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"subtitle\":\"s\",\"url\":\"" + url
                + "\",\"md5\":\"" + md5 + "\",\"size\":3}";
    }

    @Test
    public void x1_musicLibraryDownloadsATrackAndSavesItAsDefault() throws Exception {
        // Track b1 is already stored locally, while b2 exists only on the server, and its file is
        // served from the backend's own base URL, so the download is answered and recorded there
        // too.
        BackendStandIn b = signedIn();
        GreenDaoManager.getInstance(AppRun.app()).saveMusicSource(new MusicSource("b1", "Calm", "", "http://127.0.0.1/b1.mp3"));
        String url = b.baseUrl() + "/bgm/b2.mp3";
        b.answer("GET /resources/bgm", 200, "[" + track("b2", "Drive", url, "900150983cd24fb0d6963f7d28e17f72") + ","
                + track("b1", "Calm", "http://127.0.0.1/b1.mp3", "") + "]");
        b.answer("GET /bgm/b2.mp3", 200, "abc");
        MusicDisplayActivity screen = build(MusicDisplayActivity.class, MusicDisplayActivity.newIntent(AppRun.app(), "b1"));
        RecyclerView list = screen.findViewById(R.id.music_recyclerview);
        // Two tracks give three items, so the list holds one row ahead of the tracks; only rows 1
        // and 2 are checked.
        AppRun.await("the tracks", () -> list.getAdapter().getItemCount() == 3);
        // The current track comes first, then the downloaded ones.
        assertEquals("Calm", text(row(list, 1), R.id.music_title));
        assertEquals("Drive", text(row(list, 2), R.id.music_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_bgm).getVisibility());

        // Tapping the state control on the Drive row starts its download; success shows as a
        // second stored MusicSource beside b1.
        row(list, 2).findViewById(R.id.music_state).performClick();
        AppRun.await("the download stored", () -> GreenDaoManager.getInstance(AppRun.app()).loadMusicSources().size() == 2);

        // The PUT answer is set before the confirm tap. The screen must then finish after exactly
        // one PUT, with result code 100 and b2 under MUSIC_AND_VOLUME_STATE.
        b.answer("PUT /resources/bgm/b2", 200, "");
        screen.findViewById(R.id.setting_bgm).performClick();
        AppRun.await("the default saved", screen::isFinishing);
        assertEquals(1, b.requests().stream().filter(r -> r.method.equals("PUT")).count());
        assertEquals(100, Shadows.shadowOf(screen).getResultCode());
        assertEquals("b2", Shadows.shadowOf(screen).getResultIntent().getStringExtra("MUSIC_AND_VOLUME_STATE"));
    }

    @Test
    public void x1_keepingTheCurrentTrackSendsNothing() throws Exception {
        BackendStandIn b = signedIn();
        GreenDaoManager.getInstance(AppRun.app()).saveMusicSource(new MusicSource("b1", "Calm", "", "http://127.0.0.1/b1.mp3"));
        b.answer("GET /resources/bgm", 200, "[" + track("b1", "Calm", "http://127.0.0.1/b1.mp3", "") + "]");
        MusicDisplayActivity screen = build(MusicDisplayActivity.class, MusicDisplayActivity.newIntent(AppRun.app(), "b1"));
        RecyclerView list = screen.findViewById(R.id.music_recyclerview);
        AppRun.await("the tracks", () -> list.getAdapter().getItemCount() == 2);
        // Choosing the track that is already current and confirming must finish at once, with no
        // PUT and no result intent; no PUT answer is set because none should be sent.
        row(list, 1).findViewById(R.id.item_view).performClick();
        screen.findViewById(R.id.setting_bgm).performClick();
        assertTrue(screen.isFinishing());
        assertNull(last(b, "PUT", "/resources/bgm/b1"));
        assertNull(Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void x2_workoutMusicVolumeStoredAndNewTrackSent() throws Exception {
        BackendStandIn b = signedIn();
        GreenDaoManager.getInstance(AppRun.app()).saveMusicSource(new MusicSource("b2", "Drive", "", "http://127.0.0.1/b2.mp3"));
        GreenDaoManager.getInstance(AppRun.app()).saveMusicSource(new MusicSource("b1", "Calm", "", "http://127.0.0.1/b1.mp3"));
        // The screen opens with music volume 15, count volume 40 and b1 as the current track, and
        // the two SeekBars must show those values.
        MusicVolumeData data = new MusicVolumeData(15, 40, "http://127.0.0.1/b1.mp3", "b1", true);
        MusicAndVolumeControlActivity screen = build(MusicAndVolumeControlActivity.class,
                MusicAndVolumeControlActivity.newIntent(AppRun.app(), data));
        SeekBar music = screen.findViewById(R.id.music_volume);
        assertEquals(15, music.getProgress());
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.count_volume)).getProgress());
        music.setProgress(60);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand; the
        // stored volume is checked only after that call.
        Shadows.shadowOf(music).getOnSeekBarChangeListener().onStopTrackingTouch(music);
        assertEquals(60, PreferenceUtils.getInstance(AppRun.app()).getInt("PLAY_LOCAL_MUSIC_VOLUME", 0));

        // The wheel opens on the current track; the user turns it one row down.
        WheelView wheel = screen.findViewById(R.id.wheelview);
        // One wheel row is 44 dp, turned into pixels with the screen's density, so a scroll of
        // rowHeight moves the wheel by exactly one row.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, screen.getResources().getDisplayMetrics());
        ShadowLooper.idleMainLooper();
        wheel.scrollTo(0, rowHeight);
        // The ACTION_UP ends the gesture, and 200 ms of main-looper time lets the wheel settle on
        // the row under the new scroll offset.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        b.answer("PUT /resources/bgm/b2", 200, "");
        // Backing out must send the newly chosen track b2 with a PUT and return RESULT_OK with a
        // MusicVolumeData holding b2, its URL and the volume 60 set above.
        screen.onBackPressed();
        AppRun.await("the track sent", screen::isFinishing);
        assertTrue(last(b, "PUT", "/resources/bgm/b2") != null);
        MusicVolumeData back = Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("MUSIC_AND_VOLUME_STATE");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("b2", back.getBgmId());
        assertEquals("http://127.0.0.1/b2.mp3", back.getUrl());
        assertEquals(60, back.getmMusicVolume());
    }

    /** The reminder's alarm among those scheduled (the run daemon has its own), or null. */
    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        // Matches on the action of the intent saved in the alarm's PendingIntent; alarms without
        // an operation are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && LoongggAlarmReceiver.ALARM_ACTION.equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Reaches the alarm screen the way a user does, from the settings screen's alarm row, and
     * returns the activity that tap started.
     */
    private AlarmActivity alarmScreen() {
        SettingActivity settings = build(SettingActivity.class, new Intent(AppRun.app(), SettingActivity.class));
        settings.findViewById(R.id.settingAlarmView).performClick();
        return open(AlarmActivity.class);
    }

    @Test
    public void x3_dailyReminderIsArmedAndItsReceiverNotifiesAndRearms() throws Exception {
        signedIn();
        AlarmManager alarms = (AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = Shadows.shadowOf(alarms);
        AlarmActivity screen = alarmScreen();
        // With no saved time the screen shows 19:30, and no reminder is scheduled until the box is
        // ticked.
        assertEquals("19:30", text(screen.getWindow().getDecorView(), R.id.alarmTimeTv));
        assertNull(reminder(shadowAlarms));

        // before bounds the trigger: it must fall after this moment and at most one day later,
        // which makes it the next 19:30.
        long before = System.currentTimeMillis();
        ((CheckBox) screen.findViewById(R.id.isOpenCB)).performClick();
        assertTrue(PreferenceUtils.getInstance(AppRun.app()).getBoolean(AlarmActivity.IS_OPEN_KEY, false));
        ShadowAlarmManager.ScheduledAlarm alarm = reminder(shadowAlarms);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() <= before + TimeUnit.DAYS.toMillis(1));

        // The alarm fires: the receiver shows the weekday's tip and arms the next day.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LoongggAlarmReceiver.ALARM_ACTION, fired.getAction());
        // The alarm is cancelled before its intent is broadcast by hand, so any reminder alarm
        // found afterwards is the one the receiver armed.
        alarms.cancel(alarm.operation);
        long firedAt = System.currentTimeMillis();
        AppRun.app().sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        String tip = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        String[] tips = {"总结一下本周", "新的一周开始了", "虽然很辛苦", "这周已经过去一半了", "练起来", "今天是周五", "休息日还能坚持"};
        // tips is indexed from Sunday: DAY_OF_WEEK minus SUNDAY gives 0 on Sunday and 6 on
        // Saturday, so on a Wednesday (4) the tip must start with tips[3].
        assertTrue(tip, tip.startsWith(tips[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]));
        long next = reminder(shadowAlarms).getTriggerAtMs();
        // The next trigger must be at least one day after the firing and no more than one day from
        // now.
        assertTrue(next >= firedAt + TimeUnit.DAYS.toMillis(1) && next <= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
    }

    @Test
    public void x3_passedTimeIsArmedForTomorrowAndSwitchingOffCancels() throws Exception {
        signedIn();
        // A saved time an hour in the past must not fire at once; the armed trigger must be
        // exactly that time plus one day.
        long anHourAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
        PreferenceUtils.getInstance(AppRun.app()).putLong(AlarmActivity.TIME_KEY, anHourAgo);
        ShadowAlarmManager shadowAlarms = Shadows.shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        AlarmActivity screen = alarmScreen();
        CheckBox open = screen.findViewById(R.id.isOpenCB);
        open.performClick();
        assertEquals(anHourAgo + TimeUnit.DAYS.toMillis(1), reminder(shadowAlarms).getTriggerAtMs());
        open.performClick();
        // The default true makes this check fail if the key were removed instead of being set to
        // false.
        assertFalse(PreferenceUtils.getInstance(AppRun.app()).getBoolean(AlarmActivity.IS_OPEN_KEY, true));
        assertNull(reminder(shadowAlarms));
        assertEquals(View.GONE, screen.findViewById(R.id.settingParentView).getVisibility());
    }

    @Test
    public void x4_screenOffDuringARunOpensTheLockScreenWithLiveTime() throws Exception {
        signedIn();
        // A weight is stored before the run starts. The run service is started through
        // DaemonGuard, and the intent it started is fed to a service controller.
        PreferenceUtils.getInstance(AppRun.app()).putFloat("USER_WEIGHT_KEY", 60f);
        // stopped is static, so it is cleared here and set again in finally; otherwise a later
        // test would see this run's state.
        RunWorkService.stopped = false;
        DaemonGuard.start(RunWorkService.class);
        Intent started = Shadows.shadowOf(AppRun.app()).getNextStartedService();
        // create and then startCommand, with flags 0 and start id 1, run the service the way the
        // system starts it.
        ServiceController<RunWorkService> run = Robolectric.buildService(RunWorkService.class, started).create().startCommand(0, 1);
        try {
            // Earlier starts are dropped, so open reads the screen that the screen-off broadcast
            // starts.
            Shadows.shadowOf(AppRun.app()).clearNextStartedActivities();
            AppRun.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            ShadowLooper.idleMainLooper();
            LockScreenActivity lock = open(LockScreenActivity.class);
            int flags = lock.getWindow().getAttributes().flags;
            assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
            // The timer must have left 00:00:00 but still be under a minute, which shows it counts
            // live from this run's start.
            AppRun.await("the run time", () -> !"00:00:00".equals(text(lock.getWindow().getDecorView(), R.id.durationTv))
                    && text(lock.getWindow().getDecorView(), R.id.durationTv).startsWith("00:00:"));
            lock.onBackPressed();
            // Back is not allowed to close the lock screen while a run is going.
            assertFalse(lock.isFinishing());
        } finally {
            // Destroyed in finally, so a failed check still stops the run service.
            run.destroy();
            RunWorkService.stopped = true;
        }
    }
}
