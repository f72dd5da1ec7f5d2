/*
 * Shows the user's achievements in a four-column grid and opens a dialog when one is tapped.
 * afterCreate asks the presenter to load achievements. The results come back through onStateEvent,
 * onMessageEvent and onErrorEvent, which act only on code or type 1 and switch CommonView between
 * loading, content, tip and error. An earned achievement gets a freshly built AchievementDialog.
 * An unearned one reuses a single CustomDialog whose views are refilled on each tap. CommonView's
 * reload button reruns afterCreate.
 */
package com.lormevio.sports.fitness.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.AchievementAdapter2;
import com.lormevio.sports.fitness.api.AchievementCallback;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.NewAchievementResponse;
import com.lormevio.sports.fitness.presenter.UnreadCountPresenter;
import com.lormevio.sports.fitness.widget.AchievementDialog;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.CustomDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.umeng.socialize.UMShareAPI;

@TargetApi(19)
public class NewGainActivity extends IBaseActivity<UnreadCountPresenter> {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.commonView)
    CommonView commonView;

    private AchievementAdapter2 adapter;
    /**
     * achievementDialog is rebuilt on every earned tap, while notGetDialog is created once and
     * then kept for later taps.
     */
    private AchievementDialog achievementDialog;
    private CustomDialog notGetDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewGainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setupViews();
        initReloadListener();
    }

    private void setupViews() {
        setToolbarBackgroundColor(Color.WHITE);

        // The adapter reports the tapped item together with the user name it was given in setData.
        adapter = new AchievementAdapter2(new AchievementCallback() {
            @Override
            public void onAchievementAction(int position, AchievementInfo achievementInfo, String userName) {
                showAchievementDialog(achievementInfo, userName);
            }
        });

        // Four spans laid out vertically, with items placed in a staggered grid.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    private void showAchievementDialog(AchievementInfo achievementInfo,String userName) {
        // Any open dialog is dismissed first, so at most one achievement dialog is on screen.
        if (achievementDialog != null && achievementDialog.isShowing()) {
            achievementDialog.dismiss();
        }
        if (notGetDialog != null && notGetDialog.isShowing()) {
            notGetDialog.dismiss();
        }
        // isGet decides between the full achievement dialog and the not-yet-earned dialog.
        if (achievementInfo.isGet()) {
            achievementDialog = new AchievementDialog.Builder()
                    .addAchievement(achievementInfo)
                    .setUserName(null,userName)
                    .create(NewGainActivity.this);
            achievementDialog.show();
        } else {
            showNotGetDialog(achievementInfo);
        }
    }

    private void showNotGetDialog(AchievementInfo achievementInfo) {
        ImageView achievementImg;
        TextView achievementDetail, achievementName;

        // The first call inflates the layout and builds the dialog at 73% of the width. Later
        // calls find the same three views inside the existing dialog.
        if (notGetDialog == null) {
            @SuppressLint("InflateParams")
            View customView = LayoutInflater.from(NewGainActivity.this).inflate(R.layout.achievement_dialog_not_get_layout, null, false);
            achievementImg = (ImageView) customView.findViewById(R.id.achievement_img);
            achievementDetail = (TextView) customView.findViewById(R.id.achievement_detail);
            achievementName = (TextView) customView.findViewById(R.id.achievement_name);
            notGetDialog = new CustomDialog.Builder(NewGainActivity.this)
                    .setCustomView(customView)
                    .setWidthRatio(0.73F)
                    .create();
        } else {
            achievementImg = (ImageView) notGetDialog.findViewById(R.id.achievement_img);
            achievementDetail = (TextView) notGetDialog.findViewById(R.id.achievement_detail);
            achievementName = (TextView) notGetDialog.findViewById(R.id.achievement_name);
        }

        // The image is loaded without animation, and the default icon shows until it arrives. The
        // dialog's context is used, which is set by this point on both branches.
        Glide.with(notGetDialog.getContext()).load(achievementInfo.getImgUrl()).dontAnimate().placeholder(R.drawable.default_gain_icon).into(achievementImg);
        achievementDetail.setText(achievementInfo.getDescription());
        // The achievement name is wrapped in fixed text to form the dialog title.
        achievementName.setText("获取" + achievementInfo.getName() + "勋章");
        notGetDialog.show();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only code 1 is handled. The payload must be a NewAchievementResponse, or the cast
        // throws.
        if (1 == event.getCode()) {
            commonView.showContent();
            NewAchievementResponse achievementResponse = (NewAchievementResponse) event.getPayload();
            adapter.setData(achievementResponse.getList(),achievementResponse.getUserName());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only sticky type-1 events show the loading state. Non-sticky ones are ignored here.
        if (event.isSticky() && 1 == event.getType()) {
            commonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // A result with isSuccess shows its message as a tip. Network failure or token expiry
        // shows the error view, whose reload reruns afterCreate. Any other failure leaves the view
        // as it is.
        if (1 == result.getCode()) {
            if (result.isSuccess()) {
                commonView.showTip(result.getErrorMessage());
            } else if (result.isNetworkFailure() || result.isTokenExpired()) {
                commonView.showError(result.getErrorMessage());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gain_main_layout;
    }

    @Override
    protected void afterCreate() {
        // If there is no presenter, loading is skipped and the view keeps its current state.
        if (null != getViewModel()) {
            getViewModel().loadAchievements();
        }
    }

    @Override
    protected String getTitleText() {
        return "我的成就";
    }


    private void initReloadListener() {
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // After the default handling, every result is also forwarded to the Umeng share API.
        UMShareAPI.get(this).onActivityResult(request, result, data);
    }

    @Override
    protected String getPageName() {
        return "我的成就页";
    }
}
