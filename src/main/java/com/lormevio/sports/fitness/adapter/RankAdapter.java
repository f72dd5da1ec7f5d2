/*
 * Builds a feed with at most one leaderboard card followed by ad banners, each shown as its own
 * row type. setData flattens a RecommendInfo into RankItem entries: the rank card first when
 * present, then every ad in order. getItemViewType reads each entry's type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. The rank card has two halves: the
 * user's own standing and the current leader. Each half is either filled in or switched to a
 * placeholder look by showNoSelf or showNoRank. Taps open the full ranking screen, the VIP screen
 * or an ad's deep link.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.RankActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.data.response.RankListBean;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.RecommendInfo;
import com.lormevio.sports.fitness.data.response.SportBean;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankAdapter extends RecyclerView.Adapter {

    /**
     * Flattened rows built by setData; a row's index here is its adapter position.
     */
    private List<RankItem> items = new ArrayList<>();
    Activity activity;

    public RankAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One row of the feed. Rank rows carry only rank, ad rows carry only ad, and type tells
     * onBindViewHolder which of the two to read.
     */
    class RankItem {
        final AdModelResponse ad;
        final RankModelResponse rank;

        int type;

        private AdModelResponse getAd() {
            return ad;
        }

        private RankModelResponse getRank() {
            return rank;
        }

        private RankItem(AdModelResponse ad, RankModelResponse rank, int type) {
            this.ad = ad;
            this.rank = rank;
            this.type = type;
        }
    }

    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_RANK = 1;
    private static final int TYPE_AD = 2;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_RANK gets the ad layout.
        return viewType == TYPE_RANK ? new RankViewHolder(LayoutInflater.from(activity).inflate(R.layout.recommend_adapter_item, parent, false)) : new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_home_train_ad_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankViewHolder) {
            RankViewHolder vh = (RankViewHolder) holder;
            // A rank row with no model still needs its recycled views reset, so both placeholder
            // states are applied before returning.
            final RankModelResponse rankModel = items.get(position).getRank();
            if (rankModel == null) {
                showNoSelf(vh);
                showNoRank(vh);
                return;
            }
            final SportBean sport = rankModel.getSport();
            // With no sport data there is nothing to show for either half or for the date range,
            // so the card falls back to its placeholders.
            if (sport == null) {
                showNoSelf(vh);
                showNoRank(vh);
                return;
            }
            final RankListBean myself = sport.getMyself();
            vh.rankTitle.setText("运动排行榜");
            // The own-standing half is shown when the server sent the user's own entry. Its text
            // views are made visible and their divider placeholders hidden, which reverses what
            // showNoSelf did to a recycled holder.
            if (myself == null) {
                //无自己的排名
                showNoSelf(vh);
            } else {
                //有自己的排名
                vh.selfNumber.setVisibility(View.VISIBLE);
                vh.selfTime.setVisibility(View.VISIBLE);
                vh.selfName.setVisibility(View.VISIBLE);
                vh.selfNameDivider.setVisibility(View.INVISIBLE);
                vh.selfNumberDivider.setVisibility(View.INVISIBLE);
                vh.selfTimeDivider.setVisibility(View.INVISIBLE);
                vh.selfName.setText(myself.getName());
                Glide.with(activity).load(myself.getAvatar()).dontAnimate().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(vh.selfIcon);
                // The own-rank wording depends on the board type. The total board and the friends
                // board use different texts, but both use the same size rule.
                if (rankModel.getType() == RankType.total.getValue()) {//总榜
                    // A sort value of 0 means the user is not on the board. In that case a longer
                    // prompt is shown at a smaller size, 11 instead of 13.
                    if (myself.getSort() == 0) {
                        vh.selfNumber.setText("未进入排行，赶快去运动吧");
                        vh.selfNumber.setTextSize(11);
                    } else {
                        // For example, a sort value of 3 gives " 总榜排行第3名".
                        vh.selfNumber.setText(String.format(Locale.getDefault(), " 总榜排行第%d名", myself.getSort()));
                        vh.selfNumber.setTextSize(13);
                    }
                    // The time line is the model's prefix followed by the minutes. A prefix P and
                    // a time of 30 give "P30分钟".
                    vh.selfTime.setText(String.format(Locale.getDefault(), "%s%d分钟", rankModel.getPrefix(), myself.getTime()));
                } else { //运动好友榜
                    if (myself.getSort() == 0) {
                        vh.selfNumber.setText("未进入排行，赶快去运动吧");
                        vh.selfNumber.setTextSize(11);
                    } else {
                        vh.selfNumber.setText(String.format(Locale.getDefault(), "好友排行第%d名", myself.getSort()));
                        vh.selfNumber.setTextSize(13);
                    }
                    vh.selfTime.setText(String.format(Locale.getDefault(), "%s%d分钟", rankModel.getPrefix(), myself.getTime()));
                }
            }
            // The header shows the board name and its date range, taken from the date part before
            // "T" in the ISO-style timestamps.
            if (rankModel.getType() == RankType.total.getValue()) { //总榜
                vh.rankName.setText("总榜");
                try {
                    // Any failure here hides the date label instead of crashing the bind: a null
                    // time, a missing "-" part, or a month that isn't a number.
                    String[] start = sport.getStartTime().split("T")[0].split("-");
                    // The month goes through Integer.parseInt and loses its leading zero, while
                    // the day stays text. A month part "05" and day part "07" give "(5.07)".
                    vh.rankTime.setText(String.format(Locale.getDefault(), "(%d.%s)", Integer.parseInt(start[1]), start[2]));
                } catch (Exception e) {
                    vh.rankTime.setVisibility(View.INVISIBLE);
                }
            } else { //运动好友榜
                vh.rankName.setText("好友榜");
                try {
                    // The friends board shows both ends of its period. It uses the same split as
                    // the total board, so a start of 05/07 and an end of 05/13 give "(5.07-5.13)".
                    String[] start = sport.getStartTime().split("T")[0].split("-");
                    String[] end = sport.getEndTime().split("T")[0].split("-");
                    vh.rankTime.setText(String.format(Locale.getDefault(), "(%d.%s-%d.%s)", Integer.parseInt(start[1]), start[2], Integer.parseInt(end[1]), end[2]));
                } catch (Exception e) {
                    vh.rankTime.setVisibility(View.INVISIBLE);
                }
            }
            // The leader half is shown only when the list has a first entry with a nonzero sort. A
            // leader with sort 0 counts as no ranking.
            if (sport.getRankList() == null || sport.getRankList().size() == 0 || sport.getRankList().get(0).getSort() == 0) {
                showNoRank(vh);
            } else {
                // Only the first entry of the rank list is displayed, as the leader.
                final RankListBean rankList = sport.getRankList().get(0);
                if (rankModel.getType() == RankType.total.getValue()) {//总榜
                    vh.userNumber.setText(String.format(Locale.getDefault(), " No.%d", rankList.getSort()));
                    vh.userTime.setText(String.format(Locale.getDefault(), "%s%d分钟", rankModel.getPrefix(), rankList.getTime()));
                    vh.userName.setText(rankList.getName());
                } else { //运动好友榜
                    vh.userNumber.setText(String.format(Locale.getDefault(), " No.%d", rankList.getSort()));
                    vh.userTime.setText(String.format(Locale.getDefault(), "%s%d分钟", rankModel.getPrefix(), rankList.getTime()));
                    vh.userName.setText(rankList.getName());
                }
                // Makes the leader fields and avatar visible and hides the dividers and question
                // icon, reversing showNoRank on a recycled holder.
                vh.userTime.setVisibility(View.VISIBLE);
                vh.userNumber.setVisibility(View.VISIBLE);
                vh.userName.setVisibility(View.VISIBLE);
                vh.nameDivider.setVisibility(View.INVISIBLE);
                vh.numberDivider.setVisibility(View.INVISIBLE);
                vh.timeDivider.setVisibility(View.INVISIBLE);
                vh.questionIcon.setVisibility(View.INVISIBLE);
                vh.userIcon.setVisibility(View.VISIBLE);
                Glide.with(activity).load(rankList.getAvatar()).placeholder(R.drawable.default_avatar).dontAnimate().error(R.drawable.default_avatar).into(vh.userIcon);
            }

            // The listener captures this row's board type, so tapping the card opens the full
            // ranking for the same board.
            vh.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankActivity.start(activity, rankModel.getType());
                }
            });

            // VIP users get no banner. Everyone else sees it, and it opens the VIP screen.
            if (UserPrefs.isAppVip(activity)) {
                vh.vipBanner.setVisibility(View.GONE);
            } else {
                vh.vipBanner.setVisibility(View.VISIBLE);
                vh.vipBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipAppActivity.start(activity);
                    }
                });
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder vh = (AdViewHolder) holder;
            // Ad rows always hold a non-null ad, because setData builds them only from the ad
            // list.
            final AdModelResponse ad = items.get(position).getAd();
            Glide.with(activity).load(ad.getImgUrl()).dontAnimate().error(R.drawable.default_couse_icon).into(vh.coverImage);
            // The tag overlay follows the ad's own show flag, and it is set in both branches so a
            // recycled holder does not keep the old state.
            if (ad.isShow()) {
                vh.tagText.setVisibility(View.VISIBLE);
            } else {
                vh.tagText.setVisibility(View.GONE);
            }
            // Both the ad's URL and its id go to the deep-link helper.
            vh.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.handleDeepLinkWithChannel(activity, ad.getUrl(), ad.getId());
                }
            });

        }
    }

    /**
     * Switches the leader half to its empty look: the text is hidden, and the divider bars and
     * question icon are shown.
     */
    private void showNoRank(RankViewHolder vh) {
        //无排行
        vh.userTime.setVisibility(View.INVISIBLE);
        vh.userNumber.setVisibility(View.INVISIBLE);
        vh.userName.setVisibility(View.INVISIBLE);
        vh.nameDivider.setVisibility(View.VISIBLE);
        vh.numberDivider.setVisibility(View.VISIBLE);
        vh.timeDivider.setVisibility(View.VISIBLE);
        vh.questionIcon.setVisibility(View.VISIBLE);
        vh.userIcon.setVisibility(View.INVISIBLE);
        // Starting a new Glide request into userIcon replaces any avatar load still pending for
        // the recycled view. The placeholder and error image are both the question mark drawable.
        Glide.with(activity).load("").placeholder(R.drawable.question_mark).dontAnimate().error(R.drawable.question_mark).into(vh.userIcon);
    }

    /**
     * Switches the own-standing half to its empty look. It mirrors the visible branch in
     * onBindViewHolder, which undoes every change made here.
     */
    private void showNoSelf(RankViewHolder vh) {
        // 无自己的排名
        Glide.with(activity).load("").dontAnimate().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(vh.selfIcon);
        vh.selfNumber.setVisibility(View.INVISIBLE);
        vh.selfTime.setVisibility(View.INVISIBLE);
        vh.selfName.setVisibility(View.INVISIBLE);
        vh.selfNameDivider.setVisibility(View.VISIBLE);
        vh.selfNumberDivider.setVisibility(View.VISIBLE);
        vh.selfTimeDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_RANK or TYPE_AD as stored when setData built the row.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Rebuilds the rows from scratch. The rank row comes first when present, so it is always at
     * position 0, and the ads follow in their response order. A null or empty ad list adds
     * nothing. The full refresh at the end redraws every row.
     */
    public void setData(RecommendInfo recommendInfo) {
        items.clear();
        final RankModelResponse rankModel = recommendInfo.getRankModelResponseAbsResponse();
        if (rankModel != null) {
            items.add(new RankItem(null, rankModel, TYPE_RANK));
        }
        if (recommendInfo.getListAbsResponse() != null && recommendInfo.getListAbsResponse().size() != 0) {
            for (AdModelResponse ad : recommendInfo.getListAbsResponse()) {
                items.add(new RankItem(ad, null, TYPE_AD));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the ad image, which is also the tap target, and the tag overlay shown when the ad's
     * show flag is set.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView tagText;

        private AdViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.coverImage);
            tagText = itemView.findViewById(R.id.recommendImage);
        }
    }

    /**
     * Caches every view of the rank card once, so binds don't repeat findViewById. Each divider
     * view is the placeholder that stands in for its matching text view when that data is missing.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {
        private final TextView rankTitle;
        private final TextView rankName;
        private final TextView rankTime;
        private final TextView selfName;
        private final TextView selfNumber;
        private final TextView selfTime;
        private final TextView userName;
        private final TextView userNumber;
        private final TextView userTime;
        private final ImageView selfIcon;
        private final ImageView userIcon;
        private final View nameDivider;
        private final View numberDivider;
        private final View timeDivider;
        private final View selfNameDivider;
        private final View contentView;
        private final View selfNumberDivider;
        private final View selfTimeDivider;
        private final View questionIcon;
        private final View vipBanner;

        private RankViewHolder(View itemView) {
            super(itemView);
            rankTitle = itemView.findViewById(R.id.tv_rank);
            rankName = itemView.findViewById(R.id.tv_rank_name);
            rankTime = itemView.findViewById(R.id.tv_rank_time);
            selfName = itemView.findViewById(R.id.tv_rank_self_name);
            selfNumber = itemView.findViewById(R.id.tv_rank_self_number);
            selfTime = itemView.findViewById(R.id.tv_rank_self_time);
            userName = itemView.findViewById(R.id.tv_rank_user_name);
            userNumber = itemView.findViewById(R.id.tv_rank_user_number);
            userTime = itemView.findViewById(R.id.tv_rank_user_time);
            selfIcon = itemView.findViewById(R.id.iv_rank_self_icon);
            userIcon = itemView.findViewById(R.id.iv_rank_user_icon);
            nameDivider = itemView.findViewById(R.id.v_name);
            numberDivider = itemView.findViewById(R.id.v_number);
            timeDivider = itemView.findViewById(R.id.v_time);
            selfNameDivider = itemView.findViewById(R.id.v_self_name);
            contentView = itemView.findViewById(R.id.cv_content);
            selfNumberDivider = itemView.findViewById(R.id.v_self_number);
            selfTimeDivider = itemView.findViewById(R.id.v_self_time);
            questionIcon = itemView.findViewById(R.id.iv_question);
            vipBanner = itemView.findViewById(R.id.vip_banner_container);
        }
    }
}
