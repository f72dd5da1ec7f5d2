/*
 * Feeds a RecyclerView with a user's answer moments. Moment rows are mixed with a loading footer,
 * an end-of-list row or an empty row, and each row is an AdapterItem tagged with a view type in
 * one shared list. Callers load the first page with setMoments and add later pages with
 * appendMoments, using isNoMore and getLastMomentId to decide whether to fetch more and from
 * where; a page shorter than 20 marks the end. Row taps open the answer detail screen, while like
 * and delete taps go out through OnAnswerActionListener and the caller reports back through
 * likeMoment, unlikeMoment and removeMoment. showLoadingFooter and hideLoadingFooter keep the
 * loading row last, and every method that rebuilds or extends the list hides it first.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AllQuestionActivity;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerMomentAdapter extends RecyclerView.Adapter {

    /**
     * View types stored in each AdapterItem and returned by getItemViewType; onCreateViewHolder
     * builds a different holder and layout for each of the four.
     */
    public static final int TYPE_MOMENT = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final  int TYPE_EMPTY = 3;

    // true once the last page has been loaded
    private boolean noMore = false;
    /**
     * True while a TYPE_LOADING row sits at the end of items; hideLoadingFooter relies on that row
     * being the last one.
     */
    private boolean loadingShown = false;
    /**
     * All rows in display order: moment rows carrying a MomentInfo, followed by footer-type rows
     * whose data is null.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * Receives like, unlike and delete taps; it can be set here or through setListener, and while
     * it is null those taps do nothing.
     */
    public  OnAnswerActionListener listener;

    /**
     * Read only when the empty row's holder is constructed, so it takes effect only if it is set
     * before that row is first created.
     */
    private boolean showEmptyLink = false;

    public AnswerMomentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setShowEmptyLink(boolean  showEmptyLink) {
        this.showEmptyLink = showEmptyLink;
    }

    /**
     * Replaces all rows with a first page. Example: 12 moments give 12 moment rows plus a complete
     * row and noMore true; 20 give 20 rows, no footer and noMore false so another page may be
     * fetched; 0 give a single empty row and noMore true.
     */
    public void setMoments(List<MomentInfo> moments) {
        // The loading row is hidden before clearing so that loadingShown is reset together with
        // the list; clearing first would leave the flag set with no loading row left to remove.
        hideLoadingFooter();
        items.clear();
        noMore = false;
        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo moment : moments) {
                items.add(new AdapterItem(moment, TYPE_MOMENT));
            }
        }
        if (moments.size() == 0) {
            noMore =  true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (moments.size() < 20) {
            noMore =  true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    /**
     * Adds a later page after the existing rows. A page under 20, including an empty one, ends
     * paging with a complete row, and a full page leaves noMore as it was.
     */
    public void appendMoments(List<MomentInfo> moments) {
        hideLoadingFooter();
        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo moment : moments) {
                items.add(new AdapterItem(moment, TYPE_MOMENT));
            }
        }
        if (moments.size() < 20) {
            noMore =  true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    /**
     * Marks one row as liked and raises its count by one. The position is the one captured at bind
     * time, so the id check keeps the change from landing on a different moment if rows have
     * shifted since. Footer rows have null data and return early. An already liked moment is left
     * alone, so repeated calls don't count twice.
     */
    public void likeMoment(final int position, final String momentId) {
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
        // The MomentInfo was already changed in place; notifyItemChanged then rebinds only this
        // row so the icon and count redraw.
        items.get(position).setData(momentInfo);
        notifyItemChanged(position);
    }

    /**
     * Mirrors likeMoment: it clears the like and lowers the count by one, but only for a matching
     * id that is currently liked.
     */
    public void unlikeMoment(final int position, final String momentId) {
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
     * Rebuilds the list without the moment whose id matches. Moments are gathered only from rows
     * with MomentInfo data, which skips footer rows, and only those whose getType() is 5 are added
     * back. If no moment remains, an empty row is shown; otherwise a complete row returns only
     * when noMore was already set.
     */
    public void removeMoment(String momentId) {
        hideLoadingFooter();
        List<MomentInfo> momentList = new ArrayList<>();
        for (AdapterItem item : items) {
            if (item.data instanceof MomentInfo) {
                MomentInfo moment = (MomentInfo) item.data;
                // getId() is called on each stored moment here, so each of them is expected to
                // carry a non-null id.
                if (!moment.getId().equals(momentId)) {
                    momentList.add(moment);
                }
            }
        }
        items.clear();
        if (momentList.size() != 0) {
            for (MomentInfo moment : momentList) {
                if (moment.getType() == 5) {
                    items.add(new AdapterItem(moment, TYPE_MOMENT));
                }
            }
        }
        if (momentList.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (noMore){
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MOMENT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_answer_moment_layout, parent, false);
            return new AnswerViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            return new FooterViewHolder(parent);
        } else if (viewType == TYPE_COMPLETE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only moment rows need binding; the complete and empty rows set their text once, in their
        // constructors.
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind((MomentInfo) items.get(position).data, position);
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

    /**
     * Appends the loading row only once; the flag makes repeated calls during a load harmless.
     * Example: with 20 rows, the footer goes in at position 20.
     */
    public void showLoadingFooter() {
        if (!loadingShown) {
            int currentPosition = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(currentPosition);
            loadingShown = true;
        }
    }

    /**
     * Removes the last row, which is the loading row while loadingShown holds, and clears the flag
     * so that a second call does nothing.
     */
    public void hideLoadingFooter() {
        if (loadingShown) {
            int index = items.size() - 1;
            items.remove(index);
            notifyItemRemoved(index);
            loadingShown = false;
        }
    }

    /**
     * Walks back from the end past footer rows, whose data is null, and returns the id of the last
     * moment, or null when there is no moment row. Example: 20 moments plus a loading row yield
     * the id at position 19.
     */
    public String getLastMomentId(){
       int size = items.size();
        if(size == 0){
            return null;
        }
        for( int i = size-1 ; i >= 0 ; i--){
            AdapterItem item = items.get(i);
            if( item.data instanceof MomentInfo){
                return ((MomentInfo)item.data).getId();
            }
        }
        return null;

    }

    public void setListener(OnAnswerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a moment row's taps. The position and id pair given here is what likeMoment
     * and unlikeMoment take and check.
     */
    public interface OnAnswerActionListener {
        void onLike(int position, String momentId);
        void onUnlike(int position, String momentId);
        void onDelete(MomentInfo info);
    }

    /**
     * Holds one answer moment row; its views are looked up once in the constructor and reused each
     * time the holder is recycled.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private VipTextView nameText;
        private View vipMark;
        private TextView timeText;
        private View deleteView;
        private TextView titleText;
        private TextView contentText;
        private TextView commentText;
        private View likeGroup;
        private ImageView likeIcon;
        private TextView likeText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameText = (VipTextView) itemView.findViewById(R.id.nameTv);
            vipMark = itemView.findViewById(R.id.vip_name_mark);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            deleteView = itemView.findViewById(R.id.deleteView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            commentText = (TextView) itemView.findViewById(R.id.commentTv);
            likeGroup = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeText = (TextView) itemView.findViewById(R.id.likeTv);
        }

        /**
         * Sets every view from info on each bind, because a recycled holder keeps the previous
         * row's text, visibility and listeners. The click listeners capture info and position as
         * they are at this bind.
         */
        public void bind(final MomentInfo info, final int position) {

            Glide.with(activity).load(info.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarImage);
            nameText.setText("" + info.getUserName());

            // getAppVip may return null; the mark is shown only for a non-null true value, while
            // setVip receives the raw value.
            Boolean isVipUser = info.getAppVip();
            nameText.setVip(isVipUser);
            vipMark.setVisibility(isVipUser != null && isVipUser ? View.VISIBLE : View.GONE);
            timeText.setText("回答了话题 " + DateUtil.formatRelativeTime(info.getCreateTime()));

            // The short answer line is hidden when it is null or empty rather than shown blank.
            if (info.getAnswerShortContent() != null && !info.getAnswerShortContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText("" + info.getAnswerShortContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            titleText.setText("" + info.getTitle());

            // Zero comment and like counts show as empty text instead of 0.
            if (info.getCommentCount() != 0) {
                commentText.setText("" + info.getCommentCount());
            } else {
                commentText.setText("");
            }

            // The icon follows the current liked flag, which likeMoment and unlikeMoment change
            // before they notify this row.
            likeIcon.setImageResource(info.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            if (info.getLikeCount() != 0) {
                likeText.setText("" + info.getLikeCount());
            } else {
                likeText.setText("");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the answer detail for a result with request code 1000, passing this
                    // row's bind-time position and the moment id.
                    AnswerDetailActivity.startForResult(activity, 1000, position, info.getId());
                }
            });

            likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing changes here; the tap only picks onUnlike or onLike based on the
                    // flag's current value.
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

    /**
     * Bare holder with no views of its own.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
   }

    /**
     * End-of-list row; its text is fixed once in the constructor because it never changes on
     * rebind.
     */
    class CompleteViewHolder extends RecyclerView.ViewHolder {

        private TextView completeText;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeText = (TextView) itemView.findViewById(R.id.completeTv);
            completeText.setText("全部回答加载完毕");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyText;
        private View emptyGroup;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.emptyTv);
            emptyGroup = itemView.findViewById(R.id.mAnswerEmptyViewGroup);
            emptyText.setText("暂无回答");
            // When enabled, the plain empty text is replaced by a tappable group that opens the
            // all-questions screen.
            if (showEmptyLink ) {
                  emptyText.setVisibility(View.GONE);
                  emptyGroup.setVisibility(View.VISIBLE);
                  emptyGroup.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                             AllQuestionActivity.launch(activity);
                       }
                  });
            }
        }
    }
}
