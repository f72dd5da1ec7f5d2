/*
 * Renders the article items of a search response as cards showing a thumbnail, title, tag labels,
 * author avatar and name, and a read count. A tap opens ArticleDetailActivity with the article's
 * id. The base SearchAdapter asks createContentViewHolder for each row and then calls
 * bindContentViewHolder. That method passes the position to ArticleViewHolder.bindItem, which
 * reads the item from the inherited response field.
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
import com.lormevio.sports.fitness.data.response.ArticlesSearchResponse;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.ArticlesLabelView;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticlesMomentsTagInfo;

import java.util.List;

public class ArticlesAdapter extends SearchAdapter<ArticlesSearchResponse, ArticlesAdapter.ArticleViewHolder> {

    public ArticlesAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    /**
     * Returns the concrete holder type; every row uses articles_find_item_layout whatever the
     * viewType.
     */
    public ArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(inflateView(R.layout.articles_find_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder)holder).bindItem(position);
        }
    }

    class ArticleViewHolder extends SearchHolder {

        ImageView thumbImage;
        TextView titleText;
        ArticlesLabelView tagLabel;
        RoundImageView avatarImage;
        TextView nameText;
        ImageView lookCountImage;
        TextView lookCountText;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            thumbImage = (ImageView) itemView.findViewById(R.id.articles_thumb_img);
            titleText = (TextView)itemView.findViewById(R.id.articles_title);
            tagLabel = (ArticlesLabelView) itemView.findViewById(R.id.articles_tag_text);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.articles_user_avatar);
            nameText = (TextView)itemView.findViewById(R.id.articles_user_name);
            lookCountImage = (ImageView) itemView.findViewById(R.id.articles_look_count_img);
            lookCountText = (TextView)itemView.findViewById(R.id.articles_look_count);
        }

        @Override
        public void bindItem(int position) {
            // NO_POSITION is -1, so this guard stops a negative index; the next check stops a
            // position past the end of the item list.
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            if(response == null || response.getItems().size() <= position) {
                return;
            }
            final MomentInfo info = response.getItems().get(position);
            // Glide loads the thumbnail asynchronously into the recycled view, cropped to fill it
            // and without a fade, and shows default_thumb_icon until the image arrives.
            com.bumptech.glide.Glide.with(context).load(info.getThumbUrl()).centerCrop().placeholder(R.drawable.default_thumb_icon).dontAnimate().into(thumbImage);
            titleText.setText(info.getTitle());
            List<ArticlesMomentsTagInfo> tags = info.getTags();
            // The item's whole tag list goes to the label view, so one card can show several tags.
            tagLabel.setTagData(tags, true);
            com.bumptech.glide.Glide.with(context).load(info.getAvatarUrl()).placeholder(R.drawable.default_avatar).centerCrop().dontAnimate().into(avatarImage);
            nameText.setText(info.getUserName());
            // A missing or zero read count clears the text instead of showing 0: a count of 0
            // gives an empty label and 12 gives "12".
            if(info.getReadCount() == null || info.getReadCount() == 0) {
                lookCountText.setText("");
            } else {
                lookCountText.setText(String.format("%d", info.getReadCount()));
            }
            // The listener is set on every bind, so a recycled card opens the article it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleDetailActivity.start(context, info.getId());
                }
            });
        }
    }
}
