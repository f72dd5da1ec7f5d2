package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Process;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.fragments.SocialFollowFragment;
import com.lormevio.sports.fitness.fragments.SocialNeighboutFragment;
import com.lormevio.sports.fitness.fragments.SocialPopularFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendStandIn;

/** Social / moments jobs M1-M15 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private static String moment(String id, int type) {
        return "{\"_id\":\"" + id + "\",\"type\":" + type + ",\"content\":\"c" + id + "\",\"userId\":\"u" + id
                + "\",\"userName\":\"n" + id + "\",\"likeCount\":1,\"commentCount\":0,\"liked\":false,\"createTime\":\"2018-11-01T10:00:00.000Z\"}";
    }

    private static String moments(int from, int count) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            sb.append(i > from ? "," : "").append(moment("m" + i, 0));
        }
        return sb.append("]").toString();
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home on its social tab, as a published moment opens it; returns the home screen. */
    private static HomeActivity socialTab() {
        // The device's process list, which the push set-up on home reads.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                AppRun.app().getPackageName(), Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) AppRun.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(self));
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.startHomeSelect(before);
        Intent intent = Shadows.shadowOf(before).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static <F extends Fragment> F page(FragmentActivity home, Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        AppRun.await(type.getSimpleName(), () -> {
            for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found.add(type.cast(f));
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.mRecyclerView);
    }

    private static long count(BackendStandIn b, String method, String path) {
        return b.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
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

    /** Scrolls the list to its end as a fling does, so the scroll listeners see it settle. */
    private static void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 200 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void m1_followingFeedShowsMomentsAndPages() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/recommendation", 200, "[{\"_id\":\"r1\",\"name\":\"Rec\",\"fan\":3,\"followStatus\":0}]");
        b.answer("GET /moments/follow", 200, moments(0, 20));
        b.answer("GET /moments/follow", 200, moments(20, 3));
        HomeActivity home = socialTab();
        SocialFollowFragment follow = page(home, SocialFollowFragment.class);
        RecyclerView rv = list(follow);
        // recommendation row + 20 moments
        AppRun.await("follow feed", () -> rv.getAdapter().getItemCount() == 21);
        assertEquals("5", last(b, "GET", "/users/recommendation").query.replace("count=", ""));
        assertTrue(last(b, "GET", "/moments/follow").query.contains("momentCount=20"));

        scrollToEnd(rv);
        AppRun.await("second page", () -> count(b, "GET", "/moments/follow") == 2);
        assertTrue(last(b, "GET", "/moments/follow").query, last(b, "GET", "/moments/follow").query.contains("momentSinceId=m19"));
        // 3 more moments and the end-of-list row
        AppRun.await("page appended", () -> rv.getAdapter().getItemCount() == 25);

        scrollToEnd(rv);
        ShadowLooper.idleMainLooper();
        assertEquals("no page after the end of the list", 2, count(b, "GET", "/moments/follow"));
    }

    @Test
    public void m2_popularFeedShowsBestMoments() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /moments/best", 200, "{\"banners\":[],\"moments\":" + moments(0, 4) + "}");
        HomeActivity home = socialTab();
        SocialPopularFragment popular = page(home, SocialPopularFragment.class);
        RecyclerView rv = list(popular);
        AppRun.await("popular feed", () -> rv.getAdapter().getItemCount() >= 4);
        System.out.println("requests: " + b.requests() + " count " + rv.getAdapter().getItemCount());
    }

    @Test
    public void m3_nearbyFeedUsesTheLocationFix() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        b.answer("GET /moments/nearby", 200, "{\"moments\":" + moments(0, 3) + "}");
        HomeActivity home = socialTab();
        SocialNeighboutFragment nearby = page(home, SocialNeighboutFragment.class);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setCityCode("027");
        AMapLocationClient.deliverLocation(fix);
        AppRun.await("nearby request", () -> count(b, "GET", "/moments/nearby") == 1);
        String q = last(b, "GET", "/moments/nearby").query;
        assertTrue(q, q.contains("cityCode=027") && q.contains("latitude=30.5") && q.contains("longitude=114.25"));
        RecyclerView rv = list(nearby);
        AppRun.await("nearby feed", () -> rv.getAdapter().getItemCount() >= 3);
        System.out.println("count " + rv.getAdapter().getItemCount());
    }
}
