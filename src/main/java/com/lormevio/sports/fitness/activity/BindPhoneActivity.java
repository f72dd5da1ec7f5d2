/*
 * Runs the bind-phone form, where the user enters a phone number, an SMS code, a nickname and a
 * password, can pick an avatar, and submits it all as one UserUpdateRequest through the presenter
 * from getViewModel(). Four text watchers keep validity flags, and updateSubmitButton enables the
 * submit view only when all four are set. Presenter outcomes come back as events keyed by integer
 * code: 3 starts a 59-second resend countdown, 1 closes the screen, and 9 opens or refreshes the
 * image-code dialog, whose confirm sends the code request again. The avatar path goes popup,
 * permissions, camera or album, system crop into a cache file, AvatarActivity, and then a 1010
 * result carrying the URL. cameraUri and cropUri are kept in saved state because the external
 * camera and crop screens run while this activity may be recreated.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.data.response.ImgCodeModel;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.lormevio.sports.fitness.presenter.UserProfilePresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.ImgCodeDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.pelrorex.tryfits.common.utils.Md5Utils;
/**
 * The type argument fixes what getViewModel() returns; the activity itself is the click listener
 * for the avatar, code-request and submit views.
 */
public class BindPhoneActivity extends IBaseActivity<UserProfilePresenter> implements View.OnClickListener {
    /**
     * Written by start() and read back in handleIntent() to prefill the nickname.
     */
    public static final String EXTRA_NAME = "NAME_KEY";

    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.phoneEdit)
    EditText phoneEdit;
    @BindView(R.id.VerifiCodeEdit)
    EditText VerifiCodeEdit;
    @BindView(R.id.VerifiCodeTv)
    TextView VerifiCodeTv;
    @BindView(R.id.nickNameEdit)
    EditText nickNameEdit;
    @BindView(R.id.passwordEdit)
    EditText passwordEdit;
    @BindView(R.id.passwordCB)
    CheckBox passwordCB;
    @BindView(R.id.okTv)
    View okTv;

    /**
     * Stays null until a 1010 result arrives, and is passed to the request as is.
     */
    private String avatarUrl;
    private String phone;
    private String verifyCode;
    private String nickName;
    private String password;
    //图片选择
    public static final int REQUEST_CAMERA = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on these three and on
     * 1010.
     */
    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CROP = 2;

    /**
     * Each flag is rewritten by its field's watcher; nickValid is also forced true in setupViews.
     */
    private boolean phoneValid;
    private boolean codeValid;
    private boolean nickValid;
    private boolean passwordValid;

    /**
     * Seconds left on the code button, decremented once per timer tick.
     */
    private long countdownSeconds;
    private RxPermissions rxPermissions;
    private BottomPopupWindow photoDialog;

    /**
     * Set only once a camera app resolves, and read back when the REQUEST_CAMERA result arrives.
     */
    private Uri cameraUri = null;
    private Uri cropUri = null;
    /**
     * Kept so a repeated code-9 event refreshes the open dialog instead of stacking a second one.
     */
    private ImgCodeDialog imgCodeDialog = null;

    @Override
    protected void handleIntent(Intent intent) {
        nickName = intent.getStringExtra(EXTRA_NAME);
    }

    @Override
    protected void initView() {
        // setupViews must run before bindListeners so the prefilled setText fires no watcher.
        setupViews();
        bindListeners();
    }

    //设置部分
    private void setupViews() {
        NetworkUtils.initEditText(nickNameEdit);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The watchers are not attached yet, so this setText leaves nickValid unchanged; the next
        // line sets it directly.
        nickNameEdit.setText(nickName);
        // Puts the cursor after the prefilled name.
        nickNameEdit.setSelection(nickNameEdit.length());
        nickValid = true;
        // Shared by every PermissionHelper call in this activity.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        if(3 == type){
            // Countdown trace: the label starts at 59, the one-second timer is subscribed 59 times
            // in all, and each tick subtracts one, so the 59th tick reaches 0 and re-enables the
            // button.
            countdownSeconds = 59L;
            // Stays disabled for the whole countdown so no second request can be sent meanwhile.
            VerifiCodeTv.setEnabled(false);
            VerifiCodeTv.setText(String.format(getString(R.string.veri_code_msg), countdownSeconds));
            addDisposable(Flowable.timer(1000L, TimeUnit.MILLISECONDS)
                    .repeat(59L)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) {
                            // Ticks after the activity starts finishing leave the views alone.
                            if (isFinishing()) {
                                return;
                            }
                            countdownSeconds--;
                            // At zero the button is re-enabled with a fixed label instead of the
                            // formatted count.
                            if (countdownSeconds <= 0) {
                                VerifiCodeTv.setEnabled(true);
                                VerifiCodeTv.setText("\u91cd\u65b0\u83b7\u53d6");
                                return;
                            }
                            VerifiCodeTv.setText(String.format(getString(R.string.veri_code_msg), countdownSeconds));
                        }
                    }));
        }else if(1 == type){
            ToastUtil.showToast(this,"\u624b\u673a\u53f7\u7ed1\u5b9a\u6210\u529f");
            finish();
        }else if(9 == type){
            // The payload is cast to ImgCodeModel only for code 9.
            ImgCodeModel response = (ImgCodeModel) event.getPayload();
           // A new dialog is built only when none is showing; otherwise the new image replaces the
           // one in the open dialog.
           if(null == imgCodeDialog || !imgCodeDialog.isShowing()){
               imgCodeDialog = new ImgCodeDialog(this, response);
               imgCodeDialog.setImgCodeListener(new ImgCodeDialog.ImgCodeListener() {
                   @Override
                   public void onRefresh() {
                       // The refreshed image comes back as another code-9 event and goes down the
                       // update branch above.
                       getViewModel().requestImgCode();
                   }
                   @Override
                   public void onConfirm(ImgCodeModel imgCodeModel) {
                       // The same code request as onClick, now with the image code's id and typed
                       // value in place of the two empty strings.
                       getViewModel().sendPhoneCode(phone,2,imgCodeModel.getId(), imgCodeModel.getCode());
                   }
               });
               imgCodeDialog.show();
           }else {
               imgCodeDialog.updateImgCode(response);
           }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // All three codes map to the same progress call with the event's sticky flag; other types
        // are ignored.
        int type = event.getType();
        if(3 == type){
            showProgressDelayed(event.isSticky());
        }else if(1 == type){
            showProgressDelayed(event.isSticky());
        }else if(9 == type){
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        if(3 == event.getCode()){
            // For code 3, subCode 2060 is answered by fetching an image code, whose code-9 event
            // opens the dialog; any other subCode is shown as a toast.
            if(event.getSubCode() == 2060){
                getViewModel().requestImgCode();
            }else {
                ToastUtil.showToast(this,event.getErrorMessage());
            }
        }else if(1 == event.getCode()){
            ToastUtil.showToast(this,event.getErrorMessage());
        }
    }

    private void bindListeners() {
        avatarImageView.setOnClickListener(this);
        okTv.setOnClickListener(this);
        VerifiCodeTv.setOnClickListener(this);
        //密码可见性
        passwordCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the text plain and unchecked masks it; the setSelection after the
                // switch puts the caret back at the end.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.length());
            }
        });
        phoneEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed value is kept for submitBindRequest and for the code-button click.
                phone = editable.toString().trim();
                if(NetworkUtils.isPhoneNumber(phone)){
                    phoneValid = true;
                }else {
                    phoneValid = false;
                }
                updateSubmitButton();
            }
        });
        VerifiCodeEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString().trim();
                // Exactly four characters after trimming: "1234" passes, while "123" and "12345"
                // do not.
                if(verifyCode.length() == 4){
                    codeValid = true;
                }else {
                    codeValid = false;
                }
                updateSubmitButton();
            }
        });
        nickNameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                nickName = editable.toString().trim();
                // Inclusive range after trimming, so "  a  " becomes "a" with length 1 and is
                // rejected, and a 10-character name passes.
                if(nickName.length() >= 2 && nickName.length() <= 10){
                    nickValid = true;
                }else {
                    nickValid = false;
                }
                updateSubmitButton();
            }
        });
        passwordEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString().trim();
                // Inclusive 6 to 12 characters after trimming; the trimmed value is what gets
                // hashed on submit.
                if(password.length() >= 6 && password.length() <= 12){
                    passwordValid = true;
                }else {
                    passwordValid = false;
                }
                updateSubmitButton();
            }
        });
    }

    private void updateSubmitButton(){
        // All four flags must be true for the submit view to be enabled.
        if(phoneValid && codeValid && nickValid && passwordValid){
            okTv.setEnabled(true);
        }else {
            okTv.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.VerifiCodeTv:
                // The phone is checked again here because this button's enabled state does not
                // depend on phoneValid; the empty strings send the first attempt without an image
                // code.
                if(NetworkUtils.isPhoneNumber(phone)){
                    getViewModel().sendPhoneCode(phone,2,"","");
                }else {
                    ToastUtil.showToast(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                }
                break;
            case R.id.avatarImageView:
                showAvatarPicker();
                break;
            case R.id.okTv:
                submitBindRequest();
                break;
        }
    }

    private void submitBindRequest() {
        UserUpdateRequest request = new UserUpdateRequest();
        request.setAvatar(avatarUrl);
        request.setAction(1);
        request.setPhone(phone);
        // The request carries the MD5 hex digest of the trimmed password, not the typed text.
        request.setPwd(Md5Utils.md5Hex(password));
        request.setCode(verifyCode);
        // A null or empty nickname leaves the request's name unset.
        if(null != nickName && !nickName.equals("")){
            request.setName(nickName);
        }
        getViewModel().updateUser(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped for every request code, including 1010.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Storage permissions are requested again before cropping, and the crop only runs if
        // cameraUri was recorded by openCamera or restored from saved state.
        if (requestCode == REQUEST_CAMERA) {
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    if (cameraUri != null) {
                        cropImage(cameraUri);
                    }
                }

                @Override
                public void onDenied(String deniedPermissions) {
                    ToastUtil.showToast(BindPhoneActivity.this, deniedPermissions);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_ALBUM) {
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    // On API 24 and above the picked Uri is resolved to a file path and wrapped in
                    // a FileProvider content Uri before cropping; older versions pass the picked
                    // Uri straight through.
                    if (Build.VERSION.SDK_INT >= 24) {
                        File file = new File(FileUtils.getPathFromUri(getActivityContext(), data.getData()));
                        Uri cameraFile = FileProvider.getUriForFile(BindPhoneActivity.this, "com.pelrorex.trysports", file);
                        cropImage(cameraFile);
                    } else {
                        cropImage(data.getData());
                    }
                }

                @Override
                public void onDenied(String deniedPermissions) {
                    ToastUtil.showToast(BindPhoneActivity.this, deniedPermissions);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_CROP) {
            // The cropped file's Uri is handed on to AvatarActivity.
            if (null != cropUri)
                AvatarActivity.start(this,cropUri,true);
        }else if(requestCode == 1010){
            avatarUrl = data.getStringExtra("AVATAR_URL");
            Glide.with(this).load(avatarUrl).error(R.drawable.default_avatar).into(avatarImageView);
        }
    }

    private void showAvatarPicker() {
        // Built on first use and reused by later taps.
        if (photoDialog == null) {
            photoDialog = new BottomPopupWindow(this);
            photoDialog.setItems(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence text, int position) {
                    // Position 0 needs the CAMERA permission first and then the storage
                    // permissions in handlePickSource; any other position asks only for storage.
                    if (position == 0) {
                        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                            @Override
                            public void onAllGranted() {
                                handlePickSource(position);
                            }

                            @Override
                            public void onDenied(String deniedPermissions) {
                                ToastUtil.showToast(BindPhoneActivity.this, deniedPermissions);
                            }
                        }, Manifest.permission.CAMERA));
                    } else {
                        handlePickSource(position);
                    }
                }
            }, "\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u62e9");
        }
        photoDialog.show();
    }

    /**
     * After storage is granted, source 0 opens the camera and 1 opens the album; any other value
     * does nothing.
     */
    private void handlePickSource(int source){
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                if (source == 0) {
                    openCamera();
                } else if (source == 1) {
                    openAlbum();
                }
            }

            @Override
            public void onDenied(String deniedPermissions) {
                ToastUtil.showToast(BindPhoneActivity.this, deniedPermissions);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Bundle keys for the two Uris that have to survive recreation.
     */
    private static final String STATE_CAMERA_URI = "cameraUri_State";
    private static final String STATE_CROP_URI = "cropUri_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null Uri is stored as null and restored as null.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
        outState.putParcelable(STATE_CROP_URI, cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        cropUri = savedInstanceState.getParcelable(STATE_CROP_URI);
    }

    protected void openCamera() {
        // Mounted external storage is required because the capture file lives in the external
        // cache directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD\u5361\u4e0d\u53ef\u7528\uff01");
            return;
        }
        // A fixed file name, so each capture overwrites the previous one.
        File cameraFile = new File(getExternalCacheDir(), "capture.jpg");
        Intent takeIntent = new Intent();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", cameraFile);
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        takeIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 5242880 bytes is 5 × 1024 × 1024, so the capture is limited to 5 MiB.
        takeIntent.putExtra("android.intent.extra.sizeLimit", 5242880);
        // cameraUri is recorded only when some activity can handle the intent.
        if (takeIntent.resolveActivity(getPackageManager()) != null) {
            cameraUri = imageUri;
            startActivityForResult(takeIntent, REQUEST_CAMERA);
        } else {
            ToastUtil.showToast(this, "\u624b\u673a\u4e2d\u672a\u5b89\u88c5\u62cd\u7167\u5e94\u7528.");
        }
    }

    protected void openAlbum() {
        // The result arrives as REQUEST_ALBUM and its data Uri is passed to cropImage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            ToastUtil.showToast(this, "\u624b\u673a\u4e2d\u672a\u5b89\u88c5\u76f8\u518c\u5e94\u7528");
        }
    }

    public void cropImage(Uri uri) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD\u5361\u4e0d\u53ef\u7528\uff01");
            return;
        }
        /* 创建File对象，用于存储裁剪后的图片，避免更改原图 */
        File cropFile = new File(getExternalCacheDir(), "zoom.jpg");
        // The crop asks for a 1:1 area scaled to 300×300 JPEG and written to zoom.jpg in the
        // cache; return-data false makes the image come back through that file instead of the
        // result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + cropFile.getPath()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Recorded before launch so the REQUEST_CROP branch and saved state know where the output
        // is.
        cropUri = Uri.parse("file://" + cropFile.getPath());
        startActivityForResult(intent, REQUEST_CROP);
    }


    /**
     * The given name becomes the EXTRA_NAME extra that handleIntent reads into the nickname field.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "\u7ed1\u5b9a\u624b\u673a\u53f7\u9875";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "\u7ed1\u5b9a\u624b\u673a\u53f7";
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}
