/*
 * Search screen that shows saved search history until a keyword is submitted, then swaps to a
 * five-tab pager of result fragments that all share that keyword. The stored records are loaded in
 * handleIntent and handed to the history adapter in setupViews. Submitting from the keyboard or
 * tapping a history entry both go through doSearch, which saves the keyword, sets it on every
 * fragment and runs the search in the fragment on screen. Touching the edit box hides the results
 * and shows the history again. currentFragment is shared by the page listener, doSearch and
 * refreshRecordVisibility, and must point at the page on screen.
 */
package com.lormevio.sports.fitness.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.SearchHistoryAdapter2;
import com.lormevio.sports.fitness.api.ChannelCallback;
import com.lormevio.sports.fitness.api.OnDoneListener;
import com.lormevio.sports.fitness.fragments.SearchResultFragment;
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.pelrorex.tryfits.common.db.entity.SearchRecordData;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索界面
 */
public class SearchActivity extends IBaseActivity {

    private static final String TAG = "SearchActivity";

    @BindView(R.id.empty_search_record)
    TextView emptyView;
    @BindView(R.id.search_edit)
    CleanableEditText searchEdit;
    @BindView(R.id.search_result_tablayout)
    TabLayout tablayout;
    @BindView(R.id.search_result_viewpage)
    ViewPager viewpage;
    @BindView(R.id.search_record_recyclerview)
    RecyclerView recordRecycler;

    /**
     * Titles are in the same order as the fragments added in setupViews; getPageTitle indexes this
     * array by pager position, so both must hold five entries.
     */
    private static final String TAB_TITLES[] = {"课程", "用户", "问答", "心得", "动态"};
    /**
     * Set to the first fragment in setupViews and swapped in onPageSelected; doSearch and
     * refreshRecordVisibility call it, so it must be non-null before either runs.
     */
    private SearchResultFragment currentFragment;
    /**
     * True while the pager and tabs are visible: set in doSearch, cleared in
     * refreshRecordVisibility.
     */
    private boolean resultsShown = false;
    private ArrayList<SearchResultFragment> fragments = new ArrayList<>();
    private List<SearchRecordData> records;
    private SearchHistoryAdapter2 recordAdapter;
    /**
     * Set once a keyword has been saved; once true it stays true, so every later
     * refreshRecordVisibility reloads the records from the database.
     */
    private boolean hasNewRecord;

