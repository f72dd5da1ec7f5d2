/*
 * Shows course introductions as rows with a cover image and course name, and opens the course
 * detail screen for a row's id when that row is tapped. The adapter keeps its own list.
 * setIntroductions replaces the whole list, appendIntroductions adds later pages to the end, and
 * every change redraws all rows. getLastId returns the id of the final entry, or an empty string
 * when the list is empty.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.VipCourseDetailActivity;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程简介列表适配器
 */

public class CourseIntroAdapter extends RecyclerView.Adapter {

    /**
     * The list is created here and only ever cleared or added to, so it stays non-null. The null
     * checks that read it always pass.
     */
    private List<CourseIntroduction> introductions = new ArrayList<>();
    private Context context;
    private final Typeface typeface;

    public CourseIntroAdapter(Context context) {
        this.context = context;
        typeface = AppUtils.getBebasNeueTypeface(context);
    }

    /**
     * Reads the last element because pages are appended in order. With 15 loaded entries it
     * returns the id at index 14, and with none it returns "".
     */
    public String getLastId() {
        if(introductions != null && introductions.size() > 0) {
            return introductions.get(introductions.size()-1).getId();
        }
        return "";
    }

    /**
     * Copies the elements into the adapter's own list, so later additions to or removals from the
     * caller's list do not change the rows. A null argument leaves the list empty and still
     * triggers a redraw.
     */
    public void setIntroductions(List<CourseIntroduction> introductions) {
        this.introductions.clear();
        if(introductions != null) {
            this.introductions.addAll(introductions);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty page does nothing, not even a redraw. Otherwise the whole data set is
     * redrawn rather than only the inserted range.
     */
    public void appendIntroductions(List<CourseIntroduction> introductions) {
        if(introductions != null && introductions.size() > 0) {
            this.introductions.addAll(introductions);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the row take its layout params from the
        // RecyclerView, which attaches the view itself.
        return new CourseIntroViewHolder(LayoutInflater.from(context).inflate(R.layout.exclusive_course_intro_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CourseIntroViewHolder) {
            ((CourseIntroViewHolder)holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return introductions == null ? 0 : introductions.size();
    }

    /**
     * 课程简介标签列表
     */
    class CourseIntroViewHolder extends RecyclerView.ViewHolder{
        /**
         * 课程图标
         */
        private ImageView avatarImage;
        /**
         * 课程名称
         */
        private TextView nameText;

        public CourseIntroViewHolder(View itemView) {
            super(itemView);
            avatarImage =(ImageView) itemView.findViewById(R.id.course_intro_avatar);
            nameText =(TextView) itemView.findViewById(R.id.course_intro_name);
        }

        /**
         * -1 is RecyclerView.NO_POSITION, so such a call leaves the row as it was.
         */
        public void bind(final int position) {

            if(position == -1) {
                return;
            }

            final CourseIntroduction introduction = introductions.get(position);
            // Loads into the ImageView itself, so the request follows the row when it is recycled.
            Glide.with(context).load(introduction.getCoverUrl()).centerCrop().placeholder(R.drawable.default_couse_icon).into(avatarImage);

            nameText.setText(introduction.getCourseName());

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is captured at bind time but the list is read at click time.
                    // Every list change calls notifyDataSetChanged, so rows are rebound and the
                    // captured position is refreshed before it can go stale.
                    VipCourseDetailActivity.start(context, introductions.get(position).getId());
                }
            });

        }

    }

}
