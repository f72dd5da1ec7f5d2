/*
 * A touch control bar with play/pause, previous, next, music and list buttons.
 * setFeatureVisibility only stores the next and previous flags; show applies them to the icons and
 * enabled state. Calling show while the bar is visible hides it instead, so show acts as a toggle.
 * A WeakHandler message with what == 1 hides the bar 5 seconds after each show. Each accepted
 * click is turned into an integer action code and passed to the ControlListener, with -1 as the
 * second argument.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.ui.FeatureControl;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DisplayCutoutHelper;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.pelrorex.tryfits.common.utils.WeakHandler;

public class TouchStatusImpl extends RelativeLayout implements View.OnClickListener, FeatureControl {

    private ImageView nextButton;
    private ImageView previousButton;
    /**
     * hasNext and hasPrevious are read only in show, so a change made by setFeatureVisibility
     * takes effect the next time the bar is shown.
     */
    private boolean hasNext;
    private boolean hasPrevious;
    private boolean playing;
    private ControlListener listener;
    /**
     * This is the wall-clock time of the last click that was passed to the listener, used to drop
     * rapid repeat clicks.
     */
    private long lastClickTime = 0;

    /**
     * Message code 1 is the auto-hide timer. show schedules it, and both show and hide remove it.
     */
    @SuppressLint("HandlerLeak") WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hide();
            }
        }
    };

    public TouchStatusImpl(Context context) {
        this(context, null);
    }

    public TouchStatusImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchStatusImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout is inflated into this view and the lookups below
        // search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.play_touch_status_layout, this, true);
        previousButton = (ImageView) view.findViewById(R.id.state_previous);
        nextButton = (ImageView) view.findViewById(R.id.state_next);
        view.findViewById(R.id.state_play_pause).setOnClickListener(this);
        view.findViewById(R.id.train_music_enter).setOnClickListener(this);
        view.findViewById(R.id.train_list_enter).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void setListener(@NonNull ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFeatureVisibility(boolean playing, boolean hasNext, boolean hasPrevious, boolean enable) {
        this.playing = playing;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
    }

    @Override
    public void show() {
        // A show call on a visible bar hides it and returns, so the auto-hide timer is not
        // re-armed in this case.
        if (getVisibility() == View.VISIBLE) {
            hide();
            return;
        }
        // Any pending auto-hide is cleared first, so the 5-second countdown restarts from this
        // show and an older message cannot hide the bar early.
        handler.removeMessages(1);
        nextButton.setImageResource(hasNext ? R.drawable.play_touch_has_next : R.drawable.play_touch_no_next);
        nextButton.setEnabled(hasNext);
        previousButton.setImageResource(hasPrevious ? R.drawable.play_touch_has_previous : R.drawable.play_touch_no_previous);
        previousButton.setEnabled(hasPrevious);
        // The hide message is queued before the bar becomes visible. Both steps run on the calling
        // thread, so the order has no visible effect.
        handler.sendEmptyMessageDelayed(1, 5000);
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        // The pending auto-hide is removed as well, so a later show is not cut short by a message
        // left over from an earlier one.
        handler.removeMessages(1);
    }

    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // There are 26 dp margins on each side. The top margin is 36 dp, plus the status bar
        // height on devices with a display cutout.
        int margin = AppUtils.dpToPx(getContext(), 26);
        int top = AppUtils.dpToPx(getContext(), 36) + ((DisplayCutoutHelper.isDisplayCutoutDevice(getContext()) ? StatusBarHelper.getStatusBarHeight(getContext()) : 0));
        lp.setMargins(margin, top, margin, 0);
        return lp;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A click is dropped if it comes 50 ms or less after the last accepted click, or if no
        // listener is set. Dropped clicks do not move lastClickTime.
        if (nowTime - lastClickTime <= 50 || listener == null) {
            return;
        }
        lastClickTime = nowTime;
        // 8: play/pause and any other view
        int type = 8;
        // The codes are 6 for next, 7 for previous, 10 for list and 9 for music. Any other id
        // keeps the default.
        switch (v.getId()) {
            case R.id.state_next:
                type = 6;
                break;
            case R.id.state_previous:
                type = 7;
                break;
            case R.id.train_list_enter:
                type = 10;
                break;
            case R.id.train_music_enter:
                type = 9;
                break;
            default:
                break;
        }
        listener.onControlAction(type, -1);
    }
}
