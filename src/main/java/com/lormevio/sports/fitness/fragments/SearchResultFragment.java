/*
 * Shows one tab of a global search. The tab index passed to newInstance picks the page title, the
 * list adapter and the view model's mode. The keyword set by setKeyword is searched at most once
 * per keyword through search(). The view model reports back through onStateEvent for loading
 * state, onErrorEvent for failures and onMessageEvent for result pages, and most of these update
 * the shared SearchAdapter. The adapter's load-more listener asks for further pages, so initViews
 * must have created adapter before those hooks run.
 */
package com.lormevio.sports.fitness.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.AnswerSearchAdapter;
import com.lormevio.sports.fitness.adapter.LessonSearchAdapter;
import com.lormevio.sports.fitness.adapter.ArticlesAdapter;
import com.lormevio.sports.fitness.adapter.SearchMomentAdapter;
import com.lormevio.sports.fitness.adapter.SearchAdapter;
import com.lormevio.sports.fitness.adapter.UserSearchAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.api.IndexedTextCallback;
import com.lormevio.sports.fitness.data.response.ISearchResponse;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.presenter.ArticleListViewModel;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class SearchResultFragment extends StatusBarFragment<ArticleListViewModel> {
    private static final String ARG_POSITION = "POSITION";
    /**
     * Tab index from the arguments, -1 until onCreate reads them. The title, the adapter and the
     * view model mode are each chosen for values 0 to 4.
     */
    private int position = -1;
    @BindView(R.id.search_result_recyclerview)
    RecyclerView recyclerview;

    private String keyword;
    private SearchAdapter adapter;
    /**
     * Set once loadList has been issued for the current keyword, so repeated search() calls do
     * nothing; setKeyword clears it.
     */
    private boolean requested = false;

    /**
     * Position travels in the arguments bundle, which onCreate reads back, also when the framework
     * recreates the fragment.
     */
    public static SearchResultFragment newInstance(int position) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
            position = args.getInt(ARG_POSITION);
    }

    @Override
    protected String getPageName() {
        return getPageTitle();
    }

    private String getPageTitle() {
        String result = "";
        // Each of positions 0 to 4 gets its own title; any other position leaves the title empty.
        if (position == 0)
            result = "全局搜索-用户";
        else if (position == 1)
            result = "全局搜索-心得";
        else if (position == 2)
            result = "全局搜索-动态";
        else if (position == 3)
            result = "全局搜索-课程";
        else if (position == 4)
            result = "全局搜索-回答";
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_layout;
    }

    @Override
    protected void initViews(View mainView) {
        initRecyclerView();
    }

    /**
     * Starts the first page for keyword at most once per setKeyword. If the view model is not
     * attached yet, it polls: a 200 ms timer delivers on the main thread and calls search() again
     * until getViewModel() returns one. clearResponse runs before loadList so results of an
     * earlier keyword are dropped.
     */
    public void search() {
        if (!requested) {
            if (getViewModel() != null) {
                adapter.clearResponse();
                getViewModel().loadList(keyword);
                requested = true;
            } else {
                // view model not ready yet, retry shortly
                this.addDisposable(Flowable.timer(200L, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                search();
                            }
                        })
                );
            }
        }
    }

    /**
     * Only stores the keyword and re-arms search(); no load starts until search() is called next.
     */
    public void setKeyword(String keyword) {
        requested = false;
        this.keyword = keyword;
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One-pixel light grey divider between rows.
        recyclerview.addItemDecoration(new DividerItemDecoration(Color.parseColor("#E1E1E1"), 1));

        // The tab decides the adapter: only the user tab (0) gets a follow callback, while tabs 1
        // to 4 get plain list adapters.
        if (position == 0) {
            adapter = new UserSearchAdapter(getActivity(), new IndexedTextCallback() {
                @Override
                public void onIndexedText(final int position, final String id, Integer status) {
                    // Unfollowing asks for confirmation in a two-button dialog, and only the
                    // confirm button calls toggleFollow(id, false, ...); following happens at
                    // once.
                    if (FollowStatus.isFollowed(status)) {
                        DialogUtils.showDialogWithTwoButtons(getActivity()
                                , "温馨提示", "是否确认取消关注", "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getViewModel().toggleFollow(id, false, position);
                            }
                        });
                    } else {
                        getViewModel().toggleFollow(id, true, position);
                    }

                }
            });
        } else if (position == 1)
            adapter = new ArticlesAdapter(getActivity());
        else if (position == 2)
            adapter = new SearchMomentAdapter(getActivity());
        else if (position == 3)
            adapter = new LessonSearchAdapter(getActivity());
        else if (position == 4)
            adapter = new AnswerSearchAdapter(getActivity());

        adapter.setLoadMoreListener(new EmptyLoadMoreListener() {
            @Override
            public void onReload() {
                // Reload after a failed first page requests the first page again.
                getViewModel().loadList(keyword);
            }

            @Override
            public void onLoadMore() {
                // -1 from getNextPage means there is no further page, so nothing is requested.
                int page = adapter.getNextPage();
                if (page != -1) {
                    getViewModel().loadListPage(keyword, page);
                }
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        if (getViewModel() != null) {
            // The mode tells the view model which kind of content to search, matching the adapter
            // chosen from the same position.
            getViewModel().setMode(position);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // Code 0 is a first-page failure shown as the adapter's data state, and code 2 a next-page
        // failure shown as its load state. isSuccess true marks a service error and false a
        // network error; every error also shows a toast.
        int code = event.getCode();
        if (code == 0) {
            if (event.isSuccess()) {
                adapter.setDataState(DataState.ServiceError);
            } else {
                adapter.setDataState(DataState.NetError);
            }
        } else if (code == 2) {
            if (event.isSuccess()) {
                adapter.setLoadState(LoadState.ServiceError);
            } else {
                adapter.setLoadState(LoadState.NetError);
            }
        }
        ToastUtil.showToast(getContext(), event.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Type 0 with sticky set shows the adapter's loading state; types 3 and 4 toggle the
        // delayed progress indicator; other types are ignored here.
        int state = event.getType();
        boolean visible = event.isSticky();
        if (state == 0) {
            if (visible) {
                adapter.setDataState(DataState.Loading);
            }
        } else if (state == 3) {
            showProgressDelayed(visible);
        } else if (state == 4) {
            showProgressDelayed(visible);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // The empty-result text is rebuilt on every message so it names the current keyword; a
        // search for yoga shows search_empty formatted with yoga.
        String text = String.format(getResources().getString(R.string.search_empty), keyword);
            adapter.setEmptyText(text);
        // Code 0 replaces the results with a first page and code 2 appends a page. Codes 3 and 4
        // pass the page index from the payload to onPageRequested, with true for 3 and false for
        // 4.
        if (code == 0) {
            ISearchResponse response = (ISearchResponse) event.getPayload();
            adapter.setResponse(response);
        } else if (code == 2) {
            ISearchResponse response = (ISearchResponse) event.getPayload();
            adapter.appendResponse(response);
        } else if (code == 3) {
            int position = (int) event.getPayload();
            adapter.onPageRequested(position, true);
        } else if (code == 4) {
            int position = (int) event.getPayload();
            adapter.onPageRequested(position, false);
        }
    }
}
