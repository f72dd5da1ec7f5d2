/*
 * Shows a month calendar in a dialog as a 7-column grid: one header row of weekday names, then six
 * weeks of day cells, with days found in selectedDays flagged as having a record. initViews fixes
 * the starting year and month. The arrow buttons step displayYear and displayMonth, and each step
 * calls createLayoutParams, which recomputes the month's first-weekday offset and length and hands
 * a fresh list from getScreenMetrics to the adapter. Day clicks go to the OnDateSelectListener
 * held by the adapter, and tapping the root view closes the dialog.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FoodCalendarAdapter;
import com.lormevio.sports.fitness.helper.DateUtils;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历Dialog
 */
public class CalendarDialog extends BaseDialog{
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000; initViews multiplies it by dayOffset to turn a
     * day count into a timestamp.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * 60 × 1000 milliseconds.
     */
    private static final int ONE_MINUTE_MILLIS = 60000;
    /**
     * 60 × 60 × 1000 milliseconds.
     */
    private static final int ONE_HOUR_MILLIS = 3600000;

    /** 前一个月控件 */
    private ImageView prevMonthView;
    /** 后一个月控件 */
    private ImageView nextMonthView;
    /** 当前年月标题 */
    private TextView titleView;
    /** 内容控件 */
    private RecyclerView recyclerView;
    /**
     * Built in initViews with whatever listener is held at that moment; setOnDateSelectListener
     * forwards later changes once it exists.
     */
    private FoodCalendarAdapter adapter;

    /** 当前系统或传入的年月 */
    private int baseYear;
    private int baseMonth;
    private int baseDay;
    /** 历史数据 */
    private List<Integer> selectedDays;
    /**
     * Context from the constructor, used to build the adapter in initViews.
     */
    private Context context2;
    /**
     * Package-private callback; it stays null with the two-argument constructor or showCalendar,
     * and the adapter then receives null.
     */
    OnDateSelectListener listener;

    /** 当前UI界面展示的年月 */
    private int displayYear;
    /**
     * Kept in 1..12 by showPrevMonth and showNextMonth, which move the year when they wrap; it is
     * turned into Calendar's 0-based month only where Calendar itself is called.
     */
    private int displayMonth;

    /** 当前界面月的第一天是周几 */
    private int firstWeekdayOffset;
    /** 当前界面中月的天数 */
    private int daysInMonth;
    /**
     * Sunday first, so index 0 sits in column 0, matching the Sunday=1 weekday numbering from
     * which firstWeekdayOffset is derived.
     */
    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    /** 以天为单位的初始时间，为0时使用当前系统时间 */
    private int dayOffset = 0;

    /**
     * 新建选日期格式Dialog
     *
     * @param context 环境
     * @param selectedDays 已经有订单或者有餐食记录的时间
     * */
    public CalendarDialog(@NonNull Context context, List<Integer> selectedDays) {
        // Only stores arguments; the views are looked up later, when onCreate runs initViews.
        super(context, R.style.calendarDialogStyle);
        this.selectedDays=selectedDays;
        this.context2=context;
    }
    /**
     * 新建选日期格式Dialog
     *
     * @param context 环境
     * @param selectedDays 已经有订单或者有餐食记录的时间
     * */
    public CalendarDialog(@NonNull Context context, List<Integer> selectedDays,OnDateSelectListener listener) {
        super(context, R.style.calendarDialogStyle);
        this.selectedDays=selectedDays;
        this.context2=context;
        this.listener=listener;

    }

    /**
     * 新建选日期格式Dialog
     *
     * @param context 环境
     * @param selectedDays 已经有订单或者有餐食记录的时间
     * @param listener 点击日期后的回调事件
     * @param dayOffset 以天为单位的初始时间，为0时使用当前系统时间
     * */
    public CalendarDialog(@NonNull Context context, List<Integer> selectedDays,OnDateSelectListener listener, int dayOffset) {
        super(context, R.style.calendarDialogStyle);
        this.selectedDays=selectedDays;
        this.context2=context;
        this.listener=listener;
        // A nonzero dayOffset is read in initViews as a count of days after the Unix epoch.
        this.dayOffset = dayOffset;
    }

