/*
 * Shows the nutrition detail of one food: calorie, protein, fat and carbohydrate figures, its
 * edible share, a per-amount caption, a picture or a shortened name in its place, and a list of
 * trace elements. launch packs a food id and the food's JSON into the intent. initView parses that
 * JSON and sets the title, then initViews styles the views and builds the list adapter before the
 * first showDetail draws everything. Later message events carrying a new response redraw through
 * the same showDetail, state events stop the refresh spinner, and error events show a toast.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.NutrientAdapter;
import com.lormevio.sports.fitness.data.response.DietFoodDetailResponse;
import com.lormevio.sports.fitness.presenter.SwitchPresenter;
import com.google.gson.Gson;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class DietFoodDetailActivity extends IBaseActivity<SwitchPresenter> {

    /**
     * launch writes and initView reads the extras under these keys, so both sides depend on the
     * same values.
     */
    public static String foodIdExtra = "FOOD_ID";
    public static String foodContentExtra = "FOOD_CONTENT";

    @BindView(R.id.tv_calorie_name)
    TextView tvCalorieName;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_protein_name)
    TextView tvProteinName;
    @BindView(R.id.tv_protein)
    TextView tvProtein;
    @BindView(R.id.tv_axunge_name)
    TextView tvAxungeName;
    @BindView(R.id.tv_axunge)
    TextView tvAxunge;
    @BindView(R.id.tv_carbohydrate_name)
    TextView tvCarbohydrateName;
    @BindView(R.id.tv_carbohydrate)
    TextView tvCarbohydrate;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar_mid_textview)
    TextView toolbarMidTextview;
    @BindView(R.id.toolbar_end_textview)
    TextView toolbarEndTextview;
    @BindView(R.id.tv_food_name_no_pic)
    TextView tvFoodNameNoPic;
    @BindView(R.id.tv_eat)
    TextView tvEat;
    @BindView(R.id.t_content)
    TextView tvContent;
    @BindView(R.id.civ_content)
    ImageView civContent; //食物图片
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    /**
     * Created in initViews; showDetail pushes the trace elements into it, so it must exist before
     * the first showDetail.
     */
    private NutrientAdapter traceAdapter;
    /**
     * Kept so a refresh can request the same food again.
     */
    private String foodId;
    private String foodContentJson;
    /**
     * Response currently on screen; a code 1 message event replaces it.
     */
    private DietFoodDetailResponse foodDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diet_food_detail_layout;
    }

    @Override
    protected void initView() {
        // Expects both extras as launch supplies them; the food's name from the parsed JSON
        // becomes the title right away.
        foodId = getIntent().getStringExtra(foodIdExtra);
        foodContentJson = getIntent().getStringExtra(foodContentExtra);
        foodDetail = new Gson().fromJson(foodContentJson, DietFoodDetailResponse.class);
        setTitleText(foodDetail.getName());
        // Long food names are kept to one line and end in an ellipsis.
        if (null != mTitleTv){
            mTitleTv.setSingleLine(true);
            mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // The swipe gesture is turned off, so the reload listener below runs only while the layout
        // is enabled.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getViewModel().loadFood(true, foodId);
            }
        });
    }


    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        // Only code 1 is handled: its payload is taken as a DietFoodDetailResponse, stored and
        // redrawn. Other codes are ignored.
        switch (lessonEvent.getCode()) {
            case 1:
                foodDetail = (DietFoodDetailResponse) lessonEvent.getPayload();
                showDetail(foodDetail);
                break;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // Type 1 stops the spinner unless the event is sticky; sticky events and other types leave
        // it as it is.
        switch (statusEvent.getType()) {
            case 1:
                if (!statusEvent.isSticky()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        // Errors with code 1 show their message as a toast; other codes pass silently.
        switch (apiResult.getCode()) {
            case 1:
                ToastUtil.showToast(getActivityContext(), apiResult.getErrorMessage());
                break;
        }
    }

    private void initViews() {
        // One BebasNeue typeface is applied to the four figures, their labels and the name
        // placeholder.
        Typeface typeface = AppUtils.getBebasNeueTypeface(this);

        tvCalorie.setTypeface(typeface);
        tvCalorieName.setTypeface(typeface);
        tvAxunge.setTypeface(typeface);
        tvAxungeName.setTypeface(typeface);
        tvCarbohydrate.setTypeface(typeface);
        tvCarbohydrateName.setTypeface(typeface);
        tvProtein.setTypeface(typeface);
        tvProteinName.setTypeface(typeface);
        tvFoodNameNoPic.setTypeface(typeface);

        // The adapter is built and attached before showDetail runs, because showDetail hands it
        // the trace elements.
        traceAdapter = new NutrientAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(traceAdapter);

        showDetail(foodDetail);
    }

    /**
     * foodContent must be the JSON form of a DietFoodDetailResponse, since the started activity
     * parses it into that class. context both builds the intent and starts it.
     */
    public static void launch(String foodContent, String foodId, Context context) {
        Intent intent = new Intent(context, DietFoodDetailActivity.class);
        intent.putExtra(foodIdExtra, foodId);
        intent.putExtra(foodContentExtra, foodContent);
        context.startActivity(intent);
    }


    private void showDetail(DietFoodDetailResponse response) {
        // Calorie is divided by 1000.0 before formatting, so 52000 reaches
        // AppUtils.formatNoDecimals as 52.0. Protein, fat and carbohydrate go through
        // formatTwoDecimals unchanged.
        tvCalorie.setText(AppUtils.formatNoDecimals(response.getCalorie() / 1000.0));
        tvProtein.setText(AppUtils.formatTwoDecimals(response.getProtein()));
        tvAxunge.setText(AppUtils.formatTwoDecimals(response.getFat()));
        tvCarbohydrate.setText(AppUtils.formatTwoDecimals(response.getCarbohydrate()));
        // The edible portion is formatted and shown with a percent sign appended.
        tvEat.setText(AppUtils.formatNoDecimals(response.getEdiblePortion()) + "%");
        // Caption built from content and unit: for example, a formatted content of 100 and unit g
        // give 每100g可食部分含有.
        tvContent.setText("每" + AppUtils.formatNoDecimals(response.getContent()) + response.getUnit() + "可食部分含有");
        loadFoodImage(response.getImgUrl(), response.getName());
        traceAdapter.setNutrients(response.getTraceElements());
        // The header is hidden with INVISIBLE, which keeps its space, whenever the list is null or
        // empty.
        if (response.getTraceElements() == null || response.getTraceElements().size() == 0) {
            llHead.setVisibility(View.INVISIBLE);
        } else {
            llHead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no URL the shortened name stands in for the picture; with a URL the placeholder text is
     * cleared first. The Glide load starts in both cases.
     */
    private void loadFoodImage(String imgUrl, final String foodName) {
        if (TextUtils.isEmpty(imgUrl)) {
            setFoodNameShort(foodName);
        } else {
            tvFoodNameNoPic.setText("");
        }
        // Decodes as an ARGB_8888 bitmap. On failure the listener restores the name placeholder
        // and returns false, so Glide still shows the error drawable.
        Glide.with(this).load(imgUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                setFoodNameShort(foodName);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide place the bitmap into civContent itself.
                return false;
            }
        }).error(R.drawable.diet_food_long_default_bg).into(civContent);
    }

    private void setFoodNameShort(String foodName) {
        // Null or empty names, and names of up to 4 characters, are shown whole. Longer ones keep
        // their first 4 characters, so Broccoli shows as Broc.
        if (TextUtils.isEmpty(foodName) || foodName.length() <= 4) {
            tvFoodNameNoPic.setText(foodName);
        } else {
            tvFoodNameNoPic.setText(foodName.substring(0, 4));
        }
    }
}
