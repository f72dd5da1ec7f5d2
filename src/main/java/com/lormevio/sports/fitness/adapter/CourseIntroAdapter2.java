/*
 * Shows a list of course introductions in a RecyclerView, using one of two row layouts chosen for
 * the whole list. setCourses replaces the list and, when it is non-empty, checks the first
 * course's type: type 4 switches every row to the VIP layout, and any other type switches them to
 * the standard one. addCourses appends a further page, and getLastId exposes the last course's id.
 * Standard rows show the course details and open the course detail screen; VIP rows show only
 * cover and name and open the boutique course screen.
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.List;

public class CourseIntroAdapter2 extends RecyclerView.Adapter {

    /**
     * The only non-default view type; every other row uses the adapter's default type.
     */
    private static final int TYPE_VIP = 1;

    private List<CourseIntroduction> courses;
    private Context context;
    /**
     * Loaded once in the constructor and applied to the duration and calorie text on every
     * standard bind.
     */
    private final Typeface typeface;
    /**
     * Applies to all rows, not per row, and is decided only from the first course passed to
     * setCourses.
     */
    private boolean isVipCourse = false;

    public CourseIntroAdapter2(Context context) {
        this.context = context;
        this.typeface = AppUtils.getBebasNeueTypeface(context);
    }

    /**
     * Returns the id of the last course in the current list, or an empty string when the list is
     * null or empty.
     */
    public String getLastId(){
        if(courses != null && courses.size() > 0 ){
            return courses.get(courses.size()-1).getId();
        }
        return "";
    }

    public void setCourses(List<CourseIntroduction> courseIntroductions) {
        // Keeps a reference to the caller's list rather than a copy, so later addCourses calls
        // append to that same list.
        this.courses = courseIntroductions;
        // A null or empty list leaves isVipCourse at its previous value.
        if(courses != null && !courseIntroductions.isEmpty()){
            Integer type = courseIntroductions.get(0).getType();
            // The null check guards the unboxing; type 4 sets VIP mode, while a null type or any
            // other number such as 3 clears it.
            if(type != null && type == 4){
                isVipCourse = true ;
            }else{
                isVipCourse = false;
            }
        }
        notifyDataSetChanged();
    }

    public void addCourses(List<CourseIntroduction> courseIntroductions) {
        // Null or empty pages are ignored and trigger no redraw.
        if(courseIntroductions != null && courseIntroductions.size() > 0){
            courses.addAll(courseIntroductions);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The VIP layout inflates with the parent's context, the standard one with the context
        // given to the constructor.
        if(viewType == TYPE_VIP){
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_find_vip_yoga_item, parent, false);
            RecyclerView.ViewHolder vipViewHolder = new VipYogaViewHolder(rootView);
            return vipViewHolder;

        }else{
            View root = LayoutInflater.from(context).inflate(R.layout.find_course_intro_item, parent, false);
            CourseIntroViewHolder viewHolder = new CourseIntroViewHolder(root);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof CourseIntroViewHolder){
            CourseIntroViewHolder courseHolder = (CourseIntroViewHolder) holder;
             courseHolder.bind(position);
        }else if(holder instanceof VipYogaViewHolder){
            VipYogaViewHolder vipHolder = (VipYogaViewHolder) holder;
            vipHolder.bind(position);
        }


    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, so the list never mixes the two layouts.
        if(isVipCourse){
            return TYPE_VIP;
        }

        // Falls back to RecyclerView's default type 0, which onCreateViewHolder maps to the
        // standard holder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return courses != null ? courses.size() : 0;
    }

    class CourseIntroViewHolder extends RecyclerView.ViewHolder{

        private ImageView avatarImage;
        private TextView nameText;
        private TextView equipmentText;
        private TextView durationText;
        private TextView intensityText;
        private TextView calorieText;

        public CourseIntroViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.course_intro_avatar);
            nameText = (TextView) itemView.findViewById(R.id.course_intro_name);
            equipmentText = (TextView) itemView.findViewById(R.id.course_intro_equipment);
            durationText = (TextView) itemView.findViewById(R.id.course_intro_duration);
            intensityText = (TextView) itemView.findViewById(R.id.course_intro_intensity);
            calorieText = (TextView) itemView.findViewById(R.id.course_intro_calorie);
        }

        public void bind(final int position) {

            if(position == RecyclerView.NO_POSITION) return;

            CourseIntroduction courseIntroduction = courses.get(position);

            durationText.setTypeface(typeface);
            calorieText.setTypeface(typeface);

            // Loads into the ImageView itself, so the request follows the row when it is recycled.
            Glide.with(context).load(courseIntroduction.getCoverUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_couse_icon)
                    .into(avatarImage);

            nameText.setText(courseIntroduction.getCourseName());
            equipmentText.setText(courseIntroduction.getEquipment());
            // A null duration shows an empty string instead of failing on unboxing; otherwise the
            // value is divided by 60000 and shown as text.
            durationText.setText(courseIntroduction.getDuration() == null ? "" : courseIntroduction.getDuration() / 60000 + "");
            intensityText.setText(courseIntroduction.getIntensity());
            calorieText.setText("" + courseIntroduction.getCalorie());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the course up again at click time with the position captured at bind,
                    // so the id comes from whatever list is current when the row is tapped.
                    CourseDetailActivity.start(context, courses.get(position).getId());
                }
            });
        }
    }

    class VipYogaViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverImage;
        private TextView nameText;

        public VipYogaViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)  itemView.findViewById(R.id.course_imageview);
            nameText = (TextView) itemView.findViewById(R.id.course_name_textView);
        }

        public void bind(int position) {

            if(position == RecyclerView.NO_POSITION)
                return;
            CourseIntroduction info = courses.get(position);
            Glide.with(context)
                    .load(info.getCoverUrl())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.default_couse_icon)
                    .into(coverImage);

            nameText.setText(info.getCourseName());
            // Captured at bind time, unlike the standard row, which reads the id only when
            // clicked.
            final String courseId = info.getId();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the screen from the clicked view's context rather than the adapter's
                    // stored context.
                    OnlineBoutiqueCourseActivity.start(v.getContext(), courseId);
                }
            });
        }
    }

}
