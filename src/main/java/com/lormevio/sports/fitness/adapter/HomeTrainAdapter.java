/*
 * Builds the rows of a RecyclerView home training screen from one UserLesson plus a list of ads,
 * and binds each row to a view holder chosen by an integer view type. updateLesson rebuilds the
 * whole row list in order: the main summary row, then one row per favourite lesson or a single
 * no-course row, then an optional VIP banner row, then ads whose position bit flags include home.
 * setAds stores the ad list and appends matching ad rows to the current list, and later
 * updateLesson calls reuse the stored ads. Holders share the adapter's context for image loading
 * and screen launches. The team part of the main row can call back into the MemberActionCallback
 * given to the constructor.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.CourseDetailActivity;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.lormevio.sports.fitness.activity.TeamDetailsActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.activity.VipCourseDetailActivity;
import com.lormevio.sports.fitness.data.eventData.HomeIndexData;
import com.lormevio.sports.fitness.api.MemberActionCallback;
import com.lormevio.sports.fitness.widget.TeamUserView;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.FavouriteLesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserCustomLesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserGift;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is an AdapterItem carrying its data object and view type, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the same items list by position.
 */
public class HomeTrainAdapter extends RecyclerView.Adapter {

    /**
     * View type codes stored in AdapterItem and matched in onCreateViewHolder; each code picks one
     * layout and one holder class.
     */
    private static final int viewTypeMain = 1;
    private static final int viewTypeFavourite = 2;
    private static final int viewTypeNoCourse = 3;
    private static final int viewTypeAd = 4;

    private static final int viewTypeVipBanner = 5;

    /**
     * Row order here is the display order; updateLesson clears and rebuilds it, while setAds only
     * appends to it.
     */
    private List<AdapterItem> items = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    private SensorEventListener sensorListener = null;
    /**
     * Kept so that updateLesson can add the home ad rows again after it clears the list.
     */
    private List<AdModelResponse> ads = new ArrayList<>();

    /**
     * Set only by setAds after a non-empty list was stored; once true, later setAds calls return
     * at once.
     */
    private boolean adsLoaded = false;

    /**
     * Read only in updateLesson, where the banner row is added when this flag is false, so a true
     * value hides the banner.
     */
    private boolean showVipBanner = false;

    /**
     * Takes effect on the next updateLesson call; rows already built are not changed.
     */
    public void setShowVipBanner(boolean showVipBanner) {
        this.showVipBanner = showVipBanner;
    }

    /**
     * Calls getFavoutits on the lesson right away, so a null userLesson throws here. The main row
     * is always at position 0.
     */
    public void updateLesson(UserLesson userLesson){
        items.clear();
        items.add(new AdapterItem(userLesson, viewTypeMain));
        List<FavouriteLesson> lessons = userLesson.getFavoutits();

        // A null or empty favourites list gives exactly one no-course row in place of the
        // favourite rows.
        if(lessons != null && lessons.size() > 0){
            for(FavouriteLesson item : lessons) {
                items.add(new AdapterItem(item, viewTypeFavourite));
            }
        } else {
            items.add(new AdapterItem(null, viewTypeNoCourse));
        }
        // With the flag false the banner row sits after the favourites or no-course row and before
        // any ads.
        if (!showVipBanner) {
            items.add(new AdapterItem(null, viewTypeVipBanner));
        }
        // Ads stored by an earlier setAds call are re-added here because items.clear() above
        // dropped them.
        if (!AppUtils.isListEmpty(ads)) {
            for (AdModelResponse ad : ads) {
                // An ad is kept only when every bit of the home value is set in its position mask;
                // if the home value were 2, a position of 3 gives 3 & 2 = 2 and is kept, while a
                // position of 1 gives 0 and is skipped.
                if ((ad.getPosition() & AdPosition.home.getValue()) == AdPosition.home.getValue()) {
                    items.add(new AdapterItem(ad, viewTypeAd));
                }
            }
        }


        // The whole list is replaced, so every row is redrawn instead of notifying single-item
        // changes.
        notifyDataSetChanged();
    }


