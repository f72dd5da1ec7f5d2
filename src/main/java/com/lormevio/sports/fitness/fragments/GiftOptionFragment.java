/*
 * Shows a paged grid of gift products with the wallet's T-coin balance, and sends the selected
 * gift to another user through the ChatPresenter. newInstance packs the products, wallet and user
 * id into arguments, initViews reads them back, and loadData builds the adapter, the paged grid
 * and the click handlers. Results come back as event codes: 2 is the gift send, 1 is a wallet
 * refresh and 3 follows the chat insert. The sending flag is set on a send click and cleared by a
 * code-3 message or by a code-2 or code-3 error.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.MyAccountActivity;
import com.lormevio.sports.fitness.adapter.GiftOptionAdapter;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.eventData.PrivateLetterEvent;
import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.MyWallet;
import com.lormevio.sports.fitness.data.response.SendGiftResponse;
import com.lormevio.sports.fitness.data.response.SendTBGiftModel;
import com.lormevio.sports.fitness.data.response.TBProductItem;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ChatPresenter;
import com.lormevio.sports.fitness.widget.snap.indicator.CircleRecyclerPageIndicator;
import com.nc.snaprecycleview.OnPageChangeListener;
import com.nc.snaprecycleview.GridPagerSnapHelper;
import com.nc.snaprecycleview.PageScrollObserver;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftOptionFragment extends BaseFragment<ChatPresenter> implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance and initViews; both sides must use the same key for each
     * value.
     */
    private static final String TB_PRODUCT_ITEM_TAG = "TBProductItemTag";
    private static final String MY_WALLET_TAG = "MyWalletTag";
    private static final String OTHER_USER_ID_TAG = "OtherUserIdTag";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.giftMoneyIconView)
    ImageView giftMoneyIconView;
    @BindView(R.id.giftMoneyTv)
    TextView giftMoneyTv;
    @BindView(R.id.sendGiftTv)
    TextView sendGiftTv;
    @BindView(R.id.crpiCenter)
    CircleRecyclerPageIndicator crpiCenter;
    private List<TBProductItem> productItems;
    private GiftOptionAdapter productAdapter;
    /**
     * Stays null until the user taps an item, and a send tap does nothing while it is null.
     */
    private TBProductItem selectedProduct = null;
    /**
     * Replaced by code-1 and code-2 results; its version is sent with every gift request.
     */
    private MyWallet wallet;
    private String otherUserId;
    //是否正在发送
    private boolean sending = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_option_main_layout;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews(View rootView) {
        Bundle b = getArguments();
        // Assumes the fragment was built by newInstance, otherwise getArguments() is null and this
        // line throws.
        productItems = b.getParcelableArrayList(TB_PRODUCT_ITEM_TAG);
        wallet  = b.getParcelable(MY_WALLET_TAG);
        otherUserId = b.getString(OTHER_USER_ID_TAG);
    }

    @Override
    protected void loadData() {
        // Products are reordered by PageDataArranger with a PageShape of 4 and 2, so that their
        // order suits the paged grid set up below by setupRecyclerView(2, 4).
        productAdapter = new GiftOptionAdapter(getContext(), com.nc.snaprecycleview.utils.PageDataArranger.arrange(new com.nc.snaprecycleview.entity.PageShape(4,2),productItems));
        productAdapter.setListener(new GiftOptionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int oldPosition, int newPosition, TBProductItem productItem) {
                // -1 means nothing was selected before, so there is no old cell to refresh.
                if (oldPosition != -1) {
                    productAdapter.notifyItemChanged(oldPosition);
                }
                selectedProduct = productItem;
            }
        });

        setupRecyclerView(2, 4);
        // Needs a non-null wallet from the arguments.
        giftMoneyTv.setText("T币: " + wallet.getTbBalance());
        giftMoneyTv.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
    }

    private void setupRecyclerView(int gridSpan, int pageColumn) {
        mRecyclerView.setHasFixedSize(true);
        // With HORIZONTAL orientation the span count is the number of rows, so gridSpan 2 gives
        // two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), gridSpan, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(productAdapter);

        // The snap helper and the indicator below both receive the same pageColumn, so swipes and
        // page dots agree on the page width.
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper(Gravity.CENTER);
        snapHelper.setPageColumn(pageColumn);
        snapHelper.attachToRecyclerView(mRecyclerView);
        snapHelper.setPagingEnabled(true);

        crpiCenter.setRecyclerView(mRecyclerView);
        crpiCenter.setPageColumn(pageColumn);

        // The page listener only logs scroll state; onPageSnapped is empty.
        PageScrollObserver snapHelpObserver = new PageScrollObserver();
        snapHelpObserver.setPageColumn(pageColumn);
        snapHelpObserver.attachToRecyclerView(mRecyclerView);
        snapHelpObserver.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSnapped(int sanp) {

            }

            @Override
            public void onPageScrolled(int currentPage, int currentColumn, int scrollState) {
                    Log.e("MainActivity", currentColumn + "/" + scrollState);
            }
        });
    }

    @Override
    protected void onMessageEvent(LessonEvent p) {
        if(p.getCode() == 2){
            // The code-2 payload carries both the new chat entry and the updated wallet, so the
            // balance label is refreshed from the server's wallet.
            SendGiftResponse wrapperResponse = (SendGiftResponse) p.getPayload();
            ChatDetail detail = wrapperResponse.getChatDetail();
            wallet = wrapperResponse.getMyWallet();
            giftMoneyTv.setText("T币: " + wallet.getTbBalance());
            getViewModel().insertChatMessages(detail, 3);
            ToastUtil.showToast(getActivity(),"礼物赠送成功");
        } else if (p.getCode() == 1) {
            wallet = (MyWallet) p.getPayload();
            giftMoneyTv.setText("T币: " + wallet.getTbBalance());
        }else if(p.getCode() == 3){
            // Code 3 posts PrivateLetterEvent(0) and re-enables sending.
            EventBus.getDefault().post(new PrivateLetterEvent(0));
            sending = false;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult p) {
        if (p.getCode() == 2) {
            // Send errors: sub-code 2219 reloads the gift list, 2218 offers a top-up dialog, and
            // any other sub-code is shown as a toast. Every branch then clears sending.
            if (p.getSubCode() == 2219) {
                getViewModel().loadGifts();
            } else if(p.getSubCode() == 2218){
                showBalanceDialog();
            }else {

                ToastUtil.showToast(getActivity(), p.getErrorMessage());
            }
            sending = false;
        } else if (p.getCode() == 1 ) {
            ToastUtil.showToast(getActivity(), p.getErrorMessage());
        }else if(p.getCode() == 3){
            ToastUtil.showToast(getActivity(), p.getErrorMessage());
            sending = false;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent p) {
        // Types 1 and 2 both show the delayed progress with the event's sticky flag; other types
        // are ignored.
        if (p.getType() == 2) {
            showProgressDelayed(p.isSticky());
        } else if (p.getType() == 1) {
            showProgressDelayed(p.isSticky());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftMoneyTv:
                MyAccountActivity.start(getActivity());
                break;
            case R.id.sendGiftTv:
                // With no selection or no wallet, the tap is ignored without any message.
                if (selectedProduct != null&&wallet!=null) {
                    if (!sending) {
                        sending = true;
                        // The wallet version read at this moment goes with the request.
                        getViewModel().sendTbGift(selectedProduct.getId(), new SendTBGiftModel(otherUserId, wallet.getVersion(), 1));
                    }else {
                        ToastUtil.showToast(getActivity(),"正在发送");
                    }
                }
                break;
        }
    }

    private void showBalanceDialog() {
        // Only the confirm button has a listener; cancel passes null.
        DialogUtils.showDialogWithThreeButtons(getActivity(), "余额不足", "余额不足，充值才能继续送礼物，是否马上充值", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountActivity.start(getActivity());
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTBEvent(IntPair p){
       // Any IntPair event reloads the gift list, whatever its values.
       getViewModel().loadGifts();
    }

    public static GiftOptionFragment newInstance(List<TBProductItem> tbProducts, MyWallet wallet,String otherUserId) {
        GiftOptionFragment instance = new GiftOptionFragment();
        Bundle args = new Bundle();
        // The cast needs the caller to pass an ArrayList; another List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(TB_PRODUCT_ITEM_TAG, (ArrayList<? extends Parcelable>) tbProducts);
        args.putParcelable(MY_WALLET_TAG, wallet);
        args.putString(OTHER_USER_ID_TAG,otherUserId);
        instance.setArguments(args);
        return instance;
    }
}
