/*
 * Backs a RecyclerView feed of user moments, turning MomentInfo lists into typed rows for actions,
 * reposts, articles, runs and answers, each bound by its own view holder. A row of recommended
 * users may sit first, and an empty, complete or loading row may follow the moments. The flat
 * items list fixes every adapter position: setMoments and appendMoments rebuild it, addMoments
 * appends a page, removeMoment rebuilds it without one moment, and the like methods edit a
 * MomentInfo in place and refresh one row. The hasMore and footerShown flags carry state between
 * these calls. Taps on rows, likes, deletes and recommendation controls go to MomentActionListener
 * or open a detail screen with the tapped position.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.ActionShareTryDetailActivity;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.RunDetailActivity;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.UserRecommendation;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用法：
 * 刷新更新：setMoments
 * 加载跟多：addMoments
 */
public class MomentAdapter extends RecyclerView.Adapter{

    /**
     * Row view types, returned by getItemViewType and matched in onCreateViewHolder. Moment rows
     * come from MomentInfo.getType(): 0 and 6 map to TYPE_ACTION, 2 to TYPE_REPOST, 1 to
     * TYPE_ARTICLE, 3 to TYPE_RUN and 5 to TYPE_ANSWER. A moment of any other type gets no row at
     * all. The remaining types are structural rows that carry no MomentInfo.
     */
    public final static int TYPE_ACTION = 1;
    public final static int TYPE_LOADING = 2;
    public final static int TYPE_EMPTY = 3;
    public final static int TYPE_COMPLETE = 4;
    public final static int TYPE_REPOST = 6;
    public final static int TYPE_ARTICLE = 7;
    public final static int TYPE_RUN = 8;
    public final static int TYPE_ANSWER = 9;
    public final static int TYPE_RECOMMENDATION = 10;

    /**
     * Index here equals adapter position. Moment rows hold a MomentInfo, the recommendation row
     * holds the List<UserRecommendation>, and empty, complete and loading rows hold null.
     * firstMomentId, lastMomentId and removeMoment tell moment rows apart by checking instanceof
     * MomentInfo on this data.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * Body and article rows start their detail screens through this fragment with request code
     * 1002. Run and answer rows start through activity with request code 1000 instead.
     */
    private Fragment fragment;
    /**
     * Every click handler reads this field at tap time and checks it for null, so it may be set or
     * replaced after rows are bound.
     */
    public MomentActionListener listener;
    /**
     * Target width in pixels that BitmapUtils.applyAspectRatio uses to size moment images. It is
     * computed once, in the constructor.
     */
    private int contentWidth;

    /**
     * True while a TYPE_LOADING row is the last entry of items. hideLoadingFooter trusts this flag
     * and removes the last row, so it must never be true without that footer in place.
     */
    private boolean footerShown = false;
    /**
     * Reset to false by setMoments. It becomes true when setMoments or addMoments receives fewer
     * than 20 moments, and a complete row is appended at that moment. While it is true, addMoments
     * ignores further pages, and appendMoments and removeMoment add the complete row back after a
     * rebuild.
     */
    private boolean hasMore = false;

    /**
     * Kept so that removeMoment can rebuild the recommendation row. Only setMoments and
     * appendMoments write it; updateRecommendations changes the row's data but leaves this field
     * unchanged.
     */
    private List<UserRecommendation> recommendations = null;

    /**
     * activity is used for inflating layouts, Glide requests and starting screens.
     */
    public MomentAdapter(Activity activity, Fragment fragment){
        this.activity = activity;
        this.fragment = fragment;
        // Width taken from index 0 of getScreenSize, minus dpToPx of 107. For example, if index 0
        // is 1080 and dpToPx returns 321, contentWidth is 759.
        contentWidth = NetworkUtils.getScreenSize(activity)[0] - AppUtils.dpToPx(activity, 107);
    }

