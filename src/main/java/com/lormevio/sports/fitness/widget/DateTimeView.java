/*
 * Draws a one-row calendar of the current month. setDatas turns a list of dates into the day
 * numbers that fall in this month, and onDraw lays out one circle per day across the width, filled
 * in the training colour for days in that set. setDatas and onDraw each read the current date on
 * their own.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Data-centre header graphic: one dot per day of the current month in a row, training days filled,
 * today ringed. Dates come as millisecond timestamps or "yyyy-MM-dd..." strings.
 */
public class DateTimeView extends View {

    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Day-of-month numbers, 1 to 31, of training days in the month that was current when setDatas
     * ran; duplicates collapse into one entry.
     */
    private final Set<Integer> trainDays = new HashSet<>();

    public DateTimeView(Context context) {
        this(context, null);
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dayPaint.setColor(Color.parseColor("#33FFFFFF"));
        trainPaint.setColor(Color.parseColor("#FFC000"));
        todayPaint.setColor(Color.WHITE);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#99FFFFFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    /**
     * Marks the days of the current month on which the user trained.
     */
    public void setDatas(List<?> dates) {
        trainDays.clear();
        if (dates != null) {
            Calendar now = Calendar.getInstance();
            Calendar day = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (Object date : dates) {
                if (date == null) {
                    continue;
                }
                String text = date.toString().trim();
                try {
                    // A Number, or a string of ten or more digits, is read as epoch milliseconds.
                    // Anything else is parsed as yyyy-MM-dd from its start, so trailing time text
                    // is ignored.
                    if (date instanceof Number || text.matches("\\d{10,}")) {
                        day.setTimeInMillis(Long.parseLong(text));
                    } else {
                        day.setTime(format.parse(text));
                    }
                } catch (ParseException | NumberFormatException e) {
                    continue;
                }
                // Only dates in the current year and month count; e.g. a date in the same month of
                // last year is dropped.
                if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    trainDays.add(day.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar now = Calendar.getInstance();
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int today = now.get(Calendar.DAY_OF_MONTH);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || days == 0) {
            return;
        }
        // The width is split into equal cells; e.g. 310 px over 31 days gives 10 px cells, with
        // day i centred at left padding + 10 * (i - 0.5), so day 1 sits at 5 px.
        float cell = width / days;
        // The radius is 35% of a cell, limited so that the circle plus two text heights fit within
        // the view height.
        float radius = Math.min(cell * 0.35f, (getHeight() - textPaint.getTextSize() * 2) / 2f);
        float cy = getPaddingTop() + radius + todayPaint.getStrokeWidth();
        for (int i = 1; i <= days; i++) {
            float cx = getPaddingLeft() + cell * (i - 0.5f);
            canvas.drawCircle(cx, cy, radius, trainDays.contains(i) ? trainPaint : dayPaint);
            if (i == today) {
                // Today's ring sits two stroke widths outside the dot, so it stays visible around
                // a filled training day.
                canvas.drawCircle(cx, cy, radius + todayPaint.getStrokeWidth() * 2, todayPaint);
            }
            // Only day 1, today, the last day and every seventh day get a number, which keeps the
            // labels apart in narrow cells.
            if (i == 1 || i == today || i == days || i % 7 == 0) {
                canvas.drawText(String.valueOf(i), cx, cy + radius + textPaint.getTextSize() * 1.4f, textPaint);
            }
        }
    }
}
