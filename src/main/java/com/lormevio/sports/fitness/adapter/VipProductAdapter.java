/*
 * Shows purchasable VIP products and keeps one selected index that all rows share. After
 * setProducts, a full bind may preselect the first recommended product it meets, then paints each
 * row's background from the selection and installs a click handler that moves it. A tap repaints
 * the old row through a payload bind, which only updates the background, and paints the tapped row
 * directly. getSelectedProduct hands the chosen product to the caller.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter {

    /**
     * Set by setProducts as given, not copied.
     */
    private List<VIPProduct> products;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * Set on each setProducts and cleared once a recommended product has been preselected.
     */
    private boolean autoSelect = true;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @NonNull
    public ProductViewHolder createProductViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_myaccount_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindProductPartial((ProductViewHolder)holder, position, payloads);
    }

    /**
     * Any non-empty payload list only updates the background. An empty one takes the default
     * RecyclerView path, which calls the two-argument onBindViewHolder and so does a full bind.
     */
    public void bindProductPartial(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            holder.updateSelection(position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void bindProduct(@NonNull ProductViewHolder holder, int position) {
            holder.bind(position);
    }

    /**
     * A null list is ignored. selectedPosition is not reset, so an earlier choice stays selected
     * and also blocks preselection, which needs the index to be -1.
     */
    public void setProducts(List<VIPProduct> products) {
        if (products != null) {
            this.products = products;
            autoSelect = true;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView tbView;
        private final TextView valueView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            tbView = itemView.findViewById(R.id.recharge_tb);
            valueView = itemView.findViewById(R.id.recharge_value);
        }

        public void bind(final int position) {
            if (position == -1) return ;
            if (products == null) return ;
            if (position < 0 || products.size() < position) {
                return ;
            }

            VIPProduct product = products.get(position);
            // the first recommended product is preselected once per data set
            if (product.isRecommended() && autoSelect) {
                if (selectedPosition == -1) {
                    selectedPosition = position;
                    autoSelect = false;
                }
            }

            // The background is set in both cases because holders are recycled.
            if (selectedPosition != -1 && selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.my_account_products_item_selected_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.my_account_products_item_bg);
            }

            Integer tbConvert = product.getTbConvert();
            // Null values clear the text so that a recycled row does not keep another product's
            // label.
            if (tbConvert != null) {
                tbView.setText(tbConvert + "T币");
            } else {
                tbView.setText("");
            }

            Double currentPrice = product.getCurrentPrice();
            if (currentPrice != null) {
                valueView.setText(AppUtils.formatUpToTwoDecimals(currentPrice) + "元");
            } else {
                valueView.setText("");
            }
            // Example: with row 0 selected, a tap on row 3 sets selectedPosition to 3, rebinds row
            // 0 with payload true so it gets the plain background, and paints row 3 at once
            // without a rebind. A tap on the row that is already selected changes nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != -1) {
                        if (selectedPosition != position) {
                            int previous = selectedPosition;
                            selectedPosition = position;
                            notifyItemRangeChanged(previous,1,true);
                            itemView.setBackgroundResource(R.drawable.my_account_products_item_selected_bg);
                        }
                    } else {
                        selectedPosition = position;
                        itemView.setBackgroundResource(R.drawable.my_account_products_item_selected_bg);
                    }
                }
            });
        }

        public void updateSelection(int position) {
            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.my_account_products_item_selected_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.my_account_products_item_bg);
            }
        }
    }

    public VIPProduct getSelectedProduct() {
        // Returns null when the list is empty or unset, when nothing is selected, or when the
        // stored index lies past the end of the current list.
        if (getItemCount() == 0 || selectedPosition == -1 || products.size() <= selectedPosition) {
            return null;
        }
        return products.get(selectedPosition);
    }
}
