/*
 * A card for one meal of a day. onDietSelectedAt picks breakfast, lunch or dinner by index from a
 * HomeDietModelResponse. The card then shows the meal's total calories and suggested range, fills
 * up to three fixed record rows, and adds a view-all entry when there are more than three records.
 * Clicking a row passes that record's fields to MealActionListener. Clicking the view-all entry
 * opens DietThreeMealDetailActivity. Both click paths read the response and meal stored by the
 * last onDietSelectedAt call, so they act on the last selection.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DietThreeMealDetailActivity;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.lormevio.sports.fitness.data.response.MealBean;
import com.lormevio.sports.fitness.data.response.RecordsBean;
import com.google.gson.Gson;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.List;

public class DietMealLayout extends FrameLayout implements DietModelListener {

    ImageView iconView;
    TextView typeText;
    TextView calorieText;
    TextView tipsText;
    TextView firstNameText;
    TextView firstCalorieText;
    TextView firstUnitText;
    LinearLayout firstLayout;
    TextView secondNameText;
    TextView secondCalorieText;
    TextView secondUnitText;
    LinearLayout secondLayout;
    LinearLayout firstContent;
    LinearLayout secondContent;
    LinearLayout thirdContent;
    TextView thirdTitleText;
    TextView thirdCalorieText;
    TextView thirdUnitText;
    LinearLayout thirdLayout;
    FrameLayout moreLayout;
    /**
     * Filled with the meal's minimum and maximum calories, each divided by 1000. %d accepts only
     * whole-number arguments.
     */
    String tipsFormat = "建议摄入%d-%d千卡";
    /**
     * Set by onDietSelectedAt and read later by the click handlers.
     */
    HomeDietModelResponse response;
    private FrameLayout emptyLayout;
    private TextView moreText;
    private MealBean meal;
    /**
     * May stay null, in which case record clicks reach no one.
     */
    MealActionListener listener;

    public DietMealLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public DietMealLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DietMealLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_diet_meal, this);
        iconView = (ImageView) root.findViewById(R.id.iv_meal);
        emptyLayout = (FrameLayout) root.findViewById(R.id.fl_no_record);
        typeText = (TextView) root.findViewById(R.id.tv_meal_type);
        calorieText = (TextView) root.findViewById(R.id.tv_meal_calorie);
        tipsText = (TextView) root.findViewById(R.id.tv_meal_tips);
        firstNameText = (TextView) root.findViewById(R.id.tv_name_first);
        firstCalorieText = (TextView) root.findViewById(R.id.tv_first_content_calorie);
        firstUnitText = (TextView) root.findViewById(R.id.tv_first_content_unit);
        firstLayout = (LinearLayout) root.findViewById(R.id.ll_first);

        secondNameText = (TextView) root.findViewById(R.id.tv_second_name);
        secondCalorieText = (TextView) root.findViewById(R.id.tv_second_content_calorie);
        secondUnitText = (TextView) root.findViewById(R.id.tv_second_content_unit);
        secondLayout = (LinearLayout) root.findViewById(R.id.ll_second);
        thirdTitleText = (TextView) root.findViewById(R.id.tv_third_title);
        thirdCalorieText = (TextView) root.findViewById(R.id.tv_third_content_calorie);
        thirdUnitText = (TextView) root.findViewById(R.id.tv_third_content_unit);
        moreText = (TextView) root.findViewById(R.id.tv_more);
        thirdLayout = (LinearLayout) root.findViewById(R.id.ll_third);
        moreLayout = (FrameLayout) root.findViewById(R.id.fl_third_more);
        firstContent = (LinearLayout) root.findViewById(R.id.content_first);
        secondContent = (LinearLayout) root.findViewById(R.id.content_second);
        thirdContent = (LinearLayout) root.findViewById(R.id.content_third);
        typeText.setTypeface(AppUtils.getBebasNeueTypeface(getContext()));
        // Sends the whole response serialised by Gson, not only this meal, together with the
        // response's date.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                DietThreeMealDetailActivity.start(getContext(), gson.toJson(response), response.getDate());
            }
        });
        // Content areas 0, 1 and 2 report records 0, 1 and 2 of the current meal.
        firstContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dispatchRecordClick(0);
                }
            }
        });
        secondContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchRecordClick(1);
            }
        });
        thirdContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchRecordClick(2);
            }
        });
    }

    /**
     * Index i maps to the i-th shown row, and rows exist only when the record list is long enough.
     */
    private void dispatchRecordClick(int i) {
        RecordsBean recordsBean = meal.getRecords().get(i);
        if (listener != null) {
            // The listener receives the record's content as num and its record id as id.
            listener.onRecordClick(recordsBean.getFoodId(), recordsBean.getRecordId(), recordsBean.getType(), recordsBean.getContent(), recordsBean.getName());
        }
    }

    @Override
    public void onDietSelected(HomeDietModelResponse modelResponse) {
    }

    @Override
    public void onDietSelectedAt(HomeDietModelResponse modelResponse, int index) {
        this.response = modelResponse;
        // Index 0 is breakfast, 1 is lunch, and any other value, negative ones included, is
        // dinner.
        if (index == 0) {
            typeText.setText("早餐");
            iconView.setImageResource(R.drawable.diet_breakfase_icon);
            meal = modelResponse.getBreakfast();
        } else if (index == 1) {
            iconView.setImageResource(R.drawable.diet_lunch_icon);
            typeText.setText("午餐");
            meal = modelResponse.getLunch();
        } else {
            iconView.setImageResource(R.drawable.diet_dinner_icon);
            typeText.setText("晚餐");
            meal = modelResponse.getDinner();
        }

        // With no meal, only the empty placeholder shows and the method returns early. The calorie
        // and tips text keep whatever the previous selection wrote.
        if (meal == null) {
            emptyLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
            firstLayout.setVisibility(GONE);
            secondLayout.setVisibility(GONE);
            thirdLayout.setVisibility(GONE);
            return;
        }
        // Totals and range use plain division by 1000. The record rows below divide by 1000.0 and
        // use formatNoDecimals.
        calorieText.setText(meal.getTotalCalorie() / 1000 + "千卡");
        tipsText.setText(String.format(tipsFormat, meal.getMinCalorie() / 1000, meal.getMaxCalorie() / 1000));
        List<RecordsBean> records = meal.getRecords();
        if (records == null || records.size() == 0) {
            emptyLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
            firstLayout.setVisibility(GONE);
            secondLayout.setVisibility(GONE);
            thirdLayout.setVisibility(GONE);
        } else {
            // The size check below sets the final visibility of the more entry. It appears only
            // for more than three records, with the count in brackets in its label, so 5 records
            // show (5).
            moreLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            int size = records.size();
            if (size > 3) {
                moreText.setText("查看全部（" + records.size() + "）");
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
            // All rows are hidden first so a shorter list after a longer one leaves no stale rows.
            // Rows are then shown as far as size reaches; size 2 shows the first two.
            firstLayout.setVisibility(GONE);
            secondLayout.setVisibility(GONE);
            thirdLayout.setVisibility(GONE);
            if (1 <= size) {
                firstLayout.setVisibility(VISIBLE);
                RecordsBean firstBean = records.get(0);
                firstNameText.setText(firstBean.getName());
                // Each row shows the calorie value divided by 1000.0 without decimals, and the
                // content amount without decimals followed by the record's unit.
                firstCalorieText.setText(AppUtils.formatNoDecimals(firstBean.getCalorie() / 1000.0) + "千卡");
                firstUnitText.setText(AppUtils.formatNoDecimals(firstBean.getContent()) + firstBean.getUnit());
            }
            if (2 <= size) {
                secondLayout.setVisibility(VISIBLE);
                RecordsBean secondBean = records.get(1);
                secondNameText.setText(secondBean.getName());
                secondCalorieText.setText(AppUtils.formatNoDecimals(secondBean.getCalorie() / 1000.0) + "千卡");
                secondUnitText.setText(AppUtils.formatNoDecimals(secondBean.getContent()) + secondBean.getUnit());
            }
            if (3 <= size) {
                thirdLayout.setVisibility(VISIBLE);
                RecordsBean thirdBean = records.get(2);
                thirdTitleText.setText(thirdBean.getName());
                thirdCalorieText.setText(AppUtils.formatNoDecimals(thirdBean.getCalorie() / 1000.0) + "千卡");
                thirdUnitText.setText(AppUtils.formatNoDecimals(thirdBean.getContent()) + thirdBean.getUnit());
            }
        }
    }

    /**
     * Sets the only listener. A later call replaces it, and null turns the record callbacks off.
     */
    public void setDeleteListener(MealActionListener listener) {
        this.listener = listener;
    }

    /**
     * onRecordClick receives the clicked record's food id, record id, type, content amount and
     * name.
     */
    public interface MealActionListener {
        void onRecordClick(String foodId, String id, int type, int num, String name);

        void onMoreClick(String date);
    }
}
