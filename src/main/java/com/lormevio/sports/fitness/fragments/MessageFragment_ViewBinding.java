/*
 * Binds MessageFragment's three view fields to views found by id under a root view, and clears
 * them again on unbind. The source view must already contain those views. Unbind works once only:
 * it nulls the target reference, so a second call throws IllegalStateException.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // The recycler field is filled from the message_recyclerview id. Each lookup requires a view
    // of the given type there, and the quoted field name describes a failed lookup.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.commonview = null;
    target.swipeRefreshLayout = null;
  }
}