    /**
     * 布局文件id
     * */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_food_calendar_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化各个控件
     * */
    private void initViews() {
        prevMonthView = findViewById(R.id.leftView);
        nextMonthView = findViewById(R.id.rightView);
        titleView = findViewById(R.id.titleTv);
        recyclerView = findViewById(R.id.mRecyclerView);

        Calendar calendar = Calendar.getInstance();
        // The arithmetic is long because ONE_DAY_MILLIS is long, so large day counts do not
        // overflow int; for example, dayOffset 2 gives 172800000 ms. Day zero itself cannot be
        // requested, because 0 selects the system clock.
        long offsetTime=dayOffset*ONE_DAY_MILLIS;
        calendar.setTimeInMillis(dayOffset==0?System.currentTimeMillis():offsetTime);
        baseYear = DateUtils.getYear(calendar);
        baseMonth = DateUtils.getMonth(calendar);
        baseDay = DateUtils.getDayOfMonth(calendar);

        // Display starts at the base month; only the arrow buttons change it afterwards.
        displayYear = baseYear;
        displayMonth = baseMonth;

        // Seven spans, one per weekday column, so the 49 items from getScreenMetrics fill exactly
        // seven rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FoodCalendarAdapter(context2,listener);
        recyclerView.setAdapter(adapter);
        // 首先更新UI界面
        createLayoutParams();

        prevMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上个月
                showPrevMonth();
            }
        });
        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下个月
                showNextMonth();
            }
        });
        // Any click that reaches the root view closes the dialog.
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 显示前一个月 */
    private void showPrevMonth() {
        // 在当前月的基础上，向前推一个月
        displayMonth--;
        // 越过1月份时回到上一年12月
        if (displayMonth==0) {
            displayMonth =12;
            displayYear--;
        }
        createLayoutParams();
    }

    /** 显示后一个月 */
    private void showNextMonth() {
        // 在当前月的基础上，向后推一个月
        displayMonth++;
        // 越过12月份时进入下一年1月
        if (displayMonth==13) {
            displayMonth =1;
            displayYear++;
        }
        createLayoutParams();
    }

    /**
     * 更新当前整个UI界面
     * */
    public void createLayoutParams() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence displayMonth - 1. Day 1 is set so the weekday lookup
        // below is for the first of the month. That weekday number minus one becomes the count of
        // blank cells before day 1: a month starting on Wednesday (4) gets 3 blanks.
        calendar.set(displayYear, displayMonth - 1, 1);
        // 获取当前月第一天是周几，PS(日=1、一=2、、、六=7)
        // 之所以减去1是因为数组从零开始
        firstWeekdayOffset = DateUtils.getFirstWeekdayOfMonth(calendar.getTime())-1;
        // 当前月中有多少天
        daysInMonth = DateUtils.getDaysInMonth(displayYear,displayMonth-1);
        // 标明当前月的年、月
        titleView.setText(displayYear + "年" + (displayMonth < 10 ? "0" : "") + displayMonth + "月");
        // 日历内容填充
        DebugLog.logDebug("year = "+displayYear+"; month = "+displayMonth+"; firstDayForWeek = "+firstWeekdayOffset+"; monthOfDay = "+daysInMonth);
        // The adapter's whole list is replaced and notifyDataSetChanged redraws every cell, so
        // getScreenMetrics must run after the offset and day count above are updated.
        adapter.setItems(getScreenMetrics());
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取item数据集合 = 7个星期标题 + 填充和有效日期
     * @return 返回item项集合
     * */
    public List<FoodCalendarAdapter.CalendarItem> getScreenMetrics(){
        List<FoodCalendarAdapter.CalendarItem> itemList=new ArrayList<>();
        // 49 = 7 header cells plus 42 day cells (six weeks), which is enough for any month. The
        // worst case is a 31-day month starting on Saturday: offset 6, so its last day falls in
        // cell 36.
        for (int i = 0; i < 49; i++) {
            if (i < 7) {
                // Type 1 marks a weekday-name header cell; type 2 below marks a day cell.
                FoodCalendarAdapter.CalendarItem item=new FoodCalendarAdapter.CalendarItem(1);
                item.setDayText(weekDayNames[i]);
                itemList.add(item);
            } else {
                // 处理有效日期
                int realPosition=i-7;
                // Valid day cells are those with realPosition in [firstWeekdayOffset,
                // firstWeekdayOffset + daysInMonth). For example, offset 3 and 30 days gives cells
                // 3..32, where cell 3 is day 1 and cell 32 is day 30.
                int startPosition = firstWeekdayOffset;
                /* 6周的格子中有daysInMonth天是有效的 */
                int endPosition = daysInMonth + firstWeekdayOffset;
                FoodCalendarAdapter.CalendarItem item=new FoodCalendarAdapter.CalendarItem(2);
                // Padding cells get dayIndex 0 and empty text, so they carry no date and never
                // match a record.
                if (realPosition < startPosition || realPosition >= endPosition) {
                    //这些是无效位置
                    item.setDayIndex(0);
                    item.setToday(false);
                    item.setDayText("");
                    item.setHasRecord(false);
                } else {
                    // 计算每个位置的具体日期
                    int ipDay = realPosition - startPosition + 1;
                    // 设置某天的某些信息
                    item.setDayIndex(DateUtils.getEpochDay(displayYear,displayMonth,ipDay));
                    // Compared with today's date from DateUtils, not with baseYear/baseMonth, so a
                    // dialog opened with a dayOffset still marks the real current day, and that
                    // cell shows "今天" instead of its number.
                    item.setToday(displayYear==DateUtils.getCurrentYear()&&displayMonth==DateUtils.getCurrentMonth()&&ipDay==DateUtils.getTodayDay());
                    item.setDayText(item.isToday()?"今天":ipDay+"");
                    item.setHasRecord(false);
                    // 设置该天是否有记录
                    if(!AppUtils.isListEmpty(selectedDays)){
                        // A linear scan per day cell that stops at the first match, so duplicate
                        // entries are harmless; an empty list leaves every cell without a record.
                        for(int dayIndex:selectedDays){
                            if(dayIndex==item.getDayIndex()){
                                item.setHasRecord(true);
                                break;
                            }
                        }
                    }
                }
                itemList.add(item);
            }
        }
        return itemList;
    }
    /**
     * 显示日历dialog
     * @param context 来自那个activity
     * @param historyData 历史数据的记录
     *
     */
    public static void showCalendar(Context context,List<Integer> historyData){
        // No listener is passed and the instance is not returned, so day clicks from this dialog
        // reach no callback.
        new CalendarDialog(context,historyData).show();
    }
    /**
     * 显示日历dialog
     * @param context 来自那个activity
     * @param historyData 历史数据的记录
     * */
    public static CalendarDialog showCalendarWithListener(Context context,List<Integer> historyData,OnDateSelectListener listener){
        CalendarDialog calendarDialog=new CalendarDialog(context,historyData,listener);
        calendarDialog.show();
        // Returned after show() so callers can later change the listener or dismiss the dialog.
        return calendarDialog;
    }
    /**
     * 显示日历dialog
     * @param context 来自那个activity
     * @param dayOffset 以天为单位的初始时间，为0时使用当前系统时间
     * */
    public static CalendarDialog showCalendarWithListenerAndOffset(Context context, List<Integer> historyData, OnDateSelectListener listener, int dayOffset){
        CalendarDialog calendarDialog=new CalendarDialog(context,historyData,listener,dayOffset);
        calendarDialog.show();
        return calendarDialog;
    }


    /**
     * 设置日期点击的回调事件
     *
     * @param listener 回调监听者
     * */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        // The adapter is created in onCreate; before the dialog is shown the stored listener is
        // handed to the adapter when it is created.
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnDayClickListener(listener);
        }
    }

    /**
     * 日历日期选择事件回调
     * */
    public interface OnDateSelectListener{
        /**
         * 某一天被点击的回调方法
         * @param dayIndex 被点击的日期
         * */
        void onDateSelected(int dayIndex);
    }

}
