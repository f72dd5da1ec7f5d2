/*
 * Stacks a video view and an optional controller overlay inside a white FrameLayout. The
 * TextureVideoViewWithIjk is created and added during construction. The controller's attached view
 * is added later through setmIControllerView and fills the frame; because the FrameLayout draws it
 * after the video, it sits on top. Setting a new controller removes the old controller's view
 * before the new one is added.
 */
package com.pelrorex.tryfits.common.play.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrorex.tryfits.common.play.controller.PlayerView;

public class ControlPlayerView extends FrameLayout {
    private PlayerView controllerView;
    private TextureVideoViewWithIjk playerView;

    public ControlPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public ControlPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ControlPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // The player view must be added before any controller view so the controller is drawn
        // above it. At construction controllerView is still null, so attachControllerView returns
        // without adding anything.
        initPlayerView();
        attachControllerView();
    }

    private void initPlayerView() {
        playerView = new TextureVideoViewWithIjk(getContext());
        // The video is wrap-content here, while the controller overlay is stretched to match the
        // parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playerView.setLayoutParams(layoutParams);
        addView(playerView);
    }

    private void attachControllerView() {
        // Nothing is added when there is no controller or it supplies no view; for example,
        // setmIControllerView(null) only removes the previous overlay.
        if (controllerView == null || controllerView.getAttachedView() == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View attachedView = controllerView.getAttachedView();
        attachedView.setLayoutParams(layoutParams);
        addView(attachedView);
    }

    /**
     * 配置控制View，控制播放状态
     *
     * @param controllerView 位于播放器最上层，负责控制播放状态
     */
    public void setmIControllerView(PlayerView controllerView) {
        // The previous controller's view is removed first so two overlays never stack. Passing the
        // same controller again removes its view and then re-adds it.
        if (this.controllerView != null) {
            View attachedView = this.controllerView.getAttachedView();
            if (attachedView != null) {
                removeView(attachedView);
            }
        }
        this.controllerView = controllerView;
        attachControllerView();
    }

    public TextureVideoViewWithIjk getPlayerView() {
        return playerView;
    }
}
