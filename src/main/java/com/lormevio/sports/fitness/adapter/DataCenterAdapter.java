/*
 * Builds the rows of a paged record list: one summary header, then records grouped under month
 * title rows, or an empty-state row when the first page has no records. setData starts the list
 * from the first page and appendData adds later pages. Both set the inherited loadState from the
 * page size and share lastMonth, so month grouping continues across pages. The overrides of
 * LoadMoreAdapter's hooks map type 0 to the header, -1 to month titles, 1 to records and 3 to the
 * empty row. getLastRecordId reads the id of the last record row.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.lormevio.sports.fitness.activity.RunRecordActivity;
import com.lormevio.sports.fitness.activity.TrainRecordsActivity;
import com.lormevio.sports.fitness.adapter.base.LoadMoreAdapter;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.enums.CourseType;
import com.lormevio.sports.fitness.data.response.DataCenterBean;
import com.lormevio.sports.fitness.data.response.DataRecordInfoBean;
import com.lormevio.sports.fitness.widget.DateTimeView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;

public class DataCenterAdapter extends LoadMoreAdapter {
    /**
     * Loaded once in the constructor and reused by every header binding.
     */
    private final Typeface typeface;
    /**
     * Row models in display order. Each AdapterItem carries a data object and a view type;
     * getBaseViewType reads the type, and bindContentViewHolder casts the data according to that
     * type.
     */
    private ArrayList<AdapterItem> items = new ArrayList<>();
    /**
     * Month of the last record added, or -1 when none. setData resets it and appendData keeps it,
     * so a page that continues the previous page's month adds no second title.
     */
    private int lastMonth = -1;

    public DataCenterAdapter(Context context) {
        super(context);
        typeface = AppUtils.getBebasNeueTypeface(context);
        // Sets the inherited loadMoreEnabled flag so paging is on from the start.
        loadMoreEnabled = true;
    }

    /**
     * A null response leaves the list empty and calls notifyDataSetChanged, so the view shows no
     * rows.
     */
    public void setData(DataCenterBean data) {
        // Clearing first makes setData replace earlier pages rather than extend them.
        items.clear();

        if (data == null) {
            notifyDataSetChanged();
            return;
        }

        // This reset comes after the null check, so a null response leaves the previous lastMonth
        // in place.
        lastMonth = -1;

        // When data is non-null, row 0 is the summary header holding the whole response, even when
        // the record list is empty.
        items.add(new AdapterItem(data, 0));

        int size = data.getRecords().size();
        if (size > 0) {
            // A page shorter than 10 records is treated as the last one and sets NotShowNoMore. A
            // page of 10 or more sets Loading and clears loadingTriggered. For example, 10 records
            // keep paging on while 9 stop it.
            if (size < 10) {
                loadState = LoadState.NotShowNoMore;
            } else {
                loadState = LoadState.Loading;
                loadingTriggered = false;
            }

            for (DataRecordInfoBean dataRecordInfo : data.getRecords()) {

                // A month title row precedes the first record of each month
                int month = DateUtil.getMonth(dataRecordInfo.getDate());
                if (lastMonth != month) {
                    lastMonth = month;
                    // The title text is the month number followed by a fixed suffix, stored as a
                    // String item of type -1.
                    items.add(new AdapterItem(month + "月", -1));
                }

                items.add(new AdapterItem(dataRecordInfo));
            }
        } else {

            // An empty first page gives the header followed by a single type-3 row, and paging
            // stops.
            items.add(new AdapterItem(null, 3));

            loadState = LoadState.NotShowNoMore;
        }

        notifyDataSetChanged();
    }

    /**
     * Expects setData to have run first, since grouping continues from lastMonth. Example: the
     * previous page ended in month 3 and this page's records fall in months 3, 3 and 2. Only one
     * title, for month 2, is added, placed before the third record.
     */
    public void appendData(DataCenterBean data) {
        int size = data.getRecords().size();
        if (size > 0) {
            if (size < 10) {
                loadState = LoadState.NotShowNoMore;
            } else {
                loadState = LoadState.Loading;
                loadingTriggered = false;
            }

            for (DataRecordInfoBean dataRecordInfo : data.getRecords()) {

                int month = DateUtil.getMonth(dataRecordInfo.getDate());
                if (lastMonth != month) {
                    lastMonth = month;
                    items.add(new AdapterItem(month + "月", -1));
                }

                items.add(new AdapterItem(dataRecordInfo));
            }

        } else {
            loadState = LoadState.NotShowNoMore;
        }

        // A full change is notified even though rows were only appended, so every visible row
        // rebinds.
        notifyDataSetChanged();
    }

    /**
     * Gives the id of the last record, to page after. Returns null when the last row is not a
     * record, which after setData means the empty-state row. At least one row must be present.
     */
    public String getLastRecordId() {
        AdapterItem item = items.get(items.size() - 1);
        if (item.getViewType() == 1) {
            return ((DataRecordInfoBean) (item.data)).getId();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View view = inflateView(R.layout.adapter_datacenter_empty_layout, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == 0) {
            View view = inflateView(R.layout.adapter_datacenter_head_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == -1) {
            View view = inflateView(R.layout.adapter_datacenter_title_layout, parent, false);
            return new MonthTitleViewHolder(view);
        } else if (viewType == 1) {
            View view = inflateView(R.layout.adapter_datacenter_body_layout, parent, false);
            return new RecordViewHolder(view);
        }

        return null;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides how items.get(position).data is cast, so an item's data must
        // match its type: DataCenterBean for 0, String for -1 and DataRecordInfoBean for 1. Type 3
        // reads no item data.
        int viewType = holder.getItemViewType();
        if (viewType == 3) {
            ((EmptyViewHolder) holder).setMonthTitle();
        } else if (viewType == 0) {
            ((HeaderViewHolder) holder).bindHeader((DataCenterBean) items.get(position).data);
        } else if (viewType == -1) {
            ((MonthTitleViewHolder) holder).bindTitle((String) items.get(position).data);
        } else if (viewType == 1) {
            ((RecordViewHolder) holder).bind((DataRecordInfoBean) items.get(position).data);
        }
    }

    @Override
    public int getBaseViewType(int position) {
        if (position < items.size()) {
            return items.get(position).getViewType();
        }

        // Positions at or past the item count are not content rows and get -2, a value outside the
        // four content types.
        return -2;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            monthText = itemView.findViewById(R.id.monthTv);
        }

        /**
         * The empty row shows the current month from NetworkUtils, not any record date.
         */
        public void setMonthTitle() {
            String text = NetworkUtils.getCurrentMonth();
            monthText.setText(text);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView dayText;
        private TextView calorieText;
        private DateTimeView dateTimeView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.timeTv);
            dayText = itemView.findViewById(R.id.dayTv);
            calorieText = itemView.findViewById(R.id.calorieTv);

            dateTimeView = itemView.findViewById(R.id.dateTimeView);
        }

        /**
         * timeTv shows the distance divided by 1000, or 0 when distance is null. dayTv shows the
         * calorie value, and calorieTv shows the time divided by 60000. All three use the shared
         * typeface.
         */
        public void bindHeader(final DataCenterBean data) {
            timeText.setTypeface(typeface);
            dayText.setTypeface(typeface);
            calorieText.setTypeface(typeface);

            if (data.getDistance() == null) {
                timeText.setText("0");
            } else {
                timeText.setText("" + (data.getDistance() / 1000));
            }
            dayText.setText("" + data.getCalorie());
            calorieText.setText("" + (data.getTime() / 60000));

            // setDatas is posted to the view's message queue, so it runs later on the UI thread
            // instead of inside this binding call.
            dateTimeView.post(new Runnable() {
                @Override
                public void run() {
                    dateTimeView.setDatas(data.getDateTimes());
                }
            });
        }
    }

    class MonthTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView monthText;

        public MonthTitleViewHolder(View itemView) {
            super(itemView);

            monthText = itemView.findViewById(R.id.monthTv);
        }

        public void bindTitle(String title) {
            monthText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            monthText.setText("" + title);
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView dateText;
        private TextView nameText;
        private TextView timeText;

        public RecordViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.coverImage);
            dateText = itemView.findViewById(R.id.dateTv);
            nameText = itemView.findViewById(R.id.nameTv);
            timeText = itemView.findViewById(R.id.timeTv);

        }

        /**
         * Each bind sets the cover, date, texts and click listener again, because a recycled
         * holder keeps the values of the record it showed before.
         */
        public void bind(final DataRecordInfoBean info) {

            com.bumptech.glide.Glide.with(context)
                .load(info.getCoverUrl())
                .centerCrop()
                .placeholder(R.drawable.default_small_course_icon)
                .into(coverImage);

            dateText.setText("" + DateUtil.formatMonthDayTimeMillis(info.getDate()));
            // Train and vipTrain records show the name and subtitle in separate views. Run records
            // hide timeTv and put the subtitle on a second line of nameTv. A null or unmatched
            // type leaves both text views as a previous binding set them.
            final Integer type = info.getType();
            if (type != null) {
                if (type == CourseType.train.getValue()) {

                    nameText.setText("" + info.getName());

                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(info.getSubTitle());

                } else if (type == CourseType.run.getValue()) {

                    timeText.setVisibility(View.GONE);
                    nameText.setText(info.getName() + "\n" + info.getSubTitle());

                } else if (type == CourseType.vipTrain.getValue()) {
                    nameText.setText("" + info.getName());

                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(info.getSubTitle());
                }
            }

            // The listener uses the type captured at bind time. Train opens the records screen by
            // record id, run opens the run record by record id, and vipTrain opens the course by
            // lesson id. Any other type does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == null) {
                        return;
                    }
                    if (type == CourseType.train.getValue()) {
                        TrainRecordsActivity.startWithRecordsId(context, info.getId());
                    } else if (type == CourseType.run.getValue()) {
                        RunRecordActivity.start(context, info.getId());
                    } else if (type == CourseType.vipTrain.getValue()) {
                        OnlineBoutiqueCourseActivity.start(context, info.getLessonId());
                    }
                }
            });
        }
    }
}
