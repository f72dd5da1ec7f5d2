/*
 * Shows the summary screen after a run: it loads the recorded splits from GreenDao, smooths them,
 * and draws the same gradient-coloured trace on three AMap views. The three views are the visible
 * map, a map screenshotted for the uploaded record, and a map screenshotted for publishing or
 * sharing. The three refresh methods share cached geometry (traceBounds, polylines, startPoint,
 * endPoint), and whichever runs first fills it. Uploads and publishing go through RunPresenter,
 * and their results come back as coded events. Those events set runId, which decides whether back
 * press uploads the record or asks to exit. Exiting with no runId saves the run locally instead.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.LocationSmoother;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.data.objectBox.ObjectBoxManager;
import com.lormevio.sports.fitness.data.response.RunRecordResponse;
import com.lormevio.sports.fitness.presenter.RunPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActivityGiftModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.ImageUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.FlowableEmitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for the locate, goto, send and record buttons that setListeners wires to this
 * instance; the toolbar end action is dispatched through onEndClick.
 */
public class RunFinishActivity extends IBaseActivity<RunPresenter> implements View.OnClickListener {

    /**
     * Byte cap of 150 * 1024 = 153,600 for the images built in publishRun and shareMoment;
     * saveRecord encodes its screenshot without this cap.
     */
    public static final int MAX_IMAGE_BYTES = 150 * 1024;

    /**
     * Intent extra keys written by start(Context, ...) and read back in initRunData, so both sides
     * must use these constants.
     */
    public static final String DISTANCE_TAG = "distance_Tag";
    public static final String KM_TIME_TAG = "kmTime_Tag";
    public static final String DURATION_TAG = "duration_Tag";
    public static final String CALORIES_TAG = "calories_Tag";
    public static final String TOTAL_DISTANCE_TAG = "totalDistance_Tag";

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

    /**
     * Both views render the same trace as mainMap: saveRecord screenshots mScreenshotMapView for
     * the uploaded record image, while publishRun and shareMoment screenshot mShareMapView.
     */
    @BindView(R.id.mScreenshotMapView)
    MapView mScreenshotMapView;
    @BindView(R.id.mShareMapView)
    MapView mShareMapView;
    @BindView(R.id.putRecordBt)
    View putRecordBt;
    @BindView(R.id.sendTv)
    View sendTv;

    @BindView(R.id.mMap)
    MapView mapView;
    @BindView(R.id.mapTypeCB)
    CheckBox mapTypeCB;
    @BindView(R.id.locationImageView)
    ImageView locationImageView;
    @BindView(R.id.noneGPSImageView)
    View noneGPSImageView;
    @BindView(R.id.gotoLL)
    View gotoLL;

    /**
     * Each AMap handle is fetched on the first refresh of its view, so map type and the first
     * style load happen once per map.
     */
    private AMap mainMap;

    private AMap screenshotMap;

    private AMap shareMap;

    /**
     * runId stays null until an event with at least one record arrives in onMessageEvent;
     * onBackPressed, confirmExit and the goto and send buttons test it to tell whether the run was
     * uploaded.
     */
    private String runId;
    private String titleImg;
    private String title;
    private String subTitle;
    private List<ActivityGiftModel> gifts;

    /**
     * Cache shared by all three refresh methods. polylines holds one PolylineOptions per split,
     * and the same option objects are added to every map on every redraw.
     */
    private LatLngBounds traceBounds;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<PolylineOptions> polylines;


    /**
     * splits is the smoothed list that is uploaded or saved locally; traceList is a clone of it
     * used only for drawing.
     */
    private List<RunSplitModel> traceList = null;
    private List<RunSplitModel> splits;
    /**
     * Raw total distance from the intent, 0 if the extra is missing; it goes into RunCreateModel,
     * while the shown distance comes separately from distanceText.
     */
    private int totalDistance = 0;

