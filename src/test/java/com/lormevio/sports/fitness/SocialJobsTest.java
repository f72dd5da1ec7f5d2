/*
 * Drives the app's social screens under Robolectric against a scripted backend. Each test queues
 * answers on the BackendStandIn from AppRun.backend(), signs in, opens a screen, acts on its
 * views, and then checks both what the screen shows and which requests the backend recorded. A
 * screen opens in two steps: from() makes a plain caller activity and hands it to an app start
 * method, then openStarted reads the intent the caller recorded and builds the named screen from
 * it. Waiting goes through the local await, which gives AppRun.await three tries. List rows are
 * reached through row, which lays the list out first so that its view holders exist. Request
 * checks use count and last, which match method and path exactly and keep the query apart.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lormevio.sports.fitness.AppRun.find;
import static com.lormevio.sports.fitness.AppRun.pick;
import static com.lormevio.sports.fitness.AppRun.text;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ConfigurationInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.AddStikerActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.activity.CropPictureActivity;
import com.lormevio.sports.fitness.data.common.CropResultData;
import com.lormevio.sports.fitness.activity.ActionShareTryActivity;
import com.lormevio.sports.fitness.activity.FansOrFollowActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.LikedListActivity;
import com.lormevio.sports.fitness.activity.LocationActivity;
import com.lormevio.sports.fitness.activity.PublishActionActivity;
import com.lormevio.sports.fitness.activity.RankActivity;
import com.lormevio.sports.fitness.activity.RecentVisitorsActivity;
import com.lormevio.sports.fitness.activity.SearchActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelrorex.tryfits.common.utils.UserPrefs;
import com.lormevio.sports.fitness.fragments.SocialFollowFragment;
import com.lormevio.sports.fitness.fragments.SocialNeighboutFragment;
import com.lormevio.sports.fitness.fragments.SocialPopularFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import stub.backend.BackendStandIn;

/** Social / moments jobs M1-M15 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Builds one moment's JSON with fields derived from id, so id "m3" gives content "cm3", userId
     * "um3" and userName "nm3". Every moment starts with one like and is not liked by the viewer,
     * which the like test relies on when it reads the count.
     */
    private static String moment(String id, int type) {
        return "{\"_id\":\"" + id + "\",\"type\":" + type + ",\"content\":\"c" + id + "\",\"userId\":\"u" + id
                + "\",\"userName\":\"n" + id + "\",\"likeCount\":1,\"commentCount\":0,\"liked\":false,\"createTime\":\"2018-11-01T10:00:00.000Z\"}";
    }

    private static String moments(int from, int count) {
        // Joins count moments into a JSON array with ids m<from> through m<from+count-1>. For
        // example, moments(0, 20) ends at m19, which the paging tests expect as the since-id of
        // the next page, and moments(20, 3) carries on at m20. A count of zero gives an empty
        // array.
        StringBuilder sb = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            // The comma goes before every element but the first, so the array stays valid JSON.
            sb.append(i > from ? "," : "").append(moment("m" + i, 0));
        }
        return sb.append("]").toString();
    }

    /** Home on its social tab, as a published moment opens it; returns the home screen. */
    private static HomeActivity socialTab() {
        // The device's process list, which the push set-up on home reads.
        HomeActivity.startHomeSelect(from());
        // Home must have been started from the caller that from() just made, or the class check in
        // openStarted fails.
        return openStarted(HomeActivity.class);
    }

    /**
     * Looks one level down for a tab's page. It walks the fragments of the home screen's own
     * manager, then each one's child fragments, and takes the first instance of type whose view
     * already exists, so list() can read it. The list carries the match out of the lambda; if none
     * turns up, await throws before get(0) is reached.
     */
    private static <F extends Fragment> F page(FragmentActivity home, Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        await(type.getSimpleName(), () -> {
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
        // Needs the fragment's view, which page() guarantees, to hold a RecyclerView with id
        // mRecyclerView.
        return (RecyclerView) f.getView().findViewById(R.id.mRecyclerView);
    }

    private static long count(BackendStandIn b, String method, String path) {
        // Counts every recorded request with exactly this method and path. The query is a separate
        // field, so all paged calls to one path count together, as in m1 where both follow-feed
        // pages make 2.
        return b.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    private static BackendStandIn.Request last(BackendStandIn b, String method, String path) {
        // Scans the whole record and keeps overwriting found, so the latest match wins. It gives
        // null when nothing matched, and callers read its query or body directly, so they first
        // wait for the request to exist.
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
        // Targets the last adapter position, which is -1 on an empty adapter.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Steps the main looper in 16 ms frames until the scroll is idle. The cap of 200 frames,
        // about 3.2 s of looper time, keeps a scroll that never settles from hanging the test.
        for (int i = 0; i < 200 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // A last idle runs whatever the settled scroll posted, such as a load-more request.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView recycler(Activity a, int minItems) throws Exception {
        final List<RecyclerView> found = new ArrayList<>();
        await("a list of " + minItems, () -> {
            // Cleared each round so that a list found by an earlier poll is never returned.
            found.clear();
            RecyclerView rv = find(a.getWindow().getDecorView(), RecyclerView.class,
                    r -> r.getAdapter() != null && r.getAdapter().getItemCount() >= minItems);
            if (rv != null) {
                found.add(rv);
            }
            return rv != null;
        });
        return found.get(0);
    }

    private static View row(RecyclerView rv, int position) {
        // Laying the list out at 1080 by 4000 pixels binds holders for the rows that fit. A
        // position outside that area has no holder and the next call throws, so m6 scrolls to
        // position 8 before reading its row.
        AppRun.layOut(rv, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }


    /** AppRun.await with room for the first, cold start of the app in a test JVM. */
    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Two rounds swallow a timeout and retry, and the third call lets its AssertionError
        // through. A condition therefore gets three of AppRun.await's waits before the test fails.
        for (int i = 0; i < 2; i++) {
            try {
                AppRun.await(what, condition);
                return;
            } catch (AssertionError slow) {
                // one more round
            }
        }
        AppRun.await(what, condition);
    }

    private static String toast() {
        // Gives the text of the latest toast, or null when none was shown; callers put the
        // expected string on the left so that null compares as false.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A plain screen to start the app's screens from, as the app's own screens do. */
    private static Activity caller;

    private static Activity from() {
        // Each call builds a new plain activity, created and resumed, and makes it the caller.
        // openStarted reads from whichever caller was set last, and m6 points it at the crop
        // screen by hand.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        return caller;
    }

    private static <T extends Activity> T openStarted(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each start can be opened once. If nothing
        // was started it returns null and the next line throws.
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the very intent the app sent lets its extras reach onCreate; setup takes
        // the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Error bodies that the like test serves with status 400, code 2036 for liking twice and 2037
     * for unliking a moment not liked. Their msg text is what the test expects as the toast.
     */
    private static final String ERR_2036 = "{\"code\":2036,\"msg\":\"已经点赞过了\",\"stack\":\"\"}";
    private static final String ERR_2037 = "{\"code\":2037,\"msg\":\"动态还没有点赞过\",\"stack\":\"\"}";

    @Test
    public void m1_followingFeedShowsMomentsAndPages() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/recommendation", 200, "[{\"_id\":\"r1\",\"name\":\"Rec\",\"fan\":3,\"followStatus\":0}]");
        // Two answers on one route: the test expects the first follow-feed request to get the full
        // page of 20 and the second to get the 3 moments after it.
        b.answer("GET /moments/follow", 200, moments(0, 20));
        b.answer("GET /moments/follow", 200, moments(20, 3));
        RecyclerView rv = list(page(socialTab(), SocialFollowFragment.class));
        // the recommendation row and 20 moments
        await("follow feed", () -> rv.getAdapter().getItemCount() == 21);
        // The recommendation row is asked for with count=5 and the feed page with momentCount=20.
        assertEquals("count=5", last(b, "GET", "/users/recommendation").query);
        assertTrue(last(b, "GET", "/moments/follow").query.contains("momentCount=20"));

        scrollToEnd(rv);
        await("second page", () -> count(b, "GET", "/moments/follow") == 2);
        String q = last(b, "GET", "/moments/follow").query;
        // The second page starts after m19, the last id of the first page.
        assertTrue(q, q.contains("momentSinceId=m19"));
        // 3 more moments and the end-of-list row
        await("page appended", () -> rv.getAdapter().getItemCount() == 25);

        // The 3-moment page was shorter than 20, so the list has ended and scrolling to its end
        // again must not send a third request.
        scrollToEnd(rv);
        ShadowLooper.idleMainLooper();
        assertEquals("no page after the end of the list", 2, count(b, "GET", "/moments/follow"));
    }

    @Test
    public void m2_popularFeedShowsBestMoments() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The popular answer wraps its moments in an object beside a banners array, unlike the
        // bare array the follow feed gets.
        b.answer("GET /moments/best", 200, "{\"banners\":[],\"moments\":" + moments(0, 4) + "}");
        RecyclerView rv = list(page(socialTab(), SocialPopularFragment.class));
        await("popular feed", () -> rv.getAdapter().getItemCount() >= 4);
        String q = last(b, "GET", "/moments/best").query;
        // The first popular page goes out with type=9, and opening the tab makes exactly one ad
        // request.
        assertTrue(q, q.contains("momentCount=20") && q.contains("type=9"));
        assertEquals(1, count(b, "GET", "/ad"));
    }

    @Test
    public void m3_nearbyFeedUsesTheLocationFix() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // Granted before home opens, so the permissions are already in place when the nearby page
        // starts.
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        b.answer("GET /moments/nearby", 200, "{\"moments\":" + moments(0, 3) + "}");
        SocialNeighboutFragment nearby = page(socialTab(), SocialNeighboutFragment.class);
        ShadowLooper.idleMainLooper();
        // After the looper is idle, the nearby page has still sent nothing; it waits for a
        // location.
        assertEquals("no request before a fix", 0, count(b, "GET", "/moments/nearby"));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setCityCode("027");
        // Delivers the fix through the location client. Its city code and coordinates are expected
        // in the query as cityCode=027, latitude=30.5 and longitude=114.25.
        AMapLocationClient.deliverLocation(fix);
        await("nearby request", () -> count(b, "GET", "/moments/nearby") == 1);
        String q = last(b, "GET", "/moments/nearby").query;
        assertTrue(q, q.contains("cityCode=027") && q.contains("latitude=30.5") && q.contains("longitude=114.25"));
        RecyclerView rv = list(nearby);
        await("nearby feed", () -> rv.getAdapter().getItemCount() >= 3);
    }

    /** Like and unlike change the row only when the server agrees; 2036/2037 leave it and say why. */
    @Test
    public void feedLikeAndUnlikeFollowTheServer() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/recommendation", 200, "[]");
        // Moment a starts not liked, and b is rewritten to liked; both keep likeCount 1.
        b.answer("GET /moments/follow", 200, "[" + moment("a", 0) + "," + moment("b", 0).replace("\"liked\":false", "\"liked\":true") + "]");
        // Each route answers a refusal first and a success second, so the first tap on each row
        // fails and the second goes through.
        b.answer("POST /moments/a/like", 400, ERR_2036);
        b.answer("POST /moments/a/like", 200, "{}");
        b.answer("DELETE /moments/b/like", 400, ERR_2037);
        b.answer("DELETE /moments/b/like", 200, "{}");
        RecyclerView rv = list(page(socialTab(), SocialFollowFragment.class));
        // The empty recommendations add no row, and a page shorter than 20 gets the end row. Two
        // moments therefore make 3 items, with moment a at position 0.
        await("follow feed", () -> rv.getAdapter().getItemCount() == 3);
        row(rv, 0).findViewById(R.id.likeViewGroup).performClick();
        await("like refused", () -> "已经点赞过了".equals(toast()));
        // A refused like leaves the count as it was.
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.likeTv)).getText().toString());
        row(rv, 0).findViewById(R.id.likeViewGroup).performClick();
        // Only the accepted like raises the count, from 1 to 2.
        await("liked", () -> "2".contentEquals(((TextView) row(rv, 0).findViewById(R.id.likeTv)).getText()));

        row(rv, 1).findViewById(R.id.likeViewGroup).performClick();
        await("unlike refused", () -> "动态还没有点赞过".equals(toast()));
        assertEquals("1", ((TextView) row(rv, 1).findViewById(R.id.likeTv)).getText().toString());
        row(rv, 1).findViewById(R.id.likeViewGroup).performClick();
        // no likes left: the count is left blank
        await("unliked", () -> ((TextView) row(rv, 1).findViewById(R.id.likeTv)).getText().length() == 0);
        // Each route was hit exactly twice, once refused and once accepted, so a refusal is not
        // retried on its own.
        assertEquals(2, count(b, "POST", "/moments/a/like"));
        assertEquals(2, count(b, "DELETE", "/moments/b/like"));
    }

    @Test
    public void m4_publishTextMoment() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("POST /moments", 200, moment("new", 0));
        PublishActionActivity.startBlank(from());
        PublishActionActivity publish = openStarted(PublishActionActivity.class);
        assertTrue("location row label", text(publish.findViewById(R.id.ll_location), "所在位置") != null);
        ((EditText) publish.findViewById(R.id.contentEdit)).setText("morning run done");
        // The publish button is found by its label text, not by an id.
        text(publish.getWindow().getDecorView(), "发布").performClick();
        await("moment posted", () -> count(b, "POST", "/moments") == 1);
        BackendStandIn.Request r = last(b, "POST", "/moments");
        // The text goes out in a multipart request, which the header check finds.
        assertTrue(r.body, r.body.contains("morning run done") && r.headers.toString().contains("multipart"));
        // The screen closes itself once the post is answered.
        await("publish screen closes", publish::isFinishing);
    }

    @Test
    public void m5_pickANearbyPlace() throws Exception {
        AppRun.backend();
        // Two places for the search to return. p1 is 0.001 degree off the centre on each axis,
        // about 150 m away; p2 is 1.4 degrees north and 1.65 east, over 150 km away. Only p1
        // therefore lies within the 3 km the test checks.
        PoiSearch.setLocalPois(Arrays.asList(
                new PoiItem("p1", new LatLonPoint(30.501, 114.251), "East Lake Gym", "Road 1"),
                new PoiItem("p2", new LatLonPoint(31.9, 115.9), "Far Away Park", "Road 9")));
        // The coordinates passed here are the centre that the test's distance check is measured
        // from.
        LocationActivity.start(from(), 7, "", "027", "Wuhan", 30.5, 114.25);
        LocationActivity location = openStarted(LocationActivity.class);
        RecyclerView rv = recycler(location, 1);
        View place = text(location.getWindow().getDecorView(), "East Lake Gym");
        assertTrue("nearby place listed", place != null);
        assertTrue("place outside 3 km not listed", text(location.getWindow().getDecorView(), "Far Away Park") == null);
        // The row is the list's direct child that holds the name, so the click reaches the row's
        // own listener and not the inner text view.
        View placeRow = find(rv, View.class, v -> v.getParent() == rv && text(v, "East Lake Gym") != null);
        placeRow.performClick();
        // Choosing a place finishes the screen at once and returns the name under the LOCATION
        // extra.
        assertTrue(location.isFinishing());
        Intent result = Shadows.shadowOf(location).getResultIntent();
        assertEquals("East Lake Gym", result.getStringExtra("LOCATION"));
    }

    /** The GL renderer of GPUImageView does not run on this host: capture gives back the photo it was handed. */
    @Implements(GPUImageView.class)
    public static class ShadowGPUImageView extends ShadowViewGroup {
        /**
         * The bitmap last handed to setImage; capture returns null if none was set.
         */
        private Bitmap image;

        /**
         * Replaces the view's GL upload: the shadow only keeps the bitmap.
         */
        @Implementation
        protected void setImage(Bitmap bitmap) {
            image = bitmap;
        }

        /**
         * Hands back the kept bitmap unchanged, so the editor's output holds whatever it was
         * given.
         */
        @Implementation
        protected Bitmap capture() {
            return image;
        }
    }

    /**
     * Runs with the GPUImageView shadow declared above, so the sticker editor's capture returns a
     * bitmap without GL.
     */
    @Test
    @Config(shadows = ShadowGPUImageView.class)
    public void m6_stickerOnAPhotoIsSavedAndVipStickersAskForMembership() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The profile answer marks the user as not a VIP member, which is the state the sticker
        // list is tested against.
        b.answer("GET /users", 200, "{\"name\":\"Ann\",\"isAppVip\":false}");
        b.answer("POST /moments", 200, moment("new", 0));
        File photo = new File(AppRun.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 200 by 200 PNG in the cache serves as the photo picked from the gallery.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0 in reqGlEsVersion's encoding, with the major version in the
        // upper 16 bits. The device is given it so that GL ES 2.0 counts as supported.
        gles2.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) AppRun.app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // A gallery app to pick the photo from; the publish screen's location permission too.
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Registers a gallery app so the album intent has somewhere to go.
        AppRun.addGalleryApp();
        PublishActionActivity.startBlank(from());
        PublishActionActivity publish = openStarted(PublishActionActivity.class);
        // Tapping the camera view opens a choice of sources, and the gallery option is picked by
        // its label.
        publish.findViewById(R.id.cameraView).performClick();
        pick("从相册选择");
        Intent album = Shadows.shadowOf(publish).getNextStartedActivity();
        // The album intent is answered with the photo's file Uri as the picked image, after which
        // publish starts the crop screen.
        Shadows.shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropping = Shadows.shadowOf(publish).getNextStartedActivity();
        CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class, cropping).setup().get();
        crop.findViewById(R.id.cropOkBt).performClick();
        // peek leaves the intent in place, so openStarted can still take it once caller points at
        // the crop screen.
        await("the sticker screen", () -> Shadows.shadowOf(crop).peekNextStartedActivity() != null);
        caller = crop;
        AddStikerActivity screen = openStarted(AddStikerActivity.class);
        // The test treats the done view turning enabled as the photo having reached the editor.
        await("the photo in the editor", () -> screen.getEndTextView().isEnabled());
        // Waiting for the /users request and then idling lets the non-VIP answer reach the sticker
        // list before any sticker is tapped.
        await("the member state", () -> b.requests().stream().anyMatch(r -> r.path.equals("/users")));
        ShadowLooper.idleMainLooper();
        RecyclerView stickers = (RecyclerView) screen.findViewById(R.id.stiker_recyclerview);
        // For this non-VIP user, the first sticker opens the VIP screen, while the one at position
        // 8 is applied without starting any screen.
        row(stickers, 0).performClick();
        assertEquals(VipAppActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Scrolled first so that position 8 has a laid-out holder.
        stickers.scrollToPosition(8);
        row(stickers, 8).performClick();
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());

        // Done ends the sticker screen and the crop screen with it, and the crop screen's result
        // carries the stickered photo.
        screen.getEndTextView().performClick();
        await("the photo back from the crop screen", crop::isFinishing);
        assertTrue(screen.isFinishing());
        Intent result = Shadows.shadowOf(crop).getResultIntent();
        // The crop result goes to publish against the same crop intent that started it, after
        // which the picture group must be visible.
        Shadows.shadowOf(publish).receiveResult(cropping, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.pictrueVG).getVisibility());
        String stickerPhoto = ((CropResultData) result.getParcelableExtra(CropPictureActivity.RESULT_EXTRA)).getCorpUrl();
        // The edited photo is written under a name ending in _temp_stiker.jpg, and its content
        // must appear in the post body.
        assertTrue(stickerPhoto, stickerPhoto.endsWith("_temp_stiker.jpg"));
        String stickerBytes = new String(Files.readAllBytes(new File(stickerPhoto).toPath()), StandardCharsets.UTF_8);
        text(publish.getWindow().getDecorView(), "发布").performClick();
        await("moment posted", () -> count(b, "POST", "/moments") == 1);
        assertTrue(last(b, "POST", "/moments").body.contains(stickerBytes));
    }

    @Test
    public void m7_momentDetailShowsMomentAndTakesComment() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The detail answer carries the moment with no comments; its content text is what the
        // screen is polled for.
        b.answer("GET /moments/m1", 200, "{\"_id\":\"m1\",\"userId\":\"u2\",\"name\":\"Ann\",\"content\":\"10 km today\",\"type\":0,"
                + "\"isSelf\":false,\"followStatus\":1,\"liked\":false,\"likeCount\":2,\"commentCount\":0,\"comments\":[],\"createTime\":\"2018-11-01T10:00:00.000Z\"}");
        b.answer("POST /moments/m1/comment", 200, "{\"_id\":\"c1\",\"content\":\"nice\",\"userName\":\"me\",\"createTime\":\"2018-11-01T11:00:00.000Z\"}");
        ActionDetailActivity.launch(from(), "m1");
        ActionDetailActivity detail = openStarted(ActionDetailActivity.class);
        await("moment shown", () -> text(detail.getWindow().getDecorView(), "10 km today") != null);
        // A plain moment has no training figures: none of the header's shown texts reads "null".
        assertTrue(find(detail.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains("null")) == null);
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("nice");
        // Send posts the comment, and the screen then shows the comment the server returned.
        detail.findViewById(R.id.sendTv).performClick();
        await("comment shown", () -> text(detail.getWindow().getDecorView(), "nice") != null);
        assertTrue(last(b, "POST", "/moments/m1/comment").body.contains("\"content\":\"nice\""));
    }

    @Test
    public void m8_repostWithComment() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("POST /moments/repost", 200, "{}");
        // The last argument is null here; the screen still opens with the name and content given.
        ActionShareTryActivity.start(from(), "m1", "Ann", "10 km today", null);
        ActionShareTryActivity share = openStarted(ActionShareTryActivity.class);
        // The author's name is shown with "by" in front.
        assertEquals("by Ann", ((TextView) share.findViewById(R.id.nameTv)).getText().toString());
        ((EditText) share.findViewById(R.id.contentEdit)).setText("me too");
        text(share.getWindow().getDecorView(), "发布").performClick();
        await("reposted", share::isFinishing);
        String body = last(b, "POST", "/moments/repost").body;
        assertTrue(body, body.contains("\"momentId\":\"m1\"") && body.contains("\"content\":\"me too\""));
        // The success toast is the latest one once the screen has finished.
        assertEquals("分享成功", toast());
    }

    /** M9: the feed's menu offers report for others' moments; the chosen reason goes as its index. */
    @Test
    public void m9_reportAMomentFromTheFeed() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/recommendation", 200, "[]");
        b.answer("GET /moments/follow", 200, "[" + moment("a", 0) + "]");
        b.answer("POST /moments/a/report", 200, "{}");
        RecyclerView rv = list(page(socialTab(), SocialFollowFragment.class));
        await("follow feed", () -> rv.getAdapter().getItemCount() == 2);
        // On a feed row, the view with id deleteView opens the row's menu, which offers report for
        // another user's moment.
        row(rv, 0).findViewById(R.id.deleteView).performClick();
        // Idling lets the menu show before its options are picked by label.
        ShadowLooper.idleMainLooper();
        pick("举报");
        pick("垃圾广告");
        await("report sent", () -> "举报已提交".equals(toast()));
        // The body holds the reason index and nothing else.
        assertEquals("{\"type\":1}", last(b, "POST", "/moments/a/report").body);
    }

    @Test
    public void m10_whoLikedAMoment() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /moments/m1/likers", 200, "[{\"_id\":\"l1\",\"userId\":\"u5\",\"userName\":\"Bo\",\"followStatus\":1},"
                + "{\"_id\":\"l2\",\"userId\":\"u6\",\"userName\":\"Cy\",\"followStatus\":1}]");
        LikedListActivity.startLikedList(from(), "m1");
        LikedListActivity liked = openStarted(LikedListActivity.class);
        // Waits for a list holding at least both likers.
        recycler(liked, 2);
        await("likers shown", () -> text(liked.getWindow().getDecorView(), "Bo") != null);
        // The likers list is asked for 20 at a time.
        assertTrue(last(b, "GET", "/moments/m1/likers").query.contains("count=20"));
    }

    /**
     * Profile answer for user u2: followed (status 1), 3 fans, following 1, and no moments or
     * albums. Tests change followStatus by replacing its text, which occurs only once in this
     * string.
     */
    private static final String TIMELINE = "{\"user\":{\"userId\":\"u2\",\"name\":\"Ann\",\"isSelf\":false,\"isAppVip\":false,"
            + "\"followStatus\":1,\"fan\":3,\"follow\":1},\"moments\":[],\"albums\":[]}";

    @Test
    public void m11_userHomePageShowsProfile() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/u2/moments", 200, TIMELINE);
        UserActionActivity.start(from(), "u2", false);
        UserActionActivity user = openStarted(UserActionActivity.class);
        await("profile shown", () -> "Ann".contentEquals(((TextView) user.findViewById(R.id.nameTv)).getText()));
        // The user page asks for its moments 20 at a time.
        assertTrue(last(b, "GET", "/users/u2/moments").query.contains("momentCount=20"));
    }

    /** M11: on the page of a user one does not follow (status 0), the button follows at once. */
    @Test
    public void m11_followFromUserPage() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // Status 0 turns u2 into a user not yet followed.
        b.answer("GET /users/u2/moments", 200, TIMELINE.replace("\"followStatus\":1", "\"followStatus\":0"));
        b.answer("POST /users/u2/follow", 200, "{}");
        UserActionActivity.start(from(), "u2", false);
        UserActionActivity user = openStarted(UserActionActivity.class);
        TextView fans = user.findViewById(R.id.usermomentFanTv);
        // The fan label is the fan count, a space, and then the suffix.
        await("profile shown", () -> "3 粉丝".contentEquals(fans.getText()));
        TextView button = user.findViewById(R.id.followStatusTv);
        assertTrue(button.isShown());
        button.performClick();
        await("followed", () -> "已关注".contentEquals(button.getText()));
        assertEquals(1, count(b, "POST", "/users/u2/follow"));
        // Following raises the shown fan count from 3 to 4 with no second profile answer queued,
        // so the screen adds the one itself.
        assertEquals("4 粉丝", fans.getText().toString());
    }

    /** Stealth visits are for VIP members: others are sent to the VIP page and nothing is sent. */
    @Test
    public void stealthVisitIsVipOnly() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /users/u2/moments", 200, TIMELINE);
        b.answer("PUT /users/u2/visit", 200, "{}");
        UserActionActivity.start(from(), "u2", false);
        UserActionActivity user = openStarted(UserActionActivity.class);
        await("profile shown", () -> "Ann".contentEquals(((TextView) user.findViewById(R.id.nameTv)).getText()));

        // Membership is set in UserPrefs after the page has loaded, so the change shows the menu
        // reads it at tap time.
        UserPrefs.setAppVip(user, false);
        user.findViewById(R.id.moreImageView).performClick();
        // The menu is a popup window, reached through the latest one the app showed.
        Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.stealthView).performClick();
        Intent vip = Shadows.shadowOf(user).getNextStartedActivity();
        assertTrue(vip.getComponent().getClassName(), vip.getComponent().getClassName().endsWith("VipAppActivity"));
        ShadowLooper.idleMainLooper();
        // Even after idling, no visit request went out for the non-member.
        assertEquals(0, count(b, "PUT", "/users/u2/visit"));

        UserPrefs.setAppVip(user, true);
        user.findViewById(R.id.moreImageView).performClick();
        Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.stealthView).performClick();
        await("stealth on", () -> "隐身成功".equals(toast()));
        // Turning stealth on sends type 1, and the same menu item then turns it off with type 0,
        // so the item toggles.
        assertEquals("{\"type\":1}", last(b, "PUT", "/users/u2/visit").body);
        user.findViewById(R.id.moreImageView).performClick();
        Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.stealthView).performClick();
        await("stealth off", () -> "取消隐身成功".equals(toast()));
        assertEquals("{\"type\":0}", last(b, "PUT", "/users/u2/visit").body);
    }

    /** M12 and its follow / unfollow: the button follows the server's answer. */
    @Test
    public void m12_fansListFollowAndUnfollow() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // Fan Dee has followStatus 4, which this list shows with the follow label.
        b.answer("GET /users/u1/fan", 200, "[{\"_id\":\"f1\",\"userId\":\"u7\",\"userName\":\"Dee\",\"followStatus\":4}]");
        b.answer("POST /users/u7/follow", 200, "{}");
        b.answer("DELETE /users/u7/follow", 200, "{}");
        FansOrFollowActivity.start(from(), true, "u1");
        FansOrFollowActivity fans = openStarted(FansOrFollowActivity.class);
        RecyclerView rv = recycler(fans, 1);
        await("fan shown", () -> text(fans.getWindow().getDecorView(), "Dee") != null);
        TextView button = (TextView) row(rv, 0).findViewById(R.id.user_follow_state);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        // Following waits both for the request and for the label to change away from the follow
        // text.
        await("followed", () -> count(b, "POST", "/users/u7/follow") == 1
                && !"关注".contentEquals(((TextView) row(rv, 0).findViewById(R.id.user_follow_state)).getText()));
        row(rv, 0).findViewById(R.id.user_follow_state).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("unfollow waits for the confirmation", 0, count(b, "DELETE", "/users/u7/follow"));
        // The second tap opens a dialog; pressing its confirm button sends the DELETE and sets the
        // label back to the follow text.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        text(confirm.getWindow().getDecorView(), "确定").performClick();
        await("unfollowed", () -> count(b, "DELETE", "/users/u7/follow") == 1
                && "关注".contentEquals(((TextView) row(rv, 0).findViewById(R.id.user_follow_state)).getText()));
    }

    @Test
    public void m13_searchSavesTheKeywordAndListsResults() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /lessons/list", 200, "{\"currentPage\":1,\"page\":1,\"items\":[{\"id\":\"l1\",\"name\":\"Core blast\",\"duration\":600}]}");
        SearchActivity.start(from());
        SearchActivity search = openStarted(SearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText("core");
        // Masking the IME options with IME_MASK_ACTION leaves only the action id, which
        // onEditorAction receives.
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);   // the keyboard's action key
        await("lesson search", () -> count(b, "GET", "/lessons/list") == 1);
        String q = last(b, "GET", "/lessons/list").query;
        // The keyword goes out as text=core, with a page size of 20.
        assertTrue(q, q.contains("text=core") && q.contains("count=20"));
        await("result shown", () -> text(search.getWindow().getDecorView(), "Core blast") != null);
        // The keyword is also saved through GreenDaoManager, and the first record loaded back is
        // this search.
        assertEquals("core", com.pelrorex.tryfits.common.database.GreenDaoManager.getInstance(search).loadSearchRecords().get(0).getText());
    }

    @Test
    public void m14_leaderboardShowsRanks() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // One board serves as sport, run and train alike; the user Me appears both as myself, in
        // place 2, and in rankList.
        String sport = "{\"startTime\":\"2018-11-05T00:00:00\",\"endTime\":\"2018-11-11T23:59:59\","
                + "\"myself\":{\"userId\":\"me\",\"name\":\"Me\",\"sort\":2,\"time\":300},"
                + "\"rankList\":[{\"userId\":\"u1\",\"name\":\"Top\",\"sort\":1,\"time\":900},{\"userId\":\"me\",\"name\":\"Me\",\"sort\":2,\"time\":300}]}";
        b.answer("GET /users/rank", 200, "{\"type\":1,\"sport\":" + sport + ",\"run\":" + sport + ",\"train\":" + sport + "}");
        // Opens the board with 1, and the request checked below carries type=1 and subType=1.
        RankActivity.start(from(), 1);
        RankActivity rank = openStarted(RankActivity.class);
        await("ranks shown", () -> text(rank.getWindow().getDecorView(), "Top") != null);
        // the friends (week) board of the sport page asked for
        assertTrue(b.requests().toString(), b.requests().stream().anyMatch(r -> r.path.equals("/users/rank")
                && r.query.contains("type=1") && r.query.contains("subType=1")));
    }

    /** M15 and its VIP gate: the list past the first visitor is masked and the VIP banner shown unless VIP. */
    @Test
    public void m15_recentVisitorsMaskedUnlessVip() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The %s is filled with false or true for isAppVip; the answer holds two visitors out of a
        // total of 9, 2 of them today.
        String visits = "{\"currentPage\":1,\"todayCount\":2,\"totalCount\":9,\"isAppVip\":%s,\"visiterList\":["
                + "{\"userId\":\"u1\",\"userName\":\"Eve\",\"lastVisitTime\":\"2018-11-01T10:00:00.000Z\"},"
                + "{\"userId\":\"u2\",\"userName\":\"Fay\",\"lastVisitTime\":\"2018-11-01T09:00:00.000Z\"}]}";
        b.answer("GET /visit", 200, String.format(visits, "false"));
        UserPrefs.setAppVip(AppRun.app(), false);
        RecentVisitorsActivity.start(from());
        RecentVisitorsActivity plain = openStarted(RecentVisitorsActivity.class);
        // Each of the today and total labels is its count after a fixed prefix.
        await("visits shown", () -> "今日访问：2".contentEquals(((TextView) plain.findViewById(R.id.tv_today_visitor)).getText()));
        assertEquals("累计访问：9", ((TextView) plain.findViewById(R.id.tv_total_visitor)).getText().toString());
        RecyclerView rv = (RecyclerView) plain.findViewById(R.id.recyclerview);
        assertTrue(row(rv, 0).findViewById(R.id.tv_user_name) != null);
        // For a non-member, the second row has no user-name view at all, while the first row does.
        assertTrue("second visitor masked", row(rv, 1).findViewById(R.id.tv_user_name) == null);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.bottom_container).getVisibility());

        // A fresh backend takes over, so the VIP run is answered from its own queued answer.
        b = AppRun.backend();
        b.answer("GET /visit", 200, String.format(visits, "true"));
        // Both the server's flag and UserPrefs say VIP here, so the test does not tell which one
        // the screen reads.
        UserPrefs.setAppVip(AppRun.app(), true);
        RecentVisitorsActivity.start(from());
        RecentVisitorsActivity vip = openStarted(RecentVisitorsActivity.class);
        await("visits shown", () -> "今日访问：2".contentEquals(((TextView) vip.findViewById(R.id.tv_today_visitor)).getText()));
        RecyclerView vipRv = (RecyclerView) vip.findViewById(R.id.recyclerview);
        assertEquals("Fay", ((TextView) row(vipRv, 1).findViewById(R.id.tv_user_name)).getText().toString());
        // A member sees the second visitor's name, and the VIP banner is gone.
        assertEquals(View.GONE, vip.findViewById(R.id.bottom_container).getVisibility());
    }

    /** The popular and nearby feeds ask for the page after their last moment and stop at a short page. */
    @Test
    public void popularAndNearbyFeedsPageFromTheLastMoment() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Each feed gets a full page of 20 and then a short page of 2; the short page ends its
        // list.
        b.answer("GET /moments/best", 200, "{\"banners\":[],\"moments\":" + moments(0, 20) + "}");
        b.answer("GET /moments/best", 200, "{\"banners\":[],\"moments\":" + moments(20, 2) + "}");
        b.answer("GET /moments/nearby", 200, "{\"moments\":" + moments(0, 20) + "}");
        b.answer("GET /moments/nearby", 200, "{\"moments\":" + moments(20, 2) + "}");
        // Both feeds belong to one home screen, and the single fix below serves the nearby page.
        HomeActivity home = socialTab();
        RecyclerView popular = list(page(home, SocialPopularFragment.class));
        RecyclerView nearby = list(page(home, SocialNeighboutFragment.class));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setCityCode("027");
        AMapLocationClient.deliverLocation(fix);
        // The full popular page shows exactly 20 items with no end row. Nearby is only held to at
        // least 20, and its count is kept for comparison after paging.
        await("first pages", () -> popular.getAdapter().getItemCount() == 20 && nearby.getAdapter().getItemCount() >= 20);
        int near = nearby.getAdapter().getItemCount();

        scrollToEnd(popular);
        await("popular page 2", () -> count(b, "GET", "/moments/best") == 2);
        String q = last(b, "GET", "/moments/best").query;
        // Popular pages by momentSinceId and sends type=1 on this later page, where m2 saw type=9
        // on the first. The trailing & checks that type=1 ends a parameter and is not the start of
        // a longer value.
        assertTrue(q, q.contains("momentSinceId=m19") && q.contains("type=1&"));
        // 2 more moments and the end-of-list row
        await("popular page appended", () -> popular.getAdapter().getItemCount() == 23);
        scrollToEnd(popular);
        // After the 2-moment page, popular has ended, and a further scroll sends no third request.
        assertEquals("no page after the end of the list", 2, count(b, "GET", "/moments/best"));

        scrollToEnd(nearby);
        await("nearby page 2", () -> count(b, "GET", "/moments/nearby") == 2);
        q = last(b, "GET", "/moments/nearby").query;
        // Nearby pages with sinceId, lowercase s, and repeats the fix's city code and latitude.
        assertTrue(q, q.contains("sinceId=m19") && q.contains("cityCode=027") && q.contains("latitude=30.5"));
        // Nearby is only checked to grow past its first-page count.
        await("nearby page appended", () -> nearby.getAdapter().getItemCount() > near);
        scrollToEnd(nearby);
        // Nearby likewise stops after its short page.
        assertEquals("no page after the end of the list", 2, count(b, "GET", "/moments/nearby"));
    }
}
