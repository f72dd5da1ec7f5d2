/*
 * Daily check-in page: loads the daily reward status and the user's profile through
 * SettingPresenter and shows the results. Results come back to onMessageEvent keyed by code: 0 and
 * 1 carry a TbReceiverBean for the list and panels, 2 carries the claim result and 3 the user
 * info. updateReceiveState decides which one of three bottom panels is visible and splits the
 * streak count into three digit views. A successful claim opens a popup whose dismissal reloads
 * the status, and a VIP-change event with first value 1 reloads it too. Loading and errors for
 * request code 0 use CommonView; other codes use toasts.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TbReceiverAdapter;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.response.TbReceiverBean;
import com.lormevio.sports.fitness.data.response.TbResponeBean;
import com.lormevio.sports.fitness.presenter.SettingPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.ReceiveSuccessPopup;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveTbActivity extends IBaseActivity<SettingPresenter> implements View.OnClickListener {

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.toolbar_mid_textview)
    TextView toolbarMidTextview;
    @BindView(R.id.toolbar_end_textview)
    TextView toolbarEndTextview;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_day_hundred)
    TextView tvDayHundred;
    @BindView(R.id.tv_day_ten)
    TextView tvDayTen;
    @BindView(R.id.tv_day_single)
    TextView tvDaySingle;
    @BindView(R.id.iv_confirm)
    ImageView ivConfirm;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.commonview)
    CommonView mCommonView;
    @BindView(R.id.fl_cancle)
    FrameLayout flCancle;
    @BindView(R.id.fl_confirm)
    FrameLayout flConfirm;
    @BindView(R.id.fl_novip)
    FrameLayout flNovip;

    /**
     * Created in initView and filled on each status event (codes 0 and 1).
     */
    private TbReceiverAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tb_receive;
    }

    @Override
    protected int getStatusBarBgColor() {
        // Fully transparent. With isFitsSystemWindows returning false, the page draws under the status bar.
        return Color.parseColor("#00ffffff");
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "签到页";
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBar(this,0,true,false);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new TbReceiverAdapter(this);
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Two separate requests; their results arrive separately as events, so name and avatar can
        // appear before or after the list.
        getPresenter().loadDailyStatus(false);
        getPresenter().loadUserInfo();

        // The retry button only repeats the status request, not the user info request.
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getPresenter().loadDailyStatus(false);
            }
        });
        // Alpha 0 makes the toolbar background invisible so the header drawn under the transparent
        // status bar shows through.
        getToolbar().getBackground().setAlpha(0);
    }

    /**
     * Runs on the main thread; only a first value of 1 reloads the status, and updateReceiveState
     * then reads the VIP flag again from UserPrefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(IntPair vipPruchased){
        if(vipPruchased.getFirst()==1){
            getPresenter().loadDailyStatus(false);
        }
    }

    public static void start(Context context){
        Intent i=new Intent(context,ReceiveTbActivity.class);
        context.startActivity(i);
    }

    /**
     * Called by the generated binding's listeners for these two ids; other ids fall through the
     * switch without effect.
     */
    @OnClick({R.id.fl_novip, R.id.iv_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_confirm:
                getPresenter().claimDailyReward();
                break;
            case R.id.fl_novip:
                VipAppActivity.start(view.getContext());
                break;
        }
    }

    /**
     * Replaced each time a claim returns a non-zero amount; the old popup is not referenced any
     * more.
     */
    ReceiveSuccessPopup rewardDialog;

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        switch(lessonEvent.getCode()) {
            case 0:
                TbReceiverBean data=(TbReceiverBean) lessonEvent.getPayload();
                // A null payload shows the empty view; the adapter still receives null, and
                // updateReceiveState returns early so the panels keep their previous state.
                if(data==null){
                    mCommonView.showEmpty();
                }else{
                    mCommonView.showContent();
                }
                adapter.setData(data);
                updateReceiveState(data);
                break;
            case 1:
                // Code 1 updates the list and panels without switching CommonView between empty
                // and content.
                data=(TbReceiverBean) lessonEvent.getPayload();
                adapter.setData(data);
                updateReceiveState(data);
                break;
            case 2:
                TbResponeBean tbReward=(TbResponeBean) lessonEvent.getPayload();
                // A zero amount means nothing was granted: the server text is shown instead, and
                // the string concatenation turns a null text into "null".
                if(tbReward.getTB()!=0) {
                    rewardDialog=new ReceiveSuccessPopup(getContext(),tbReward.getTB());
                    rewardDialog.setListener(new ReceiveSuccessPopup.OnDismissedListener() {
                        @Override
                        public void onDismissed() {
                            // Reloading on dismissal refreshes the panels, so the confirm panel
                            // can give way once the reward is taken.
                            getPresenter().reloadDailyStatus(false);
                        }
                    });
                    // Centers the popup over the page with no offset.
                    rewardDialog.showAtLocation(rvContent, Gravity.CENTER,0,0);
                }else{
                    ToastUtil.showToast(this,""+tbReward.getText());
                }

                break;
            case 3:
                UserInfoBean userInfo= (UserInfoBean) lessonEvent.getPayload();
                // A null profile leaves the current name and avatar unchanged.
                if(userInfo!=null) {
                    tvName.setText(userInfo.getName());
                    // The placeholder shows until the avatar loads; dontAnimate skips the fade-in.
                    com.bumptech.glide.Glide.with(getContext()).load(userInfo.getAvatarUrl())
                            .dontAnimate()
                            .centerCrop().placeholder(R.drawable.default_avatar)
                            .into(ivIcon);
                }
                break;
        }
    }

    private void updateReceiveState(TbReceiverBean data) {
        if(data==null){
            return;
        }
        // VIP status comes from stored preferences, not from data; exactly one of the three panels
        // ends up visible: no-VIP, confirm, or cancel.
        if(UserPrefs.isAppVip(this)){
            flNovip.setVisibility(View.GONE);
            if(data.isFetchAble()){
                flCancle.setVisibility(View.GONE);
                flConfirm.setVisibility(View.VISIBLE);
            }else{
                flCancle.setVisibility(View.VISIBLE);
                flConfirm.setVisibility(View.GONE);
            }
        }else{
            flNovip.setVisibility(View.VISIBLE);
            flCancle.setVisibility(View.GONE);
            flConfirm.setVisibility(View.GONE);
        }
        tvAll.setText("累计领取T币总计："+data.getTotalTB()+"个");
        // Splits the streak into digits: 123 days gives single 3, ten 2, hundred 1; at 1234 the
        // hundred view shows 12 because that digit is not taken modulo 10.
        tvDaySingle.setText(""+data.getContinuousDays()%10);
        tvDayTen.setText(""+((data.getContinuousDays()/10)%10));
        tvDayHundred.setText(""+(data.getContinuousDays()/100));
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        int eType = statusEvent.getType();
        // The sticky flag decides whether type 0 swaps the page for a full loading view; a
        // non-sticky type 0 changes nothing.
        boolean stopShow = statusEvent.isSticky();
        switch (eType) {
            case 0:
                if(stopShow){
                    mCommonView.showLoading();
                }
                break;
            case 1:
                break;
            case 2:
                // Type 2 hands the sticky flag to showProgressDelayed.
                showProgressDelayed(statusEvent.isSticky());
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        int requestType = result.getCode();
        switch (requestType) {
            case 0:
                // Request 0 replaces the page: success-flagged results show the error view and the
                // others the network error view.
                if (result.isSuccess()) {
                    mCommonView.showError(result.getErrorMessage());
                } else {
                    mCommonView.showNetError(result.getErrorMessage());
                }
                break;
            case 1:
                // Failures of requests 1 and 2 only toast and leave the page as it is.
                ToastUtil.showToast(getContext(),result.getErrorMessage());
                break;
            case 2:
                ToastUtil.showToast(getContext(),result.getErrorMessage());
                break;
        }
    }
}
