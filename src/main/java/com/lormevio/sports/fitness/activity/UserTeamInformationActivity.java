/*
 * Shows one user's team screen: the user's avatar and name in the "a" slot, a partner in the "b"
 * slot, a link image for their friendliness level, and a paged list of former teammates. The team
 * type from the launching intent picks the start. No team shows the passed avatar and name with
 * the button disabled. Invite mode wires the button to the apply screen, builds the list and
 * requests the first records page. Joined mode builds the list and requests the team check
 * instead. Results arrive as coded events: onStateEvent tracks loading, onMessageEvent fills the
 * views and onErrorEvent reports failures. All three share currentPage and loadingMore with the
 * scroll listener that asks for further pages.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TeamMemberAdapter;
import com.lormevio.sports.fitness.data.common.UserTeamRuningInfo;
import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.presenter.TeamPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class UserTeamInformationActivity extends IBaseActivity<TeamPresenter> {
  @BindView(R.id.aAvatarImageView)
  RoundImageView aAvatarImageView;

  @BindView(R.id.aFinishView)
  View aFinishView;

  @BindView(R.id.bAvatarImageView)
  RoundImageView bAvatarImageView;

  @BindView(R.id.bFinishView)
  View bFinishView;

  @BindView(R.id.linkImageView)
  ImageView linkImageView;

  @BindView(R.id.aNameTv)
  TextView aNameTv;

  @BindView(R.id.bNameTv)
  TextView bNameTv;

  @BindView(R.id.openBgView)
  ImageView openBgView;

  @BindView(R.id.teamBt)
  TextView teamBt;

  @BindView(R.id.friendViewGroup)
  View friendViewGroup;

  @BindView(R.id.oldfriendTv)
  TextView oldfriendTv;

  @BindView(R.id.oldfriendView)
  RecyclerView oldfriendView;

  @BindView(R.id.aCommonView)
  CommonView mCommonView;

  /**
   * The extra keys are private, so start is the only way to build an intent that this screen reads
   * correctly.
   */
  private static String TEAM_TYPE_KEY = "Team_Type";
  private static String USER_ID_KEY = "User_Id_Tag";
  private static String TEAM_ID_KEY = "Team_Id_Tag";
  private static String AVATAR_URL_KEY = "Avatar_Str";
  private static String USER_NAME_KEY = "User_Name_Str";

  public static final int TEAM_TYPE_NONE = 0; //未开启组队
  public static final int TEAM_TYPE_INVITE = 1;  //可邀请组队
  public static final int TEAM_TYPE_JOINED = 2;  //已组队

  /**
   * initTeamView branches on this value, so it must already hold the intent's value when initView
   * runs.
   */
  private int teamType = TEAM_TYPE_NONE;    //0: 未开启组队  1: 可邀请组队  2:已组队
  private String userId, teamId;  // teamId 暂未使用
  private String userName;
  private String avatarUrl;
  private TeamMemberAdapter memberAdapter;
  /**
   * True while a request is in flight. The scroll listener checks it so that a page is not
   * requested twice, and onStateEvent sets it from each status event's sticky flag.
   */
  private boolean loadingMore = false;
  /**
   * Starts at -1, so the first request asks for page currentPage + 1 = 0. Each result event stores
   * the page number it carries, and the next request asks for the page after it.
   */
  private int currentPage = -1;

  @Override
  protected void initView() {
    initTeamView();
  }



  @Override
  protected void handleIntent(Intent intent) {
    // A missing type extra falls back to TEAM_TYPE_NONE; absent string extras come back null.
    teamType = intent.getIntExtra(TEAM_TYPE_KEY, TEAM_TYPE_NONE);
    userId = intent.getStringExtra(USER_ID_KEY);
    teamId = intent.getStringExtra(TEAM_ID_KEY);
    userName = intent.getStringExtra(USER_NAME_KEY);
    avatarUrl = intent.getStringExtra(AVATAR_URL_KEY);
  }

  @Override
  protected void onToolbarReady() {
    super.onToolbarReady();
    if (getToolbar() != null){
      getToolbar().getBackground().setAlpha(0);
    }
  }

  @Override
  protected String getTitleText() {
    // String concatenation turns a null userName into the text "null" in the title, and the same
    // holds for the name labels set with "" + userName.
    return userName + "的运动小分队";
  }

  @Override
  protected int getStatusBarBgColor() {
    return super.getStatusBarBgColor();
  }

  private void setupMemberList(){

    memberAdapter = new TeamMemberAdapter(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    oldfriendView.setLayoutManager(linearLayoutManager);
    oldfriendView.setAdapter(memberAdapter);

    // Paging is triggered on scroll-state changes rather than on every scroll offset, and only
    // while the screen is not finishing and the network is available.
    oldfriendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (isFinishing()) {
          return;
        }
        if (!NetworkUtils.isNetworkAvailable(UserTeamInformationActivity.this)) {
          return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) oldfriendView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // 滑到列表底部时加载下一页
        if (!memberAdapter.isNoMore() && !loadingMore && lastVisibleItemPosition + 1 == memberAdapter.getItemCount()) {
          loadingMore = true;
          getViewModel().loadFormerTeamPage(userId, currentPage + 1);
        }
      }
    });
  }



  @Override
  protected void onMessageEvent(LessonEvent event) {
    switch (event.getCode()) {
      // This code's payload replaces the whole member list. An empty list hides the teammates
      // section instead of clearing the adapter.
      case 8:
        FormerTeamMatePage pageData = (FormerTeamMatePage) event.getPayload();
        currentPage = pageData.getCurrentPage();
        if (!AppUtils.isListEmpty(pageData.getMemberInfos())){
          memberAdapter.setMembers(pageData.getMemberInfos());
          friendViewGroup.setVisibility(View.VISIBLE);
        }else {
          friendViewGroup.setVisibility(View.GONE);
        }
        mCommonView.showContent();
        break;
      case 9:
        // This code carries both a former-teammates page and the current team. The page is handled
        // as for the code above, then the team's members fill the two avatar slots.
        UserTeamRuningInfo userTeamRuningInfo = (UserTeamRuningInfo) event.getPayload();
        FormerTeamMatePage teamMatePage = userTeamRuningInfo.getFormerTeamMate();
        currentPage = teamMatePage.getCurrentPage();
        if (!AppUtils.isListEmpty(teamMatePage.getMemberInfos())){
          memberAdapter.setMembers(teamMatePage.getMemberInfos());
          friendViewGroup.setVisibility(View.VISIBLE);
        }else {
          friendViewGroup.setVisibility(View.GONE);
        }
        List<MemberInfo> memberInfos = userTeamRuningInfo.getUserTeamInfoAbs().getMembers();
        // A one-element final array lets the anonymous click listener read the member chosen
        // inside the loop.
        final MemberInfo[] member = {null};

        // The first member flagged as self fills the "a" slot. If no member is flagged, the slot
        // keeps whatever it showed before.
        for (MemberInfo info : memberInfos){
          if (info.isSelf()){
            member[0] = info;
            Glide.with(this).load(info.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).centerCrop().into(aAvatarImageView);
            aNameTv.setText(info.getName() + "");
            // A latest train time that falls today shows the finish mark and switches the avatar
            // border to yellow; any other time hides the mark and uses the normal border color.
            aFinishView.setVisibility(DateUtil.isToday(member[0].getLatestTrainTime())? View.VISIBLE : View.GONE);
            aAvatarImageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                UserActionActivity.start(UserTeamInformationActivity.this, member[0].getUserId(), member[0].isSelf());
              }
            });
            aAvatarImageView.setBorderColor(DateUtil.isToday(member[0].getLatestTrainTime())? getResources().getColor(R.color.color_yellow) : getResources().getColor(R.color.border_color));
            break;
          }
        }

        // The first member not flagged as self fills the "b" slot. A fresh array on each iteration
        // gives each listener its own member.
        for (MemberInfo memberInfo : memberInfos){
          final MemberInfo[] data = {null};
          if (!memberInfo.isSelf()){
            data[0] = memberInfo;
            Glide.with(this).load(memberInfo.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).centerCrop().into(bAvatarImageView);
            bNameTv.setText(memberInfo.getName() + "");
            bFinishView.setVisibility(DateUtil.isToday(memberInfo.getLatestTrainTime())? View.VISIBLE : View.GONE);
            bAvatarImageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                UserActionActivity.start(UserTeamInformationActivity.this, data[0].getUserId(), data[0].isSelf());
              }
            });
            bAvatarImageView.setBorderColor(DateUtil.isToday(memberInfo.getLatestTrainTime())? getResources().getColor(R.color.color_yellow) : getResources().getColor(R.color.border_color));
            break;
          }
        }

        int friendliness = userTeamRuningInfo.getUserTeamInfoAbs().getFriendliness();
        // Only friendliness values 0, 1 and 2 have images; any other value leaves the link image
        // as it was.
        if (friendliness == 0){
          linkImageView.setImageResource(R.drawable.friend_degree0);
        }else if (friendliness == 1){
          linkImageView.setImageResource(R.drawable.friend_degree1);
        }else if (friendliness == 2){
          linkImageView.setImageResource(R.drawable.friend_degree2);
        }
        mCommonView.showContent();
        break;

      case 7:
        // This code's page is appended to the list rather than replacing it, and the content state
        // of mCommonView is left unchanged.
        FormerTeamMatePage page = (FormerTeamMatePage) event.getPayload();
        currentPage = page.getCurrentPage();
        memberAdapter.appendMembers(page.getMemberInfos());
        break;
    }
  }

  @Override
  protected void onStateEvent(StatusEvent stateEvent) {
    int type = stateEvent.getType();
    boolean sticky = stateEvent.isSticky();
    // For all three codes, loadingMore follows the sticky flag, so an initial load in progress
    // also blocks scroll paging. Only code 7 shows its loading through the list adapter, and only
    // that code hides the indicator when the flag clears.
    switch (type) {
      case 8:
        loadingMore = sticky;
        if (loadingMore)
          mCommonView.showLoading();
        break;
      case 9:
        loadingMore = sticky;
        if (loadingMore)
          mCommonView.showLoading();
        break;
      case 7:
        loadingMore = sticky;
        if (loadingMore) {
          memberAdapter.showLoading();
        } else {
          memberAdapter.hideLoading();
        }
        break;
    }
  }

  @Override
  protected void onErrorEvent(ApiResult apiResult) {
    int code = apiResult.getCode();
    switch (code) {
      case 8:
        // A failed result shows the error state. A result that reaches here marked successful
        // shows the empty state with the same message. Both cases also toast the message.
        if (!apiResult.isSuccess()) {
          mCommonView.showError((CharSequence) apiResult.getErrorMessage());
        } else {
          mCommonView.showEmpty((CharSequence) apiResult.getErrorMessage());
        }
        ToastUtil.showToast(this, apiResult.getErrorMessage());
        break;
      case 9:
        if (!apiResult.isSuccess()) {
          mCommonView.showError((CharSequence) apiResult.getErrorMessage());
        } else {
          mCommonView.showEmpty((CharSequence) apiResult.getErrorMessage());
        }
        ToastUtil.showToast(this, apiResult.getErrorMessage());
        break;
      case 7:
        ToastUtil.showToast(this, apiResult.getErrorMessage());
        break;
    }
  }

  /**
   * Only TEAM_TYPE_NONE calls showContent here. The other two types wait for a result event before
   * the content appears.
   */
  private void initTeamView(){
    if (teamType == TEAM_TYPE_NONE){
      Glide.with(this).load(avatarUrl).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(aAvatarImageView);
      aNameTv.setText("" + userName);
      teamBt.setText("未开启\n组队");
      teamBt.setEnabled(false);
      openBgView.setImageResource(R.drawable.user_team_false_icon);
      oldfriendTv.setVisibility(View.GONE);
      oldfriendView.setVisibility(View.GONE);
      mCommonView.showContent();
    }else if (teamType == TEAM_TYPE_INVITE){
      Glide.with(this).load(avatarUrl).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(aAvatarImageView);
      aNameTv.setText("" + userName);
      teamBt.setText("邀请组队");

      teamBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
          simpleUserInfo.setUserName(userName);
          simpleUserInfo.setAvatar(avatarUrl);
          simpleUserInfo.setUserId(userId);
          ApplyForTeamActivity.start(UserTeamInformationActivity.this, simpleUserInfo);
        }
      });
      openBgView.setImageResource(R.drawable.user_team_true_icon);
      setupMemberList();
      // currentPage is still -1 at this point, so this call asks for page 0.
      getViewModel().loadFormerTeamRecords(userId, currentPage + 1);
    }else if (teamType == TEAM_TYPE_JOINED){
      setupMemberList();
      getViewModel().loadFormerTeamCheck(userId, currentPage +1);
      teamBt.setText("已组队");
    }

    // Reload repeats the initial request for the current mode with currentPage + 1. TEAM_TYPE_NONE
    // has no request, so reload does nothing in that mode.
    mCommonView.setReloadListener(new CommonView.ReloadListener() {
      @Override
      public void onReload() {
        if (teamType == TEAM_TYPE_INVITE){
          getViewModel().loadFormerTeamRecords(userId, currentPage + 1);
        }else if (teamType == TEAM_TYPE_JOINED){
          getViewModel().loadFormerTeamCheck(userId, currentPage + 1);
        }
      }
    });
  }

  /**
   * 跳转到本页面
   */
  public static void start(Context context, int type, String userId, String teamId, String avatarUrl, String userName) {
    // Passes all five values as extras under the keys that handleIntent reads back. teamId is
    // stored, but nothing on this screen reads it after that.
    Intent starter = new Intent(context, UserTeamInformationActivity.class);
    starter.putExtra(TEAM_TYPE_KEY, type);
    starter.putExtra(TEAM_ID_KEY, teamId);
    starter.putExtra(USER_ID_KEY, userId);
    starter.putExtra(AVATAR_URL_KEY, avatarUrl);
    starter.putExtra(USER_NAME_KEY, userName);
    context.startActivity(starter);
  }

  @Override
  protected String getPageName() {
    return "用户组队详情页";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_teaminformation_main_layout;
  }
}
