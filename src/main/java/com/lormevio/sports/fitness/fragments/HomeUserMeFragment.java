/*
 * Shows a user profile page with the name, the avatar, the VIP status and the like, fan and follow
 * counts, plus entries that open other screens. HomePresenter is driven through refresh, reload
 * and updateAppConfig. Its results come back through three event hooks: onMessageEvent fills
 * userId, userName and the views, onStateEvent keeps isLoading and the loading and pull-to-refresh
 * indicators in step, and onErrorEvent shows the empty or error state. userId stays null until a
 * profile event arrives, and the refresh gesture, the reload on resume and the profile, fan and
 * follow clicks all wait on it.
 */
package com.lormevio.sports.fitness.fragments;

import android.Manifest;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DataCenterActivity;
import com.lormevio.sports.fitness.activity.FansOrFollowActivity;
import com.lormevio.sports.fitness.activity.MyAccountActivity;
import com.lormevio.sports.fitness.activity.MyFavoriteActivity;
import com.lormevio.sports.fitness.activity.NewGainActivity;
import com.lormevio.sports.fitness.activity.RankActivity;
import com.lormevio.sports.fitness.activity.SettingActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.data.response.MomentUserInfo;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.presenter.HomePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.lormevio.sports.fitness.widget.SharePopup;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 我的
 */

public class HomeUserMeFragment extends StatusBarFragment<HomePresenter> implements View.OnClickListener {

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    @BindView(R.id.percenalTv)
    TextView percenalTv;

    @BindView(R.id.useravatarImage)
    ImageView useravatarImage;

    @BindView(R.id.nameTv)
    VipTextView nameTv;

    @BindView(R.id.vipIconView)
    ImageView vipIconView;

    @BindView(R.id.usermomentFollowTv)
    TextView usermomentFollowTv;

    @BindView(R.id.usermomentFanTv)
    TextView usermomentFanTv;

    @BindView(R.id.likedCountTv)
    TextView likedCountTv;

    @BindView(R.id.vipContentTv)
    TextView vipContentTv;
    @BindView(R.id.openTv)
    TextView openTv;

    @BindView(R.id.vipViewGroup)
    View vipViewGroup;

    @BindView(R.id.myWalletViewGroup)
    View myWalletViewGroup;

    @BindView(R.id.myRankViewGroup)
    View myRankViewGroup;

    @BindView(R.id.trainRecordViewGroup)
    View trainRecordViewGroup;

    @BindView(R.id.achieveViewGroup)
    View achieveViewGroup;

    @BindView(R.id.favoriteViewGroup)
    View favoriteViewGroup;

    @BindView(R.id.settingViewGroup)
    View settingViewGroup;

    /**
     * Set in onPause and cleared in onResume, so the reload in onResume runs only when the page
     * comes back after a pause, never on its first resume.
     */
    private boolean wasPaused;

    private boolean firstLoad = true;
    /**
     * Mirrors the sticky flag of the latest type 0, 1 or 14 state event; while it is true, a
     * pull-to-refresh gesture is cancelled instead of starting a second load.
     */
    private boolean isLoading = false;
    /**
     * Stays null until onMessageEvent receives a profile; the pull-to-refresh guard and the
     * profile, fan and follow clicks check it before acting.
     */
    private String userId;
    private String userName;
    public static final String USER_ID_TAG = "USER_ID.TAG";
    public static final String SELF_ID_TAG = "SELF_ID.TAG";

    /**
     * Last profile passed to showUserInfo, possibly null; showCounts reads it and the settings
     * entry forwards it unchanged.
     */
    private MomentUserInfo userInfo = null;

    /**
     * Created on the first granted storage permission and reused on later grants.
     */
    private SharePopup storageDialog;
    private RxPermissions rxPermissions;

    public static int FLAG_1 = 1;
    public static int FLAG_2 = 1 << 1;
    public static int FLAG_4 = 1 << 2;

    /**
     * Combines bits 4 and 2 into the value 6, so FLAG_1 is not part of it.
     */
    public static int FLAG_ALL = FLAG_4 | FLAG_2;

