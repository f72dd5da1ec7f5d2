/*
 * Connects SportActivity's view fields to the views of its layout and later releases them. The
 * constructor resolves each field by resource id under a root view. It fails with an exception
 * naming the field when a view is absent or has the wrong type. unbind nulls every field and can
 * succeed only once per binding. Field names must match those declared in SportActivity, and each
 * id must exist in the layout the activity uses.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

/**
 * Holds the activity only between construction and unbind, and a null value marks a binding
 * already released.
 */
public class SportActivity_ViewBinding implements Unbinder {
  private SportActivity target;

  @UiThread
  public SportActivity_ViewBinding(SportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportActivity_ViewBinding(SportActivity target, View source) {
    this.target = target;

    // Fields bound as plain View accept any view type, while the typed lookups pin TextView,
    // ImageView, RadioGroup, RadioButton or CheckBox because SportActivity calls their specific
    // methods.
    target.occupationViewGroup = Utils.findRequiredView(source, R.id.occupationViewGroup, "field 'occupationViewGroup'");
    target.occupationView = Utils.findRequiredViewAsType(source, R.id.occupationView, "field 'occupationView'", TextView.class);
    target.occupationViewArrow = Utils.findRequiredViewAsType(source, R.id.occupationViewArrow, "field 'occupationViewArrow'", ImageView.class);
    target.occupationViewChild = Utils.findRequiredView(source, R.id.occupationViewChild, "field 'occupationViewChild'");
    target.occupationChildLayout = Utils.findRequiredView(source, R.id.occupationChildLayout, "field 'occupationChildLayout'");
    target.sportViewGroup = Utils.findRequiredView(source, R.id.sportViewGroup, "field 'sportViewGroup'");
    target.sportView = Utils.findRequiredViewAsType(source, R.id.sportView, "field 'sportView'", TextView.class);
    target.sportViewArrow = Utils.findRequiredViewAsType(source, R.id.sportViewArrow, "field 'sportViewArrow'", ImageView.class);
    target.sportViewChild = Utils.findRequiredView(source, R.id.sportViewChild, "field 'sportViewChild'");
    target.sportViewChildLayout = Utils.findRequiredView(source, R.id.sportViewChildLayout, "field 'sportViewChildLayout'");
    target.strengthViewGroup = Utils.findRequiredView(source, R.id.strengthViewGroup, "field 'strengthViewGroup'");
    target.strengthView = Utils.findRequiredViewAsType(source, R.id.strengthView, "field 'strengthView'", TextView.class);
    target.strengthViewArrow = Utils.findRequiredViewAsType(source, R.id.strengthViewArrow, "field 'strengthViewArrow'", ImageView.class);
    target.strengthViewChild = Utils.findRequiredView(source, R.id.strengthViewChild, "field 'strengthViewChild'");
    target.strengthViewChildLayout = Utils.findRequiredView(source, R.id.strengthViewChildLayout, "field 'strengthViewChildLayout'");
    // Bound from R.id.instrument rather than from an id named after the field, and SportActivity's
    // onClick matches that same id.
    target.instrumentViewGroup = Utils.findRequiredView(source, R.id.instrument, "field 'instrumentViewGroup'");
    target.instrumentView = Utils.findRequiredViewAsType(source, R.id.instrumentView, "field 'instrumentView'", TextView.class);
    target.instrumentViewArrow = Utils.findRequiredViewAsType(source, R.id.instrumentViewArrow, "field 'instrumentViewArrow'", ImageView.class);
    target.instrumentViewChild = Utils.findRequiredView(source, R.id.instrumentViewChild, "field 'instrumentViewChild'");
    target.instrumentViewChildLayout = Utils.findRequiredView(source, R.id.instrumentViewChildLayout, "field 'instrumentViewChildLayout'");
    target.spaceViewGroup = Utils.findRequiredView(source, R.id.spaceViewGroup, "field 'spaceViewGroup'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
    target.occupationRadioGroup = Utils.findRequiredViewAsType(source, R.id.occupationRadioGroup, "field 'occupationRadioGroup'", RadioGroup.class);
    target.occupationA = Utils.findRequiredViewAsType(source, R.id.occupationA, "field 'occupationA'", RadioButton.class);
    target.occupationB = Utils.findRequiredViewAsType(source, R.id.occupationB, "field 'occupationB'", RadioButton.class);
    target.occupationC = Utils.findRequiredViewAsType(source, R.id.occupationC, "field 'occupationC'", RadioButton.class);
    target.sportRadioGroup = Utils.findRequiredViewAsType(source, R.id.sportRadioGroup, "field 'sportRadioGroup'", RadioGroup.class);
    target.sportA = Utils.findRequiredViewAsType(source, R.id.sportA, "field 'sportA'", RadioButton.class);
    target.sportB = Utils.findRequiredViewAsType(source, R.id.sportB, "field 'sportB'", RadioButton.class);
    target.sportC = Utils.findRequiredViewAsType(source, R.id.sportC, "field 'sportC'", RadioButton.class);
    target.sportD = Utils.findRequiredViewAsType(source, R.id.sportD, "field 'sportD'", RadioButton.class);
    target.sportE = Utils.findRequiredViewAsType(source, R.id.sportE, "field 'sportE'", RadioButton.class);
    target.instrumentA = Utils.findRequiredViewAsType(source, R.id.instrumentA, "field 'instrumentA'", CheckBox.class);
    target.instrumentB = Utils.findRequiredViewAsType(source, R.id.instrumentB, "field 'instrumentB'", CheckBox.class);
    target.instrumentC = Utils.findRequiredViewAsType(source, R.id.instrumentC, "field 'instrumentC'", CheckBox.class);
    target.instrumentD = Utils.findRequiredViewAsType(source, R.id.instrumentD, "field 'instrumentD'", CheckBox.class);
    target.instrumentE = Utils.findRequiredViewAsType(source, R.id.instrumentE, "field 'instrumentE'", CheckBox.class);
    // Must be a SimplePlayerView, since SportActivity's onResume and onPause pass it to
    // SimplePlayerControl.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.strengthRadioGroup = Utils.findRequiredViewAsType(source, R.id.strengthRadioGroup, "field 'strengthRadioGroup'", RadioGroup.class);
    target.strengthA = Utils.findRequiredViewAsType(source, R.id.strengthA, "field 'strengthA'", RadioButton.class);
    target.strengthB = Utils.findRequiredViewAsType(source, R.id.strengthB, "field 'strengthB'", RadioButton.class);
    target.strengthC = Utils.findRequiredViewAsType(source, R.id.strengthC, "field 'strengthC'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, dropping the activity's references to its views.
    // Any later access to these fields meets null.
    target.occupationViewGroup = null;
    target.occupationView = null;
    target.occupationViewArrow = null;
    target.occupationViewChild = null;
    target.occupationChildLayout = null;
    target.sportViewGroup = null;
    target.sportView = null;
    target.sportViewArrow = null;
    target.sportViewChild = null;
    target.sportViewChildLayout = null;
    target.strengthViewGroup = null;
    target.strengthView = null;
    target.strengthViewArrow = null;
    target.strengthViewChild = null;
    target.strengthViewChildLayout = null;
    target.instrumentViewGroup = null;
    target.instrumentView = null;
    target.instrumentViewArrow = null;
    target.instrumentViewChild = null;
    target.instrumentViewChildLayout = null;
    target.spaceViewGroup = null;
    target.spaceView = null;
    target.nextBt = null;
    target.occupationRadioGroup = null;
    target.occupationA = null;
    target.occupationB = null;
    target.occupationC = null;
    target.sportRadioGroup = null;
    target.sportA = null;
    target.sportB = null;
    target.sportC = null;
    target.sportD = null;
    target.sportE = null;
    target.instrumentA = null;
    target.instrumentB = null;
    target.instrumentC = null;
    target.instrumentD = null;
    target.instrumentE = null;
    target.simplePlayerView = null;
    target.strengthRadioGroup = null;
    target.strengthA = null;
    target.strengthB = null;
    target.strengthC = null;
  }
}
