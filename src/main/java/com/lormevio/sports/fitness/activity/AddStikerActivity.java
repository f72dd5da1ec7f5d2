/*
 * Lets the user put stickers and GPU filters on one image file and save the result. The file path
 * and an aspect type come from the intent. initView sizes the square preview, fills the sticker
 * list and loads the image into the GPUImageView that sits behind the StikerView. Two tabs swap
 * between the sticker RecyclerView and a filter strip, whose thumbnails are built on first use
 * through an Rx flow. Long-pressing a sticker hands its bitmap to the StikerView, and clicking a
 * filter applies it to the GPUImageView. The continue action captures the filtered image, passes
 * it with a cache file to StikerView.saveToFile, posts the file path and finishes.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.PictureFilterAdapter;
import com.lormevio.sports.fitness.adapter.StickerAdapter;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.api.PositionCallback;
import com.lormevio.sports.fitness.data.common.FilterInfo;
import com.lormevio.sports.fitness.data.common.StikerResourceData;
import com.lormevio.sports.fitness.data.eventData.StikerAddSuccess;
import com.lormevio.sports.fitness.helper.FilterFactory;
import com.lormevio.sports.fitness.presenter.SimpleLoadPresenter;
import com.lormevio.sports.fitness.widget.StikerView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import com.pelrorex.tryfits.common.reactive.RxUtils;
/**
 * Implements PositionCallback so PictureFilterAdapter can report filter clicks back through
 * onPositionClicked.
 */
public class AddStikerActivity extends IBaseActivity<SimpleLoadPresenter> implements PositionCallback {

    /**
     * Read from the "file_path" extra. Glide loads it for the preview, and it is decoded again as
     * a 100x100 thumbnail for the filter strip.
     */
    private String filePath;
    @BindView(R.id.stiker_view)
    StikerView stikerView;
    @BindView(R.id.stiker_framelayout)
    FrameLayout stikerFramelayout;
    @BindView(R.id.stiker_recyclerview)
    RecyclerView stikerRecyclerview;
    /**
     * Wraps linearContainer; the filter thumbnails are shown through it when the filter tab is
     * active.
     */
    @BindView(R.id.filter_recyclerview)
    HorizontalScrollView filterContainer;
    @BindView(R.id.stiker_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.filter_linear)
    LinearLayout linearContainer;
    @BindView(R.id.gpu_imageview)
    GPUImageView gpuImageView;

    private StickerAdapter stikerAdapter;
    /**
     * The same list is given to the adapter and indexed by the long-click listener, so adapter
     * positions match list indices. VIP entries come first, then the regular ones.
     */
    private ArrayList<StikerResourceData> stikerItems;

    /**
     * Index 0 is the sticker tab, which is selected at start; index 1 is the filter tab.
     */
    private static final String[] tabTitles = new String[]{"贴纸", "滤镜"};
    /**
     * A value of 1 narrows the preview to three quarters of the screen width, 2 lowers it to 9/16
     * of it, and any other value keeps it square.
     */
    private int type;

    private PictureFilterAdapter filterAdapter;
    private ArrayList<FilterInfo> filterItems;
    /**
     * The tab listener toggles this flag instead of reading the tab index.
     */
    boolean showingStikers = true;
    /**
     * loadFilters builds the strip while this is false and otherwise only shows the container
     * again.
     */
    boolean filtersLoaded = false;
    /**
     * Set from the continue click until a save error; while it is set, back presses are ignored.
     */
    private boolean saving = false;

