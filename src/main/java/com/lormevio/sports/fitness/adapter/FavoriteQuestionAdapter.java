/*
 * Shows favorited questions page by page in a RecyclerView, together with loading, end-of-list and
 * empty-list rows. Question rows and marker rows are AdapterItems in a single list, so an index in
 * that list is also the adapter position. setData replaces everything with a first page, and
 * appendData adds a later page. Both first remove any loading row shown by showLoadingFooter, and
 * both mark the list finished when a page has fewer than 20 entries. getLastItemId finds the
 * newest question's id. Tapping a question opens its question screen, or reports it to the
 * listener if it is marked deleted.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.QuestionListActivity;
import com.lormevio.sports.fitness.data.response.FavoriteQuestionInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteQuestionAdapter extends RecyclerView.Adapter {

    /**
     * These codes are kept in each AdapterItem and decide which holder onCreateViewHolder builds.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_EMPTY = 3;

    /**
     * Set once no further pages are expected. It is cleared only by setData.
     */
    private boolean loadFinished = false;
    /**
     * While true, the loading row is the last entry of items, and hideLoadingFooter removes that
     * last entry.
     */
    private boolean loadingFooterShown = false;
    private List<AdapterItem> items = new ArrayList<>();
    private Context context;
    private OnItemActionListener listener = null;

    public FavoriteQuestionAdapter(Context context){
        this.context = context;
    }

    public void setData(List<FavoriteQuestionInfo> data){
        // Hiding the loading row before the clear also resets its flag. If the flag stayed true, a
        // later hide would delete a real question row.
        hideLoadingFooter();
        items.clear();
        loadFinished = false;
        if (!AppUtils.isListEmpty(data)) {
            for (FavoriteQuestionInfo questionInfo : data) {
                items.add(new AdapterItem(questionInfo, TYPE_QUESTION));
            }
        }
        // Example: 8 questions give 8 rows plus a complete row, and loading is finished. 20
        // questions give 20 rows and paging continues. A null or empty list shows only the empty
        // row.
        if (data == null || data.size() == 0) {
            //空列表
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }
        else if (data.size() < 20){
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    public void appendData(List<FavoriteQuestionInfo> data){
        // Removing the loading row first keeps the new questions directly after the earlier ones.
        hideLoadingFooter();
        if (!AppUtils.isListEmpty(data)) {
            for (FavoriteQuestionInfo  item: data) {
                items.add(new AdapterItem(item, TYPE_QUESTION));
            }
        }

        // A null, empty or short page adds the complete row and stops paging. For example, 3
        // entries give 3 question rows and then the marker. The empty row is never added here.
        if(data == null || data.size() < 20){
            loadFinished = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unrecognised view types produce null.
        if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_favorite_question_question_item_layout, parent, false);
            return new QuestionViewHolder(view);
        }
        else if (viewType == TYPE_LOADING) {
            // The loading row's view comes from FooterViewHolder's own construction from the
            // parent.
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
        // Only question rows are bound; marker rows keep the text they set when created.
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind((FavoriteQuestionInfo) items.get(position).data, position);
        }
    }

    /**
     * Ignores positions at or beyond the end. The full refresh binds every visible row again, so
     * click listeners pick up the shifted positions.
     */
    public void removeItem(int position) {
        if (items.size() <= position)
            return;
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * Adds at most one loading row, at the current end. For example, with 20 items it is inserted
     * at position 20.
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
     * Removes the last entry on the assumption that it is the loading row added by
     * showLoadingFooter.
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
     * Searches from the end, skipping marker rows whose data is null, and returns the id of the
     * last question. Returns null when no question row exists.
     */
    public String getLastItemId() {
        int size = items.size();
        if (size == 0)
            return null;
        for (int i = size - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof FavoriteQuestionInfo)
                return ((FavoriteQuestionInfo)item.data).getId();
        }
        return null;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private TextView commentView;
        private TextView readCountView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            commentView = (TextView) itemView.findViewById(R.id.commentTv);
            readCountView = (TextView) itemView.findViewById(R.id.readCountTv);
        }

        public void bind(FavoriteQuestionInfo question, final int position) {
            // The empty-string prefix converts each value, including the answer and read counts,
            // to text for setText.
            titleView.setText("" + question.getTitle());
            contentView.setText("" + question.getDescription());
            commentView.setText("" + question.getAnswersCount());
            readCountView.setText("" + question.getReadCount());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A deleted question is only reported to the listener together with its
                    // bind-time position; with no listener set, the tap does nothing. Other
                    // questions open their question screen by question id.
                    if (question.isDeleted()) {
                        if (listener != null)
                            listener.onItemAction(question, position);
                    }
                    else {
                        QuestionListActivity.start(context, question.getQuestionId());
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
            // The end-of-list and empty texts are fixed, so each is set once in its holder's
            // constructor.
            completeTextView.setText("全部话题加载完毕");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = (TextView) itemView.findViewById(R.id.emptyTv);
            emptyTextView.setText("暂未收藏话题");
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
     * Called for taps on questions marked deleted.
     */
    public interface OnItemActionListener {
        public void onItemAction(FavoriteQuestionInfo question, int position);
    }
}
