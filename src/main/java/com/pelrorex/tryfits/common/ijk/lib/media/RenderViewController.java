/*
 * Stores the video width, height, sample aspect ratio, rotation and an aspect mode through
 * setters, then turns a pair of measure specs into a width and height that the getters return.
 * Callers must set the video values and call measure before reading the result, which stays as it
 * was until the next measure.
 */
package com.pelrorex.tryfits.common.ijk.lib.media;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Works out the size of a video render view from the video size, its sample aspect ratio, its
 * rotation and the aspect mode, for the view's onMeasure.
 */
public class RenderViewController {

    /**
     * Values for setAspectRatio; any other value takes the default branch of the switch, which
     * fits like AR_ASPECT_FIT_PARENT.
     */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    private WeakReference<View> viewRef;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    public RenderViewController(View view) {
        attachView(view);
    }

    public void attachView(View view) {
        viewRef = new WeakReference<>(view);
    }


    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        this.videoSarNum = num;
        this.videoSarDen = den;
    }

    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        doMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter-turned video the specs are swapped, so all sizing happens in the video's
        // own unrotated frame and the result is in that frame too.
        if (videoRotation == 90 || videoRotation == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        if (aspectRatio == AR_MATCH_PARENT) {
            measuredWidth = widthSize;
            measuredHeight = heightSize;
            return;
        }
        // Without a video size, View.getDefaultSize returns the spec size for AT_MOST and EXACTLY,
        // and the given video size for UNSPECIFIED.
        if (videoWidth <= 0 || videoHeight <= 0) {
            measuredWidth = View.getDefaultSize(videoWidth, widthMeasureSpec);
            measuredHeight = View.getDefaultSize(videoHeight, heightMeasureSpec);
            return;
        }

        float displayAspect;
        if (aspectRatio == AR_16_9_FIT_PARENT) {
            displayAspect = 16f / 9f;
        } else if (aspectRatio == AR_4_3_FIT_PARENT) {
            displayAspect = 4f / 3f;
        } else {
            // Display aspect is the pixel aspect times the sample aspect ratio: 720x576 with SAR
            // 16:15 gives 1.25 × 16 / 15 = 1.333.
            displayAspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                displayAspect = displayAspect * videoSarNum / videoSarDen;
            }
        }
        // Only the fixed ratios are inverted: with swapped specs a 16:9 target becomes 9:16 in the
        // video frame and shows as 16:9 once rotated. The video's own ratio is already in its
        // frame.
        if ((videoRotation == 90 || videoRotation == 270)
                && (aspectRatio == AR_16_9_FIT_PARENT || aspectRatio == AR_4_3_FIT_PARENT)) {
            displayAspect = 1f / displayAspect;
        }

        // With one side free, the size follows the bounded side: width EXACTLY 1080 and 16:9 gives
        // height round(607.5) = 608. With both free, the video width is used.
        if (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED) {
            if (widthMode != View.MeasureSpec.UNSPECIFIED) {
                measuredWidth = widthSize;
                measuredHeight = Math.round(widthSize / displayAspect);
            } else if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                measuredHeight = heightSize;
                measuredWidth = Math.round(heightSize * displayAspect);
            } else {
                measuredWidth = videoWidth;
                measuredHeight = Math.round(videoWidth / displayAspect);
            }
            return;
        }

        float parentAspect = (float) widthSize / heightSize;
        boolean wider = displayAspect > parentAspect;
        switch (aspectRatio) {
            // Fill covers the parent and overflows one side: a 16:9 video in 1080x1920 is wider,
            // so height is 1920 and width 3413.
            case AR_ASPECT_FILL_PARENT:
                if (wider) {
                    measuredHeight = heightSize;
                    measuredWidth = Math.round(heightSize * displayAspect);
                } else {
                    measuredWidth = widthSize;
                    measuredHeight = Math.round(widthSize / displayAspect);
                }
                break;
            case AR_ASPECT_WRAP_CONTENT:
                // Wrap content only shrinks (scale is at most 1): a 640-wide 4:3 video in
                // 1080x1920 has scale min(1, 1.6875, 4) = 1 and stays 640x480.
                float scale = Math.min(1f, Math.min((float) widthSize / videoWidth, (float) heightSize / (videoWidth / displayAspect)));
                measuredWidth = Math.round(videoWidth * scale);
                measuredHeight = Math.round(videoWidth / displayAspect * scale);
                break;
            default:
                // Fit keeps the whole video inside: a 16:9 video in 1080x1920 takes the full
                // width, giving 1080x608.
                if (wider) {
                    measuredWidth = widthSize;
                    measuredHeight = Math.round(widthSize / displayAspect);
                } else {
                    measuredHeight = heightSize;
                    measuredWidth = Math.round(heightSize * displayAspect);
                }
                break;
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
