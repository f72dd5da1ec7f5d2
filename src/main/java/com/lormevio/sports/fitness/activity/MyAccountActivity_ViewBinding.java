/*
 * Connects the account screen's views to fields on a MyAccountActivity and sends clicks on four of
 * them to its onClick(View). The constructor looks up each view by id under a root view, checks
 * its type and stores it on the activity. For clickable views it also keeps its own reference and
 * attaches a debouncing listener. unbind() reverses all of this exactly once: it nulls the
 * activity's fields, then detaches and drops the listeners.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null value means the bindings are already cleared.
   */
  private MyAccountActivity target;

  /**
   * Only the four clickable views are kept here, so that unbind() can remove their listeners after
   * the activity's fields are nulled.
   */
  private View cashableTbGiftsView;
  private View myaccountPaymentTvView;
  private View myaccountTbUserArgreementView;
  private View myaccountDetailView;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the window's decor view as the root, so the lookups succeed only once the activity's
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the error raised when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.cashable_tb_gifts, "field 'cashableTbGifts' and method 'onClick'");
    // castView checks that the found view really is a TextView before it is stored on the
    // activity.
    target.cashableTbGifts = Utils.castView(view, R.id.cashable_tb_gifts, "field 'cashableTbGifts'", TextView.class);
    cashableTbGiftsView = view;
    // All four click listeners call the same target.onClick, so that method has to tell the views
    // apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.account_balance, "field 'accountBalance'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.myaccount_payment_tv, "field 'myaccountPaymentTv' and method 'onClick'");
    target.myaccountPaymentTv = Utils.castView(view, R.id.myaccount_payment_tv, "field 'myaccountPaymentTv'", TextView.class);
    myaccountPaymentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myaccount_tb_user_argreement, "field 'myaccountTbUserArgreement' and method 'onClick'");
    target.myaccountTbUserArgreement = Utils.castView(view, R.id.myaccount_tb_user_argreement, "field 'myaccountTbUserArgreement'", TextView.class);
    myaccountTbUserArgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myaccount_detail, "field 'myaccountDetail' and method 'onClick'");
    target.myaccountDetail = Utils.castView(view, R.id.myaccount_detail, "field 'myaccountDetail'", LinearLayout.class);
    myaccountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myAccountTips1 = Utils.findRequiredViewAsType(source, R.id.my_account_tips1, "field 'myAccountTips1'", TextView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second call to unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cashableTbGifts = null;
    target.accountBalance = null;
    target.recyclerView = null;
    target.myaccountPaymentTv = null;
    target.myaccountTbUserArgreement = null;
    target.myaccountDetail = null;
    target.myAccountTips1 = null;
    target.commonView = null;

    // Removing each listener drops the anonymous listener that still holds the activity, even
    // though this.target is already null.
    cashableTbGiftsView.setOnClickListener(null);
    cashableTbGiftsView = null;
    myaccountPaymentTvView.setOnClickListener(null);
    myaccountPaymentTvView = null;
    myaccountTbUserArgreementView.setOnClickListener(null);
    myaccountTbUserArgreementView = null;
    myaccountDetailView.setOnClickListener(null);
    myaccountDetailView = null;
  }
}
