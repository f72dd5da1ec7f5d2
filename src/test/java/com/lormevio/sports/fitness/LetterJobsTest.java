/*
 * Drives the private-letter and notice screens end to end under Robolectric. Each test queues HTTP
 * answers on a BackendStandIn, starts a screen through its own start method, and then checks
 * views, the requests the backend object recorded, and the rows GreenDaoManager stored. open()
 * picks up each screen the app starts by taking the next started intent from the application
 * shadow. close() takes down every controller built that way and resets RxJavaPlugins after tests
 * that move scheduler work onto a TestScheduler. The field thread is set by chatWithBob and read
 * by the chat tests, so it always belongs to the chat opened last.
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.MessageCenterActivity;
import com.lormevio.sports.fitness.activity.MessageInteractiveActivity;
import com.lormevio.sports.fitness.activity.MessageSystemActivity;
import com.lormevio.sports.fitness.activity.MyAccountActivity;
import com.lormevio.sports.fitness.activity.PrivateLetterDetailActivity;
import com.lormevio.sports.fitness.activity.PrivateLetterSettingActivity;
import com.lormevio.sports.fitness.adapter.PrivateLetterAdapter;
import com.lormevio.sports.fitness.fragments.GiftOptionFragment;
import com.lormevio.sports.fitness.fragments.MessageFragment;
import com.lormevio.sports.fitness.fragments.SocialMessageFragment;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.backend.BackendStandIn;

/** Private letters and messages, jobs P1-P7, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LetterJobsTest {

    /**
     * JSON for the other user, whose id u2 is the path segment of each /chat/u2 request and the
     * key of the stored conversation. p2_letterToUserWithoutAvatarIsStored cuts out its avatarUrl
     * pair by exact text match, so the spelling here and there must stay the same.
     */
    private static final String BOB = "{\"id\":\"u2\",\"name\":\"Bob\",\"avatarUrl\":\"\"}";
    /**
     * JSON for the signed-in user; its id matches the USER_ID_KEY value written in signedIn and
     * the "me" passed to each GreenDaoManager query in these tests.
     */
    private static final String ME = "{\"id\":\"me\",\"name\":\"Me\",\"avatarUrl\":\"\"}";

    /**
     * Every controller built through open(), so close() can take each one down after the test; the
     * plain activities from from() are never added and stay up.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The open chat's letter list. */
    private RecyclerView thread;

    /**
     * Runs pause, stop and destroy on each opened activity in opening order, then drops any
     * scheduler handler set through RxJavaPlugins so a TestScheduler cannot carry into the next
     * test.
     */
    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    /** The stand-in, a signed-in user "me" and a new database, as in a new process. */
    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        // Stored letters are keyed by this user id, and the GreenDaoManager queries in the tests
        // pass the same "me".
        PreferenceUtils.getInstance(AppRun.app()).putString("USER_ID_KEY", "me");
        // Lets the main looper run tasks due within one second, so whatever the sign-in posted is
        // done before the first screen starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return b;
    }

    /**
     * Builds one chat message as JSON with a fixed creation time, type 0 and isSelf taken from
     * self. The content is pasted in raw, so it must hold no quote or backslash. For example,
     * msg("m1", "hi", false) gives an incoming letter m1 that reads hi.
     */
    private static String msg(String id, String content, boolean self) {
        return "{\"id\":\"" + id + "\",\"content\":\"" + content + "\",\"createTime\":\"2018-11-01T10:00:00.000Z\",\"type\":0,\"isSelf\":" + self + "}";
    }

    /**
     * Wraps the given messages into a chat answer between ME and BOB. With no arguments
     * String.join yields an empty string, so chat() is a thread with an empty chatMsgList; the
     * polling test uses it as a poll that brings nothing new.
     */
    private static String chat(String... msgs) {
        return "{\"user\":" + ME + ",\"otherUser\":" + BOB + ",\"chatMsgList\":[" + String.join(",", msgs) + "]}";
    }

    /**
     * Formats now minus agoMillis as a UTC timestamp with milliseconds, so isoNow(3600000) is one
     * hour before the current clock. Locale.US keeps the digits ASCII, and the UTC zone matches
     * the literal Z at the end.
     */
    private static String isoNow(long agoMillis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - agoMillis));
    }

    /**
     * Takes, and so removes, the next intent the application saw started and checks that it names
     * the expected class. It then builds that activity from the same intent so its extras reach
     * onCreate, and setup() carries it through create, start and resume. If nothing was started,
     * intent is null and the call fails with a NullPointerException.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A screen to start others from, as the screen before them. */
    private static Activity from() {
        // A new bare Activity on each call, used only as the caller of start methods.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Home on its social tab, with the device's process list that the push set-up reads. */
    private HomeActivity socialHome() {
        // startHomeSelect records a started intent, and open() consumes it to build HomeActivity.
        HomeActivity.startHomeSelect(from());
        return open(HomeActivity.class);
    }

    /** The social tab's messages page opened, once its notices row and one conversation show. */
    private RecyclerView messagesPage() throws Exception {
        HomeActivity home = socialHome();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab index 3 is selected just above; find then waits until a SocialMessageFragment with a
        // view appears anywhere in the fragment tree.
        RecyclerView rv = find(home, SocialMessageFragment.class).getView().findViewById(R.id.mRecyclerView);
        // Two rows: position 0 is the notices row and position 1 the single conversation answered
        // by answerList.
        AppRun.await("conversations", () -> rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    /**
     * Searches the fragment tree breadth first: all grows as each visited fragment's child
     * fragments are appended, so the index loop also reaches nested fragments. A match needs a
     * view, so a fragment that is added but not yet created is skipped until a later check. found
     * is a list because the lambda can only write through an effectively final reference, and it
     * gains one element, on the check that returns true.
     */
    private static <F extends Fragment> F find(FragmentActivity host, Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        AppRun.await(type.getSimpleName(), () -> {
            List<Fragment> all = new ArrayList<>(host.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size(); i++) {
                if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                    found.add(type.cast(all.get(i)));
                    return true;
                }
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            return false;
        });
        // Holds exactly one element once the wait above has seen a match.
        return found.get(0);
    }

    /**
     * findViewHolderForAdapterPosition only reports rows that a layout pass has bound, so each
     * check first calls AppRun.layOut with a tall 1080 by 5000 size, which leaves room for rows
     * further down. The item view is fetched again after the wait, so it comes from the holder
     * present at that moment.
     */
    private static View row(RecyclerView rv, int position) throws Exception {
        AppRun.await("row " + position, () -> {
            AppRun.layOut(rv, 1080, 5000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The chat's own letter list (the gift panel holds a list of the same id). */
    private static RecyclerView letters(View view) {
        // Depth first over the view tree: the first RecyclerView whose adapter is a
        // PrivateLetterAdapter is returned, and null means none was found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PrivateLetterAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = letters(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts every recorded request with exactly this method and path; the tests use it to check
     * one load per open, polling ticks, and that a refused send went out again.
     */
    private static long count(BackendStandIn b, String method, String path) {
        return b.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    /**
     * Walks all recorded requests and keeps overwriting found, so it returns the most recent
     * match, or null when there was none.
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

    private static void answerList(BackendStandIn b) {
        // One conversation whose last letter is m1 and whose unread count is 2.
        b.answer("GET /chat", 200, "[{\"otherUser\":" + BOB + ",\"msg\":" + msg("m1", "hi", false) + ",\"count\":2}]");
        // Per-type unread counts: 3 and 2 for types 0 and 1 add up to the interactive badge of 5,
        // type 2 gives the system badge of 1, and the 0 of type 3 leaves that badge hidden.
        b.answer("GET /notifications/new", 200, "[{\"type\":0,\"count\":3},{\"type\":1,\"count\":2},{\"type\":2,\"count\":1},{\"type\":3,\"count\":0}]");
    }

    /** The chat with Bob opened as from his page; its first load done. */
    private PrivateLetterDetailActivity chatWithBob(BackendStandIn b, String walletJson) throws Exception {
        // Queues the thread with one letter, one gift priced 10, and the wallet given as
        // walletJson, whose version a gift send has to echo.
        b.answer("GET /chat/u2", 200, chat(msg("m1", "hi", false)));
        b.answer("GET /wallet/tbgifts", 200, "[{\"id\":\"g1\",\"name\":\"Rose\",\"iconUrl\":\"\",\"TB\":10}]");
        b.answer("GET /wallet", 200, walletJson);
        // Opens the chat as user me with u2; open() on the next line picks up its intent.
        PrivateLetterDetailActivity.start(from(), "me", "u2");
        PrivateLetterDetailActivity chat = open(PrivateLetterDetailActivity.class);
        // Kept in the field so later steps and the polling test can read the thread without
        // searching again.
        thread = letters(chat.getWindow().getDecorView());
        // One row: the single letter m1 from the first load.
        AppRun.await("the thread", () -> thread.getAdapter().getItemCount() == 1);
        return chat;
    }

    @Test
    public void p1_conversationListShowsLettersAndNotices() throws Exception {
        BackendStandIn b = signedIn();
        answerList(b);
        RecyclerView rv = messagesPage();
        // Position 1 is the conversation: the name comes from otherUser and the content from its
        // last letter.
        assertEquals("Bob", text(row(rv, 1), R.id.nameTv));
        assertEquals("hi", text(row(rv, 1), R.id.contentTv));
        // the notices row: an unread count beside what it counts
        ViewGroup interactive = row(rv, 0).findViewById(R.id.interactiveViewGroup);
        // The first child of the interactive group is its label, and the badge beside it shows 5,
        // the sum of the type 0 and type 1 counts from answerList.
        assertEquals("互动消息", ((TextView) interactive.getChildAt(0)).getText().toString());
        assertEquals("5", text(interactive, R.id.interactiveNumberTv));
        // Building the page must request the conversation list exactly once.
        assertEquals("one load per open", 1, count(b, "GET", "/chat"));
        // The answered conversation is stored under me, one row.
        assertEquals(1, GreenDaoManager.getInstance(AppRun.app()).loadLetterList("me").size());

        // The stored row keeps the last letter's id and the unread count of 2 from the answer's
        // count field.
        PrivateLetterListData stored = GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterList("me", "u2");
        assertEquals("m1", stored.getMsgId());
        assertEquals(2, stored.getMsgUnReadCount());
    }

    @Test
    public void p2_chatShowsThreadAndSendsLetter() throws Exception {
        BackendStandIn b = signedIn();
        // A wallet of 100 at version 7, the same one used by every chat test that does not test
        // the balance.
        PrivateLetterDetailActivity chat = chatWithBob(b, "{\"tbBalance\":100,\"cashableRMB\":\"0\",\"version\":7}");
        // The toolbar shows the other user's name taken from the chat answer.
        assertEquals("Bob", text(chat.getWindow().getDecorView(), R.id.toolbar_mid_textview));
        // The first load stores its one letter.
        assertEquals(1, GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterDetails("me", "u2", 20).size());

        // the stand-in hands each letter out once, as the app keeps the thread itself
        b.answer("POST /chat/u2", 200, chat(msg("m2", "hello Bob", true)));
        EditText edit = chat.findViewById(R.id.chatEdit);
        edit.setText("hello Bob");
        chat.findViewById(R.id.chatSendImageView).performClick();
        AppRun.await("the sent letter", () -> thread.getAdapter().getItemCount() == 2);
        // The body carries only the typed content.
        assertEquals("{\"content\":\"hello Bob\"}", last(b, "POST", "/chat/u2").body);
        // The input is empty once the sent letter has appeared.
        assertEquals("", edit.getText().toString());
        // The conversation's latest stored content follows the sent letter.
        assertEquals("hello Bob", GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterList("me", "u2").getMsgContent());
    }

    /** P2 with a user who has no avatar: after the chat's first load, a letter sent is stored too. */
    @Test
    public void p2_letterToUserWithoutAvatarIsStored() throws Exception {
        BackendStandIn b = signedIn();
        // The user JSON with its avatarUrl pair removed.
        String noAvatar = BOB.replace(",\"avatarUrl\":\"\"", "");
        // the chat's first load answers without Bob's avatar (queued before chatWithBob's own answer)
        b.answer("GET /chat/u2", 200, chat(msg("m1", "hi", false)).replace(BOB, noAvatar));
        PrivateLetterDetailActivity chat = chatWithBob(b, "{\"tbBalance\":100,\"cashableRMB\":\"0\",\"version\":7}");
        assertEquals(1, GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterDetails("me", "u2", 20).size());

        // The answer to the send also lacks the avatar.
        b.answer("POST /chat/u2", 200, chat(msg("m2", "hello Bob", true)).replace(BOB, noAvatar));
        ((EditText) chat.findViewById(R.id.chatEdit)).setText("hello Bob");
        chat.findViewById(R.id.chatSendImageView).performClick();
        AppRun.await("the sent letter", () -> thread.getAdapter().getItemCount() == 2);
        // Reaching this assertion with the sent content stored shows the missing avatar did not
        // stop the store.
        assertEquals("hello Bob", GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterList("me", "u2").getMsgContent());
    }

    @Test
    public void chatPollingEvery10sAddsNewLetters() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Any computation-scheduler work created after this point, where the test expects the
        // chat's poll interval to run, goes on this TestScheduler, so time passes only through
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        BackendStandIn b = signedIn();
        chatWithBob(b, "{\"tbBalance\":100,\"cashableRMB\":\"0\",\"version\":7}");
        RecyclerView rv = thread;
        // Clears what chatWithBob left, so the counts below start from zero with only the two poll
        // answers queued.
        b.reset();
        b.answer("GET /chat/u2", 200, chat(msg("m2", "are you there?", false)));
        b.answer("GET /chat/u2", 200, chat());

        // At 9 s on the test clock the poll has not fired.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        // The condition already holds, so this step only gives AppRun.await its turn before the
        // count is read.
        AppRun.await("the main looper", () -> true);
        assertEquals("no poll before 10 s", 0, count(b, "GET", "/chat/u2"));

        // The tenth second fires the first poll, which brings m2 and grows the thread from one
        // letter to two.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppRun.await("the polled letter", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, count(b, "GET", "/chat/u2"));

        // a poll with nothing new adds nothing
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // At 20 s the second poll receives the empty chat() answer, so the count stays at 2.
        AppRun.await("second poll", () -> count(b, "GET", "/chat/u2") == 2);
        AppRun.await("the main looper", () -> true);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /**
     * Opens the gift panel from the chat and checks that it shows while the chat's option group is
     * gone. It then clicks the first gift in the panel's grid, so a later send has a chosen gift.
     */
    private GiftOptionFragment giftPanel(PrivateLetterDetailActivity chat) throws Exception {
        chat.findViewById(R.id.chatGiftImageView).performClick();
        GiftOptionFragment gifts = find(chat, GiftOptionFragment.class);
        assertTrue(gifts.getView().isShown());
        assertEquals(View.GONE, chat.findViewById(R.id.chatOptionViewGroup).getVisibility());
        RecyclerView grid = gifts.getView().findViewById(R.id.mRecyclerView);
        row(grid, 0).findViewById(R.id.giftItemView).performClick();
        return gifts;
    }

    @Test
    public void p3_giftSentFromChatUpdatesBalance() throws Exception {
        BackendStandIn b = signedIn();
        PrivateLetterDetailActivity chat = chatWithBob(b, "{\"tbBalance\":100,\"cashableRMB\":\"0\",\"version\":7}");
        GiftOptionFragment gifts = giftPanel(chat);
        TextView balance = gifts.getView().findViewById(R.id.giftMoneyTv);
        // The balance line shows tbBalance from the wallet loaded with the chat.
        assertEquals("T币: 100", balance.getText().toString());

        // One answer holds both the new gift letter, of type 1, and the wallet after the send: 100
        // minus the gift's 10 gives 90, at version 8.
        b.answer("POST /wallet/tbgifts/g1", 200, "{\"chatDetail\":" + chat("{\"id\":\"m2\",\"content\":\"Rose\",\"createTime\":\"2018-11-01T10:01:00.000Z\",\"type\":1,\"giftIconUrl\":\"\",\"isSelf\":true}")
                + ",\"myWallet\":{\"tbBalance\":90,\"cashableRMB\":\"0\",\"version\":8}}");
        gifts.getView().findViewById(R.id.sendGiftTv).performClick();
        AppRun.await("the new balance", () -> balance.getText().toString().equals("T币: 90"));
        BackendStandIn.Request sent = last(b, "POST", "/wallet/tbgifts/g1");
        // The send names the receiver, echoes wallet version 7 loaded with the chat, and sends one
        // gift; the body is printed if the check fails.
        assertTrue(sent.body, sent.body.contains("\"toUserId\":\"u2\"") && sent.body.contains("\"walletVersion\":7") && sent.body.contains("\"count\":1"));
        // The gift letter is stored beside m1, two rows in all.
        AppRun.await("the gift stored", () -> GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterDetails("me", "u2", 20).size() == 2);
    }

    @Test
    public void giftBalanceErrors2218to2220() throws Exception {
        BackendStandIn b = signedIn();
        // A balance of 5 below a gift priced 10, the case that code 2218 answers.
        PrivateLetterDetailActivity chat = chatWithBob(b, "{\"tbBalance\":5,\"cashableRMB\":\"0\",\"version\":7}");
        GiftOptionFragment gifts = giftPanel(chat);
        View send = gifts.getView().findViewById(R.id.sendGiftTv);
        TextView balance = gifts.getView().findViewById(R.id.giftMoneyTv);

        // 2218: too few TB -> the recharge prompt, whose OK opens the wallet
        b.answer("POST /wallet/tbgifts/g1", 400, "{\"code\":2218,\"msg\":\"余额不足\",\"stack\":\"\"}");
        send.performClick();
        // The prompt is the latest dialog ShadowDialog tracks, and the test waits until it is
        // showing.
        AppRun.await("the recharge prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", text(prompt.getWindow().getDecorView(), R.id.titleTv));
        prompt.findViewById(R.id.okTv).performClick();
        // Confirming the prompt starts MyAccountActivity.
        assertEquals(MyAccountActivity.class.getName(), Shadows.shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

        // 2219: the wallet version is stale -> the wallet is loaded again and shown
        b.reset();
        // The reloaded wallet, at version 9 with 50, is queued before the refused send so it is
        // what the reload receives.
        b.answer("GET /wallet", 200, "{\"tbBalance\":50,\"cashableRMB\":\"0\",\"version\":9}");
        b.answer("POST /wallet/tbgifts/g1", 400, "{\"code\":2219,\"msg\":\"版本过期\",\"stack\":\"\"}");
        send.performClick();
        AppRun.await("the wallet reloaded", () -> balance.getText().toString().equals("T币: 50"));
        // Exactly one wallet load follows the 2219 answer.
        assertEquals(1, count(b, "GET", "/wallet"));

        // 2220: the gift is gone -> its message only, and the next send goes out again
        b.reset();
        b.answer("POST /wallet/tbgifts/g1", 400, "{\"code\":2220,\"msg\":\"没找到TB礼物\",\"stack\":\"\"}");
        send.performClick();
        // The server's message shows as a toast.
        AppRun.await("the gift error", () -> "没找到TB礼物".equals(ShadowToast.getTextOfLatestToast()));
        send.performClick();
        // Two gift posts since the reset: the failed send left the send button working.
        AppRun.await("another send", () -> count(b, "POST", "/wallet/tbgifts/g1") == 2);
        // The balance is still 50 from the 2219 reload; the 2220 answer does not change it.
        assertEquals("T币: 50", balance.getText().toString());
    }

    @Test
    public void p4_chatSettingsBlockAndClear() throws Exception {
        BackendStandIn b = signedIn();
        answerList(b);
        messagesPage(); // the conversation stored from the list
        PrivateLetterDetailActivity chat = chatWithBob(b, "{\"tbBalance\":100,\"cashableRMB\":\"0\",\"version\":7}");
        // Queued after the chat is open, so it answers the settings screen's load.
        b.answer("GET /chat/u2/setting", 200, "{\"ban\":true}");
        chat.findViewById(R.id.settingView).performClick();
        PrivateLetterSettingActivity settings = open(PrivateLetterSettingActivity.class);
        SwitchCompat ban = settings.findViewById(R.id.banSwitch);
        // The stored setting shows before any change, so its answer can't undo one.
        AppRun.await("the setting", () -> ban.isChecked());

        // a refused unblock puts the switch back
        b.answer("DELETE /chat/u2/ban", 400, "{\"code\":5000,\"msg\":\"failed\",\"stack\":\"\"}").answer("DELETE /chat/u2/ban", 204, "");
        // The first unblock takes the queued 400 answer, so the switch returns to on.
        ban.setChecked(false);
        AppRun.await("the switch restored", () -> ban.isChecked());
        // The second unblock takes the chained 204 answer; both DELETE requests are counted.
        ban.setChecked(false);
        AppRun.await("unblock sent", () -> count(b, "DELETE", "/chat/u2/ban") == 2);
        b.answer("POST /chat/u2/ban", 204, "");
        // Switching on again sends one block request.
        ban.setChecked(true);
        AppRun.await("block sent", () -> count(b, "POST", "/chat/u2/ban") == 1);

        settings.findViewById(R.id.clearChatView).performClick();
        // The clear asks for confirmation first, and okTv of that dialog goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppRun.await("history cleared", () -> "聊天记录已清空".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing removes both the conversation row and its letters.
        assertNull(GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterList("me", "u2"));
        assertEquals(0, GreenDaoManager.getInstance(AppRun.app()).loadLatestLetterDetails("me", "u2", 20).size());

        // report: confirming with no reason sends nothing; a chosen reason is posted
        settings.findViewById(R.id.reportView).performClick();
        // Confirming before any reason is picked only shows a toast; the count check below finds a
        // single report, the one sent later.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_double_button_right).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        b.answer("POST /chat/u2/report", 204, "");
        settings.findViewById(R.id.reportView).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The reason list is the third child of the dialog's custom container; its row 1 is the
        // reason whose name and type 4 make up the posted body.
        row((RecyclerView) ((ViewGroup) report.findViewById(R.id.dialog_custom_container)).getChildAt(2), 1).performClick();
        report.findViewById(R.id.dialog_double_button_right).performClick();
        AppRun.await("the report", () -> "举报已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(b, "POST", "/chat/u2/report"));
        assertEquals("{\"name\":\"色情\",\"type\":4}", last(b, "POST", "/chat/u2/report").body);
    }

    @Test
    public void p5_messageCenterShowsUnreadCounts() throws Exception {
        BackendStandIn b = signedIn();
        answerList(b);
        // Started from a bare activity; open() then takes its intent.
        MessageCenterActivity.start(from());
        MessageCenterActivity center = open(MessageCenterActivity.class);
        RecyclerView rv = center.findViewById(R.id.mRecyclerView);
        // Two rows: the notices row and the one conversation.
        AppRun.await("rows", () -> rv.getAdapter().getItemCount() == 2);
        View notices = row(rv, 0);
        // likes 3 + comments 2 in one badge; system 1; no visitors
        assertEquals("5", text(notices, R.id.interactiveNumberTv));
        assertEquals("1", text(notices, R.id.systemNumberTv));
        assertEquals(View.GONE, notices.findViewById(R.id.recentVisitNumberTv).getVisibility());
        View letter = row(rv, 1);
        assertEquals("2", text(letter, R.id.numberTv));
        // The conversation's unread count of 2 shows in its own badge.
        assertEquals(View.VISIBLE, letter.findViewById(R.id.numberTv).getVisibility());

        // Opening interactive notices passes the like and comment counts on as extras and hides
        // that badge.
        notices.findViewById(R.id.interactiveViewGroup).performClick();
        Intent next = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(3, next.getIntExtra(MessageInteractiveActivity.likeUnReadCountKey, -1));
        assertEquals(2, next.getIntExtra(MessageInteractiveActivity.commentUnReadCountKey, -1));
        assertEquals(View.GONE, notices.findViewById(R.id.interactiveNumberTv).getVisibility());

        // Clicking the conversation hides its badge and starts the chat with the other user's id.
        letter.findViewById(R.id.privateLetterItem).performClick();
        assertEquals(View.GONE, letter.findViewById(R.id.numberTv).getVisibility());
        // getNextStartedActivity already removed the earlier intent, so this one is the chat.
        next = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(PrivateLetterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra("OtherUserIdTag"));
    }

    @Test
    public void p5_homeRedDotFollowsServerEvery10s() throws Exception {
        BackendStandIn b = signedIn();
        TestScheduler io = new TestScheduler();
        // Schedulers.io() work scheduled while Home is built goes to this TestScheduler; the
        // sign-in above happens before it, so it keeps the default scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        HomeActivity home = socialHome();
        // Passing null restores the default io scheduler, so only work created during the build
        // runs on the test clock.
        RxJavaPlugins.setIoSchedulerHandler(null);
        View dot = home.findViewById(R.id.tabSocialDot);
        // Runs what is due at time zero; the dot is still gone after that first run.
        io.triggerActions();
        AppRun.await("the main looper", () -> true);
        assertEquals(View.GONE, dot.getVisibility());

        b.answer("GET /notifications/dot", 200, "{\"showRedDot\":true}");
        // Ten seconds on the test clock bring the next check, whose answer turns the dot on.
        io.advanceTimeBy(10, TimeUnit.SECONDS);
        AppRun.await("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        assertTrue(count(b, "GET", "/notifications/dot") >= 1);

        // Clears queued answers and records, so the next check reads the false answer.
        b.reset();
        b.answer("GET /notifications/dot", 200, "{\"showRedDot\":false}");
        io.advanceTimeBy(10, TimeUnit.SECONDS);
        AppRun.await("the dot cleared", () -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void p6_interactionNotificationsListedAndStored() throws Exception {
        BackendStandIn b = signedIn();
        // Two type 0 notices, with n2 dated one day after n1.
        b.answer("GET /notifications/0", 200, "[{\"_id\":\"n1\",\"createTime\":\"2018-11-01T10:00:00.000Z\",\"content\":\"liked your moment\",\"type\":3,\"fromName\":\"Bob\"},"
                + "{\"_id\":\"n2\",\"createTime\":\"2018-11-02T10:00:00.000Z\",\"content\":\"follows you\",\"type\":5,\"fromName\":\"Ann\"}]");
        // Unread counts of 3 and 2 for the first two tabs, shown in each tab's custom red badge.
        MessageInteractiveActivity.start(from(), 3, 2);
        MessageInteractiveActivity screen = open(MessageInteractiveActivity.class);
        TabLayout tabs = screen.findViewById(R.id.notification_center_tablayout);
        assertEquals("3", text(tabs.getTabAt(0).getCustomView(), R.id.tab_red));
        assertEquals("2", text(tabs.getTabAt(1).getCustomView(), R.id.tab_red));

        MessageFragment likes = find(screen, MessageFragment.class);
        RecyclerView rv = likes.getView().findViewById(R.id.message_recyclerview);
        // Both notices are stored under 0, the same number as in the request path.
        AppRun.await("interaction notices", () -> GreenDaoManager.getInstance(AppRun.app()).loadNotifications(0, 0, 20).size() == 2);
        AppRun.await("rows", () -> rv.getAdapter().getItemCount() >= 2);
        // The newer notice, n2, comes first when loaded.
        assertEquals("follows you", GreenDaoManager.getInstance(AppRun.app()).loadNotifications(0, 0, 20).get(0).getContent());
        // Nothing is stored under 2, the number the system notices use.
        assertEquals(0, GreenDaoManager.getInstance(AppRun.app()).loadNotifications(2, 0, 20).size());
    }

    @Test
    public void p7_systemNoticesAndTeamInviteAccepted() throws Exception {
        BackendStandIn b = signedIn();
        // newest first: the team invitation, then a plain notice
        b.answer("GET /notifications/2", 200, "[{\"_id\":\"s2\",\"createTime\":\"" + isoNow(3600000) + "\",\"content\":\"join my team\",\"type\":8,\"fromName\":\"Bob\",\"teamId\":\"t9\"},"
                + "{\"_id\":\"s1\",\"createTime\":\"" + isoNow(7200000) + "\",\"content\":\"welcome\",\"type\":0}]");
        // The answer above dates its notices one and two hours before now through isoNow; the
        // invite s2, of type 8, also carries a teamId.
        MessageSystemActivity.start(from());
        MessageSystemActivity screen = open(MessageSystemActivity.class);
        MessageFragment system = find(screen, MessageFragment.class);
        RecyclerView rv = system.getView().findViewById(R.id.message_recyclerview);
        AppRun.await("system notices", () -> rv.getAdapter().getItemCount() >= 2);
        // Row 0 is the invite, so its accept button is visible.
        View invite = row(rv, 0);
        assertEquals("join my team", text(invite, R.id.message_content));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.agree_apply_team).getVisibility());

        // Accepting puts to the path that holds the notice's own id.
        b.answer("PUT /teams/notifications/s2", 204, "");
        invite.findViewById(R.id.agree_apply_team).performClick();
        AppRun.await("invite accepted", () -> count(b, "PUT", "/teams/notifications/s2") == 1);
        // The holder is looked up again rather than reusing invite, so the check reads whatever
        // view row 0 has after the update.
        AppRun.await("accepted state", () -> "组队成功".equals(text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.team_apply_status)));
        // Both system notices are stored.
        assertEquals(2, GreenDaoManager.getInstance(AppRun.app()).loadNotifications(2, 0, 20).size());
    }
}
