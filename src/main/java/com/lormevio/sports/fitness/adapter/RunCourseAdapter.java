/*
 * Shows a RunModel's lessons as a row of course cards and opens the course detail screen for the
 * card that is tapped. getItemCount returns 0 while the model or its lesson list is null.
 * setRunModel swaps the model and refreshes every card.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.data.response.RunModel;
import com.lormevio.sports.fitness.widget.CardGallery.DensityUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.FavouriteLesson;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.List;

public class RunCourseAdapter extends RecyclerView.Adapter {

    private static final String TAG = "HomeRunTrainCourseAdapter";
    private Context context;
    private RunModel runModel;


    public RunCourseAdapter(Context context, RunModel runModel) {
        this.context = context;
        this.runModel = runModel;
    }


    public void setRunModel(RunModel runModel) {
        this.runModel = runModel;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,  int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_run_item_layout, viewGroup, false);
        return new CourseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  int position) {

        // first and last cards get extra outer margin
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // Margins in dp: the first card gets 18 + 8 on the start side, the last card gets 19 + 7
        // on the end side, and every other card gets 8 and 7. A single card gets both extras. Top
        // and bottom are 2 and 3 raw pixels. They are set on every bind because recycled views
        // move between first, middle and last positions.
        int start = (position == 0)?DensityUtils.dp2px(context,18.0F):0;
        int end = (getItemCount() -1 == position)?DensityUtils.dp2px(context,19.0F):0;
        layoutParams.setMargins(start + DensityUtils.dp2px(context,8.0F),2 ,end + DensityUtils.dp2px(context,7.0F),3);
        viewHolder.itemView.setLayoutParams(layoutParams);
        ((CourseItemHolder) viewHolder).bind(position);
    }

    @Override
    public int getItemCount() {

        return (runModel != null && runModel.getLessons() != null) ? runModel.getLessons().size() : 0;
    }

    class CourseItemHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private TextView durationView;
        private TextView intensityView;
        private TextView equipmentView;

        public CourseItemHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.coverImage);
            nameView = itemView.findViewById(R.id.nameTv);
            durationView = itemView.findViewById(R.id.durationTv);
            intensityView = itemView.findViewById(R.id.intensityTv);
            equipmentView = itemView.findViewById(R.id.favoutite_train_equipment);
        }

        private void bind(int position) {

            List<FavouriteLesson> lessons = runModel.getLessons();

            // Guards against a position beyond the current list; such a card keeps whatever it
            // showed when last bound.
            if (lessons == null || lessons.size() <= position){
                return;
            }

            FavouriteLesson lesson = lessons.get(position);

            com.bumptech.glide.Glide.with(context).load(lesson.getCoverUrl())
                    .centerCrop().placeholder(R.drawable.default_couse_icon).into(coverView);


            nameView.setText(lesson.getName());
            // The duration goes through DateUtil.toMinutes and is shown with a minutes suffix. The
            // intensity is shown after its label.
            durationView.setText(DateUtil.toMinutes(lesson.getDuration()) + "分钟");
            intensityView.setText("强度"+lesson.getIntensity());
            equipmentView.setText(lesson.getEquipment());

            // The listener captures this bind's lesson, so a recycled card opens the lesson it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.start(context, lesson.getId());
                }
            });
        }
    }

}
