/*
 * Drives the profile, settings and account screens under Robolectric. Each test queues HTTP
 * answers on a BackendStandIn, reaches a screen through Home's Me tab or by building an activity
 * from an intent, and then checks views, recorded request bodies, and stored preferences or
 * tokens. home() builds HomeActivity directly and waits for the user's name; profile() goes on
 * from there through settings to the profile screen, and open() picks up each screen the app
 * starts by taking the next started intent. Every controller built is kept in opened, and close()
 * takes each one down and resets RxJavaPlugins. Dialog buttons are found by their label through
 * withText.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.BindOtherAccountActivity;
import com.lormevio.sports.fitness.activity.BindPhoneActivity;
import com.lormevio.sports.fitness.activity.ChangePasswordActivity;
import com.lormevio.sports.fitness.activity.FeedBackActivity;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.LoginActivity;
import com.lormevio.sports.fitness.activity.ModifySignActivity;
import com.lormevio.sports.fitness.activity.NickNameActivity;
import com.lormevio.sports.fitness.activity.WebActivity;
import com.lormevio.sports.fitness.activity.MyArticlesActivity;
import com.lormevio.sports.fitness.activity.SettingActivity;
import com.lormevio.sports.fitness.data.eventData.HomeIndexData;
import com.lormevio.sports.fitness.activity.PersonalCenterActivity;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Md5Utils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendStandIn;

/** Profile, settings and account, jobs U1-U9, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Profile answer for user me: gender 1, a province and city, and snsTypes [7], which the
     * account screen shows as one bound box and unbinds with DELETE /sns/7. Its only closing brace
     * is the one tests replace to append fields such as weight or phone.
     */
    private static final String USER = "{\"userId\":\"me\",\"name\":\"Ann\",\"sign\":\"hi\",\"gender\":1,"
            + "\"province\":\"浙江\",\"city\":\"杭州\",\"snsTypes\":[7]}";

    /**
     * Every controller built here or in open(), so close() can take each one down; index 0 is Home
     * in the tests that start there.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs pause, stop and destroy on each opened activity in order, then drops scheduler handlers
     * set through RxJavaPlugins.
     */
    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    /**
     * Signs in with token t1; unlike the letter tests, it writes no user id and does not idle the
     * looper.
     */
    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        return b;
    }

    /**
     * Takes, and so removes, the next started intent, checks its class, and builds that activity
     * from the same intent through setup(); the call fails with a NullPointerException when
     * nothing was started.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, used for
     * buttons known only by their label; returns null when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps overwriting found while walking the recorded requests, so it returns the latest one
     * with this method and path, or null.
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
     * Timeline answer with 3 fans, 4 follows, VIP on and an end time in the future; u1 checks
     * these figures in the Me tab.
     */
    private static final String TIMELINE = "{\"user\":{\"userId\":\"me\",\"name\":\"Ann\",\"fan\":3,\"follow\":4,"
            + "\"likedCount\":5,\"isAppVip\":true,\"appVipEndTime\":\"2030-01-02T00:00:00.000Z\"}}";

    /** Home opened on its Me tab, once the user is shown. */
    private HomeActivity home(BackendStandIn b) throws Exception {
        return home(b, USER);
    }

    /**
     * Queues the profile and timeline answers and builds Home directly with the Me tab index as an
     * extra, so no started intent is consumed. The wait checks that nameTv exists before reading
     * it.
     */
    private HomeActivity home(BackendStandIn b, String user) throws Exception {
        b.answer("GET /users", 200, user);
        b.answer("GET /users/me/moments", 200, TIMELINE);
        Intent intent = new Intent(AppRun.app(), HomeActivity.class).putExtra("HOME_TAB", HomeIndexData.HOME_ME_INDEX);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        HomeActivity home = c.get();
        AppRun.await("the Me tab", () -> home.findViewById(R.id.nameTv) != null && "Ann".equals(text(home, R.id.nameTv)));
        return home;
    }

    /** The profile, through Me tab and settings. */
    private PersonalCenterActivity profile(BackendStandIn b) throws Exception {
        return profile(b, USER);
    }

    /**
     * Clears intents Home started while being built, so open() takes the one from the settings
     * click and not an earlier one.
     */
    private PersonalCenterActivity profile(BackendStandIn b, String user) throws Exception {
        HomeActivity home = home(b, user);
        Shadows.shadowOf(AppRun.app()).clearNextStartedActivities();
        home.findViewById(R.id.settingViewGroup).performClick();
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("Ann", text(settings, R.id.settingNameTv));
        settings.findViewById(R.id.settingProfileView).performClick();
        PersonalCenterActivity screen = open(PersonalCenterActivity.class);
        AppRun.await("the profile", () -> "Ann".equals(text(screen, R.id.user_name)));
        return screen;
    }

    /**
     * Clicks the view labelled button in the latest dialog; a missing label ends in a
     * NullPointerException.
     */
    private static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void u1_meTabShowsUserVipAndCounts() throws Exception {
        BackendStandIn b = signedIn();
        // Config answer whose feedbackUrl the Me tab stores for later screens.
        b.answer("GET /config", 200, "{\"feedbackUrl\":\"http://127.0.0.1/feedback\"}");
        // USER has one closing brace, so the replace appends weight 50 as its last field.
        HomeActivity home = home(b, USER.replace("}", ",\"weight\":50}"));
        // With VIP on, the open button's text and the VIP line follow TIMELINE's VIP fields, with
        // the end date written as year, month and day.
        assertEquals("续费", text(home, R.id.openTv));
        assertEquals("会员2030年01月02日到期", text(home, R.id.vipContentTv));
        // Fan and follow counts come from TIMELINE, with two spaces before the label.
        assertEquals("3  粉丝", text(home, R.id.usermomentFanTv));
        assertEquals("4  关注", text(home, R.id.usermomentFollowTv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vipIconView).getVisibility());
        // The user's weight is kept for the calories of runs (RunWorkActivity reads it).
        assertEquals(50f, PreferenceUtils.getInstance(AppRun.app()).getFloat("USER_WEIGHT_KEY", 70f), 0f);
        // The app config of the tab is kept for the screens that link to it (U8).
        AppRun.await("the config stored", () -> "http://127.0.0.1/feedback".equals(
                PreferenceUtils.getInstance(AppRun.app()).getString("APPCONFIG_FEEDBACKURL_KEY", null)));
    }

    @Test
    public void u2_editProfileSendsNameAndSign() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        // The signature, gender 1 and the space-joined province and city come from USER.
        assertEquals("hi", text(screen, R.id.user_signature));
        assertEquals("女", text(screen, R.id.user_sex));
        assertEquals("浙江 杭州", text(screen, R.id.user_city));

        // Queued before the name edit; the name body holds only the changed field.
        b.answer("PUT /users", 200, "");
        screen.findViewById(R.id.modify_name).performClick();
        NickNameActivity nick = open(NickNameActivity.class);
        type(nick, R.id.nickNameEdit, "Annie");
        nick.findViewById(R.id.okTv).performClick();
        // The wait needs both the request and the page finishing, so the page closes once the save
        // has gone out.
        AppRun.await("the name sent", () -> last(b, "PUT", "/users") != null && nick.isFinishing());
        assertEquals("{\"name\":\"Annie\"}", last(b, "PUT", "/users").body);

        screen.findViewById(R.id.modify_signture).performClick();
        ModifySignActivity sign = open(ModifySignActivity.class);
        type(sign, R.id.modify_sign, "run daily");
        withText(sign.getWindow().getDecorView(), "发布").performClick();
        AppRun.await("the sign sent", () -> sign.isFinishing());
        // The sign edit sends only the sign.
        assertEquals("{\"sign\":\"run daily\"}", last(b, "PUT", "/users").body);

        screen.findViewById(R.id.modify_city).performClick();
        AppRun.await("the city picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The picker columns sit in the second child of the confirm button's grandparent.
        ViewGroup columns = (ViewGroup) ((ViewGroup) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").getParent().getParent()).getChildAt(1);
        ((NumberPicker) columns.getChildAt(0)).setValue(10);
        // Index 10 in the first column is expected to yield province 330000 and city 330100 in the
        // body, and the suffixed names on screen.
        confirm("确定");
        AppRun.await("the city shown", () -> "浙江省 杭州市".equals(text(screen, R.id.user_city)));
        assertEquals("{\"province\":330000,\"city\":330100}", last(b, "PUT", "/users").body);
    }

    @Test
    public void u6_logoutDeletesRefreshTokenClearsTokensAndOpensLogin() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        // Logout deletes refresh-t1, answered with 200.
        b.answer("DELETE /tokens/refresh-t1", 200, "");
        screen.findViewById(R.id.logout).performClick();
        confirm("确定");
        // peekNextStartedActivity looks without consuming, so the wait can check again and again.
        AppRun.await("login", () -> {
            Intent next = Shadows.shadowOf(AppRun.app()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertNotNull(last(b, "DELETE", "/tokens/refresh-t1"));
        // Both tokens are cleared locally.
        assertNull(TokenManager.getInstance(AppRun.app()).getToken());
        assertNull(TokenManager.getInstance(AppRun.app()).getRefreshToken());
        // opened holds Home first, so index 0 checks that Home is finishing.
        assertTrue(opened.get(0).get().isFinishing());
    }

    @Test
    public void u3_bindPhoneSendsCodeThenPhone() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        // Without a phone in USER, the phone row shows as unbound and the password row is hidden.
        assertEquals("未绑定", text(screen, R.id.user_phone));
        assertEquals(View.GONE, screen.findViewById(R.id.modify_password).getVisibility());
        screen.findViewById(R.id.modify_phone).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // The bind page is prefilled with the user's name.
        assertEquals("Ann", text(bind, R.id.nickNameEdit));

        b.answer("POST /code", 200, "");
        type(bind, R.id.phoneEdit, "13800138000");
        bind.findViewById(R.id.VerifiCodeTv).performClick();
        // The code button turns disabled once a code has been requested.
        AppRun.await("the code sent", () -> !bind.findViewById(R.id.VerifiCodeTv).isEnabled());
        assertTrue(last(b, "POST", "/code").body.contains("\"phone\":\"13800138000\""));

        b.answer("PUT /users", 200, "");
        type(bind, R.id.VerifiCodeEdit, "1234");
        type(bind, R.id.passwordEdit, "secret1");
        // The OK button is enabled with phone, code and password all filled.
        assertTrue(bind.findViewById(R.id.okTv).isEnabled());
        bind.findViewById(R.id.okTv).performClick();
        AppRun.await("the phone bound", bind::isFinishing);
        String body = last(b, "PUT", "/users").body;
        // The password goes out as Md5Utils.md5Hex of the typed text, with action 1, beside the
        // phone and code.
        assertTrue(body, body.contains("\"phone\":\"13800138000\"") && body.contains("\"code\":\"1234\"")
                && body.contains("\"action\":1") && body.contains("\"pwd\":\"" + Md5Utils.md5Hex("secret1") + "\""));
    }

    @Test
    public void u3_codeRefusedForCaptchaAsksImageCode() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        screen.findViewById(R.id.modify_phone).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // Code 2060 on the code request leads to a GET /code/img.
        b.answer("POST /code", 400, "{\"code\":2060,\"msg\":\"captcha\",\"stack\":\"\"}");
        b.answer("GET /code/img", 200, "{\"id\":\"c1\",\"img\":\"\"}");
        type(bind, R.id.phoneEdit, "13800138000");
        bind.findViewById(R.id.VerifiCodeTv).performClick();
        AppRun.await("the image code asked", () -> last(b, "GET", "/code/img") != null);
        // A number that is not a phone number sends nothing.
        int sent = b.requests().size();
        type(bind, R.id.phoneEdit, "12345");
        bind.findViewById(R.id.VerifiCodeTv).performClick();
        assertEquals(sent, b.requests().size());
    }

    @Test
    public void u4_bindAndUnbindSocialAccounts() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        screen.findViewById(R.id.bing_account).performClick();
        BindOtherAccountActivity accounts = open(BindOtherAccountActivity.class);
        // USER's snsTypes [7] leaves weichatCB checked and qqCB unchecked.
        CheckBox wechat = accounts.findViewById(R.id.weichatCB);
        CheckBox qq = accounts.findViewById(R.id.qqCB);
        assertTrue(wechat.isChecked());
        assertFalse(qq.isChecked());

        Map<String, String> info = new HashMap<>();
        info.put("accessToken", "at");
        info.put("openid", "o1");
        info.put("name", "Ann QQ");
        // The QQ platform info given to UMShareAPI supplies openid and accessToken, which the PUT
        // body carries as openId and accessToken with channel 3.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.QQ, info);
        b.answer("PUT /sns", 200, "");
        qq.performClick();
        AppRun.await("the QQ bind", () -> last(b, "PUT", "/sns") != null);
        String body = last(b, "PUT", "/sns").body;
        assertTrue(body, body.contains("\"channel\":3") && body.contains("\"openId\":\"o1\"") && body.contains("\"accessToken\":\"at\""));

        b.answer("DELETE /sns/7", 200, "");
        // Unchecking the bound box sends DELETE /sns/7, the type from USER.
        wechat.performClick();
        AppRun.await("the WeChat unbind", () -> last(b, "DELETE", "/sns/7") != null);
        // Cleared so later tests start without this platform info.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void u4_failedAuthOrBindRevertsTheBox() throws Exception {
        BackendStandIn b = signedIn();
        PersonalCenterActivity screen = profile(b);
        screen.findViewById(R.id.bing_account).performClick();
        BindOtherAccountActivity accounts = open(BindOtherAccountActivity.class);
        CheckBox weibo = accounts.findViewById(R.id.weiboCB);
        // No platform info is set for SINA yet, so the box reverts and no PUT is sent.
        weibo.performClick();
        AppRun.await("the box reverted", () -> !weibo.isChecked());
        assertNull(last(b, "PUT", "/sns"));

        Map<String, String> info = new HashMap<>();
        info.put("uid", "w1");
        // The uid w1 becomes openId in the bind body.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.SINA, info);
        // Code 2301 refuses the bind, and the box goes back to unchecked.
        b.answer("PUT /sns", 400, "{\"code\":2301,\"msg\":\"bound to another user\",\"stack\":\"\"}");
        weibo.performClick();
        AppRun.await("the bind refused", () -> last(b, "PUT", "/sns") != null && !weibo.isChecked());
        assertTrue(last(b, "PUT", "/sns").body.contains("\"openId\":\"w1\""));
        // Reverting the box sends no unbind.
        assertNull(last(b, "DELETE", "/sns/2"));
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.SINA, null);
    }

    @Test
    public void u5_changePasswordSendsHashOnlyWhenBothMatch() throws Exception {
        BackendStandIn b = signedIn();
        // USER with a phone appended, which shows the phone and lets the password row open.
        PersonalCenterActivity screen = profile(b, USER.replace("}", ",\"phone\":\"13800138000\"}"));
        assertEquals("13800138000", text(screen, R.id.user_phone));
        screen.findViewById(R.id.modify_password).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        type(change, R.id.passwordEt, "secret1");
        type(change, R.id.passwordConfirmEt, "secret2");
        // Different texts: nothing is sent, which is checked at once without waiting.
        change.findViewById(R.id.passwordSubmitBt).performClick();
        assertNull(last(b, "PUT", "/users"));

        b.answer("PUT /users", 200, "");
        // Matching confirm field; the send carries only the hash of the password.
        type(change, R.id.passwordConfirmEt, "secret1");
        change.findViewById(R.id.passwordSubmitBt).performClick();
        AppRun.await("the password sent", change::isFinishing);
        assertEquals("{\"pwd\":\"" + Md5Utils.md5Hex("secret1") + "\"}", last(b, "PUT", "/users").body);
    }

    @Test
    public void u8_feedbackAndOwnArticlesOpenFromSettings() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /config", 200, "{\"feedbackUrl\":\"http://127.0.0.1/feedback\"}");
        HomeActivity home = home(b);
        // Settings reads the feedback URL from preferences, so the test waits until the Me tab has
        // stored it.
        AppRun.await("the config stored", () -> PreferenceUtils.getInstance(AppRun.app()).getString("APPCONFIG_FEEDBACKURL_KEY", null) != null);
        // Drops intents from Home's build, so open() takes the settings intent.
        Shadows.shadowOf(AppRun.app()).clearNextStartedActivities();
        home.findViewById(R.id.settingViewGroup).performClick();
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.settingArticlesView).performClick();
        Intent articles = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MyArticlesActivity.class.getName(), articles.getComponent().getClassName());
        // The articles page is asked for the signed-in user's own id, me from USER.
        assertEquals("me", articles.getStringExtra("userId"));
        settings.findViewById(R.id.settingFeedbackView).performClick();
        FeedBackActivity page = open(FeedBackActivity.class);
        WebView web = page.findViewById(R.id.mWebView);
        // The feedback page loads the stored URL unchanged.
        assertEquals("http://127.0.0.1/feedback", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void u9_deepLinkWithAuthSetsWebTokenCookieThenLoadsOnlyAppPages() throws Exception {
        BackendStandIn b = signedIn();
        // Web token w9, which the app is expected to set as a cookie.
        b.answer("GET /tokens/web", 200, "{\"token\":\"w9\"}");
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("trysports://link?url=http%3A%2F%2Fshop.test%2Fpage"));
        ActivityController<WebActivity> o = Robolectric.buildActivity(WebActivity.class, outside).setup();
        opened.add(o);
        assertNull(Shadows.shadowOf((WebView) o.get().findViewById(R.id.mWebView)).getLastLoadedUrl());
        // The same form with the local host and auth=true: the app fetches a web token, sets
        // webToken=w9 for the page, then loads the decoded url.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("trysports://link?url=http%3A%2F%2F127.0.0.1%2Fpage&auth=true"));
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, link).setup();
        opened.add(c);
        WebView web = c.get().findViewById(R.id.mWebView);
        AppRun.await("the page", () -> "http://127.0.0.1/page".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1/page").contains("webToken=w9"));
        // The token request carries the session token t1 in its x-token header.
        assertEquals("t1", last(b, "GET", "/tokens/web").headers.get("x-token"));
    }
}
