/*
 * Looks up twelve views of a CourseDetailActivity, assigns them to its fields and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so it must run
 * after the activity's content view is set; the two-argument form searches any given root. unbind
 * may run only once, after which the activity's view fields are null.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout, and
    // the typed lookups also throw when the view has another class; the string only feeds that
    // message.
    target.downloadView = Utils.findRequiredView(source, R.id.downloadView, "field 'downloadView'");
    target.downloadPro = Utils.findRequiredViewAsType(source, R.id.downloadPro, "field 'downloadPro'", ProgressBar.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.downloadTv, "field 'downloadTv'", TextView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
    target.vedioTopView = Utils.findRequiredView(source, R.id.vedioTopView, "field 'vedioTopView'");
    target.vedioItemView = Utils.findRequiredView(source, R.id.vedioItemView, "field 'vedioItemView'");
    target.vedioParentView = Utils.findRequiredView(source, R.id.vedioParentView, "field 'vedioParentView'");
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.startPlanView = Utils.findRequiredView(source, R.id.startPlanView, "field 'startPlanView'");
    target.muiscImageView = Utils.findRequiredViewAsType(source, R.id.muiscImageView, "field 'muiscImageView'", ImageView.class);
    target.startPlanGroup = Utils.findRequiredViewAsType(source, R.id.startPlanGroup, "field 'startPlanGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second call throws, so an owner must not reuse the binding after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding keeps no reference to the activity
    // afterwards.
    this.target = null;

    target.downloadView = null;
    target.downloadPro = null;
    target.downloadTv = null;
    target.moreImageView = null;
    target.vedioTopView = null;
    target.vedioItemView = null;
    target.vedioParentView = null;
    target.commonView = null;
    target.mRecyclerView = null;
    target.startPlanView = null;
    target.muiscImageView = null;
    target.startPlanGroup = null;
  }
}
