/*
 * User search screen. Submitting a keyword asks the view model for page 0, and results come back
 * through onMessageEvent: code 0 replaces the list, code 1 appends a further page. Scrolling to
 * the end asks for the next page computed from the last response, and reload repeats page 0.
 * Errors are mapped by the same codes to a whole-list state or a footer load state. keyword and
 * response are shared by the listeners and the event handlers.
 */
package com.lormevio.sports.fitness.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TeammateAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.api.OnDoneListener;
import com.lormevio.sports.fitness.data.response.ISearchResponse;
import com.lormevio.sports.fitness.data.response.UsersSearchResponse;
import com.lormevio.sports.fitness.presenter.TopicListViewModel;
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

public class SearchTeammateActivity extends IBaseActivity<TopicListViewModel> {

    @BindView(R.id.search_edit)
    CleanableEditText searchEdit;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private TeammateAdapter adapter;
    /**
     * The last submitted keyword, reused by reload, load more and the empty-list text.
     */
    private String keyword;

    /**
     * Replaced by each page 0 result, then grown by later pages; load more reads it to find the
     * next page.
     */
    private UsersSearchResponse response;

    @Override
    protected void initView() {
        setupViews();
    }

    private void setupViews() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Editable text = searchEdit.getText();
                // Only the keyboard's search action with non-blank trimmed text starts a search;
                // anything else returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && text != null && text.toString().trim().length() > 0) {
                    keyword = text.toString().trim();
                    // Page 0 starts a fresh search that replaces the list.
                    getViewModel().loadTopics(keyword, 0);
                    return true;
                }
                return false;
            }
        });
        searchEdit.setmListener(new OnDoneListener() {
            @Override
            public void onDone() {
                onBackPressed();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        adapter = new TeammateAdapter(this, true, true);
        adapter.setLoadMoreListener(new EmptyLoadMoreListener() {
            @Override
            public void onReload() {
                getViewModel().loadTopics(keyword, 0);
            }

            @Override
            public void onLoadMore() {
                // A result of -1 means there is no further page, so no request is sent.
                int page = ISearchResponse.getNextPage(response);
                if (page != -1) {
                    getViewModel().loadTopics(keyword, page);
                }
            }
        });
        DividerItemDecoration decoration = new DividerItemDecoration(Color.parseColor("#D7D7D7"), AppUtils.dpToPx(this, 0.5f));
        decoration.hideLastDivider();
        recyclerview.addItemDecoration(decoration);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // The empty text is set before the data so an empty result names the keyword that was
        // searched.
        adapter.setEmptyText(String.format("找不到\"%s\"", keyword));
        UsersSearchResponse response = (UsersSearchResponse) event.getPayload();
        if (event.getCode() == 0) {
            // The adapter is attached only when a first page arrives, so the list shows nothing
            // before the first result.
            recyclerview.setAdapter(adapter);
            this.response = response;
            adapter.setData(this.response.getItems());
        } else if (event.getCode() == 1) {
            // An appended page requires this.response from an earlier code 0 event; it takes the
            // new current page and adds the new items both to the stored response and to the
            // adapter.
            this.response.setCurrentPage(response.getCurrentPage());
            this.response.getItems().addAll(response.getItems());
            adapter.addData(response.getItems());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        event.getType();
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 errors set the whole-list state and code 1 errors the load-more state; isSuccess
        // false gives NetError, true gives ServiceError.
        if (result.getCode() == 0) {
            if (!result.isSuccess()) {
                adapter.setDataState(DataState.NetError);
            } else {
                adapter.setDataState(DataState.ServiceError);
            }
        } else if (result.getCode() == 1) {
            if (!result.isSuccess()) {
                adapter.setLoadState(LoadState.NetError);
            } else {
                adapter.setLoadState(LoadState.ServiceError);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "搜索队友页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_teammates_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getNavigationIconRes() {
        return 0;
    }
}
