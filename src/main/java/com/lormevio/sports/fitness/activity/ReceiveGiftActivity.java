/*
 * Shows the gift amount passed in by the caller and routes taps on the page's rows to other
 * screens. start puts the amount into the Intent as a string extra, and handleIntent copies it
 * into money. initView then formats that value, so the amount is only shown correctly if
 * handleIntent has already run. Clicks reach onViewClicked through the generated binding class,
 * which picks an action by view id.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.ExtraPresenter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class ReceiveGiftActivity extends IBaseActivity<ExtraPresenter> {

    /**
     * Key shared by start and handleIntent; the amount only arrives if both use the same key.
     */
    private static final String EXTRA_MONEY="MONEY";

    @BindView(R.id.tv_tb)
    TextView tvTb;
    @BindView(R.id.id_withdraw_deposit)
    TextView idWithdrawDeposit;
    @BindView(R.id.ll_gift_detail)
    LinearLayout llGiftDetail;
    @BindView(R.id.ll_account_detail)
    LinearLayout llAccountDetail;
    @BindView(R.id.giftUrlTv)
    TextView giftUrlTv;

    private String money;

    @Override
    protected String getPageName() {
        return "收到礼物页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_receive;
    }

    @Override
    protected void initView() {
        Typeface typeface=AppUtils.getBebasNeueTypeface(this);
        setTitleText("收到礼物");
        tvTb.setTypeface(typeface);
        // money is set in handleIntent from the MONEY extra. If that extra is missing, string
        // concatenation shows the text "null" after the yuan sign.
        tvTb.setText("￥"+money);
        // Html.fromHtml applies the font tag, so only the terms part of the sentence is drawn in
        // blue.
        giftUrlTv.setText(Html.fromHtml("点击提现即同意<font color='#4A90E2'>“虚拟礼物”服务条款</font>"));
    }

    /**
     * One handler serves all four bound views and branches on the id; the listeners themselves are
     * attached by ReceiveGiftActivity_ViewBinding.
     */
    @OnClick({R.id.ll_gift_detail, R.id.ll_account_detail, R.id.giftUrlTv, R.id.id_withdraw_deposit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_withdraw_deposit:
                ToastUtil.showToast(this,"提现功能暂未开放");
                break;
            case R.id.ll_gift_detail:
                // Same target screen as the account detail row, but opened at position 1 instead
                // of through start.
                AccountDetailActivity.startAtPosition(getContext(), 1);
                break;
            case R.id.ll_account_detail:
                AccountDetailActivity.start(getContext());
                break;
            case R.id.giftUrlTv:
                // The terms URL comes from a stored app-config preference; with no stored value
                // the default is null and the tap does nothing.
                String url = PreferenceUtils.getInstance(this).getString("APPCONFIG_virtualGiftAgreement_KEY", null);
                if(url!=null) {
                    WebActivity.start(this,url);
                }
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        money=getIntent().getStringExtra(EXTRA_MONEY);
    }

    /**
     * The amount travels as an already formatted string, so callers decide its precision; initView
     * only prefixes the yuan sign.
     */
    public static void start(Context context, String money){
        Intent i=new Intent(context,ReceiveGiftActivity.class);
        i.putExtra(EXTRA_MONEY,money);
        context.startActivity(i);
    }

}
