/*
 * Drives a strip of course labels with one selected entry, tracked both by selectedIndex and by
 * each label's own select flag. bind styles a row from its flag and places dividers from
 * selectedIndex. A tap asks LabelSelectListener for approval and, if it agrees, moves both markers
 * and redraws the strip. selectPrevious and selectNext move the selection one step from code and
 * return the new tag, or null at either end.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CardGallery.DensityUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLable;

import java.util.List;

public class CourseLabelSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private LabelSelectListener labelSelectListener;
    /**
     * Stored as given and may be null; getItemCount then reports 0.
     */
    private List<CourseLable> labels;
    /**
     * Starts at 0 and is not reset by setLabels. The labels' own select flags change only through
     * a step or a tap here.
     */
    private int selectedIndex = 0;

    /**
     * Right margin for unselected rows: 3 dp converted to pixels for the current screen.
     */
    int itemSpacing = 0;

    public CourseLabelSelectAdapter(Context context, LabelSelectListener labelSelectListener) {
        this.labelSelectListener = labelSelectListener;
        this.context = context;
        itemSpacing = DensityUtils.dpToPx(context, 3.0F);
    }

    public void setLabels(List<CourseLable> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    /**
     * Example: with 5 labels and selectedIndex 2, label 1 is flagged, label 2 cleared,
     * selectedIndex becomes 1 and label 1's tag is returned; at index 0 nothing changes and null
     * is returned. Neither this method nor selectNext notifies the view, so the caller has to
     * refresh it to show the change.
     */
    public String selectPrevious() {
        if (labels != null && labels.size() > selectedIndex - 1 && selectedIndex - 1 >= 0) {
            labels.get(selectedIndex - 1).setSelect(true);
            labels.get(selectedIndex).setSelect(false);
            selectedIndex--;
            return labels.get(selectedIndex).getTag();
        }
        return null;
    }

    /**
     * Example: with 3 labels, index 1 moves to 2 and returns that label's tag; at index 2 the
     * bound check fails and null is returned. The old flag is cleared only when selectedIndex is
     * not negative.
     */
    public String selectNext() {
        if (labels != null && labels.size() > selectedIndex + 1) {
            CourseLable item = labels.get(selectedIndex + 1);
            if (selectedIndex >= 0) {
                labels.get(selectedIndex).setSelect(false);
            }
            selectedIndex++;
            item.setSelect(true);
            return item.getTag();
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LabelViewHolder) holder, position);
    }

    public LabelViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_course_label_item, parent, false);
        LabelViewHolder holder = new LabelViewHolder(view);
        return holder;
    }

    public void bindHolder(CourseLabelSelectAdapter.LabelViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView labelNameText;
        private View divider, vipBadge;

        private LinearLayout content;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelNameText = (TextView) itemView.findViewById(R.id.course_label_name);
            divider = itemView.findViewById(R.id.divide);
            vipBadge = itemView.findViewById(R.id.course_label_vip);
            content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }

        /**
         * Every look-related property is set in both branches, because a recycled holder keeps the
         * style of the row it showed before.
         */
        public void bind(final int position) {

            // -1 is the RecyclerView value for no position; such a call leaves the row as it is.
            if (position == -1) {
                return;
            }
            CourseLable item = labels.get(position);

            if (item != null) {

                // Type 2 shows the vip badge; any other type, or a null type, hides it.
                if (item.getType() != null && item.getType() == 2) {
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.GONE);
                }
                labelNameText.setText(item.getLableName());

                if (item.isSelect()) {
                    labelNameText.setTextSize(13);
                    // Params that are not margin params are wrapped in new MarginLayoutParams
                    // built from them, so margins can be set.
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp;
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        mlp = (ViewGroup.MarginLayoutParams) lp;
                    } else {
                        mlp = new ViewGroup.MarginLayoutParams(lp);
                    }
                    // The selected row sits flush with its neighbours and gets larger dark text,
                    // no divider and the shadow background.
                    mlp.setMargins(0, 0, 0, 0);
                    itemView.setLayoutParams(mlp);

                    labelNameText.setTextColor(context.getResources().getColor(R.color.color_262a32));
                    divider.setVisibility(View.GONE);
                    labelNameText.setBackground(context.getResources().getDrawable(R.drawable.shadow_bg));

                } else {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp;
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        mlp = (ViewGroup.MarginLayoutParams) lp;
                    } else {
                        mlp = new ViewGroup.MarginLayoutParams(lp);
                    }
                    mlp.setMargins(0, 0, itemSpacing, 0);
                    itemView.setLayoutParams(mlp);
                    labelNameText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    labelNameText.setTextSize(11);
                    labelNameText.setBackgroundColor(context.getResources().getColor(R.color.f6f5f5_color));

                    // The item right before the selected one hides its divider.
                    if (selectedIndex - 1 < 0 || position != selectedIndex - 1) {
                        // Example: with selectedIndex 3 only position 2 hides its divider; with
                        // selectedIndex 0 every unselected row shows one.
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
            // The click listener is set even when the item is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected, or having no listener, does
                    // nothing. Otherwise the listener's return value decides whether the selection
                    // moves.
                    if (selectedIndex != position && labelSelectListener != null) {
                        CourseLable item = labels.get(position);
                        if (labelSelectListener.onLabelSelected(position, item.getTag())) {
                            // The bounds check skips clearing when selectedIndex points outside
                            // the current list.
                            if (selectedIndex >= 0 && selectedIndex < labels.size()) {
                                CourseLable oldSelected = labels.get(selectedIndex);
                                oldSelected.setSelect(false);
                            }
                            selectedIndex = position;
                            item.setSelect(true);
                            // A full redraw restyles the old and new rows and moves the hidden
                            // divider to the row before the new selection.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }


    /**
     * Return true to accept the tapped label as the new selection, or false to keep the old one.
     */
    public interface LabelSelectListener {
        boolean onLabelSelected(int position, String tag);
    }
}
