/*
 * Backs a RecyclerView that shows one user's moments, one row per moment, with a footer row for
 * loading, empty or complete states. setMoments, appendMoments and removeMoment rebuild the row
 * list from MomentInfo objects, map each moment's type number to a view type, and pick the footer
 * from the batch size and the reachedEnd flag. onCreateViewHolder inflates a layout per view type,
 * and onBindViewHolder passes the row's moment to the matching holder, which fills the views and
 * wires clicks. Like, unlike and delete taps go to OnMomentActionListener, and the host reports
 * results back through markLiked, markUnliked and updateMomentState, which check the moment id at
 * the given position before changing anything.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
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
import com.lormevio.sports.fitness.activity.PublishActionActivity;
import com.lormevio.sports.fitness.activity.RunDetailActivity;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a user's moment feed. Each row is a AdapterItem holding a MomentInfo and a view
 * type. Footer rows (loading, empty, complete) hold null data, so code that needs a moment checks
 * with instanceof or null first.
 */
public class MomentListAdapter extends RecyclerView.Adapter {
    /**
     * View-type numbers are separate from MomentInfo.getType() values: moment type 1 becomes
     * TYPE_ARTICLE (2) and moment type 2 becomes TYPE_REPOST (1), so compare each against its own
     * set.
     */
    public static final int TYPE_BODY = 0;
    public static final int TYPE_REPOST = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_RUN = 3;
    public static final int TYPE_ANSWER = 4;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_EMPTY = 6;
    public static final int TYPE_COMPLETE = 7;
    /**
     * Holds the inflater for all row layouts, taken from the activity once in the constructor.
     */
    private LayoutInflater inflater;
    /**
     * Row list in display order; moment rows come first and at most one footer row of type
     * LOADING, EMPTY or COMPLETE sits at the end.
     */
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * Computed once at construction and passed to applyAspectRatio for every image row, so it does
     * not follow later changes in screen width.
     */
    private int imageWidth;
    /**
     * True while a TYPE_LOADING row is the last entry in items; it keeps showLoadingMore from
     * adding a second one and tells hideLoadingMore whether there is a row to remove.
     */
    private boolean loadingMore = false;
    /**
     * Read only when an EmptyActionHolder is constructed, so it must be set before the empty row's
     * holder is created.
     */
    private boolean canPublish = false;
    /**
     * Set when a batch has fewer than 20 moments or by setReachedEnd; removeMoment uses it to
     * decide whether to re-add the COMPLETE footer.
     */
    private boolean reachedEnd = false;

    /**
     * Used as the Glide context, the inflater source and the host that detail screens are started
     * from, so their results return to this activity.
     */
    private Activity activity;

    /**
     * May stay null; every click handler checks it before calling, so like and delete taps then do
     * nothing.
     */
    public OnMomentActionListener listener;

