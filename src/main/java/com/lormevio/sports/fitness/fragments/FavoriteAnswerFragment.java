/*
 * Shows the user's favourited answers in a paged list with pull-to-refresh, load-more on scroll
 * and removal of answers whose content is gone. Requests go through MomentListPresenter: loadData
 * fetches the first page, a pull calls refreshAnswers, and reaching the last row calls
 * loadMoreAnswers with the last answer id. Confirming a removal dialog calls removeFavorite.
 * LessonEvent codes 0, 1, 2 and 10 are handled as first page, replaced list, appended page and
 * removal, while StatusEvent types drive the loading view, refresh spinner, footer and progress
 * indicator. The isLoadingMore flag keeps refresh and paging from overlapping.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FavoriteAnswerAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.response.FavoriteAnswerInfo;
import com.lormevio.sports.fitness.presenter.MomentListPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class FavoriteAnswerFragment extends BaseFragment<MomentListPresenter> {

  @BindView(R.id.mRecyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.mSwipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  private FavoriteAnswerAdapter answerAdapter;
  /**
   * True while a first load, refresh or page load runs, as reported by sticky status events of
   * types 0, 1 and 2; both the refresh listener and the scroll listener check it.
   */
  private boolean isLoadingMore = false;
  @BindView(R.id.mCommonView)
  CommonView mCommonView;
  /**
   * Adapter position of the answer whose removal was last confirmed; it stays -1 until a removal
   * is confirmed.
   */
  private int pendingDeletePosition = -1;

  @Override
  protected void initViews(View view) {
    initRecyclerView();
    initListeners();
  }

  private void initRecyclerView() {
    mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL,
        false);
    mRecyclerView.setLayoutManager(layoutManager);
    /** 禁用change动画*/
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    answerAdapter = new FavoriteAnswerAdapter(getActivity());
    answerAdapter.setOnAnswerDeletedListener(new FavoriteAnswerAdapter.OnAnswerDeletedListener() {
      @Override
      public void onAnswerDeleted(final FavoriteAnswerInfo answer, final int position) {
        DialogUtils.showSimpleDialog(getActivity(), "收藏的内容已被删除!", "确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is stored when the remove call is sent and used when the code 10 event
            // arrives; a second confirm before that overwrites it.
            getViewModel().removeFavorite(answer.getAnswerId(), 0);
            pendingDeletePosition = position;
          }
        });
      }
    });
    mRecyclerView.setAdapter(answerAdapter);
  }

  @Override
  protected void onErrorEvent(ApiResult data) {
    int code = data.getCode();
    // Only code 0, the first load, swaps the page for an error view; every code, including refresh
    // and paging failures, shows the message as a toast.
    if (0 == code) {
      if (!data.isSuccess()) {
        mCommonView.showNetworkError(data.getErrorMessage());
      } else {
        mCommonView.showError(data.getErrorMessage());
      }
    }
    ToastUtil.showToast(getActivity(), data.getErrorMessage());
  }

  @Override
  protected void onStateEvent(StatusEvent event) {
    int type = event.getType();
    boolean sticky = event.isSticky();
    // For types 0, 1 and 2, sticky means the load is running and non-sticky means it has ended, so
    // isLoadingMore simply mirrors the flag.
    if (0 == type) {
      if (sticky) {
        mCommonView.showLoading();
      }
      isLoadingMore = sticky;
    } else if (1 == type) {
      // SwipeRefreshLayout starts its own spinner when the user pulls, so only the end of the
      // refresh needs handling here.
      if (!sticky) {
        mSwipeRefreshLayout.setRefreshing(false);
      }
      isLoadingMore = sticky;
    } else if (2 == type) {
      if (sticky) {
        answerAdapter.showLoadingFooter();
      } else {
        answerAdapter.hideLoadingFooter();
      }
      isLoadingMore = sticky;
    } else if (10 == type) {
      showProgressDelayed(sticky);
    }
  }

  @Override
  protected void onMessageEvent(LessonEvent event) {
    int code = event.getCode();
    if (0 == code) {
      List<FavoriteAnswerInfo> resultData = (List<FavoriteAnswerInfo>) event.getPayload();
      answerAdapter.setAnswers(resultData);
      mCommonView.showContent();
    } else if (1 == code) {
      List<FavoriteAnswerInfo> resultData = (List<FavoriteAnswerInfo>) event.getPayload();
      answerAdapter.setAnswers(resultData);
    } else if (2 == code) {
      List<FavoriteAnswerInfo> resultData = (List<FavoriteAnswerInfo>) event.getPayload();
      // Code 2 adds the next page after the current rows instead of replacing them.
      answerAdapter.appendAnswers(resultData);
    } else if (10 == code) {
      // The row removed is the one at the position stored when the removal was confirmed.
      answerAdapter.removeAt(pendingDeletePosition);
    }
  }

  @Override
  protected void loadData() {
    MomentListPresenter viewModel = getViewModel();
    if (viewModel != null) {
      viewModel.loadFirstAnswers();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_favorite_answer_main_layout;
  }

  @Override
  protected String getPageName() {
    return "收藏-回答";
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
        // A pull during another load is dropped at once, so two loads never run together; the
        // spinner is turned off here because no request was sent to end it.
        if (isLoadingMore) {
          mSwipeRefreshLayout.setRefreshing(false);
          return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
          ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
          mSwipeRefreshLayout.setRefreshing(false);
          return;
        }
        // The type 1 status event that ends this refresh also turns the spinner off.
        getViewModel().refreshAnswers();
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
        String lastAnswerId = answerAdapter.getLastAnswerId();
        // Without a last answer id there is no cursor to page from, so nothing is requested.
        if (lastAnswerId == null) {
          return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (answerAdapter.isReachedEnd()
            || mSwipeRefreshLayout.isRefreshing()
            || isLoadingMore) {
          return;
        }
        // Fires only when the last row is visible: with 20 items, position 19 gives 19 + 1 == 20
        // and the next page is requested.
        if (lastVisibleItemPosition + 1 == answerAdapter.getItemCount()) {
          // The flag is set before the request, so scroll changes that happen before the first
          // status event do not send a second page request.
          isLoadingMore = true;
          getViewModel().loadMoreAnswers(answerAdapter.getLastAnswerId());
        }
      }
    });
  }
}
