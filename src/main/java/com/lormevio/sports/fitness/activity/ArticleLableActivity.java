/*
 * Lets the user pick tags for a post and returns the chosen list to the caller. Existing tags
 * arrive in the LABLE_TAGS extra and are shown as labels in the SearchLableLayout. Typing a
 * keyword calls the presenter's search, whose result comes back as a code-0 event and fills the
 * suggestion list in TagAdapter. Tapping a suggestion adds it as a label and empties the list. The
 * end button returns every current label through setResult and closes the screen.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TagAdapter;
import com.lormevio.sports.fitness.presenter.SearchPresenter3;
import com.lormevio.sports.fitness.data.response.SearchTagData;
import com.lormevio.sports.fitness.widget.SearchLableLayout;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleLableActivity extends IBaseActivity<SearchPresenter3> {

    /**
     * The same key carries the starting tags in the launch intent and the final tags in the result
     * intent.
     */
    public static final String LABLE_TAGS_EXTRA = "LABLE_TAGS";

    @BindView(R.id.mSearchLableLayout)
    SearchLableLayout mSearchLableLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private List<String> selectedTags;
    private TagAdapter lableAdapter;
    private String searchKeyword;

    @Override
    protected void initView() {
        setupViews();
        bindListeners();
    }

    @Override
    protected void applyStatusBar() {
        super.applyStatusBar();
        TextView tv = getEndTextView();
        // The end text view may be absent, so the confirm label is set only when one exists.
        if (tv != null){
            tv.setText("确定");
        }

    }

    @Override
    protected void onEndClick(View v) {
        Intent data = new Intent();
        // The result holds whatever labels the layout has at this moment, both the preset ones and
        // any added here.
        ArrayList<String> tags = mSearchLableLayout.getLables();
        data.putStringArrayListExtra(LABLE_TAGS_EXTRA,tags);
        setResult(RESULT_OK,data);
        finish();
    }

    private void setupViews() {
        // This can be null when the caller passed no list; it is handed to setLables unchanged.
        selectedTags = getIntent().getStringArrayListExtra(LABLE_TAGS_EXTRA);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        lableAdapter = new TagAdapter(this);
        mRecyclerView.setAdapter(lableAdapter);
        // The suggestion list starts empty until a search returns.
        lableAdapter.setTags((List<SearchTagData>) null);
        mSearchLableLayout.setLables(selectedTags,false);
    }

    @Override
    protected String getTitleText() {
        return "添加标签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_lable_main_layout;
    }

    @Override
    protected String getPageName() {
        return "心得标签页";
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        if(code == 0) {
            List<SearchTagData> tags = (List<SearchTagData>) event.getPayload();
            // A response can arrive after the user has cleared the box. Checking the current
            // keyword here discards stale results, so clearing the text always leaves the list
            // empty.
            if(searchKeyword.equals("")){
                lableAdapter.setTags((List<SearchTagData>) null);
            }else{
                lableAdapter.setTags(tags);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        ToastUtil.showToast(this,event.getErrorMessage());
    }

    private void bindListeners() {
        mSearchLableLayout.setAutoSearchListener(new SearchLableLayout.AutoSearchListener() {
            @Override
            public void onAutoSearch(String keyword) {
                searchKeyword = keyword;
                // An empty keyword clears the suggestions locally and sends no search request.
                if(searchKeyword.equals("")){
                    lableAdapter.setTags((List<SearchTagData>) null);
                }else{
                    getViewModel().search(searchKeyword);
                }
            }
        });

        lableAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String text) {
                mSearchLableLayout.addLable(text);
                // The suggestions are cleared after a pick, so the list is empty again until the
                // next search result.
                lableAdapter.setTags((List<SearchTagData>) null);
            }
        });
    }

    /**
     * Launches with startActivityForResult. The caller must match requestCode in onActivityResult
     * and read LABLE_TAGS_EXTRA from the returned intent.
     */
    public static void start(Activity context, ArrayList<String> tags, int requestCode) {
        Intent intent = new Intent(context, ArticleLableActivity.class);
        intent.putStringArrayListExtra(LABLE_TAGS_EXTRA,tags);
        context.startActivityForResult(intent,requestCode);
    }
}
