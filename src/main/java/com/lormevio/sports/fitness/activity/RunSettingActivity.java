/*
 * Settings page to keep runs from being stopped in the background. Its button opens the vendor's
 * background settings, and a text view shows a battery tip for the device. initView checks once
 * whether run splits are stored in the database. If so, going back reopens the running screen.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.VendorSettings;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.AppUtils;

public class RunSettingActivity extends IBaseActivity {
    @BindView(R.id.qksetting)
    View qksetting;
    @BindView(R.id.methodTv)
    TextView methodTv;

    private boolean hasSetting = false;


    @Override
    protected void initView() {
        qksetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorSettings.openBackgroundSettings(RunSettingActivity.this);
            }
        });

        methodTv.setText(VendorSettings.getBatteryTip(this));

        // Read once at startup; splits saved after this point do not change the back behaviour.
        hasSetting = !AppUtils.isListEmpty(GreenDaoManager.getInstance(this).loadRunSplits());

    }


    @Override
    public void onBackPressed() {
        if (hasSetting) {
            // The running screen is started before the default back handling finishes this page.
            RunWorkActivity.start(this);
        }

        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return "防退出设置页";
    }

    @Override
    protected String getTitleText() {
        return "跑步防退出设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_setting_main_layout;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RunSettingActivity.class));
    }


}
