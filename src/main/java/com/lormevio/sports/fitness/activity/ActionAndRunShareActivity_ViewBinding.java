/*
 * Wires the views of ActionAndRunShareActivity's layout into the activity's fields through
 * ButterKnife and later releases them. A constructor looks up each view by its resource id under a
 * root view and writes it into the matching field of the target, and unbind drops the target and
 * nulls those same fields. Most fields fall into two parallel sets, one plain and one prefixed
 * mShare. Each set has a header group, an image, a subtitle, three title/content/unit text groups
 * (a, b, c), an avatar, a name and a time. The constructor must run after the layout is inflated,
 * and unbind may run at most once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class ActionAndRunShareActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private ActionAndRunShareActivity target;

  /**
   * Uses the window's decor view as the search root, so every view set by setContentView is
   * reachable; calling this before the content view is set makes the required lookups below fail.
   */
  @UiThread
  public ActionAndRunShareActivity_ViewBinding(ActionAndRunShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as the root, but it must contain every id listed below.
   */
  @UiThread
  public ActionAndRunShareActivity_ViewBinding(ActionAndRunShareActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source, and the AsType form also
    // throws if the view is not of the given class. A layout change that drops or retypes one of
    // these views therefore fails here rather than later with a null or cast error; the quoted
    // string names the field in that message.
    target.mGSImageView = Utils.findRequiredViewAsType(source, R.id.mGSImageView, "field 'mGSImageView'", ImageView.class);
    // The field and its id have different names (shareBitmapView and mShareView), so a search by
    // the field name will not find this id.
    target.shareBitmapView = Utils.findRequiredView(source, R.id.mShareView, "field 'shareBitmapView'");
    target.headViewGroup = Utils.findRequiredViewAsType(source, R.id.headViewGroup, "field 'headViewGroup'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
    target.aunitTv = Utils.findRequiredViewAsType(source, R.id.aunitTv, "field 'aunitTv'", TextView.class);
    target.acontentTv = Utils.findRequiredViewAsType(source, R.id.acontentTv, "field 'acontentTv'", TextView.class);
    target.atitleTv = Utils.findRequiredViewAsType(source, R.id.atitleTv, "field 'atitleTv'", TextView.class);
    target.bunitTv = Utils.findRequiredViewAsType(source, R.id.bunitTv, "field 'bunitTv'", TextView.class);
    target.bcontentTv = Utils.findRequiredViewAsType(source, R.id.bcontentTv, "field 'bcontentTv'", TextView.class);
    target.btitleTv = Utils.findRequiredViewAsType(source, R.id.btitleTv, "field 'btitleTv'", TextView.class);
    target.cunitTv = Utils.findRequiredViewAsType(source, R.id.cunitTv, "field 'cunitTv'", TextView.class);
    target.ccontentTv = Utils.findRequiredViewAsType(source, R.id.ccontentTv, "field 'ccontentTv'", TextView.class);
    target.ctitleTv = Utils.findRequiredViewAsType(source, R.id.ctitleTv, "field 'ctitleTv'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // Both buttons are bound as plain View, so no type check applies, and no click listeners are
    // attached here.
    target.shareBt = Utils.findRequiredView(source, R.id.shareBt, "field 'shareBt'");
    target.closeBt = Utils.findRequiredView(source, R.id.closeBt, "field 'closeBt'");
    // From here the mShare-prefixed set repeats the header, text and avatar views above one for
    // one, each under its own id.
    target.mShareheadViewGroup = Utils.findRequiredViewAsType(source, R.id.mShareheadViewGroup, "field 'mShareheadViewGroup'", RelativeLayout.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.mShareImageView, "field 'mShareImageView'", ImageView.class);
    target.mSharesubTitleTv = Utils.findRequiredViewAsType(source, R.id.mSharesubTitleTv, "field 'mSharesubTitleTv'", TextView.class);
    target.mShareaunitTv = Utils.findRequiredViewAsType(source, R.id.mShareaunitTv, "field 'mShareaunitTv'", TextView.class);
    target.mShareacontentTv = Utils.findRequiredViewAsType(source, R.id.mShareacontentTv, "field 'mShareacontentTv'", TextView.class);
    target.mShareatitleTv = Utils.findRequiredViewAsType(source, R.id.mShareatitleTv, "field 'mShareatitleTv'", TextView.class);
    target.mSharebunitTv = Utils.findRequiredViewAsType(source, R.id.mSharebunitTv, "field 'mSharebunitTv'", TextView.class);
    target.mSharebcontentTv = Utils.findRequiredViewAsType(source, R.id.mSharebcontentTv, "field 'mSharebcontentTv'", TextView.class);
    target.mSharebtitleTv = Utils.findRequiredViewAsType(source, R.id.mSharebtitleTv, "field 'mSharebtitleTv'", TextView.class);
    target.mSharecunitTv = Utils.findRequiredViewAsType(source, R.id.mSharecunitTv, "field 'mSharecunitTv'", TextView.class);
    target.mShareccontentTv = Utils.findRequiredViewAsType(source, R.id.mShareccontentTv, "field 'mShareccontentTv'", TextView.class);
    target.mSharectitleTv = Utils.findRequiredViewAsType(source, R.id.mSharectitleTv, "field 'mSharectitleTv'", TextView.class);
    target.mShareavatarImageView = Utils.findRequiredViewAsType(source, R.id.mShareavatarImageView, "field 'mShareavatarImageView'", ImageView.class);
    target.mSharenameTv = Utils.findRequiredViewAsType(source, R.id.mSharenameTv, "field 'mSharenameTv'", TextView.class);
    target.mSharetimeTv = Utils.findRequiredViewAsType(source, R.id.mSharetimeTv, "field 'mSharetimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionAndRunShareActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the views, so the binding no longer holds the
    // activity.
    this.target = null;

    // Nulls the same fields, in the same order, that the constructor set, so the activity stops
    // holding its views after unbind.
    target.mGSImageView = null;
    target.shareBitmapView = null;
    target.headViewGroup = null;
    target.mImageView = null;
    target.subTitleTv = null;
    target.aunitTv = null;
    target.acontentTv = null;
    target.atitleTv = null;
    target.bunitTv = null;
    target.bcontentTv = null;
    target.btitleTv = null;
    target.cunitTv = null;
    target.ccontentTv = null;
    target.ctitleTv = null;
    target.avatarImageView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.shareBt = null;
    target.closeBt = null;
    target.mShareheadViewGroup = null;
    target.mShareImageView = null;
    target.mSharesubTitleTv = null;
    target.mShareaunitTv = null;
    target.mShareacontentTv = null;
    target.mShareatitleTv = null;
    target.mSharebunitTv = null;
    target.mSharebcontentTv = null;
    target.mSharebtitleTv = null;
    target.mSharecunitTv = null;
    target.mShareccontentTv = null;
    target.mSharectitleTv = null;
    target.mShareavatarImageView = null;
    target.mSharenameTv = null;
    target.mSharetimeTv = null;
  }
}
