/*
 * Shows one fitness team screen in one of three panels (no team, team opened while looking for a
 * partner, team running with a chat), chosen from intent extras or from a deep link whose host is
 * team. handleIntent fills teamType, teamId and userId, then initView looks up views and lets
 * initClickListeners show the matching panel, which starts a presenter load. Presenter results
 * come back through onMessageEvent, onStateEvent and onErrorEvent, each keyed by the same small
 * integer codes, where they bind data, set loading flags or show errors. The running panel pages
 * older chat records when scrolled up and polls newer ones every 15 seconds, and the flags
 * isPolling, isLoadingChat, isLoadingFriends and isPaused keep those requests from overlapping.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TeamMemberAdapter;
import com.lormevio.sports.fitness.adapter.TeamChatAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.data.common.UserAndFormerTeammate;
import com.lormevio.sports.fitness.data.common.UserTeamChatInfo;
import com.lormevio.sports.fitness.data.eventData.TeamMessageExpired;
import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.lormevio.sports.fitness.presenter.TeamPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.lormevio.sports.fitness.widget.TrainProgressView;
import com.lormevio.sports.fitness.widget.dialog.TeamTaskShareDialog;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.utils.ScreenUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
/**
 * The activity's presenter, reached through getViewModel, does all loading; this class only turns
 * its coded events into view changes.
 */
public class TeamDetailsActivity extends IBaseActivity<TeamPresenter> {

    /**
     * teamType takes one of these values and selects noneView, openView or runningView; TYPE_NONE
     * is also the default when the extra is missing.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_RUNNING = 2;
    /**
     * Extra keys written by launchWithTeam and read back in handleIntent; both sides must use the
     * same key strings.
     */
    private static String KEY_TEAM_TYPE = "Team_Type";
    private static String KEY_USER_ID = "User_Id_Tag";
    private static String KEY_TEAM_ID = "Team_Id_Tag";
    @BindView(R.id.chatRecyclerView)
    RecyclerView chatRecyclerView;
    @BindView(R.id.commentTv)
    View commentTv;
    @BindView(R.id.commentEdit)
    EditText commentEdit;
    @BindView(R.id.sendTv)
    View sendTv;
    @BindView(R.id.newChatView)
    View newChatView;
    @BindView(R.id.remindTv)
    View remindTv;
    @BindView(R.id.oldfriendTv)
    View oldfriendTv;
    @BindView(R.id.commentViewGoup)
    View commentViewGoup;
    @BindView(R.id.cCommonView)
    CommonView cCommonView;
    /**
     * Not bound by annotation: initViews looks it up inside noneView, as it does teamRuleOpenView
     * and teamRuleEmptyOpenView inside openView.
     */
    View teamRuleEmptyNoneView;
    @BindView(R.id.openBt)
    View openBt;
    @BindView(R.id.aCommonView)
    CommonView aCommonView;
    @BindView(R.id.bCommonView)
    CommonView bCommonView;

