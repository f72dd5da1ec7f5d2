/*
 * Binds the views of RunRecordActivity's layout to its @BindView fields, and later clears them.
 * The constructor looks up every id under a root view, casts it to the field's type and assigns
 * it. unbind() drops the activity reference and nulls those same ten fields. Build the binding
 * once, and call unbind only once afterwards.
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
import com.lormevio.sports.fitness.widget.CommonView;

public class RunRecordActivity_ViewBinding implements Unbinder {
  private RunRecordActivity target;

  @UiThread
  public RunRecordActivity_ViewBinding(RunRecordActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunRecordActivity_ViewBinding(RunRecordActivity target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup throw with the quoted field
    // name, before the activity uses any view.
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mMap, "field 'mapView'", MapView.class);
    target.mapTypeCB = Utils.findRequiredViewAsType(source, R.id.mapTypeCB, "field 'mapTypeCB'", CheckBox.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.locationImageView, "field 'locationImageView'", ImageView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.currentTimeTv, "field 'currentTimeTv'", TextView.class);
    target.kmTimeTv = Utils.findRequiredViewAsType(source, R.id.kmTimeTv, "field 'kmTimeTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.caloriesTv = Utils.findRequiredViewAsType(source, R.id.caloriesTv, "field 'caloriesTv'", TextView.class);
    target.noneGPSImageView = Utils.findRequiredViewAsType(source, R.id.noneGPSImageView, "field 'noneGPSImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunRecordActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonView = null;
    target.mapView = null;
    target.mapTypeCB = null;
    target.locationImageView = null;
    target.distanceTv = null;
    target.currentTimeTv = null;
    target.kmTimeTv = null;
    target.durationTv = null;
    target.caloriesTv = null;
    target.noneGPSImageView = null;
  }
}
