/*
 * Lets the user change their nickname. The field is filled from the intent extra. The OK button is
 * enabled only while the trimmed text passes AppUtils.isValidLength, and tapping it sends an
 * update request through the presenter. Type-1 state events show progress. A code-1 message shows
 * a toast and closes the screen, and a code-1 error shows its message as a toast.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.presenter.UserProfilePresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class NickNameActivity extends IBaseActivity<UserProfilePresenter> {
    @BindView(R.id.nickNameEdit)
    EditText nickNameEdit;
    @BindView(R.id.okTv)
    View okTv;

    /**
     * Holds the latest trimmed text. It starts as the extra's value, which is null if no extra was
     * passed.
     */
    private String nickName = null;
    /**
     * start puts the current name into the intent under this key.
     */
    public static final String EXTRA_NAME_KEY = "NAME_KEY";

    @Override
    protected void initView() {
        setupViews();
    }

    private void setupViews() {
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });

        NetworkUtils.initEditText(nickNameEdit);
        nickName = getIntent().getStringExtra(EXTRA_NAME_KEY);
        // The text is set before the watcher is attached, so the prefilled name does not change
        // okTv's enabled state. That state stays as the layout defines it until the first edit.
        nickNameEdit.setText(nickName);
        // Moves the cursor to the end of the prefilled name.
        nickNameEdit.setSelection(nickNameEdit.length());
        nickNameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  Ann " is stored and submitted as "Ann".
                nickName = s.toString().trim();
                if (AppUtils.isValidLength(nickName)) {
                    okTv.setEnabled(true);
                } else {
                    okTv.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (1 == event.getCode()) {
            ToastUtil.showToast(this, "昵称修改成功!");
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (1 == event.getType()) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        if (1 == result.getCode()) {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    private void submitName() {
        UserUpdateRequest request = new UserUpdateRequest();
        // Only the name is set on the request before it goes to updateUser.
        request.setName(nickName);
        getViewModel().updateUser(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改昵称";
    }


    public static void start(Activity context, String name) {
        Intent intent = new Intent(context, NickNameActivity.class);
        intent.putExtra(EXTRA_NAME_KEY, name);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "修改昵称页";
    }
}
