/*
 * Shows a two-tab page of account records. The launch intent says which tab opens first; initView
 * builds both fragments and the tab strip, then jumps to that tab without the scroll animation.
 * start always opens the first tab, while startAtPosition lets the caller choose.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.AccountMoneyFragment;
import com.lormevio.sports.fitness.fragments.AccountTBFragment;
import com.pelrorex.tryfits.common.base.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Account details in two pages: 0 the cash record (AccountMoneyFragment), 1 the Tb and gift record
 * (AccountTBFragment).
 */
public class AccountDetailActivity extends IBaseActivity {
    private static final String EXTRA_POSITION = "position";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_detail_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.giftDetails;
    }

    @Override
    protected String getTitleText() {
        return "账户明细";
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to 0, the first tab, when the extra is absent; a value outside 0 to 1 goes to
        // the ViewPager as is, which clamps it to the nearest page.
        position = intent.getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AccountMoneyFragment());
        fragments.add(new AccountTBFragment());
        // The titles array pairs with the fragment list by index, so a new page needs a fragment
        // and a title in the same slot.
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"现金明细", "礼物明细"}));
        // The tabs are linked before the jump so the selected tab follows the page; false skips
        // the slide animation.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(position, false);
    }

    public static void start(Context context) {
        startAtPosition(context, 0);
    }

    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }
}
