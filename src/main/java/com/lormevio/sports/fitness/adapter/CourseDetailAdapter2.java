/*
 * Builds a course detail list: one plan header row followed by rows for the plan's audio and
 * training segments. setPlan rebuilds the items list with the header at index 0. hideCollectView,
 * showCollectView, setBarrages and appendBarrages each read the Plan at index 0, change its state
 * and call notifyItemChanged(0, payload). The payload overload of onBindViewHolder then calls the
 * matching PlanHeadHolder method instead of running a full rebind. Collect clicks, row clicks and
 * barrage events leave through the three listener fields, which the holders read at bind or click
 * time.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.widget.BarrageView;
import com.lormevio.sports.fitness.widget.PartProgressView;
import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanPositions;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter2 extends RecyclerView.Adapter {

    /**
     * View type codes stored in each AdapterItem; the header uses -1, which setPlan and
     * onCreateViewHolder both rely on.
     */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_ACTION = 1;

    /**
     * Payload codes passed to notifyItemChanged(0, ...) by the header update methods and decoded
     * by the payload overload of onBindViewHolder.
     */
    private static final int PAYLOAD_COLLECT_SHOW = 0;
    private static final int PAYLOAD_COLLECT_HIDE = 1;
    private static final int PAYLOAD_BARRAGE_SET = 2;
    private static final int PAYLOAD_BARRAGE_RESET = 3;

    private LayoutInflater inflater;
    private Context context;
    private List<AdapterItem> items = new ArrayList<>();

    //收藏view点击listener
    private CollectListener collectListener;

    //播放器item点击listener
    public ItemClickListener itemClickListener;

    //弹幕listener
    public BarrageView.BarrageListener barrageListener;

    /**
     * Set by setPlan and read by the header bind for the article section; when it is null the
     * article group is hidden.
     */
    private Lesson lesson;

    public CourseDetailAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Audio segments are added only when isShow is true, training segments always, and any other
     * type is dropped. For example, filtered contents [shown audio, train, hidden audio, train]
     * give four rows: header, audio, action, action.
     */
    public void setPlan(Plan planDetail,Lesson lesson) {
        this.lesson = lesson;
        items.clear();
        // The header must stay at index 0, because every header update method casts
        // items.get(0).data to Plan.
        items.add(new AdapterItem(planDetail, -1));
        List<TimerSegment> datas = planDetail.getFilterContents();
        for (TimerSegment data : datas) {
            if (data.getType().intValue() == SegmentType.audio.ordinal()) {
                if (data.isShow())
                    items.add(new AdapterItem(data, TYPE_AUDIO));
            } else if (data.getType().intValue() == SegmentType.train.ordinal()) {
                items.add(new AdapterItem(data, TYPE_ACTION));
            }
        }
        notifyDataSetChanged();
    }

    //更新计划标题状态
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload in the list is read, and payloads aimed at non-header holders do
        // nothing. An empty payload list falls through to the full bind.
        if (!payloads.isEmpty()) {
            if (holder instanceof PlanHeadHolder) {
                PlanHeadHolder headHolder = (PlanHeadHolder) holder;
                // The cast works because the only payloads sent from this adapter are the int
                // constants above, boxed by notifyItemChanged.
                int payload = (Integer) payloads.get(0);
                if (payload == PAYLOAD_COLLECT_HIDE) {
                    headHolder.hideCollect();
                } else if (payload == PAYLOAD_COLLECT_SHOW) {
                    headHolder.showCollect();
                } else if (payload == PAYLOAD_BARRAGE_SET) {
                    headHolder.startBarrage();
                } else if (payload == PAYLOAD_BARRAGE_RESET) {
                    headHolder.updateBarrage();
                }
            }
        } else {
            // With no payload, super calls the two-argument onBindViewHolder, which rebinds the
            // row from scratch.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View views = inflater.inflate(R.layout.adapter_course_detail_head_mian, parent, false);
            return new PlanHeadHolder(views);
        } else if (viewType == TYPE_AUDIO) {
            View views = inflater.inflate(R.layout.adapter_course_detail_audio_main, parent, false);
            return new AudioHolder(views);
        } else if (viewType == TYPE_ACTION) {
            View views = inflater.inflate(R.layout.adapter_course_detail_action_main, parent, false);
            return new ActionHolder(views);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanHeadHolder) {
            PlanHeadHolder titleViewHolder = (PlanHeadHolder) holder;
            // The row at a header position always holds the Plan passed to setPlan.
            Plan plan = (Plan) items.get(position).data;
            DebugLog.logDebug("onBindViewHolder titleViewHolder.initViews");
            titleViewHolder.bind(plan);
        } else if (holder instanceof AudioHolder) {
            AudioHolder audioHolder = (AudioHolder) holder;
            TimerSegment segment = (TimerSegment) items.get(position).data;
            audioHolder.bind(segment);
        } else if (holder instanceof ActionHolder) {
            final ActionHolder actionHolder = (ActionHolder) holder;
            final TimerSegment segment = (TimerSegment) items.get(position).data;
            actionHolder.bind(segment, position);
            // A new click listener is attached on each bind and captures this row's segment and
            // holder. It passes the row's player view and right icon so the receiver can act on
            // that exact row.
            actionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(segment, actionHolder.getPlayerView(), actionHolder.itemView, actionHolder.rightIconView);
                    }
                }
            });
        }
    }

    public void hideCollectView() {
        // setPlan always adds the header, so an empty list means setPlan has not run yet and there
        // is no header to update.
        if (getItemCount() == 0) {
            return;
        }
        Plan plan = (Plan) items.get(0).data;
        if (plan != null) {
            // The flag is stored on the Plan, so a later full bind, which reads
            // isCollectViewVisible, shows the same state. The payload only refreshes the header
            // already on screen.
            plan.setCollectViewVisible(false);
            notifyItemChanged(0, PAYLOAD_COLLECT_HIDE);
        }
    }

    public void showCollectView() {
        if (getItemCount() == 0) {
            return;
        }
        Plan plan = (Plan) items.get(0).data;
        if (plan != null) {
            plan.setCollectViewVisible(true);
            notifyItemChanged(0, PAYLOAD_COLLECT_SHOW);
        }
    }

    public void setBarrages(List<String> texts) {
        if (getItemCount() == 0) {
            return;
        }
        Plan plan = (Plan) items.get(0).data;
        if (plan != null) {
            // Stores the texts as the plan's barrage list; the SET payload makes the header call
            // startBarrage.
            plan.setBarrageLists(texts);
            notifyItemChanged(0, PAYLOAD_BARRAGE_SET);
        }
    }

    public void appendBarrages(List<String> texts) {
        if (getItemCount() == 0) {
            return;
        }
        Plan plan = (Plan) items.get(0).data;
        if (plan != null) {
            // Stores the texts as the plan's barrage list, the same way setBarrages does. The
            // RESET payload makes the header call updateBarrage, which hands the texts to
            // updateTexts instead of starting the barrage.
            plan.setBarrageLists(texts);
            notifyItemChanged(0, PAYLOAD_BARRAGE_RESET);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 标题
     */
    class PlanHeadHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private TextView descriptionView;
        private TextView durationView;
        private TextView intensityView;
        private TextView calorieView;
        TextView equipmentView;
        private View collectView;
        private TextView downloadView;

        private BarrageView barrageView;
        private HorizontalScrollView scrollView;

        private View partGroupView;
        private TextView aPartView;
        private TextView bPartView;
        private PartProgressView aPartProgressView;
        private PartProgressView bPartProgressView;

        /**
         * The Plan from the last bind. The payload methods read it, so they have no effect on the
         * barrage or download view until bind has run once.
         */
        private Plan plan;

        private View articleGroupView;
        private TextView articleTitleView;
        private ImageView articleCoverView;

        public PlanHeadHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionTv);
            durationView = (TextView) itemView.findViewById(R.id.durationTv);
            intensityView = (TextView) itemView.findViewById(R.id.intensityTv);
            calorieView = (TextView) itemView.findViewById(R.id.calorieTv);
            equipmentView = (TextView) itemView.findViewById(R.id.train_equipment);
            // The typeface is applied once per holder, because the same views are reused across
            // binds.
            durationView.setTypeface(com.pelrorex.tryfits.common.utils.AppUtils.getBebasNeueTypeface(context));
            intensityView.setTypeface(com.pelrorex.tryfits.common.utils.AppUtils.getBebasNeueTypeface(context));
            calorieView.setTypeface(com.pelrorex.tryfits.common.utils.AppUtils.getBebasNeueTypeface(context));
            collectView = itemView.findViewById(R.id.collectPlanView);
            downloadView = (TextView) itemView.findViewById(R.id.downloadPlanTv);

            barrageView = (BarrageView) itemView.findViewById(R.id.mbarrageView);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.mHScrollView);

            //各个部位完成比例
            partGroupView = itemView.findViewById(R.id.partViewGroup);
            aPartView = (TextView) itemView.findViewById(R.id.aPartTv);
            bPartView = (TextView) itemView.findViewById(R.id.bPartTv);
            aPartProgressView = (PartProgressView) itemView.findViewById(R.id.aPartProView);
            bPartProgressView = (PartProgressView) itemView.findViewById(R.id.bPartProView);

            //健身知识
            articleGroupView = itemView.findViewById(R.id.articleViewGroup);
            articleTitleView = (TextView) itemView.findViewById(R.id.titleTv);
            articleCoverView = (ImageView) itemView.findViewById(R.id.articleCoverImage);
        }

        /**
         * Fills every header section from the plan. Numbers are turned into text by string
         * concatenation, and the duration goes through DateUtil.toMinutes first.
         */
        public void bind(Plan plan) {
            this.plan = plan;
            com.bumptech.glide.Glide.with(context).load(plan.getCover()).placeholder(R.drawable.default_couse_icon).into(coverView);
            nameView.setText("" + plan.getName());
            descriptionView.setText("" + plan.getDescription());
            durationView.setText("" + DateUtil.toMinutes(plan.getDuration()));
            intensityView.setText("" + plan.getIntensity());
            calorieView.setText("" + plan.getCalorie());
            equipmentView.setText(plan.getEquipment());
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (collectListener != null) {
                        collectListener.onCollectClick();
                    }
                }
            });
            // Collect and download views never show together: a visible collect view hides the
            // download view, otherwise the download view follows isDownload.
            collectView.setVisibility(plan.isCollectViewVisible() ? View.VISIBLE : View.GONE);
            //如果收藏view是显示状态则下载view一定要隐藏
            if (plan.isCollectViewVisible()) {
                downloadView.setVisibility(View.GONE);
            } else {
                //如果收藏view隐藏则继续判断下载view状态根据plan的是否下载判断
                downloadView.setVisibility(plan.isDownload() ? View.VISIBLE : View.GONE);
            }
            // On a full bind the barrage starts only if the view has not already reached its end
            // and the plan has at least one text. The view gets its own copy of the list rather
            // than the plan's list object.
            if (barrageView != null && !barrageView.isEnd() && null != plan && null != plan.getBarrageLists() && 0 != plan.getBarrageLists().size()) {
                barrageView.setVisibility(View.VISIBLE);
                List<String> tmp = new ArrayList<>();
                tmp.addAll(plan.getBarrageLists());
                barrageView.startBarrage(tmp);
            }
            // Returning true consumes each touch, so the user cannot scroll the barrage strip by
            // hand.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    //弹幕嵌套列表拦截水平滑动事件
                    return true;
                }
            });
            // barrageListener is read at bind time, so setBarrageListener must be called before
            // the header is bound, or the header must be bound again.
            barrageView.setBarrageListener(barrageListener);

            // No positions hides the whole part group. One position fills only slot a and hides
            // slot b. Two or more fill a and b and ignore the rest, so three positions show the
            // first two.
            List<PlanPositions> positions = plan.getPositions();
            if (null == positions || 0 == positions.size()) {
                partGroupView.setVisibility(View.GONE);
            } else {
                partGroupView.setVisibility(View.VISIBLE);
                // Always true inside this branch, since the list is known to be non-empty here.
                if (positions.size() >= 1) {
                    aPartView.setText(positions.get(0).getName());
                    aPartProgressView.setPercentage(positions.get(0).getPercent());
                }
                if (positions.size() >= 2) {
                    bPartView.setVisibility(View.VISIBLE);
                    bPartProgressView.setVisibility(View.VISIBLE);
                    bPartView.setText(positions.get(1).getName());
                    bPartProgressView.setPercentage(positions.get(1).getPercent());
                } else {
                    bPartView.setVisibility(View.GONE);
                    bPartProgressView.setVisibility(View.GONE);
                }
            }

            // The article section depends on the adapter-level lesson, not on the plan. The click
            // reads lesson again when tapped and opens the article URL through
            // AppUtils.handleDeepLink.
            if (lesson != null && lesson.getLessonArticle() != null) {
                articleGroupView.setVisibility(View.VISIBLE);
                articleTitleView.setText("" + lesson.getLessonArticle().getTitle());
                com.bumptech.glide.Glide.with(context).load(lesson.getLessonArticle().getCoverUrl())
                        .dontAnimate().centerCrop()
                        .placeholder(R.drawable.default_thumb_icon).into(articleCoverView);
                articleGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.handleDeepLink(context, lesson.getLessonArticle().getUrl());
                    }
                });
            } else {
                articleGroupView.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the same rule as bind, visible collect means hidden download. It does not touch
         * the Plan, because showCollectView has already updated it.
         */
        public void showCollect() {
            if (collectView != null) {
                collectView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.GONE);
            }
        }

        /**
         * The download view is shown only for a downloaded plan; otherwise its visibility is left
         * unchanged.
         */
        public void hideCollect() {
            if (collectView != null) {
                collectView.setVisibility(View.GONE);
                if (plan != null && plan.isDownload())
                    downloadView.setVisibility(plan.isDownload() ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Unlike bind, this does not check isEnd, so a SET payload restarts the barrage with a
         * fresh copy of the plan's texts.
         */
        public void startBarrage() {
            if (barrageView != null && null != plan && null != plan.getBarrageLists() && 0 != plan.getBarrageLists().size()) {
                barrageView.setVisibility(View.VISIBLE);
                List<String> tmp = new ArrayList<>();
                tmp.addAll(plan.getBarrageLists());
                barrageView.startBarrage(tmp);
            }
        }

        /**
         * Passes a copy of the current texts to updateTexts on the running barrage instead of
         * restarting it.
         */
        public void updateBarrage() {
            if (barrageView != null && null != plan && null != plan.getBarrageLists() && 0 != plan.getBarrageLists().size()) {
                barrageView.setVisibility(View.VISIBLE);
                List<String> tmp = new ArrayList<>();
                tmp.addAll(plan.getBarrageLists());
                barrageView.updateTexts(tmp);
            }
        }
    }

    /**
     * 音频
     */
    class AudioHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public AudioHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
        }

        public void bind(TimerSegment segment) {
            titleView.setText("" + segment.getTitle());
        }

    }

    /**
     * train 使用该item
     */
    class ActionHolder extends RecyclerView.ViewHolder {

        private ImageView planImageView;
        private TextView nameView;
        private TextView durationView;
        private View newModelView;//新项目

        public ImageView rightIconView;
        private SimplePlayerView playerView;

        public ActionHolder(View itemView) {
            super(itemView);
            planImageView = (ImageView) itemView.findViewById(R.id.planImageView);
            nameView = (TextView) itemView.findViewById(R.id.planNameTv);
            durationView = (TextView) itemView.findViewById(R.id.durationTv);
            newModelView = itemView.findViewById(R.id.isNewModelTv);
            rightIconView = (ImageView) itemView.findViewById(R.id.rightIconView);
            playerView = (SimplePlayerView) itemView.findViewById(R.id.simplePlayerView);
        }

        /**
         * The name prefers getOriginalName and falls back to getTitle when the original name is
         * null or empty. With groupCount 3 and targetCount 12, the duration line reads "3组 共12"
         * followed by the unit type.
         */
        public void bind(TimerSegment segment, int position) {
            com.bumptech.glide.Glide.with(context).load(segment.getImgUrl()).placeholder(R.drawable.default_small_course_icon).into(planImageView);
            if (segment.getOriginalName() == null || segment.getOriginalName().equals("")) {
                nameView.setText("" + segment.getTitle());
            } else {
                nameView.setText("" + segment.getOriginalName());
            }
            durationView.setText(segment.getGroupCount() + "组 共" + segment.getTargetCount() + segment.getUnitType());
            // Stores the adapter position on the player view as its tag, refreshed on each bind
            // because holders are recycled.
            playerView.setTag(position);
            if (segment.isNewModel()) {
                newModelView.setVisibility(View.VISIBLE);
            } else {
                newModelView.setVisibility(View.GONE);
            }
        }

        public SimplePlayerView getPlayerView() {
            return playerView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the code stored by setPlan: -1 for the header, TYPE_AUDIO or TYPE_ACTION for
        // segments.
        return items.get(position).viewType;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setBarrageListener(BarrageView.BarrageListener barrageListener) {
        this.barrageListener = barrageListener;
    }

    /**
     * Receives the clicked training segment together with that row's player view, item view and
     * right icon view.
     */
    public interface ItemClickListener {
        void onItemClick(TimerSegment segment, SimplePlayerView playerView, View item, ImageView rightIconView);
    }

    public interface CollectListener {
        void onCollectClick();
    }

}
