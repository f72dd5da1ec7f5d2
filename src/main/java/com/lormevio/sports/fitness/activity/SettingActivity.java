/*
 * Shows the user's name and turns taps on five entries into navigation through one shared listener
 * that switches on the tapped view's id. The user info comes in from start as a parcelable extra.
 * When it is absent, the name stays unset and the articles entry does nothing. The feedback entry
 * reads its address from preferences and also does nothing when none is stored.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.response.MomentUserInfo;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

/**
 * 设置: the entries to the profile (account binding and logout are there), the training reminder,
 * the settings that keep a run alive in the background, and the own articles and feedback pages,
 * which the Me tab shown here does not list.
 */
public class SettingActivity extends IBaseActivity {
    private static final String EXTRA_USER_INFO = "userInfo";

    private TextView settingNameTv;

    /**
     * Null if start was given null or the extra is missing; each use checks for that.
     */
    private MomentUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.settings;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected void handleIntent(Intent intent) {
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
    }

    @Override
    protected void initView() {
        settingNameTv = findViewById(R.id.settingNameTv);
        // One listener serves all five entries; a view id with no case in onItemClick is ignored.
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        };
        findViewById(R.id.settingProfileView).setOnClickListener(itemListener);
        findViewById(R.id.settingAlarmView).setOnClickListener(itemListener);
        findViewById(R.id.settingRunView).setOnClickListener(itemListener);
        findViewById(R.id.settingArticlesView).setOnClickListener(itemListener);
        findViewById(R.id.settingFeedbackView).setOnClickListener(itemListener);
        if (userInfo != null) {
            settingNameTv.setText(userInfo.getName());
        }
    }

    private void onItemClick(View view) {
        switch (view.getId()) {
            // The profile, reminder and run settings entries open without any condition.
            case R.id.settingProfileView:
                PersonalCenterActivity.start(this);
                break;
            case R.id.settingAlarmView:
                AlarmActivity.start(this);
                break;
            case R.id.settingRunView:
                RunSettingActivity.start(this);
                break;
            case R.id.settingArticlesView:
                // The articles page needs the user id, so without user info the tap has no effect.
                if (userInfo != null) {
                    MyArticlesActivity.start(this, userInfo.getUserId());
                }
                break;
            case R.id.settingFeedbackView:
                // The address is whatever is stored under this preference key; with none stored,
                // the tap opens nothing.
                String feedbackUrl = PreferenceUtils.getInstance(this).getString("APPCONFIG_FEEDBACKURL_KEY", null);
                if (feedbackUrl != null) {
                    FeedBackActivity.start(this, feedbackUrl, null);
                }
                break;
        }
    }

    public static void start(Activity activity, MomentUserInfo userInfo) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        activity.startActivity(intent);
    }
}
