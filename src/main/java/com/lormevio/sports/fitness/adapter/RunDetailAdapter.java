/*
 * Shows a run summary in at most two rows. The header holds time, distance and calorie totals plus
 * a start button. The body holds a nested horizontal list of the model's lessons. Both rows bind
 * the same RunModel, and the body forwards it to a RunCourseAdapter it owns. getItemCount gives 0
 * with no model, 1 (header only) when the lesson list is null, and 2 otherwise, so getItemViewType
 * only sees positions 0 and 1.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.RunWorkActivity;
import com.lormevio.sports.fitness.data.response.RunModel;
import com.lormevio.sports.fitness.widget.CustomTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class RunDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    private Typeface typeface;
    private RunModel runModel;

    public RunDetailAdapter(FragmentActivity addPlanActivity, RunModel runModel) {

        context = addPlanActivity;
        this.runModel = runModel;
        typeface = AppUtils.getBebasNeueTypeface(context);

    }

    class RunHeaderHolder extends RecyclerView.ViewHolder {

        private final TextView timeView;
        private final TextView minView;
        private final CustomTextView distanceView;
        private final TextView dayView;
        private final TextView countView;
        private final TextView countLabelView;
        private final ImageView startButton;

        public RunHeaderHolder(View view) {
            super(view);

            timeView = view.findViewById(R.id.run_time);
            minView = view.findViewById(R.id.minText);
            distanceView = view.findViewById(R.id.run_distance);
            dayView = view.findViewById(R.id.dayText);
            countView = view.findViewById(R.id.run_count);
            countLabelView = view.findViewById(R.id.countText);
            startButton = view.findViewById(R.id.start_running);
        }

        private void bind(RunModel runModel) {

            // The typeface is applied again on every bind, not once per holder.
            timeView.setTypeface(typeface);
            distanceView.setTypeface(typeface);
            countView.setTypeface(typeface);


            timeView.setText("" + DateUtil.toMinutesLong(runModel.getDuration()));

            // A null distance leaves whatever text the view already holds, which on a recycled
            // header can be an earlier value.
            if (runModel.getDistance() != null) {

                distanceView.setText(AppUtils.formatMoney(runModel.getDistance()));

            }

            // The calorie value is shown as a raw number, while the time goes through
            // DateUtil.toMinutesLong.
            countView.setText("" + runModel.getCalorie());
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RunWorkActivity.start(context);
                }
            });
        }
    }

    class CourseListHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView courseList;
        private RunCourseAdapter courseAdapter;


        public CourseListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.running_train_title);
            courseList = itemView.findViewById(R.id.recyclerview);
            // Each body holder owns one nested adapter. It starts with no model and so shows no
            // cards until bind passes one in.
            courseAdapter = new RunCourseAdapter(context, null);
            courseList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            courseList.setAdapter(courseAdapter);

        }

        private void bind(RunModel runModel) {
            // The title hides for a null or empty lesson list. An empty list still produces the
            // body row, because getItemCount only checks for null.
            titleView.setVisibility(runModel.getLessons() == null || runModel.getLessons().size() == 0 ? View.GONE : View.VISIBLE);
            courseAdapter.setRunModel(runModel);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        if (i == TYPE_HEAD) {

            View view = LayoutInflater.from(context).inflate(R.layout.head_run_head_layout, viewGroup, false);
            return new RunHeaderHolder(view);

        } else if (i == TYPE_BODY) {

            View view = LayoutInflater.from(context).inflate(R.layout.body_run_body_layout, viewGroup, false);
            return new CourseListHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RunHeaderHolder) {
            ((RunHeaderHolder) viewHolder).bind(runModel);
        } else if (viewHolder instanceof CourseListHolder) {
            ((CourseListHolder) viewHolder).bind(runModel);
        }

    }

    @Override
    public int getItemCount() {
        if (runModel == null) {
            return 0;

        }
        // Example: an empty lesson list gives 2 rows with the title hidden, and a null list gives
        // only the header.
        return (runModel.getLessons() != null) ? 2 : 1;

    }

    public void setRunModel(RunModel runModel) {

        this.runModel = runModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_BODY;
        }
        // Any other position returns the position itself, and onCreateViewHolder has no layout for
        // such a type.
        return position;
    }


}
