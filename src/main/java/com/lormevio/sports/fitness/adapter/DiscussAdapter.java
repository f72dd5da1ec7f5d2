/*
 * Builds the discuss feed as one flat list of AdapterItem entries. First come at most one section
 * each for questions, answers and article tags, then one row per article moment, then optional
 * footers. setDiscussResponse rebuilds the list from a full response, and appendMoments adds a
 * further batch of moments. showLoading and hideLoading place and remove a loading footer at the
 * end. getItemViewType returns each entry's stored type so onCreateViewHolder can pick a layout,
 * and onBindViewHolder casts the entry's data to the list or MomentInfo that type carries.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.AllQuestionActivity;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.FindArticleByTagActivity;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.lormevio.sports.fitness.data.response.ArticlesTagInfo;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.lormevio.sports.fitness.data.response.SocialDiscussResponse;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class DiscussAdapter extends RecyclerView.Adapter {

    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_TAG = 5;
    /**
     * Set when a batch with fewer than 20 moments arrives, and cleared only by setDiscussResponse.
     * Callers read it through isNoMoreData.
     */
    private boolean noMoreData = false;
    /**
     * True while a TYPE_LOADING entry sits at the end of items. hideLoading relies on this to know
     * that the last entry is removable.
     */
    private boolean loadingMore = false;
    /**
     * Section entries hold a whole list as data, article entries hold one MomentInfo, and footer
     * entries hold null.
     */
    private List<AdapterItem> items = new ArrayList<AdapterItem>();
    private Activity activity;
    private Fragment fragment;
    /**
     * Counts the section entries in front of the first moment, so it ranges from 0 to 3.
     */
    private int headerCount = 0;  //页眉长度

    public DiscussAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }


    /**
     * hideLoading runs first, while the loading entry is still last, so its removal is notified
     * before the clear. Sections are added only for non-empty lists, so positions shift: with no
     * questions, the answer section lands at position 0.
     */
    public void setDiscussResponse(SocialDiscussResponse response) {
        hideLoading();
        noMoreData = false;
        items.clear();

        List<AnswerInfo> answers = response.getAnswerInfos();
        List<QuestionInfo> questions = response.getQuestionInfos();
        ArticlesInfoResponse articles = response.getArticlesInfoResponse();
        List<MomentInfo> moments = null;
        List<ArticlesTagInfo> articlesTagInfos = null;

        // Both moments and tags come from the articles part, so a response without it shows
        // neither.
        if (articles != null) {
            moments = articles.getMoments();
            articlesTagInfos = articles.getTags();
        }

        if (!AppUtils.isListEmpty(questions)) {
            items.add(new AdapterItem(questions, TYPE_QUESTION));  //0
        }

        if (!AppUtils.isListEmpty(answers)) {
            items.add(new AdapterItem(answers, TYPE_ANSWER));  //1
        }

        if (!AppUtils.isListEmpty(articlesTagInfos)) {
            items.add(new AdapterItem(articlesTagInfos, TYPE_TAG)); //5
        }

        // Counted before moments are added, so it includes only the question, answer and tag sections.
        headerCount = this.items.size();


        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo item : moments) {
                items.add(new AdapterItem(item, TYPE_ARTICLE));  //2
            }
        }

        // A null moments list adds no footer and leaves noMoreData false. An empty or short list,
        // for example 12 moments, sets noMoreData and appends the TYPE_MORE footer.
        if (moments != null && moments.size() < 20) {
            noMoreData = true;
            items.add(new AdapterItem(null, TYPE_MORE));  //4
        }

        notifyDataSetChanged();


    }

    /**
     * Adds the new moments after the existing entries, and removes the loading footer first so it
     * does not stay in front of them.
     */
    public void appendMoments(ArticlesInfoResponse response) {
        hideLoading();
        List<MomentInfo> moments = response.getMoments();
        if (!AppUtils.isListEmpty(moments)) {
            for (MomentInfo item : moments) {
                items.add(new AdapterItem(item, TYPE_ARTICLE));
            }
        }
        // Uses the same end rule as a full rebuild: fewer than 20 moments, including zero, ends
        // paging and adds the footer.
        if (moments != null && moments.size() < 20) {
            noMoreData = true;
            items.add(new AdapterItem(null, TYPE_MORE));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type constant maps to one holder class, and onBindViewHolder uses that holder class
        // to decide how to cast the entry's data.
        if (viewType == TYPE_QUESTION) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_discuss_question_main_layout, parent, false);
            return new QuestionSectionHolder(v);
        } else if (viewType == TYPE_ANSWER) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_discuss_answer_main_layout, parent, false);
            return new AnswerSectionHolder(v);
        } else if (viewType == TYPE_ARTICLE) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_discuss_article_main_layout, parent, false);
            return new ArticleHolder(v);
        } else if (viewType == TYPE_LOADING) {
            FooterViewHolder footerViewHolder = new FooterViewHolder(parent);
            return footerViewHolder;
        } else if (viewType == TYPE_MORE) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new ActionCompleteHolder(v);
        } else if (viewType == TYPE_TAG) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_discuss_article_tag_main_layout, parent, false);
            return new ArticleTagHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No branch matches the loading or TYPE_MORE holders, so footers are never bound. The
        // unchecked casts hold because each entry's data matches the view type it was given when
        // it was added.
        if (holder instanceof QuestionSectionHolder) {
            ((QuestionSectionHolder) holder).bind((List<QuestionInfo>) items.get(position).data);
        } else if (holder instanceof AnswerSectionHolder) {
            ((AnswerSectionHolder) holder).bind((List<AnswerInfo>) items.get(position).data);
        } else if (holder instanceof ArticleHolder) {
            ((ArticleHolder) holder).bind((MomentInfo) items.get(position).data, position);
        } else if (holder instanceof ArticleTagHolder) {
            ((ArticleTagHolder) holder).bind((List<ArticlesTagInfo>) items.get(position).data);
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
     * Appends the loading entry and notifies only that insertion. The loadingMore flag keeps
     * repeated calls to a single entry.
     */
    public void showLoading() {
        if (!loadingMore) {
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            loadingMore = true;
        }
    }

    /**
     * Removes the last entry and notifies only that removal. This relies on showLoading having put
     * the loading entry there with nothing appended since.
     */
    public void hideLoading() {
        if (loadingMore) {
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loadingMore = false;
        }
    }

    /**
     * Scans from the end, passing footers (null data) and section entries (list data), and returns
     * the first MomentInfo id found. Returns null when no moment is present.
     */
    public String getLastMomentId() {
        int count = items.size();
        if (count == 0)
            return null;
        for (int i = count - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof MomentInfo) {
                return ((MomentInfo) item.data).getId();
            }
        }
        return null;
    }

    /**
     * Creates its horizontal inner RecyclerView and QuestionAdapter once per holder, so a recycled
     * row reuses the same inner adapter.
     */
    class QuestionSectionHolder extends RecyclerView.ViewHolder {

        private RecyclerView questionsList;
        private TextView allQuestionsView;
        private QuestionAdapter questionAdapter = null;

        public QuestionSectionHolder(View itemView) {
            super(itemView);
            allQuestionsView = itemView.findViewById(R.id.allQuestionTv);
            questionsList = itemView.findViewById(R.id.mRecyclerView);
            questionsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            questionAdapter = new QuestionAdapter(activity, fragment);
            questionsList.setAdapter(questionAdapter);
        }

        /**
         * Refills the inner adapter and links the all-questions view to AllQuestionActivity.
         */
        public void bind(List<QuestionInfo> questions) {
            //更新问题数据
            questionAdapter.setQuestions(questions);
            allQuestionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllQuestionActivity.launch(activity); //进入全部问题
                }
            });
        }
    }

    /**
     * Lays tags out in a FlowLayout. expanded is kept per holder, so a recycled holder keeps its
     * collapsed or expanded state for whichever tag list it binds next.
     */
    class ArticleTagHolder extends RecyclerView.ViewHolder {

        private static final int MAX_COLLAPSED_TAGS = 4; //最大标签显示数目:4,超过收起来,显示更多
        FlowLayout tagLayout;
        LayoutInflater inflater;
        private boolean expanded = false;

        public ArticleTagHolder(View itemView) {
            super(itemView);
            this.tagLayout = itemView.findViewById(R.id.mFlowLayout);
            this.inflater = LayoutInflater.from(itemView.getContext());
        }

        /**
         * Tag views are rebuilt from scratch on every bind. For example, 3 tags show all 3 with no
         * control. 7 tags show the first 4 plus an expand control, or all 7 plus a hide control
         * when expanded.
         */
        public void bind(final List<ArticlesTagInfo> tags) {
            tagLayout.removeAllViews();

            if (tags.size() > MAX_COLLAPSED_TAGS) {
                if (expanded) {
                    bindExpanded(tags);
                } else {
                    bindCollapsed(tags);
                }
            } else {
                bindAllTags(tags);
            }

        }

        /**
         * The loop runs MAX_COLLAPSED_TAGS + 1 times. Indexes 0 to 3 add the first four tags and
         * index 4 adds the expand control, so it is reached only when there are more than four
         * tags.
         */
        private void bindCollapsed(final List<ArticlesTagInfo> tags) {
            tagLayout.removeAllViews();
            for (int i = 0; i <= MAX_COLLAPSED_TAGS; i++) {
                if (MAX_COLLAPSED_TAGS == i) {
                    TextView expandTagView = (TextView) inflater.inflate(R.layout.adapter_discuss_article_tag_show_layout, tagLayout, false);
                    expandTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindExpanded(tags);
                            expanded = true;
                        }
                    });
                    expanded = false;
                    tagLayout.addView(expandTagView);
                } else {
                    TextView tagView = (TextView) inflater.inflate(R.layout.adapter_discuss_artcle_tag_item_layout, tagLayout, false);
                    final ArticlesTagInfo tag = tags.get(i);
                    // Prefixing an empty string turns a null text into the visible word null.
                    tagView.setText("" + tags.get(i).getText());
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FindArticleByTagActivity.start(activity, tag.getId(), tag.getText());
                        }
                    });
                    tagLayout.addView(tagView);
                }
            }
        }

        /**
         * Lays out every tag, then appends a hide control that switches back to the first four
         * tags.
         */
        private void bindExpanded(final List<ArticlesTagInfo> tags) {
            bindAllTags(tags);
            TextView hideTagView = (TextView) inflater.inflate(R.layout.adapter_discuss_article_tag_hide_layout, tagLayout, false);
            hideTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收缩
                    bindCollapsed(tags);
                    expanded = false;
                }
            });

            expanded = true;
            tagLayout.addView(hideTagView);
        }

        /**
         * Each tag view opens FindArticleByTagActivity with that tag's id and text.
         */
        private void bindAllTags(List<ArticlesTagInfo> tags) {
            tagLayout.removeAllViews();
            for (final ArticlesTagInfo tag : tags) {
                TextView tagView = (TextView) inflater.inflate(R.layout.adapter_discuss_artcle_tag_item_layout, tagLayout, false);
                tagView.setText("" + tag.getText());
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindArticleByTagActivity.start(activity, tag.getId(), tag.getText());
                    }
                });
                tagLayout.addView(tagView);
            }
        }

    }

    class ArticleHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView, readCountView;

        public ArticleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTv);
            readCountView = itemView.findViewById(R.id.readCountTv);
            coverView = itemView.findViewById(R.id.coverImageView);
        }

        /**
         * Concatenation turns the read count into text. The click listener is replaced on each
         * bind, so the row opens the moment it now shows.
         */
        public void bind(final MomentInfo moment, final int position) {
            titleView.setText("" + moment.getTitle());
            readCountView.setText("" + moment.getReadCount());
            // centerCrop fills the cover view, and default_thumb_icon shows until the image loads.
            Glide.with(activity).load(moment.getThumbUrl())
                    .placeholder(R.drawable.default_thumb_icon)
                    .dontAnimate().centerCrop()
                    .into(coverView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleDetailActivity.start(activity, moment.getId());

                }
            });
        }
    }

    /**
     * Holder for the TYPE_MORE footer, which has no data to bind.
     */
    class ActionCompleteHolder extends RecyclerView.ViewHolder {

        public ActionCompleteHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Like the question section, it owns a horizontal inner RecyclerView whose AnswerAdapter is
     * refilled on every bind.
     */
    class AnswerSectionHolder extends RecyclerView.ViewHolder {

        private RecyclerView answersList;
        private TextView allAnswersView;
        private AnswerAdapter answerAdapter = null;

        public AnswerSectionHolder(View itemView) {
            super(itemView);
            allAnswersView = itemView.findViewById(R.id.allAnswerTv);
            answersList = itemView.findViewById(R.id.mRecyclerView);
            answersList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            answerAdapter = new AnswerAdapter(activity, fragment);
            answersList.setAdapter(answerAdapter);
        }

        public void bind(List<AnswerInfo> answers) {

            allAnswersView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            //更新回答数据
            answerAdapter.setAnswers(answers);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
