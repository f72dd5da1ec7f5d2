package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.DataCenterActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.NewGainActivity;
import com.lormevio.sports.fitness.activity.RunRecordActivity;
import com.lormevio.sports.fitness.data.eventData.HomeIndexData;
import com.lormevio.sports.fitness.widget.AchievementDialog;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendStandIn;

/** The data center and achievements, jobs C1-C2, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterJobsTest {

    /**
     * Controllers of every screen started in a test, so that close can pause, stop and destroy
     * each one afterwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Restores RxJava's global hooks to their defaults so that a hook installed during one
        // test cannot reach the next.
        RxJavaPlugins.reset();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the intent most recently started through the application, so the screen opens with
        // the extras its caller put in.
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start, resume and first layout before the test
        // reads its views.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Signed in, with home open on its Me tab showing the user. */
    private HomeActivity meTab(BackendStandIn b) throws Exception {
        // The two answers cover the profile and moments loads that the Me tab makes; the tab
        // counts as ready only once its name field reads Ann.
        AppRun.signIn("t1");
        b.answer("GET /users", 200, "{\"userId\":\"me\",\"name\":\"Ann\"}");
        b.answer("GET /users/me/moments", 200, "{\"user\":{\"userId\":\"me\",\"name\":\"Ann\"}}");
        Intent intent = new Intent(AppRun.app(), HomeActivity.class).putExtra("HOME_TAB", HomeIndexData.HOME_ME_INDEX);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        HomeActivity home = c.get();
        AppRun.await("the Me tab", () -> home.findViewById(R.id.nameTv) != null
                && "Ann".equals(((TextView) home.findViewById(R.id.nameTv)).getText().toString()));
        // Drops the starts made while home came up, so that open in each test sees only the screen
        // that its own tap starts.
        Shadows.shadowOf(AppRun.app()).clearNextStartedActivities();
        return home;
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        AppRun.await("row " + position, () -> {
            // Each poll first lets pending main-thread work run for 200 ms, so replies that have
            // arrived are bound before the check.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // A 20000-pixel-tall layout makes the RecyclerView bind far more rows than a phone
            // screen would, so later positions exist as view holders without any scrolling.
            AppRun.layOut(rv, 1080, 20000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Calendar months count from zero, so month 12 becomes index 11. clear() zeroes the seconds
     * and milliseconds, so the same date always gives the same value at 10:00 local time.
     */
    private static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 10, 0);
        return c.getTimeInMillis();
    }

    /**
     * Builds one record with a fixed 20分钟 subtitle and a time of 1200. Its lessonId is the id with
     * an l in front, so r2 gets lr2.
     */
    private static String record(String id, int type, String name, long date) {
        return "{\"id\":\"" + id + "\",\"lessonId\":\"l" + id + "\",\"name\":\"" + name + "\",\"subTitle\":\"20分钟\","
                + "\"date\":" + date + ",\"time\":1200,\"type\":" + type + "}";
    }

    /**
     * Builds records r<from> up to r<from+count-1>, named Core <i> and dated 28 November minus i.
     * page(0, 10) therefore runs from the 28th down to the 19th, and page(10, 3) from the 18th to
     * the 16th, all within one month.
     */
    private static String page(int from, int count) {
        StringBuilder records = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            records.append(i == from ? "" : ",").append(record("r" + i, 1, "Core " + i, millis(2026, 11, 28 - i)));
        }
        // The totals are the same as in the first test's reply; only the records differ between
        // pages.
        return "{\"calorie\":320,\"distance\":12500,\"time\":5400000,\"dateTimes\":[],\"records\":[" + records + "]}";
    }

    @Test
    public void c1_dataCenterShowsTotalsAndRecordsByMonth() throws Exception {
        BackendStandIn b = AppRun.backend();
        HomeActivity home = meTab(b);
        b.answer("GET /data", 200, "{\"calorie\":320,\"distance\":12500,\"time\":5400000,\"dateTimes\":[],\"records\":["
                + record("r1", 1, "Core", millis(2026, 12, 3)) + "," + record("r2", 2, "Morning run", millis(2026, 11, 20)) + "]}");
        home.findViewById(R.id.trainRecordViewGroup).performClick();
        DataCenterActivity screen = open(DataCenterActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Five rows: the totals header, the 12月 title, Core, the 11月 title and Morning run.
        AppRun.await("the records", () -> list.getAdapter().getItemCount() >= 5);
        // The path holds no query; the query is kept apart and checked in full. The first load
        // carries no sinceId.
        BackendStandIn.Request sent = b.requests().stream().filter(r -> r.path.equals("/data")).findFirst().get();
        assertEquals("count=10&type=15", sent.query);

        // Header: kilometres, calories, minutes.
        View header = row(list, 0);
        // The header's ids do not match what they show. timeTv holds kilometres (12500 shows as
        // 12), dayTv holds the calorie total 320, and calorieTv holds minutes (5400000 ms / 60000
        // = 90).
        assertEquals("12", text(header, R.id.timeTv));
        assertEquals("320", text(header, R.id.dayTv));
        assertEquals("90", text(header, R.id.calorieTv));
        assertTrue(shown((View) header.findViewById(R.id.timeTv).getParent(), "公里") != null);
        assertTrue(shown((View) header.findViewById(R.id.dayTv).getParent(), "千卡") != null);
        assertTrue(shown((View) header.findViewById(R.id.calorieTv).getParent(), "分钟") != null);
        assertEquals("12月", text(row(list, 1), R.id.monthTv));
        assertEquals("Core", text(row(list, 2), R.id.nameTv));
        assertEquals("20分钟", text(row(list, 2), R.id.timeTv));
        assertEquals("11月", text(row(list, 3), R.id.monthTv));
        // A type-2 record shows its name and subtitle together in nameTv on two lines, while the
        // type-1 record above puts the subtitle in timeTv.
        assertEquals("Morning run\n20分钟", text(row(list, 4), R.id.nameTv));

        // Tapping the type-2 record is expected to start the run record screen with the record id
        // r2.
        row(list, 4).performClick();
        Intent run = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(RunRecordActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("r2", run.getStringExtra(RunRecordActivity.RUN_ID_TAG));
    }

    @Test
    public void c1_fullPageAsksTheNextFromTheLastRecordAndAShortPageEndsPaging() throws Exception {
        BackendStandIn b = AppRun.backend();
        HomeActivity home = meTab(b);
        // The first request has no sinceId; the follow-up is keyed with sinceId=r9, the id of the
        // last record on the full first page.
        b.answer("GET /data?count=10&type=15", 200, page(0, 10));
        b.answer("GET /data?count=10&sinceId=r9&type=15", 200, page(10, 3));
        home.findViewById(R.id.trainRecordViewGroup).performClick();
        DataCenterActivity screen = open(DataCenterActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Header, one month title, ten records, then the load-more row.
        AppRun.await("the first page", () -> list.getAdapter().getItemCount() == 13);
        // Binding position 12, the load-more row, is what triggers the second request.
        row(list, 12);
        // 1 header, 1 month title and 13 records give 15 rows, plus the trailing row at 15. The
        // second page adds no new title because its dates stay in November.
        AppRun.await("the second page", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 16;
        });
        // Positions 2 to 11 hold r0 to r9, so r10 to r12 land at 12 to 14.
        assertEquals("Core 12", text(row(list, 14), R.id.nameTv));
        // Binding the trailing row again and idling a full second must not send a third request,
        // because a page of 3 records, fewer than the count of 10, ends paging.
        row(list, 15);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, b.requests().stream().filter(r -> r.path.equals("/data")).count());
    }

    @Test
    public void c2_achievementWallShowsGroupsAndBadgeDialogs() throws Exception {
        BackendStandIn b = AppRun.backend();
        HomeActivity home = meTab(b);
        // One group with an earned 5K badge and an unearned 10K badge, each with an empty image
        // URL.
        b.answer("GET /achievements/v2", 200, "{\"userName\":\"Ann\",\"list\":[{\"name\":\"跑步\",\"newStyle\":false,\"list\":["
                + "{\"name\":\"5K\",\"description\":\"Run 5 km\",\"imgUrl\":\"\",\"get\":true},"
                + "{\"name\":\"10K\",\"description\":\"Run 10 km\",\"imgUrl\":\"\",\"get\":false}]}]}");
        home.findViewById(R.id.achieveViewGroup).performClick();
        NewGainActivity screen = open(NewGainActivity.class);
        RecyclerView wall = screen.findViewById(R.id.mRecyclerView);
        // Three rows: the group title, then one row for each badge.
        AppRun.await("the badges", () -> wall.getAdapter().getItemCount() == 3);
        assertEquals("跑步", text(row(wall, 0), R.id.group_name_tv));
        assertEquals("5K", text(row(wall, 1), R.id.item_achievement_name));

        // The unearned badge opens a dialog that names the badge to earn and shows its
        // description.
        row(wall, 2).performClick();
        Dialog notYet = ShadowDialog.getLatestDialog();
        assertEquals("获取10K勋章", text(notYet.getWindow().getDecorView(), R.id.achievement_name));
        assertEquals("Run 10 km", text(notYet.getWindow().getDecorView(), R.id.achievement_detail));

        // The earned badge opens an AchievementDialog, and the earlier dialog has to be closed by
        // then.
        row(wall, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!notYet.isShowing());
    }

    /**
     * Searches depth first, in child order, for a TextView whose text equals the given text and
     * which isShown, meaning it and all its parents are visible. It returns the first match, or
     * null when there is none.
     */
    private static TextView shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void c2_refusedLoadShowsTheServerMessageAndReloads() throws Exception {
        BackendStandIn b = AppRun.backend();
        HomeActivity home = meTab(b);
        // Two answers for the same request: the first load is expected to meet the 500 with its
        // msg, and the reload the 200.
        b.answer("GET /achievements/v2", 500, "{\"code\":3001,\"msg\":\"服务器开小差\",\"stack\":\"\"}");
        b.answer("GET /achievements/v2", 200, "{\"userName\":\"Ann\",\"list\":[{\"name\":\"跑步\",\"newStyle\":false,\"list\":[]}]}");
        home.findViewById(R.id.achieveViewGroup).performClick();
        NewGainActivity screen = open(NewGainActivity.class);
        View root = screen.getWindow().getDecorView();
        AppRun.await("the server message", () -> shown(root, "服务器开小差") != null);
        RecyclerView wall = screen.findViewById(R.id.mRecyclerView);
        // While the error shows, the wall must hold no rows at all.
        assertEquals(0, wall.getAdapter().getItemCount());
        // Fails with a NullPointerException if the reload label is not visible.
        shown(root, "重新加载").performClick();
        // A group with an empty badge list still gives one row, its title. After the reload the
        // server message must no longer be shown.
        AppRun.await("the wall", () -> wall.getAdapter().getItemCount() == 1);
        assertNull(shown(root, "服务器开小差"));
    }
}
