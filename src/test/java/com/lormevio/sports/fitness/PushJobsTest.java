/*
 * Drives push messages into the app through the static hooks on MiPushClient, PushManager and
 * HuaweiPush, then checks what the app does with them: the stored and uploaded registration ids,
 * the posted notifications and the intents they open, the in-app notification rows in greenDAO,
 * and the page PushWebActivity loads. Most tests begin with start(), which signs the user in and
 * returns the BackendStandIn that records every request. Work the app hands to services is only
 * carried out when AppRun.runStartedServices() is called, so tests call it after each registration
 * or delivery. They then poll with AppRun.await before asserting.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;

import com.huawei.hms.support.api.push.HuaweiPush;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lormevio.push.PushWebActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.application.Fitness;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import stub.backend.BackendStandIn;

/** Push jobs N1–N3: channel registration, a pushed message shown, the pushed web page. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void n1_pushIdsAreStoredAndUploaded() throws Exception {
        // The backend must be fetched and the user signed in before push init, so the device
        // upload has a session to go with.
        BackendStandIn b = start();
        // Both uploads get a 200 with an empty body, so neither channel's upload fails.
        b.answer("PUT /devices", 200, "");
        // A nanoTime suffix gives each run fresh ids, so a value stored by an earlier test cannot
        // satisfy the preference checks below.
        String mi = "mi-" + System.nanoTime();
        String gt = "gt-" + System.nanoTime();
        MiPushClient.setRegIdForRun(mi);
        PushManager.setClientIdForRun(gt);
        // Registration replies are handled in services the app starts, and these run only when
        // runStartedServices is called.
        Fitness.initPush();
        AppRun.runStartedServices();
        // Waits for exactly two PUT /devices bodies, one per push channel.
        AppRun.await("both ids uploaded", () -> devices(b).size() == 2);
        assertEquals(mi, PreferenceUtils.getInstance(AppRun.app()).getString("PUSH_ID_KEY_FOR_MIUI", null));
        assertEquals(gt, PreferenceUtils.getInstance(AppRun.app()).getString("PUSH_ID_KEY_FOR_GETUI", null));
        String bodies = devices(b).toString();
        // The list's toString joins every recorded body, so each id may appear in either upload,
        // under its own JSON key.
        assertTrue(bodies, bodies.contains("\"miID\":\"" + mi + "\"") && bodies.contains("\"CID\":\"" + gt + "\""));
    }

    @Test
    public void n2_pushedMessageShowsNotificationOpeningItsPage() throws Exception {
        start();
        // The low 24 bits of nanoTime plus one give an id from 1 to 16777216, positive and
        // nonzero. For example, a value ending in 0xFFFFFF gives 16777216. The id doubles as the
        // notification id looked up below.
        int pushId = (int) (System.nanoTime() & 0xffffff) + 1;
        // A type 0 message carries an http target, which the assertions below expect to open in
        // PushWebActivity.
        MiPushClient.deliverPassThroughMessage(AppRun.app(), new MiPushMessage("{\"title\":\"New plan\",\"desc\":\"Open it\","
                + "\"target\":\"http://127.0.0.1/plan\",\"type\":0,\"pushid\":" + pushId + "}", null, null));
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.await("the notification", () -> Shadows.shadowOf(nm).getNotification(pushId) != null);
        Notification shown = Shadows.shadowOf(nm).getNotification(pushId);
        assertEquals("New plan", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent.
        Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/plan", open.getStringExtra(PushWebActivity.EXTRA_URL));
    }

    @Test
    public void n2_huaweiPushOpensTheInAppScreenItNames() throws Exception {
        start();
        int pushId = (int) (System.nanoTime() & 0xffffff) + 1;
        // The Huawei channel delivers raw UTF-8 bytes. Type 1 carries an intent URI that names an
        // activity rather than a web page.
        HuaweiPush.deliverPushMessage(AppRun.app(), ("{\"title\":\"Home\",\"desc\":\"Back to training\",\"type\":1,"
                + "\"target\":\"intent:#Intent;component=pkg/.activity.HomeActivity;end\",\"pushid\":" + pushId + "}")
                .getBytes(StandardCharsets.UTF_8));
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.await("the notification", () -> Shadows.shadowOf(nm).getNotification(pushId) != null);
        Intent open = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(pushId).contentIntent).getSavedIntent();
        // The expected component uses the app's own package, not the "pkg" written in the URI.
        assertEquals(new ComponentName(AppRun.app(), HomeActivity.class), open.getComponent());
    }

    @Test
    public void n2_inAppNotificationIsKeptOnceForARepeatedPush() throws Exception {
        start();
        // The Getui hook reports no client id in this test, so only message delivery through it is
        // exercised.
        PushManager.setClientIdForRun(null);
        Fitness.initPush();
        AppRun.runStartedServices();
        int pushId = (int) (System.nanoTime() & 0xffffff) + 1;
        // The attach _id, with attach type 3, is the key the stored in-app notification is checked
        // by.
        String id = "n" + pushId;
        // contentType 1 with an attach object is the form that also writes an in-app notification
        // row.
        byte[] payload = ("{\"title\":\"Liked\",\"desc\":\"Ann liked it\",\"target\":\"http://127.0.0.1/m\",\"type\":0,"
                + "\"pushid\":" + pushId + ",\"contentType\":1,\"attach\":{\"_id\":\"" + id + "\",\"type\":3,"
                + "\"content\":\"Ann liked it\"}}").getBytes(StandardCharsets.UTF_8);
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.getInstance().deliverMessage(AppRun.app(), new GTTransmitMessage("cid", "task", payload));
        AppRun.runStartedServices();
        // The first delivery must both post a notification and store the row before the repeat is
        // sent.
        AppRun.await("the first push", () -> Shadows.shadowOf(nm).size() == 1
                && GreenDaoManager.getInstance(AppRun.app()).hasNotification(id, 3));
        // The same payload under a new task id stands for the same push arriving again.
        PushManager.getInstance().deliverMessage(AppRun.app(), new GTTransmitMessage("cid", "task2", payload));
        AppRun.runStartedServices();
        // When no started service is left queued, the repeat has been fully handled.
        AppRun.await("the repeat handled", () -> Shadows.shadowOf(AppRun.app()).peekNextStartedService() == null);
        // The repeat posts no second notification and stores no second row for the same _id and
        // type.
        assertEquals(1, Shadows.shadowOf(nm).size());
        assertEquals(1, GreenDaoManager.getInstance(AppRun.app()).loadNotifications(0, 0, 20).size());
    }

    @Test
    public void n3_pushWebPageLoadsItsUrl() {
        Intent intent = PushWebActivity.createIntent(AppRun.app(), "Plan", "http://127.0.0.1/plan");
        PushWebActivity page = Robolectric.buildActivity(PushWebActivity.class, intent).setup().get();
        // The WebView id comes from the push library's R, not the app's.
        WebView web = page.findViewById(com.lormevio.push.R.id.alipay_web_view);
        assertEquals("http://127.0.0.1/plan", Shadows.shadowOf(web).getLastLoadedUrl());
        // A tapped tel: link goes to the dialer; the page stays.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("http://127.0.0.1/plan", Shadows.shadowOf(web).getLastLoadedUrl());
        // The dialer intent is the one the client started in place of loading the link.
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /**
     * Returns the same backend AppRun hands out, after signing in as "t1".
     */
    private static BackendStandIn start() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        return b;
    }

    /**
     * Collects the bodies of recorded PUT /devices requests in the order they were made.
     */
    private static List<String> devices(BackendStandIn b) {
        List<String> bodies = new java.util.ArrayList<>();
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals("PUT") && r.path.equals("/devices")) {
                bodies.add(r.body);
            }
        }
        return bodies;
    }
}