    @Override
    protected String getPageName() {
        return "首页我的页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user_me_main_layout;
    }

    @Override
    protected void initViews(View view) {
        setupRefreshColors();
        bindListeners();
    }


    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only result codes 0 and 14 switch the whole page; a result flagged as success shows the
        // empty view, any other the error view, both with the result's message.
        if (result.getCode() == 0 || result.getCode() == 14) {
            if (result.isSuccess()) {
                mCommonView.showEmpty(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        }
        // The toast appears for every error code, including the ones that leave the page state
        // unchanged.
        ToastUtil.showToast(getContext(), result.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Types 0 and 14 are full-page loads: a sticky event covers the page with the loading
        // view, while the matching non-sticky one only clears isLoading.
        if (event.getType() == 0 || event.getType() == 14) {
            if (event.isSticky()) {
                mCommonView.showLoading();
            }
            isLoading = event.isSticky();
        } else if (event.getType() == 1) {
            // For type 1 the end of the load stops the pull-to-refresh spinner and leaves the page
            // state alone.
            if (!event.isSticky()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoading = event.isSticky();
        } else{
            // Any other type shows or hides the base class's delayed progress indicator, following
            // the sticky flag.
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        // Code 0 also swaps the page to its content view; code 1 only updates the shown data and
        // leaves the page state as it is.
        if(type == 0){
            TimeLineModel tl = (TimeLineModel) event.getPayload();
            MomentUserInfo userInfo = tl.getUserInfo();
            // userId is recorded before the profile is shown, which enables the refresh gesture
            // and the profile clicks.
            userId = userInfo.getUserId();
            userName = userInfo.getName();
            mCommonView.showContent();
            showUserInfo(userInfo);
        } else if(type == 1){
            TimeLineModel tl = (TimeLineModel) event.getPayload();
            MomentUserInfo userInfo = tl.getUserInfo();
            userId = userInfo.getUserId();
            userName = userInfo.getName();
            showUserInfo(userInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a real pause and only once a profile id is known, so a page that
        // never loaded fires no reload here.
        if (wasPaused) {
            if (!TextUtils.isEmpty(userId)) {
                getViewModel().reload();
            }
            // Cleared whether or not a reload ran, so the next resume again waits for a pause.
            wasPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void loadData() {
        HomePresenter presenter = getViewModel();
        // Starts the first profile load and the app config update together.
        if(presenter != null) {
            presenter.refresh();
            presenter.updateAppConfig();
        }
        // This retry calls refresh plus updateAppConfig, whereas the listener set in bindListeners
        // calls reload.
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().refresh();
                getViewModel().updateAppConfig();
            }
        });
    }

    @Override
    public void refresh() {
        if (getViewModel() != null) {
            getViewModel().reload();
        }
    }

    private void setupRefreshColors() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
    }

    public void showUserInfo(MomentUserInfo userInfo0) {
        userInfo = userInfo0;
        // The field is overwritten even with null, and on null the views keep what they showed
        // before.
        if (userInfo == null) {
            return;
        }
        // Appending an empty string turns a null name into the text null rather than throwing.
        nameTv.setText(userInfo.getName()+"");
        // Glide ties the request to this fragment and shows the default avatar until the image is
        // ready; dontAnimate skips the fade-in.
        Glide.with(HomeUserMeFragment.this)
                .load( userInfo.getAvatarUrl())
                .dontAnimate()
                .placeholder(R.drawable.default_avatar)
                .into(useravatarImage);
        boolean appVip = userInfo.isAppVip();

        vipIconView.setVisibility(appVip ? View.VISIBLE : View.GONE);
        // The button label and the VIP line both follow isAppVip; a VIP whose end time is null or
        // empty keeps whatever vipContentTv showed before.
        openTv.setText(appVip?"续费":"开通");
        if(appVip){
            if(userInfo.getAppVipEndTime() != null && !userInfo.getAppVipEndTime().equals("")){//vip过期时间
                // The end time is reformatted into a year, month and day pattern before it goes
                // into the expiry message.
                String s = DateUtil.formatDateWithGivenPattern(getActivity(),userInfo.getAppVipEndTime(),"yyyy年MM月dd日");
                vipContentTv.setText("会员"+s+"到期");
            }
        }else{
            vipContentTv.setText("开通VIP尊享更多特权");
        }
        nameTv.setVip(appVip);
        // Runs only after the null check above, because showCounts reads userInfo directly.
        showCounts();
    }

    private void showCounts() {
        // Each count is turned into text and followed by two spaces and its label, so a count of
        // 12 becomes "12  " plus the label.
        likedCountTv.setText((userInfo.getLikedCount() + "") + "  被赞");
        usermomentFanTv.setText((userInfo.getFan() + "") + "  粉丝");
        usermomentFollowTv.setText((userInfo.getFollow() + "") + "  关注");
    }

    private void bindListeners() {
        // Retries through refresh, which reloads only when a presenter exists.
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                refresh();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A gesture during a load, or before any profile has arrived, is cancelled at once
                // so the spinner does not stay up.
                if (isLoading || userId == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Without a network the gesture ends with a toast and sends no request.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(),R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The spinner is stopped later in onStateEvent, when a non-sticky type 1 event
                // arrives.
                getViewModel().reload();
            }
        });
        percenalTv.setOnClickListener(this);
        useravatarImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        vipIconView.setOnClickListener(this);
        usermomentFollowTv.setOnClickListener(this);
        usermomentFanTv.setOnClickListener(this);
        likedCountTv.setOnClickListener(this);
        vipContentTv.setOnClickListener(this);
        vipViewGroup.setOnClickListener(this);
        myWalletViewGroup.setOnClickListener(this);
        myRankViewGroup.setOnClickListener(this);
        trainRecordViewGroup.setOnClickListener(this);
        achieveViewGroup.setOnClickListener(this);
        favoriteViewGroup.setOnClickListener(this);
        settingViewGroup.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Several ids share a case, so the VIP text and the VIP panel open the same screen, and so
        // do the label, the avatar and the name.
        switch (view.getId()) {
            case R.id.vipContentTv:
            case R.id.vipViewGroup:
                VipAppActivity.start(view.getContext());
                break;
            case R.id.myWalletViewGroup: MyAccountActivity.start(getContext()); break;
            case R.id.myRankViewGroup: RankActivity.start(getActivity(),0); break;
            case R.id.trainRecordViewGroup: DataCenterActivity.start(getActivity());break;
            case R.id.achieveViewGroup:
                // NewGainActivity serves every API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    NewGainActivity.start(getContext());
                } else {
                    NewGainActivity.start(getContext());
                }
                break;
            case R.id.favoriteViewGroup: MyFavoriteActivity.start(getActivity()); break;
            // Passes the last profile, which is null if none has arrived yet.
            case R.id.settingViewGroup: SettingActivity.start(getActivity(),userInfo); break;
            case R.id.percenalTv:
            case R.id.useravatarImage:
            case R.id.nameTv:
                // The profile, following and fan screens need userId, so taps before the profile
                // loads do nothing.
                if (userId != null) {
                    UserActionActivity.start(getActivity(), userId, true);
                }
                break;
            case R.id.usermomentFollowTv:
                if (userId != null) {
                    // false opens the follow list for this id; the fan case below passes true.
                    FansOrFollowActivity.start(getActivity(), false, userId);
                }
                break;
            case R.id.usermomentFanTv:
                if (userId != null) {
                    FansOrFollowActivity.start(getActivity(), true, userId);
                }
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        // RxPermissions is created once and kept for later requests.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        // requestEach emits one Permission for each requested name, here only the write-storage
        // one; the subscription is handed to the base class through addDisposable.
        addDisposable(rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // A grant opens the share popup at the bottom, and a denial only shows a
                        // toast.
                        if (permission.granted) {
                            if (storageDialog == null) {
                                storageDialog = new SharePopup(getActivity());
                            }
                            storageDialog.showAtBottom();
                        } else {
                            ToastUtil.showToast(getActivity(), "没有文件读写权限");
                        }
                    }
                }));
    }


}
