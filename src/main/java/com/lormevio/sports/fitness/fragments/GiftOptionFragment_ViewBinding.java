/*
 * Butter Knife binding for GiftOptionFragment. The constructor looks up each of the five views by
 * id in the source view and assigns it to the matching fragment field, and it fails if a view is
 * missing or has the wrong type. unbind nulls those fields and drops the target.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.snap.indicator.CircleRecyclerPageIndicator;

public class GiftOptionFragment_ViewBinding implements Unbinder {
  private GiftOptionFragment target;

  @UiThread
  public GiftOptionFragment_ViewBinding(GiftOptionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.giftMoneyIconView = Utils.findRequiredViewAsType(source, R.id.giftMoneyIconView, "field 'giftMoneyIconView'", ImageView.class);
    target.giftMoneyTv = Utils.findRequiredViewAsType(source, R.id.giftMoneyTv, "field 'giftMoneyTv'", TextView.class);
    target.sendGiftTv = Utils.findRequiredViewAsType(source, R.id.sendGiftTv, "field 'sendGiftTv'", TextView.class);
    target.crpiCenter = Utils.findRequiredViewAsType(source, R.id.crpiCenter, "field 'crpiCenter'", CircleRecyclerPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftOptionFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.giftMoneyIconView = null;
    target.giftMoneyTv = null;
    target.sendGiftTv = null;
    target.crpiCenter = null;
  }
}
