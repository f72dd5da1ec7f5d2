/*
 * Screen for composing and publishing a moment made of text, an optional cropped picture, a city
 * and coordinates. The intent sets the mode. A training-feedback plan shows the plan card and can
 * open the photo chooser at once. A moment type changes the title and switches to the indexed
 * publish call, and with neither the screen makes a plain post. A picture goes from the camera or
 * album through a crop screen, with permissions checked along the way, and each result returns
 * through onActivityResult keyed by request code. Location is fetched on load and can be replaced
 * through a picker screen, while the presenter uploads and replies through the event callbacks.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.CropResultData;
import com.lormevio.sports.fitness.data.eventData.PublishActionSuccess;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.LocationHelper;
import com.lormevio.sports.fitness.presenter.PublishMomentPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.Enum.MomentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import com.pelrorex.tryfits.common.utils.FileUtils;
/**
 * Implements View.OnClickListener so the picture, delete and camera views share the one onClick
 * switch registered in setClickListeners.
 */
public class PublishActionActivity extends IBaseActivity<PublishMomentPresenter> implements View.OnClickListener
{
    @BindView(R.id.contentEdit)
    EditText contentEdit;

    @BindView(R.id.pictrueView)
    ImageView pictrueView;

    @BindView(R.id.deleteView)
    View deleteView;

