/*
 * Builds a RecyclerView list for one question page: the question header first, then its answers,
 * then one footer row. The footer is a loading row, an end-of-list note, or a write-answer prompt
 * when there are no answers. Each row is an AdapterItem holding a data object and a view type, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read the items list by position.
 * setData replaces the contents and appendAnswers adds a further page; both first take off the
 * loading row that showLoadingMore put at the end. A like tap records the row position into the
 * answer and hands the answer to the listener, and updateAnswer later uses that position to
 * refresh the row.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AnswerDetailActivity;
import com.lormevio.sports.fitness.activity.WriteAnswerActivity;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.QuestionDetail;
import com.lormevio.sports.fitness.widget.VipMarkLayout;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题和回答Adapter
 */

public class QuestionAnswerAdapter extends RecyclerView.Adapter {
    /**
     * View type codes stored in each AdapterItem and returned by getItemViewType;
     * onCreateViewHolder picks the layout and holder from them.
     */
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_ANSWER = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_COMPLETE = 3;
    private static final int TYPE_EMPTY = 4;
    /**
     * Set once a page of fewer than 20 answers arrives or the question has none; callers read it
     * through isNoMoreData to stop asking for pages. setData clears it before rebuilding.
     */
    private boolean noMoreData = false;
    /**
     * True while the loading row is the last entry of items; it keeps showLoadingMore from adding
     * a second one and tells removeLoadingMore there is one to take off.
     */
    private boolean loadingMore = false;
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * The answer list from the last setData call; appendAnswers checks new answers' ids against it
     * to skip duplicates.
     */
    private List<AnswerInfo> answers = null;
    private Context context;
    /**
     * Question id and the user's own answer id, kept from setData for the write-answer row's click
     * handler.
     */
    private String questionId;
    private String myAnswerId;
    
