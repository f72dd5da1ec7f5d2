/*
 * Shows favorited articles page by page in a RecyclerView, with extra rows for a loading
 * indicator, an end-of-list marker and an empty-list message. Each row is an AdapterItem that
 * pairs its data with a view type. All row kinds share one list, so an index in that list is also
 * the adapter position. The host calls setData for the first page and appendData for each later
 * page, checks isLoadFinished before asking for more, and uses showLoadingFooter while a request
 * is running. A page of fewer than 20 entries ends the list, and getLastItemId returns the id of
 * the newest article row. Tapping an article opens its detail screen, or reports it to the
 * listener if the article is marked deleted.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.data.response.FavoriteArticleInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteArticleAdapter extends RecyclerView.Adapter {

    /**
     * These view type codes are stored in each AdapterItem, returned by getItemViewType and
     * checked in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_EMPTY = 3;

    /**
     * Becomes true when an empty first page or any page shorter than 20 entries arrives. Only
     * setData sets it back to false.
     */
    private boolean loadFinished = false;
    /**
     * True while the loading row is the last entry of items. hideLoadingFooter depends on this and
     * removes the last element.
     */
    private boolean loadingFooterShown = false;
    private List<AdapterItem> items = new ArrayList<>();
    private Context context;
    private OnItemActionListener listener = null;

    public FavoriteArticleAdapter(Context context){
        this.context = context;
    }

    public void setData(List<FavoriteArticleInfo> data){
        // The loading row must be dropped through hideLoadingFooter before the clear. Otherwise
        // the flag would stay true after the clear, and the next hide would remove a real article
        // row.
        hideLoadingFooter();
        items.clear();
        loadFinished = false;
        if (!AppUtils.isListEmpty(data)) {
            for (FavoriteArticleInfo articleInfo : data) {
                items.add(new AdapterItem(articleInfo, TYPE_ITEM));
            }
        }
        // Example: 15 entries give 15 article rows plus one complete row (16 rows), and
        // loadFinished becomes true. Exactly 20 entries give 20 rows and no marker, so more pages
        // may follow. A null or empty list gives only the empty row.
        if (data == null || data.size() == 0) {
            //空数据
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        else if (data.size() < 20) {
            //数据加载完成
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    public void appendData(List<FavoriteArticleInfo> data){
        // The loading row is removed before appending, so the new articles follow the previous
        // ones directly instead of sitting after the loading row.
        hideLoadingFooter();
        if (!AppUtils.isListEmpty(data)) {
            for (FavoriteArticleInfo  item: data) {
                items.add(new AdapterItem(item, TYPE_ITEM));
            }
        }
        // A null or short page ends paging. For example, 7 new entries add 7 article rows and then
        // the complete row. An empty page adds only the complete row, never the empty row.
        if (data == null || data.size() < 20) {
            //数据加载完成
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored. A full refresh is used instead of a single-removal
     * notice, so every visible row is bound again and each click listener captures its new
     * position.
     */
    public void removeItem(int position) {
        if (items.size() <= position)
            return;
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the four codes falls through to a null result.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_favorite_article_article_item_layout, parent, false);
            return new ArticleViewHolder(view);
        }
        else if (viewType == TYPE_LOADING) {
            // FooterViewHolder builds the loading row from the parent itself; no layout is
            // inflated here.
            return new FooterViewHolder(parent);
        }
        else if (viewType == TYPE_COMPLETE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(view);
        }
        else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only article rows need binding. Complete and empty rows set their fixed text when they
        // are created, and loading rows are left as built.
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind((FavoriteArticleInfo) items.get(position).data, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = items.get(position);
        return item.getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * The flag ensures repeated calls add only one loading row. It is appended at the current end;
     * for example, with 21 items it lands at position 21.
     */
    public void showLoadingFooter() {
        if (!loadingFooterShown) {
            int position = items.size();
            AdapterItem item = new AdapterItem(null, TYPE_LOADING);
            items.add(item);
            notifyItemInserted(position);
            loadingFooterShown = true;
        }
    }

    /**
     * The loading row is assumed to be last. This holds because showLoadingFooter appends it, and
     * setData and appendData remove it before adding anything.
     */
    public void hideLoadingFooter() {
        if (loadingFooterShown) {
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loadingFooterShown = false;
        }
    }

    /**
     * Walks backward past marker rows, whose data is null and fails the instanceof test, to reach
     * the newest article. Example: 20 articles followed by a complete row return the id of the
     * 20th article. Returns null when no article row exists.
     */
    public String getLastItemId() {
        int size = items.size();
        if (size == 0)
            return null;
        for (int i = size - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof FavoriteArticleInfo)
                return ((FavoriteArticleInfo)item.data).getId();
        }
        return null;
    }


    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView readCountView;
        private ImageView coverView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            readCountView = (TextView) itemView.findViewById(R.id.readCountTv);
            coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
        }

        public void bind(FavoriteArticleInfo article, final int position) {
            // Concatenating with an empty string turns each value, including the read count, into
            // text before it reaches setText.
            titleView.setText("" + article.getTitle());
            // Glide shows the default avatar until loading finishes, skips the fade-in and crops
            // to fill the view. The cover image below is loaded the same way with its own
            // placeholder.
            com.bumptech.glide.Glide.with(context).load(article.getAvatarUrl()).placeholder(R.drawable.default_avatar).dontAnimate().centerCrop().into(avatarView);
            nameView.setText("" + article.getUserName());
            readCountView.setText("" + article.getReadCount());
            com.bumptech.glide.Glide.with(context).load(article.getThumbUrl()).placeholder(R.drawable.default_thumb_icon).dontAnimate().centerCrop().into(coverView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, which is why removeItem
                    // refreshes every row. A deleted article is only passed to the listener, and
                    // nothing happens when no listener is set. Any other article opens the detail
                    // screen by its article id.
                    if (article.isDeleted()) {
                        if (listener != null)
                            listener.onItemAction(article, position);
                    }
                    else {
                        ArticleDetailActivity.start(context, article.getArticleId());
                    }
                }
            });
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {

        private TextView completeTextView;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeTextView = (TextView) itemView.findViewById(R.id.completeTv);
            // The end-of-list text never changes, so it is set once when the holder is created
            // rather than on each bind.
            completeTextView.setText("全部文章加载完毕");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = (TextView) itemView.findViewById(R.id.emptyTv);
            emptyTextView.setText("暂未收藏文章");
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on articles marked deleted, together with the adapter position captured at
     * bind time.
     */
    public interface OnItemActionListener {
        public void onItemAction(FavoriteArticleInfo article, int position);
    }
}
