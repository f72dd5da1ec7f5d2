/*
 * A large, centred text caption used as a CoverOverlay. show makes it visible and posts
 * hideRunnable on the view's own queue, so it vanishes half a second later. The hidden flag is
 * shared between show, hide and showCover, and it decides whether showCover brings the caption
 * back.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.ui.CoverOverlay;

import com.pelrorex.tryfits.common.utils.ScreenUtils;
public class StartTitleImpl extends AppCompatTextView implements CoverOverlay {

    /**
     * hide sets this and show clears it. While it is true, showCover does nothing, so only a
     * direct show call can bring the caption back.
     */
    private boolean hidden;
    private Runnable hideRunnable;

    public StartTitleImpl(Context context) {
        this(context, null);
    }

    public StartTitleImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartTitleImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // One Runnable is built here and reused by every show call, so each postDelayed queues
        // this same instance.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        setTextSize(60f);
        setGravity(Gravity.CENTER);
        setText("开 始");
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        hidden = false;
        // The 500 ms delay is counted on the view's message queue from the moment of this call.
        postDelayed(hideRunnable, 500);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        hidden = true;
    }

    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 39% of the screen height, cut down to an int. For example, a 2000 px
        // screen gives a 780 px margin.
        lp.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.39), 0, 0);
        return lp;
    }

    @Override
    public void showCover() {
        if (!hidden) {
            show();
        }
    }
}
