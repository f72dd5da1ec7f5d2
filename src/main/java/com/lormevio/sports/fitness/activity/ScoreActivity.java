/*
 * Displays a body report passed in the launching intent, including the score, weight, body-fat and
 * BMI gauges and comment text. It can also share the whole report as an image. Tapping share first
 * requests storage permissions. On approval, the scroll view's full content is drawn once into a
 * bitmap and cached, and a share popup offers it as an image. Pending permission and capture
 * subscriptions are collected in one CompositeDisposable and disposed with the activity.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.widget.EnergyView;
import com.lormevio.sports.fitness.widget.SharePopup;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 分享页面
 */
public class ScoreActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which start stores the parcelable BodyReport and handleIntent reads
     * it back.
     */
    public final static String EXTRA_BODY_REPORT = "BODYREPORT.TAG";

    @BindView(R.id.closeView)
    View closeView;
    @BindView(R.id.shareView)
    View shareView;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.scoreDescTv)
    TextView scoreDescTv;

    @BindView(R.id.weightEnergyView)
    EnergyView weightEnergyView;
    @BindView(R.id.bodyfatEnergyView)
    EnergyView bodyfatEnergyView;
    @BindView(R.id.bmiEnergyView)
    EnergyView bmiEnergyView;

    @BindView(R.id.weightTv)
    TextView weightTv;
    @BindView(R.id.bodyfatTv)
    TextView bodyfatTv;
    @BindView(R.id.bmiTv)
    TextView bmiTv;
    @BindView(R.id.weightDescTv)
    TextView weightDescTv;
    @BindView(R.id.bodyfatDescTv)
    TextView bodyfatDescTv;
    @BindView(R.id.bmiDescTv)
    TextView bmiDescTv;

    @BindView(R.id.commentTv)
    TextView commentTv;
    @BindView(R.id.exceedTv)
    TextView exceedTv;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;

    private SharePopup shareDialog;

    private BodyReport bodyReport;
    private RxPermissions rxPermissions;

    /**
     * Cached capture of the report. After the first share, later shares reuse it without
     * redrawing.
     */
    private Bitmap shareBitmap = null;

    /**
     * Collects the permission and capture subscriptions so onDestroy can cancel any that are still
     * pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context, BodyReport bodyReport) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra(EXTRA_BODY_REPORT, bodyReport);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // initView dereferences bodyReport throughout, so the report must be present in the
        // intent.
        bodyReport = intent.getParcelableExtra(EXTRA_BODY_REPORT);
    }

    @Override
    protected int getStatusBarBgColor() {
        return Color.parseColor("#454159");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_main_layout;
    }

    @Override
    protected void initView() {
        Typeface customTypeFace = AppUtils.getBebasNeueTypeface(this);
        scoreTv.setTypeface(customTypeFace);
        weightTv.setTypeface(customTypeFace);
        bodyfatTv.setTypeface(customTypeFace);
        bmiTv.setTypeface(customTypeFace);
        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        scoreTv.setText(String.valueOf(bodyReport.getScore()));
        scoreDescTv.setText(bodyReport.getScoreDesc());
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so each
        // start and end value must be a valid colour.
        weightEnergyView.setGradientColors(Color.parseColor(bodyReport.getWeightStart()), Color.parseColor(bodyReport.getWeightEnd()));
        bodyfatEnergyView.setGradientColors(Color.parseColor(bodyReport.getShapeStart()), Color.parseColor(bodyReport.getShapeEnd()));
        bmiEnergyView.setGradientColors(Color.parseColor(bodyReport.getBmiStart()), Color.parseColor(bodyReport.getBmiEnd()));
        weightTv.setText(String.valueOf(bodyReport.getWeight()));
        // The body-fat value is treated as a fraction and truncated to a whole percent. For
        // example, 0.237 × 100 = 23.7, which becomes 23.
        bodyfatTv.setText(String.valueOf((int) (bodyReport.getShape() * 100)));
        bmiTv.setText(String.valueOf(bodyReport.getBmi()));
        weightDescTv.setText(bodyReport.getWeightDesc());
        bodyfatDescTv.setText(bodyReport.getShapeDesc());
        bmiDescTv.setText(bodyReport.getBmiDesc());
        weightEnergyView.setProgress(bodyReport.getWeightProgress());
        bodyfatEnergyView.setProgress(bodyReport.getShapeProgress());
        bmiEnergyView.setProgress(bodyReport.getBmiProgress());
        commentTv.setText(bodyReport.getComment());
        exceedTv.setText(bodyReport.getExceed());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                ScoreActivity.this.finish();
                break;
            case R.id.shareView:
                // Created once on first share and reused on later taps.
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(this);
                }
                // The screenshot is built only if both storage permissions are granted. Any denial
                // shows the denied text as a toast.
                disposables.add(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                    @Override
                    public void onAllGranted() {
                        shareScreenshot();
                    }

                    @Override
                    public void onDenied(String denied) {
                        ToastUtil.showToast(ScoreActivity.this, denied);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));

                break;
        }
    }

    private void shareScreenshot() {
        // Second branch of a two-step flow. A cached bitmap opens the share popup directly.
        // Otherwise the bitmap is captured first, then this method calls itself again.
        if (shareBitmap != null) {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.setShareMedia(new UMImage(this, shareBitmap));
            shareDialog = new SharePopup(ScoreActivity.this, shareConfig, "分享到");
            shareDialog.showAtBottom();
        } else {
            showProgressDelayed(true);
            // Both subscription and observation use the main thread, because the views are
            // measured and drawn on the UI thread.
            disposables.add(Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull FlowableEmitter<Bitmap> emitter) throws Exception {
                    int h = 0;
                    // Summing the children's heights covers the full scrolled content, not just
                    // the visible viewport. Two children of 1200 and 800 pixels give a
                    // 2000-pixel-tall bitmap.
                    for (int i = 0; i < mScrollView.getChildCount(); i++) {
                        h += mScrollView.getChildAt(i).getHeight();
                    }
                    // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 2000 capture takes 8,640,000
                    // bytes.
                    Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Filling the background first means transparent parts of the layout come out
                    // in the status-bar colour instead of clear.
                    canvas.drawColor(Color.parseColor("#454159"));
                    mScrollView.draw(canvas);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }
            }, BackpressureStrategy.ERROR).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    // The bitmap is stored before the recursive call so that call takes the share
                    // branch instead of capturing again.
                    shareBitmap = bitmap;
                    shareScreenshot();
                    showProgressDelayed(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A capture failure hides the progress indicator and shows a toast, and leaves
                    // shareBitmap null so the next tap retries.
                    showProgressDelayed(false);
                    ToastUtil.showToast(ScoreActivity.this, "分享失败");
                }
            }));
        }
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity before pending subscriptions are disposed.
        UMShareAPI.get(this).release();
        disposables.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "身材分享页";
    }
}
