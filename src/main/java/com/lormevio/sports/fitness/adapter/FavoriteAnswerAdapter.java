/*
 * Pages favourited answers into a list of AdapterItem wrappers, each tagged with a view type.
 * Answer rows may be followed by a trailing footer: a loading row, an all-loaded notice or an
 * empty notice. setAnswers loads the first page and appendAnswers adds later ones. A page shorter
 * than 20 marks reachedEnd and adds the all-loaded footer. showLoadingFooter and hideLoadingFooter
 * add and remove the loading row at the end, tracked by loadingVisible, and both load methods hide
 * it first. Tapping an answer opens its detail page unless the answer is marked deleted, in which
 * case the listener is told instead.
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
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.data.response.FavoriteAnswerInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAnswerAdapter extends RecyclerView.Adapter {

    /**
     * These values are stored in each AdapterItem and returned by getItemViewType to choose the
     * holder.
     */
    public static final int TYPE_ANSWER = 0x00;
    public static final int TYPE_LOADING = 0x01;
    public static final int TYPE_COMPLETE = 0x02;
    public static final int TYPE_EMPTY = 0x03;


    private Context context;
    /**
     * Set once a page shorter than 20 arrives, and reset only by setAnswers. Callers read it
     * through isReachedEnd.
     */
    private boolean reachedEnd = false;
    /**
     * True exactly while the last item is the loading row. hideLoadingFooter relies on this to
     * remove the final position.
     */
    private boolean loadingVisible = false;
    /**
     * Answer items carry a FavoriteAnswerInfo as data, and footer items carry null.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private OnAnswerDeletedListener listener = null;

    public FavoriteAnswerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The loading row is removed before clearing so that loadingVisible is reset with it. Clearing
     * first would leave the flag true, and a later hide would remove a real row. For example, 20
     * answers give 20 rows with no footer, 7 answers give 7 rows plus the complete notice, and 0
     * answers give only the empty notice.
     */
    public void setAnswers(List<FavoriteAnswerInfo> infos) {
        hideLoadingFooter();
        items.clear();
        reachedEnd = false;
        if (!AppUtils.isListEmpty(infos)) {
            for (FavoriteAnswerInfo info : infos) {
                items.add(new AdapterItem(info, TYPE_ANSWER));
            }
        }

        // An empty first page shows the empty notice, not the all-loaded one.
        if (infos.size() == 0) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (infos.size() < 20) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    /**
     * Hiding the loading row first makes the new answers follow the last answer rather than the
     * spinner. A page of 5 adds 5 rows and then the complete notice.
     */
    public void appendAnswers(List<FavoriteAnswerInfo> infos) {
        hideLoadingFooter();

        if (!AppUtils.isListEmpty(infos)) {
            for (FavoriteAnswerInfo info : infos) {
                items.add(new AdapterItem(info, TYPE_ANSWER));
            }

        }

        if (infos.size() < 20) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    /**
     * An index at or past the end is ignored. The full redraw rebinds every row, which refreshes
     * the positions captured in click listeners.
     */
    public void removeAt(int index) {
        if (items.size() <= index)
            return;

        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type maps to its own holder, and an unknown type yields null.
        if (viewType == TYPE_ANSWER) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_favorite_answer_item_layout, parent, false);
            return new AnswerViewHolder(view);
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
        // Only answer rows need binding, since the footer holders set their fixed text when they
        // are created.
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind((FavoriteAnswerInfo) items.get(position).data, position);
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

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    /**
     * Adds the loading row at the old size, which is the new last index. The flag keeps repeated
     * calls from adding a second one.
     */
    public void showLoadingFooter() {
        if (!loadingVisible) {
            int pos = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(pos);
            loadingVisible = true;
        }
    }

    /**
     * Removes the last index. With 12 items including the loader, it removes index 11.
     */
    public void hideLoadingFooter() {
        if (loadingVisible) {
            int pos = items.size() - 1;
            items.remove(pos);
            notifyItemRemoved(pos);
            loadingVisible = false;
        }
    }

    /**
     * Scans backwards past any footer to the last real answer. For [a1, a2, complete] it returns
     * a2's id, and with no answers it returns null.
     */
    public String getLastAnswerId() {
        int size = items.size();
        if (size == 0) {
            return null;
        }

        for (int i = size - 1; i >= 0; --i) {
            AdapterItem item = items.get(i);
            if (item.data instanceof FavoriteAnswerInfo) {
                return ((FavoriteAnswerInfo) item.data).getId();
            }
        }

        return null;
    }

    public void setOnAnswerDeletedListener(OnAnswerDeletedListener listener) {
        this.listener = listener;
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private ImageView avatarImage;
        private TextView nameText;
        private TextView commentCountText;
        private ImageView likeIcon;
        private TextView likeCountText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            contentText = (TextView) itemView.findViewById(R.id.contentTv);
            avatarImage = (ImageView) itemView.findViewById(R.id.mAvatarImageView);
            nameText = (TextView) itemView.findViewById(R.id.mNameTv);
            commentCountText = (TextView) itemView.findViewById(R.id.commentCountTv);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likedCountTv);
        }

        /**
         * Concatenating with "" turns the counts and fields into text for setText.
         */
        public void bind(FavoriteAnswerInfo info, int position) {
            titleText.setText("" + info.getTitle());
            contentText.setText("" + info.getAnswerShortContent());
            Glide.with(context).load(info.getAvatarUrl()).placeholder(R.drawable.default_avatar).dontAnimate().centerCrop().into(avatarImage);
            nameText.setText("" + info.getName());
            commentCountText.setText("" + info.getCommentCount());
            likeIcon.setImageResource(info.isLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            likeCountText.setText("" + info.getLikeCount());

            // The listener captures this bind's info and position, and removeAt's full redraw
            // replaces them.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A deleted answer does not open. The position the listener receives is the
                    // adapter index that removeAt expects.
                    if (!info.isDeleted()) {
                        AnswerDetailActivity.start(context, info.getAnswerId());
                    } else if (listener != null) {
                        listener.onAnswerDeleted(info, position);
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
     * The notice text is fixed when the holder is created, so this row needs no binding.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.emptyTv);
            emptyText.setText("暂未收藏回答");
        }
    }

    /**
     * Shown after the last answer once a short page has set reachedEnd.
     */
    class CompleteViewHolder extends RecyclerView.ViewHolder {
        private TextView completeText;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeText = (TextView) itemView.findViewById(R.id.completeTv);
            completeText.setText("全部回答加载完毕");
        }
    }

    public interface OnAnswerDeletedListener {
        void onAnswerDeleted(FavoriteAnswerInfo info, int position);
    }
}
