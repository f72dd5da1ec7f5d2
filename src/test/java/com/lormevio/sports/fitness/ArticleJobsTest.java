package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.activity.AllQuestionActivity;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.activity.ArticleCommentActivity;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.activity.FindArticleByTagActivity;
import com.lormevio.sports.fitness.activity.MyArticlesActivity;
import com.lormevio.sports.fitness.activity.MyFavoriteActivity;
import com.lormevio.sports.fitness.activity.QuestionListActivity;
import com.lormevio.sports.fitness.activity.WriteAnswerActivity;
import com.lormevio.sports.fitness.fragments.SocialDiscussFragment;
import com.lormevio.sports.fitness.widget.RichEditor;
import com.lormevio.sports.fitness.widget.RichImageView;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import java.util.List;

import stub.backend.BackendStandIn;

/** Articles & Q&A jobs A1-A11 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /** The screen the user comes from: the app's start methods are called with an activity. */
    private static Activity from;

    /**
     * Builds and fully sets up a bare activity and keeps it in the static field, so a following
     * open can read what was started from it; tests call it inline as the argument of a start
     * method.
     */
    private static Activity from() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        return from;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Takes the next activity intent recorded on the stored activity, checks that it names the
        // expected class, and builds that class from the same intent so its extras reach onCreate.
        // If nothing was started, the intent is null and getComponent throws a
        // NullPointerException.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static BackendStandIn.Request last(BackendStandIn b, String method, String path) {
        // Scans every recorded request and keeps overwriting the match, so with repeated calls the
        // latest one wins; it stays null when nothing matched, which several awaits read as not
        // sent yet.
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request r : b.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    private static BackendStandIn signedIn() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        return b;
    }

    private static String moment(String id) {
        // A moment JSON whose _id is id and whose title is T followed by id; passing %1$s makes
        // both places a positional format slot, which list then fills.
        return "{\"_id\":\"" + id + "\",\"type\":1,\"title\":\"T" + id + "\",\"content\":\"c\",\"userId\":\"u1\","
                + "\"userName\":\"Ann\",\"likeCount\":0,\"commentCount\":0,\"liked\":false,\"createTime\":\"2018-11-01T10:00:00.000Z\"}";
    }

    private static String list(String prefix, int from, int count, String shape) {
        // Builds a JSON array of count items whose ids run from prefix+from upward, each formatted
        // into shape as its only argument, with a comma before every item but the first. For
        // example list("q", 20, 3, QUESTION) yields q20, q21 and q22. The parameter from hides the
        // static field of the same name.
        StringBuilder sb = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            sb.append(i > from ? "," : "").append(String.format(shape, prefix + i));
        }
        return sb.append("]").toString();
    }

    /**
     * Row templates with one %s slot for the id, filled by list.
     */
    private static final String QUESTION = "{\"id\":\"%s\",\"title\":\"Why run?\",\"description\":\"d\",\"answersCount\":2,\"readCount\":3}";
    private static final String ANSWER = "{\"id\":\"%s\",\"title\":\"Why run?\",\"answerShortContent\":\"s\",\"userName\":\"Ann\","
            + "\"likeCount\":1,\"liked\":false,\"createTime\":\"2018-11-01T10:00:00.000Z\"}";

    private static int count(RecyclerView list) {
        // Gives -1 while no adapter is attached, so awaits that compare against zero or more keep
        // polling instead of failing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's text by id; the cast fails if the id names another kind of view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Scrolls a list to its last row and lets its scroll listener see it, as a fling to the end does. */
    private static void scrollToEnd(RecyclerView list) {
        // The scroll only takes effect, and the last rows only get holders, after a layout pass at
        // a fixed 480 by 800; the one-pixel smooth scroll then makes the scroll listener run with
        // the end in view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.layOut(list, 480, 800);
        list.smoothScrollBy(0, 1);
    }

    private static int requests(BackendStandIn b, String method, String path) {
        // Counts matching requests, so a test can tell one more fetch from none.
        int n = 0;
        for (BackendStandIn.Request r : b.requests()) {
            n += r.method.equals(method) && r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void a5_writeArticleSaveDraftThenPublish() throws Exception {
        // Signs in by hand here; the draft table is cleared so the single draft asserted below can
        // only be the one this test saves.
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        db.clearArticles();

        // a user with no articles starts one from the add row of his articles
        b.answer("GET /users/me/moments", 200, "{\"moments\":[],\"user\":{\"articleCount\":0}}");
        MyArticlesActivity.start(from(), "me");
        MyArticlesActivity mine = open(MyArticlesActivity.class);
        RecyclerView list = find(mine.getWindow().getDecorView(), RecyclerView.class);
        // The add row only exists once the list is laid out, so each poll lays it out again before
        // looking.
        AppRun.await("the add row", () -> {
            AppRun.layOut(list, 480, 800);
            return list.findViewById(R.id.articles_add) != null;
        });
        list.findViewById(R.id.articles_add).performClick();
        EditArticleActivity edit = open(EditArticleActivity.class);
        ((EditText) edit.findViewById(R.id.titleEdit)).setText("My run");
        RichEditor editor = edit.findViewById(R.id.richEditor);
        editor.getLastEdit().setText("Ran five km today");
        edit.findViewById(R.id.saveTv).performClick();
        // Saving a draft closes the editor, so isFinishing marks the save as done.
        AppRun.await("the draft to be saved", edit::isFinishing);
        List<ArticleEditModel> drafts = db.loadArticles();
        assertEquals(1, drafts.size());
        assertEquals("My run", drafts.get(0).getTitle());
        assertTrue(drafts.get(0).getContent(), drafts.get(0).getContent().contains("Ran five km today"));

        // The reply to publishing has an empty body; only the status matters here.
        b.answer("POST /articles", 200, "");
        // Reopens the saved draft by its database id, so the title checked next must come from the
        // stored row.
        EditArticleActivity.startWithDbId(from(), drafts.get(0).getId());
        EditArticleActivity draft = open(EditArticleActivity.class);
        assertEquals("My run", ((EditText) draft.findViewById(R.id.titleEdit)).getText().toString());
        draft.findViewById(R.id.sendTv).performClick();
        AppRun.await("the article to be published", draft::isFinishing);
        BackendStandIn.Request post = last(b, "POST", "/articles");
        // The body is multipart form data: the title travels in a part named title, and the text
        // typed earlier must appear in it.
        assertTrue(post.body, post.body.contains("name=\"title\"") && post.body.contains("My run"));
        assertTrue(post.body, post.body.contains("Ran five km today"));
        // Publishing a draft removes it from the local table.
        assertEquals(0, db.loadArticles().size());
    }

    @Test
    public void a1_discussHubShowsHotQuestionsAnswersAndArticles() throws Exception {
        BackendStandIn b = signedIn();
        // hubTag scripts the three feeds; each hot feed is asked for five items and the article
        // feed for twenty of type 3.
        assertEquals("run", hubTag(b).getText().toString());
        assertEquals("count=5", last(b, "GET", "/questions/hot").query);
        assertEquals("count=5", last(b, "GET", "/answers/hot").query);
        assertTrue(last(b, "GET", "/articles").query.startsWith("articleCount=20&type=3"));
    }

    /** The discussion hub with its rows laid out; gives the tag the server sent (run, t1). */
    private static TextView hubTag(BackendStandIn b) throws Exception {
        // Two questions, two answers, and two articles with a single tag t1 named run.
        b.answer("GET /questions/hot", 200, list("q", 0, 2, QUESTION));
        b.answer("GET /answers/hot", 200, list("an", 0, 2, ANSWER));
        b.answer("GET /articles", 200, "{\"moments\":[" + moment("a1") + "," + moment("a2") + "],\"tags\":[{\"id\":\"t1\",\"text\":\"run\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host becomes the activity open reads from, so a tap on the returned tag is found by
        // the next open.
        from = host;
        SocialDiscussFragment discuss = new SocialDiscussFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discuss).commitNow();
        RecyclerView list = discuss.getView().findViewById(R.id.mRecyclerView);
        // questions, answers, tags, two articles and the end row
        AppRun.await("the discussion hub", () -> count(list) == 6);
        // Position 2 is the tag row, third in the order questions, answers, tags; scrolling to it
        // and laying out gives it a view holder, and the flow layout's first child shows the first
        // tag.
        list.scrollToPosition(2);
        AppRun.layOut(list, 480, 800);
        return (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mFlowLayout)).getChildAt(0);
    }

    @Test
    public void a2_articlesByTag() throws Exception {
        BackendStandIn b = signedIn();
        TextView tag = hubTag(b);
        // The tag page's request carries type 2 and the tag id t1, unlike the hub's type 3; the
        // reply holds three articles.
        b.answer("GET /articles?articleCount=20&type=2&tagId=t1", 200, "{\"moments\":[" + moment("a1") + "," + moment("a2") + "," + moment("a3") + "]}");
        tag.performClick();
        FindArticleByTagActivity byTag = open(FindArticleByTagActivity.class);
        RecyclerView list = byTag.findViewById(R.id.articles_recyclerview);
        // At least three rows, one per article the reply holds.
        AppRun.await("the tag's articles", () -> count(list) >= 3);
        assertEquals("articleCount=20&type=2&tagId=t1", last(b, "GET", "/articles").query);
    }

    /**
     * An article with two likes, three favourites and one comment, reused by the detail, comment
     * and answer tests with its id swapped where needed.
     */
    private static final String ARTICLE = "{\"_id\":\"a1\",\"type\":1,\"title\":\"Plan\",\"content\":\"# Plan\",\"userId\":\"u1\",\"name\":\"Ann\","
            + "\"isSelf\":false,\"followStatus\":0,\"likeCount\":2,\"commentCount\":1,\"liked\":false,\"favorited\":false,\"favoritesCount\":3,"
            + "\"createTime\":\"2018-11-01T10:00:00.000Z\",\"comments\":[{\"id\":\"cm1\",\"userId\":\"u2\",\"userName\":\"Bob\","
            + "\"content\":\"nice\",\"createTime\":\"2018-11-01T11:00:00.000Z\"}]}";

    @Test
    public void a3_articleDetailAndFavouriteOnOff() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /moments/a1", 200, ARTICLE);
        b.answer("POST /favorites", 200, "");
        b.answer("DELETE /favorites", 200, "");
        ArticleDetailActivity.start(from(), "a1");
        ArticleDetailActivity detail = open(ArticleDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        AppRun.await("the article", () -> count(list) >= 2);
        // The detail request asks for type 3 first in its query.
        assertTrue(last(b, "GET", "/moments/a1").query.startsWith("type=3"));
        detail.findViewById(R.id.favoriteViewGroup).performClick();
        // Favouring shows a success toast; that toast is the signal that the POST came back.
        AppRun.await("the favourite", () -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Articles are favoured with type 1 here; questions use type 2 and answers type 0 further
        // down.
        assertEquals("type=1&docId=a1", last(b, "POST", "/favorites").query);
        // A second tap on the same control takes the favourite off, sending DELETE with the same
        // query.
        detail.findViewById(R.id.favoriteViewGroup).performClick();
        AppRun.await("the unfavourite", () -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("type=1&docId=a1", last(b, "DELETE", "/favorites").query);
    }

    @Test
    public void a4_commentThreadLoadsAndPosts() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /moments/a1", 200, ARTICLE);
        b.answer("POST /moments/a1/comment", 200, "{\"id\":\"cm2\",\"userId\":\"me\",\"userName\":\"Me\",\"content\":\"thanks\","
                + "\"createTime\":\"2018-11-01T12:00:00.000Z\"}");
        ArticleCommentActivity.start(from(), "a1");
        ArticleCommentActivity thread = open(ArticleCommentActivity.class);
        RecyclerView list = thread.findViewById(R.id.mRecyclerView);
        AppRun.await("the comments", () -> count(list) >= 2);
        // Taken only after the thread has loaded, so the count awaited below grows by the one row
        // built from the POST reply.
        int before = count(list);
        ((EditText) thread.findViewById(R.id.commentEdit)).setText("thanks");
        thread.findViewById(R.id.sendTv).performClick();
        AppRun.await("the new comment", () -> count(list) == before + 1);
        // The comment is sent as a JSON body with a content field.
        assertTrue(last(b, "POST", "/moments/a1/comment").body.contains("\"content\":\"thanks\""));
    }

    @Test
    public void a5_markdownOfADraftSurvivesTheEditor() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("POST /articles", 200, "");
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        db.clearArticles();
        ArticleEditModel draft = new ArticleEditModel();
        draft.setTitle("Plan");
        // Two tags are stored on the draft; the publish body must carry them in a part named tag.
        draft.setLables(java.util.Arrays.asList("run", "diet"));
        draft.setContent("# Plan\n\n## Week 1\n\n Ran 5 km\n\n![1 2]( http://img/1.jpg  \"77\"  \"640x480\"  ) \n\n");
        long id = db.saveArticle(draft);
        EditArticleActivity.startWithDbId(from(), id);
        EditArticleActivity edit = open(EditArticleActivity.class);
        edit.findViewById(R.id.sendTv).performClick();
        AppRun.await("the article to be published", edit::isFinishing);
        // (?s) lets .* cross newlines; the image's alt text and whitespace are free, the first
        // quoted number only has to be digits, the size 640x480 must survive, and a multipart
        // boundary starting with -- follows the image.
        String body = last(b, "POST", "/articles").body;
        // Blank blocks may come and go (parse drops them); headings, text and the image with its size stay, in order.
        assertTrue(body, body.matches("(?s).*\n# Plan\n\n## Week 1\n\n Ran 5 km\n\n[ \n]*"
                + "!\\[[^\\]]*\\]\\(\\s*http://img/1.jpg\\s+\"\\d+\"\\s+\"640x480\"\\s*\\)\\s*--.*"));
        assertTrue(body, body.contains("name=\"tag\"") && body.contains("diet"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void a5_anInsertedImageShowsAtTheSameSizeInTheSavedDraft() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("POST /resources", 200, "{\"sourceUrl\":\"http://img/p.jpg\"}");
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        db.clearArticles();
        // A real 100 by 50 PNG in the cache dir, so the picked file decodes.
        File photo = new File(AppRun.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions and a gallery that answers the pick intent are both set up before
        // the image button is tapped.
        Shadows.shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.addGalleryApp();
        EditArticleActivity.start(from());
        EditArticleActivity edit = open(EditArticleActivity.class);
        ((EditText) edit.findViewById(R.id.titleEdit)).setText("My run");
        edit.findViewById(R.id.insertImageView).performClick();
        // Taps the popup row with that text, which starts the album pick on the editor screen.
        AppRun.pick("从相册选择");
        Intent album = Shadows.shadowOf(edit).getNextStartedActivity();
        // Hands the editor the result of the intent it started, with the PNG's file URI as the
        // picked image.
        Shadows.shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RichEditor editor = edit.findViewById(R.id.richEditor);
        AppRun.await("the image in the article", () -> find(editor, RichImageView.class) != null);
        // Width of the inserted image as laid out; the reloaded draft must size its image the
        // same.
        int width = find(editor, RichImageView.class).getLayoutParams().width;
        edit.findViewById(R.id.saveTv).performClick();
        AppRun.await("the draft to be saved", edit::isFinishing);
        // The draft table held nothing before, so its first row is the draft just saved.
        EditArticleActivity.startWithDbId(from(), db.loadArticles().get(0).getId());
        RichEditor draft = open(EditArticleActivity.class).findViewById(R.id.richEditor);
        AppRun.await("the image in the draft", () -> find(draft, RichImageView.class) != null);
        assertEquals(width, find(draft, RichImageView.class).getLayoutParams().width);
    }

    @Test
    public void a5_editPublishedArticleSendsItsVersion() throws Exception {
        BackendStandIn b = signedIn();
        // A published article at version 3 with one tag, swim, and markdown content.
        b.answer("GET /articles/a1", 200, "{\"title\":\"Plan\",\"content\":\"## Week 2\\n\\n Swim\\n\\n\",\"version\":3,\"tags\":[{\"tag\":\"swim\"}]}");
        b.answer("PUT /articles/a1", 200, "");
        EditArticleActivity.startWithArticleId(from(), "a1");
        EditArticleActivity edit = open(EditArticleActivity.class);
        // Sending waits until the title has arrived, so the update carries the loaded content.
        AppRun.await("the article", () -> "Plan".equals(text(edit, R.id.titleEdit)));
        edit.findViewById(R.id.sendTv).performClick();
        AppRun.await("the update", edit::isFinishing);
        String body = last(b, "PUT", "/articles/a1").body;
        assertTrue(body, body.contains("## Week 2\n\n Swim\n\n") && body.contains("swim"));
        // In the multipart body the part named version has the value 3: its headers end with a
        // blank line, then 3, then CRLF.
        assertTrue(body, body.matches("(?s).*name=\"version\".*\\r\\n\\r\\n3\\r\\n.*"));
    }

    @Test
    public void a6_myArticlesShowsArticlesAndDrafts() throws Exception {
        BackendStandIn b = signedIn();
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        db.clearArticles();
        ArticleEditModel draft = new ArticleEditModel();
        draft.setTitle("Unfinished");
        draft.setContent(" text\n\n");
        db.saveArticle(draft);
        b.answer("GET /users/me/moments", 200, "{\"moments\":[" + moment("a1") + "," + moment("a2") + "],\"user\":{\"articleCount\":2}}");
        MyArticlesActivity.start(from(), "me");
        MyArticlesActivity mine = open(MyArticlesActivity.class);
        // The label is the screen's title with the server's article count, 2, in brackets.
        AppRun.await("my articles", () -> text(mine, R.id.toolbar_mid_textview).equals("我的心得(2)"));
        String q = last(b, "GET", "/users/me/moments").query;
        // The list request asks for twenty moments of type 1.
        assertTrue(q, q.contains("momentCount=20") && q.contains("type=1"));
        RecyclerView list = find(mine.getWindow().getDecorView(), RecyclerView.class);
        // At least three rows: two articles and the draft.
        assertTrue("rows " + count(list), count(list) >= 3);
    }

    @Test
    public void a6_aFullPageOfArticlesAsksForThoseAfterTheLast() throws Exception {
        BackendStandIn b = signedIn();
        GreenDaoManager.getInstance(AppRun.app()).clearArticles();
        // A full page of twenty, a0 to a19, out of thirty the user has.
        String page = list("a", 0, 20, moment("%1$s"));
        b.answer("GET /users/me/moments", 200, "{\"moments\":" + page + ",\"user\":{\"articleCount\":30}}");
        // A second, empty reply for the same path, which the follow-up fetch is expected to get.
        b.answer("GET /users/me/moments", 200, "{\"moments\":[],\"user\":{\"articleCount\":30}}");
        MyArticlesActivity.start(from(), "me");
        MyArticlesActivity mine = open(MyArticlesActivity.class);
        RecyclerView list = find(mine.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await("the first page", () -> count(list) >= 20);
        scrollToEnd(list);
        // Exactly two fetches: the first page and the one scrolling to the end triggers.
        AppRun.await("the next page", () -> requests(b, "GET", "/users/me/moments") == 2);
        // The follow-up asks for items after a19, the last id of the full page.
        assertTrue(last(b, "GET", "/users/me/moments").query.contains("momentSinceId=a19"));
    }

    @Test
    public void a11_refusedFavouriteAnswersShowTheErrorPageNotTheNetworkOne() throws Exception {
        BackendStandIn b = signedIn();
        // A server error with code 5000, not a network failure.
        b.answer("GET /favorites/answers", 500, "{\"code\":5000,\"msg\":\"down\",\"stack\":\"\"}");
        MyFavoriteActivity.start(from());
        MyFavoriteActivity fav = open(MyFavoriteActivity.class);
        AppRun.await("the answers' request", () -> last(b, "GET", "/favorites/answers") != null);
        View page = null;
        // Only the answers tab's fragment is taken; its common view holds the state page.
        for (android.support.v4.app.Fragment f : fav.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lormevio.sports.fitness.fragments.FavoriteAnswerFragment) {
                page = f.getView().findViewById(R.id.mCommonView);
            }
        }
        // The state page is the first child of the common view; its second child is the image that
        // shows which state is on.
        ImageView state = (ImageView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(1);
        AppRun.await("the error page", () -> state.isShown() && state.getDrawable() != null);
        // The error image, compared by the resource it was created from.
        assertEquals(R.drawable.load_faild_icon, Shadows.shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /**
     * Unlike AppRun.find, this does not require the view to be shown; the root itself counts, then
     * children depth first.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void a7_allQuestionsPaged() throws Exception {
        BackendStandIn b = signedIn();
        // Two replies for the list: q0 to q19, then q20 to q22.
        b.answer("GET /questions", 200, list("q", 0, 20, QUESTION));
        b.answer("GET /questions", 200, list("q", 20, 3, QUESTION));
        AllQuestionActivity.launch(from());
        AllQuestionActivity all = open(AllQuestionActivity.class);
        RecyclerView list = all.findViewById(R.id.mRecyclerView);
        AppRun.await("the questions", () -> count(list) >= 20);
        // Rows after the first page, whatever extra rows the list adds.
        int first = count(list);
        scrollToEnd(list);
        AppRun.await("the next page", () -> count(list) >= first + 3);
        // The second page asks for twenty after q19, the last id of the first page.
        assertEquals("count=20&sinceId=q19", last(b, "GET", "/questions").query);
    }

    /**
     * A question with three favourites, which the favourite label shows in brackets.
     */
    private static final String QUESTION_DETAIL = "{\"id\":\"q1\",\"title\":\"Why run?\",\"description\":\"d\",\"answersCount\":25,"
            + "\"favoritesCount\":3,\"favorited\":false}";

    @Test
    public void a8_questionWithAnswersAndFavouriteOnOff() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /questions/q1", 200, QUESTION_DETAIL);
        b.answer("GET /questions/q1/answers", 200, list("an", 0, 3, ANSWER));
        b.answer("POST /favorites", 200, "");
        b.answer("DELETE /favorites", 200, "");
        QuestionListActivity.start(from(), "q1");
        QuestionListActivity question = open(QuestionListActivity.class);
        RecyclerView list = question.findViewById(R.id.mRecyclerView);
        // the question, three answers and the end row
        AppRun.await("the answers", () -> count(list) == 5);
        // The label has a leading space and the favourite count 3 in brackets.
        assertEquals(" 收藏话题(3)", text(question, R.id.favoriteTv));
        assertEquals("发表回答", text(question, R.id.writeAnswerTv));
        question.findViewById(R.id.favoriteViewGroup).performClick();
        // Favouring raises the shown count from 3 to 4.
        AppRun.await("the favourite", () -> text(question, R.id.favoriteTv).equals(" 收藏话题(4)"));
        // Questions are favoured with type 2.
        assertEquals("type=2&docId=q1", last(b, "POST", "/favorites").query);
        question.findViewById(R.id.favoriteViewGroup).performClick();
        // Taking it off brings the count back to 3.
        AppRun.await("the unfavourite", () -> text(question, R.id.favoriteTv).equals(" 收藏话题(3)"));
        assertEquals("type=2&docId=q1", last(b, "DELETE", "/favorites").query);
    }

    @Test
    public void a8_answersPageOnFromTheLastAnswerUntilAShortPage() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /questions/q1", 200, QUESTION_DETAIL);
        // A full first page, an0 to an19, then a second of six, an19 to an24, which repeats an19.
        b.answer("GET /questions/q1/answers", 200, list("an", 0, 20, ANSWER));
        b.answer("GET /questions/q1/answers", 200, list("an", 19, 6, ANSWER));
        QuestionListActivity.start(from(), "q1");
        QuestionListActivity question = open(QuestionListActivity.class);
        RecyclerView list = question.findViewById(R.id.mRecyclerView);
        // 21 is the question row plus twenty answers.
        AppRun.await("the first page", () -> count(list) == 21);
        scrollToEnd(list);
        // an19 came again and is dropped; five new answers and the end row follow
        AppRun.await("the next page", () -> count(list) == 27);
        // The second page asks for answers after an19, the last one shown.
        assertEquals("count=20&answerSinceId=an19", last(b, "GET", "/questions/q1/answers").query);
        scrollToEnd(list);
        // A condition that holds at once idles the main looper a single time, so any fetch the
        // second scroll started gets sent.
        AppRun.await("the list to settle", () -> true);
        // Still two requests: the short second page ends paging, so the second scroll fetches
        // nothing.
        assertEquals(2, requests(b, "GET", "/questions/q1/answers"));
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out 2400 tall so rows further down also get view holders.
        AppRun.layOut(list, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void a8_likeAnswerAndAlreadyLikedSyncsTheRow() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("GET /questions/q1", 200, QUESTION_DETAIL);
        // Two answers, each with one like; an1's like is refused with code 2036.
        b.answer("GET /questions/q1/answers", 200, list("an", 0, 2, ANSWER));
        b.answer("POST /moments/an0/like", 200, "");
        b.answer("POST /moments/an1/like", 400, "{\"code\":2036,\"msg\":\"已经点赞过了\",\"stack\":\"\"}");
        QuestionListActivity.start(from(), "q1");
        QuestionListActivity question = open(QuestionListActivity.class);
        RecyclerView list = question.findViewById(R.id.mRecyclerView);
        // Four rows: the question, two answers and the end row.
        AppRun.await("the answers", () -> count(list) == 4);
        // Row 1 is the first answer, an0; liking it raises its count from 1 to 2.
        row(list, 1).findViewById(R.id.likeViewGroup).performClick();
        AppRun.await("the like", () -> "2".equals(((TextView) row(list, 1).findViewById(R.id.likeTv)).getText().toString()));
        // the server already holds this like: the row takes it over instead of failing
        row(list, 2).findViewById(R.id.likeViewGroup).performClick();
        // Row 2 is an1; its refused like still ends with the row showing 2.
        AppRun.await("the synced like", () -> "2".equals(((TextView) row(list, 2).findViewById(R.id.likeTv)).getText().toString()));
        assertNotNull(last(b, "POST", "/moments/an1/like"));
    }

    @Test
    public void a9_writeAnswerThenEditIt() throws Exception {
        BackendStandIn b = signedIn();
        b.answer("POST /questions/q1/answers", 200, "");
        WriteAnswerActivity.startWithQuestion(from(), "q1");
        WriteAnswerActivity write = open(WriteAnswerActivity.class);
        RichEditor editor = write.findViewById(R.id.richEditor);
        editor.getLastEdit().setText("Start slow");
        write.findViewById(R.id.sendTv).performClick();
        AppRun.await("the answer", write::isFinishing);
        // The editor's text is written as markdown with a leading space and a trailing blank line,
        // in a JSON field named markdownContent.
        assertEquals("{\"markdownContent\":\" Start slow\\n\\n\"}", last(b, "POST", "/questions/q1/answers").body);

        // An existing answer at version 2 with a heading, a subheading and text.
        b.answer("GET /answers/an1", 200, "{\"markdownContent\":\"# Tip\\n\\n## Water\\n\\n Drink\\n\\n\",\"version\":2}");
        b.answer("PUT /answers/an1", 200, "");
        WriteAnswerActivity.startWithAnswer(from(), "q1", "an1");
        WriteAnswerActivity again = open(WriteAnswerActivity.class);
        RichEditor loaded = again.findViewById(R.id.richEditor);
        // More than one block in the editor shows the loaded markdown has been parsed into it.
        AppRun.await("the answer to load", () -> loaded.getContent().size() > 1);
        again.findViewById(R.id.sendTv).performClick();
        AppRun.await("the update", again::isFinishing);
        String body = last(b, "PUT", "/answers/an1").body;
        assertTrue(body, body.contains("\"markdownContent\":\"# Tip\\n\\n## Water\\n\\n Drink\\n\\n"));
        // The update sends the markdown back unchanged together with the version it loaded.
        assertTrue(body, body.contains("\"version\":2"));
    }

    @Test
    public void a10_answerDetailAndFavourite() throws Exception {
        BackendStandIn b = signedIn();
        // The article JSON with its id swapped to an1 serves as the answer.
        b.answer("GET /moments/an1", 200, ARTICLE.replace("\"a1\"", "\"an1\""));
        b.answer("POST /favorites", 200, "");
        AnswerDetailActivity.start(from(), "an1");
        AnswerDetailActivity detail = open(AnswerDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        AppRun.await("the answer", () -> count(list) >= 2);
        detail.findViewById(R.id.favoriteViewGroup).performClick();
        AppRun.await("the favourite", () -> last(b, "POST", "/favorites") != null);
        // Answers are favoured with type 0.
        assertEquals("type=0&docId=an1", last(b, "POST", "/favorites").query);
    }

    @Test
    public void a10_articleAndAnswerWithoutALikeCountShowNoLikers() throws Exception {
        BackendStandIn b = signedIn();
        // The same article with the likeCount field removed.
        String unliked = ARTICLE.replace("\"likeCount\":2,", "");
        b.answer("GET /moments/a1", 200, unliked);
        b.answer("GET /moments/an1", 200, unliked.replace("\"a1\"", "\"an1\""));
        ArticleDetailActivity.start(from(), "a1");
        Activity article = open(ArticleDetailActivity.class);
        AnswerDetailActivity.start(from(), "an1");
        Activity answer = open(AnswerDetailActivity.class);
        // Each screen's header must show the empty-likes view once it is bound.
        for (Activity detail : new Activity[] {article, answer}) {
            RecyclerView list = detail.findViewById(R.id.mRecyclerView);
            AppRun.await("the header", () -> list.findViewById(R.id.emptyLikeTv) != null);
            assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLikeTv).getVisibility());
        }
    }

    @Test
    public void a11_myFavouritesThreeLists() throws Exception {
        BackendStandIn b = signedIn();
        // Two favourite answers, three favourite articles and one favourite question.
        b.answer("GET /favorites/answers", 200, list("f", 0, 2, "{\"id\":\"%s\",\"answerId\":\"an1\",\"title\":\"Why run?\",\"name\":\"Ann\"}"));
        b.answer("GET /favorites/articles", 200, list("f", 0, 3, "{\"id\":\"%s\",\"articleId\":\"a1\",\"title\":\"Plan\",\"userName\":\"Ann\"}"));
        b.answer("GET /favorites/questions", 200, list("f", 0, 1, "{\"id\":\"%s\",\"questionId\":\"q1\",\"title\":\"Why run?\"}"));
        MyFavoriteActivity.start(from());
        MyFavoriteActivity fav = open(MyFavoriteActivity.class);
        // Only the answers list is fetched on opening; moving the pager to the third page is what
        // makes the other two load.
        AppRun.await("favourite answers", () -> last(b, "GET", "/favorites/answers") != null);
        android.support.v4.view.ViewPager pager = fav.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2);
        AppRun.await("all three lists", () -> last(b, "GET", "/favorites/questions") != null
                && last(b, "GET", "/favorites/articles") != null);
        // The answers list asks for twenty items.
        assertEquals("count=20", last(b, "GET", "/favorites/answers").query);
        List<Integer> rows = new ArrayList<>();
        // Each fragment that has a view must show rows; at least two of them have views by now.
        for (android.support.v4.app.Fragment f : fav.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                RecyclerView rv = find(f.getView(), RecyclerView.class);
                AppRun.await("rows of " + f, () -> count(rv) > 0);
                rows.add(count(rv));
            }
        }
        assertTrue(rows.toString(), rows.size() >= 2);
    }
}
