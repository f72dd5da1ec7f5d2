/*
 * Shows one question with its answers in a pull-to-refresh list, and lets the user favorite the
 * question, like or unlike answers, and write or edit their own answer. The question id comes from
 * an intent extra or from a link whose host is "question". afterCreate asks the presenter for the
 * first page. The presenter reports back through onStateEvent (running flags), onMessageEvent
 * (results) and onErrorEvent (failures), and all three share one numeric code per operation. The
 * loading field is shared by the state events, pull-to-refresh and the scroll listener, and they
 * use it to skip new list requests while one is running. bindDetail caches the favorite state,
 * favorite count and the user's answer id in fields, and the favorite results then adjust them
 * locally.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.QuestionAnswerAdapter;
import com.lormevio.sports.fitness.data.eventData.AnswerUpdateData;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.QuestionDetail;
import com.lormevio.sports.fitness.data.response.QuestionListDetail;
import com.lormevio.sports.fitness.presenter.QuestionPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListActivity extends IBaseActivity<QuestionPresenter> implements View.OnClickListener {
    /**
     * Intent extra key for the question id. handleIntent reads it back, and a link id can replace
     * it.
     */
    private static final String EXTRA_QUESTION_ID = "QuestionInfo_ID";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    @BindView(R.id.favoriteViewGroup)
    View favoriteViewGroup;
    @BindView(R.id.writeAnswerViewGroup)
    View writeAnswerViewGroup;
    @BindView(R.id.writeAnswerTv)
    TextView writeAnswerTv;
    @BindView(R.id.favoriteImageView)
    ImageView favoriteImageView;
    @BindView(R.id.favoriteTv)
    TextView favoriteTv;

    private QuestionAnswerAdapter answerAdapter;

    private String questionId;

    /**
     * True while a first load, refresh or load-more is running. onStateEvent codes 0, 1 and 2 set
     * it, and the scroll listener also sets it early for load-more so that later scroll events
     * don't send a second request.
     */
    private boolean loading = false;

    /**
     * Cached favorite state. onClick uses it to decide whether a tap favorites or unfavorites the
     * question.
     */
    private boolean favorited = false;
    /**
     * Id of the user's own answer, or null when they have none. It chooses between writing a new
     * answer and editing the existing one.
     */
    private String myAnswerId = null;
    /**
     * Count shown in the favorite label. Each favorite or unfavorite result moves it by one
     * locally instead of reloading the detail.
     */
    private int favoritesCount = 0;

    @Override
    protected String getPageName() {
        return "全部话题页";
    }

    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_list_main_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // When the intent also carries a link with host "question", its id query parameter
        // overrides the extra. A link with id=42 gives questionId "42" whatever the extra held,
        // and a link without id gives null.
        questionId = intent.getStringExtra(EXTRA_QUESTION_ID);
        Uri uri = intent.getData();
        if (uri != null) {
            if ("question".equals(uri.getHost())) {
                questionId = uri.getQueryParameter("id");
            }
        }
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        bindListeners();
    }

    private void setupRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        answerAdapter = new QuestionAnswerAdapter(this);
        mRecyclerView.setAdapter(answerAdapter);
    }

    /**
     * Copies the favorite state, count and own-answer id into fields and the bottom bar. The label
     * leaves out a zero count: with 0 it shows only the title, and with 3 it shows the title
     * followed by (3).
     */
    private void bindDetail(QuestionDetail detail) {
        favorited = detail.isFavorited();
        myAnswerId = detail.getMyAnswerId();
        favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
        favoritesCount = detail.getFavoritesCount();
        favoriteTv.setText(" 收藏话题" + (favoritesCount == 0 ? "" : "(" + favoritesCount + ")"));
        writeAnswerTv.setText(myAnswerId == null ? "发表回答" : "编辑回答");
    }

    @Override
    protected String getTitleText() {
        return "话题详情";
    }

    @Override
    protected void afterCreate() {
        // With no presenter nothing loads. The reload listener calls this method again to retry
        // the first load.
        if (getViewModel() != null) {
            getViewModel().loadFirstQuestions(questionId);
        }
    }

    // Event codes: 0 first load, 1 refresh, 2 load more, 3 favorite, 4 unfavorite, 5 like, 6 unlike.
    @Override
    protected void onMessageEvent(LessonEvent event) {
        int eventCode = event.getCode();
        if (eventCode == 1) {
            // A refresh replaces the detail and the whole answer list. Unlike the first load, it
            // leaves the content or error view as it is.
            QuestionListDetail listDetail = (QuestionListDetail) event.getPayload();
            bindDetail(listDetail.getQuestionDetail());
            answerAdapter.setData(listDetail.getQuestionDetail(), listDetail.getAnswerInfos());
        } else if (eventCode == 2) {
            // Load-more appends the next page after the answers already shown.
            List<AnswerInfo> answerConfig = (List<AnswerInfo>) event.getPayload();
            answerAdapter.appendAnswers(answerConfig);
        } else if (eventCode == 3) {
            favorited = true;
            favoriteImageView.setImageResource(R.drawable.bottom_favorite_icon);
            // Local count update: 3 becomes 4, and the label then shows the title followed by (4).
            favoritesCount ++;
            favoriteTv.setText(" 收藏话题" + (favoritesCount == 0 ? "" : "(" + favoritesCount + ")"));
            ToastUtil.showToast(this, "收藏成功!");
        } else if (eventCode == 4) {
            favorited = false;
            favoriteImageView.setImageResource(R.drawable.bottom_unfavorite_icon);
            favoritesCount --;
            favoriteTv.setText(" 收藏话题" + (favoritesCount == 0 ? "" : "(" + favoritesCount + ")"));
            ToastUtil.showToast(this, "取消收藏成功!");
        } else if (eventCode == 0) {
            QuestionListDetail listDetail = (QuestionListDetail) event.getPayload();
            bindDetail(listDetail.getQuestionDetail());
            answerAdapter.setData(listDetail.getQuestionDetail(), listDetail.getAnswerInfos());
            // Only the first load switches the common view from loading or error to the content.
            mCommonView.showContent();
        } else if (eventCode == 5) {
            AnswerInfo info = (AnswerInfo) event.getPayload();
            // The payload is the answer object. It is changed in place and then handed to the
            // adapter to redraw its row.
            info.setLiked(true);
            info.setLikeCount(info.getLikeCount() + 1);
            answerAdapter.updateAnswer(info);
        } else if (eventCode == 6) {
            AnswerInfo info = (AnswerInfo) event.getPayload();
            info.setLiked(false);
            info.setLikeCount(info.getLikeCount() - 1);
            answerAdapter.updateAnswer(info);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The type matches the operation codes of onMessageEvent. isSticky is read as the running
        // flag: true when the operation starts, false when it ends.
        int code = event.getType();
        boolean state = event.isSticky();
        if (code == 1) {
            // Only the end of a refresh is handled here, because the swipe gesture itself starts
            // the spinner.
            if (!state) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            loading = state;
        } else if (code == 2) {
            if (state) {
                // Load-more shows and removes the adapter's footer row around the request.
                answerAdapter.showLoadingMore();
            } else {
                answerAdapter.removeLoadingMore();
            }
            loading = state;
        } else if (code == 3) {
            // Favorite, unfavorite, like and unlike (codes 3 to 6) only toggle the progress
            // indicator and leave loading untouched.
            showProgressDelayed(state);
        } else if (code == 4) {
            showProgressDelayed(state);
        } else if (code == 0) {
            // Only the start of the first load shows the loading screen. Its end is shown by
            // onMessageEvent or onErrorEvent switching to the content or an error.
            if (state) {
                mCommonView.showLoading();
            }
            loading = state;
        } else if (code == 5) {
            showProgressDelayed(state);
        } else if (code == 6) {
            showProgressDelayed(state);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only a failed first load replaces the screen with an error view. Failures of other
        // operations just show a toast.
        if (result.getCode() == 0) {
            // For code 0 a network failure leads to the network-error screen, a server error to
            // the general error screen.
            if (!result.isSuccess()) {
                mCommonView.showNetworkError((CharSequence) result.getErrorMessage());
            } else {
                mCommonView.showError((CharSequence) result.getErrorMessage());
            }
        } else if (result.getCode() == 5) {
            // The answer is already liked on the server; sync the local state.
            if (result.getSubCode() == 2036) {
                // The result data is cast to the answer and updated just as a successful like
                // (event 5) would update it.
                AnswerInfo info = (AnswerInfo) result.getData();
                info.setLiked(true);
                info.setLikeCount(info.getLikeCount() + 1);
                answerAdapter.updateAnswer(info);
            } else {
                // Concatenating with an empty string gives the toast a non-null text even when the
                // message is null.
                ToastUtil.showToast(this, "" + result.getErrorMessage());
            }
        } else if (result.getCode() == 6) {
            // The answer is already not liked on the server; sync the local state.
            if (result.getSubCode() == 2037) {
                AnswerInfo info = (AnswerInfo) result.getData();
                info.setLiked(false);
                info.setLikeCount(info.getLikeCount() - 1);
                answerAdapter.updateAnswer(info);
            } else {
                ToastUtil.showToast(this, "" + result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, "" + result.getErrorMessage());
        }
    }

    private void bindListeners() {
        favoriteViewGroup.setOnClickListener(this);
        writeAnswerViewGroup.setOnClickListener(this);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Retrying from the error view repeats the full first load.
                afterCreate();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while any list request runs, so a refresh and a load-more
                // never overlap on the same list.
                if (loading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Without a network the spinner stops at once and a toast is shown; no request is
                // sent.
                if (!NetworkUtils.isNetworkAvailable(QuestionListActivity.this)) {
                    ToastUtil.showToastResource(QuestionListActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // loading is not set here; onStateEvent code 1 sets it.
                getViewModel().refreshQuestions(questionId);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is checked on every scroll-state change. It goes ahead only when the
                // activity is not finishing, the network is up, the list has a last answer, more
                // pages exist, no refresh or request is running, and the last row is visible.
                if (isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(QuestionListActivity.this)) {
                    return;
                }
                if (answerAdapter.getLastAnswerId() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (answerAdapter.isNoMoreData()) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }
                if (loading) {
                    return;
                }
                // The last visible position plus one equals the item count only when the final row
                // is on screen. With 10 items, position 9 triggers a request for the answers after
                // the last answer id.
                if (lastVisibleItemPosition + 1 == answerAdapter.getItemCount()) {
                    // Set before the call, so scroll events during the request stop at the loading
                    // check above.
                    loading = true;
                    getViewModel().searchAnswers(questionId, answerAdapter.getLastAnswerId());
                }
            }
        });
        // Like and unlike taps on an answer row go to the presenter. The row changes later,
        // through events 5 and 6 or error codes 5 and 6.
        answerAdapter.setListener(new QuestionAnswerAdapter.AnswerActionListener() {
            @Override
            public void onUnlike(AnswerInfo info) {
                getViewModel().unlikeAnswer(info);
            }

            @Override
            public void onLike(AnswerInfo info) {
                getViewModel().likeAnswer(info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.favoriteViewGroup) {
            if (favorited) {
                getViewModel().unfavoriteQuestion(questionId);
            } else {
                getViewModel().favoriteQuestion(questionId);
            }
        } else if (id == R.id.writeAnswerViewGroup) {
            // With no answer of their own the user writes a new one; otherwise their existing
            // answer opens for editing.
            if (myAnswerId == null) {
                WriteAnswerActivity.startWithQuestion(this, questionId);
            } else {
                WriteAnswerActivity.startWithAnswer(this, questionId, myAnswerId);
            }
        }
    }

    /**
     * Reloads the question and its answers on the main thread when an AnswerUpdateData event
     * arrives. It does nothing once the activity is detached or destroyed, or when there is no
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerUpdate(AnswerUpdateData data) {
        if (!isAttached() || isDestroyed()) {
            return;
        }
        if (getViewModel() == null) {
            return;
        }
        getViewModel().refreshQuestions(questionId);
    }
}