    @Override
    protected void initView() {
        setupViews();
        // Listeners are added after setupViews, so setCurrentItem(0) there cannot fire
        // onPageSelected.
        bindListeners();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-blank trimmed text starts a search;
                // anything else returns false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdit.getText() != null && searchEdit.getText().toString().trim().length() > 0) {
                        doSearch(searchEdit.getText().toString().trim(), true);
                        return true;
                    }
                }
                return false;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing into the edit box brings the history back and hides the results;
                // returning false still lets the box take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    refreshRecordVisibility();
                }
                return false;
            }
        });

        // The edit box's done callback closes the screen through onBackPressed.
        searchEdit.setmListener(new OnDoneListener() {
            @Override
            public void onDone() {
                onBackPressed();
            }
        });

        viewpage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old page loses its visible hint before the new one gains it, and the new
                // page runs its search each time it is selected, using the keyword doSearch gave
                // it.
                currentFragment.setUserVisibleHint(false);
                currentFragment = fragments.get(position);
                currentFragment.setUserVisibleHint(true);
                currentFragment.search();
            }
        });
    }

    private void setupViews() {

        for (String tab : TAB_TITLES) {
            tablayout.addTab(tablayout.newTab().setText(tab));
        }

        // Fragments are only added when the list is not already full, so running this again with
        // five fragments keeps the existing ones; position 0 gets argument 3, position 1 gets 0,
        // and so on in tab order.
        if (fragments.size() != TAB_TITLES.length) {
            fragments.add(SearchResultFragment.newInstance(3));
            fragments.add(SearchResultFragment.newInstance(0));
            fragments.add(SearchResultFragment.newInstance(4));
            fragments.add(SearchResultFragment.newInstance(1));
            fragments.add(SearchResultFragment.newInstance(2));
            currentFragment = fragments.get(0);
        }

        viewpage.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewpage);
        viewpage.setCurrentItem(0);
        // A limit of 6 is more than the four other pages, so all five fragments stay created while
        // switching tabs.
        viewpage.setOffscreenPageLimit(6);

        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new SearchHistoryAdapter2(this, new ChannelCallback() {
            @Override
            public void onChannelResult(String string, int index) {
                // With 3 records, index 3 empties the list, the database and the adapter and shows
                // the empty view, while indexes 0 to 2 search again with that entry's text; taps
                // are ignored while records is null.
                if (records != null) {
                    // the entry after the last record clears the history
                    if (index == records.size()) {
                        records.clear();
                        GreenDaoManager.getInstance(SearchActivity.this).clearSearchRecords();
                        emptyView.setVisibility(View.VISIBLE);
                        recordAdapter.replaceRecords(null);
                        recordRecycler.setVisibility(View.GONE);
                    } else {
                        searchFromRecord(string);
                    }
                }
            }
        });
        // records here is what handleIntent loaded and may be null or empty.
        recordAdapter.addRecords(records);
        recordRecycler.setAdapter(recordAdapter);
        // Grey 0.5 dp dividers between history rows, with none under the last row.
        DividerItemDecoration decoration = new DividerItemDecoration(Color.parseColor("#D7D7D7"), AppUtils.dpToPx(this, 0.5f));
        decoration.hideLastDivider();
        recordRecycler.addItemDecoration(decoration);
        refreshRecordVisibility();
    }

    private void refreshRecordVisibility() {
        // The database is only read again after doSearch saved a keyword; otherwise the list held
        // in memory is shown.
        if (hasNewRecord) {
            records = GreenDaoManager.getInstance(this).loadSearchRecords();
            recordAdapter.replaceRecords(records);
        }
        // A null or empty list shows the empty view instead of the history.
        if (records != null && records.size() > 0) {
            recordRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recordRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Results are hidden only if they are showing, and the current page loses its visible
        // hint.
        if (viewpage.getVisibility() == View.VISIBLE) {
            viewpage.setVisibility(View.GONE);
            tablayout.setVisibility(View.GONE);
            resultsShown = false;
            currentFragment.setUserVisibleHint(false);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        records = GreenDaoManager.getInstance(this).loadSearchRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the list give null; getCount returns the list size, so the pager only
            // asks for positions in range.
            return position < fragments.size() ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    private void searchFromRecord(String key) {
        searchEdit.setText(key);
        // Places the cursor after the filled-in text.
        searchEdit.setSelection(searchEdit.length());
        doSearch(key, true);
    }


    private void doSearch(final String keyword, final boolean save) {
        // The keyboard is hidden first; the 50 ms timer runs on the io scheduler and delivers on
        // the main thread, so all view changes below run on the UI thread after that delay, and
        // the subscription goes to the base's addDisposable.
        AppUtils.hideSoftInput(SearchActivity.this);
        addDisposable(Flowable.timer(50L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                emptyView.setVisibility(View.GONE);
                // Saving marks the history for reload, so the new keyword appears the next time
                // history is shown.
                if (save) {
                    GreenDaoManager.getInstance(SearchActivity.this).saveSearchRecord(keyword);
                    hasNewRecord = true;
                }
                viewpage.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.VISIBLE);
                resultsShown = true;
                // Every fragment gets the keyword, not just the current one, so other pages search
                // it when selected.
                for (SearchResultFragment fragment : fragments) {
                    fragment.setKeyword(keyword);
                }
                currentFragment.setUserVisibleHint(true);
                currentFragment.search();
            }
        }));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected String getPageName() {
        return "搜索页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected int getNavigationIconRes() {
        return 0;
    }
}
