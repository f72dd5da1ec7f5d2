/*
 * Shows one user's activity in three tabs: moments, answers and an album. Each tab is backed by a
 * fragment built for the userId and isSelf values from the launching intent. setupTabs builds the
 * tabs and pager the first time. On any later call it only asks each existing fragment to refresh.
 * A page listener keeps currentFragment on the selected page.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.AlbumFragment;
import com.lormevio.sports.fitness.fragments.UserAnswersFragment;
import com.lormevio.sports.fitness.fragments.UserMomentFragment;
import com.pelrorex.tryfits.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyNewActionActivity extends IBaseActivity {


    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private String[] titles = new String[]{"全部动态", "回答", "相册"};
    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseFragment currentFragment = null;

    /**
     * Intent keys shared by start() and setupTabs.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_IS_SELF = "isSelf";
    private String userId;
    private boolean isSelf;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mynewaction_main_layout;
    }

    @Override
    protected void initView() {
        setupTabs();
    }

    public void setupTabs() {
        // Reads the extras again on each call; isSelf is false when the extra is missing.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        isSelf = getIntent().getBooleanExtra(EXTRA_IS_SELF, false);
        setTitleText("我的动态");

        // tabs already set up: only refresh the pages
        if (fragments != null && fragments.size() != 0) {
            for (BaseFragment fragment : fragments) {
                fragment.refresh();
            }
        } else {
            // Removes any existing tabs before adding new ones, so the tabs are not duplicated.
            tabLayout.removeAllTabs();
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            }
            fragments.clear();

            // The order must match titles: moments, answers, album. The album fragment receives
            // only userId.
            fragments.add(UserMomentFragment.newInstance(userId, isSelf));
            fragments.add(UserAnswersFragment.newInstance(userId, isSelf));
            fragments.add(AlbumFragment.newInstance(userId));
            NewActionPagerAdapter pagerAdapter = new NewActionPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(0);
            currentFragment = fragments.get(0);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo keeps the index within the three titles and fragments.
                    currentFragment = fragments.get(position % titles.length);
                }
            });
        }
    }
    class NewActionPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Receives the activity's own list, so pages read the same fragments that setupTabs
         * refreshes.
         */
        private List<BaseFragment> fragments = null;

        public NewActionPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        // pages are kept alive; nothing is destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Writes the extras under the keys that setupTabs reads.
     */
    public static void start(Context context, String userId, boolean isSelf) {
        Intent starter = new Intent(context, MyNewActionActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        starter.putExtra(EXTRA_IS_SELF, isSelf);
        context.startActivity(starter);

    }

    @Override
    protected String getPageName() {
        return "我的动态页";
    }
}
