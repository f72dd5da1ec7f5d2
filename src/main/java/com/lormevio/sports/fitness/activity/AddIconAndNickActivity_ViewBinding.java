/*
 * Binds the activity's annotated view fields and click handlers. The constructor looks up each
 * required view by id, casts it into the target's field, and routes avatar and OK clicks through
 * debouncing listeners to target.onClick. unbind undoes all of this once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class AddIconAndNickActivity_ViewBinding implements Unbinder {
  private AddIconAndNickActivity target;

  private View avatarView;
  private View okView;

  @UiThread
  public AddIconAndNickActivity_ViewBinding(AddIconAndNickActivity target) {
    // Uses the window's decor view as the root that every id is looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddIconAndNickActivity_ViewBinding(final AddIconAndNickActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okTv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.okTv, "field 'okTv'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIconAndNickActivity target = this.target;
    // target is nulled on the next line, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.nameEdit = null;
    target.okTv = null;

    // Detaches the click listeners, which capture target, and drops the view references.
    avatarView.setOnClickListener(null);
    avatarView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
