/*
 * Shows discussion questions as cards with a cover image, a title, an answer count and a read
 * count. Tapping a cover opens the question list for that question's id. setQuestions replaces all
 * cards and redraws them. When it binds, the first card gets a 15 dp left margin and the others
 * get none, so recycled cards are reset.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.QuestionListActivity;
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private Fragment fragment;

    /**
     * Created once and only cleared and refilled, so the adapter never holds the caller's list
     * itself.
     */
    private List<QuestionInfo> questions = new ArrayList<>();

    public QuestionAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Copies the new questions into the adapter's own list and redraws everything.
     */
    public void setQuestions(List<QuestionInfo> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_discuss_question_item_layout, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof QuestionViewHolder){
            ((QuestionViewHolder)holder).bind(questions.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }


    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView commentCountText;
        private TextView readCountText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)itemView.findViewById(R.id.mCardView);
            titleText = (TextView)itemView.findViewById(R.id.titleTv);
            commentCountText = (TextView)itemView.findViewById(R.id.commentTv);
            readCountText = (TextView)itemView.findViewById(R.id.readCountTv);
        }

        /**
         * Counts of zero show as blank text rather than "0". For example, 0 answers give "" and 12
         * give "12". Both branches set the text, so a recycled card never shows an old count.
         */
        public void bind(QuestionInfo info, int position) {
            titleText.setText(""+info.getTitle());

            if(info.getAnswersCount()!=0) {
                commentCountText.setText(""+info.getAnswersCount());
            }else{
                commentCountText.setText("");
            }

            if(info.getReadCount()!=0) {
                readCountText.setText(""+info.getReadCount());
            }else{
                readCountText.setText("");
            }

            // A failed image load shows the default thumbnail.
            Glide.with(activity).load(info.getBackground()).error(R.drawable.default_thumb_icon).into(coverImage);
            // Only the cover responds to taps, not the whole card.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionListActivity.start(activity, info.getId());
                }
            });

            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams. Only
            // position 0 gets the 15 dp leading margin, and every other card is set back to 0
            // because recycled views keep their old margins.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)lp;
            if(position == 0){
                params.leftMargin = AppUtils.dpToPx(activity, 15.0F);
            }else{
                params.leftMargin = 0;
            }
            itemView.setLayoutParams(params);
        }
    }
}
