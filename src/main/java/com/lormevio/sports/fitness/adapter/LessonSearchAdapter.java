/*
 * Shows lesson search hits as rows in a list that can load more pages, on top of SearchAdapter,
 * which holds the current search response. The base adapter calls createContentViewHolder to
 * inflate a row and bindContentViewHolder to fill it. Binding reads the lesson at that index from
 * the response's item list and loads its cover through Glide. It fills in name, duration,
 * intensity and equipment, and makes a tap open the course detail screen for that lesson's id.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.data.response.LessonSearchResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.FavouriteLesson;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class LessonSearchAdapter extends SearchAdapter<LessonSearchResponse, LessonSearchAdapter.LessonSearchHolder> {

    /**
     * Holds one row's views, looked up once when the holder is created, so each bind only sets
     * values.
     */
    class LessonSearchHolder extends SearchAdapter.SearchHolder {
        private ImageView cover;
        private TextView nameText, durationText, intensityText, equipmentText;

        public LessonSearchHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.coverImage);
            nameText = itemView.findViewById(R.id.nameTv);
            durationText = itemView.findViewById(R.id.durationTv);
            intensityText = itemView.findViewById(R.id.intensityTv);
            equipmentText = itemView.findViewById(R.id.favoutite_train_equipment);
        }

        @Override
        public void bindItem(int position) {
            // Leaves the row as it was for a position of -1 or past the end, and for a null
            // response or item list, as after clearResponse.
            if (position < 0 || response == null || response.getItems() == null || response.getItems().size() <= position) {
                return;
            }

            final FavouriteLesson lesson = response.getItems().get(position);

            // The default course icon shows while the cover loads.
            Glide.with(context).load(lesson.getCoverUrl()).asBitmap().centerCrop().placeholder(R.drawable.default_couse_icon).into(cover);

            nameText.setText("" + lesson.getName());
            // The duration goes through DateUtil.toMinutes and gets a "minutes" suffix; the
            // intensity gets an "intensity" prefix.
            durationText.setText(DateUtil.toMinutes(lesson.getDuration()) + "分钟");
            intensityText.setText("强度" + lesson.getIntensity());

            equipmentText.setText(lesson.getEquipment());

            // Set again on every bind because holders are recycled; the listener captures this
            // bind's lesson, so a tap opens the lesson now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.start(context, lesson.getId());
                }
            });
        }
    }



    public LessonSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new LessonSearchHolder(inflateView(R.layout.adapter_home_train_collect_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type from the base adapter are left untouched.
        if (holder instanceof LessonSearchHolder) {
            ((LessonSearchHolder) holder).bindItem(position);
        }
    }
}
