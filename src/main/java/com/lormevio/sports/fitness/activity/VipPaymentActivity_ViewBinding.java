/*
 * Connects VipPaymentActivity's amount text and its two payment buttons and divider to views found
 * under a source view, and clears them again on unbind. The single-argument constructor searches
 * the activity's window decor view. unbind must be called at most once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class VipPaymentActivity_ViewBinding implements Unbinder {
    private VipPaymentActivity target;

    @UiThread
    public VipPaymentActivity_ViewBinding(VipPaymentActivity target) {
        // Searches from the decor view so that any id inside the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipPaymentActivity_ViewBinding(VipPaymentActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView variants throw when the id is absent, so a layout missing
        // any of these views fails right here.
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
        target.wechatBt = Utils.findRequiredView(source, R.id.wechatBt, "field 'wechatBt'");
        target.alipayBt = Utils.findRequiredView(source, R.id.alipayBt, "field 'alipayBt'");
        target.divideView = Utils.findRequiredView(source, R.id.pay_divide_view, "field 'divideView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VipPaymentActivity target = this.target;
        // The target field doubles as the bound flag, so a second call fails instead of silently
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moneyTv = null;
        target.wechatBt = null;
        target.alipayBt = null;
        target.divideView = null;
    }
}
