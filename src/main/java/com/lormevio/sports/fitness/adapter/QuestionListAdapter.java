/*
 * Backs a paged RecyclerView list of questions with one flat list of typed rows: question rows,
 * followed by marker rows such as an empty placeholder, an all-loaded row or a loading footer.
 * setQuestions replaces the list with a first page, and appendQuestions adds later pages.
 * showFooter and hideFooter add and drop the loading row around a fetch. A page shorter than 20
 * marks the end, which isReachedEnd exposes, and getLastQuestionId gives the id of the last loaded
 * question.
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
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部话题列表适配器
 */

public class QuestionListAdapter extends RecyclerView.Adapter {
    public static final int TYPE_QUESTION = 0;  //帖子
    public static final int TYPE_EMPTY = 1;  //空占位
    public static final int TYPE_FOOTER = 2;  //列表底部加载中
    public static final int TYPE_COMPLETE = 3;  //全部加载完成

    /**
     * Set by a short page and cleared only by setQuestions; appendQuestions never resets it.
     */
    private boolean reachedEnd = false; //目前是否加载到分页终点
    /**
     * Guards showFooter against adding a second loading row, and tells hideFooter whether the last
     * row is the footer to remove.
     */
    private boolean footerShown = false;  //是否显示列表底部菊花
    private Context context;
    //数据集
    private List<AdapterItem> items = new ArrayList<>();


    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        // Dropping the footer here also resets footerShown; clearing items alone would leave the
        // flag true, and a later hideFooter would then remove a real row.
        hideFooter();
        items.clear();
        reachedEnd = false;
        if (!AppUtils.isListEmpty(questions)) {
            for (QuestionInfo question : questions) {
                items.add(new AdapterItem(question, TYPE_QUESTION));
            }
        }

        // An empty first page shows only the placeholder and leaves reachedEnd false.
        if (items.size() == 0) {  //空白占位
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else if (questions != null && questions.size() < 20) { //返回的数量不够20,说明已经是最后一页
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }


    /**
     * 追加话题
     */
    public void appendQuestions(List<QuestionInfo> questionList) {
        // Removing the footer first keeps the new rows right after the old ones and the completion
        // row last.
        hideFooter();
        if (!AppUtils.isListEmpty(questionList)) {
            for (QuestionInfo question : questionList) {
                items.add(new AdapterItem(question, TYPE_QUESTION));
            }
        }
        // Unlike setQuestions, an empty but non-null page still counts as short: it adds no
        // question rows but sets reachedEnd and appends the completion row.
        if (questionList != null && questionList.size() < 20) {  //返回的数量不够20,说明已经是最后一页
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_QUESTION) {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // parent still supplies layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_allquestion_question_item_layout, parent, false);
            return new QuestionHolder(itemView);
        } else if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_allquestion_empty_item_layout, parent, false);
            return new EmptyHolder(itemView);
        } else if (viewType == TYPE_COMPLETE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_courseinfo_foot_layout, parent, false);
            return new FooterViewHolder(itemView);
        }
        return null;
    }

    class QuestionHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView commentView;
        private TextView readCountView;

        public QuestionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTv);
            contentView = itemView.findViewById(R.id.contentTv);
            commentView = itemView.findViewById(R.id.commentTv);
            readCountView = itemView.findViewById(R.id.readCountTv);
        }

        public void bindData(final QuestionInfo info) {
            // Concatenating with an empty string turns each value into text; if a getter returns
            // an int, setText would otherwise treat it as a string resource id.
            titleView.setText("" + info.getTitle());
            contentView.setText("" + info.getDescription());
            commentView.setText("" + info.getAnswersCount());
            readCountView.setText("" + info.getReadCount());

            // The listener is replaced on every bind so a recycled row opens the question it now
            // shows, not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionListActivity.start(context, info.getId());
                }
            });
        }
    }

    /**
     * 空白占位,一个空的Item
     */
    class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 全部加载完成Item
     */
    class CompleteHolder extends RecyclerView.ViewHolder {
        private TextView completeView;

        public CompleteHolder(View itemView) {
            super(itemView);
            completeView = itemView.findViewById(R.id.completeTv);
            completeView.setText("全部话题加载完毕");
        }
    }

    /**
     * 空白页Item
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only question rows carry data; the marker rows get their fixed content when they are
        // created, so they need no binding.
        if (holder instanceof QuestionHolder) {
            QuestionInfo question = (QuestionInfo) items.get(position).data;
            ((QuestionHolder) holder).bindData(question);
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

    public String getLastQuestionId() {
        int size = items.size();
        if (size == 0) {
            return null;
        }
        // Scans from the end to skip a trailing footer or completion row, whose data is null; with
        // no question rows the method returns null.
        for (int i = size - 1; i >= 0; i--) {
            AdapterItem discussItem = items.get(i);
            if (discussItem.data instanceof QuestionInfo) {
                return ((QuestionInfo) discussItem.data).getId();
            }
        }
        return null;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    /**
     * 显示加载中footer
     */
    public void showFooter() {
        if (!footerShown) {
            // The size before the add is the index the footer lands at, which notifyItemInserted
            // needs.
            int offset = items.size();
            items.add(new AdapterItem(null, TYPE_FOOTER));
            notifyItemInserted(offset);
            footerShown = true;
        }
    }

    /**
     * 取消加载footer
     */
    public void hideFooter() {
        if (footerShown) {
            // While footerShown is true the footer is the last row, because every method that adds
            // rows calls hideFooter first or refuses to add a second footer.
            int offset = items.size() - 1;
            items.remove(offset);
            notifyItemRemoved(offset);
            footerShown = false;
        }
    }
}