    /**
     * Replaces all rows with a fresh first page. The order is: optional recommendation row, then
     * the mapped moments or a single empty row, then a complete row if the page is short. It ends
     * with a full notifyDataSetChanged.
     */
    public void setMoments(List<MomentInfo> actions, List<UserRecommendation> recommendations){
        this.recommendations = recommendations;
        // This runs before clear so that footerShown falls back to false. Otherwise a later
        // hideLoadingFooter would remove whatever real row had become last.
        hideLoadingFooter();

        hasMore = false;
        items.clear();

        // The recommendation row always goes in at index 0. updateRecommendations checks only that
        // index.
        if (!AppUtils.isListEmpty(recommendations)){
            items.add(new AdapterItem(recommendations, TYPE_RECOMMENDATION));
        }

        // A null or empty page yields one TYPE_EMPTY row. A non-empty page whose moments all have
        // unmapped or null types yields no empty row and no moment rows.
        if (actions == null || actions.size() == 0){
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        else {
            for (MomentInfo momentInfo : actions){
                Integer type = momentInfo.getType();
                // getType() returns an Integer here. A null type is skipped instead of unboxed.
                if (type == null)
                    continue;

                if (type.intValue() == 0 || type.intValue() == 6){
                    items.add(new AdapterItem(momentInfo, TYPE_ACTION));
                }
                else if (type.intValue() == 2){
                    items.add(new AdapterItem(momentInfo, TYPE_REPOST));
                }
                else if (type.intValue() == 1){
                    items.add(new AdapterItem(momentInfo, TYPE_ARTICLE));
                }
                else if (type.intValue() == 3){
                    items.add(new AdapterItem(momentInfo, TYPE_RUN));
                }
                else if (type.intValue() == 5){
                    items.add(new AdapterItem(momentInfo, TYPE_ANSWER));
                }
            }
            // This is the page-size check. With 12 moments, hasMore becomes true and a complete
            // row follows the moments. With 20 or more, hasMore stays false and no complete row is
            // added.
            if (actions.size() < 20) {
                hasMore = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all rows from actions using the same mapping as setMoments, but keeps the current
     * hasMore. With a null or empty list it only stores the recommendations and hides the footer,
     * so the rows on screen stay as they are.
     */
    public void appendMoments(List<MomentInfo> actions, List<UserRecommendation> recommendations){
        // The field is stored before the early returns. Even a call with no moments therefore
        // changes what a later removeMoment puts in the recommendation row.
        this.recommendations = recommendations;

        hideLoadingFooter();
        if (actions == null)
            return;

        if (actions.size() == 0) {
            return;
        }

        // The existing rows are discarded, not kept. The new list holds only what this call passes
        // in.
        items.clear();

        if (!AppUtils.isListEmpty(recommendations)){
            items.add(new AdapterItem(recommendations, TYPE_RECOMMENDATION));
        }

        if (actions.size() == 0){
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        else{

            // This loop has no null check like the one in setMoments. A MomentInfo whose getType()
            // is null is unboxed in the comparison and throws NullPointerException.
            for (MomentInfo momentInfo : actions){
                if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                    items.add(new AdapterItem(momentInfo, TYPE_ACTION));
                }
                else if (momentInfo.getType() == 2){
                    items.add(new AdapterItem(momentInfo, TYPE_REPOST));
                }
                else if (momentInfo.getType() == 1){
                    items.add(new AdapterItem(momentInfo, TYPE_ARTICLE));
                }
                else if (momentInfo.getType() == 3){
                    items.add(new AdapterItem(momentInfo, TYPE_RUN));
                }
                else if (momentInfo.getType() == 5){
                    items.add(new AdapterItem(momentInfo, TYPE_ANSWER));
                }
            }
            // The complete row comes back only if an earlier setMoments or addMoments already set
            // hasMore. This call never changes hasMore itself.
            if (hasMore){
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one page of moments after the current last row, which may be the empty row if
     * setMoments got nothing. Rows already present keep their positions.
     */
    public void addMoments(List<MomentInfo> actions){
        hideLoadingFooter();
        if (actions == null)
            return;

        // Once a short page has added the complete row, every later page is dropped. This keeps
        // the complete row last.
        if (hasMore){
            return;
        }

        for (MomentInfo momentInfo : actions){
            // As in setMoments, a MomentInfo without a type is skipped.
            if (momentInfo.getType() == null)
                continue;
            // Same type mapping as setMoments. This is safe to unbox because null types were
            // skipped just above.
            if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                items.add(new AdapterItem(momentInfo, TYPE_ACTION));
            }
            else if (momentInfo.getType() == 2){
                items.add(new AdapterItem(momentInfo, TYPE_REPOST));
            }
            else if (momentInfo.getType() == 1){
                items.add(new AdapterItem(momentInfo, TYPE_ARTICLE));
            }
            else if (momentInfo.getType() == 3){
                items.add(new AdapterItem(momentInfo, TYPE_RUN));
            }
            else if (momentInfo.getType() == 5){
                items.add(new AdapterItem(momentInfo, TYPE_ANSWER));
            }

        }

        // For example, a page of 7 sets hasMore and appends a complete row, after which further
        // addMoments calls return early. A page of 20 leaves hasMore false.
        if (actions.size() < 20) {
            hasMore = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }


        notifyDataSetChanged();
    }

    /**
     * Swaps in new recommendation data only when index 0 already is the recommendation row and the
     * new list is non-empty. Otherwise nothing changes, so this call cannot add the row when it is
     * absent. notifyItemChanged without a payload rebinds the whole row through
     * bindRecommendations.
     */
    public void updateRecommendations(List<UserRecommendation> recommendations){
        if (items.size() > 0 && items.get(0).viewType == TYPE_RECOMMENDATION && recommendations != null && recommendations.size() > 0){
            items.get(0).data = recommendations;
            notifyItemChanged(0);
        }
    }

    /**
     * itemPosition must be the recommendation row. The payload bind casts the holder to
     * RecommendationHolder and throws ClassCastException on any other row.
     */
    public void refreshCounts(int itemPosition, int followercount, int fanscount){
        // The two ints go into a UserFollowInfo2 payload. The payload bind reads them back as
        // getPosition() and getStatus(), which avoids rebuilding the inner list.
        notifyItemChanged(itemPosition, new UserRecommendationAdapter.UserFollowInfo2(followercount, fanscount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == TYPE_ACTION){
            // Inflating with parent but attachToRoot false gives the view its RecyclerView layout
            // params and leaves attaching to the RecyclerView.
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_body_layout, parent, false);
            holder = new BodyMomentHolder(itemView);
        }
        else if (viewType == TYPE_REPOST){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_repost_main_layout, parent, false);
            holder = new RepostMomentHolder(itemView);
        }
        else if (viewType == TYPE_ARTICLE){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_article_main_layout, parent, false);
            holder = new ArticleMomentHolder(itemView);
        }
        else if (viewType == TYPE_RUN){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_run_moment_layout, parent, false);
            holder = new RunMomentHolder(itemView);
        }
        else if (viewType == TYPE_ANSWER){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_answer_moment_layout, parent, false);
            holder = new AnswerMomentHolder(itemView);
        }
        else if (viewType == TYPE_LOADING){
            holder = new FooterViewHolder(parent);
        }
        else if (viewType == TYPE_EMPTY){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_empty_layout, parent, false);
            holder = new EmptyHolder(itemView);
        }
        else if (viewType == TYPE_COMPLETE){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            holder = new CompleteHolder(itemView);
        }
        else if (viewType == TYPE_RECOMMENDATION){
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_user_recommendation_main_layout, parent, false);
            holder = new RecommendationHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof UserRecommendationAdapter.UserFollowInfo2){
                // The cast assumes the payload was sent by refreshCounts for the recommendation
                // row.
                RecommendationHolder recommendationHolder = (RecommendationHolder)holder;
                UserRecommendationAdapter.UserFollowInfo2 info = (UserRecommendationAdapter.UserFollowInfo2)payloads.get(0);
                recommendationHolder.updateCounts(info.getPosition(), info.getStatus());
            }
            else {
                // The base implementation calls the two-argument onBindViewHolder, so an unknown
                // payload leads to a full bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }
        else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BodyMomentHolder){
            ((BodyMomentHolder)holder).bindMoment((MomentInfo) items.get(position).data, position);
        }
        else if (holder instanceof RepostMomentHolder){
            ((RepostMomentHolder)holder).bindMoment((MomentInfo) items.get(position).data, position);
        }
        else if(holder instanceof ArticleMomentHolder){
            ((ArticleMomentHolder)holder).bindMoment((MomentInfo) items.get(position).data, position);
        }
        else if (holder instanceof RunMomentHolder){
            ((RunMomentHolder)holder).bindMoment((MomentInfo)items.get(position).data, position);
        }
        else if (holder instanceof AnswerMomentHolder){
            ((AnswerMomentHolder)holder).bindMoment((MomentInfo)items.get(position).data, position);
        }
        else if (holder instanceof RecommendationHolder){
            ((RecommendationHolder)holder).bindRecommendations((List<UserRecommendation>)items.get(position).data, position);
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
     * Adds a TYPE_LOADING row at the end, unless one is already shown. Calling it twice adds only
     * one footer.
     */
    public void showLoadingFooter(){
        if (!footerShown){
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            footerShown = true;
        }
    }

    /**
     * Removes the last row and assumes it is the footer that showLoadingFooter added. setMoments,
     * appendMoments, addMoments and removeMoment call this before changing items, which keeps that
     * assumption true.
     */
    public void hideLoadingFooter(){
        if (footerShown){
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            footerShown = false;
        }
    }

    /**
     * Applies a like state and comment count to one moment row, which must hold a MomentInfo. An
     * out-of-range position throws from items.get. A row with null data gives a null info, and
     * getId then throws.
     */
    public void setLikedState(int position, String momentId, boolean liked, int commentCount){
        AdapterItem item = items.get(position);
        if (item == null)
            return;
        MomentInfo info = (MomentInfo)item.getData();
        // The id check covers a stale position. If the list was rebuilt and that index now holds
        // another moment, nothing is changed.
        if (info.getId() == null || !info.getId().equals(momentId)){
            return;
        }
        // The count moves only when the state flips. Liked with a count of 5 and liked=false gives
        // 4; liked with liked=true leaves it at 5. The comment count is overwritten in every case.
        if (info.getLiked() && !liked){
            info.setLikeCount(info.getLikeCount() - 1);
        }
        else if (!info.getLiked() && liked){
            info.setLikeCount(info.getLikeCount() + 1);
        }
        info.setCommentCount(commentCount);
        info.setLiked(liked);
        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    /**
     * Marks the moment at position as liked and adds one to its count. This applies only when the
     * id still matches and the moment is not already liked, so a repeated call does not count
     * twice.
     */
    public void likeItem(int position, String momentId){
        AdapterItem item = items.get(position);
        if (item == null)
            return;
        MomentInfo info = (MomentInfo)item.getData();
        if (info.getId() == null || !info.getId().equals(momentId)){
            return;
        }
        if (info.getLiked())
            return;

        info.setLiked(true);
        info.setLikeCount(info.getLikeCount() + 1);

        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    /**
     * Mirror of likeItem. It subtracts one only when the moment is currently liked, so the count
     * is not lowered twice for one unlike.
     */
    public void unlikeItem(int position, String momentId){
        AdapterItem item = items.get(position);
        if (item == null)
            return;
        MomentInfo info = (MomentInfo)item.getData();
        if (info.getId() == null || !info.getId().equals(momentId)){
            return;
        }
        if (!info.getLiked())
            return;

        info.setLiked(false);
        info.setLikeCount(info.getLikeCount() - 1);

        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    public void removeMoment(String momentId){
        // Only moment rows are kept. The recommendation, empty and complete rows are dropped and
        // rebuilt, and a loading footer is removed first so footerShown matches the list. A moment
        // with a null id throws in the equals call below.
        hideLoadingFooter();
        // Survivors keep their order. Their types already passed the mapping when they were first
        // added, so the loop below gives them the same row types again.
        List<MomentInfo> newLists = new ArrayList<>();
        for (AdapterItem item : items){
            if (item.data instanceof MomentInfo){
                MomentInfo info = (MomentInfo)item.data;
                if (info.getId().equals(momentId)){
                    continue;
                }
                newLists.add(info);
            }
        }
        items.clear();

        if (!AppUtils.isListEmpty(recommendations)){
            items.add(new AdapterItem(recommendations, TYPE_RECOMMENDATION));
        }

        // If the removed moment was the last one, the list becomes the optional recommendation row
        // plus one empty row, and no complete row is added.
        if (newLists == null || newLists.size() == 0){
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        else {
            for (MomentInfo momentInfo : newLists){
                if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                    items.add(new AdapterItem(momentInfo, TYPE_ACTION));
                }
                else if (momentInfo.getType() == 2){
                    items.add(new AdapterItem(momentInfo, TYPE_REPOST));
                }
                else if (momentInfo.getType() == 1){
                    items.add(new AdapterItem(momentInfo, TYPE_ARTICLE));
                }
                else if (momentInfo.getType() == 3){
                    items.add(new AdapterItem(momentInfo, TYPE_RUN));
                }
                else if (momentInfo.getType() == 5){
                    items.add(new AdapterItem(momentInfo, TYPE_ANSWER));
                }
            }
            // The complete row follows the moments only if hasMore was set before. removeMoment
            // leaves the flag unchanged.
            if (hasMore){
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the id of the first row holding a MomentInfo. It steps past the recommendation row,
     * whose data is a list. It returns null when no moment rows exist.
     */
    public String firstMomentId(){
        int size = items.size();
        if (size == 0)
            return null;
        for (int i = 0; i < size; i++){
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo){
                MomentInfo momentInfo = (MomentInfo)item.data;
                return momentInfo.getId();
            }
        }
        return null;
    }

    /**
     * Scans from the end, so trailing complete or loading rows, which hold null data, are skipped.
     * It returns the id of the last moment, or null if there is none.
     */
    public String lastMomentId(){
        int size = items.size();
        if (size == 0)
            return null;
        for (int i = size - 1; i >= 0; i--){
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo){
                MomentInfo momentInfo = (MomentInfo)item.data;
                return momentInfo.getId();
            }
        }
        return null;
    }

    /**
     * Same as assigning the public listener field. Rows already bound pick up the new listener on
     * their next tap.
     */
    public void setActionListener(MomentActionListener listener){
        this.listener = listener;
    }

    /**
     * Reflects the short-page flag described on the field, not whether the server has more items.
     */
    public boolean hasMore(){
        return hasMore;
    }

    /**
     * Holder for TYPE_ACTION rows. It looks up its views once, when created, and reuses them each
     * time the row is recycled.
     */
    class BodyMomentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private ImageView momentImageView;
        private VipTextView nameView;
        private View vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private TextView titleView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeImageView;
        private TextView likeCountView;
        private View deleteView;

        public BodyMomentHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView   = (VipTextView) itemView.findViewById(R.id.nameTv);
            vipMarkView = itemView.findViewById(R.id.vip_name_mark);
            timeView   = (TextView)itemView.findViewById(R.id.timeTv);
            contentView = (TextView)itemView.findViewById(R.id.contentTv);
            momentImageView = (ImageView)itemView.findViewById(R.id.momentImageView);
            titleView = (TextView)itemView.findViewById(R.id.titleTv);
            commentView = (TextView)itemView.findViewById(R.id.commentTv);
            likeGroupView = itemView.findViewById(R.id.likeViewGroup);
            likeImageView = (ImageView)itemView.findViewById(R.id.likeImageView);
            likeCountView = (TextView)itemView.findViewById(R.id.likeTv);
            deleteView = itemView.findViewById(R.id.deleteView);
        }

        /**
         * Every branch below sets a view state both ways, because a recycled holder keeps whatever
         * the previous moment left. position is captured when the row is bound and passed to click
         * handlers and listener calls.
         */
        public void bindMoment(final MomentInfo momentInfo, final int position){
            Glide.with(activity)
                    .load(momentInfo.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            // getAppVip() may be null. setVip receives it as is, and the mark is hidden for both
            // null and false.
            Boolean isVip = momentInfo.getAppVip();
            nameView.setVip(isVip);
            // Appending an empty string turns a null name into the text "null" rather than passing
            // null to setText.
            nameView.setText(momentInfo.getUserName() + "");
            vipMarkView.setVisibility(isVip == null || !isVip?View.GONE:View.VISIBLE);

            timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()));
            if (momentInfo.getContent() != null && !momentInfo.getContent().equals("")){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(momentInfo.getContent() + "");
            }
            else{
                contentView.setVisibility(View.GONE);
            }

            // The image shows only when a non-empty URL and a size are both present. With an
            // image, the title sits bottom-right over it and is not activated. Without one, the
            // title moves to bottom-left and is activated.
            if (momentInfo.getImgUrl() != null && !momentInfo.getImgUrl().equals("") && momentInfo.getImgSize() != null){
                momentImageView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)titleView.getLayoutParams();
                llp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                titleView.setLayoutParams(llp);
                titleView.setActivated(false);
                // The layout params are read after applyAspectRatio, so Glide's override decodes
                // at whatever size that call left on the view.
                BitmapUtils.applyAspectRatio(activity, momentImageView, momentInfo.getImgSize(), contentWidth);
                ViewGroup.LayoutParams vlp = momentImageView.getLayoutParams();
                Glide.with(activity)
                        .load(momentInfo.getImgUrl())
                        .asBitmap()
                        .override(vlp.width, vlp.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImageView);
            }
            else{
                momentImageView.setVisibility(View.GONE);
                titleView.setActivated(true);
                FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)titleView.getLayoutParams();
                llp.gravity = Gravity.BOTTOM|Gravity.LEFT;
                titleView.setLayoutParams(llp);
            }

            // Only a null title hides the view. An empty title keeps it visible with no text.
            if (momentInfo.getTitle() != null){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(momentInfo.getTitle() + "");
            }
            else{
                titleView.setVisibility(View.GONE);
            }

            // A count of zero shows as blank text instead of "0". The like count below follows the
            // same rule.
            if (momentInfo.getCommentCount() != 0){
                commentView.setText(momentInfo.getCommentCount() + "");
            }
            else{
                commentView.setText("");
            }

            likeImageView.setImageResource(momentInfo.getLiked()?R.drawable.social_like_icon:R.drawable.social_unlike_icon);
            if (momentInfo.getLikeCount() != 0){
                likeCountView.setText(momentInfo.getLikeCount() + "");
            }
            else{
                likeCountView.setText("");
            }

            // Types 0 and 6 open the action detail, 1 the article detail and 3 the run detail,
            // through the fragment with request code 1002 and the bound position. Other types do
            // nothing on tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                        ActionDetailActivity.launchForResultFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 1){
                        ArticleDetailActivity.startFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 3){
                        RunDetailActivity.startFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                }
            });

