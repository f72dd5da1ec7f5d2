/*
 * Builds a share card for either a training moment or a finished run, and fills two copies of the
 * same layout. The visible copy shows a rounded, size-clamped header image over a blurred
 * background. The off-screen copy is used only to render the shared picture. The launch helpers
 * pick the mode by which extra key carries the model; initContent reads the extras, runs the
 * matching pair of bind methods, then fills in the avatar, name and date that both modes share.
 * Tapping share asks for storage permission, renders the off-screen copy to a bitmap once, caches
 * it and hands it to ShareDialog, while close and back both return to the home screen.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.ShareDialog;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.BlurTransformation;
import com.pelrorex.tryfits.common.utils.CornerTransformation;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own click listener, so the share and close buttons both go through one
 * onClick switch keyed by view id.
 */
public class ActionAndRunShareActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Set in both modes: from MOMENT_MODEL_TAG in moment mode or from MOMENT_MODEL_EXTRA_TAG in
     * run mode. initContent dereferences it after either branch, and run mode also reads its image
     * URL when hasImage is true.
     */
    public MomentModel momentModel = null;
    /**
     * Moment-mode key; initContent checks whether the intent carries a model under it to choose
     * moment mode over run mode.
     */
    public static final String MOMENT_MODEL_TAG = "MomentModel.Tag";
    public static final String HAS_IMAGE_TAG = "hasImage_Tag";
    public static final String MAP_BYTES_TAG = "mapBytes_Tag";
    /**
     * Run-mode key for the model, kept apart from MOMENT_MODEL_TAG so that a run launch never
     * enters the moment branch.
     */
    public static final String MOMENT_MODEL_EXTRA_TAG = "momentModel_Tag";
    public static final String DISTANCE_STR_TAG = "distanceStr_Tag";
    public static final String KM_TIME_STR_TAG = "kmTimeStr_Tag";
    public static final String DURATION_STR_TAG = "durationStr_Tag";
    public static final String CALORIES_STR_TAG = "caloriesStr_Tag";
    /**
     * Run mode only: when true the header and the blurred background load the model's image, and
     * when false both load mapBytes.
     */
    private boolean hasImage = false;
    /**
     * Encoded image data that Glide decodes as the run picture when hasImage is false.
     */
    private byte[] mapBytes;
    private String distanceStr;
    private String kmTimeStr;
    private String durationStr;
    private String caloriesStr;
    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.subTitleTv)
    TextView subTitleTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.mImageView)
    ImageView mImageView;
    @BindView(R.id.mGSImageView)
    ImageView mGSImageView;
    @BindView(R.id.aunitTv)
    TextView aunitTv;
    @BindView(R.id.bunitTv)
    TextView bunitTv;
    @BindView(R.id.cunitTv)
    TextView cunitTv;
    @BindView(R.id.atitleTv)
    TextView atitleTv;
    @BindView(R.id.btitleTv)
    TextView btitleTv;
    @BindView(R.id.ctitleTv)
    TextView ctitleTv;
    @BindView(R.id.acontentTv)
    TextView acontentTv;
    @BindView(R.id.bcontentTv)
    TextView bcontentTv;
    @BindView(R.id.ccontentTv)
    TextView ccontentTv;
    @BindView(R.id.shareBt)
    View shareBt;
    @BindView(R.id.closeBt)
    View closeBt;
    /**
     * Off-screen copy of the card that shareImage draws into a bitmap; it must already be laid out
     * with a nonzero size by then.
     */
    @BindView(R.id.mShareView)
    View shareBitmapView;
    /**
     * Cached rendering of shareBitmapView; once it is set, later share taps skip rendering and
     * reuse it.
     */
    private Bitmap shareBitmap;
    @BindView(R.id.mShareavatarImageView)
    ImageView mShareavatarImageView;
    @BindView(R.id.mSharenameTv)
    TextView mSharenameTv;
    @BindView(R.id.mSharesubTitleTv)
    TextView mSharesubTitleTv;
    @BindView(R.id.mSharetimeTv)
    TextView mSharetimeTv;
    @BindView(R.id.mShareImageView)
    ImageView mShareImageView;
    @BindView(R.id.mShareatitleTv)
    TextView mShareatitleTv;
    @BindView(R.id.mSharebtitleTv)
    TextView mSharebtitleTv;
    @BindView(R.id.mSharectitleTv)
    TextView mSharectitleTv;
    @BindView(R.id.mShareacontentTv)
    TextView mShareacontentTv;
    @BindView(R.id.mSharebcontentTv)
    TextView mSharebcontentTv;
    @BindView(R.id.mShareccontentTv)
    TextView mShareccontentTv;
    @BindView(R.id.mShareaunitTv)
    TextView mShareaunitTv;
    @BindView(R.id.mSharebunitTv)
    TextView mSharebunitTv;
    @BindView(R.id.mSharecunitTv)
    TextView mSharecunitTv;
    @BindView(R.id.headViewGroup)
    RelativeLayout headViewGroup;
    @BindView(R.id.mShareheadViewGroup)
    RelativeLayout mShareheadViewGroup;

    /**
     * Created lazily on the first share tap and reused after that.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * Holds the permission request and the render subscription started from this screen.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initView() {
        initContent();
        bindClickListeners();
    }

    /**
     * Rounded-top transformation used by the visible header loads; it must be built before the
     * bind methods run, since they read it.
     */
    private CornerTransformation cornerTransform = null;

    private void initContent() {
        // On API 21 and later, lets the layout extend under a transparent status bar so the header
        // image shows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Rounds only the top corners, with a 30dp radius converted to pixels.
        cornerTransform = new CornerTransformation(this, AppUtils.dpToPx(this, 30.0F), CornerTransformation.CornerType.TOP);
        momentModel = getIntent().getParcelableExtra(MOMENT_MODEL_TAG);
        if (momentModel != null) {
            bindMomentViews();
            bindMomentShareViews();
        } else {
            hasImage = getIntent().getBooleanExtra(HAS_IMAGE_TAG, false);
            mapBytes = getIntent().getByteArrayExtra(MAP_BYTES_TAG);
            momentModel = getIntent().getParcelableExtra(MOMENT_MODEL_EXTRA_TAG);
            distanceStr = getIntent().getStringExtra(DISTANCE_STR_TAG);
            kmTimeStr = getIntent().getStringExtra(KM_TIME_STR_TAG);
            durationStr = getIntent().getStringExtra(DURATION_STR_TAG);
            caloriesStr = getIntent().getStringExtra(CALORIES_STR_TAG);
            bindRunViews();
            bindRunShareViews();
        }
        // This runs after either branch, so both modes need a non-null model here; the placeholder
        // stays until the avatar loads.
        Glide.with(this).load(momentModel.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarImageView);
        nameTv.setText(momentModel.getName() + "");
        timeTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        // Formats today's month and day with a literal dot, so March 5 becomes 03.05; the same
        // formatter feeds both copies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM'.'dd");
        timeTv.setText(simpleDateFormat.format(new Date()) + "");
        // Mirrors the visible avatar, name and date into the off-screen card so that the rendered
        // image matches what is on screen.
        Glide.with(this).load(momentModel.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(mShareavatarImageView);
        mSharenameTv.setText(momentModel.getName() + "");
        mSharetimeTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        mSharetimeTv.setText(simpleDateFormat.format(new Date()) + "");
    }

    private void bindMomentViews() {
        // Falls back to a bundled drawable when the model has no image, applies the top-rounded
        // corners, and delivers a raw bitmap to the target so that its size can drive the header
        // layout.
        Glide.with(this).load(momentModel.getImg() != null ? momentModel.getImg() : R.drawable.share_default_icon).asBitmap().placeholder(R.drawable.share_default_icon).
                transform(new Transformation[]{cornerTransform}).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // h scales the image height by saveHeight over the screen width. For example, a
                // scaled height of 600px, a screen width of 1080px and a saveHeight of 945px
                // (315dp at density 3) give h = 600*945/1080 = 525 after integer division.
                int imageHeight = BitmapUtils.getScaledHeight(bitmap, ActionAndRunShareActivity.this);
                int width = BitmapUtils.getScreenWidth(ActionAndRunShareActivity.this);
                int saveHeight = AppUtils.dpToPx(ActionAndRunShareActivity.this, 315.0F);
                int h = imageHeight * saveHeight / width;
                // Only a shorter image shrinks the header; a taller one leaves the layout height
                // unchanged and is clamped to saveHeight in the scale call below.
                if (h < saveHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headViewGroup.getLayoutParams();
                    layoutParams.height = h;
                    headViewGroup.setLayoutParams(layoutParams);
                }
                mImageView.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, false, h >= saveHeight ? saveHeight : h, saveHeight));
                // Tapping the header opens the model's image in ImageActivity.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.startImage(ActionAndRunShareActivity.this, momentModel.getImg());
                    }
                });
            }
        });
        // Moment mode shows totals: duration in minutes, calories in kcal and the session count,
        // each with its own title and unit label.
        aunitTv.setText("分钟");
        bunitTv.setText("千卡");
        cunitTv.setText("次");
        atitleTv.setText("累计时长");
        btitleTv.setText("累计消耗");
        ctitleTv.setText("训练次数");
        // DateUtil.toMinutes converts the stored total duration for display, and + "" turns each
        // number into text.
        acontentTv.setText(DateUtil.toMinutes(momentModel.getTotalDuration()) + "");
        bcontentTv.setText(momentModel.getTotalCalorie() + "");
        ccontentTv.setText(momentModel.getTotalTimes() + "");
        subTitleTv.setText(momentModel.getTitle() + "");
        // The numeric values use the Bebas Neue face, while the labels keep the layout's font.
        acontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        bcontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        ccontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        // Background layer: the same image blurred with radius 10 and not corner-rounded, shown
        // behind the header.
        Glide.with(this).load(momentModel.getImg()).asBitmap().
                placeholder(R.drawable.share_default_icon).
                transform(new BitmapTransformation[]{new BlurTransformation.Builder(this).setRadius(10.0F).build()}).
                into(mGSImageView);
    }

    private void bindRunViews() {
        // Picks the source by hasImage. The time-based signature gives each load a new cache key,
        // so Glide does not serve an earlier cached result for this request.
        Glide.with(this).load(hasImage ? momentModel.getImg() : mapBytes).asBitmap().
                signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis()))).
                placeholder(R.drawable.share_default_icon).
                transform(new Transformation[]{cornerTransform}).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        int imageHeight = BitmapUtils.getScaledHeight(bitmap, ActionAndRunShareActivity.this);
                        int width = BitmapUtils.getScreenWidth(ActionAndRunShareActivity.this);
                        int saveHeight = AppUtils.dpToPx(ActionAndRunShareActivity.this, 315.0F);
                        int h = imageHeight * saveHeight / width;
                        // Same height clamp as in moment mode, applied to the visible header.
                        if (h < saveHeight) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headViewGroup.getLayoutParams();
                            layoutParams.height = h;
                            headViewGroup.setLayoutParams(layoutParams);
                        }
                        mImageView.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, false, h >= saveHeight ? saveHeight : h, saveHeight));
                        mImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guarded so that a tap does nothing when the model has no image
                                // URL.
                                if (momentModel.getImg() != null)
                                    ImageActivity.startImage(ActionAndRunShareActivity.this, momentModel.getImg());
                            }
                        });
                    }
                });
        // Blurred background from the same source; unlike the header load it has no signature, so
        // Glide may reuse a cached copy.
        Glide.with(this).load(hasImage ? momentModel.getImg() : mapBytes).asBitmap().
                placeholder(R.drawable.share_default_icon).
                transform(new BitmapTransformation[]{new BlurTransformation.Builder(this).setRadius(10.0F).build()}).
                into(mGSImageView);
        // Run mode shows distance in km, duration with an empty unit label and calories in kcal;
        // the values are the preformatted strings passed in the intent.
        subTitleTv.setText("完成跑步");
        aunitTv.setText("千米");
        bunitTv.setText("");
        cunitTv.setText("千卡");
        atitleTv.setText("跑步距离");
        btitleTv.setText("跑步时长");
        ctitleTv.setText("消耗能量");
        acontentTv.setText(distanceStr + "");
        bcontentTv.setText(durationStr + "");
        ccontentTv.setText(caloriesStr + "");
        acontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        bcontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        ccontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
    }

    /**
     * Fills the off-screen card for moment mode with the same labels and values as
     * bindMomentViews, but it sets the image without corner rounding or scaling.
     */
    private void bindMomentShareViews() {
        Glide.with(this).load(momentModel.getImg()).asBitmap().placeholder(R.drawable.share_default_icon).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        int imageHeight = BitmapUtils.getScaledHeight(bitmap, ActionAndRunShareActivity.this);
                        int width = BitmapUtils.getScreenWidth(ActionAndRunShareActivity.this);
                        int saveHeight = AppUtils.dpToPx(ActionAndRunShareActivity.this, 315.0F);
                        // Only the container height is clamped here; the bitmap is set as
                        // delivered, so the image view's own scaling decides how it fits.
                        int h = imageHeight * saveHeight / width;
                        if (h < saveHeight) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShareheadViewGroup.getLayoutParams();
                            layoutParams.height = h;
                            mShareheadViewGroup.setLayoutParams(layoutParams);
                        }
                        mShareImageView.setImageBitmap(bitmap);
                    }
                });
        mShareaunitTv.setText("分钟");
        mSharebunitTv.setText("千卡");
        mSharecunitTv.setText("次");
        mShareatitleTv.setText("累计时长");
        mSharebtitleTv.setText("累计消耗");
        mSharectitleTv.setText("训练次数");
        mShareacontentTv.setText(DateUtil.toMinutes(momentModel.getTotalDuration()) + "");
        mSharebcontentTv.setText(momentModel.getTotalCalorie() + "");
        mShareccontentTv.setText(momentModel.getTotalTimes() + "");
        mSharesubTitleTv.setText(momentModel.getTitle() + "");
        mShareacontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        mSharebcontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        mShareccontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
    }

    /**
     * Run-mode counterpart for the off-screen card: it loads the same source with a fresh
     * signature and copies the run labels and values.
     */
    private void bindRunShareViews() {
        Glide.with(this).load(hasImage ? momentModel.getImg() : mapBytes).asBitmap().
                signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis()))).
                placeholder(R.drawable.share_default_icon).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        int imageHeight = BitmapUtils.getScaledHeight(bitmap, ActionAndRunShareActivity.this);
                        int width = BitmapUtils.getScreenWidth(ActionAndRunShareActivity.this);
                        int saveHeight = AppUtils.dpToPx(ActionAndRunShareActivity.this, 315.0F);
                        int h = imageHeight * saveHeight / width;
                        if (h < saveHeight) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShareheadViewGroup.getLayoutParams();
                            layoutParams.height = h;
                            mShareheadViewGroup.setLayoutParams(layoutParams);
                        }
                        mShareImageView.setImageBitmap(bitmap);
                    }
                });
        mSharesubTitleTv.setText("完成跑步");
        mShareaunitTv.setText("千米");
        mSharebunitTv.setText("");
        mSharecunitTv.setText("千卡");
        mShareatitleTv.setText("跑步距离");
        mSharebtitleTv.setText("跑步时长");
        mSharectitleTv.setText("消耗能量");
        mShareacontentTv.setText(distanceStr + "");
        mSharebcontentTv.setText(durationStr + "");
        mShareccontentTv.setText(caloriesStr + "");
        mShareacontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        mSharebcontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
        mShareccontentTv.setTypeface(AppUtils.getBebasNeueTypeface(this));
    }

    /**
     * Only these two buttons use the activity as their listener; the header image gets its own
     * listener once its bitmap arrives.
     */
    private void bindClickListeners() {
        shareBt.setOnClickListener(this);
        closeBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share goes through the permission check first, and shareImage runs only after all
            // requested permissions are granted.
            case R.id.shareBt: {
                requestSharePermission();
            }
            break;
            case R.id.closeBt: {
                // Close acts like back: it opens home, then finishes so that this screen leaves
                // the stack.
                HomeActivity.startHomeSelect(this);
                finish();
            }
            break;
        }
    }

    private void requestSharePermission() {
        // Keeps a single RxPermissions instance for every tap.
        if (rxPermissions == null)
            rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        disposables.add(PermissionHelper.requestPermissions(rxPermissions,
                new PermissionResultAdapter() {
                    @Override
                    public void onAllGranted() {
                        shareImage();
                    }

                    @Override
                    public void onDenied(String deniedPermissions) {
                        // On denial, the toast shows the string PermissionHelper reports for the
                        // denied permissions.
                        ToastUtil.showToast(ActionAndRunShareActivity.this, deniedPermissions);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Works in two passes. With no cached bitmap it renders one, stores it and calls itself again,
     * and that second call takes the cached branch and opens the dialog.
     */
    private void shareImage() {
        if (shareBitmap != null) {
            new ShareDialog(this, shareBitmap, momentModel).show();
        } else {
            // Render the off-screen share view into a bitmap first, then come back here to share it
            showProgressDelayed(true);
            // Both subscribing and observing happen on the main thread, because drawing a view has
            // to run on the UI thread; the source emits exactly one bitmap and then completes.
            disposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull FlowableEmitter<Bitmap> emitter) throws Exception {
                    // Sized to the off-screen view's current layout. A zero width or height makes
                    // createBitmap throw, and Flowable.create passes that exception to the error
                    // consumer below.
                    Bitmap bmp = Bitmap.createBitmap(shareBitmapView.getWidth(), shareBitmapView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    // Fills the canvas with white first, so transparent parts of the view come out
                    // white in the shared image.
                    canvas.drawColor(getResources().getColor(R.color.white_color));
                    shareBitmapView.draw(canvas);
                    emitter.onNext(bmp);
                    emitter.onComplete();
                }
            }, io.reactivex.BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            // Caches the bitmap before calling shareImage again, so the nested
                            // call finds it set and opens the dialog.
                            shareBitmap = bitmap;
                            shareImage();
                            showProgressDelayed(false);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Hides the progress indicator and shows the share-failed toast;
                            // shareBitmap stays null, so the next tap tries rendering again.
                            showProgressDelayed(false);
                            ToastUtil.showToast(ActionAndRunShareActivity.this, "分享失败");
                        }
                    }));
        }
    }

    /**
     * Back goes to the home screen instead of the previous activity, then finishes this one.
     */
    @Override
    public void onBackPressed() {
        HomeActivity.startHomeSelect(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete callbacks from the apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Launches moment mode; putting the model under MOMENT_MODEL_TAG is what sends initContent
     * into the moment branch.
     */
    public static void startMoment(Context context, MomentModel momentModel) {
        Intent intent = new Intent(context, ActionAndRunShareActivity.class);
        intent.putExtra(MOMENT_MODEL_TAG, momentModel);
        context.startActivity(intent);
    }

    /**
     * Launches run mode; the model goes under a different key so initContent takes the run branch,
     * and the map image travels inside the intent as raw bytes.
     */
    public static void startRun(Context context, boolean hasImage, byte[] mapBytes, MomentModel momentModel, String distanceStr,
                                String kmTimeStr, String durationStr, String caloriesStr) {
        Intent intent = new Intent(context, ActionAndRunShareActivity.class);
        intent.putExtra(HAS_IMAGE_TAG, hasImage);
        intent.putExtra(MAP_BYTES_TAG, mapBytes);
        intent.putExtra(MOMENT_MODEL_EXTRA_TAG, momentModel);
        intent.putExtra(DISTANCE_STR_TAG, distanceStr);
        intent.putExtra(KM_TIME_STR_TAG, kmTimeStr);
        intent.putExtra(DURATION_STR_TAG, durationStr);
        intent.putExtra(CALORIES_STR_TAG, caloriesStr);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Page name reported to the base class.
        return "动态分享页";
    }

    @Override
    protected int getLayoutId() {
        // Layout holding both the visible card and the off-screen share copy.
        return R.layout.activity_action_and_run_share_main_layout;
    }
}
