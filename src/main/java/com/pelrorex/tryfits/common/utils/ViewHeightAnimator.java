/*
 * Expands or collapses a view by animating its layout height linearly between 0 and a target
 * height over 300 ms. show makes the view visible before growing it. hide shrinks it and sets it
 * to GONE once the animation ends. Both build their animator through createHeightAnimator, which
 * writes each animated value into the view's layout params.
 */
package com.pelrorex.tryfits.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ViewHeightAnimator {

    /**
     * The constructor always replaces this value. Heights are pixels because they go straight into
     * LayoutParams.height.
     */
    private int targetHeight = 450;
    private int duration = 300;

    public ViewHeightAnimator(int targetHeight) {
        this.targetHeight = targetHeight;
    }


    public void show(final View view) {
        // The height always starts from 0, whatever the view's current height is.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(view, 0, targetHeight);
        Interpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(duration)
                .start();
    }

    public void hide(final View view) {
        // The animation starts from targetHeight rather than from the current height.
        ValueAnimator animator = createHeightAnimator(view, targetHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This is deferred to the end so the shrinking stays visible. ValueAnimator also
                // calls onAnimationEnd after a cancel.
                view.setVisibility(View.GONE);
            }
        });
        Interpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(duration)
                .start();
    }


    public ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // The view must already have layout params, for example by having been added to a
                // parent.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // This is reassigned so the view requests a new layout. Changing the field alone
                // would not resize it.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}
