/*
 * Shows VIP products in a list and opens VipPaymentActivity for the chosen one. afterCreate asks
 * the presenter to load data, and results arrive through event callbacks. A code-0 LessonEvent
 * carrying an AppVIPPage fills the adapter and preselects the recommended product, and type-0
 * sticky status events show the loading view. Error results show an error view whose reload
 * repeats the load. The selection lives in one field, set either by an adapter click or by the
 * recommendation, and the pay button will not continue while it is null.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.VipInfoAdapter;
import com.lormevio.sports.fitness.data.response.AppVIPPage;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.presenter.NoticePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

@Deprecated
public class BuyVipActivity extends IBaseActivity<NoticePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private VipInfoAdapter adapter = null;
    private VIPProduct product;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyvip_main_layout;
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        setTitleText("VIP会员");
        // Marks the VIP page as read in preferences as soon as the view is built.
        PreferenceUtils.getInstance(this).putBoolean("APP_VIP_IS_READ_KEY", true);
        adapter = new VipInfoAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnProductClickListener(new VipInfoAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(VIPProduct product, int beforePosition) {
                // A user pick replaces the recommended product that was preselected when the page
                // loaded.
                BuyVipActivity.this.product = product;
            }
        });
        findViewById(R.id.buyvip_payment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection it shows a toast instead of opening the payment screen.
                if (product != null) {
                    VipPaymentActivity.start(getContext(), product, 1);
                } else {
                    ToastUtil.showToast(getContext(), "请选择支付的产品");
                }
            }
        });
    }


    @Override
    protected void afterCreate() {
        getViewModel().loadNotices();
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadNotices();
            }
        });
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 0) {
            AppVIPPage r = (AppVIPPage) event.getPayload();
            // The marking runs before the loop, so the loop picks up whichever product it flags;
            // if several are flagged, the last one wins.
            AppUtils.markRecommendedProduct(r.getProducts());
            // The adapter adopts the recommended product as the selection, so it is the first choice.
            for (VIPProduct p : r.getProducts()) {
                if (p.isRecommended()) product = p;
            }
            adapter.setPage(r);
            mCommonView.showContent();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        if (event.getCode() == 0) {
            if (!event.isTokenExpired() && !event.isNetworkFailure()) {
                if (event.isSuccess()) {
                    mCommonView.showError(event.getErrorMessage());
                }
            } else {
                // Token expiry and network failure share the network-error view, whose reload
                // calls loadNotices again.
                mCommonView.showNetworkError((CharSequence) event.getErrorMessage());
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The loading view appears only for type-0 sticky status events.
        if (event.getType() == 0 && event.isSticky()) {
            mCommonView.showLoading();
        }
    }

    @Override
    protected String getPageName() {
        return "会员购买页";
    }


    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, BuyVipActivity.class));
    }


}
