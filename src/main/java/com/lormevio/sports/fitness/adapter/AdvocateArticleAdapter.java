/*
 * Shows a list of articles in a RecyclerView, one row per article with its title, and passes the
 * article's URL to AppUtils.handleDeepLink when the title is tapped. Callers swap the data through
 * setArticles, which refreshes every row, and the stored context serves both row inflation and the
 * link handler.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.AdvocateArticle;
import com.lormevio.sports.fitness.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvocateArticleAdapter extends RecyclerView.Adapter {
    public List<AdvocateArticle> articles = new ArrayList<>();
    public Context context;

    public AdvocateArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null response empties the current list rather than storing null, so getItemCount and
     * onBindViewHolder never see a null list. Otherwise the given list itself becomes the backing
     * list. A full refresh follows in both cases.
     */
    public void setArticles(List<AdvocateArticle> response) {
        if (response == null) {
            articles.clear();
        } else {
            articles = response;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_run_advocate_item_layout, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder vh = (ArticleViewHolder) holder;
            vh.bind(articles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Inner, non-static class so the click listener can reach the adapter's context field.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public void bind(final AdvocateArticle article) {
            // Concatenating with an empty string turns whatever getTitle returns into text for
            // setText.
            titleText.setText("" + article.getTitle());
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.handleDeepLink(context, article.getUrl());
                }
            });
        }

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTv);
        }
    }
}
