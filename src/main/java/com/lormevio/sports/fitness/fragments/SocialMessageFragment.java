/*
 * Shows a message center with notification entries and private letters in one list, plus
 * pull-to-refresh, pinning and deletion. Actions go to PrivateLetterPresenter, whose LessonEvent
 * codes come back to onMessageEvent. Several codes answer by asking the presenter for more, such
 * as codes 2, 4, 5 and 6 calling loadLetters. EventBus events posted elsewhere trigger the same
 * reloads. The canRefresh flag, switched by StatusEvent type 0, keeps pull-to-refresh from
 * starting while a load is running.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MessageCenterAdapter;
import com.lormevio.sports.fitness.data.eventData.NotificationRefreshData;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.PrivateLetterListResponse;
import com.lormevio.sports.fitness.presenter.PrivateLetterPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialMessageFragment extends BaseFragment<PrivateLetterPresenter> {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    private String userId;
    /**
     * Stays false until the first type 0 state event finishes, so a swipe before any load has
     * completed is ignored.
     */
    private boolean canRefresh = false;
    private MessageCenterAdapter messageAdapter;

    @Override
    protected void updatePageVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            EventBusUtils.post(new NotificationAddSuccess(false));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center_main_layout;
    }

    @Override
    protected void initViews(View view) {
        // May be null if no user id is stored. It is passed unchanged to loadLetters, markRead and
        // sendBroadcast.
        userId = PreferenceUtils.getInstance(getActivity()).getString("USER_ID_KEY", null);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        messageAdapter = new MessageCenterAdapter(getActivity());
        mRecyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void loadData() {
        // This method only wires listeners. Fetches in this class start from the reload view,
        // pull-to-refresh or the subscribed events.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!canRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // Cleared before the request so that repeated swipes cannot start a second load
                // before the state event allows refresh again.
                canRefresh = false;
                getViewModel().loadInitialData();
            }
        });

        messageAdapter.setListener(new MessageCenterAdapter.MessageActionListener() {
            @Override
            public void onSetTop(PrivateLetterListData data) {
                // Pinning and unpinning both stamp the current time on the same object before
                // saving it, so the letter shown is changed in place as well as stored.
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
    protected void onMessageEvent(LessonEvent event) {
        // Code 0 fills the notification part, hands the chat items together with the user id to
        // sendBroadcast, and then shows the list.
        if (event.getCode() == 0) {
            PrivateLetterListResponse response = (PrivateLetterListResponse) event.getPayload();
            messageAdapter.setNotifications(response.getNewMessages());
            getViewModel().sendBroadcast(userId, response.getChatMemItems());
            mCommonView.showContent();
        } else if (event.getCode() == 3) {
            List<PrivateLetterListData> privateLetters = (List<PrivateLetterListData>) event.getPayload();
            messageAdapter.setPrivateLetters(privateLetters);
            // After a new letter list arrives, the view scrolls back to the top.
            mRecyclerView.smoothScrollToPosition(0);
        } else if (event.getCode() == 2) {
            getViewModel().loadLetters(userId);
        } else if (event.getCode() == 4) {
            getViewModel().loadLetters(userId);
        } else if (event.getCode() == 5) {
            getViewModel().loadLetters(userId);
        } else if (event.getCode() == 1) {
            getViewModel().markRead(userId);
        } else if (event.getCode() == 6) {
            // Existing rows are cleared before the reload, unlike codes 2, 4 and 5.
            messageAdapter.clearData();
            getViewModel().loadLetters(userId);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // A code 0 error replaces the page; any other code only shows a toast and keeps the list.
        if (result.getCode() == 0) {
            if (result.isSuccess()) {
                mCommonView.showError(result.getErrorMessage());
            } else {
                mCommonView.showNetworkError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getContext(), result.getErrorMessage());
        }
    }


    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 0) {
            // The start of a type 0 load shows the full-page loading view; its end stops the swipe
            // spinner.
            if (event.isSticky()) {
                mCommonView.showLoading();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Pull-to-refresh is allowed again only once this load has finished.
            canRefresh = !event.isSticky();
        } else if (event.getType() == 1) {
            // Type 1 drives the delayed progress indicator; all other types are ignored.
            showProgressDelayed(event.isSticky());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateLetterEvent(PrivateLetterEvent event) {
        // Type 2 reloads only the letters; type 3 reloads everything through loadInitialData.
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

    /**
     * 判断当前页面是否使用Eventbus
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
