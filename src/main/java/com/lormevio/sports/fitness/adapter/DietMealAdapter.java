/*
 * Renders a diet list as a flat sequence of rows. Each DietListPresenter.MealItem's itemType picks
 * a food record (0), a meal header (1) or an empty placeholder (any other value), and its data
 * field holds the matching RecordsBean or MealBean. getItemViewType reads that type,
 * onCreateViewHolder inflates the layout for it, and onBindViewHolder casts data according to the
 * holder it got. Headers show the meal name, icon, total and suggested intake. Records show
 * calories, amount and name, report deletes through OnMealDeleteListener, and open
 * DietAddMealActivity when tapped.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DietAddMealActivity;
import com.lormevio.sports.fitness.data.enums.MealType;
import com.lormevio.sports.fitness.data.response.MealBean;
import com.lormevio.sports.fitness.data.response.RecordsBean;
import com.lormevio.sports.fitness.presenter.DietListPresenter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食-餐列表
 */
public class DietMealAdapter extends RecyclerView.Adapter {
    /**
     * Loaded once from AppUtils.getBebasNeueTypeface and applied to each header's name, number and
     * unit on every bind.
     */
    private final Typeface typeface;
    /**
     * Not used for display; it is passed unchanged to DietAddMealActivity when a record is tapped.
     */
    private int dietType;
    List<DietListPresenter.MealItem> meals = new ArrayList<>();
    OnMealDeleteListener listener;
    Context context;
    /**
     * Both %d slots take whole-number values that were already divided by 1000. For example, a
     * minimum of 300000 and a maximum of 500000 read as 300～500 千卡, and the header total is scaled
     * the same way.
     */
    String hintFormat = "建议摄入%d～%d千卡";

    public DietMealAdapter(Context context, int dietType) {
        this.dietType = dietType;
        this.context = context;
        typeface = AppUtils.getBebasNeueTypeface(context);
    }

    /**
     * The adapter does no grouping of its own, so rows appear exactly in the order given here.
     */
    public void setMeals(List<DietListPresenter.MealItem> meals) {
        this.meals.clear();
        this.meals.addAll(meals);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 is a record and type 1 a meal header; any other value falls through to the empty
        // layout.
        if (viewType == 0) {
            return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_diet_meal_son, null));
        } else if (viewType == 1) {
            return new MealHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_diet_meal_father, null));
        } else {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_diet_meal_empty, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MealHeaderViewHolder) {
            //处理餐数据
            final MealBean bean = (MealBean) meals.get(i).data;
            // With a null MealBean the header views are left as they were.
            if (bean != null) {
                MealHeaderViewHolder holder = (MealHeaderViewHolder) viewHolder;
                holder.describeText.setText(String.format(hintFormat, bean.getMinCalorie() / 1000, bean.getMaxCalorie() / 1000));

                // Only breakfast and lunch are tested, so any other local type is shown as dinner
                // with the dinner icon.
                if (bean.getLocalType() == MealType.breakfast.getValue()) {
                    holder.nameText.setText("早餐");
                    holder.iconView.setImageResource(R.drawable.diet_breakfast);
                } else if (bean.getLocalType() == MealType.lunch.getValue()) {
                    holder.nameText.setText("午餐");
                    holder.iconView.setImageResource(R.drawable.diet_lunch);
                } else {
                    holder.nameText.setText("晚餐");
                    holder.iconView.setImageResource(R.drawable.diet_dinner);
                }
                holder.nameText.setTypeface(typeface);
                holder.numberText.setTypeface(typeface);
                holder.unitText.setTypeface(typeface);
                holder.numberText.setText("" + bean.getTotalCalorie() / 1000);
            }
        } else if (viewHolder instanceof RecordViewHolder) {
            final RecordsBean record = (RecordsBean) meals.get(i).data;

            RecordViewHolder holder = (RecordViewHolder) viewHolder;
            // Dividing by 1000.0 keeps the fraction, so 1500 becomes 1.5 before
            // AppUtils.formatNoDecimals formats it for display.
            holder.calorieText.setText(AppUtils.formatNoDecimals(record.getCalorie() / 1000.0));
            holder.calorieUnitText.setText("千卡");
            holder.contentText.setText(AppUtils.formatNoDecimals(record.getContent()));
            holder.unitText.setText(record.getUnit());
            holder.nameText.setText("" + record.getName());

            // 根据 localDownStatus 判断是否显示向下箭头
            if (record.isLocalDownStatus()) {
                // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned whether
                // or not the arrow shows.
                holder.bottomArrow.setVisibility(View.VISIBLE);
            } else {
                holder.bottomArrow.setVisibility(View.INVISIBLE);
            }

            // 根据 localUpStatus 判断是否显示向上箭头
            if (record.isLocalUpStatus()) {
                holder.topArrow.setVisibility(View.VISIBLE);
            } else {
                holder.topArrow.setVisibility(View.INVISIBLE);
            }

            // With no listener set, the tap does nothing and the swipe menu stays open. Otherwise
            // the record id goes to onDelete before the menu closes. The adapter's own list is not
            // changed here, so removing the row depends on the listener.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(record.getRecordId());
                        ((RecordViewHolder) viewHolder).swipeLayout.closeMenu();
                    }
                }
            });

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the captured record's id, food id, type, amount and name, plus this
                    // adapter's dietType.
                    DietAddMealActivity.start(context, record.getRecordId(), record.getFoodId(), dietType, -1, record.getType(),
                            record.getContent(), record.getName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever itemType the row carries, which onCreateViewHolder then maps
        // to a layout.
        return meals.get(position).itemType;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns delete taps into no-ops.
     */
    public void setOnMealDeleteListener(OnMealDeleteListener listener) {
        this.listener = listener;
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        //删除
        private final FrameLayout deleteLayout;
        //item容器
        private final View contentLayout;
        //单位
        private final TextView unitText;
        //卡路里单位
        private final TextView calorieUnitText;
        //内容
        private final TextView contentText;
        //卡路里数值
        private final TextView calorieText;
        //食物名称
        private final TextView nameText;
        private final ImageView topArrow;
        private final ImageView bottomArrow;
        private final SwipeMenuLayout swipeLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.fl_delete);
            unitText = itemView.findViewById(R.id.tv_content_unit);
            calorieUnitText = itemView.findViewById(R.id.tv_calorie_unit);
            contentText = itemView.findViewById(R.id.tv_content);
            calorieText = itemView.findViewById(R.id.tv_calorie);
            nameText = itemView.findViewById(R.id.tv_name);
            topArrow = itemView.findViewById(R.id.iv_top);
            bottomArrow = itemView.findViewById(R.id.iv_bottom);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

    class MealHeaderViewHolder extends RecyclerView.ViewHolder {
        //热量单位
        private final TextView unitText;
        //热量值
        private final TextView numberText;
        //建议摄入
        private final TextView describeText;
        //早餐等名称
        private final TextView nameText;
        //左侧图标
        private final ImageView iconView;

        public MealHeaderViewHolder(View itemView) {
            super(itemView);
            unitText = itemView.findViewById(R.id.tv_unit);
            numberText = itemView.findViewById(R.id.tv_number);
            describeText = itemView.findViewById(R.id.tv_describe);
            nameText = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_left);
        }
    }

    /**
     * Holds the placeholder layout, which has no views to fill, so onBindViewHolder leaves it
     * alone.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the record id of the row whose delete button was tapped.
     */
    public interface OnMealDeleteListener {
        void onDelete(String item);
    }
}
