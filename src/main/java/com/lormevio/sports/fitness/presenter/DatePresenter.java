/*
 * Holds the selected calendar day for a diet screen as an epoch-day number next to today's, and
 * derives display labels from the two. It also sends diet API requests whose results reach
 * listeners through HttpSubscriber or HttpCompletableObserver under request codes 0 to 3. Both day
 * fields start at 0, so the labels reflect the current date only after resetToToday. getFrameRate
 * is a separate counter that returns the average rate of its own calls.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class DatePresenter extends BaseViewModel {

    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_YEAR = 3;

    private int selectedDay;
    public int today;

    public void loadPage(boolean refresh, int page) {
        final ApiService apiService = getService(ApiService.class);

        // refresh selects code 1 instead of 0, so the receiver can tell the two kinds of load
        // apart.
        subscribeRequest(apiService.getDayDietRecord(page), new HttpSubscriber(getContext(), refresh ? 1 : 0, this));

    }

    public void deleteRecord(String recordId) {
        final ApiService apiService = getService(ApiService.class);
        // Completion or failure of the delete is reported under code 2.
        subscribeCompletable((apiService.deleteFoodRecord(recordId)), new HttpCompletableObserver(getContext(), 2, this));

    }


    public int resetToToday() {
        // Both fields get the same value, so getSelectedDayName returns "今天" right after this call.
        today = selectedDay = DateUtil.getEpochDay();
        return today;
    }

    public String getSelectedDateText() {
        return DateUtil.formatMonthDayOfOffset(selectedDay);
    }

    public String getSelectedDayName() {
        // Example: with today at 19000, a selectedDay of 19000 gives 今天, 18999 gives 昨天, and 18998
        // gives that day's weekday name.
        if(selectedDay == today){
            return "今天";
        }else if(selectedDay == today -1){
            return "昨天";
        }else{
            return DateUtil.getWeekdayName(selectedDay);
        }
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * A value of zero means the timer has not started yet. The first call sets the start time.
     */
    private float startNanos = 0;
    private int frameCount = 0;

    // Average number of calls per second since the first call.
    public float getFrameRate() {
        if(startNanos == 0){
            startNanos = System.nanoTime();
        }
        long currentNanos = System.nanoTime();
        // frameCount is read before it is incremented, so each call divides the number of earlier
        // calls by the seconds since the first call.
        return (frameCount++) / ((currentNanos - startNanos)/1000000000f);
    }

    public void setSelectedDay(int selectedDay) {
        // Zero and negative day numbers are ignored, and the previous selection is kept.
        if(selectedDay<= 0){
            return;
        }
        this.selectedDay = selectedDay;
    }

    public void loadMealRecordDates(int startOffset, int endOffset) {
        final ApiService apiService = getService(ApiService.class);
        // Unlike the other requests this one goes through subscribeWithRetry. Its results arrive
        // under code 3.
        subscribeWithRetry(
                apiService.getDietCalendar(startOffset, endOffset),
                new HttpSubscriber(getContext(), 3, this));
    }
}
