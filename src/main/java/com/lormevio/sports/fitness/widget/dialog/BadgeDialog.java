/*
 * Shows a full-screen, top-aligned dialog for one streak badge, either the training badge or the
 * running badge, chosen by isTrain. The constructor only stores the user and badge data. All views
 * are inflated and filled in onCreate, so setJumpVisible has an effect only if it is called before
 * the dialog is first shown. Tapping outside the card dismisses the dialog, tapping the card does
 * nothing, and the jump link opens the matching home screen and then dismisses.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.data.response.keepRunBadge;
import com.pelrorex.tryfits.common.utils.CornerTransformation;

import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
public class BadgeDialog extends Dialog {

    /**
     * Selects which of the two badges is rendered; the other badge object is never read.
     */
    private boolean isTrain;
    /**
     * Only the badge that matches isTrain is dereferenced in onCreate, so that one must be
     * non-null; the other may be null.
     */
    private keepRunBadge trainBadge;
    private keepRunBadge runBadge;

    private String userName;
    private String avatarUrl;

    private ImageView topImageView;

    public Activity activity;

    /**
     * Read only in onCreate; by default the jump link is shown.
     */
    private boolean jumpVisible = true;

    public BadgeDialog(@android.support.annotation.NonNull Activity context, String userName, String avatarUrl, boolean isTrain, keepRunBadge trainBadge, keepRunBadge runBadge) {
        super(context, R.style.DadgeDialog);
        activity = context;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.isTrain = isTrain;
        this.trainBadge = trainBadge;
        this.runBadge = runBadge;
    }

    public void setJumpVisible(boolean jumpVisible) {
        this.jumpVisible = jumpVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gravity TOP with MATCH_PARENT in both directions makes the window cover the screen.
        // Clearing the decor padding next lets the content reach the edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        // Inflated with a null parent, so the layout parameters come from createLayoutParams and
        // not from the XML root.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_train_false_layout, null, false);
        setContentView(contentView, createLayoutParams());

        topImageView = findViewById(R.id.topImageView);
        // Rounds only the top corners of the header image, using a 29 dp radius converted to
        // pixels for this display.
        CornerTransformation topTransform = new CornerTransformation(activity, AppUtils.dpToPx(activity, 29.0F), CornerTransformation.CornerType.TOP);
        Glide.with(activity).load(R.drawable.badge_top_icon).dontAnimate().centerCrop()
                .bitmapTransform(new Transformation[]{topTransform}).into(topImageView);

        ImageView badgeImageView = findViewById(R.id.badgeImageView);
        TextView daysTv = findViewById(R.id.daysTv);
        TextView titleTv = findViewById(R.id.titleTv);
        TextView jumpTv = findViewById(R.id.jumpTv);

        ImageView avatarImageView = findViewById(R.id.avatarImageView);
        TextView nameTv = findViewById(R.id.nameTv);
        TextView dateTv = findViewById(R.id.dateTv);

        Glide.with(activity).load(avatarUrl).dontAnimate().centerCrop()
                .placeholder(R.drawable.default_avatar).into(avatarImageView);
        // Appending an empty string turns a null name into the text "null" instead of throwing.
        nameTv.setText(userName + "");

        jumpTv.setVisibility(jumpVisible ? View.VISIBLE : View.GONE);

        // Both branches fill the same views. They differ in the badge source, the lit or unlit
        // icon chosen by isShow(), the texts, and which HomeActivity entry point the link opens.
        if (isTrain) {
            badgeImageView.setImageResource(trainBadge.isShow() ? R.drawable.dialog_train_true_big_icon : R.drawable.dialog_train_false_big_icon);
            daysTv.setText("连续坚持健身" + trainBadge.getDays() + "天");
            titleTv.setText(trainBadge.getTitle() + "");

            jumpTv.setText("完成健身训练后点亮徽章 >>");

            // Shows the date at display time, not a date taken from the badge; in
            // SimpleDateFormat-style syntax the quoted dot is a literal, so March 5 renders as
            // 03.05.
            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));
            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is started before dismiss; both use the activity passed to the
                    // constructor.
                    HomeActivity.startHomeUserTrain(activity);
                    dismiss();
                }
            });
        } else {
            badgeImageView.setImageResource(runBadge.isShow() ? R.drawable.dialog_run_true_big_icon : R.drawable.dialog_run_false_big_icon);
            daysTv.setText("连续坚持跑步" + runBadge.getDays() + "天");
            titleTv.setText(runBadge.getTitle() + "");

            jumpTv.setText("完成跑步训练后点亮徽章 >>");

            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));
            jumpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity.startHomeUserRun(activity);
                    dismiss();
                }
            });
        }

        // Clicks on the full-screen root, outside the card, close the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Swallow clicks on the card so they do not dismiss the dialog
        findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @android.support.annotation.NonNull
    private FrameLayout.LayoutParams createLayoutParams() {
        // Width is the default display's full width in pixels and height fills the parent, so the
        // content spans the whole window.
        DisplayMetrics screenMetrics = getScreenMetrics();
        return new FrameLayout.LayoutParams(screenMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @android.support.annotation.NonNull
    private DisplayMetrics getScreenMetrics() {
        // Reads the default display's metrics through the activity's window service on every call;
        // nothing is cached.
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

}
