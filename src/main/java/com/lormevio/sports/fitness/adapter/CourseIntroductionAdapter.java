/*
 * Feeds a RecyclerView with course cards and, while a page is loading, one loading row at the end.
 * Each row is an AdapterItem. Its viewType picks the holder: type 1 builds a course card and type
 * 2 builds the footer that showLoading appends. replaceCourses puts a new batch in front of the
 * shown courses and appendCourses adds one at the end. Both remove the footer first, then
 * recompute firstId and lastId from the first and last rows. Tapping a card reports its course id
 * to the registered listener.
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
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroductionAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. While loading is true, the last entry is the footer row with null
     * data, so any code that reads data from every entry has to run after hideLoading.
     */
    public List<AdapterItem<CourseIntroduction>> items = new ArrayList<>();
    private Context context;
    /**
     * Set by showLoading and cleared by hideLoading; it tells them whether the footer row is
     * present, so a repeated call does nothing.
     */
    public boolean loading = false;
    /**
     * Ids of the last and first course rows, recomputed after each replace or append, and null
     * when there are no rows.
     */
    public String lastId = null;
    public String firstId = null;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    public CourseIntroductionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // New courses go in front of the ones already shown.
    public void replaceCourses(List<CourseIntroduction> courses) {
        // The footer has to go first, otherwise its null data would be copied into temp below and
        // come back as a course row.
        hideLoading();
        // Example: shown rows [A, B] and courses [C] give temp [C, A, B], so firstId becomes C and
        // lastId becomes B. A null courses list just rebuilds the current rows.
        List<CourseIntroduction> temp = new ArrayList<>();
        if (courses != null) {
            temp.addAll(courses);
        }

        for (AdapterItem<CourseIntroduction> dataSearchItem : items) {
            temp.add(dataSearchItem.data);
        }

        items.clear();

        for (CourseIntroduction courseIntroduction : temp) {
            items.add(new AdapterItem<CourseIntroduction>(courseIntroduction));
        }
        if (items.size() > 0) {
            firstId = items.get(0).data.getId();
            lastId = items.get(items.size() - 1).data.getId();
        } else {
            firstId = null;
            lastId = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds courses after the current rows; courses must not be null, because the for-each loop
     * would throw NullPointerException. Example: shown [A, B] plus [C] gives [A, B, C] with lastId
     * C.
     */
    public void appendCourses(List<CourseIntroduction> courses) {
        // Removing the footer first puts the new courses right after the last real course and lets
        // lastId read a course rather than the footer.
        hideLoading();
        for (CourseIntroduction courseIntroduction : courses) {
            items.add(new AdapterItem<CourseIntroduction>(courseIntroduction));
        }

        if (items.size() > 0) {
            firstId = items.get(0).data.getId();
            lastId = items.get(items.size() - 1).data.getId();
        } else {
            firstId = null;
            lastId = null;
        }
        notifyDataSetChanged();
    }

    public void showLoading() {
        if (loading) {
            return;
        }
        loading = true;
        // The footer carries no data and type 2; it goes after the courses and is announced at its
        // new last index.
        items.add(new AdapterItem<CourseIntroduction>(null, 2));
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        // Removes the last row, the footer appended by showLoading. After removal getItemCount()
        // equals that row's old index: with 5 rows, index 4 goes and 4 is reported.
        items.remove(getItemCount() - 1);
        notifyItemRemoved(getItemCount());
    }

    public String getFirstId() {
        return firstId;
    }

    public String getLastId() {
        return lastId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types other than 1 and 2 get no holder, and null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_courseinfo_main_layout, parent, false);
            viewHolder = new CourseViewHolder(view);
        } else if (viewType == 2) {
            viewHolder = new FooterViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only course cards need binding; the footer has no data.
        if (viewHolder instanceof CourseViewHolder) {

            CourseViewHolder courseViewHolder = (CourseViewHolder) viewHolder;
            final CourseIntroduction introduction = items.get(position).data;

            courseViewHolder.bind(introduction);
            // Set again on every bind so a recycled view reports the course it now shows;
            // itemClickListener is read at click time, so registering it after binding still
            // works.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(introduction.getId());
                    }
                }
            });
        }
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
     * Replaces any earlier listener; null stops click reports.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String courseId);
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView courseNameText, durationText, intensityText, calorieText;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) findViewByResId(R.id.coverImageView);
            courseNameText = (TextView) findViewByResId(R.id.courseNameTv);

            durationText = (TextView) findViewByResId(R.id.durationTv);
            intensityText = (TextView) findViewByResId(R.id.intensityTv);
            calorieText = (TextView) findViewByResId(R.id.calorieTv);
            // The typefaces are set once per holder, when it is created, not on every bind.
            durationText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            intensityText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            calorieText.setTypeface(AppUtils.getBebasNeueTypeface(context));
        }

        public void bind(CourseIntroduction item) {
            // Glide loads the cover center-cropped and shows the default course icon until the
            // image arrives.
            com.bumptech.glide.Glide.with(context).load(item.getCoverUrl()).
                    asBitmap().centerCrop()
                    .placeholder(R.drawable.default_couse_icon).into(coverImage);
            courseNameText.setText("" + item.getCourseName());

            // getDuration() must not be null; its value is turned into whole minutes.
            durationText.setText("" + toMinutes(item.getDuration().intValue()));
            intensityText.setText("" + item.getIntensity());
            calorieText.setText("" + item.getCalorie());
        }

        public View findViewByResId(int resId) {
            return itemView.findViewById(resId);
        }

        /**
         * Integer division drops the remainder: 150000 gives 2, and anything under 60000 gives 0.
         */
        public int toMinutes(int millis) {
            return millis / (1000 * 60);
        }
    }
}
