/*
 * Lists either the followers or the followed users of one user, picked by the isFans intent extra,
 * and lets each row be followed or unfollowed. handleIntent reads the extras, initView builds the
 * list and its paging adapter, and afterCreate asks the presenter for the first page. Results come
 * back as events keyed by integer codes that the success and error handlers share: 0 is the first
 * page, 1 a further page, 2 a follow and 3 an unfollow. The row position sent with a follow
 * request is expected back as the event payload, so only that row is updated.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.FansFollowAdapter;
import com.lormevio.sports.fitness.api.IndexedTextCallback;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.presenter.FollowPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import java.util.List;

/**
 * @description 我的粉丝页/我的关注页
 */
public class FansOrFollowActivity extends IBaseActivity<FollowPresenter> {
    public static final String TAG = "FansOrFollowActivity";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.commonview)
    CommonView commonview;
    private FansFollowAdapter adapter;

    /**
     * Chooses which list is shown and also drives the page name, title, empty text, adapter mode
     * and both load calls; false when the extra is missing.
     */
    private boolean isFans;
    /**
     * Null when the activity is started through the overload without a name, and the title then
     * falls back to the 我的 form.
     */
    private String userName;
    private String userId;

    @Override
    protected String getPageName() {
        return isFans ? "我的粉丝页" : "我的关注页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_or_follow_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        isFans = intent.getBooleanExtra("isFans", false);
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected String getTitleText() {
        String title = "";
        // TextUtils.isEmpty treats null and "" alike, so either gives the own-list title; with a
        // name "A" and isFans true the title becomes "A的粉丝".
        if (!TextUtils.isEmpty(userName)) {
            if (isFans) {
                title = userName + "的粉丝";
            } else {
                title = userName + "的关注";
            }
        } else {
            if (isFans) {
                title = "我的粉丝";
            } else {
                title = "我的关注";
            }
        }

        return title;
    }

    private void setupViews() {
        // Retry on the error view reruns afterCreate, which requests the first page again; its
        // code 0 event then calls showContent.
        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                //重新加载数据 -view 初始状态
                afterCreate();
            }
        });
        String nullText = getString(isFans ? R.string.fans_empty_text : R.string.follow_empty_text);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansFollowAdapter(this, new IndexedTextCallback() {
            @Override
            public void onIndexedText(int pos, final String followId, final Integer status) {
                Logger.info(TAG, "点击了" + pos);
                // A followed row asks for confirmation before unfollowing, while an unfollowed row
                // follows at once; the cancel button is given no listener, so it sends no request.
                if (FollowStatus.isFollowed(status)) {
                    DialogUtils.showDialogWithTwoButtons(FansOrFollowActivity.this,
                            "温馨提示",
                            "是否确认取消关注", "取消", null,
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // pos goes to the presenter, and onMessageEvent expects it
                                    // back as the Integer payload of the code 3 event to update
                                    // this row.
                                    getViewModel().followOrUnfollowUser(followId, false, pos);
                                }
                            });
                } else {
                    getViewModel().followOrUnfollowUser(followId, true, pos);
                }
            }
        }, isFans);

        //添加分隔线
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text_color_eeeeee));
        recyclerview.addItemDecoration(new DividerItemDecoration(paint, 1, 1));
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

        // Pages hold 20 items; when the footer asks for more, the adapter's last id is sent so the
        // next page continues after it, and the result arrives as code 1.
        adapter.setLoadMoreEnabled(true)
                .setShowEmptyView(true)
                .setShowNoMoreView(true)
                .setPageSize(20)
                .setEmptyText(nullText)
                .setLoadMoreListener(new EmptyLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        //加载list items数据
                        getViewModel().loadFansOrFollowsPage(userId, isFans, adapter.getLastId(), 1);
                    }
                });
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void afterCreate() {
        // If the presenter does not exist yet, nothing is requested and the list stays in its
        // initial state.
        if (getViewModel() != null) {
            getViewModel().loadFansOrFollows(userId, isFans);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // 0 replaces the whole list and 1 appends to it, while 2 and 3 change one row's follow
        // state.
        if (code == 0) {
            // 第一页数据
            List all = (List) event.getPayload();
            commonview.showContent();
            adapter.setData(all);
        } else if (code == 1) {
            // 下一页数据
            List pageItems = (List) event.getPayload();
            adapter.addData(pageItems);
        } else if (code == 3) {
            // 取消关注成功
            int pos = (Integer) event.getPayload();
            adapter.updateFollowStatus(pos, false);
        } else if (code == 2) {
            // 关注成功
            int pos = (Integer) event.getPayload();
            Logger.info(TAG, "关注用户" + pos);
            adapter.updateFollowStatus(pos, true);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // Paging states (0 and 1) are left to the list and error views, while follow and unfollow
        // requests (2 and 3) show the delayed progress indicator, passing on the event's sticky
        // flag.
        if (type == 0 || type == 1) {
            // 列表加载状态不处理
        } else if (type == 3) {
            showProgressDelayed(event.isSticky());
        } else if (type == 2) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        int code = apiResult.getCode();
        // A first-page failure replaces the page with an error view: a result still flagged
        // successful gets the service error view, any other the network error view, plus a toast
        // in both cases.
        if (code == 0) {
            if (apiResult.isSuccess()) {
                commonview.showServiceError(apiResult.getErrorMessage());
            } else {
                commonview.showNetError(apiResult.getErrorMessage());
            }
            ToastUtil.showToast(this, apiResult.getErrorMessage());
        } else if (code == 1) {
            ToastUtil.showToast(this, apiResult.getErrorMessage());
            if (apiResult.isSuccess()) {
                adapter.setLoadState(LoadState.ServiceError);
            } else {
                adapter.setLoadState(LoadState.NetError);
            }
        } else if (code == 3) {
            ToastUtil.showToast(this, apiResult.getErrorMessage());
        } else if (code == 2) {
            ToastUtil.showToast(this, apiResult.getErrorMessage());
        }

    }

    public static void start(Context context, boolean isFans, String userId, String name) {
        Intent intent = new Intent(context, FansOrFollowActivity.class);
        intent.putExtra("isFans", isFans);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", name);
        context.startActivity(intent);
    }

    /**
     * Leaves out userName, so the title uses the own-list wording.
     */
    public static void start(Context context, boolean isFans, String userId) {
        Intent intent = new Intent(context, FansOrFollowActivity.class);
        intent.putExtra("isFans", isFans);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