    /**
     * showPolygon mirrors mapTypeCB and is also passed to publish requests; recenterRequested is a
     * one-shot flag set by the locate button and cleared by refreshMainMap once the camera is
     * moved.
     */
    private boolean showPolygon = false;
    private boolean recenterRequested = false;

    /**
     * Path of the cached record screenshot written by saveRecord; confirmExit stores it in the
     * local RunCreateModel, so it is still null if no record screenshot was taken.
     */
    private String traceImgPath = null;
    /**
     * Compressed share image, rebuilt on every publishRun or shareMoment call.
     */
    private byte[] mapImageBytes;

    public String distanceText;
    private String kmTimeText;
    private String durationText;
    private String caloriesText;

    /**
     * Set false only by refreshMainMap when no bounds are found; the screenshot callbacks then
     * replace the map bitmap with a bundled placeholder drawable.
     */
    private boolean hasGps = true;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_run_finish_main_layout;
    }

    @Override
    protected String getTitleText() {

        return "跑步完成";
    }

    @Override
    protected String getPageName() {

        return "跑步完成页";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each MapView receives the saved state here, as AMap map views require; the rest of their
        // lifecycle is forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        mScreenshotMapView.onCreate(savedInstanceState);
        mShareMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        initRunData();
        setListeners();
    }

    private void initRunData() {
        // One typeface is shared by all five stat fields.
        Typeface typeface = com.pelrorex.tryfits.common.utils.AppUtils.getBebasNeueTypeface(this);
        distanceTv.setTypeface(typeface);
        currentTimeTv.setTypeface(typeface);
        kmTimeTv.setTypeface(typeface);
        durationTv.setTypeface(typeface);
        caloriesTv.setTypeface(typeface);

        // The stored run data is cleared right after loading and smoothing, so this screen works
        // only from the in-memory splits from here on.
        splits = GreenDaoManager.getInstance(this).loadRunSplits();
        LocationSmoother.smoothSplits(splits);
        GreenDaoManager.getInstance(this).clearRunData();
        distanceText = getIntent().getStringExtra(DISTANCE_TAG);
        kmTimeText = getIntent().getStringExtra(KM_TIME_TAG);

        durationText = getIntent().getStringExtra(DURATION_TAG);
        caloriesText = getIntent().getStringExtra(CALORIES_TAG);
        // With start(Context) none of these extras exist, so the four texts are null and
        // totalDistance is 0.
        totalDistance = getIntent().getIntExtra(TOTAL_DISTANCE_TAG, 0);

        // Colours are normalized on splits before cloning, so traceList is cloned from
        // already-normalized data.
        AppUtils.normalizeSpeedColors(splits);
        traceList = AppUtils.cloneSplits(splits);      //  用于绘制轨迹的片段集合

        distanceTv.setText(distanceText);
        // Stamps the moment the screen opened, formatted with MM/dd HH:mm in the default locale.
        currentTimeTv.setText("" + new SimpleDateFormat("MM/dd HH:mm").format(new Date(System.currentTimeMillis())));
        kmTimeTv.setText(kmTimeText);
        durationTv.setText(durationText);
        caloriesTv.setText(caloriesText);

        // The main map refreshes first, so it fills traceBounds, polylines and the start and end
        // points, and it clears hasGps when there is no trace; the share and screenshot maps then
        // reuse those caches.
        refreshMainMap();
        refreshShareMap();
        refreshScreenshotMap();

    }

    @Override
    protected void onEndClick(View v) {
        // The toolbar end action asks the presenter to save run data, the same action as the
        // toolbar_end_textview case in onClick.
        switch (v.getId()) {
            case R.id.toolbar_end_textview:

                getPresenter().saveRunData();
                break;
            default:
                break;
        }
    }

    //    对主要的地图进行重新绘制
    private void refreshMainMap() {
        // Setup runs once; later calls go straight to clearing and redrawing.
        if (mainMap == null) {
            mainMap = mapView.getMap();
            mainMap.setMapType(AMap.MAP_TYPE_NORMAL);
            loadMapStyle(this, mainMap, "style.data");
        }
        // clear removes every earlier overlay (polylines, polygon, markers), so each refresh
        // redraws everything from the cached data; UI settings are reapplied each time.
        mainMap.clear();
        mainMap.getUiSettings().setZoomControlsEnabled(false);
        mainMap.getUiSettings().setLogoBottomMargin(-100);


        // Bounds are computed once from traceList. When computeBounds returns null, the camera is
        // parked on a fixed fallback coordinate, hasGps turns false, and the method returns before
        // drawing any overlay.
        if (traceBounds == null) {
            traceBounds = AppUtils.computeBounds(traceList); //获取所有点位的边界

            if (traceBounds == null) {      //  若没有获取到边界

                mainMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.02345, 113.154303)));
                //  给个默认的起始经纬度
                hasGps = false;
                return;
            }
        }
        // Fitting the camera to the trace with panel padding is deferred until the map reports
        // loaded, and the style is reapplied then; each refresh installs a fresh listener.
        mainMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cameraUpdate = AppUtils.buildCameraUpdate(traceBounds, RunFinishActivity.this, AppUtils.PADDING_MODE_PANEL);
                if (cameraUpdate != null) {
                    mainMap.moveCamera(cameraUpdate);      // 缩放到能显示全部点位
                }
                loadMapStyle(RunFinishActivity.this, mainMap, "style.data");
            }
        });
        // Only the refresh triggered by the locate button fits the camera at once; resetting the
        // flag keeps ordinary redraws, such as the mapTypeCB toggle, from moving the camera.
        if (recenterRequested) {
            CameraUpdate cameraUpdate = AppUtils.buildCameraUpdate(traceBounds, RunFinishActivity.this, AppUtils.PADDING_MODE_PANEL);
            if (cameraUpdate != null) {
                mainMap.moveCamera(cameraUpdate);
            }
            recenterRequested = false;
        }

        if (showPolygon) {      //地图透明模式

            // The polygon spans expandBounds(traceBounds) in the flat colour #EDEFF4, covering the
            // base map around the trace.
            mainMap.addPolygon(new PolygonOptions().addAll(AppUtils.expandBounds(traceBounds)).fillColor(Color.parseColor("#EDEFF4")));

            mainMap.showMapText(false);         //  隐藏地图上的文字

        } else {

            // In normal mode the label layer is shown at z-index -100.
            mainMap.setMapTextZIndex(-100);
            mainMap.showMapText(true);          //  显示地图上的文字
        }

        // Built once: each split becomes one gradient polyline. Points without a location are
        // skipped in both the coordinate list and the colour list, so the two lists stay the same
        // length and each colour matches its point.
        if (polylines == null) {        //  如果polylines为空

            //  重新生成
            polylines = new ArrayList<>();

            PolylineOptions options;
            TraceLocation traceLocation;
            Location location;
            LatLng latLng;

            for (int i = 0; i < traceList.size(); i++) {        //  遍历所有的片段
                options = new PolylineOptions();
                List<Integer> colors = new ArrayList<>();

                List<TraceLocation> traceLocations = traceList.get(i).getMTraceLocations();

                for (int j = 0; j < traceLocations.size(); j++) {       //  遍历所有的轨迹点
                    traceLocation = traceLocations.get(j);
                    location = traceLocation.getMLocation();

                    if (location != null) {     //  当轨迹点不为空的时候

                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        options.add(latLng);

                        // The point's colour comes from its colour percentage, which
                        // normalizeSpeedColors adjusted across the splits earlier.
                        colors.add(AppUtils.getGradientColor(traceLocation.getColorPercentage()));
//                        返回具体点颜色

                        if (i == 0 && j == 0) {
                            startPoint = latLng;
                        }

                        // Worked example: with two splits of 3 and 4 points, start is split 0
                        // point 0 and end is split 1 point 3. If either of those exact points has
                        // no location, that marker stays null and is not drawn.
                        if (i + 1 == traceList.size() && j + 1 == traceLocations.size()) {
                            endPoint = latLng;
                        }
                    }
                }

                // The line width of 9 dp is converted to pixels, so whichever refresh builds the
                // shared list first fixes the width for all maps.
                options.useGradient(true).colorValues(colors).width(com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(this, 9.0F));
                //  使用渐变色，线宽换算为像素
                polylines.add(options);     //  加入该片段的轨迹线
            }
        }

        // The cached options are re-added after every clear, which is what makes the redraw in the
        // checkbox listener work.
        for (int i = 0; i < polylines.size(); i++) {
            //        画跑步轨迹的线
            mainMap.addPolyline(polylines.get(i));
        }

        // Both markers are centred on their point with anchor 0.5, 0.5, using bundled start and
        // end icons.
        if (startPoint != null) {           //  如果有起点
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(startPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            mainMap.addMarker(markerOptions);
        }

        if (endPoint != null) {             //  如果有终点
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(endPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            mainMap.addMarker(markerOptions);
        }

        // The no-GPS hint follows hasGps; only this map shows such a hint.
        noneGPSImageView.setVisibility(hasGps ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies the named asset into the app files directory on an IO thread, then on the main thread
     * points aMap at that file and enables the custom style. The subscription is handed to
     * addDisposable. Each call deletes and rewrites the file, and each map calls this twice: at
     * setup and again in onMapLoaded.
     */
    public void loadMapStyle(final Context context, final AMap aMap, final String styleName) {

        addDisposable(io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                String parentPath = null;
                try {
                    inputStream = context.getAssets().open(styleName);
                    // The whole asset is read in one buffer sized by available().
                    int size = inputStream.available();

                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    parentPath = context.getFilesDir().getAbsolutePath();       //  获取应用文件目录的路径
                    File file = new File(parentPath + "/" + styleName);
                    // An existing copy is removed first so the file always holds the current asset
                    // contents.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    fos.write(buffer);

                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // The directory is emitted whatever happened in the try block; the subscriber
                // appends the style name again to form the full file path.
                e.onNext(parentPath);        //  把文件目录的路径返回出去
            }
        }, io.reactivex.BackpressureStrategy.ERROR).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                aMap.setCustomMapStylePath(s + "/" + styleName);
                aMap.setMapCustomEnable(true);
            }
        }));
    }

    // 重绘保存图片的地图
    private void refreshScreenshotMap() {
        // Same steps as refreshMainMap for the map whose screenshot becomes the record image,
        // except the camera is fitted with PADDING_MODE_DEFAULT and hasGps and the no-GPS hint are
        // left alone.
        if (screenshotMap == null) {
            screenshotMap = mScreenshotMapView.getMap();
            screenshotMap.setMapType(AMap.MAP_TYPE_NORMAL);
            loadMapStyle(this, screenshotMap, "style.data");
        }
        screenshotMap.clear();
        screenshotMap.getUiSettings().setZoomControlsEnabled(false);
        screenshotMap.getUiSettings().setLogoBottomMargin(-100);

        if (traceBounds == null) {
            traceBounds = AppUtils.computeBounds(traceList);

            // Falls back to the same fixed coordinate without drawing, but leaves hasGps
            // unchanged.
            if (traceBounds == null) {
                screenshotMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.02345, 113.154303)));
                return;
            }
        }
        screenshotMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cameraUpdate = AppUtils.buildCameraUpdate(traceBounds, RunFinishActivity.this, AppUtils.PADDING_MODE_DEFAULT);
                if (cameraUpdate != null) {
                    screenshotMap.moveCamera(cameraUpdate);
                }
                loadMapStyle(RunFinishActivity.this, screenshotMap, "style.data");
            }
        });
        if (showPolygon) {

            screenshotMap.addPolygon(new PolygonOptions().addAll(AppUtils.expandBounds(traceBounds)).fillColor(Color.parseColor("#EDEFF4")));

            screenshotMap.showMapText(false);

        } else {

            screenshotMap.setMapTextZIndex(-100);
            screenshotMap.showMapText(true);
        }

        // Skipped whenever refreshMainMap already built the shared list; otherwise it builds the
        // same per-split gradient lines at 9 dp.
        if (polylines == null) {

            polylines = new ArrayList<>();

            PolylineOptions options;
            TraceLocation traceLocation;
            Location location;
            LatLng latLng;

            for (int i = 0; i < traceList.size(); i++) {
                options = new PolylineOptions();
                List<Integer> colors = new ArrayList<>();

                List<TraceLocation> traceLocations = traceList.get(i).getMTraceLocations();

                for (int j = 0; j < traceLocations.size(); j++) {
                    traceLocation = traceLocations.get(j);
                    location = traceLocation.getMLocation();

                    if (location != null) {

                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        options.add(latLng);

                        colors.add(AppUtils.getGradientColor(traceLocation.getColorPercentage()));
                        if (i == 0 && j == 0) {
                            startPoint = latLng;
                        }

                        if (i + 1 == traceList.size() && j + 1 == traceLocations.size()) {
                            endPoint = latLng;
                        }
                    }
                }

                options.useGradient(true).colorValues(colors).width(com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(this, 9.0F));
                polylines.add(options);
            }
        }

        // Adds the shared option objects, the same ones drawn on the main map.
        for (PolylineOptions options : polylines) {
            screenshotMap.addPolyline(options);
        }

        if (startPoint != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(startPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            screenshotMap.addMarker(markerOptions);
        }

        if (endPoint != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(endPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            screenshotMap.addMarker(markerOptions);
        }
    }

    // 重绘分享图片的地图
    private void refreshShareMap() {
        // Same steps again for the share map, fitted with PADDING_MODE_TIGHT. Its own polyline
        // build uses 6 dp, but only when polylines has not been filled yet, because the list is
        // shared with the other two maps.
        if (shareMap == null) {
            shareMap = mShareMapView.getMap();
            shareMap.setMapType(AMap.MAP_TYPE_NORMAL);
            loadMapStyle(this, shareMap, "style.data");
        }
        shareMap.clear();
        shareMap.getUiSettings().setZoomControlsEnabled(false);
        shareMap.getUiSettings().setLogoBottomMargin(-100);

        if (traceBounds == null) {
            traceBounds = AppUtils.computeBounds(traceList);

            if (traceBounds == null) {
                shareMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.02345, 113.154303)));
                return;
            }
        }
        shareMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cameraUpdate = AppUtils.buildCameraUpdate(traceBounds, RunFinishActivity.this, AppUtils.PADDING_MODE_TIGHT);
                if (cameraUpdate != null) {
                    shareMap.moveCamera(cameraUpdate);
                }
                loadMapStyle(RunFinishActivity.this, shareMap, "style.data");
            }
        });
        if (showPolygon) {

            shareMap.addPolygon(new PolygonOptions().addAll(AppUtils.expandBounds(traceBounds)).fillColor(Color.parseColor("#EDEFF4")));

            shareMap.showMapText(false);

        } else {

            shareMap.setMapTextZIndex(-100);
            shareMap.showMapText(true);
        }

        if (polylines == null) {

            polylines = new ArrayList<>();

            PolylineOptions options;
            TraceLocation traceLocation;
            Location location;
            LatLng latLng;

            for (int i = 0; i < traceList.size(); i++) {
                options = new PolylineOptions();
                List<Integer> colors = new ArrayList<>();

                List<TraceLocation> traceLocations = traceList.get(i).getMTraceLocations();

                for (int j = 0; j < traceLocations.size(); j++) {
                    traceLocation = traceLocations.get(j);
                    location = traceLocation.getMLocation();

                    if (location != null) {

                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        options.add(latLng);

                        colors.add(AppUtils.getGradientColor(traceLocation.getColorPercentage()));
                        if (i == 0 && j == 0) {
                            startPoint = latLng;
                        }

                        if (i + 1 == traceList.size() && j + 1 == traceLocations.size()) {
                            endPoint = latLng;
                        }
                    }
                }

                // 6 dp width, converted to pixels; it applies only to lines built in this branch.
                options.useGradient(true).colorValues(colors).width(com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(this, 6.0F));
                polylines.add(options);
            }
        }

        for (PolylineOptions options : polylines) {
            shareMap.addPolyline(options);
        }

        if (startPoint != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(startPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            shareMap.addMarker(markerOptions);
        }

        if (endPoint != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(endPoint);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end_point_icon)));
            markerOptions.anchor(0.5f, 0.5f);
            shareMap.addMarker(markerOptions);
        }
    }

    /**
     * 请求成功 接受事件处理
     *
     * @param lessonEvent
     */
    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        // Dispatches on the event code; the record-carrying codes only act when the payload list
        // is non-empty.
        switch (lessonEvent.getCode()) {
            case 1:
                List<RunRecordResponse> records = (List<RunRecordResponse>) lessonEvent.getPayload();
                if (records != null && records.size() > 0) {
                    // Only the first record is read. Setting runId here unlocks the goto and send
                    // buttons and makes a later back press open confirmExit instead of uploading
                    // again.
                    runId = records.get(0).getId();
                    titleImg = records.get(0).getTitleImg();
                    title = records.get(0).getTitle();
                    subTitle = records.get(0).getSubTitle();
                    gifts = records.get(0).getGifts();
                    confirmExit();
                }
                break;
            // Code 5 matches the request type passed by saveRecord(5) from the record button. It
            // stores the same fields, then opens GiftActivity when gifts exist, or reveals the
            // goto button right away.
            case 5:
                List<RunRecordResponse> run = (List<RunRecordResponse>) lessonEvent.getPayload();
                if (run != null && run.size() > 0) {
                    runId = run.get(0).getId();
                    titleImg = run.get(0).getTitleImg();
                    title = run.get(0).getTitle();
                    subTitle = run.get(0).getSubTitle();
                    gifts = run.get(0).getGifts();
                    if (gifts != null && gifts.size() > 0) {
                        GiftActivity.start(this, gifts);
                    } else {
                        showGotoButton();
                    }
                }

                break;
            case 4:
                //分享到动态
                MomentModel data = (MomentModel) lessonEvent.getPayload();
                // shareMoment screenshots the share map and opens the share screen with this
                // model.
                shareMoment(data);
                break;
            case 6:
                // After a successful save the toolbar end action is disabled and its text cleared,
                // so it cannot be triggered again.
                setEndEnabled(false);
                setEndText("");
                ToastUtil.showToast(getActivityContext(), "训练数据保存成功");
                break;
            default:
                break;
        }
    }

    /**
     * 事件状态 接受事件处理
     *
     * @param statusEvent
     */
    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // Each of the four codes shows the delayed progress indicator with the event's sticky
        // flag.
        switch (statusEvent.getType()) {
            case 1:
                showProgressDelayed(statusEvent.isSticky());
                break;
            case 5:
                showProgressDelayed(statusEvent.isSticky());
                break;
            case 4:
                showProgressDelayed(statusEvent.isSticky());
                break;
            case 6:
                showProgressDelayed(statusEvent.isSticky());
                break;
            default:
                break;
        }
    }

    /**
     * 错误状态 接受事件处理
     *
     * @param errorEvent
     */
    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        // For code 1 a failure still leads to confirmExit; runId is still null then, so confirming
        // saves the run locally.
        switch (errorEvent.getCode()) {
            case 1:
                confirmExit();
                break;
            case 4:
                ToastUtil.showToast(getActivityContext(), errorEvent.getErrorMessage());
                break;
            case 5:
                ToastUtil.showToast(getActivityContext(), "训练记录提交失败!");
                break;
            case 6:
                ToastUtil.showToast(getActivityContext(), "训练数据保存失败");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化所有事件监听
     */
    private void setListeners() {
        // The checkbox redraws all three maps, so screenshots taken later use the same mode the
        // user sees.
        mapTypeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPolygon = isChecked;
                refreshMainMap();
                refreshShareMap();
                refreshScreenshotMap();
            }
        });

        locationImageView.setOnClickListener(this);
        gotoLL.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        putRecordBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locationImageView:
                // Requests a one-shot camera fit on the next main-map refresh, which follows
                // immediately.
                recenterRequested = true;
                refreshMainMap();
                break;
            case R.id.gotoLL:
                // publishRun starts the publish screen with runId, so it needs an uploaded run.
                if (runId != null) {
                    publishRun();
                } else {
                    ToastUtil.showToast(RunFinishActivity.this, "RunId为空!");
                }
                break;
            case R.id.sendTv:

                if (runId != null) {

                    // Sends a publish request with no image data, passing the current map mode and
                    // the run id.
                    getPresenter().publishRun(null, showPolygon, runId, "");

                } else {

                    ToastUtil.showToast(RunFinishActivity.this, "RunId为空!");
                }

                break;
            case R.id.putRecordBt:
                // Uploads the record using request type 5.
                saveRecord(5);
                break;
            case R.id.toolbar_end_textview:
                getPresenter().saveRunData();
                break;
            default:
                break;
        }
    }

    private void publishRun() {
        // The screenshot is delivered asynchronously; the two-argument callback is left empty and
        // all work happens in the one-argument one.
        shareMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

                // Without a trace the placeholder share drawable is used instead of the map image.
                if (!hasGps) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.none_gps_share_icon);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // First encodes lossless PNG (Android ignores the quality for PNG). While the
                // result exceeds MAX_IMAGE_BYTES, it resets the stream and re-encodes as JPEG at
                // 90, 80, 70 and so on. Example: a PNG over 153,600 bytes whose JPEG at quality 90
                // fits stops after one pass with options at 90.
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                int length = baos.toByteArray().length;

                while (length > MAX_IMAGE_BYTES) {
                    baos.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    length = baos.toByteArray().length;
                }

                mapImageBytes = baos.toByteArray();

                // Passes the compressed image, map mode and stat texts to PublishRunActivity, then
                // closes this screen.
                PublishRunActivity.start(RunFinishActivity.this, runId, titleImg, title, subTitle, showPolygon, mapImageBytes, distanceText, kmTimeText, durationText, caloriesText);
                finish();
            }
        });
    }

    private void shareMoment(MomentModel momentModel) {

        // Same screenshot, placeholder and size-capped compression as publishRun, but the result
        // opens the share screen with the moment model and shows a success toast before finishing.
        shareMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

                if (!hasGps) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.none_gps_share_icon);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                int length = baos.toByteArray().length;

                while (length > MAX_IMAGE_BYTES) {
                    baos.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    length = baos.toByteArray().length;
                }

                mapImageBytes = baos.toByteArray();
                ActionAndRunShareActivity.startRun(RunFinishActivity.this, false, mapImageBytes, momentModel, distanceText, kmTimeText, durationText, caloriesText);

                ToastUtil.showToast(RunFinishActivity.this, "动态发布成功!");
                finish();
            }
        });
    }

    /**
     * Swaps the record upload button for the goto button.
     */
    public void showGotoButton() {
        putRecordBt.setVisibility(View.GONE);
        gotoLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {


        // With no runId yet, back press uploads the record with request type 1; success and
        // failure for code 1 both end in confirmExit.
        if (runId == null) {                                //没发布
            saveRecord(1);
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        // Cancel keeps the screen open and shows the goto button; confirm closes it, saving
        // locally first when runId is null.
        DialogUtils.showDialogWithTwoButtons(this,"温馨提示","您还未发布动态，是否确认退出","取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGotoButton();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // runId null here means no uploaded record came back, so the splits, total
                // distance and last record screenshot path are stored through GreenDao for a later
                // upload, as the toast tells the user.
                if (runId == null) {
                    RunCreateModel runCreateModel = new RunCreateModel();
                    runCreateModel.setTraceImg(traceImgPath);
                    runCreateModel.setSplits(splits);
                    runCreateModel.setDistance(totalDistance);
                    GreenDaoManager.getInstance(RunFinishActivity.this).saveRunCreate(runCreateModel);
                    ToastUtil.showToast(RunFinishActivity.this, "暂无网络连接，跑步数据已保存于本地，待有网络后上传!");
                }
                finish();
            }
        });

    }

    /**
     * Screenshots the record map and encodes it as full-quality PNG with no size cap. It caches
     * the bytes through ImageUtil.cacheBytes and keeps that path in traceImgPath for confirmExit.
     * It then uploads a one-element list. Callers here pass request type 1 (back press) or 5
     * (record button).
     */
    public void saveRecord(final int requestType) {

//        调用SDK中用于屏幕截图的方法，在调用时需要传入截图的回调接口
        screenshotMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (!hasGps) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.none_gps_record_icon);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                List<RunCreateModel> runCreateModels = new ArrayList<>();
                RunCreateModel runCreateModel = new RunCreateModel();
                traceImgPath = ImageUtil.cacheBytes(baos.toByteArray(), 0);
                runCreateModel.setTraceImg(traceImgPath);
                runCreateModel.setSplits(splits);
                runCreateModel.setDistance(totalDistance);
                runCreateModels.add(runCreateModel);

                getPresenter().uploadRuns(runCreateModels, requestType);     //  上传跑步记录
                // The bitmap is recycled once its bytes are encoded, since nothing uses it
                // afterwards.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each map view is null-checked before its lifecycle call is forwarded; the same pattern
        // repeats in onPause, onSaveInstanceState and onDestroy.
        if (mapView != null) {
            mapView.onResume();
        }
        if (mScreenshotMapView != null) {
            mScreenshotMapView.onResume();
        }
        if (mShareMapView != null) {
            mShareMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (mScreenshotMapView != null) {
            mScreenshotMapView.onPause();
        }
        if (mShareMapView != null) {
            mShareMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        if (mScreenshotMapView != null) {
            mScreenshotMapView.onSaveInstanceState(outState);
        }
        if (mShareMapView != null) {
            mShareMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // The ObjectBox store is emptied before the base class and the map views are destroyed.
        ObjectBoxManager.newInstance(this).removeAll();
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mScreenshotMapView != null) {
            mScreenshotMapView.onDestroy();
        }
        if (mShareMapView != null) {
            mShareMapView.onDestroy();
        }
    }

    /**
     * 提供外部的跳转 入口
     *
     * @param context
     * @param distance
     * @param kmTime
     * @param duration
     * @param calories
     * @param totalDistance
     */
    public static void start(Context context, String distance, String kmTime, String duration, String calories, int totalDistance) {
        // Writes the four display texts and the raw distance under the same keys initRunData
        // reads.
        Intent intent = new Intent(context, RunFinishActivity.class);
        intent.putExtra(DISTANCE_TAG, distance);
        intent.putExtra(KM_TIME_TAG, kmTime);
        intent.putExtra(DURATION_TAG, duration);
        intent.putExtra(CALORIES_TAG, calories);
        intent.putExtra(TOTAL_DISTANCE_TAG, totalDistance);
        context.startActivity(intent);
    }

    /**
     * Launches without extras, so the screen shows null texts and uses a total distance of 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RunFinishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the transition for every finish, including the publish, share and exit paths.
        overridePendingTransition(0, 0);        //  去掉切换动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count; request code 10001 reveals the goto button.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001) {
            showGotoButton();
        }
    }

}
