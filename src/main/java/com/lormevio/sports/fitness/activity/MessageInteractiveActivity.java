package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.MessageFragment;
import com.pelrorex.tryfits.common.utils.NotificationHelper;

import java.util.ArrayList;

/**
 * Two tabs, likes and comments, each backed by a MessageFragment and badged with an unread count
 * taken from the launch intent.
 */
public class MessageInteractiveActivity extends IBaseActivity {

    @BindView(R.id.notification_center_tablayout)
    TabLayout mTablayout;
    @BindView(R.id.notification_center_viewpager)
    ViewPager mViewpager;
    private int selectedIndex = 0;
    private static final String[] tabTitles = new String[]{"互动", "评论"};
    ArrayList<MessageFragment> fragments;
    private MessageFragment currentFragment;

    private int likeUnReadCount = 0;
    private int commentUnReadCount = 0;

    public final static String likeUnReadCountKey = "likeUnReadCount_tag";
    public final static String commentUnReadCountKey = "commentUnReadCount_tag";

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Reads from getIntent() rather than the passed intent, and missing extras give zero,
        // which hides the badge.
        likeUnReadCount = getIntent().getIntExtra(likeUnReadCountKey, 0);
        commentUnReadCount = getIntent().getIntExtra(commentUnReadCountKey, 0);
    }

    @Override
    protected void initView() {
        mTablayout.setupWithViewPager(mViewpager);
        fragments = new ArrayList<>();
        // The first argument picks the tab kind, 0 or 1; the fragment list order must match
        // tabTitles.
        fragments.add(MessageFragment.newInstance(0, selectedIndex));
        fragments.add(MessageFragment.newInstance(1, selectedIndex));
        currentFragment = fragments.get(selectedIndex);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());

        mViewpager.setAdapter(adapter);
        // Limit 2 keeps both pages alive, so the fragments in the list stay the ones shown.
        mViewpager.setOffscreenPageLimit(2);
        // Called again after setAdapter so the tabs are built from the adapter before custom views
        // go on them.
        mTablayout.setupWithViewPager(mViewpager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_red_layout);
            TextView tab_red = (TextView) tab.getCustomView().findViewById(R.id.tab_red);
            TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tab_text.setText(tabTitles[i]);
            // Tab 0 is shown first, so its stored new-flag and count are cleared at once and its
            // label starts selected.
            if (i == 0) {
                NotificationHelper.clearHasNewAndCount(this, i);
                tab_text.setSelected(true);
            }
            int num = 0;
            if (i == 0) {
                num = likeUnReadCount;
            } else if (i == 1) {
                num = commentUnReadCount;
            }
            tab_red.setText(num + "");
            // A zero count hides the badge; for example 3 shows "3" and 0 hides it.
            tab_red.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        }
        mViewpager.setCurrentItem(selectedIndex);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page selection clears the stored count and hides the badge for that tab, then
                // lets the fragment refresh.
                View tab_red = mTablayout.getTabAt(position).getCustomView().findViewById(R.id.tab_red);
                if (currentFragment != fragments.get(position)) {
                    currentFragment = fragments.get(position);
                }
                NotificationHelper.clearHasNewAndCount(MessageInteractiveActivity.this, position);

                tab_red.setVisibility(View.GONE);
                currentFragment.refreshIfNeeded();
            }
        });
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                tab_text.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                tab_text.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Loads the initially visible page, since onPageSelected does not fire for the starting
        // item.
        currentFragment.refreshIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded only to the visible fragment; null before initView has
        // run.
        if (currentFragment != null) {
            currentFragment.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interactive_main_layout;
    }

    class TabFragmentAdapter extends FragmentStatePagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for positions past the list; getCount comes from tabTitles, so both
            // sizes must agree.
            return fragments != null && fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    @Override
    protected String getTitleText() {
        return "互动消息";
    }

    @Override
    public void onBackPressed() {
        // Clears the new flag for -1 before leaving, then finishes without calling super.
        NotificationHelper.clearHasNew(this, -1);
        finish();
    }

    /**
     * Counts passed here become the tab badges.
     */
    public static void start(Context context, int likeUnReadCount, int commentUnReadCount) {
        Intent intent = new Intent(context, MessageInteractiveActivity.class);
        intent.putExtra(likeUnReadCountKey, likeUnReadCount);
        intent.putExtra(commentUnReadCountKey, commentUnReadCount);
        context.startActivity(intent);
    }
}
