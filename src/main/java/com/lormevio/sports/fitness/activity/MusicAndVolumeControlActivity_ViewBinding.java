/*
 * Connects the activity's annotated fields to views in its layout, routes clicks on the cancel and
 * add-more views to its onClick, and undoes all of this on unbind. The one-argument constructor
 * binds against the activity window's decor view. The two-argument constructor does the lookups,
 * and Utils fails if a required view is missing or of the wrong type. Both clickable views are
 * kept so that unbind can detach their listeners, and unbind may be called only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.SwitchButton;
import com.lormevio.sports.fitness.widget.WheelView;

public class MusicAndVolumeControlActivity_ViewBinding implements Unbinder {
  private MusicAndVolumeControlActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View cancleView;

  private View muiscAddMoreView;

  @UiThread
  public MusicAndVolumeControlActivity_ViewBinding(MusicAndVolumeControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicAndVolumeControlActivity_ViewBinding(final MusicAndVolumeControlActivity target,
      View source) {
    this.target = target;

    View view;
    target.musicVolume = Utils.findRequiredViewAsType(source, R.id.music_volume, "field 'musicVolume'", SeekBar.class);
    target.countVolume = Utils.findRequiredViewAsType(source, R.id.count_volume, "field 'countVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onClick'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", ImageView.class);
    cancleView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.musicSwitchState = Utils.findRequiredViewAsType(source, R.id.music_switch_state, "field 'musicSwitchState'", TextView.class);
    target.musicSwitch = Utils.findRequiredViewAsType(source, R.id.music_switch_botton, "field 'musicSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.muisc_add_more, "field 'muiscAddMore' and method 'onClick'");
    target.muiscAddMore = Utils.castView(view, R.id.muisc_add_more, "field 'muiscAddMore'", TextView.class);
    muiscAddMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicAndVolumeControlActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicVolume = null;
    target.countVolume = null;
    target.cancle = null;
    target.musicSwitchState = null;
    target.musicSwitch = null;
    target.muiscAddMore = null;
    target.wheelview = null;

    // The listeners are removed so these views no longer call into the unbound activity.
    cancleView.setOnClickListener(null);
    cancleView = null;
    muiscAddMoreView.setOnClickListener(null);
    muiscAddMoreView = null;
  }
}
