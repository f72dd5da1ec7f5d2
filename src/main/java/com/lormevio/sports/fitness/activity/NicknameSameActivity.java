/*
 * Finishes a social-network sign-up by asking for a new nickname. It shows the avatar from the
 * SNSRegisterRequest passed in the intent. On OK, it puts the typed name into that request and
 * calls registerWithSns. A code-1 result stores the access and refresh tokens, opens the home
 * screen and calls clearTasks. Errors are shown as toasts. usesAppEventBus returns true.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.SNSRegisterRequest;
import com.lormevio.sports.fitness.presenter.LoginPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.MyTextWatcher;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class NicknameSameActivity extends IBaseActivity<LoginPresenter> {
    /**
     * start stores the Parcelable request under this key.
     */
    public static final String EXTRA_REQUEST = "SNSRegisterRequest.Tag";

    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.okTv)
    View okTv;

    /**
     * Unlike NickNameActivity, the text here is not trimmed. It stays null until the first text
     * change.
     */
    private String nickname = null;

    /**
     * This is filled from the intent in setupViews, so it is null until initView runs.
     */
    public SNSRegisterRequest request;

    @Override
    protected void initView() {
        setupViews();
        initListeners();
    }

    private void setupViews() {
        NetworkUtils.initEditText(nameEdit);
        nameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nickname = s.toString();
                if (AppUtils.isValidLength(nickname)) {
                    okTv.setEnabled(true);
                } else {
                    okTv.setEnabled(false);
                }
            }
        });
        // If the extra is missing, request is null and the next line throws.
        request = getIntent().getParcelableExtra(EXTRA_REQUEST);
        Glide.with(this).load(request.getAvatar()).into(avatarImageView);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (1 == event.getCode()) {
            AccessTokenResponse tokenResponse = (AccessTokenResponse) event.getPayload();
            // Both tokens are saved before the home screen starts.
            TokenManager.getInstance(NicknameSameActivity.this).setToken(tokenResponse.getToken());
            TokenManager.getInstance(NicknameSameActivity.this).setRefreshToken(tokenResponse.getRefreshToken());

            HomeActivity.startHome(NicknameSameActivity.this);
            // clearTasks runs after startHome, so the home screen is launched before the current
            // tasks are cleared.
            clearTasks();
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
            ToastUtil.showToast(getActivityContext(), result.getErrorMessage());
        }
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    private void initListeners() {
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored nickname is written into the same request object that arrived through
                // the intent, and that object is then sent.
                request.setName(nickname);
                getViewModel().registerWithSns(request);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname_same_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改昵称";
    }


    public static void start(Activity context, SNSRegisterRequest request) {
        Intent intent = new Intent(context, NicknameSameActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        context.startActivity(intent);
    }
    @Override
    protected String getPageName() {
        return "昵称重复页";
    }
}
