/*
 * Shows a body report passed in the launching Intent as a vertical list, with a start button that
 * goes to the home screen and clears tasks, and a hidden menu icon that opens the score screen for
 * the same report. launch packs the report into the Intent and setupViews reads it back, so a
 * report missing from the Intent reaches the adapter as null. The adapter's player is released
 * each time the activity pauses.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.BodyReportAdapter;
import com.lormevio.sports.fitness.data.response.BodyReport;

public class PagecompleteActivity extends IBaseActivity {
    /**
     * Intent extra key shared by launch and setupViews; both must use it for the report to arrive.
     */
    public static final String BODY_REPORT_EXTRA = "bodyReport.tag";

    @BindView(R.id.moreImageView)
    ImageView moreImageView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.startTv)
    TextView startTv;
    private BodyReportAdapter reportAdapter;
    private BodyReport bodyReport;

    @Override
    protected void initView() {
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        // The menu icon starts hidden but still gets its image and click listener, so showing it
        // later needs only a visibility change.
        moreImageView.setVisibility(View.GONE);
        moreImageView.setImageResource(R.drawable.score_menu_icon);
        this.bodyReport = getIntent().getParcelableExtra(BODY_REPORT_EXTRA);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        reportAdapter = new BodyReportAdapter(this);
        mRecyclerView.setAdapter(reportAdapter);
        // The report is handed over once, after the adapter is attached to the list.
        reportAdapter.setReport(bodyReport);
    }

    private void setupListeners() {
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startHome(PagecompleteActivity.this);
                clearTasks();
            }
        });
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreActivity.start(PagecompleteActivity.this, bodyReport);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // reportAdapter is assigned only in setupViews, so this check covers a pause that comes
        // before view setup has run.
        if (reportAdapter != null) {
            reportAdapter.releasePlayer();
        }
    }

    public static void launch(Activity activity, BodyReport bodyReport) {
        Intent intent = new Intent(activity, PagecompleteActivity.class);
        intent.putExtra(BODY_REPORT_EXTRA, bodyReport);
        activity.startActivity(intent);
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_complete_main_layout;
    }

    @Override
    protected String getPageName() {
        return "方案概述页";
    }

    @Override
    protected String getTitleText() {
        return "身体测评";
    }
}
