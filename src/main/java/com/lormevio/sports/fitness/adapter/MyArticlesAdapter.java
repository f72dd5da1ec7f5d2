/*
 * Lists the user's local article drafts followed by their published moments in one swipe-to-reveal
 * RecyclerView built on LoadMoreAdapter. Drafts come first in the data positions: with 2 drafts
 * and 3 moments, positions 0 and 1 bind drafts, and positions 2 to 4 bind moments at index
 * position minus 2. Both row types inflate the same swipe layout and wire its edit button, remove
 * button and surface tap in their own way. Remove actions go to the ItemClickListener, while edit
 * and open start activities directly. Open and closed swipe state lives in the shared
 * SwipeItemManager, to which the adapter's swipe interface methods delegate, and a surface tap
 * while a row is open only closes it.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.adapter.base.LoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.widget.swipelayout.SwipeLayout;
import com.lormevio.sports.fitness.widget.swipelayout.interfaces.SwipeAdapterInterface;
import com.lormevio.sports.fitness.widget.swipelayout.interfaces.SwipeItemManagerInterface;
import com.lormevio.sports.fitness.widget.swipelayout.manager.SwipeItemManager;
import com.lormevio.sports.fitness.widget.swipelayout.util.SwipeAttributes;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;

import java.util.ArrayList;
import java.util.List;

public class MyArticlesAdapter  extends LoadMoreAdapter implements SwipeAdapterInterface, SwipeItemManagerInterface{

    /**
     * View types returned by getBaseViewType; drafts use TYPE_ARTICLE.
     */
    private static final int TYPE_MOMENT = 1;
    private static final int TYPE_ARTICLE = 2;
    
    /**
     * Published moments; this may be the same list object the constructor received.
     */
    List<MomentInfo> moments;
    /**
     * Local drafts, null until the first setData call; a null list counts as zero rows.
     */
    List<ArticleEditModel> articles;
    
    ItemClickListener listener;

    /**
     * Tracks which swipe rows are open; each bind registers its view here by position.
     */
    public SwipeItemManager swipeManager = new SwipeItemManager(this);

 
    /**
     * Receives remove requests; the adapter itself removes nothing when these fire.
     */
    public interface ItemClickListener{
        void onMomentRemove(int position, String id);
        /**
         * rootPosition is the holder's layout position at tap time, and position is the draft
         * index captured at bind.
         */
        void onArticleRemove(int rootPosition, int position, Long id);
    }
    
    public MyArticlesAdapter(Context context, List<MomentInfo> data) {
        super(context);
        // Stores the caller's list itself, which setData later clears and refills in place.
        this.moments = data;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<MomentInfo> moments, List<ArticleEditModel> articles) {
        if(this.moments == null){
            this.moments = new ArrayList<>();
        }
        // Copies the incoming moments before clearing, so that passing the same list object the
        // adapter already holds does not empty it before it is read back.
        List<MomentInfo> newMoments = new ArrayList<>(moments);
        this.moments.clear();
        this.moments.addAll(newMoments);
        if(this.articles == null){
            this.articles = new ArrayList<>();
        }
        this.articles.clear();
        this.articles.addAll(articles);
        // Swipe state is reset together with the data, and then every row is redrawn.
        swipeManager.reset();
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so a list passed to the constructor grows as well.
     */
    public void addMoments(List<MomentInfo> moments) {
        if(this.moments == null){
            this.moments = new ArrayList<>();
        }
        this.moments.addAll(moments);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {

        // Both types share one layout and differ only in how their holder binds it; any other type
        // yields null.
        View view = LayoutInflater.from(context).inflate(R.layout.articles_my_item_layout, parent, false);
        if(viewType == TYPE_MOMENT){
            return  new MomentViewHolder(view);
        }else if(viewType == TYPE_ARTICLE){
            return new DraftViewHolder(view);
        }

        return null;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MomentViewHolder){
            MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
            momentViewHolder.bind(position);
        }else if(holder instanceof DraftViewHolder){
            DraftViewHolder draftViewHolder = (DraftViewHolder) holder;
            draftViewHolder.bind(position);
        }
    }

    @Override
    public int getDataCount() {
        // Rows run drafts first, then moments; the load-more base class handles positions beyond
        // this count.
        return getArticleCount() + getMomentCount();
    }

    @Override
    protected int getBaseViewType(int position) {

        int articleCount = getArticleCount();
        int momentCount = getMomentCount();
        if(position < articleCount) { //文章上前面
            return TYPE_ARTICLE;
        }else if(position >= articleCount && position < articleCount+momentCount){
            return TYPE_MOMENT;
        }

        return super.getBaseViewType(position);
    }

    /**
     * Maps an adapter position to the draft list or, past the drafts, to the moment at position
     * minus the draft count, then closes the swipe state kept for that position.
     */
    public void removeItem(int position) {

        if(position < getArticleCount()){
            articles.remove(position);
        }else if(getItemCount() > position){
            moments.remove(position - getArticleCount());
        }
        swipeManager.closeItem(position);
    }


    @Override
    public int getSwipeViewId(int position) {
        // Every row uses the same SwipeLayout id, whatever its position.
        return R.id.swipe_layout;
    }


    class MomentViewHolder extends SwipeItemViewHolder{

        public MomentViewHolder(View itemView) {
            super(itemView);
        }

        void bind(final int position){

            if(position == RecyclerView.NO_POSITION)
                return;

            int articleCount = getArticleCount();

            // Positions inside the draft range belong to DraftViewHolder, so the moment bind stops
            // there.
            if(articleCount > position)
                return;

            if(moments == null || moments.size() < position - articleCount)
                return;

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Registering the view with the swipe manager ties this row's open state to its
            // adapter position.
            swipeManager.bindView(itemView, position);

            final MomentInfo moment = moments.get(position-articleCount);
            Glide.with(context).load(moment.getsImgUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_thumb_icon)
                    .dontAnimate()
                    .into(thumbImage);
            titleText.setText(moment.getTitle());
            userContainer.setVisibility(View.VISIBLE);
            String str = "";
            // The read count appears only when it is non-null and non-zero, so a count of 0 gives
            // just the label followed by a space. The comment and like counts below follow the
            // same rule but show empty text instead.
            boolean hasResult = moment.getReadCount() != null && moment.getReadCount()!= 0;
            if(hasResult){
                str += moment.getReadCount();
            }
            lookCountText.setText("浏览 " + str);
            str = "";
            hasResult = moment.getCommentCount() != null && moment.getCommentCount()!= 0;
            if(hasResult){
                str += moment.getCommentCount();
            }
            commentCountText.setText(str);
            str = "";
            hasResult = moment.getLikeCount() != null && moment.getLikeCount()!= 0;
            if(hasResult){
                str += moment.getLikeCount();
            }
            likeCountText.setText(str);

            // Edit opens the editor by the moment's id, whereas drafts open it by their database
            // id.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditArticleActivity.startWithArticleId(context, moment.getId());
                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // Passes the position captured at bind, not the holder's current layout
                        // position.
                        listener.onMomentRemove(position, moment.getId());
                    }

                }
            });

            swipeSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while any row is open only closes it; the next tap opens the detail
                    // screen.
                    if(closeOpenedItem())
                        return;
                    ArticleDetailActivity.start(context, moment.getId());
                }
            });
        }

    }

    private int getArticleCount() {
        return articles == null ? 0 : articles.size();
    }

    private int getMomentCount() {
        return moments == null ? 0 : moments.size();
    }

    class DraftViewHolder extends SwipeItemViewHolder{

        public DraftViewHolder(View itemView) {
            super(itemView);
        }

        void bind(final int position){

            if(position == RecyclerView.NO_POSITION)
                return;

            if(getArticleCount() < position)
                return;

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeManager.bindView(itemView, position);

            final ArticleEditModel article = articles.get(position);
            Glide.with(context).load("file://" + article.getCoverUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_thumb_icon)
                    .dontAnimate()
                    .into(thumbImage);
            String title = "草稿：" + article.getTitle();
            SpannableString spanString = new SpannableString(title);  //加颜色
            // The colored span ends just after the first full-width colon, which sits at index 2
            // of the fixed prefix. It therefore covers indices 0 to 3 and never reaches into the
            // article's own title.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")), 0, title.indexOf("：")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(spanString);
            // Drafts have no counts, so the user row and the read count are hidden.
            userContainer.setVisibility(View.GONE);
            lookCountText.setVisibility(View.GONE);

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditArticleActivity.startWithDbId(context, article.getId());
                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it reflects any rows moved since this holder was
                    // bound.
                    int rootPosition = getLayoutPosition();

                    if(listener != null) {
                        listener.onArticleRemove(rootPosition, position, article.getId());
                    }

                }
            });
            swipeSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(closeOpenedItem())
                        return;
                    EditArticleActivity.startWithDbId(context, article.getId());
                }
            });

        }

    }

    /**
     * Bridges the swipe interface's refresh call to the ordinary full redraw.
     */
    @Override
    public void notifyDataChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * This and the swipe interface methods below all forward to swipeManager, so the adapter and
     * the manager share one open state.
     */
    @Override
    public void openItem(int position) {
        swipeManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    @Override
    public void addSwipeLayout(SwipeLayout layout) {
        swipeManager.addSwipeLayout(layout);
    }

    @Override
    public void closeAllItems() {
        swipeManager.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getSwipeLayouts() {
        return swipeManager.getSwipeLayouts();
    }

    @Override
    public void removeSwipeLayout(SwipeLayout layout) {
        swipeManager.removeSwipeLayout(layout);
    }

    /**
     * Returns the id of the last moment, ignoring drafts, or an empty string when there are no
     * moments.
     */
    public String getLastId(){

        if(moments != null && moments.size() > 0 ){
            return moments.get(moments.size()-1).getId();
        }
        return "";
    }

    @Override
    public boolean isOpen(int position) {
        return swipeManager.isOpen(position);
    }

    @Override
    public SwipeAttributes.Mode getMode() {
        return swipeManager.getMode();
    }

    @Override
    public void setMode(SwipeAttributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    // Closes all items when one is open; returns true if it did
    public boolean closeOpenedItem() {

        List<Integer> openedItems = getOpenItems();
        if(openedItems != null && openedItems.size() > 0){
           // A first entry of -1 counts as nothing being open.
           if(openedItems.get(0) != -1){
               closeAllItems();
               return true;
           }
        }

        return false;
    }

    /**
     * Looks up every child view once; both row types bind these same fields.
     */
    class SwipeItemViewHolder extends RecyclerView.ViewHolder{

        SwipeLayout swipeLayout;
        View swipeRight;
        View swipeSurfaceView;
        ImageView thumbImage;
        TextView titleText;
        View userContainer;
        TextView lookCountText;
        TextView commentCountText;
        TextView likeCountText;
        TextView editButton;
        TextView removeButton;

        public SwipeItemViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            swipeRight = itemView.findViewById(R.id.swipe_right);
            swipeSurfaceView = itemView.findViewById(R.id.swipe_surfaceview);
            thumbImage = (ImageView) itemView.findViewById(R.id.articles_thumb_img);
            titleText = (TextView) itemView.findViewById(R.id.articles_title);
            userContainer = itemView.findViewById(R.id.articles_user_container);
            lookCountText = (TextView) itemView.findViewById(R.id.articles_users_look_count);
            commentCountText = (TextView) itemView.findViewById(R.id.articles_users_comment_count);
            likeCountText = (TextView) itemView.findViewById(R.id.articles_users_like_count);
            editButton = (TextView) itemView.findViewById(R.id.articles_edit);
            removeButton = (TextView) itemView.findViewById(R.id.articles_remove);
        }

    }
}
