/*
 * Runs a sign-up step where the user sets a nickname and optionally an avatar, then submits both
 * through the presenter. Tapping the avatar opens a two-item popup; each choice gets permissions
 * and then launches the camera or the gallery. The result is sent to a system crop screen, and the
 * cropped file is handed to AvatarActivity. The uploaded URL that comes back is shown and kept for
 * submission. The OK button is enabled only while the nickname is 2 to 10 characters long. A
 * LessonEvent with code 0, the skip control or Back all lead to the home screen.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.UserUpdatePresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.permission.PermissionHelper;

import io.reactivex.functions.Consumer;

import java.io.File;

public class AddIconAndNickActivity extends IBaseActivity<UserUpdatePresenter> implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; REQUEST_CAPTURE and REQUEST_PICK also equal the
     * popup item positions, which showAvatarDialog passes straight to startPhotoAction.
     */
    public static final int REQUEST_CAPTURE = 0;
    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_CROP = 2;
    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.okTv)
    Button okTv;

    /**
     * Latest text of nameEdit, copied by the text watcher; it stays null until the field first
     * changes.
     */
    private String nickname;

    /**
     * True only while nickname has 2 to 10 characters; it drives whether okTv is enabled.
     */
    private boolean nameValid = false;

    /**
     * Uri the camera writes to; it is set only once a camera app was found and launched, and it is
     * read back when REQUEST_CAPTURE returns.
     */
    private Uri cameraUri = null;
    private Uri cropUri = null;

    private RxPermissions rxPermissions;

    private BottomPopupWindow photoDialog;

    public static final String SEX_EXTRA = "sex";

    public static final String NICK_EXTRA = "nick";

    /**
     * Avatar URL returned from AvatarActivity; it stays null if no avatar was chosen and is
     * submitted as-is.
     */
    private String avatarUrl;

    @Override
    protected void onEndClick(View view) {
        navigateHome();
    }

    @Override
    protected String getPageName() {
        return "注册选择头像和性别";
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void applyStatusBar() {
        TextView endTextView = getEndTextView();
        if (endTextView != null) {
            endTextView.setText("跳过");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_icon_and_nick;
    }

    @Override
    protected void initView() {
        // A missing extra gives -1, so only sex == 1 shows the girl default avatar; any other
        // value shows the boy one.
        int sex = getIntent().getIntExtra(SEX_EXTRA, -1);
        String nick = getIntent().getStringExtra(NICK_EXTRA);
        avatarImageView.setImageResource(sex == 1 ? R.drawable.default_avatar_girl : R.drawable.default_avatar_boy);
        NetworkUtils.showSoftInput(nameEdit);
        avatarImageView.setOnClickListener(this);
        // The watcher is attached before the prefill below so that setText runs it too. For
        // example, a prefilled "Al" (2 chars) enables OK, while an 11-character nick disables it.
        nameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nickname = s.toString();
                if (nickname.length() >= 2 && nickname.length() <= 10) {
                    nameValid = true;
                } else {
                    nameValid = false;
                }
                updateOkButton();
            }
        });
        if(!TextUtils.isEmpty(nick)){
            nameEdit.setText(nick);
            nameEdit.requestFocus();
            nameEdit.setSelection(nick.length());
        }

        // Must exist before any popup item is tapped, since every photo path requests permissions
        // through it.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 0 is treated as success: go home and close this screen.
        if (event.getCode() == 0) {
            navigateHome();
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 0) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        if (result.getCode() == 0) {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    /**
     * Requests both storage permissions and, only if all are granted, opens the camera or the
     * gallery according to action; any other action value does nothing.
     */
    private void startPhotoAction(int action) {
        addDisposable(
                PermissionHelper.requestPermissions(rxPermissions,
                        new PermissionResultAdapter() {

                            @Override
                            public void onAllGranted() {
                                if (action == REQUEST_CAPTURE) {
                                    openCamera();
                                } else if (action == REQUEST_PICK) {
                                    openGallery();
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                ToastUtil.showToast(AddIconAndNickActivity.this, permission);
                            }

                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private void updateOkButton() {
        if (nameValid) {
            okTv.setEnabled(true);
        } else {
            okTv.setEnabled(false);
        }
    }

    @OnClick({R.id.avatarImageView, R.id.okTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatarImageView:
                showAvatarDialog();
                break;
            case R.id.okTv:
                // Sends the current nickname and avatarUrl; the button can only be pressed while
                // nameValid has enabled it.
                getViewModel().updateUserProfile(nickname, avatarUrl);
                break;
        }
    }

    private void showAvatarDialog() {
        // The popup is built once and reused on later taps.
        if (photoDialog == null) {
            photoDialog = new BottomPopupWindow(this);
            photoDialog.setItems(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence cs, final int position) {
                    if (position == 0) {
                        // Position 0 (the first item) is capture, so camera permission is asked
                        // first and storage permissions are then asked inside startPhotoAction.
                        // requestEach emits once here because only one permission is requested.
                        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            startPhotoAction(position);//所有权限成功后执行操作
                                        } else {
                                            ToastUtil.showToast(AddIconAndNickActivity.this, "未获取到相机权限");
                                        }
                                    }
                                }));
                    } else {
                        startPhotoAction(position);
                    }
                }
            }, "拍照", "从相册选择");
        }
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, leaving cameraUri and cropUri unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Storage permissions are checked again before cropping, because the user may have revoked
        // them while the other app was in front.
        if (requestCode == REQUEST_CAPTURE) {
            addDisposable(
                    PermissionHelper.requestPermissions(rxPermissions,
                            new PermissionResultAdapter() {

                                @Override
                                public void onAllGranted() {
                                    if (cameraUri != null) {
                                        cropImage(cameraUri);
                                    }
                                }

                                @Override
                                public void onDenied(String permission) {
                                    ToastUtil.showToast(AddIconAndNickActivity.this, permission);
                                }

                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_PICK) {
            addDisposable(
                    PermissionHelper.requestPermissions(rxPermissions,
                            new PermissionResultAdapter() {

                                @Override
                                public void onAllGranted() {
                                    // The picked Uri is turned into a file path and then into a
                                    // FileProvider content Uri, so the crop app receives the same
                                    // kind of Uri as in the camera path.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0处理  这里就是化将文件转uri,兼容别的地方
                                        File file = new File(FileUtils.getPathFromUri(getActivityContext(), data.getData()));
                                        Uri imgUri = FileProvider.getUriForFile(AddIconAndNickActivity.this, "com.pelrorex.trysports", file);
                                        cropImage(imgUri);
                                    } else {
                                        cropImage(data.getData());
                                    }
                                }

                                @Override
                                public void onDenied(String permission) {
                                    ToastUtil.showToast(AddIconAndNickActivity.this, permission);
                                }

                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_CROP) {
            // Nothing to pass on unless cropImage recorded (or restored) an output Uri.
            if (cropUri == null) {
                return;
            }
            AvatarActivity.start(this, cropUri, true);

        } else if (requestCode == 1010) {
            // uploaded avatar returned by AvatarActivity
            avatarUrl = data.getStringExtra("AVATAR_URL");
            // Shows the returned URL and falls back to default_avatar if loading fails.
            Glide.with(this).load(avatarUrl).error(R.drawable.default_avatar).into(avatarImageView);

        }
    }

    /**
     * Bundle keys for the pending Uris, which must survive if the activity is recreated while the
     * camera or crop app is in front.
     */
    private static final String STATE_CAMERA_URI = "cameraUri_State";
    private static final String STATE_CROP_URI = "cropUri_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
        outState.putParcelable(STATE_CROP_URI, cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        cropUri = savedInstanceState.getParcelable(STATE_CROP_URI);
    }

    //打开相机
    protected void openCamera() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A fixed file name in the app's external cache, so each capture overwrites the
            // previous one.
            File iconPath = new File(getExternalCacheDir(), "matao.jpg");
            Uri uri;
            Intent photoIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", iconPath);
                photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(iconPath);
            }
            photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Size limit of 5 × 1024 × 1024 = 5,242,880 bytes.
            photoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 5);
            // resolveActivity returns null when no installed app handles the intent; cameraUri is
            // stored only on the launch path.
            if (photoIntent.resolveActivity(getPackageManager()) != null) {
                cameraUri = uri;
                startActivityForResult(photoIntent, REQUEST_CAPTURE);
            } else {
                ToastUtil.showToast(this, "手机中未安装拍照应用.");
            }
        } else {
            ToastUtil.showToast(this, "SD卡不可用！");
        }
    }

    //打开相册
    protected void openGallery() {
        // Picks from external image media; the result arrives as REQUEST_PICK with the chosen Uri
        // in data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK);
        } else {
            ToastUtil.showToast(this, "手机中未安装相册应用");
        }
    }

    //裁剪图片
    public void cropImage(Uri uri) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        // The crop output also goes to a fixed cache file, so it is overwritten on each crop.
        File zoomPath = new File(getExternalCacheDir(), "zoom.jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例,这里的设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高,像素值
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the result is read from the output file rather than from a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + zoomPath.getPath()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Matches the EXTRA_OUTPUT above, so the REQUEST_CROP branch reads the same file the crop
        // screen wrote.
        cropUri = Uri.parse("file://" + zoomPath.getPath());

        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onBackPressed() {
        // Back and the skip control both go home; here the default back handling then runs as
        // well.
        navigateHome();
        super.onBackPressed();
    }

    private void navigateHome() {
        HomeActivity.startHome(this);
        clearTasks();
    }

    /**
     * Entry point; the sex and nick extras it sets are read in initView.
     */
    public static void launch(Context context, int sex, String nick) {
        Intent intent = new Intent(context, AddIconAndNickActivity.class);
        intent.putExtra(SEX_EXTRA, sex);
        intent.putExtra(NICK_EXTRA, nick);
        context.startActivity(intent);
    }
}
