/*
 * Lets the user choose foods for one meal of one day from a paged two-column grid, then save them
 * in one request. A presenter loads pages and reports back through three callbacks, each keyed by
 * an int code. Message events carry data, state events toggle loading indicators, and error events
 * show failures. Chosen foods arrive through the foodAdd subscriber and collect in selectedFoods,
 * which the calorie bar, the cart popup, the confirm button and the back handler all read. The
 * isLoading flag is set by the scroll listener and cleared by state code 2, so next-page loads and
 * pull-to-refresh do not overlap.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DietFoodAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.enums.MealType;
import com.lormevio.sports.fitness.data.eventData.DietFoodChangeData;
import com.lormevio.sports.fitness.data.eventData.FoodAddEventData;
import com.lormevio.sports.fitness.data.response.DietFoodModelResponse;
import com.lormevio.sports.fitness.presenter.FoodPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.diet.FoodListPopup;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
public class DietFoodListActivity extends IBaseActivity<FoodPresenter> {
    /**
     * Intent extra keys written by start and read by handleIntent; both carry ints.
     */
    public static final String EXTRA_DAY="DAY";
    public static final String EXTRA_MEAL_TYPE="MEAL_TYPE";
    @BindView(R.id.rv_add_diet_content)
    RecyclerView rvAddDietContent;
    @BindView(R.id.commonView)
    CommonView mCommonView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_list_status)
    ImageView ivListStatus;
    @BindView(R.id.tv_meal_type)
    TextView tvMealType;
    @BindView(R.id.tv_meal_number)
    TextView tvMealNumber;
    @BindView(R.id.fl_meal_number)
    FrameLayout flMealNumber;
    @BindView(R.id.tv_meal_none)
    TextView tvMealNone;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_food_list)
    LinearLayout llFoodList;
    private DietFoodAdapter foodAdapter;
    private FoodListPopup foodCartPopup;
    /**
     * Taken from the launching intent and passed on to the adapter, the search screen and
     * submitFoods.
     */
    private int day;
    private int mealType;
    /**
     * True while a next-page load is in flight; the scroll listener sets it and state code 2
     * resets it to the progress flag.
     */
    private boolean isLoading=false;

    /**
     * The foods chosen on this screen, newest first, because foodAdd inserts at index 0; an empty
     * list means there is nothing to save.
     */
    List<FoodAddEventData> selectedFoods=new ArrayList<>();
    @Override
    protected String getPageName() {
        return "饮食食物列表";
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Both extras default to 1 when the launcher did not supply them.
        day=getIntent().getIntExtra(EXTRA_DAY,1);
        mealType=getIntent().getIntExtra(EXTRA_MEAL_TYPE,1);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_color);
        // Two spans; the scroll listener's two-element position array and the decoration's
        // even/odd split both depend on this count.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        ((SimpleItemAnimator) rvAddDietContent.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // 0 is GAP_HANDLING_NONE, so the layout manager does not move items between spans to close
        // gaps.
        layoutManager.setGapStrategy(0);
        // Outer edge 12dp, inner gap 3dp per side (6dp between the columns), and 5.5dp above each
        // item.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(
                AppUtils.dpToPx(this,12f),AppUtils.dpToPx(this,3f),AppUtils.dpToPx(this,5.5f));
        rvAddDietContent.addItemDecoration(gridSpacingDecoration);
        rvAddDietContent.setLayoutManager(layoutManager);
        foodAdapter=new DietFoodAdapter(this,"饮食加载完毕",day,mealType);
        rvAddDietContent.setAdapter(foodAdapter);
        // A value equal to breakfast or lunch picks one of the first two labels; any other value,
        // including an unknown one, gets the third.
        tvMealType.setText(mealType==MealType.breakfast.getValue()?"早餐":mealType==MealType.lunch.getValue()?"午餐":"晚餐");
        // The count badge stays hidden until updateCalorieSummary finds at least one selected
        // food.
        flMealNumber.setVisibility(View.GONE);
        getToolbar().inflateMenu(R.menu.menu_diet_food_list_search);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DietSearchActivity.start(DietFoodListActivity.this,day,mealType);
                return false;
            }
        });
        bindListeners();
    }


    /**
     * The status icon and the meal label both toggle the cart popup; confirm either submits or
     * just leaves.
     */
    @OnClick({R.id.iv_list_status, R.id.tv_meal_type,R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_list_status:
            case R.id.tv_meal_type:
                // Opening the cart with nothing in it is refused with a toast, so the popup is
                // never shown empty.
                if(selectedFoods.size()==0){
                    ToastUtil.showToast(getActivityContext(),"请添加食物");
                    return;
                }
                // The icon's activated state records whether the popup is open, and every close
                // path resets it.
                if(ivListStatus.isActivated()){
                    ivListStatus.setActivated(false);
                    foodCartPopup.dismiss();
                }else{
                    if(foodCartPopup==null){
                        foodCartPopup=new FoodListPopup(getActivityContext());
                    }
                    ivListStatus.setActivated(true);
                    // The listener and the food list are set again on each opening, so the popup
                    // always shows the current selectedFoods.
                    foodCartPopup.setListener(new FoodListPopup.FoodListListener() {
                        @Override
                        public void onDelete(long localId) {
                            FoodAddEventData data=null;
                            // Only the first entry with the matching localId is removed; an id
                            // that is not found still refreshes the summary.
                            Iterator<FoodAddEventData> iterator=selectedFoods.iterator();
                            while(iterator.hasNext()){
                                FoodAddEventData item=iterator.next();
                                if(item.getLocalId()==localId){
                                    data=item;
                                    break;
                                }
                            }
                            if(data!=null){
                                selectedFoods.remove(data);
                            }
                            updateCalorieSummary();
                            // Deleting the last food closes the popup, because an empty cart
                            // cannot be opened.
                            if(selectedFoods.size()==0){
                                foodCartPopup.dismiss();
                                ivListStatus.setActivated(false);
                            }
                        }

                        @Override
                        public void onClose() {
                            foodCartPopup.dismiss();
                            ivListStatus.setActivated(false);
                        }
                    });
                    foodCartPopup.setFoods(selectedFoods);
                    // With bottom gravity the y offset lifts the popup 50dp plus the navigation
                    // bar height above the window's bottom edge.
                    foodCartPopup.showAtLocation(llFoodList, Gravity.BOTTOM, 0,AppUtils.dpToPx(getActivityContext(),50f)+StatusBarHelper.getNavigationBarHeight(getActivityContext()));
                }
                break;
            case R.id.tv_confirm:
                // Nothing chosen means nothing to save, so confirm only closes; otherwise the
                // result returns as message code 3.
                if(selectedFoods.size()==0){
                    finish();
                }else{
                    getViewModel().submitFoods(day,mealType,selectedFoods);
                }
                break;
        }
    }

    private void bindListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A next-page load is already running, so the refresh gesture is cancelled instead
                // of starting a second request.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(DietFoodListActivity.this)) {
                    ToastUtil.showToastResource(DietFoodListActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The spinner keeps turning until state code 1 reports that progress has ended.
                getViewModel().reload();
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // The retry button on the error view repeats the first-page load.
                afterCreate();
            }
        });
        rvAddDietContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) return;
                if (!NetworkUtils.isNetworkAvailable(DietFoodListActivity.this)) return;
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rvAddDietContent.getLayoutManager();
                int[] out = new int[2];
                // With two spans, out gets the last visible adapter position of each column.
                layoutManager.findLastVisibleItemPositions(out);
                //任一列滑到最后一项时加载下一页
                boolean loadingCondition = !(foodAdapter.isNoMore() || mSwipeRefreshLayout.isRefreshing() || isLoading) &&
                        ((out[0] + 1) == foodAdapter.getItemCount() || (out[1] + 1) == foodAdapter.getItemCount());
                // Example: with 20 items and out = {18, 19}, 19 + 1 == 20 meets the end, and a
                // load starts unless there are no more pages, a refresh is running or a load is
                // pending.
                if (loadingCondition) {
                    isLoading = true;
                    getViewModel().loadNextPage();
                }
            }
        });
    }
    /**
     * Rebuilds the bottom bar from selectedFoods: empty shows the placeholder and zero; otherwise
     * it shows the count and the summed calories, e.g. 120 and 80 give 200.
     */
    private void updateCalorieSummary(){
        int number=selectedFoods.size();
        if(number==0){
            tvCalorie.setText("0千卡");
            tvMealNone.setVisibility(View.VISIBLE);
            flMealNumber.setVisibility(View.GONE);
        }else{
            tvMealNone.setVisibility(View.GONE);
            flMealNumber.setVisibility(View.VISIBLE);
            tvMealNumber.setText(selectedFoods.size()+"");
            int calorie=0;
            for(FoodAddEventData data:selectedFoods){
                calorie+=data.getCalorie();
            }
            tvCalorie.setText("热量："+calorie+"千卡");
        }
    }
    @Override
    protected void afterCreate() {
        // The guard skips the load when no presenter is attached.
        if(getViewModel()!=null){
            getViewModel().loadFirstPage();
        }
    }

    @Override
    protected String getTitleText() {
        return "记录饮食";
    }

    @Override
    protected void onMessageEvent(LessonEvent message) {
        int type = message.getCode();
        // Codes 0 and 1 replace the grid with the payload, and 0 also swaps the status view back
        // to content; code 2 appends a page; code 3 means the submit succeeded.
        if (0 == type) {
            mCommonView.showContent();
            DietFoodModelResponse dietFoodModelResponse = (DietFoodModelResponse) message.getPayload();
            foodAdapter.setItems(dietFoodModelResponse);
        } else if (2 == type) {
            DietFoodModelResponse dietFoodModelResponse = (DietFoodModelResponse) message.getPayload();
            foodAdapter.appendItems(dietFoodModelResponse);
        } else if (1 == type) {
            DietFoodModelResponse dietFoodModelResponse = (DietFoodModelResponse) message.getPayload();
            foodAdapter.setItems(dietFoodModelResponse);
        } else if(3 == type){
            ToastUtil.showToast(this,"记录成功");
            // The popup may never have been created, or may already be closed, so both are checked
            // before dismissing.
            if(foodCartPopup!=null&&foodCartPopup.isShowing()){
                foodCartPopup.dismiss();
            }
            selectedFoods.clear();
            // Tells other subscribers that diet data changed before the screen closes.
            EventBusUtils.post(new DietFoodChangeData(2));
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        int type = stateEvent.getType();
        // The event's sticky flag is read as "in progress": true when work starts, false when it
        // ends.
        boolean isProgress = stateEvent.isSticky();
        if (0 == type) {
            // Pull-to-refresh is disabled while the first page loads, and the full-screen loading
            // view covers the grid.
            mSwipeRefreshLayout.setEnabled(!isProgress);
            if (isProgress) mCommonView.showLoading();
        } else if (2 == type) {
            if (isProgress) {
                foodAdapter.showLoading();
            } else {
                foodAdapter.hideLoading();
            }
            // This is the only place that clears isLoading, so the scroll listener can ask for the
            // next page again.
            isLoading = isProgress;
        } else if (1 == type) {
            if (!isProgress) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if(3 == type){
            // Code 3 is the submit request; its progress is shown through the base class's delayed
            // indicator.
            showProgressDelayed(isProgress);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        int type = errorEvent.getCode();
        if (0 == type) {
            // On the first-page error, a network failure selects the network-error view and a
            // server error the generic error view. Other codes only toast.
            if (!errorEvent.isSuccess()) {
                mCommonView.showNetErrorView(errorEvent.getErrorMessage());
            } else {
                mCommonView.showErrorView(errorEvent.getErrorMessage());
            }
        } else if(3 == type){
            ToastUtil.showToast(this, errorEvent.getErrorMessage());
        }else if (2 == type) {
            ToastUtil.showToast(this, errorEvent.getErrorMessage());
        } else if (1 == type) {
            ToastUtil.showToast(this, errorEvent.getErrorMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_list_layout;
    }

    /**
     * Launches this screen for the given day and meal type, which handleIntent reads back.
     */
    public static void start(Context context,int day,int mealType){
        Intent intent=new Intent(context,DietFoodListActivity.class);
        intent.putExtra(EXTRA_DAY,day);
        intent.putExtra(EXTRA_MEAL_TYPE,mealType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Unsaved selections trigger a confirm dialog: the first button finishes without saving,
        // and the second does nothing, so the user stays.
        if(selectedFoods.size()!=0){
            DialogUtils.showDialogWithTwoButtons(getActivityContext(), "提示", "你的饮食记录还未保存，是否返回", "是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Adds spacing only to items of view type 1, mirrored by column so each outer edge gets
     * edgeSpacing and the two columns are gapSpacing apart on each side.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int position;
        private int edgeSpacing;
        private int gapSpacing;
        private int topSpacing;
        private GridSpacingDecoration(int edgeSpacing,int gapSpacing,int topSpacing) {
            this.edgeSpacing=edgeSpacing;
            this.gapSpacing=gapSpacing;
            this.topSpacing=topSpacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            position=parent.getChildAdapterPosition(view);
            // A view being removed has no adapter position (negative), so it gets no offsets.
            if(position<0){
                return;
            }else if(parent.getAdapter().getItemViewType(position)!=1){
                return;
            }
            StaggeredGridLayoutManager.LayoutParams params= (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            //item第几列
            int num=params.getSpanIndex();
            // Span 0 is the left column and span 1 the right; the edge goes on the outer side.
            if(num%2==0){
                outRect.left=edgeSpacing;
                outRect.right=gapSpacing;
                outRect.top=topSpacing;
            }else {
                outRect.left=gapSpacing;
                outRect.right=edgeSpacing;
                outRect.top=topSpacing;
            }

        }
    }

    @Subscribe
    public void foodAdd(FoodAddEventData data){
        // Inserting at the front keeps the newest food first, and the summary is recomputed after
        // every addition.
        selectedFoods.add(0,data);
        updateCalorieSummary();
    }
}
