/*
 * Shows one user's profile statistics: total calories, training time and training count, two
 * streak-badge cards, and an achievement summary with a progress bar and up to three achievement
 * images. The user id and self flag come in through the arguments written by newInstance and read
 * in initData. loadViewModel hands the id to the presenter, and loadData or a reload asks it for
 * the feed. Results come back through the base fragment's callbacks: a code 0 message is rendered
 * by showTimeLine, a type 0 state shows loading, and a code 0 error puts CommonView into an error
 * state. Tapping a badge card opens one of two dialogs, chosen by whether that badge is shown.
 */
package com.lormevio.sports.fitness.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AchievementActivity;
import com.lormevio.sports.fitness.activity.NewGainActivity;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.MomentUserInfo;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.data.response.UserAchievementInfo;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.BadgeDialog;
import com.lormevio.sports.fitness.widget.dialog.BadgeShareDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.lormevio.sports.fitness.data.response.keepRunBadge;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

/**
 * 用户页面的数据展示
 */
public class UserDataFragment extends BaseFragment<MomentFeedPresenter> {


    /**
     * Filled in by UserDataFragment_ViewBinding and set back to null by its unbind, so code that
     * runs after unbind sees null in every bound field.
     */
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.traintimeTv)
    TextView traintimeTv;
    @BindView(R.id.usercalorieTv)
    TextView usercalorieTv;
    @BindView(R.id.trainTv)
    TextView trainTv;
    @BindView(R.id.trainCardView)
    View trainCardView;
    @BindView(R.id.trainDaysTv)
    TextView trainDaysTv;
    @BindView(R.id.trainUnitTv)
    TextView trainUnitTv;
    @BindView(R.id.trainImageView)
    ImageView trainImageView;
    @BindView(R.id.runCardView)
    View runCardView;
    @BindView(R.id.runDaysTv)
    TextView runDaysTv;
    @BindView(R.id.runUnitTv)
    TextView runUnitTv;
    @BindView(R.id.runImageView)
    ImageView runImageView;
    @BindView(R.id.achievepercentTv)
    TextView achievepercentTv;
    @BindView(R.id.aGainIV)
    ImageView aGainIV;
    @BindView(R.id.bGainIV)
    ImageView bGainIV;
    @BindView(R.id.cGainIV)
    ImageView cGainIV;
    @BindView(R.id.achievecurrentTv)
    TextView achievecurrentTv;
    @BindView(R.id.achievementPro)
    ProgressBar achievementPro;
    @BindView(R.id.grainView01)
    View grainView01;
    @BindView(R.id.grainView02)
    View grainView02;

    /**
     * Set by showTimeLine and read at click time by the card and achievement listeners and by
     * showBadgeDialog, so a click always uses the most recently loaded user.
     */
    private MomentUserInfo userInfo = null;
    private String userId;
    /**
     * Starts from the argument, then showTimeLine overwrites it with the server's
     * userInfo.isSelf(); it decides where the achievement views navigate and which dialog options
     * are enabled.
     */
    private boolean isSelf = false;

    /**
     * Both dialog fields are kept between clicks so a tap while a dialog is still open does not
     * stack a second one; by the code, runBadgeDialog holds the BadgeShareDialog used for unshown
     * badges of either kind, and trainBadgeDialog holds the BadgeDialog used for shown ones.
     */
    private BadgeDialog trainBadgeDialog = null;
    private BadgeShareDialog runBadgeDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_data_main_layout;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // The arguments bundle is dereferenced directly, so the fragment must be created with
        // arguments, as newInstance does; the keys must match the ones written there.
        userId = arguments.getString("USER_ID.TAG");
        isSelf = arguments.getBoolean("SELF_ID.TAG", false);
    }

    @Override
    protected void initViews(View view) {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadFeed();
            }
        });
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        // The presenter needs the user id before loadFeed runs from loadData or from the reload
        // listener.
        if (getViewModel() != null)
            getViewModel().setUserId(userId);
    }

    @Override
    protected void loadData() {
        getViewModel().loadFeed();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only code 0 carries the TimeLineModel for this screen; any other message code is
        // ignored.
        if (event.getCode() == 0) {
            showTimeLine((TimeLineModel) event.getPayload());
            mCommonView.showContent();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        // Only a sticky type 0 state shows loading; content and error views are set by the message
        // and error callbacks, not here.
        if (stateEvent.getType() == 0) {
            if (stateEvent.isSticky()) {
                mCommonView.showLoading();
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        // Code 0 errors come from the feed load and replace the whole content area: token expiry
        // and network failure both get the network-error view, and anything else gets the generic
        // error view. Other codes only show a toast and leave the current view as it is.
        if (errorEvent.getCode() == 0) {
            if (errorEvent.isTokenExpired() || errorEvent.isNetworkFailure()) {
                mCommonView.showNetworkError(errorEvent.getErrorMessage());
            } else {
                mCommonView.showError(errorEvent.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivity(), errorEvent.getErrorMessage());
        }
    }

    /**
     * The model, its user info and its achievement are dereferenced without checks, so all three
     * must be non-null.
     */
    public void showTimeLine(TimeLineModel timeLineModel) {
        userInfo = timeLineModel.getUserInfo();
        isSelf = userInfo.isSelf();
        // Appending "" turns the value into a String, so a numeric value is never taken by setText
        // as a resource id.
        usercalorieTv.setText(userInfo.getCalorie() + "");
        Typeface typeface = AppUtils.getBebasNeueTypeface(getActivity());
        usercalorieTv.setTypeface(typeface);

        traintimeTv.setText(DateUtil.toMinutes(userInfo.getTime()) + "");
        traintimeTv.setTypeface(typeface);

        trainTv.setText(userInfo.getCount() + "");
        trainTv.setTypeface(typeface);

        // With no badge the icon and day count are hidden and the click listener is cleared, so the
        // card stays inert; views hidden here are never made visible again on a later call.
        if (userInfo.getMkeepTrainBadge() != null) {
            // The badge's isShow flag picks the lit or unlit icon; the same flag picks the dialog
            // type in showBadgeDialog.
            trainImageView.setImageResource(userInfo.getMkeepTrainBadge().isShow() ? R.drawable.user_train_true_icon : R.drawable.user_train_false_icon);
            trainDaysTv.setText(userInfo.getMkeepTrainBadge().getDays() + "");
            trainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge is read from userInfo at click time, and only this branch installs
                    // the listener, so the badge passed on is non-null.
                    showBadgeDialog(true, userInfo.getMkeepTrainBadge(), null);
                }
            });
        } else {
            trainImageView.setVisibility(View.GONE);
            trainDaysTv.setVisibility(View.GONE);
            trainCardView.setOnClickListener(null);
        }
        if (userInfo.getMkeepRunBadge() != null) {
            runImageView.setImageResource(userInfo.getMkeepRunBadge().isShow() ? R.drawable.user_run_true_icon : R.drawable.user_run_false_icon);
            runDaysTv.setText(userInfo.getMkeepRunBadge().getDays() + "");
            runCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBadgeDialog(false, null, userInfo.getMkeepRunBadge());
                }
            });
        } else {
            runImageView.setVisibility(View.GONE);
            runDaysTv.setVisibility(View.GONE);
            runCardView.setOnClickListener(null);
        }
        // The typeface is applied to the unit and day views whether or not a badge exists.
        trainUnitTv.setTypeface(typeface);
        runUnitTv.setTypeface(typeface);
        runDaysTv.setTypeface(typeface);
        trainDaysTv.setTypeface(typeface);
        //成就
        UserAchievementInfo achievement = timeLineModel.getAchievement();
        achievepercentTv.setText(achievement.getProgressStr() + "");
        achievecurrentTv.setText(achievement.getCurrentName() + "");
        // Progress is a fraction scaled by 100 and then truncated: 0.375 becomes 37.5 and is set
        // as 37.
        double proNum = achievement.getProgress() * 100.0;
        achievementPro.setProgress((int) proNum);
        // A single listener is shared by both achievement views. The self user goes to
        // NewGainActivity; anyone else goes to AchievementActivity with that user's id and name.
        View.OnClickListener achievementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    // NewGainActivity serves every API level.
                    if (Build.VERSION.SDK_INT >= 19) {
                        NewGainActivity.start(getActivity());
                    } else {
                        NewGainActivity.start(getActivity());
                    }
                } else {
                    AchievementActivity.start(getActivity(), userInfo.getUserId(), userInfo.getName());
                }
            }
        };
        grainView01.setOnClickListener(achievementClickListener);
        grainView02.setOnClickListener(achievementClickListener);
        // Images are placed in reverse order: the first goes to cGainIV, the second to bGainIV and
        // the third to aGainIV. Entries past the third are ignored, and with fewer than three, the
        // unused image views are not cleared.
        List<AchievementInfo> achievements = timeLineModel.getAchievements();
        if (!AppUtils.isListEmpty(achievements)) {
            if (achievements.size() > 0) {
                // dontAnimate skips Glide's transition and centerCrop fills the image view,
                // cropping any overflow.
                Glide.with(getActivity()).load(achievements.get(0).getImgUrl()).dontAnimate().centerCrop().into(cGainIV);
            }
            if (achievements.size() > 1) {
                Glide.with(getActivity()).load(achievements.get(1).getImgUrl()).dontAnimate().centerCrop().into(bGainIV);
            }
            if (achievements.size() > 2) {
                Glide.with(getActivity()).load(achievements.get(2).getImgUrl()).dontAnimate().centerCrop().into(aGainIV);
            }
        }
    }

    /**
     * 弹出徽章dialog
     *
     * @param isTrainBadge    true 显示训练徽章
     */
    private void showBadgeDialog(boolean isTrainBadge, keepRunBadge trainBadgeDatas, keepRunBadge runBadgeData) {
        // The badge of the chosen kind must be non-null and the other argument is null, as the
        // card listeners pass them. An unshown badge opens BadgeShareDialog, with sharing enabled
        // only for the self user. A shown badge opens BadgeDialog, with its jump visible only for
        // the self user.
        if ((isTrainBadge && !trainBadgeDatas.isShow()) || (!isTrainBadge && !runBadgeData.isShow())) {
            // A new dialog is built only if none exists or the previous one has closed; a tap
            // while one is showing does nothing.
            if (runBadgeDialog == null || !runBadgeDialog.isShowing()) {
                runBadgeDialog = new BadgeShareDialog(getActivity(), userInfo.getName(), userInfo.getAvatarUrl(), isTrainBadge, trainBadgeDatas, runBadgeData);
                runBadgeDialog.setShareEnabled(isSelf);
                runBadgeDialog.show();
            }
        } else {
            if (trainBadgeDialog == null || !trainBadgeDialog.isShowing()) {
                trainBadgeDialog = new BadgeDialog(getActivity(), userInfo.getName(), userInfo.getAvatarUrl(), isTrainBadge, trainBadgeDatas, runBadgeData);
                trainBadgeDialog.setJumpVisible(isSelf);
                trainBadgeDialog.show();
            }
        }

    }

    /**
     * Writes the two argument keys that initData reads back; if the self flag is missing, initData
     * falls back to false.
     */
    public static BaseFragment<MomentFeedPresenter> newInstance(String userId, boolean isSelf) {
        UserDataFragment fragment = new UserDataFragment();
        Bundle args = new Bundle();
        args.putString("USER_ID.TAG", userId);
        args.putBoolean("SELF_ID.TAG", isSelf);
        fragment.setArguments(args);
        return fragment;
    }
}
