/*
 * Feeds a RecyclerView, laid out as a staggered grid, with food rows plus two kinds of full-width
 * rows: a loading row and an end row that shows the title. Data arrives in DietFoodModelResponse
 * pages. replaceItems rebuilds the list and appendItems adds to it, and both first drop the
 * loading row through hideLoading. A page with fewer than 10 entries sets noMore and adds the end
 * row. Each AdapterItem pairs a payload with the view type that getItemViewType returns. Tapping a
 * food row opens DietAddMealActivity with that food's id and name.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DietAddMealActivity;
import com.lormevio.sports.fitness.data.response.DietFoodModelResponse;
import com.lormevio.sports.fitness.data.response.ItemsBean;

import java.util.ArrayList;
import java.util.List;

public class DietFoodAdapter extends RecyclerView.Adapter {


    /**
     * Row view types. onCreateViewHolder builds the end row for TYPE_FOOTER and for any other
     * value that is neither TYPE_ITEM nor TYPE_LOADING.
     */
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_LOADING = 3;
    public final static int TYPE_FOOTER = 5;
    Context context;

    /**
     * Set once a short page arrives or markNoMore is called. It is cleared only by replaceItems
     * with non-empty data, and appendItems discards pages while it is set.
     */
    private boolean noMore = false;
    /**
     * Keeps at most one loading row in the list, and that row is always the last element, so
     * hideLoading can remove it by position.
     */
    private boolean loading = false;
    String title;
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * These are not used for display; they are only passed through to DietAddMealActivity when a
     * food row is tapped.
     */
    int mealType,source;



    public DietFoodAdapter(Context context, String title, int mealType, int source) {
        this.context = context;
        this.title = title;
        this.mealType = mealType;
        this.source =source;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_diet_list_layout, parent, false);
            holder = new FoodViewHolder(view);
        } else if (TYPE_LOADING == viewType) {
            holder = new FooterViewHolder(parent);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            holder = new CompleteViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FoodViewHolder) {
            // The cast holds because only TYPE_ITEM rows are bound to FoodViewHolder, and those
            // rows always carry an ItemsBean.
            ItemsBean item = (ItemsBean) items.get(position).data;
            if (item != null) {
                // Without an image URL the short name serves as a text placeholder. With a URL the
                // text is cleared so that a recycled holder does not keep another food's name.
                if (TextUtils.isEmpty(item.getImgUrl())) {
                    setShortName(item, (FoodViewHolder) holder);
                } else {
                    ((FoodViewHolder) holder).nameNoPicText.setText("");
                }
                // If the load fails, the listener shows the short name. Returning false lets Glide
                // still apply the error drawable set below.
                com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> b;
                b = com.bumptech.glide.Glide.with(context)
                        .load(item.getImgUrl())
                        .asBitmap()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                // image failed to load: show the short name instead
                                setShortName(item,(FoodViewHolder)holder);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .error(R.drawable.diet_food_default_bg);
                b.into(((FoodViewHolder) holder).foodImage);

                ((FoodViewHolder) holder).nameText.setText(item.getName());
                ((FoodViewHolder) holder).describeText.setText(item.getDes());
                ((FoodViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the tapped food's id and name, together with this adapter's
                        // mealType and source.
                        DietAddMealActivity.start(context,"",item.getFoodId(),mealType,0,source,0,item.getName());
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            // Full span makes the loading row stretch across every column of the staggered grid
            // instead of taking one cell.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        } else if (holder instanceof CompleteViewHolder) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            ((CompleteViewHolder) holder).completeText.setText(title);
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * 设置菜的简称
     */
    private void setShortName(ItemsBean item, @NonNull FoodViewHolder holder) {
        // Names longer than 4 characters are cut to their first 4, so "Chicken" shows as "Chic",
        // while "Rice" is shown whole. A non-null name is expected.
        if(item.getName().length()>4){
            holder.nameNoPicText.setText(item.getName().substring(0,4));
        }else{
            holder.nameNoPicText.setText(item.getName());
        }
    }

    public void clear() {
        items.clear();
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

    /**
     * Only sets the flag; unlike a short page, it does not add the end row.
     */
    public void markNoMore() {
        this.noMore = true;
    }

    public boolean isNoMore(){
        return noMore;
    }


    public void showLoading() {
        if (!loading) {
            // The loading row goes at the current end, and only the insertion is announced, so
            // existing rows are not rebound.
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            loading = true;
        }
    }

    public void hideLoading() {
        if (loading) {
            // Removes the last element, which is the loading row because replaceItems and
            // appendItems both call this method before adding rows.
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loading = false;
        }
    }

    class FoodViewHolder extends RecyclerView.ViewHolder {
        private final ImageView foodImage;
        private final TextView describeText;
        private final TextView nameNoPicText;
        private final TextView nameText;

        private FoodViewHolder(View view) {

            super(view);
            foodImage = (ImageView) view.findViewById(R.id.iv_food);
            describeText = (TextView) view.findViewById(R.id.tv_food_describe);
            nameNoPicText = (TextView) view.findViewById(R.id.tv_food_name_no_pic);
            nameText = (TextView) view.findViewById(R.id.tv_food_name);
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {

        private final TextView completeText;

        public CompleteViewHolder(View view) {
            super(view);
            completeText = (TextView) view.findViewById(R.id.completeTv);
        }
    }

    public void setItems(DietFoodModelResponse items) {
        replaceItems(items);
    }


    public void replaceItems(DietFoodModelResponse items) {
        // The loading row is dropped first so that it is not left behind when the list is cleared
        // or kept.
        hideLoading();
        // A null or empty response returns here, leaving the current rows and noMore untouched.
        if (items == null || items.getItems() == null || items.getItems().size() == 0) {
            return;
        }
        this.items.clear();
        this.noMore = false;

        List<ItemsBean> datas = items.getItems();
        if (datas != null) {
            for (ItemsBean item : datas) {
                AdapterItem discussItem = new AdapterItem(item, TYPE_ITEM);
                this.items.add(discussItem);
            }
        }

        // This test uses the response's getCount rather than the list size. For example, a count
        // of 7 marks the end and appends the end row after the food rows.
        if (items.getCount() < 10) {
            noMore = true;
            this.items.add(new AdapterItem(null, TYPE_FOOTER));
        }
        notifyDataSetChanged();
    }

    public void appendItems(DietFoodModelResponse items) {
        hideLoading();
        if (items == null) {
            return;
        }
        // Once the end is reached, further pages are discarded; the loading row has still been
        // removed above.
        if (noMore){
            return;
        }
        List<ItemsBean> datas = items.getItems();
        if (datas != null) {
            for (ItemsBean item : datas) {
                AdapterItem discussItem = new AdapterItem(item, TYPE_ITEM);
                this.items.add(discussItem);
            }
        }

        // A full page of 10 keeps paging open, while 9 rows or a null list end it and add the end
        // row.
        if (datas == null || datas.size() < 10) {
            noMore = true;
            this.items.add(new AdapterItem(null, TYPE_FOOTER));
        }
        notifyDataSetChanged();
    }

}
