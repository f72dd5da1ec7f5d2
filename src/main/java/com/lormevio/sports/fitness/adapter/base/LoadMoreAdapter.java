/*
 * Base RecyclerView adapter that lays rows out as header layouts, subclass data items, footer
 * layouts and one load-more row, and drives paging from that last row. Binding the load-more row
 * in Loading posts onLoadMore once, guarded by loadingTriggered, until a new page, restartLoading,
 * tryLoadMore or a service-error click clears the flag. With no data and showEmptyView set, a
 * single state row shows loading, empty or error views instead, holding the headers and footers
 * itself when clearOnRebind is on. A scroll listener added on attach calls tryLoadMore at the
 * bottom, and special rows take the full width of grids.
 */
package com.lormevio.sports.fitness.adapter.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.MaterialProgressDrawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
/**
 * Subclasses supply getDataCount, createContentViewHolder and bindContentViewHolder. The positions
 * they receive are data positions, i.e. adapter position minus the header count.
 */
public abstract class LoadMoreAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * Sits near Integer.MAX_VALUE so it stays clear of header, footer and content view types.
     */
    public static final int LOADING_MORE_TYPE = Integer.MAX_VALUE - 4;  //加载更多
    /**
     * View type of the single state row (loading, empty or error) used while there are no data.
     */
    public static final int STATE_VIEW_TYPE = Integer.MAX_VALUE - 5;    //空view

    /**
     * Decides what the load-more row shows; Loading also arms the onLoadMore call when the row
     * binds.
     */
    protected LoadState loadState = LoadState.Loading;   //加载更多状态
    /**
     * Shown only through the state row, which exists only while there are no data and
     * showEmptyView is on.
     */
    protected DataState dataState = DataState.Loading;   //数据加载状态
    /**
     * Header positions map one to one onto this list, so position 0 is the first entry.
     */
    protected List<Integer> headerLayoutIds = new ArrayList<>();            //头部布局的id集合
    protected List<Integer> footerLayoutIds = new ArrayList<>();            //底部布局的id集合
    private LinearLayout headerContainer;                                   //头部布局
    private LinearLayout footerContainer;                                   //底部的布局
    /**
     * Maps a view id to a listener. Each listener is applied to matching views in header rows,
     * footer rows and the headers inflated into the state row. A second registration with the same
     * id replaces the first.
     */
    private Map<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<Integer, View.OnClickListener>();

    protected boolean loadMoreEnabled = false;     //是否开启加载更多
    /**
     * Shows the load-more row whatever pageSize and loadMoreEnabled are, as long as data are
     * present.
     */
    protected boolean loadMoreForced = false;      //强制进行加载更多
    /**
     * Keeps onNoMoreLoaded to one call; nothing in these classes resets it.
     */
    protected boolean noMoreLoadTriggered = false;          //在没有更多是前提下
    /**
     * Set when the load-more row posts onLoadMore, so rebinding the row doesn't request the same
     * page twice. Cleared when a new page arrives or a retry is armed.
     */
    protected boolean loadingTriggered = false;
    /**
     * When there are no data, true shows the state row and false makes the adapter report zero
     * items.
     */
    protected boolean showEmptyView = false;
    /**
     * Threshold for showing the load-more row (data count at least pageSize). ListLoadMoreAdapter
     * also uses it to treat a shorter page as the last one.
     */
    protected int pageSize = 10;
    /**
     * True puts headers and footers inside the state row while the list is empty; false keeps them
     * as separate rows around it. True also lets onCreateViewHolder empty the state row's
     * containers.
     */
    protected boolean clearOnRebind = true;
    /**
     * Chooses NoMore (visible text) over NotShowNoMore (blank row) when the data run out.
     */
    protected boolean showNoMoreView = false;

    /**
     * -1 means unset for both this and backgroundResId; both apply to the state row only.
     */
    private int backgroundColor = -1;
    private int backgroundResId = -1;
    /**
     * Default texts for the empty, network-error and service-error states of the state row; the
     * setters replace them.
     */
    private CharSequence emptyText = "暂无数据";
    private CharSequence networkErrorText = "网络出现异常，刷新一下";
    private CharSequence serviceErrorText = "不知道为什么，加载失败了";    //服务端报错 加载失败 刷新一下


    /**
     * Header rows get type 32 plus their position, and footer types start at 256, which leaves 224
     * header types below them.
     */
    public static final int HEADER_TYPE_OFFSET = 32;
    public static final int FOOTER_TYPE_OFFSET = HEADER_TYPE_OFFSET + 224;
    private static final int STATE_HEADER_VIEW_TYPE = 32;                      //头部布局

    public Context context;
    private LoadMoreListener loadMoreListener;


    /**
     * context is used to inflate every row and to check network availability.
     */
    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Content view type for a data position; it defaults to 0 from RecyclerView.Adapter. Overrides
     * must avoid 32 up to 32 plus the header count and 256 up to 256 plus the footer count,
     * because onCreateViewHolder tests those ranges before delegating.
     */
    protected int getBaseViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Also turns load-more on, so a caller can show an error or no-more row even after disabling
     * it. The row still appears only if isLoadMoreAvailable holds.
     */
    public void setLoadState(LoadState loadState) {
        loadMoreEnabled = true;
        this.loadState = loadState;
        notifyItemChanged(getLoadMorePosition());
    }

    /**
     * Re-arms loading without notifying; the caller must refresh the load-more row or the list
     * before the change shows.
     */
    public void restartLoading(){
        loadingTriggered = false;
        loadState = LoadState.Loading;
    }

    /**
     * LoadMoreScrollListener calls this at the bottom of the list. From NetError it re-arms only
     * when the network is back; ServiceError, and NetError with no network, stay as they are and
     * keep their error text. Any other state becomes Loading without clearing loadingTriggered, so
     * a request already posted isn't repeated. The rebind that follows is what actually fires
     * onLoadMore.
     */
    public void tryLoadMore() {
        if (isLoadMoreAvailable() && !isNoMoreState()) {            //当前是否显示了加载更多的itemView
            if (loadState == LoadState.NetError && NetworkUtils.isNetworkAvailable(context)) {
                loadState = LoadState.Loading;
                loadingTriggered = false;
            } else if (loadState != LoadState.ServiceError && loadState != LoadState.NetError) {
                loadState = LoadState.Loading;
            }
            notifyItemChanged(getLoadMorePosition());
        }
    }

    /**
     * 设置数据的状态 DataState
     */
    public void setDataState(DataState ds) {
        if (dataState != ds) {
            dataState = ds;
        }
        // Notifies even when the state is unchanged, so the state row always rebinds.
        notifyDataSetChanged();
    }

    public LoadMoreAdapter setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    public LoadMoreAdapter setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public LoadMoreAdapter setShowNoMoreView(boolean showNoMoreView) {
        this.showNoMoreView = showNoMoreView;
        return this;
    }

    public LoadMoreAdapter setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
        return this;
    }

    public LoadMoreAdapter setClearOnRebind(boolean clearOnRebind) {
        this.clearOnRebind = clearOnRebind;
        return this;
    }

    public LoadMoreAdapter setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public LoadMoreAdapter setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    public LoadMoreAdapter setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public LoadMoreAdapter setNetworkErrorText(CharSequence networkErrorText) {
        this.networkErrorText = networkErrorText;
        return this;
    }

    public LoadMoreAdapter setServiceErrorText(CharSequence serviceErrorText) {
        this.serviceErrorText = serviceErrorText;
        return this;
    }

    public LoadMoreAdapter setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }


    /**
     * 添加header
     */
    public LoadMoreAdapter addHeaderLayout(@LayoutRes int headerLayout) {
        // The list index becomes the header's position and the offset of its view type, so headers
        // should be added before rows are laid out.
        headerLayoutIds.add(headerLayout);
        return this;
    }

    /**
     * The listener is keyed by view id only, so it also lands on views with that id in any other
     * header or footer.
     */
    public LoadMoreAdapter addHeaderLayoutWithClick(@LayoutRes int headerLayout, @IdRes int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
        headerLayoutIds.add(headerLayout);
        return this;
    }

    public LoadMoreAdapter addHeaderLayoutMatchWidth(@LayoutRes int headerLayout, int viewId) {
        View headerView = inflateView(headerLayout, null, false);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayoutIds.add(headerLayout);
        return this;
    }

    /**
     * 添加底部布局
     */
    public LoadMoreAdapter addFooterLayout(@LayoutRes int footerLayout) {
        View headerView = inflateView(footerLayout, null, false);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerLayoutIds.add(footerLayout);
        return this;
    }

    public int getHeaderCount() {
        return headerLayoutIds.size();
    }

    /**
     * Checks in order: state row, header, footer, load-more, content. Example with 2 headers, 10
     * items, 1 footer, pageSize 10 and load-more on: positions 0 and 1 get 32 and 33, positions 2
     * to 11 get the content type for data 0 to 9, 12 gets 256 and 13 gets LOADING_MORE_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        // Must come first, because while the list is empty with clearOnRebind on, position 0 would
        // otherwise count as a header.
        if (isEmptyPosition(position)) {
            return STATE_VIEW_TYPE;
        } else if (isHeaderPosition(position)) {
            return HEADER_TYPE_OFFSET + position;
        } else if (isFooterPosition(position)) {
            // The footer index is position minus headers and data, so the first footer gets type
            // 256.
            return FOOTER_TYPE_OFFSET + (position - headerLayoutIds.size() - getDataCount());
        } else if (isLoadMorePosition(position)) {
            return LOADING_MORE_TYPE;
        } else {
            return getBaseViewType(getDataPosition(position));
        }
    }

    /**
     * Returns -1 for header positions; onBindViewHolder uses it only for content rows.
     */
    public int getDataPosition(int position) {
        if (isHeaderPosition(position)) {
            return -1;
        }
        return position - headerLayoutIds.size();
    }

    /**
     * Inverse of getDataPosition for data rows, e.g. data 0 with 2 headers is adapter position 2.
     */
    public int toAdapterPosition(int dataPosition) {
        return dataPosition + headerLayoutIds.size();
    }

    /**
     * Dispatches on the view types getItemViewType produces; anything outside the reserved types
     * and the header and footer ranges goes to the subclass.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == STATE_VIEW_TYPE) {
            View view = inflateView(R.layout.base_adapter_common_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == LOADING_MORE_TYPE) {
            return new FooterViewHolder(inflateView(R.layout.loading_more_state_layout, parent, false));
        } else if (viewType >= HEADER_TYPE_OFFSET && viewType <= HEADER_TYPE_OFFSET + headerLayoutIds.size()) {
            // Empties the header container last filled by a state row's bindHeader, dropping the
            // headers inflated there now that headers are built as rows.
            if (headerContainer != null && clearOnRebind) {
                headerContainer.removeAllViews();
            }
            // viewType minus 32 is the header index, since header types are 32 plus a position
            // that starts at 0.
            return new ItemViewHolder(inflateView(headerLayoutIds.get(viewType - HEADER_TYPE_OFFSET), parent, false));
        } else if (viewType >= FOOTER_TYPE_OFFSET && viewType <= FOOTER_TYPE_OFFSET + footerLayoutIds.size()) {
            if (footerContainer != null && clearOnRebind) {
                footerContainer.removeAllViews();
            }
            // viewType minus 256 is the footer index, matching the offset getItemViewType adds.
            return new ItemViewHolder(inflateView(footerLayoutIds.get(viewType - FOOTER_TYPE_OFFSET), parent, false));
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    protected View inflateView(@LayoutRes int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's type rather than recomputing it from position, so the cast matches the
        // holder class onCreateViewHolder created.
        int type = holder.getItemViewType();
        if (type == LOADING_MORE_TYPE) {
            ((FooterViewHolder) holder).bindFooter(position);
        } else if (type == STATE_VIEW_TYPE) {
            ((HeaderViewHolder) holder).bindHeader();
        } else if (type >= HEADER_TYPE_OFFSET && type <= HEADER_TYPE_OFFSET + headerLayoutIds.size()) {
            ((ItemViewHolder) holder).bindClickListeners(position);
        } else if (type >= FOOTER_TYPE_OFFSET && type <= FOOTER_TYPE_OFFSET + footerLayoutIds.size()) {
            ((ItemViewHolder) holder).bindClickListeners(position);
        } else {
            // Content rows receive the data position, i.e. position minus the header count.
            bindContentViewHolder(holder, getDataPosition(position));
        }
    }

    /**
     * With data, the count is headers plus footers plus data plus one load-more row if available,
     * e.g. 2 + 1 + 10 + 1 = 14. Without data it is 0 if showEmptyView is off. Otherwise it is the
     * state row alone when clearOnRebind is on, or headers, footers and the state row as separate
     * rows when it is off. The load-more row never appears while the list is empty.
     */
    @Override
    public int getItemCount() {
        int size = getDataCount();
        if (size == 0) {
            if (showEmptyView) {
                if (clearOnRebind) {
                    return 1;
                } else {
                    return headerLayoutIds.size() + footerLayoutIds.size() + 1;
                }
            } else {
                return 0;
            }
        } else {
            return headerLayoutIds.size() + footerLayoutIds.size() + (isLoadMoreAvailable() ? 1 : 0) + size;
        }
    }

    /**
     * Example: pageSize 10 with 9 items gives no load-more row even when enabled, unless
     * loadMoreForced is set.
     */
    public boolean isLoadMoreAvailable() {
        return (pageSize <= getDataCount() && loadMoreEnabled) || loadMoreForced;
    }

    /**
     * Position just after headers, data and footers, e.g. 2 + 10 + 1 = 13; notifyItemChanged on it
     * rebinds the load-more row when that row exists.
     */
    public int getLoadMorePosition() {
        return headerLayoutIds.size() + footerLayoutIds.size() + getDataCount();
    }

    /**
     * Headers occupy positions 0 to the header count minus 1.
     */
    protected boolean isHeaderPosition(int position) {
        return headerLayoutIds.size() > position;
    }

    /**
     * Footers follow the data, e.g. with 2 headers and 10 items the single footer is position 12.
     */
    protected boolean isFooterPosition(int position) {
        int start = headerLayoutIds.size() + getDataCount();
        return position >= start && position < start + footerLayoutIds.size();
    }

    /**
     * Covers any position from headers plus data plus footers onward. getItemViewType tests the
     * state row first, since while the list is empty with clearOnRebind off the state row sits at
     * that same index.
     */
    protected boolean isLoadMorePosition(int position) {
        return position >= (headerLayoutIds.size() + getDataCount() + footerLayoutIds.size());
    }

    /**
     * With clearOnRebind the state row is position 0. Without it, the state row follows the header
     * and footer rows, e.g. 2 headers and 1 footer put it at 3.
     */
    protected boolean isEmptyPosition(int position) {
        if (showEmptyView) {
            if (clearOnRebind) {
                return position == 0 && getDataCount() == 0;
            } else {
                return headerLayoutIds.size() + footerLayoutIds.size() == position && getDataCount() == 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Both end states make tryLoadMore and the scroll listener do nothing.
     */
    protected boolean isNoMoreState() {
        return loadState == LoadState.NoMore || loadState == LoadState.NotShowNoMore;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds a new scroll listener each time the adapter is attached.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridRecyclerLayoutManager =
                    (GridLayoutManager) manager;
            // Keeps the existing lookup for content rows, so spans the caller set for items still
            // apply.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridRecyclerLayoutManager.getSpanSizeLookup();
            gridRecyclerLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // State, header, footer and load-more rows take every column, e.g. all 3
                    // columns of a 3-column grid.
                    return isSpecialPosition(position) ?
                            gridRecyclerLayoutManager.getSpanCount() :
                            originalLookup.getSpanSize(position);
                }
            });
            gridRecyclerLayoutManager.setSpanCount(gridRecyclerLayoutManager.getSpanCount());
        }
    }

    private boolean isSpecialPosition(int position) {
        return isEmptyPosition(position) || isHeaderPosition(position) || isFooterPosition(position) || isLoadMorePosition(position);
    }

    /**
     * Staggered grids have no span lookup, so full span is set on each special row's layout params
     * as the row attaches.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isSpecialPosition(position)) {
            setFullSpan(holder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @LayoutRes
    public int getEmptyLayoutRes() {
        return -1;
    }

    protected boolean shouldShowFooter() {
        return true;
    }

    /**
     * State row shown in place of the list while there are no data. It holds containers for
     * embedded headers and footers, a state image and text, a reload link and a spinner.
     */
    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerContainer, footerContainer;
        TextView reloadText;
        TextView stateText;
        ImageView stateImage;
        ImageView loadingView;
        private MaterialProgressDrawable progressDrawable;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerContainer = (LinearLayout) itemView.findViewById(R.id.layout_header_container);
            footerContainer = (LinearLayout) itemView.findViewById(R.id.layout_footer_container);
            stateText = (TextView) itemView.findViewById(R.id.state_text);
            stateImage = (ImageView) itemView.findViewById(R.id.state_img);
            reloadText = (TextView) itemView.findViewById(R.id.reload_text);
            loadingView = (ImageView) itemView.findViewById(R.id.loading_view);
            loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The drawable animates the spinner; bindHeader starts it only in Loading and stops it
            // in every other state.
            progressDrawable = new MaterialProgressDrawable(loadingView.getContext(), loadingView);
            loadingView.setImageDrawable(progressDrawable);
        }

        public void bindHeader() {
            // Rebuilds the embedded headers and footers on each bind so they match the current
            // layout lists. A header gets every registered click listener whose view id it
            // contains; footers get none here.
            if (clearOnRebind) {
                headerContainer.removeAllViews();
                footerContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int layoutId : headerLayoutIds) {
                    View view = inflateView(layoutId, headerContainer, false);
                    for (int viewId : clickListeners.keySet()) {
                        View clickView = view.findViewById(viewId);
                        if (clickView != null) {
                            clickView.setOnClickListener(clickListeners.get(viewId));
                        }
                    }
                    headerContainer.addView(view, params);
                }
                for (int layoutId : footerLayoutIds) {
                    footerContainer.addView(inflateView(layoutId, footerContainer, false), params);
                }
                // Stored on the adapter so onCreateViewHolder can empty these containers when it
                // creates real header or footer rows.
                LoadMoreAdapter.this.headerContainer = headerContainer;
                LoadMoreAdapter.this.footerContainer = footerContainer;

            }
            // A resource background is set after the color, so it replaces the color when both are
            // given.
            if (backgroundColor != -1) {
                itemView.setBackgroundColor(backgroundColor);
            }
            if (backgroundResId != -1) {
                itemView.setBackgroundResource(backgroundResId);
            }
            // Empty shows the image and text without the reload link; both error states also show
            // the reload link; Loading shows only the spinner.
            switch (dataState) {
                case NetError:
                    stateImage.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    progressDrawable.stop();
                    stateImage.setImageResource(R.drawable.net_error_icon);
                    stateText.setText(networkErrorText);
                    break;
                case ServiceError:
                    stateImage.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    progressDrawable.stop();
                    stateImage.setImageResource(R.drawable.load_faild_icon);
                    stateText.setText(serviceErrorText);
                    break;
                case Loading:
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    progressDrawable.start();
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case Normal:
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    progressDrawable.stop();
                    loadingView.setVisibility(View.GONE);
                    break;
                case Empty:
                    stateImage.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    progressDrawable.stop();
                    loadingView.setVisibility(View.GONE);
                    stateImage.setImageResource(R.drawable.load_empty_icon);
                    stateText.setText(emptyText);
                    break;
            }
            // Reload calls the listener only when the network is up; otherwise it shows a toast
            // and nothing is requested.
            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(v.getContext())) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onReload();
                        }
                    } else {
                        ToastUtil.showToast(v.getContext(), "暂无网络，请检查您的网络");
                    }
                }
            });
        }
    }

    /**
     * Load-more row at the end of the list; bindFooter turns loadState into a spinner, a text or a
     * callback.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView progressView;
        TextView noMoreText;
        private MaterialProgressDrawable progressDrawable;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressView = (ImageView) itemView.findViewById(R.id.progressView);
            noMoreText = (TextView) itemView.findViewById(R.id.no_more_state);
            progressDrawable = new MaterialProgressDrawable(progressView.getContext(), progressView);
            progressView.setScaleType(ImageView.ScaleType.FIT_XY);
            progressView.setImageDrawable(progressDrawable);
        }

        public void bindFooter(int position) {

            Logger.info("", "加载 position = " + position + "， loadFootState " + loadState);

            switch (loadState) {
                case Loading:
                    noMoreText.setVisibility(View.GONE);
                    progressDrawable.start();
                    progressView.setVisibility(View.VISIBLE);

                    // Sets loadingTriggered before posting onLoadMore 150 ms later, so later binds
                    // of this row don't post again while waiting or loading. The listener is
                    // null-checked only at post time.
                    if (!loadingTriggered && loadMoreListener != null) {
                        loadingTriggered = true;
                        progressView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListener.onLoadMore();
                            }
                        }, 150);
                    }
                    break;
                case NoMore:
                    noMoreText.setVisibility(View.VISIBLE);
                    noMoreText.setBackgroundColor(noMoreText.getResources().getColor(R.color.white_color));
                    noMoreText.setText("没有更多了");
                    progressDrawable.stop();
                    progressView.setVisibility(View.GONE);
                    break;
                // The row stays blank and calls onNoMoreLoaded only on its first bind in this
                // state.
                case NoMoreShowLoading:
                    noMoreText.setVisibility(View.GONE);
                    progressDrawable.stop();
                    progressView.setVisibility(View.GONE);
                    if (!noMoreLoadTriggered && loadMoreListener != null) {
                        noMoreLoadTriggered = true;
                        loadMoreListener.onNoMoreLoaded();
                    }
                    break;
                // The row stays in the list but shows nothing.
                case NotShowNoMore:
                    noMoreText.setVisibility(View.GONE);
                    progressDrawable.stop();
                    progressView.setVisibility(View.GONE);
                    itemView.setVisibility(View.VISIBLE);
                    break;

                // No click handler is set here; leaving NetError goes through tryLoadMore once the
                // network is back, or through setLoadState.
                case NetError:
                    noMoreText.setVisibility(View.VISIBLE);
                    noMoreText.setBackgroundColor(noMoreText.getResources().getColor(R.color.music_display_subtitle_bg));
                    noMoreText.setText("网络不佳");
                    progressDrawable.stop();
                    progressView.setVisibility(View.GONE);
                    break;

                case ServiceError:
                    noMoreText.setVisibility(View.VISIBLE);
                    noMoreText.setBackgroundColor(noMoreText.getResources().getColor(R.color.music_display_subtitle_bg));
                    noMoreText.setText("服务异常");
                    // The click re-checks the state because the listener stays on the view after
                    // later binds. Clearing loadingTriggered lets the rebind in Loading post
                    // onLoadMore again.
                    noMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadState == LoadState.ServiceError) {
                                // 重置为加载状态，重新触发加载更多
                                loadingTriggered = false;
                                loadState = LoadState.Loading;
                                notifyItemChanged(getLoadMorePosition());
                            }
                        }
                    });
                    progressDrawable.stop();
                    progressView.setVisibility(View.GONE);
                    break;

                // Covers Normal: nothing is shown and no load is requested.
                default:
                    progressDrawable.stop();
                    noMoreText.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Plain holder for header and footer rows created as separate rows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Attaches every registered listener to any view in this row with a matching id.
         */
        void bindClickListeners(int position) {
            for (int viewId : clickListeners.keySet()) {
                View view = itemView.findViewById(viewId);
                if (view != null) {
                    view.setOnClickListener(clickListeners.get(viewId));
                }
            }
        }
    }


    /**
     * Only staggered grid params have a full-span flag; other layout params are left as they are.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            slp.setFullSpan(true);
        }
    }

    /**
     * Number of data items, 0 when there are none; every position calculation here depends on it.
     */
    public abstract int getDataCount();

}
