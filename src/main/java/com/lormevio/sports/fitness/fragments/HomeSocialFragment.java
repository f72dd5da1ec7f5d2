/*
 * Runs a four-page social section: a toolbar whose menu opens a search screen or a blank publish
 * screen, and a TabLayout tied to a ViewPager. The pages come from one shared fragment list.
 * initViews needs the three bound view fields filled first. A page-change listener restyles the
 * tab labels so only the selected one is black and bold, and entering the fourth page posts two
 * events. EventBus subscribers switch the page on a FindIndexData event and show or hide the
 * fourth tab's red dot on a NotificationAddSuccess event.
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
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.PublishActionActivity;
import com.lormevio.sports.fitness.activity.SearchActivity;
import com.lormevio.sports.fitness.data.eventData.FindIndexData;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.event.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSocialFragment extends StatusBarFragment {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Order must match the fragments list, because index i titles page i. Index 3 is the tab with
     * the red dot, and positions are reduced modulo this length, which is 4.
     */
    private String[] tabTitles = {"关注", "动态", "附近", "消息"};
    private List<BaseFragment> fragments = new ArrayList<>();
    private SocialPagerAdapter pagerAdapter;

    private BaseFragment currentFragment = null;
    /**
     * Filled in tab order by initViews, so entry i is the label of page i, which the page listener
     * restyles.
     */
    private List<TextView> tabTextViews = new ArrayList<>();

    /**
     * Only the fourth tab's dot is kept; the other tabs' dots are hidden once and never shown. It
     * stays null until initViews runs.
     */
    private View redDotView;

    @Override
    protected void initViews(View view) {
        mToolbar.inflateMenu(R.menu.menu_find_search);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.find_search) {
                    SearchActivity.start(getActivity());
                } else if (item.getItemId() == R.id.social_photo) {
                    PublishActionActivity.startBlank(getActivity());
                }
                return true;
            }
        });

        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }

        fragments.clear();
        fragments.add(new SocialFollowFragment());
        fragments.add(new SocialPopularFragment());
        fragments.add(new SocialNeighboutFragment());
        fragments.add(new SocialMessageFragment());

        pagerAdapter = new SocialPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom tab
        // views are attached only after this call.
        tabLayout.setupWithViewPager(mViewPager);
        // The listener is added later, so this initial selection fires no onPageSelected; the loop
        // below bolds index 1 by hand to match.
        mViewPager.setCurrentItem(1);

        currentFragment = fragments.get(0);

        tabTextViews.clear();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The inflated layout replaces the default tab text, so the label's title, color and
            // weight are set on its tab_text view.
            tab.setCustomView(R.layout.home_social_tab_layout);
            TextView itemText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            itemText.setText(tabTitles[i]);
            itemText.setTextColor(getResources().getColor(R.color.tablayout_text_color));
            if (i == 1) {
                itemText.setTextColor(getResources().getColor(R.color.black_color));
                itemText.getPaint().setFakeBoldText(true);
            }

            if (i == 3) {
                redDotView = tab.getCustomView().findViewById(R.id.tab_red);
                redDotView.setVisibility(View.GONE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_red).setVisibility(View.GONE);
            }

            tabTextViews.add(itemText);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four pages, position is always 0 to 3, so the modulo leaves it unchanged;
                // for example, 2 % 4 = 2.
                currentFragment = fragments.get(position % tabTitles.length);
                for (int i = 0; i < tabTextViews.size(); i++) {
                    tabTextViews.get(i).setTextColor(getResources().getColor(R.color.tablayout_text_color));
                    tabTextViews.get(i).getPaint().setFakeBoldText(false);
                    if (position % tabTitles.length == i) {
                        tabTextViews.get(i).setTextColor(getResources().getColor(R.color.black_color));
                        tabTextViews.get(i).getPaint().setFakeBoldText(true);
                    }
                }
                // Opening the message page posts NotificationAddSuccess(false), which
                // onReceiveNotificationAdd in this same fragment also receives, hiding the red
                // dot.
                if (position % tabTitles.length == 3) {
                    EventBusUtils.post(new PrivateLetterEvent(3));
                    EventBusUtils.post(new NotificationAddSuccess(false));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChangeEvent(FindIndexData findIndexData) {
        // mViewPager is null before binding and after unbind clears it, so an event arriving then
        // is ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(findIndexData.getIndex());
        }
    }


    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_social_main_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationAdd(NotificationAddSuccess notificationAddSuccess) {
        // Dereferences redDotView, which initViews sets, so this depends on initViews having run.
        redDotView.setVisibility(notificationAddSuccess.isShowRedDot() ? View.VISIBLE : View.GONE);
    }

    /**
     * Serves page i straight from the list given to it, so its page count is the list size.
     */
    class SocialPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();

        public SocialPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            // Replaces the default list with the caller's instance, so the adapter and the
            // fragment share one list, and changes made through either are seen by both.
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
            // Uses the same modulo as the page listener, so titles follow tabTitles order.
            return tabTitles[position % tabTitles.length];
        }

        // Pages are kept alive; nothing is destroyed when swiping away.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
