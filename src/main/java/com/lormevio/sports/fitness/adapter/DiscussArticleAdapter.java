/*
 * Lists discussion articles that are loaded page by page. ListLoadMoreAdapter holds the items list
 * and calls createContentViewHolder and bindContentViewHolder, and each DiscussArticleViewHolder
 * reads its MomentInfo from that list by adapter position. getLastItemId gives the id of the last
 * loaded item, and clear empties the list. Each row shows a cover image, title, author avatar and
 * name, and a read count, and a tap opens ArticleDetailActivity.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.RoundImageView;

public class DiscussArticleAdapter extends ListLoadMoreAdapter {

    public DiscussArticleAdapter(Context context) {
        super(context, true);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    /**
     * Every row uses adapter_discuss_article_main_layout; viewType is not consulted.
     */
    public DiscussArticleAdapter.DiscussArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        return new DiscussArticleAdapter.DiscussArticleViewHolder(inflateView(R.layout.adapter_discuss_article_main_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder reads its position itself, so the position argument is not used here.
        if(holder instanceof DiscussArticleAdapter.DiscussArticleViewHolder) {
            ((DiscussArticleAdapter.DiscussArticleViewHolder)holder).bind();
        }
    }

    /**
     * Returns "" when nothing is loaded, otherwise the id of the item at getDataCount() - 1; with
     * getDataCount() of 20 that is the item at index 19.
     */
    public String getLastItemId() {
        String lastId = "";
        if(items != null && items.size() > 0) {
            lastId = ((MomentInfo)items.get(getDataCount() - 1)).getId();
        }
        return lastId;
    }

    /**
     * The list is emptied without any notify call, so the caller must refresh the view before the
     * list is drawn again.
     */
    public void clear() {
        if(items != null) {
            items.clear();
        }
    }

    class DiscussArticleViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleText;
        RoundImageView avatarImage;
        TextView nameText;
        TextView readCountText;

        public DiscussArticleViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.coverImageView);
            titleText = (TextView)itemView.findViewById(R.id.titleTv);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.avatarImageView);
            nameText = (TextView)itemView.findViewById(R.id.nameTv);
            readCountText = (TextView)itemView.findViewById(R.id.readCountTv);
        }

        void bind() {

            int position = getAdapterPosition();
            // Binding returns early when the holder has no adapter position or the list is shorter
            // than that position, which leaves the row's earlier content in place.
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            if(items == null || items.size() <= position) {
                return;
            }

            final MomentInfo info = (MomentInfo) items.get(position);
            // The cover comes from getsImgUrl, not from the thumbnail URL that the search adapter
            // uses.
            com.bumptech.glide.Glide.with(context).load(info.getsImgUrl()).centerCrop().placeholder(R.drawable.default_thumb_icon).dontAnimate().into(coverImage);
            titleText.setText(info.getTitle());
            com.bumptech.glide.Glide.with(context).load(info.getAvatarUrl()).placeholder(R.drawable.default_avatar).centerCrop().dontAnimate().into(avatarImage);
            nameText.setText(info.getUserName());
            // A null or zero read count shows as an empty label instead of 0.
            if(info.getReadCount() == null || info.getReadCount() == 0) {
                readCountText.setText("");
            } else {
                readCountText.setText(String.format("%d", info.getReadCount()));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up again at click time by getLayoutPosition instead of
                    // reusing the bound info, so the tap follows the list as currently drawn.
                    MomentInfo info = (MomentInfo) items.get(getLayoutPosition());
                    ArticleDetailActivity.start(context, info.getId());
                }
            });
        }

    }
}
