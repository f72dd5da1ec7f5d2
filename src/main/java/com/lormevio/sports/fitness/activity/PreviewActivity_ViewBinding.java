/*
 * Binds each of PreviewActivity's nine view fields to its layout id, searched under the decor view
 * unless another root is passed in. findRequiredView and findRequiredViewAsType fail when an id is
 * missing or a view has another type, so the layout must provide all nine. unbind nulls every
 * field, so the activity no longer holds the views.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.drag.DraggableScrollView;
import com.lormevio.sports.fitness.widget.drag.VerticalDraggableView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // rootView and closeView are plain View fields, so they use the untyped lookup with no type
    // check.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", DraggableScrollView.class);
    target.dragViewVertical = Utils.findRequiredViewAsType(source, R.id.drag_view_vertical, "field 'dragViewVertical'", VerticalDraggableView.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", LinearLayout.class);
    target.playViewGroup = Utils.findRequiredViewAsType(source, R.id.playViewGroup, "field 'playViewGroup'", ViewGroup.class);
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.webViewParent = Utils.findRequiredViewAsType(source, R.id.webViewParent, "field 'webViewParent'", ViewGroup.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.closeView = Utils.findRequiredView(source, R.id.closeView, "field 'closeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and cleared before the fields are nulled, so a second unbind
    // finds it null and throws.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.scrollView = null;
    target.dragViewVertical = null;
    target.lvVideo = null;
    target.playViewGroup = null;
    target.simplePlayerView = null;
    target.webViewParent = null;
    target.mWebView = null;
    target.closeView = null;
  }
}
