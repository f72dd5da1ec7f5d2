/*
 * Shows a dialog card for each queued achievement, one at a time, with an optional panel that
 * slides up to share a snapshot of the card. Builder collects the achievements and options, and
 * create() wires the views to shared Builder state: currentIndex selects the card, shareMode
 * decides which share buttons exist, isShown tracks whether the panel is up, and cachedBitmap
 * holds the snapshot. Tapping the background advances to the next card, or dismisses the dialog
 * after the last one. Choosing a share target first requests storage permission, then draws the
 * card with a QR code into a bitmap and hands it to ShareHelper. Dismissing the dialog disposes
 * pending subscriptions and stops running animators.
 */
package com.lormevio.sports.fitness.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.lormevio.sports.fitness.helper.ShareHelper;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog itself adds no behaviour; Builder.create() builds and configures it.
 */
public class AchievementDialog extends Dialog {

  public static final String TAG = "NewAchievementDialog";

  /**
   * Share modes: all four targets, only the two WeChat targets, or no share entry at all.
   */
  public static final int MODE_ALL = 1;
  public static final int MODE_WECHAT_ONLY = 2;
  public static final int MODE_HIDDEN = 3;

  public AchievementDialog(@NonNull Context context) {
    super(context);
  }

  public AchievementDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Holds the queued achievements plus every view and disposable the dialog uses, so a Builder
   * instance belongs to the one dialog it creates.
   */
  public static class Builder {

    private Activity activity;
    private ArrayList<AchievementInfo> achievements;
    private View shareContainer;
    private ImageView achievementImage;
    private TextView infoContent;
    private TextView nameContent;
    private TextView userNameView;
    private TextView timeView;
    private String userName;

    private View shareEntry;
    private View achievementShareContainer;
    /**
     * Snapshot of the current card, reused across share taps until next() recycles it for the
     * following card.
     */
    private Bitmap cachedBitmap;
    private Disposable saveDisposable;
    private Disposable permissionDisposable;

    /**
     * -1 means no mode was set, which lets resolveShareMode choose one from PlatformConfig2.
     */
    private int requestedMode = -1;
    private float imageScale = 0.8f;
    private DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener clickListener;
    private ObjectAnimator enterAnimator, exitAnimator;

    /**
     * Effective mode, computed once in create() by resolveShareMode.
     */
    private int shareMode = MODE_ALL;
    /**
     * Index into achievements of the card on screen; it only ever increases, via next().
     */
    private int currentIndex = 0;
    /**
     * True only between the end of the enter animation and the end of the exit animation, so
     * during an animation a tap neither hides the panel nor is treated as open.
     */
    private boolean isShown = false;

    UMShareListener shareListener;

    /**
     * Appends every item of a non-empty list and ignores null or empty lists; duplicates are kept
     * and shown twice.
     */
    public Builder addAchievements(List<AchievementInfo> achievements) {
      if (achievements != null && achievements.size() > 0) {
        if (this.achievements == null) {
          this.achievements = new ArrayList<>();
        }
        this.achievements.addAll(achievements);
      }
      return this;
    }

    public Builder addAchievement(AchievementInfo achievement) {
      if (achievement != null) {
        if (this.achievements == null) {
          this.achievements = new ArrayList<>();
        }
        this.achievements.add(achievement);
      }
      return this;
    }

    /**
     * Overrides the automatic choice, but only when the first achievement has been obtained;
     * otherwise the mode is always MODE_HIDDEN.
     */
    public Builder setShareMode(@IntRange(from = 1, to = 3) int shareMode) {
      requestedMode = shareMode;
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
      this.dismissListener = dismissListener;
      return this;
    }

    /**
     * The stored name is printed on every card by showAchievement.
     */
    public Builder setUserName(String name, String userName) {
      this.userName = userName;
      return this;
    }

