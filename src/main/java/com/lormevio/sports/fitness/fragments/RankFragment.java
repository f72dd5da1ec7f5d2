/*
 * Shows three leaderboard pages for sport, fitness and run in a tabbed ViewPager. Each page is a
 * SubRankFragment built with the same rankType and its own SportType value. Callers set rankType
 * through setRankType before the views are set up, because setupViewPager reads it when creating
 * the pages. currentFragment follows the selected page so getCurrentRankResponse returns that
 * page's data, while getRankType reports the SportType of the selected tab.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.pelrorex.tryfits.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Passed unchanged to all three pages; it stays 0 if setRankType is never called.
     */
    private int rankType;

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"运动", "健身", "跑步"};
    private BaseFragment currentFragment = null;

    @Override
    protected void initViews(View rootView) {
        setupViewPager();
    }

    private void setupViewPager() {
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // Clearing first ensures the list holds exactly the three pages in tab order.
        fragments.clear();
        fragments.add(new SubRankFragment().setRankParams(rankType, SportType.sport.getValue()));
        fragments.add(new SubRankFragment().setRankParams(rankType, SportType.fitness.getValue()));
        fragments.add(new SubRankFragment().setRankParams(rankType, SportType.run.getValue()));

        RankPagerAdapter myPagerAdapter = new RankPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(myPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Set directly because the listener is added afterwards and does not fire for this first
        // selection.
        currentFragment = fragments.get(0);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
            }
        });
    }

    /**
     * Maps the selected position to a SportType value (0 sport, 1 fitness, 2 run) and falls back
     * to sport for any other position. It ignores the rankType field.
     */
    public int getRankType() {
        if (mViewPager.getCurrentItem() == 0) {
            return SportType.sport.getValue();
        } else if (mViewPager.getCurrentItem() == 1) {
            return SportType.fitness.getValue();
        } else if (mViewPager.getCurrentItem() == 2) {
            return SportType.run.getValue();
        } else {
            return SportType.sport.getValue();
        }
    }

    public RankModelResponse getCurrentRankResponse() {
        // The cast holds because every page built in setupViewPager is a SubRankFragment.
        return ((SubRankFragment) currentFragment).getRankResponse();
    }

    /**
     * Returns this so the call can be chained after construction, for example new
     * RankFragment().setRankType(t).
     */
    public RankFragment setRankType(int rankType) {
        this.rankType = rankType;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_layout;
    }

    class RankPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Shares the fragment's list by reference rather than copying it.
         */
        private List<BaseFragment> fragments;

        RankPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
