/*
 * Base for search result lists. It keeps one response object, whose item list backs the row count,
 * and it sets paging state from that response's page numbers. setResponse replaces the response
 * with a first page, and appendResponse merges later pages into it. clearResponse drops the
 * response and goes back to the loading state. Subclasses create and bind rows by reading
 * response.getItems().
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.LoadMoreAdapter;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.ISearchResponse;

public abstract class SearchAdapter<T extends ISearchResponse, V extends SearchAdapter.SearchHolder>  extends LoadMoreAdapter {

    public class SearchHolder extends RecyclerView.ViewHolder {
        public SearchHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(int position){

        }

    }
    protected  T response;

    public SearchAdapter(Context context) {
        super(context);
        // Every search list starts with load-more and the empty view turned on, at twenty items
        // per page.
        loadMoreEnabled = true;
        showEmptyView = true;
        pageSize = 20;
    }

    @Override
    public int getDataCount() {
        return response != null && response.getItems() != null ? response.getItems().size() : 0;
    }

    public void setResponse(@NonNull T response) {
        this.response = response;
        // A null response, missing page numbers or a page of 0 marks the list Empty. Otherwise the
        // last page is reached when currentPage equals page minus one. With page 3, currentPage 2
        // gives NotShowNoMore. With currentPage 1 it gives Loading and clears loadingTriggered, so
        // another page can be requested.
        if(response == null || response.getCurrentPage() == null || response.getPage() == null || response.getPage() == 0){
            dataState = DataState.Empty;
        }else{
            if ((response.getCurrentPage()) == (response.getPage() - 1)) {
                this.loadState = LoadState.NotShowNoMore;
            } else {
                this.loadState = LoadState.Loading;
                this.loadingTriggered = false;
            }
        }

      notifyDataSetChanged();
    }

    public void appendResponse(@NonNull T response) {
        // Only the page number and items of the new response are used. They go into the held
        // response, whose item list grows in place. Without a held response nothing is appended.
        if(this.response != null && response != null && response.getCurrentPage() != null && response.getPage() != null){
            this.response.setCurrentPage(response.getCurrentPage());
            if ((response.getCurrentPage()) == (response.getPage() - 1)) {
                this.loadState = LoadState.NotShowNoMore;
            } else {
                this.loadState = LoadState.Loading;
                this.loadingTriggered = false;
            }
            this.response.getItems().addAll(response.getItems());
            notifyDataSetChanged();
        }

    }

    public void clearResponse() {
        this.response = null;
        this.dataState = DataState.Loading;
        notifyDataSetChanged();
    }

    public int getNextPage(){
        // The held response may be null after clearResponse and is passed on as it stands.
        return ISearchResponse.getNextPage(response);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onPageRequested(int page, boolean byScroll) {

    }

}