    @NonNull
    private FrameLayout.LayoutParams createContentLayoutParams() {
      // Sizes the dialog content to the full screen width in pixels and matches the parent's
      // height.
      DisplayMetrics dm = getScreenMetrics();
      return new FrameLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    private DisplayMetrics getScreenMetrics() {
      WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
      return dm;
    }

    /**
     * Order matters here: clickListener must exist before bindViews attaches it, bindViews renders
     * the first card, resolveShareMode needs that card, and setupShareButtons reads shareMode and
     * creates the animators that the click and key handlers use.
     */
    public AchievementDialog create(Activity activity) {
      AchievementDialog dialog = new AchievementDialog(activity, R.style.AchievementDialog);
      this.activity = activity;
      LayoutInflater inflater = LayoutInflater.from(activity);
      View contentView = inflater.inflate(R.layout.dialog_achievement_layout, null, false);

      // Every click first closes an open share panel; only when it is closed does the share entry
      // open it, the card swallow the tap, or any other area advance to the next card.
      this.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          int targetId = v.getId();
          if (isShown) {
            enterAnimator.cancel();
            exitAnimator.start();
            return;
          }
          if (targetId == R.id.achievement_share_entry) {
            enterAnimator.start();
            exitAnimator.cancel();
          } else if (targetId == R.id.dialog_share_container) {
            // 点击卡片本身不做处理
          } else {
            next(dialog);
          }
        }
      };

      // bind views
      bindViews(contentView);
      // determine share mode
      resolveShareMode();
      // set up share buttons
      setupShareButtons(contentView, dialog);

      // set content view
      dialog.setContentView(contentView, createContentLayoutParams());

      // With two or more achievements, back and outside taps cannot cancel the dialog, so the user
      // has to tap through every card.
      boolean cancelable = achievements == null || achievements.size() <= 1;

