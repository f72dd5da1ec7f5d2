/*
 * Full-screen dialog that shows one advertisement image loaded by Glide, opens its link when the
 * image is tapped and closes from a separate button. show() records today's epoch day in
 * preferences, and shouldShowAd compares today against it, so callers that check it first show the
 * ad at most once a day.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

public class AdDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView adImageView;
    private ImageView closeImageView;
    /**
     * Must be non-null: onCreate and the click handler read its image URL, link and id without a
     * check.
     */
    private AdModelResponse adModel = null;

    public AdDialog(@NonNull Context context, AdModelResponse adModel) {
        super(context, R.style.AdDialog);
        this.context = context;
        this.adModel = adModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the whole screen with no decor padding.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_ad_main_layout);
        adImageView = (ImageView) findViewById(R.id.adImg);
        closeImageView = (ImageView) findViewById(R.id.closeImage);
        // Centre-crops the image into the view, shows the placeholder drawable while loading and
        // skips Glide's fade-in.
        com.bumptech.glide.Glide.with(context).load(adModel.getImgUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_couse_icon).into(adImageView);
        adImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The day is written on every show, including repeat shows, under the same key that
        // shouldShowAd reads.
        PreferenceUtils.getInstance(context).putInt("AD_DIALOG_SHOW_KEY", DateUtil.getEpochDay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adImg:
                // Tapping the image opens the link but leaves the dialog open; the close button is
                // what dismisses it.
                AppUtils.handleDeepLinkWithChannel(context, adModel.getUrl(), adModel.getId());
                break;
            case R.id.closeImage:
                dismiss();
        }

    }

    public static boolean shouldShowAd(Context context) {
        int today = DateUtil.getEpochDay();
        // -1 is the default for a key never written, so the first check returns true. Any stored
        // day other than today also returns true.
        int showDay = PreferenceUtils.getInstance(context).getInt("AD_DIALOG_SHOW_KEY", -1);
        return showDay != today;
    }
}
