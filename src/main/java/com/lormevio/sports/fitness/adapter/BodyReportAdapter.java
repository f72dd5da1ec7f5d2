/*
 * Shows a body report as a RecyclerView list: one summary row built from the report, one row per
 * entry in its info list, and a closing footer row. setReport rebuilds the item list and refreshes
 * it. onCreateViewHolder picks the layout from the view type stored in each item (0 summary, 1
 * info, 2 footer), and onBindViewHolder casts the item's data to match its holder. Info rows read
 * the adapter's item count to decide which connector lines to hide, so they rely on the summary
 * and footer rows framing them. releasePlayer stops playback through the shared player control
 * when a player view is held.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.data.response.BodyReportInfo;
import com.lormevio.sports.fitness.widget.PartProgressView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BodyReportAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private BodyReport report;

    /**
     * Rows in display order, each pairing its data object with the view type that getItemViewType
     * returns for it.
     */
    private List<AdapterItem> items = new ArrayList<>();

    /**
     * releasePlayer skips the stop call while this is null.
     */
    private SimplePlayerView playerView;

    public BodyReportAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the rows: summary at position 0, infos at 1 to n, footer at n+1, so a report with 3
     * infos gives 5 rows. Both report and its info list must be non-null, since both are
     * dereferenced here.
     */
    public void setReport(BodyReport report) {
        items.clear();
        items.add(new AdapterItem(report, 0));
        for (BodyReportInfo info : report.getInfos()) {
            items.add(new AdapterItem(info, 1));
        }
        // The footer carries no data, so onBindViewHolder has nothing to bind for it.
        items.add(new AdapterItem(null, 2));
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2 falls through to return null; setReport only stores
        // these three.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_page_complete_main_layout, parent, false);
            return new MainViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_page_complete_body_layout, parent, false);
            return new BodyViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.adapter_page_complete_foot_layout, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // FootViewHolder matches neither check, so the footer keeps its inflated layout unchanged.
        if (holder instanceof MainViewHolder) {
            ((MainViewHolder) holder).bind((BodyReport) items.get(position).data);
        } else if (holder instanceof BodyViewHolder) {
            ((BodyViewHolder) holder).bind((BodyReportInfo) items.get(position).data, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class MainViewHolder extends RecyclerView.ViewHolder {
        private TextView shapeText;
        private TextView shapeDescText;
        private TextView scoreText;
        private TextView scoreDescText;
        private TextView bmiText;
        private TextView bmiDescText;
        private TextView titleText;
        private TextView exceedText;
        private PartProgressView shapeProgressView;
        private PartProgressView bmiProgressView;
        public MainViewHolder(View itemView) {
            super(itemView);
            shapeText = (TextView) itemView.findViewById(R.id.shapeTv);
            shapeDescText = (TextView) itemView.findViewById(R.id.shapeDescTv);
            scoreText = (TextView) itemView.findViewById(R.id.scoreTv);
            scoreDescText = (TextView) itemView.findViewById(R.id.scoreDescTv);
            bmiText = (TextView) itemView.findViewById(R.id.bmiTv);
            bmiDescText = (TextView) itemView.findViewById(R.id.bmiDescTv);
            titleText = (TextView) itemView.findViewById(R.id.titleTv);
            exceedText = (TextView) itemView.findViewById(R.id.exceedTv);
            shapeProgressView = (PartProgressView) itemView.findViewById(R.id.shapeProView);
            bmiProgressView = (PartProgressView) itemView.findViewById(R.id.bmiProView);
        }

        public void bind(BodyReport data) {
            // The shape ratio is scaled by 100 and truncated toward zero, so 0.756 becomes 75.
            int shape = (int) (data.getShape() * 100.0);
            shapeText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            // Appending an empty string turns the number into text; for the description fields
            // below, a null value would show as the word null.
            shapeText.setText(shape + "");
            shapeDescText.setText(data.getShapeDesc() + "");
            scoreText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            scoreText.setText(data.getScore() + "");
            scoreDescText.setText(data.getScoreDesc() + "");
            bmiText.setTypeface(AppUtils.getBebasNeueTypeface(context));
            bmiText.setText(data.getBmi() + "");
            bmiDescText.setText(data.getBmiDesc() + "");
            titleText.setText(data.getTitle() + "");
            exceedText.setText(data.getExceed() + "");
            shapeProgressView.setPercentage(data.getShapeProgress());
            bmiProgressView.setPercentage(data.getBmiProgress());
        }
    }


    class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        private TextView durationText;
        private View topLine;
        private View bottomLine;
        public BodyViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.TopLine);
            bottomLine = itemView.findViewById(R.id.bottomLine);
            durationText = (TextView) itemView.findViewById(R.id.durationTv);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            descriptionText = (TextView) itemView.findViewById(R.id.descriptionTv);
        }

        public void bind(BodyReportInfo data, int position) {
            // Position 1 is the first info row, directly under the summary, so it gets no line
            // above.
            if (position == 1) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
            // getItemCount() - 2 is the last info row, just above the footer; with 3 infos that is
            // position 3 of 5, whose bottom line is hidden.
            if (position >= getItemCount() - 2) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // Duration in days is rounded to whole weeks, with a remainder of 4 or more rounding
            // up: 10 days is 1 week plus 3 and shows 1, 11 days is 1 week plus 4 and shows 2.
            int weekCount = data.getDuration() / 7;
            boolean plusOne = data.getDuration() % 7 >= 4;
            if (plusOne) {
                weekCount ++;
            }
            // Durations of 0 to 3 days would round to 0 weeks, so 1 week is shown instead.
            if (weekCount == 0) {
                weekCount = 1;
            }
            durationText.setText(weekCount + "周");
            nameText.setText("" + data.getName());
            descriptionText.setText("" + data.getDescription());
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stops playback for playerView through the SimplePlayerControl singleton.
     */
    public void releasePlayer() {
        if (playerView != null) {
            SimplePlayerControl.getInstance().stopPlayback(playerView);
        }
    }
}
