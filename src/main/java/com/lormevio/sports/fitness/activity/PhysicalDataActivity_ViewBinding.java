/*
 * Binds the activity's annotated view fields. The constructor looks up each id in a source view
 * and writes the found view into the matching field, and unbind clears them all again. The target
 * is held from construction until unbind, which can run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class PhysicalDataActivity_ViewBinding implements Unbinder {
  private PhysicalDataActivity target;

  @UiThread
  public PhysicalDataActivity_ViewBinding(PhysicalDataActivity target) {
    // Uses the window's decor view as the source, so it finds the views only after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhysicalDataActivity_ViewBinding(PhysicalDataActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the source and names the field in the
    // message, so all fifteen views must exist in the layout; the AsType variant also casts to the
    // given class.
    target.calorieTv = Utils.findRequiredViewAsType(source, R.id.calorieTv, "field 'calorieTv'", TextView.class);
    target.birthdayItem = Utils.findRequiredView(source, R.id.birthdayItem, "field 'birthdayItem'");
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthdayTv, "field 'birthdayTv'", TextView.class);
    target.genderItem = Utils.findRequiredView(source, R.id.genderItem, "field 'genderItem'");
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.genderTv, "field 'genderTv'", TextView.class);
    target.heightItem = Utils.findRequiredView(source, R.id.heightItem, "field 'heightItem'");
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.heightTv, "field 'heightTv'", TextView.class);
    target.weightItem = Utils.findRequiredView(source, R.id.weightItem, "field 'weightItem'");
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weightTv, "field 'weightTv'", TextView.class);
    target.shapeItem = Utils.findRequiredView(source, R.id.shapeItem, "field 'shapeItem'");
    target.shapeTv = Utils.findRequiredViewAsType(source, R.id.shapeTv, "field 'shapeTv'", TextView.class);
    target.workItem = Utils.findRequiredView(source, R.id.workItem, "field 'workItem'");
    target.workTv = Utils.findRequiredViewAsType(source, R.id.workTv, "field 'workTv'", TextView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.okbt = Utils.findRequiredView(source, R.id.okbt, "field 'okbt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhysicalDataActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so after unbind the activity no longer holds references to its
    // views.
    target.calorieTv = null;
    target.birthdayItem = null;
    target.birthdayTv = null;
    target.genderItem = null;
    target.genderTv = null;
    target.heightItem = null;
    target.heightTv = null;
    target.weightItem = null;
    target.weightTv = null;
    target.shapeItem = null;
    target.shapeTv = null;
    target.workItem = null;
    target.workTv = null;
    target.mCommonView = null;
    target.okbt = null;
  }
}
