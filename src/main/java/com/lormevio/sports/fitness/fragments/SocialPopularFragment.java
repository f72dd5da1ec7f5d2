/*
 * Shows popular moments and ads in a two-column staggered grid backed by BestTimeLineAdapter.
 * loadData asks MomentFeedViewModel for the feed and the ads. Pull-to-refresh, scroll paging and
 * like or unlike are also forwarded to the view model. Results return through onStateEvent,
 * onMessageEvent and onErrorEvent. isLoading is mirrored from the state events and blocks refresh
 * and paging while a request is running.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.BestTimeLineAdapter;
import com.lormevio.sports.fitness.data.response.BestTimeLineModel;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.presenter.MomentFeedViewModel;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class SocialPopularFragment extends BaseFragment<MomentFeedViewModel> {
  @BindView(R.id.mCommonView)
  CommonView mCommonView;
  @BindView(R.id.mRecyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.mSwipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  private BestTimeLineAdapter popularAdapter;
  private boolean isLoading = false;

  /**
   * Adds side spacing only to item view types 2 and 6. An item in an even span index gets a left
   * inset and an odd one gets a right inset, so with two spans the outer edge of each column is
   * padded. All other view types get no offset.
   */
  class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * The position is kept in a field but is only used during a single getItemOffsets call.
     */
    private int position;
    private int spacing = 0;

    public GridSpacingDecoration(int i) {
      this.spacing = i;
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
      this.position = recyclerView.getChildAdapterPosition(view);
      // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view has no adapter
      // position, and in that case no offsets are applied.
      if (this.position < 0) {
        return;
      }
      int itemViewType = recyclerView.getAdapter().getItemViewType(this.position);
      if (itemViewType == 2 || itemViewType == 6) {
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
          rect.left = this.spacing;
        } else {
          rect.right = this.spacing;
        }
      }
    }
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected int getLayoutId() {
    return R.layout.fragment_popular_main_layout;
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected String getPageName() {
    return "首页动态页";
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected void initViews(View view) {
    setupViews();
    setListeners();
  }

  private void setupViews() {
    this.mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
    // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
    ((SimpleItemAnimator) this.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // Strategy 0 is GAP_HANDLING_NONE, so items are not moved around to fill gaps between the
    // columns.
    staggeredGridLayoutManager.setGapStrategy(0);
    // The spacing is 6 dp converted to pixels by AppUtils.dpToPx.
    this.mRecyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(getContext(), 6.0f)));
    this.mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    this.popularAdapter = new BestTimeLineAdapter(getActivity(), this);
    this.mRecyclerView.setAdapter(this.popularAdapter);
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected void onErrorEvent(ApiResult apiResult) {
    // Code 0 errors change the page state, just as in the neighbour fragment. Codes 1 to 4 show a
    // toast, and any other code is ignored.
    int code = apiResult.getCode();
    if (code == 0) {
      if (apiResult.isSuccess()) {
        this.mCommonView.showLoadError(apiResult.getErrorMessage());
        return;
      } else {
        this.mCommonView.showErrorMessage(apiResult.getErrorMessage());
        return;
      }
    }
    if (code != 2 && code != 1 && code != 3 && code != 4) {
      return;
    }
    ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected void onStateEvent(StatusEvent statusEvent) {
    // The same type mapping as the neighbour fragment, except that types other than 0, 1 and 2 are
    // ignored here.
    int type = statusEvent.getType();
    boolean isSticky = statusEvent.isSticky();
    if (type == 0) {
      if (isSticky) {
        this.mCommonView.showLoading();
      }
      this.isLoading = isSticky;
    } else if (type == 2) {
      if (isSticky) {
        this.popularAdapter.showLoadingItem();
      } else {
        this.popularAdapter.hideLoadingItem();
      }
      this.isLoading = isSticky;
    } else if (type == 1) {
      if (!isSticky) {
        this.mSwipeRefreshLayout.setRefreshing(false);
      }
      this.isLoading = isSticky;
    }
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected void onMessageEvent(LessonEvent lessonEvent) {
    // Code 0 sets the first timeline and shows content, 2 appends a page, 1 replaces the timeline
    // after a refresh, 3 and 4 apply a like or unlike, and 5 delivers the ad list. Each cast must
    // match what the view model posts.
    int code = lessonEvent.getCode();
    if (code == 0) {
      this.popularAdapter.setTimeLine((BestTimeLineModel) lessonEvent.getPayload());
      this.mCommonView.showContent();
    } else if (code == 2) {
      this.popularAdapter.loadMore((BestTimeLineModel) lessonEvent.getPayload());
    } else if (code == 1) {
      this.popularAdapter.refreshTimeLine((BestTimeLineModel) lessonEvent.getPayload());
    } else if (code == 3) {
      LikeInfo likeInfo = (LikeInfo) lessonEvent.getPayload();
      this.popularAdapter.likeMoment(likeInfo.getPosition(), likeInfo.getId());
    } else if (code == 4) {
      LikeInfo unlikeInfo = (LikeInfo) lessonEvent.getPayload();
      this.popularAdapter.unlikeMoment(unlikeInfo.getPosition(), unlikeInfo.getId());
    } else if (code == 5) {
      this.popularAdapter.setAds((List) lessonEvent.getPayload());
    }
  }

  @Override // com.pelrorex.tryfits.common.base.BaseFragment
  protected void loadData() {
    MomentFeedViewModel viewModel = getViewModel();
    if (viewModel == null) {
      return;
    }
    // Feed and ads are requested separately; the ads arrive independently as event code 5.
    viewModel.loadFeed();
    viewModel.loadAds();
  }

  private void setListeners() {
    this.mCommonView.setReloadListener(new CommonView.ReloadListener() {
      @Override // com.lormevio.sports.fitness.widget.CommonView.ReloadListener
      public void onReload() {
        // Reload does not show the loading page itself; it relies on the type 0 start event to do
        // that.
        SocialPopularFragment.this.loadData();
      }
    });
    this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
      public void onRefresh() {
        if (SocialPopularFragment.this.isLoading) {
          SocialPopularFragment.this.mSwipeRefreshLayout.setRefreshing(false);
        } else if (!NetworkUtils.isNetworkAvailable(SocialPopularFragment.this.getActivity())) {
          ToastUtil.showToastResource(SocialPopularFragment.this.getActivity(), R.string.net_error_msg);
          SocialPopularFragment.this.mSwipeRefreshLayout.setRefreshing(false);
        } else {
          SocialPopularFragment.this.popularAdapter.getFirstMomentId();
          // refreshFeed takes no cursor or other arguments.
          SocialPopularFragment.this.getViewModel().refreshFeed();
        }
      }
    });
    this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override // android.support.v7.widget.RecyclerView.OnScrollListener
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (SocialPopularFragment.this.getActivity().isFinishing()) {
          return;
        }
        if (!NetworkUtils.isNetworkAvailable(SocialPopularFragment.this.getActivity())) {
          return;
        }
        // A null last moment id means the feed is empty, so there is nothing to page from.
        if (SocialPopularFragment.this.popularAdapter.getLastMomentId() == null) {
          return;
        }
        // findLastVisibleItemPositions fills one entry per span, so an array of size 2 matches the
        // two columns.
        int[] lastPositions = ((StaggeredGridLayoutManager) SocialPopularFragment.this.mRecyclerView.getLayoutManager())
            .findLastVisibleItemPositions(new int[2]);
        // load more once either column shows the last item
        if (!SocialPopularFragment.this.popularAdapter.isNoMore()
            && !SocialPopularFragment.this.mSwipeRefreshLayout.isRefreshing()
            && !SocialPopularFragment.this.isLoading
            && (lastPositions[0] + 1 == SocialPopularFragment.this.popularAdapter.getItemCount()
            || lastPositions[1] + 1 == SocialPopularFragment.this.popularAdapter.getItemCount())) {
          // For example, with 30 items and last positions [28, 29], the check 29 + 1 == 30 holds.
          // isLoading is set before the request so that further scroll events cannot request the
          // same page again.
          SocialPopularFragment.this.isLoading = true;
          // Pages are keyed only by the last moment id, with no location involved.
          SocialPopularFragment.this.getViewModel().loadFeedPage(SocialPopularFragment.this.popularAdapter.getLastMomentId());
        }
      }
    });
    this.popularAdapter.setActionListener(new BestTimeLineAdapter.ActionListener() {
      @Override // com.lormevio.sports.fitness.adapter.BestTimeLineAdapter.ActionListener
      public void onLike(int i, String str) {
        // The callback gives position then id, and the view model takes id then position.
        SocialPopularFragment.this.getViewModel().likeMoment(str, i);
      }

      @Override // com.lormevio.sports.fitness.adapter.BestTimeLineAdapter.ActionListener
      public void onUnlike(int i, String str) {
        SocialPopularFragment.this.getViewModel().unlikeMoment(str, i);
      }
    });
  }

  @Override
  public void onActivityResult(int i, int i2, Intent intent) {
    super.onActivityResult(i, i2, intent);
    // -1 is Activity.RESULT_OK; any other result is ignored.
    if (i2 != -1) {
      return;
    }
    // Only request code 1001 with a result tag of 2001 updates the moment at the returned
    // position. Missing extras default to 0 or false.
    if (i == 1001) {
      int intExtra = intent.getIntExtra("ResultTag.ID", 0);
      String stringExtra = intent.getStringExtra("MomentModel.ID");
      int intExtra2 = intent.getIntExtra("Position.ID", 0);
      boolean booleanExtra = intent.getBooleanExtra("Liked.ID", false);
      int intExtra3 = intent.getIntExtra("CommentCount.ID", 0);
      if (intExtra != 2001) {
        return;
      }
      this.popularAdapter.updateMoment(intExtra2, stringExtra, booleanExtra, intExtra3);
    }
  }
}
