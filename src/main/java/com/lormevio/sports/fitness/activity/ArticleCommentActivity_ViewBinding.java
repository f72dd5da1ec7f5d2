/*
 * Fills the five view fields of ArticleCommentActivity from a root view by id when constructed,
 * and clears them all on unbind.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class ArticleCommentActivity_ViewBinding implements Unbinder {

    private ArticleCommentActivity target;

    @UiThread
    public ArticleCommentActivity_ViewBinding(ArticleCommentActivity target) {
        // The window's decor view is the search root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleCommentActivity_ViewBinding(ArticleCommentActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not of the given type, so a
        // layout mismatch fails at bind time, not later on first use.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", EditText.class);
        target.sendTv = Utils.findRequiredViewAsType(source, R.id.sendTv, "field 'sendTv'", TextView.class);
        target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleCommentActivity target = this.target;
        // unbind can run only once; a second call throws because the target has already been
        // cleared.
        if ( target == null ) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped first, then every bound field is nulled so the activity
        // keeps no references to views after unbinding.
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.commentEdit = null;
        target.sendTv = null;
        target.mCommonView = null;
    }
}
