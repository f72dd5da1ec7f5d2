/*
 * Lists VIP plans, one row per plan, each with the plan name and up to four tip lines. The plan
 * list is kept as passed to the constructor and may be null, in which case getItemCount reports no
 * rows. bind fills four fixed tip views from the plan's tips, setting every view's visibility on
 * each bind because holders are reused. Unused views are made INVISIBLE so they keep their space
 * in the layout.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.VipPlan;

import java.util.List;

public class VipPlanAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, not copied, so later changes by the caller show up on the next refresh.
     */
    private List<VipPlan> plans;

    public VipPlanAdapter(List<VipPlan> plans) {
        this.plans = plans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlanViewHolder(inflater.inflate(R.layout.layout_plan_introduce_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only PlanViewHolder is ever created, so this check always passes.
        if (holder instanceof PlanViewHolder) {
            ((PlanViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return plans != null ? plans.size() : 0;
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {

        private final TextView tipText1;
        private final TextView tipText2;
        private final TextView tipText3;
        private final TextView tipText4;
        private final TextView planNameText;

        public PlanViewHolder(View itemView) {
            super(itemView);
            planNameText = itemView.findViewById(R.id.plan_name);
            tipText1 = itemView.findViewById(R.id.text1);
            tipText2 = itemView.findViewById(R.id.text2);
            tipText3 = itemView.findViewById(R.id.text3);
            tipText4 = itemView.findViewById(R.id.text4);
        }

        public void bind(int position) {
            // -1 matches RecyclerView.NO_POSITION, which has no plan to show.
            if (position == -1) return;
            VipPlan plan = plans.get(position);
            planNameText.setText(plan.getName());
            List<String> tips = plan.getTips();
            if (tips != null && !tips.isEmpty()) {
                int size = tips.size();
                // With fewer than four tips, the fourth view is hidden and the rest are chosen by
                // count.
                if (size < 4) {
                    tipText4.setVisibility(View.INVISIBLE);
                    if (size == 2) {
                        tipText3.setVisibility(View.INVISIBLE);
                        tipText2.setVisibility(View.VISIBLE);
                        tipText3.setVisibility(View.INVISIBLE);
                        tipText1.setVisibility(View.VISIBLE);
                        tipText1.setText(tips.get(0));
                        tipText2.setText(tips.get(1));
                    } else if (size == 1) {
                        tipText2.setVisibility(View.INVISIBLE);
                        tipText3.setVisibility(View.INVISIBLE);
                        tipText1.setVisibility(View.VISIBLE);
                        tipText1.setText(tips.get(0));
                    } else {
                        tipText1.setVisibility(View.VISIBLE);
                        tipText2.setVisibility(View.VISIBLE);
                        tipText3.setVisibility(View.VISIBLE);
                        tipText1.setText(tips.get(0));
                        tipText2.setText(tips.get(1));
                        tipText3.setText(tips.get(2));
                    }
                } else {
                    tipText1.setVisibility(View.VISIBLE);
                    tipText2.setVisibility(View.VISIBLE);
                    tipText3.setVisibility(View.VISIBLE);
                    tipText4.setVisibility(View.VISIBLE);
                    tipText1.setText(tips.get(0));
                    tipText2.setText(tips.get(1));
                    tipText3.setText(tips.get(2));
                    tipText4.setText(tips.get(3));
                }
            } else {
                // With null or empty tips, all four views are hidden but keep their space in the
                // layout.
                tipText1.setVisibility(View.INVISIBLE);
                tipText2.setVisibility(View.INVISIBLE);
                tipText3.setVisibility(View.INVISIBLE);
                tipText4.setVisibility(View.INVISIBLE);
            }
        }
    }
}
