/*
 * A phone-number registration screen that also offers sign-up through a third-party account. A
 * valid number enables the confirm button, which asks the presenter to send a verification code.
 * The results come back as app events: code 1 stores tokens and moves on, code 3 opens the
 * code-entry screen, and code 5 shows or refreshes an image-code dialog whose confirm retries the
 * send. The social buttons first need device data, which requires the phone-state permission. They
 * then fetch the platform's user info through UMShareAPI and submit it with registerWithSns.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.SNSRegisterRequest;
import com.lormevio.sports.fitness.data.response.ImgCodeModel;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.lormevio.sports.fitness.presenter.LoginPresenter;
import com.lormevio.sports.fitness.widget.ImgCodeDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PhoneActivity extends IBaseActivity<LoginPresenter> implements View.OnClickListener {

  /**
   * Intent extra key shared by start and handleIntent. It records whether this screen was opened
   * from the login screen.
   */
  private static final String EXTRA_IS_FROM_LOGIN = "IS_FROM_LOGIN";
  /**
   * Latest text of phoneEdit, updated on every edit. It is used both for the send request and when
   * opening the code-entry screen.
   */
  private String phoneNumber;
  @BindView(R.id.phoneEdit) EditText phoneEdit;
  @BindView(R.id.okTv) Button okTv;
  @BindView(R.id.qqView) View qqView;
  @BindView(R.id.weiboView) View weiboView;
  @BindView(R.id.weichatView) View weichatView;
  @BindView(R.id.protocolTv) TextView protocolTv;
  private RxPermissions permissions;
  private DeviceData deviceData;
  /**
   * The last social sign-up request built. It is kept so the error handler can pass it on to the
   * nickname screen.
   */
  private SNSRegisterRequest snsRegisterRequest;
  private boolean fromLogin = false;
  /**
   * Kept across image-code events, so a second code updates the open dialog instead of stacking
   * another one.
   */
  private ImgCodeDialog imgCodeDialog = null;

  @Override protected int getLayoutId() {
    return R.layout.activity_phone_main_layout;
  }

  @Override protected boolean usesAppEventBus() {
    return true;
  }

  @Override protected String getTitleText() {
    return "注册";
  }

  @Override protected void initView() {
    setEndText("登录");
    setupViews();
  }

  @Override
  protected void handleIntent(Intent intent) {
    // Defaults to false when the extra is absent, which makes the toolbar end action open the
    // login screen.
    fromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false);
  }

  private void setupViews() {
    permissions = new RxPermissions(this);
    phoneEdit.addTextChangedListener(new MyTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        phoneNumber = s.toString();
        // The button is enabled only while the whole text passes NetworkUtils.isPhoneNumber, so
        // deleting a digit disables it again.
        if (NetworkUtils.isPhoneNumber(phoneNumber)) {
          okTv.setEnabled(true);
        } else {
          okTv.setEnabled(false);
        }
      }
    });

    okTv.setOnClickListener(this);
    qqView.setOnClickListener(this);
    weiboView.setOnClickListener(this);
    weichatView.setOnClickListener(this);

    // When the config does not offer QQ and Weibo, both are hidden and WeChat is forced visible.
    if (!PlatformConfig2.offersQqAndWeibo()) {
      weichatView.setVisibility(View.VISIBLE);
      qqView.setVisibility(View.GONE);
      weiboView.setVisibility(View.GONE);
    }

    protocolTv.setText(Html.fromHtml("注册Try代表你已阅读并同意<font color='#4A90E2'>Try App用户服务协议</font>"));
    protocolTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The agreement address is read from preferences, with a built-in default used when none
        // has been saved.
        String registerUrl = PreferenceUtils.getInstance(PhoneActivity.this)
            .getString("APPCONFIG_APPREGAGREEMENT_KEY", "https://www.fitnessapp.example/register");
        WebActivity.start(PhoneActivity.this, registerUrl);
      }
    });
  }


  @Override
  protected void onMessageEvent(LessonEvent event) {
    int eventConsumer = event.getCode();
    // Code 1 carries an AccessTokenResponse. Both tokens are stored before any navigation, so the
    // next screen already has them.
    if (1 == eventConsumer) {
      AccessTokenResponse baseModel = (AccessTokenResponse) event.getPayload();
      TokenManager.getInstance(this).setToken(baseModel.getToken());
      TokenManager.getInstance(this).setRefreshToken(baseModel.getRefreshToken());
      // A gender of -1 sends the user to SelectSexActivity, passing the name and 1 along. Any
      // other value goes straight to the home screen.
      if (baseModel.getGender() == -1) {
        SelectSexActivity.start(this, baseModel.getGender(), baseModel.getName(), 1);
      } else {
        HomeActivity.startHome(this);
      }
      // This screen closes in both branches, after the next screen has been started.
      finish();
      clearTasks();
    } else if (3 == eventConsumer) {
      //跳入验证验证码页面，输入验证码
      RegisterActivity.start(this, phoneNumber);
    } else if (5 == eventConsumer) {
      ImgCodeModel imgCodeModel = (ImgCodeModel) event.getPayload();
      // If a dialog is already showing, only its image is replaced. Otherwise a new dialog is
      // built, which also replaces an earlier one that was dismissed.
      if (imgCodeDialog != null && imgCodeDialog.isShowing()) {
        imgCodeDialog.updateImgCode(imgCodeModel);
      } else {
        imgCodeDialog = new ImgCodeDialog(this, imgCodeModel);
        imgCodeDialog.setImgCodeListener(
            new ImgCodeDialog.ImgCodeListener() {
              @Override public void onRefresh() {
                getPresenter().loadImgCode();
              }

              @Override public void onConfirm(ImgCodeModel imgCodeModel) {
                // Confirm retries the send with the image code's id and the typed code, whereas
                // the button path sends empty strings for both.
                getPresenter().sendVerifyCode(phoneNumber, imgCodeModel.getId(), imgCodeModel.getCode());
              }
            });
        imgCodeDialog.show();
      }
    }
  }

  @Override protected void onStateEvent(StatusEvent statusEvent) {
    final int type = statusEvent.getType();
    // The status event's sticky flag is the show or hide switch for the progress indicator. The
    // handling is the same for types 1, 3 and 5, and any other type is ignored.
    final boolean enable = statusEvent.isSticky();
    if (1 == type) {
      showProgressDelayed(enable);
    } else if (3 == type) {
      showProgressDelayed(enable);
    } else if (5 == type) {
      showProgressDelayed(enable);
    }
  }

  @Override protected void onErrorEvent(ApiResult apiResult) {
    int eventConsumer = apiResult.getCode();
    if (1 == eventConsumer) {
      ToastUtil.showToast(this, apiResult.getErrorMessage());
      // For sub-codes 2006 or 2022, the saved social request is handed to NicknameSameActivity
      // after the toast.
      if (apiResult.getSubCode() == 2006|| apiResult.getSubCode() == 2022) {
        NicknameSameActivity.start(this, snsRegisterRequest);
      }
    } else if (3 == eventConsumer) {
      // Sub-code 2060 on a send failure shows no toast. It loads an image code instead.
      if (2060 == apiResult.getSubCode()) {
        getPresenter().loadImgCode();
      } else {
        ToastUtil.showToast(this, apiResult.getErrorMessage());
      }
    } else if (5 == eventConsumer) {
      ToastUtil.showToast(this, apiResult.getErrorMessage());
    }
  }

  /**
   * When opened from login, the end action returns there by finishing. Otherwise it starts the
   * login screen.
   */
  @Override protected void onEndClick(View view) {
    if (!fromLogin) {
      LoginActivity.start(this);
    } else {
      finish();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.okTv:
        // The first send carries an empty image-code id and an empty code.
        getPresenter().sendVerifyCode(phoneNumber, "", "");
        break;
      case R.id.qqView:
        loginWithQq();
        MobclickAgent.onEvent(this, "QQRegisterID");
        break;
      case R.id.weiboView:
        loginWithWeibo();
        MobclickAgent.onEvent(this, "SinaRegisterID");
        break;
      case R.id.weichatView:
        loginWithWechat();
        MobclickAgent.onEvent(this, "WechatRegisterID");
        break;
      // Same behaviour as onEndClick, applied when the toolbar end view is routed to this
      // listener.
      case R.id.toolbar_end_textview:
        if (!fromLogin) {
          LoginActivity.start(this);
        } else {
          finish();
        }
        break;
    }
  }

  /**
   * Requests READ_PHONE_STATE only while deviceData is unset. A grant builds the device data, and
   * a denial toasts the denied permission name. The returned subscription is passed to
   * addDisposable.
   */
  public void requestDeviceData() {
    if (deviceData == null) {
      addDisposable(PermissionHelper.requestPermissions(permissions, new PermissionResultAdapter() {
        @Override public void onAllGranted() {
          deviceData = AppUtils.buildDeviceData(PhoneActivity.this);
        }

        @Override public void onDenied(String deniedPermission) {
          ToastUtil.showToast(PhoneActivity.this, deniedPermission);
        }
      }, Manifest.permission.READ_PHONE_STATE));
    }
  }

  private void loginWithQq() {
    // deviceData is set only by the grant callback, so login continues only once it has been set.
    // Otherwise this returns right after starting the request.
    requestDeviceData();
    if (deviceData == null) {
      return;
    }
    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
      @Override public void onStart(SHARE_MEDIA share_media) {

      }

      // Builds the request from the QQ user map with channel 3, reading the id from openid and the
      // avatar from profile_image_url. Missing keys give null values.
      @Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        snsRegisterRequest = new SNSRegisterRequest();
        snsRegisterRequest.setAccessToken(map.get("accessToken"));
        snsRegisterRequest.setChannel(3);
        snsRegisterRequest.setOpenId(map.get("openid"));
        snsRegisterRequest.setName(map.get("name"));
        snsRegisterRequest.setAvatar(map.get("profile_image_url"));
        snsRegisterRequest.setExpireTime(map.get("expiration"));
        snsRegisterRequest.setDevice(deviceData);
        getPresenter().registerWithSns(snsRegisterRequest);
      }

      @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtil.showToast(PhoneActivity.this, "QQ授权失败");
      }

      @Override public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(PhoneActivity.this, "QQ取消授权");
      }
    });
  }

  private void loginWithWeibo() {
    requestDeviceData();
    if (deviceData == null) {
      return;
    }
    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
      @Override public void onStart(SHARE_MEDIA share_media) {

      }

      @Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        snsRegisterRequest = new SNSRegisterRequest();
        snsRegisterRequest.setAccessToken(map.get("accessToken"));
        snsRegisterRequest.setChannel(2);
        // Weibo uses channel 2 and takes the id from uid and the avatar from iconurl.
        snsRegisterRequest.setOpenId(map.get("uid"));
        snsRegisterRequest.setName(map.get("name"));
        snsRegisterRequest.setAvatar(map.get("iconurl"));
        snsRegisterRequest.setExpireTime(map.get("expiration"));
        snsRegisterRequest.setDevice(deviceData);
        getPresenter().registerWithSns(snsRegisterRequest);
      }

      @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtil.showToast(PhoneActivity.this, "微博授权失败");
      }

      @Override public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(PhoneActivity.this, "微博取消授权");
      }
    });
  }

  private void loginWithWechat() {
    requestDeviceData();
    if (deviceData == null) return;
    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

      @Override public void onStart(SHARE_MEDIA share_media) {

      }

      @Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        snsRegisterRequest = new SNSRegisterRequest();
        snsRegisterRequest.setAccessToken(map.get("accessToken"));
        // WeChat uses channel 7, with the openid and iconurl keys.
        snsRegisterRequest.setChannel(7);
        snsRegisterRequest.setOpenId(map.get("openid"));
        snsRegisterRequest.setName(map.get("name"));
        snsRegisterRequest.setAvatar(map.get("iconurl"));
        snsRegisterRequest.setExpireTime(map.get("expiration"));
        snsRegisterRequest.setDevice(deviceData);
        getPresenter().registerWithSns(snsRegisterRequest);
      }

      @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtil.showToast(PhoneActivity.this, "微信授权失败");
      }

      @Override public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(PhoneActivity.this, "微信取消授权");
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding the result to UMShareAPI lets the platform authorization deliver its callbacks to
    // the listeners above.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected String getPageName() {
    return "注册获取手机号页";
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the UMShareAPI instance for this activity after the base teardown.
    UMShareAPI.get(this).release();
  }

  /**
   * Entry point for callers. The flag reaches fromLogin through handleIntent.
   */
  public static void start(Context context, boolean fromLogin) {
    Intent starter = new Intent(context, PhoneActivity.class);
    starter.putExtra(EXTRA_IS_FROM_LOGIN, fromLogin);
    context.startActivity(starter);
  }
}
