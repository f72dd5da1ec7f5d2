/*
 * Shows a food's special measuring units as cards, and a tap leaves only the tapped unit selected
 * through SpecialUnit.localIsSelect. setUnits loads the units and sets each localCapacity to that
 * unit's own content. A tap then resets the tapped unit's capacity and reports its content and
 * image to OnUnitSelectedListener, and updateSelectedCapacity later changes the selected unit's
 * capacity. The selected card shows capacity divided by content, which is how many of that unit
 * the amount equals.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.SpecialUnit;
import com.lormevio.sports.fitness.widget.CardGallery;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食-特殊计量单位适配器
 */
public class SpecialUnitAdapter extends RecyclerView.Adapter {

    List<SpecialUnit> units = new ArrayList<>();
    OnUnitSelectedListener listener;
    Context context;

    public SpecialUnitAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new SpecialUnitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diet_special_unit, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof SpecialUnitViewHolder) {
            ViewGroup.MarginLayoutParams flParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // The first card gets a 53dp left margin and the last a 53dp right margin, with none
            // on the others; with a single unit, both margins apply to the same card. Setting
            // every side each time clears margins left over on a recycled holder.
            flParams.setMargins(0 == i ?
                    CardGallery.DensityUtils.dpToPx(context, 53.0F) : 0, 0, getItemCount() - 1 == i ? CardGallery.DensityUtils.dpToPx(context, 53.0F) : 0, 0);
            viewHolder.itemView.setLayoutParams(flParams);

            final SpecialUnitViewHolder unitViewHolder = (SpecialUnitViewHolder) viewHolder;
            unitViewHolder.unitText.setText(units.get(i).getUnit());

            // For example, a unit with content 50 and localCapacity 150 shows 3 with one decimal,
            // and right after a tap it shows 1 because capacity then equals content. Unselected
            // cards are blank and grey.
            if (units.get(i).localIsSelect) {
                unitViewHolder.numberText.setTextColor(Color.parseColor("#262A32"));
                unitViewHolder.unitText.setTextColor(Color.parseColor("#262A32"));
                unitViewHolder.numberText.setText(AppUtils.formatOneDecimal(units.get(i).localCapacity / units.get(i).getContent()));
            } else {
                unitViewHolder.numberText.setText("");
                unitViewHolder.numberText.setTextColor(Color.parseColor("#BEBEBE"));
                unitViewHolder.unitText.setTextColor(Color.parseColor("#BEBEBE"));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps change nothing, not even the selection.
                    if (listener != null) {
                        for (SpecialUnit unit : units) {
                            unit.localIsSelect = false;
                        }
                        units.get(i).localIsSelect = true;
                        units.get(i).localCapacity = units.get(i).getContent();
                        listener.onUnitSelected(units.get(i).getContent(), units.get(i).getImgUrl());
                        // A full refresh redraws every card, so the previously selected one turns
                        // grey.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * The loop walks the caller's list, but addAll stored references to the same SpecialUnit
     * objects, so the adapter's entries get the capacity too.
     */
    public void setUnits(List<SpecialUnit> units) {
        this.units.clear();
        this.units.addAll(units);

        for (SpecialUnit unit : units) {
            unit.localCapacity = unit.getContent();
        }

        notifyDataSetChanged();
    }

    public void setOnUnitSelectedListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only units with localIsSelect are changed; if none is selected, the call only redraws.
     */
    public void updateSelectedCapacity(double capacity) {
        for (SpecialUnit unit : units) {
            if (unit.localIsSelect) {
                unit.localCapacity = capacity;
            }
        }
        notifyDataSetChanged();
    }

    class SpecialUnitViewHolder extends RecyclerView.ViewHolder {
        //单位
        public TextView unitText;
        //数值
        public TextView numberText;

        public SpecialUnitViewHolder(View itemView) {
            super(itemView);

            unitText = itemView.findViewById(R.id.tv_unit);
            numberText = itemView.findViewById(R.id.tv_number);

            unitText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            numberText.setTypeface(AppUtils.getBebasNeueTypeface(context));
        }
    }

    public interface OnUnitSelectedListener {
        void onUnitSelected(double number, String imgUrl);
    }
}
