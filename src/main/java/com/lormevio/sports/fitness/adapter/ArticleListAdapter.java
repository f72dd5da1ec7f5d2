package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Article list: the tag article list (moments only, rows not swipeable) and, with swipe enabled,
 * the user's own drafts and articles with swipe-to-reveal edit and remove buttons. An optional
 * footer row (with a click target) is shown while the list is empty.
 */
public class ArticleListAdapter extends MyArticlesAdapter {

    private boolean swipeEnabled;
    @LayoutRes
    private int footerLayoutId = -1;
    @IdRes
    private int footerClickId;
    private View.OnClickListener footerClickListener;

    public ArticleListAdapter(Context context) {
        this(context, null);
    }

    public ArticleListAdapter(Context context, List<MomentInfo> data) {
        super(context, data);
        // The state row stands for the empty list, so the footer (drawn inside it) shows with no data.
        showEmptyView = true;
    }

    @Override
    public ArticleListAdapter setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        return this;
    }

    public ArticleListAdapter setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        notifyDataSetChanged();
        return this;
    }

    public void setItemClickListener(ItemClickListener listener) {
        setListener(listener);
    }

    public void setData(List<MomentInfo> moments) {
        setData(moments, null);
    }

    @Override
    public void setData(List<MomentInfo> moments, List<ArticleEditModel> drafts) {
        super.setData(moments == null ? new ArrayList<MomentInfo>() : moments,
                drafts == null ? new ArrayList<ArticleEditModel>() : drafts);
        if (getDataCount() > 0) {
            removeFooter();
        }
    }

    public void addData(List<MomentInfo> moments) {
        addMoments(moments);
    }

    @Override
    public void addMoments(List<MomentInfo> moments) {
        if (moments == null) {
            return;
        }
        super.addMoments(moments);
        if (getDataCount() > 0) {
            removeFooter();
        }
    }

    public void clear() {
        setData(null, null);
    }

    public String getLastItemId() {
        return getLastId();
    }

    /**
     * Shows the layout as a footer row; the view with clickId in it gets the listener.
     */
    public void setFooter(@LayoutRes int layoutId, @IdRes int clickId, View.OnClickListener listener) {
        removeFooter();
        footerLayoutId = layoutId;
        footerClickId = clickId;
        footerClickListener = listener;
        footerLayoutIds.add(layoutId);
        notifyDataSetChanged();
    }

    private void removeFooter() {
        if (footerLayoutId != -1) {
            footerLayoutIds.remove(Integer.valueOf(footerLayoutId));
            footerLayoutId = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the load-more row back into the loading state and lets it ask for the next page again.
     */
    public void showLoadMoreFooter() {
        loadingTriggered = false;
        setLoadState(LoadState.Loading);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindContentViewHolder(holder, position);
        if (holder instanceof SwipeItemViewHolder) {
            ((SwipeItemViewHolder) holder).swipeLayout.setSwipeEnabled(swipeEnabled);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (footerClickListener != null && isFooterPosition(position)) {
            View clickView = holder.itemView.findViewById(footerClickId);
            if (clickView != null) {
                clickView.setOnClickListener(footerClickListener);
            }
        }
    }
}
