/*
 * Shows favorites in three tabs (answers, articles and topics), each backed by its own fragment in
 * a ViewPager. initView builds the fragments in the same order as titles and gives them to
 * FavoritePagerAdapter, then ties the TabLayout to the pager. A page listener keeps
 * currentFragment on the selected page.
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
import com.lormevio.sports.fitness.fragments.FavoriteAnswerFragment;
import com.lormevio.sports.fitness.fragments.FavoriteArticleFragment;
import com.lormevio.sports.fitness.fragments.FavoriteQuestionFragment;
import com.pelrorex.tryfits.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表：回答、心得、话题
 */
public class MyFavoriteActivity extends IBaseActivity {


    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    /**
     * The order must match the order of fragments, because tab text comes from this array by
     * position.
     */
    private String[] titles = new String[]{"回答", "心得", "话题"};
    private FavoritePagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();

    private BaseFragment currentFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfavorite_main_layout;
    }

    @Override
    protected void initView() {
        setTitleText("收藏");
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        // Clearing first means a repeated initView leaves three fragments, not six.
        fragments.clear();

        fragments.add(new FavoriteAnswerFragment());
        fragments.add(new FavoriteArticleFragment());
        fragments.add(new FavoriteQuestionFragment());

        pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // After this call, the tabs show the text that getPageTitle returns.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        currentFragment = fragments.get(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the three titles, matching the three
                // fragments.
                currentFragment = fragments.get(position % titles.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    class FavoritePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Replaced by the activity's list in the constructor, so both share one list.
         */
        private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        public FavoritePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
            // For example, position 1 gives the second title.
            return titles[position % titles.length];
        }

        // pages are kept alive; nothing is destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, MyFavoriteActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getPageName() {
        // Returns null instead of a page name.
        return null;
    }
}
