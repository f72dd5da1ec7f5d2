/*
 * Hosts a toolbar with a search action and a two-page ViewPager linked to a TabLayout, with a
 * RecommendFragment and a CommonCourseFragment as its pages. initViews builds the page list, hands
 * that same list to DiscoverPagerAdapter and links the tabs to the pager. A page-change listener
 * keeps currentFragment pointing at the selected page. Through the event bus, a HomeIndexData with
 * index 2 switches the pager to its second page.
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
import com.lormevio.sports.fitness.data.eventData.HomeIndexData;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusBarFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class DiscoverFragment extends StatusBarFragment {
  @BindView(R.id.mViewPager)
  ViewPager mViewPager;
  @BindView(R.id.mToolbar)
  Toolbar mToolbar;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  private DiscoverPagerAdapter pagerAdapter;
  private List<BaseFragment> fragments = new ArrayList<>();
  /**
   * Titles are looked up by page position in getPageTitle, so their order must match the order in
   * which fragments are added.
   */
  private String[] tabTitles = new String[]{"推荐", "课程"};
  private BaseFragment currentFragment = null;

  @Override
  protected void initViews(View view) {
    mToolbar.inflateMenu(R.menu.menu_course_search);
    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.course_search) {
          SearchActivity.start(getActivity());
        }
        // Every item click is reported as handled, but only the search item starts an activity.
        return true;
      }
    });
    for (String tabTitle : tabTitles) {
      tabLayout.addTab(tabLayout.newTab()
          .setText(tabTitle));
    }
    // Clearing first keeps the list at exactly two pages if initViews runs again for a newly
    // created view.
    fragments.clear();
    fragments.add(new RecommendFragment());
    fragments.add(new CommonCourseFragment());
    pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), fragments);
    mViewPager.setAdapter(pagerAdapter);
    // Once linked, the TabLayout takes its tab titles from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(mViewPager);
    mViewPager.setCurrentItem(0);
    currentFragment = fragments.get(0);
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentFragment = fragments.get(position);
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_discover_layout;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onIndexEvent(HomeIndexData data) {
    // Only index 2 moves the pager, to the second page; any other index leaves the current page as
    // it is.
    if (data.index == 2) {
      mViewPager.setCurrentItem(1);
    }
  }


  @Override
  protected boolean usesEventBus() {
    return true;
  }

  class DiscoverPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public DiscoverPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
      super(fm);
      // The adapter keeps the fragment's own list rather than a copy, so its pages and count
      // follow that list.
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
      return tabTitles[position];
    }

    /**
     * The empty body keeps FragmentStatePagerAdapter from removing a page's fragment and saving
     * its state when the page leaves the kept range, so each page fragment stays in place once it
     * has been added.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
  }
}
