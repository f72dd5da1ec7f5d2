/*
 * A bottom text panel for playback progress, inflated from one layout, with a hint, a progress
 * title, an index/type label, a time readout and a next-set line. Each setter makes its own line
 * visible before writing text. show makes the panel and four of its lines visible, so a hint
 * hidden by hideNextAction returns on the next show or setProgressHint. Only setNextActionName
 * controls the next-set line.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.ui.SeekControl;
import com.pelrorex.tryfits.common.utils.AppUtils;

/**
 * 进度相关的提示小控件，包括：时间、进度提示、下一组动作名称等
 */

public class ProgressHintAndBottonTitleImpl extends FrameLayout implements SeekControl {
    private TextView progressHintView;
    private TextView progressTitleView;
    private TextView progressIndexTypeView;
    private TextView nextActionNameView;
    private TextView progressTimeView;

    public ProgressHintAndBottonTitleImpl(Context context) {
        this(context, null);
    }

    public ProgressHintAndBottonTitleImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressHintAndBottonTitleImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The title and index label use fake bold; the hint and time use the typeface from AppUtils.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.play_progress_and_bottom_title_layout, this,
                true);
        nextActionNameView = view.findViewById(R.id.nextActionNameTv);
        progressTitleView = view.findViewById(R.id.state_progress_title);
        progressTitleView.getPaint().setFakeBoldText(true);
        progressIndexTypeView = view.findViewById(R.id.state_progress_index_type);
        progressIndexTypeView.getPaint().setFakeBoldText(true);
        progressHintView = view.findViewById(R.id.state_progress_hint);
        progressTimeView = view.findViewById(R.id.state_progress_time);
        Typeface custom_font = AppUtils.getBebasNeueTypeface(context);
        progressHintView.setTypeface(custom_font);
        progressTimeView.setTypeface(custom_font);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        progressHintView.setVisibility(VISIBLE);
        progressTitleView.setVisibility(VISIBLE);
        progressIndexTypeView.setVisibility(VISIBLE);
        progressTimeView.setVisibility(VISIBLE);
    }

    /**
     * Hides only the container, so the children keep their visibility until show overwrites four
     * of them.
     */
    @Override
    public void hide() {
        setVisibility(GONE);

    }

    /**
     * Anchored to the parent's bottom edge, the same rule ProgressImpl's panel uses.
     */
    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    @Override
    public void setProgressTime(CharSequence time) {
        if (progressTimeView.getVisibility() != VISIBLE) {
            progressTimeView.setVisibility(VISIBLE);
        }
        progressTimeView.setText(time);
    }

    @Override
    public void setTimeText(CharSequence progressTitle, CharSequence progressIndexType) {
        if (progressTitleView.getVisibility() != VISIBLE) {
            progressTitleView.setVisibility(VISIBLE);
        }
        progressTitleView.setText(progressTitle);
        if (progressIndexTypeView.getVisibility() != VISIBLE) {
            progressIndexTypeView.setVisibility(VISIBLE);
        }
        progressIndexTypeView.setText(progressIndexType);
    }

    @Override
    public void setProgressHint(CharSequence hint) {
        if (progressHintView.getVisibility() != VISIBLE) {
            progressHintView.setVisibility(VISIBLE);
        }
        progressHintView.setText(hint);
    }

    /**
     * Hides the hint line; the next-set line is left as it is.
     */
    @Override
    public void hideNextAction() {
        progressHintView.setVisibility(GONE);
    }

    /**
     * null hides the line; any non-null name is shown after a fixed label prefix.
     */
    @Override
    public void setNextActionName(String name) {
        if (name != null) {
            nextActionNameView.setVisibility(VISIBLE);
            nextActionNameView.setText("下一组：" + name);
        } else {
            nextActionNameView.setVisibility(GONE);
        }
    }
}
