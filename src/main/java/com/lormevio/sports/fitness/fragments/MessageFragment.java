/*
 * Shows one tab of the message center, chosen by a type argument of 0, 1 or 2. Type 2 uses the
 * system-message adapter and allows accept, reject and remove actions, and the other types use the
 * comment-message adapter. Loading goes through NotificationPresenter. The first load starts from
 * loadViewModel, but only on the tab matching defaultPosition, while refresh, reload and database
 * load-more are started from the views. Results come back as LessonEvent, StatusEvent and
 * ApiResult callbacks keyed by numeric codes. Tapped or handled notifications are marked read and
 * saved through GreenDaoManager. A tapped team-accepted notification is remembered, so a later
 * TeamMessageExpired event can mark it expired.
 */
package com.lormevio.sports.fitness.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CommentMessageAdapter;
import com.lormevio.sports.fitness.adapter.NotificationAdapter;
import com.lormevio.sports.fitness.adapter.SystemMessageAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.eventData.NotificationRefreshData;
import com.lormevio.sports.fitness.data.eventData.TeamMessageExpired;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.presenter.NotificationPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.Enum.NotificationType;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommonResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.NotificationHelper;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment<NotificationPresenter> {

    private static final String LOG_TAG = "MessageFragment";

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String EXTRA_TYPE = "TYPE";
    private static final String EXTRA_DEFAULT_POSITION = "DEFAULT_POSITION";

    @BindView(R.id.message_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.commonview)
    CommonView commonview;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    NotificationAdapter adapter;
    /**
     * List kind: it picks the page name, the empty text and the adapter, and limits the accept,
     * reject and remove actions to type 2.
     */
    private int type = 0;

    private int defaultPosition = 0;
    /**
     * True until the first code-2 message arrives. refresh passes it to the presenter, and
     * refreshIfNeeded refreshes only while it is set.
     */
    private boolean needsInitialLoad = true;

    /**
     * Remembers the last tapped team-accepted notification whose URI host is team. The three
     * fields are set together, and a null pendingTeamId means nothing is pending.
     */
    private NotificationAttach pendingAttach = null;
    private String pendingTeamId = null;
    private int pendingPosition = -1;

    @Override
    protected String getPageName() {
        if (type == 0) {
            return "消息中心-互动页";
        } else if (type == 1) {
            return "消息中心-评论页";
        } else if (type == 2) {
            return "消息中心-系统页";
        }
        // Types outside 0 to 2 fall back to the base class page name.
        return super.getPageName();
    }

    @Override
    protected void initData(Bundle savedData) {
        super.initData(savedData);
        // Bundle.getInt yields 0 for a missing key, so a fragment without these arguments behaves
        // as type 0 with default position 0.
        type = savedData.getInt(EXTRA_TYPE);
        defaultPosition = savedData.getInt(EXTRA_DEFAULT_POSITION);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    protected void initViews(View rootView) {
        initViews();
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        NotificationPresenter presenter = getViewModel();
        if (presenter != null) {
            // The list type is set before any load.
            presenter.setListType(type);
            // Only the tab whose type equals defaultPosition loads here, and only while its first
            // load is still outstanding. For example, newInstance(1, 0) skips this load and waits
            // for refresh or refreshIfNeeded.
            if (needsInitialLoad && type == defaultPosition) {
                presenter.refreshNotifications(needsInitialLoad);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        // This local type is the error code and hides the list-type field. Code 1 stops the
        // refresh spinner, code 3 reports on the load-more footer, code 2 on the full-page view,
        // and code 5 handles team-invite results; every branch shows a toast.
        int type = apiResult.getCode();
        int subType = apiResult.getSubCode();

        if (type == 1) {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.showToast(getContext(), "" + apiResult.getErrorMessage());
        } else if (type == 3) {
            if (apiResult.isSuccess()) {
                adapter.setLoadState(LoadState.ServiceError);
            } else {
                adapter.setLoadState(LoadState.NetError);
            }

            ToastUtil.showToast(getContext(), "" + apiResult.getErrorMessage());
        } else if (type == 2) {
            if (apiResult.isSuccess()) {
                commonview.showServiceError((CharSequence) apiResult.getErrorMessage());
            } else {
                commonview.showNetError((CharSequence) apiResult.getErrorMessage());
            }

            ToastUtil.showToast(getContext(), "" + apiResult.getErrorMessage());
        } else if (type == 5) {
            String message = apiResult.getErrorMessage();
            // For these four sub-codes the payload is a CommonResponse holding the row position
            // and a message that replaces the toast text. Sub-code 2212 updates the invite with
            // type 1 and the other three with type 4, and the row is saved as read without being
            // redrawn.
            if (subType == 2211 ||
                    subType == 2208 ||
                    subType == 2212 ||
                    subType == 2207) {
                CommonResponse response = (CommonResponse) apiResult.getData();
                message = response.getResponseStringValue();     
                int updateType = subType == 2212 ? 1 : 4;
                NotificationAttach newAttach = adapter.updateTeamInvite(response.getPosition(), updateType,response.getRequestStringValue());
                updateAttach(response.getPosition(), newAttach,false);
            }
            ToastUtil.showToast(getContext(), message);
        } else {
            ToastUtil.showToast(getContext(), "" + apiResult.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // Again a local type. Type 1 with hide stops the spinner, type 2 with show shows the
        // full-page loading view, and types 4 and 5 hand the flag to showProgressDelayed.
        int type = statusEvent.getType();
        boolean show = statusEvent.isSticky();
        
        if (type == 1) {
            if (!show) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (type == 2) {
            if (show) {
                commonview.showLoading();
            }
        } else if (type == 5 ||
                type == 4) {
            showProgressDelayed(show);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 1 replaces the list after a refresh, code 3 appends a page, and code 2 completes
        // the first load. Codes 4 and 5 apply a team-invite result and differ only in the update
        // type (2 or 3) and the toast text.
        int code = event.getCode();
        if (code == 1) {
            List<NotificationAttach> datas = (List<NotificationAttach>) event.getPayload();
            adapter.setData(datas);
            // Every full replace (codes 1 and 2) posts NotificationRefreshData carrying this tab's
            // type.
            EventBusUtils.post(new NotificationRefreshData(type));
            Logger.info(LOG_TAG, "refresh " + datas.toString());
        } else if (code == 3) {
            List<NotificationAttach> datas = (List<NotificationAttach>) event.getPayload();
            adapter.addData(datas);
            Logger.info(LOG_TAG, "loadmore " + datas.toString());
        } else if (code == 2) {
            commonview.showContent();
            // Clearing the flag stops refreshIfNeeded from reloading and changes what refresh
            // passes to the presenter from now on.
            needsInitialLoad = false;
            List<NotificationAttach> datas = (List<NotificationAttach>) event.getPayload();
            Logger.info(LOG_TAG, "initView " + datas.toString());
            EventBusUtils.post(new NotificationRefreshData(type));
            // An empty first page sets the adapter's DataState.Empty instead of setting an empty
            // list.
            if (datas.size() > 0) {
                adapter.setData(datas);
            } else {
                adapter.setDataState(DataState.Empty);
            }
        } else if (code == 4) {
            CommonResponse response = (CommonResponse) event.getPayload();
            NotificationAttach newAttach = adapter.updateTeamInvite(response.getPosition(), 2, response.getRequestStringValue());
            updateAttach(response.getPosition(), newAttach,false);
            ToastUtil.showToast(getContext(), "拒绝组队成功");

        } else if (code == 5) {
            CommonResponse response = (CommonResponse) event.getPayload();
            NotificationAttach newAttach = adapter.updateTeamInvite(response.getPosition(), 3, response.getRequestStringValue());
            updateAttach(response.getPosition(), newAttach,false);
            ToastUtil.showToast(getContext(), "组队成功\n快去跟队友打声招呼吧！");
        }
    }

    private void initViews() {
        //set call back
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                refresh();
                // Reload asks for a refresh and then switches the page to its loading view.
                commonview.showLoading();
            }
        });

        //init views
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Types 0 and 1 share CommentMessageAdapter; only type 2 uses SystemMessageAdapter.
        if (type == 2) {
            adapter = new SystemMessageAdapter(getActivity());
        } else {
            adapter = new CommentMessageAdapter(getActivity());
        }
        adapter.setListener(new NotificationAdapter.OnAttachActionListener() {
            @Override
            public NotificationAttach onAttachRequested(int position, NotificationAttach attach) {
                // Cleared on every tap, so only the latest qualifying tap is tracked; tapping any
                // other notification drops the earlier one.
                pendingTeamId = null;
                if (attach == null) return attach;

                if (attach.getType() != null && attach.getType().intValue() == NotificationType.TEAM_ACCEPTED.getValue()) {
                    if (attach.getUri() != null) {
                        //save uri and position and attach
                        Uri uri = Uri.parse(attach.getUri());
                        if (uri != null && "team".equals(uri.getHost())) {
                            pendingAttach = attach;
                            pendingTeamId = uri.getQueryParameter("teamId");
                            pendingPosition = position;
                        }
                    }
                    // A team-accepted notification opens its deep link only while its invite type
                    // is 0. Any other value, such as the 1 set by onTeamMessageExpired, shows the
                    // expiry toast instead. Other notification types open their URI when it is
                    // non-empty.
                    if (attach.getTeamInviteType() == 0) {
                        if (!TextUtils.isEmpty(attach.getUri())) {
                            AppUtils.handleDeepLink(getActivity(), attach.getUri());
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "消息已过期");
                    }
                } else if (!TextUtils.isEmpty(attach.getUri())) {
                    AppUtils.handleDeepLink(getActivity(), attach.getUri());
                }
                // The tapped notification is saved as read only if it was unread, and its row is
                // redrawn either way.
                updateAttach(position, attach,true);
                return attach;
            }

            @Override
            public void onAttachAccepted(int position, NotificationAttach attach) {
                if (attach == null) {
                    return;
                }
                // Accept and reject reach the presenter only on the system tab; on other tabs they
                // do nothing.
                if (type == 2) {
                    getViewModel().handleRequest(position, attach.get_id());
                }
            }

            @Override
            public void onAttachRejected(int position, NotificationAttach attach) {
                if (attach == null) {
                    return;
                }
                if (type == 2) {
                    getViewModel().rejectRequest(position, attach.get_id());
                }
            }

            @Override
            public void onAttachRemoved(int position, NotificationAttach attach) {
                if (attach == null) {
                    return;
                }
                if (type == 2) {
                    //update attach
                    updateAttach(position,attach,false);
                }
            }
        });

        String emptyText = "暂无互动消息";
        if (type == 2) {
            emptyText = "暂无系统消息";
        } else if (type == 1) {
            emptyText = "暂无评论消息";
        }

        adapter.setShowEmptyView(true)
                .setLoadMoreEnabled(true)
                .setPageSize(20)
                .setEmptyText(emptyText)
                .setLoadMoreListener(new EmptyLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Skipped while a pull-to-refresh is running. The database offset is the
                        // adapter's row count plus NotificationHelper's add count for this type;
                        // for example, 20 rows and an add count of 3 read from offset 23.
                        if (getViewModel() != null && !swipeRefreshLayout.isRefreshing()) {
                            getViewModel().loadNotificationsFromDb(adapter.getDataCount() + NotificationHelper.getAddCount(getActivity(), type));

                        }
                    }
                });
        recyclerview.setAdapter(adapter);
    }

    /**
     * With refresh false the notification is always marked read and saved. With refresh true it is
     * saved only if still unread, and then its row is redrawn after the data position is converted
     * to an adapter position. A null notification is ignored.
     */
    private void updateAttach(int position, NotificationAttach newAttach,boolean refresh) {
        if (newAttach != null ) {
            if (!refresh || newAttach.isUnRead()){
                newAttach.setUnRead(false);
                GreenDaoManager.getInstance(getContext()).saveNotification(newAttach);
            }
            if (refresh) adapter.notifyItemChanged(adapter.toAdapterPosition(position));
        }
    }
    
    /**
     * Saves the notification as it is, without touching its read flag, and redraws its row.
     */
    private void saveAndRefreshItem(int position, NotificationAttach newAttach) {
        GreenDaoManager.getInstance(getContext()).saveNotification(newAttach);
        adapter.notifyItemChanged(adapter.toAdapterPosition(position));
    }

    @Override
    public void refresh() {
        if (getViewModel() != null) {
            getViewModel().refreshNotifications(needsInitialLoad);
        }
    }

    /**
     * Stores type and defaultPosition as arguments under the keys that initData reads back.
     */
    public static MessageFragment newInstance(int type, int defaultPosition) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putInt(EXTRA_DEFAULT_POSITION, defaultPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads only until the first load has completed, so it suits a tab that becomes visible later.
     */
    public void refreshIfNeeded() {
        if (needsInitialLoad) {
            //refresh
            refresh();
        }
    }

    /**
     * Delivered on the main thread. It acts only when a team-accepted tap is pending and the
     * expired team's id matches it. The remembered notification then gets invite type 1, so later
     * taps show the expiry toast, and it is saved and redrawn at the remembered position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamMessageExpired(TeamMessageExpired event){
        if(pendingTeamId == null){
            return;
        }

        if(event.getTeamId().equals(pendingTeamId)){
            pendingAttach.setTeamInviteType(1);
            saveAndRefreshItem(pendingPosition,pendingAttach);
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
