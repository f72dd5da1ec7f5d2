/*
 * Shows a course plan as a RecyclerView list, with the plan header always at index 0. setPlan
 * flattens a Plan and its Lesson into AdapterItem rows. onCreateViewHolder picks one of four
 * holders by view type, and onBindViewHolder fills it, while the holders read the shared lesson
 * field for VIP and favourite state. markFavourite and unmarkFavourite change the lesson and send
 * payload 0 to row 0, which the payload overload turns into a refresh of the collect button alone.
 * Taps on action rows and on the collect button go to the CourseDetailListener given to
 * setListener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanPositions;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter {
    public static final int TYPE_AUDIO = 0;

    /**
     * Rows in display order; each setPlan call rebuilds this list from scratch, and it stays empty
     * until the first call.
     */
    private List<AdapterItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;
    /**
     * Lesson from the latest setPlan call; the header holder reads its VIP and favourite flags at
     * bind time, so setPlan must run before any row is bound.
     */
    private Lesson lesson;

    public CourseDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the list, adds the header, then adds either the plan's filtered segments or a single
     * no-VIP placeholder, and ends with a full refresh. For a VIP lesson, audio segments are added
     * only when isShow() is true, train segments always become action rows, and segments of any
     * other type are dropped. For example, the segments [audio shown, train, audio hidden] give
     * header, audio, action. lesson must be non-null, because isAppVip() is called on it directly.
     */
    public void setPlan(Plan plan, Lesson lesson) {
        this.lesson = lesson;
        items.clear();
        items.add(new AdapterItem(plan, AdapterItem.TYPE_HEADER));
        if (lesson.isAppVip()) {
            List<TimerSegment> segments = plan.getFilterContents();
            for (TimerSegment segment : segments) {
                if (segment.getType() == SegmentType.audio.ordinal()) {
                    if (segment.isShow()) {
                        items.add(new AdapterItem(segment, AdapterItem.TYPE_AUDIO));
                    }
                } else if (segment.getType() == SegmentType.train.ordinal()) {
                    items.add(new AdapterItem(segment, AdapterItem.TYPE_ACTION));
                }
            }
        } else {
            items.add(new AdapterItem(null, AdapterItem.TYPE_NO_VIP));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Covers the four view types that setPlan produces; any other type reaches the null
        // return.
        if (viewType == AdapterItem.TYPE_HEADER) {
            View view = inflater.inflate(R.layout.adapter_vip_course_detail_head_mian, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == AdapterItem.TYPE_AUDIO) {
            View view = inflater.inflate(R.layout.adapter_vip_course_detail_audio_main, parent, false);
            return new AudioViewHolder(view);
        } else if (viewType == AdapterItem.TYPE_ACTION) {
            View view = inflater.inflate(R.layout.adapter_vip_course_detail_action_main, parent, false);
            return new ActionViewHolder(view);
        } else if (viewType == AdapterItem.TYPE_NO_VIP) {
            View view = inflater.inflate(R.layout.adapter_vip_course_detail_new_novip_main, parent, false);
            return new NoVipViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each holder gets the data it expects: the header gets the Plan, and audio and action
        // rows get a TimerSegment. The no-VIP holder binds nothing, so it has no branch here.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind((Plan) items.get(position).data);

        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).bind((TimerSegment) items.get(position).data);

        } else if (holder instanceof ActionViewHolder) {
            final TimerSegment segment = (TimerSegment) items.get(position).data;
            ((ActionViewHolder) holder).bind(segment, position);
            // The listener is attached again on every bind, so a recycled holder reports the
            // segment now at this position; the null check allows taps before setListener is
            // called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(segment.getActionId());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload list means a partial update. Only the header honours it, and only
        // payload 0, sent by markFavourite and unmarkFavourite, refreshes the collect button;
        // other holders that receive payloads are left as they are.
        if (!payloads.isEmpty()) {
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headHolder = (HeadViewHolder)holder;
                // Only the first payload is read, and it must be an Integer for the cast to
                // succeed.
                int payload = (Integer) payloads.get(0);
                if (payload == 0) {
                    headHolder.refreshFavourite();
                }
            }
        } else {
            // With no payloads, RecyclerView's base implementation forwards to the two-argument
            // onBindViewHolder, which gives a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks the lesson as favourite and asks row 0, the header, to redraw with payload 0, so only
     * the collect button's visibility changes. Does nothing until setPlan has filled the list and
     * set lesson.
     */
    public void markFavourite() {
        if (getItemCount() > 0 && lesson != null) {
            lesson.setFavourite(true);
            notifyItemChanged(0, 0);
        }
    }

    /**
     * Mirror of markFavourite: clears the favourite flag and sends the same header-only payload.
     */
    public void unmarkFavourite() {
        if (getItemCount() > 0 && lesson != null) {
            lesson.setFavourite(false);
            notifyItemChanged(0, 0);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView equipmentView;
        private TextView introductionView;
        private View collectPlanView;
        private TextView durationView;

        private TextView intensityView;
        private TextView calorieView;
        private TextView aPartView;
        private TextView bPartView;
        private View trainActionListTitle;

        public HeadViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.nameTv);
            equipmentView = (TextView) view.findViewById(R.id.equipmentTv);
            introductionView = (TextView) view.findViewById(R.id.introductionTv);
            collectPlanView = view.findViewById(R.id.collectPlanView);

            durationView = (TextView) view.findViewById(R.id.durationTv);
            intensityView = (TextView) view.findViewById(R.id.intensityTv);
            calorieView = (TextView) view.findViewById(R.id.calorieTv);
            aPartView = (TextView) view.findViewById(R.id.aPartTv);
            bPartView = (TextView) view.findViewById(R.id.bPartTv);

            trainActionListTitle = view.findViewById(R.id.train_action_list_title);
        }

        /**
         * Values get fixed unit suffixes, e.g. a calorie value of 120 shows as 120千卡; the duration
         * goes through DateUtil.toMinutes before 分钟 is appended.
         */
        public void bind(Plan plan) {
            nameView.setText(plan.getName() + "");
            durationView.setText(DateUtil.toMinutes(plan.getDuration()) + "分钟");
            intensityView.setText("强度" + plan.getIntensity());
            calorieView.setText(plan.getCalorie() + "千卡");
            equipmentView.setText(plan.getEquipment());
            introductionView.setText(plan.getDescription() + "");

            List<PlanPositions> positions = plan.getPositions();

            // Both part labels are hidden first, so a recycled header keeps no labels from an
            // earlier plan; each label is then shown only if its position exists.
            aPartView.setVisibility(View.GONE);
            bPartView.setVisibility(View.GONE);

            // The action list title appears only for VIP lessons, which matches setPlan listing
            // segments only in that case.
            if (lesson.isAppVip()) {
                trainActionListTitle.setVisibility(View.VISIBLE);
            } else {
                trainActionListTitle.setVisibility(View.GONE);
            }

            if (positions != null && positions.size() >= 1) {
                aPartView.setVisibility(View.VISIBLE);
                aPartView.setText(positions.get(0).getName() + "锻炼");
            }
            if (positions != null && positions.size() >= 2) {
                bPartView.setVisibility(View.VISIBLE);
                bPartView.setText(positions.get(1).getName() + "锻炼");
            }

            // The collect button is hidden once the lesson is a favourite, or when the lesson is
            // not VIP; refreshFavourite applies the same rule.
            collectPlanView.setVisibility((lesson.getFavourite() || !lesson.isAppVip()) ? View.GONE : View.VISIBLE);

            collectPlanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a VIP lesson the tap goes to the listener; otherwise a membership toast
                    // is shown.
                    if (lesson.isAppVip()) {
                        if (listener != null)
                            listener.onCollectClick();
                    } else {
                        ToastUtil.showToast(v.getContext(), "购买会员，立享无限专属课程");
                    }
                }
            });
        }

        public void refreshFavourite() {
            collectPlanView.setVisibility((lesson.getFavourite() || !lesson.isAppVip()) ? View.GONE : View.VISIBLE);
        }
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public AudioViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.titleTv);
        }

        public void bind(TimerSegment segment) {
            titleView.setText(segment.getTitle() + "");
        }
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView planImageView;
        private TextView planNameView;
        private TextView durationView;
        private View newModelView;
        public ImageView rightIconView;

        public ActionViewHolder(View view) {
            super(view);
            planImageView = (ImageView) view.findViewById(R.id.planImageView);
            planNameView = (TextView) view.findViewById(R.id.planNameTv);
            durationView = (TextView) view.findViewById(R.id.durationTv);
            newModelView = view.findViewById(R.id.isNewModelTv);
            rightIconView = (ImageView) view.findViewById(R.id.rightIconView);
        }

        /**
         * Loads the segment image with a placeholder and shows getOriginalName() when it is
         * non-empty, else getTitle(). Then builds the count text, e.g. groupCount 3, targetCount
         * 12 and unitType 次 give 3组 共12次.
         */
        public void bind(TimerSegment segment, int position) {
            Glide.with(context).load(segment.getImgUrl()).placeholder(R.drawable.default_small_course_icon).into(planImageView);
            if (segment.getOriginalName() != null && !segment.getOriginalName().equals("")) {
                planNameView.setText(segment.getOriginalName() + "");
            } else {
                planNameView.setText(segment.getTitle() + "");
            }
            String text = segment.getGroupCount() + "组 共" + segment.getTargetCount() + segment.getUnitType();
            durationView.setText(text);
            // The badge is set in both branches, so a recycled row never keeps the previous
            // segment's state.
            if (segment.isNewModel()) {
                newModelView.setVisibility(View.VISIBLE);
            } else {
                newModelView.setVisibility(View.GONE);
            }
        }
    }

    class NoVipViewHolder extends RecyclerView.ViewHolder {
        public NoVipViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.divideview).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CourseDetailListener listener;

    public void setListener(CourseDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the collect button and for taps on action rows; onActionClick receives the
     * segment's action id.
     */
    public interface CourseDetailListener {
        void onCollectClick();

        void onActionClick(String actionID);
    }
}
