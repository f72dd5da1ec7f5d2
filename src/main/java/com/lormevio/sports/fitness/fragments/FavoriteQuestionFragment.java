/*
 * Shows the user's favorited questions with the same flow as the article favorites but under its
 * own codes: 6 for the full-page load, 7 for refresh, 8 for load-more and 10 for removal. Requests
 * leave through getViewModel(), and state, message and error events come back to the three
 * on…Event callbacks. The isLoading flag, shared between the refresh listener, the scroll listener
 * and the state events, keeps two list loads from running at once. A removal is confirmed in a
 * dialog, and the row recorded there is dropped when message 10 arrives.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FavoriteQuestionAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.response.FavoriteQuestionInfo;
import com.lormevio.sports.fitness.presenter.MomentListPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class FavoriteQuestionFragment extends BaseFragment<MomentListPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private FavoriteQuestionAdapter questionAdapter;

    /**
     * Set by the scroll listener before it requests a page and overwritten by state events 6, 7
     * and 8; read to refuse a refresh or another page.
     */
    private boolean isLoading = false;

    // adapter position removed once the unlike request succeeds
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_answer_main_layout;
    }

    @Override
    protected void initViews(View view) {
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        questionAdapter = new FavoriteQuestionAdapter(getActivity());
        // Confirming the dialog sends the question's id with removal type 2 and records the row
        // for the later code-10 message.
        questionAdapter.setOnItemActionListener(new FavoriteQuestionAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(final FavoriteQuestionInfo info, final int position) {
                DialogUtils.showSimpleDialog(getActivity(), "收藏的内容已被删除!", "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getViewModel().removeFavorite(info.getQuestionId(), 2);
                        deletePosition = position;
                    }
                });
            }
        });
        mRecyclerView.setAdapter(questionAdapter);
    }


    @Override
    protected void onErrorEvent(ApiResult error) {
        // Code 6, the full-page load, replaces the page with a server-error view when the success
        // flag is set and a network-error view otherwise; every error also raises a toast.
        if (error.getCode() == 6) {
            if (error.isSuccess()) {
                mCommonView.showServerError(error.getErrorMessage());
            } else {
                mCommonView.showNetError(error.getErrorMessage());
            }
        }
        ToastUtil.showToast(getActivity(), error.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int stateCode = event.getType();
        boolean value = event.isSticky();

        // isSticky() is read as the on/off value of the load named by the type; only the start of
        // the full-page load shows the loading view.
        if (stateCode == 6) {
            if (value) {
                mCommonView.showLoading();
            }
            isLoading = value;
        } else if (stateCode == 7) {
            if (!value) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoading = value;
        } else if (stateCode == 8) {
            if (value) {
                questionAdapter.showLoadingFooter();
            } else {
                questionAdapter.hideLoadingFooter();
            }
            isLoading = value;
        } else if (stateCode == 10) {
            showProgressDelayed(value);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Codes 6 and 7 replace the list, code 8 appends, code 10 removes; only code 6 switches
        // from the loading or error view back to the content.
        if (code == 6) {
            List<FavoriteQuestionInfo> list = (List<FavoriteQuestionInfo>) event.getPayload();
            questionAdapter.setData(list);
            mCommonView.showContent();
        } else if (code == 7) {
            List<FavoriteQuestionInfo> list = (List<FavoriteQuestionInfo>) event.getPayload();
            questionAdapter.setData(list);
        } else if (code == 8) {
            List<FavoriteQuestionInfo> list = (List<FavoriteQuestionInfo>) event.getPayload();
            questionAdapter.appendData(list);
        } else if (code == 10) {
            // Uses the position recorded when the removal was confirmed; the field keeps that
            // value afterwards.
            questionAdapter.removeItem(deletePosition);
        }
    }

    @Override
    protected void loadData() {
        // The base implementation runs first, then the first page is requested if a presenter
        // exists.
        super.loadData();
        if (getViewModel() != null) {
            getViewModel().loadFirstQuestions();
        }
    }

    private void initListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during any running load is dropped and its spinner stopped.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Offline, no state event would come back to stop the spinner, so it is stopped
                // here along with a toast.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getViewModel().refreshQuestions();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                // Paging continues from the id of the adapter's last item; with none, nothing is
                // requested.
                if (questionAdapter.getLastItemId() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                // Example: 15 items and a last visible position of 14 give 14 + 1 == 15, so the
                // next page is asked for, as long as the adapter is not finished, no refresh is
                // spinning and no load is running.
                if (!questionAdapter.isLoadFinished() && !mSwipeRefreshLayout.isRefreshing() && !isLoading && position + 1 == questionAdapter.getItemCount()) {
                    isLoading = true;
                    getViewModel().loadMoreQuestions(questionAdapter.getLastItemId());
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "收藏-话题";
    }
}