            // getLiked() is read at tap time. After likeItem or setLikedState has changed this
            // MomentInfo, the next tap therefore sends the opposite callback.
            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        if (momentInfo.getLiked())
                            listener.onUnlikeClick(position, momentInfo.getId());
                        else
                            listener.onLikeClick(position, momentInfo.getId());
                }
            });
            // Passes the whole MomentInfo, not a position. This lets the receiver call
            // removeMoment by id even after positions have shifted.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteClick(momentInfo);
                }
            });

        }
    }

    /**
     * Holder for TYPE_REPOST rows. It shows the poster's own text above a preview of the reposted
     * moment, or a placeholder if that moment was deleted.
     */
    class RepostMomentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private VipTextView nameView;
        private View vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeImageView;
        private TextView likeCountView;
        private View deleteView;

        private View repostView;
        private ImageView thumbView;
        private TextView titleView;
        private TextView bynameView;

        private View repostDeletedView;


        public RepostMomentHolder(View itemView) {
            super(itemView);
            avatarView                    = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView                      = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView                      = (TextView)itemView.findViewById(R.id.timeTv);
            vipMarkView                   = itemView.findViewById(R.id.vip_name_mark);
            contentView                   = (TextView)itemView.findViewById(R.id.contentTv);
            commentView                   = (TextView)itemView.findViewById(R.id.commentTv);
            likeGroupView                 = itemView.findViewById(R.id.likeViewGroup);
            likeImageView                 = (ImageView)itemView.findViewById(R.id.likeImageView);
            likeCountView                 = (TextView)itemView.findViewById(R.id.likeTv);
            deleteView                    = itemView.findViewById(R.id.deleteView);

            repostView = itemView.findViewById(R.id.repostView);
            thumbView = (ImageView)itemView.findViewById(R.id.mImgView);
            titleView = (TextView)itemView.findViewById(R.id.titleTv);
            bynameView = (TextView)itemView.findViewById(R.id.bynameTv);

            repostDeletedView = itemView.findViewById(R.id.repostdeletedView);
        }

        /**
         * The repost model from getRepostMoment() must be non-null, because its type and deleted
         * flag are read directly.
         */
        public void bindMoment(final MomentInfo momentInfo, final int position){
            Glide.with(activity)
                    .load(momentInfo.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isVip = momentInfo.getAppVip();
            nameView.setVip(isVip);
            vipMarkView.setVisibility(isVip == null || !isVip?View.GONE:View.VISIBLE);
            nameView.setText(momentInfo.getUserName() + "");
            if (momentInfo.getContent() != null && !momentInfo.getContent().equals("")){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(momentInfo.getContent() + "");
            }
            else{
                contentView.setVisibility(View.GONE);
            }

            final RepostMomentModel repostMomentModel = momentInfo.getRepostMoment();
            // Reposts of type 1 get a different suffix after the relative time than reposts of any
            // other type.
            if (repostMomentModel.getMomentType() == 1){
                timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()) + " 分享心得");
            }
            else
                timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()) + " 分享动态");

            // Exactly one of the preview and the deleted placeholder is visible. Both visibilities
            // are set on each bind because the holder is reused.
            if (repostMomentModel.getDeleted()){
                repostView.setVisibility(View.GONE);
                repostDeletedView.setVisibility(View.VISIBLE);
            }
            else{
                repostView.setVisibility(View.VISIBLE);
                repostDeletedView.setVisibility(View.GONE);

                Glide.with(activity)
                        .load(repostMomentModel.getThumbUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.share_img_error)
                        .centerCrop()
                        .into(thumbView);


                // A null title shows as "null", and a null author as "by null".
                titleView.setText(repostMomentModel.getTitle() + "");
                bynameView.setText("by " + repostMomentModel.getUserName());
            }

            if (momentInfo.getCommentCount() != 0){
                commentView.setText(momentInfo.getCommentCount() + "");
            }
            else{
                commentView.setText("");
            }

            likeImageView.setImageResource(momentInfo.getLiked()?R.drawable.social_like_icon:R.drawable.social_unlike_icon);
            if (momentInfo.getLikeCount() != 0){
                likeCountView.setText(momentInfo.getLikeCount() + "");
            }
            else{
                likeCountView.setText("");
            }

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        if (momentInfo.getLiked())
                            listener.onUnlikeClick(position, momentInfo.getId());
                        else
                            listener.onLikeClick(position, momentInfo.getId());
                }
            });

            // A tap on the row itself opens the share detail for any repost, through the fragment
            // with request code 1002 and the bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionShareTryDetailActivity.startFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                }
            });
            // A tap on the preview opens the original moment by its own id with a plain start,
            // with no request code or position. Type 1 opens the article detail; 0 and 6 open the
            // action detail; 3 opens the run detail. Other types do nothing.
            repostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repostMomentModel.getMomentType() == 1){
                        ArticleDetailActivity.start(activity, repostMomentModel.getMomentId());
                        return;
                    }

                    // Originals of type 0 and type 6 both open the action detail.
                    if (repostMomentModel.getMomentType() == 0 || repostMomentModel.getMomentType() == 6){
                        ActionDetailActivity.launch(activity, repostMomentModel.getMomentId());
                    }
                    else if (repostMomentModel.getMomentType() == 3){
                        RunDetailActivity.start(activity, repostMomentModel.getMomentId());
                    }
                }
            });
            repostDeletedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteClick(momentInfo);
                }
            });
        }
    }

    /**
     * Holder for TYPE_RUN rows. Alongside the usual moment fields it shows a run record with a
     * thumbnail, title and subtitle that links to getTitleUrl().
     */
    class RunMomentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private VipTextView nameView;
        private View vipMarkView;
        private TextView timeView;
        private TextView contentView;

        private ImageView momentImageView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeImageView;
        private TextView likeCountView;
        private View deleteView;

        private ImageView mapThumbView;
        private TextView titleView;
        private TextView subTitleView;
        private View runRecordGroupView;

        public RunMomentHolder(View itemView) {
            super(itemView);
            avatarView                    = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView                      = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView                      = (TextView)itemView.findViewById(R.id.timeTv);
            vipMarkView                   = itemView.findViewById(R.id.vip_name_mark);
            contentView                   = (TextView)itemView.findViewById(R.id.contentTv);
            momentImageView               = (ImageView)itemView.findViewById(R.id.momentImageView);
            commentView                   = (TextView)itemView.findViewById(R.id.commentTv);
            likeGroupView                 = itemView.findViewById(R.id.likeViewGroup);
            likeImageView                 = (ImageView)itemView.findViewById(R.id.likeImageView);
            likeCountView                 = (TextView)itemView.findViewById(R.id.likeTv);
            deleteView                    = itemView.findViewById(R.id.deleteView);
            mapThumbView                  = (ImageView)itemView.findViewById(R.id.mapThumbImageView);
            titleView                     = (TextView)itemView.findViewById(R.id.titleTv);
            subTitleView                  = (TextView)itemView.findViewById(R.id.subTitleTv);
            runRecordGroupView            = itemView.findViewById(R.id.runRecordGroupView);
        }

        public void bindMoment(final MomentInfo momentInfo, final int position){
            Glide.with(activity)
                    .load(momentInfo.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isVip = momentInfo.getAppVip();
            nameView.setVip(isVip);
            vipMarkView.setVisibility(isVip == null || !isVip?View.GONE:View.VISIBLE);

            nameView.setText(momentInfo.getUserName() + "");
            timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()));
            if (momentInfo.getContent() != null && !momentInfo.getContent().equals("")){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(momentInfo.getContent() + "");
            }
            else{
                contentView.setVisibility(View.GONE);
            }


            // Same rule and sizing order as the body row. Here the title is not moved, because the
            // run record has its own title view.
            if (momentInfo.getImgUrl() != null && !momentInfo.getImgUrl().equals("") && momentInfo.getImgSize() != null){
                momentImageView.setVisibility(View.VISIBLE);
                BitmapUtils.applyAspectRatio(activity, momentImageView, momentInfo.getImgSize(), contentWidth);
                ViewGroup.LayoutParams vlp = momentImageView.getLayoutParams();
                Glide.with(activity)
                        .load(momentInfo.getImgUrl())
                        .asBitmap()
                        .override(vlp.width, vlp.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImageView);
            }
            else{
                momentImageView.setVisibility(View.GONE);
            }

            // The run thumbnail is loaded on every bind, whatever the moment image does. Glide
            // shows the placeholder while it loads.
            Glide.with(activity)
                    .load(momentInfo.getTitleImg())
                    .dontAnimate()
                    .placeholder(R.drawable.default_thumb_icon)
                    .into(mapThumbView);

            // Title and subtitle are always visible. A null value shows as the text "null".
            titleView.setText(momentInfo.getTitle() + "");
            subTitleView.setText(momentInfo.getSubTitle() + "");

            if (momentInfo.getCommentCount() != 0){
                commentView.setText(momentInfo.getCommentCount() + "");
            }
            else{
                commentView.setText("");
            }

            likeImageView.setImageResource(momentInfo.getLiked()?R.drawable.social_like_icon:R.drawable.social_unlike_icon);
            if (momentInfo.getLikeCount() != 0){
                likeCountView.setText(momentInfo.getLikeCount() + "");
            }
            else{
                likeCountView.setText("");
            }

            // Unlike body and article rows, this goes through activity with request code 1000, so
            // any result comes back to the activity. Type 3 is the case expected for run rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                        ActionDetailActivity.launchForResult(activity, 1000, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 1){
                        ArticleDetailActivity.startForResult(activity, 1000, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 3){
                        RunDetailActivity.startForResult(activity, 1000, position, momentInfo.getId());
                    }
                }
            });

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        if (momentInfo.getLiked())
                            listener.onUnlikeClick(position, momentInfo.getId());
                        else
                            listener.onLikeClick(position, momentInfo.getId());
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteClick(momentInfo);
                }
            });

            // The fully qualified helper AppUtils is a different class from the imported
            // com.pelrorex AppUtils, which is why its package is written out.
            runRecordGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(activity, momentInfo.getTitleUrl());
                }
            });
        }
    }

    /**
     * Holder for TYPE_ARTICLE rows. It has a cover image, which falls back to a fixed default
     * cover when no image is given.
     */
    class ArticleMomentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private VipTextView nameView;
        private View vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private ImageView coverImageView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeImageView;
        private TextView likeCountView;
        private View deleteView;

        public ArticleMomentHolder(View itemView) {
            super(itemView);
            avatarView                    = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView                      = (VipTextView) itemView.findViewById(R.id.nameTv);
            vipMarkView                   = itemView.findViewById(R.id.vip_name_mark);
            timeView                      = (TextView)itemView.findViewById(R.id.timeTv);
            contentView                   = (TextView)itemView.findViewById(R.id.contentTv);
            coverImageView                = (ImageView)itemView.findViewById(R.id.momentImageView);
            commentView                   = (TextView)itemView.findViewById(R.id.commentTv);
            likeGroupView                 = itemView.findViewById(R.id.likeViewGroup);
            likeImageView                 = (ImageView)itemView.findViewById(R.id.likeImageView);
            likeCountView                 = (TextView)itemView.findViewById(R.id.likeTv);
            deleteView                    = itemView.findViewById(R.id.deleteView);
        }

        public void bindMoment(final MomentInfo momentInfo, final int position){
            Glide.with(activity)
                    .load(momentInfo.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isVip = momentInfo.getAppVip();
            nameView.setVip(isVip);
            nameView.setText(momentInfo.getUserName() + "");
            vipMarkView.setVisibility(isVip == null || !isVip?View.GONE:View.VISIBLE);

            // The suffix after the relative time is fixed for every article row.
            timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()) + " 发布心得");
            if (momentInfo.getContent() != null && !momentInfo.getContent().equals("")){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(momentInfo.getContent() + "");
            }
            else{
                contentView.setVisibility(View.GONE);
            }

            // A cover is loaded only when a non-empty URL and a size are both present. Its size
            // comes from applyAspectRatio with contentWidth, as in the body row.
            if (momentInfo.getImgUrl() != null && !momentInfo.getImgUrl().equals("") && momentInfo.getImgSize() != null){
                coverImageView.setVisibility(View.VISIBLE);
                BitmapUtils.applyAspectRatio(activity, coverImageView, momentInfo.getImgSize(), contentWidth);
                ViewGroup.LayoutParams vlp = coverImageView.getLayoutParams();
                Glide.with(activity)
                        .load(momentInfo.getImgUrl())
                        .asBitmap()
                        .override(vlp.width, vlp.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.article_default_cover)
                        .into(coverImageView);
            }
            else{
                // The size is reset to full width and dpToPx of 180 here. A recycled holder may
                // still carry the aspect-ratio size of an earlier article, and this branch
                // replaces it.
                ViewGroup.LayoutParams vlp = coverImageView.getLayoutParams();
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vlp.height = AppUtils.dpToPx(activity, 180);
                coverImageView.setLayoutParams(vlp);
                coverImageView.setImageResource(R.drawable.article_default_cover);
            }

            if (momentInfo.getCommentCount() != 0){
                commentView.setText(momentInfo.getCommentCount() + "");
            }
            else{
                commentView.setText("");
            }

            likeImageView.setImageResource(momentInfo.getLiked()?R.drawable.social_like_icon:R.drawable.social_unlike_icon);
            if (momentInfo.getLikeCount() != 0){
                likeCountView.setText(momentInfo.getLikeCount() + "");
            }
            else{
                likeCountView.setText("");
            }

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        if (momentInfo.getLiked())
                            listener.onUnlikeClick(position, momentInfo.getId());
                        else
                            listener.onLikeClick(position, momentInfo.getId());
                }
            });

            // Same routing as the body row: through the fragment with request code 1002 and the
            // bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                        ActionDetailActivity.launchForResultFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 1){
                        ArticleDetailActivity.startFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 3){
                        RunDetailActivity.startFromFragment(fragment, activity, 1002, position, momentInfo.getId());
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteClick(momentInfo);
                }
            });
        }
    }

    /**
     * Holder for TYPE_ANSWER rows. It shows the answered topic's title and a short answer text
     * instead of the moment content.
     */
    class AnswerMomentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private VipTextView nameView;
        private View vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private TextView titleView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeImageView;
        private TextView likeCountView;
        private View deleteView;

        public AnswerMomentHolder(View itemView) {
            super(itemView);
            avatarView                    = (ImageView)itemView.findViewById(R.id.avatarImageView);
            nameView                      = (VipTextView)itemView.findViewById(R.id.nameTv);
            vipMarkView                   = itemView.findViewById(R.id.vip_name_mark);
            timeView                      = (TextView)itemView.findViewById(R.id.timeTv);
            deleteView                    = itemView.findViewById(R.id.deleteView);
            titleView                     = (TextView)itemView.findViewById(R.id.titleTv);
            contentView                   = (TextView)itemView.findViewById(R.id.contentTv);
            commentView                   = (TextView)itemView.findViewById(R.id.commentTv);
            likeGroupView                 = itemView.findViewById(R.id.likeViewGroup);
            likeImageView                 = (ImageView)itemView.findViewById(R.id.likeImageView);
            likeCountView                 = (TextView)itemView.findViewById(R.id.likeTv);
        }

        public void bindMoment(final MomentInfo momentInfo, final int position){
            Glide.with(activity)
                    .load(momentInfo.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isVip = momentInfo.getAppVip();
            nameView.setVip(isVip);
            nameView.setText(momentInfo.getUserName() + "");
            vipMarkView.setVisibility(isVip == null || !isVip?View.GONE:View.VISIBLE);

            timeView.setText(DateUtil.formatRelativeTime(momentInfo.getCreateTime()) + " 回答了话题");
            // The body text comes from getAnswerShortContent(), not getContent(). It is hidden
            // when null or empty.
            if (momentInfo.getAnswerShortContent() != null && !momentInfo.getAnswerShortContent().equals("")){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(momentInfo.getAnswerShortContent() + "");
            }
            else{
                contentView.setVisibility(View.GONE);
            }
            // The title is always visible. A null title shows as "null".
            titleView.setText(momentInfo.getTitle() + "");
            if (momentInfo.getCommentCount() != 0){
                commentView.setText(momentInfo.getCommentCount() + "");
            }
            else{
                commentView.setText("");
            }

            likeImageView.setImageResource(momentInfo.getLiked()?R.drawable.social_like_icon:R.drawable.social_unlike_icon);
            if (momentInfo.getLikeCount() != 0){
                likeCountView.setText(momentInfo.getLikeCount() + "");
            }
            else{
                likeCountView.setText("");
            }

            // Goes through activity with request code 1000. This is the only click handler that
            // also covers type 5, sending it to the answer detail.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentInfo.getType() == 0 || momentInfo.getType() == 6){
                        ActionDetailActivity.launchForResult(activity, 1000, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 1){
                        ArticleDetailActivity.startForResult(activity, 1000, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 3){
                        RunDetailActivity.startForResult(activity, 1000, position, momentInfo.getId());
                    }
                    else if (momentInfo.getType() == 5){
                        AnswerDetailActivity.startForResult(activity, 1000, position, momentInfo.getId());
                    }
                }
            });

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        if (momentInfo.getLiked())
                            listener.onUnlikeClick(position, momentInfo.getId());
                        else
                            listener.onLikeClick(position, momentInfo.getId());
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDeleteClick(momentInfo);
                }
            });
        }
    }

    /**
     * Holder for the single TYPE_RECOMMENDATION row. It wraps a horizontal inner RecyclerView of
     * recommended users, fed from the List<UserRecommendation> stored in the row.
     */
    class RecommendationHolder extends RecyclerView.ViewHolder{

        private TextView refreshView;
        private RecyclerView recyclerView;
        private UserRecommendationAdapter recommendationAdapter;
        /**
         * Passed to onRecommendationRefresh when the refresh text is tapped. It is read at tap
         * time through RecommendationHolder.this.
         */
        private int position = -1;

        public RecommendationHolder(View itemView) {
            super(itemView);
            refreshView = (TextView)itemView.findViewById(R.id.refreshTv);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.mRecyclerView);

            // The inner layout manager and adapter are created once per holder. Later binds only
            // swap the listener and the data.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recommendationAdapter = new UserRecommendationAdapter(activity);

            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onRecommendationRefresh(RecommendationHolder.this.position);
                    }
                }
            });
            recyclerView.setAdapter(recommendationAdapter);
        }

        /**
         * setListener runs before setRecommendations, so callbacks from the newly bound users
         * already report this bind's outer position.
         */
        public void bindRecommendations(List<UserRecommendation> recommendationList, final int position){

            // The listener is replaced on each bind. Follow and unfollow callbacks therefore carry
            // the outer position of the latest bind, together with the user's index in the inner
            // list.
            recommendationAdapter.setListener(new UserRecommendationAdapter.OnFollowClickListener() {
                @Override
                public void onFollow(String followUid, int recommendationPosition) {
                    if (listener != null){
                        listener.onRecommendationFollow(followUid, position, recommendationPosition);
                    }
                }

                @Override
                public void onUnfollow(String unfollowUid, int recommendationPosition) {
                    if (listener != null){
                        listener.onRecommendationUnfollow(unfollowUid, position, recommendationPosition);
                    }
                }
            });

            recommendationAdapter.setRecommendations(recommendationList);
        }

        /**
         * Target of the payload bind. It changes one inner user's status through
         * updateFollowStatus while the rest of the inner list stays as it is.
         */
        public void updateCounts(int recommendationPosition, int status){
            recommendationAdapter.updateFollowStatus(recommendationPosition, status);
        }
    }

    /**
     * Holder for the complete row. onBindViewHolder has no branch for it, so the inflated layout
     * is shown unchanged.
     */
    class CompleteHolder extends RecyclerView.ViewHolder{

        public CompleteHolder(View itemView) {
            super(itemView);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder{

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the empty row that setMoments, appendMoments and removeMoment add when no moments
     * exist. It is never bound with data.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks that the holders raise on user taps. Each one is guarded by a null check on
     * listener.
     */
    public interface MomentActionListener{
        /**
         * Receives the bound MomentInfo, whose id is what removeMoment matches.
         */
        void onDeleteClick(MomentInfo momentInfo);
        /**
         * Raised when the tapped moment's getLiked() is false at tap time. The position and id fit
         * likeItem or setLikedState.
         */
        void onLikeClick(int position, String momentId);
        /**
         * Raised when the tapped moment's getLiked() is true at tap time. The position and id fit
         * unlikeItem or setLikedState.
         */
        void onUnlikeClick(int position, String momentId);
        /**
         * Raised from the refresh text of the recommendation row, with the holder's position
         * field.
         */
        void onRecommendationRefresh(int position);
        /**
         * itemPosition is the outer row captured at bind; recommendationPosition is the user's
         * index in the inner list. Together they fit refreshCounts.
         */
        void onRecommendationFollow(String followUid, int itemPosition, int recommendationPosition);
        /**
         * Same positions as onRecommendationFollow, raised when the inner adapter reports an
         * unfollow.
         */
        void onRecommendationUnfollow(String unfollowUid, int itemPosition, int recommendationPosition);
    }
}
