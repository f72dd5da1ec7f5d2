/*
 * Builds a data-center list: a summary header at index 0, then training records grouped under
 * month title rows, plus an optional loading footer or an empty-state row. Each AdapterItem's view
 * type picks the holder: 0 is the header, -1 a month title, 1 a record, 2 the footer and 3 the
 * empty state. setData replaces the header, puts a new batch of records in front of the kept ones
 * and rebuilds every row; appendData adds a batch at the end. records holds every record bean in
 * display order. lastMonth carries the month of the last placed record, so title rows continue
 * correctly across appends.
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
import com.lormevio.sports.fitness.data.response.DataCenterBean;
import com.lormevio.sports.fitness.data.response.DataRecordInfoBean;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenterAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AdapterItem> items = new ArrayList<>();
    private boolean loading = false;
    /**
     * Record beans only, in display order, without header or title rows; the first and last ids
     * come from here.
     */
    private List<DataRecordInfoBean> records = new ArrayList<>();
    /**
     * Month of the last record placed in items; -1 before any, so the first record always gets a
     * title.
     */
    private int lastMonth = -1;
    private RecordClickListener recordClickListener;

    public interface RecordClickListener {
        void onRecordClick(String recordId);
    }

    public DataCenterAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(DataCenterBean dataCenterBean) {

        // The footer is removed first, so index 0 and the size checks below see only the header,
        // the records and the empty row.
        hideLoading();
        // The header is created once; later calls give it the newer summary.
        if (items.size() == 0) {
            items.add(new AdapterItem(dataCenterBean, 0));
            notifyDataSetChanged();
        } else {
            items.set(0, new AdapterItem(dataCenterBean, 0));
            notifyItemChanged(0);
        }

        // dataCenterBean must not be null. A null record list updates only the header.
        List<DataRecordInfoBean> dataNewRecords = dataCenterBean.getRecords();

        if (dataNewRecords == null) {
            return;
        }
        if (dataNewRecords.size() == 0) {
            // An empty batch adds the empty-state row only when the header is alone; if records or
            // the empty row are already there, nothing changes.
            if (items.size() != 1) {
                return;
            }
            items.add(new AdapterItem<>(null, 3));
            notifyDataSetChanged();
            return;
        } else {
            // A non-empty batch removes the empty-state row, which is only ever added at index 1,
            // right after the header.
            if(items.size() == 2 && items.get(1).viewType == 3){
                items.remove(1);
            }
        }

        // New records go in front; the list below the header is rebuilt with month titles.
        List<DataRecordInfoBean> all = new ArrayList<>();
        for (DataRecordInfoBean dataRecordInfoBean : dataNewRecords) {
            all.add(dataRecordInfoBean);
        }
        all.addAll(records);
        this.records = all;
        AdapterItem headerItem = items.get(0);
        items.clear();
        items.add(headerItem);

        // Reset so the rebuilt list opens with a title. A title goes in whenever a record's month
        // differs from the previous record's: months [5, 5, 4] give header, 5月, record, record,
        // 4月, record. Records out of month order get repeated titles.
        lastMonth = -1;
        for (DataRecordInfoBean dataRecordInfoBean : records) {

            // Each record's date must not be null; DateUtil.getMonth turns it into the month
            // number used for grouping.
            int curMonth = DateUtil.getMonth(dataRecordInfoBean.getDate().longValue());
            if (curMonth != lastMonth) {
                items.add(new AdapterItem<>(curMonth + "月", -1));
                lastMonth = curMonth;
            }
            items.add(new AdapterItem<>(dataRecordInfoBean, 1));
        }
        notifyDataSetChanged();
    }

    public void appendData(DataCenterBean dataCenterBean) {

        // The footer goes first, so the new rows follow the last record rather than the footer.
        hideLoading();

        List<DataRecordInfoBean> dataNewRecords = dataCenterBean.getRecords();

        if (dataNewRecords == null) {
            return;
        }
        if (dataNewRecords.size() == 0) {
            if (items.size() != 1) {
                return;
            }
            items.add(new AdapterItem<>(null, 3));
            notifyDataSetChanged();
            return;
        } else {
            if(items.size() == 2 && items.get(1).viewType == 3){
                items.remove(1);
            }
        }

        // New records go after the kept ones, so getLastRecordId now returns the end of this
        // batch.
        for (DataRecordInfoBean dataRecordInfoBean : dataNewRecords) {
            records.add(dataRecordInfoBean);
        }

        int oldCount = items.size();

        // Titles continue from lastMonth, so a batch that starts in the previous last record's
        // month adds no title for it. Example: 6 rows, lastMonth 5 and batch months [5, 4] add
        // record, 4月, record, so 3 rows are reported as inserted at 6.
        for (DataRecordInfoBean dataRecordInfoBean : dataNewRecords) {
            int curMonth = DateUtil.getMonth(dataRecordInfoBean.getDate().longValue());
            if (curMonth != lastMonth) {
                items.add(new AdapterItem<>(curMonth + "月", -1));
                lastMonth = curMonth;
            }
            items.add(new AdapterItem<>(dataRecordInfoBean, 1));
        }

        notifyItemRangeInserted(oldCount, items.size() - oldCount);
    }

    public void showLoading() {
        if (loading) {
            return;
        }
        loading = true;
        // The footer has null data and type 2 and goes at the end.
        items.add(new AdapterItem<>(null, 2));
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        // After removal getItemCount() equals the footer's old index, which is the index reported.
        items.remove(getItemCount() - 1);
        notifyItemRemoved(getItemCount());
    }

    /**
     * Ids at the front and end of records, or null when there are no records.
     */
    public String getFirstRecordId() {
        return records.size() > 0 ? records.get(0).getId() : null;
    }

    public String getLastRecordId() {
        return records.size() > 0 ? records.get(records.size() - 1).getId() : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_datacenter_head_layout, parent, false);
            viewHolder = new DataHeaderHolder(view);
        } else if (viewType == -1) {
            View view = inflater.inflate(R.layout.adapter_datacenter_title_layout, parent, false);
            viewHolder = new MonthHeaderHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_datacenter_body_layout, parent, false);
            viewHolder = new RecordViewHolder(view);
        } else if (viewType == 2) {
            viewHolder = new FooterViewHolder(parent);
        } else if(viewType == 3){
            View view = inflater.inflate(R.layout.adapter_datacenter_empty_layout, parent, false);
            viewHolder = new EmptyStateHolder(view);
        }

        // Unknown types get no holder, and null is returned.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Each holder reads its own data type from the row, and the footer needs no binding. The
        // empty row shows the current month from NetworkUtils each time it is bound.
        if (viewHolder instanceof DataHeaderHolder) {
            ((DataHeaderHolder) viewHolder).bind((DataCenterBean) items.get(position).data);
        } else if (viewHolder instanceof MonthHeaderHolder) {
            ((MonthHeaderHolder) viewHolder).bindMonth((String) items.get(position).data);
        } else if (viewHolder instanceof RecordViewHolder) {
            ((RecordViewHolder) viewHolder).bind((DataRecordInfoBean) items.get(position).data);
        } else if(viewHolder instanceof EmptyStateHolder){
            ((EmptyStateHolder)viewHolder).monthText.setText(NetworkUtils.getCurrentMonth());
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

    class RecordViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView dateText, nameText, timeText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImage);
            dateText = (TextView) itemView.findViewById(R.id.dateTv);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
        }

        public void bind(final DataRecordInfoBean record) {
            com.bumptech.glide.Glide.with(context).load(record.getCoverUrl())
                    .placeholder(R.drawable.default_small_course_icon).into(coverImage);
            // The long date value is shown as month, day and time; the duration goes through
            // DateUtil.toMinutes and gets the minutes unit text.
            dateText.setText("" + DateUtil.formatMonthDayTimeMillis(record.getDate().longValue()));
            nameText.setText("" + record.getName());
            timeText.setText(DateUtil.toMinutes(record.getTime()) + "分钟");
            // Set on every bind so a recycled row reports the record it now shows;
            // recordClickListener is read at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordClickListener != null) {
                        recordClickListener.onRecordClick(record.getId());
                    }
                }
            });
        }
    }

    class MonthHeaderHolder extends RecyclerView.ViewHolder {
        private TextView monthLabel;

        public MonthHeaderHolder(View itemView) {
            super(itemView);
            monthLabel = (TextView) itemView.findViewById(R.id.monthTv);
        }

        public void bindMonth(String month) {
            // The typeface is set on every bind, before the month text.
            monthLabel.setTypeface(AppUtils.getBebasNeueTypeface(context));
            monthLabel.setText("" + month);
        }
    }

    class DataHeaderHolder extends RecyclerView.ViewHolder {

        private TextView timeText, dayText, calorieText;

        public DataHeaderHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            calorieText = (TextView) itemView.findViewById(R.id.calorieTv);
        }

        public void bind(DataCenterBean dataCenterBean) {
            timeText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            // Shows total time in minutes, then the date value and the calories, all in the
            // display typeface.
            timeText.setText("" + DateUtil.toMinutes(dataCenterBean.getTime()));
            dayText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            dayText.setText("" + dataCenterBean.getDate());
            calorieText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            calorieText.setText("" + dataCenterBean.getCalorie());
        }
    }

    class EmptyStateHolder extends RecyclerView.ViewHolder {
        public TextView monthText;

        public EmptyStateHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.monthTv);
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces any earlier listener; null stops record click reports.
     */
    public void setOnRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }
}
