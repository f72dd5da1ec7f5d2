/*
 * Binds the check-in page's sixteen views into the activity's fields and sends clicks on the
 * confirm image and the no-VIP panel to onClick. The constructor finds each view by id under a
 * root view and keeps private references to the two clickable ones. unbind nulls every field, then
 * removes both listeners through those references. It may run only once; a second call throws
 * because the target has already been cleared.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class ReceiveTbActivity_ViewBinding implements Unbinder {
  private ReceiveTbActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove the listeners after nulling
   * those fields.
   */
  private View viewConfirm;

  private View viewNovip;

  @UiThread
  public ReceiveTbActivity_ViewBinding(ReceiveTbActivity target) {
    // The decor view is the lookup root, so the layout must already be set on the window or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveTbActivity_ViewBinding(final ReceiveTbActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar views must exist somewhere under the root; any missing id makes the constructor
    // throw before later fields are set.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.toolbarMidTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_mid_textview, "field 'toolbarMidTextview'", TextView.class);
    target.toolbarEndTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_end_textview, "field 'toolbarEndTextview'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDayHundred = Utils.findRequiredViewAsType(source, R.id.tv_day_hundred, "field 'tvDayHundred'", TextView.class);
    target.tvDayTen = Utils.findRequiredViewAsType(source, R.id.tv_day_ten, "field 'tvDayTen'", TextView.class);
    target.tvDaySingle = Utils.findRequiredViewAsType(source, R.id.tv_day_single, "field 'tvDaySingle'", TextView.class);
    // Looked up as a plain View first so the same object can be both cast into ivConfirm and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'ivConfirm' and method 'onClick'");
    target.ivConfirm = Utils.castView(view, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
    viewConfirm = view;
    // Debouncing drops a click that comes right after another, so a double tap asks for the daily
    // reward only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Non-clickable views need only the typed lookup; they get no listener and no private
    // reference.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'mCommonView'", CommonView.class);
    target.flCancle = Utils.findRequiredViewAsType(source, R.id.fl_cancle, "field 'flCancle'", FrameLayout.class);
    target.flConfirm = Utils.findRequiredViewAsType(source, R.id.fl_confirm, "field 'flConfirm'", FrameLayout.class);
    // Same pattern as the confirm image: typed into the field, kept for unbind, and given a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.fl_novip, "field 'flNovip' and method 'onClick'");
    target.flNovip = Utils.castView(view, R.id.fl_novip, "field 'flNovip'", FrameLayout.class);
    viewNovip = view;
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
    ReceiveTbActivity target = this.target;
    // A cleared target means unbind already ran; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops referring to the activity before the fields are reset.
    this.target = null;

    target.mTitleTv = null;
    target.toolbarMidTextview = null;
    target.toolbarEndTextview = null;
    target.mToolbar = null;
    target.tvAll = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDayHundred = null;
    target.tvDayTen = null;
    target.tvDaySingle = null;
    target.ivConfirm = null;
    target.rvContent = null;
    target.mCommonView = null;
    target.flCancle = null;
    target.flConfirm = null;
    target.flNovip = null;

    // Removing the listeners releases the anonymous classes that refer to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewNovip.setOnClickListener(null);
    viewNovip = null;
  }
}
