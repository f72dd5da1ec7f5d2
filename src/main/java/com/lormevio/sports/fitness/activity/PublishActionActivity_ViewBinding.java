/*
 * Binds PublishActionActivity's annotated fields to views found by id, and routes taps on the
 * location row to onViewClicked through a debouncing listener. The one-argument constructor
 * searches the window's decor view. unbind clears every bound field and the row's listener. A
 * second call to unbind throws IllegalStateException because target is already null.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class PublishActionActivity_ViewBinding implements Unbinder {

    private PublishActionActivity target;

    /**
     * Kept so unbind can detach the click listener from the location row.
     */
    private View llLocationView;

    @UiThread
    public PublishActionActivity_ViewBinding(PublishActionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishActionActivity_ViewBinding(final PublishActionActivity target, View source) {
        this.target = target;

        View view;
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
        target.pictrueView = Utils.findRequiredViewAsType(source, R.id.pictrueView, "field 'pictrueView'", ImageView.class);
        target.deleteView = Utils.findRequiredView(source, R.id.deleteView, "field 'deleteView'");
        target.cameraView = Utils.findRequiredView(source, R.id.cameraView, "field 'cameraView'");
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.feedbackImageView = Utils.findRequiredViewAsType(source, R.id.feedbackImageView, "field 'feedbackImageView'", ImageView.class);
        target.pictrueVG = Utils.findRequiredView(source, R.id.pictrueVG, "field 'pictrueVG'");
        target.trainViewGroup = Utils.findRequiredView(source, R.id.trainViewGroup, "field 'trainViewGroup'");
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        // Looked up once as a plain View, then cast to LinearLayout for the field and reused for
        // the click listener.
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onViewClicked'");
        target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        llLocationView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so quick repeated taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail at the null check
        // above.
        this.target = null;

        target.contentEdit = null;
        target.pictrueView = null;
        target.deleteView = null;
        target.cameraView = null;
        target.titleTv = null;
        target.feedbackImageView = null;
        target.pictrueVG = null;
        target.trainViewGroup = null;
        target.tvLocation = null;
        target.llLocation = null;

        llLocationView.setOnClickListener(null);
        llLocationView = null;
    }
}
