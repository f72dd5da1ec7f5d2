/*
 * Shows a row of course labels with one of them marked as selected. That choice is tracked twice:
 * by selectedIndex, and by the select flag on each CourseLable object. selectPrevious, selectNext
 * and the click handler keep the two in step. A tap on an unselected label first asks the
 * listener, and the selection moves and redraws only when the listener returns true.
 * selectPrevious and selectNext move the selection by one and return the new tag without
 * notifying, so their callers must refresh the adapter themselves.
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

/**
 * 课程标签列表
 */

public class CourseLabelAdapter extends RecyclerView.Adapter<CourseLabelAdapter.LabelViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so setSelect changes the caller's own
     * CourseLable objects.
     */
    private List<CourseLable> labels;
    /**
     * Index of the selected label. It starts at 0 and decides which neighbour hides its divider.
     */
    private int selectedIndex = 0;
    private LabelSelectListener listener;

    /**
     * Right margin, in pixels, between unselected labels. It is set from 3 dp in the constructor.
     */
    int itemSpacing = 0;

    private Context context;

    /**
     * Returning false vetoes the switch, and the old label stays selected.
     */
    public interface LabelSelectListener{
        /**
         * 标签切换回调
         */
        boolean onLabelSelected(int index, String tag);
    }

    public CourseLabelAdapter(Context context, LabelSelectListener listener) {
        this.listener = listener;
        this.context = context;
        this.itemSpacing = DensityUtils.dpToPx(context, 3.0F);
    }

    /**
     * Keeps the current index unless it now falls past the end. For example, an index of 4 with a
     * new list of 3 labels drops to 0. The select flags are not touched, so the highlighted look
     * comes from whatever flags the new labels already carry.
     */
    public void setLabels(List<CourseLable> labels) {
        this.labels = labels;
        if(labels != null && selectedIndex >= labels.size()) {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the selection one step back while that step is not below 0. From index 2 it clears
     * label 2's flag, sets label 1's flag, and returns label 1's tag. At index 0 it changes
     * nothing and returns null.
     */
    public String selectPrevious() {
        if(labels != null && labels.size() > (this.selectedIndex-1)) {
            if((this.selectedIndex-1) >= 0) {
                labels.get(this.selectedIndex-1).setSelect(true);
                labels.get(this.selectedIndex).setSelect(false);
                this.selectedIndex--;
                return labels.get(this.selectedIndex).getTag();
            }
        }

        return null;
    }
    /**
     * Moves the selection one step forward while a next label exists. With 3 labels at index 2,
     * the check 3 > 3 fails and it returns null. The >= 0 check only clears the old flag when the
     * current index is a real position.
     */
    public String selectNext() {
        if(labels != null && labels.size() > (this.selectedIndex+1)) {
            CourseLable label = labels.get(this.selectedIndex+1);
            if(this.selectedIndex >= 0) {
                labels.get(this.selectedIndex).setSelect(false);
            }
            this.selectedIndex++;
            label.setSelect(true);
            return label.getTag();
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.exclusive_course_label_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder{

        private TextView nameText;
        private View divider;
        private View vipBadge;
        private LinearLayout contentLayout;

        public LabelViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.course_label_name);
            divider = itemView.findViewById(R.id.divide);
            vipBadge = itemView.findViewById(R.id.course_label_vip);
            contentLayout =(LinearLayout) itemView.findViewById(R.id.ll_content);
        }

        /**
         * The selected styling follows the label's own flag, while divider visibility follows
         * selectedIndex. Both must agree for the row to look right.
         */
        public void bind(final int position) {

            if(position == -1) {
                return;
            }
            CourseLable label = labels.get(position);
            if(label != null) {

                //设置课程标签显示
                nameText.setText(label.getLableName());
                // Selected look: larger 13 sp text, no margins, no divider, a shadow background
                // and the VIP badge.
                if(label.isSelect()) {
                    nameText.setTextSize(13);
                    // A recycled row keeps the margins from its previous bind, so both branches
                    // always set all four margins. They reuse the existing margin params when
                    // possible and otherwise wrap the current params.
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    ViewGroup.MarginLayoutParams params = null;
                    if(lp instanceof ViewGroup.MarginLayoutParams) {
                        params = (ViewGroup.MarginLayoutParams) lp;
                    } else {
                        params = new ViewGroup.MarginLayoutParams(lp);
                    }
                    params.setMargins(0, 0, 0, 0);
                    itemView.setLayoutParams(params);
                    nameText.setTextColor(context.getResources().getColor(R.color.color_262a32));
                    divider.setVisibility(View.GONE);
                    nameText.setBackground(context.getResources().getDrawable(R.drawable.shadow_bg));
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    ViewGroup.MarginLayoutParams params = null;
                    if(lp instanceof ViewGroup.MarginLayoutParams) {
                        params = (ViewGroup.MarginLayoutParams) lp;
                    } else {
                        params = new ViewGroup.MarginLayoutParams(lp);
                    }
                    // Only unselected labels get the right-hand gap.
                    params.setMargins(0, 0, CourseLabelAdapter.this.itemSpacing, 0);
                    itemView.setLayoutParams(params);
                    nameText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    nameText.setTextSize(11);
                    nameText.setBackgroundColor(context.getResources().getColor(R.color.f6f5f5_color));
                    // Only the label just before the selected one hides its divider. With
                    // selectedIndex 3, row 2 hides it and every other unselected row shows it.
                    // With selectedIndex 0, no row hides it.
                    if((selectedIndex-1) >= 0 && position == (selectedIndex-1)) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label that is already selected does nothing, and without a
                    // listener no tap changes the selection.
                    if(selectedIndex != position) {
                        if(listener != null) {
                            CourseLable label = labels.get(position);
                            if(listener.onLabelSelected(position, label.getTag())) {
                                // The old flag is cleared through selectedIndex, so that index
                                // must still point inside the list.
                                labels.get(selectedIndex).setSelect(false);
                                selectedIndex = position;
                                label.setSelect(true);
                                // A full redraw is needed because the old row, the new row and the
                                // divider of the label before each one all change.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }
}
