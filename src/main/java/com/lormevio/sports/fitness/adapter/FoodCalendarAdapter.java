/*
 * Feeds a calendar grid of week-label rows and day cells from a list of CalendarItem entries
 * passed to setItems. Each item's type chooses the layout in onCreateViewHolder. Its fields decide
 * what the cell shows: the text, a today marker and a record marker. Tapping a day cell with a
 * positive day index reports that index to a CalendarDialog.OnDateSelectListener. The listener is
 * given either in the constructor or later through setOnDayClickListener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.dialog.CalendarDialog;

import java.util.List;

public class FoodCalendarAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setItems runs. getItemCount reads its size, so setItems must come before the
     * RecyclerView asks for rows. The list is held by reference, not copied.
     */
    private List<CalendarItem> items;
    CalendarDialog.OnDateSelectListener listener;

    public FoodCalendarAdapter(Context context){
        this.context = context;
    }

    public FoodCalendarAdapter(Context context, CalendarDialog.OnDateSelectListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<CalendarItem> items){
        this.items = items;
        // A full refresh is used because the whole list may change, including which rows are week
        // labels and which are days.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CalendarItem.TYPE_WEEK) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_food_calendar_week_layout, parent, false);
            return new WeekViewHolder(view);
        }
        if (viewType == CalendarItem.TYPE_DAY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_food_calendar_day_layout, parent, false);
            return new DayViewHolder(view);
        }
        // Types other than week and day give null.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WeekViewHolder) {
            ((WeekViewHolder) holder).bind(items.get(position));
        }
        else if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is one of CalendarItem's constants and maps directly to the two holders.
        return items.get(position).type;
    }

    /**
     * One grid entry, either a week label or a day cell. dayText is the shown text for both kinds.
     */
    public static class CalendarItem {
        public static final int TYPE_WEEK = 1;
        public static final int TYPE_DAY = 2;

        private int type;
        private boolean today;
        private boolean hasRecord;
        private String dayText;
        /**
         * Positive values mark a selectable day. DayViewHolder leaves cells with 0 or less without
         * a click handler.
         */
        private int dayIndex;

        public CalendarItem(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }

        public boolean hasRecord() {
            return hasRecord;
        }

        public void setHasRecord(boolean hasRecord) {
            this.hasRecord = hasRecord;
        }

        public String getDayText() {
            return dayText;
        }

        public void setDayText(String dayText) {
            this.dayText = dayText;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public void setDayIndex(int dayIndex) {
            this.dayIndex = dayIndex;
        }
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {

        private TextView weekTextView;

        public WeekViewHolder(View itemView) {
            super(itemView);
            weekTextView = (TextView) itemView.findViewById(R.id.weekTv);
        }

        public void bind(CalendarItem item) {
            // Week rows show only dayText; the today, record and index fields are not used for
            // them.
            weekTextView.setText("" + item.dayText);
        }
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        private View isTodayView;
        private TextView dayTextView;
        private View recordView;

        public DayViewHolder(View itemView) {
            super(itemView);
            isTodayView = itemView.findViewById(R.id.isTodayImageView);
            dayTextView = (TextView) itemView.findViewById(R.id.dayTv);
            recordView = itemView.findViewById(R.id.recordView);
        }

        public void bind(final CalendarItem item) {
            // Both markers are set to either visible or gone on every bind, because a recycled
            // holder may still show the previous item's markers.
            isTodayView.setVisibility(item.today ? View.VISIBLE : View.GONE);
            dayTextView.setText("" + item.dayText);
            recordView.setVisibility(item.hasRecord ? View.VISIBLE : View.GONE);
            // Example: dayIndex 5 makes a tap call onDateSelected(5). With dayIndex 0, the handler
            // is cleared so a recycled cell does not keep an earlier day's handler.
            if (item.getDayIndex() > 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read when the tap happens, so a listener set after binding
                        // still receives it.
                        if (listener != null) {
                            listener.onDateSelected(item.getDayIndex());
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    public void setOnDayClickListener(CalendarDialog.OnDateSelectListener listener){
        this.listener = listener;
    }
}
