/*
 * Connects ActionDetailActivity's view fields to the views in its layout and clears them again.
 * The constructor looks up each id under a root view, by default the window's decor view, and the
 * field name in each call's message identifies any required view that fails lookup. unbind sets
 * every field back to null and marks the binding as spent.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class ActionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null while bound; unbind uses null to detect a second call.
     */
    private ActionDetailActivity target;

    @UiThread
    public ActionDetailActivity_ViewBinding(ActionDetailActivity target) {
        // Uses the whole window as the root for the search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActionDetailActivity_ViewBinding(ActionDetailActivity target, View source) {
        this.target = target;

        target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
        target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", EditText.class);
        // Fields declared as plain View need no type cast, so findRequiredView is used for them.
        target.sendTv = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv'");
        target.commentAndLikeViewGroup = Utils.findRequiredView(source, R.id.commentAndLikeViewGroup, "field 'commentAndLikeViewGroup'");
        target.commentViewGroup = Utils.findRequiredView(source, R.id.commentViewGroup, "field 'commentViewGroup'");
        target.likeViewGroup = Utils.findRequiredView(source, R.id.likeViewGroup, "field 'likeViewGroup'");
        target.likeImageView = Utils.findRequiredViewAsType(source, R.id.likeImageView, "field 'likeImageView'", ImageView.class);
        target.chatViewGroup = Utils.findRequiredView(source, R.id.chatViewGroup, "field 'chatViewGroup'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionDetailActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding stops referring to the activity
        // even though the local copy is still used below.
        this.target = null;

        target.moreImageView = null;
        target.mCommonView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.commentEdit = null;
        target.sendTv = null;
        target.commentAndLikeViewGroup = null;
        target.commentViewGroup = null;
        target.likeViewGroup = null;
        target.likeImageView = null;
        target.chatViewGroup = null;
    }
}
