/*
 * Stacks the playback overlay for a workout segment in one RelativeLayout: a rest background, a
 * dim layer and five control panels built at construction, plus a feedback panel and a moment card
 * built only when first needed. The host drives it through PlayerView: setProgress picks a segment
 * layout by integer code, and each show method toggles panel visibility and records segmentType,
 * playType and shuffleActive. showLoading and hideLoading pause and restore that layout from those
 * recorded fields. Child panels report taps through controlListener, which absorbs codes 5 and 11
 * and passes the rest to the host listener.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.Enum.SegmentPlayType;
import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.play.controller.PlayerView;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.ui.ControlsPanel;
import com.pelrorex.tryfits.common.play.ui.CoverControl;
import com.pelrorex.tryfits.common.play.ui.FeatureControl;
import com.pelrorex.tryfits.common.play.ui.ListenerControl;
import com.pelrorex.tryfits.common.play.ui.PlaybackControls;
import com.pelrorex.tryfits.common.play.ui.SeekControl;
import com.pelrorex.tryfits.common.play.ui.SpeedControl;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.List;

public class IPlayControllerView extends RelativeLayout implements PlayerView, View.OnClickListener {
    private static final String TAG = "IPlayControllerView";
    /**
     * Full-size image drawn behind every panel; visible for the rest, alert and feedback-action
     * layouts.
     */
    private ImageView restBackground;

    /**
     * Dark layer above the background, at alpha 0.5 for preview and 0.7 while loading.
     */
    private ImageView dimOverlay;
    private PlaybackControls middleTitle;
    private ListenerControl pausedStatus;
    private SeekControl progressHint;
    private SpeedControl progress;
    /**
     * Stays null until the first showMoment call creates it through ensureShuffleMomentView.
     */
    private CoverControl shuffleMoment;
    private FeatureControl touchStatus;
    /**
     * Stays null until the first showAlert or showFeedbackAction call creates it.
     */
    private ControlsPanel feedbackView;

    private ControlListener listener;
    /**
     * PAUSE while loading: it blocks taps and makes showMoment fill the card without showing it.
     */
    private SegmentPlayType playType = SegmentPlayType.NORMAL;
    /**
     * Last segment layout shown; hideLoading and isTouchAllowed read it to decide what to restore
     * or allow.
     */
    private SegmentType segmentType = SegmentType.audio;
    /**
     * Set by setControlsVisible; while false, every tap on the overlay is ignored.
     */
    private boolean touchEnabled;
    /**
     * True from showMoment until a segment show method clears it; makes hideLoading show the card
     * and keep the middle title hidden.
     */
    private boolean shuffleActive;
    /**
     * Time of the last accepted tap, used for the 50 ms debounce in onClick.
     */
    private long lastClickTime = 0;

    public IPlayControllerView(Context context) {
        this(context, null);
    }

    public IPlayControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPlayControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers, including controlListener, have already run here because they
        // execute right after super returns, so initViews can hand the listener to the panels.
        initViews(context);
    }

    /**
     * Adds children in a fixed order that sets their stacking: background, dim layer, middle
     * title, paused panel, progress hint, progress bar, touch panel, each later child drawn over
     * the earlier ones. ensureShuffleMomentView depends on this order when it inserts at index 4.
     */
    private void initViews(Context context) {
        restBackground = new ImageView(context);
        dimOverlay = new ImageView(context);
        dimOverlay.setBackgroundResource(R.color.dark_color);
        dimOverlay.setAlpha(0.5f);
        restBackground.setImageResource(R.drawable.segment_rest_bg);
        // FIT_XY stretches the rest image to fill the view whatever its aspect ratio.
        restBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(restBackground, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(dimOverlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //初始化部分控件
        MiddleTitleImpl impl = new MiddleTitleImpl(context);
        addView(impl, impl.getControlLayoutParams());
        middleTitle = impl;

        PausedStatusImpl status = new PausedStatusImpl(context);
        addView(status, status.getControlLayoutParams());
        pausedStatus = status;
        // The paused and touch panels report through controlListener rather than the host
        // listener, so codes 5 and 11 can be intercepted here.
        pausedStatus.setListener(controlListener);

        ProgressHintAndBottonTitleImpl progressHintImpl = new ProgressHintAndBottonTitleImpl(context);
        addView(progressHintImpl, progressHintImpl.getControlLayoutParams());
        progressHint = progressHintImpl;

        ProgressImpl progressImpl = new ProgressImpl(context);
        addView(progressImpl, progressImpl.getControlLayoutParams());
        progress = progressImpl;

        TouchStatusImpl touchStatusImpl = new TouchStatusImpl(context);
        addView(touchStatusImpl, touchStatusImpl.getControlLayoutParams());
        touchStatus = touchStatusImpl;
        touchStatus.setListener(controlListener);

        // A tap anywhere on the overlay reaches onClick, which may reveal the touch panel.
        setOnClickListener(this);
        requestFocus();
    }

    /**
     * Builds the feedback panel once and appends it last, so it draws above all the initial
     * children.
     */
    private void ensureFeedbackView() {
        if (feedbackView == null) {
            FeedbackActionAndAlertImpl impl = new FeedbackActionAndAlertImpl(getContext());
            addView(impl, impl.getControlLayoutParams());
            feedbackView = impl;
            feedbackView.setListener(controlListener);
        }
    }

    private void ensureShuffleMomentView() {
        if (shuffleMoment == null) {
            ShuffleMomentImpl impl = new ShuffleMomentImpl(getContext());
            // Index 4 puts the card right after the paused panel, so the progress hint, progress
            // bar and touch panel still draw over it.
            addView(impl, 4, impl.getControlLayoutParams());
            shuffleMoment = impl;
            shuffleMoment.setListener(controlListener);
        }
    }

    /**
     * Shows the touch panel only when touch is enabled, the tap comes more than 50 ms after the
     * last accepted one, and isTouchAllowed holds. For example, with taps at 1000 ms and 1040 ms
     * the second is dropped and lastClickTime stays 1000, so a tap at 1060 ms is accepted.
     */
    @Override
    public void onClick(View view) {
        if (!touchEnabled) {
            return;
        }
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= 50) {
            Logger.info(TAG, "两次点击事件中间时间小于最小间隔时间！");
            return;
        }
        lastClickTime = currentClickTime;
        if (isTouchAllowed()) {
            touchStatus.show();
        }
    }

    /**
     * Refuses taps while paused and during the alert, feedbackAction, postFeedback and
     * feedbackPlan segments.
     */
    private boolean isTouchAllowed() {
        return playType != SegmentPlayType.PAUSE && segmentType != SegmentType.alert
                && segmentType != SegmentType.feedbackAction && segmentType != SegmentType.postFeedback
                && segmentType != SegmentType.feedbackPlan;
    }

    /**
     * Each segment show method sets playType to NORMAL, clears shuffleActive and records its
     * segmentType before setting panel visibility. Audio hides both background layers and shows
     * the title without its lock line.
     */
    public void showAudio() {
        shuffleActive = false;
        playType = SegmentPlayType.NORMAL;
        segmentType = SegmentType.audio;
        dimOverlay.setVisibility(GONE);
        restBackground.setVisibility(GONE);
        touchStatus.hide();
        middleTitle.setLockVisible(false);
        middleTitle.show();
        pausedStatus.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        progressHint.show();
        progress.show();
    }

    /**
     * Preview is the only layout that shows the dim layer at 0.5 with the title's lock subtitle
     * visible.
     */
    public void showPreview() {
        shuffleActive = false;
        playType = SegmentPlayType.NORMAL;
        segmentType = SegmentType.preview;
        dimOverlay.setVisibility(View.VISIBLE);
        // The alpha is reset here because showLoading may have left it at 0.7.
        dimOverlay.setAlpha(0.5f);
        restBackground.setVisibility(GONE);
        touchStatus.hide();
        pausedStatus.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        progressHint.show();
        progress.show();
        middleTitle.setLockVisible(true);
        middleTitle.show();
    }

    /**
     * Same as the audio layout, except that the rest background is shown.
     */
    public void showRest() {
        playType = SegmentPlayType.NORMAL;
        segmentType = SegmentType.rest;
        shuffleActive = false;
        dimOverlay.setVisibility(GONE);
        restBackground.setVisibility(View.VISIBLE);
        touchStatus.hide();
        pausedStatus.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        progressHint.show();
        progress.show();
        middleTitle.setLockVisible(false);
        middleTitle.show();
    }

    /**
     * Training hides the middle title and both background layers, leaving only the progress
     * panels.
     */
    public void showTrain() {
        playType = SegmentPlayType.NORMAL;
        segmentType = SegmentType.train;
        shuffleActive = false;
        dimOverlay.setVisibility(GONE);
        restBackground.setVisibility(GONE);
        pausedStatus.hide();
        touchStatus.hide();
        middleTitle.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        progressHint.show();
        progress.show();
    }

    /**
     * Creates the feedback panel if needed and shows it over the rest background with its own
     * controls visible, hiding progress, title and card.
     */
    public void showAlert() {
        ensureFeedbackView();
        segmentType = SegmentType.alert;
        shuffleActive = false;
        playType = SegmentPlayType.NORMAL;
        dimOverlay.setVisibility(GONE);
        pausedStatus.hide();
        progressHint.hide();
        progress.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        touchStatus.hide();
        middleTitle.hide();
        restBackground.setVisibility(View.VISIBLE);
        feedbackView.setControlsVisible(true);
        feedbackView.show();
    }

    /**
     * Same layout as showAlert, except that the feedback panel's controls are hidden.
     */
    public void showFeedbackAction() {
        ensureFeedbackView();
        segmentType = SegmentType.feedbackAction;
        shuffleActive = false;
        playType = SegmentPlayType.NORMAL;
        dimOverlay.setVisibility(GONE);
        progressHint.hide();
        progress.hide();
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        touchStatus.hide();
        middleTitle.hide();
        restBackground.setVisibility(View.VISIBLE);
        feedbackView.setControlsVisible(false);
        feedbackView.show();
    }

    /**
     * Hides every layer and panel but leaves segmentType, playType and shuffleActive as they were,
     * so a later hideLoading restores the previous segment's layout.
     */
    public void hideAll() {
        dimOverlay.setVisibility(GONE);
        restBackground.setVisibility(GONE);
        progressHint.hide();
        progress.hide();
        touchStatus.hide();
        pausedStatus.hide();
        middleTitle.hide();
        if (feedbackView != null) {
            feedbackView.hide();
        }
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
    }

    /**
     * Maps the host's segment code to a layout: 0 hides everything, 1 is audio, 2 preview, 3
     * train, 4 rest, 5 feedback action and 8 alert. Any other code, such as 6 or 7, is ignored and
     * leaves the current layout in place.
     */
    @Override
    public void setProgress(int segmentType) {
        switch (segmentType) {
            case 0:
                hideAll();
                break;
            case 1:
                showAudio();
                break;
            case 2:
                showPreview();
                break;
            case 3:
                showTrain();
                break;
            case 4:
                showRest();
                break;
            case 5:
                showFeedbackAction();
                break;
            case 8:
                showAlert();
                break;
            default:
                break;
        }
    }

    /**
     * index selects which progress segment gets the new line data, with -1 meaning a single
     * undivided bar.
     */
    @Override
    public void setWaveform(int index, List<Float> waveform) {
        progress.setSpeedOptions(index, waveform);
    }

    /**
     * touch both gates onClick and is passed on with the three feature flags to the touch panel.
     */
    @Override
    public void setControlsVisible(boolean touch, boolean featureLove, boolean featureSkip,
                                   boolean featureIssue) {
        this.touchEnabled = touch;
        touchStatus.setFeatureVisibility(touch, featureLove, featureSkip, featureIssue);
    }

    @Override
    public void setTitles(CharSequence current, CharSequence next) {
        progressHint.setTimeText(current, next);
    }

    @Override
    public void setProgressHint(CharSequence hint) {
        progressHint.setProgressHint(hint);
    }

    /**
     * counts is the fill of the current segment on ProgressImpl's 0–1000 scale, and currentIndex
     * selects that segment.
     */
    @Override
    public void showTime(int currentIndex, int counts, CharSequence time) {
        progressHint.setProgressTime(time);
        progress.setProgressRange(currentIndex, counts);
    }

    @Override
    public void showMessage(String message) {
        progressHint.setNextActionName(message);
    }

    @Override
    public void setCurrentTitle(CharSequence title) {
        Logger.info(TAG, "setCurrentTitle " + title);
        middleTitle.setTitleText(title);
    }

    /**
     * Updates only the like count and icon on the moment card.
     */
    @Override
    public void setFavorite(String count, boolean isFavorite) {
        shuffleMoment.setCoverText(count, isFavorite);
    }

    @Override
    public void showLoading() {
        // PAUSE blocks taps and stops showMoment from displaying the card until
        // hideLoading restores NORMAL. The dim layer darkens to 0.7 here, compared with
        // 0.5 elsewhere.
        playType = SegmentPlayType.PAUSE;
        pausedStatus.show();
        dimOverlay.setVisibility(View.VISIBLE);
        dimOverlay.setAlpha(0.7f);
        if (shuffleMoment != null) {
            shuffleMoment.hide();
        }
        touchStatus.hide();
        middleTitle.hide();
    }

    /**
     * Restores the recorded segment's layout. The dim layer comes back only for preview, and the
     * middle title for preview, rest and audio unless a moment is active, in which case the card
     * is shown instead. For example, after showRest and then showLoading, this hides the dim layer
     * and shows the title without its lock line.
     */
    @Override
    public void hideLoading() {
        playType = SegmentPlayType.NORMAL;
        final int overlayVis = segmentType == SegmentType.preview ? VISIBLE : GONE;
        int middleTitleVis = (segmentType == SegmentType.preview || segmentType == SegmentType.rest
                || segmentType == SegmentType.audio) ? VISIBLE : GONE;
        if (shuffleActive) {
            middleTitleVis = GONE;
        }
        middleTitle.setLockVisible(segmentType == SegmentType.preview);
        // Only shows the title and never hides it; showLoading has already hidden it.
        if (middleTitleVis == VISIBLE) {
            middleTitle.show();
        }
        dimOverlay.setVisibility(overlayVis);
        dimOverlay.setAlpha(0.5f);
        pausedStatus.hide();
        if (shuffleMoment != null) {
            if (shuffleActive) {
                shuffleMoment.show();
            }
        }
    }

    @Override
    public void setControlListener(@NonNull ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the feedback panel, which exists only after showAlert or showFeedbackAction has run.
     */
    @Override
    public void showToast(String toast) {
        this.feedbackView.setAlertTitle(toast);
    }

    @Override
    public void setShareInfo(String shareTitle, String shareUrl, String shareContent, String imgUrl,
                             String tag, String reportUrl) {

    }

    /**
     * Marks the moment active, creates the card if needed and fills it. The like count is blank
     * when null or 0, otherwise its decimal value, so 12 becomes "12". The location reads
     * "province city" only when both parts are non-empty, otherwise blank.
     */
    @Override
    public void showMoment(UserShuffleMoment userShuffleMoment) {
        shuffleActive = true;
        ensureShuffleMomentView();
        String count = "";
        if (userShuffleMoment.getLikeCount() != null && userShuffleMoment.getLikeCount() != 0) {
            count = userShuffleMoment.getLikeCount() + "";
        }
        String city = "";
        if (!TextUtils.isEmpty(userShuffleMoment.getCity()) && !TextUtils
                .isEmpty(userShuffleMoment.getProvince())) {
            city = userShuffleMoment.getProvince() + " " + userShuffleMoment.getCity();
        }
        shuffleMoment.showCoverInfo(userShuffleMoment.getUserName(), city, userShuffleMoment
                .isLiked(), count, userShuffleMoment.getContent());
        // While paused, the card data is filled but the card stays hidden. hideLoading
        // shows it later because shuffleActive is set.
        if (playType != SegmentPlayType.PAUSE) {
            shuffleMoment.show();
            middleTitle.hide();
        }
    }

    @Override
    public View getAttachedView() {
        return this;
    }

    @Override
    public void reset() {

    }

    /**
     * Shared by the paused, touch, feedback and card panels. It is a field initializer so that it
     * is already set when the constructor's initViews hands it out.
     */
    ControlListener controlListener = new ControlListener() {
        @Override
        public void onControlAction(int what, int metadata) {
            Logger.info(TAG, "ControlListener onClick index = " + what + ", feedbackAction = " +
                    metadata);
            // 5、11：只恢复为正常播放状态，不向外转发
            if (what == 5 || what == 11) {
                playType = SegmentPlayType.NORMAL;
                return;
            }
            // With no host listener set, the action is dropped.
            if (listener != null) {
                listener.onControlAction(what, metadata);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
