/*
 * Shows a list of answers as cards, each with the author's avatar and name, a like icon and count,
 * a title and a short excerpt. setAnswers replaces the adapter's own list and redraws everything.
 * onCreateViewHolder inflates one card layout, and AnswerViewHolder.bind fills it from the
 * AnswerInfo at that position. Tapping a card opens AnswerDetailActivity for that answer's id, and
 * only the first card gets a 15dp left margin.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not reach it until
     * setAnswers is called again.
     */
    private List<AnswerInfo> answers = new ArrayList<>();
    private Activity activity;
    private Fragment fragment;

    public AnswerAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Clearing before adding makes repeated calls replace the answers rather than accumulate them,
     * and notifyDataSetChanged rebinds every visible card.
     */
    public void setAnswers(List<AnswerInfo> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item
        // RecyclerView.LayoutParams, which bind later casts and edits for the left margin.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_discuss_answer_item_layout,
                        parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(answers.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {

        private View answerLayout;
        private ImageView avatarView;
        private TextView nameText;
        private View likeLayout;
        private ImageView likeIcon;
        private TextView likeCountText;
        private TextView titleText;
        private TextView contentText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerLayout = itemView.findViewById(R.id.answerViewGroup);
            avatarView = (ImageView) itemView.findViewById(R.id.mAvatarImageView);
            nameText = (TextView) itemView.findViewById(R.id.mNameTv);
            likeLayout = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likedCountTv);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
        }

        /**
         * Glide loads the avatar, cropped to fill, with the default avatar shown until the image
         * arrives. The answer is captured as final so the click listener opens the detail screen
         * for the answer bound here.
         */
        public void bind(final AnswerInfo answerInfo, int position) {

            com.bumptech.glide.Glide.with(activity)
                    .load(answerInfo.getAvatarUrl())
                    .dontAnimate().centerCrop().placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            nameText.setText("" + answerInfo.getName());
            // Both outcomes set an icon because holders are recycled and would otherwise keep an
            // earlier answer's like state.
            likeIcon.setImageResource(answerInfo.isLiked() ? R.drawable.hot_answer_liked : R.drawable.hot_answer_unliked);

            // A like count of zero leaves the count blank instead of showing 0, while a count such
            // as 12 is shown as "12".
            if (answerInfo.getLikeCount() != 0){
                likeCountText.setText(""+answerInfo.getLikeCount());
            }else{
                likeCountText.setText("");
            }
            titleText.setText(""+answerInfo.getTitle());
            contentText.setText(""+answerInfo.getAnswerShortContent());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerDetailActivity.start(activity,answerInfo.getId());
                }
            });
            // Position 0 gets a 15dp left margin, converted to pixels by AppUtils.dpToPx. Every
            // other position is reset to 0 so that a recycled first card does not carry its margin
            // elsewhere.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == 0){
                layoutParams.leftMargin = AppUtils.dpToPx(activity,15.0F);
            }else{
                layoutParams.leftMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }
}
