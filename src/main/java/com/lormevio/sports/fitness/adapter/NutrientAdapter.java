/*
 * Shows a list of nutrients, where each row displays a content value, a name and a unit.
 * setNutrients replaces the backing list and refreshes the view, and getItemCount and
 * onBindViewHolder read that list by position. Every row uses the same holder, and the divider
 * line is made visible on each bind.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.NutrientElement;

import java.util.ArrayList;
import java.util.List;

public class NutrientAdapter extends RecyclerView.Adapter {
    private List<NutrientElement> staleNutrients;
    public NutrientAdapter(Context context) {
        this.context = context;
    }

    Context context;

    List<NutrientElement> nutrients = new ArrayList<>();
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes from the XML are not applied, so
        // RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_diet_nutrient_element,null);
        return new NutrientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NutrientViewHolder){
            ((NutrientViewHolder) holder).lineView.setVisibility(View.VISIBLE);
            NutrientElement element = nutrients.get(position);
            ((NutrientViewHolder) holder).contentText.setText(element.getContent());
            ((NutrientViewHolder) holder).nameText.setText(element.getcName());
            ((NutrientViewHolder) holder).unitText.setText(element.getUnit());


        }
    }

    @Override
    public int getItemCount() {
        return nutrients.size();
    }


    public void setNutrients(List<NutrientElement> list){
        // Clearing first makes this a full replacement rather than an append. The list's elements
        // are copied into the adapter's own list, so later changes to the caller's list do not
        // change the rows shown until this method is called again. Passing null would throw in
        // addAll.
        nutrients.clear();
        nutrients.addAll(list);
        notifyDataSetChanged();
    }
    class NutrientViewHolder extends RecyclerView.ViewHolder{

        private final TextView contentText;
        private final TextView nameText;
        private final TextView unitText;
        private final View lineView;

        public NutrientViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_nutrient_content);
            nameText = (TextView)view.findViewById(R.id.tv_nutrient_name);
            unitText = (TextView)view.findViewById(R.id.tv_nutrient_unit);
            lineView = view.findViewById(R.id.fl_nutrient_line);
        }
    }
}
