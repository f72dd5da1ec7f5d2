/*
 * Drives a payment in three presenter round trips, each answered by a message event. A click
 * creates an order for the chosen way, the order reply starts the Alipay or WeChat SDK call, and
 * the Alipay result leads to a status query whose success closes the page. payWay, set on the
 * click, routes the order reply to the right SDK. Every state event goes to the delayed progress
 * indicator, and every error is shown as a toast.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.response.PayWayModel;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.lormevio.sports.fitness.presenter.PayPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

/**
 * 会员支付: pays for one product with Alipay or WeChat. The order is created for the chosen way;
 * an Alipay payment the SDK reports as done is confirmed with the order query, after which
 * IntPair(3) tells the wallet that T coins were bought (a product that converts to T coins), or
 * IntPair(1) tells the VIP screens that a membership was bought.
 */
public class VipPaymentActivity extends IBaseActivity<PayPresenter> implements View.OnClickListener {
    private static final String EXTRA_PRODUCT = "product";
    /**
     * Number of product units; it defaults to 1 when absent and is used here only to multiply the
     * displayed price.
     */
    private static final String EXTRA_COUNT = "count";

    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.wechatBt)
    View wechatBt;
    @BindView(R.id.alipayBt)
    View alipayBt;
    @BindView(R.id.pay_divide_view)
    View divideView;

    private VIPProduct product;
    private int count;
    /**
     * The order reply carries data for both ways, so this value picks which one is used.
     */
    private int payWay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_payment_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.vipPayment;
    }

    @Override
    protected String getTitleText() {
        return "支付";
    }

    @Override
    protected void handleIntent(Intent intent) {
        product = intent.getParcelableExtra(EXTRA_PRODUCT);
        count = intent.getIntExtra(EXTRA_COUNT, 1);
    }

    @Override
    protected void initView() {
        if (product != null) {
            // Total for display: a price of 19.9 and a count of 3 show ¥59.70.
            moneyTv.setText(String.format("¥%.2f", product.getCurrentPrice() * count));
        }
        wechatBt.setOnClickListener(this);
        alipayBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing without a product or a view model.
        if (product == null || getViewModel() == null) {
            return;
        }
        // Any view other than the Alipay button counts as WeChat.
        payWay = v.getId() == R.id.alipayBt ? PayPresenter.PAY_TYPE_ALIPAY : PayPresenter.PAY_TYPE_WECHAT;
        getViewModel().createOrder(product.getId(), payWay);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == PayPresenter.PAY_TYPE_ORDER) {
            PayWayModel payWayModel = (PayWayModel) event.getPayload();
            if (payWay == PayPresenter.PAY_TYPE_ALIPAY) {
                getViewModel().payWithAlipay(payWayModel.getAliPayWay(), this);
            } else {
                getViewModel().payWithWechat(payWayModel.getWxPayWay(), this);
            }
        } else if (event.getCode() == PayPresenter.PAY_TYPE_ALIPAY) {
            // The Alipay result event carries a string payload that is passed to the status query.
            getViewModel().queryPayStatus((String) event.getPayload());
        } else if (event.getCode() == PayPresenter.PAY_TYPE_QUERY) {
            ToastUtil.showToast(this, "支付成功");
            // A product with a positive T-coin conversion posts THREE; any other posts ONE.
            EventBusUtils.post(new IntPair(product.getTbConvert() > 0 ? IntPair.THREE : IntPair.ONE));
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The sticky flag is passed straight to the delayed progress indicator.
        showProgressDelayed(event.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        ToastUtil.showToast(this, result.getErrorMessage());
    }

    public static void start(Context context, VIPProduct product, int count) {
        Intent intent = new Intent(context, VipPaymentActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_COUNT, count);
        context.startActivity(intent);
    }
}
