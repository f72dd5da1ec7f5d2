package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.widget.RichEditor;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import stub.backend.BackendStandIn;

/** Articles & Q&A jobs A1-A11 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /** The screen the user comes from: the app's start methods are called with an activity. */
    private static Activity from;

    private static Activity from() {
        if (from == null || from.isDestroyed()) {
            from = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return from;
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    @Test
    public void a5_writeArticleSaveDraftThenPublish() throws Exception {
        BackendStandIn b = AppRun.backend();
        AppRun.signIn("t1");
        GreenDaoManager db = GreenDaoManager.getInstance(AppRun.app());
        db.clearArticles();

        from = null;
        EditArticleActivity.start(from());
        EditArticleActivity edit = open(EditArticleActivity.class);
        ((EditText) edit.findViewById(R.id.titleEdit)).setText("My run");
        RichEditor editor = edit.findViewById(R.id.richEditor);
        editor.getLastEdit().setText("Ran five km today");
        edit.findViewById(R.id.saveTv).performClick();
        AppRun.await("the draft to be saved", edit::isFinishing);
        List<ArticleEditModel> drafts = db.loadArticles();
        assertEquals(1, drafts.size());
        assertEquals("My run", drafts.get(0).getTitle());
        assertTrue(drafts.get(0).getContent(), drafts.get(0).getContent().contains("Ran five km today"));

        b.answer("POST /articles", 200, "");
        EditArticleActivity.startWithDbId(from(), drafts.get(0).getId());
        EditArticleActivity draft = open(EditArticleActivity.class);
        assertEquals("My run", ((EditText) draft.findViewById(R.id.titleEdit)).getText().toString());
        draft.findViewById(R.id.sendTv).performClick();
        AppRun.await("the article to be published", draft::isFinishing);
        BackendStandIn.Request post = last(b, "POST", "/articles");
        assertTrue(post.body, post.body.contains("name=\"title\"") && post.body.contains("My run"));
        assertTrue(post.body, post.body.contains("Ran five km today"));
        assertEquals(0, db.loadArticles().size());
    }
}
