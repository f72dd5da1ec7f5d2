/*
 * Creates payment orders, fetches an order by id, and starts a client payment through the Alipay
 * or WeChat SDK. createOrder and queryPayStatus return their server data under PAY_TYPE_ORDER and
 * PAY_TYPE_QUERY. payWithAlipay and payWithWechat take the SDK-specific payment data as arguments.
 * The Alipay flow reports a busy state through postState and its outcome through publishMessage or
 * publishError. lastPayTime is the only state kept between calls.
 */
package com.lormevio.sports.fitness.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.PayResult;
import com.lormevio.sports.fitness.data.response.AliPayWay;
import com.lormevio.sports.fitness.data.response.WXPayWay;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

import java.util.HashMap;
import java.util.Map;

import com.pelrorex.tryfits.common.reactive.RxUtils;
/**
 * 支付模型类，用于对接支付相关接口
 */
public class PayPresenter extends BaseViewModel {
    public static final int PAY_TYPE_ORDER = 0;
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_QUERY = 3;

    /**
     * Holds the time of the last accepted createOrder call, used to drop repeated calls that come
     * within PAY_TIMEOUT_MS of it.
     */
    private long lastPayTime;
    public static final int PAY_TIMEOUT_MS = 1000;

    public void createOrder(String productId, int paymentMode) {
        long now = System.currentTimeMillis();
        // Example: a call at t=5000 ms is accepted, one at t=5600 is dropped and one at t=6000 is
        // accepted. Because of Math.abs, a clock that went back by less than a second also drops
        // the call. lastPayTime starts at 0, so the first call always passes.
        if (Math.abs(lastPayTime - now) < PAY_TIMEOUT_MS) return;
        lastPayTime = now;
        Map<String, String> params = new HashMap<>();
        // The payment mode goes out as its decimal string under payWayType.
        params.put("payWayType", paymentMode + "");
        subscribeRequest(getService(ApiService.class).createPayOrder(productId, params),
                new HttpSubscriber(getContext(), PAY_TYPE_ORDER, this));

    }

    public void queryPayStatus(String id) {
        subscribeRequest(getService(ApiService.class).getOrderInfo(id),
                new HttpSubscriber(getContext(), PAY_TYPE_QUERY, this));
    }

    /**
     * PayTask.payV2 blocks until the payment finishes, so it runs inside a Flowable that
     * ioMainFlowableTransformer subscribes on an IO thread and observes on the main thread. The
     * subscription is handed to addDisposable.
     */
    public void payWithAlipay(final AliPayWay result, final Activity activity) {
        final String param = result.getOrderInfo();
        addDisposable(Flowable.create(new FlowableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(FlowableEmitter<PayResult> emitter) throws Exception {
                PayTask alipay = new PayTask(activity);
                Map<String, String> msg = alipay.payV2(param, true);
                // Emits exactly one PayResult and then stops. With a single item, the ERROR
                // backpressure strategy cannot be triggered.
                emitter.onNext(new PayResult(msg));
            }
        }, BackpressureStrategy.ERROR).compose(RxUtils.ioMainFlowableTransformer())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // Marks the Alipay flow busy before PayTask starts. Both the success
                        // consumer and the error consumer clear it.
                        postState(new StatusEvent(PAY_TYPE_ALIPAY, true));
                    }
                })
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult payResult) throws Exception {
                        postState(new StatusEvent(PAY_TYPE_ALIPAY, false));
                        // Only the result status "9000" counts as success, and it publishes the
                        // order id. Every other status publishes the same failure error as a
                        // thrown exception does.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            publishMessage(new LessonEvent<>(PAY_TYPE_ALIPAY, result.getOrderId()));
                        }else {
                            publishError(new ApiResult(PAY_TYPE_ALIPAY, "支付失败！"));
                        }
                        DebugLog.logDebug(payResult.toString() + "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        postState(new StatusEvent(PAY_TYPE_ALIPAY, false));
                        publishError(new ApiResult(PAY_TYPE_ALIPAY, "支付失败！"));
                    }
                }));
    }

    /**
     * Copies the WXPayWay fields into a PayReq and sends it to the WeChat client. This method
     * publishes no event, and any exception is only printed.
     */
    public void payWithWechat(WXPayWay result, Activity activity) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = result.getAppid();
            req.partnerId = result.getPartnerid();
            req.prepayId = result.getPrepayid();
            req.nonceStr = result.getNoncestr();
            req.timeStamp = result.getTimestamp();
            req.packageValue = result.getPackageStr();
            req.sign = result.getSign();
            req.extData = "app data";
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
