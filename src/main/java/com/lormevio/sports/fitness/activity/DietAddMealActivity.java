/*
 * Shows one food so the user can choose an amount, a serving unit and a meal, with protein,
 * carbohydrate, fat and calories scaled to that amount, then either hand the food back as an event
 * (add mode) or submit, change or delete a diet record through the presenter (edit mode). The
 * intent extras read in handleIntent set the mode, day, meal, record and starting amount.
 * afterCreate seeds the presenter and asks it to load the food. The presenter answers through
 * onMessageEvent, onStateEvent and onErrorEvent with integer codes, and bindFood fills the views
 * from the loaded response. The presenter's lastAmount, lastType and lastDate are shared state:
 * the amount picker, unit list and meal buttons write them, and the confirm button reads them.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.SpecialUnitAdapter;
import com.lormevio.sports.fitness.data.eventData.DietFoodChangeData;
import com.lormevio.sports.fitness.data.eventData.FoodAddEventData;
import com.lormevio.sports.fitness.data.enums.MealType;
import com.lormevio.sports.fitness.data.response.DietFoodDetailResponse;
import com.lormevio.sports.fitness.data.response.SpecialUnit;
import com.lormevio.sports.fitness.presenter.DietRecordPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.diet.FoodNumberSelectViewV2;
import com.google.gson.Gson;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.List;

/**
 * getViewModel() is the object used throughout for loadFood, addRecord and removeRecord and for
 * the shared lastAmount, lastType and lastDate fields.
 */
public class DietAddMealActivity extends IBaseActivity<DietRecordPresenter> {

    /**
     * Extra keys written by start() and read back in handleIntent; both sides must use these same
     * constants.
     */
    public static final String EXTRA_FOOD_ID = "FOOD_ID";
    public static final String EXTRA_MODE = "MODE";
    public static final String EXTRA_DAY = "DAY";
    public static final String EXTRA_RECORD_ID = "RECORD_ID";
    public static final String EXTRA_MEAL_TYPE = "MEAL_TYPE";
    public static final String EXTRA_CONTENT = "CONTENT";
    public static final String EXTRA_FOOD_NAME = "FOOD_NAME";

    /**
     * Only these two values are checked. Any other mode hides delete, leaves the meal buttons
     * clickable (they test mode != MODE_ADD) and makes confirm post an event (it tests mode ==
     * MODE_EDIT).
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = -1;

    /**
     * The "" default does not survive handleIntent: getStringExtra returns null when the caller
     * passed no record id.
     */
    String recordId = "";
    int day;
    int mealType;
    /**
     * Starting amount used in edit mode on the first bind, replacing the unit or food default.
     */
    int defaultContent = 1;

    private String foodId;
    /**
     * Filled from the loaded response in bindFood and sent with FoodAddEventData; null until the
     * first load arrives.
     */
    private String unit;

