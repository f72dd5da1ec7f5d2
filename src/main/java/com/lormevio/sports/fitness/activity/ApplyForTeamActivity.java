/*
 * Screen where the signed-in user writes and sends a team invitation to another user passed in
 * through the intent. handleIntent stores that user, and initView depends on it: if it is missing
 * the screen closes, otherwise the message box is prefilled with the own name and the invitee's
 * avatar and name are shown. afterCreate either shows the content straight away or asks the
 * presenter for the own name and keeps send disabled until that name arrives as message code 3.
 * The presenter reports back through onMessageEvent, onStateEvent and onErrorEvent, and these
 * calls switch the send button on and off around each submission.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.presenter.UserInfoPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.UserPrefs;

/**
 * @Description : 邀请用户加入组队页面
 */
public class ApplyForTeamActivity extends IBaseActivity<UserInfoPresenter> {

    @BindView(R.id.commonview)
    CommonView commonView;
    @BindView(R.id.content_edittext)
    EditText contentEdittext;
    @BindView(R.id.apply_to_user_avatar)
    RoundImageView mUserAvatarImg;
    @BindView(R.id.apply_to_user_name)
    TextView mUserNameTv;

    private String userName;
    private SimpleUserInfo userInfo;

    @Override
    protected void handleIntent(Intent intent) {
        // The key must match the one written by start(); when the extra is absent this stays null
        // and initView closes the screen.
        userInfo = intent.getParcelableExtra("SimpleUserInfo");
    }

    @Override
    protected void onEndClick(View view) {
        submitApplication();
    }

    @Override
    protected void initView() {
        // Everything below dereferences userInfo, so without it the screen shows a toast, finishes
        // and returns before touching any view.
        if ( userInfo == null ) {
            ToastUtil.showToast(this, "数据获取失败");
            finish();
            return;
        }

        // This may come back empty, in which case afterCreate fetches the name and message code 3
        // refills the text.
        userName = UserPrefs.getUserName(this);
        // A reload simply reruns afterCreate, which asks for the name again if it is still empty.
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
        // With an empty name the template is formatted with an empty string; it is rebuilt once
        // code 3 delivers the real name.
        contentEdittext.setText(String.format(getString(R.string.apply_for_team_default_content), userName));
        // Places the cursor after the prefilled text so typing continues at its end.
        contentEdittext.setSelection(contentEdittext.length());
        Glide.with(this)
                .load(userInfo.getAvatar())
                .dontAnimate()
                .placeholder(R.drawable.default_avatar)
                .into(mUserAvatarImg);
        mUserNameTv.setText(userInfo.getUserName());
    }

    @Override
    protected void afterCreate() {
        setEndText("发送");
        // With no name yet, the page asks for it and blocks sending; the code 3 message later
        // shows the content and re-enables send.
        if ( TextUtils.isEmpty(userName) ) {
            getViewModel().loadUserName();
            setEndEnabled(false);
        } else {
            commonView.showContent();
        }
    }

    @Override
    protected void setEndEnabled(boolean enabled) {
        super.setEndEnabled(enabled);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 1 means the invite was sent, so the page closes; code 2 submits the current text
        // again; code 3 carries the loaded name, and the whole text is reformatted with it,
        // replacing whatever is in the box.
        if ( code == 1 ) {
            ToastUtil.showToast(this, "组队邀请发送成功");
            onBackPressed();
        } else if ( code == 2 ) {
            submitApplication();
        } else if ( code == 3 ) {
            commonView.showContent();
            setEndEnabled(true);
            contentEdittext.setText((String.format(getString(R.string.apply_for_team_default_content),
                    event.getPayload().toString()
            )));
            contentEdittext.setSelection(contentEdittext.length());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean sticky = event.isSticky();
        // Type 1 is the submit request: sticky shows progress, and its non-sticky end turns send
        // back on. Type 2 only toggles progress, and type 3 shows the full loading view when
        // sticky.
        if ( type == 1 ) {
            showProgressDelayed(sticky);
            if ( !sticky ) {
                setEndEnabled(true);
            }
        } else if ( type == 2 ) {
            showProgressDelayed(sticky);
        } else if ( type == 3 ) {
            if ( sticky ) {
                commonView.showLoading();
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // For code 1, sub-code 2205 opens a dialog whose confirm button calls enableTeam; the
        // cancel button has no listener. Send is re-enabled whatever the sub-code.
        if ( result.getCode() == 1 ) {
            if (result.getSubCode() == 2205) {
                DialogUtils.showDialogWithThreeButtons(this,
                        "温馨提示",
                        result.getErrorMessage(),
                        "否",
                        null,
                        "开启",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getViewModel().enableTeam();
                            }
                        });
            } else {
                ToastUtil.showToast(this, result.getErrorMessage());
            }
            setEndEnabled(true);
        } else if ( result.getCode() == 3 ) {
            // Code 3 replaces the page with an error or fail view, chosen by isSuccess, and shows
            // the message as a toast as well.
            if ( result.isSuccess() ) {
                commonView.showErrorView(result.getErrorMessage());
            } else {
                commonView.showFailView(result.getErrorMessage());
            }
            ToastUtil.showToast(this, result.getErrorMessage());
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    /**
     * Submits the invite: whitespace-only text is refused, otherwise the
     * trimmed text is sent and send is disabled until a state or error event re-enables it.
     */
    private void submitApplication() {
        Editable text = contentEdittext.getText();
        // The first check covers null or zero-length text; the second rejects whitespace-only
        // input such as "   ", which trims to "".
        if ( TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim()) ) {
            ToastUtil.showToast(this, "申请内容不能为空！");
            return;
        }
        getViewModel().submitUserContent(userInfo.getUserId(), text.toString().trim());
        // Disabled right after the request so a second tap cannot send a duplicate before a state
        // or error event re-enables it.
        setEndEnabled(false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start
     * this screen.
     */
    public static void start(Context context, SimpleUserInfo userInfo) {
        Intent starter = new Intent(context, ApplyForTeamActivity.class);
        starter.putExtra("SimpleUserInfo", userInfo);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected String getPageName() {
        return "邀请组队页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_team_layout;
    }

    @Override
    protected String getTitleText() {
        return "邀请组队";
    }
}
