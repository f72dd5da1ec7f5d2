/*
 * Shows one user's profile page. It has a header with avatar, blurred cover, location, gender,
 * signature, VIP marks and like, fan and follow counts, a bottom bar of actions, and a three-tab
 * pager. The user id comes from intent extras or a deep link and is handed to the view model, and
 * afterCreate asks that view model to load the feed. Results come back through onMessageEvent,
 * onStateEvent and onErrorEvent. A loaded timeline binds the header and builds or refreshes the
 * tabs, while follow, unfollow and stealth results edit the cached userInfo and stealthMode in
 * place. Most click listeners, refreshStats and the scroll listener read userInfo, so they expect
 * a timeline to have been bound first.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.MomentUserInfo;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.fragments.AlbumFragment;
import com.lormevio.sports.fitness.fragments.UserDataFragment;
import com.lormevio.sports.fitness.fragments.UserMomentFragment;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.CustomTabLayout;
import com.lormevio.sports.fitness.widget.dialog.UserActionDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BlurTransformation;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.UserPrefs;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class UserActionActivity extends IBaseActivity<MomentFeedPresenter> {

    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    CustomTabLayout tabLayout;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.noVipLineView)
    View noVipLineView;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.genderImageView)
    ImageView genderImageView;
    @BindView(R.id.signTv)
    TextView signTv;
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.followStatusTv)
    TextView followStatusTv;

    @BindView(R.id.moreImageView)
    ImageView moreImageView;

    @BindView(R.id.headViewGroup)
    View headViewGroup;

    @BindView(R.id.titleSpaceView)
    View titleSpaceView;
    @BindView(R.id.vipMarkIV)
    View vipMarkIV;
    @BindView(R.id.vipBgView)
    View vipBgView;
    @BindView(R.id.userHeadIV)
    ImageView userHeadIV;
    @BindView(R.id.likedCountTv)
    TextView likedCountTv;
    @BindView(R.id.usermomentFanTv)
    TextView usermomentFanTv;
    @BindView(R.id.usermomentFollowTv)
    TextView usermomentFollowTv;
    @BindView(R.id.userTeamIV)
    View userTeamIV;

    @BindView(R.id.sendChatTV)
    View sendChatTV;
    @BindView(R.id.sendGiftIV)
    View sendGiftIV;

    /**
     * Starts from the intent extra, then bindUserInfo overwrites it with the server's isSelf flag,
     * so getPageName and the team button follow the latest timeline.
     */
    private boolean isSelf = false;
    /**
     * Mirrors the sticky flag of the last loading state event; the pull-to-refresh listener
     * refuses to start while it is true.
     */
    private boolean isLoading = false;
    /**
     * Stays null until the first timeline is bound; the scroll listener checks for null, but the
     * follow handlers and refreshStats read it directly.
     */
    private MomentUserInfo userInfo = null;
    private String userId;
    private String userName;

    /**
     * Filled once by setupTabs in tab order; the pager adapter receives this same list instance.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"主页", "相册", "数据"};

    /**
     * Follow status is a bit set: FOLLOW (2) means the viewer follows this user, FOLLOWED_BY (4)
     * means this user follows the viewer, and MUTUAL is both bits, 6.
     */
    public static int FLAG_FAN = 1;
    public static int FLAG_FOLLOW = 2;
    public static int FLAG_FOLLOWED_BY = 4;
    public static int FLAG_MUTUAL = FLAG_FOLLOWED_BY | FLAG_FOLLOW;

    public static final String EXTRA_USER_ID = "USER_ID.TAG";

    public static final String EXTRA_SELF_ID = "SELF_ID.TAG";
    private BlurTransformation blurTransform;
    /**
     * URL of the last cover that finished loading, so a rebind with an unchanged cover skips the
     * blur and reload.
     */
    private String coverUrl = null;
    /**
     * Local copy of the stealth state, set only by result codes 16 and 17 and shown by the
     * more-actions dialog.
     */
    private boolean stealthMode = false;
    /**
     * Created on first use and then reused for every later tap.
     */
    private UserActionDialog morePopup = null;

    @Override
    protected void handleIntent(Intent intent) {
        // The extras come from getIntent(), while the deep-link data below comes from the intent
        // passed in.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        isSelf = getIntent().getBooleanExtra(EXTRA_SELF_ID, false);

        Uri uri = intent.getData();
        // A deep link whose host is "user" overrides the extra with its id query parameter; any
        // other URI, or none, keeps the extra's id.
        if (uri != null && "user".equals(uri.getHost())) {
            userId = uri.getQueryParameter("id");
        }

    }

    @Override
    protected void initView() {
        setupViews();
        setupListeners();
    }

    @Override
    protected int getStatusBarBgColor() {
        // ARGB hex, so the status bar gets black at an alpha of 0x66, about 40%.
        return Color.parseColor("#66000000");
    }

    private void setupViews() {
        moreImageView.setImageResource(R.drawable.black_more_icon);
        // Built once here and reused by every cover load in bindUserInfo.
        blurTransform = new BlurTransformation.Builder(this)
                .setRadius(10.0F)
                .build();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        //处理透明头问题
        getToolbar().post(new Runnable() {
            @Override
            public void run() {
                int height = getToolbar().getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleSpaceView.getLayoutParams();
                layoutParams.height = height;
                titleSpaceView.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) headViewGroup.getLayoutParams();
                // The spacer reserves the toolbar's height inside the header, and this negative
                // margin gives that height back to the parent. The header therefore draws behind
                // the toolbar without pushing the content below it down. For a 168px toolbar, the
                // spacer is 168 and the margin is -168.
                layoutParams2.bottomMargin = -height;
                headViewGroup.setLayoutParams(layoutParams2);
            }
        });
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        if (getViewModel() != null) {
            // Whatever userId handleIntent stored at this point is passed on unchanged, including
            // null when no id was supplied.
            getViewModel().setUserId(userId);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes 0 and 1 carry a TimeLineModel payload. Codes 5 and 6 are the follow and unfollow
        // results, and 16 and 17 are the stealth results. Any other code is ignored.
        int code = event.getCode();
        if (code == 0) {
            TimeLineModel model = (TimeLineModel) event.getPayload();
            if (model != null && model.getUserInfo() != null) {
                userName = model.getUserInfo().getName();
            }
            // Only code 0 also switches CommonView from its loading or error state to the content.
            showTimeline(model);
            mCommonView.showContent();
        } else if (code == 1) {
            showTimeline((TimeLineModel) event.getPayload());
        } else if (code == 5) {
            // 关注
            if ((userInfo.getFollowStatus() & FLAG_FOLLOWED_BY) == FLAG_FOLLOWED_BY) { // 当前是粉丝,关注成功后，成为互相关注
                // Example: status 4 (followed by) becomes 6 and fans go up by one. Status 1 fails
                // the first test, passes the second and becomes 2. Status 2 or 6 matches neither
                // branch, so the count is not raised twice.
                userInfo.setFollowStatus(FLAG_MUTUAL);
                userInfo.setFan(userInfo.getFan() + 1);
            } else if ((userInfo.getFollowStatus() & FLAG_FOLLOW) != FLAG_FOLLOW) {
                userInfo.setFollowStatus(FLAG_FOLLOW);
                userInfo.setFan(userInfo.getFan() + 1);
            }
            refreshStats();
        } else if (code == 6) {
            // 取消关注
            if ((userInfo.getFollowStatus() & FLAG_MUTUAL) == FLAG_MUTUAL) { // 当前互相关注,取消关注后，还是粉丝
                // Example: status 6 drops back to 4 and fans go down by one. Status 2 fails the
                // first test and becomes FLAG_FAN (1). Status 1 or 4 matches neither branch and
                // nothing changes.
                userInfo.setFollowStatus(FLAG_FOLLOWED_BY);
                userInfo.setFan(userInfo.getFan() - 1);
            } else if ((userInfo.getFollowStatus() & FLAG_FOLLOW) == FLAG_FOLLOW) { // 当前已关注，取消关注后，变为未关注状态
                userInfo.setFollowStatus(FLAG_FAN);
                userInfo.setFan(userInfo.getFan() - 1);
            }
            refreshStats();
        } else if (code == 16) {
            ToastUtil.showToast(getActivityContext(), "隐身成功");
            stealthMode = true;
        } else if (code == 17) {
            ToastUtil.showToast(getActivityContext(), "取消隐身成功");
            stealthMode = false;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // Type 0 is the page-level load, shown through CommonView. Type 1 is a pull-to-refresh
        // load, where a non-sticky event stops the spinner. Any other type is shown as a delayed
        // progress indicator.
        if (type == 0) {
            if (event.isSticky()) {
                mCommonView.showLoading();
            }
            this.isLoading = event.isSticky();
        } else if (type == 1) {
            if (!event.isSticky()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            this.isLoading = event.isSticky();
        } else {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 replaces the page with CommonView's error view, using its network variant for
        // expired tokens and network failures. Any other code only shows a toast, leaving the
        // current content in place.
        if (result.getCode() == 0) {
            if (result.isTokenExpired() || result.isNetworkFailure()) {
                mCommonView.showNetError(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    /**
     * Binds the header before the tabs because setupTabs reads isSelf, which bindUserInfo has just
     * refreshed.
     */
    public void showTimeline(TimeLineModel model) {
        bindUserInfo(model);
        setupTabs(model);
    }

    public void bindUserInfo(TimeLineModel model) {
        // Every later listener in this method reads the field userInfo at click time, so a later
        // timeline changes what they act on without reattaching them.
        userInfo = model.getUserInfo();
        isSelf = userInfo.isSelf();

        nameTv.setText(userInfo.getName() + "");
        noVipLineView.setVisibility(userInfo.isAppVip() ? View.GONE : View.VISIBLE);
        setToolbarBackgroundColor(Color.parseColor("#ffffff"));

        getToolbar().setNavigationIcon(R.drawable.black_navigation_icon);

        Glide.with(this).load(userInfo.getAvatarUrl()).dontAnimate()
                .placeholder(R.drawable.default_avatar)
                .into(avatarImageView);
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageActivity.startImage(UserActionActivity.this, userInfo.getoAvatarUrl());
            }
        });
        // && binds tighter than ||, so this loads when no cover has loaded yet, or when a non-null
        // new cover differs from the loaded one. For example, a loaded "a" with a new "a" or a new
        // null is skipped, while a new "b" is loaded.
        if (coverUrl == null || userInfo.getCoverUrl() != null && !coverUrl.equals(userInfo.getCoverUrl())) {
            Glide.with(this).load(userInfo.getCoverUrl()).dontAnimate().centerCrop().
                    transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{blurTransform}).skipMemoryCache(false).
                    listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Clearing the field on failure makes the next bind try the cover
                            // again. Returning false lets Glide show its placeholder or error
                            // drawable as usual.
                            coverUrl = null;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Records the cover of whatever userInfo holds when the load finishes,
                            // which is what the check above compares against.
                            coverUrl = userInfo.getCoverUrl();
                            return false;
                        }
                    }).placeholder(R.drawable.default_user_bg)
                    .into(userHeadIV);
        }


        // Both province and city must be present; if either is null the fixed placeholder text is
        // shown instead.
        if (userInfo.getProvince() != null && userInfo.getCity() != null) {
            addressTv.setText(userInfo.getProvince() + " " + userInfo.getCity());
        } else {
            addressTv.setText("银河系 火星");
        }

        AppUtils.getBebasNeueTypeface(this);
        // Null hides the icon, 0 picks one icon, and any other value picks the other.
        if (userInfo.getGender() == null) {
            genderImageView.setVisibility(View.GONE);
        } else if (userInfo.getGender() == 0) {
            genderImageView.setImageResource(R.drawable.gender_nan_icon);
            genderImageView.setVisibility(View.VISIBLE);
        } else {
            genderImageView.setImageResource(R.drawable.gender_nv_icon);
            genderImageView.setVisibility(View.VISIBLE);
        }

        if (userInfo.getSign() != null) {
            signTv.setText(userInfo.getSign() + "");
        } else {
            signTv.setText("这家伙很懒，什么都没写");
        }

        // On one's own page the button opens the personal center; otherwise it either follows at
        // once or asks before unfollowing.
        followStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo.isSelf()){
                    PersonalCenterActivity.start(UserActionActivity.this);
                }else{
                    // Any status with the FOLLOW bit, mutual included, asks for confirmation
                    // before unfollowing. Any other status follows at once.
                    if ((userInfo.getFollowStatus() & FLAG_FOLLOW) == FLAG_FOLLOW || (userInfo.getFollowStatus() & FLAG_MUTUAL) == FLAG_MUTUAL) {
                        confirmUnfollow();
                    } else {
                        getViewModel().followUser(userId);
                    }
                }

            }
        });
        userTeamIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enableTeam = userInfo.isEnableTeam();
                String teamId = userInfo.getTeamId();  //团队id
                int PersonData = 0; // 0: 团队不可用, 1: 无团队id, 2: 已有团队id
                // Example: enableTeam true with teamId "" gives 1, and enableTeam false gives 0
                // whatever the teamId.
                if (enableTeam) {
                    PersonData = 1;
                    if (teamId != null && !teamId.equals("")) {
                        PersonData = 2;
                    }
                }
                if (isSelf) {
                    TeamDetailsActivity.launchWithTeam(UserActionActivity.this, PersonData, userId, teamId);
                }else{
                    UserTeamInformationActivity.start(UserActionActivity.this, PersonData, userId, teamId,
                            userInfo.getAvatarUrl(), userInfo.getName());//团队信息
                }
            }
        });

        sendChatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer's own id comes from preferences; without it no chat is opened and a
                // toast is shown.
                String myUserId = PreferenceUtils.getInstance(v.getContext()).getString("USER_ID_KEY", null);
                if (myUserId == null) {
                    ToastUtil.showToast(v.getContext(), "MyUserId获取失败！");
                } else {
                    PrivateLetterDetailActivity.start(v.getContext(), myUserId, userId);
                }
            }
        });
        sendGiftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Follows the same path as the chat button, opening the private letter screen with
                // the same pair of ids.
                String myUserId = PreferenceUtils.getInstance(v.getContext()).getString("USER_ID_KEY", null);
                if (myUserId == null) {
                    ToastUtil.showToast(v.getContext(), "MyUserId获取失败！");
                } else {
                    PrivateLetterDetailActivity.start(v.getContext(), myUserId, userId);
                }
            }
        });

        // The two VIP views are opposites: the plain background shows for non-VIP users and the
        // mark shows for VIP users.
        vipBgView.setVisibility(userInfo.isAppVip() ? View.GONE : View.VISIBLE);
        vipMarkIV.setVisibility(userInfo.isAppVip() ? View.VISIBLE : View.GONE);

        vipMarkIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipAppActivity.start(v.getContext());
            }
        });

        refreshStats();

    }

    /**
     * Redraws only what follow events change: the three counts, the more button, and the follow
     * button's style and label. This lets codes 5 and 6 update the page without a reload.
     */
    private void refreshStats() {
        likedCountTv.setText(userInfo.getLikedCount() + " 被赞");
        usermomentFanTv.setText(userInfo.getFan() + " 粉丝");
        usermomentFollowTv.setText(userInfo.getFollow() + " 关注");
        moreImageView.setVisibility(userInfo.isSelf() ? View.GONE : View.VISIBLE);

        if (userInfo.isAppVip()) {
            followStatusTv.setBackgroundResource(R.drawable.user_vip_follow_bg);
        } else {
            followStatusTv.setBackgroundResource(R.drawable.user_novip_follow_bg);
        }

        // For another user the checks run from most to least specific, starting with mutual. If no
        // FollowStatus test matches, the label and colour keep their previous values.
        if (!userInfo.isSelf()) {
            bottomView.setVisibility(View.VISIBLE);
            int followStatus = userInfo.getFollowStatus();
            if (FollowStatus.isFriend(followStatus)) {
                followStatusTv.setTextColor(Color.parseColor("#979797"));
                followStatusTv.setText("互相关注");
            } else if (FollowStatus.isFollowed(followStatus)) {
                followStatusTv.setTextColor(Color.parseColor("#979797"));
                followStatusTv.setText("已关注");
            } else if (FollowStatus.isFan(followStatus) || FollowStatus.isClean(followStatus)) {
                followStatusTv.setTextColor(Color.parseColor("#2D2C2B"));
                followStatusTv.setText("关注");
            }
        } else {
            followStatusTv.setTextColor(Color.parseColor("#2D2C2B"));
            followStatusTv.setText("编辑");
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog's cancel button has no listener; only the confirm button sends the unfollow
     * request, whose result arrives as code 6.
     */
    private void confirmUnfollow() {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "是否确认取消关注", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().unfollowUser(userId);
            }
        });
    }

    /**
     * The first timeline builds the three tabs and fragments. Each later timeline, including
     * reloads, calls refresh on the existing fragments instead of recreating them.
     */
    public void setupTabs(TimeLineModel model) {
        if (fragments == null || fragments.size() == 0) {
            model.getUserInfo();

            // Titles and fragments share one order: moments, album, data. getPageTitle relies on
            // that order to label each page.
            tabLayout.removeAllTabs();
            for (int i = 0; i < tabTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
            }

            fragments.clear();
            // The fragments receive userId and isSelf as they stand at the first bind; later
            // changes reach them only through refresh.
            fragments.add(UserMomentFragment.newInstance(userId, isSelf));
            fragments.add(AlbumFragment.newInstance(userId));
            fragments.add(UserDataFragment.newInstance(userId, isSelf));


            UserPagerAdapter pagerAdapter = new UserPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(0);

        } else {
            // Code 1 timelines reach this branch too, because fragments is already filled by then.
            for (BaseFragment fragment : fragments) {
                fragment.refresh();
            }
        }
    }

    @OnClick({R.id.moreImageView})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.moreImageView) {
            showMorePopup();
        }
    }

    private void showMorePopup() {
        // Lazily created, so the dialog keeps its state across taps.
        if (morePopup == null) {
            morePopup = new UserActionDialog(UserActionActivity.this);
        }

        // Set again on each show, so the listener always reads the current stealthMode.
        morePopup.setStealthListener(new UserActionDialog.StealthListener() {

            @Override
            public void onStealth() {
                // Checks the viewer's own VIP flag from preferences, not the viewed user's;
                // non-VIP viewers are sent to the VIP screen.
                if (UserPrefs.isAppVip(UserActionActivity.this)) {
                    if (stealthMode) {
                        // Requests the opposite of the current state, 17 to leave stealth and 16
                        // to enter it. The flag flips only when the matching result event arrives.
                        getViewModel().loadMessagesByType(userId, 17);
                    } else {
                        getViewModel().loadMessagesByType(userId, 16);
                    }
                } else {
                    VipAppActivity.start(UserActionActivity.this);
                }
            }


        });

        // Syncs the dialog with the local flag before it is shown.
        morePopup.setStealthed(stealthMode);
        morePopup.show();
    }

    private void setupListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Runs the same initial feed load as first creation, which on success sends code 0
                // and restores the content view.
                afterCreate();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each early return must stop the spinner itself, since the layout has already
                // started it and no load will finish to stop it.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(UserActionActivity.this)) {
                    ToastUtil.showToastResource(UserActionActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getViewModel().reload();

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded; once it scrolls up, the offset
                // goes negative and pull-to-refresh is disabled so the two gestures do not clash.
                if (i >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // Example: offset -120 gives alpha 120 with no title; offset -300 clamps the alpha
                // to 255 and shows the name, since 300 is at least 200.
                i = Math.abs(i);
                getToolbar().getBackground().setAlpha(i <= 255 ? i : 255);
                if (userInfo != null) {
                    if (i >= 200) {
                        setTitleText(userInfo.getName());
                    } else {
                        setTitleText("");
                    }
                }


                // The end action is enabled after more than 10 pixels of scroll.
                setEndEnabled(i > 10);
            }
        });

        // Both lists open the same screen with userName, which is set only by code 0 timelines and
        // may still be null before then.
        View.OnClickListener fanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansOrFollowActivity.start(UserActionActivity.this, true, userId,userName);
            }
        };
        usermomentFanTv.setOnClickListener(fanClickListener);
        usermomentFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansOrFollowActivity.start(UserActionActivity.this, false, userId,userName);
            }
        });
    }

    /**
     * getViewModel may be null here, in which case nothing is loaded and the page keeps its
     * current state.
     */
    @Override
    protected void afterCreate() {
        if (getViewModel() != null) {
            getViewModel().loadFeed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so the share SDK also sees cancelled or failed
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            int resultTag = data.getIntExtra("ResultTag.ID", 0);
            String userId = data.getStringExtra("MomentModel.ID");
            int index = data.getIntExtra("Position.ID", 0);
            boolean isLiked = data.getBooleanExtra("Liked.ID", false);
            int commentCount = data.getIntExtra("CommentCount.ID", 0);
            switch (resultTag) {
                case 2001:
                    if (index == -1) {
                        return;
                    }

                    break;
            }
        }
    }

    /**
     * Reads isSelf, so the name follows the intent extra until a timeline has been bound.
     */
    @Override
    protected String getPageName() {
        if (isSelf) {
            return "我的动态页";
        } else {
            return "用户主页";
        }
    }

    /**
     * Puts the two extras that handleIntent reads back.
     */
    public static void start(Context context, String userId, boolean isSelf) {
        Intent starter = new Intent(context, UserActionActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        starter.putExtra(EXTRA_SELF_ID, isSelf);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myaction_main_layout;
    }

    /**
     * A pager adapter over the activity's fragment list, titled from tabTitles.
     */
    class UserPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();

        public UserPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            // Keeps a reference to the caller's list, not a copy, so the adapter sees the same
            // fragments setupTabs filled.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the index, so position 4 with three titles gives the second title.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁，保留已创建的 Fragment
        }
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.black_navigation_icon;
    }

}
