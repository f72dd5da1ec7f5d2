/*
 * Shows a full-screen popup with two members' avatars and names, the total training days, and
 * their combined calories expressed as a number of doughnuts. It offers buttons to share a picture
 * of the card to the WEIXIN, WEIXIN_CIRCLE, QQ or SINA platform. The constructor fills the visible
 * card and, through fillShareView, a second copy inside shareView. A platform tap runs
 * checkPermissionAndShare and then shareWithImage, which renders shareView to a cached bitmap and
 * stores it with the platform in shareConfig. performShare then hands it to the Umeng ShareAction,
 * and shareCallback reports the outcome. show and dismiss also fade the host activity's window
 * between full and 0.7 alpha.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class TeamTaskShareDialog extends PopupWindow {

    private final Typeface typeface;
    RoundImageView selfAvatar;
    RoundImageView otherAvatar;
    /**
     * dountsView and dountsTv are both bound to the same tv_dounts1 widget.
     */
    TextView dountsView;
    ImageView qqButton;
    ImageView weiboButton;
    ImageView wechatButton;
    ImageView friendButton;

    TextView messageTv;
    TextView nameTv;
    private final TextView dountsTv;
    ImageView bgImageView;
    Button cancelButton;
    private final TextView selfName;
    private final TextView otherName;
    private View shareView;
    int days;
    protected Activity activity;
    /**
     * Optional outside listener; shareCallback forwards each result, error and cancel to it when
     * it is set.
     */
    public UMShareListener shareListener;
    private MemberInfo self;
    private MemberInfo other;
    private LayoutInflater inflater;
    LinearLayout shareViewGroup;
    /**
     * Created on the first share that has a bitmap and reused afterwards. performShare reads it,
     * so shareWithImage must have filled it first.
     */
    private ShareConfig shareConfig;
    /**
     * Rendered image of shareView. It is null until the first capture, then reused for every
     * platform.
     */
    Bitmap shareBitmap;
    int type = 0;

    private CompositeDisposable disposables = new CompositeDisposable();
    private RxPermissions permissions = null;


    public TeamTaskShareDialog(@NonNull Activity activity, int type, MemberInfo self, MemberInfo other, int days) {
        this.days = days;
        this.type = type;
        this.activity = activity;
        this.self = self;
        this.other = other;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_endure_team_task, null, false);
        // These lines change the host activity's window, not the popup: it is centred, sized to
        // full width and height, and its decor padding is removed. Nothing in this class sets
        // these back.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // 设置宽度铺满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置高度铺满全屏
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        activity.getWindow().setAttributes(params);
        setupWindow(contentView);
        typeface = AppUtils.getBebasNeueTypeface(activity);

        bgImageView = (ImageView) contentView.findViewById(R.id.bgImageView);
        selfAvatar = (RoundImageView) contentView.findViewById(R.id.shareavatarViewSelf1);
        otherAvatar = (RoundImageView) contentView.findViewById(R.id.shareavatarViewOther1);
        dountsView = (TextView) contentView.findViewById(R.id.tv_dounts1);
        qqButton = (ImageView) contentView.findViewById(R.id.qqImageView);
        weiboButton = (ImageView) contentView.findViewById(R.id.weiboImageView);
        wechatButton = (ImageView) contentView.findViewById(R.id.wechatImageView);
        friendButton = (ImageView) contentView.findViewById(R.id.friendImageView);
        dountsTv = (TextView) contentView.findViewById(R.id.tv_dounts1);
        messageTv = (TextView) contentView.findViewById(R.id.tv_message1);
        selfName = (TextView) contentView.findViewById(R.id.tv_name_self1);
        nameTv = (TextView) contentView.findViewById(R.id.tv_name1);
        otherName = (TextView) contentView.findViewById(R.id.tv_name_other1);

        // shareView holds the second copy, which fillShareView fills and shareWithImage renders.
        shareView = contentView.findViewById(R.id.shareView);
        cancelButton = (Button) contentView.findViewById(R.id.cancleBt);
        shareViewGroup = (LinearLayout) contentView.findViewById(R.id.shareViewGroup);

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });

        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo();

            }
        });

        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixinCircle();
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq();
            }
        });

        // When QQ and Weibo are not offered, only the WEIXIN and WEIXIN_CIRCLE buttons stay
        // visible. Otherwise visibility is left as the layout sets it.
        if (!PlatformConfig2.offersQqAndWeibo()) {
            wechatButton.setVisibility(View.VISIBLE);
            friendButton.setVisibility(View.VISIBLE);
            qqButton.setVisibility(View.GONE);
            weiboButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(activity).load(self.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(selfAvatar);
        Glide.with(activity).load(other.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(otherAvatar);

        selfName.setText(self.getName());
        otherName.setText("" + other.getName());
        nameTv.setTypeface(typeface);
        selfName.setTypeface(typeface);
        otherName.setTypeface(typeface);
        messageTv.setText("一共坚持训练了" + days + "天");
        // Combined calories divided by 3.3; for example, 200 + 130 = 330 gives 100 before
        // formatOneDecimal formats it. Multiplying by 1d makes the division floating-point even if
        // the calorie getter returns an integer type.
        dountsTv.setText(AppUtils.formatOneDecimal((self.getCalorie() + other.getCalorie()) * 1d / 3.3d) + "个甜甜圈");

        fillShareView();

    }

    /**
     * Makes the popup fill the screen, slide with BottomUpStyle and take focus so that key events
     * reach it. It also closes on outside touches, and its background is black with alpha 0xb0.
     */
    private void setupWindow(View inflated) {
        setContentView(inflated);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    private void shareToWeixin() {
        checkPermissionAndShare(SHARE_MEDIA.WEIXIN);
    }

    private void shareToWeixinCircle() {
        checkPermissionAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    private void shareToQq() {
        checkPermissionAndShare(SHARE_MEDIA.QQ);

    }

    private void shareToWeibo() {
        checkPermissionAndShare(SHARE_MEDIA.SINA);

    }

    private void shareNow() {
        performShare();
    }

    /**
     * sharePlatForm is final so the permission and capture callbacks can pass it on. Storage
     * access is requested on every tap; a denial shows a toast and stops there.
     */
    private void checkPermissionAndShare(final SHARE_MEDIA sharePlatForm) {
        if (permissions == null) {
            permissions = new RxPermissions(activity);
        }
        disposables.add(permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            shareWithImage(sharePlatForm);
                        } else {
                            ToastUtil.showToast(activity, "没有文件读写权限");
                        }
                    }
                }));
    }

    /**
     * With a cached bitmap, wraps it in a UMImage, records it with empty text and the chosen
     * platform, and shares at once. Without one, renders shareView first and calls itself again,
     * so every platform tap after the first reuses the same image.
     */
    private void shareWithImage(final SHARE_MEDIA sharePlatForm) {
        if (shareBitmap != null) {
            if (shareConfig == null) {
                shareConfig = new ShareConfig();
            }
            UMImage bmp = new UMImage(activity, shareBitmap);
            shareConfig.setShareMedia(bmp);
            // performShare replaces this empty text with null for every platform except SINA.
            shareConfig.setShareContent("");
            shareConfig.setShareBoard(sharePlatForm);
            shareNow();

        } else {
            // Render the share view into a bitmap, then retry with it
            disposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<Bitmap> e) throws Exception {
                    // Runs on the main thread (subscribeOn below), as view drawing requires, and
                    // uses shareView's current size. A zero width or height, as before layout,
                    // makes createBitmap throw, and the error consumer shows a failure toast.
                    Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // A white fill first makes transparent areas appear white in the image.
                    canvas.drawColor(activity.getResources().getColor(R.color.white_color));
                    shareView.draw(canvas);
                    e.onNext(bitmap);
                    e.onComplete();
                }
            }, BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            // Cached before the recursive call, so that call takes the sharing
                            // branch.
                            shareBitmap = bitmap;
                            shareWithImage(sharePlatForm);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ToastUtil.showToast(activity, "分享失败");
                        }
                    }));
        }
    }

    /**
     * Fills the widgets whose ids end in 2 inside shareView, which is the copy that gets rendered.
     * These locals shadow the fields of the same names, which hold the visible card's widgets
     * whose ids end in 1.
     */
    private void fillShareView() {
        ImageView selfAvatar = (ImageView) shareView.findViewById(R.id.shareavatarViewSelf2);
        ImageView otherAvatar = (ImageView) shareView.findViewById(R.id.shareavatarViewOther2);
        TextView selfName = (TextView) shareView.findViewById(R.id.tv_name_self2);
        TextView nameTv = (TextView) shareView.findViewById(R.id.tv_name2);
        TextView otherName = (TextView) shareView.findViewById(R.id.tv_name_other2);
        TextView dountsTv = (TextView) shareView.findViewById(R.id.tv_dounts2);
        TextView messageTv = (TextView) shareView.findViewById(R.id.tv_message2);

        nameTv.setTypeface(typeface);
        selfName.setTypeface(typeface);
        otherName.setTypeface(typeface);
        messageTv.setText("一共坚持训练了" + days + "天");
        dountsTv.setText(AppUtils.formatOneDecimal((self.getCalorie() + other.getCalorie()) * 1d / 3.3d) + "个甜甜圈");

        Glide.with(activity).load(self.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(selfAvatar);
        Glide.with(activity).load(other.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(otherAvatar);
        selfName.setText(self.getName());
        otherName.setText("" + other.getName());
    }

    /**
     * Requires that shareWithImage has filled shareConfig. Only SINA is given text at all, and
     * that text is the empty string set in shareWithImage; every other platform gets null.
     */
    private void performShare() {
        if (shareConfig.shareBoard != SHARE_MEDIA.SINA) {
            shareConfig.shareContent = null;
        }
        new ShareAction(activity).withText(shareConfig.shareContent)
                .withMedia(shareConfig.shareMedia)
                .setPlatform(shareConfig.shareBoard)
                .setCallback(shareCallback).share();
    }

    /**
     * Shows a toast for each outcome and forwards it to the optional external listener. Only
     * success asks NotificationSyncService to sync.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(activity, "分享成功");
            if (shareListener != null) {
                shareListener.onResult(platform);
            }
            NotificationSyncService.getInstance(activity).sync();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(activity, "分享失败");
            if (shareListener != null) {
                shareListener.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(activity, "取消分享");
            if (shareListener != null) {
                shareListener.onCancel(platform);
            }
        }
    };


    @Override
    public void dismiss() {
        // Fades the host window back from 0.7 to 1.0 over 350 ms. The animator keeps running after
        // super.dismiss returns.
        animateAlpha(0.7f, 1.0f);
        super.dismiss();
    }

    public void show() {
        // Dims the host activity's window to 0.7 alpha while the popup shows, anchored at the
        // bottom of the decor view.
        animateAlpha(1.0f, 0.7f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each animation frame writes the current value through setWindowAlpha.
     */
    private void animateAlpha(float start, float end) {
        ValueAnimator alpha = ValueAnimator.ofFloat(start, end);
        alpha.setDuration(350);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = (float) animation.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        alpha.start();
    }


    private void setWindowAlpha(float alpha) {
        final Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // FLAG_DIM_BEHIND is set for any alpha other than 1 and cleared only at exactly 1.0f,
        // which the fade-out reaches on its last frame.
        if (alpha != 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    /**
     * Can be set at any time after construction; shareCallback checks for null on each event.
     */
    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
