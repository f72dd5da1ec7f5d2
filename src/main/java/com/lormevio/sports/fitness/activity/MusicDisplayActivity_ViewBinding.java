/*
 * Connects MusicDisplayActivity's fields to the views with the matching ids, and sends clicks on
 * setting_bgm to its OnClick method. unbind clears those fields and the listener, and a second
 * call throws IllegalStateException.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class MusicDisplayActivity_ViewBinding implements Unbinder {
  private MusicDisplayActivity target;

  /**
   * Holds the setting_bgm view so that unbind can remove its click listener.
   */
  private View view2131297724;

  @UiThread
  public MusicDisplayActivity_ViewBinding(MusicDisplayActivity target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicDisplayActivity_ViewBinding(final MusicDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.music_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    view = Utils.findRequiredView(source, R.id.setting_bgm, "field 'settingBgm' and method 'OnClick'");
    target.settingBgm = view;
    view2131297724 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.mRecyclerview = null;
    target.commonView = null;
    target.settingBgm = null;

    view2131297724.setOnClickListener(null);
    view2131297724 = null;
  }
}
