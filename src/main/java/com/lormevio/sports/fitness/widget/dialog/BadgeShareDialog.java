/*
 * Shows the same streak badge card as the plain badge dialog, adds three statistic rows, and can
 * export a separate share view as an image. The ShareDialog content hook fills the visible card,
 * then fillShareViewContent fills shareView with the same data under IDs prefixed with shareView.
 * Tapping the share button requests storage write permission. It then renders shareView into a
 * bitmap once, caches it and passes it to shareImage. The button is hidden while sharing and
 * restored in onShareFinished, and dismiss cancels any pending permission or render subscription.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.keepRunBadge;
import com.pelrorex.tryfits.common.utils.CornerTransformation;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
public class BadgeShareDialog extends ShareDialog {

    /**
     * Chooses training or running content for both the card and the share view; only the matching
     * badge is dereferenced, so it must be non-null.
     */
    private boolean isTrain;

    private keepRunBadge trainBadge;
    private keepRunBadge runBadge;

    private String userName;
    private String avatarUrl;

    private ImageView topImageView;
    private ImageView shareImageView;
    /**
     * Read when the content view is created, so changing it afterwards does not show or hide the
     * button.
     */
    private boolean shareEnabled = true;

    /**
     * Drawn into the share bitmap. It must be laid out with a non-zero size, because
     * Bitmap.createBitmap rejects a zero width or height, and that error ends in the failure
     * toast.
     */
    private View shareView;
    /**
     * Rendered once and reused on every later share tap, so the image keeps the content, including
     * the date, as it was at first capture.
     */
    private Bitmap shareBitmap;

    /**
     * Created on the first share tap and kept for later taps.
     */
    private RxPermissions permissions = null;

    /**
     * Holds the permission and render subscriptions so that dismiss can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public BadgeShareDialog(@android.support.annotation.NonNull Activity context, String userName, String avatarUrl, boolean isTrain, keepRunBadge trainBadge, keepRunBadge runBadge) {
        super(context, R.style.DadgeDialog);
        // activity is not declared in this class; it is assigned right after the super call,
        // before any view code reads it.
        activity = context;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.isTrain = isTrain;
        this.trainBadge = trainBadge;
        this.runBadge = runBadge;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Looked up first because fillShareViewContent, called later in this method, reads it.
        shareView = contentView.findViewById(R.id.shareView);

        topImageView = (ImageView) contentView.findViewById(R.id.topImageView);
        CornerTransformation topTransform = new CornerTransformation(activity, AppUtils.dpToPx(activity, 29.0F), CornerTransformation.CornerType.TOP);
        Glide.with(activity).load(R.drawable.badge_top_icon).dontAnimate().centerCrop()
                .bitmapTransform(new Transformation[]{topTransform}).into(topImageView);

        ImageView badgeImageView = contentView.findViewById(R.id.badgeImageView);
        TextView daysTv = contentView.findViewById(R.id.daysTv);
        TextView titleTv = contentView.findViewById(R.id.titleTv);

        ImageView avatarImageView = contentView.findViewById(R.id.avatarImageView);
        TextView nameTv = contentView.findViewById(R.id.nameTv);
        TextView dateTv = contentView.findViewById(R.id.dateTv);

        Glide.with(activity).load(avatarUrl).dontAnimate().centerCrop()
                .placeholder(R.drawable.default_avatar).into(avatarImageView);
        nameTv.setText(userName + "");

        // Three generic statistic rows (a, b, c), each with an icon, label, value and unit; which
        // statistic goes in which row depends on isTrain.
        ImageView adateImageView = contentView.findViewById(R.id.adate01ImageView);
        TextView adateTitleTextView = contentView.findViewById(R.id.adate02TextView);
        TextView adateTextView = contentView.findViewById(R.id.adate03TextView);
        TextView adateUnitTextView = contentView.findViewById(R.id.adate04TextView);

        ImageView bdateImageView = contentView.findViewById(R.id.bdate01ImageView);
        TextView bdateTitleTextView = contentView.findViewById(R.id.bdate02TextView);
        TextView bdateTextView = contentView.findViewById(R.id.bdate03TextView);
        TextView bdateUnitTextView = contentView.findViewById(R.id.bdate04TextView);

        ImageView cdateImageView = contentView.findViewById(R.id.cdate01ImageView);
        TextView cdateTitleTextView = contentView.findViewById(R.id.cdate02TextView);
        TextView cdateTextView = contentView.findViewById(R.id.cdate03TextView);
        TextView cdateUnitTextView = contentView.findViewById(R.id.cdate04TextView);

        // 设置字体
        adateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));
        bdateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));
        cdateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));


        // Training shows total minutes, calories and session count, while running shows distance,
        // minutes and calories. Time and calories therefore sit in different rows in the two
        // modes.
        if (isTrain) {
            badgeImageView.setImageResource(trainBadge.isShow() ? R.drawable.dialog_train_true_big_icon : R.drawable.dialog_train_false_big_icon);
            daysTv.setText("连续坚持健身" + trainBadge.getDays() + "天");
            titleTv.setText(trainBadge.getTitle() + "");

            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));

            adateImageView.setImageResource(R.drawable.dialog_train_time_icon);
            adateTitleTextView.setText("累计时长");
            // The value is converted by string concatenation, so a null would show as the text
            // "null".
            adateTextView.setText(trainBadge.getTime() + "");
            adateUnitTextView.setText("分钟");

            bdateImageView.setImageResource(R.drawable.dialog_train_calories_icon);
            bdateTitleTextView.setText("累计消耗");
            bdateTextView.setText(trainBadge.getCalorie() + "");
            bdateUnitTextView.setText("千卡");

            cdateImageView.setImageResource(R.drawable.dialog_train_count_icon);
            cdateTitleTextView.setText("训练次数");
            cdateTextView.setText(trainBadge.getCount() + "");
            cdateUnitTextView.setText("次");
        } else {
            badgeImageView.setImageResource(runBadge.isShow() ? R.drawable.dialog_run_true_big_icon : R.drawable.dialog_run_false_big_icon);
            daysTv.setText("连续坚持跑步" + runBadge.getDays() + "天");
            titleTv.setText(runBadge.getTitle() + "");

            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));

            adateImageView.setImageResource(R.drawable.dialog_run_distance_icon);
            adateTitleTextView.setText("跑步距离");
            adateTextView.setText(runBadge.getDistance() + "");
            adateUnitTextView.setText("千米");

            bdateImageView.setImageResource(R.drawable.dialog_train_time_icon);
            bdateTitleTextView.setText("跑步时长");
            bdateTextView.setText(runBadge.getTime() + "");
            bdateUnitTextView.setText("分钟");

            cdateImageView.setImageResource(R.drawable.dialog_train_calories_icon);
            cdateTitleTextView.setText("消耗能量");
            cdateTextView.setText(runBadge.getCalorie() + "");
            cdateUnitTextView.setText("千卡");
        }

        // 填充显示分享的界面
        fillShareViewContent();

        shareImageView = (ImageView) contentView.findViewById(R.id.shareImageView);
        // Starts out following shareEnabled; shareImage and onShareFinished toggle it later while
        // a share is in progress.
        shareImageView.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndShare();
            }
        });

        // Clicks on rootView outside the card dismiss the dialog, and the dismiss override also
        // cancels pending subscriptions.
        rootView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Repeats the card's data binding for the share view's own widgets, so the exported image
     * matches what the card shows. Any change to the card's content needs the same change here.
     */
    private void fillShareViewContent() {
        ImageView badgeImageView = shareView.findViewById(R.id.shareViewbadgeImageView);
        TextView daysTv = shareView.findViewById(R.id.shareViewdaysTv);
        TextView titleTv = shareView.findViewById(R.id.shareViewtitleTv);

        ImageView avatarImageView = shareView.findViewById(R.id.shareViewavatarImageView);
        TextView nameTv = shareView.findViewById(R.id.shareViewnameTv);
        TextView dateTv = shareView.findViewById(R.id.shareViewdateTv);

        Glide.with(activity).load(avatarUrl).dontAnimate().centerCrop()
                .placeholder(R.drawable.default_avatar).into(avatarImageView);

        nameTv.setText(userName + "");

        ImageView adateImageView = shareView.findViewById(R.id.shareViewadate01ImageView);
        TextView adateTitleTextView = shareView.findViewById(R.id.shareViewadate02TextView);
        TextView adateTextView = shareView.findViewById(R.id.shareViewadate03TextView);
        TextView adateUnitTextView = shareView.findViewById(R.id.shareViewadate04TextView);

        ImageView bdateImageView = shareView.findViewById(R.id.shareViewbdate01ImageView);
        TextView bdateTitleTextView = shareView.findViewById(R.id.shareViewbdate02TextView);
        TextView bdateTextView = shareView.findViewById(R.id.shareViewbdate03TextView);
        TextView bdateUnitTextView = shareView.findViewById(R.id.shareViewbdate04TextView);

        ImageView cdateImageView = shareView.findViewById(R.id.shareViewcdate01ImageView);
        TextView cdateTitleTextView = shareView.findViewById(R.id.shareViewcdate02TextView);
        TextView cdateTextView = shareView.findViewById(R.id.shareViewcdate03TextView);
        TextView cdateUnitTextView = shareView.findViewById(R.id.shareViewcdate04TextView);

        // 设置字体
        adateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));
        bdateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));
        cdateTextView.setTypeface(AppUtils.getBebasNeueTypeface(activity));

        // Uses the same mapping of statistics to rows as onContentViewCreated; the two must stay
        // in step.
        if (isTrain) {
            badgeImageView.setImageResource(trainBadge.isShow() ? R.drawable.dialog_train_true_big_icon : R.drawable.dialog_train_false_big_icon);
            daysTv.setText("连续坚持健身" + trainBadge.getDays() + "天");
            titleTv.setText(trainBadge.getTitle() + "");

            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));

            adateImageView.setImageResource(R.drawable.dialog_train_time_icon);
            adateTitleTextView.setText("累计时长");
            adateTextView.setText(trainBadge.getTime() + "");
            adateUnitTextView.setText("分钟");

            bdateImageView.setImageResource(R.drawable.dialog_train_calories_icon);
            bdateTitleTextView.setText("累计消耗");
            bdateTextView.setText(trainBadge.getCalorie() + "");
            bdateUnitTextView.setText("千卡");

            cdateImageView.setImageResource(R.drawable.dialog_train_count_icon);
            cdateTitleTextView.setText("训练次数");
            cdateTextView.setText(trainBadge.getCount() + "");
            cdateUnitTextView.setText("次");
        } else {
            badgeImageView.setImageResource(runBadge.isShow() ? R.drawable.dialog_run_true_big_icon : R.drawable.dialog_run_false_big_icon);
            daysTv.setText("连续坚持跑步" + runBadge.getDays() + "天");
            titleTv.setText(runBadge.getTitle() + "");

            dateTv.setText(DateUtil.formatMillis(System.currentTimeMillis(), "MM'.'dd"));

            adateImageView.setImageResource(R.drawable.dialog_run_distance_icon);
            adateTitleTextView.setText("跑步距离");
            adateTextView.setText(runBadge.getDistance() + "");
            adateUnitTextView.setText("千米");

            bdateImageView.setImageResource(R.drawable.dialog_train_time_icon);
            bdateTitleTextView.setText("跑步时长");
            bdateTextView.setText(runBadge.getTime() + "");
            bdateUnitTextView.setText("分钟");

            cdateImageView.setImageResource(R.drawable.dialog_train_calories_icon);
            cdateTitleTextView.setText("消耗能量");
            cdateTextView.setText(runBadge.getCalorie() + "");
            cdateUnitTextView.setText("千卡");
        }

    }

    /**
     * Each tap subscribes again. requestEach emits one Permission result for the single permission
     * requested. Only a granted result moves on to rendering; otherwise a toast is shown.
     */
    private void checkPermissionAndShare() {
        if (permissions == null) permissions = new RxPermissions(activity);
        // Results are observed on the main thread because the next step draws views and shows
        // toasts.
        disposables.add(permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission aBoolean) {
                        if (aBoolean.granted) {
                            prepareShareBitmap();
                        } else {
                            ToastUtil.showToast(activity, "没有文件读写权限");
                        }
                    }
                }));
    }

    /**
     * Works in two passes. With no cached bitmap it renders one, stores it in shareBitmap and
     * calls itself again, and that second call takes the cached branch and shares. Later taps skip
     * rendering.
     */
    private void prepareShareBitmap() {
        if (shareBitmap != null) {
            shareImage(shareBitmap);
        } else {
            // Render the share view into a bitmap off the main thread, then share it
            disposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<Bitmap> e) throws Exception {
                    // Sized from the view's current laid-out width and height. ARGB_8888 uses 4
                    // bytes per pixel, so 1080 x 1600 takes about 6.9 MB.
                    Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Filling with white first gives transparent areas of the view an opaque
                    // background in the image.
                    canvas.drawColor(activity.getResources().getColor(R.color.white_color));
                    shareView.draw(canvas);
                    // Emits exactly one bitmap and then completes; the Consumer subscriber
                    // requests an unbounded amount, so the ERROR backpressure strategy does not
                    // fire.
                    e.onNext(bitmap);
                    e.onComplete();
                }
            }, BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            // Both subscribeOn and observeOn use the main-thread scheduler, so the
                            // drawing above and this callback run on the UI thread, where view
                            // drawing belongs.
                            shareBitmap = bitmap;
                            prepareShareBitmap();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any exception thrown while creating or drawing the bitmap arrives
                            // here through Flowable.create's error path. Nothing is cached, so the
                            // next tap tries again.
                            ToastUtil.showToast(activity, "分享失败");
                        }
                    }));

        }
    }

    @Override
    public void dismiss() {
        // Cancels a pending permission request or render so its callbacks do not run after
        // dismissal. A disposed CompositeDisposable disposes anything added later, so sharing
        // stops working if this instance is shown again.
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
        super.dismiss();
    }

    @Override
    protected void shareImage(Bitmap bitmap) {
        // 隐藏分享按钮
        super.shareImage(bitmap);
        // The button is hidden only after super.shareImage returns, for both fresh and cached
        // bitmaps.
        shareImageView.setVisibility(View.GONE);
    }

    @Override
    protected void onShareFinished() {
        super.onShareFinished();
        // Restores the button that shareImage hid.
        shareImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every ID that onContentViewCreated looks up, including
        // shareView, mainView and shareImageView.
        return R.layout.dialog_user_train_true_layout;
    }
}
