/*
 * Signs a user in with phone number and password, or as a guest, through LoginPresenter. Text
 * watchers keep the two typed values in fields and enable the login button only for a valid phone
 * number with a non-empty password. Both logins answer with a token response in onMessageEvent.
 * That handler stores the tokens, opens gender selection or the home screen, and closes this
 * screen. Progress and error events are handled only for these two request codes.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.request.GuestLoginRequst;
import com.lormevio.sports.fitness.data.request.UserLoginRequest;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.presenter.LoginPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.TokenManager;

import com.pelrorex.tryfits.common.utils.Md5Utils;
/**
 * Login screen: phone number and password, or a guest account; registration is one step away in
 * the toolbar.
 */
public class LoginActivity extends IBaseActivity<LoginPresenter> implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginTv;
    private TextView guestTv;

    private String phoneNumber;

    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }

    @Override
    protected String getPageName() {
        return PageNames.login;
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        phoneEdit = findViewById(R.id.phoneEdit);
        passwordEdit = findViewById(R.id.passwordEdit);
        loginTv = findViewById(R.id.loginTv);
        guestTv = findViewById(R.id.guestTv);
        setEndText("注册");
        // The button starts disabled because the watchers run only once the user types; until then
        // both fields are null.
        loginTv.setEnabled(false);
        phoneEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                updateLoginEnabled();
            }
        });
        passwordEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                updateLoginEnabled();
            }
        });
        loginTv.setOnClickListener(this);
        guestTv.setOnClickListener(this);
    }

    private void updateLoginEnabled() {
        // Re-evaluated after each change to either field, so deleting the password disables the
        // button again.
        loginTv.setEnabled(NetworkUtils.isPhoneNumber(phoneNumber) && password != null && !password.isEmpty());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginTv:
                UserLoginRequest request = new UserLoginRequest();
                request.setPhone(phoneNumber);
                // Only the MD5 hex digest of the password is sent. The button is enabled only for
                // a non-empty password, so the password has a value when this runs.
                request.setPwd(Md5Utils.md5Hex(password));
                request.setDevice(AppUtils.buildDeviceData(this));
                getPresenter().login(request);
                break;
            case R.id.guestTv:
                // The guest request carries only the device data, with no phone number or
                // password.
                GuestLoginRequst guestRequest = new GuestLoginRequst();
                guestRequest.setDevice(AppUtils.buildDeviceData(this));
                getPresenter().loginAsGuest(guestRequest);
                break;
        }
    }

    @Override
    protected void onEndClick(View view) {
        // The toolbar end text set in initView opens PhoneActivity for registration.
        PhoneActivity.start(this, true);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        if (LoginPresenter.CODE_LOGIN == code || LoginPresenter.CODE_GUEST_LOGIN == code) {
            AccessTokenResponse response = (AccessTokenResponse) event.getPayload();
            // Both tokens are stored before any navigation, so they are in place when the next
            // screen opens.
            TokenManager.getInstance(this).setToken(response.getToken());
            TokenManager.getInstance(this).setRefreshToken(response.getRefreshToken());
            // An account without a gender picks one before the home screen.
            if (LoginPresenter.CODE_LOGIN == code && response.getGender() == -1) {
                // Only a password login is checked here; a guest login goes home whatever its
                // gender value.
                SelectSexActivity.start(this, response.getGender(), response.getName(), 1);
            } else {
                HomeActivity.startHome(this);
            }
            // finish closes the login screen, so Back from the next screen does not return to it.
            finish();
            clearTasks();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (LoginPresenter.CODE_LOGIN == event.getType() || LoginPresenter.CODE_GUEST_LOGIN == event.getType()) {
            // Only the two login requests show the delayed progress indicator; other state events
            // are ignored.
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Errors from any other request are not shown on this screen.
        if (LoginPresenter.CODE_LOGIN == result.getCode() || LoginPresenter.CODE_GUEST_LOGIN == result.getCode()) {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Opens the login screen as the only screen of a new task, for the start and for a logout.
     */
    public static void startClear(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK also lets a non-Activity Context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
