/*
 * Finishes phone registration. The user enters the verification code and a password, and the OK
 * button sends them to RegisterPresenter together with the phone number and device data, with the
 * password as its MD5 hex. Presenter results arrive by code through onMessageEvent and
 * onErrorEvent: CODE_CODE restarts the resend countdown, CODE_REGISTER stores the tokens and moves
 * on to the gender step, and CODE_STATUS shows or refreshes an image code dialog. An error with
 * sub code 2060 on a code request loads an image code, and confirming that image code resends the
 * verification code with the image code's id and text.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.request.UserRegisterRequest;
import com.lormevio.sports.fitness.data.response.ImgCodeModel;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.presenter.RegisterPresenter;
import com.lormevio.sports.fitness.widget.ImgCodeDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.TokenManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import com.pelrorex.tryfits.common.utils.Md5Utils;
/**
 * Second registration step: the code sent to the phone and a password create the account, then
 * the gender and profile steps follow.
 */
public class RegisterActivity extends IBaseActivity<RegisterPresenter> implements View.OnClickListener {

    private static final String EXTRA_PHONE = "PHONE";

    /**
     * Length of the resend countdown in seconds.
     */
    private static final int RESEND_SECONDS = 60;

    private TextView phoneTv;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView resendTv;
    private Button okTv;

    private String phoneNumber;

    /**
     * Kept in step by the text watchers, because onClick builds the request from these fields
     * rather than from the edit texts.
     */
    private String code;

    private String password;

    /**
     * The running countdown, kept so that a restart can dispose the old one first.
     */
    private Disposable countdown;

    /**
     * Kept so that a fresh image code updates the open dialog instead of stacking a second one.
     */
    private ImgCodeDialog imgCodeDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected String getPageName() {
        return PageNames.register;
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        phoneNumber = intent.getStringExtra(EXTRA_PHONE);
    }

    @Override
    protected void initView() {
        phoneTv = findViewById(R.id.phoneTv);
        codeEdit = findViewById(R.id.codeEdit);
        passwordEdit = findViewById(R.id.passwordEdit);
        resendTv = findViewById(R.id.resendTv);
        okTv = findViewById(R.id.okTv);
        phoneTv.setText(phoneNumber);
        // Stays disabled until updateOkEnabled sees a code and a long enough password.
        okTv.setEnabled(false);
        codeEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString();
                updateOkEnabled();
            }
        });
        passwordEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                updateOkEnabled();
            }
        });
        okTv.setOnClickListener(this);
        resendTv.setOnClickListener(this);
    }

    /**
     * The code was sent by the previous screen, so the resend countdown starts right away.
     */
    @Override
    protected void afterCreate() {
        startCountdown();
    }

    private void updateOkEnabled() {
        // The code must be non-empty and the password at least 6 characters; for example, code
        // 1234 with password abc12 keeps the button off until a sixth character is typed.
        okTv.setEnabled(code != null && !code.isEmpty() && password != null && password.length() >= 6);
    }

    private void startCountdown() {
        // The resend button stays off for the whole countdown.
        resendTv.setEnabled(false);
        resendTv.setText(RESEND_SECONDS + "s");
        // Disposing the previous countdown keeps two timers from writing to resendTv at the same
        // time.
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
        // Emits 1 through 60, the first after one second and then once a second. After 1 s the
        // text reads 59s and after 60 s it reads 0s; then completion re-enables resend.
        countdown = Flowable.intervalRange(1, RESEND_SECONDS, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long passed) {
                        resendTv.setText((RESEND_SECONDS - passed) + "s");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        resendTv.setEnabled(true);
                        resendTv.setText("重新发送");
                    }
                });
        // Also registered with the activity through addDisposable.
        addDisposable(countdown);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okTv:
                UserRegisterRequest request = new UserRegisterRequest();
                request.setPhone(phoneNumber);
                request.setCode(code);
                // password is non-null here, because the button is enabled only with a password of
                // six or more characters.
                request.setPwd(Md5Utils.md5Hex(password));
                request.setDevice(AppUtils.buildDeviceData(this));
                getPresenter().registerUser(request);
                break;
            case R.id.resendTv:
                // A plain resend sends empty image-code fields; the id and text of an image code
                // are sent only from the dialog's confirm.
                getPresenter().requestVeriCode(phoneNumber, "", "");
                break;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        if (RegisterPresenter.CODE_CODE == code) {
            startCountdown();
        } else if (RegisterPresenter.CODE_REGISTER == code) {
            AccessTokenResponse response = (AccessTokenResponse) event.getPayload();
            // Both tokens are saved before this screen is left.
            TokenManager.getInstance(this).setToken(response.getToken());
            TokenManager.getInstance(this).setRefreshToken(response.getRefreshToken());
            // A new phone account has no name yet, so the gender step goes on to the avatar and
            // nickname step.
            SelectSexActivity.start(this, -1, null, 0);
            // This screen finishes, and clearTasks runs only after the gender step has been
            // started.
            finish();
            clearTasks();
        } else if (RegisterPresenter.CODE_STATUS == code) {
            ImgCodeModel imgCodeModel = (ImgCodeModel) event.getPayload();
            // An open dialog gets the new image in place, as after onRefresh; otherwise a new
            // dialog is built whose listeners reload the image or resend the verification code.
            if (imgCodeDialog != null && imgCodeDialog.isShowing()) {
                imgCodeDialog.updateImgCode(imgCodeModel);
            } else {
                imgCodeDialog = new ImgCodeDialog(this, imgCodeModel);
                imgCodeDialog.setImgCodeListener(new ImgCodeDialog.ImgCodeListener() {
                    @Override
                    public void onRefresh() {
                        getPresenter().loadImgCode();
                    }

                    @Override
                    public void onConfirm(ImgCodeModel imgCodeModel) {
                        getPresenter().requestVeriCode(phoneNumber, imgCodeModel.getId(), imgCodeModel.getCode());
                    }
                });
                imgCodeDialog.show();
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        showProgressDelayed(event.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Sub code 2060 asks for an image code before another verification code is sent.
        if (RegisterPresenter.CODE_CODE == result.getCode() && 2060 == result.getSubCode()) {
            getPresenter().loadImgCode();
        } else {
            // Every other error, including a failed registration, is shown as a toast.
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivity(intent);
    }
}
