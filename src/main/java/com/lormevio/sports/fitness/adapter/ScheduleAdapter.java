/*
 * Turns one ScheduleBean into a flat list of typed rows and draws them in a RecyclerView.
 * setSchedule rebuilds the items list in order: a head row, an optional custom-lesson row, then a
 * single empty row when there are no stages, or for each stage a locked row or a stage title
 * followed by week titles and plan rows. getItemViewType hands each row's viewType to
 * onCreateViewHolder, and onBindViewHolder casts the row's data to the bean that holder expects.
 * The custom lesson and the last schedule are also kept in fields, read by the sticky-header
 * methods and by plan-row clicks.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.api.ViewHolderAdapter;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserCustomLesson;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list adapter for a schedule page; every row is a AdapterItem whose viewType picks the
 * holder and whose data is cast to the matching bean when bound. It also acts as a
 * ViewHolderAdapter so the custom lesson row can be drawn as a sticky header.
 */
public class ScheduleAdapter extends RecyclerView.Adapter implements ViewHolderAdapter{
    private final static String TAG = "ScheduleAdapter";
    private Context context;
    /**
     * Public and mutable; a change made outside setSchedule needs its own notify call before the
     * list redraws.
     */
    public List<AdapterItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * These ids only need to be distinct: onCreateViewHolder compares them one by one and returns
     * null for any other value.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_TODAY_TRAIN =  6;
    private static final int VIEW_TYPE_STAGE_TITLE = 1;
    private static final int VIEW_TYPE_STAGE_LOCKED = 2;
    private static final int VIEW_TYPE_PLAN_TITLE = 3;
    private static final int VIEW_TYPE_PLAN_ITEM = 4;
    private static final int VIEW_TYPE_EMPTY = 5;

    /**
     * Last schedule given to setSchedule; plan-row click listeners read its lesson id at tap time,
     * not at bind time.
     */
    private ScheduleBean schedule = null;
    /**
     * Custom lesson of the current schedule, or null; it drives getItemIdAt and the sticky header
     * binding.
     */
    private UserCustomLesson customLesson;

