/*
 * A pause panel with finish and resume buttons that turns taps into control codes for the listener
 * from setListener. Finish sends 2 and resume sends 3, both with metadata -1, and quick repeat
 * taps are debounced. show and hide toggle the whole panel.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.ui.ListenerControl;
import com.pelrorex.tryfits.common.utils.AppUtils;

import com.pelrorex.tryfits.common.utils.ScreenUtils;
public class PausedStatusImpl extends RelativeLayout
        implements View.OnClickListener, ListenerControl {
    private long lastClickTime = 0;
    private ControlListener controlListener;

    public PausedStatusImpl(Context context) {
        this(context, null);
    }

    public PausedStatusImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PausedStatusImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.play_segment_paused_layout, this,
                true);
        view.findViewById(R.id.play_paused_finish).setOnClickListener(this);
        view.findViewById(R.id.play_paused_resume).setOnClickListener(this);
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
     * Full width minus 65 dp on each side, starting at the same 36% screen-height offset that
     * MiddleTitleImpl uses.
     */
    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        int sideLen = AppUtils.dpToPx(getContext(), 65f);
        params.setMargins(sideLen, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.36), sideLen, 0);
        return params;
    }

    /**
     * A tap within 50 ms of the last accepted one, or one made before a listener is set, is
     * dropped without moving lastClickTime, so the next tap is measured from the last tap that
     * counted. A view other than the two buttons sends nothing.
     */
    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= 50 || controlListener == null) {
            return;
        }
        lastClickTime = currentClickTime;
        if (v.getId() == R.id.play_paused_finish) {
            controlListener.onControlAction(2, -1);
        } else if (v.getId() == R.id.play_paused_resume) {
            controlListener.onControlAction(3, -1);
        }
    }

    @Override
    public void setListener(@NonNull ControlListener listener) {
        this.controlListener = listener;
    }
}
