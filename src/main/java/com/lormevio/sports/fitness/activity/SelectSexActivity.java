/*
 * Gender choice screen. Tapping one of two images sets the gender on an update request and
 * highlights that image, and the OK button sends the request through the view model. A success
 * event with code 0 routes by the type extra: type 0 goes on to the avatar and nickname screen
 * with the chosen gender, any other type opens home and clears tasks. The back key does nothing
 * and the toolbar icon is removed, so the screen is left only through that success path.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.UserUpdateRequestV2;
import com.lormevio.sports.fitness.presenter.UserProfileViewModel;
import com.lormevio.sports.fitness.widget.CardGallery.DensityUtils;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class SelectSexActivity extends IBaseActivity<UserProfileViewModel> {

    @BindView(R.id.iv_male)
    RoundImageView ivMale;
    @BindView(R.id.iv_female)
    RoundImageView ivFemale;
    @BindView(R.id.okTv)
    Button okTv;

    /**
     * Values written as the request's gender by the image taps.
     */
    public final static int GENDER_MALE = 0;
    public final static int GENDER_FEMALE = 1;
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_GENDER = "gender";

    /**
     * Created in handleIntent and filled by onViewClicked before being sent.
     */
    private UserUpdateRequestV2 request;
    private String nickName;
    private int type;


    @Override
    protected String getPageName() {
        return "选择性别";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        nickName = intent.getStringExtra(EXTRA_NAME);
        // type defaults to 0 when the extra is absent, which takes the avatar and nickname path
        // after success.
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        request = new UserUpdateRequestV2();
    }


    @Override
    protected String getTitleText() {
        return "选择性别";
    }

    @Override
    protected void applyStatusBar() {
        // Removes the toolbar back icon.
        getToolbar().setNavigationIcon(null);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 0) {
            if (type == 0) {
                // Passes the chosen gender and the nickname from the intent to the next screen.
                AddIconAndNickActivity.launch(this, request.getGender(), nickName);
                finish();
            } else {
                HomeActivity.startHome(this);
                finish();
                clearTasks();
            }

        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Type 0 state events show the progress indicator, passing the event's sticky flag.
        if (event.getType() == 0) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only code 0 errors show their message as a toast.
        if (result.getCode() == 0) {
            ToastUtil.showToast(getActivityContext(), result.getErrorMessage());
        }
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @OnClick({R.id.okTv, R.id.iv_male, R.id.iv_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_male:
                request.setGender(GENDER_MALE);
                // The chosen image gets a yellow border and the other a transparent one; both keep
                // a 2 dp width so neither changes size when the choice switches.
                ivMale.setBorderColor(Color.parseColor("#FEE13C"));
                ivMale.setBorderWidth(DensityUtils.dp2px(this, 2.0F));
                ivFemale.setBorderColor(Color.parseColor("#00ffffff"));
                ivFemale.setBorderWidth(DensityUtils.dp2px(this, 2.0F));
                // OK is enabled once a gender has been picked.
                okTv.setEnabled(true);
                break;
            case R.id.iv_female:
                request.setGender(GENDER_FEMALE);
                ivMale.setBorderColor(Color.parseColor("#00ffffff"));
                ivMale.setBorderWidth(DensityUtils.dp2px(this, 2.0F));
                ivFemale.setBorderColor(Color.parseColor("#FEE13C"));
                ivFemale.setBorderWidth(DensityUtils.dp2px(this, 2.0F));
                okTv.setEnabled(true);
                break;
            case R.id.okTv:
                // A gender of -1 means nothing was chosen; the toast asks for a choice and no
                // request is sent.
                if (request.getGender() == -1) {
                    ToastUtil.showToast(this, "请选择性别");
                    return;
                }
                getViewModel().updateProfile(request);
                break;
        }
    }

    public static void start(Context context, int gender, String nickName, int type) {
        Intent starter = new Intent(context, SelectSexActivity.class);

        // handleIntent reads only the name and type extras.
        starter.putExtra(EXTRA_GENDER, gender);
        starter.putExtra(EXTRA_NAME, nickName);
        starter.putExtra(EXTRA_TYPE, type);
        context.startActivity(starter);
    }

    /**
     * An empty body makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
