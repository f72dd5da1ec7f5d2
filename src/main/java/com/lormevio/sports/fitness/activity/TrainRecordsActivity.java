/*
 * Shows one training's segments in TrainRecordsAdapter, taken from one of two sources set by the
 * start method that opened it. A list passed in the intent is shown at once. A record id instead
 * makes FeedbackPresenter load the segments, and the reply arrives as a TYPE_SEGMENTS message
 * event. mCommonView switches between loading, content and error states around that request, and
 * its reload button repeats afterCreate.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TrainRecordsAdapter;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.presenter.FeedbackPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练记录: the segments of one training, either handed over by the player or loaded from the
 * data centre record with the given id.
 */
public class TrainRecordsActivity extends IBaseActivity<FeedbackPresenter> {
    /**
     * Each start method sets only one of the two extras.
     */
    private static final String EXTRA_SEGMENTS = "segments";
    private static final String EXTRA_RECORDS_ID = "recordsId";

    private RecyclerView mRecyclerView;
    private CommonView mCommonView;

    private ArrayList<TimerSegment> segments;
    private String recordsId;
    private TrainRecordsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_records_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.trainingRecord;
    }

    @Override
    protected String getTitleText() {
        return "训练记录";
    }

    @Override
    protected void handleIntent(Intent intent) {
        segments = intent.getParcelableArrayListExtra(EXTRA_SEGMENTS);
        recordsId = intent.getStringExtra(EXTRA_RECORDS_ID);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mCommonView = findViewById(R.id.mCommonView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainRecordsAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Re-runs the same choice as on creation; with passed-in segments it only redraws
                // them.
                afterCreate();
            }
        });
    }

    @Override
    protected void afterCreate() {
        // Passed-in segments win even if an id is also present; when neither extra is set, nothing
        // is loaded.
        if (segments != null) {
            adapter.setSegments(segments);
            mCommonView.showContent();
        } else if (recordsId != null && getViewModel() != null) {
            getViewModel().loadSegments(recordsId);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == FeedbackPresenter.TYPE_SEGMENTS) {
            // The payload is cast unchecked to a segment list, so the presenter must send that
            // type for this code.
            adapter.setSegments((List<TimerSegment>) event.getPayload());
            mCommonView.showContent();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only sticky state events switch to the loading view.
        if (event.isSticky()) {
            mCommonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // isSuccess decides which error screen appears: true gives the service error, false the
        // network error, each with the result's message.
        if (result.isSuccess()) {
            mCommonView.showServiceError(result.getErrorMessage());
        } else {
            mCommonView.showNetError(result.getErrorMessage());
        }
    }

    public static void startWithSegments(Activity activity, ArrayList<TimerSegment> segments) {
        Intent intent = new Intent(activity, TrainRecordsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SEGMENTS, segments);
        activity.startActivity(intent);
    }

    /**
     * Takes a Context rather than an Activity, unlike startWithSegments.
     */
    public static void startWithRecordsId(Context context, String recordsId) {
        Intent intent = new Intent(context, TrainRecordsActivity.class);
        intent.putExtra(EXTRA_RECORDS_ID, recordsId);
        context.startActivity(intent);
    }
}
