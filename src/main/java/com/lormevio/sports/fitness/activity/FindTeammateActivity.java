package com.lormevio.sports.fitness.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.MatchTeammatesFragment;
import com.lormevio.sports.fitness.fragments.TeamMomentsFragment;
import com.pelrorex.tryfits.common.base.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找队友: two pages, matched teammates (MatchTeammatesFragment) and the moments of users
 * looking for a team (TeamMomentsFragment); the toolbar's search action opens SearchTeammateActivity.
 */
public class FindTeammateActivity extends IBaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_teammate_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.findTeammate;
    }

    @Override
    protected String getTitleText() {
        return "寻找队友";
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_course_search;
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item, int itemId) {
        startActivity(new Intent(this, SearchTeammateActivity.class));
        return true;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MatchTeammatesFragment.newInstance());
        fragments.add(TeamMomentsFragment.newInstance());
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"匹配队友", "求组动态"}));
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
