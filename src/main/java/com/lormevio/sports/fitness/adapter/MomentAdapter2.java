/*
 * Feeds a RecyclerView with a paged list of moments, turning each MomentInfo into a row whose
 * layout depends on its type code, plus status rows for the empty, complete and loading states.
 * Callers load a first page with setMoments, add pages with appendMoments, and toggle a loading
 * row with showLoadingFooter and hideLoadingFooter. Each of these edits the shared items list and
 * the reachedEnd and loadingShown flags. View holders bind rows and turn taps on like, delete and
 * the row itself into listener callbacks or detail screen launches. The host reports results back
 * through like, unlike, updateLikeState and removeMoment, which update the affected rows.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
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
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts holders itself. The view type
 * of each row is fixed when its AdapterItem is created and is not worked out again from the data
 * at bind time.
 */
public class MomentAdapter2 extends RecyclerView.Adapter {

    /**
     * View-type codes for the status rows. Status rows carry null data, so the id lookups and
     * removeMoment skip them by checking whether the data is a MomentInfo.
     */
    public static final int BODY_TYPE = 1;
    public static final int LOADING_TYPE = 2;
    public static final int EMPTY_TYPE = 3;
    public static final int COMPLETE_TYPE = 4;

    /**
     * View-type codes for moment rows, which differ from MomentInfo's own type codes. A moment of
     * type 2 becomes a REPOST_TYPE (6) row, type 1 becomes ARTICLE_TYPE (7), type 3 becomes
     * RUN_TYPE (8) and type 5 becomes ANSWER_TYPE (9), while types 0 and 6 both become BODY_TYPE
     * (1).
     */
    public static final int REPOST_TYPE = 6;  //转发
    public static final int ARTICLE_TYPE = 7; //文章
    public static final int RUN_TYPE = 8;     //跑步
    public static final int ANSWER_TYPE = 9;     //答题

    private Activity activity;
    /**
     * Receives like, unlike and delete taps. Every holder checks it for null, so taps are dropped
     * while it is unset.
     */
    public OnMomentActionListener listener;
    /**
     * Rows in display order. While loadingShown is true the loading row must be the last entry,
     * because hideLoadingFooter removes the final index without checking its type.
     */
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * Set once a page with fewer than 20 moments arrives. While it is set, appendMoments ignores
     * new pages and rebuilds keep a COMPLETE row at the end.
     */
    private boolean reachedEnd = false;
    /**
     * Tracks whether the loading row is in items, so showLoadingFooter adds at most one and
     * hideLoadingFooter removes a row only when one exists.
     */
    private boolean loadingShown = false;
    /**
     * Set only by setMomentsWithRecommendations; the other loaders leave it as it is.
     */
    private List<UserRecommendation> recommendations = null;
    /**
     * Passed to the fragment-based detail launches used by body, article and repost rows. Run and
     * answer rows launch through the activity alone.
     */
    private Fragment fragment;

    private int imageMaxWidth; // maximum width for moment images

    public MomentAdapter2(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Takes the first entry of the returned size array as the width. For a 1080-pixel-wide
        // screen where 107 dp converts to 321 pixels, imageMaxWidth is 759, and that limit is
        // passed to applyAspectRatio for every moment image.
        int screenWidth = NetworkUtils.getScreenSize(this.activity)[0];
        // The fully qualified name is needed because a different AppUtils, from the app's helper
        // package, is imported above.
        imageMaxWidth = screenWidth - com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(activity, 107.0f);
    }

