/*
 * Runs a food search screen for one day and meal type. It first shows saved search keywords from
 * the local database, and once a search runs it shows a two-column staggered grid of food results
 * with pull-to-refresh and paging. A typed keyword or a tapped history row goes through
 * searchFood, which saves the keyword, clears the grid and asks the presenter to search. The
 * presenter answers through onMessageEvent, onStateEvent and onErrorEvent, keyed by code 0 for the
 * first page, 1 for refresh and 2 for the next page. The loadingMore flag is shared by the refresh
 * listener, the scroll listener and the state events, so a pull is dropped while a page loads and
 * a page load is not sent while a refresh runs.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DietFoodAdapter;
import com.lormevio.sports.fitness.adapter.SearchHistoryAdapter;
import com.lormevio.sports.fitness.api.ChannelCallback;
import com.lormevio.sports.fitness.data.response.DietFoodModelResponse;
import com.lormevio.sports.fitness.presenter.PagedSearchPresenter;
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.SearchFoodRecordData;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DietSearchActivity extends IBaseActivity<PagedSearchPresenter> {
    /**
     * Intent extra keys, written by start and read back in handleIntent, where both values default
     * to 1 when missing.
     */
    public static final String DAY_EXTRA = "DAY";
    public static final String MEAL_TYPE_EXTRA = "MEAL_TYPE";

    @BindView(R.id.search_edit)
    CleanableEditText searchEdit;
    @BindView(R.id.empty_search_record)
    TextView emptyView;
    @BindView(R.id.search_record_recyclerview)
    RecyclerView recordRecycler;

    @BindView(R.id.search_record_recyclerview_food)
    RecyclerView searchRecordRecyclerviewFood;
    @BindView(R.id.commonView)
    CommonView mCommonView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fl_food)
    FrameLayout flFood;

    /**
     * Saved keywords shown in the history list. They are loaded in handleIntent before initViews
     * hands them to recordAdapter. The list may be null or empty, and updateRecordVisibility
     * treats both as no history.
     */
    private List<SearchFoodRecordData> searchRecords;
    /**
     * Set to true once a keyword is saved and never reset here, so from then on each touch on the
     * search box reloads history from the database.
     */
    private boolean recordsDirty;
    private SearchHistoryAdapter recordAdapter;

    /**
     * True while a next-page request is in flight. The scroll listener sets it before calling
     * loadMore, and code-2 state events then mirror it. While it is true, pull-to-refresh and
     * further page loads are blocked.
     */
    private boolean loadingMore = false;

    private DietFoodAdapter foodAdapter;

    /**
     * Passed to DietFoodAdapter in initViews, so both must be read from the intent before the
     * views are built.
     */
    private int day, mealType;


    @Override
    protected String getPageName() {
        return "饮食食物搜索";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diet_search_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        day=getIntent().getIntExtra(DAY_EXTRA,1);
        mealType=getIntent().getIntExtra(MEAL_TYPE_EXTRA,1);

        // Loaded here so the history list already has data when initViews builds recordAdapter.
        searchRecords = GreenDaoManager.getInstance(this).loadSearchFoodRecords();

        day=getIntent().getIntExtra(DAY_EXTRA,1);
        mealType=getIntent().getIntExtra(MEAL_TYPE_EXTRA,1);
    }

    @Override
    protected void initView() {
        initViews();
        bindListeners();
    }

    /**
     * Any result hides the history list. Code 0 is a new search: a null or empty result shows the
     * empty message with the presenter's keyword, and the grid scrolls to the top before the new
     * items replace the old. Code 2 appends a page. Code 1, a refresh, replaces the items like
     * code 0 but does not scroll.
     */
    @Override
    protected void onMessageEvent(LessonEvent event) {
        recordRecycler.setVisibility(View.GONE);
        int eventCode = event.getCode();
        if (eventCode == 0) {

            DietFoodModelResponse t = (DietFoodModelResponse) event.getPayload();

            // The empty check only picks which view to show; setItems below still receives the
            // response, even when it is null.
            if (t == null || t.getItems() == null || t.getItems().size() == 0) {
                mCommonView.showEmpty(String.format(getResources().getString(R.string.search_empty), getViewModel().getKeyword()));
            } else mCommonView.showContent();

            searchRecordRecyclerviewFood.smoothScrollToPosition(0);
            foodAdapter.setItems(t);

        } else if (eventCode == 2) {
            DietFoodModelResponse t = (DietFoodModelResponse) event.getPayload();
            foodAdapter.appendItems(t);

        } else if (eventCode == 1) {
            DietFoodModelResponse t = (DietFoodModelResponse) event.getPayload();

            if (t == null || t.getItems() == null || t.getItems().size() == 0) {
                mCommonView.showEmpty(String.format(getResources().getString(R.string.search_empty), getViewModel().getKeyword()));
            } else mCommonView.showContent();
            foodAdapter.setItems(t);
        }

    }

    /**
     * isSticky tells whether a state starts (true) or ends (false). Code 0 disables
     * pull-to-refresh during the first load and shows the loading view while it runs. Code 2
     * toggles the adapter's footer and copies the flag into loadingMore; its end event is what
     * lets the scroll listener ask for another page. For code 1 only the end event matters, and it
     * stops the refresh spinner.
     */
    @Override
    protected void onStateEvent(StatusEvent event) {
        int eventCode = event.getType();
        boolean isShow = event.isSticky();
        if (eventCode == 0) { //加载中禁用下拉刷新
            mSwipeRefreshLayout.setEnabled(!isShow);
            if (isShow)
            mCommonView.showLoading();
        } else if (eventCode == 2) { //加载更多的加载状态
            if (isShow) {
                foodAdapter.showLoading();
            } else {
                foodAdapter.hideLoading();
            }
            loadingMore = isShow;
        } else if (eventCode == 1) { //刷新状态
            if (!isShow)
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A first-page error caused by network failure or an expired token is shown as the empty state
     * with its message. Refresh and next-page errors appear only as a toast and leave the list as
     * it was.
     */
    @Override
    protected void onErrorEvent(ApiResult t) {
        int eventCode = t.getCode();

        if (eventCode == 0) {
            if (t.isNetworkFailure() || t.isTokenExpired()) {
                mCommonView.showEmpty((CharSequence) t.getErrorMessage());
            } else if (t.isSuccess()) {
                mCommonView.showError((CharSequence) t.getErrorMessage());
            }

        } else if (eventCode == 2) {
            ToastUtil.showToast(getActivityContext(), t.getErrorMessage());

        } else if (eventCode == 1) {
            ToastUtil.showToast(getActivityContext(), t.getErrorMessage());
        }
    }

    private void bindListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a page load is stopped at once, so a refresh never replaces the
                // list while a page is being appended.
                if (loadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // No request is sent here, so no code-1 end event will arrive to stop the spinner,
                // and it is stopped by hand.
                if (!NetworkUtils.isNetworkAvailable(DietSearchActivity.this)) {
                    ToastUtil.showToastResource(DietSearchActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // An empty keyword is passed, as onReload and the paging call also pass one. Only
                // search receives the typed text.
                getViewModel().refresh("");
            }
        });

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().searchFirstPage("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action with non-blank text starts a search, and
                // returning true consumes it. Other actions return false and get default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH && searchEdit.getText() != null && searchEdit.getText().toString().trim().length() > 0) {
                    searchFood(searchEdit.getText().toString().trim(), true);
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing on the search box switches back to history mode. Returning false lets
                // the edit text still handle the touch for focus and cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    updateRecordVisibility();
                }
                return false;
            }
        });

        // The listener registered through setmListener leaves the screen via onBackPressed.
        searchEdit.setmListener(() -> onBackPressed());

        searchRecordRecyclerviewFood.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll callbacks can still arrive while the activity is finishing, and they are
                // ignored then.
                if (isFinishing())
                    return;

                if (!NetworkUtils.isNetworkAvailable(DietSearchActivity.this)) {
                    return;
                }

                // The grid has two spans, so the two-slot array receives the last visible position
                // of each column. Example: with 20 items, a column whose last visible position is
                // 19 gives 19 + 1 == 20 and triggers loading.
                int[] lastItemPosition = ((StaggeredGridLayoutManager) searchRecordRecyclerviewFood.getLayoutManager()).findLastVisibleItemPositions(new int[2]);

                // 任一列滑到最后一项时加载下一页
                if (!foodAdapter.isNoMore() && !mSwipeRefreshLayout.isRefreshing() && !loadingMore &&
                        (lastItemPosition[0] + 1 == foodAdapter.getItemCount() || lastItemPosition[1] + 1 == foodAdapter.getItemCount())) {
                    // Set before the call so further scroll-state changes cannot send a second
                    // request before the presenter's state event arrives.
                    loadingMore = true;
                    getViewModel().loadMore("");
                }
            }
        });

    }


    /**
     * Switches the screen into history mode. It reloads records only after a save has made them
     * stale, shows either the list or the empty label by record count, and hides the results
     * frame.
     */
    private void updateRecordVisibility() {
        if (recordsDirty) {
            searchRecords = GreenDaoManager.getInstance(this).loadSearchFoodRecords();
            recordAdapter.setItems(searchRecords);
        }

        if (searchRecords != null && searchRecords.size() > 0) {
            recordRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recordRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (flFood.getVisibility() == View.VISIBLE) {
            flFood.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard, then does the rest on the main thread after a 50 ms timer whose
     * subscription goes to addDisposable. Inside, the keyword is saved and history marked stale
     * only when appendToHistoryRecord is true; both callers pass true. The adapter is cleared
     * before the results frame appears, so old results are not seen while the presenter loads.
     */
    private void searchFood(String keyword, boolean appendToHistoryRecord) {
        Logger.info("DietSearchActivity", "开始搜索 " + keyword);
        AppUtils.hideSoftInput(this);

        // 延迟50毫秒后在主线程执行搜索
        addDisposable(Flowable.timer(50L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                emptyView.setVisibility(View.GONE);
                if (appendToHistoryRecord) {
                    GreenDaoManager.getInstance(DietSearchActivity.this).saveSearchFoodRecord(keyword);
                    recordsDirty = true;
                }

                //开始搜索
                foodAdapter.clear();
                flFood.setVisibility(View.VISIBLE);
                getViewModel().search(keyword);

            }
        }));


    }

    /**
     * Builds both lists. The food grid is a vertical two-column staggered layout with gap handling
     * off, change animations off and spacing added. The history list is linear with a divider and
     * a tap callback. The screen ends in history mode with the results frame hidden.
     */
    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_color);
        // Two columns match the two-slot array in the scroll listener and the even/odd span check
        // in GridSpacingDecoration.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((SimpleItemAnimator) searchRecordRecyclerviewFood.getItemAnimator()).setSupportsChangeAnimations(false);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //添加间距
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(AppUtils.dpToPx(this, 12f), AppUtils.dpToPx(this, 3f), AppUtils.dpToPx(this, 5.5f));
        searchRecordRecyclerviewFood.addItemDecoration(gridSpacingDecoration);
        searchRecordRecyclerviewFood.setLayoutManager(staggeredGridLayoutManager);
        foodAdapter = new DietFoodAdapter(this, "搜索加载完毕", day, mealType);
        searchRecordRecyclerviewFood.setAdapter(foodAdapter);


        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new SearchHistoryAdapter(DietSearchActivity.this, new ChannelCallback() {
            @Override
            public void onChannelResult(String keyword, int position) {
                // Taps are ignored when no record list was loaded (null).
                if (searchRecords != null) {
                    // 位于记录之后的一项为清空全部记录
                    if (position == searchRecords.size()) {
                        searchRecords.clear();
                        GreenDaoManager.getInstance(DietSearchActivity.this).clearSearchFoodRecords();
                        emptyView.setVisibility(View.VISIBLE);
                        recordAdapter.setItems(null);
                        recordRecycler.setVisibility(View.GONE);
                    } else {
                        searchFromHistory(keyword);
                    }
                }
            }
        });
        recordAdapter.setItems(searchRecords);
        recordRecycler.setAdapter(recordAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Color.parseColor("#D7D7D7"), AppUtils.dpToPx(this, 0.5f));
        dividerItemDecoration.hideHeaderDivider();
        recordRecycler.addItemDecoration(dividerItemDecoration);

        updateRecordVisibility();
        flFood.setVisibility(View.GONE);
    }

    /**
     * Puts the keyword in the box with the cursor at its end, then searches and saves it to
     * history again.
     */
    private void searchFromHistory(String date) {
        searchEdit.setText(date);
        searchEdit.setSelection(searchEdit.length());
        searchFood(date, true);
    }

    /**
     * Adds offsets only to items whose view type is 1; other types get none. An even span index is
     * the left column: its outer left edge gets edgeSpacing and its right side gets innerSpacing.
     * Odd spans mirror this, and both get topSpacing.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int position;
        private int edgeSpacing = 0; //左右边的边距
        private int innerSpacing = 0;//中间的间距
        private int topSpacing = 0;//上边的距离

        public GridSpacingDecoration(int edgeSpacing, int innerSpacing, int topSpacing) {
            this.edgeSpacing = edgeSpacing;
            this.innerSpacing = innerSpacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns a negative value for a view with no adapter
            // position, such as one being removed, and such views are skipped.
            if (position < 0)
                return;
            if (parent.getAdapter().getItemViewType(position) == 1) {
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = innerSpacing;
                    outRect.top = topSpacing;
                } else {
                    outRect.left = innerSpacing;
                    outRect.right = edgeSpacing;
                    outRect.top = topSpacing;
                }
            }
        }
    }


    /**
     * @param mealType  餐段
     */
    public static void start(Context context,int day, int mealType) {
        // Launches the screen with the day and meal type that later reach the result adapter.
        Intent intent = new Intent(context, DietSearchActivity.class);
        intent.putExtra(DAY_EXTRA, day);
        intent.putExtra(MEAL_TYPE_EXTRA, mealType);
        context.startActivity(intent);
    }


}
