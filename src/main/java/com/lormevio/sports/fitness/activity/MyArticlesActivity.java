/*
 * Shows a user's published moments and local draft articles in one list with swipe-to-delete,
 * pull-to-refresh and paging. A TimelinePresenter issues the requests. Its results arrive in
 * onMessageEvent under codes 0–3 (first load, refresh, load more, moment deleted), loading state
 * arrives in onStateEvent, and errors arrive in onErrorEvent under the same codes. Each deletion
 * first goes through a confirm dialog. A draft is removed at once from the adapter and from the
 * GreenDao store. A moment is removed only when the presenter reports success, using the position
 * saved in selectedPosition.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ArticleListAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.common.ArticlesResource;
import com.lormevio.sports.fitness.data.eventData.ArticleUpdateData;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.TimelinePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的文章列表
 */
public class MyArticlesActivity extends IBaseActivity<TimelinePresenter> {


    @BindView(R.id.my_articles_swiperefresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.commonview)
    CommonView commonview;

    @BindView(R.id.my_articles_recyclerview)
    RecyclerView mRecyclerview;

    private ArticleListAdapter adapter;
    /**
     * Read from the launching intent. It stays null when the intent has none, and it is passed to
     * the presenter in loadData().
     */
    private String userId;
    /**
     * Count shown in the title. It is null until the first load result and is set to 0 whenever a
     * load returns no moments or drafts.
     */
    private Integer heartCount;
    /**
     * Row of the moment whose delete was confirmed. It stays -1 until then and is read when the
     * success event (code 3) arrives.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_articles_layout;
    }

    @Override
    protected void initView() {
        setupRecyclerView();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null)
            userId = intent.getStringExtra("userId");
    }

    @Override
    protected String getTitleText() {
        return "我的心得";
    }

    @Override
    protected String getPageName() {
        return "我的心得列表页";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleUpdate(ArticleUpdateData event){
        // Any article update that arrives while the page is still open triggers a full refresh,
        // which runs through the code 1 branch.
        if (!isFinishing()){
            getPresenter().refresh();
        }
    }

    private void setupRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first load result fills it through setData.
        adapter = new ArticleListAdapter(this, null);
        adapter.setBackgroundColor(getResources().getColor(R.color.f6f5f5_color)).setSwipeEnabled(true)
                .setLoadMoreEnabled(true);
        adapter.setItemClickListener(new ArticleListAdapter.ItemClickListener() {
            @Override
            public void onArticleRemove(final int position, final int articleId, final Long dbId) {
                showDeleteConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Draft removal is local only: the row is dropped, then the database row
                        // is deleted by dbId, which is unboxed and so must not be null.
                        adapter.removeItem(position);
                        GreenDaoManager.getInstance(MyArticlesActivity.this).deleteArticle(dbId.longValue());
                        adapter.notifyItemRemoved(position);
                        // Rebinds every row from position to the end so that later rows pick up
                        // their shifted positions.
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    }
                });
            }

            @Override
            public void onMomentRemove(final int position, final String momentId) {
                showDeleteConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is not removed here; the presenter's success event removes
                        // selectedPosition, so a failed delete leaves the list unchanged.
                        selectedPosition = position;
                        getPresenter().deleteMoment(momentId);
                    }
                });

            }
        });
        mRecyclerview.setAdapter(adapter);
        Paint dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#e1e1e1"));
        DividerItemDecoration divider = new DividerItemDecoration(dividerPaint, 1,
                AppUtils.dpToPx(MyArticlesActivity.this, 0.5f), AppUtils.dpToPx(MyArticlesActivity.this, 15f), 0);
        divider.setOrientation(0);
        mRecyclerview.addItemDecoration(divider);

        commonview.setReloadListener(new CommonView.ReloadListener() {


            @Override
            public void onReload() {
                getPresenter().loadAll();
            }
        });


        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });

        adapter.setLoadMoreListener(new EmptyLoadMoreListener() {

            @Override
            public void onReload() {
                getPresenter().loadAll();

            }

            @Override
            public void onLoadMore() {
                // Paging is keyed by the id of the adapter's last item, not by a page number.
                getPresenter().loadMore(adapter.getLastId());
            }
        });
    }

    private void showAddMoreFooter() {
        // The footer linking to the article editor appears only while the adapter holds no data.
        if (adapter.getDataCount() == 0)
            adapter.setFooter(R.layout.item_my_articles_add_more_layout,
                    R.id.articles_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditArticleActivity.start(MyArticlesActivity.this);
                        }
                    });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (getPresenter() != null) {
            // The presenter gets userId here, after the base class has loaded, so any request it
            // makes uses this id.
            getPresenter().setUserId(userId);
        }
    }

    @Override
    protected void afterCreate() {
        if (getPresenter() != null) {
            getPresenter().loadAll();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        switch (event.getCode()) {
            // first load
            case 0: {
                ArticlesResource resource = (ArticlesResource) event.getPayload();
                commonview.showContent();
                showAddMoreFooter();
                List<MomentInfo> moments = resource.getArticlesInfo();
                List<ArticleEditModel> articles = resource.getDraftArticles();
                // Either non-empty moments or non-empty drafts count as content; if both are empty
                // or null, the list shows its normal empty state and the count becomes 0.
                if ((moments != null && moments.size() >= 1) || (articles != null && articles.size() >= 1)) {
                    adapter.setData(moments, articles);
                    heartCount = resource.getArticlesSize();
                } else {
                    adapter.setDataState(DataState.Normal);
                    heartCount = 0;
                }
                // For example, a count of 5 adds "(5)" to the title, while 0 or null shows the
                // plain title.
                if (heartCount != null && heartCount != 0) {
                    setTitleText(String.format("我的心得(%d)", heartCount));
                } else {
                    setTitleText("我的心得");
                }
                break;
            }
            // refresh
            case 1: {
                ArticlesResource resource = (ArticlesResource) event.getPayload();
                if ((resource.getArticlesInfo() != null && resource.getArticlesInfo().size() >= 1) || (resource.getDraftArticles() != null && resource.getDraftArticles().size() >= 1)) {
                    List<MomentInfo> momentInfos = resource.getArticlesInfo();
                    adapter.setData(momentInfos, resource.getDraftArticles());
                    // Fewer than 20 moments ends paging. For example, 12 moments hide the footer,
                    // while exactly 20 show the load-more footer.
                    if (momentInfos == null || momentInfos.size() < 20) {
                        adapter.setLoadState(LoadState.NotShowNoMore);
                    } else {
                        adapter.showLoadMoreFooter();
                    }
                    heartCount = resource.getArticlesSize();
                } else {
                    adapter.setDataState(DataState.Normal);
                    // Replaces the old rows with empty lists, so content deleted elsewhere
                    // disappears on refresh.
                    adapter.setData(new ArrayList<MomentInfo>(), new ArrayList<ArticleEditModel>());
                    heartCount = 0;
                }
                if (heartCount != null && heartCount != 0) {
                    setTitleText(String.format("我的心得(%d)", heartCount));
                } else {
                    setTitleText("我的心得");
                }
                break;
            }
            // load more
            case 2: {
                ArticlesResource resource = (ArticlesResource) event.getPayload();
                // Only moments are appended when paging; drafts come only from a full load or
                // refresh.
                if (resource.getArticlesInfo() != null && resource.getArticlesInfo().size() >= 1) {
                    List<MomentInfo> momentInfos = resource.getArticlesInfo();
                    adapter.addMoments(momentInfos);
                    if (momentInfos.size() < 20) {
                        adapter.setLoadState(LoadState.NotShowNoMore);
                    } else {
                        adapter.showLoadMoreFooter();
                    }
                } else {
                    adapter.setLoadState(LoadState.NotShowNoMore);
                }
                break;
            }
            // moment deleted
            case 3:
                ToastUtil.showToast(this, "删除成功");
                // Removes the row saved when the delete was confirmed, then closes any swiped-open
                // rows.
                adapter.removeItem(selectedPosition);
                adapter.closeAllItems();
                // The count goes down by one. For example, 1 becomes 0, which switches the list to
                // its empty state and the title to plain text.
                if (heartCount != null && heartCount > 0) {
                    heartCount--;
                    if (heartCount  > 0) {
                        setTitleText(String.format("我的心得(%d)", heartCount));
                    } else {
                        adapter.setDataState(DataState.Normal);
                        setTitleText("我的心得");
                    }
                } else {
                    setTitleText("我的心得");
                }
                break;
        }

    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // The event's sticky flag is used as the on/off value for each state type below.
        boolean payload = event.isSticky();
        switch (type) {
            case 0:
                // Type 0: while the flag is set, pull-to-refresh is disabled and the loading view
                // is shown.
                mSwipeRefresh.setEnabled(!payload);
                if (payload) {
                    commonview.showLoading();
                }
                break;

            case 1:
                // Type 1: the refresh spinner is stopped only when the flag is false.
                if (!payload) {
                    mSwipeRefresh.setRefreshing(false);
                }
                break;
            case 2:

                break;
            case 3:
                showProgressDelayed(payload);
                break;
        }

    }

    @Override
    protected void onErrorEvent(ApiResult model) {
        // Error codes match the request that failed: 0 is the first load, 1 is refresh, 2 is load
        // more and 3 is deleting a moment.
        switch (model.getCode()) {
            case 0: {
                showAddMoreFooter();
                commonview.showContent();

                DataState dataState = DataState.Normal;
                // A network failure or an expired token shows the network-error state, so the user
                // can reload.
                if (model.isNetworkFailure() || model.isTokenExpired()) {
                    dataState = DataState.NetError;
                } else if (model.isSuccess()) {
                    dataState = DataState.ServiceError;
                }
                adapter.setDataState(dataState);
                ToastUtil.showToast(this, model.getErrorMessage());
                break;
            }
            case 1: {
                ToastUtil.showToast(this, model.getErrorMessage());
                break;
            }
            case 2: {
                if (model.isTokenExpired() || model.isNetworkFailure()) {
                    adapter.setLoadState(LoadState.NetError);
                } else if (model.isSuccess()) {
                    adapter.setLoadState(LoadState.ServiceError);
                }
                ToastUtil.showToast(this, model.getErrorMessage());
                break;
            }
            case 3: {
                ToastUtil.showToast(this, model.getErrorMessage());
                break;
            }
        }
    }


    private void showDeleteConfirm(View.OnClickListener listener) {
        // The cancel button has no listener; only the confirm button runs the given delete action.
        DialogUtils.showDialogWithThreeButtons(this,
                "温馨提示",
                "删除后将无法恢复，是否确认删除？",
                "取消", null, "确定", listener);
    }


    /**
     * Puts userId in the intent under the key that handleIntent reads back.
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, MyArticlesActivity.class);
        starter.putExtra("userId", userId);
        context.startActivity(starter);
    }
}
