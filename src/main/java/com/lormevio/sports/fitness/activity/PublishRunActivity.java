/*
 * Lets the user add text and an optional cropped photo to a finished run and publish it through
 * RunPresenter.publishRun. start() packs the run id, header image URL, titles, map bytes and stats
 * strings into the Intent; handleIntent copies them into fields that initViews, publish and the
 * share step read. A photo goes from camera or gallery through permission checks to
 * CropPictureActivity, and onActivityResult keeps the returned CropResultData in cropResult and
 * shows it. Presenter results arrive as events with code or type 4; a success event deletes the
 * cropped file, opens ActionAndRunShareActivity with the stored stats and closes this screen.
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
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.CropResultData;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.RunPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import com.pelrorex.tryfits.common.utils.FileUtils;
/**
 * 类说明：跑步完成时跳转的动态发布
 */
public class PublishRunActivity extends IBaseActivity<RunPresenter> implements View.OnClickListener {

    /**
     * These bound views are package-visible so PublishRunActivity_ViewBinding can assign them by
     * id; they become null again after its unbind.
     */
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.pictrueVG)
    View pictrueVG;
    @BindView(R.id.pictrueView)
    ImageView pictrueView;
    @BindView(R.id.deleteView)
    ImageView deleteView;
    @BindView(R.id.cameraView)
    ImageView cameraView;
    @BindView(R.id.mapThumbImageView)
    ImageView mapThumbImageView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.subTitleTv)
    TextView subTitleTv;


    private RxPermissions rxPermissions;

    private BottomPopupWindow photoSourceDialog;


    //直接拍照之后保存照片地址的url
    private Uri cameraImageUri = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; for
     * REQUEST_CROP the reopened source depends on lastPickFromCamera.
     */
    public static final int REQUEST_CAPTURE = 0, REQUEST_PICK = 1, REQUEST_CROP = 2;
    private String cameraImagePath = null;
    /**
     * 选择照片页面返回该照片的路径
     */
    private String selectedImagePath = null;
    /**
     * File path that takePhoto tells the camera to write to; after a successful capture it becomes
     * selectedImagePath and is cropped, and it is saved in onSaveInstanceState because the
     * activity can be recreated while the camera app is in front.
     */
    private String captureFilePath = null;

    /**
     * Intent extra keys written by start() and read back one-to-one in handleIntent.
     */
    public static final String EXTRA_RUN_ID = "runId_Tag";
    public static final String EXTRA_TITLE_IMG_URL = "titleImgUrl_Tag";
    public static final String EXTRA_TITLE = "title_Tag";
    public static final String EXTRA_SUB_TITLE = "subTitle_Tag";
    public static final String EXTRA_IS_SHOW = "isShow_Tag";
    public static final String EXTRA_MAP_BYTES = "mapBytes_Tag";
    public static final String EXTRA_DISTANCE = "distanceStr_Tag";
    public static final String EXTRA_KM_TIME = "kmTimeStr_Tag";
    public static final String EXTRA_DURATION = "durationStr_Tag";
    public static final String EXTRA_CALORIES = "caloriesStr_Tag";


    private String runId;
    private String titleImgUrl;
    private String title;
    private String subTitle;
    /**
     * Passed to publishRun unchanged; false when the extra is missing.
     */
    private boolean isShow;
    /**
     * Map snapshot bytes, only forwarded to the share screen after publishing; null when the extra
     * is missing.
     */
    private byte[] mapBytes;

    private String distanceStr;
    private String kmTimeStr;
    private String durationStr;
    private String caloriesStr;

    @Override
    protected void initView() {
        initViews();
        bindClickListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Extras are read without checks, so any missing string is null; launch() supplies none,
        // leaving every field null or false.
        runId = intent.getStringExtra(EXTRA_RUN_ID);
        titleImgUrl = intent.getStringExtra(EXTRA_TITLE_IMG_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        subTitle = intent.getStringExtra(EXTRA_SUB_TITLE);
        isShow = intent.getBooleanExtra(EXTRA_IS_SHOW, false);
        mapBytes = intent.getByteArrayExtra(EXTRA_MAP_BYTES);

        distanceStr = intent.getStringExtra(EXTRA_DISTANCE);
        kmTimeStr = intent.getStringExtra(EXTRA_KM_TIME);
        durationStr = intent.getStringExtra(EXTRA_DURATION);
        caloriesStr = intent.getStringExtra(EXTRA_CALORIES);

    }

    @Override
    protected void applyStatusBar() {
        // Turns the toolbar end text into the publish button; the null check covers layouts
        // without that view.
        TextView endTextView = getEndTextView();
        if (endTextView != null) {
            endTextView.setTextSize(13);
            endTextView.setText("发布");
            endTextView.setTextColor(Color.parseColor("#262A32"));
        }
    }

    @Override
    protected void onEndClick(View view) {
        // Tapping the toolbar end text publishes immediately.
        publish();
    }

    @Override
    protected String getPageName() {
        return "跑步动态编辑页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_run_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "完成跑步";
    }

    private void initViews() {
        Glide.with(this).load(titleImgUrl).dontAnimate().into(mapThumbImageView);
        // Concatenating with "" means a null title or subtitle is shown as the text "null" instead
        // of throwing.
        titleTv.setText("" + title);
        subTitleTv.setText("" + subTitle);
        // showPhotoChooser and requestPhotoPermission both use rxPermissions, so initViews must
        // have run before any photo click.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onMessageEvent(LessonEvent eventMessageObject) {
        // Only events with code 4 are handled; any other code is ignored.
        if (eventMessageObject.getCode() == 4) {
            MomentModel data = (MomentModel) eventMessageObject.getPayload();
            //删除裁切图片
            if (cropResult != null && cropResult.getCorpUrl() != null) {
                // The cropped file is deleted before leaving so it does not stay in storage; the
                // share screen only learns whether a photo was attached (cropResult != null).
                File file = new File(cropResult.getCorpUrl());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            // With a null payload the screen still finishes, just without opening the share
            // screen.
            if (data != null) {
                ActionAndRunShareActivity.startRun(this, cropResult != null, mapBytes, data, distanceStr, kmTimeStr, durationStr, caloriesStr);
            }

            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent eventMessageObject) {
        if (eventMessageObject.getType() == 4) {
            // Status events of type 4 drive the progress indicator, with isSticky passed straight
            // through.
            showProgressDelayed(eventMessageObject.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult eventMessageObject) {
        if (eventMessageObject.getCode() == 4) {
            ToastUtil.showToast(this, eventMessageObject.getErrorMessage());
        }
    }

    /**
     * Set only by a successful crop result and cleared by resetPicture; non-null means a photo is
     * attached and publish sends its path.
     */
    private CropResultData cropResult;

    private void bindClickListeners() {
        //图片添加
        pictrueView.setOnClickListener(this);
        //图片删除
        deleteView.setOnClickListener(this);
        //相机添加显示
        cameraView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // pictrueView opens the full-screen viewer only when a non-empty cropped path exists, so a
        // tap before cropping does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.cameraView:
                showPhotoChooser();
                break;
            case R.id.deleteView:
                resetPicture();
                break;
            case R.id.pictrueView:
                if (cropResult != null && !TextUtils.isEmpty(cropResult.getCorpUrl())) {
                    ImageActivity.startImage(this, cropResult.getCorpUrl());
                }
                break;
            case R.id.toolbar_end_textview:
                publish();
                break;

        }

    }

    /**
     * The text is read at call time; with no cropped photo the path argument is null, making a
     * text-only post.
     */
    private void publish() {
        if (cropResult != null) {
            getPresenter().publishRun(cropResult.getCorpUrl(), isShow, runId, contentEdit.getText().toString());
        } else {
            getPresenter().publishRun(null, isShow, runId, contentEdit.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the screen; only the
        // confirm button goes to HomeActivity and finishes.
        DialogUtils.showDialogWithTwoButtons(this,
                "温馨提示", "您的动态还未发布\n确认退出吗?", "取消", null, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeActivity.startHomeSelect(PublishRunActivity.this);
                        finish();
                    }
                });
    }


    /**
     * Drops the attached photo without deleting its cropped file, hides the preview group and
     * shows the camera button again.
     */
    private void resetPicture() {
        cameraImagePath = null;
        cropResult = null;
        pictrueVG.setVisibility(View.GONE);
        cameraView.setVisibility(View.VISIBLE);
    }

    private void showPhotoChooser() {
        // The popup is built once and reused. The first item (camera) asks for CAMERA permission
        // before the storage permissions; the second (gallery) goes straight to the storage
        // permissions. The item index is also the source code used by requestPhotoPermission.
        if (photoSourceDialog == null) {
            photoSourceDialog = new BottomPopupWindow(this);
            photoSourceDialog.setItems(new BottomPopupWindow.ItemSelectListener() {
                                           @Override
                                           public void onItemSelected(CharSequence item, final int index) {
                                               if (index == 0) {
                                                   addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                                                       @Override
                                                       public void accept(Permission permission) {
                                                           if (permission.granted) {
                                                               requestPhotoPermission(index);
                                                           } else {
                                                               ToastUtil.showToast(PublishRunActivity.this, "未获取到相机权限");
                                                           }
                                                       }
                                                   }));
                                               } else {
                                                   requestPhotoPermission(index);
                                               }

                                           }
                                       }, "拍照", "从相册选择");
        }
        photoSourceDialog.show();
    }

    /**
     * Both sources need read and write external storage; source 0 takes a photo, 1 opens the
     * gallery, and any other value does nothing after the grant.
     */
    private void requestPhotoPermission(final int source) {
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                if (source == 0) {
                    takePhoto();
                } else if (source == 1) {
                    openImagePicker();
                }
            }

            @Override
            public void onDenied(String message) {
                ToastUtil.showToast(PublishRunActivity.this, message);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Remembers which source fed the last crop so a cancelled crop reopens the same one.
     */
    private boolean lastPickFromCamera;

    public void cropPicture(String path, boolean fromCamera) {
        lastPickFromCamera = fromCamera;
        startActivityForResult(CropPictureActivity.newIntent(this, path, fromCamera), REQUEST_CROP);
    }

    private void showPicture(String path) {
        pictrueVG.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.GONE);

        Glide.with(this).fromFile().load(new File(path)).into(pictrueView);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result stops here. A cancelled crop relaunches the camera or gallery, so the
        // user loops until a crop succeeds or they cancel the capture or pick itself, which simply
        // returns.
        if (resultCode != RESULT_OK) {
            // 裁剪被取消时重新打开相机或相册
            if (requestCode == REQUEST_CROP) {
                if (lastPickFromCamera) {
                    takePhoto();
                } else {
                    openImagePicker();
                }
            }
            return;
        }

        if (requestCode == REQUEST_CAPTURE) {
            // Storage permissions are checked again before cropping the capture. cameraImageUri is
            // set in takePhoto only when a camera app was found, and restored after recreation, so
            // the null check ties the result to a capture this activity started; cropping uses
            // captureFilePath, not the Uri.
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    if (cameraImageUri != null) {
                        selectedImagePath = captureFilePath;
                        cropPicture(selectedImagePath, true);
                    }
                }

                @Override
                public void onDenied(String message) {
                    ToastUtil.showToast(PublishRunActivity.this, message);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        } else if (requestCode == REQUEST_PICK) {
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    // Converts the gallery's content Uri into a file path for CropPictureActivity.
                    selectedImagePath = FileUtils.getPathFromUri(PublishRunActivity.this, data.getData());
                    cropPicture(selectedImagePath, false);
                }

                @Override
                public void onDenied(String message) {
                    ToastUtil.showToast(PublishRunActivity.this, message);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_CROP) {
            // The crop screen returns its CropResultData under this key; if it is absent or null
            // the current picture stays unchanged.
            if (data != null && data.hasExtra("CORP_PICTURE_REQUEST")) {
                CropResultData cropResultData = data.getParcelableExtra("CORP_PICTURE_REQUEST");
                if (cropResultData != null) {
                    cropResult = cropResultData;
                    showPicture(cropResult.getCorpUrl());
                }
            }
        }
    }


    /**
     * Bundle keys for the two capture values that must survive recreation.
     */
    private static final String STATE_CAMERA_IMAGE_URI = "cameraImageUri_State";
    private static final String STATE_CAPTURE_FILE_PATH = "captureFilePath_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_IMAGE_URI, cameraImageUri);
        outState.putString(STATE_CAPTURE_FILE_PATH, captureFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target so the REQUEST_CAPTURE branch can still find the photo after
        // the activity was rebuilt.
        cameraImageUri = savedInstanceState.getParcelable(STATE_CAMERA_IMAGE_URI);
        captureFilePath = savedInstanceState.getString(STATE_CAPTURE_FILE_PATH);
    }

    protected void takePhoto() {
        //创建路径
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        // Prefixing the name with the current milliseconds gives each capture its own file.
        File outDir = new File(getExternalCacheDir(), "" + System.currentTimeMillis() + "jdoe.jpg");
        captureFilePath = outDir.getPath();
        //用于保存调用相机拍照后所生成的文件
        Uri cameraUri;
        Intent intent = new Intent();
        //判断版本
        if (Build.VERSION.SDK_INT >= 24) {   //如果在Android7.0以上,使用FileProvider获取Uri
            cameraUri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", outDir);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            cameraUri = Uri.fromFile(outDir);
        }
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Size limit of 5 * 1024 * 1024 = 5,242,880 bytes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
        // resolveActivity returns null when no app handles the capture intent; cameraImageUri is
        // only updated when the camera is actually launched.
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraImageUri = cameraUri;
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            ToastUtil.showToast(this, "手机中未安装拍照应用.");
        }
    }

    /**
     * 用户选择相册中已存在的图片
     */
    protected void openImagePicker() {
        // Asks for an image from external media; the chosen content Uri returns under
        // REQUEST_PICK.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            //此处的REQUEST_PICK是请求码，返回时将在onActivityResult()中会用到
            startActivityForResult(pickIntent, REQUEST_PICK);
        } else {
            ToastUtil.showToast(this, "手机中未安装相册应用");
        }
    }

    /**
     * Only entry point that fills the extras handleIntent reads; any argument may be null and will
     * reach the screen as null.
     */
    public static void start(Context context,
                             String runId,
                             String titleImgUrl,
                             String title, String subTitle,
                             boolean isShow,
                             byte[] mapBytes, String distanceStr, String kmTimeStr, String durationStr, String caloriesStr) {
        Intent intent = new Intent(context, PublishRunActivity.class);

        intent.putExtra(EXTRA_RUN_ID, runId);
        intent.putExtra(EXTRA_TITLE_IMG_URL, titleImgUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_IS_SHOW, isShow);
        intent.putExtra(EXTRA_MAP_BYTES, mapBytes);

        intent.putExtra(EXTRA_DISTANCE, distanceStr);
        intent.putExtra(EXTRA_KM_TIME, kmTimeStr);
        intent.putExtra(EXTRA_DURATION, durationStr);
        intent.putExtra(EXTRA_CALORIES, caloriesStr);

        context.startActivity(intent);
    }


    /**
     * Opens the screen with no extras, so the title shows "null", runId is null and isShow is
     * false.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishRunActivity.class);

        context.startActivity(intent);
    }
}
