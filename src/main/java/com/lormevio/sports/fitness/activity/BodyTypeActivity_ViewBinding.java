/*
 * Binds and releases BodyTypeActivity's view fields through ButterKnife's Unbinder contract. The
 * constructor looks up each id under a source view, by default the window's decor view, and
 * assigns the result to the matching activity field, adding a type check where the field needs a
 * concrete widget class. unbind nulls every field and the target reference, and a second call
 * throws. Any activity code that reads these fields depends on the binding having been done first.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.shapeSelectView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

public class BodyTypeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards means the bindings have already been cleared.
   */
  private BodyTypeActivity target;

  @UiThread
  public BodyTypeActivity_ViewBinding(BodyTypeActivity target) {
    // Uses the decor view as the root, so any id inside the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodyTypeActivity_ViewBinding(BodyTypeActivity target, View source) {
    this.target = target;

    // The required-view lookup fails with the quoted field description when the layout lacks the
    // id, so a field is never left null without notice.
    target.heightViewGroup = Utils.findRequiredView(source, R.id.heightViewGroup, "field 'heightViewGroup'");
    // The AsType variant also casts to the given class, so a widget of a different type in the
    // layout fails here.
    target.heightView = Utils.findRequiredViewAsType(source, R.id.heightView, "field 'heightView'", TextView.class);
    target.heightViewChild = Utils.findRequiredView(source, R.id.heightViewChild, "field 'heightViewChild'");
    target.heightChildLayout = Utils.findRequiredView(source, R.id.heightChildLayout, "field 'heightChildLayout'");
    target.heightViewArrow = Utils.findRequiredViewAsType(source, R.id.heightViewArrow, "field 'heightViewArrow'", ImageView.class);
    target.weightViewGroup = Utils.findRequiredView(source, R.id.weightViewGroup, "field 'weightViewGroup'");
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weightView, "field 'weightView'", TextView.class);
    target.weightViewChild = Utils.findRequiredView(source, R.id.weightViewChild, "field 'weightViewChild'");
    target.weightViewChildLayout = Utils.findRequiredView(source, R.id.weightViewChildLayout, "field 'weightViewChildLayout'");
    target.weightViewArrow = Utils.findRequiredViewAsType(source, R.id.weightViewArrow, "field 'weightViewArrow'", ImageView.class);
    target.shapeViewGroup = Utils.findRequiredView(source, R.id.shapeViewGroup, "field 'shapeViewGroup'");
    target.shapeView = Utils.findRequiredViewAsType(source, R.id.shapeView, "field 'shapeView'", TextView.class);
    target.shapeViewChild = Utils.findRequiredView(source, R.id.shapeViewChild, "field 'shapeViewChild'");
    target.shapeViewChildLayout = Utils.findRequiredView(source, R.id.shapeViewChildLayout, "field 'shapeViewChildLayout'");
    target.shapeViewArrow = Utils.findRequiredViewAsType(source, R.id.shapeViewArrow, "field 'shapeViewArrow'", ImageView.class);
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    // The pickers, shape slider and player view need their concrete classes, because the activity
    // calls their own methods.
    target.heightPicker = Utils.findRequiredViewAsType(source, R.id.heightPicker, "field 'heightPicker'", NumberPickerView.class);
    target.weightPicker = Utils.findRequiredViewAsType(source, R.id.weightPicker, "field 'weightPicker'", NumberPickerView.class);
    target.mshapeSelectView = Utils.findRequiredViewAsType(source, R.id.mshapeSelectView, "field 'mshapeSelectView'", shapeSelectView.class);
    target.shapeImageView = Utils.findRequiredViewAsType(source, R.id.shapeImageView, "field 'shapeImageView'", ImageView.class);
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyTypeActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this binding object no longer refers to the activity.
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding, so the
    // fields no longer hold the view tree.
    target.heightViewGroup = null;
    target.heightView = null;
    target.heightViewChild = null;
    target.heightChildLayout = null;
    target.heightViewArrow = null;
    target.weightViewGroup = null;
    target.weightView = null;
    target.weightViewChild = null;
    target.weightViewChildLayout = null;
    target.weightViewArrow = null;
    target.shapeViewGroup = null;
    target.shapeView = null;
    target.shapeViewChild = null;
    target.shapeViewChildLayout = null;
    target.shapeViewArrow = null;
    target.nextBt = null;
    target.spaceViewGroup = null;
    target.spaceView = null;
    target.heightPicker = null;
    target.weightPicker = null;
    target.mshapeSelectView = null;
    target.shapeImageView = null;
    target.simplePlayerView = null;
  }
}
