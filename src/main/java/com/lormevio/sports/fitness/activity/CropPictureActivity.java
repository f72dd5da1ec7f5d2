/*
 * initView decodes the picture once into the picture field, or leaves with RESULT_CANCELED if that
 * fails. Confirm reads that bitmap on an io thread to build the square, keeps the CropResultData
 * in cropResult and opens the sticker screen. The StikerAddSuccess event then completes cropResult
 * with the returned path and ends the activity, so cropResult is filled between a confirm and that
 * event. Cancel ends with RESULT_CANCELED at any point.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.CropResultData;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.eventData.StikerAddSuccess;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片裁剪: cuts the centred square out of a picture, saves it as a JPEG in the cache, opens the
 * sticker screen on it and returns the decorated photo as a CropResultData under RESULT_EXTRA,
 * with the square's corners in the picture.
 */
public class CropPictureActivity extends IBaseActivity {
    public static final String RESULT_EXTRA = "CORP_PICTURE_REQUEST";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_FROM_CAMERA = "fromCamera";
    /**
     * Longest side the picture is decoded to; larger pictures are scaled down first.
     */
    private static final int MAX_SIDE = 2048;

    private ImageView cropImageView;

    private String path;
    private boolean fromCamera;
    private Bitmap picture;
    private CropResultData cropResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_picture_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.imageCrop;
    }

    @Override
    protected String getTitleText() {
        return "裁剪";
    }

    @Override
    protected void handleIntent(Intent intent) {
        path = intent.getStringExtra(EXTRA_PATH);
        fromCamera = intent.getBooleanExtra(EXTRA_FROM_CAMERA, false);
    }

    @Override
    protected void initView() {
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.cropCancelBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(v);
            }
        });
        findViewById(R.id.cropOkBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
        // Decoding runs on the main thread during initView; only the crop and the file write move
        // off it.
        picture = decode(path);
        // A null bitmap covers a null path, an unreadable file and a format BitmapFactory cannot
        // decode.
        if (picture == null) {
            ToastUtil.showToast(this, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(picture);
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit; e.g. 5000×3000 gives 5000/2=2500, still
        // too wide, then 5000/4=1250 and 3000/4=750, so sampleSize is 4. If the bounds pass
        // failed, both sizes are -1 and the loop stops at 1.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // inSampleSize works in powers of two, which is why the loop doubles rather than computing
        // an exact ratio.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public void onCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onConfirm(View view) {
        // Guards against a click that arrives after a failed decode, before finish has taken
        // effect.
        if (picture == null) {
            return;
        }
        showProgressDelayed(true);
        addDisposable(Flowable.fromCallable(new Callable<CropResultData>() {
            @Override
            public CropResultData call() throws Exception {
                return cropCenterSquare();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CropResultData>() {
                    @Override
                    public void accept(CropResultData result) {
                        showProgressDelayed(false);
                        cropResult = result;
                        AddStikerActivity.start(CropPictureActivity.this, result.getCorpUrl(), 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showProgressDelayed(false);
                        // On failure the screen stays open and cropResult is unchanged, so the
                        // user can confirm again.
                        ToastUtil.showToast(CropPictureActivity.this, "图片保存失败");
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStikerAdded(StikerAddSuccess event) {
        // Takes cropResult from the last confirm and swaps the cropped file's path for the sticker
        // screen's output; the crop coordinates still describe the square in the decoded picture.
        cropResult.setCorpUrl(event.successPath);
        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA, cropResult);
        setResult(RESULT_OK, data);
        finish();
    }

    private CropResultData cropCenterSquare() throws Exception {
        // Coordinates refer to the decoded, possibly downsampled bitmap, not the file; e.g.
        // 1200×800 gives side 800, left 200, top 0 and bottom-right (1000, 800).
        int side = Math.min(picture.getWidth(), picture.getHeight());
        int left = (picture.getWidth() - side) / 2;
        int top = (picture.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(picture, left, top, side, side);
        // A timestamped name keeps each confirm from overwriting an earlier file in the cache
        // directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        CropResultData result = new CropResultData(file.getAbsolutePath());
        result.setWidth(side);
        result.setHeight(side);
        result.setLeftTopX(left);
        result.setLeftTopY(top);
        result.setRightBottomX(left + side);
        result.setRightBottomY(top + side);
        return result;
    }

    public static Intent newIntent(Activity activity, String path, boolean fromCamera) {
        Intent intent = new Intent(activity, CropPictureActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        return intent;
    }
}
