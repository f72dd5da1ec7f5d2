/*
 * Feeds a RecyclerView with a user's article moments, mixing article rows with a loading footer,
 * an end-of-list row or an empty row in one list of typed AdapterItems. setArticles loads the
 * first page and appendArticles adds later ones; a page shorter than 20 sets noMore, and
 * getLastArticleId gives the id of the last loaded article for the caller's next request. Each
 * article row shows a cover sized from coverWidth, which is computed once from the screen width.
 * Like and delete taps go out through OnArticleActionListener, and the caller applies the outcome
 * with likeArticle, unlikeArticle and removeArticle. The loading row is kept last by
 * showLoadingFooter and hideLoadingFooter, and every method that rebuilds or extends the list
 * removes it first.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleMomentAdapter extends RecyclerView.Adapter {

    /**
     * View types kept in each AdapterItem; onCreateViewHolder maps each one to its own holder and
     * layout.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_EMPTY = 3;

    private Context context;
    // true once the last page has been loaded
    private boolean noMore = false;
    /**
     * True while a TYPE_LOADING row is the last item; hideLoadingFooter removes the last row on
     * that basis alone.
     */
    private boolean loadingShown = false;
    /**
     * Rows in display order: article rows carrying a MomentInfo, then footer-type rows whose data
     * is null.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private int coverWidth;  //相片宽度
    /**
     * Receives like and delete taps; set directly or through setListener, and while it is null
     * those taps are ignored.
     */
    public OnArticleActionListener listener;

    public ArticleMomentAdapter(Context context) {
        this.context = context;
        // The first element of the screen size minus 107 dp of fixed margins (24+24+16+32+11).
        // Example: if 107 dp is 321 px on a 1080-pixel-wide screen, coverWidth is 759.
        coverWidth = NetworkUtils.getScreenSize(context)[0] - AppUtils.dpToPx(context, 24 + 24 + 16 + 32 + 11);
    }

    /**
     * Replaces all rows with a first page. Example: 7 articles give 7 rows plus a complete row and
     * noMore true; exactly 20 give 20 rows and noMore false; 0 give only the empty row.
     */
    public void setArticles(List<MomentInfo> moments) {
        // Removing the loading row before clearing resets loadingShown along with the list;
        // otherwise the flag would outlive the row it tracks.
        hideLoadingFooter();
        items.clear();
        noMore = false;
        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo moment : moments) {
                items.add(new AdapterItem(moment, TYPE_ARTICLE));
            }
        }
        if (moments.size() == 0) {
            noMore = true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (moments.size() < 20) {
            noMore = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    /**
     * Adds a later page after the current rows. Any page under 20, including an empty one, appends
     * a complete row and stops paging.
     */
    public void appendArticles(List<MomentInfo> moments) {
        hideLoadingFooter();
        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo moment : moments) {
                items.add(new AdapterItem(moment, TYPE_ARTICLE));
            }
        }
        if (moments.size() < 20) {
            noMore = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the like on one row and raises its count by one. The bind-time position is checked
     * against the id so that a shifted list can't change the wrong article, footer rows with null
     * data return early, and an article that is already liked is left as is.
     */
    public void likeArticle(final int position, final String momentId) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }
        MomentInfo momentInfo = (MomentInfo) item.getData();
        if (momentInfo == null || momentInfo.getId() == null || !momentInfo.getId().equals(momentId)) {
            return;
        }
        if (momentInfo.getLiked()) {
            return;
        }
        momentInfo.setLiked(true);
        momentInfo.setLikeCount(momentInfo.getLikeCount() + 1);
        // The object was already changed in place; notifyItemChanged makes only this row rebind
        // and redraw its icon and count.
        items.get(position).setData(momentInfo);
        notifyItemChanged(position);
    }

    /**
     * Reverse of likeArticle: it clears the like and lowers the count by one, only for a matching
     * id that is currently liked.
     */
    public void unlikeArticle(final int position, final String momentId) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }
        MomentInfo momentInfo = (MomentInfo) item.getData();
        if (momentInfo == null || momentInfo.getId() == null || !momentInfo.getId().equals(momentId)) {
            return;
        }
        if (!momentInfo.getLiked()) {
            return;
        }
        momentInfo.setLiked(false);
        momentInfo.setLikeCount(momentInfo.getLikeCount() - 1);
        items.get(position).setData(momentInfo);
        notifyItemChanged(position);
    }

    /**
     * Rebuilds the list without the article whose id matches. Moments are taken only from rows
     * with MomentInfo data, so footers drop out, and only those whose getType() is 1 are put back.
     * With nothing left an empty row is shown; otherwise a complete row returns only if noMore was
     * already true.
     */
    public void removeArticle(String momentId) {
        hideLoadingFooter();
        List<MomentInfo> momentList = new ArrayList<>();
        for (AdapterItem item : items) {
            if (item.data instanceof MomentInfo) {
                MomentInfo moment = (MomentInfo) item.data;
                // Each stored moment's getId() is dereferenced here, so each one needs a non-null
                // id.
                if (!moment.getId().equals(momentId)) {
                    momentList.add(moment);
                }
            }
        }
        items.clear();
        if (momentList.size() != 0) {
            for (MomentInfo moment : momentList) {
                if (moment.getType() == 1) {
                    items.add(new AdapterItem(moment, TYPE_ARTICLE));
                }
            }
        }
        if (momentList.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (noMore) {
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ARTICLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_article_main_layout, parent, false);
            return new ArticleViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            return new FooterViewHolder(parent);
        } else if (viewType == TYPE_COMPLETE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only article rows are bound; the complete and empty rows fix their text when they are
        // constructed.
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind((MomentInfo) items.get(position).data, position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void showLoadingFooter() {
        // Adds the loading row once at the current end, for example at position 20 after a full
        // first page; the flag makes extra calls do nothing.
        if (!loadingShown) {
            int currentPosition = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(currentPosition);
            loadingShown = true;
        }
    }

    public void hideLoadingFooter() {
        // Removes the last row, which holds the loading row while the flag is set, and clears the
        // flag so that later calls are no-ops.
        if (loadingShown) {
            int index = items.size() - 1;
            items.remove(index);
            notifyItemRemoved(index);
            loadingShown = false;
        }
    }

    /**
     * Scans from the end past footer rows to the last article and returns its id, or null when
     * there is none. Example: 40 articles plus a complete row give the id at position 39.
     */
    public String getLastArticleId() {
        int size = items.size();
        if (size == 0) {
            return null;
        }
        for (int i = size - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo) {
                return ((MomentInfo) item.data).getId();
            }
        }
        return null;

    }

    public void setListener(OnArticleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one article row; its views are looked up once and reused across recycling.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private VipTextView nameText;
        private View vipMark;
        private TextView timeText;
        private TextView contentText;
        private ImageView coverImage;
        private TextView commentText;
        private View likeGroup;
        private ImageView likeIcon;
        private TextView likeText;
        private View deleteView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatarImageView);
            vipMark = itemView.findViewById(R.id.vip_name_mark);
            nameText = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            coverImage = (ImageView) itemView.findViewById(R.id.momentImageView);
            commentText = (TextView) itemView.findViewById(R.id.commentTv);
            likeGroup = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeText = (TextView) itemView.findViewById(R.id.likeTv);
            deleteView = itemView.findViewById(R.id.deleteView);
        }

        /**
         * Resets every view from info on each bind, because a recycled holder still shows the last
         * row's content, size and listeners. The listeners capture info and position as they are
         * at this bind.
         */
        public void bind(final MomentInfo info, final int position) {

            Glide.with(context).load(info.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarImage);
            // getAppVip may be null; the mark shows only for a non-null true value, while setVip
            // gets the raw value.
            Boolean isVipUser = info.getAppVip();
            nameText.setVip(isVipUser);
            vipMark.setVisibility(isVipUser != null && isVipUser ? View.VISIBLE : View.GONE);
            nameText.setText("" + info.getUserName());
            timeText.setText("发布心得 " + DateUtil.formatRelativeTime(info.getCreateTime()));

            // The text line is hidden when the content is null or empty.
            if (info.getContent() != null && !info.getContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText("" + info.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }

            // A real cover needs both a non-empty URL and a size. The layout params are read only
            // after applyAspectRatio, so Glide decodes at whatever width and height that call left
            // on the view, with centerCrop filling it.
            if (info.getImgUrl() != null && !info.getImgUrl().equals("") && info.getImgSize() != null) {

                    BitmapUtils.applyAspectRatio(context, coverImage, info.getImgSize(), coverWidth);
                    ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                    Glide.with(context).load(info.getImgUrl()).asBitmap().override(lp.width, lp.height).centerCrop().dontAnimate().placeholder(R.drawable.article_default_cover).into( coverImage);
            } else {
                // Without an image, the cover is reset to full width and 180 dp high with the
                // default picture; this also undoes a size left from an earlier image row on a
                // recycled holder.
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                lp.width =  ViewGroup.LayoutParams.MATCH_PARENT ;
                lp.height = AppUtils.dpToPx(context,180);
                coverImage.setLayoutParams(lp);
                coverImage.setImageResource(R.drawable.article_default_cover);

            }

            // Zero comment and like counts show as empty text rather than 0.
            if (info.getCommentCount() != 0) {
                commentText.setText("" + info.getCommentCount());
            } else {
                commentText.setText("");
            }
            // The icon mirrors the liked flag, which likeArticle and unlikeArticle update before
            // they notify this row.
            likeIcon.setImageResource(info.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (info.getLikeCount() != 0) {
                likeText.setText("" + info.getLikeCount());
            } else {
                likeText.setText("");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article detail by id with a plain start, unlike the answer list,
                    // which starts its detail for a result.
                    ArticleDetailActivity.start(context, info.getId());
                }
            });

            likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap itself changes nothing; it calls onUnlike or onLike depending on the
                    // current flag.
                    if (listener != null) {
                        if (info.getLiked()) {
                            listener.onUnlike(position, info.getId());
                        } else {
                            listener.onLike(position, info.getId());
                        }
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(info);
                    }
                }
            });
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * End-of-list row; its fixed text is set once in the constructor.
     */
    class CompleteViewHolder extends RecyclerView.ViewHolder {

        private TextView completeText;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeText = (TextView) itemView.findViewById(R.id.completeTv);
            completeText.setText("全部文章加载完毕");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.emptyTv);
            emptyText.setText("暂无文章");
        }
    }

    /**
     * Tap callbacks for article rows; the position and id pair matches what likeArticle and
     * unlikeArticle expect.
     */
    public interface OnArticleActionListener {
        void onLike(int position, String momentId);

        void onUnlike(int position, String momentId);
        void onShare(MomentInfo info);
        void onDelete(MomentInfo info);
    }
}