    @BindView(R.id.iv_food)
    ImageView ivFood;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.bt_breakfast)
    TextView btBreakfast;
    @BindView(R.id.bt_lunch)
    TextView btLunch;
    @BindView(R.id.bt_dinner)
    TextView btDinner;
    @BindView(R.id.rv_unit)
    RecyclerView rvUnit;
    @BindView(R.id.fnsv)
    FoodNumberSelectViewV2 fnsv;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_protein)
    TextView tvProtein;
    @BindView(R.id.tv_protein_unit)
    TextView tvProteinUnit;
    @BindView(R.id.tv_carbohydrate)
    TextView tvCarbohydrate;
    @BindView(R.id.tv_carbohydrate_unit)
    TextView tvCarbohydrateUnit;
    @BindView(R.id.tv_axunge)
    TextView tvAxunge;
    @BindView(R.id.tv_axunge_unit)
    TextView tvAxungeUnit;
    @BindView(R.id.ll_calorie)
    LinearLayout llCalorie;
    @BindView(R.id.ll_protein)
    LinearLayout llProtein;
    @BindView(R.id.ll_carbohydrate)
    LinearLayout llCarbohydrate;
    @BindView(R.id.ll_axunge)
    LinearLayout llAxunge;
    @BindView(R.id.iv_confirm)
    ImageView ivConfirm;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.tv_food_name_no_pic)
    TextView tvFoodNameNoPic;
    @BindView(R.id.commonView)
    CommonView mCommonView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.toolbar_mid_textview)
    TextView toolbarMidTextview;
    @BindView(R.id.toolbar_end_textview)
    TextView toolbarEndTextview;
    private SpecialUnitAdapter unitAdapter;
    /**
     * The last loaded food. While it is null, updateNutrition returns early and the info menu item
     * does nothing.
     */
    private DietFoodDetailResponse foodDetail;
    private int mode;
    private Typeface typeface;
    private String foodName;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaults when extras are missing: add mode, day 1, meal type 1, content 1.
        foodId = getIntent().getStringExtra(EXTRA_FOOD_ID);
        recordId = getIntent().getStringExtra(EXTRA_RECORD_ID);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ADD);
        day = getIntent().getIntExtra(EXTRA_DAY, 1);
        mealType = getIntent().getIntExtra(EXTRA_MEAL_TYPE, 1);
        defaultContent = getIntent().getIntExtra(EXTRA_CONTENT, 1);
        foodName = getIntent().getStringExtra(EXTRA_FOOD_NAME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_meal_layout;
    }


    @Override
    protected void initView() {
        // Order matters: setupToolbarMenu creates unitAdapter, and setupListeners registers a
        // listener on it, so swapping these calls would dereference a null adapter.
        setupToolbarMenu();
        setupListeners();

    }

    private void setupToolbarMenu() {
        mToolbar.inflateMenu(R.menu.menu_diet_food_detail_info);
        // The literal -1 is MODE_EDIT, so delete shows only when editing an existing record.
        if(mode == -1){
            mToolbar.getMenu().findItem(R.id.diet_info_delete).setVisible(true);
        }else{
            mToolbar.getMenu().findItem(R.id.diet_info_delete).setVisible(false);
        }
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.diet_info){
                    if(foodDetail!=null){
                        // The loaded detail goes to the info screen as a Gson JSON string, along
                        // with the food id.
                        DietFoodDetailActivity.launch(new Gson().toJson(foodDetail), foodId, DietAddMealActivity.this);
                    }
                }
                if(item.getItemId() == R.id.diet_info_delete){
                    // The delete item is made non-checkable while the request runs. Error code 2
                    // makes it checkable again, and message code 2 closes the screen.
                    getViewModel().removeRecord(recordId);
                    mToolbar.getMenu().findItem(R.id.diet_info_delete).setCheckable(false);
                }
                return true;
            }
        });
        setTitleText("");
        // Besides the menu, this method also builds the horizontal unit list, loads the calorie
        // typeface and shifts the lunch and dinner buttons.
        unitAdapter = new SpecialUnitAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvUnit.setLayoutManager(linearLayoutManager);
        rvUnit.setAdapter(unitAdapter);
        // Kept in a field because updateNutrition applies it to the calorie text on every
        // recalculation.
        typeface = AppUtils.getBebasNeueTypeface(this);

        //Android 5.0 及以上，午餐和晚餐按钮上移一点
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.MarginLayoutParams btLunchLayoutParams = (ViewGroup.MarginLayoutParams) btLunch.getLayoutParams();
            btLunchLayoutParams.topMargin = AppUtils.dpToPx(this, -10.0F);
            btLunch.setLayoutParams(btLunchLayoutParams);
            ViewGroup.MarginLayoutParams btDinnerLayoutParams = (ViewGroup.MarginLayoutParams) btDinner.getLayoutParams();
            btDinnerLayoutParams.topMargin = AppUtils.dpToPx(this, -10.0F);
            btDinner.setLayoutParams(btDinnerLayoutParams);
        }
    }

    private void setupListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes true, unlike the first load from loadData.
                getViewModel().loadFood(true, foodId);
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload goes back through afterCreate, so lastType and lastDate are reset from
                // the intent and the meal button highlight is redone before the food is fetched
                // again.
                afterCreate();
            }
        });
        fnsv.setListener(new FoodNumberSelectViewV2.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                // Picker changes update the shared amount first, so confirm submits the value the
                // nutrition labels now show.
                getViewModel().lastAmount = value;
                updateNutrition(value);
            }
        });
        ivConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat submissions. It is re-enabled here for a zero amount
                // and in onErrorEvent for codes 3 and 4; on success the screen finishes or goes
                // home instead.
                ivConfirm.setClickable(false);
                if (getViewModel().lastAmount <= 0) {
                    ToastUtil.showToast(getActivityContext(), "食物含量不能为0");
                    ivConfirm.setClickable(true);
                    return;
                } else {
                    if (mode == MODE_EDIT) {
                        getViewModel().addRecord(foodId, recordId, getViewModel().lastDate, getViewModel().lastType, getViewModel().lastAmount);
                    } else {
                        // The calorie field holds the last value from updateNutrition; dividing by
                        // 1000 and casting truncates, so 250600 becomes 250. If no food loaded, it
                        // is 0.
                        EventBusUtils.post(new FoodAddEventData(foodId, foodName, getViewModel().lastAmount, unit, (int) (calorie / 1000)));
                        finish();
                    }
                }
            }
        });
        unitAdapter.setOnUnitSelectedListener(new SpecialUnitAdapter.OnUnitSelectedListener() {
            @Override
            public void onUnitSelected(double capacity, String imgUrl) {
                // The picker and lastAmount get the capacity truncated to int, but nutrition uses
                // the exact double: a capacity of 37.5 shows and stores 37 while the labels are
                // computed for 37.5.
                fnsv.setValueWithoutAnimator((int) capacity);
                getViewModel().lastAmount = (int) capacity;
                updateNutrition(capacity);
                // foodDetail is non-null here because the adapter only receives units in bindFood,
                // after onMessageEvent has stored the response.
                loadFoodImage(imgUrl, foodDetail.getName());
            }
        });
        btDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode the meal is fixed by the caller, so taps on the meal buttons are
                // ignored.
                if (mode != MODE_ADD) {
                    selectDinner();
                }
            }
        });
        btBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != MODE_ADD) {
                    selectBreakfast();
                }
            }
        });
        btLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != MODE_ADD) {
                    selectLunch();
                }
            }
        });
    }

    /**
     * Each select method follows one pattern. In add mode only the chosen button stays visible,
     * with the add background. In edit mode all three stay, and the chosen one gets the edit
     * background. The other two get a white background and grey text, and lastType is set so the
     * next submit uses this meal.
     */
    private void selectLunch() {
        if (mode == MODE_ADD) {
            btDinner.setVisibility(View.INVISIBLE);
            btBreakfast.setVisibility(View.INVISIBLE);
            btLunch.setVisibility(View.VISIBLE);
            btLunch.setBackgroundResource(R.drawable.diet_meal_select_add);
        } else {
            btLunch.setBackgroundResource(R.drawable.diet_meal_select_edit);
        }
        btBreakfast.setBackgroundColor(Color.WHITE);
        btDinner.setBackgroundColor(Color.WHITE);
        getViewModel().lastType = MealType.lunch.getValue();
        btLunch.setTextColor(Color.parseColor("#262A32"));
        btBreakfast.setTextColor(Color.parseColor("#939599"));
        btDinner.setTextColor(Color.parseColor("#939599"));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //5.0以后才有Z序
            btBreakfast.setZ(0);
            btLunch.setZ(1.0f);
            btDinner.setZ(0);
        }
    }

    /**
     * Same steps as selectLunch with breakfast chosen; here the Z order is set first, which gives
     * the same result because the steps are independent.
     */
    private void selectBreakfast() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //5.0以后才有Z序
            btBreakfast.setZ(1.0f);
            btLunch.setZ(0);
            btDinner.setZ(0);
        }
        if (mode == MODE_ADD) {
            btDinner.setVisibility(View.INVISIBLE);
            btBreakfast.setVisibility(View.VISIBLE);
            btLunch.setVisibility(View.INVISIBLE);
            btBreakfast.setBackgroundResource(R.drawable.diet_meal_select_add);
        } else {
            btBreakfast.setBackgroundResource(R.drawable.diet_meal_select_edit);
        }
        btDinner.setBackgroundColor(Color.WHITE);
        btLunch.setBackgroundColor(Color.WHITE);
        getViewModel().lastType = MealType.breakfast.getValue();
        btLunch.setTextColor(Color.parseColor("#939599"));
        btBreakfast.setTextColor(Color.parseColor("#262A32"));
        btDinner.setTextColor(Color.parseColor("#939599"));
    }

    /**
     * Same steps as selectLunch with dinner chosen.
     */
    private void selectDinner() {
        if (mode == MODE_ADD) {
            btDinner.setVisibility(View.VISIBLE);
            btBreakfast.setVisibility(View.INVISIBLE);
            btLunch.setVisibility(View.INVISIBLE);
            btDinner.setBackgroundResource(R.drawable.diet_meal_select_add);
        } else {
            btDinner.setBackgroundResource(R.drawable.diet_meal_select_edit);
        }
        btBreakfast.setBackgroundColor(Color.WHITE);
        btLunch.setBackgroundColor(Color.WHITE);
        getViewModel().lastType = MealType.dinner.getValue();
        btLunch.setTextColor(Color.parseColor("#939599"));
        btBreakfast.setTextColor(Color.parseColor("#939599"));
        btDinner.setTextColor(Color.parseColor("#262A32"));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //5.0以后才有Z序
            btBreakfast.setZ(0);
            btLunch.setZ(0);
            btDinner.setZ(1.0f);
        }

    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes 0 and 1 carry a loaded food. Codes 2, 3 and 4 report delete, record and change
        // success, each notifying other screens with a different DietFoodChangeData value before
        // leaving.
        switch (event.getCode()) {
            case 0:
                // Only code 0 switches the container from its loading, empty or error state to the
                // content.
                mCommonView.showContent();
                // The payload must be a DietFoodDetailResponse for codes 0 and 1, or this cast
                // throws ClassCastException.
                foodDetail = (DietFoodDetailResponse) event.getPayload();
                // Binding with true resets the amount (defaultContent in edit mode); code 1 binds
                // with false, which keeps the current amount in edit mode.
                bindFood(foodDetail, true);
                break;
            case 1:
                foodDetail = (DietFoodDetailResponse) event.getPayload();
                bindFood(foodDetail, false);
                break;
            case 3:
                EventBusUtils.post(new DietFoodChangeData(2));
                ToastUtil.showToast(this, "记录成功");
                // A recorded food goes back to the home screen; the change and delete cases only
                // finish this screen.
                HomeActivity.startHome(this);
                break;
            case 4:
                EventBusUtils.post(new DietFoodChangeData(1));
                ToastUtil.showToast(this, "修改记录成功");
                finish();
                break;
            case 2:
                EventBusUtils.post(new DietFoodChangeData(0));
                ToastUtil.showToast(this, "删除记录成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The sticky flag picks the behaviour inside each type. Type 0 while sticky disables
        // pull-to-refresh and shows the full loading view. Non-sticky type 0 re-enables it.
        switch (event.getType()) {
            case 0:
                mSwipeRefreshLayout.setEnabled(!event.isSticky());
                if (event.isSticky())
                    mCommonView.showLoading();
                break;
            case 1:
                if (!event.isSticky())
                    mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                // Types 2, 3 and 4 forward the sticky flag to the delayed progress display. Type 2
                // stops the refresh spinner when sticky, while types 3 and 4 stop it when not
                // sticky.
                showProgressDelayed(event.isSticky());
                if (event.isSticky())
                    mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 3:
                showProgressDelayed(event.isSticky());
                if (!event.isSticky())
                    mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 4:
                showProgressDelayed(event.isSticky());
                if (!event.isSticky())
                    mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Error codes follow the message codes: 0 is the initial load, 2 the delete, 3 and 4 the
        // record submits.
        switch (result.getCode()) {
            case 0:
                // A successful result with nothing to show is treated as empty rather than as an
                // error, and both carry the result's message.
                if (result.isSuccess()) {
                    mCommonView.showEmpty(result.getErrorMessage());
                } else {
                    mCommonView.showError(result.getErrorMessage());
                }
                break;
            case 1:
                ToastUtil.showToast(this, result.getErrorMessage());
                break;
            case 3:
                // Submit failures re-enable confirm, which the click handler disabled.
                ivConfirm.setClickable(true);
                ToastUtil.showToast(this, result.getErrorMessage());
                break;
            case 4:
                ivConfirm.setClickable(true);
                ToastUtil.showToast(this, result.getErrorMessage());
                break;
            case 2:
                // Restores the delete item set non-checkable when delete was tapped.
                mToolbar.getMenu().findItem(R.id.diet_info_delete).setCheckable(true);
                ToastUtil.showToast(this, result.getErrorMessage());
                break;

            default:
                break;
        }

    }


    @Override
    protected void afterCreate() {
        // First load and the error-view reload both come through here, with refresh set to false.
        loadData(false);
    }


    /**
     * The flag is passed on to loadFood unchanged; the meal state is re-seeded from the intent on
     * every call.
     */
    private void loadData(boolean isChecked) {
        if (getViewModel() != null) {
            getViewModel().lastType = mealType;
            getViewModel().lastDate = day;
            // If mealType matches none of the three meal values, no button is highlighted, but
            // lastType still holds that value and is what a submit would send.
            if (getViewModel().lastType == MealType.dinner.getValue()) {
                selectDinner();
            } else if (getViewModel().lastType == MealType.breakfast.getValue()) {
                selectBreakfast();
            } else if (getViewModel().lastType == MealType.lunch.getValue()) {
                selectLunch();
            }
            // loadFood(false, ...) is used for the first load. The swipe refresh passes true.
            getViewModel().loadFood(isChecked, foodId);
        }
    }

    /**
     * Two flags pick the starting amount. In edit mode with isChecked true it is defaultContent;
     * with false it is the existing lastAmount. In add mode the flag makes no difference: the
     * first special unit's content is used, or the food's own content if there are no units.
     * Special units, when present, also supply the image and hide llEmpty.
     */
    private void bindFood(DietFoodDetailResponse dietFoodDetailResponse, boolean isChecked) {
        if (dietFoodDetailResponse != null) {
            // Stored before the branches so the add-mode event carries the unit of the latest
            // load.
            unit = dietFoodDetailResponse.getUnit();
            if (isChecked) {
                if (this.mode == MODE_EDIT) {
                    List<SpecialUnit> specialUnits = dietFoodDetailResponse.getSpecialUnit();
                    if (specialUnits != null && specialUnits.size() > 0) {
                        unitAdapter.setUnits(specialUnits);
                        // The first unit is marked selected after the list is handed to the
                        // adapter; nutrition is then computed for the chosen start amount.
                        specialUnits.get(0).localIsSelect = true;
                        loadFoodImage(specialUnits.get(0).getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        fnsv.setValueWithoutAnimator(defaultContent);
                        updateNutrition(defaultContent);
                        // Set after updateNutrition; updateNutrition does not read lastAmount, so
                        // the order does not change the labels.
                        getViewModel().lastAmount = defaultContent;
                        // llEmpty is hidden when unit choices exist and shown when there are none.
                        llEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        loadFoodImage(dietFoodDetailResponse.getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setValueWithoutAnimator(defaultContent);
                        updateNutrition(defaultContent);
                        getViewModel().lastAmount = defaultContent;
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<SpecialUnit> specialUnits = dietFoodDetailResponse.getSpecialUnit();
                    if (specialUnits != null && specialUnits.size() > 0) {
                        unitAdapter.setUnits(specialUnits);
                        specialUnits.get(0).localIsSelect = true;
                        loadFoodImage(specialUnits.get(0).getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        fnsv.setValueWithoutAnimator(specialUnits.get(0).getContent());
                        updateNutrition(specialUnits.get(0).getContent());
                        getViewModel().lastAmount = (int) specialUnits.get(0).getContent();
                        llEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        loadFoodImage(dietFoodDetailResponse.getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setValueWithoutAnimator(dietFoodDetailResponse.getContent());
                        updateNutrition(dietFoodDetailResponse.getContent());
                        getViewModel().lastAmount = (int) dietFoodDetailResponse.getContent();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A non-reset bind in edit mode keeps whatever amount the user last set and does
                // not assign lastAmount.
                if (this.mode == MODE_EDIT) {
                    List<SpecialUnit> specialUnits = dietFoodDetailResponse.getSpecialUnit();
                    if (specialUnits != null && specialUnits.size() > 0) {
                        unitAdapter.setUnits(specialUnits);
                        specialUnits.get(0).localIsSelect = true;
                        loadFoodImage(specialUnits.get(0).getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        // lastAmount is an int here, so it is widened to double for the nutrition
                        // maths.
                        fnsv.setValueWithoutAnimator(getViewModel().lastAmount);
                        updateNutrition(getViewModel().lastAmount);
                        llEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        loadFoodImage(dietFoodDetailResponse.getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setValueWithoutAnimator(getViewModel().lastAmount);
                        updateNutrition(getViewModel().lastAmount);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Add mode repeats the isChecked true branch exactly: the amount comes from
                    // the first unit or the food itself.
                    List<SpecialUnit> specialUnits = dietFoodDetailResponse.getSpecialUnit();
                    if (specialUnits != null && specialUnits.size() > 0) {
                        unitAdapter.setUnits(specialUnits);
                        specialUnits.get(0).localIsSelect = true;
                        loadFoodImage(specialUnits.get(0).getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        fnsv.setValueWithoutAnimator(specialUnits.get(0).getContent());
                        updateNutrition(specialUnits.get(0).getContent());
                        getViewModel().lastAmount = (int) specialUnits.get(0).getContent();
                        llEmpty.setVisibility(View.INVISIBLE);
                    } else {
                        fnsv.setUnit(dietFoodDetailResponse.getUnit());
                        loadFoodImage(dietFoodDetailResponse.getImgUrl(), dietFoodDetailResponse.getName());
                        fnsv.setValueWithoutAnimator(dietFoodDetailResponse.getContent());
                        updateNutrition(dietFoodDetailResponse.getContent());
                        getViewModel().lastAmount = (int) dietFoodDetailResponse.getContent();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The title is set last, after the views are filled, and only when the response is
            // non-null.
            setTitleText(dietFoodDetailResponse.getName());
            //toolbar标题只显示一行，超出部分末尾省略
            if(mTitleTv != null){
                mTitleTv.setSingleLine(true);
                mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    //无图时显示食物名前4个字，有图时显示图片
    private void loadFoodImage(String url, final String name) {
        // An empty URL shows the name text at once; a non-empty one clears it so the name does not
        // sit over the picture.
        if (TextUtils.isEmpty(url)) {
            setFoodNameText(name);
        } else {
            tvFoodNameNoPic.setText("");
        }
        // Glide is asked to load even for an empty URL; the error drawable then fills the image
        // view.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load also falls back to the short name text, so a broken URL
                        // looks like a missing one.
                        setFoodNameText(name);
                        // Returning false lets Glide go on with its normal handling, so the error
                        // drawable is still set on ivFood.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(R.drawable.diet_food_long_default_bg)
                .into(ivFood);
    }

    /**
     * Names longer than four characters are cut to the first four, so "Chicken" shows "Chic".
     * Empty or null names are passed to setText unchanged.
     */
    private void setFoodNameText(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 4) {
                tvFoodNameNoPic.setText(name.substring(0, 4));
            } else {
                tvFoodNameNoPic.setText(name);
            }
        } else {
            tvFoodNameNoPic.setText(name);
        }
    }


    /**
     * Results of the last updateNutrition call. Only calorie is read elsewhere, by the add-mode
     * confirm handler.
     */
    private double protein;
    private double calorie;
    private double carbohydrate;
    private double fat;


    /**
     * Scales each nutrient from the food's base content to the given amount. It does nothing until
     * foodDetail is set, which leaves the labels and the calorie field unchanged.
     */
    private void updateNutrition(double value) {
        if (foodDetail == null) {
            return;
        }
        // Worked case: base content 100, protein 20 and amount 150 gives 150 / 100 * 20 = 30.
        // Doubles are used, so a base content of 0 produces Infinity or NaN instead of throwing.
        protein = value / foodDetail.getContent() * foodDetail.getProtein();
        calorie = value / foodDetail.getContent() * foodDetail.getCalorie();
        carbohydrate = value / foodDetail.getContent() * foodDetail.getCarbohydrate();
        fat = value / foodDetail.getContent() * foodDetail.getFat();

        tvAxunge.setText(AppUtils.formatTwoDecimals(fat));
        tvCarbohydrate.setText(AppUtils.formatTwoDecimals(carbohydrate));
        tvProtein.setText(AppUtils.formatTwoDecimals(protein));
        tvCalorie.setTypeface(typeface);
        // The calorie label shows calorie / 1000 with no decimals, the same scaling the add-mode
        // event applies with a truncating cast.
        tvCalorie.setText(AppUtils.formatNoDecimals(calorie / 1000.0));
        // Tells the unit list the current amount, so the unit highlight can follow amounts typed
        // in the picker as well as unit taps.
        unitAdapter.updateSelectedCapacity(value);
    }

    /**
     * Packs all launch arguments as extras under the keys read in handleIntent; pass MODE_EDIT
     * with a record id to edit or delete, or MODE_ADD to return the food as an event.
     */
    public static void start(Context context, String recordId, String foodId, int day, int mode, int mealType, int content, String foodName) {
        Intent intent = new Intent(context, DietAddMealActivity.class);
        intent.putExtra(EXTRA_FOOD_ID, foodId);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_DAY, day);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        intent.putExtra(EXTRA_MEAL_TYPE, mealType);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FOOD_NAME, foodName);
        context.startActivity(intent);
    }


    @Override
    protected String getPageName() {
        // Fixed page name returned to the base activity.
        return "添加三餐";
    }
}