    @BindView(R.id.mTrainProgressView)
    TrainProgressView mTrainProgressView;
    @BindView(R.id.oldfriendView)
    RecyclerView oldfriendView;
    @BindView(R.id.openView)
    View openView;
    /**
     * Open-panel views, looked up in showOpenView and filled in bindOpenView; they stay null until
     * showOpenView has run.
     */
    private TextView openNameTv;
    private ImageView openAvatarView;
    private TextView findTeammateBtn;
    private ImageView openBgView;
    /**
     * Running-panel views, looked up in showRunningView and filled by bindRunningView when the
     * code 0 chat result arrives.
     */
    private RoundImageView selfAvatarView;
    private RoundImageView otherAvatarView;
    private ImageView selfFinishView;
    private ImageView friendDegreeView;
    private ImageView otherFinishView;
    private TextView selfNameTv;
    private TextView otherNameTv;
    @BindView(R.id.runningView)
    View runningView;
    @BindView(R.id.noneView)
    View noneView;
    View teamRuleOpenView;
    View teamRuleEmptyOpenView;
    @BindView(R.id.friendViewGroup)
    View friendViewGroup;
    /**
     * Holds the toolbar of one panel at a time; initViews and selectToolbar reassign it, so it
     * only matches the visible panel after selectToolbar.
     */
    private Toolbar toolbar2;
    private TeamMemberAdapter friendListAdapter;
    private TeamChatAdapter chatAdapter;
    private int teamType;
    private String teamId;
    /**
     * Set true just before a former-teammate page is requested and mirrored from state code 7, so
     * scroll callbacks during the request don't ask for the same page again.
     */
    private boolean isLoadingFriends = false;
    /**
     * Last former-teammate page number received; the scroll listener asks for friendPage + 1, so
     * after page 3 it requests page 4. It stays -1 until bindOpenView sets it.
     */
    private int friendPage = -1;
    /**
     * Guards the load of older chat records; set before the request and mirrored from state code
     * 2.
     */
    private boolean isLoadingChat = false;
    /**
     * True while a fetch of newer chat records is outstanding; the timer and the send-success
     * branch set it, and state code 1 clears it.
     */
    private boolean isPolling = false;
    /**
     * Flipped by onPause and onResume so the 15-second timer skips fetches while the screen is not
     * in the foreground.
     */
    private boolean isPaused = false;
    /**
     * Kept by the chat scroll listener; decides whether newly fetched records scroll the list down
     * or only show newChatView.
     */
    private boolean isAtBottom = true;
    /**
     * Collects the permission-request subscriptions made from the share menu entry.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private RxPermissions permissionRequester;
    /**
     * Filled by bindRunningView; the share entry does nothing while either one is null.
     */
    private MemberInfo selfMember;
    private MemberInfo otherMember;
    /**
     * Server's train-day count for the team, handed to the share dialog.
     */
    private int trainDays;
    /**
     * Falls back to the literal "my" when no user id extra was given, and is passed to the
     * teammate and chat loads.
     */
    private String userId;
    private BottomPopupWindow moreMenu;

    @Override
    protected void initView() {
        // initViews must run first: initClickListeners sets listeners on the team-rule views that
        // initViews looks up, which would still be null otherwise.
        initViews();
        initClickListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras leave teamType at TYPE_NONE and teamId null.
        teamType = intent.getIntExtra(KEY_TEAM_TYPE, TYPE_NONE);
        teamId = intent.getStringExtra(KEY_TEAM_ID);
        userId = intent.getStringExtra(KEY_USER_ID) == null ? "my" : getIntent().getStringExtra(KEY_USER_ID);

        // A deep link with host team overrides the extras: it forces the running panel and takes
        // teamId from the teamId query parameter, which is null if absent.
        Uri data = intent.getData();
        if (data != null && "team".equals(data.getHost())) {
            teamType = TYPE_RUNNING;
            teamId = data.getQueryParameter("teamId");
        }
    }

