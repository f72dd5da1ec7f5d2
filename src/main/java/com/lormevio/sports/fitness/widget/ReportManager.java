/*
 * Lets a user report a target and content item by picking one of three reasons from a bottom
 * popup; the choice is sent through SearchPresenter2, and success or error messages come back as
 * toasts. The presenter, its two subscriptions and the popup are created on the first report() and
 * reused afterwards. Later calls only update the stored ids, which are read when a reason is
 * picked. cancel() releases the subscriptions, dismisses the popup and detaches the presenter.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.content.Context;

import com.lormevio.sports.fitness.presenter.SearchPresenter2;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 举报管理
 */

public class ReportManager {

    /**
     * Attached to the activity passed to the first report() call and kept until cancel() detaches
     * it.
     */
    private SearchPresenter2 reportService;
    private Disposable reportDisposable, errorDisposable;
    private BottomPopupWindow reasonDialog;
    private Context appContext;

    /**
     * Overwritten by each report() call and read only when a reason is picked, so a popup reused
     * from an earlier call reports the latest ids.
     */
    private String targetId;
    private String contentId;

    /**
     * Stores the ids, sets up the presenter, subscriptions and popup if they are missing, then
     * shows the popup.
     */
    public void report(Activity activity, String targetId, String contentId) {

        this.targetId = targetId;
        this.contentId = contentId;
        // The application context lets the toast callbacks avoid referencing the activity.
        appContext = activity.getApplicationContext();

        if (reportService == null) {
            reportService = new SearchPresenter2();
            reportService.attach(activity);
        }
        // Only subscribes when no disposable exists, so repeated calls do not stack duplicate
        // toasts.
        if (reportDisposable == null) {
            reportDisposable =
                    reportService.getSuccessFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                  Consumer<LessonEvent>() {
                                                                      @Override
                                                                      public void accept(LessonEvent s) {
                                                                          ToastUtil.showToast(appContext, "举报已提交");
                                                                      }
                                                                  });
        }

        if (errorDisposable == null) {
            errorDisposable = reportService.getErrorFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult>
                                                                                          () {
                @Override
                public void accept(ApiResult s) {
                    ToastUtil.showToast(appContext, s.getErrorMessage());
                }
            });
        }

        if (reasonDialog == null) {
            reasonDialog = new BottomPopupWindow(activity)
                    .setItems(new BottomPopupWindow.ItemSelectListener() {
                                  @Override
                                  public void onItemSelected(CharSequence text, int which) {
                                      if (reportService != null) {
                                          // Passes the selected item's position, as reported by
                                          // the popup, as the reason code.
                                          reportService.report
                                                  (ReportManager.this.targetId,
                                                          ReportManager.this.contentId, which);
                                      }
                                  }
                              },
                            "不友善行为（色情、辱骂等）",
                            "垃圾广告",
                            "其他");
        }
        reasonDialog.show();
    }

    /**
     * Each step checks for null or finished state, so cancel() is safe to call before report() or
     * more than once.
     */
    public void cancel() {
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
        }
        if (errorDisposable != null && !errorDisposable.isDisposed()) {
            errorDisposable.dispose();
        }
        if (reasonDialog != null && reasonDialog.isShowing()) {
            reasonDialog.dismiss();
        }
        if (reportService != null) {
            reportService.detach();
        }
    }
}
