/*
 * A bottom progress bar that works either as one bar or as three segments separated by two
 * dividers, each segment a DivideProgress with max 1000. setSpeedOptions picks the mode and loads
 * a segment's line data. setProgressRange fills the current segment and marks the earlier ones
 * complete. Index -1 means single-bar mode, and 0, 1 and 2 name a segment.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.ui.SpeedControl;
import com.pelrorex.tryfits.common.widget.DivideProgress;

import java.util.List;

public class ProgressImpl extends FrameLayout implements SpeedControl {

    private View divider1;
    private View divider2;
    private DivideProgress mainProgress;
    private DivideProgress firstProgress;
    private DivideProgress secondProgress;

    public ProgressImpl(Context context) {
        this(context, null);
    }

    public ProgressImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.play_progress_layout, this,
                true);
        divider1 = view.findViewById(R.id.progress_divide_1);
        divider2 = view.findViewById(R.id.progress_divide_2);
        mainProgress = view.findViewById(R.id.state_progress);
        firstProgress = view.findViewById(R.id.state_progress_1);
        secondProgress = view.findViewById(R.id.state_progress_2);
        // A common 0–1000 scale, so range values are per-mille of a segment; 250 fills a quarter.
        mainProgress.setMax(1000);
        firstProgress.setMax(1000);
        secondProgress.setMax(1000);
    }

    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    @Override
    public void show() {
        ensureVisible();
    }

    @Override
    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * Fills segment currentIndex to range, fills every earlier segment to 1000 and recolors the
     * dividers before the current segment with the after color. For example, currentIndex 2 with
     * range 500 leaves the main and first bars full, both dividers recolored and the second bar
     * half full. Index -1 fills only the main bar and hides the other two, and any other value
     * only makes the panel visible.
     */
    @Override
    public void setProgressRange(int currentIndex, int range) {
        ensureVisible();

        if (currentIndex == 0) {
            mainProgress.setProgress(range);
        } else if (currentIndex == 1) {
            mainProgress.setProgress(1000);
            firstProgress.setProgress(range);
            divider1.setBackgroundColor(getContext().getResources().getColor(R.color
                    .pcc_progress_divide_after_color));
        } else if (currentIndex == 2) {
            mainProgress.setProgress(1000);
            firstProgress.setProgress(1000);
            divider1.setBackgroundColor(getContext().getResources().getColor(R.color
                    .pcc_progress_divide_after_color));
            divider2.setBackgroundColor(getContext().getResources().getColor(R.color
                    .pcc_progress_divide_after_color));
            secondProgress.setProgress(range);
        } else if (currentIndex == -1) {
            if (mainProgress.getVisibility() != VISIBLE) {
                mainProgress.setVisibility(VISIBLE);
            }
            mainProgress.setProgress(range);
            if (firstProgress.getVisibility() != GONE) {
                firstProgress.setVisibility(GONE);
            }
            if (secondProgress.getVisibility() != GONE) {
                secondProgress.setVisibility(GONE);
            }
        }

    }

    /**
     * Calls setVisibility only when the panel is not already visible.
     */
    private void ensureVisible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * For -1, hides the extra bars and both dividers and gives the line data to the main bar. For
     * any other index, shows all three bars and both dividers, and gives the data to the matching
     * bar only when the index is 0, 1 or 2.
     */
    @Override
    public void setSpeedOptions(int currentIndex, List<Float> waveform) {
        ensureVisible();

        if (currentIndex == -1) {//不分割,全部进度共用同一个进度条
            firstProgress.setVisibility(GONE);
            secondProgress.setVisibility(GONE);
            divider1.setVisibility(GONE);
            divider2.setVisibility(GONE);
            mainProgress.setmLineProgress(waveform);
        } else {
            // 分割情况，显示全部进度条和分割标识
            mainProgress.setVisibility(VISIBLE);
            firstProgress.setVisibility(VISIBLE);
            secondProgress.setVisibility(VISIBLE);
            divider1.setVisibility(VISIBLE);
            divider2.setVisibility(VISIBLE);
            if (currentIndex == 0) {
                mainProgress.setmLineProgress(waveform);
            }
            if (currentIndex == 1) {
                firstProgress.setmLineProgress(waveform);
            }
            if (currentIndex == 2) {
                secondProgress.setmLineProgress(waveform);
            }
        }
    }
}
