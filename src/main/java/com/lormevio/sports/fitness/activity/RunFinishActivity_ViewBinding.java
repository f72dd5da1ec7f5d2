/*
 * Binds the views of RunFinishActivity's layout to its fields, and later clears them. The
 * constructor looks up each id under a root view and assigns the result to the activity's
 * package-visible fields. unbind() detaches the activity and then nulls the same fields. The
 * binding is meant to be used once: construct it, then call unbind a single time.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lormevio.sports.fitness.R;

public class RunFinishActivity_ViewBinding implements Unbinder {
  private RunFinishActivity target;

  @UiThread
  public RunFinishActivity_ViewBinding(RunFinishActivity target) {
    // With no root given, the window's decor view is used, so every id in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunFinishActivity_ViewBinding(RunFinishActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class; a missing view makes
    // Butter Knife throw with the quoted field name in the message.
    target.mScreenshotMapView = Utils.findRequiredViewAsType(source, R.id.mScreenshotMapView, "field 'mScreenshotMapView'", MapView.class);
    target.mShareMapView = Utils.findRequiredViewAsType(source, R.id.mShareMapView, "field 'mShareMapView'", MapView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mMap, "field 'mapView'", MapView.class);
    target.mapTypeCB = Utils.findRequiredViewAsType(source, R.id.mapTypeCB, "field 'mapTypeCB'", CheckBox.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.locationImageView, "field 'locationImageView'", ImageView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.currentTimeTv, "field 'currentTimeTv'", TextView.class);
    target.kmTimeTv = Utils.findRequiredViewAsType(source, R.id.kmTimeTv, "field 'kmTimeTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.caloriesTv = Utils.findRequiredViewAsType(source, R.id.caloriesTv, "field 'caloriesTv'", TextView.class);
    // These four fields are bound as plain View without a cast, so any view type with that id is
    // accepted.
    target.gotoLL = Utils.findRequiredView(source, R.id.gotoLL, "field 'gotoLL'");
    target.sendTv = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv'");
    target.putRecordBt = Utils.findRequiredView(source, R.id.putRecordBt, "field 'putRecordBt'");
    target.noneGPSImageView = Utils.findRequiredView(source, R.id.noneGPSImageView, "field 'noneGPSImageView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RunFinishActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mScreenshotMapView = null;
    target.mShareMapView = null;
    target.mapView = null;
    target.mapTypeCB = null;
    target.locationImageView = null;
    target.distanceTv = null;
    target.currentTimeTv = null;
    target.kmTimeTv = null;
    target.durationTv = null;
    target.caloriesTv = null;
    target.gotoLL = null;
    target.sendTv = null;
    target.putRecordBt = null;
    target.noneGPSImageView = null;
  }
}
