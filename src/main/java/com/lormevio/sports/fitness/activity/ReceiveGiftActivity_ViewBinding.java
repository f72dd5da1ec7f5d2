/*
 * Binds the gift page's views into the activity's fields and sends clicks on four of them to
 * onViewClicked. The constructor looks each view up by id under a root view, stores it on the
 * activity, and keeps a private reference to each clickable one. unbind reverses this: it nulls
 * the activity fields, then removes the listeners through the kept references. It may run only
 * once; a second call throws because the target has already been cleared.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class ReceiveGiftActivity_ViewBinding implements Unbinder {
  private ReceiveGiftActivity target;

  /**
   * Clickable views are kept here as well as on the activity, because unbind nulls the activity's
   * fields before it removes the listeners.
   */
  private View viewWithdrawDeposit;

  private View viewGiftDetail;

  private View viewAccountDetail;

  private View viewGiftUrl;

  @UiThread
  public ReceiveGiftActivity_ViewBinding(ReceiveGiftActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveGiftActivity_ViewBinding(final ReceiveGiftActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text only goes into that error message.
    target.tvTb = Utils.findRequiredViewAsType(source, R.id.tv_tb, "field 'tvTb'", TextView.class);
    // The raw View is looked up first so the same object can be cast into the typed field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.id_withdraw_deposit, "field 'idWithdrawDeposit' and method 'onViewClicked'");
    target.idWithdrawDeposit = Utils.castView(view, R.id.id_withdraw_deposit, "field 'idWithdrawDeposit'", TextView.class);
    viewWithdrawDeposit = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift_detail, "field 'llGiftDetail' and method 'onViewClicked'");
    target.llGiftDetail = Utils.castView(view, R.id.ll_gift_detail, "field 'llGiftDetail'", LinearLayout.class);
    viewGiftDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_detail, "field 'llAccountDetail' and method 'onViewClicked'");
    target.llAccountDetail = Utils.castView(view, R.id.ll_account_detail, "field 'llAccountDetail'", LinearLayout.class);
    viewAccountDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.giftUrlTv, "field 'giftUrlTv' and method 'onViewClicked'");
    target.giftUrlTv = Utils.castView(view, R.id.giftUrlTv, "field 'giftUrlTv'", TextView.class);
    viewGiftUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveGiftActivity target = this.target;
    // A cleared target means unbind already ran; calling it again is treated as an error rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the activity even if
    // a later step fails.
    this.target = null;

    target.tvTb = null;
    target.idWithdrawDeposit = null;
    target.llGiftDetail = null;
    target.llAccountDetail = null;
    target.giftUrlTv = null;

    // Removing each listener drops the anonymous class that refers to the activity, and then the
    // view reference is released.
    viewWithdrawDeposit.setOnClickListener(null);
    viewWithdrawDeposit = null;
    viewGiftDetail.setOnClickListener(null);
    viewGiftDetail = null;
    viewAccountDetail.setOnClickListener(null);
    viewAccountDetail = null;
    viewGiftUrl.setOnClickListener(null);
    viewGiftUrl = null;
  }
}
