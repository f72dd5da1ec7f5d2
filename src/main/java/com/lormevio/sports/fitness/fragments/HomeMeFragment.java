/*
 * Shows the user's profile page: avatar, name, an article count, an unread-message dot, and
 * entries that open other screens. onResume, pull-to-refresh and the CommonView reload button all
 * call loadData. Results come back through the base class's event hooks: onStateEvent drives the
 * loading and refresh indicators, onErrorEvent shows messages, and onMessageEvent stores the
 * UserInfoBean and renders it. The stored userInfo and the cached userId are what most click
 * targets need, so those targets do nothing, or pass a null id, until the first successful load.
 * Sharing asks for storage permissions before it shows the share popup.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DataCenterActivity;
import com.lormevio.sports.fitness.activity.FansOrFollowActivity;
import com.lormevio.sports.fitness.activity.MessageCenterActivity;
import com.lormevio.sports.fitness.activity.MyArticlesActivity;
import com.lormevio.sports.fitness.activity.NewGainActivity;
import com.lormevio.sports.fitness.activity.FeedBackActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.presenter.StatusPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.SharePopup;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NotificationHelper;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeMeFragment extends StatusBarFragment<StatusPresenter> implements View.OnClickListener {
    @BindView(R.id.avatarImage)
    ImageView avatarImage;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.recordsView)
    View recordsView;
    @BindView(R.id.planView)
    View planView;
    @BindView(R.id.settingView)
    View settingView;
    @BindView(R.id.shareView)
    View shareView;
    @BindView(R.id.gainView)
    View gainView;
    @BindView(R.id.suggestView)
    View suggestView;
    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.my_dynamic)
    TextView myDynamic;
    @BindView(R.id.my_follow)
    TextView myFollow;
    @BindView(R.id.my_fans)
    TextView myFans;
    @BindView(R.id.my_message)
    LinearLayout myMessage;
    /**
     * Red dot for unread messages. bindUserInfo sets it from NotificationHelper, and
     * NotificationAddSuccess events update it later.
     */
    @BindView(R.id.my_have_message)
    View havaMessage;
    @BindView(R.id.sports_experience)
    View sportsExperience;
    @BindView(R.id.sports_experience_count)
    TextView sportsExperienceCount;


    /**
     * Created on the first share request and reused afterwards.
     */
    private RxPermissions permissions;

    /**
     * Null until onMessageEvent receives a code-0 payload; the click handlers check this before
     * using it.
     */
    private UserInfoBean userInfo;
    /**
     * Copied from the bean in bindUserInfo and read only by the my_dynamic click.
     */
    private String userId;
    private SharePopup shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_me_main_layout;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "首页我的页";
    }

    @Override
    protected void initViews(View rootView) {
        setListeners();
    }

    /**
     * Glide loads the avatar without a fade animation and falls back to default_avatar if the load
     * fails.
     */
    private void bindUserInfo(UserInfoBean bean) {
        Glide.with(getActivity())
                .load(bean.getAvatarUrl())
                .dontAnimate()
                .error(R.drawable.default_avatar)
                .into(avatarImage);
        nameTv.setTypeface(AppUtils.getBebasNeueTypeface(getActivity()));
        // The name is concatenated with an empty string, so a null name shows as the text "null".
        nameTv.setText(bean.getName() + "");
        userId = bean.getUserId();

        havaMessage.setVisibility(NotificationHelper.hasNew(getActivity(), -1) ? View.VISIBLE : View.GONE);
        // getArticleCount is compared with null before it is compared with 0, so the unboxing
        // cannot throw; null or 0 shows an empty label, and 5 shows "5".
        sportsExperienceCount.setText(bean.getArticleCount() == null || bean.getArticleCount() == 0 ? "" :
                bean.getArticleCount() + "");
        // Saves the weight in preferences under USER_WEIGHT_KEY each time user info is bound.
        PreferenceUtils.getInstance(getActivity()).putFloat("USER_WEIGHT_KEY", bean.getWeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a child screen refreshes the profile.
        loadData();
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only code 0 is handled; isSuccess decides between the neutral message view and the error
        // view.
        if (result.getCode() == 0) {
            if (result.isSuccess()) {
                commonView.showMessage((CharSequence) result.getErrorMessage());
            } else {
                commonView.showError((CharSequence) result.getErrorMessage());
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // For a type-0 event that is sticky while no swipe refresh is running, the full loading
        // view appears only when no user info is cached yet. Any other type-0 event stops the
        // swipe spinner.
        if (statusEvent.getType() == 0) {
            if (statusEvent.isSticky() && !mSwipeRefreshLayout.isRefreshing()) {
                if (userInfo == null)
                    commonView.showLoading();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        if (lessonEvent.getCode() == 0) {
            // The payload is cast to UserInfoBean, so a code-0 event carrying another type throws
            // ClassCastException.
            userInfo = (UserInfoBean) lessonEvent.getPayload();
            bindUserInfo(userInfo);
            commonView.showContent();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    private void setListeners() {
        // Every entry uses this fragment as its listener, and onClick tells them apart by view id.
        avatarImage.setOnClickListener(this);
        myDynamic.setOnClickListener(this);
        recordsView.setOnClickListener(this);
        planView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        gainView.setOnClickListener(this);
        myFollow.setOnClickListener(this);
        myFans.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        sportsExperience.setOnClickListener(this);
        // The reload button and pull-to-refresh both go through loadData, the same path as
        // onResume.
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationAdd(NotificationAddSuccess add) {
        if (null != add) {
            // The event's flag decides the dot directly, overriding whatever bindUserInfo last
            // set.
            havaMessage.setVisibility(add.isShowRedDot() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The userInfo branches do nothing if tapped before data has loaded.
     * my_dynamic uses the cached userId instead, which is null in that case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sports_experience:
                if (userInfo != null) MyArticlesActivity.start(getActivity(), userInfo.getUserId());
                break;
            case R.id.my_dynamic:
                UserActionActivity.start(getActivity(), userId, true);
                break;
            case R.id.my_follow:
                if (userInfo != null) FansOrFollowActivity.start(getActivity(), false, userInfo.getUserId());
                break;
            case R.id.my_fans:
                if (userInfo != null) FansOrFollowActivity.start(getActivity(), true, userInfo.getUserId());
                break;
            case R.id.my_message:
                MessageCenterActivity.start(getActivity());
                break;

            case R.id.avatarImage:
                // Opens whatever deep link the server put in the user's info URI.
                if (userInfo != null) com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(getActivity(), userInfo.getInfoUri());
                break;
            case R.id.recordsView:
                DataCenterActivity.start(getActivity());
                break;
            case R.id.planView:
                if (userInfo != null) com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(getActivity(), userInfo.getScheduleUri());
                break;
            case R.id.shareView:
                requestShare();
                break;
            case R.id.gainView:
                // NewGainActivity serves every API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    NewGainActivity.start(getActivity());
                } else {
                    NewGainActivity.start(getActivity());
                }
                break;
            case R.id.suggestView:
                // The feedback URL comes only from preferences; when that key has no value, the
                // tap does nothing.
                String feedbackUrl = PreferenceUtils.getInstance(getActivity()).getString("APPCONFIG_FEEDBACKURL_KEY", null);
                if (feedbackUrl != null) {
                    FeedBackActivity.start(getActivity(), feedbackUrl, null);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The popup is built only after both storage permissions are granted, and it is kept for later
     * taps.
     */
    private void requestShare() {

        if (permissions == null) {
            permissions = new RxPermissions(getActivity());
        }
        // If either permission is refused, onDenied shows the message supplied by PermissionHelper
        // as a toast.
        Disposable disposable = PermissionHelper.requestPermissions(permissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                if (shareDialog == null) {
                    shareDialog = new SharePopup(getActivity());
                }
                shareDialog.showAtBottom();
            }

            @Override
            public void onDenied(String message) {
                ToastUtil.showToast(getActivity(), message);
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        // The returned Disposable is handed to addDisposable rather than being dropped.
        addDisposable(disposable);
    }

}
