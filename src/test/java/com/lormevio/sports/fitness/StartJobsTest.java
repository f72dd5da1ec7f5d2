/*
 * Robolectric tests that drive the app's start and sign-in screens against a BackendStandIn
 * answering HTTP calls with canned replies, then check which screen opened next, what session was
 * stored and what requests were sent. Each test builds its backend through AppRun.backend and
 * queues answers keyed by method and path. It starts a screen through that screen's static starter
 * and picks up the resulting intent with open or awaitStarted, both of which consume the next
 * started intent. Requests are read back from the backend's record by sent. The helpers tap, type
 * and click stand in for user input, and find walks a dialog's view tree to locate a button by its
 * label.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormevio.sports.fitness.activity.AddIconAndNickActivity;
import com.lormevio.sports.fitness.activity.AvatarActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.LoginActivity;
import com.lormevio.sports.fitness.activity.NicknameSameActivity;
import com.lormevio.sports.fitness.activity.PhoneActivity;
import com.lormevio.sports.fitness.activity.RegisterActivity;
import com.lormevio.sports.fitness.activity.SelectSexActivity;
import com.lormevio.sports.fitness.activity.SplashActivity;
import com.lormevio.sports.fitness.presenter.SplashAdConfig;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.http.TokenRefresher;
import com.pelrorex.tryfits.common.service.UpdateService;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendStandIn;

/** Start and login jobs S1–S8, and the session rules they rest on (headers, 2001 refresh, 2002 logout). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * JSON body for the token endpoints, filled by String.format with a gender: the phone login
     * passes 0, and the guest, registration and WeChat answers pass -1. Every test using it then
     * expects token t9 and refresh token r9 to land in TokenManager.
     */
    private static final String TOKENS = "{\"token\":\"t9\",\"refreshToken\":\"r9\",\"name\":\"Ann\",\"gender\":%d}";

    @Test
    public void s1_processStartRunsDaemonAndResetsTheSession() throws Exception {
        // Application start is expected to have started RunWorkService; getNextStartedService
        // consumes that intent, so a second read would see whatever was started after it.
        Intent daemon = Shadows.shadowOf(AppRun.app()).getNextStartedService();
        assertEquals(RunWorkService.class.getName(), daemon.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE);
        // At least one scheduled alarm must repeat every 20000 ms, that is every 20 seconds; which
        // intent it fires is not checked.
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.interval == 20000));

        // The backend and session are set up after the start checks, so the state that the reset
        // below must clear is written by this test itself.
        AppRun.backend();
        AppRun.signIn("t1");
        PreferenceUtils.getInstance(AppRun.app()).putString("PUSH_ID_KEY_FOR_MIUI", "old-id");
        // A new process: the per-process singletons start over.
        PreferenceUtils.instance = null;
        TokenManager.instance = null;
        // The asserts require fresh singletons to report signed out and no stored push id, even
        // though t1 and old-id were written above, so neither value may survive the rebuild.
        assertFalse(TokenManager.getInstance(AppRun.app()).isLoggedIn());
        assertNull(PreferenceUtils.getInstance(AppRun.app()).getString("PUSH_ID_KEY_FOR_MIUI", null));
    }

    @Test
    public void s2_splashStoresStartDataAndOpensLogin() throws Exception {
        BackendStandIn b = AppRun.backend();
        // Both start-up calls are answered: /config carries the agreement link and hotline that
        // must be saved under the APPCONFIG_ keys, and /version carries the update info read back
        // through AppDataCleaner.
        b.answer("GET /config", 200, "{\"appRegAgreement\":\"http://127.0.0.1/agree\",\"appHotline\":\"400-1\"}");
        b.answer("GET /version", 200, "{\"versioncode\":7,\"versionname\":\"7.0\",\"url\":\"http://127.0.0.1/a.apk\"}");
        // With no session, the screen that splash opens must be LoginActivity.
        Intent next = splash(b);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stores may complete after the navigation, so both values are awaited together before
        // the exact fields are checked.
        AppRun.await("config and version stored", () -> AppDataCleaner.getUpdateInfo(AppRun.app()) != null
                && "400-1".equals(PreferenceUtils.getInstance(AppRun.app()).getString("APPCONFIG_APPHOTLINE_KEY", null)));
        assertEquals(7, (int) AppDataCleaner.getUpdateInfo(AppRun.app()).getVersioncode());
        assertEquals("http://127.0.0.1/agree",
                PreferenceUtils.getInstance(AppRun.app()).getString("APPCONFIG_APPREGAGREEMENT_KEY", null));
    }

    @Test
    public void s2_splashAdIsDownloadedThenShownOnTheNextStart() throws Exception {
        BackendStandIn b = AppRun.backend();
        b.answer("GET /ad?position=1", 200, "[{\"id\":\"ad1\",\"imgUrl\":\"" + b.baseUrl() + "/ad.png\",\"position\":1,\"show\":true}]");
        b.answer("GET /ad.png", 200, "png");
        splash(b);
        // The image is expected in the app's files directory under the name from SplashAdConfig,
        // and the first stored ad row must be flagged as downloaded.
        File image = new File(AppRun.app().getFilesDir(), SplashAdConfig.splashAdImageName);
        AppRun.await("the ad image", () -> image.exists() && GreenDaoManager.getInstance(AppRun.app()).loadStartAds().get(0).isImageDowned());
        // A second SplashActivity built from scratch stands for the next app start; its started
        // services are run so it can use the stored ad and make splashAdImage visible.
        Activity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.runStartedServices();
        AppRun.await("the ad shown", () -> next.findViewById(R.id.splashAdImage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void s2_emptyDomainListStillOpensLogin() throws Exception {
        BackendStandIn b = AppRun.backend();
        b.answer("GET /app_domain.json", 200, "{\"servers\":\"W10=\"}"); // base64 of "[]"
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.runStartedServices();
        // An empty server list must not stall the start: the splash still opens LoginActivity, and
        // the domain list must still have been requested.
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertNotNull(sent(b, "GET /app_domain.json"));
    }

    @Test
    public void s2_splashWithSessionOpensHome() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The version answer has versioncode 1 and no url, and with a stored session the splash
        // must open HomeActivity rather than LoginActivity.
        b.answer("GET /version", 200, "{\"versioncode\":1,\"versionname\":\"1.0\"}");
        Intent next = splash(b);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppRun.await("the version stored", () -> AppDataCleaner.getUpdateInfo(AppRun.app()) != null);
        // the server's version is the app's own (manifest versionCode 1): up to date, the stored update is cleared
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        AppRun.await("the stored update cleared", () -> AppDataCleaner.getUpdateInfo(AppRun.app()) == null);
    }

    @Test
    public void s3_newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("GET /app.apk", 200, "apk");
        // Mounted external storage and permission to request package installs are set up front,
        // since the test expects the APK in the external cache and an install intent afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(AppRun.app().getPackageManager()).setCanRequestPackageInstalls(true);
        AppDataCleaner.saveUpdateInfo(AppRun.app(), new Gson().fromJson("{\"versioncode\":99,\"versionname\":\"9.9\",\"url\":\""
                + b.baseUrl() + "/app.apk\"}", UpdateInfoResponse.class));
        HomeActivity.startHome(AppRun.app());
        Activity home = open(HomeActivity.class);
        AppRun.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The button is found by its exact label anywhere in the dialog's view tree; a label
        // change makes click fail with an assertion.
        click(ShadowDialog.getLatestDialog(), "立即更新");
        // The download is expected to run in a service started by the click, so started services
        // are run before waiting for the install screen.
        AppRun.runStartedServices();
        Intent install = awaitStarted(home);
        // The install request must be an ACTION_VIEW intent typed with the APK MIME type, and the
        // file must exist as app.apk in the external cache directory.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(sent(b, "GET /app.apk"));
        assertTrue(new File(AppRun.app().getExternalCacheDir(), "app.apk").exists());
    }

    @Test
    public void s4_phoneLoginStoresTokensAndOpensHome_withAppHeaders() throws Exception {
        BackendStandIn b = AppRun.backend();
        b.answer("POST /tokens", 200, String.format(TOKENS, 0));
        LoginActivity.startClear(AppRun.app());
        Activity login = open(LoginActivity.class);
        // type sets the EditText text directly without key events, so a TextWatcher on the field
        // sees a single change.
        type(login, R.id.phoneEdit, "13800138000");
        type(login, R.id.passwordEdit, "secret1");
        login.findViewById(R.id.loginTv).performClick();
        // awaitStarted consumes the intent the login screen started, so the token asserts below
        // run after the login answer has been handled.
        Intent next = awaitStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t9", TokenManager.getInstance(AppRun.app()).getToken());
        assertEquals("r9", TokenManager.getInstance(AppRun.app()).getRefreshToken());

        BackendStandIn.Request sent = sent(b, "POST /tokens");
        // The body must carry the phone number, but the typed password must not occur in it as
        // plain text.
        assertTrue(sent.body, sent.body.contains("\"phone\":\"13800138000\""));
        assertFalse(sent.body, sent.body.contains("secret1"));
        // App headers on the login call: x-token is empty because no session exists yet, x-channel
        // is official, and x-version is the manifest versionCode 1.
        assertEquals("", sent.headers.get("x-token"));
        assertEquals("official", sent.headers.get("x-channel"));
        assertEquals("1", sent.headers.get("x-version"));
        // x-time must begin with a full date and time in yyyy-MM-ddTHH:mm:ss form; the trailing .*
        // allows milliseconds or a zone after the seconds.
        assertTrue(sent.headers.get("x-time"), sent.headers.get("x-time").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void s4_guestLoginOpensHome() throws Exception {
        BackendStandIn b = AppRun.backend();
        b.answer("POST /guest", 200, String.format(TOKENS, -1));
        LoginActivity.startClear(AppRun.app());
        Activity login = open(LoginActivity.class);
        // The guest button needs no typed fields to reach HomeActivity.
        login.findViewById(R.id.guestTv).performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals("t9", TokenManager.getInstance(AppRun.app()).getToken());
        assertNotNull(sent(b, "POST /guest"));
    }

    @Test
    public void s4_bindAlertLinkOffersRegistration() throws Exception {
        AppRun.backend();
        AppRun.signIn("guest");
        Activity from = login();
        // Signed in as guest, the bindAlert deep link handled from the login screen must raise a
        // dialog whose registration button starts PhoneActivity.
        AppUtils.handleDeepLink(from, "trysports://bindAlert");
        click(ShadowDialog.getLatestDialog(), "注册新账号");
        assertEquals(PhoneActivity.class.getName(), Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s5_phoneRegistrationSendsCodeThenCreatesAccount() throws Exception {
        BackendStandIn b = AppRun.backend();
        // An empty 200 answers the code request, and the token body answers account creation,
        // which RegisterActivity sends.
        b.answer("POST /code", 200, "");
        b.answer("POST /users", 200, String.format(TOKENS, -1));
        PhoneActivity.start(login(), true);
        Activity phone = open(PhoneActivity.class);
        type(phone, R.id.phoneEdit, "13800138000");
        phone.findViewById(R.id.okTv).performClick();
        Intent next = awaitStarted(phone);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sent(b, "POST /code").body.contains("\"phone\":\"13800138000\""));

        // RegisterActivity is built with the intent PhoneActivity produced, so the extras the
        // phone screen passed along reach it.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.codeEdit, "1234");
        type(register, R.id.passwordEdit, "secret1");
        register.findViewById(R.id.okTv).performClick();
        Intent sex = awaitStarted(register);
        assertEquals(SelectSexActivity.class.getName(), sex.getComponent().getClassName());
        // After phone registration EXTRA_TYPE is 0, whereas the WeChat path in s6 gets 1; the
        // default -1 would mean the extra is missing.
        assertEquals(0, sex.getIntExtra(SelectSexActivity.EXTRA_TYPE, -1));
        assertEquals("t9", TokenManager.getInstance(AppRun.app()).getToken());
        // The creation body must carry the code 1234 typed on the register screen.
        assertTrue(sent(b, "POST /users").body.contains("\"code\":\"1234\""));
    }

    @Test
    public void s5_codeRefusedWith2060AsksForImageCode() throws Exception {
        BackendStandIn b = AppRun.backend();
        // Error code 2060 with HTTP 400 answers the code request; the app must then fetch an image
        // code from GET /code/img and show it in a dialog instead of moving on.
        b.answer("POST /code", 400, "{\"code\":2060,\"msg\":\"captcha\",\"stack\":\"\"}");
        b.answer("GET /code/img", 200, "{\"id\":\"img1\",\"img\":\"\"}");
        PhoneActivity.start(login(), true);
        Activity phone = open(PhoneActivity.class);
        type(phone, R.id.phoneEdit, "13800138000");
        phone.findViewById(R.id.okTv).performClick();
        AppRun.await("the image code dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(sent(b, "GET /code/img"));
        // No screen may have been started from the phone screen; getNextStartedActivity returns
        // null when nothing is queued.
        assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void s6_wechatRegistrationLogsInAndAsksForGender() throws Exception {
        BackendStandIn b = AppRun.backend();
        b.answer("POST /sns", 200, String.format(TOKENS, -1));
        Activity phone = wechatTap();
        Intent next = awaitStarted(phone);
        assertEquals(SelectSexActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_TYPE 1 marks the WeChat path, in contrast with 0 after phone registration.
        assertEquals(1, next.getIntExtra(SelectSexActivity.EXTRA_TYPE, -1));
        assertEquals("t9", TokenManager.getInstance(AppRun.app()).getToken());
        String body = sent(b, "POST /sns").body;
        // The sign-up body must carry channel 7 and the openid that wechatTap registered with
        // UMShareAPI.
        assertTrue(body, body.contains("\"channel\":7") && body.contains("\"openId\":\"wx-open-1\""));
    }

    @Test
    public void s6_takenNicknameLeadsToNicknameScreen() throws Exception {
        BackendStandIn b = AppRun.backend();
        // Server code 2006 on the WeChat sign-up leads to NicknameSameActivity instead of gender
        // selection.
        b.answer("POST /sns", 400, "{\"code\":2006,\"msg\":\"taken\",\"stack\":\"\"}");
        Intent next = awaitStarted(wechatTap());
        assertEquals(NicknameSameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void s7_chosenGenderIsSavedThenAvatarStep() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        b.answer("PUT /users", 200, "");
        SelectSexActivity.start(login(), -1, "Ann", 0);
        Activity sex = open(SelectSexActivity.class);
        tap(sex, R.id.okTv);
        // Tapping okTv before any gender icon must send no PUT /users; sent returns null when no
        // matching request was recorded.
        assertNull("no gender picked yet", sent(b, "PUT /users"));
        tap(sex, R.id.iv_female);
        tap(sex, R.id.okTv);
        Intent next = awaitStarted(sex);
        assertEquals(AddIconAndNickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(AddIconAndNickActivity.SEX_EXTRA, -1));
        assertEquals("Ann", next.getStringExtra(AddIconAndNickActivity.NICK_EXTRA));
        // Tapping iv_female makes gender 1 the whole PUT body, and the same 1 and the nickname Ann
        // are passed on to AddIconAndNickActivity.
        assertEquals("{\"gender\":1}", sent(b, "PUT /users").body);
    }

    @Test
    public void s8_uploadedAvatarAndNicknameSaved() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // The upload answer supplies the avatar URL that must appear later in the profile update
        // body.
        b.answer("POST /resources", 200, "{\"sourceUrl\":\"http://127.0.0.1/a.jpg\"}");
        b.answer("PUT /users", 200, "");
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddIconAndNickActivity.launch(login(), 1, "Ann");
        Activity page = open(AddIconAndNickActivity.class);
        assertEquals("Ann", ((EditText) page.findViewById(R.id.nameEdit)).getText().toString());

        // The cropped picture goes to the avatar screen, as after the system crop.
        File picture = new File(AppRun.app().getCacheDir(), "crop.jpg");
        // An 8 by 8 JPEG is written so AvatarActivity has a real, decodable image to send.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Starting AvatarActivity from the page queues the upload intent on the page's shadow, so
        // the result can be routed back to the page below.
        AvatarActivity.start(page, Uri.fromFile(picture), true);
        Intent upload = Shadows.shadowOf(page).getNextStartedActivity();
        Activity avatar = Robolectric.buildActivity(AvatarActivity.class, upload).setup().get();
        avatar.findViewById(R.id.okTv).performClick();
        // The avatar screen must finish after the upload, and the multipart body must include a
        // part named type.
        AppRun.await("the avatar upload", avatar::isFinishing);
        assertTrue(sent(b, "POST /resources").body.contains("name=\"type\""));
        // The page receives the avatar screen's result intent as if returning from
        // startActivityForResult; the URL in the final body has to arrive this way.
        Shadows.shadowOf(page).receiveResult(upload, Activity.RESULT_OK, Shadows.shadowOf(avatar).getResultIntent());

        page.findViewById(R.id.okTv).performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted(page).getComponent().getClassName());
        // The profile update carries the nickname from the edit field and the URL from the upload
        // answer, in that key order.
        assertEquals("{\"name\":\"Ann\",\"avatar\":\"http://127.0.0.1/a.jpg\"}", sent(b, "PUT /users").body);
    }

    @Test
    public void serverCode2001RefreshesTokensAndRetriesTheRequest() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // TokenRefresher keeps a shared INSTANCE; clearing it gives this test a refresher with no
        // state left by earlier tests.
        TokenRefresher.INSTANCE = null;
        // The two PUT /users answers must be served in queue order: the 2001 answer triggers a
        // refresh, and the empty 200 answers the retry.
        b.answer("PUT /users", 401, "{\"code\":2001,\"msg\":\"expired\",\"stack\":\"\"}");
        b.answer("PUT /users", 200, "");
        b.answer("PUT /tokens", 200, "{\"token\":\"t2\",\"refreshToken\":\"r2\"}");
        SelectSexActivity.start(login(), -1, "Ann", 1);
        Activity sex = open(SelectSexActivity.class);
        tap(sex, R.id.iv_male);
        tap(sex, R.id.okTv);
        assertEquals(HomeActivity.class.getName(), awaitStarted(sex).getComponent().getClassName());

        List<BackendStandIn.Request> sent = b.requests();
        sent.removeIf(r -> !r.path.equals("/users") && !r.path.equals("/tokens"));
        // Other calls made by the screens are dropped so only the profile and token calls are
        // compared: the failed update, then the refresh, then the retry.
        assertEquals("[PUT /users, PUT /tokens, PUT /users]", sent.toString());
        assertEquals("t1", sent.get(0).headers.get("x-token"));
        // The refresh body must carry the expired token t1 with refresh-t1, the refresh token this
        // test's sign-in left in TokenManager.
        assertEquals("{\"token\":\"t1\",\"refreshToken\":\"refresh-t1\"}", sent.get(1).body);
        // The retry must use the new token t2, and TokenManager must now hold r2.
        assertEquals("t2", sent.get(2).headers.get("x-token"));
        assertEquals("r2", TokenManager.getInstance(AppRun.app()).getRefreshToken());
    }

    @Test
    public void serverCode2001LeftAfterTheRetryIsRefreshedByTheSubscriber() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        TokenRefresher.INSTANCE = null;
        // One PUT /users answer but two token answers are queued; the test expects a second
        // refresh, whose body is the t2 and r2 pair from the first.
        b.answer("PUT /users", 401, "{\"code\":2001,\"msg\":\"expired\",\"stack\":\"\"}");
        b.answer("PUT /tokens", 200, "{\"token\":\"t2\",\"refreshToken\":\"r2\"}");
        b.answer("PUT /tokens", 200, "{\"token\":\"t3\",\"refreshToken\":\"r3\"}");
        SelectSexActivity.start(login(), -1, "Ann", 1);
        Activity sex = open(SelectSexActivity.class);
        tap(sex, R.id.iv_male);
        tap(sex, R.id.okTv);
        AppRun.await("the second refresh", () -> "t3".equals(TokenManager.getInstance(AppRun.app()).getToken()));
        // skip(1) picks the second /tokens request in recorded order.
        assertEquals("{\"token\":\"t2\",\"refreshToken\":\"r2\"}", b.requests().stream()
                .filter(r -> r.path.equals("/tokens")).skip(1).findFirst().get().body);
        // With 2001 still returned after the retry, the gender save does not complete, so no
        // screen may have been started; peek leaves any intent in place.
        assertNull(Shadows.shadowOf(sex).peekNextStartedActivity());
    }

    @Test
    public void serverCode2002EndsTheSessionAndOpensLogin() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // Code 2002 on a call HomeActivity makes at start must end the session: home finishes,
        // LoginActivity is started and TokenManager reports signed out.
        b.answer("GET /users/lesson", 400, "{\"code\":2002,\"msg\":\"signed out\",\"stack\":\"\"}");
        HomeActivity.startHome(AppRun.app());
        Activity home = open(HomeActivity.class);
        AppRun.await("logout", home::isFinishing);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TokenManager.getInstance(AppRun.app()).isLoggedIn());
    }

    // --- helpers ---

    private static Intent splash(BackendStandIn b) throws Exception {
        AppRun.domains(b);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.runStartedServices();
        return awaitStarted(splash);
    }

    private static Activity wechatTap() throws Exception {
        Map<String, String> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("accessToken", "wx-token");
        user.put("name", "Ann");
        // The user map is handed to UMShareAPI for WEIXIN in place of a real authorisation; its
        // openid wx-open-1 is what the sign-up body must carry.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, user);
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhoneActivity.start(login(), true);
        Activity phone = open(PhoneActivity.class);
        phone.findViewById(R.id.weichatView).performClick();
        return phone;
    }

    /** The sign-in screen, the first screen of a signed-out start, from which the others are reached. */
    private static Activity login() {
        LoginActivity.startClear(AppRun.app());
        return open(LoginActivity.class);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Consumes the next started intent recorded for the application and fails if it names a
        // different class.
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with that intent so the starter's extras reach it, and setup takes
        // it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent awaitStarted(Activity from) throws InterruptedException {
        // peek leaves the intent in place while polling, so the get below can still consume it; a
        // consuming call in the condition would lose the intent.
        AppRun.await("a screen started from " + from.getClass().getSimpleName(),
                () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the main looper after the click lets posted work, such as a result delivered to
        // the main thread, finish before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first recorded request whose method and path, joined by one space, equal key,
     * such as POST /tokens. The query is not part of the match.
     */
    private static BackendStandIn.Request sent(BackendStandIn b, String key) {
        for (BackendStandIn.Request r : b.requests()) {
            if (key.equals(r.method + " " + r.path)) {
                return r;
            }
        }
        // Null means no matching request was sent, which s7 asserts directly.
        return null;
    }

    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the label with whatever CharSequence the TextView holds,
        // including spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched depth first in order, so the first match in the tree wins; null
        // comes back when no view carries the text, and click turns that into a failure.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
