/*
 * Shows one finished run. handleIntent picks the run id from an extra or from a "run" deep link,
 * afterCreate asks the presenter to load it, and onMessageEvent passes the loaded RunDetailModel
 * to showRunDetail, which fills the stat text views and draws the route. refreshMap is the
 * map-drawing routine. It runs again when the map-type box flips protectMode and when the locate
 * icon sets locateRequested, and it reuses the bounds, polylines and start/end points cached on
 * its first full run. loadMapStyle copies a style asset to internal storage on an IO thread and
 * applies it on the main thread.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.LocationSmoother;
import com.lormevio.sports.fitness.data.response.RunDetailModel;
import com.lormevio.sports.fitness.presenter.DetailPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// 跑步记录详情页
public class RunRecordActivity extends IBaseActivity<DetailPresenter> implements View.OnClickListener {
    /**
     * Intent extra key for the run id; start() writes it and handleIntent reads it.
     */
    public static final String RUN_ID_TAG = "RUN_ID_TAG";


    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.mMap)
    MapView mapView;
    @BindView(R.id.mapTypeCB)
    CheckBox mapTypeCB;
    @BindView(R.id.locationImageView)
    ImageView locationImageView;
    @BindView(R.id.distanceTv)
    TextView distanceTv;
    @BindView(R.id.currentTimeTv)
    TextView currentTimeTv;
    @BindView(R.id.kmTimeTv)
    TextView kmTimeTv;
    @BindView(R.id.durationTv)
    TextView durationTv;
    @BindView(R.id.caloriesTv)
    TextView caloriesTv;
    @BindView(R.id.noneGPSImageView)
    ImageView noneGPSImageView;

    /**
     * Id passed to the presenter's loadDetail; stays null when neither the extra nor a matching
     * deep link supplies one.
     */
    private String runId;
    /**
     * First point of the first split and last point of the last split, each set only if that point
     * has a Location. Both are filled while the polylines are first built and kept for later
     * redraws.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * Area covering the trace, computed on the first refreshMap and then cached. While
     * computeBounds returns null it stays null, so each refreshMap takes the fallback-camera
     * branch again.
     */
    private LatLngBounds bounds;
    /**
     * Created lazily from mapView in refreshMap; the first call also sets the map type and loads
     * the style.
     */
    private AMap aMap;

    /**
     * Splits from the loaded detail after smoothing and colour normalization; traceSplits is a
     * clone of them and is the list refreshMap draws from.
     */
    private List<RunSplitModel> splits = null;
    /**
     * Built once from traceSplits, then added to the map again after each aMap.clear().
     */
    private List<PolylineOptions> polylines;
    private List<RunSplitModel> traceSplits = null;

    /**
     * When true, the route area is covered by a filled polygon and map labels are hidden. The
     * value starts from the run's isProtect and then follows the checkbox, where checked means
     * false.
     */
    private boolean protectMode = true;
    /**
     * Set by the locate icon and reset by refreshMap once the camera has been fitted.
     */
    private boolean locateRequested = false;
    /**
     * Makes the first refreshMap fit the camera right away. showRunDetail clears it after drawing,
     * so a later toggle keeps the user's camera unless locate is requested.
     */
    private boolean firstLoad = true;
    /**
     * Set false on the refreshMap branch where the trace yields no bounds.
     */
    private boolean hasGps = true;

    /**
     * Keeps at least one integer digit and exactly two decimals. With DOWN rounding set below,
     * 5237 m gives 5.237 km and shows as 5.23.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#####0.00");

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The MapView has to receive onCreate with the saved state before getMap is used; the
        // other lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setupFonts();
        bindListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A deep link whose host is "run" overrides the extra with its id query parameter; any
        // other host or no data keeps the extra's value.
        runId = intent.getStringExtra(RUN_ID_TAG);
        Uri data = intent.getData();
        if (data != null && "run".equals(data.getHost())) {
            runId = data.getQueryParameter("id");
        }
    }

    private void setupFonts() {
        //设置字体
        Typeface boldTypeface = AppUtils.getBebasNeueTypeface(getActivityContext());

        distanceTv.setTypeface(boldTypeface);
        currentTimeTv.setTypeface(boldTypeface);
        kmTimeTv.setTypeface(boldTypeface);
        durationTv.setTypeface(boldTypeface);
        caloriesTv.setTypeface(boldTypeface);
    }

    private void showRunDetail(RunDetailModel runDetail) {

        // Set before each format, so distances are truncated rather than rounded up.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        splits = runDetail.getSplits();
        // Smoothing and colour normalization run on splits before it is cloned, so traceSplits is
        // taken from the list after these calls.
        LocationSmoother.smoothSplits(splits);
        com.lormevio.sports.fitness.helper.AppUtils.normalizeSpeedColors(splits);
        traceSplits = com.lormevio.sports.fitness.helper.AppUtils.cloneSplits(splits);
        setTitleText(runDetail.getName() + "的跑步记录");



        // The run's own flag decides whether the map opens in protect mode.
        protectMode = runDetail.isProtect();
        float distance = runDetail.getDistance();
        // Metres become kilometres, e.g. 12000 m formats as 12.00.
        distanceTv.setText("" + decimalFormat.format(distance / 1000d));

        String temp = DateUtil.formatLong(runDetail.getFinishTime());

        currentTimeTv.setText(temp);


        long duration = runDetail.getDuration();
        // Zero-padded HH:MM:SS. For 3,725,000 ms, totalSecond is 3725: seconds 3725 % 60 = 5 gives
        // "05", minutes 62 % 60 = 2 gives "02", hours 3725 / 3600 = 1 gives "01", so the text is
        // 01:02:05.
        int totalSecond = (int) (duration / 1000);//s
        String second = totalSecond % 60 < 10 ? "0" + totalSecond % 60 : totalSecond % 60 + "";
        String minute = totalSecond / 60 % 60 < 10 ? "0" + totalSecond / 60 % 60 : totalSecond / 60 % 60 + "";
        String hour = totalSecond / 3600 < 10 ? "0" + totalSecond / 3600 : totalSecond / 3600 + "";
        durationTv.setText(hour + ":" + minute + ":" + second);

        // Pace in seconds per kilometre: 1,500,000 ms over 5000 m gives 1500 / 5 = 300 s, shown as
        // 5′00″.
        float kmTime = duration / 1000f / (distance / 1000f);
        int totalSeconds = (int) (kmTime);
        String second_temp = totalSeconds % 60 < 10 ? "0" + totalSeconds % 60 : totalSeconds % 60 + "";
        // Minutes are not wrapped at 60, so a pace of 75 minutes shows as 75′.
        String minute_temp = totalSeconds / 60 + "";
        String result = String.format("%s′%s″", minute_temp, second_temp);
        kmTimeTv.setText(result);

        caloriesTv.setText("" + runDetail.getCalorie());



        //使用地图

        refreshMap();


        // Cleared only after the first draw, so later redraws do not move the camera on their own.
        firstLoad = false;
        // Switches the CommonView from the loading state to the content.
        mCommonView.showContent();

    }

    /**
     * Redraws everything on the map. It clears the overlays, resolves the bounds or falls back,
     * fits the camera when asked, then adds the protect polygon or labels, the route polylines and
     * the start/end markers in that order.
     */
    private void refreshMap() {
        // Lazy first setup: the map type and custom style are applied only once, when the map
        // object is fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(1);
            loadMapStyle(this, aMap, "style.data");
        }

        // clear removes all overlays, which is why the polygon, polylines and markers below are
        // added again on every call.
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-100);
        if (bounds == null) {
            bounds = com.lormevio.sports.fitness.helper.AppUtils.computeBounds(traceSplits);
            // With no usable trace, the camera goes to a fixed point, hasGps is cleared, and the
            // method returns before any route, polygon or marker is drawn.
            if (bounds == null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.02345, 113.154303)));
                hasGps = false;
                return;
            }

        }

        // When the map reports it has loaded, the camera is fitted to bounds again and the style
        // is reloaded. The listener is set anew on each refresh.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                CameraUpdate dst = com.lormevio.sports.fitness.helper.AppUtils.buildCameraUpdate(bounds, RunRecordActivity.this, com.lormevio.sports.fitness.helper.AppUtils.PADDING_MODE_PANEL);
                if (dst != null) {
                    aMap.moveCamera(dst);
                }

                loadMapStyle(RunRecordActivity.this, aMap, "style.data");

            }
        });

        // An immediate fit happens on the first load or after a locate tap. The flag is reset so
        // the next map-type toggle leaves the camera alone.
        if (locateRequested || firstLoad) {
            CameraUpdate dst = com.lormevio.sports.fitness.helper.AppUtils.buildCameraUpdate(bounds, RunRecordActivity.this, com.lormevio.sports.fitness.helper.AppUtils.PADDING_MODE_PANEL);
            if (dst != null) {
                aMap.moveCamera(dst);
            }
            locateRequested = false;
        }


        // Protect mode covers the expanded route area with a filled polygon and hides labels.
        // Otherwise labels are shown with a z-index of -100.
        if (protectMode) {
            List<LatLng> latLngList = com.lormevio.sports.fitness.helper.AppUtils.expandBounds(bounds);

            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(latLngList)
                    .fillColor(Color.parseColor("#EDEFF4"));
            aMap.addPolygon(polygonOptions);
            aMap.showMapText(false);
        } else {
            aMap.setMapTextZIndex(-100);
            aMap.showMapText(true);
        }



        // Built only once. Each split becomes one gradient polyline with one colour per point,
        // taken from that point's colour percentage. Points without a Location add neither a
        // vertex nor a colour, so the two lists stay the same length.
        if (polylines == null) {
            polylines = new ArrayList<>();
            for (int i = 0; i < traceSplits.size(); i++) {
                PolylineOptions polylineOptions = new PolylineOptions();
                List<Integer> colorValues = new ArrayList<>();


                List<TraceLocation> locationTraces = traceSplits.get(i).getMTraceLocations();
                for (int j = 0; j < locationTraces.size(); j++) {
                     final TraceLocation tl = locationTraces.get(j);
                    Location location = tl.getMLocation();
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        polylineOptions.add(latLng);
                        int gColor = com.lormevio.sports.fitness.helper.AppUtils.getGradientColor(tl.getColorPercentage());
                        colorValues.add(gColor);

                        // The start point is set only if the very first trace point has a
                        // location; likewise the end point needs the very last one.
                        if (i == 0 && j == 0) {
                            startLatLng = latLng;
                        }
                        if (i + 1 == traceSplits.size() && j + 1 == locationTraces.size()) {
                            endLatLng = latLng;
                        }

                    }
                }
                //线的宽度
                polylineOptions.colorValues(colorValues).useGradient(true).width(AppUtils.dpToPx(this, 9.0f));
                polylines.add(polylineOptions);
            }


        }


        // Cached polylines are added back after the clear, so toggles and locate taps do not
        // rebuild them.
        for (int i = 0; i < polylines.size(); i++) {
            aMap.addPolyline(polylines.get(i));
        }

        if (startLatLng != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(startLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_point_icon)));
            // An anchor of 0.5, 0.5 centres the marker icon on the point instead of the icon's
            // bottom edge.
            markerOptions.anchor(0.5f, 0.5f);
            aMap.addMarker(markerOptions);
        }

        if (endLatLng != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(endLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            aMap.addMarker(markerOptions);
        }

        noneGPSImageView.setVisibility(hasGps ? View.GONE : View.VISIBLE);

    }


    /**
     * Copies the asset styleFileName to filesDir/styleFileName on an IO thread, replacing any
     * existing copy. The directory path is emitted and the main thread then points aMap at the
     * file and enables the custom style. The subscription goes through addDisposable. refreshMap
     * calls this both on first setup and when the map has loaded.
     */
    public void loadMapStyle(final Context context, final AMap aMap, final String styleFileName) {
        addDisposable(Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                String root = null;

                try {

                    inputStream = context.getAssets().open(styleFileName);
                    // The buffer is sized from available() and filled with a single read.
                    byte[] bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                    root = context.getFilesDir().getAbsolutePath();
                    File file = new File(root + "/" + styleFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes);

                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {

                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }

                // emitted after the streams are closed, also when copying failed part way
                e.onNext(root);

            }
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String root) throws Exception {
                        // The style path is set before custom styling is enabled, so the map turns
                        // it on with that file.
                        aMap.setCustomMapStylePath(root + "/" + styleFileName);
                        aMap.setMapCustomEnable(true);
                    }
                }));
    }

    @Override
    protected void afterCreate() {
        // Requests the run detail when a view model exists; also used as the reload handler from
        // the CommonView.
        if (getViewModel() != null) {
            getViewModel().loadDetail(runId);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only code-0 events are handled, and their payload is cast to RunDetailModel.
        if (event.getCode() == 0) {
            showRunDetail((RunDetailModel) event.getPayload());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Loading is shown only for sticky state events of type 0.
        if (event.getType() == 0 && event.isSticky()) mCommonView.showLoading();
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        // Only code-0 errors are handled: one of the two CommonView states is shown with the
        // message, and a toast repeats it.
        if (error.getCode() == 0) {
            if (error.isSuccess()) {
                mCommonView.showError((CharSequence) error.getErrorMessage());
            } else {
                mCommonView.showMessage((CharSequence) error.getErrorMessage());
            }
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        }
    }

    private void bindListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });

        mapTypeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means normal map, so protectMode is its inverse; the map is redrawn at
                // once.
                protectMode = !isChecked;
                refreshMap();
            }
        });

        locationImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationImageView:
                // Marks the request so the next refreshMap fits the camera to the route.
                locateRequested = true;
                refreshMap();
                break;
        }

    }


    @Override
    protected String getPageName() {
        return "跑步记录详情页";
    }

    @Override
    protected String getTitleText() {
        return "跑步记录";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_record_main_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the MapView only when the view is bound.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Zero animation resources, so the activity closes without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the record for runId through the RUN_ID_TAG extra.
     */
    public static void start(Context context, String runId) {
        Intent intent = new Intent(context, RunRecordActivity.class);
        intent.putExtra(RUN_ID_TAG, runId);
        context.startActivity(intent);
    }

}