    @Override
    protected void handleIntent(Intent intent) {
        // stikerItems is created only for a non-null intent, and the sticker lists filled in
        // initView depend on it.
        if (intent != null) {
            filePath = intent.getStringExtra("file_path");
            // Defaults to 0, which keeps the preview square.
            type = intent.getIntExtra("type", 0);
            stikerItems = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        // The preview is sized first, and the list is filled before initViews hands it to the
        // adapter.
        adjustPreviewSize();
        addVipStikers();
        addNewStikers();

        initViews();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        super.onMessageEvent(event);

        // Code 1 carries a UserInfoBean, and its isAppVip flag goes straight to the adapter's
        // setUnlocked.
        if (1 == event.getCode()) {
            UserInfoBean user = (UserInfoBean) event.getPayload();
            stikerAdapter.setUnlocked(user.isAppVip());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers a presenter load on every resume, not only the first.
        getViewModel().loadData();
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);
        // Any API error passes false to setUnlocked, so a failed load leaves the adapter locked.
        stikerAdapter.setUnlocked(false);
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        super.onStateEvent(event);
    }

    /**
     * Eight VIP entries, each pairing a big and a small drawable and built with the third argument
     * true.
     */
    private void addVipStikers() {

        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_dream, R.drawable.stiker_vip_dream, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_effort, R.drawable.stiker_vip_effort, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_high, R.drawable.stiker_vip_high, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_leap, R.drawable.stiker_vip_leap, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_life, R.drawable.stiker_vip_life, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_orgin, R.drawable.stiker_vip_origin, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_proud, R.drawable.stiker_vip_proud, true));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_vip_big_young, R.drawable.stiker_vip_young, true));

    }

    /**
     * Eighteen regular entries built with the two-argument constructor; they follow the eight VIP
     * ones, so they start at index 8.
     */
    private void addNewStikers() {
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_1, R.drawable.stiker_new_1));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_2, R.drawable.stiker_new_2));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_3, R.drawable.stiker_new_3));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_4, R.drawable.stiker_new_4));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_5, R.drawable.stiker_new_5));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_6, R.drawable.stiker_new_6));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_7, R.drawable.stiker_new_7));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_8, R.drawable.stiker_new_8));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_9, R.drawable.stiker_new_9));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_10, R.drawable.stiker_new_10));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_11, R.drawable.stiker_new_11));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_12, R.drawable.stiker_new_12));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_13, R.drawable.stiker_new_13));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_14, R.drawable.stiker_new_14));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_15, R.drawable.stiker_new_15));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_new_big_16, R.drawable.stiker_new_16));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_try_again_icon, R.drawable.stiker_try_again_thumb_icon));
        stikerItems.add(new StikerResourceData(R.drawable.stiker_try_again_2_icon, R.drawable.stiker_try_again_thumb_2_icon));
    }

    /**
     * Runs inside the emitter in loadFilters. The list order is what onPositionClicked indexes by
     * position, and only the first entry is built with true.
     */
    private void buildFilterItems() {
        filterItems = new ArrayList<>();
        filterItems.add(new FilterInfo(8, true, "origian", 0));
        filterItems.add(new FilterInfo(0, false, "contrast", 1));
        filterItems.add(new FilterInfo(1, false, "pixelation", 2));
        filterItems.add(new FilterInfo(2, false, "grayscale", 3));
        filterItems.add(new FilterInfo(3, false, "posterize", 4));
        filterItems.add(new FilterInfo(4, false, "momochrome", 5));
        filterItems.add(new FilterInfo(5, false, "vignette", 6));
        filterItems.add(new FilterInfo(6, false, "smooth_toon", 7));
        filterItems.add(new FilterInfo(7, false, "dilatiom", 8));

    }

    @Override
    protected String getPageName() {
        return "贴纸页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stiker;
    }

    @Override
    protected String getTitleText() {
        return "动态图片贴纸";
    }

    @Override
    protected void applyStatusBar() {
        // Styles the end text view, when one exists, as the black continue action.
        TextView textView = getEndTextView();
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            textView.setText("继续");
        }
    }

    @Override
    protected void onEndClick(View v) {
        // The action is locked and saving is set before the save starts, so neither a second click
        // nor a back press can interrupt it. The StikerView is switched to its CANCLE state before
        // the capture.
        setEndEnabled(false);
        showProgressDelayed(true);
        saving = true;
        stikerView.setmCurrentState(StikerView.StikerState.CANCLE);
        saveStikerImage();
    }

    private void initViews() {
        // The end action is enabled in the callback only after the GPUImageView holds the decoded
        // bitmap.
        Glide.with(this)
                .load(new File(filePath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        gpuImageView.setImage(resource);
                        setEndEnabled(true);
                    }
                });

        // The first tab is selected before the listener is added, so that selection does not run
        // the toggle below.
        TabLayout.Tab tab = tabLayout.newTab().setText(tabTitles[0]);
        tabLayout.addTab(tab);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tab.select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With two tabs, each selection flips the panel, so the flag alone tells which
                // panel to show next.
                if (showingStikers) {
                    stikerRecyclerview.setVisibility(View.GONE);
                    loadFilters();
                    showingStikers = false;
                } else {
                    filterContainer.setVisibility(View.GONE);
                    stikerRecyclerview.setVisibility(View.VISIBLE);
                    showingStikers = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        stikerRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Decodes the pressed sticker's resource and hands it to the StikerView. Returning false
        // leaves the long click unconsumed.
        stikerAdapter = new StickerAdapter(this, new ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {

                StikerResourceData data = stikerItems.get(position);
                stikerView.setStikerBitmap(BitmapFactory.decodeResource(getResources(), data.getResourceId()));

                return false;
            }
        });
        stikerRecyclerview.setAdapter(stikerAdapter);
        stikerAdapter.setItems(stikerItems);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            //设置item的偏移量
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are reset on every call. Only the item at adapter position 0 gets a 15
                // dp left inset.
                outRect.set(0, 0, 0, 0);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = AppUtils.dpToPx(view.getContext(), 15.0F);
                }
            }
        };
        stikerRecyclerview.addItemDecoration(itemDecoration);
    }

    private void adjustPreviewSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The frame is a square as wide as the screen, and both children start with the same
        // square.
        stikerFramelayout.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels));
        FrameLayout.LayoutParams stikerLayoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
        FrameLayout.LayoutParams gpuLayoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);

        if (type == 1) {
            // On a 1080 px wide screen: 1080 / 4 * 3 = 810 wide, with margins of (1080 - 810) / 2
            // = 135 on each side.
            int width = metrics.widthPixels / 4 * 3;
            int height = stikerLayoutParams.height;
            int marginSize = (height - width) / 2;
            stikerLayoutParams.width = width;
            gpuLayoutParams.width = width;
            stikerLayoutParams.setMargins(marginSize, 0, marginSize, 0);
            gpuLayoutParams.setMargins(marginSize, 0, marginSize, 0);
        } else if (type == 2) {
            // Integer division comes first: 1080 / 16 = 67, times 9 gives 603 high, with margins
            // of (1080 - 603) / 2 = 238 at top and bottom.
            int height = metrics.widthPixels / 16 * 9;
            int width = stikerLayoutParams.width;
            int marginSize = (width - height) / 2;
            stikerLayoutParams.height = height;
            gpuLayoutParams.height = height;

            stikerLayoutParams.setMargins(0, marginSize, 0, marginSize);
            gpuLayoutParams.setMargins(0, marginSize, 0, marginSize);
        }
        stikerView.setLayoutParams(stikerLayoutParams);
        gpuImageView.setLayoutParams(stikerLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a save is running, so the activity stays open until the save
        // succeeds or fails.
        if (saving) {
            return;
        }
        super.onBackPressed();

    }

    private void loadFilters() {

        if (!filtersLoaded) {
            filterAdapter = new PictureFilterAdapter(this);
            // The filter items and a 100x100 thumbnail are built in the emitter. An
            // OutOfMemoryError is logged and forwarded as an error, which the empty error handler
            // swallows, so no filter views are added.
            addDisposable(Flowable.create((FlowableEmitter<Bitmap> e) -> {
                buildFilterItems();
                try {
                    Bitmap bitmap = BitmapUtils.createBitmapThumbnail(filePath, 100, 100);
                    e.onNext(bitmap);
                } catch (OutOfMemoryError oom) {
                    Logger.info("Unable to decode file " + filePath + ". OutOfMemoryError.");
                    e.onError(oom);
                }
            }, BackpressureStrategy.ERROR)
                    .compose(RxUtils.ioMainFlowableTransformer())
                    .subscribe(bitmap -> {
                        try {
                            // Passing the activity as the callback routes filter clicks to
                            // onPositionClicked. Old views are removed first, then the adapter
                            // builds one view per filter in list order.
                            filterAdapter.setFilters(filterItems, this);
                            filterAdapter.setSourceBitmap(bitmap);
                            linearContainer.removeAllViews();
                            for (int i = 0; i < filterItems.size(); i++) {
                                linearContainer.addView(filterAdapter.getView(i, null, linearContainer));
                            }
                            filterContainer.setVisibility(View.VISIBLE);
                        } catch (OutOfMemoryError | Exception e) {
                            // Any failure here, including OutOfMemoryError, only shows a toast.
                            ToastUtil.showToast(AddStikerActivity.this, "获取图片失败");
                        }
                    }, e -> {
                    }));
        } else {

            // Later switches to the filter tab just show the existing container.
            filterContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the two extras that handleIntent reads.
     */
    public static void start(Context context, String filePath, int type) {
        Intent intent = new Intent(context, AddStikerActivity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void saveStikerImage() {
        // The file is named by the current time in the cache directory, and the capture and
        // saveToFile run inside the emitter through RxUtils.ioMainFlowableTransformer.
        addDisposable(Flowable.create((@NonNull FlowableEmitter<File> e) -> {
            File cacheDir = FileUtils.getCacheDirectory(AddStikerActivity.this);
            File file = new File(cacheDir, System.currentTimeMillis() + "_temp_stiker.jpg");
            Bitmap bitmap = gpuImageView.capture();
            stikerView.saveToFile(file, bitmap);
            e.onNext(file);
            e.onComplete();
        }, BackpressureStrategy.ERROR)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(file -> {
                    // On success, the progress is hidden, the absolute path is posted as
                    // StikerAddSuccess and the activity finishes.
                    showProgressDelayed(false);
                    EventBusUtils.post(new StikerAddSuccess(file.getAbsolutePath()));
                    finish();
                }, e -> {
                    // On error, saving is cleared and the action re-enabled so the user can try
                    // again.
                    ToastUtil.showToast(AddStikerActivity.this, "保存文件失败!");
                    saving = false;
                    setEndEnabled(true);
                }));
    }

    @Override
    public void onPositionClicked(int position) {
        // The position indexes filterItems, which exists only after loadFilters has built it;
        // FilterFactory turns the entry's effect info into the GPUImage filter.
        gpuImageView.setFilter(FilterFactory.createFilter(filterItems.get(position).getEffectInfo()));
    }
}
