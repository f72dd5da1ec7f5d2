/*
 * Shows the user's wallet: the T coin balance, the cashable gift amount, the exchange rate and a
 * three-column grid of top-up products. loadData asks WalletPresenter to refresh. Results come
 * back as LessonEvent code 0, which switches the page to its content view, or code 1, and
 * showWallet renders both. An IntPair event whose first value is 3 sets needRefresh, and the next
 * onResume reloads through the presenter. Clicks open the account details, payment for the
 * selected product, the gift page or the agreement page.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.VipProductAdapter;
import com.lormevio.sports.fitness.data.common.MyAccountModel;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.response.MyWallet;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.lormevio.sports.fitness.presenter.WalletPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.GridSpacingItemDecoration;

import org.greenrobot.eventbus.Subscribe;

public class MyAccountActivity extends IBaseActivity<WalletPresenter> {

    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.account_balance)
    TextView accountBalance;
    @BindView(R.id.cashable_tb_gifts)
    TextView cashableTbGifts;
    @BindView(R.id.myaccount_detail)
    LinearLayout myaccountDetail;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.myaccount_tb_user_argreement)
    TextView myaccountTbUserArgreement;
    @BindView(R.id.myaccount_payment_tv)
    TextView myaccountPaymentTv;
    @BindView(R.id.my_account_tips1)
    TextView myAccountTips1;

    VipProductAdapter adapter;

    /**
     * The last cashable amount read by showWallet, passed to ReceiveGiftActivity; it stays null
     * until a wallet has loaded.
     */
    private String cashableRmb;

    /**
     * 是否需要刷新状态
     */
    private boolean needRefresh;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected String getPageName() {
        return "我的钱包页";
    }

    @Override
    protected String getTitleText() {
        return "我的钱包";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account_layout;
    }

    @Override
    protected void initView() {
        accountBalance.setTypeface(AppUtils.getBebasNeueTypeface(getContext()));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new VipProductAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), AppUtils.dpToPx(getContext(), 9), AppUtils.dpToPx(getContext(), 6)));
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // 刷新
        WalletPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after reload, so later resumes skip it until another recharge
        // event sets it.
        if (needRefresh) {
            // 刷新当前页面
            WalletPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.reload();
            }
            needRefresh = false;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        // Code 0 is the first load and switches commonView to its content; code 1 updates the
        // views that are already showing.
        if (type == 0) {
            MyAccountModel data = (MyAccountModel) event.getPayload();
            commonView.showContent();
            showWallet(data);

        } else if (type == 1) {
            MyAccountModel data = (MyAccountModel) event.getPayload();
            showWallet(data);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean isStick = event.isSticky();

        // Only a sticky type 0 status shows the full-page loading view; every other status is
        // ignored.
        if (type == 0) {
            if (isStick) {
                commonView.showLoading();
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only code 0 errors reach commonView; errors with any other code are ignored.
        if (result.getCode() == 0) {
            String errorMsg = result.getErrorMessage();
            if (result.isSuccess()) {
                commonView.showError(errorMsg);
            } else if (result.isTokenExpired()) {
                commonView.showNetError(errorMsg);
            } else if (result.isNetworkFailure()) {
                commonView.showNetError(errorMsg);
            }
        }
    }

    @OnClick({R.id.myaccount_detail,
            R.id.myaccount_payment_tv,
            R.id.myaccount_tb_user_argreement,
            R.id.cashable_tb_gifts
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myaccount_detail:
                // 跳转到账户明细页
                AccountDetailActivity.start(getContext());
                break;
            case R.id.myaccount_payment_tv: {
                // 跳转到充值页
                if (adapter != null) {
                    // Payment needs a product chosen in the grid; without one, a toast asks the
                    // user to choose.
                    VIPProduct product = adapter.getSelectedProduct();
                    if (product != null) {
                        VipPaymentActivity.start(getContext(), product, 1);
                    } else {
                        ToastUtil.showToast(getContext(), "请选择支付的产品");
                    }
                }
                break;
            }
            case R.id.cashable_tb_gifts:
                ReceiveGiftActivity.start(getContext(), cashableRmb);
                break;
            case R.id.myaccount_tb_user_argreement: {
                // The agreement URL comes from preferences, and a null or empty value makes the
                // click do nothing.
                String url = PreferenceUtils.getInstance(getActivityContext()).getString("APPCONFIG_TBAgreementUrl_KEY", null);

                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(getContext(), url);
                }
                break;
            }
        }
    }

    @Subscribe
    public void onEventRecharge(IntPair status) {
        if (status != null) {
            int value = status.getFirst();
            if (value == 3) {
                // need refresh
                needRefresh = true;
            }
        }
    }

    private void showWallet(MyAccountModel data) {
        // The tb model and the wallet must both be present; if either is missing, the empty state
        // is shown.
        if (data != null && data.getTbModel() != null && data.getWallet() != null) {
            MyWallet wallet = data.getWallet();
            Integer tbCount = wallet.getTbBalance();
            if (tbCount != null) {
                // A null balance is shown as "0".
                accountBalance.setText("" + tbCount);
            } else {
                accountBalance.setText("0");
            }

            cashableRmb = wallet.getCashableRMB();
            // When the amount is null, the gift label keeps its previous text.
            if (cashableRmb != null) {
                cashableTbGifts.setText("收到的礼物：￥" + cashableRmb);
            }

            Integer rate = data.getTbModel().getRate();
            // A missing or zero rate falls back to 100, so the tip reads 1元RMB=100T币.
            if(rate == null || rate == 0){
                rate = 100;
            }

            myAccountTips1.setText(String.format("1.T币充值兑换比例为：1元RMB=%sT币", rate));


            // The product grid is refilled from the tb model on every load.
            adapter.setProducts(data.getTbModel().getProducts());
        } else {
            commonView.showEmpty();
        }
    }

}
