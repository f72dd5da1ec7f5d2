/*
 * Feeds a RecyclerView laid out as a staggered grid with a flat list of typed rows. The rows are
 * an optional banner carousel at the top, moment cards, feed ads inserted after full pages, and a
 * trailing loading, empty or end-of-list row. setTimeLine rebuilds the rows from a first page and
 * loadMore appends later pages. Both treat a page of exactly 20 moments as a sign that more may
 * follow and a shorter page as the end. showLoadingItem and hideLoadingItem toggle a footer row
 * that must stay last. Like and comment changes arrive as a row position plus a moment id and are
 * applied to the moment objects in place before the row is redrawn.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.ActionShareTryDetailActivity;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.RunDetailActivity;
import com.lormevio.sports.fitness.data.enums.ContentType;
import com.lormevio.sports.fitness.data.response.BannerInfo;
import com.lormevio.sports.fitness.data.response.BestTimeLineModel;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.CardGallery.CardGalleryHelper;
import com.lormevio.sports.fitness.widget.CardGallery.DensityUtils;
import com.lormevio.sports.fitness.widget.CardGallery.GalleryHelper;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BestTimeLineAdapter extends RecyclerView.Adapter {
    //几种不同的Item类型
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_BODY = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_EMPTY = 4;
    public static final int TYPE_COMPLETE = 5;
    public static final int TYPE_AD = 6;

    private Context context;
    /**
     * Rows in display order, so positions in this list are adapter positions. Each AdapterItem
     * pairs a payload with one of the TYPE_ constants, and getItemViewType reads the type straight
     * from here.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Moments of the current feed in order, kept apart from items so the first and last ids can be
     * read without skipping banner, ad or footer rows.
     */
    private List<MomentInfo> moments = new ArrayList<>();

    /**
     * Pixel width of one thumbnail in the two-column grid, computed once in the constructor.
     */
    private int imageWidth;
    private Fragment fragment;

    /**
     * Set when a page shorter than 20 has been shown or markNoMore is called. loadMore then
     * ignores further pages until setTimeLine clears it.
     */
    private boolean noMore = false;
    /**
     * Tracks whether the last entry of items is the loading row, so show and hide each act at most
     * once in a row.
     */
    private boolean loadingShown = false;

    /**
     * Holds only the ads eligible for the moment feed, as filtered by setAds.
     */
    private List<AdModelResponse> ads = new ArrayList<>();
    /**
     * Index of the next ad to insert. It advances once per full page and is reset by setTimeLine,
     * so a new first page starts again from the first ad. Once it reaches ads.size(), no more ads
     * are added.
     */
    private int adIndex = 0;//广告指针

    public BestTimeLineAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        int screenWidthPix = NetworkUtils.getScreenSize(context)[0];
        // Screen width less a 28 dp margin, split between two columns. For example, a 1080 px wide
        // screen where 28 dp is 84 px gives (1080 - 84) / 2 = 498 px per image.
        imageWidth = (screenWidthPix - AppUtils.dpToPx(context, 28)) / 2;
    }

    public void setAds(List<AdModelResponse> ads){
        // A null or empty list leaves the previously kept ads untouched, while a non-empty list
        // replaces them. adIndex is not reset here.
        if(!AppUtils.isListEmpty(ads)){
            this.ads.clear();
            for(AdModelResponse ad : ads){
                // The position is a bit mask, and an ad is kept when every bit of momentFeed is
                // set in it. An ad flagged for several placements, the feed among them, therefore
                // still passes.
                if((ad.getPosition()& AdPosition.momentFeed.getValue())== AdPosition.momentFeed.getValue()){
                    this.ads.add(ad);
                }
            }
        }
    }

    /**
     * 往items中添加下一个广告
     */
    public void addNextAd(){
        // Ads are consumed in order, each at most once per feed. Once the list is exhausted, full
        // pages simply get no ad.
        if(adIndex < ads.size()){
            items.add(new AdapterItem(ads.get(adIndex++),TYPE_AD));
        }
    }

    /**
     * 设置初始的TimeLine数据
     */
    public void setTimeLine(BestTimeLineModel timeLine) {
        // Drops the loading footer first so it is not left behind. With a null model the method
        // stops here and the old rows stay on screen.
        hideLoadingItem();
        if (timeLine == null) {
            return;
        }
        items.clear();
        adIndex = 0;

        banners = timeLine.getBanners();
        if (banners != null && banners.size() != 0) {
            items.add(new AdapterItem(banners, TYPE_HEAD));
        }

        moments = timeLine.getMoments();
        noMore = false;
        if (moments != null && moments.size() != 0) {
            for (MomentInfo moment : moments) {
                items.add(new AdapterItem(moment, TYPE_BODY));
            }
            // Exactly 20 moments counts as a full page, so one ad follows it and paging stays
            // open. Fewer than 20 closes paging with an end row: 13 moments give 13 body rows plus
            // a complete row and no ad.
            if(moments.size() == 20){
                addNextAd();
            }
            if (moments.size() < 20) {
                noMore = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        } else {
            // With no moments at all only the empty row is shown, and noMore stays false in this
            // case.
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据，可以与setTimeLine()合并
     */
    public void refreshTimeLine(BestTimeLineModel timeLine) {
        setTimeLine(timeLine);
    }

    /**
     * 加载更多Moments
     */
    public void loadMore(BestTimeLineModel timeLine) {

        hideLoadingItem();
        // Once noMore is set, later pages are dropped even when not null, so no rows are added
        // after the complete row.
        if (timeLine == null || noMore) {
            return;
        }
        List<MomentInfo> newMoments = timeLine.getMoments();
        if (newMoments == null)
            return;
        moments.addAll(newMoments);
        // Remembered so that only the newly appended rows are announced with
        // notifyItemRangeInserted instead of rebinding the whole list.
        int start = items.size();
        for (MomentInfo moment : newMoments) {
            items.add(new AdapterItem(moment, TYPE_BODY));
        }
        // Uses the same page-size rule as setTimeLine. If 41 rows exist and 20 moments arrive with
        // an ad still available, items grows to 41 + 20 + 1 = 62.
        if(newMoments.size() == 20){
            addNextAd();
        }
        if (newMoments.size() < 20) {
            noMore = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    /**
     * 标记没有更多了
     */
    public void markNoMore() {
        // Only sets the flag: no complete row is added and nothing is redrawn.
        noMore = true;
    }

    /**
     * 判断是否没有更多了
     */
    public boolean isNoMore() {
        return noMore;
    }

    /**
     * 显示LoadingItem
     */
    public void showLoadingItem() {
        if (!loadingShown) {
            // The current size is used as the position, so the row goes at the very end, after any
            // complete row or ad already there.
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            loadingShown = true;
        }
    }

    /**
     * 隐藏LoadingItem
     */
    public void hideLoadingItem() {
        if (loadingShown) {
            // Removes whatever is last, so this relies on nothing being appended since
            // showLoadingItem. setTimeLine and loadMore call this before they add rows.
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loadingShown = false;
        }
    }

    /**
     * Returns null when there are no moments. Otherwise returns the id of the moment loaded last,
     * including those appended by loadMore.
     */
    public String getLastMomentId() {
        if (moments == null || moments.size() == 0) {
            return null;
        }
        return moments.get(moments.size() - 1).getId();
    }

    /**
     * Returns null when there are no moments, otherwise the id of the first moment in the list.
     */
    public String getFirstMomentId() {
        if (moments == null || moments.size() == 0) {
            return null;
        }
        return moments.get(0).getId();
    }

    /**
     * 更新指定position的Moment
     */
    public void updateMoment(int position, String id, boolean liked, int commentCount) {
        // Positions past the end are ignored, and the next check makes sure only moment rows are
        // touched.
        if (position >= items.size()) {
            return;
        }
        AdapterItem item = items.get(position);
        if (item == null || item.getViewType() != TYPE_BODY) {
            return;
        }
        // Only a moment row gets here; the id check below skips rows whose moment changed.
        MomentInfo moment = (MomentInfo) item.getData();
        if (moment == null) {
            return;
        }

        if (moment.getId() == null || !moment.getId().equals(id)) {
            return;
        }

        // The like count moves only when the liked state actually flips. A moment with 5 likes
        // goes to 6 when liked changes from false to true, and stays at 5 if it was already liked.
        // The comment count is taken as given.
        if (!moment.getLiked() && liked) {
            moment.setLikeCount(moment.getLikeCount() + 1);
        } else if (moment.getLiked() && !liked) {
            moment.setLikeCount(moment.getLikeCount() - 1);
        }
        moment.setLiked(liked);
        moment.setCommentCount(commentCount);

        notifyItemChanged(position);
    }

    /**
     * 对指定的moment进行赞
     */
    public void likeMoment(int position, String momentId) {
        // The caller must pass the position of a moment row, since the item's data is cast to
        // MomentInfo directly. The id check then confirms it is the expected moment.
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }
        MomentInfo moment = (MomentInfo) item.getData();
        if (moment == null) {
            return;
        }

        if (!(moment.getId() != null && moment.getId().equals(momentId))) {
            return;
        }

        // An already liked moment is left unchanged, so repeated taps cannot count a like twice.
        if (moment.getLiked()) {
            return;
        }

        moment.setLiked(true);
        moment.setLikeCount(moment.getLikeCount() + 1);

        notifyItemChanged(position);
    }

    /**
     * 取消对指定moment的赞
     */
    public void unlikeMoment(int position, String momentId) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }
        MomentInfo moment = (MomentInfo) item.getData();
        if (moment == null) {
            return;
        }

        if (!(moment.getId() != null && moment.getId().equals(momentId))) {
            return;
        }

        // The same guard in reverse: only a liked moment loses a like, so the count cannot be
        // lowered twice.
        if (!moment.getLiked()) {
            return;
        }

        moment.setLiked(false);
        moment.setLikeCount(moment.getLikeCount() - 1);

        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each TYPE_ constant maps to its own holder. The loading row's holder is built from the
        // parent rather than from an inflated layout.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_find_choice_head_layout, parent, false);
            return new CardViewHolder(view);
        } else if (viewType == TYPE_BODY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_find_choice_body_layout, parent, false);
            return new MomentViewHolder(view);
        } else if (TYPE_EMPTY == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyViewHolder(view);
        } else if (TYPE_LOADING == viewType) {
            return new FooterViewHolder(parent);
        } else if (TYPE_COMPLETE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(view);
        } else if (TYPE_AD == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_ad_layout, parent, false);
            return new AdViewHolder(view);
        }
        // Reached only for a view type outside the six constants.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CardViewHolder) {
            // Banner, loading, empty and complete rows get full-span params so they stretch across
            // every grid column. Moment and ad rows keep the layout's defaults and fill a single
            // column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // The head row's payload is the banner list stored by setTimeLine, hence the unchecked
            // cast.
            cardViewHolder.setBanners((List<BannerInfo>) items.get(position).data);
        } else if (holder instanceof MomentViewHolder) {
            MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
            // The bind position is handed to the holder so its click callbacks can report it back.
            momentViewHolder.bindMoment((MomentInfo) items.get(position).data, position, momentViewHolder);
        } else if (holder instanceof FooterViewHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof EmptyViewHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof CompleteViewHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.bindAd((AdModelResponse) items.get(position).data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * 测量内容长度
     */
    public static float measureText2(TextView textView, String text) {
        // Returns the width in pixels the text would take when drawn with the view's current
        // paint, so the view's font size is included.
        TextPaint tp = textView.getPaint();
        return tp.measureText(text);
    }

    /**
     * 首部的Holder
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup cardContainer;
        private RecyclerView cardRecycler;
        private CardGalleryHelper cardGallery;
        private BannerAdapter bannerAdapter;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardContainer = (ViewGroup) itemView.findViewById(R.id.cardViewGroup);
            cardRecycler = (RecyclerView) itemView.findViewById(R.id.cardRecyclerView);
            // The banners scroll horizontally inside the feed's first row, using their own
            // adapter.
            cardRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            bannerAdapter = new BannerAdapter();
            cardRecycler.setAdapter(bannerAdapter);
            cardGallery = new CardGalleryHelper();
            cardGallery.setCurrentPosition(0);
            // Attaching the gallery helper is posted to the view's message queue, so it runs after
            // the constructor returns rather than during holder creation.
            cardRecycler.post(new Runnable() {
                @Override
                public void run() {
                    cardGallery.attachToRecyclerView(cardRecycler);
                }
            });

            ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
            // The container height is computed for the device and set before any banner is bound.
            params.height = com.lormevio.sports.fitness.helper.AppUtils.computeCardHeight(context);
            cardContainer.setLayoutParams(params);
        }

        public void setBanners(List<BannerInfo> banners) {
            bannerAdapter.setBanners(banners);
        }
    }


    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The progress view and the row get the same light background.
            itemView.findViewById(R.id.progressView).setBackgroundColor(Color.parseColor("#f1f3f6"));
            itemView.setBackgroundColor(Color.parseColor("#f1f3f6"));
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {
        public CompleteViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.parseColor("#f1f3f6"));
        }
    }

    /**
     * 空数据Holder
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 顶部的Banner适配器
     */
    class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BannerInfo> banners = new ArrayList<>();
        private GalleryHelper gallery;

        public BannerAdapter() {
            gallery = new GalleryHelper();
        }

        public void setBanners(List<BannerInfo> banners) {
            // The given list is stored by reference, and the whole carousel is redrawn.
            this.banners = banners;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_card_item_layout, parent, false);
            // The spacing values are applied before the helper sizes each new card view.
            gallery.setCardPadding(5);
            gallery.setSideCardWidth(4);
            gallery.onCreateViewHolder(parent, view);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The gallery helper gets the position and count on every bind, before the banner's
            // own content is set.
            gallery.onBindViewHolder(holder.itemView, position, getItemCount());
            if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).bindBanner(banners.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

        /**
         * Banner的ViewHolder
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView titleView;
            private ImageView typeIconView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.mImageView);
                titleView = (TextView) itemView.findViewById(R.id.mTitleTv);
                typeIconView = (ImageView) itemView.findViewById(R.id.BannerTypeImageView);
            }

            public void bindBanner(final BannerInfo banner) {
                com.bumptech.glide.Glide.with(context).load(banner.getCoverUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_thumb_icon).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 4 banners open their link through the channel variant with the
                        // banner id, and any other type opens the plain deep link. Type 3 banners
                        // also show the type icon below.
                        if (banner.getType() == 4) {
                            com.lormevio.sports.fitness.helper.AppUtils.handleDeepLinkWithChannel(context, banner.getUrl(), banner.getId());
                        } else {
                            com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context, banner.getUrl());
                        }
                    }
                });
                // Prefixing "" turns a null title into the text "null" instead of failing.
                titleView.setText("" + banner.getTitle());
                if (banner.getType() == 3) {
                    typeIconView.setVisibility(View.VISIBLE);
                } else {
                    typeIconView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 当个Moment的Holder
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private View avatarVipView;
        private VipTextView nameView;
        private TextView contentView;
        private ImageView thumbView;
        private TextView commentView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View likeGroupView;

        public MomentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            avatarVipView = (ImageView) itemView.findViewById(R.id.avatarImageViewVip);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            thumbView = (ImageView) itemView.findViewById(R.id.momentImageView);
            commentView = (TextView) itemView.findViewById(R.id.commentTv);
            likeIconView = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountView = (TextView) itemView.findViewById(R.id.likeTv);
            likeGroupView = itemView.findViewById(R.id.likeViewGroup);
        }

        public void bindMoment(final MomentInfo moment, final int position, MomentViewHolder holder) {
            com.bumptech.glide.Glide.with(context).load(moment.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setText("" + moment.getUserName());
            avatarVipView.setVisibility(moment.getAppVip() ? View.VISIBLE : View.GONE);
            String content = (moment.getContent() == null) ? "" : moment.getContent();
            // Without an image the text may take up to 8 lines. With an image it is cut to 2 lines
            // and the thumbnail is shown.
            if (moment.getsImgUrl() == null || moment.getsImgUrl().equals("")) {
                contentView.setMaxLines(8);
                contentView.setText(content);
                thumbView.setVisibility(View.GONE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                // The thumbnail's size comes from the moment's image size fitted to imageWidth.
                // Glide then decodes to that same width and height, so the bitmap matches the
                // view.
                BitmapUtils.applyAspectRatio(context, thumbView, moment.getImgSize(), imageWidth);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
                thumbView.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(moment.getImgUrl()).asBitmap().override(params.width, params.height).centerCrop().dontAnimate().placeholder(R.drawable.default_thumb_icon).into(thumbView);
                contentView.setMaxLines(2);
                contentView.setText(content);
            }

            // These spacing settings apply in both branches, and letter spacing is set only on API
            // 21 or above.
            contentView.setLineSpacing(DensityUtils.dpToPx(context, 1.0F), 1.0F);
            if (Build.VERSION.SDK_INT >= 21) {
                contentView.setLetterSpacing(0.02f);
            }


            // A zero count shows blank text rather than 0, and the like count below follows the
            // same rule.
            if (moment.getCommentCount() == 0) {
                commentView.setText("");
            } else {
                commentView.setText("" + moment.getCommentCount());
            }

            if (moment.getLikeCount() == 0) {
                likeCountView.setText("");
            } else {
                likeCountView.setText("" + moment.getLikeCount());
            }

            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            // The tap does not change the moment here. It passes the bound position and id to the
            // listener, choosing unlike or like from the current state. Nothing happens when no
            // listener is set.
            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlike(position, moment.getId());
                        } else {
                            listener.onLike(position, moment.getId());
                        }
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types 0 and 6 open the action detail, 1 the article, 2 the share-try detail
                    // and 3 the run detail. Each gets request code 1001 and the bound position,
                    // and any other type does nothing on tap.
                    if (moment.getType() == 0 || 6 == moment.getType()) {
                        ActionDetailActivity.launchForResultFromFragment(fragment, context, 1001, position, moment.getId());
                    } else if (1 == moment.getType()) {
                        ArticleDetailActivity.startFromFragment(fragment, context, 1001, position, moment.getId());
                    } else if (2 == moment.getType()) {
                        ActionShareTryDetailActivity.startFromFragment(fragment, context, 1001, position, moment.getId());
                    } else if (3 == moment.getType()) {
                        RunDetailActivity.startFromFragment(fragment, context, 1001, position, moment.getId());
                    }
                }
            });
        }
    }

    /**
     * 广告的Holder
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;//广告头像
        TextView nameView;//广告昵称
        TextView contentView;//广告标题
        ImageView thumbView;//广告图片
        TextView labelView;//广告标签

        public AdViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView = (TextView)itemView.findViewById(R.id.nameTv);
            contentView = (TextView)itemView.findViewById(R.id.contentTv);
            thumbView = (ImageView)itemView.findViewById(R.id.momentImageView);
            labelView = (TextView)itemView.findViewById(R.id.adLableTv);
        }

        public void bindAd(final AdModelResponse ad){
            com.bumptech.glide.Glide.with(context).load(ad.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setText(""+ad.getNickname());
            // Follows the same layout rule as moments: no image allows 8 lines, while an image
            // limits the title to 2.
            if(ad.getImgUrl() == null || ad.getImgUrl().equals("")){// 没有图片，则最大行数拉长
                contentView.setMaxLines(8);
                contentView.setText(""+ad.getTitle());
                thumbView.setVisibility(View.GONE);
            }else{
                thumbView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(ad.getImgUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_thumb_icon).into(thumbView);
                contentView.setMaxLines(2);
                contentView.setText(""+ad.getTitle());
            }
            // Only article and link ads get a label here. For other types labelView keeps whatever
            // text it already had.
            if(ad.getType() == ContentType.article.getValue()){//文章广告标签：心得
                labelView.setText("心得");
            }else if(ad.getType() == ContentType.link.getValue()){// 链接广告标签：推广
                labelView.setText("推广");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad taps always go through the channel deep link with the ad id.
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLinkWithChannel(context, ad.getUrl(), ad.getId());
                }
            });
        }
    }

    /**
     * 点赞回调
     */
    public ActionListener listener;

    /**
     * Receives like and unlike taps. The listener may be left null, and it is read at tap time, so
     * rows already bound use the latest one.
     */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks carry the row position and the moment id that bindMoment saw.
     */
    public interface ActionListener {
        void onLike(int position, String momentId);
        void onUnlike(int position, String momentId);
    }
}
