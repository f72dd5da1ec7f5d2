/*
 * Builds a shareable card showing the current user's place in one ranking, drawn over a background
 * image loaded from a file path. start serializes the ranking to JSON, and handleIntent reads it
 * back together with the ranking kind and the sport kind. initView then fills the title from those
 * two kinds, and the name, place and avatar from the matching sport section of the ranking.
 * Sharing captures the card view as a bitmap when the button is tapped and hands it to SharePopup
 * inside a ShareConfig.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankListBean;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.SportBean;
import com.lormevio.sports.fitness.widget.SharePopup;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.umeng.socialize.media.UMImage;

/**
 * 排行榜分享: the user's own place in the ranking shown over the blurred ranking screenshot; the
 * share button shares a capture of the card.
 */
public class RankShareActivity extends IBaseActivity {
    private static final String EXTRA_IMAGE_PATH = "imagePath";
    private static final String EXTRA_RANK_TYPE = "rankType";
    private static final String EXTRA_RANK_SUB_TYPE = "rankSubType";
    /**
     * The ranking travels as JSON, the form it came from the server in.
     */
    private static final String EXTRA_RANK = "rank";

    private ImageView rankShareBgImageView;
    private View rankShareCardView;
    private ImageView rankShareAvatarImageView;
    private TextView rankShareNameTv;
    private TextView rankShareTitleTv;
    private TextView rankShareSortTv;

    private String imagePath;
    private int rankType;
    private int rankSubType;
    private RankModelResponse rank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_share_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.rankingShare;
    }

    @Override
    protected String getTitleText() {
        return "排行榜分享";
    }

    @Override
    protected void handleIntent(Intent intent) {
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        // Missing kinds fall back to the weekly ranking and the general sport section.
        rankType = intent.getIntExtra(EXTRA_RANK_TYPE, RankType.week.getValue());
        rankSubType = intent.getIntExtra(EXTRA_RANK_SUB_TYPE, SportType.sport.getValue());
        // Gson returns null for a missing extra, so rank may be null; mySelf checks for that.
        rank = new Gson().fromJson(intent.getStringExtra(EXTRA_RANK), RankModelResponse.class);
    }

    @Override
    protected void initView() {
        rankShareBgImageView = findViewById(R.id.rankShareBgImageView);
        rankShareCardView = findViewById(R.id.rankShareCardView);
        rankShareAvatarImageView = findViewById(R.id.rankShareAvatarImageView);
        rankShareNameTv = findViewById(R.id.rankShareNameTv);
        rankShareTitleTv = findViewById(R.id.rankShareTitleTv);
        rankShareSortTv = findViewById(R.id.rankShareSortTv);
        findViewById(R.id.rankShareBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare(v);
            }
        });
        // decodeFile gives null for a file it cannot decode, which leaves the image view without a
        // bitmap.
        if (imagePath != null) {
            rankShareBgImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        // Any kind other than total is labeled as weekly; for example, total with the run sub type
        // gives 总榜 · 跑步.
        rankShareTitleTv.setText((rankType == RankType.total.getValue() ? "总榜" : "周榜") + " · " + sportName());
        RankListBean myself = mySelf();
        // Without the user's own entry, the name, place and avatar keep what the layout gives
        // them.
        if (myself != null) {
            rankShareNameTv.setText(myself.getName());
            // A sort of 3 shows as 第3名.
            rankShareSortTv.setText("第" + myself.getSort() + "名");
            Glide.with(this).load(myself.getAvatar()).into(rankShareAvatarImageView);
        }
    }

    private String sportName() {
        if (rankSubType == SportType.fitness.getValue()) {
            return "健身";
        } else if (rankSubType == SportType.run.getValue()) {
            return "跑步";
        }
        return "运动";
    }

    /**
     * Picks the section with the same mapping as sportName: fitness to train, run to run and
     * anything else to sport. It returns null when the ranking or that section is absent.
     */
    private RankListBean mySelf() {
        if (rank == null) {
            return null;
        }
        SportBean sport;
        if (rankSubType == SportType.fitness.getValue()) {
            sport = rank.getTrain();
        } else if (rankSubType == SportType.run.getValue()) {
            sport = rank.getRun();
        } else {
            sport = rank.getSport();
        }
        return sport == null ? null : sport.getMyself();
    }

    public void onShare(View view) {
        // The card is captured when the button is tapped, so the shared image shows whatever the
        // view holds at that moment.
        Bitmap card = BitmapUtils.captureView(this, rankShareCardView);
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setShareMedia(new UMImage(this, card));
        new SharePopup(this, shareConfig, "分享到").showAtBottom();
    }

    public static void start(Activity activity, String imagePath, int rankType, int rankSubType, RankModelResponse rank) {
        Intent intent = new Intent(activity, RankShareActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_RANK_TYPE, rankType);
        intent.putExtra(EXTRA_RANK_SUB_TYPE, rankSubType);
        // The ranking is passed as a JSON string and parsed back in handleIntent; a null rank
        // becomes JSON null and comes back as null.
        intent.putExtra(EXTRA_RANK, new Gson().toJson(rank));
        activity.startActivity(intent);
    }
}
