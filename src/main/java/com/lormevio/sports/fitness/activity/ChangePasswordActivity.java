/*
 * Lets the user set a new password. The title comes from the launcher, and the submit button
 * checks both fields; a valid password goes to the presenter as an MD5 hex digest in a
 * UserUpdateRequest. The result arrives as an event: success shows a toast and closes the screen,
 * a failure toasts its message, and a progress indicator is shown while the request runs.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.presenter.UserProfilePresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import com.pelrorex.tryfits.common.utils.Md5Utils;
/**
 * 修改密码: sets a new password (at least 6 characters, typed twice) through the user update.
 */
public class ChangePasswordActivity extends IBaseActivity<UserProfilePresenter> {
    private static final String EXTRA_TITLE = "title";
    private static final int MIN_LENGTH = 6;

    private EditText passwordEt;
    private EditText passwordConfirmEt;

    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.changePassword;
    }

    @Override
    protected void handleIntent(Intent intent) {
        title = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void initView() {
        passwordEt = findViewById(R.id.passwordEt);
        passwordConfirmEt = findViewById(R.id.passwordConfirmEt);
        findViewById(R.id.passwordSubmitBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
            }
        });
    }

    private void onSubmit(View view) {
        // Both entries are trimmed, so spaces at either end count toward neither the length nor
        // the match; e.g. "  abc123 " is taken as the six characters abc123.
        String password = passwordEt.getText().toString().trim();
        String confirm = passwordConfirmEt.getText().toString().trim();
        // Length is checked before equality, so a short password reports the length rule even when
        // the two entries differ.
        if (password.length() < MIN_LENGTH) {
            ToastUtil.showToast(this, "密码至少" + MIN_LENGTH + "位");
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtil.showToast(this, "两次输入的密码不一致");
            return;
        }
        UserUpdateRequest request = new UserUpdateRequest();
        // The plain text is hashed here, so the request and the presenter receive only the digest.
        request.setPwd(Md5Utils.md5Hex(password));
        getViewModel().updateUser(request);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == UserProfilePresenter.TYPE_UPDATE) {
            ToastUtil.showToast(this, "密码修改成功");
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Every state event drives the progress indicator, sticky showing it and non-sticky hiding
        // it, whatever request it belongs to.
        showProgressDelayed(event.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        ToastUtil.showToast(this, result.getErrorMessage());
    }

    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
