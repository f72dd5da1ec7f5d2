/*
 * Shows the rankings in two tabs, a weekly list and a total list, each a RankFragment in a
 * ViewPager linked to a TabLayout, and lets the user share the visible ranking as an image. start
 * turns the requested rank type into a tab index kept in a static field. setupViews reads that
 * index to choose the opening page and currentFragment. The share button captures the content
 * view, blurs it, saves it as a PNG in the cache directory, and opens RankShareActivity with the
 * file path and the current fragment's rank data.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.fragments.RankFragment;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.utils.BitmapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends IBaseActivity {

    /**
     * Tab to open: 1 for the total ranking, 0 for any other type. It is static, so start can set
     * it before the activity exists, and it keeps its last value between launches.
     */
    private static int initialTab;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.cl_content)
    View clContent;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"好友", "总榜"};

    /**
     * Fragment on the selected page. The share button casts it to RankFragment to read its type
     * and current ranking.
     */
    private BaseFragment currentFragment = null;

    @Override
    protected String getPageName() {
        return "排行榜签页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    private void setupViews() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture runs on the main thread. observeOn then moves the blur and the PNG
                // save to an io thread, and the last observeOn brings the saved path back to the
                // main thread to open the share screen.
                addDisposable(Flowable.just(clContent)
                        .map(new Function<View, Bitmap>() {
                            @Override
                            public Bitmap apply(View view) throws Exception {
                                return BitmapUtils.captureView(RankActivity.this, view);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Function<Bitmap, String>() {
                            @Override
                            public String apply(Bitmap bitmap) throws Exception {
                                // Blurs the capture with radius 25, then writes it to the cache
                                // directory under the fixed name try_temp and passes on the
                                // returned path.
                                bitmap = BitmapUtils.blurBitmap(RankActivity.this, bitmap, 25f);
                                return BitmapUtils.saveBitmapAsPng(bitmap, getCacheDir(), "try_temp");
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Page 1 maps to the total rank type and page 0 to week, matching
                                // the fragment order set up below.
                                RankShareActivity.start(RankActivity.this, s, mViewPager.getCurrentItem() == 1 ? RankType.total.getValue() : RankType.week.getValue(), ((RankFragment) currentFragment).getRankType(), ((RankFragment) currentFragment).getCurrentRankResponse());
                            }
                        }));
            }
        });
        // setupWithViewPager later rebuilds these tabs from the adapter's page titles, and those
        // titles come from the same tabTitles array.
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // Cleared so a repeated setup can't add the pages twice. Index 0 is week and index 1 is
        // total, the order that start and the share button rely on.
        fragments.clear();
        fragments.add(new RankFragment().setRankType(RankType.week.getValue()));
        fragments.add(new RankFragment().setRankType(RankType.total.getValue()));
        RankPagerAdapter mViewPagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // With initialTab 1 the total page opens and currentFragment starts as that fragment. The
        // page listener then keeps currentFragment in step with the selected page.
        mViewPager.setCurrentItem(initialTab);
        currentFragment = fragments.get(initialTab);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
            }
        });
    }

    public static void start(Activity activity, int initialTab) {
        Intent intent = new Intent(activity, RankActivity.class);
        // Any type other than total, week included, opens tab 0.
        if (initialTab == RankType.total.getValue()) {
            RankActivity.initialTab = 1;
        } else {
            RankActivity.initialTab = 0;
        }
        activity.startActivity(intent);
    }

    /**
     * Serves the fragments from the activity's list and the titles from tabTitles, by position.
     */
    class RankPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> pages;

        private RankPagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        // Pages are kept and not removed when they leave the screen.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