    public ScheduleAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Position 0 gets -1; while a custom lesson exists every later position returns the same id,
     * the hash of that lesson's id, otherwise -1 everywhere.
     */
    @Override
    public long getItemIdAt(int location) {
        if(customLesson != null && location >=1){
            return customLesson.getLessonId().hashCode();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Sticky-header entry point: whatever position is asked for, the header is built as a
     * today-train holder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createTodayTrainViewHolder(parent);
    }

    public TodayTrainViewHolder createTodayTrainViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.schedule_adapter_today_train_layout, parent, false);
        TodayTrainViewHolder viewHolder = new TodayTrainViewHolder(view);
        return viewHolder;
    }

    /**
     * Binds the header from the customLesson field rather than from items, so position is only
     * passed along.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isSticky) {
        bindTodayTrain((TodayTrainViewHolder)holder,position,isSticky);
    }


    /**
     * bindLesson returns at once when customLesson is null, leaving the header views as they were
     * last bound.
     */
    public void bindTodayTrain(TodayTrainViewHolder itemHolder,int position, boolean isSticky) {
        itemHolder.bindLesson(customLesson,isSticky);
    }

    /**
     * 设置新的schedule
     * @param schedule
     */
    public void setSchedule(ScheduleBean schedule){
        // Rebuilds from scratch, so a second call replaces the rows instead of appending to them.
        items.clear();

        items.add(new AdapterItem(schedule,VIEW_TYPE_HEAD));
        // Starting value of the running day counter; only its remainder by 7 decides where week
        // titles fall.
        int day = DateUtil .getScheduleWeekday(schedule);
        List<ScheduleStageBean> stages = schedule.getStages();
        boolean isFirstWeek;
        // customLesson follows each schedule, so a later schedule without a custom lesson clears
        // it for getItemIdAt and the sticky header.
        customLesson = schedule.getCustom();
        if(schedule.getCustom() != null){
            items.add(new AdapterItem(schedule.getCustom(),VIEW_TYPE_TODAY_TRAIN));
        }
        // An empty stage list yields just the head, the optional custom row and one empty row with
        // null data.
        if(stages.size() == 0){
            items.add(new AdapterItem(null,VIEW_TYPE_EMPTY));
        }else {
            //第几周
            int week = 1;
            //第几天
            int dayN = 1;

            // Stages are handled in list order; a set bit 8 marks the stage as locked.
            for(ScheduleStageBean stage : stages){
                Integer status = stage.getStageStatus();
                // 状态不含8的阶段显示标题和计划，否则显示锁定项
                if ((status & 8) != 8) {
                    items.add(new AdapterItem(stage,VIEW_TYPE_STAGE_TITLE));
                } else {
                    items.add(new AdapterItem(stage,VIEW_TYPE_STAGE_LOCKED));
                    // Locked stages add no plan rows and leave day, week and dayN unchanged for
                    // the stages after them.
                    continue;
                }
                // Reset for each stage so every unlocked stage opens with a week title, even in
                // the middle of a week.
                isFirstWeek = true;
                List<PlanInfoBean> infos = stage.getPlans();
                for (PlanInfoBean plan : infos) {
                    // Trace with day starting at 5: plans fall on remainders 5, 6, 0, 1, 2; the
                    // first gets the title for week 1, the fifth bumps week to 2 and adds its
                    // title.
                    int dayNum = day % 7;

                    // 余数为2时进入新的一周，周数加一
                    if (dayNum == 2) {
                        week++;
                    }
                    // 阶段的第一个计划，或新一周开始时，添加周标题
                    if (dayNum == 2 || isFirstWeek) {
                        // week and dayN run on across stages, so the title opening a later stage
                        // repeats the current week number instead of restarting at 1.
                        items.add(new AdapterItem("第"+week+"周",VIEW_TYPE_PLAN_TITLE));
                        isFirstWeek = false;
                    }
                    // Writes the label into the plan bean itself; numbering counts every plan of
                    // unlocked stages, rest days included, e.g. Day1 to Day5 in one stage then
                    // Day6 in the next.
                    plan.setDayDesc("Day"+dayN);
                    items.add(new AdapterItem(plan,VIEW_TYPE_PLAN_ITEM));
                    day++;
                    dayN++;
                }

            }
        }
        notifyDataSetChanged();
        this.schedule = schedule;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView;
        if (viewType == VIEW_TYPE_HEAD) {// head
            headView = inflater.inflate(R.layout.adapter_schedule_head_main_layout, parent, false);
            return new HeadViewHolder(headView);
        } else if (VIEW_TYPE_TODAY_TRAIN == viewType) {
            // Same layout as the sticky header, so the in-list row and the pinned header look
            // alike.
            headView = inflater.inflate(R.layout.schedule_adapter_today_train_layout,parent,false);
            return  new TodayTrainViewHolder(headView);
        } else if (VIEW_TYPE_STAGE_TITLE == viewType) {
            headView = inflater.inflate(R.layout.adapter_schedule_stage_title, parent, false);
            return new StageTitleViewHolder(headView);
        } else if (VIEW_TYPE_STAGE_LOCKED == viewType) {
            headView = inflater.inflate(R.layout.adapter_schedule_stage_locked, parent, false);
            return new LockedStageViewHolder(headView);
        } else if (VIEW_TYPE_PLAN_TITLE == viewType) {
            headView = inflater.inflate(R.layout.adapter_schedule_stage_plan_title, parent, false);
            return new WeekTitleViewHolder(headView);
        } else if (VIEW_TYPE_PLAN_ITEM == viewType) {
            headView = inflater.inflate(R.layout.adapter_schedule_stage_plan_item, parent, false);
            return new PlanViewHolder(headView);
        } else if (VIEW_TYPE_EMPTY == viewType) {
            View view = inflater.inflate(R.layout.adapter_schedule_stage_empty_layout, parent, false);
            return new EmptyViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadViewHolder){
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            viewHolder.bindSchedule((ScheduleBean) items.get(position).data);
        }else if(holder instanceof TodayTrainViewHolder){
            TodayTrainViewHolder viewHolder = (TodayTrainViewHolder) holder;
            viewHolder.bindLesson((UserCustomLesson) items.get(position).data,true);
        }else if(holder instanceof StageTitleViewHolder){
            StageTitleViewHolder viewHolder = (StageTitleViewHolder)holder;
            viewHolder.bindStage((ScheduleStageBean) items.get(position).data);
        }else if(holder instanceof LockedStageViewHolder){
            LockedStageViewHolder viewHolder = (LockedStageViewHolder)holder;
            viewHolder.bindLockedStage((ScheduleStageBean) items.get(position).data);
        }else if(holder instanceof WeekTitleViewHolder){
            WeekTitleViewHolder viewHolder = (WeekTitleViewHolder)holder;
            viewHolder.bindWeek((String) items.get(position).data);
        }else if(holder instanceof PlanViewHolder){
            PlanViewHolder viewHolder = (PlanViewHolder)holder;
            viewHolder.bindPlan((PlanInfoBean) items.get(position).data);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{
        private TextView descriptionTv;
        private ImageView avatarImage;
        private TextView nameTv;

        private TextView durationTv;
        private TextView countTv;
        private TextView intensityTv;

        private TextView assistDetail3;

        private TextView assistDetail2;

        private TextView assistDetail1;

        private View assistDivider;//分割线

        private LinearLayout assistContainer;

        /**
         * Lines created at bind time for hints longer than two lines; kept so the next bind can
         * remove them from a recycled head.
         */
        private List<TextView> extraAssistViews = new ArrayList<>();

        public HeadViewHolder(View itemView) {
            super(itemView);

            Typeface bebasNeueTypeface = AppUtils.getBebasNeueTypeface(context);
            nameTv = itemView.findViewById(R.id.nameTv);

            descriptionTv = itemView.findViewById(R.id.descriptionTv);

            avatarImage = itemView.findViewById(R.id.avatarImage);

            durationTv = itemView.findViewById(R.id.durationTv);
            countTv = itemView.findViewById(R.id.countTv);
            intensityTv = itemView.findViewById(R.id.intensityTv);

            durationTv.setTypeface(bebasNeueTypeface);
            countTv.setTypeface(bebasNeueTypeface);
            intensityTv.setTypeface(bebasNeueTypeface);

            // 辅助训练 所有控件
            assistContainer = itemView.findViewById(R.id.schedule_assist_train_container);
            assistDivider = itemView.findViewById(R.id.schedule_assist_train_container_divide);
            // 辅助训练的内容控件
            assistDetail1 = itemView.findViewById(R.id.schedule_assist_train_detail1);
            assistDetail2 = itemView.findViewById(R.id.schedule_assist_train_detail2);
            assistDetail3 = itemView.findViewById(R.id.schedule_assist_train_detail3);
        }

        /**
         * Fills the head from the schedule and then lays out the assist-lesson hint, whose
         * highlighted span is given by a two-element start/end index list.
         */
        public void bindSchedule(ScheduleBean schedule){
            // 直接去装载图片
            com.bumptech.glide.Glide.with(context).load(schedule.getAvatar()).dontAnimate()
                    .placeholder(R.drawable.default_avatar).into(avatarImage);
            nameTv.setText(schedule.getName());
            descriptionTv.setText(schedule.getDescription());
            // Concatenation with "" turns the numeric results into text for setText.
            durationTv.setText("" + DateUtil.toMinutes(schedule.getDuration()));
            countTv.setText("" + schedule.getCount());
            intensityTv.setText(schedule.getIntensity());
            final String assistLessonId = schedule.getAssistLessonId();
            String assistLessonHint = schedule.getAssistLessonHint();
            List<Integer> assistLessonEnhence = schedule.getAssistLessonEnhence();
            // Extra lines from an earlier bind are removed first so a recycled head does not pile
            // them up.
            for (TextView extra : extraAssistViews) {
                assistContainer.removeView(extra);
            }
            extraAssistViews.clear();
            // The whole assist block is hidden when the lesson id or hint is empty or the index
            // list is null.
            if (TextUtils.isEmpty(schedule.getAssistLessonId())
                    || TextUtils.isEmpty(assistLessonHint)
                    || assistLessonEnhence == null) {
                assistDivider.setVisibility(View.GONE);
                assistContainer.setVisibility(View.GONE);
            }
            else {
                assistDivider.setVisibility(View.VISIBLE);
                assistContainer.setVisibility(View.VISIBLE);
                // 拆分字符串

                if (assistLessonEnhence.size() == 2 && assistLessonHint.length() >= assistLessonEnhence.get(1)) {
                    Logger.info(TAG, "assistLessonHint ： " + assistLessonHint);
                    Logger.info(TAG, "AssistLessonEnhence：" + assistLessonEnhence.toString());

                    // 截取黄色的部分
                    String yellow = assistLessonHint.substring(assistLessonEnhence.get(0), assistLessonEnhence.get(1));
                    // 剩余的部分

                    String other = assistLessonHint.substring(0, assistLessonEnhence.get(0));
                    Logger.info(TAG, "assist split:" + other);
                    // String.split drops trailing empty strings, so "A\nB\nC\n" splits into three
                    // parts, not four.
                    String[] split = other.split("\n");
                    assistDetail3.setText(yellow);
                    // With two parts the first and second lines go straight into the two fixed
                    // views.
                    if (split.length == 2) {
                        assistDetail1.setText(split[0]);
                        assistDetail2.setText(split[1]);
                    }
                    // 大于两行的，就扩充
                    else if (split.length > 2) {
                        // 将list拆开，放入item中
                        // 第一个跟最后一个分别放在assistDetail1和assistDetail2，
                        // 剩下的其余的构造新的TextView放入item
                        assistDetail2.setText(split[split.length - 1]);
                        assistDetail1.setText(split[0]);
                        // 从下标1开始到下标split.length-1
                        for (int i = 1; i < split.length - 1; i++) {
                            TextView textView = new TextView(context);
                            textView.setTextColor(context.getResources().getColor(R.color.dark_color));
                            textView.setTextSize(13);
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            textView.setText(split[i]);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            //添加到父视图
                            assistContainer.addView(textView, i);
                            extraAssistViews.add(textView);
                        }
                    }

                } else {
                    //提示语异常 数据异常
                    RuntimeException e = new IllegalArgumentException("非法的数据！ 截取数组：" + assistLessonEnhence.toString() + " , 字符串：" + assistLessonHint);
                    Logger.error(e.getMessage());
                }
            }
            // Set on every bind so the click opens the assist lesson id captured for this
            // schedule.
            assistContainer.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.start(context,assistLessonId);
                }
            });

        }
    }

    public class TodayTrainViewHolder extends RecyclerView.ViewHolder{

        private TextView lessonTitleTv;
        private TextView totalCountTv;
        private TextView planDesc;
        private TextView planTimeTv;
        private ImageView coverImage;
        private TextView finishTv;
        private View shadowView;

        public TodayTrainViewHolder(View itemView) {
            super(itemView);

           Typeface bebasNeueTypeface = AppUtils.getBebasNeueTypeface(context);
            coverImage  =  itemView.findViewById(R.id.schedule_today_cover);
            planDesc = itemView.findViewById(R.id.planDescTv);
            totalCountTv = itemView.findViewById(R.id.plantotalCountTv);
            lessonTitleTv = itemView.findViewById(R.id.lessonTitleTv);
            planTimeTv = itemView.findViewById(R.id.planTimeTv);
            finishTv = itemView.findViewById(R.id.finishTv);
            shadowView = itemView.findViewById(R.id.schedule_today_shadow);

            planTimeTv.setTypeface(bebasNeueTypeface);
            totalCountTv.setTypeface(bebasNeueTypeface);
        }

        /**
         * isSticky true hides the shadow view, false shows it.
         */
        public void bindLesson(final UserCustomLesson lesson,boolean isSticky){
            if(lesson == null){
                return;
            }
            shadowView.setVisibility(isSticky?View.GONE:View.VISIBLE);
            final String trainUri = lesson.getTrainUri();
            int totalCount = lesson.getTotalCount();
            int completeCount = lesson.getCompleteCount();
            // Shows progress as completed over total, e.g. 3 and 10 give "3/10".
            totalCountTv.setText(""+completeCount+"/"+totalCount);
            planDesc.setText(lesson.getPlanDesc());
            lessonTitleTv.setText(lesson.getLessonTitle());

            // Loads into the ImageView itself, so the request follows the row when it is recycled.
            com.bumptech.glide.Glide.with(context)
                    .load(lesson.getCoverUrl())
                    .placeholder(R.drawable.default_couse_icon).centerCrop()
                    .into(coverImage);

            // A null or zero duration hides the time label instead of showing "0分钟".
            if(lesson.getLessonDuration() != null && lesson.getLessonDuration() != 0){
                planTimeTv.setVisibility(View.VISIBLE);
                String formatPlanTime = DateUtil.toMinutes(lesson.getLessonDuration())+"分钟";
                planTimeTv.setText(formatPlanTime);
            }else {
                planTimeTv.setVisibility(View.GONE);
            }

            // Status 2 shows the finished mark; every other value hides it.
            if(lesson.getStatusVal() == 2){
                finishTv.setVisibility(View.VISIBLE);
            }else {
                finishTv.setVisibility(View.GONE);
            }

            // The deep link is captured per bind, so a recycled row opens the lesson it last
            // showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context,trainUri);
                }
            });
        }
    }

    /**
     * 训练阶段标题
     */
    class StageTitleViewHolder extends RecyclerView.ViewHolder{
        private TextView stageNameTv;
        private TextView stageDesTv;
        private ImageView stageImage;

        public StageTitleViewHolder(View itemView) {
            super(itemView);

            stageNameTv = itemView.findViewById(R.id.stageNameTv);
            stageDesTv = itemView.findViewById(R.id.stageDesTv);
            stageImage = itemView.findViewById(R.id.stageImageView);
        }

        /**
         * Checks bits in a fixed order: bit 2 beats bit 1, so a status of 3 shows the
         * current-stage label and icon.
         */
        public void bindStage(ScheduleStageBean stage) {

            stageNameTv.setText("" + stage.getName());
            if ((stage.getStageStatus() & 2) == 2) {
                stageDesTv.setVisibility(View.VISIBLE);
                stageImage.setVisibility(View.VISIBLE);
                stageDesTv.setText("当前阶段");
                stageImage.setImageResource(R.drawable.current_stage_icon);
            }else if((stage.getStageStatus() & 1) == 1){
                stageDesTv.setVisibility(View.VISIBLE);
                stageImage.setVisibility(View.VISIBLE);
                stageDesTv.setText("已训练");
                stageImage.setImageResource(R.drawable.trained_icon);
            } else if((stage.getStageStatus() & 4) == 4){
                stageDesTv.setVisibility(View.GONE);
                stageImage.setVisibility(View.GONE);
            }
        }
    }

    class LockedStageViewHolder extends RecyclerView.ViewHolder{
        private TextView stageNameTv;
        private TextView isCurrentTv;
        public LockedStageViewHolder(View itemView) {
            super(itemView);
            stageNameTv = itemView.findViewById(R.id.stageNameTv);
            isCurrentTv = itemView.findViewById(R.id.isCurrentTv);
        }

        /**
         * Shows the stage name and the lock text supplied by the stage bean.
         */
        public void bindLockedStage(ScheduleStageBean stage){
            stageNameTv.setText(stage.getName());
            isCurrentTv.setText(stage.getLockDescription());
        }
    }

    /**
     * 训练阶段内容
     */
    class PlanViewHolder extends RecyclerView.ViewHolder{
        private TextView dayTv;
        private TextView planNameTv;
        private TextView planDurationTv;

        public PlanViewHolder(View view) {
            super(view);

            dayTv = itemView.findViewById(R.id.dayTv);
            planNameTv = itemView.findViewById(R.id.planNameTv);
            planDurationTv = itemView.findViewById(R.id.planDurationTv);
        }

        /**
         * Binds the Day label set in setSchedule, the plan name and, for non-rest plans, the
         * duration in minutes.
         */
        public void bindPlan(PlanInfoBean plan) {


            dayTv.setText(plan.getDayDesc());
            planNameTv.setText(plan.getName());

            // White background is reset on every bind.
            itemView.setBackgroundColor(Color.WHITE);
            final Boolean isRest = plan.getRest();
            final Integer planDay = plan.getDay();

            // isRest is unboxed here; rest plans get a grey name and no duration.
            if (isRest) {
                planDurationTv.setVisibility(View.GONE);
                // 只设置休息名称
                planNameTv.setTextColor(Color.parseColor("#6a6a6a"));
            } else {
                planDurationTv.setVisibility(View.VISIBLE);
                planNameTv.setTextColor(Color.parseColor("#000000"));
                planDurationTv.setText(DateUtil.toMinutes(plan.getDuration()) + "分钟");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on rest days do nothing; others open the course detail with the
                    // schedule's lesson id and this plan's day.
                    if(!isRest) {
                        CourseDetailActivity.startWithDate(context, "" + schedule.getLessonId(), planDay);
                    }
                }
            });
        }
    }

    class WeekTitleViewHolder extends RecyclerView.ViewHolder{
        private TextView weekTv;

        public WeekTitleViewHolder(View itemView) {
            super(itemView);

            weekTv = itemView.findViewById(R.id.weekTv);
        }

        public void bindWeek(String weekStr) {
            weekTv.setText(weekStr);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