    @Override
    protected void onResume() {
        // Clearing the flag lets the next timer tick fetch again.
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    /**
     * Sets up the toolbar inside each of the three panels so whichever panel is shown later
     * already has its back navigation.
     */
    private void initViews() {
        toolbar2 = noneView.findViewById(R.id.mToolbar);
        teamRuleEmptyNoneView = noneView.findViewById(R.id.team_rule_empty);
        setupToolbar(toolbar2);

        // toolbar2 is reused per panel; after this method it refers to the running panel's toolbar
        // until selectToolbar changes it.
        toolbar2 = openView.findViewById(R.id.mToolbar);
        teamRuleOpenView = openView.findViewById(R.id.team_rule);
        teamRuleEmptyOpenView = openView.findViewById(R.id.team_rule_empty);
        setupToolbar(toolbar2);

        toolbar2 = runningView.findViewById(R.id.mToolbar);
        View moreView = runningView.findViewById(R.id.moreImageView);
        initToolbar();

        // One popup is created per activity; its item list and listener are rebuilt on every tap
        // of the more button.
        moreMenu = new BottomPopupWindow(this);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position of each entry is the id the switch below receives: 0 share, 1 team
                // rules, 2 quit, so reordering the list changes which action runs.
                List<CharSequence> list = new ArrayList<>();
                list.add("分享");
                list.add("查看组队规则");
                list.add("退出组队");
                moreMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
                    @Override
                    public void onItemSelected(CharSequence text, int id) {
                        switch (id) {
                            case 0:
                                // Both members come from the running chat data; a tap before that
                                // data arrives is ignored.
                                if (selfMember == null || otherMember == null) {
                                    return;
                                }

                                // Created once on first use and reused for later share taps.
                                if (permissionRequester == null) {
                                    permissionRequester = new RxPermissions(TeamDetailsActivity.this);
                                }

                                // The share dialog opens only when both storage permissions are
                                // granted; a denial shows the helper's error text as a toast.
                                compositeDisposable.add(PermissionHelper.requestPermissions(permissionRequester, new PermissionResultAdapter() {
                                    @Override
                                    public void onAllGranted() {
                                        new TeamTaskShareDialog(TeamDetailsActivity.this, 2, selfMember, otherMember, trainDays).show();
                                    }

                                    @Override
                                    public void onDenied(String error) {
                                        ToastUtil.showToast(TeamDetailsActivity.this, error);
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                                break;
                            case 1: {
                                // The rules page URL is read from preferences under
                                // TEAM_INTRODUCE_URL; with the empty default nothing opens until
                                // that value has been stored.
                                String url = PreferenceUtils.getInstance(TeamDetailsActivity.this).getString
                                        ("TEAM_INTRODUCE_URL", "");
                                if (!TextUtils.isEmpty(url)) {
                                    WebActivity.start(TeamDetailsActivity.this, url);
                                }
                                break;
                            }
                            case 2:
                                showQuitDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }, list).show();

            }
        });

        initToolbar();
    }

    private void showQuitDialog() {
        // quitTeam runs only from the confirm button; its result arrives as message code 10, which
        // shows a toast and finishes the activity.
        DialogUtils.showDialog(this, "温馨提示", "是否确定退出小分队?", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewModel().quitTeam();
            }
        }, "取消", null);
    }

    protected void initToolbar() {
        setupToolbar(toolbar2);
    }

