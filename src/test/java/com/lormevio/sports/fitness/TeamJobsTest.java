/*
 * Robolectric tests that drive the team screens from launch through their backend calls. Each test
 * queues canned HTTP answers on BackendStandIn after signing in, starts a screen with the app's
 * own start method, and opens the activity it asked for. It then waits through AppRun.await for
 * lists, toasts or dialogs to appear, and checks the requests the app sent. The helpers share one
 * static field, so a test must call from() in the start call and only then open(from, ...). Lists
 * report -1 until an adapter is attached, which lets waits tell "not loaded" apart from "loaded
 * but empty".
 */
package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.ApplyForTeamActivity;
import com.lormevio.sports.fitness.activity.FindTeammateActivity;
import com.lormevio.sports.fitness.activity.SearchTeammateActivity;
import com.lormevio.sports.fitness.activity.TeamDetailsActivity;
import com.lormevio.sports.fitness.activity.UserTeamInformationActivity;
import com.lormevio.sports.fitness.data.eventData.TeamMessageExpired;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.fragments.MatchTeammatesFragment;
import com.lormevio.sports.fitness.fragments.TeamMomentsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendStandIn;

/** Teams jobs G1-G5 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Team reply with two members, the signed-in user "me" marked isSelf and "u2" named Bob. The
     * running view shows them as Me in aNameTv and Bob in bNameTv.
     */
    private static final String TEAM = "{\"status\":1,\"friendliness\":1,\"trainDays\":3,"
            + "\"startTime\":\"2018-11-01T00:00:00.000Z\",\"endTime\":\"2018-11-08T00:00:00.000Z\",\"members\":["
            + "{\"userId\":\"me\",\"name\":\"Me\",\"isSelf\":true,\"latestTrainTime\":\"2018-11-02T08:00:00.000Z\"},"
            + "{\"userId\":\"u2\",\"name\":\"Bob\",\"isSelf\":false,\"latestTrainTime\":\"2018-11-02T08:00:00.000Z\"}]}";

    /**
     * Builds one type 0 chat record. The id is what later polls send back as maxId, so ordering
     * tests depend on it.
     */
    private static String chat(String id, String content) {
        return "{\"id\":\"" + id + "\",\"type\":0,\"content\":\"" + content + "\",\"createTime\":\"2018-11-02T08:00:00.000Z\"}";
    }

    /**
     * Builds a former-teammates page whose member ids are numbered by position. For example,
     * mates(0, "Ann", "Cid") gives memberInfos f0/Ann and f1/Cid with page and currentPage both 0,
     * and mates(0) gives an empty list.
     */
    private static String mates(int page, String... names) {
        StringBuilder sb = new StringBuilder("{\"page\":" + page + ",\"currentPage\":" + page + ",\"memberInfos\":[");
        for (int i = 0; i < names.length; i++) {
            sb.append(i > 0 ? "," : "").append("{\"userId\":\"f").append(i).append("\",\"name\":\"").append(names[i]).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Holds the activity most recently made by from(). Tests pass it to open() so that open()
     * reads the intent that the launch call started from it.
     */
    private static Activity from;

    /** The screen the user comes from: the app's start methods are called with an activity. */
    private static Activity from() {
        // A fresh activity is built on every call. The next started intent therefore belongs only
        // to this test's launch.
        from = Robolectric.buildActivity(Activity.class).setup().get();
        return from;
    }

    /**
     * Takes the intent that `before` started last, fails unless it targets `type`, and then builds
     * and sets up that activity with the same intent. This way the screen receives the extras its
     * start method packed in.
     */
    private static <T extends Activity> T open(Activity before, Class<T> type) {
        Intent intent = Shadows.shadowOf(before).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns -1 while the list has no adapter, so callers can wait for ">= 0" to mean loaded even
     * when the list is empty.
     */
    private static int count(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Keeps overwriting `found`, so it returns the last matching request, or null if none was
     * sent. After several polls of one path, the query checked is therefore the newest one.
     */
    private static BackendStandIn.Request sent(BackendStandIn b, String method, String path) {
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * The backend comes first so that signing in as "t1" goes through it.
     */
    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        return b;
    }

    /**
     * Answers for one path are queued in order: first two records, then c3 for the poll after
     * sending, then empty polls. The remind click expects a type 1 record that names the other
     * member, Bob.
     */
    @Test
    public void g1_myTeamShowsChatSendsAndReminds() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users/me/team", 200, TEAM);
        b.answer("GET /teams/team1/chatrecords", 200, "[" + chat("c2", "second") + "," + chat("c1", "first") + "]");
        b.answer("GET /teams/team1/chatrecords", 200, "[" + chat("c3", "go") + "]");
        b.answer("GET /teams/team1/chatrecords", 200, "[]");
        b.answer("POST /teams/team1/chatrecords", 200, "");
        TeamDetailsActivity.launchWithTeam(from(), TeamDetailsActivity.TYPE_RUNNING, "me", "team1");
        TeamDetailsActivity team = open(from, TeamDetailsActivity.class);
        // Two records from the first answer mean the first load has finished. Only one chat GET
        // exists at this point, so its query must be count=20.
        AppRun.await("the team chat", () -> count(team, R.id.chatRecyclerView) == 2);
        View running = team.findViewById(R.id.runningView);
        assertEquals("Me", ((TextView) running.findViewById(R.id.aNameTv)).getText().toString());
        assertEquals("Bob", ((TextView) running.findViewById(R.id.bNameTv)).getText().toString());
        assertEquals("count=20", sent(b, "GET", "/teams/team1/chatrecords").query);

        ((EditText) team.findViewById(R.id.commentEdit)).setText("go");
        team.findViewById(R.id.sendTv).performClick();
        // A third row comes only from the c3 answer, which is returned to the poll that follows
        // the POST.
        AppRun.await("the sent message to come back", () -> count(team, R.id.chatRecyclerView) == 3);
        BackendStandIn.Request post = sent(b, "POST", "/teams/team1/chatrecords");
        assertTrue(post.body, post.body.contains("\"content\":\"go\"") && post.body.contains("\"type\":0"));
        // The poll after sending asks for what came after the newest record held.
        assertTrue(sent(b, "GET", "/teams/team1/chatrecords").query.contains("maxId=c2"));

        // The reminder is found by waiting on the newest POST, since the earlier "go" POST has
        // type 0.
        team.findViewById(R.id.remindTv).performClick();
        AppRun.await("the reminder", () -> sent(b, "POST", "/teams/team1/chatrecords").body.contains("\"type\":1"));
        assertTrue(sent(b, "POST", "/teams/team1/chatrecords").body.contains("Bob"));
    }

    /**
     * The noneView must show before opening. After openBt, the POST /teams/on and the first
     * former-teammates page (two names) must both appear.
     */
    @Test
    public void g1_openTeamThenFormerTeammates() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users", 200, "{\"name\":\"Me\"}");
        b.answer("POST /teams/on", 200, "");
        b.answer("GET /users/my/formerteammates", 200, mates(0, "Ann", "Cid"));
        TeamDetailsActivity.launch(from());
        TeamDetailsActivity team = open(from, TeamDetailsActivity.class);
        assertEquals(View.VISIBLE, team.findViewById(R.id.noneView).getVisibility());
        team.findViewById(R.id.openBt).performClick();
        AppRun.await("the open team", () -> team.findViewById(R.id.openView).getVisibility() == View.VISIBLE
                && count(team, R.id.oldfriendView) == 2);
        assertNotNull(sent(b, "POST", "/teams/on"));
        assertEquals("count=20&page=0", sent(b, "GET", "/users/my/formerteammates").query);
        // The open view has its own aNameTv, filled from the name in GET /users.
        assertEquals("Me", ((TextView) team.findViewById(R.id.openView).findViewById(R.id.aNameTv)).getText().toString());
    }

    /** The open team screen's "find teammates" button, as the user reaches it. */
    private static FindTeammateActivity findTeammates(BackendStandIn b) throws Exception {
        // An empty teammates page still sets an adapter. This lets the wait below see 0 rather
        // than -1.
        b.answer("GET /users", 200, "{\"name\":\"Me\"}");
        b.answer("GET /users/my/formerteammates", 200, mates(0));
        TeamDetailsActivity.launchWithTeam(from(), TeamDetailsActivity.TYPE_OPEN, null, null);
        TeamDetailsActivity team = open(from, TeamDetailsActivity.class);
        // The wait is for ">= 0", not a count, because the list is empty. Clicking teamBt before
        // the adapter exists would race the load.
        AppRun.await("the open team", () -> count(team, R.id.oldfriendView) >= 0);
        team.findViewById(R.id.openView).findViewById(R.id.teamBt).performClick();
        return open(team, FindTeammateActivity.class);
    }

    /**
     * The first suggestions load sends an empty maxId. A search then queries /teams/userlist by
     * text with page 0.
     */
    @Test
    public void g4_findTeammatesSuggestions() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /teams/users", 200, "[{\"userId\":\"u5\",\"userName\":\"Eve\"},{\"userId\":\"u6\",\"userName\":\"Fay\"}]");
        FindTeammateActivity find = findTeammates(b);
        MatchTeammatesFragment match = page(find, MatchTeammatesFragment.class);
        AppRun.await("teammate suggestions", () -> listCount(match) == 2);
        assertEquals("count=20&maxId=", sent(b, "GET", "/teams/users").query);

        b.answer("GET /teams/userlist", 200, "{\"page\":0,\"currentPage\":0,\"items\":[{\"userId\":\"u7\",\"userName\":\"Gus\"}]}");
        find.findViewById(R.id.course_search).performClick();
        SearchTeammateActivity search = open(find, SearchTeammateActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("Gus");
        // Masking the IME options gives the action the keyboard's action key would fire, so the
        // screen's editor-action listener runs as it would for a real user.
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);   // the keyboard's action key
        RecyclerView results = search.findViewById(R.id.recyclerview);
        AppRun.await("the search results", () -> {
            // RecyclerView only creates row views during layout. Without laying it out at a fixed
            // size, findViewById would never find user_name.
            AppRun.layOut(results, 480, 1600);
            TextView name = results.findViewById(R.id.user_name);
            return name != null && "Gus".contentEquals(name.getText());
        });
        assertEquals("text=Gus&count=20&page=0", sent(b, "GET", "/teams/userlist").query);
    }

    /**
     * The moments feed loads with count=10 first. Clicking the like on row m1 must post to
     * /moments/m1/like.
     */
    @Test
    public void g5_teamMomentsFeedAndLike() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /teams/moments", 200, "[{\"_id\":\"m1\",\"type\":0,\"content\":\"who joins?\",\"userId\":\"u5\","
                + "\"userName\":\"Eve\",\"likeCount\":0,\"commentCount\":0,\"liked\":false,\"createTime\":\"2018-11-01T10:00:00.000Z\"}]");
        b.answer("POST /moments/m1/like", 200, "");
        TeamMomentsFragment moments = page(findTeammates(b), TeamMomentsFragment.class);
        // The adapter may hold rows before the GET is recorded. Both conditions are checked so the
        // query assertion below has a request to read.
        AppRun.await("team moments", () -> listCount(moments) >= 1 && sent(b, "GET", "/teams/moments") != null);
        assertTrue(sent(b, "GET", "/teams/moments").query.startsWith("count=10&"));
        RecyclerView list = find(moments.getView(), RecyclerView.class);
        AppRun.await("the moment's row", () -> {
            AppRun.layOut(list, 480, 1600);
            return list.findViewById(R.id.likeImageView) != null;
        });
        list.findViewById(R.id.likeImageView).performClick();
        AppRun.await("the like", () -> sent(b, "POST", "/moments/m1/like") != null);
    }

    /**
     * Takes the first RecyclerView in the fragment's view tree. It returns -1 when there is none
     * yet or no adapter.
     */
    private static int listCount(Fragment f) {
        RecyclerView list = find(f.getView(), RecyclerView.class);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Depth-first, checking the root before its children. The first match in that order wins, so
     * with nested lists the outer one is returned.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until a fragment of `type` is attached and has a view, because a fragment without a
     * view has no list to inspect. The match goes into a list because a lambda can only capture
     * effectively final locals; get(0) is read after the wait.
     */
    private static <F extends Fragment> F page(FragmentActivity host, Class<F> type) throws Exception {
        final List<F> found = new ArrayList<>();
        AppRun.await(type.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Looking at another user's joined team loads /users/u2/team and three former teammates. The
     * names come from the TEAM reply, so Me is in aNameTv and Bob in bNameTv.
     */
    @Test
    public void g2_usersTeamAndFormerTeammates() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users/u2/team", 200, TEAM);
        b.answer("GET /users/u2/formerteammates", 200, mates(0, "Ann", "Cid", "Dan"));
        UserTeamInformationActivity.start(from(), UserTeamInformationActivity.TEAM_TYPE_JOINED, "u2", "team1", "", "Bob");
        UserTeamInformationActivity info = open(from, UserTeamInformationActivity.class);
        AppRun.await("the user's team", () -> count(info, R.id.oldfriendView) == 3);
        assertEquals("Me", text(info, R.id.aNameTv));
        assertEquals("Bob", text(info, R.id.bNameTv));
        assertEquals("count=20&page=0", sent(b, "GET", "/users/u2/formerteammates").query);
    }

    /**
     * For an invite, teamBt opens the apply screen. Its message is prefilled with the name from
     * GET /users, and sending must post a notification carrying u3 and that name, then finish with
     * the success toast.
     */
    @Test
    public void g3_inviteUserToTeamUp() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users/u3/formerteammates", 200, mates(0));
        b.answer("GET /users", 200, "{\"name\":\"Me\"}");
        b.answer("POST /teams/notifications", 200, "");
        UserTeamInformationActivity.start(from(), UserTeamInformationActivity.TEAM_TYPE_INVITE, "u3", null, "", "Cid");
        UserTeamInformationActivity info = open(from, UserTeamInformationActivity.class);
        info.findViewById(R.id.teamBt).performClick();
        ApplyForTeamActivity apply = open(info, ApplyForTeamActivity.class);
        AppRun.await("my name in the message", () -> text(apply, R.id.content_edittext).contains("Me"));
        assertEquals("Cid", text(apply, R.id.apply_to_user_name));
        apply.findViewById(R.id.toolbar_end_textview).performClick();
        AppRun.await("the invitation", apply::isFinishing);
        assertEquals("组队邀请发送成功", ShadowToast.getTextOfLatestToast());
        BackendStandIn.Request post = sent(b, "POST", "/teams/notifications");
        assertTrue(post.body, post.body.contains("\"userId\":\"u3\"") && post.body.contains("Me"));
    }

    /**
     * Three POST answers are queued in order. The first send gets 2208, whose msg is shown as a
     * toast while the send button becomes usable again. The second gets 2205, which brings up a
     * dialog offering to open teams. The third succeeds after POST /teams/on.
     */
    @Test
    public void g3_inviteRefusals2208ToastAnd2205OffersToOpenTeams() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users", 200, "{\"name\":\"Me\"}");
        b.answer("POST /teams/notifications", 400, "{\"code\":2208,\"msg\":\"组队失败 对方已经组队\",\"stack\":\"\"}");
        b.answer("POST /teams/notifications", 400, "{\"code\":2205,\"msg\":\"off\",\"stack\":\"\"}");
        b.answer("POST /teams/notifications", 200, "");
        b.answer("POST /teams/on", 200, "");
        SimpleUserInfo user = new SimpleUserInfo();
        user.setUserId("u3");
        user.setUserName("Cid");
        ApplyForTeamActivity.start(from(), user);
        ApplyForTeamActivity apply = open(from, ApplyForTeamActivity.class);
        AppRun.await("my name", () -> text(apply, R.id.content_edittext).contains("Me"));
        View send = apply.findViewById(R.id.toolbar_end_textview);
        send.performClick();
        // the invited user is already in a team: the reason is shown and the user may send again
        AppRun.await("the refusal", () -> "组队失败 对方已经组队".equals(ShadowToast.getTextOfLatestToast()) && send.isEnabled());
        send.performClick();
        AppRun.await("the question to open teams", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's buttons are found by their visible text in the window's decor view, since
        // this test has no ids for them.
        TextView open = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否开启组队功能？"));
        open.performClick();
        AppRun.await("the invitation after opening", apply::isFinishing);
        assertNotNull(sent(b, "POST", "/teams/on"));
        // Three posts are expected: the two refused sends plus the one made after teams were
        // opened.
        int posts = 0;
        for (BackendStandIn.Request r : b.requests()) {
            posts += r.path.equals("/teams/notifications") ? 1 : 0;
        }
        assertEquals(3, posts);
    }

    /**
     * Depth-first search for a TextView whose whole text equals `text`. Partial matches do not
     * count.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Expired {
        final List<String> teams = new ArrayList<>();

        @Subscribe
        public void on(TeamMessageExpired e) {
            teams.add(e.getTeamId());
        }
    }

    /**
     * A 2127 error on loading the team must post TeamMessageExpired with the launched team id and
     * show a toast. The empty chat answer covers any chat poll made before the error arrives.
     */
    @Test
    public void g1_expiredTeam2127ToldToOtherScreens() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /users/me/team", 400, "{\"code\":2127,\"msg\":\"队伍不存在或已经解散\",\"stack\":\"\"}");
        b.answer("GET /teams/team9/chatrecords", 200, "[]");
        Expired expired = new Expired();
        EventBus.getDefault().register(expired);
        try {
            TeamDetailsActivity.launchWithTeam(from(), TeamDetailsActivity.TYPE_RUNNING, "me", "team9");
            open(from, TeamDetailsActivity.class);
            AppRun.await("the expiry notice", () -> !expired.teams.isEmpty());
            assertEquals("team9", expired.teams.get(0));
            assertEquals("队伍已过期!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(expired);
        }
    }
}