    /**
     * Appends matching ad rows to the rows already present rather than rebuilding them, so calling
     * updateLesson first keeps the lesson rows ahead of the ads.
     */
    public void setAds(List<AdModelResponse> ads) {
        // After one non-empty list has been applied, later lists are ignored, even a different
        // one.
        if (isAdsLoaded())
            return;
        // Stored before the empty check, so a null or empty list still replaces the saved ads and
        // is what the next updateLesson will see.
        this.ads = ads;
        // Returning here leaves adsLoaded false, so a later non-empty list can still be applied.
        if (AppUtils.isListEmpty(ads))
            return;
        for (AdModelResponse ad : ads) {
            if ((ad.getPosition() & AdPosition.home.getValue()) == AdPosition.home.getValue()) {
                items.add(new AdapterItem(ad, viewTypeAd));
            }
        }
        // Marked loaded only after a non-empty list was walked, even if no ad in it had the home
        // bit set.
        adsLoaded = true;
        notifyDataSetChanged();
    }

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView requires; a view type outside the
     * five codes gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewTypeMain == viewType){
            View itemView = inflater.inflate(R.layout.adapter_home_train_main_layout, parent, false);
            return new TrainMainViewHolder(itemView);
        } else if(viewTypeFavourite == viewType) {
            View itemView = inflater.inflate(R.layout.adapter_home_train_collect_item_layout, parent, false);
            return new FavouriteCourseViewHolder(itemView);
        } else if(viewTypeNoCourse == viewType) {
            View itemView = inflater.inflate(R.layout.train_user_no_course_layout, parent, false);
            return new NoCourseViewHolder(itemView);
        } else if(viewTypeAd == viewType){
            View itemView = inflater.inflate(R.layout.adapter_home_train_ad_layout,parent,false);
            return new AdViewHolder(itemView);
        } else if (viewTypeVipBanner == viewType) {
            View itemView = inflater.inflate(R.layout.layout_item_home_train_adapter_vip_banner, parent, false);
            return new VipBannerViewHolder(itemView);
        }
        // Reached only for a code that none of the branches above match.
        return null;
    }

    /**
     * Picks the binder by holder class, not by view type, and casts the row's data to the type
     * that holder expects; NoCourseViewHolder needs no binding because its click handler is set in
     * its constructor.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TrainMainViewHolder){
            ((TrainMainViewHolder)holder).bindLesson((UserLesson)items.get(position).data);
        } else if(holder instanceof FavouriteCourseViewHolder){
            ((FavouriteCourseViewHolder)holder).bindLesson((FavouriteLesson) items.get(position).data);
        } else if(holder instanceof AdViewHolder){
            ((AdViewHolder)holder).bindAd((AdModelResponse)items.get(position).data);
        } else if (holder instanceof VipBannerViewHolder) {
            ((VipBannerViewHolder) holder).bindVipBanner();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the code stored with the row, which RecyclerView then passes to onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Holds the views of the main summary row: plan progress, the current lesson, totals, the team
     * area and the guide panel shown when no plan lesson exists yet.
     */
    class TrainMainViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, dayText, countText, planTitleText, planDescText, totalCountText;
        private ProgressBar planProgress;
        private ImageView coverImage;
        private TextView lessonTitleText, lessonDurationText;

        private TextView equipmentText,trainFinishText;
        private TextView teamTimeText;

        private View collectView, myPlanView,cdTeamContainer,hasTeamContainer, trainFinishView,likedCourseContainer;

        private TextView friendMessageText;
        private TeamUserView userAvatarOne, userAvatarTwo;

        private ImageView friendlinessIcon;
        private View  teamContainer, noCourseView, hasCourseContainer;
        private TextView guideTitleTv;
        private TextView guideInfoTv;
        private TextView startGuideTv;

        /**
         * Final because the shared click listener in bindLesson hides it when the team area is
         * tapped.
         */
        private final ImageView teamMessageImg;


        /**
         * Looks up every child view once so that each rebind only sets text, visibility and
         * listeners.
         */
        public TrainMainViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView)itemView.findViewById(R.id.timeTv);
            dayText = (TextView)itemView.findViewById(R.id.dayTv);
            countText = (TextView)itemView.findViewById(R.id.countTv);
            planTitleText = (TextView)itemView.findViewById(R.id.planTitleTv);
            planProgress = (ProgressBar)itemView.findViewById(R.id.planProgress);
            planDescText = (TextView)(itemView.findViewById(R.id.planDescTv));
            totalCountText = (TextView)(itemView.findViewById(R.id.plantotalCountTv));
            coverImage = (ImageView)itemView.findViewById(R.id.coverImage);
            lessonTitleText = (TextView)itemView.findViewById(R.id.lessonTitleTv);
            lessonDurationText = (TextView)itemView.findViewById(R.id.lessonDurationTv);
            teamMessageImg = itemView.findViewById(R.id.team_message_img);

            collectView = itemView.findViewById(R.id.collectImg);
            myPlanView = itemView.findViewById(R.id.myPlanView);
            equipmentText = (TextView)itemView.findViewById(R.id.lesson_equipment);
            hasCourseContainer = itemView.findViewById(R.id.has_course_container);
            likedCourseContainer= itemView.findViewById(R.id.has_liked_course_container);
            noCourseView = itemView.findViewById(R.id.viewstub_no_test_course);
            trainFinishView = itemView.findViewById(R.id.trainFinishView);
            trainFinishText = (TextView) itemView.findViewById(R.id.trainFinish);
            teamContainer = itemView.findViewById(R.id.team_container);
            cdTeamContainer = itemView.findViewById(R.id.cd_team_container);
            hasTeamContainer = itemView.findViewById(R.id.has_team_container);
            teamTimeText = itemView.findViewById(R.id.team_current_time);
            friendMessageText = itemView.findViewById(R.id.team_find_friend_message);
            userAvatarOne = itemView.findViewById(R.id.user_team_avatar_one);
            userAvatarTwo = itemView.findViewById(R.id.user_team_avatar_two);
            friendlinessIcon = itemView.findViewById(R.id.user_team_friend_liness);
            guideTitleTv = itemView.findViewById(R.id.guide_title);
            guideInfoTv = itemView.findViewById(R.id.guide_info);
            startGuideTv =itemView.findViewById(R.id.start_guide);
        }

        /**
         * Binding runs in a fixed order: the listener is built first, plan totals and team state
         * are bound next, and only then does the guide check decide whether the lesson section
         * shows.
         */
        public void bindLesson(final UserLesson userLesson){
            // A null lesson or a null custom lesson leaves the views as the last bind left them.
            if(userLesson == null) return;
            final UserCustomLesson customLesson = userLesson.getCustom();
            if (customLesson == null)
                return;

            // Team mode needs both the enable flag and a team info object, so bindTeam can read
            // getTeamInfo without a null check.
            final boolean isEnableTeam = userLesson.isEnableTeam() && (userLesson.getTeamInfo() != null);

            // One listener serves all clickable views and branches on the tapped view's id; the
            // start-guide and plan views open the plan URI, the cover opens the train URI.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if (i == R.id.start_guide) {
                        com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context, customLesson.getPlanUri());
                    } else if (i == R.id.myPlanView) {
                        com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context, customLesson.getPlanUri());
                    } else if (i == R.id.coverImage) {
                        com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context, customLesson.getTrainUri());
                    } else if (i == R.id.collectImg) {
                        // Posts the same HomeIndexData(2) event that the no-course row posts, so
                        // both taps reach the same subscriber.
                        EventBus.getDefault().post(new HomeIndexData(2));
                    } else if (i == R.id.cd_team_container) {
                        // Hides the new-message marker locally on tap; it shows again only if a
                        // later bind reports new messages.
                        teamMessageImg.setVisibility(View.GONE);
                        openTeam(userLesson.getUserId(),userLesson.getTeamId(), userLesson.isEnableTeam());
                    }
                }
            };
            // Plan totals and team state are bound before the guide check so they still show when
            // the method returns early.
            bindPlan(userLesson, listener);
            bindTeam(userLesson, listener, isEnableTeam);


            String trainUrl = customLesson.getTrainUri();
            // A train URI containing "://guide" switches the row to the guide panel, and the
            // method returns before the lesson fields or the cover and plan listeners are set.
            if (trainUrl != null && trainUrl.contains("://guide")) {
                hasCourseContainer.setVisibility(View.GONE);
                noCourseView.setVisibility(View.VISIBLE);
                startGuideTv.setOnClickListener(listener);

                // The description is compared with a fixed completion text to choose between the
                // finished-plan message and the create-a-plan message.
                if (TextUtils.equals(customLesson.getPlanDesc(), "方案完成")) {
                    guideTitleTv.setText("恭喜你完成专属训练计划");
                    guideInfoTv.setText("开启你的下一个训练计划");
                } else {
                    guideTitleTv.setText("找AI教练，定制你的专属训练计划");
                    guideInfoTv.setText("只属于你的训练计划");
                }
                return;
            }
            // Both containers are set each time because a recycled holder may still show the guide
            // panel from an earlier bind.
            noCourseView.setVisibility(View.GONE);
            hasCourseContainer.setVisibility(View.VISIBLE);

            // The string concatenation turns a null title into the text "null" instead of passing
            // null to Html.fromHtml.
            planTitleText.setText(Html.fromHtml("" + customLesson.getPlanTitle()));

            int totalCount = customLesson.getTotalCount();
            final int completeCount = customLesson.getCompleteCount();
            // With no total the count text is hidden and the bar gets max 1 and progress 0, so it
            // draws empty.
            if (totalCount == 0) {
                totalCountText.setVisibility(View.GONE);
                planProgress.setMax(1);
                planProgress.setProgress(0);
            } else {
                totalCountText.setVisibility(View.VISIBLE);
                totalCountText.setTypeface(AppUtils.getBebasNeueTypeface(context));
                // For example 3 of 10 lessons done shows "3/10" and fills the bar to 3 out of a
                // max of 10.
                totalCountText.setText(completeCount + "/" + totalCount);
                planProgress.setMax(totalCount);
                planProgress.setProgress(completeCount);
            }
            planDescText.setText("" + customLesson.getPlanDesc());
            com.bumptech.glide.Glide.with(context).load(customLesson.getCoverUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_couse_icon)
                    .error(R.drawable.default_couse_icon)
                    .dontAnimate()
                    .into(coverImage);
            lessonTitleText.setText(customLesson.getLessonTitle());
            // A null or empty equipment value becomes an empty string, which hides the view two
            // steps below.
            equipmentText.setText(TextUtils.isEmpty(customLesson.getEquipment())? "" : customLesson.getEquipment());
            // The duration text is set only for a non-null, non-zero value, so otherwise it keeps
            // whatever text it already held.
            if (customLesson.getLessonDuration() != null && customLesson.getLessonDuration() != 0) {
                lessonDurationText.setText(DateUtil.toMinutes(customLesson.getLessonDuration()) + "分钟");
            }
            // Each of these three views is shown only when it now holds text, so empty fields take
            // no space.
            lessonTitleText.setVisibility(TextUtils.isEmpty(lessonTitleText.getText()) ? View.GONE : View.VISIBLE);
            equipmentText.setVisibility(TextUtils.isEmpty(equipmentText.getText()) ? View.GONE : View.VISIBLE);
            lessonDurationText.setVisibility(TextUtils.isEmpty(lessonDurationText.getText()) ? View.GONE : View.VISIBLE);

            // Status 2 marks the lesson finished: the finish view shows and the equipment and
            // duration views are hidden, overriding the visibility just computed.
            if (customLesson.getStatusVal() != null && customLesson.getStatusVal() == 2) {
                lessonDurationText.setText("已完成");
                trainFinishView.setVisibility(View.VISIBLE);
                equipmentText.setVisibility(View.GONE);
                lessonDurationText.setVisibility(View.GONE);
                trainFinishText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            } else {
                trainFinishView.setVisibility(View.GONE);
            }
            // These two listeners are set only on the lesson path, after the guide check returned
            // for guide lessons.
            myPlanView.setOnClickListener(listener);
            coverImage.setOnClickListener(listener);


        }

        /**
         * Sets the team click handler in both modes, then shows either the joined-team block or
         * the plain team entry block.
         */
        private void bindTeam(UserLesson userLesson, View.OnClickListener listener, boolean isEnableTeam) {
            cdTeamContainer.setOnClickListener(listener);
            // isEnableTeam already ensures getTeamInfo is non-null, so userTeamInfo below is safe
            // to dereference.
            if (isEnableTeam) {
                teamTimeText.setTypeface(AppUtils.getBebasNeueTypeface(context));
                hasTeamContainer.setVisibility(View.VISIBLE);
                teamContainer.setVisibility(View.GONE);

                UserTeamInfo userTeamInfo = userLesson.getTeamInfo();
                // The marker follows the server's new-message flag on each bind.
                teamMessageImg.setVisibility(userTeamInfo.isHasNewMessages() ? View.VISIBLE : View.GONE);
                String startTime = userTeamInfo.getStartTime();
                if (!TextUtils.isEmpty(startTime)) {
                    // A negative day count shows Day 0; otherwise one is added, so if daysSince
                    // gives 0 the text is "Day 1" and 3 gives "Day 4".
                    int time = DateUtil.daysSince(startTime);
                    // Keeps the text from going below Day 0 when the start lies ahead of the
                    // current date.
                    time = time < 0 ? 0 : time + 1;
                    teamTimeText.setText("Day " + time);
                } else {
                    teamTimeText.setVisibility(View.GONE);
                }
                userLesson.getTeamMoments();
                List<MemberInfo> memberInfos = userTeamInfo.getMembers();
                if (memberInfos != null && !memberInfos.isEmpty()) {

                    int selfIndex = -1;
                    int index = 0;
                    // Self goes to avatar one and each other member to avatar two, so with several
                    // others the last one listed stays on avatar two.
                    for (MemberInfo info : memberInfos) {
                        if (info.isSelf()) {
                            selfIndex = index;
                            userAvatarOne.setTeamUserStatus(info);
                        } else {
                            userAvatarTwo.setTeamUserStatus(info);
                        }
                        index++;
                    }
                    // Friendliness 2 picks the high icon; 1 and every other value pick the low
                    // icon.
                    if (userTeamInfo.getFriendliness() == 2) {
                        friendlinessIcon.setImageResource(R.drawable.team_friend_liness_high_icon);
                    } else if (userTeamInfo.getFriendliness() == 1) {
                        friendlinessIcon.setImageResource(R.drawable.team_friend_liness_low_icon);
                    } else {
                        friendlinessIcon.setImageResource(R.drawable.team_friend_liness_low_icon);
                    }

                    // The callback runs only when a listener exists, one member is self and the
                    // list has at least two members.
                    if (teamListener != null && selfIndex >= 0 && memberInfos.size() > 1) {
                        Logger.error("HomeTrainAdapter",userTeamInfo.toString());
                        // The guard above skips the callback unless a member is self and there
                        // are at least two entries in all; the fellow lookup reads index
                        // selfIndex + 1 or 0.
                        MemberInfo selfMember = memberInfos.get(selfIndex);
                        // If self is first the fellow is the second entry; otherwise the fellow is
                        // the first. With members [A, self, B], selfIndex is 1 and the fellow is
                        // A.
                        MemberInfo fellowMember = selfIndex == 0 ? memberInfos.get(selfIndex + 1) : memberInfos.get(0);
                        int trainingDay = userTeamInfo.getTrainDays();

                        // Status 3 reports with false and the success message, status 4 with true
                        // and the failed message; any other status makes no call.
                        if (userTeamInfo.getStatus() == 3) {
                            teamListener.onMemberAction(false, trainingDay, selfMember, fellowMember, userTeamInfo.getSuccessMsg());
                        } else if (userTeamInfo.getStatus() == 4) {
                            teamListener.onMemberAction(true, trainingDay, selfMember, fellowMember, userTeamInfo.getFailedMsg());
                        }
                    }

                }
            } else {
                // Without a team the marker and joined block are hidden and the entry block is
                // shown.
                teamMessageImg.setVisibility(View.GONE);
                hasTeamContainer.setVisibility(View.GONE);
                teamContainer.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Fills the time, day and count totals in the shared typeface; time goes through
         * DateUtil.toMinutes before display.
         */
        private void bindPlan(UserLesson userLesson, View.OnClickListener listener) {
            Typeface typeface = AppUtils.getBebasNeueTypeface(context);
            timeText.setTypeface(typeface);
            timeText.setText(""+DateUtil.toMinutes(userLesson.getTime()));
            dayText.setTypeface(typeface);
            dayText.setText(""+userLesson.getDay());
            countText.setTypeface(typeface);
            countText.setText(""+userLesson.getCount());
            // The liked-courses block shows only when the favourites list is non-null and
            // non-empty, matching the rows updateLesson builds.
            likedCourseContainer.setVisibility(userLesson.getFavoutits()==null||userLesson.getFavoutits().size() <= 0? View.GONE:View.VISIBLE);
            collectView.setOnClickListener(listener);
        }
        /**
         * Returns early on a null or empty list and does nothing else in either case.
         */
        @Deprecated
        private void bindGifts(List<UserGift> userGifs){
            if(userGifs == null || userGifs.size() == 0) {
                return;
            }
        }

        /**
         * userId may be null; the team type is worked out from isEnableTeam and teamId and passed
         * along with both ids.
         */
        private void openTeam(@Nullable String userId, String teamId, boolean isEnableTeam) {
            // 0: team disabled, 1: no team id yet, 2: existing team
            int teamType;
            if (!isEnableTeam) {
                teamType = 0;
            } else {
                if (TextUtils.isEmpty(teamId)) {
                    teamType = 1;
                } else {
                    teamType = 2;
                }
            }
            // TeamDetailsActivity receives the type code plus both ids and decides what to show
            // from them.
            TeamDetailsActivity.launchWithTeam(context, teamType, userId, teamId);
        }
    }

    /**
     * Binds one favourite lesson row: cover, name, duration, intensity and equipment, plus a click
     * target that depends on the lesson type.
     */
    class FavouriteCourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView vipMark;
        private TextView nameText, durationText, equipmentText, intensityText;
        private ImageView coverImage;

        public FavouriteCourseViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)itemView.findViewById(R.id.coverImage);
            vipMark = (ImageView)itemView.findViewById(R.id.vipMark);
            nameText = (TextView)itemView.findViewById(R.id.nameTv);
            durationText = (TextView)itemView.findViewById(R.id.durationTv);
            intensityText = (TextView)itemView.findViewById(R.id.intensityTv);
            equipmentText = (TextView)itemView.findViewById(R.id.favoutite_train_equipment);
        }

        /**
         * Each branch sets the visibility of all four detail views and its own click listener,
         * since a recycled holder keeps whatever a previous lesson of another type set.
         */
        private void bindLesson(final FavouriteLesson lesson){
            com.bumptech.glide.Glide.with(context).load(lesson.getCoverUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.default_couse_icon)
                    .into(coverImage);
            nameText.setText(""+lesson.getName());
            durationText.setText(""+ DateUtil.toMinutes(lesson.getDuration())+"分钟");
            intensityText.setText("强度"+lesson.getIntensity());
            equipmentText.setText(lesson.getEquipment());
            // Types 4 and 5 show only the cover, name and VIP mark; type 4 opens
            // OnlineBoutiqueCourseActivity and type 5 opens VipCourseDetailActivity.
            if(lesson.getType() == 4){
                intensityText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                vipMark.setVisibility(View.VISIBLE);
                equipmentText.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnlineBoutiqueCourseActivity.start(context,lesson.getId());
                    }
                });
            }else if(lesson.getType() == 5){
                intensityText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                vipMark.setVisibility(View.VISIBLE);
                equipmentText.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(context,lesson.getId());
                    }
                });
            }else{
                // Every other type opens CourseDetailActivity by lesson id and shows all detail
                // fields without the VIP mark.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseDetailActivity.start(context,lesson.getId());
                    }
                });
                equipmentText.setVisibility(View.VISIBLE);
                intensityText.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                vipMark.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 没有课程时展示
     */
    class NoCourseViewHolder extends RecyclerView.ViewHolder {
        /**
         * The click handler is set once here since this row has no data to bind.
         */
        public NoCourseViewHolder(View view) {
            super(view);

            // Posts HomeIndexData(2), the same event the main row's collect view posts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HomeIndexData(2));
                }
            });
        }
    }

    /**
     * Binds one home ad row with its image, an optional recommend label and a tap that opens the
     * ad's link.
     */
    class AdViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverImage;
        private TextView recommendTv;
        private View divider;
        public AdViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)itemView.findViewById(R.id.coverImage);
            recommendTv = (TextView)itemView.findViewById(R.id.recommendImage);
            divider = itemView.findViewById(R.id.divideView);

        }

        /**
         * Captures the ad in the click listener so a tap opens that ad's URL with its id as the
         * channel.
         */
        public void bindAd(final AdModelResponse ad) {
            com.bumptech.glide.Glide.with(context).load(ad.getImgUrl())
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.default_couse_icon)
                    .into(coverImage);
            // The recommend label follows the ad's show flag on each bind.
            recommendTv.setVisibility(ad.isShow()? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLinkWithChannel(context,ad.getUrl(),ad.getId());
                }
            });
        }
    }

    /**
     * Stores the sensor listener for callers to read back through getSensorListener.
     */
    public void setSensorListener(SensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    public SensorEventListener getSensorListener() {
        return sensorListener;
    }
    /**
     * Given at construction and read by bindTeam; a null value turns off the member-action
     * callback.
     */
    private MemberActionCallback teamListener;

    /**
     * Context is kept for image loading and starting screens; it must be non-null because the
     * inflater is built from it.
     */
    public HomeTrainAdapter(Context context, MemberActionCallback listener) {
        this.context = context;
        this.teamListener = listener;
        // Built once here so onCreateViewHolder can inflate every row type with it.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Banner row with no data; binding only sets a click that opens VipAppActivity.
     */
    class VipBannerViewHolder extends RecyclerView.ViewHolder {

        public VipBannerViewHolder(View itemView) {
            super(itemView);
        }

        public void bindVipBanner() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the tapped view's context rather than the adapter's stored one.
                    VipAppActivity.start(view.getContext());
                }
            });
        }
    }

    /**
     * A holder with only the base constructor; onCreateViewHolder builds it for none of the five
     * view type codes.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder{

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
