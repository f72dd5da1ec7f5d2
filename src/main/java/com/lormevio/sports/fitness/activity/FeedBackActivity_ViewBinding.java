/*
 * Connects FeedBackActivity's WebView and status view to their layout views, and unbind sets both
 * fields back to null.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity activity;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // With only the activity given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.activity = target;

    // Each lookup throws if its id is missing or has another type, naming the field in the error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.activity;
    // Unbinding twice throws, since the activity reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mWebView = null;
    target.commonView = null;
  }
}
