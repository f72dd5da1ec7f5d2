/*
 * Shows a sports leaderboard, one row per ranked user. updateData picks the run, fitness or sport
 * section of a RankModelResponse by the given type, and fillItems flattens that section into
 * rankItems with the current user's own entry first. That entry is flagged so its row also shows a
 * spacer and a header. onBindViewHolder reads rankType and displayResponse, which updateData
 * stores, to choose the unit (minutes or kilometres) and the period text, so updateData must run
 * before any row shows content. Ranks 1 to 3 get medal images in place of the number text.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankListBean;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.SportBean;
import com.lormevio.sports.fitness.presenter.RankPresenter2;
import com.lormevio.sports.fitness.widget.VipTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankAdapter2 extends RecyclerView.Adapter {

    /**
     * Kept from the last updateData call, which reads it to pick the section that matches the rank
     * type.
     */
    private RankModelResponse response;
    Activity activity;


    /**
     * The activity is used for inflating rows, for Glide loads and for launching the profile page.
     * rankItems is created here so that updateData's clear() never meets a null list.
     */
    public RankAdapter2(FragmentActivity activity) {
        this.activity = activity;
        rankItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching the row to RecyclerView.
        return new RankHolder(LayoutInflater.from(activity).inflate(R.layout.sub_rank_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankHolder) {
            final RankHolder rankHolder = (RankHolder) holder;
            final RankListBean item = rankItems.get(position);
            // Only the entry that fillItems added as the current user's own has showSpace set, so
            // only that row shows the spacer and the header with the period text.
            if (item.isShowSpace()) {
                rankHolder.spaceView.setVisibility(View.VISIBLE);
                rankHolder.titleLayout.setVisibility(View.VISIBLE);
                // The period text comes from the response and type that the last updateData
                // stored, so it matches the list being shown.
                rankHolder.timeTitle.setText(String.format("运动时长%s", RankPresenter2.formatPeriod(displayResponse, rankType)));
                // Tapping the avatar opens that user's action page and passes whether the row is
                // the current user.
                rankHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionActivity.start(activity, item.getUserId(), item.isIsSelf());
                    }
                });
            } else {
                // Every other row hides the header and spacer explicitly, because a recycled view
                // may still show them from the own row.
                rankHolder.titleLayout.setVisibility(View.GONE);
                rankHolder.spaceView.setVisibility(View.GONE);

                rankHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionActivity.start(activity, item.getUserId(), item.isIsSelf());
                    }
                });
            }
            rankHolder.nameView.setText(item.getName());
            rankHolder.nameView.setVip(item.getAppVip());
            // A sort of 0 means the user has no rank. On the own row the value field shows a
            // prompt to go and exercise, and the unit formatting below is skipped.
            if (item.getSort() == 0 && item.isShowSpace()) {
                rankHolder.numberView.setText("-");
                rankHolder.timeView.setText("未进入排行，\n赶快去运动吧");
            } else {

                // For other rows, a sort of 0 shows a dash and any other value shows the plain
                // number; for example, sort 12 shows "12".
                if (item.getSort() == 0)
                    rankHolder.numberView.setText("-");
                else
                    rankHolder.numberView.setText(String.format(Locale.getDefault(), "%d", item.getSort()));
                // rankType chooses the metric. Fitness and sport show whole minutes, and run shows
                // kilometres with one decimal. A zero value shows dashes with the unit. For
                // example, a distance of 12.34 shows "12.3" with the kilometre suffix.
                if (rankType == SportType.fitness.getValue()) {
                    if (item.getTime() == 0)
                        rankHolder.timeView.setText("--分钟");
                    else
                        rankHolder.timeView.setText(String.format(Locale.getDefault(), "%d分钟", item.getTime()));
                } else if (rankType == SportType.run.getValue()) {
                    if (item.getDistance() == 0)
                        rankHolder.timeView.setText("--公里");
                    else
                        rankHolder.timeView.setText(String.format(Locale.getDefault(), "%.1f公里", item.getDistance()));
                } else if (rankType == SportType.sport.getValue()) {
                    if (item.getTime() == 0)
                        rankHolder.timeView.setText("--分钟");
                    else
                        rankHolder.timeView.setText(String.format(Locale.getDefault(), "%d分钟", item.getTime()));
                }
            }

            // The top three rows show a medal image. The number text is made INVISIBLE, not GONE,
            // so it keeps its space in the layout. Each branch sets both visibilities because
            // views are recycled between ranks.
            if (item.getSort() == 1) {
                rankHolder.numberIcon.setVisibility(View.VISIBLE);
                rankHolder.numberView.setVisibility(View.INVISIBLE);
                Glide.with(activity).load(R.drawable.rank_sort_first).into(rankHolder.numberIcon);
            } else if (item.getSort() == 2) {
                rankHolder.numberView.setVisibility(View.INVISIBLE);
                rankHolder.numberIcon.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.rank_sort_second).into(rankHolder.numberIcon);
            } else if (item.getSort() == 3) {
                rankHolder.numberView.setVisibility(View.INVISIBLE);
                rankHolder.numberIcon.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.rank_sort_third).into(rankHolder.numberIcon);
            } else {
                rankHolder.numberView.setVisibility(View.VISIBLE);
                rankHolder.numberIcon.setVisibility(View.INVISIBLE);
            }
            // The avatar is loaded from the item's URL, and default_avatar is shown if the load
            // fails.
            Glide.with(activity)
                    .load(item.getAvatar())
                    .error(R.drawable.default_avatar)
                    .into(rankHolder.avatarView);
        }
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does not search
     * the view tree each time.
     */
    class RankHolder extends RecyclerView.ViewHolder {

        private final TextView timeTitle;
        private final LinearLayout titleLayout;
        View spaceView;

        private final TextView timeView;
        private final VipTextView nameView;
        private final ImageView avatarView;
        private final TextView numberView;
        private final ImageView numberIcon;

        private RankHolder(View itemView) {
            super(itemView);
            timeTitle = itemView.findViewById(R.id.tv_title_time);
            titleLayout = itemView.findViewById(R.id.ll_title);
            spaceView = itemView.findViewById(R.id.fl_space);

            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.riv_icon);
            numberView = itemView.findViewById(R.id.tv_number);
            numberIcon = itemView.findViewById(R.id.iv_number);
        }
    }

    private List<RankListBean> rankItems;

    @Override
    public int getItemCount() {
        return rankItems == null ? 0 : rankItems.size();
    }

    private RankModelResponse displayResponse;
    private int rankType;

    /**
     * Replaces all rows: it clears rankItems, stores the type and response for binding, then fills
     * from the matching section (run, train for fitness, or sport). A null response, or a type
     * that matches none of the three, leaves the list empty. notifyDataSetChanged redraws in every
     * case.
     */
    public void updateData(RankModelResponse response, int rankType) {
        this.response = response;
        rankItems.clear();
        this.rankType = rankType;
        displayResponse = response;
        if (rankType == SportType.run.getValue()) {
            fillItems(this.response, this.response == null ? null : this.response.getRun());
        } else if (rankType == SportType.fitness.getValue()) {
            fillItems(this.response, this.response == null ? null : this.response.getTrain());
        } else if (rankType == SportType.sport.getValue()) {
            fillItems(this.response, this.response == null ? null : this.response.getSport());
        }
        notifyDataSetChanged();
    }

    /**
     * The own entry is flagged with setShowSpace(true) on the bean itself and added first, so it
     * sits at position 0 ahead of the rank list. Either part may be null and is then skipped. For
     * example, an own entry plus a 10-entry rank list gives 11 rows, with the own entry at
     * position 0.
     */
    private void fillItems(RankModelResponse response, SportBean sportBean) {
        if (response == null || sportBean == null) return;

        if (sportBean.getMyself() != null) {
            sportBean.getMyself().setShowSpace(true);
            rankItems.add(sportBean.getMyself());
        }
        if (sportBean.getRankList() != null) {
            rankItems.addAll(sportBean.getRankList());
        }
    }

}
