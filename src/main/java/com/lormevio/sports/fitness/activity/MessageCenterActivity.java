/*
 * Shows server notifications and the stored private-letter list for the saved user id through
 * PrivateLetterPresenter. afterCreate starts loadInitialData. The presenter answers with numbered
 * events, and onMessageEvent chains them: the server response leads to a broadcast of its chat
 * items, and other codes lead to letter reloads or marking letters read. The adapter's pin, unpin
 * and delete actions go back to the presenter. Two EventBus subscriptions reload parts of the
 * list. canRefresh, kept by onStateEvent, decides whether a pull-to-refresh may start.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MessageCenterAdapter;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.eventData.NotificationRefreshData;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.PrivateLetterListResponse;
import com.lormevio.sports.fitness.presenter.PrivateLetterPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心: notifications from the server and the locally stored private letters, the same list
 * as the message tab of the social page (SocialMessageFragment) on a screen of its own.
 */
public class MessageCenterActivity extends IBaseActivity<PrivateLetterPresenter> {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    /**
     * Read once from preferences in initView and passed to every letter load, broadcast and
     * mark-read call.
     */
    private String userId;
    /**
     * Stays false until the first load reports a non-sticky state, and again while a refresh runs.
     * Pulls in those windows are cancelled instead of starting a second load.
     */
    private boolean canRefresh = false;
    private MessageCenterAdapter messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center_main_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.messageCenter;
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected void initView() {
        userId = PreferenceUtils.getInstance(this).getString("USER_ID_KEY", null);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        messageAdapter = new MessageCenterAdapter(this);
        mRecyclerView.setAdapter(messageAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that arrives while canRefresh is false just stops the spinner. Otherwise
                // the flag is cleared first, so a second pull before the load reports back is
                // ignored.
                if (!canRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                canRefresh = false;
                getViewModel().loadInitialData();
            }
        });
        messageAdapter.setListener(new MessageCenterAdapter.MessageActionListener() {
            @Override
            public void onSetTop(PrivateLetterListData data) {
                // Pinning and unpinning both stamp the current time before saving, so the stored
                // time changes either way.
                data.setMsgSetTopTime(System.currentTimeMillis());
                data.setMsgIsSetTop(true);
                getViewModel().saveLetter(data);
            }

            @Override
            public void onCancelSetTop(PrivateLetterListData data) {
                data.setMsgSetTopTime(System.currentTimeMillis());
                data.setMsgIsSetTop(false);
                getViewModel().saveLetter(data);
            }

            @Override
            public void onDelete(PrivateLetterListData data) {
                getViewModel().deleteLetter(data);
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadInitialData();
            }
        });
    }

    @Override
    protected void afterCreate() {
        if (getViewModel() != null) {
            getViewModel().loadInitialData();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 0) {
            // Code 0 carries the server response. Its notifications go straight to the adapter,
            // while its chat items go to the presenter with the user id instead of being shown
            // here.
            PrivateLetterListResponse response = (PrivateLetterListResponse) event.getPayload();
            messageAdapter.setNotifications(response.getNewMessages());
            getViewModel().sendBroadcast(userId, response.getChatMemItems());
            mCommonView.showContent();
        } else if (event.getCode() == 3) {
            // Code 3 carries the letter list to show; the list scrolls back to the top after it is
            // set.
            List<PrivateLetterListData> privateLetters = (List<PrivateLetterListData>) event.getPayload();
            messageAdapter.setPrivateLetters(privateLetters);
            mRecyclerView.smoothScrollToPosition(0);
        } else if (event.getCode() == 2 || event.getCode() == 4 || event.getCode() == 5) {
            // Codes 2, 4 and 5 all lead to the same letter reload for the saved user id.
            getViewModel().loadLetters(userId);
        } else if (event.getCode() == 1) {
            getViewModel().markRead(userId);
        } else if (event.getCode() == 6) {
            // Code 6 empties the adapter first, so no old rows stay on screen while the letters
            // reload.
            messageAdapter.clearData();
            getViewModel().loadLetters(userId);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only a failure of the type-0 request takes over the screen, with isSuccess choosing
        // between the error page and the network-error page. All other failures show a toast.
        if (result.getCode() == 0) {
            if (result.isSuccess()) {
                mCommonView.showError(result.getErrorMessage());
            } else {
                mCommonView.showNetworkError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 0) {
            if (event.isSticky()) {
                mCommonView.showLoading();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // A sticky type-0 state shows the loading page and blocks pulls. A non-sticky one
            // stops the spinner and allows the next pull.
            canRefresh = !event.isSticky();
        } else if (event.getType() == 1) {
            // Type 1 uses the delayed progress indicator rather than the list views.
            showProgressDelayed(event.isSticky());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateLetterEvent(PrivateLetterEvent event) {
        // Type 2 reloads only the letters; type 3 reloads everything, including the notifications.
        if (event.getType() == 2) {
            getViewModel().loadLetters(userId);
        } else if (event.getType() == 3) {
            getViewModel().loadInitialData();
        }
    }

    /**
     * A message page was loaded, so its unread count changed; the counts are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationRefresh(NotificationRefreshData data) {
        getViewModel().loadInitialData();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }
}
