/*
 * Shows a set of mood faces where at most one is selected, and reports each new selection to an
 * ItemLongClickListener. The adapter copies the faces into its own list. Each bind tags the row's
 * MoodFaceView with its adapter position and records it in holders under that position. A click
 * makes the first selection or moves it elsewhere. Either way it updates both the checked state of
 * the views and the select flag on the MoodFaceData. Detaching from the RecyclerView empties both
 * the list and the view map, so setData is needed before the adapter is shown again.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.data.common.MoodFaceData;
import com.lormevio.sports.fitness.widget.MoodFaceView;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;

public class FeedbackExpressionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FeedbackExpressionAdapter";

    /**
     * -1 means nothing is selected; otherwise it holds the adapter position of the chosen face.
     */
    private int selectedPosition = -1;

    private ArrayList<MoodFaceData> items = new ArrayList<>();

    private ItemLongClickListener listener;

    /**
     * Maps an adapter position to the view last bound there, so the previous selection can be
     * unchecked without binding again.
     */
    private SparseArray<MoodFaceView> holders;


    public FeedbackExpressionAdapter(ArrayList<MoodFaceData> items) {
        // The entries go into the adapter's own ArrayList, so later changes to the caller's list
        // do not affect it. The MoodFaceData objects themselves are shared.
        this.items.addAll(items);
        holders = new SparseArray<>();
    }

    public void setData(ArrayList<MoodFaceData> items) {
        if (this.items == null) return;
        this.items.clear();
        // Selection and the view map are reset with the data, because old positions may no longer
        // point at the same faces.
        selectedPosition = -1;
        holders.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private void setItemSelected(int position, boolean isClicked){
        if (holders == null || holders.size() < 1) return;
        MoodFaceView view = holders.valueAt(position);
        // The tag check skips a view that has been recycled to show another position, so only a
        // face still showing that position is unchecked.
        if (view != null && view.getTag() instanceof Integer && (int)view.getTag() == position) {
            view.setChecked(isClicked);
        }
    }

    public  MoodFaceViewHolder createMoodFaceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_moodface_item, parent,false);
        return new MoodFaceViewHolder(view);
    }

    public  void bindMoodFaceViewHolder(MoodFaceViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoodFaceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoodFaceViewHolder((MoodFaceViewHolder) holder, position);
    }

    public void setOnMoodFaceSelectListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, getItemCount returns 0 until setData fills the list again.
        if(holders != null && holders.size() > 0){
            holders.clear();
            Logger.info(TAG, "onDetachedFromRecyclerView, clear SparseArray ");
        }

        if(items != null && items.size() > 0) {
            items.clear();
            Logger.info(TAG, "onDetachedFromRecyclerView, clear ArrayList ");
        }
    }

    public class MoodFaceViewHolder extends RecyclerView.ViewHolder{

        MoodFaceView moodFaceView;

        public MoodFaceViewHolder(View itemView) {
            super(itemView);
            moodFaceView = (MoodFaceView) itemView.findViewById(R.id.item_moodface_view);
        }

        public void bind(){
            // The holder's adapter position is read here and again on click, so the handler acts
            // on the row's current position.
            final int position = getAdapterPosition();
            moodFaceView.setTag(position);
            holders.put(position, moodFaceView);

            moodFaceView.setMoodFace(items.get(position), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int  position = getAdapterPosition();

                    // First selection example: tapping face 2 with nothing selected sets
                    // selectedPosition to 2, checks that face, flags its data and notifies the
                    // listener.
                    if(selectedPosition == -1){
                        selectedPosition = position;
                        moodFaceView.setChecked(true);
                        items.get(position).setMSelect(true);
                        if(listener != null){
                            Logger.info(TAG, "getLayoutPosition = " + position);
                            // The listener's long-click method is called for an ordinary tap, with
                            // the adapter and the tapped position.
                            listener.onItemLongClick(FeedbackExpressionAdapter.this, v, position);
                        }
                    }else{
                        // Tapping the face that is already selected does nothing, so a selection
                        // can be moved but not cleared by tapping.
                        if(selectedPosition == position) return;
                        setItemSelected(selectedPosition, false);
                        moodFaceView.setChecked(true);
                        // clear the previous selection before moving it to the clicked item
                        items.get(selectedPosition).setMSelect(false);
                        selectedPosition = position;
                        items.get(selectedPosition).setMSelect(true);

                        if(listener != null){

                            Logger.info(TAG,"getLayoutPosition = " + position);
                            listener.onItemLongClick(FeedbackExpressionAdapter.this, v, position);
                        }
                    }
                }
            });
        }
    }
}
