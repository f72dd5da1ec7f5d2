/*
 * Shows one row per PositionsModel, each with its name and a LineItemLayout of checkable details.
 * The user's checked values are kept per row in a parallel positions list. Each bind copies the
 * model's value into the matching PositionV2 and builds the check states from it, and the layout's
 * listener writes new selections back. getPositionsWithDetails and getDetailCount read those
 * stored selections, so they cover rows scrolled off screen as well.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.ItemCheckData;
import com.lormevio.sports.fitness.data.response.PositionDetail;
import com.lormevio.sports.fitness.data.response.PositionV2;
import com.lormevio.sports.fitness.data.response.PositionsModel;
import com.lormevio.sports.fitness.widget.LineItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ShapingAdapter extends RecyclerView.Adapter {

    /**
     * Replaced in the constructor by the list passed in, whose size is read right away.
     */
    private List<PositionsModel> models = new ArrayList<>();
    /**
     * Indexed by adapter position, parallel to models. The constructor adds one entry for every
     * index from 0 through models.size().
     */
    private List<PositionV2> positions = new ArrayList<>();
    private Context context;

    public ShapingAdapter(Context context, List<PositionsModel> models) {
        this.context = context;
        this.models = models;

        for (int i = 0; i <= this.models.size(); i++) {
            positions.add(new PositionV2());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_shaping_item_layout, parent, false);
        ShapingItemHolder holder = new ShapingItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShapingItemHolder) {
            ((ShapingItemHolder) holder).bind(position, models.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Returns a new list holding only the entries with at least one selected detail. Entries whose
     * details are null or empty are left out.
     */
    public List<PositionV2> getPositionsWithDetails(){
        List<PositionV2> filter = new ArrayList<>();
        for(PositionV2 v2 : positions){
            if(v2.getDetails() != null && v2.getDetails().size() !=0){
                filter.add(v2);
            }
        }
        return filter;
    }

    /**
     * Sums the selected details over all entries, so rows with 2 and 3 checked values give 5.
     */
    public int getDetailCount(){
        int count = 0;
        for(PositionV2 v2 : positions){
            if(v2.getDetails() != null && v2.getDetails().size() !=0){
                count += v2.getDetails().size();
            };
        }

        return count;
    }

    class ShapingItemHolder extends RecyclerView.ViewHolder {


        private TextView nameView;
        private LineItemLayout lineItemLayout;

        public ShapingItemHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.shapNameTv);
            lineItemLayout = itemView.findViewById(R.id.mLineItemLayout);
        }

        /**
         * position is final so the listener writes into the same PositionV2 this row was bound
         * for.
         */
        public void bind(final int position, PositionsModel model) {
            nameView.setText("" + model.getName());

            List<ItemCheckData> itemCheckDatas = new ArrayList<ItemCheckData>();
            List<PositionDetail> details = model.getDetails();

            if (details != null && details.size() != 0) {
                for (PositionDetail item : details) {
                    itemCheckDatas.add(new ItemCheckData(item.getDescription(), item.getValue(),
                            positions.get(position).getDetails() != null
                                    && positions.get(position).getDetails().contains(item.getValue())));
                }
            }

            // The model's value is copied only when the row is bound, so an entry whose row was
            // never shown gets no value from here.
            positions.get(position).setValue(model.getValue());

            // Rebinding restores each item's checked state from the selections stored in
            // positions, so the view and stored details match after recycling.
            lineItemLayout.setItems(itemCheckDatas, false);
            lineItemLayout.setLineItemListener(new LineItemLayout.OnItemCheckedListener() {
                @Override
                public void onItemsChanged(List<Integer> suggestValuesList) {
                    // Replaces the stored selection with the whole list the layout reports.
                    positions.get(position).setDetails(suggestValuesList);
                }
            });

        }

    }
}
