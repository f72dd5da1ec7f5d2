/*
 * Shows the signed-in user's profile and lets them change avatar, cover, nickname, phone,
 * password, signature, city and linked accounts, or log out. Loading and saving go through the
 * presenter from getViewModel(), and each reply comes back as an event with a numeric code routed
 * to onMessageEvent, onStateEvent or onErrorEvent: 0 is the profile, 4 the city list, 5 picker
 * indexes, 6 a city update and 7 a cover upload. Changing an image runs a chain: chooser,
 * permissions, camera or gallery, then the system crop screen, and finally onActivityResult opens
 * AvatarActivity or uploads the cover. cameraUri and cropUri carry files between these steps and
 * are kept in saved instance state so they survive the activity being recreated.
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
import android.support.annotation.IntRange;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ActionCallback;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.lormevio.sports.fitness.data.common.ChinaCity;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.presenter.UserProfilePresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CityPickerHelper;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends IBaseActivity<UserProfilePresenter> {
    /**
     * Camera and gallery codes lead to cropImage; the two crop codes (2 and 5) end the chain, and
     * which code returns tells avatar (0) from cover (1).
     */
    public static final int REQUEST_AVATAR_CAMERA = 0;
    public static final int REQUEST_AVATAR_GALLERY = 1;
    public static final int REQUEST_AVATAR = 2;
    public static final int REQUEST_COVER_CAMERA = 3;
    public static final int REQUEST_COVER_GALLERY = 4;
    public static final int REQUEST_COVER = 5;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.user_avatar)
    ImageView avatarImage;
    @BindView(R.id.user_bg)
    ImageView userBg;
    @BindView(R.id.user_name)
    TextView nameItemTv;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_city)
    TextView userCity;
    @BindView(R.id.phone_state)
    ImageView phoneState;
    @BindView(R.id.modify_city)
    RelativeLayout modifyCity;
    @BindView(R.id.modify_name)
    RelativeLayout modifyName;
    @BindView(R.id.modify_phone)
    RelativeLayout modifyPhone;
    @BindView(R.id.modify_password)
    RelativeLayout modifyPassword;
    @BindView(R.id.user_signature) TextView userSignature;
    @BindView(R.id.modify_signture) RelativeLayout modifySignture;
    @BindView(R.id.modify_cover) RelativeLayout modifyCover;
    @BindView(R.id.modify_avatar) RelativeLayout modifyAvatar;
    @BindView(R.id.bing_account) RelativeLayout bingAccount;
    @BindView(R.id.user_bing_account) TextView userBingAccount;
    @BindView(R.id.user_change_password) TextView userChangePassword;
    @BindView(R.id.commonView)
    CommonView commonView;
    /**
     * Created on first use and then reused; each showAvatarChooser call sets a new item listener
     * so the current avatar or cover choice is used.
     */
    private BottomPopupWindow actionSheet;
    /**
     * Set in openCamera only once a camera app is found; onActivityResult crops this file because
     * the camera writes to it, not to the result intent.
     */
    private Uri cameraUri = null;
    /**
     * Points at the crop output file; set in cropImage just before the crop screen starts and read
     * when it returns.
     */
    private Uri cropUri = null;
    /**
     * Set by showUserInfo from whether a phone is present; only an unbound phone opens the bind
     * screen.
     */
    private boolean isPhoneBound = false;
    private RxPermissions rxPermissions;

    /**
     * Stays null until the code 0 event delivers the profile.
     */
    private UserInfoBean userInfo = null;
    /**
     * Loaded on the first city tap; null means the list has not arrived yet.
     */
    private List<ChinaCity> cityList;
    /**
     * One-city copy of the picker choice, applied to the label and userInfo when code 6 confirms
     * the update, so no reload is needed.
     */
    private ChinaCity selectedCity = null;
    /**
     * Lets onResume skip its first call.
     */
    private boolean firstEnter = false;
    @Override
    protected void initView() {
        bindReloadListener();
        // Shared by the camera permission request and every PermissionHelper call in this screen.
        rxPermissions = new RxPermissions(PersonalCenterActivity.this);
    }

    /**
     * Fills every profile view from the bean; it runs on each code 0 event, including reloads
     * after returning from edit screens.
     */
    private void showUserInfo(UserInfoBean userInfo) {
        Glide.with(PersonalCenterActivity.this).load(userInfo.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarImage);
        Glide.with(PersonalCenterActivity.this).load(userInfo.getCover()).dontAnimate().into(userBg);
        userSignature.setText(TextUtils.isEmpty(userInfo.getSign()) ? "" : userInfo.getSign());
        // The city text is set only when both province and city are non-empty; otherwise the label
        // keeps its previous text.
        if (!TextUtils.isEmpty(userInfo.getProvince()) && !TextUtils.isEmpty(userInfo.getCity())) {
            userCity.setText(userInfo.getProvince() + " " + userInfo.getCity());
        }
        // Gender 0 shows the male label and 1 the female label; null or any other value leaves the
        // label as it was.
        if(userInfo.getGender() != null) {
            if (userInfo.getGender() == 0) {
                userSex.setText("男");
            } else if (userInfo.getGender() == 1) {
                userSex.setText("女");
            }
        }
        nameItemTv.setText(userInfo.getName() + "");
        // A non-null phone counts as bound and hides the phoneState icon; with no phone, the
        // password row is hidden.
        if (userInfo.getPhone() != null) {
            userPhone.setText(userInfo.getPhone());
            phoneState.setVisibility(View.GONE);
            isPhoneBound = true;
        } else {
            userPhone.setText("未绑定");
            modifyPassword.setVisibility(View.GONE);
            isPhoneBound = false;
        }
    }

    @Override
    protected void afterCreate() {
        // Asks the presenter for the profile; the result comes back as code 0 and a failure as
        // error code 0.
        if(getViewModel() != null){
            getViewModel().loadUserInfo();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        // Each code matches the code of the request that caused it, so the same number links a
        // request, its progress state and its error.
        int code = lessonEvent.getCode();
        if (0 == code) {
            userInfo = ((UserInfoBean) lessonEvent.getPayload());
            showUserInfo(userInfo);
            commonView.showContent();
        } else if (2 == code) {
            //发送用户退出的消息
            EventBusUtils.post(new LogOutData());
        } else if (4 == code) {
            // Code 4 answers the first city tap. If the user already has saved province and city
            // values, the presenter is asked for their indexes (answered as code 5); otherwise the
            // picker opens at the first province and city.
            cityList = (List<ChinaCity>) lessonEvent.getPayload();
            if (userInfo.getProvinceValue() != null && userInfo.getCityValue() != null) {
                getViewModel().selectCityIndex(cityList, userInfo.getProvinceValue(), userInfo.getCityValue());
            } else {
                showCityPicker(cityList, 0, 0);
            }
        } else if (5 == code) {
            // Payload holds the province index then the city index, both into the cityList saved
            // under code 4.
            int[] position = ((int[]) lessonEvent.getPayload());
            showCityPicker(cityList, position[0], position[1]);
        } else if (6 == code) {
            Logger.info("修改城市信息成功");
            ToastUtil.showToast(PersonalCenterActivity.this, "修改城市信息成功");
            if (selectedCity != null) {
                // selectedCity is built in the picker callback with exactly one CityBean, so index
                // 0 is the chosen city.
                ChinaCity.CityBean city = selectedCity.getCities().get(0);
                String prov = selectedCity.getName();
                userCity.setText(prov + " " + city.getName());
                userInfo.setCity(city.getName());
                userInfo.setProvince(prov);
                userInfo.setProvinceValue(selectedCity.getValue());
                userInfo.setCityValue(city.getValue());
            }
        } else if(7 == code) {
            Logger.info("修改背景成功");
            ToastUtil.showToast(PersonalCenterActivity.this, "修改个人主页背景成功");
            // The new cover is loaded only when the payload is a String.
            if(lessonEvent.getPayload() instanceof String){
                String cover = (String) lessonEvent.getPayload();
                Glide.with(PersonalCenterActivity.this).load(cover).dontAnimate().into(userBg);
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // The sticky flag decides whether an indicator is shown: type 0 (profile load) uses the
        // full-page loading state of commonView, and the update types use the delayed progress
        // dialog.
        int type = statusEvent.getType();
        boolean isShowDialog = statusEvent.isSticky();
        if (0 == type) {
            if(isShowDialog) commonView.showLoading();
        } else if (2 == type) {
            showProgressDelayed(isShowDialog);
        } else if ((1 == type) || (6 == type) || (7 == type)) {
            showProgressDelayed(isShowDialog);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorData) {
        int code = errorData.getCode();
        // A failed profile load replaces the page: isSuccess false shows the network error view
        // with a retry, otherwise the generic error view; the other codes only show a toast.
        if (0 == code) {
            if(!errorData.isSuccess()) commonView.showNetError(errorData.getErrorMessage());
            else commonView.showError(errorData.getErrorMessage());
            ToastUtil.showToast(PersonalCenterActivity.this, errorData.getErrorMessage());
        } else if (2 == code) {
            ToastUtil.showToast(PersonalCenterActivity.this, errorData.getErrorMessage());
        } else if (4 == code) {
            ToastUtil.showToast(PersonalCenterActivity.this, errorData.getErrorMessage());
        } else if (6 == code) {
            ToastUtil.showToast(PersonalCenterActivity.this, errorData.getErrorMessage());
        } else if (7 == code) {
            ToastUtil.showToast(PersonalCenterActivity.this, errorData.getErrorMessage());
        }
    }

    /**
     * The picker opens at the given indexes, and its callback builds an update request from the
     * picked province and city values.
     */
    private void showCityPicker(final List<ChinaCity> cityList, int provIndex, int cityIndex) {
        CityPickerHelper pickerHelper = new CityPickerHelper(this, cityList, provIndex, cityIndex, new ActionCallback() {
            @Override
            public void onAction(int position, String provName, int cityPosition, String cityName) {
                UserUpdateRequest request = new UserUpdateRequest();
                // The province index is checked against the field cityList; every caller passes
                // that same field, so the check matches the list shown.
                if (position < 0 || position >= PersonalCenterActivity.this.cityList.size()) return;
                ChinaCity china = PersonalCenterActivity.this.cityList.get(position);
                request.setProvince(china.getValue());
                // The request carries numeric values from the list, while the names from the
                // picker are used only for display.
                int cityValue = china.getCities().get(cityPosition).getValue();
                request.setCity(cityValue);
                //保存一份用户城市，用于界面更新
                selectedCity = new ChinaCity();
                selectedCity.setName(provName);
                selectedCity.setValue(china.getValue());
                List<ChinaCity.CityBean> citys = selectedCity.getCities();
                // getCities may be null on a new ChinaCity, so a list is created; clear keeps it
                // to the single chosen city.
                if (citys == null) citys = new ArrayList<>();
                citys.clear();
                ChinaCity.CityBean cityBean = new ChinaCity.CityBean();
                cityBean.setValue(cityValue);
                cityBean.setName(cityName);
                citys.add(cityBean);
                selectedCity.setCities(citys);
                // Code 6 makes success arrive as message code 6 and failure as error code 6.
                getViewModel().sendUserUpdate(request, 6);
            }
        });
        pickerHelper.show();
    }

    @Override
    protected void onResume() {
        // The first resume only sets the flag; each later resume, such as on coming back from an
        // edit screen, reloads the profile so changes show.
        super.onResume();
        if (firstEnter) afterCreate();
        else firstEnter = true;
    }

    private void bindReloadListener() {
        // Retry from the error view reruns the profile load.
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
    }

    @OnClick({R.id.logout, R.id.modify_city, R.id.modify_name, R.id.modify_phone, R.id.modify_password,
            R.id.modify_signture, R.id.modify_cover, R.id.modify_avatar, R.id.bing_account})
    public void onKnifeClick(View view) {
        // Each row either opens an edit screen, starts the city flow or starts the image chain.
        switch (view.getId()) {
            case R.id.logout:
                // The confirm button asks the presenter to log out; message code 2 is handled by
                // posting LogOutData.
                DialogUtils.showDialogWithThreeButtons(PersonalCenterActivity.this, "温馨提示", "确认退出?",
                        "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getViewModel().logout();
                            }
                        });
                break;
            case R.id.modify_city:
                // With no list yet, this tap only starts loading it, and the picker opens when
                // code 4 arrives.
                if (cityList == null) {
                    getViewModel().loadCityList();
                    return;
                }
                // Saved values are turned into picker indexes by the presenter, answered as code
                // 5.
                if (userInfo != null && userInfo.getProvinceValue() != null && userInfo.getCityValue() != null) {
                    getViewModel().selectCityIndex(cityList, userInfo.getProvinceValue(), userInfo.getCityValue());
                } else {
                    showCityPicker(cityList, 0, 0);
                }
                break;
            case R.id.modify_name:
                if (!TextUtils.isEmpty(userInfo.getName()))
                    NickNameActivity.start(PersonalCenterActivity.this, userInfo.getName());
                break;
            case R.id.modify_phone:
                // A bound phone makes this row do nothing.
                if (!isPhoneBound)
                    BindPhoneActivity.start(PersonalCenterActivity.this, userInfo.getName());
                break;
            case R.id.modify_password:
                ChangePasswordActivity.start(PersonalCenterActivity.this, "修改密码");
                break;
            case R.id.modify_signture:
                ModifySignActivity.start(PersonalCenterActivity.this, userInfo.getSign());
                break;
            case R.id.modify_cover:
                // The position argument, 1 for cover and 0 for avatar, is carried through the
                // chooser, camera or gallery, and crop to pick the request codes.
                showAvatarChooser(1);
                break;
            case R.id.modify_avatar:
                showAvatarChooser(0);
                break;
            case R.id.bing_account:
                if (userInfo != null) {
                    BindOtherAccountActivity.start(PersonalCenterActivity.this, userInfo.getSnsTypes());
                }
                break;
        }
    }

    /**
     * Item 0 (camera) first asks for CAMERA and goes on only if granted; item 1 (gallery) goes
     * straight to the storage permission step.
     */
    private void showAvatarChooser(final int position) {
        if (actionSheet == null) {
            actionSheet = new BottomPopupWindow(PersonalCenterActivity.this);
        }
        actionSheet.setItems(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence title, final int index) {
                if (index == 0) {
                    // requestEach emits one Permission per name; addDisposable hands the
                    // subscription to the base class.
                    addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                requestImageSource(index, position);
                            } else {
                                ToastUtil.showToast(PersonalCenterActivity.this, "未获取到相机权限");
                            }
                        }
                    }));
                } else {
                    requestImageSource(index, position);
                }
            }
        }, "拍照", "从相册选择");
        actionSheet.show();
    }

    /**
     * Asks for read and write storage; only when both are granted does it open the camera (index
     * 0) or gallery (index 1).
     */
    private void requestImageSource(final int index, final int position) {
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                if (index == 0) openCamera(position);
                else if (index == 1) openGallery(position);
            }

            @Override
            public void onDenied(String s) {
                ToastUtil.showToast(PersonalCenterActivity.this, s);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends the chain here, and the stored URIs are left as they
        // were.
        if (resultCode != RESULT_OK) return;
        // The photo was written to cameraUri, so the result intent is not read; storage permission
        // is checked again before cropping.
        if (requestCode == REQUEST_AVATAR_CAMERA || requestCode == REQUEST_COVER_CAMERA) {
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    if (cameraUri != null) {
                        cropImage(cameraUri, requestCode == REQUEST_AVATAR_CAMERA ? 0 : 1);
                    }
                }

                @Override
                public void onDenied(String s) {
                    ToastUtil.showToast(PersonalCenterActivity.this, s);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        } else if (requestCode == REQUEST_AVATAR_GALLERY || requestCode == REQUEST_COVER_GALLERY) {
            addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                @Override
                public void onAllGranted() {
                    // On Android N and up the picked URI is turned into a file path and wrapped
                    // again as a FileProvider content URI for the crop screen; older versions pass
                    // the picked URI straight on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(FileUtils.getPathFromUri(getActivityContext(), data.getData()));
                        Uri contentUri = FileProvider.getUriForFile(PersonalCenterActivity.this, "com.pelrorex.trysports", file);
                        cropImage(contentUri, requestCode == REQUEST_AVATAR_GALLERY ? 0 : 1);
                    } else {
                        cropImage(data.getData(), requestCode == REQUEST_AVATAR_GALLERY ? 0 : 1);
                    }
                }

                @Override
                public void onDenied(String s) {
                    ToastUtil.showToast(PersonalCenterActivity.this, s);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (requestCode == REQUEST_AVATAR) {
            // An avatar crop is handed to AvatarActivity, and a cover crop is uploaded by the
            // presenter, whose success comes back as code 7.
            if (cropUri != null) AvatarActivity.start(PersonalCenterActivity.this, cropUri, false);
        } else if (requestCode == REQUEST_COVER) {
            if (cropUri != null) {
                getViewModel().uploadCover(cropUri);
            }
        }
    }

    /**
     * 从相册获取图片
     */
    protected void openGallery(@IntRange(from = 0, to = 1) int position) {
        // ACTION_PICK on the external images URI, limited to image types.
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // Without an app that can handle the intent, a toast is shown instead of starting it.
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, (position == 0) ? REQUEST_AVATAR_GALLERY : REQUEST_COVER_GALLERY);
        } else {
            ToastUtil.showToast(this, "手机中未安装相册应用");
        }
    }

    /**
     * Bundle keys under which the two URIs are saved and restored.
     */
    private static final String STATE_CAMERA_URI = "cameraUri_State";
    private static final String STATE_CROP_URI = "cropUri_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URIs keeps the chain working if the activity is rebuilt while the camera or
        // crop screen is open.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
        outState.putParcelable(STATE_CROP_URI, cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        cropUri = savedInstanceState.getParcelable(STATE_CROP_URI);
    }

    /**
     * 使用相机拍照
     */
    protected void openCamera(@IntRange(from = 0, to = 1) int position) {
        // The photo goes into the external cache dir, so storage must be mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        // A fixed file name, so each new photo overwrites the last.
        File file = new File(getExternalCacheDir(), "capture.jpg");
        Intent intent = new Intent();
        Uri photoUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            photoUri = FileProvider.getUriForFile(getActivityContext(),
                    "com.pelrorex.trysports",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else{
            photoUri = Uri.fromFile(file);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // cameraUri is set only when the intent will start, so onActivityResult never crops a
            // photo that was not taken.
            cameraUri = photoUri;
            startActivityForResult(intent, (position == 0) ? REQUEST_AVATAR_CAMERA : REQUEST_COVER_CAMERA);
        } else {
            ToastUtil.showToast(this, "手机中未安装拍照应用.");
        }
    }

    /**
     * Starts the system crop screen on the given image and writes the result to zoom.jpg in the
     * external cache dir.
     */
    public void cropImage(Uri uri, @IntRange(from = 0, to = 1) int position) {
        if (uri == null) {
            ToastUtil.showToast(this, "获取图片失败！");
            return;
        }
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        File saveFile = new File(getExternalCacheDir(), "zoom.jpg");
        if (saveFile != null && saveFile.exists()) {
            saveFile.deleteOnExit();
        }
        // The intent uses the crop action and extras understood by the system camera crop screen.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // Avatar output is 300x300 at 1:1. Cover output is 16:9 at screen width, and the height is
        // divided before multiplying: a 1080 px width gives 1080 / 16 = 67, then 67 * 9 = 603.
        if (position == 0) {
            // aspectX aspectY 是宽高的比例
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else if (position == 1) {
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = width / 16 * 9;
            Logger.info("TAG", "width = " + width + ", height = " + height);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        intent.putExtra("return-mCityCachedata", false);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        // The crop output goes to a file URI of zoom.jpg, and cropUri gets the same URI so the
        // result step knows where to read it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + saveFile.getPath()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropUri = Uri.parse("file://" + saveFile.getPath());
        // The request code is REQUEST_AVATAR for position 0 and REQUEST_COVER otherwise, and it
        // decides what onActivityResult does with the crop.
        startActivityForResult(intent, (position == 0) ? REQUEST_AVATAR : REQUEST_COVER);
    }

    @Override
    protected String getPageName() {
        // Page name returned to the base class.
        return "个人中心页";
    }

    public static void start(Context context) {
        // Starts this screen with no extras, since everything is loaded through the presenter.
        context.startActivity(new Intent(context, PersonalCenterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds all the bound views above.
        return R.layout.activity_user_info_and_logout_layout;
    }

    @Override
    protected String getTitleText() {
        // Title text returned to the base class.
        return "我的信息";
    }
}
