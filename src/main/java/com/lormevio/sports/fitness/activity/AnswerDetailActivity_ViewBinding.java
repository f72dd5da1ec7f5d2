/*
 * Binds the activity's ten annotated view fields to views found by id under a source view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * source. Each lookup is a required one, so a layout missing any of these ids fails at bind time
 * instead of leaving a null field. unbind nulls every field and the stored target, and a second
 * call throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class AnswerDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and held until unbind; null marks the bindings as cleared.
     */
    private AnswerDetailActivity target;

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target, View source) {
        this.target = target;

        // The description string goes into the error raised when the id is missing or the view has
        // the wrong type.
        target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
        target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Plain View lookups need no cast, because these fields are typed View.
        target.commentViewGroup = Utils.findRequiredView(source, R.id.commentViewGroup, "field 'commentViewGroup'");
        target.likeViewGroup = Utils.findRequiredView(source, R.id.likeViewGroup, "field 'likeViewGroup'");
        target.likeImageView = Utils.findRequiredViewAsType(source, R.id.likeImageView, "field 'likeImageView'", ImageView.class);
        target.favoriteViewGroup = Utils.findRequiredView(source, R.id.favoriteViewGroup, "field 'favoriteViewGroup'");
        target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'favoriteImageView'", ImageView.class);
        target.writeViewGroup = Utils.findRequiredView(source, R.id.writeViewGroup, "field 'writeViewGroup'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerDetailActivity target = this.target;
        // A null target means unbind already ran; nulling it before the fields makes any later
        // call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreImageView = null;
        target.mCommonView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.commentViewGroup = null;
        target.likeViewGroup = null;
        target.likeImageView = null;
        target.favoriteViewGroup = null;
        target.favoriteImageView = null;
        target.writeViewGroup = null;
    }
}