    @BindView(R.id.cameraView)
    View cameraView;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.feedbackImageView)
    ImageView feedbackImageView;

    @BindView(R.id.pictrueVG)
    View pictrueVG;

    @BindView(R.id.trainViewGroup)
    View trainViewGroup;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    @BindView(R.id.ll_location)
    LinearLayout llLocation;

    /**
     * Result of the last successful crop; its path is what publish sends, and null means no
     * picture is attached.
     */
    private CropResultData cropResult;

    /**
     * Records whether the crop in progress came from the camera, so a cancelled crop can reopen
     * the same source.
     */
    private boolean fromCamera;

    /**
     * Created on the first call to showPhotoChooser and reused on later calls.
     */
    private BottomPopupWindow actionSheet;

    public static final String FEEDBACK_PLAN_RESULT_TAG = "FeedbackPlanResult_Tag";

    public static final String OPEN_TAG = "Open_Tag";

    public static final String MOMENT_TYPE_TAG = "MomentType_Tag";

    public static final int LOCATION_REQUEST_CODE = 10;

    /**
     * SOURCE_CAMERA and SOURCE_ALBUM serve both as chooser positions and as request codes for the
     * camera and album activities, so they must stay distinct from CROP_REQUEST_CODE and
     * LOCATION_REQUEST_CODE.
     */
    public static final int SOURCE_CAMERA = 0;

    public static final int SOURCE_ALBUM = 1;

    public static final int CROP_REQUEST_CODE = 2;

    /**
     * Created in setupHeader; every permission request on this screen goes through it, so it must
     * exist before loadData runs.
     */
    private RxPermissions permissionClient;

    private LessonPlanPostBodyModel feedbackPlan = null;

    /**
     * City code and city name are sent with every publish and keep these defaults until a
     * successful location fix replaces them.
     */
    private String cityCode = "";

    private String city = "北京";

    /**
     * Set only when a camera app is found for the capture intent, and checked after capture; it is
     * saved across activity recreation.
     */
    private Uri cameraUri = null;

    private String picturePath = null;

    private String selectedImagePath = null;

    /**
     * Coordinates of the last fix, passed to the location picker as its starting point; they stay
     * 0 until a fix arrives.
     */
    private double latitude;

    private double longitude;

    /**
     * Id of the place chosen in the location screen, sent back to that screen the next time it
     * opens.
     */
    private String locationId = "";

    /**
     * Sent with the post; it stays null until a location fix or a picked place sets it.
     */
    private LatLonPoint latLonPoint;

    /**
     * -1 means the intent gave no moment type, and that value selects publishMoment instead of
     * publishWithIndex.
     */
    private int momentType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_main_layout;
    }

    @Override
    protected void initView() {
        setupHeader();

        setClickListeners();
    }

    @Override
    protected String getPageName() {
        return "动态发布页";
    }

    @Override
    protected void handleIntent(Intent intent)
    {
        feedbackPlan = intent.getParcelableExtra(FEEDBACK_PLAN_RESULT_TAG);
        // Fills the two mode fields that setupHeader and publish read; missing extras leave
        // feedbackPlan null and momentType -1.
        momentType = intent.getIntExtra(MOMENT_TYPE_TAG, -1);
    }

    @Override
    protected void initToolbarEnd() {
        // The end text view can be null, so it is styled only when present.
        TextView textView = getEndTextView();
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#262A32"));
            textView.setTextSize(13);
            textView.setText("发布");
        }
    }

    /**
     * Reads feedbackPlan and momentType, so handleIntent must already have set them.
     */
    private void setupHeader() {
        //是否从训练反馈页面跳转
        if (feedbackPlan != null) {
            setTitleText("完成训练");
            // Appending an empty string turns a null title into the text "null" instead of passing
            // null.
            titleTv.setText(feedbackPlan.getTitle() + "");
            Glide.with(this).load(feedbackPlan.getFeedback()).into(feedbackImageView);
            if (getIntent().getBooleanExtra(OPEN_TAG, false)) {
                // The chooser opens after a 200 ms delay posted on the title view, not
                // immediately.
                titleTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPhotoChooser();
                    }
                }, 200);
            }
        } else {
            setTitleText("发布动态");

            if (momentType == MomentType.team.getValue()) {
                setTitleText("发布求组动态");

                contentEdit.setHint("说说你希望找什么样的伙伴…");
            }

            // With no plan the training card is hidden.
            trainViewGroup.setVisibility(View.GONE);
        }

        permissionClient = new RxPermissions(this);
        // The location row stays unclickable until the request started in loadData succeeds, fails
        // or is refused.
        tvLocation.setText("定位中..");
        llLocation.setClickable(false);
    }
    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only events with code 3 are handled; the payload is cast to MomentModel and can be null.
        if (event.getCode() == 3) {
            MomentModel model = (MomentModel) event.getPayload();
            if(cropResult != null && cropResult.getCorpUrl() != null)
            {
                // The cropped image file is deleted from disk once this event arrives.
                File file = new File(cropResult.getCorpUrl());
                if(file != null && file.exists())
                    file.delete();
            }

            // The feedback flow opens the share screen for the new moment and keeps this screen
            // open; other flows show a toast, go home and finish.
            if (feedbackPlan != null) {
                if (model != null) {
                    ActionAndRunShareActivity.startMoment(this, model);
                }
            } else {
                ToastUtil.showToast(this, "动态发布成功");
                HomeActivity.startHomeSelect(this);
                finish();
            }

            // Team posts also broadcast PublishActionSuccess on the event bus.
            if (momentType == MomentType.team.getValue()) {
                EventBusUtils.post(new PublishActionSuccess());
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 3) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void loadData() {
        // Loading starts only the permission request; the location fix itself arrives later
        // through a callback.
        requestLocationPermission();
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        if (event.getCode() == 3) {
            ToastUtil.showToast(PublishActionActivity.this, event.getErrorMessage());
        }
    }

    @Override
    protected void onEndClick(View view) {
        publish();
    }

    private void setClickListeners() {
        pictrueView.setOnClickListener(this);

        deleteView.setOnClickListener(this);

        cameraView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The toolbar end case publishes too, like onEndClick; the picture case opens the full
        // view only when a crop path exists.
        switch (v.getId())
        {
            case R.id.cameraView:
                showPhotoChooser();
                break;
            case R.id.deleteView:
                clearPicture();
                break;
            case R.id.toolbar_end_textview:
                publish();
                break;
            case R.id.pictrueView:
                if(cropResult != null && !TextUtils.isEmpty(cropResult.getCorpUrl()))
                    ImageActivity.startImage(PublishActionActivity.this, cropResult.getCorpUrl());
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always asks for confirmation first, and the cancel button does nothing.
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "您的动态还未发布\n确认退出吗?", "取消", null, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming returns to the home screen first for anything but a team
                        // post; a team post only finishes.
                        if (momentType != MomentType.team.getValue()) {
                            HomeActivity.startHomeSelect(PublishActionActivity.this);
                        }
                        finish();
                    }
                });
    }

    /**
     * Four calls cover two choices. The image path is the crop path, or null when none is
     * attached. A momentType of -1 calls publishMoment, and any other value calls
     * publishWithIndex. The train id is the plan's id in the feedback flow and an empty string
     * otherwise. For example, a team post with no picture calls publishWithIndex(text, "", null,
     * momentType, cityCode, city, latLonPoint). The text is sent as typed, even when empty.
     */
    private void publish()
    {
        AppUtils.hideSoftInput(this);

        if (cropResult != null) {
            if (momentType == -1) {
                getPresenter().publishMoment(contentEdit.getText().toString(), (feedbackPlan != null ? feedbackPlan.getTrainId() : ""), cropResult.getCorpUrl(), cityCode, city, latLonPoint);
            } else {
                getPresenter().publishWithIndex(contentEdit.getText().toString(), (feedbackPlan != null ? feedbackPlan.getTrainId() : ""), cropResult.getCorpUrl(), momentType, cityCode, city, latLonPoint);
            }
        } else {
            if (momentType == -1) {
                getPresenter().publishMoment(contentEdit.getText().toString(), (feedbackPlan != null ? feedbackPlan.getTrainId() : ""), null, cityCode, city, latLonPoint);
            } else {
                getPresenter().publishWithIndex(contentEdit.getText().toString(), (feedbackPlan != null ? feedbackPlan.getTrainId() : ""), null, momentType, cityCode, city, latLonPoint);
            }
        }
    }

    /**
     * Only the in-memory state and the views are reset; the cropped file on disk is not touched
     * here.
     */
    private void clearPicture()
    {
        picturePath = null;
        cropResult = null;
        pictrueVG.setVisibility(View.GONE);
        cameraView.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 (take photo) first asks for the camera permission, while position 1 goes straight
     * on; both then pass through pickPhotoFrom, which asks for the storage permissions.
     */
    private void showPhotoChooser()
    {
        if(actionSheet == null)
        {
            actionSheet = new BottomPopupWindow(this);
            actionSheet.setItems(new BottomPopupWindow.ItemSelectListener()
            {
                @Override
                public void onItemSelected(CharSequence itemName, final int position)
                {
                    if(position == 0)
                    {
                        // requestEach emits one Permission per name, so with one name this runs
                        // once per request.
                        addDisposable(permissionClient.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>()
                        {
                            @Override
                            public void accept(Permission permission)
                            {
                                if(permission.granted)
                                    pickPhotoFrom(position);
                                else
                                    ToastUtil.showToast(PublishActionActivity.this, "未获取到相机权限");
                            }
                        }));
                    }
                    else
                        pickPhotoFrom(position);
                }
            }, "拍照", "从相册选择");
        }
        actionSheet.show();
    }

    /**
     * source must be SOURCE_CAMERA or SOURCE_ALBUM; any other value does nothing once permissions
     * are granted. A denial shows the denied permission name as the toast.
     */
    private void pickPhotoFrom(final int source)
    {
        addDisposable(PermissionHelper.requestPermissions(permissionClient, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                if(source == SOURCE_CAMERA)
                {
                    takePhoto();
                }
                else if(source == SOURCE_ALBUM)
                {
                    pickFromAlbum();
                }
            }

            @Override
            public void onDenied(String deniedPermission) {
                ToastUtil.showToast(PublishActionActivity.this, deniedPermission);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Stores the source before launching the crop screen, so onActivityResult can restart that
     * source if the crop is cancelled.
     */
    public void cropPicture(String path, boolean fromCamera)
    {
        this.fromCamera = fromCamera;
        startActivityForResult(CropPictureActivity.newIntent(this, path, fromCamera), CROP_REQUEST_CODE);
    }

    /**
     * Swaps the camera placeholder for the picture group and loads the file as a bitmap.
     */
    private void showPicture(String path)
    {
        pictrueVG.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.GONE);
        Glide.with(this).load(new File(path)).asBitmap().into(pictrueView);
    }

    /**
     * Path of the file the camera was asked to write; set in takePhoto and restored after
     * recreation.
     */
    private String cameraImagePath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are otherwise ignored, but a cancelled crop reopens the camera or album
        // so the user can pick again. Backing out of that source then ends the loop, because its
        // non-OK result just returns.
        if(resultCode != RESULT_OK)
        {
            //取消裁剪时重新拍照或选图
            if(requestCode == CROP_REQUEST_CODE)
            {
                if(fromCamera)
                    takePhoto();
                else
                    pickFromAlbum();
            }
            return;
        }
        // For a camera result, the storage permissions are checked again before the written file
        // is passed on.
        if (requestCode == SOURCE_CAMERA)
        {
            addDisposable(PermissionHelper.requestPermissions(permissionClient, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    // cameraUri is set only when a camera app was found, so null means this
                    // instance launched no capture.
                    if(cameraUri != null)
                    {
                        selectedImagePath = cameraImagePath;
                        cropPicture(selectedImagePath, true);
                    }
                }

                @Override
                public void onDenied(String deniedPermission) {
                    ToastUtil.showToast(PublishActionActivity.this, deniedPermission);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        else if(requestCode == SOURCE_ALBUM)
        {
            addDisposable(PermissionHelper.requestPermissions(permissionClient, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    // The album returns a content Uri, which is converted to a file path for the
                    // crop screen.
                    selectedImagePath = FileUtils.getPathFromUri(PublishActionActivity.this, data.getData());
                    cropPicture(selectedImagePath, false);
                }

                @Override
                public void onDenied(String deniedPermission) {
                    ToastUtil.showToast(PublishActionActivity.this, deniedPermission);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        else if (requestCode == CROP_REQUEST_CODE)
        {
            // The crop screen returns its CropResultData under this key; missing or null data
            // keeps the previous picture.
            if(data != null && data.hasExtra("CORP_PICTURE_REQUEST"))
            {
                final CropResultData resultData = data.getParcelableExtra("CORP_PICTURE_REQUEST");
                if(resultData != null)
                {
                    cropResult = resultData;
                    showPicture(cropResult.getCorpUrl());
                }
            }
        }
        else if (requestCode == LOCATION_REQUEST_CODE)
        {
            // The picker returns the address text, its id and its coordinates; cityCode and city
            // keep their values.
            if (data != null) {
                String address = data.getStringExtra("LOCATION");
                locationId = data.getStringExtra("LOCATION_ID");
                latLonPoint = (LatLonPoint) data.getParcelableExtra("LatLonPoint");

                tvLocation.setText(address);
            }
        }
    }

    private static final String STATE_CAMERA_URI = "cameraUri_State";
    private static final String STATE_CAMERA_IMAGE_PATH = "cameraImagePath_State";

    /**
     * The camera app can run while this activity is destroyed, so the target Uri and path are
     * saved to match the result when it comes back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
        outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
    }

    /**
     * Each capture gets a new file in the external cache dir, its name starting with the current
     * time in milliseconds.
     */
    protected void takePhoto()
    {
        String state = Environment.getExternalStorageState();
        if(!state.equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        File root = getExternalCacheDir();
        File tempFile = new File(root, System.currentTimeMillis() + "jdoe.jpg");
        cameraImagePath = tempFile.getPath();
        Intent intent = new Intent();
        Uri takePictureUri = null;
        // From API 24 a file Uri cannot be handed to another app, so a FileProvider content Uri
        // with read and write grants is used; older versions take a plain file Uri.
        if(Build.VERSION.SDK_INT >= 24)
        {
            takePictureUri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        else
            takePictureUri = Uri.fromFile(tempFile);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // "output" is the value of MediaStore.EXTRA_OUTPUT and tells the camera where to write;
        // the size limit is 5 * 1024 * 1024 = 5242880 bytes.
        intent.putExtra("output", takePictureUri);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
        // cameraUri is recorded only when some app can handle the intent, which is what the camera
        // result branch later checks.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            cameraUri = takePictureUri;
            startActivityForResult(intent, SOURCE_CAMERA);
        }
        else
            ToastUtil.showToast(this, "手机中未安装拍照应用.");
    }

    protected void pickFromAlbum()
    {
        // Picks from the external images collection, limited to image MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if(intent.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(intent, SOURCE_ALBUM);
        }
        else
            ToastUtil.showToast(this, "手机中未安装相册应用");
    }

    /**
     * Feedback entry point; passing open as true makes setupHeader open the photo chooser on
     * arrival.
     */
    public static void start(Context context, LessonPlanPostBodyModel feedbackPlan, boolean open) {
        Intent starter = new Intent(context, PublishActionActivity.class);
        starter.putExtra(FEEDBACK_PLAN_RESULT_TAG, feedbackPlan);
        starter.putExtra(OPEN_TAG, open);
        context.startActivity(starter);
    }

    /**
     * Entry point with a type but no plan; the team type changes the title, the hint and the back
     * behaviour.
     */
    public static void startWithMomentType(Context context, int momentType) {
        Intent starter = new Intent(context, PublishActionActivity.class);
        starter.putExtra(MOMENT_TYPE_TAG, momentType);
        context.startActivity(starter);
    }

    /**
     * Entry point with no extras, so momentType stays -1 and publish uses publishMoment.
     */
    public static void startBlank(Context context) {
        Intent starter = new Intent(context, PublishActionActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the picker seeded with the current place id, city and coordinates; its answer returns
     * under LOCATION_REQUEST_CODE.
     */
    @OnClick(R.id.ll_location)
    public void onViewClicked() {
        LocationActivity.start(this, LOCATION_REQUEST_CODE, locationId, cityCode, city, latitude, longitude);
    }

    private void requestLocationPermission() {
        // request emits a single Boolean, which is true only if all three location permissions are
        // granted.
        addDisposable(permissionClient.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    LocationHelper.requestLocation(PublishActionActivity.this, new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // An error code of 0 marks a usable fix, and then the city, code and
                            // coordinates are stored for publishing; on failure the previous
                            // values stay.
                            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                tvLocation.setText(aMapLocation.getCity());
                                cityCode = aMapLocation.getCityCode();
                                city = aMapLocation.getCity();
                                latitude = aMapLocation.getLatitude();
                                longitude = aMapLocation.getLongitude();
                                latLonPoint = new LatLonPoint(latitude, longitude);
                            } else {
                                tvLocation.setText("定位失败");
                            }
                            // The row becomes clickable whatever the outcome, so the user can
                            // still choose a place by hand.
                            llLocation.setClickable(true);
                        }
                    });
                } else {
                    ToastUtil.showToast(PublishActionActivity.this, "没有定位权限");
                    llLocation.setClickable(true);
                }
            }
        }));
    }
}
