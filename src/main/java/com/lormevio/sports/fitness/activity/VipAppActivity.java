/*
 * Loads the fragment container layout and puts one HomeVipFragment into it; start opens it from
 * any context.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.HomeVipFragment;

/**
 * 会员中心: hosts the VIP home page (HomeVipFragment), which draws its own status-bar area.
 */
public class VipAppActivity extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.vipCenter;
    }

    @Override
    protected String getTitleText() {
        return "会员中心";
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty, which avoids two stacked copies.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new HomeVipFragment())
                    .commitAllowingStateLoss();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipAppActivity.class));
    }
}
