/*
 * A vertical title block inflated from a layout, with a main title set by the controller and a
 * subtitle line that setLockVisible toggles. show and hide switch the whole block between VISIBLE
 * and GONE, and getControlLayoutParams places it part-way down the screen.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CustomTextView;
import com.pelrorex.tryfits.common.play.ui.PlaybackControls;

import com.pelrorex.tryfits.common.utils.ScreenUtils;
public class MiddleTitleImpl extends LinearLayout implements PlaybackControls {
    private CustomTextView titleText;
    private TextView subTitleText;

    public MiddleTitleImpl(Context context) {
        this(context, null);
    }

    public MiddleTitleImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleTitleImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and keeps references to its title and subtitle.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.play_middle_title_layout, this,
                true);
        subTitleText = view.findViewById(R.id.state_current_sub_title);
        titleText = view.findViewById(R.id.state_current_title);
        setOrientation(VERTICAL);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Places the block 36% down the screen, for example 720 px on a 2000 px screen. The int cast
     * drops any fraction.
     */
    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.36), 0, 0);
        return params;
    }

    /**
     * INVISIBLE rather than GONE keeps the subtitle's space, so the main title does not shift when
     * the line is toggled.
     */
    @Override
    public void setLockVisible(boolean visible) {
        subTitleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }
}
