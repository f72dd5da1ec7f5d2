package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.ChatSetting;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ActionPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

/**
 * Settings of one private chat: block or unblock the other user, and clear the conversation kept
 * on this device.
 */
public class PrivateLetterSettingActivity extends IBaseActivity<ActionPresenter> {
    private static final String EXTRA_MY_USER_ID = "myUserId";
    private static final String EXTRA_OTHER_USER_ID = "otherUserId";

    private SwitchCompat banSwitch;

    private String myUserId;
    private String otherUserId;

    /**
     * Set while the switch shows a state that came from the server, so that change is not sent
     * back.
     */
    private boolean updatingSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_letter_setting_layout;
    }

    @Override
    protected String getPageName() {
        return "私信设置";
    }

    @Override
    protected String getTitleText() {
        return "聊天设置";
    }

    @Override
    protected void handleIntent(Intent intent) {
        myUserId = intent.getStringExtra(EXTRA_MY_USER_ID);
        otherUserId = intent.getStringExtra(EXTRA_OTHER_USER_ID);
    }

    @Override
    protected void initView() {
        banSwitch = findViewById(R.id.banSwitch);
        findViewById(R.id.clearChatView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearChat(v);
            }
        });
        banSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updatingSwitch) {
                    return;
                }
                if (isChecked) {
                    getViewModel().submitRead(otherUserId);
                } else {
                    getViewModel().submitRemove(otherUserId);
                }
            }
        });
    }

    @Override
    protected void afterCreate() {
        if (getViewModel() != null) {
            getViewModel().submitWrite(otherUserId);
        }
    }

    public void onClearChat(View view) {
        DialogUtils.showConfirmDialog(this, "温馨提示", "确认清空聊天记录?", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().submitPair(myUserId, otherUserId);
            }
        });
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == ActionPresenter.ACTION_WRITE) {
            ChatSetting setting = (ChatSetting) event.getPayload();
            setBanChecked(setting != null && setting.isBan());
        } else if (event.getCode() == ActionPresenter.ACTION_SYNC) {
            EventBusUtils.post(new PrivateLetterEvent(2));
            ToastUtil.showToast(this, "聊天记录已清空");
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        showProgressDelayed(event.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // A failed block or unblock puts the switch back.
        if (result.getCode() == ActionPresenter.ACTION_READ) {
            setBanChecked(false);
        } else if (result.getCode() == ActionPresenter.ACTION_REMOVE) {
            setBanChecked(true);
        }
        ToastUtil.showToast(this, result.getErrorMessage());
    }

    private void setBanChecked(boolean checked) {
        updatingSwitch = true;
        banSwitch.setChecked(checked);
        updatingSwitch = false;
    }

    public static void start(Activity activity, String myUserId, String otherUserId) {
        Intent intent = new Intent(activity, PrivateLetterSettingActivity.class);
        intent.putExtra(EXTRA_MY_USER_ID, myUserId);
        intent.putExtra(EXTRA_OTHER_USER_ID, otherUserId);
        activity.startActivity(intent);
    }
}
