/*
 * Shows a row of schedule stages with one selected stage and reports selection to an
 * OnStageSelectedListener. setStages replaces the list. Each row picks a first, middle or last
 * layout from its position, and bind colours it from the stage's status bits. selectedPosition is
 * shared by all holders: bind may set it once to the first in-progress stage, and a click moves
 * it. A click refreshes the old and new rows through the payload path of onBindViewHolder, which
 * only redraws the selection marks.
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
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;

import java.util.List;

public class StageAdapter extends RecyclerView.Adapter {

    /**
     * View-type constants: 0 for the first row, 1 for middle rows and 2 for the last.
     */
    private int firstType = 0;
    private int lastType = 2;
    private int middleType = 1;

    private List<ScheduleStageBean> stages;

    /**
     * Stays -1 until a stage is chosen. setStages does not reset it, so a new list keeps the old
     * index as selected and skips the automatic selection in bind.
     */
    private int selectedPosition = -1;

    private OnStageSelectedListener listener;

    public interface OnStageSelectedListener {
        void onSelected(View view, int position, ScheduleStageBean stage);
    }

    /**
     * The listener may be null; every call site checks it first.
     */
    public StageAdapter(OnStageSelectedListener listener) {
        this.listener = listener;
    }

    public void setStages(List<ScheduleStageBean> stages) {
        this.stages = stages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        int layoutId = 0;
        if (viewType == firstType) {
            layoutId = R.layout.schedule_middle_first_item_layout;
        } else if (viewType == middleType) {
            layoutId = R.layout.schedule_middle_item_layout;
        } else if (viewType == lastType) {
            layoutId = R.layout.schedule_middle_last_item_layout;
        }

        if (layoutId != 0) {
            return new StageViewHolder(inflater.inflate(layoutId, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
        List payloads) {
        // Any non-empty payload, such as those sent by the click handler's notifyItemChanged
        // calls, only toggles the selection views. Colours, icons and listeners from the last full
        // bind are kept.
        if (!payloads.isEmpty()) {
            if (holder instanceof StageViewHolder) {
                ((StageViewHolder) holder).updateSelection(position);
            }
        } else {
            // With no payloads, RecyclerView's base implementation forwards to the two-argument
            // onBindViewHolder below, which does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StageViewHolder) {
            ((StageViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-stage list uses the first layout, not the last.
        // For three stages the types are 0, 1 and 2.
        if (position == 0) {
            return firstType;
        } else if (stages != null && stages.size() - 1 == position) {
            return lastType;
        }

        return middleType;
    }

    @Override
    public int getItemCount() {
        return stages == null ? 0 : stages.size();
    }

    class StageViewHolder extends RecyclerView.ViewHolder {

        protected View currentStateView;
        protected View nextStateView;
        protected View currentPointView;

        protected ImageView selectImg;
        protected ImageView unselectedImg;
        protected ImageView bottomStateImg;

        protected TextView nameText;

        public StageViewHolder(View itemView) {
            super(itemView);

            currentStateView = itemView.findViewById(R.id.current_state_view);
            nextStateView = itemView.findViewById(R.id.next_state_view);
            currentPointView = itemView.findViewById(R.id.current_state_view_point);
            selectImg = itemView.findViewById(R.id.select_img);
            unselectedImg = itemView.findViewById(R.id.unselected_img);
            bottomStateImg = itemView.findViewById(R.id.bottom_state_img);

            nameText = itemView.findViewById(R.id.current_name);
        }

        public void bind(int position) {
            if (position == -1) {
                return;
            }

            if (stages == null || position >= stages.size()) {
                return;
            }

            ScheduleStageBean bean = stages.get(position);

            Integer stageStatus = bean.getStageStatus();

            // These defaults apply when none of the known bits is set: a light blue current
            // segment, a white next segment, the finished icon and a blue dot.
            int currentColor = Color.parseColor("#FFC4E0FF");
            int nextColor = Color.WHITE;

            int stateImgId = R.drawable.schedule_finish_bottom_icon;
            int pointImgId = R.drawable.blue_dot_shape;

            // The stage status is a set of flag bits, checked in order
            if ((stageStatus & 1) == 1) {
                // Only the first matching bit among 1, 2, 4 and 8 counts. A status of 3, for
                // example, takes this finished branch and never the in-progress one. A finished
                // stage paints both segments the same light blue.
                currentColor = Color.parseColor("#FFC4E0FF");

                nextColor = currentColor;

                stateImgId = R.drawable.schedule_finish_bottom_icon;
                pointImgId = R.drawable.blue_dot_shape;
            } else if ((stageStatus & 2) == 2) {
                currentColor = Color.parseColor("#FFC4E0FF");
                nextColor = Color.WHITE;
                stateImgId = R.drawable.schedule_current_bottom_icon;
                pointImgId = R.drawable.blue_dot_shape;

                // If nothing is selected yet, the first in-progress stage to be bound becomes
                // selected and is reported to the listener from inside bind. Setting
                // selectedPosition stops later binds from doing the same.
                if (selectedPosition == -1 && listener != null) {
                    listener.onSelected(selectImg, position, bean);
                    selectedPosition = position;
                }
            } else if ((stageStatus & 4) == 4) {
                stateImgId = R.drawable.schedule_unlock_bottom_icon;
                currentColor = Color.WHITE;
                pointImgId = R.drawable.white_dot_shape;
            } else if ((stageStatus & 8) == 8) {
                stateImgId = R.drawable.schedule_lock_bottom_icon;
                currentColor = Color.WHITE;
                pointImgId = R.drawable.white_dot_shape;
            }

            bottomStateImg.setImageResource(stateImgId);
            currentStateView.setBackgroundColor(currentColor);
            nextStateView.setBackgroundColor(nextColor);
            currentPointView.setBackgroundResource(pointImgId);

            updateSelection(position);

            nameText.setText(bean.getName());
            // The listener uses the position passed to this bind. On a change it refreshes the
            // previously selected row before overwriting selectedPosition, then reports the new
            // stage and refreshes the new row. The payload sends both refreshes down the partial
            // path. Clicking the stage that is already selected does nothing.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != position) {
                        notifyItemChanged(selectedPosition, Integer.valueOf(position));

                        selectedPosition = position;

                        if (listener != null) {
                            listener.onSelected(v, position, stages.get(position));
                        }

                        notifyItemChanged(position, Integer.valueOf(position));
                    }

                }
            };
            selectImg.setOnClickListener(clickListener);
            unselectedImg.setOnClickListener(clickListener);
        }

        /**
         * The selected row shows selectImg with 13sp black text; other rows show unselectedImg
         * with 12sp white text. INVISIBLE keeps the hidden image's layout space.
         */
        private void updateSelection(int position) {
            if (selectedPosition == position) {
                selectImg.setVisibility(View.VISIBLE);
                unselectedImg.setVisibility(View.INVISIBLE);
                nameText.setTextSize(13);
                nameText.setTextColor(Color.BLACK);
            } else {
                selectImg.setVisibility(View.INVISIBLE);
                unselectedImg.setVisibility(View.VISIBLE);
                nameText.setTextSize(12);
                nameText.setTextColor(Color.WHITE);
            }
        }
    }
}
