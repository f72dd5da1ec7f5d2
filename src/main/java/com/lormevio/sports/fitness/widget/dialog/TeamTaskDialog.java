/*
 * Shows a completion card for two members, with their names, avatars, time and calorie figures and
 * a shared day count, and lets the user share the card as an image. onContentViewCreated fills the
 * visible card, then bindShareViews fills a second copy inside shareView, and that copy is what
 * gets rendered to a bitmap. A tap on the share icon goes through checkPermissionAndShare and then
 * captureShareView. captureShareView renders shareView once, caches the bitmap and hands it to
 * ShareDialog.shareImage. The share icon is hidden during a share and restored in afterShare, and
 * dismiss disposes any permission or capture work still pending.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.CornerTransformation;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class TeamTaskDialog extends ShareDialog {


  private ImageView bgImageView;
  private TextView name1Tv;
  private TextView name2Tv;
  private TextView msgTv;
  private ImageView avatar1View;
  private ImageView avatar2View;
  private TextView time1Tv;
  private TextView calories1Tv;
  private TextView time2Tv;
  private TextView calories2Tv;
  private ImageView shareImageView;
  private Button okButton;
  private int trainDays;
  private MemberInfo self;
  private MemberInfo other;
  private View shareView;
  /**
   * Rendered image of shareView. It is null until the first successful capture, then reused by
   * every later share from this dialog.
   */
  private Bitmap shareBitmap;

  /**
   * Created lazily on the first share tap and kept for later taps.
   */
  private RxPermissions permissions = null;
  private CompositeDisposable disposables = new CompositeDisposable();

  public TeamTaskDialog(@NonNull Activity activity, int trainDays, MemberInfo self, MemberInfo other) {
    super(activity, R.style.AdDialog);
    this.trainDays = trainDays;
    // activity is not declared in this class, so it is an inherited field; the setup methods use
    // it as the context for Glide and the typeface.
    this.activity = activity;
    this.self = self;
    this.other = other;
  }

  @Override
  protected void onContentViewCreated(View contentView) {
     // These fields are first bound to and filled on the visible card; bindShareViews later points
     // the same fields at the share copy.
     bgImageView = (ImageView) contentView.findViewById(R.id.bgImageView);
    name1Tv = (TextView) contentView.findViewById(R.id.name01Tv);
    name2Tv = (TextView) contentView.findViewById(R.id.name02Tv);
    msgTv = (TextView) contentView.findViewById(R.id.msgTv);
    avatar1View = (ImageView) contentView.findViewById(R.id.avatar01View);
    avatar2View = (ImageView) contentView.findViewById(R.id.avatar02View);
    time1Tv = (TextView) contentView.findViewById(R.id.time01Tv);
    calories1Tv = (TextView) contentView.findViewById(R.id.calories01Tv);
    time2Tv = (TextView) contentView.findViewById(R.id.time02Tv);
    calories2Tv = (TextView) contentView.findViewById(R.id.calories02Tv);
    shareImageView = (ImageView) contentView.findViewById(R.id.shareImageView);
    okButton = (Button) contentView.findViewById(R.id.okBT);
    time1Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    time2Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    calories1Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    calories2Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    // Rounds all four corners of the background image with a 30dp radius, converted to pixels for
    // the current screen.
    CornerTransformation transform = new CornerTransformation(activity, AppUtils.dpToPx(activity, 30.0f), CornerTransformation.CornerType.ALL);
    Glide.with(activity).load(R.drawable.train_team_finish_bg).dontAnimate().centerCrop().transform(transform).into(bgImageView);
    name1Tv.setText("" + self.getName());
    name2Tv.setText("" + other.getName());
    msgTv.setText("共同完成" + trainDays + "天训练任务");
    Glide.with(activity).load(self.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatar1View);
    Glide.with(activity).load(other.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatar2View);
    // Concatenating with "" turns the value into a String whatever type getTime and getCalorie
    // return; an int passed straight to setText would be read as a string resource id.
    time1Tv.setText("" + self.getTime());
    time2Tv.setText("" + other.getTime());
    calories1Tv.setText("" + self.getCalorie());
    calories2Tv.setText("" + other.getCalorie());

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    // shareView has to be found before bindShareViews, which reads its children.
    shareView = findViewById(R.id.shareView);
    // After this call, name1Tv through calories2Tv refer to widgets inside shareView, not the
    // visible card, so later code that touches those fields changes the share copy.
    bindShareViews();

    shareImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkPermissionAndShare();
      }
    });


    /*点击空白不可取消*/
    findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
      // An empty listener still makes the view clickable, so taps on it are consumed here and
      // nothing happens.
      @Override
      public void onClick(View v) {

      }
    });

    // Taps on the card itself are consumed the same way, without any action.
    findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

  }

  private void bindShareViews() {
    name1Tv = (TextView) shareView.findViewById(R.id.sharename01Tv);
    name2Tv = (TextView) shareView.findViewById(R.id.sharename02Tv);
    msgTv = (TextView) shareView.findViewById(R.id.sharemsgTv);
    avatar1View = (ImageView) shareView.findViewById(R.id.shareavatar01View);
    avatar2View = (ImageView) shareView.findViewById(R.id.shareavatar02View);
    time1Tv = (TextView) shareView.findViewById(R.id.sharetime01Tv);
    calories1Tv = (TextView) shareView.findViewById(R.id.sharecalories01Tv);
    time2Tv = (TextView) shareView.findViewById(R.id.sharetime02Tv);
    calories2Tv = (TextView) shareView.findViewById(R.id.sharecalories02Tv);

    time1Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    time2Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    calories1Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));
    calories2Tv.setTypeface(AppUtils.getBebasNeueTypeface(activity));

    name1Tv.setText("" + self.getName());
    name2Tv.setText("" + other.getName());
    // The day count here comes from self.getTrainDays(), not the trainDays constructor argument,
    // so the two copies show different numbers if those values differ.
    msgTv.setText("共同完成" + self.getTrainDays() + "天训练任务");
    Glide.with(activity).load(self.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatar1View);
    Glide.with(activity).load(other.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatar2View);
    time1Tv.setText("" + self.getTime());
    time2Tv.setText("" + other.getTime());
    calories1Tv.setText("" + self.getCalorie());
    calories2Tv.setText("" + other.getCalorie());
  }

  /**
   * Storage write access is requested on every tap. requestEach emits one Permission for the
   * single permission asked, and the result is handled on the main thread.
   */
  private void checkPermissionAndShare() {
    if (permissions == null) {
      permissions = new RxPermissions(activity);
    }
    disposables.add(permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Permission>() {
              @Override
              public void accept(Permission permission) {
                // Any result that is not granted, including a permanent denial, only shows a
                // toast, and no capture happens.
                if (permission.granted) {
                  captureShareView();
                } else {
                  ToastUtil.showToast(activity, "没有文件读写权限");
                }
              }
            }));
  }

  /**
   * Works in two passes. The first call renders shareView into shareBitmap and then calls itself
   * again; that second call finds the cache and shares it.
   */
  private void captureShareView() {
    if (shareBitmap != null) {
      shareImage(shareBitmap);
    } else {
      // Render the share view into a bitmap, then retry with it
      disposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
        @Override
        public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<Bitmap> e) throws Exception {
          // Runs on the main thread (subscribeOn below), as view drawing requires. It uses
          // shareView's current size: a zero width or height, as before layout, makes createBitmap
          // throw, and the error consumer turns that into a failure toast. One item is emitted, so
          // BackpressureStrategy.ERROR never fires.
          Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          // Filling with white first means transparent parts of the layout come out white in the
          // image.
          canvas.drawColor(activity.getResources().getColor(R.color.white_color));
          shareView.draw(canvas);
          e.onNext(bitmap);
          e.onComplete();
        }
      }, BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                  // The bitmap is cached before the recursive call, which is what sends that call
                  // into the sharing branch.
                  shareBitmap = bitmap;
                  captureShareView();
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                  ToastUtil.showToast(activity, "分享失败");
                }
              }));
    }
  }

  @Override
  protected void shareImage(Bitmap bitmap) {
    // The icon is hidden before the parent starts the share and is made visible again in
    // afterShare.
    shareImageView.setVisibility(View.GONE);
    super.shareImage(bitmap);
  }

  @Override
  protected void afterShare() {
    shareImageView.setVisibility(View.VISIBLE);
    super.afterShare();
  }

  @Override
  public void dismiss() {
    // Cancels pending permission and capture work so their callbacks do not run after the dialog
    // is gone. After dispose() the composite is disposed, and anything added to it later is disposed at
    // once.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }
    super.dismiss();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_train_team_main_layout;
  }
}
