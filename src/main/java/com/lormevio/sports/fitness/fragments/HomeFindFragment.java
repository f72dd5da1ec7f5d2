/*
 * Shows three course pages (VIP courses, ordinary courses and discussion) in a ViewPager tied to a
 * TabLayout, with a search action in the toolbar. initViews builds the tabs, the page fragments
 * and the adapter, opens page 0 and logs an analytics event. A page-change listener then keeps
 * currentFragment up to date and logs the same event whenever page 0 is selected. The fragments
 * list and the titles array are shared with the inner adapter and index the same pages, so their
 * order must match. IndexEvent messages on the EventBus switch the visible page.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.SearchActivity;
import com.lormevio.sports.fitness.data.eventData.IndexEvent;
import com.lormevio.sports.fitness.presenter.PlaceholderPresenter;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFindFragment extends StatusBarFragment<PlaceholderPresenter> {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * The same list object is handed to the adapter, so index i here is page i of the pager and
     * matches titles[i].
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private CoursePagerAdapter pagerAdapter;
    /**
     * getPageTitle indexes this array directly, so it needs at least as many entries as there are
     * fragments.
     */
    private String[] titles = new String[]{"VIP课程", "普通课程", "讨论"};
    private BaseFragment currentFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_course_layout;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews(View rootView) {
        mToolbar.inflateMenu(R.menu.menu_course_search);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item opens SearchActivity, but every item reports itself handled
                // by returning true.
                if (item.getItemId() == R.id.course_search) {
                    SearchActivity.start(getActivity());
                }
                return true;
            }
        });

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // Clearing first means a repeated initViews call leaves exactly three pages rather than
        // appending three more.
        fragments.clear();
        fragments.add(new ExclusiveCourseFragment());
        fragments.add(new CommonCourseFragment());
        fragments.add(new SocialDiscussFragment());
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // The page listener is added only after this, so the initial page's event is logged
        // directly here.
        currentFragment = fragments.get(0);
        MobclickAgent.onEvent(baseActivity, "CourseMainID");

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentFragment = fragments.get(i);
                // With three titles and three pages, i is 0 to 2, so only page 0 gives a remainder
                // of zero; for example, i = 1 gives 1 and logs nothing.
                if (i % titles.length == 0) {
                    MobclickAgent.onEvent(baseActivity, "CourseMainID");
                }
            }
        });
    }

    /**
     * Runs on the main thread; indices 0, 1 and 2 select that page, and any other index leaves the
     * pager unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexEvent(IndexEvent event) {
        if (event.getIndex() == 0) {
            mViewPager.setCurrentItem(0);
        } else if (1 == event.getIndex()) {
            mViewPager.setCurrentItem(1);
        } else if (2 == event.getIndex()) {
            mViewPager.setCurrentItem(2);
        }
    }

    class CoursePagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            // Replaces the default empty list with the caller's list, the same reference the
            // fragment fills.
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

        // Pages are kept alive instead of being destroyed when scrolled away.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws ArrayIndexOutOfBoundsException if position is 3 or more.
            return  titles[position];
        }
    }
}