    /**
     * A null toolbar is skipped, so a panel without mToolbar still works. The theme's primary
     * color is set and then the background alpha is set to 0, making the bar transparent, with an
     * empty title and a back arrow that calls onBackPressed.
     */
    protected void setupToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }

        toolbar.setFitsSystemWindows(true);
        toolbar.setNavigationIcon(R.drawable.black_navigation_icon);
        toolbar.setBackgroundColor(resolveThemeColor(R.attr.colorPrimary));
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.getBackground().setAlpha(0);
    }

    /**
     * Points toolbar2 at the toolbar of the panel matching teamType; any other teamType value
     * leaves toolbar2 unchanged.
     */
    private void selectToolbar() {
        if (teamType == TYPE_NONE) {
            toolbar2 = noneView.findViewById(R.id.mToolbar);
        } else if (teamType == TYPE_OPEN) {
            toolbar2 = openView.findViewById(R.id.mToolbar);
        } else if (teamType == TYPE_RUNNING) {
            toolbar2 = runningView.findViewById(R.id.mToolbar);
        }
    }

    /**
     * Shows the no-team panel and loads team info into aCommonView; openBt asks the presenter to
     * open a team, and its success (message code 5) switches to the open panel.
     */
    private void showNoneView() {
        selectToolbar();
        noneView.setVisibility(View.VISIBLE);
        openView.setVisibility(View.GONE);
        runningView.setVisibility(View.GONE);

        aCommonView.setVisibility(View.VISIBLE);
        // Reload from the error state repeats the same team-info request.
        aCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadTeamInfo();
            }
        });

        openBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openTeam();
            }
        });
        getViewModel().loadTeamInfo();
    }

    /**
     * Looks up the open-panel views on every call, because it runs either from initClickListeners
     * or later after a successful openTeam. The teammate result arrives as message code 6 and goes
     * to bindOpenView.
     */
    private void showOpenView() {
        selectToolbar();
        openNameTv = openView.findViewById(R.id.aNameTv);
        openAvatarView = openView.findViewById(R.id.aAvatarImageView);
        openBgView = openView.findViewById(R.id.openBgView);
        findTeammateBtn = openView.findViewById(R.id.teamBt);

        openBgView.setImageResource(R.drawable.user_team_true_icon);
        findTeammateBtn.setText("寻找队友");

        noneView.setVisibility(View.GONE);
        openView.setVisibility(View.VISIBLE);
        runningView.setVisibility(View.GONE);

        bCommonView.setVisibility(View.VISIBLE);
        bCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadFormerTeamMates(userId);
            }
        });

        getViewModel().loadFormerTeamMates(userId);
    }

    /**
     * Fills the user header and builds a fresh adapter and layout manager each time it is called,
     * then sets up paging of former teammates.
     */
    private void bindOpenView(UserAndFormerTeammate memberData) {
        UserInfoBean memberInfo = memberData.getUserInfo();
        if (memberInfo != null) {
            com.bumptech.glide.Glide.with(this).load(memberInfo.getAvatarUrl()).dontAnimate()
                    .centerCrop().placeholder(R.drawable.default_avatar).
                    into(openAvatarView);
            openNameTv.setText(memberInfo.getName() + "");
            if (memberInfo.isAppVip()) {
                // VIP users get a gold name color; other users keep the layout's color.
                openNameTv.setTextColor(Color.parseColor("#E1B580"));
            }
        }

        friendListAdapter = new TeamMemberAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        oldfriendView.setLayoutManager(lm);
        oldfriendView.setAdapter(friendListAdapter);
        // On every scroll state change, when the last visible row is within two of the end, the
        // next page is requested. With 10 items and row 8 last visible, 8 + 2 >= 10 triggers the
        // load; offline, finishing, no more data or an outstanding load skip it.
        oldfriendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isFinishing()) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(TeamDetailsActivity.this)) {
                    return;
                }

                int position = ((LinearLayoutManager) oldfriendView.getLayoutManager()).findLastVisibleItemPosition();
                if (friendListAdapter.isNoMore() || isLoadingFriends) {
                    return;
                }

                if (position + 2 >= friendListAdapter.getItemCount()) {
                    // The flag is set before the request so the next scroll callback does not
                    // repeat it; state code 7 clears it when the load ends.
                    isLoadingFriends = true;
                    getViewModel().loadFormerTeamPage(userId, friendPage + 1);
                }
            }
        });

        // With no former teammates the list group is hidden and the empty-state rules link is
        // shown in place of the normal one.
        if (AppUtils.isListEmpty(memberData.getFormerTeamMate().getMemberInfos())) {
            friendViewGroup.setVisibility(View.GONE);
            teamRuleEmptyOpenView.setVisibility(View.VISIBLE);
            teamRuleOpenView.setVisibility(View.GONE);
        } else {
            friendViewGroup.setVisibility(View.VISIBLE);
            teamRuleEmptyOpenView.setVisibility(View.GONE);
            teamRuleOpenView.setVisibility(View.VISIBLE);
        }

        // The page number from the first response is the base that the scroll listener adds one
        // to.
        friendPage = memberData.getFormerTeamMate().getPage();
        friendListAdapter.setMembers(memberData.getFormerTeamMate().getMemberInfos());

        findTeammateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeamDetailsActivity.this, FindTeammateActivity.class);
                // NEW_TASK is added although the start comes from this activity's own context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }

    /**
     * Shows the running panel, requests the team chat (result is message code 0, bound by
     * bindRunningView), and wires the comment bar to show or hide with the soft keyboard.
     */
    private void showRunningView() {
        selectToolbar();
        setStatusBarColor2(Color.parseColor("#F5F9FF"));
        selfAvatarView = runningView.findViewById(R.id.aAvatarImageView);
        selfFinishView = runningView.findViewById(R.id.aFinishView);
        friendDegreeView = runningView.findViewById(R.id.linkImageView);
        otherAvatarView = runningView.findViewById(R.id.bAvatarImageView);
        otherFinishView = runningView.findViewById(R.id.bFinishView);
        selfNameTv = runningView.findViewById(R.id.aNameTv);
        otherNameTv = runningView.findViewById(R.id.bNameTv);

        noneView.setVisibility(View.GONE);
        openView.setVisibility(View.GONE);
        runningView.setVisibility(View.VISIBLE);

        cCommonView.setVisibility(View.VISIBLE);
        cCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadTeamChat(userId, teamId);
            }
        });

        getViewModel().loadTeamChat(userId, teamId);

        // Status bar plus navigation bar height is subtracted from the height gap so that only the
        // keyboard counts toward the threshold.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(this) + StatusBarHelper.getNavigationBarHeight(this);
        final View rootView = findViewById(R.id.activityRoot);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A difference above 50dp is taken to mean the soft keyboard is open; the comment
                // bar is then hidden.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight() - statusBarHeight;
                // Example: window 2000 px, activity root 1200 px, bars 150 px gives a difference
                // of 650; if dpToPx(50) yields 150 px, 650 > 150 so the keyboard counts as shown.
                boolean keyboardShown = heightDiff > AppUtils.dpToPx(TeamDetailsActivity.this, 50.0F);
                if (keyboardShown) {
                    commentViewGoup.setVisibility(View.GONE);
                } else {
                    // When the keyboard closes, any unsent text in the edit is cleared before the
                    // comment bar comes back.
                    if (!NetworkUtils.isEmpty(commentEdit)) {
                        commentEdit.setText("");
                    }
                    commentViewGoup.setVisibility(View.VISIBLE);
                }
            }
        });

        NetworkUtils.hideSoftInput(this, commentEdit);
        // Touching the placeholder focuses the edit and opens the keyboard, then forwards the
        // touch to the edit; the layout listener above then hides the comment bar.
        commentTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                NetworkUtils.showSoftInput(TeamDetailsActivity.this, commentEdit);
                return commentEdit.onTouchEvent(event);
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text is sent with type 0 and the field cleared at once; success
                // arrives as message code 3, which fetches newer records and hides the keyboard.
                if (!NetworkUtils.isEmpty(commentEdit)) {
                    String comment = commentEdit.getText().toString();
                    getViewModel().sendChatMessage(teamId, comment, 0);
                    commentEdit.setText("");
                } else {
                    ToastUtil.showToast(TeamDetailsActivity.this, "内容不能为空!");
                }
            }
        });
    }

    /**
     * Binds the running panel from the code 0 chat result: friendliness 0, 1 or 2 picks the link
     * image, and any other value leaves the current image.
     */
    private void bindRunningView(final UserTeamChatInfo chatInfo) {
        UserTeamInfo teamInfo = chatInfo.getUserTeamInfo();
        trainDays = chatInfo.getUserTeamInfo().getTrainDays();
        int degree = teamInfo.getFriendliness();
        if (degree == 0) {
            friendDegreeView.setImageResource(R.drawable.friend_degree0);
        } else if (degree == 1) {
            friendDegreeView.setImageResource(R.drawable.friend_degree1);
        } else if (degree == 2) {
            friendDegreeView.setImageResource(R.drawable.friend_degree2);
        }

        List<MemberInfo> list = teamInfo.getMembers();
        // The first member with isSelf set is bound to the left side; the loop stops at that
        // match.
        for (final MemberInfo member : list) {
            if (member.isSelf()) {
                selfMember = member;

                com.bumptech.glide.Glide.with(this).load(member.getAvatarUrl())
                        .placeholder(R.drawable.default_avatar).dontAnimate()
                        .centerCrop().into(selfAvatarView);

                selfNameTv.setText(member.getName() + "");
                if (member.isAppVip()) {
                    selfNameTv.setTextColor(Color.parseColor("#E1B580"));
                }

                // A latest train time of today shows the finish mark and a yellow avatar border;
                // otherwise the mark is hidden and the default border is used.
                selfFinishView.setVisibility(DateUtil.isToday(member.getLatestTrainTime()) ? View.VISIBLE : View.GONE);
                selfAvatarView.setBorderColor(DateUtil.isToday(member.getLatestTrainTime()) ? getResources().getColor(R.color.color_yellow) : getResources().getColor(R.color.border_color));
                selfAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionActivity.start(TeamDetailsActivity.this, member.getUserId(), member.isSelf());
                    }
                });
                break;
            }
        }

        // The first member that is not self is bound to the right side, and the remind button
        // sends that member a named reminder as a type 1 message.
        for (final MemberInfo member : list) {
            if (!member.isSelf()) {
                otherMember = member;

                com.bumptech.glide.Glide.with(this).load(member.getAvatarUrl())
                        .placeholder(R.drawable.default_avatar).dontAnimate()
                        .centerCrop().into(otherAvatarView);

                otherNameTv.setText(member.getName() + "");
                if (member.isAppVip()) {
                    otherNameTv.setTextColor(Color.parseColor("#E1B580"));
                }

                otherFinishView.setVisibility(DateUtil.isToday(member.getLatestTrainTime()) ? View.VISIBLE : View.GONE);
                remindTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().sendChatMessage(teamId, "提醒：" + "“" + member.getName() + "”别忘记训练哦！", 1);
                    }
                });
                otherAvatarView.setBorderColor(DateUtil.isToday(member.getLatestTrainTime()) ? getResources().getColor(R.color.color_yellow) : getResources().getColor(R.color.border_color));
                otherAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionActivity.start(TeamDetailsActivity.this, member.getUserId(), member.isSelf());
                    }
                });
                break;
            }
        }

        //时间进度
        int trainDays = DateUtil.daysBetweenInclusive(teamInfo.getStartTime(), teamInfo.getEndTime());
        int departDays = DateUtil.getElapsedDays(teamInfo.getStartTime(), teamInfo.getEndTime());
        // The progress view gets the elapsed days and the inclusive day span from start to end;
        // the local trainDays above shadows the field, which keeps the server value used for
        // sharing.
        mTrainProgressView.setDay(departDays, trainDays);


        // A new layout manager and adapter are built on each bind, and the list starts scrolled to
        // its last record.
        LinearLayoutManager lm = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        chatRecyclerView.setLayoutManager(lm);

        chatAdapter = new TeamChatAdapter(this);
        chatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.setRecords(chatInfo.getChatRecords());
        // When the first visible row is within the top three positions and more history exists,
        // older records before the first record's id are requested; a null first id means no
        // records, so nothing is loaded.
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(TeamDetailsActivity.this)) {
                    return;
                }

                if (chatAdapter.getFirstId() == null) {
                    return;
                }

                int position = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position <= 2 && !chatAdapter.isNoMore() && !isLoadingChat) {
                    isLoadingChat = true;
                    getViewModel().loadChatRecords(teamId, chatAdapter.getFirstId(), "", 2);
                }

                // Converted to a count so it equals the item count when the last row is visible,
                // which hides the new-message hint.
                int lastVisibleIndex = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                if (lastVisibleIndex == chatAdapter.getItemCount()) {
                    newChatView.setVisibility(View.GONE);
                }

                // near the end of the list counts as being at the bottom
                isAtBottom = lastVisibleIndex + 5 >= chatAdapter.getItemCount();
            }
        });

        chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        newChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                newChatView.setVisibility(View.GONE);
            }
        });

        // Polls every 15 seconds with callbacks on the main thread, asking for records after the
        // adapter's last id; a tick is skipped while a poll is outstanding or the screen is
        // paused.
        addDisposable(Flowable.interval(15L, TimeUnit.SECONDS).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) throws Exception {
                        if (isPolling || isPaused) {
                            return;
                        }

                        // Set before the request so overlapping ticks skip; state code 1 clears it
                        // when the poll finishes.
                        isPolling = true;
                        getViewModel().loadChatRecords(teamId, "", chatAdapter.getLastId(), 1);
                    }
                })
        );

        // The preference flag is written before checking, so the notification prompt is offered at
        // most once for as long as that preference is kept.
        if (!PreferenceUtils.getInstance(this).getBoolean("TRY_NOTIFI_KEY", false)) {
            PreferenceUtils.getInstance(this).putBoolean("TRY_NOTIFI_KEY", true);

            if (!com.lormevio.sports.fitness.helper.AppUtils.isNotificationEnabled(this)) {
                // Here the first button pair has no listener and the second opens the app's system
                // details page, the reverse order of the pairs in showQuitDialog.
                DialogUtils.showDialog(this,
                        "温馨提示",
                        "开启消息通知，及时接收队友的消息",
                        "取消",
                        null,
                        "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int actionId = event.getCode();

        if (actionId == 0) {
            cCommonView.showContent();
            UserTeamChatInfo teamInfo = (UserTeamChatInfo) event.getPayload();
            bindRunningView(teamInfo);

        } else if (actionId == 1) {
            // Newer records are appended; if any arrived, the list scrolls down when the user is
            // near the bottom, otherwise the new-message hint is shown.
            List list = (List) event.getPayload();
            chatAdapter.appendRecords(list);
            if (!AppUtils.isListEmpty(list)) {
                if (isAtBottom) {
                    chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    newChatView.setVisibility(View.VISIBLE);
                }
            }
        } else if (actionId == 2) {
            // Older records go in front of the existing ones.
            List list = (List) event.getPayload();
            chatAdapter.prependRecords(list);
        } else if (actionId == 3) {
            // After a send succeeds, newer records are fetched at once unless a poll is already
            // running, so the sent message shows without waiting for the timer.
            if (!isPolling) {
                isPolling = true;
                getViewModel().loadChatRecords(teamId, "", chatAdapter.getLastId(), 1);
            }
            NetworkUtils.hideSoftInput(this, commentEdit);
        } else if (actionId == 4) {
            // Code 4 only reveals the no-team panel's content; nothing is bound from the payload.
            aCommonView.showContent();
        } else if (actionId == 5) {
            // A successful openTeam switches to the open panel, which starts its own teammate
            // load.
            showOpenView();
        } else if (actionId == 6) {
            bCommonView.showContent();
            bindOpenView((UserAndFormerTeammate) event.getPayload());
        } else if (actionId == 7) {
            FormerTeamMatePage page = (FormerTeamMatePage) event.getPayload();
            // Stores the page number so the next scroll asks for the following page, then appends
            // its members.
            friendPage = page.getPage();
            friendListAdapter.appendMembers(page.getMemberInfos());
        } else if (actionId == 10) {
            ToastUtil.showToast(this, "你已退出组队，组队任务失败！");
            finish();
        }

    }


    @Override
    protected void onStateEvent(StatusEvent event) {
        int actionId = event.getType();
        boolean isLoading = event.isSticky();
        if (actionId == 0) {
            if (isLoading) {
                cCommonView.showLoading();
            }
        } else if (actionId == 1) {
            // Mirrors the poll's loading state, so isPolling clears when a poll ends, whether it
            // succeeded or not.
            isPolling = isLoading;
        } else if (actionId == 2) {
            isLoadingChat = isLoading;
            if (isLoading) {
                // The adapter header serves as the loading row while older records load.
                chatAdapter.showHeader();
            } else {
                chatAdapter.hideHeader();
            }
        } else if (actionId == 3) {
            // The comment edit is disabled while a send is in progress.
            commentEdit.setEnabled(!isLoading);
        } else if (actionId == 4) {
            if (isLoading) {
                aCommonView.showLoading();
            }
        } else if (actionId == 5) {
            // Opening a team (code 5) and quitting (code 10) use the base class's delayed progress
            // indicator.
            showProgressDelayed(isLoading);
        } else if (actionId == 6) {
            if (isLoading) {
                bCommonView.showLoading();
            }
            DebugLog.logDebug("isLoading = " + isLoading);
        } else if (actionId == 7) {
            isLoadingFriends = isLoading;
            if (isLoading) {
                friendListAdapter.showLoading();
            } else {
                friendListAdapter.hideLoading();
            }
        } else if (actionId == 10) {
            showProgressDelayed(isLoading);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        int actionId = error.getCode();
        if (actionId == 0) {
            if (error.isSuccess()) {
                cCommonView.showError((CharSequence) error.getErrorMessage());
            } else {
                cCommonView.showNetworkError((CharSequence) error.getErrorMessage());
            }
            // Sub-code 2127 also shows a toast and posts a TeamMessageExpired event carrying
            // teamId on the event bus for any subscriber.
            if (2127 == error.getSubCode()) {
                ToastUtil.showToast(TeamDetailsActivity.this, "队伍已过期!");
                EventBusUtils.post(new TeamMessageExpired(teamId));
            }
        } else if (actionId == 1) {
            ToastUtil.showToast(this, error.getErrorMessage());
        } else if (actionId == 2) {

        } else if (actionId == 3) {
            ToastUtil.showToast(this, error.getErrorMessage());
        } else if (actionId == 4) {
            if (error.isSuccess()) {
                aCommonView.showError((CharSequence) error.getErrorMessage());
            } else {
                aCommonView.showNetworkError((CharSequence) error.getErrorMessage());
            }
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        } else if (actionId == 5) {
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        } else if (actionId == 6) {
            if (error.isSuccess()) {
                bCommonView.showError((CharSequence) error.getErrorMessage());
            } else {
                bCommonView.showNetworkError((CharSequence) error.getErrorMessage());
            }
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        } else if (actionId == 7) {
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        } else if (actionId == 10) {
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        }
    }

    /**
     * Shows the panel for teamType, which starts that panel's first load, then wires the rules
     * links of the no-team and open panels, looked up earlier by initViews.
     */
    private void initClickListeners() {
        if (teamType == TYPE_NONE) {
            showNoneView();
        } else if (teamType == TYPE_OPEN) {
            showOpenView();
        } else if (teamType == TYPE_RUNNING) {
            showRunningView();
        }

        selectToolbar();

        teamRuleEmptyNoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = PreferenceUtils.getInstance(TeamDetailsActivity.this).getString
                        ("TEAM_INTRODUCE_URL", "");
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(TeamDetailsActivity.this, url);
                }
            }
        });

        teamRuleOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = PreferenceUtils.getInstance(TeamDetailsActivity.this).getString
                        ("TEAM_INTRODUCE_URL", "");
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(TeamDetailsActivity.this, url);
                }
            }
        });

        teamRuleEmptyOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = PreferenceUtils.getInstance(TeamDetailsActivity.this).getString
                        ("TEAM_INTRODUCE_URL", "");
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(TeamDetailsActivity.this, url);
                }
            }
        });
    }

    /**
     * Starts without extras, so the screen opens on the no-team panel with userId "my" and a null
     * teamId.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * teamId may be null, as the no-team and open panels don't use it.
     */
    public static void launchWithTeam(Context context, int teamType, String userId, @Nullable String teamId) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        intent.putExtra(KEY_TEAM_TYPE, teamType);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_TEAM_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Page name handed to the base class.
        return "运动小分队详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teamdetails_main_layout;
    }

    /**
     * Tells the base class not to fit system windows; setupToolbar sets that flag on each toolbar
     * itself.
     */
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}