    /**
     * Replaces all rows with a first page. Hiding the loading row first also resets loadingShown.
     * If items were cleared without this, the flag would stay true and a later hideLoadingFooter
     * would remove the last moment row instead. reachedEnd is reset so paging can start again.
     */
    public void setMoments(List<MomentInfo> moments) {
        hideLoadingFooter();

        reachedEnd = false;
        items.clear();

        // A null or empty list shows a single EMPTY row and no COMPLETE row, with reachedEnd left
        // false.
        if (moments == null || moments.size() == 0)
            items.add(new AdapterItem(null, EMPTY_TYPE));
        else {
            for (MomentInfo info : moments) {
                // Moments whose type is not 0, 1, 2, 3, 5 or 6 get no row.
                if (info.getType() == 0 || info.getType() == 6) {
                    items.add(new AdapterItem(info, BODY_TYPE));
                } else if (info.getType() == 2) {
                    items.add(new AdapterItem(info, REPOST_TYPE));
                } else if (info.getType() == 1) {
                    items.add(new AdapterItem(info, ARTICLE_TYPE));
                } else if (info.getType() == 3) {
                    items.add(new AdapterItem(info, RUN_TYPE));
                }else if (info.getType() == 5) {
                    items.add(new AdapterItem(info, ANSWER_TYPE));
                }
            }

            // The test counts the list received, not the rows added, so skipped moments still
            // count. With 15 moments, reachedEnd becomes true and a COMPLETE row follows them.
            // With exactly 20, neither happens and more pages may be appended.
            if (moments.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, COMPLETE_TYPE));
            }
        }
        // A full refresh is used because both the row count and the rows' view types may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows the way setMoments does, and stores recommendations. A null or empty list
     * returns right after hiding the loading row, leaving the existing rows on screen. reachedEnd
     * is neither reset nor recomputed here, so a COMPLETE row appears only if an earlier load had
     * already set it.
     */
    public void setMomentsWithRecommendations(List<MomentInfo> moments, List<UserRecommendation> recommendations) {
        this.recommendations = recommendations;
        hideLoadingFooter();
        if (moments == null) return;
        if (moments.size() == 0) return;
        items.clear();

        if (moments == null || moments.size() == 0)
            items.add(new AdapterItem(null, EMPTY_TYPE));
        else {
            for (MomentInfo info : moments) {
                if (info.getType() == 0 || info.getType() == 6) {
                    items.add(new AdapterItem(info, BODY_TYPE));
                } else if (info.getType() == 2) {
                    items.add(new AdapterItem(info, REPOST_TYPE));
                } else if (info.getType() == 1) {
                    items.add(new AdapterItem(info, ARTICLE_TYPE));
                } else if (info.getType() == 3) {
                    items.add(new AdapterItem(info, RUN_TYPE));
                }else if (info.getType() == 5) {
                    items.add(new AdapterItem(info, ANSWER_TYPE));
                }
            }

            if (reachedEnd) {
                items.add(new AdapterItem(null, COMPLETE_TYPE));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a further page after the current rows. The loading row is removed first so that new
     * rows are not placed after it. When moments is null or reachedEnd is already set, nothing is
     * added or refreshed, but the loading row is still hidden.
     */
    public void appendMoments(List<MomentInfo> moments) {
        hideLoadingFooter();
        if (moments != null && !reachedEnd) {
            // A COMPLETE row exists only while reachedEnd is set, so new rows here follow the last
            // moment directly. Types outside the mapped set are skipped, as in setMoments.
            for (MomentInfo info : moments) {
                if (info.getType() == 0 || info.getType() == 6) {
                    items.add(new AdapterItem(info, BODY_TYPE));
                } else if (info.getType() == 2) {
                    items.add(new AdapterItem(info, REPOST_TYPE));
                } else if (info.getType() == 1) {
                    items.add(new AdapterItem(info, ARTICLE_TYPE));
                } else if (info.getType() == 3) {
                    items.add(new AdapterItem(info, RUN_TYPE));
                }
                else if (info.getType() == 5) {
                    items.add(new AdapterItem(info, ANSWER_TYPE));
                }
            }
            // Same end-of-list rule as setMoments. A page of, say, 7 moments sets reachedEnd, so
            // later calls add nothing, and puts a COMPLETE row as the last entry.
            if (moments.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, COMPLETE_TYPE));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies a change at index with a follow-state payload. This adapter overrides only the
     * two-argument onBindViewHolder, and RecyclerView's payload-taking overload falls back to it.
     * The row is therefore rebound in full from its MomentInfo.
     */
    public void notifyLikePayload(int index, int userId, int follow) {
        notifyItemChanged(index, new UserRecommendationAdapter.UserFollowInfo2(userId, follow));
    }

    /**
     * Builds the holder for a view type returned by getItemViewType, and every code stored in
     * items has a branch here. The loading row's holder is built from the parent rather than from
     * an inflated layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BODY_TYPE) {
            // Each moment type inflates its own layout with attachToRoot false, so RecyclerView
            // attaches the view itself.
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_body_layout, parent, false);
            return new BodyViewHolder(rowView);
        } else if (viewType == REPOST_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_repost_main_layout, parent, false);
            return new RepostViewHolder(rowView);
        }else if (viewType == ARTICLE_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_article_main_layout, parent, false);
            return new ArticleViewHolder(rowView);
        }
        else if (viewType == RUN_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_run_moment_layout, parent, false);
            return new RunViewHolder(rowView);
        }
        else if (viewType == ANSWER_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_answer_moment_layout, parent, false);
            return new AnswerViewHolder(rowView);
        } else if (viewType == LOADING_TYPE) {
            return new FooterViewHolder(parent);
        } else if (viewType == EMPTY_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_find_empty_layout, parent, false);
            return new EmptyViewHolder(rowView);
        } else if (viewType == COMPLETE_TYPE) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(rowView);
        }

        // Reached only for a view type that no row carries.
        return null;
    }

    /**
     * Binds only moment rows, casting the row's data to MomentInfo; empty, complete and loading
     * holders have nothing to fill. The position passed to bind is captured by the holder's click
     * listeners and later handed back to like, unlike and updateLikeState.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyViewHolder) {
            BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
            bodyViewHolder.bind((MomentInfo) items.get(position).data, position);
        } else if (holder instanceof RepostViewHolder) {
            RepostViewHolder repostViewHolder = (RepostViewHolder) holder;
            repostViewHolder.bind((MomentInfo) items.get(position).data, position);
        }
        else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.bind((MomentInfo) items.get(position).data, position);
        }
        else if (holder instanceof RunViewHolder) {
            RunViewHolder runViewHolder = (RunViewHolder) holder;
            runViewHolder.bind((MomentInfo) items.get(position).data, position);
        }
        else if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
            answerViewHolder.bind((MomentInfo) items.get(position).data, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the type stored in the row, so a row's layout is decided when the row is added to
     * items.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Appends the loading row at the current end and reports a single insertion, so RecyclerView
     * animates it without rebinding other rows. Repeat calls while the row is shown do nothing.
     */
    public void showLoadingFooter() {
        if (!loadingShown) {
            int position = items.size();
            items.add(new AdapterItem(null, LOADING_TYPE));
            notifyItemInserted(position);
            loadingShown = true;
        }
    }

    /**
     * Removes the last row, relying on the rule that the loading row is last while loadingShown is
     * true. The loaders keep that rule by hiding the row before adding rows, and removeMoment
     * keeps it by re-adding the row at the end.
     */
    public void hideLoadingFooter() {
        if (loadingShown) {
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loadingShown = false;
        }
    }

    /**
     * Applies a reported like state and comment count to one moment. The id check guards against
     * the row at position now holding a different moment. A mismatch or a null id leaves
     * everything unchanged.
     */
    public void updateLikeState(int position, String momentId, boolean liked, int commentCount) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }

        MomentInfo info = (MomentInfo) item.getData();
        if (info.getId() == null || !info.getId().equals(momentId)) {
            return;
        }

        // The count moves only when the liked state flips. Liked with 10 likes and liked=false
        // gives 9; unliked with 10 and liked=true gives 11; an unchanged state keeps 10. The
        // comment count is always replaced with the given value.
        if (info.getLiked() && !liked) {
            info.setLikeCount(info.getLikeCount() - 1);
        } else if (!info.getLiked() && liked) {
            info.setLikeCount(info.getLikeCount() + 1);
        }
        info.setCommentCount(commentCount);
        info.setLiked(liked);

        // setData stores the same object that was just changed. notifyItemChanged then rebinds
        // only this row.
        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    /**
     * Marks the moment at position as liked and adds one to its count. A call for another id, or
     * for a moment that is already liked, changes nothing, so a repeated call cannot count twice.
     */
    public void like(int position, String momentId) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }

        MomentInfo info = (MomentInfo) item.getData();
        if (info.getId() == null || !info.getId().equals(momentId)) {
            return;
        }

        if (info.getLiked()) {
            return;
        }

        info.setLiked(true);
        info.setLikeCount(info.getLikeCount() + 1);

        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    /**
     * Mirror of like: it clears liked and subtracts one. It does nothing when the id differs or
     * the moment is not liked, so the count cannot drop twice for one like.
     */
    public void unlike(int position, String momentId) {
        AdapterItem item = items.get(position);
        if (item == null) {
            return;
        }

        MomentInfo info = (MomentInfo) item.getData();
        if (info.getId() == null || !info.getId().equals(momentId)) {
            return;
        }

        if (!info.getLiked()) {
            return;
        }

        info.setLiked(false);
        info.setLikeCount(info.getLikeCount() - 1);

        items.get(position).setData(info);
        notifyItemChanged(position);
    }

    /**
     * Rebuilds all rows without the moment whose id equals mid. Every row with that id is dropped,
     * and the status rows are rebuilt rather than copied.
     */
    public void removeMoment(String mid) {
        List<MomentInfo> momentInfos = new ArrayList<>();
        for (AdapterItem item : items) {
            // Only rows whose data is a MomentInfo are kept as candidates, which drops the EMPTY,
            // COMPLETE and loading rows before the rebuild.
            if (item.data instanceof MomentInfo) {
                MomentInfo momentInfo = (MomentInfo) item.data;
                if (!momentInfo.getId().equals(mid)) {
                    momentInfos.add(momentInfo);
                }
            }
        }
        items.clear();
        // Removing the last moment leaves one EMPTY row. The COMPLETE row is kept only while
        // reachedEnd is set.
        if (momentInfos == null || momentInfos.size() == 0)
            items.add(new AdapterItem(null, EMPTY_TYPE));
        else {
            for (MomentInfo info : momentInfos) {
                if (info.getType() == 0 || info.getType() == 6) {
                    items.add(new AdapterItem(info, BODY_TYPE));
                } else if (info.getType() == 2) {
                    items.add(new AdapterItem(info, REPOST_TYPE));
                } else if (info.getType() == 1) {
                    items.add(new AdapterItem(info, ARTICLE_TYPE));
                } else if (info.getType() == 3) {
                    items.add(new AdapterItem(info, RUN_TYPE));
                }
                else if (info.getType() == 5) {
                    items.add(new AdapterItem(info, ANSWER_TYPE));
                }
            }

            if(reachedEnd){
                items.add(new AdapterItem(null, COMPLETE_TYPE));
            }
        }
        // The loading row is re-added last, so loadingShown still matches items and
        // hideLoadingFooter keeps removing the right entry.
        if (loadingShown) items.add(new AdapterItem(null, LOADING_TYPE));
        notifyDataSetChanged();
    }

    /**
     * Scans from the top past any status rows and returns the first moment's id, or null when no
     * row holds a moment.
     */
    public String getFirstMomentId() {
        int count = items.size();
        if (count == 0) return null;

        for (int i = 0; i < count; i++) {
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo) {
                return ((MomentInfo) item.data).getId();
            }
        }
        return null;
    }

    /**
     * Scans from the bottom, skipping the COMPLETE and loading rows, and returns the last moment's
     * id, or null when there is none.
     */
    public String getLastMomentId() {
        int count = items.size();
        if (count == 0) return null;

        for (int i = count - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo) {
                return ((MomentInfo) item.data).getId();
            }
        }
        return null;
    }

    public void setListener(OnMomentActionListener listener) {
        this.listener = listener;
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {

        public CompleteViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of a BODY_TYPE row: author header, optional text, optional image, title, and
     * the like, comment and delete controls. Views are looked up once in the constructor and
     * reused on each bind.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private ImageView vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private ImageView coverImageView;
        private TextView titleView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View deleteView;

        public BodyViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) view.findViewById(R.id.nameTv);
            vipMarkView = (ImageView) view.findViewById(R.id.vip_name_mark);
            timeView = (TextView) view.findViewById(R.id.timeTv);
            contentView = (TextView) view.findViewById(R.id.contentTv);
            coverImageView = (ImageView) view.findViewById(R.id.momentImageView);
            titleView = (TextView) view.findViewById(R.id.titleTv);
            commentView = (TextView) view.findViewById(R.id.commentTv);
            likeGroupView = view.findViewById(R.id.likeViewGroup);
            likeIconView = (ImageView) view.findViewById(R.id.likeImageView);
            likeCountView = (TextView) view.findViewById(R.id.likeTv);
            deleteView = view.findViewById(R.id.deleteView);
        }

        /**
         * Sets every view on each bind, covering both the shown and the hidden case, because a
         * recycled holder keeps whatever the previous moment left in it.
         */
        public void bind(final MomentInfo moment, final int position) {
            Glide.with(activity)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            // getAppVip may return null. The mark is shown only for a true value, while the raw
            // value is passed on to setVip.
            Boolean isAppVip = moment.getAppVip();
            vipMarkView.setVisibility(null != isAppVip && isAppVip ? View.VISIBLE : View.GONE);
            nameView.setVip(isAppVip);
            nameView.setText(moment.getUserName() + "");
            timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()));
            if (moment.getContent() != null && !moment.getContent().equals("")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getContent() + "");
            } else {
                contentView.setVisibility(View.GONE);
            }

            // An image is shown only when it has a non-empty URL and a known size; the size feeds
            // applyAspectRatio.
            if (moment.getImgUrl() != null && !moment.getImgUrl().equals("")
                    && moment.getImgSize() != null) {
                coverImageView.setVisibility(View.VISIBLE);

                // With an image, the title is anchored to the bottom right and deactivated.
                // Without one, it moves to the bottom left and is activated, so any state-based
                // drawable on it differs between the two cases.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                titleView.setLayoutParams(layoutParams);
                titleView.setActivated(false);

                BitmapUtils.applyAspectRatio(activity, coverImageView,
                        moment.getImgSize(), imageMaxWidth);
                // Because the params are read after applyAspectRatio, the override size is
                // whatever that call left on the view.
                ViewGroup.LayoutParams params = coverImageView.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(params.width, params.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(coverImageView);
            } else {

                coverImageView.setVisibility(View.GONE);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                titleView.setLayoutParams(layoutParams);

                titleView.setActivated(true);
            }

            // A null title hides the title view, while an empty string still shows it.
            if (moment.getTitle() != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(moment.getTitle() + "");
            } else {
                titleView.setVisibility(View.GONE);
            }

            // A zero count shows as blank text rather than 0.
            if (moment.getCommentCount() != 0)
                commentView.setText(moment.getCommentCount() + "");
            else
                commentView.setText("");
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (moment.getLikeCount() != 0)
                likeCountView.setText(moment.getLikeCount() + "");
            else
                likeCountView.setText("");

            // Listeners are set on every bind so they capture this moment and position. The tap
            // picks unlike or like from the moment's current liked flag. The displayed state
            // changes only when the host calls like, unlike or updateLikeState.
            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClick(position, moment.getId());
                        } else {
                            listener.onLikeClick(position, moment.getId());
                        }
                    }
                }
            });

            // Opens the detail screen that matches the moment's type, passing 1002, the row
            // position and the moment id to the fragment-based launch. Types without a branch do
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity.launchForResultFromFragment(fragment, activity,
                            1002, position, moment.getId());
                    } else if (moment.getType() == 1) {
                        ArticleDetailActivity.startFromFragment(fragment, activity,
                            1002, position, moment.getId());
                    } else if (moment.getType() == 3) {
                        RunDetailActivity.startFromFragment(fragment, activity,
                            1002, position, moment.getId());
                    }
                }
            });

            // Hands the whole MomentInfo to the listener; the row stays until removeMoment is
            // called.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(moment);
                    }
                }
            });
        }
    }

    /**
     * Holds the views of a repost row: the reposter's header and controls plus a card for the
     * original moment. The card is swapped for a placeholder when the original is deleted.
     */
    class RepostViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private ImageView vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View deleteView;

        private View repostView;
        private ImageView thumbView;
        private TextView titleView;
        private TextView bynameView;

        private View repostDeletedView;


        public RepostViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) view.findViewById(R.id.nameTv);
            vipMarkView = (ImageView) view.findViewById(R.id.vip_name_mark);
            timeView = (TextView) view.findViewById(R.id.timeTv);
            contentView = (TextView) view.findViewById(R.id.contentTv);
            commentView = (TextView) view.findViewById(R.id.commentTv);
            likeGroupView = view.findViewById(R.id.likeViewGroup);
            likeIconView = (ImageView) view.findViewById(R.id.likeImageView);
            likeCountView = (TextView) view.findViewById(R.id.likeTv);
            deleteView = view.findViewById(R.id.deleteView);

            repostView = view.findViewById(R.id.repostView);
            thumbView = (ImageView) view.findViewById(R.id.mImgView);
            titleView = (TextView) view.findViewById(R.id.titleTv);
            bynameView = (TextView) view.findViewById(R.id.bynameTv);

            repostDeletedView = view.findViewById(R.id.repostdeletedView);
        }

        public void bind(final MomentInfo moment, final int position) {
            Glide.with(activity)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            Boolean isAppVip = moment.getAppVip();
            vipMarkView.setVisibility(null != isAppVip && isAppVip ? View.VISIBLE : View.GONE);
            nameView.setVip(isAppVip);
            nameView.setText(moment.getUserName() + "");

            if (moment.getContent() != null && !moment.getContent().equals("")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getContent() + "");
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The time label's suffix depends on whether the original moment is of type 1 or of
            // any other type. The repost data is read without a null check, so every REPOST_TYPE
            // row must carry it.
            final RepostMomentModel repostMoment = moment.getRepostMoment();
            if (repostMoment.getMomentType() == 1) {
                timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()) + " 分享心得");
            } else {
                timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()) + " 分享动态");
            }
            // Only one of the card and the placeholder is visible. Both are set each time because
            // the holder may be reused across reposts in different states.
            if (repostMoment.getDeleted()) {
                repostView.setVisibility(View.GONE);
                repostDeletedView.setVisibility(View.VISIBLE);
            } else {
                repostView.setVisibility(View.VISIBLE);
                repostDeletedView.setVisibility(View.GONE);


                // The thumbnail is cropped to fill its view, with its placeholder shown while it
                // loads.
                Glide.with(activity)
                        .load(repostMoment.getThumbUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.share_img_error)
                        .centerCrop()
                        .into(thumbView);
                titleView.setText(repostMoment.getTitle() + "");
                // The author line is built from the original moment's user name, not the
                // reposter's.
                bynameView.setText("by " + repostMoment.getUserName());
            }

            if (moment.getCommentCount() != 0)
                commentView.setText(moment.getCommentCount() + "");
            else
                commentView.setText("");
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (moment.getLikeCount() != 0)
                likeCountView.setText(moment.getLikeCount() + "");
            else
                likeCountView.setText("");

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClick(position, moment.getId());
                        } else {
                            listener.onLikeClick(position, moment.getId());
                        }
                    }
                }
            });

            // A tap on the row outside the card opens the repost's own detail screen, with 1002,
            // its position and its id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionShareTryDetailActivity.startFromFragment(fragment, activity,
                            1002, position, moment.getId());
                }
            });

            // The card opens the original moment by the original's id, through launches that take
            // only the activity.
            repostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repostMoment.getMomentType() == 1) {
                        ArticleDetailActivity.start(activity, repostMoment.getMomentId());
                    } else {
                        // Originals of type 0 and type 6 both open the action detail.
                        if (repostMoment.getMomentType() == 0 || repostMoment.getMomentType() == 6) {
                            ActionDetailActivity.launch(activity, repostMoment.getMomentId());
                        } else if (repostMoment.getMomentType() == 3) {
                            RunDetailActivity.start(activity, repostMoment.getMomentId());
                        }
                    }
                }
            });
            // An empty listener still makes the placeholder clickable, so taps on it are consumed
            // there and do not open the repost's detail screen.
            repostDeletedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(moment);
                    }
                }
            });
        }
    }

    /**
     * Holds the views of an article row. Unlike the body row it has no title view, and its cover
     * area is never hidden.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private ImageView vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private ImageView coverImageView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View deleteView;

        public ArticleViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) view.findViewById(R.id.nameTv);
            vipMarkView = (ImageView) view.findViewById(R.id.vip_name_mark);
            timeView = (TextView) view.findViewById(R.id.timeTv);
            contentView = (TextView) view.findViewById(R.id.contentTv);
            coverImageView = (ImageView) view.findViewById(R.id.momentImageView);
            commentView = (TextView) view.findViewById(R.id.commentTv);
            likeGroupView = view.findViewById(R.id.likeViewGroup);
            likeIconView = (ImageView) view.findViewById(R.id.likeImageView);
            likeCountView = (TextView) view.findViewById(R.id.likeTv);
            deleteView = view.findViewById(R.id.deleteView);
        }

        public void bind(final MomentInfo moment, final int position) {
            Glide.with(activity)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            Boolean isAppVip = moment.getAppVip();
            vipMarkView.setVisibility(null != isAppVip && isAppVip ? View.VISIBLE : View.GONE);
            nameView.setVip(isAppVip);

            nameView.setText(moment.getUserName() + "");
            // The time label always carries the same suffix for this row type.
            String timeStr = DateUtil.formatRelativeTime(moment.getCreateTime());
            timeView.setText(timeStr+" 发布心得");
            if (moment.getContent() != null && !moment.getContent().equals("")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getContent() + "");

            } else {
                contentView.setVisibility(View.GONE);
            }

            // With a sized image, the cover follows the image's aspect ratio within imageMaxWidth.
            if (moment.getImgUrl() != null && !moment.getImgUrl().equals("")
                    && moment.getImgSize() != null) {
                coverImageView.setVisibility(View.VISIBLE);
                BitmapUtils.applyAspectRatio(activity, coverImageView,
                        moment.getImgSize(), imageMaxWidth);
                ViewGroup.LayoutParams params = coverImageView.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(params.width, params.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.article_default_cover)
                        .into(coverImageView);
            } else {
                // Without one, the cover is reset to full width, a fixed 180 dp height and the
                // default artwork. This means a recycled holder drops the previous article's size
                // and image.
                ViewGroup.LayoutParams params = coverImageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(activity, 180.0f);
                coverImageView.setLayoutParams(params);
                coverImageView.setImageResource(R.drawable.article_default_cover);
            }

            if (moment.getCommentCount() != 0)
                commentView.setText(moment.getCommentCount() + "");
            else
                commentView.setText("");
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (moment.getLikeCount() != 0)
                likeCountView.setText(moment.getLikeCount() + "");
            else
                likeCountView.setText("");

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClick(position, moment.getId());
                        } else {
                            listener.onLikeClick(position, moment.getId());
                        }
                    }
                }
            });

            // Same type routing as body rows, using 1002 and the fragment-based launches.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity
                            .launchForResultFromFragment(fragment, activity,
                                    1002, position, moment.getId());
                    } else if (moment.getType() == 1) {
                        ArticleDetailActivity.startFromFragment(fragment, activity,
                                1002, position, moment.getId());
                    } else if (moment.getType() == 3) {
                        RunDetailActivity.startFromFragment(fragment, activity,
                                1002, position, moment.getId());
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(moment);
                    }
                }
            });
        }
    }

    /**
     * Holds the views of a run row: header, optional photo, a run record block with a map
     * thumbnail, title and subtitle, and the usual controls.
     */
    class RunViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private ImageView vipMarkView;
        private TextView timeView;
        private TextView contentView;
        private ImageView momentImageView;
        private TextView commentView;
        private View likeGroupView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View deleteView;

        private ImageView mapThumbView;
        private TextView titleView;
        private TextView subTitleView;

        private View runRecordGroupView;

        public RunViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) view.findViewById(R.id.nameTv);
            vipMarkView = (ImageView) view.findViewById(R.id.vip_name_mark);
            timeView = (TextView) view.findViewById(R.id.timeTv);
            contentView = (TextView) view.findViewById(R.id.contentTv);
            momentImageView = (ImageView) view.findViewById(R.id.momentImageView);
            commentView = (TextView) view.findViewById(R.id.commentTv);
            likeGroupView = view.findViewById(R.id.likeViewGroup);
            likeIconView = (ImageView) view.findViewById(R.id.likeImageView);
            likeCountView = (TextView) view.findViewById(R.id.likeTv);
            deleteView = view.findViewById(R.id.deleteView);

            mapThumbView = (ImageView) view.findViewById(R.id.mapThumbImageView);
            titleView = (TextView) view.findViewById(R.id.titleTv);
            subTitleView = (TextView) view.findViewById(R.id.subTitleTv);

            runRecordGroupView = view.findViewById(R.id.runRecordGroupView);
        }

        public void bind(final MomentInfo moment, final int position) {
            Glide.with(activity)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isAppVip = moment.getAppVip();
            vipMarkView.setVisibility(null != isAppVip && isAppVip ? View.VISIBLE : View.GONE);
            nameView.setVip(isAppVip);

            nameView.setText(moment.getUserName() + "");
            timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()));
            if (moment.getContent() != null && !moment.getContent().equals("")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getContent() + "");
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The optional photo follows the same rule as body rows: it needs a non-empty URL and
            // a known size, and is hidden otherwise.
            if (moment.getImgUrl() != null && !moment.getImgUrl().equals("")
                    && moment.getImgSize() != null) {
                momentImageView.setVisibility(View.VISIBLE);
                BitmapUtils.applyAspectRatio(activity, momentImageView,
                        moment.getImgSize(), imageMaxWidth);
                ViewGroup.LayoutParams params = momentImageView.getLayoutParams();
                Glide.with(activity)
                        .load(moment.getImgUrl())
                        .asBitmap()
                        .override(params.width, params.height)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImageView);
            } else {
                momentImageView.setVisibility(View.GONE);
            }

            // The map thumbnail is loaded from getTitleImg on every bind, with the default
            // thumbnail shown while it loads.
            Glide.with(activity)
                    .load(moment.getTitleImg())
                    .dontAnimate()
                    .placeholder(R.drawable.default_thumb_icon)
                    .into(mapThumbView);
            titleView.setText(moment.getTitle() + "");
            subTitleView.setText(moment.getSubTitle() + "");

            if (moment.getCommentCount() != 0)
                commentView.setText(moment.getCommentCount() + "");
            else
                commentView.setText("");
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (moment.getLikeCount() != 0)
                likeCountView.setText(moment.getLikeCount() + "");
            else
                likeCountView.setText("");

            // Unlike body, repost and article rows, run rows launch detail screens through the
            // activity with 1000, rather than through the fragment with 1002.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity
                            .launchForResult(activity,
                                    1000, position, moment.getId());
                    } else if (moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity,
                                1000, position, moment.getId());
                    } else if (moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity,
                                1000, position, moment.getId());
                    }
                }
            });

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClick(position, moment.getId());
                        } else {
                            listener.onLikeClick(position, moment.getId());
                        }
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(moment);
                    }
                }
            });

            // A tap on the run record block passes the moment's title URL to the app's deep link
            // handler instead of opening the run detail screen.
            runRecordGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.handleDeepLink(activity, moment.getTitleUrl());
                }
            });
        }
    }

    /**
     * Holds the views of an answer row. It has no image views, and its text comes from the short
     * answer content instead of getContent.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private ImageView vipMarkView;
        private TextView timeView;
        private TextView contentView;

        private TextView titleView;

        private TextView commentView;
        private View likeGroupView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View deleteView;

        public AnswerViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            vipMarkView = (ImageView) view.findViewById(R.id.vip_name_mark);
            nameView = (VipTextView) view.findViewById(R.id.nameTv);
            timeView = (TextView) view.findViewById(R.id.timeTv);

            deleteView = view.findViewById(R.id.deleteView);
            titleView = (TextView) view.findViewById(R.id.titleTv);
            contentView = (TextView) view.findViewById(R.id.contentTv);
            commentView = (TextView) view.findViewById(R.id.commentTv);
            likeGroupView = view.findViewById(R.id.likeViewGroup);
            likeIconView = (ImageView) view.findViewById(R.id.likeImageView);
            likeCountView = (TextView) view.findViewById(R.id.likeTv);

        }

        public void bind(final MomentInfo moment, final int position) {
            Glide.with(activity)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            Boolean isAppVip = moment.getAppVip();
            vipMarkView.setVisibility( null != isAppVip && isAppVip ? View.VISIBLE : View.GONE);
            nameView.setVip(isAppVip);
            nameView.setText(moment.getUserName() + "");
            // The time label always carries the same suffix for this row type.
            timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()) + " 回答了话题");
            if (moment.getAnswerShortContent() != null && !moment.getAnswerShortContent().equals("")) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getAnswerShortContent() + "");
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The title is set whether or not it is null, unlike the body row, which hides a null
            // title.
            titleView.setText(moment.getTitle()+"");

            if (moment.getCommentCount() != 0)
                commentView.setText(moment.getCommentCount() + "");
            else
                commentView.setText("");
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.social_like_icon : R.drawable.social_unlike_icon);
            if (moment.getLikeCount() != 0)
                likeCountView.setText(moment.getLikeCount() + "");
            else
                likeCountView.setText("");

            // Routes through the activity with 1000, and adds a branch for type 5 so that answer
            // moments open the answer detail screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.getType() == 0 || moment.getType() == 6) {
                        ActionDetailActivity
                                .launchForResult(activity,
                                        1000, position, moment.getId());
                    } else if (moment.getType() == 1) {
                        ArticleDetailActivity.startForResult(activity,
                                1000, position, moment.getId());
                    } else if (moment.getType() == 3) {
                        RunDetailActivity.startForResult(activity,
                                1000, position, moment.getId());
                    } else if (moment.getType() == 5) {
                        AnswerDetailActivity.startForResult(activity,
                                1000, position, moment.getId());
                    }
                }
            });

            likeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (moment.getLiked()) {
                            listener.onUnlikeClick(position, moment.getId());
                        } else {
                            listener.onLikeClick(position, moment.getId());
                        }
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(moment);
                    }
                }
            });
        }
    }

    /**
     * Callbacks raised by row taps. Like and unlike pass the row position and the moment id, which
     * the host can hand back to like, unlike or updateLikeState to update that row. Delete passes
     * the full MomentInfo.
     */
    public interface OnMomentActionListener {
        void onLikeClick(int position, String momentId);

        void onUnlikeClick(int position, String momentId);

        void onCommentClick(String momentId, int commentCount, int position);

        void onShareClick(String momentId, int shareCount, int position);

        void onDeleteClick(MomentInfo momentInfo);

        void onItemClick(int position);
    }

    /**
     * True once setMoments or appendMoments has loaded a page of fewer than 20 moments, and false
     * again after the next setMoments call.
     */
    public boolean isReachedEnd() {
        return reachedEnd;
    }
}
