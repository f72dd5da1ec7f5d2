/*
 * Looks up the views that RecentVisitorsActivity uses from a source view and stores them in the
 * activity's fields, then clears those fields again in unbind. Each lookup throws an exception
 * naming the field when the id is missing or the view has another type, so the layout and the
 * field types must agree. unbind may run only once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.loopeer.shadow.ShadowView;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

/**
 * Finds the views bound to RecentVisitorsActivity's fields and clears them again when unbound.
 */
public class RecentVisitorsActivity_ViewBinding implements Unbinder {
  private RecentVisitorsActivity activity;

  @UiThread
  public RecentVisitorsActivity_ViewBinding(RecentVisitorsActivity target) {
    // Without an explicit source, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentVisitorsActivity_ViewBinding(RecentVisitorsActivity target, View source) {
    this.activity = target;

    target.tvTodayVisitor = Utils.findRequiredViewAsType(source, R.id.tv_today_visitor, "field 'tvTodayVisitor'", TextView.class);
    target.tvTotalVisitor = Utils.findRequiredViewAsType(source, R.id.tv_total_visitor, "field 'tvTotalVisitor'", TextView.class);
    target.visitorContainer = Utils.findRequiredViewAsType(source, R.id.visitor_container, "field 'visitorContainer'", ShadowView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentVisitorsActivity target = this.activity;
    // A second unbind throws instead of doing nothing; clearing activity first marks this binding
    // as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // The fields are nulled so the activity no longer holds these views after unbinding.
    target.tvTodayVisitor = null;
    target.tvTotalVisitor = null;
    target.visitorContainer = null;
    target.swipeRefreshLayout = null;
    target.recyclerview = null;
    target.commonView = null;
    target.bottomContainer = null;
  }
}
