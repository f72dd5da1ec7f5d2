/*
 * Shows whether the other user is blocked on a switch and turns switch flips into ban or unban
 * calls on the ActionPresenter view model, whose results come back through onMessageEvent and
 * onErrorEvent. The setting is loaded once in afterCreate. The switch is then set only through
 * setBanChecked, which raises updatingSwitch so a state that came from the server is not sent back
 * as a new request. Clearing the chat asks for confirmation first, and reporting uses a separate
 * ReportPresenter created on first use. Both user ids come from the intent filled by start.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ReportUserAdapter;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.ChatSetting;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ActionPresenter;
import com.lormevio.sports.fitness.presenter.ReportPresenter;
import com.lormevio.sports.fitness.widget.dialog.CustomDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Settings of one private chat: block or unblock the other user, clear the conversation kept on
 * this device, and report the other user.
 */
public class PrivateLetterSettingActivity extends IBaseActivity<ActionPresenter> {
    /**
     * Extra keys shared by start and handleIntent; renaming a key on only one side leaves that id
     * null.
     */
    private static final String EXTRA_MY_USER_ID = "myUserId";
    private static final String EXTRA_OTHER_USER_ID = "otherUserId";

    private SwitchCompat banSwitch;

    /**
     * Created and attached on the first report and kept afterwards, so its two result streams are
     * subscribed only once per screen.
     */
    private ReportPresenter reportPresenter;

    /**
     * Both ids are read in handleIntent; myUserId is used only to remove the conversation, and
     * every other action uses otherUserId.
     */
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
        findViewById(R.id.reportView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReport(v);
            }
        });
        // The listener fires on every change of checked state, from a tap and from setChecked
        // alike, hence the updatingSwitch check. Turning the switch on sends banUser and turning
        // it off sends unbanUser, and the switch stays where the user put it unless an error puts
        // it back.
        banSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updatingSwitch) {
                    return;
                }
                if (isChecked) {
                    getViewModel().banUser(otherUserId);
                } else {
                    getViewModel().unbanUser(otherUserId);
                }
            }
        });
    }

    @Override
    protected void afterCreate() {
        // The result arrives later as an ACTION_CHAT_SETTING message; until then the switch shows
        // whatever state the layout gives it.
        if (getViewModel() != null) {
            getViewModel().loadChatSetting(otherUserId);
        }
    }

    public void onClearChat(View view) {
        // Removal runs only from the confirm button, and its outcome comes back as ACTION_CLEAR in
        // onMessageEvent.
        DialogUtils.showConfirmDialog(this, "温馨提示", "确认清空聊天记录?", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().removeConversation(myUserId, otherUserId);
            }
        });
    }

    /**
     * The reasons of ReportUserAdapter in a dialog; confirming the chosen one reports the other
     * user, as ReportManager reports content with its own presenter.
     */
    public void onReport(View view) {
        // The null check makes the presenter and its two subscriptions one-time setup; without it
        // each tap on report would add another pair of toast subscribers, and every later result
        // would toast several times.
        if (reportPresenter == null) {
            reportPresenter = new ReportPresenter();
            reportPresenter.attach(this);
            // Results are moved to the main thread before toasting, and both disposables are
            // handed to the activity through addDisposable.
            addDisposable(reportPresenter.getSuccessFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LessonEvent>() {
                @Override
                public void accept(LessonEvent event) {
                    ToastUtil.showToast(getApplicationContext(), "举报已提交");
                }
            }));
            addDisposable(reportPresenter.getErrorFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult>() {
                @Override
                public void accept(ApiResult result) {
                    ToastUtil.showToast(getApplicationContext(), result.getErrorMessage());
                }
            }));
        }
        // A new adapter and list are built for each dialog, so a reason chosen in an earlier
        // dialog is not carried over.
        final ReportUserAdapter reasons = new ReportUserAdapter();
        RecyclerView reasonList = new RecyclerView(this);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonList.setAdapter(reasons);
        new CustomDialog.Builder(this).setTitle("举报").setExtraView(reasonList, 2)
                .setLeftButton("取消", null)
                .setRightButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no reason chosen the user gets a toast and nothing is sent.
                        if (reasons.getSelected() == null) {
                            ToastUtil.showToast(PrivateLetterSettingActivity.this, "请选择举报原因");
                            return;
                        }
                        reportPresenter.reportUser(otherUserId, reasons.getSelected());
                    }
                }).create().show();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // A null ChatSetting counts as not blocked, so the switch goes off.
        if (event.getCode() == ActionPresenter.ACTION_CHAT_SETTING) {
            ChatSetting setting = (ChatSetting) event.getPayload();
            setBanChecked(setting != null && setting.isBan());
        } else if (event.getCode() == ActionPresenter.ACTION_CLEAR) {
            // The cleared state is posted through EventBusUtils as a PrivateLetterEvent before the
            // toast is shown.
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
        if (result.getCode() == ActionPresenter.ACTION_BAN) {
            setBanChecked(false);
        } else if (result.getCode() == ActionPresenter.ACTION_UNBAN) {
            setBanChecked(true);
        }
        // Every error, including a failed load or clear, is shown as a toast; only ban and unban
        // errors also move the switch.
        ToastUtil.showToast(this, result.getErrorMessage());
    }

    /**
     * CompoundButton.setChecked calls the change listener synchronously, so raising the flag just
     * around this call is enough for the listener to ignore the change.
     */
    private void setBanChecked(boolean checked) {
        updatingSwitch = true;
        banSwitch.setChecked(checked);
        updatingSwitch = false;
    }

    /**
     * Fills the two extras that handleIntent reads.
     */
    public static void start(Activity activity, String myUserId, String otherUserId) {
        Intent intent = new Intent(activity, PrivateLetterSettingActivity.class);
        intent.putExtra(EXTRA_MY_USER_ID, myUserId);
        intent.putExtra(EXTRA_OTHER_USER_ID, otherUserId);
        activity.startActivity(intent);
    }
}