    /**
     * The activity must be available at construction because the screen width is measured here and
     * stored in imageWidth.
     */
    public MomentListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Available image width: screen width minus 107dp
        this.imageWidth = NetworkUtils.getScreenSize(activity)[0] - AppUtils.dpToPx(activity, 107.0F);
    }

    /**
     * Affects only empty-row holders created after the call; a holder already built keeps the
     * state it had.
     */
    public void setCanPublish(boolean value) {
        canPublish = value;
    }

    /**
     * Replaces every row: a pending loading row is removed and reachedEnd is reset before the new
     * list is mapped, so nothing from the previous list survives.
     */
    public void setMoments(List<MomentInfo> moments) {
        hideLoadingMore();
        reachedEnd = false;
        items.clear();
        // Moments whose type is not 0, 1, 2, 3, 5 or 6 get no row, yet they still count toward the
        // size checks below.
        if(moments.size() != 0) {
            for(MomentInfo i : moments) {
                // Types 0 and 6 share the body layout.
                if(i.getType() == 0 || i.getType() == 6) {
                    items.add(new AdapterItem(i, TYPE_BODY));
                } else if(i.getType() == 2){
                    items.add(new AdapterItem(i, TYPE_REPOST));
                } else if(i.getType() == 1) {
                    items.add(new AdapterItem(i, TYPE_ARTICLE));
                } else if(i.getType() == 3) {
                    items.add(new AdapterItem(i, TYPE_RUN));
                } else if(i.getType() == 5) {
                    items.add(new AdapterItem(i, TYPE_ANSWER));
                }
            }
        }
        // An empty list shows the EMPTY row and leaves reachedEnd false.
        if(moments.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if(moments.size() < 20){
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page after the current rows without clearing them, using the same type mapping as
     * setMoments.
     */
    public void appendMoments(List<MomentInfo> moments) {
        // Must run before adding rows so the loading row, which is last, is removed rather than
        // left stranded in the middle of the list.
        hideLoadingMore();
        if(moments.size() != 0) {
            for(MomentInfo i : moments) {
                if(i.getType() == 0 || i.getType() == 6) {
                    items.add(new AdapterItem(i, TYPE_BODY));
                } else if(i.getType() == 2){
                    items.add(new AdapterItem(i, TYPE_REPOST));
                } else if(i.getType() == 1) {
                    items.add(new AdapterItem(i, TYPE_ARTICLE));
                } else if(i.getType() == 3) {
                    items.add(new AdapterItem(i, TYPE_RUN));
                } else if(i.getType() == 5) {
                    items.add(new AdapterItem(i, TYPE_ANSWER));
                }
            }
        }
        // Unlike setMoments, an empty page adds a COMPLETE row, not an EMPTY row: zero is below
        // 20, so reachedEnd is set and the footer is appended after the existing moments.
        if(moments.size() < 20) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last moment row, or null when the list is empty or holds only a
     * footer.
     */
    public String getLastMomentId() {
        int size = items.size();
        if(size == 0) return null;
        // Walks backwards so trailing footer rows, whose data is null and fails the instanceof
        // test, are skipped.
        for(int i = size - 1; i >= 0; --i) {
            AdapterItem allData = items.get(i);
            if(allData.data instanceof MomentInfo) {
                return ((MomentInfo) allData.data).getId();
            }
        }
        return null;
    }

    /**
     * Appends a TYPE_LOADING row at the end and notifies only that insertion.
     */
    public void showLoadingMore() {
        // Makes repeated calls harmless while one loading row is already showing.
        if(!loadingMore) {
            loadingMore = true;
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the last row on the assumption that it is the loading row added by showLoadingMore;
     * the loadingMore flag is the only check.
     */
    public void hideLoadingMore() {
        if(loadingMore) {
            loadingMore = false;
            // Example: with 20 moment rows and the loading row, size is 21, so index 20 is
            // removed.
            int index = items.size() - 1;
            items.remove(index);
            // After the removal size has dropped by one, so it equals the removed index: 20 in the
            // example above.
            notifyItemRemoved(items.size());
        }
    }

    /**
     * Reports whether the last batch was short or setReachedEnd was called.
     */
    public boolean isReachedEnd() {
        return reachedEnd;
    }

    /**
     * Sets only the flag: no COMPLETE row is added and nothing is notified, though a later
     * removeMoment will then add the footer.
     */
    public void setReachedEnd() {
        reachedEnd = true;
    }

    /**
     * Each view type gets its own layout and holder class; the holder class is what
     * onBindViewHolder later uses to choose how to bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_BODY) {
            View view = inflater.inflate(R.layout.adapter_user_find_body_layout, parent, false);
            return new BodyHolder(view);
        } else if(TYPE_REPOST == viewType) {
            View view = inflater.inflate(R.layout.adapter_user_find_repost_main_layout, parent, false);
            return new RepostHolder(view);
        } else if(TYPE_ARTICLE == viewType) {
            View view = inflater.inflate(R.layout.adapter_user_article_main_layout, parent, false);
            return new ArticleHolder(view);
        } else if(TYPE_RUN == viewType) {
            View view = inflater.inflate(R.layout.adapter_user_run_moment_layout, parent, false);
            return new RunMomentHolder(view);
        } else if(TYPE_EMPTY == viewType) {
            View view = inflater.inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyActionHolder(view);
        } else if(TYPE_LOADING == viewType) {
            // The loading footer is built from the parent directly, with no layout inflated here.
            return new FooterViewHolder(parent);
        } else if(TYPE_COMPLETE == viewType) {
            View view = inflater.inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new MyActionCompleteHolder(view);
        } else if(TYPE_ANSWER == viewType) {
            View view = inflater.inflate(R.layout.adapter_user_answer_layout, parent, false);
            return new AnswerHolder(view);
        }

        return null;
    }

    /**
     * Dispatches on the holder class, not the view type; footer holders match no branch and get no
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is safe only because moment holders are created only for rows that carry a
        // MomentInfo.
        if(holder instanceof BodyHolder) {
            ((BodyHolder) holder).bind((MomentInfo) items.get(position).data, position);
        } else if(holder instanceof RepostHolder) {
            ((RepostHolder) holder).bind((MomentInfo) items.get(position).data, position);
        } else if(holder instanceof ArticleHolder) {
            ((ArticleHolder) holder).bind((MomentInfo) items.get(position).data, position);
        } else if(holder instanceof RunMomentHolder) {
            ((RunMomentHolder) holder).bind((MomentInfo) items.get(position).data, position);
        } else if(holder instanceof AnswerHolder) {
            ((AnswerHolder) holder).bind((MomentInfo) items.get(position).data, position);
        }
    }

    /**
     * The row's view type was fixed when its AdapterItem was built from the moment type or footer
     * kind.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Counts footer rows too, so it can be one more than the number of moments.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Applies the state returned from a detail screen to one row: the like count moves by one only
     * when the liked flag actually changes, and the comment count is replaced outright.
     */
    public void updateMomentState(int position, String id, boolean liked, int commentCount) {
        AdapterItem allData = items.get(position);
        if(allData == null) return;
        MomentInfo data = (MomentInfo) allData.getData();
        // The id check drops the update if the row at that position now holds a different moment,
        // for example after a reload; footer rows have null data and are dropped here too.
        if(data == null || data.getId() == null || !data.getId().equals(id)) return;

        // Example: liked was true with 5 likes and the new state is false, so the count becomes 4;
        // if liked was already false it stays 5.
        if(data.getLiked() && !liked) {
            data.setLikeCount(data.getLikeCount() - 1);
        } else if(!data.getLiked() && liked) {
            data.setLikeCount(data.getLikeCount() + 1);
        }
        data.setLiked(liked);
        data.setCommentCount(commentCount);
        // The same object already sits in the row, so this store only repeats the change;
        // notifyItemChanged is what redraws the row.
        items.get(position).setData(data);
        notifyItemChanged(position);
    }

    /**
     * Optimistically sets the row as liked and adds one to its count, unless the id at that
     * position differs or the moment is already liked.
     */
    public void markLiked(int position, String id) {
        AdapterItem allData = items.get(position);
        if(allData == null) return;
        MomentInfo data = (MomentInfo) allData.getData();
        if(data == null || data.getId() == null || !data.getId().equals(id)) return;
        // Returning here when already liked keeps a repeated call from counting the same like
        // twice.
        if(data.getLiked()) return;
        data.setLiked(true);
        data.setLikeCount(data.getLikeCount() + 1);
        items.get(position).setData(data);
        notifyItemChanged(position);
    }

    /**
     * Mirror of markLiked: clears liked and subtracts one, with the same id check.
     */
    public void markUnliked(int position, String id) {
        AdapterItem allData = items.get(position);
        if(allData == null) return;
        MomentInfo data = (MomentInfo) allData.getData();
        if(data == null || data.getId() == null || !data.getId().equals(id)) return;
        // Returning when not liked keeps the count from dropping below the number of real likes on
        // repeated calls.
        if(!data.getLiked()) return;
        data.setLiked(false);
        data.setLikeCount(data.getLikeCount() - 1);
        items.get(position).setData(data);
        notifyItemChanged(position);
    }

    /**
     * Rebuilds the whole list without the moment whose id matches; all other moments keep their
     * order.
     */
    public void removeMoment(String momentId) {
        // Drops the loading row first so it is neither copied nor left at the end once the list is
        // rebuilt.
        hideLoadingMore();
        List<MomentInfo> moments = new ArrayList<>();
        // Only rows whose data is a MomentInfo are collected, so footers are discarded and
        // re-added below.
        for (AdapterItem item : items) {
            if (item.data instanceof MomentInfo) {
                MomentInfo momentInfo = (MomentInfo) item.data;
                if (!momentInfo.getId().equals(momentId)) {
                    moments.add(momentInfo);
                }
            }
        }
        // Rows are recreated from the kept moments with the same type mapping as setMoments.
        items.clear();
        if(moments.size() != 0) {
            for(MomentInfo i : moments) {
                if(i.getType() == 0 || i.getType() == 6) {
                    items.add(new AdapterItem(i, TYPE_BODY));
                } else if(i.getType() == 2){
                    items.add(new AdapterItem(i, TYPE_REPOST));
                } else if(i.getType() == 1) {
                    items.add(new AdapterItem(i, TYPE_ARTICLE));
                } else if(i.getType() == 3) {
                    items.add(new AdapterItem(i, TYPE_RUN));
                } else if(i.getType() == 5) {
                    items.add(new AdapterItem(i, TYPE_ANSWER));
                }
            }
        }
        // Removing the last remaining moment turns the list into a single EMPTY row.
        if(moments.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (reachedEnd) {
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    /**
     * Binds body moments (types 0 and 6) with date, text, optional image, title overlay, counts
     * and like, delete and open actions.
     */
    class BodyHolder extends RecyclerView.ViewHolder {
        private TextView monthText;
        private TextView dayText;
        private TextView contentText;
        private ImageView momentImage;
        private TextView titleText;
        private TextView commentCountText;
        private View likeContainer;
        private ImageView likeIcon;
        private TextView likeCountText;
        private View deleteButton;

        public BodyHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.monthTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            momentImage = (ImageView) itemView.findViewById(R.id.momentImageView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
            deleteButton = itemView.findViewById(R.id.deleteView);
        }

        /**
         * Every view is set in both branches of each condition because holders are recycled, so
         * state left by a previous moment must be overwritten.
         */
        public void bind(final MomentInfo moment, final int position) {

            monthText.setText(DateUtil.getMonthString(moment.getCreateTime()));
            dayText.setText(DateUtil.getDaySlashString(moment.getCreateTime()));
            moment.getAppVip();
            // Null or empty content hides the text view entirely instead of showing a blank line.
            if(moment.getContent() != null && !moment.getContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(""+moment.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The image appears only when the URL is non-empty and a size is present, since the
            // size is needed to set the aspect ratio.
            if(moment.getImgUrl() != null && !moment.getImgUrl().equals("") && moment.getImgSize() != null) {
                momentImage.setVisibility(View.VISIBLE);
                // With an image the title sits at the bottom right and is not activated; without
                // one it moves to the bottom left and is activated, and both branches reset the
                // gravity.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                titleText.setLayoutParams(layoutParams);
                titleText.setActivated(false);
                BitmapUtils.applyAspectRatio(activity, momentImage, moment.getImgSize(), imageWidth);
                // The params are read after applyAspectRatio so Glide's override uses the width
                // and height that call left on the view.
                ViewGroup.LayoutParams params = momentImage.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(params.width, params.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImage);
            } else {
                // Hiding the image also switches the title to its no-image placement below.
                momentImage.setVisibility(View.GONE);
                titleText.setActivated(true);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                titleText.setLayoutParams(layoutParams);
            }
            // Only a null title hides it; an empty string still shows an empty title view.
            if(moment.getTitle() != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(""+moment.getTitle());
            } else {
                titleText.setVisibility(View.GONE);
            }

            // A zero count shows an empty label instead of 0; 3 shows as 3.
            if(moment.getCommentCount() != 0) {
                commentCountText.setText(moment.getCommentCount() + "");
            } else {
                commentCountText.setText("");
            }

            // The icon follows the liked flag on the bound moment, which markLiked and markUnliked
            // change before redrawing.
            likeIcon.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if(moment.getLikeCount() != 0) {
                likeCountText.setText(moment.getLikeCount() + "");
            } else {
                likeCountText.setText("");
            }

            // The position captured here is the bind-time position; it is passed with request code
            // 1000 so the result can be matched back through updateMomentState.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(moment.getType() == 0 || moment.getType() == 6) {
                        // Type 0 and type 6 moments open the action detail; any other type does
                        // nothing on a row tap.
                        ActionDetailActivity.launchForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    }
                }
            });

            // The current liked flag decides which callback fires, so a tap on a liked moment asks
            // the host to unlike it.
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClicked(position, moment.getId());
                        } else {
                            listener.onLikeClicked(position, moment.getId());
                        }
                    }
                }
            });
            // The whole MomentInfo is handed over, which removeMoment can then use by its id.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onDeleteClicked(moment);
                    }
                }
            });
        }
    }

    /**
     * Binds reposts: the poster's text and counts plus a card for the reposted moment, or a
     * deleted label when that moment is gone.
     */
    class RepostHolder extends RecyclerView.ViewHolder {
        private TextView typeLabel;
        private TextView monthText;
        private TextView dayText;
        private TextView contentText;
        private TextView commentCountText;
        private View likeContainer;
        private ImageView likeIcon;
        private TextView likeCountText;
        private View deleteButton;
        private View repostContainer;
        private ImageView repostImage;
        private TextView titleText;
        private TextView authorText;
        private View repostDeletedLabel;

        public RepostHolder(View itemView) {
            super(itemView);

            typeLabel = (TextView) itemView.findViewById(R.id.momentTypeTv);
            monthText = (TextView) itemView.findViewById(R.id.monthTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
            deleteButton = itemView.findViewById(R.id.deleteView);
            repostContainer = itemView.findViewById(R.id.repostView);
            repostImage = (ImageView) itemView.findViewById(R.id.mImgView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            authorText = (TextView) itemView.findViewById(R.id.bynameTv);
            repostDeletedLabel = itemView.findViewById(R.id.repostdeletedView);
        }

        /**
         * Row taps open the repost's own detail, while taps on the card open the reposted moment.
         */
        public void bind(final MomentInfo moment, final int position) {

            monthText.setText(DateUtil.getMonthString(moment.getCreateTime()));
            dayText.setText(DateUtil.getDaySlashString(moment.getCreateTime()));
            moment.getAppVip();
            if(moment.getContent() != null && !moment.getContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(""+moment.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The repost model is read without a null check, so every type-2 moment must carry
            // one.
            final RepostMomentModel repostMoment = moment.getRepostMoment();
            // Chooses between two fixed label texts: one for a reposted moment of type 1 and one
            // for every other type.
            if(repostMoment.getMomentType() == 1) {
                typeLabel.setText("分享心得");
            } else {
                typeLabel.setText("分享动态");
            }
            // Exactly one of the card and the deleted label is visible after binding, and both are
            // set in each branch for recycled holders.
            if(repostMoment.getDeleted()) {
                repostContainer.setVisibility(View.GONE);
                repostDeletedLabel.setVisibility(View.VISIBLE);
            } else {
                repostContainer.setVisibility(View.VISIBLE);
                repostDeletedLabel.setVisibility(View.GONE);
                // Glide is given no size override here; center-crop fits the thumbnail to the
                // view's own bounds.
                Glide.with(activity)
                        .load(repostMoment.getThumbUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.share_img_error)
                        .centerCrop()
                        .into(repostImage);
                titleText.setText("" + repostMoment.getTitle());
                // The author name is shown after a fixed by prefix.
                authorText.setText("by " + repostMoment.getUserName());
            }
            if(moment.getCommentCount() != 0) {
                commentCountText.setText(moment.getCommentCount() + "");
            } else {
                commentCountText.setText("");
            }

            likeIcon.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if(moment.getLikeCount() != 0) {
                likeCountText.setText(moment.getLikeCount() + "");
            } else {
                likeCountText.setText("");
            }

            // Same like and unlike dispatch as the other holders, keyed on the repost's own id.
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClicked(position, moment.getId());
                        } else {
                            listener.onLikeClicked(position, moment.getId());
                        }
                    }
                }
            });
            //点击原分享
            repostContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started without a result, so visiting the reposted moment does not feed back
                    // into this list; types other than 0, 1, 3 and 6 do nothing.
                    if(repostMoment.getMomentType() == 0 || repostMoment.getMomentType() == 6) {
                        ActionDetailActivity.launch(activity, repostMoment.getMomentId());
                    } else if(repostMoment.getMomentType() == 1) {
                        ArticleDetailActivity.start(activity, repostMoment.getMomentId());
                    } else if(repostMoment.getMomentType() == 3) {
                        RunDetailActivity.start(activity, repostMoment.getMomentId());
                    }
                }
            });
            // Setting a listener makes the label clickable, so a tap on it is handled there and
            // does not reach the row's click listener.
            repostDeletedLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //无响应
                }
            });
            //点击主分享
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always opens the share detail for result, whatever the reposted moment's
                    // type.
                    ActionShareTryDetailActivity.startForResult(activity, 1000, position, moment.getId());
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onDeleteClicked(moment);
                    }
                }
            });
        }
    }

     /**
      * Binds article moments (type 1); unlike the body row the image view is never hidden and
      * always shows either the article image or a default cover.
      */
     class ArticleHolder extends RecyclerView.ViewHolder {
        private TextView monthText;
        private TextView dayText;
        private TextView typeLabel;
        private TextView contentText;
        private ImageView momentImage;
        private TextView commentCountText;
        private View likeContainer;
        private ImageView likeIcon;
        private TextView likeCountText;
        private View deleteButton;

        public ArticleHolder(View itemView) {
            super(itemView);

            monthText = (TextView) itemView.findViewById(R.id.monthTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            typeLabel = (TextView) itemView.findViewById(R.id.momentTypeTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            momentImage = (ImageView) itemView.findViewById(R.id.momentImageView);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
            deleteButton = itemView.findViewById(R.id.deleteView);
        }

        /**
         * The type label is set to fixed text on every bind.
         */
        public void bind(final MomentInfo moment, final int position) {

            monthText.setText(DateUtil.getMonthString(moment.getCreateTime()));
            dayText.setText(DateUtil.getDaySlashString(moment.getCreateTime()));
            moment.getAppVip();
            typeLabel.setText("发布心得 ");
            if(moment.getContent() != null && !moment.getContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(""+moment.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            // When an image is present, applyAspectRatio sizes the view first and Glide loads at
            // that size.
            if(moment.getImgUrl() != null && !moment.getImgUrl().equals("") && moment.getImgSize() != null) {
                BitmapUtils.applyAspectRatio(activity, momentImage, moment.getImgSize(), imageWidth);
                ViewGroup.LayoutParams params = momentImage.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(params.width, params.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.article_default_cover)
                        .into(momentImage);
            } else {
                // Without an image the view is reset to full width and 180dp height with the
                // default cover, overwriting any size set for a previous article on this recycled
                // holder.
                ViewGroup.LayoutParams layoutParams = momentImage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = AppUtils.dpToPx(activity, 180.0F);
                momentImage.setLayoutParams(layoutParams);
                momentImage.setImageResource(R.drawable.article_default_cover);
            }

            if(moment.getCommentCount() != 0) {
                commentCountText.setText(moment.getCommentCount() + "");
            } else {
                commentCountText.setText("");
            }

            likeIcon.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if(moment.getLikeCount() != 0) {
                likeCountText.setText(moment.getLikeCount() + "");
            } else {
                likeCountText.setText("");
            }

            // Row tap routing is the same as the body row; for an article row the type 1 branch
            // applies.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity.launchForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    }
                }
            });

            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClicked(position, moment.getId());
                        } else {
                            listener.onLikeClicked(position, moment.getId());
                        }
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onDeleteClicked(moment);
                    }
                }
            });
        }
    }

     /**
      * Binds run moments (type 3) with an optional photo, a run record card with map thumbnail,
      * title and subtitle, and the common counts and actions.
      */
     class RunMomentHolder extends RecyclerView.ViewHolder {
        private TextView monthText;
        private TextView dayText;
        private TextView contentText;
        private ImageView momentImage;
        private TextView commentCountText;
        private View likeContainer;
        private ImageView likeIcon;
        private TextView likeCountText;
        private View deleteButton;
        private ImageView mapThumbImage;
        private TextView titleText;
        private TextView subTitleText;
        private View runRecordContainer;

        public RunMomentHolder(View itemView) {
            super(itemView);

            monthText = (TextView) itemView.findViewById(R.id.monthTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            momentImage = (ImageView) itemView.findViewById(R.id.momentImageView);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
            deleteButton = itemView.findViewById(R.id.deleteView);
            mapThumbImage = (ImageView) itemView.findViewById(R.id.mapThumbImageView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            subTitleText = (TextView) itemView.findViewById(R.id.subTitleTv);
            runRecordContainer = itemView.findViewById(R.id.runRecordGroupView);
        }

        /**
         * The photo may be hidden, but the run record card is filled on every bind.
         */
        public void bind(final MomentInfo moment, final int position) {

            monthText.setText(DateUtil.getMonthString(moment.getCreateTime()));
            dayText.setText(DateUtil.getDaySlashString(moment.getCreateTime()));
            moment.getAppVip();
            if(moment.getContent() != null && !moment.getContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(""+moment.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The photo follows the same URL and size check as the body row and is hidden when
            // either is missing.
            if(moment.getImgUrl() != null && !moment.getImgUrl().equals("") && moment.getImgSize() != null) {
                momentImage.setVisibility(View.VISIBLE);
                BitmapUtils.applyAspectRatio(activity, momentImage, moment.getImgSize(), imageWidth);
                ViewGroup.LayoutParams layoutParams = momentImage.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(layoutParams.width, layoutParams.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImage);
            } else {
                momentImage.setVisibility(View.GONE);
            }

            // The map thumbnail is loaded unconditionally from the title image, with the default
            // thumbnail as placeholder.
            Glide.with(activity)
                    .load(moment.getTitleImg())
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.default_thumb_icon)
                    .into(mapThumbImage);
            // Title and subtitle are set on every bind, with no visibility changes.
            titleText.setText(""+moment.getTitle());
            subTitleText.setText(""+moment.getSubTitle());
            if(moment.getCommentCount() != 0) {
                commentCountText.setText(moment.getCommentCount() + "");
            } else {
                commentCountText.setText("");
            }

            likeIcon.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if(moment.getLikeCount() != 0) {
                likeCountText.setText(moment.getLikeCount() + "");
            } else {
                likeCountText.setText("");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity.launchForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    }
                }
            });

            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClicked(position, moment.getId());
                        } else {
                            listener.onLikeClicked(position, moment.getId());
                        }
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onDeleteClicked(moment);
                    }
                }
            });
            // The run record card opens its link through AppUtils.handleDeepLink. The row click opens the
            // moment detail instead.
            runRecordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fully qualified name is needed because the imported AppUtils is a
                    // different class from the helper one used here.
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(activity, moment.getTitleUrl());
                }
            });
        }
    }

     /**
      * Binds answer moments (type 5), showing the answer's short content under a title instead of
      * the moment content.
      */
     class AnswerHolder extends RecyclerView.ViewHolder {
        private TextView typeLabel;
        private TextView monthText;
        private TextView dayText;
        private View deleteButton;
        private TextView titleText;
        private TextView contentText;
        private TextView commentCountText;
        private View likeContainer;
        private ImageView likeIcon;
        private TextView likeCountText;

        public AnswerHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.momentTypeTv);
            monthText = (TextView) itemView.findViewById(R.id.monthTv);
            dayText = (TextView) itemView.findViewById(R.id.dayTv);
            deleteButton = itemView.findViewById(R.id.deleteView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
        }

        /**
         * The type label is set to fixed text on every bind.
         */
        public void bind(final MomentInfo moment, final int position) {

            moment.getAppVip();
            typeLabel.setText("回答了话题 ");

            monthText.setText(DateUtil.getMonthString(moment.getCreateTime()));
            dayText.setText(DateUtil.getDaySlashString(moment.getCreateTime()));

            // Uses the short answer content, not getContent, and hides the view when it is null or
            // empty.
            if(moment.getAnswerShortContent() != null && !moment.getAnswerShortContent().equals("")) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(""+moment.getAnswerShortContent());
            } else {
                contentText.setVisibility(View.GONE);
            }
            titleText.setText(""+moment.getTitle());

            if(moment.getCommentCount() != 0) {
                commentCountText.setText(moment.getCommentCount() + "");
            } else {
                commentCountText.setText("");
            }

            likeIcon.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if(moment.getLikeCount() != 0) {
                likeCountText.setText(moment.getLikeCount() + "");
            } else {
                likeCountText.setText("");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Routes the tap the same way as the other holders, with one extra branch for
                    // type 5.
                    if(moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity.launchForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    } else if(moment.getType() == 5) {
                        AnswerDetailActivity.startForResult(activity, 1000, position, moment.getId());
                    }

                }
            });

            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClicked(position, moment.getId());
                        } else {
                            listener.onLikeClicked(position, moment.getId());
                        }
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onDeleteClicked(moment);
                    }
                }
            });
        }
    }

    /**
     * Content of the EMPTY row, whose only behavior is decided once, in the constructor.
     */
    class EmptyActionHolder extends RecyclerView.ViewHolder {

        private TextView emptyText;
        private View emptyContainer;

        /**
         * The row is never bound, so whatever canPublish holds at creation time stays for the
         * holder's life.
         */
        public EmptyActionHolder(View itemView) {
            super(itemView);

            // When publishing is allowed, the text is hidden and the tappable group opens a blank
            // publish screen; otherwise the layout stays as inflated and both fields remain null.
            if(canPublish) {
                emptyText = (TextView) itemView.findViewById(R.id.emptyTv);
                emptyContainer = itemView.findViewById(R.id.mActionEmptyViewGroup);
                emptyText.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublishActionActivity.startBlank(activity);
                    }
                });
            }
        }
    }

    /**
     * The COMPLETE footer has a fixed layout with nothing to bind.
     */
    class MyActionCompleteHolder extends RecyclerView.ViewHolder {

        public MyActionCompleteHolder(View itemView) {
            super(itemView);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Same effect as assigning the public listener field.
     */
    public void setListener(OnMomentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for user actions on moment rows; the like and unlike calls carry the bind-time
     * position and moment id.
     */
    public interface OnMomentActionListener {
        void onMomentClicked(MomentInfo moment);
        /**
         * The position and id match the arguments markLiked, markUnliked and updateMomentState
         * take, and those methods ignore the call if the row at that position now holds another
         * id.
         */
        void onLikeClicked(int position, String id);
        void onUnlikeClicked(int position, String id);
        void onDeleteClicked(MomentInfo moment);
    }
}