    public QuestionAnswerAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Rebuilds the whole list. A page of fewer than 20 answers counts as the last one: with 5
     * answers items becomes question, 5 answers and the end note (7 rows) and noMoreData is true;
     * with exactly 20 it is question plus 20 answers (21 rows) and more pages may be asked for.
     * With null or no answers it becomes question plus the write-answer row.
     */
    public void setData(QuestionDetail question, List<AnswerInfo> answers) {
        this.questionId = question.getId();
        this.myAnswerId = question.getMyAnswerId();
        this.answers = answers;
        //有新的数据来，去掉底部正在加载的view。
        removeLoadingMore();
        items.clear();
        noMoreData = false;
        items.add(new AdapterItem(question, TYPE_QUESTION));
        if (!AppUtils.isListEmpty(answers)) {
            for (AnswerInfo answerInfo : answers) {
                items.add(new AdapterItem(answerInfo, TYPE_ANSWER));
            }
        }
        // Null and empty both land here, so a question without answers shows the write-answer
        // prompt instead of the end note.
        if (answers == null || answers.size() == 0) {
            noMoreData = true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            if (answers.size() < 20) {
                noMoreData = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }
        // Full refresh, since rows may have changed anywhere, header included.
        notifyDataSetChanged();
    }
    
    /**
     * Adds the following page below the current rows, skipping any answer whose id is already in
     * the list from setData. The notice covers only what was added: with 21 rows and 20 new
     * answers of which 2 are duplicates, 18 rows go in and notifyItemRangeInserted(21, 18) is
     * sent; with 7 new answers the end row is added too, giving (21, 8).
     */
    public void appendAnswers(List<AnswerInfo> answers) {
        //有新的数据来，去掉底部正在加载的view。
        removeLoadingMore();
        // Taken after the loading row is gone, so it is the index where the first new row lands.
        int listSize = items.size();
        if (!AppUtils.isListEmpty(answers)) {
            for (AnswerInfo item : answers) {
                boolean isExist = false;
                for (AnswerInfo existItem : this.answers) {
                    if (existItem.getId().equals(item.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    items.add(new AdapterItem(item, TYPE_ANSWER));
                }
            }
        }
        // A short or missing page ends paging; the end row goes after the new answers.
        if (answers == null || answers.size() < 20) {
            noMoreData = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyItemRangeInserted(listSize, items.size() - listSize);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // An unknown view type matches no branch and null is returned.
        if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_question_list_question_item_layout, parent, false);
            viewHolder = new QuestionViewHolder(view);
        } else if (viewType == TYPE_ANSWER) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_question_list_answer_item_layout, parent, false);
            viewHolder = new AnswerViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            // The loading holder is built from the parent rather than from a view inflated here.
            viewHolder = new FooterViewHolder(parent);
        } else if (viewType == TYPE_COMPLETE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            viewHolder = new CompleteViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_question_list_empty_item_layout, parent, false);
            // The empty-state row is backed by WriteAnswerViewHolder, which gives it the
            // write-answer button.
            viewHolder = new WriteAnswerViewHolder(view);
        }
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only question and answer rows need per-position data; footer rows are fully set up in
        // their constructors.
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            QuestionDetail bean = (QuestionDetail) items.get(position).data;
            viewHolder.bind(bean);
        } else if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            AnswerInfo bean = (AnswerInfo) items.get(position).data;
            viewHolder.bind(bean, position);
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
    
    public boolean isNoMoreData() {
        return noMoreData;
    }
    
    /**
     * Appends the loading row at the end and notifies its insertion; a second call while one is
     * shown does nothing.
     */
    public void showLoadingMore() {
        if (!loadingMore) {
            int pos = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(pos);
            loadingMore = true;
        }
    }
    
    /**
     * Relies on the loading row being the last entry, which holds because showLoadingMore appends
     * it and setData and appendAnswers remove it before adding rows.
     */
    public void removeLoadingMore() {
        if (loadingMore) {
            int pos = items.size() - 1;
            items.remove(pos);
            notifyItemRemoved(pos);
            loadingMore = false;
        }
    }
    
    /**
     * Walks items from the end and returns the id of the first AnswerInfo found, so footer rows
     * after the answers are passed over; with only the question and the empty row it returns null.
     */
    public String getLastAnswerId() {
        String latestAnswerId = null;
        int count = items.size();
        if (count != 0) {
            for (int i = count - 1; i >= 0; i--) {
                AdapterItem item  = items.get(i);
                if (item.data instanceof AnswerInfo ) {
                    return  ((AnswerInfo) item.data).getId();
                }
            }
        }
        return latestAnswerId;
    }
    
    /**
     * Swaps in the given copy of an answer and redraws its row. The position is the one stored
     * when the like was tapped; the update is dropped when that position is out of range, is not
     * an answer row, or now holds an answer with another id, for example after setData rebuilt the
     * list meanwhile.
     */
    public void updateAnswer(AnswerInfo answer) {
        if (answer == null) {
            return ;
        }
        if (answer.getPosition() < 0) {
            return ;
        }
        if (items.size() <= answer.getPosition()) {
            return ;
        }
        if (items.get(answer.getPosition()).getViewType() != TYPE_ANSWER) {
            return ;
        }
        if (items.get(answer.getPosition()).getData() instanceof AnswerInfo) {
            AnswerInfo src = (AnswerInfo) items.get(answer.getPosition()).getData();
            if (!src.getId().equals(answer.getId())) {
                return ;
            } 
            items.get(answer.getPosition()).setData(answer);
            notifyItemChanged(answer.getPosition());
        }
    }
    
    /**
     * Header row with the question's title, expandable description and answer count.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ExpandableTextView contentView;
        private TextView answerCountView;
        public QuestionViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.titleTv);
            this.contentView = itemView.findViewById(R.id.contentTv);
            this.answerCountView = itemView.findViewById(R.id.answerCountTv);
        }
        
        public void bind(QuestionDetail data) {
            this.titleView.setText(""+data.getTitle());
            this.contentView.setText(""+data.getDescription());
            // With no answers the count label is hidden instead of reading zero.
            if (data.getAnswersCount() == 0) {
                answerCountView.setVisibility(View.GONE);
            } else {
                answerCountView.setVisibility(View.VISIBLE);
                answerCountView.setText(data.getAnswersCount() + "个回答");
            }
        }
    }
    
    /**
     * Row for one answer: author avatar and name with VIP marks, relative time, short text, up to
     * four thumbnails, comment and like counts.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private VipTextView nameView;
        private TextView timeView;
        private final VipMarkLayout vipMarkLayout;
        private TextView contentView;
        private View pictureGroup;
        private ImageView picture1;
        private ImageView picture2;
        private ImageView picture3;
        private ImageView picture4;
        private TextView commentView;
        private View likeGroup;
        private ImageView likeImageView;
        private TextView likeCountView;
        
        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.avatarImageView);
            this.nameView = itemView.findViewById(R.id.nameTv);
            this.timeView = itemView.findViewById(R.id.timeTv);
            this.vipMarkLayout = itemView.findViewById(R.id.vml);
            this.contentView = itemView.findViewById(R.id.contentTv);
            this.pictureGroup = itemView.findViewById(R.id.pictureViewGroup);
            this.picture1 = itemView.findViewById(R.id.picture01);
            this.picture2 = itemView.findViewById(R.id.picture02);
            this.picture3 = itemView.findViewById(R.id.picture03);
            this.picture4 = itemView.findViewById(R.id.picture04);
            this.commentView = itemView.findViewById(R.id.commentTv);
            this.likeGroup = itemView.findViewById(R.id.likeViewGroup);
            this.likeImageView = itemView.findViewById(R.id.likeImageView);
            this.likeCountView = itemView.findViewById(R.id.likeTv);
        }
        
        /**
         * position is the adapter index at bind time; it is written into the answer only when the
         * like area is tapped.
         */
        public void bind(AnswerInfo data, int position) {
            com.bumptech.glide.Glide.with(context).load(data.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).
                    into(avatarView);
            nameView.setText(""+data.getUserName());
            nameView.setVip(data.getAppVip());
            vipMarkLayout.setUrls(data.getAppVipinfo());
            timeView.setText(""+DateUtil.formatRelativeTime(data.getCreateTime()));
            contentView.setText(""+data.getAnswerShortContent());
            final List<String> images = data.getAnswerImages();
            // Each of the four thumbnails is filled from its own view's queue: slot i loads image
            // i or clears its picture when the list is shorter. With 2 images, slots 1 and 2 load
            // and slots 3 and 4 are cleared, so a recycled row does not keep pictures from an
            // earlier answer.
            if (images != null && images.size() > 0) {
                pictureGroup.setVisibility(View.VISIBLE);
                picture1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (images.size() > 0) {
                            com.bumptech.glide.Glide.with(context).load(images.get(0)).dontAnimate().centerCrop().
                                    placeholder(R.drawable.default_thumb_icon).into(picture1);
                        } else {
                            picture1.setImageResource(0);
                        }
                    }
                });
                picture2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (images.size() > 1) {
                            com.bumptech.glide.Glide.with(context).load(images.get(1)).dontAnimate().centerCrop().
                                    placeholder(R.drawable.default_thumb_icon).into(picture2);
                        } else {
                            picture2.setImageResource(0);
                        }
                    }
                });
                picture3.post(new Runnable() {
                    @Override
                    public void run() {
                        if (images.size() > 2) {
                            com.bumptech.glide.Glide.with(context).load(images.get(2)).dontAnimate().centerCrop().
                                    placeholder(R.drawable.default_thumb_icon).into(picture3);
                        } else {
                            picture3.setImageResource(0);
                        }
                    }
                });
                picture4.post(new Runnable() {
                    @Override
                    public void run() {
                        if (images.size() > 3) {
                            com.bumptech.glide.Glide.with(context).load(images.get(3)).dontAnimate().centerCrop().
                                    placeholder(R.drawable.default_thumb_icon).into(picture4);
                        } else {
                            picture4.setImageResource(0);
                        }
                    }
                });
            } else {
                // Without images the whole thumbnail group is hidden.
                pictureGroup.setVisibility(View.GONE);
            }
            // A zero comment count, like a zero like count below, shows as blank text rather than
            // 0.
            if (data.getCommentCount() != 0) {
                commentView.setText(data.getCommentCount()+"");
            } else {
                commentView.setText("");
            }
            if (data.getLikeCount() != 0) {
                likeCountView.setText(data.getLikeCount()+"");    
            } else {
                likeCountView.setText("");
            }
            
            // The icon follows the liked flag, and the tap handler below picks onUnlike or onLike
            // from the same flag.
            likeImageView.setImageResource(data.isLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Stores the row index so whoever handles the like can pass the answer
                        // back to updateAnswer, which checks it.
                        data.setPosition(position);
                        if (data.isLiked()) {
                            listener.onUnlike(data);
                        } else {
                            listener.onLike(data);
                        }
                    }
                }
            });
            // Tapping elsewhere in the row opens the answer's detail screen by its id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerDetailActivity.start(context, data.getId());
                }
            });
        }
    }
    
    /**
     * End-of-list row; its text never changes, so it is set once here.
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
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    /**
     * Empty-state row carrying a write-answer button.
     */
    class WriteAnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView writeAnswerButton;
        public WriteAnswerViewHolder(View itemView) {
            super(itemView);
            writeAnswerButton = (TextView) itemView.findViewById(R.id.writeAnswerTv);
            writeAnswerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read at click time, so the latest setData applies: with an
                    // own answer id the writer starts with that answer, otherwise with just the
                    // question.
                    if (myAnswerId != null) {
                        WriteAnswerActivity.startWithAnswer(context, questionId, myAnswerId);
                    } else {
                        WriteAnswerActivity.startWithQuestion(context, questionId);
                    }
                }
            });
        }
    }
    
    /**
     * Receives like and unlike taps; while it is null, taps on the like area do nothing.
     */
    public AnswerActionListener listener;
    public void setListener(AnswerActionListener l) {
        this.listener = l;
    }
    public interface AnswerActionListener {
        void onLike(AnswerInfo answer);
        void onUnlike(AnswerInfo answer);
    }
}
