/*
 * Lists the daily plans of one schedule stage, or a single placeholder row when there is nothing
 * to list. getItemViewType and getItemCount agree on three cases. No stage gives one test-entry
 * row, and a stage with a null or empty plan list gives one locked row. Otherwise each plan gets
 * its own row. Plan rows compare each plan's day with currentDay to choose an icon and background,
 * and to decide whether tapping opens the course detail for that day of scheduleId.
 */
package com.lormevio.sports.fitness.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.List;

public class TrainPlanAdapter extends RecyclerView.Adapter {

    private ScheduleStageBean stage;
    private String scheduleId;
    /**
     * The schedule's day number that counts as today. Plans before it, on it and after it are
     * drawn differently.
     */
    private int currentDay = 0;
    private View.OnClickListener clickListener;

    public TrainPlanAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets everything a plan row reads in one call. setStage changes only the stage and keeps the
     * earlier currentDay and scheduleId.
     */
    public void setStageData(ScheduleStageBean stage, int currentDay, String scheduleId) {
        this.stage = stage;
        this.currentDay = currentDay;
        this.scheduleId = scheduleId;
        notifyDataSetChanged();
    }


    public void setStage(ScheduleStageBean stage) {
        this.stage = stage;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 3) {
            View view = inflater.inflate(R.layout.schedule_no_test_layout, parent, false);
            return new TestEntryViewHolder(view);
        } else if (viewType == -1) {
            View view = inflater.inflate(R.layout.schedule_lock_layout, parent, false);
            return new LockedViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.schedule_item_layout, parent, false);
            return new PlanViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The test-entry row needs no binding, because its click listener is fixed when the holder
        // is created.
        if (holder instanceof PlanViewHolder) {
            ((PlanViewHolder) holder).bind(position);
        } else if (holder instanceof LockedViewHolder) {
            ((LockedViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // All positions share one type, because the three cases depend only on the stage. Example:
        // a stage with 5 plans gives 5 rows of type 1, and a stage with an empty plan list gives 1
        // row of type -1.
        if (stage == null) {
            return 3;
        }

        List<PlanInfoBean> planInfoBeans = stage.getPlans();

        if (planInfoBeans == null || planInfoBeans.isEmpty()) {
            return -1;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        // Returns 1 in both placeholder cases so the single test-entry row or locked row still
        // appears.
        if (stage == null) {
            return 1;
        }
        List<PlanInfoBean> planInfoBeans = stage.getPlans();
        if (planInfoBeans != null && !planInfoBeans.isEmpty()) {
            return planInfoBeans.size();
        }
        return 1;
    }

    class TestEntryViewHolder extends RecyclerView.ViewHolder {

        public TestEntryViewHolder(View itemView) {
            super(itemView);

            // The test button forwards its click to the listener given to the constructor; a null
            // listener means the click is ignored.
            itemView.findViewById(R.id.user_goto_test_train).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
        }
    }

    class LockedViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView unlockInfoText;

        public LockedViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.current_train_name);
            unlockInfoText = itemView.findViewById(R.id.current_train_unlock_info);
        }

        public void bind() {
            // Shows the stage name with a fixed suffix, plus the stage's lock description.
            nameText.setText(stage.getName() + "未解锁");
            unlockInfoText.setText(stage.getLockDescription());
        }
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        private TextView dayTimeText;
        private TextView nameText;
        private TextView durationText;
        private ImageView stateIcon;

        public PlanViewHolder(View itemView) {
            super(itemView);

            dayTimeText = itemView.findViewById(R.id.current_day_time);
            nameText = itemView.findViewById(R.id.current_train_name);
            durationText = itemView.findViewById(R.id.current_train_duration);
            stateIcon = itemView.findViewById(R.id.current_state);
        }

        public void bind(int position) {
            if (position == -1) {
                return;
            }

            if (stage == null) {
                return;
            }

            if (stage.getPlans() == null || stage.getPlans().size() < position) {
                return;
            }

            PlanInfoBean planInfo = stage.getPlans().get(position);
            if (planInfo == null) {
                return;
            }

            dayTimeText.setText(planInfo.getDayDesc());
            nameText.setText(planInfo.getName());

            durationText.setTypeface(AppUtils.getBebasNeueTypeface(itemView.getContext()));
            Integer duration = planInfo.getDuration();
            // A null or non-positive duration clears the text, so a recycled row never shows an
            // old value.
            if (duration != null && duration > 0) {
                durationText.setText(DateUtil.toMinutes(duration) + "分钟");
            } else {
                durationText.setText("");
            }

            boolean isRest = planInfo.getRest();

            // Only non-rest days up to the current day open the course detail
            boolean clickable = true;
            // The defaults give a white, clickable row with the lock icon, and the branches below
            // change them. With currentDay 3: a day-2 training gets the finish icon and stays
            // clickable, and a day-2 rest gets the pass-rest icon. A day-3 rest gets the current
            // icon on grey, and a day-5 training gets the lock icon on grey; none of these three
            // is clickable.
            int color = Color.WHITE;
            int resId = R.drawable.schedule_lock_bottom_icon;
            int day = planInfo.getDay();
            if (day < currentDay) {
                if (isRest) {
                    resId = R.drawable.schedule_train_pass_rest_icon;
                    clickable = false;
                } else {
                    resId = R.drawable.schedule_finish_bottom_icon;
                }
            } else if (day == currentDay) {
                if (isRest) {
                    resId = R.drawable.schedule_current_bottom_icon;
                    color = Color.parseColor("#F6F5F5");
                    clickable = false;
                } else {
                    resId = R.drawable.schedule_current_bottom_icon;
                }
            } else {
                color = Color.parseColor("#F6F5F5");
                if (isRest) {
                    resId = R.drawable.schedule_train_rest_icon;
                }
                clickable = false;
            }

            stateIcon.setImageResource(resId);

            // clickable is reassigned above, so the anonymous listener needs this unchanging copy.
            // day is assigned only once and can be captured directly.
            boolean finalClickable = clickable;
            // The listener is replaced on every bind, so a recycled row never opens the day it
            // showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalClickable) {
                        CourseDetailActivity.startWithDate(v.getContext(), scheduleId, day);
                    }
                }
            });

            // The background is set on every bind, so a recycled grey row turns white again when
            // its new plan calls for it.
            itemView.setBackgroundColor(color);
        }

    }
}
