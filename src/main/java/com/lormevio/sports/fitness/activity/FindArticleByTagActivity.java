package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.FindArticlesFragment;

/**
 * The articles of one tag (FindArticlesFragment), titled with the tag text.
 */
public class FindArticleByTagActivity extends IBaseActivity {
    private static final String EXTRA_TAG_ID = "tagId";
    private static final String EXTRA_TAG_TEXT = "tagText";

    private String tagId;
    private String tagText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.discoverNoteList;
    }

    @Override
    protected void handleIntent(Intent intent) {
        tagId = intent.getStringExtra(EXTRA_TAG_ID);
        tagText = intent.getStringExtra(EXTRA_TAG_TEXT);
    }

    @Override
    protected String getTitleText() {
        return tagText;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FindArticlesFragment.newInstance(tagId, tagText))
                    .commitAllowingStateLoss();
        }
    }

    public static void start(Activity activity, String tagId, String tagText) {
        Intent intent = new Intent(activity, FindArticleByTagActivity.class);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAG_TEXT, tagText);
        activity.startActivity(intent);
    }
}
