/*
 * Turns the answer items of a search response into list rows. The base SearchAdapter calls
 * createContentViewHolder and bindContentViewHolder, and each AnswerViewHolder reads the item at
 * its position from the inherited response field. A row shows the title, short content, author
 * avatar and name, comment count and like state, and a tap opens AnswerDetailActivity with the
 * item's id.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.data.response.AnswerSearchResponse;
import com.lormevio.sports.fitness.data.response.MomentInfo;

public class AnswerSearchAdapter extends SearchAdapter<AnswerSearchResponse, AnswerSearchAdapter.AnswerViewHolder> {

    public AnswerSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Every content row uses the same layout, so viewType is ignored.
        return new AnswerViewHolder(inflateView(R.layout.adapter_favorite_answer_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only AnswerViewHolder rows are bound; any other holder passed in is skipped without
        // error.
        if(holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder)holder).bindItem(position);
        }
    }

    public class AnswerViewHolder extends SearchHolder {

        private TextView titleText;
        private TextView contentText;
        private ImageView avatarImage;
        private TextView nameText;
        private TextView commentCountText;
        private ImageView likeImage;
        private TextView likedCountText;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            avatarImage = (ImageView) itemView.findViewById(R.id.mAvatarImageView);
            nameText = (TextView) itemView.findViewById(R.id.mNameTv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentCountTv);
            likeImage = (ImageView) itemView.findViewById(R.id.likeImageView);
            likedCountText = (TextView) itemView.findViewById(R.id.likedCountTv);
        }

        @Override
        public void bindItem(int position) {
            // Binding is skipped when the position is negative, there is no response or item list
            // yet, or the list is too short (for example position 5 with 5 items), so a recycled
            // row keeps what it showed before.
            if (position < 0 || response == null || response.getItems() == null
                    || response.getItems().size() <= position) {
                return;
            }

            final MomentInfo info = response.getItems().get(position);

            // Appending "" always hands setText a String, so a count is shown as text and not
            // passed to setText(int), which would treat it as a resource id.
            titleText.setText(info.getTitle() + "");
            contentText.setText(info.getAnswerShortContent() + "");

            com.bumptech.glide.Glide.with(context).load(info.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatarImage);
            nameText.setText(info.getUserName() + "");

            commentCountText.setText(info.getCommentCount() + "");

            likeImage.setImageResource(info.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            likedCountText.setText(info.getLikeCount() + "");
            // The listener is replaced on every bind, so a recycled row opens the answer it
            // currently shows through the captured final info.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerDetailActivity.start(context, info.getId());
                }
            });
        }
    }
}
