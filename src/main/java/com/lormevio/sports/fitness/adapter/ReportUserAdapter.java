/*
 * Lists eight fixed reasons for reporting a user and lets the user pick one, shown by a check
 * icon. Each model pairs a label with a numeric code, and getSelected hands back the chosen model,
 * or null if none is chosen yet. A tap on a different row moves the selection: that row sets its
 * own icon straight away, and the old row is redrawn through a payload-only change so only its
 * icon is cleared.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.ReportUserModel;

import java.util.ArrayList;
import java.util.List;

public class ReportUserAdapter extends RecyclerView.Adapter {
    /**
     * The list order is the display order, and the codes don't follow it. For example, the second
     * row carries code 4, and the last row carries code 0.
     */
    private List<ReportUserModel> models = new ArrayList<>();
    /**
     * NO_POSITION means nothing is selected; the click handler checks against it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ReportUserViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayloads((ReportUserViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReportViewHolder(parent, viewType);
    }

    /**
     * The list is filled once here and never changed, so positions map to the same reasons for the
     * life of the adapter.
     */
    public ReportUserAdapter() {
        models.add(new ReportUserModel("骚扰", 1));
        models.add(new ReportUserModel("色情", 4));
        models.add(new ReportUserModel("广告", 2));
        models.add(new ReportUserModel("诈骗", 3));
        models.add(new ReportUserModel("暴力", 5));
        models.add(new ReportUserModel("反动", 6));
        models.add(new ReportUserModel("传销", 7));
        models.add(new ReportUserModel("其他", 0));
    }

    @NonNull
    public ReportUserViewHolder createReportViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_report_user_select, parent, false));
    }

    public void bindWithPayloads(@NonNull ReportUserViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base RecyclerView method falls through to the two-argument
        // onBindViewHolder for a full bind. Any payload, such as the true sent from a click,
        // refreshes only the check icon.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(position);
        }
    }

    public void bindItem(@NonNull ReportUserViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * Returns null while selectedPosition is still NO_POSITION (-1) or out of range.
     */
    public ReportUserModel getSelected() {
        if (selectedPosition < 0 || models == null || selectedPosition >= models.size())
            return null;
        else return models.get(selectedPosition);
    }

    public class ReportUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView nameText;

        public ReportUserViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select_img);
            nameText = itemView.findViewById(R.id.select_name_tv);
        }

        /**
         * Ignores positions that are unknown or outside the list.
         */
        public void bind(final int position) {
            if (position == RecyclerView.NO_POSITION) return;
            if (position < 0 || position >= models.size()) return;
            ReportUserModel model = models.get(position);
            nameText.setText(model.getName());
            if (selectedPosition == position) {
                selectIcon.setImageResource(R.drawable.report_user_selected);
            } else {
                selectIcon.setImageDrawable(null);
            }

            // The listener captures this bind's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first pick only needs this row's icon. Tapping the already selected row
                    // changes nothing, so a choice can be moved but not cleared.
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                        selectIcon.setImageResource(R.drawable.report_user_selected);
                    } else if (selectedPosition != position) {
                        int oldPosition = selectedPosition;
                        selectedPosition = position;
                        // The true payload makes the old row rebind through bindWithPayloads,
                        // which clears its icon without a full rebind.
                        notifyItemRangeChanged(oldPosition, 1, true);
                        selectIcon.setImageResource(R.drawable.report_user_selected);
                    }
                }
            });

        }

        /**
         * Shows the check icon only when this position is the selected one, so the row that lost
         * the selection ends up with an empty icon.
         */
        public void updateSelection(int position) {
            if (selectedPosition == position) {
                selectIcon.setImageResource(R.drawable.report_user_selected);
            } else {
                selectIcon.setImageDrawable(null);
            }
        }
    }
}
