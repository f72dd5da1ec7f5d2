package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActivityGiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts a finished run earned, shown one after another; accepting the last one returns
 * RESULT_OK to the run finish screen (request REQUEST_CODE).
 */
public class GiftActivity extends IBaseActivity {
    public static final int REQUEST_CODE = 10001;
    private static final String EXTRA_GIFTS = "gifts";

    private ImageView giftPoolImageView;
    private TextView giftPoolTitleTv;
    private TextView giftPoolDescTv;
    private ImageView giftImageView;
    private TextView giftTitleTv;
    private TextView giftDescTv;

    private ArrayList<ActivityGiftModel> gifts;
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_layout;
    }

    @Override
    protected String getPageName() {
        return "领取礼物页";
    }

    @Override
    protected String getTitleText() {
        return "获得礼物";
    }

    @Override
    protected void handleIntent(Intent intent) {
        gifts = intent.getParcelableArrayListExtra(EXTRA_GIFTS);
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        giftPoolImageView = findViewById(R.id.giftPoolImageView);
        giftPoolTitleTv = findViewById(R.id.giftPoolTitleTv);
        giftPoolDescTv = findViewById(R.id.giftPoolDescTv);
        giftImageView = findViewById(R.id.giftImageView);
        giftTitleTv = findViewById(R.id.giftTitleTv);
        giftDescTv = findViewById(R.id.giftDescTv);
        findViewById(R.id.giftReceiveBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReceive(v);
            }
        });
        showGift();
    }

    private void showGift() {
        if (index >= gifts.size()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ActivityGiftModel gift = gifts.get(index);
        Glide.with(this).load(gift.getPoolImg()).into(giftPoolImageView);
        giftPoolTitleTv.setText(gift.getPoolTitle());
        giftPoolDescTv.setText(gift.getPoolDesc());
        Glide.with(this).load(gift.getGiftImg()).into(giftImageView);
        giftTitleTv.setText(gift.getGiftTitle());
        giftDescTv.setText(gift.getGiftDesc());
    }

    public void onReceive(View view) {
        index++;
        showGift();
    }

    public static void start(Activity activity, List<ActivityGiftModel> gifts) {
        Intent intent = new Intent(activity, GiftActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_GIFTS, new ArrayList<>(gifts));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
