/*
 * Lets the user pick a place, either nearby or found by keyword, and hands the choice back to the
 * caller as an activity result. start packs the current location id, city and coordinates into the
 * intent, handleIntent reads them back, and afterCreate asks the presenter for places around that
 * point. The presenter answers through onMessageEvent, onStateEvent and onErrorEvent, each keyed
 * by an integer code. Typing, the search key, pull-to-refresh, scrolling near the end and the
 * reload button each start another presenter call. The loadingMore flag is shared by the scroll
 * listener and the state events so a second next-page request does not start while one is pending.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.LocationAdapter;
import com.lormevio.sports.fitness.api.OnDoneListener;
import com.lormevio.sports.fitness.data.common.LocalLocation;
import com.lormevio.sports.fitness.presenter.NearbyPoiPresenter;
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationActivity extends IBaseActivity<NearbyPoiPresenter> {
    public static final String EXTRA_CITY_ID = "CITY_ID";
    public static final String EXTRA_LATITUDE = "LATITUDE";
    public static final String EXTRA_LONGITUDE = "LONGITUDE";
    public static final String EXTRA_CITY = "CITY";
    public static final String EXTRA_NO_LOCATION = "NO_LOCATION";
    public static final String EXTRA_CITY_LOCATION = "CITY_LOCATION";
    public static final String EXTRA_LOCATION_ID = "LOCATION_ID";
    public static final String EXTRA_LOCATION = "LOCATION";
    public static final String EXTRA_LAT_LON_POINT = "LatLonPoint";
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.et_search)
    CleanableEditText searchEdit;
    private LocationAdapter adapter;
    @BindView(R.id.common_view)
    CommonView mCommonView;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set to true by the scroll listener just before nextPage, and overwritten by state events of
     * type 2. While it is true, pull-to-refresh is cancelled at once and scrolling asks for no
     * further page.
     */
    private boolean loadingMore = false;
    private double latitude;
    private double longitude;
    private LatLonPoint latLonPoint;

    /**
     * Passed to the adapter in initView; handleIntent replaces an empty value with
     * EXTRA_CITY_LOCATION, the same id the city row carries.
     */
    private String locationId = "";
    String cityId;
    String cityName;


    @Override
    protected void initView() {
        setTitleText("所在位置");
        adapter = new LocationAdapter(this, locationId);
        // Picking a row returns its name, id and point under the EXTRA_ keys with RESULT_OK and
        // closes the page, so the caller reads them in onActivityResult.
        adapter.setListener(new LocationAdapter.LocationSelectListener() {
            @Override
            public void onLocationSelected(String name, String id, LatLonPoint mLatLonPoint) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LOCATION, name);
                intent.putExtra(EXTRA_LOCATION_ID, id);
                intent.putExtra(EXTRA_LAT_LON_POINT, mLatLonPoint);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key with a non-empty trimmed keyword runs a keyword search with load
                // type 1 and consumes the action. With blank text it runs a type 0 search instead
                // and returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && LocationActivity.this.searchEdit.getText() != null && LocationActivity.this.searchEdit.getText().toString().trim().length() > 0) {
                    searchLocations(LocationActivity.this.searchEdit.getText().toString().trim(), 1);
                    AppUtils.hideSoftInput(LocationActivity.this);
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH && LocationActivity.this.searchEdit.getText() != null && LocationActivity.this.searchEdit.getText().toString().trim().length() == 0) {
                    searchLocations("", 0);
                    AppUtils.hideSoftInput(LocationActivity.this);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts its own delayed type 1 search, and earlier ones are not
                // cancelled, so typing three letters issues three searches. Clearing the field
                // searches with an empty keyword.
                searchLocations(LocationActivity.this.searchEdit.getText().toString().trim(), 1);
            }
        });
        // The edit text's done callback leaves the page through onBackPressed.
        searchEdit.setmListener(new OnDoneListener() {
            @Override
            public void onDone() {
                onBackPressed();
            }
        });
        initListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        locationId = getIntent().getStringExtra(EXTRA_LOCATION_ID);
        if (TextUtils.isEmpty(locationId)) {
            locationId = EXTRA_CITY_LOCATION;
        }
        cityName = getIntent().getStringExtra(EXTRA_CITY);
        cityId = getIntent().getStringExtra(EXTRA_CITY_ID);
        // Missing coordinates default to 0, which gives the point (0, 0) and a nearby search
        // there.
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        latLonPoint = new LatLonPoint(latitude, longitude);
    }

    // Runs the search after a short delay on the main thread.
    private void searchLocations(final String keyword, final int loadType) {
        // Flowable.timer emits once after 50 ms. The search is then sent to the presenter on the
        // main thread, and the subscription is registered through addDisposable.
        addDisposable(Flowable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getPresenter().searchPoi(keyword, loadType);
                    }
                }));
    }

    @Override
    protected String getPageName() {
    return "发布动态定位页";
}

    @Override
    protected void afterCreate() {
        // Also called by the reload button, so a reload repeats the first nearby search.
        getPresenter().searchAround(latitude, longitude);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes 0 (nearby) and 1 (keyword) replace the list and put two fixed rows in front, while
        // code 2 only appends. Each add(0, …) inserts at the head, so the no-location row (id
        // EXTRA_NO_LOCATION, no point) ends at index 0 and the city row at index 1. For example,
        // [A, B] becomes [no-location, city, A, B].
        switch (event.getCode()) {
            case 0: // first page around the current position
                mCommonView.showContent();
                // The payload list is changed in place, so the presenter must deliver a mutable
                // list.
                List<LocalLocation> locations = (List<LocalLocation>) event.getPayload();
                locations.add(0, new LocalLocation(1, cityName, "", EXTRA_CITY_LOCATION,latLonPoint));
                locations.add(0, new LocalLocation(0, "不显示位置", "", EXTRA_NO_LOCATION,null));
                adapter.replaceItems(locations);
                break;
            case 2: // next page
                locations = (List<LocalLocation>) event.getPayload();
                adapter.appendItems(locations);
                break;
            case 1: // keyword search
                locations = (List<LocalLocation>) event.getPayload();
                locations.add(0, new LocalLocation(1, cityName, "", EXTRA_CITY_LOCATION,latLonPoint));
                locations.add(0, new LocalLocation(0, "不显示位置", "", EXTRA_NO_LOCATION,null));
                adapter.replaceItems(locations);
                break;
        }
    }

    private void initListeners() {
        // Refresh is refused while a next page is loading or the network is down; in both cases
        // the spinner is stopped at once. Otherwise the presenter reloads, and a type 1 state
        // event later ends the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(LocationActivity.this)) {
                    ToastUtil.showToastResource(LocationActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getPresenter().reload();
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) {
                    return;
                }

                // Offline, scrolling silently asks for nothing; no toast is shown here.
                if (!NetworkUtils.isNetworkAvailable(LocationActivity.this)) {

                    return;
                }

                LinearLayoutManager linearLayout = (LinearLayoutManager) rvContent.getLayoutManager();
                int lastItemPosition = linearLayout.findLastVisibleItemPosition();
                // No page is requested when the adapter reports no more items, a refresh is
                // spinning, or a page load is already pending.
                if (adapter.isNoMore() || mSwipeRefreshLayout.isRefreshing() || loadingMore) {
                    return;
                }

                // Loads ahead once the last visible row is within five of the end. With 20 items,
                // a last visible position of 15 gives 20 >= 20 and loads; position 14 gives 19 and
                // does not.
                lastItemPosition += 5;
                if (lastItemPosition >= adapter.getItemCount()) {
                    loadingMore = true;
                    getPresenter().nextPage();
                }
            }
        });
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Type 0 with isSticky true disables pull-to-refresh and shows the loading view; with
        // isSticky false it enables pull-to-refresh again. Type 2 copies isSticky into
        // loadingMore, and type 1 with isSticky false stops the refresh spinner.
        switch (event.getType()) {
            case 0:
                mSwipeRefreshLayout.setEnabled(!event.isSticky());
                if (event.isSticky()) {
                    mCommonView.showLoading();
                }
                break;
            case 2:
                loadingMore = event.isSticky();
                break;
            case 1:
                if (!event.isSticky()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // Code 0 fills the whole page: isSuccess true shows the message as an empty state,
        // otherwise it is shown as an error. Codes 1 and 2 only show a toast and keep the list.
        switch (event.getCode()) {
            case 0:
                if (event.isSuccess()) {
                    mCommonView.showEmpty((CharSequence) event.getErrorMessage());
                } else {
                    mCommonView.showError((CharSequence) event.getErrorMessage());
                }
                break;
            case 1:
            case 2:
                ToastUtil.showToast(LocationActivity.this, event.getErrorMessage());
                break;
        }
    }

    /**
     * The location argument is stored under EXTRA_LOCATION_ID, and the chosen place comes back to
     * the caller's onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode, String location, String cityId, String city, double latitude, double longitude) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_LOCATION_ID, location);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected int getMenuRes() {
        return 0;
    }
}
