/*
 * Builds a three-page home screen for diet, fitness and running from a TabLayout tied to a
 * ViewPager, and opens on the middle fitness page. initViews wires everything. It sets up the
 * pager adapter and a page listener that keeps currentFragment and currentPage in step and shows
 * the add button only on page 0. It also adds click handlers for the data center, the receive
 * screen, the diet popup and a hidden tap sequence on the title. A once-per-day badge is tracked
 * through a day value stored in shared preferences. NewHomeTrainIndexData events switch pages, and
 * activity results are passed on to the selected page fragment.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DataCenterActivity;
import com.lormevio.sports.fitness.activity.DebugActivity;
import com.lormevio.sports.fitness.activity.ReceiveTbActivity;
import com.lormevio.sports.fitness.data.eventData.NewHomeTrainIndexData;
import com.lormevio.sports.fitness.widget.diet.DietAddPopup;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeTrainFragment extends StatusBarFragment {


    @BindView(R.id.train_tablayout)
    TabLayout mTablayout;

    @BindView(R.id.dataImg)
    ImageView dataImg;

    @BindView(R.id.receiver_tb)
    ImageView receiverTB;

    @BindView(R.id.tb_message)
    View tbMessage;

    @BindView(R.id.train_name)
    TextView train_name;

    @BindView(R.id.train_viewpager)
    ViewPager mViewpager;

    @BindView(R.id.fab_add)
    ImageView fab_add;

    ImageView indexImg;

    /**
     * Page fragments in tab order, so a pager position indexes straight into this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Index i labels page i, both for the tabs added in initViews and in the adapter's
     * getPageTitle.
     */
    private static final String tabTitles[] = new String[] {"饮食", "健身", "跑步"};

    private TrainPagerAdapter pagerAdapter = null;

    BaseFragment currentFragment;

    private boolean pendingFlag = false;

    /**
     * Updated only in onPageSelected and initViews, and read by the scroll callbacks to decide
     * whether the add button shows.
     */
    private int currentPage; //当前Fragment Page

    /**
     * Counts taps on the title that each came less than 1000 ms after the previous one;
     * lastTapTime of 0 means no recent tap.
     */
    private int tapCount = 0;

    private long lastTapTime = 0;

    @Override
    protected void initViews(View view) {
        for(int i = 0;i<tabTitles.length;i++){
            TabLayout.Tab tab = mTablayout.newTab().setText(tabTitles[i]);
            mTablayout.addTab(tab);
        }

        // The order must match tabTitles (0 diet, 1 fitness, 2 running), because the page listener
        // and onPageChanged use these positions.
        fragments.add(new HomeDietFragment());
        fragments.add(new HomeTrainFragment());
        fragments.add(new TrainRunFragment());

        pagerAdapter = new TrainPagerAdapter(getChildFragmentManager(),fragments);
        // With only three pages, a limit of 3 keeps every page alive instead of destroying pages
        // that scroll out of range.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewpager);

        // These are set by hand, and the analytics event is logged by hand, because the listener
        // is added after setCurrentItem, so onPageSelected does not fire for this first selection.
        currentFragment = fragments.get(1);
        currentPage = 1; //设置默认进入是健身tab
        MobclickAgent.onEvent(getActivity(),"FitnessMainID");
        mViewpager.setCurrentItem(1);
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
                currentPage = position;
                if(currentPage == 0) {
                    fab_add.setVisibility(View.VISIBLE);
                }else {
                    fab_add.setVisibility(View.GONE);
                }
                // The fitness analytics event is logged each time page 1 is selected, matching the
                // startup call.
                if(currentPage == 1) {
                    MobclickAgent.onEvent(getActivity(),"FitnessMainID");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if(currentPage == 0) {
                    fab_add.setVisibility(View.VISIBLE);
                }else {
                    fab_add.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any nonzero pixel offset means the pager is mid-swipe, so the button hides.
                // Example: dragging from page 0 by 120 px hides it, and snapping back to offset 0
                // on page 0 shows it again.
                if(positionOffsetPixels > 0) {
                    fab_add.setVisibility(View.GONE);
                }else {
                    if(currentPage == 0) {
                        fab_add.setVisibility(View.VISIBLE);
                    }else {
                        fab_add.setVisibility(View.GONE);
                    }
                }

            }
        });

        dataImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataCenterActivity.start(getActivity());
            }
        });
        receiverTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the receive screen hides the badge and stores today's day value, so the
                // badge stays hidden until DateUtil.getEpochDay() returns a different value.
                if(isTbMessagePending()){
                    tbMessage.setVisibility(View.GONE);
                    saveTbReceiverState();
                }
                ReceiveTbActivity.start(getActivity());
            }
        });
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while the popup is showing, and the dismiss callback brings
                // it back.
                fab_add.setVisibility(View.GONE);
                DietAddPopup record = new DietAddPopup(getContext(), new DietAddPopup.DismissListener() {
                    @Override
                    public void onDismiss() {
                        fab_add.setVisibility(View.VISIBLE);
                    }
                });
                record.showAtLocation(fab_add.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });

        train_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten taps each under a second apart open the debug screen. Tap 1 resets the count
                // to 0, taps 2 to 9 raise it to 8, and tap 10 sees 8 and opens the screen.
                long now = System.currentTimeMillis();
                if(now - lastTapTime < 1000){
                    //当前点击少于1s，那么点击次数+1
                    if(tapCount == 8){
                        //连续快速点击达到次数，进入debug界面
                        DebugActivity.start(getContext());
                        // Both values are cleared so the next tap starts a new sequence.
                        lastTapTime = 0;
                        tapCount = 0;
                        return;
                    }
                    tapCount++;
                }else{
                    // A gap of 1000 ms or more restarts the count, and this tap still becomes the
                    // new lastTapTime.
                    tapCount = 0;
                }
                // 记录本次点击时间
                lastTapTime = now;
            }
        });

        // The badge shows at startup when no visit has been stored for the current day value.
        tbMessage.setVisibility(isTbMessagePending() ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the current day value under the badge key and skips the write when no preferences
     * object is returned. apply makes the value visible to isTbMessagePending at once.
     */
    private void saveTbReceiverState() {
        SharedPreferences preference = PreferenceUtils.getInstance(getContext()).getPreferences();
        if(null != preference){
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt("APPCONFIG_TB_RECEIVER", DateUtil.getEpochDay());
            editor.apply();
        }
    }

    /**
     * Pending whenever the stored value differs from the current day value; if nothing was ever
     * saved, the read gives 0.
     */
    private boolean isTbMessagePending() {
        SharedPreferences preference = PreferenceUtils.getInstance(getContext()).getPreferences();
        int dateSaved = preference.getInt("APPCONFIG_TB_RECEIVER", 0);
        return !(dateSaved == DateUtil.getEpochDay());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home_train_layout;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because it moves the pager. Index 0 selects page 1 (fitness), index
     * 1 selects page 2 (running), and any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChanged(NewHomeTrainIndexData indexEvent){
        switch (indexEvent.getIndex()){
            case 0:
                mViewpager.setCurrentItem(1);
                break;
            case 1:
                mViewpager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    /**
     * Serves the page fragments by position, giving a count of three and titles taken from
     * tabTitles.
     */
    class TrainPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Filled in the constructor with the outer list's references, so later changes to the
         * outer list do not reach the pager.
         */
        ArrayList<BaseFragment> fragments = new ArrayList<>();

        public TrainPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            fragments.addAll(list);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * After the normal handling, the result goes to the page selected at that moment, so a page
     * that started an activity gets the result only if it is still selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