      dialog.setCancelable(cancelable);
      dialog.setCanceledOnTouchOutside(cancelable);
      // Calls the caller's listener first, then releases any work that could still touch the
      // dialog's views after it is gone.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
          }
          if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
          }
          if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
            enterAnimator = null;
          }
          if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.cancel();
            exitAnimator = null;
          }
          if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
          }
        }
      });

      // Back closes an open share panel and consumes the event; otherwise it falls through to the
      // dialog's normal (possibly disabled) cancel handling.
      dialog.setOnKeyListener(new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK &&
              event.getRepeatCount() == 0 && isShown) {
            enterAnimator.cancel();
            exitAnimator.start();
            return true;
          }
          return false;
        }
      });

      return dialog;
    }

    /**
     * Finds the card views, attaches the shared click listener, scales the card to the screen and
     * renders achievement 0.
     */
    private void bindViews(View contentView) {
      shareContainer = contentView.findViewById(R.id.dialog_share_container);
      achievementImage = (ImageView) contentView.findViewById(R.id.dialog_achievement_imageview);
      infoContent = (TextView) contentView.findViewById(R.id.dialog_achievement_info_content);
      nameContent = (TextView) contentView.findViewById(R.id.dialog_achievement_name_content);
      userNameView = (TextView) contentView.findViewById(R.id.dialog_user_name);
      timeView = (TextView) contentView.findViewById(R.id.dialog_bottom_time);
      shareEntry = contentView.findViewById(R.id.achievement_share_entry);

      shareEntry.setOnClickListener(clickListener);
      shareContainer.setOnClickListener(clickListener);
      contentView.setOnClickListener(clickListener);

      DisplayMetrics dm = getScreenMetrics();
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) shareContainer.getLayoutParams();
      // On a 1080 px wide screen the card is (int)(1080*0.73)=788 px wide, (int)(1.44*788)=1134 px
      // tall, and gets a top margin of 788/3=262 px.
      lp.width = (int) (dm.widthPixels * 0.73);
      lp.height = (int) (1.44 * lp.width);
      lp.setMargins(0, (int) (((double) lp.width) / 3), 0, 0);
      shareContainer.setLayoutParams(lp);
      showAchievement();
    }

    /**
     * Fills the card from achievements[currentIndex]: image via Glide with a placeholder,
     * description, user name, date and a styled title line.
     */
    public void showAchievement() {
      AchievementInfo achievement = achievements.get(currentIndex);
      Glide.with(activity).load(achievement.getImgUrl())
          .dontAnimate().placeholder(R.drawable.default_gain_icon).into(achievementImage);

      infoContent.setText(achievement
          .getDescription());
      userNameView.setText(userName);
      // An empty obtained time falls back to today's date; otherwise the stored time is
      // reformatted to the same pattern.
      if (TextUtils.isEmpty(achievement.getObtainedTime())) {
        // 没有获得时间时使用当前时间
        timeView.setText(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy.MM.dd"));
      } else {
        timeView.setText(DateUtil.formatDateWithPattern(achievement.getObtainedTime(),
            "yyyy.MM.dd"));
      }
      // 勋章名称与其余文字分别着色，名称放大
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFDF800A"));
      ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF5462B1"));
      AbsoluteSizeSpan abSizeSpan = new AbsoluteSizeSpan(AppUtils.spToPx(activity,
          18.0F));
      String name = achievement.getName();
      int nameLen = name.length();
      SpannableString spannableString;

      // For an obtained achievement with a 4-character name, the text is 3 prefix chars, a space,
      // the name and " 勋章" (11 chars): 0–3 gets the secondary colour, 3–8 (space plus name) gets
      // the highlight colour at 18sp, and 8–11 gets the secondary colour.
      if (achievement.isGet()) {
        spannableString =
            new SpannableString(String.format("特授予 %s 勋章", name));
        spannableString.setSpan(colorSpan2, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 3, 4 + nameLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(abSizeSpan, 3, 4 + nameLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5462B1")),
            4 + nameLen, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        // Without the prefix, the name starts at 0, so only 0..nameLen is highlighted and enlarged
        // and the rest gets the secondary colour.
        spannableString = new SpannableString(String.format("%s 勋章", name));
        spannableString.setSpan(colorSpan, 0, nameLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(abSizeSpan, 0, nameLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, nameLen, spannableString.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      nameContent.setText(spannableString);
    }

    /**
     * Runs once in create(), so the mode chosen for the first card also applies to every later
     * card.
     */
    private void resolveShareMode() {
      // Throws when the list is null or currentIndex is past its end.
      if(achievements == null || achievements.size() <= currentIndex){
        throw new NullPointerException("achievement must not be null!");
      }
      // An achievement that has not been obtained is never shareable, whatever mode was requested.
      if (!achievements.get(currentIndex).isGet()) {
        shareMode = MODE_HIDDEN;
      } else {
        // With no explicit mode, the QQ and Weibo buttons are shown only when PlatformConfig2
        // reports those platforms as offered.
        if (requestedMode == -1) {
          if (!PlatformConfig2.offersQqAndWeibo()) {
            shareMode = MODE_WECHAT_ONLY;
          } else {
            shareMode = MODE_ALL;
          }
        } else {
          shareMode = requestedMode;
        }
      }
    }

    /**
     * Binds each visible share button to its share-type code and builds the slide animators; in
     * MODE_HIDDEN it returns before creating them, leaving both animators null.
     */
    private void setupShareButtons(View contentView, AchievementDialog dialog) {
      achievementShareContainer = contentView.findViewById(R.id.achievement_share_container);
      // The panel starts out invisible and only becomes visible when the enter animation starts.
      achievementShareContainer.setVisibility(View.INVISIBLE);
      // Hiding the entry means the panel can never open, so the null animators are never reached
      // through isShown.
      if (this.shareMode == MODE_HIDDEN) {
        shareEntry.setVisibility(View.GONE);
        return;
      }
      // 分享类型：0 QQ，1 微博，2 微信，3 朋友圈
      if (this.shareMode == MODE_WECHAT_ONLY) {
        contentView.findViewById(R.id.share_qq).setVisibility(View.GONE);
        contentView.findViewById(R.id.share_weibo).setVisibility(View.GONE);
        contentView.findViewById(R.id.share_weixin)
            .setOnClickListener(new ShareClickListener(dialog, 2));
        contentView.findViewById(R.id.share_pengyouquan)
            .setOnClickListener(new ShareClickListener(dialog, 3));
      } else if (this.shareMode == MODE_ALL) {
        contentView.findViewById(R.id.share_qq)
            .setOnClickListener(new ShareClickListener(dialog, 0));
        contentView.findViewById(R.id.share_weibo)
            .setOnClickListener(new ShareClickListener(dialog, 1));
        contentView.findViewById(R.id.share_weixin)
            .setOnClickListener(new ShareClickListener(dialog, 2));
        contentView.findViewById(R.id.share_pengyouquan)
            .setOnClickListener(new ShareClickListener(dialog, 3));
      }
      int height = AppUtils.dpToPx(activity, 100.0F);

      Logger.info(TAG, "测量高度 " + height);

      // Slides the panel up from 100dp below its resting position to 0 over 400 ms.
      enterAnimator =
          ObjectAnimator.ofFloat(achievementShareContainer, "translationY", height,
              0);
      enterAnimator.setDuration(400);
      enterAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          achievementShareContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // Set only at the end, so taps made during the animation still go through the
          // closed-panel branch of the click listener.
          isShown = true;
          Logger.info(TAG, "enter animator end");
        }
      });
      // The reverse slide moves the panel back down by 100dp but leaves it VISIBLE.
      exitAnimator =
          ObjectAnimator.ofFloat(achievementShareContainer, "translationY",
              0, height);
      exitAnimator.setDuration(400);
      exitAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          isShown = false;
          Logger.info(TAG, "quit animator end");
        }
      });
    }

    /**
     * When another card exists, it shows it and drops the snapshot of the old card; on the last
     * card it dismisses the dialog, which fires the dismiss listener.
     */
    private void next(AchievementDialog dialog) {
      if (achievements.size() > currentIndex + 1) {
        currentIndex++;
        showAchievement();
        if (cachedBitmap != null) {
          cachedBitmap.recycle();
          cachedBitmap = null;
        }
      } else {
        dialog.dismiss();
      }
    }

    /**
     * Draws the laid-out card into a bitmap, covers its top-right corner with a 45dp white square
     * and stamps a 44dp QR code near the bottom-left; the result is cached for repeat shares of
     * the same card.
     */
    private Bitmap createShareBitmap() {
      if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
        return cachedBitmap;
      }
      int width = shareContainer.getWidth();
      int height = shareContainer.getHeight();
      // 绘制 bitmap
      Bitmap shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(shareBitmap);
      shareContainer.layout(shareContainer.getLeft(), shareContainer.getTop(),
          shareContainer.getRight(), shareContainer.getBottom());
      shareContainer.draw(canvas);

      // 绘制右上角白色块
      int whiteWH = AppUtils.dpToPx(activity, 45.0F);
      // This opaque white square is drawn over the top-right corner of the card snapshot.
      Bitmap whiteBitmap = Bitmap.createBitmap(whiteWH, whiteWH, Bitmap.Config.ARGB_8888);
      Canvas whiteCanvas = new Canvas(whiteBitmap);
      whiteCanvas.drawColor(Color.WHITE);
      // 合并
      Bitmap output = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvasOut = new Canvas(output);
      // Paints a white background first, so transparent areas of the card come out white rather
      // than clear.
      canvasOut.drawColor(Color.WHITE);
      canvasOut.drawBitmap(shareBitmap, 0, 0, null);
      canvasOut.drawBitmap(whiteBitmap, width - whiteWH, 0, null);
      // 绘制二维码
      int qrCodeMargin = AppUtils.dpToPx(activity, 30.0F);
      // The QR image is decoded at its resource size and then scaled into a square of qrCodeWH
      // pixels.
      int qrCodeWH = AppUtils.dpToPx(activity, 44.0F);
      BitmapFactory.Options options = new BitmapFactory.Options();
      // This first decode only fills in the dimensions; the same options are then reused with
      // bounds-only mode turned off to decode the real bitmap.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_qr_code,
          options);
      options.inJustDecodeBounds = false;
      Bitmap qrCodeSource = BitmapFactory.decodeResource(activity.getResources(),
          R.drawable.share_qr_code, options);
      Bitmap qrCodeBitmap = Bitmap.createBitmap(qrCodeWH, qrCodeWH, Bitmap.Config.ARGB_8888);
      Canvas qrCodeCanvas = new Canvas(qrCodeBitmap);
      Rect to = new Rect(0, 0, qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight());
      qrCodeCanvas.drawBitmap(qrCodeSource, null, to, null);
      // The QR sits qrCodeMargin from the left and from the bottom edge; for a 1134 px card with
      // 132 px and 90 px sizes, its top is at 1134−132−90=912.
      canvasOut.drawBitmap(qrCodeBitmap, qrCodeMargin, shareContainer.getHeight() - qrCodeWH  - qrCodeMargin, null);
      canvasOut.save();
      canvasOut.restore();

      // The intermediate bitmaps are freed here; only the composed output survives, as
      // cachedBitmap.
      shareBitmap.recycle();
      whiteBitmap.recycle();
      // 合并结束
      cachedBitmap = output;
      return cachedBitmap;
    }

    /**
     * Cancels any share still in flight, then builds the bitmap and starts the share on the main
     * thread, because drawing the card view has to happen on the UI thread.
     */
    private void shareImage(int shareType) {
      if (saveDisposable != null && !saveDisposable.isDisposed()) {
        saveDisposable.dispose();
      }
      saveDisposable =
          Flowable
              .create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<Bitmap>
                                  emitter) throws Exception {
                  // Emits a single bitmap and completes.
                  emitter.onNext(createShareBitmap());
                  emitter.onComplete();
                }
              }, BackpressureStrategy.ERROR)
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                  ShareConfig config = new ShareConfig();
                  config.setShareMedia(new UMImage(activity, bitmap));
                  config.setShareListener(getShareListener());
                  ShareHelper helper = new ShareHelper(activity, config);
                  // Codes 0–3 match the ShareClickListener codes set in setupShareButtons; only
                  // Weibo also gets text, built from the current achievement's name.
                  if (shareType == 0) {
                    helper.shareToQq();
                  } else if (shareType == 1) {
                    config.setShareContent("我在@Try 达成了新的成就：" +
                        achievements.get(currentIndex).getName());
                    helper.shareToSina();
                  } else if (shareType == 2) {
                    helper.shareToWeixin();
                  } else if (shareType == 3) {
                    helper.shareToWeixinCircle();
                  }
                }
              });
    }

    /**
     * Replaces any earlier permission request; when both storage permissions are granted it
     * shares, otherwise it shows a toast.
     */
    private void requestPermissionAndShare(final int shareType) {
      // Ignores taps until the enter animation has made the panel visible.
      if (achievementShareContainer.getVisibility() != View.VISIBLE) {
        return;
      }
      RxPermissions rxPermission = new RxPermissions(activity);
      if(permissionDisposable != null && !permissionDisposable.isDisposed()){
        permissionDisposable.dispose();
      }
      permissionDisposable = rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) {
          if (aBoolean) {
            shareImage(shareType);
          } else {
            ToastUtil.showToast(activity, "未能获取读写权限不能分享！");
          }
        }
      });
    }


    /**
     * Carries one share-type code per button and forwards it to the Builder when clicked.
     */
    class ShareClickListener implements View.OnClickListener {

      AchievementDialog dialog;

      int shareType;

      public ShareClickListener(AchievementDialog dialog, int shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
      }

      @Override
      public void onClick(View v) {
        Builder.this.requestPermissionAndShare(shareType);
      }
    }

    /**
     * Created once and reused for every share; it reports success, failure (also logged) or
     * cancellation with a toast.
     */
    private UMShareListener getShareListener() {
      if (shareListener != null) {
        return shareListener;
      }
      shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
          ToastUtil.showToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
          Logger.error(t.toString());
          ToastUtil.showToast(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
          ToastUtil.showToast(activity, "分享取消");
        }
      };
      return shareListener;
    }
  }

}
