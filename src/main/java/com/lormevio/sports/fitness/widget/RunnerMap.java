/*
 * Draws a virtual running track: a distance range maps to horizontal positions, each runner is
 * placed on one of three lanes, and an optional moment card and floating gift images sit above it.
 * Callers chain the setters and then call build; setDistanceRange must come before build. After a
 * 100 ms delay, build lays out the distance labels, sorts the runners, assigns lanes and spacing,
 * sizes the container, loads images through Glide and adds one view per runner. The runners list,
 * currentModel and selfIndex are shared state that the click handlers and updateLiked read later.
 * Accelerometer readings from the exposed sensor listener push the gift bubbles around.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.UserRunModel;
import com.mobike.library.MobikeView;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserGift;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
/**
 * 虚拟跑道地图view类
 */
public class RunnerMap extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "RunnerMap";

    // 相邻跑者之间的最小距离间隔 m
    private static final int MIN_DISTANCE_GAP = 1000;
    /**
     * Divisor that turns metres into the whole-kilometre label text; integer division truncates.
     */
    private static final int DISTANCE_STEP = 1000;
    // KM 进制 m
    private static final int KM_UNIT = 1000;
    /**
     * One Random shared by all instances for lane choices, so lanes can differ between builds.
     */
    private static final Random RANDOM = new Random();
    /**
     * Background height as a fraction of screen width, used by layoutMap.
     */
    private static final float BG_HEIGHT_RATIO = 0.38f;
    // 用户动态外层容器
    private View shuffleContainer;
    // shuffle 用户动态背景
    private View momentBackground;
    // shuffle 容器view
    private View momentContainer;
    // shuffle 用户头像
    private RoundImageView userAvatar;
    // 用户名
    private TextView userNameView;
    // 点赞图标
    private ImageView likeButton;
    // 动态详情
    private TextView momentDetailView;
    // 点赞数
    private TextView likedCountView;
    // 动态指示图标
    private ImageView momentPointView;
    // 标尺的容器
    private RelativeLayout mapContainer;
    // 起始距离数字
    private TextView startDistanceView;
    // 中间距离标尺数字
    private TextView midDistanceView;
    // 最远距离标尺数字
    private TextView maxDistanceView;
    // 最远距离 km
    private TextView maxDistanceKmView;
    // 最近距离 km
    private TextView startDistanceKmView;
    // 虚拟地图轨道背景
    private ImageView bgView;
    // 赛道
    private ImageView trackImage;
    // 虚拟礼物 view
    private MobikeView mobikeView;
    // 地图容器中布局固有子 view 的数量，之后的子 view 为动态添加的跑者
    private int baseChildCount = 4;
    // 左内边距
    private int markMarginLeft;
    // 距离起点参考点的偏移
    private int pointOffset;
    // 右内边距
    private int markMarginRight;
    // 自身跑者高度
    private int selfBodyHeight;
    // 自身跑者宽度
    private int selfBodyWidth;
    // 是否为全距离赛道
    private boolean fullRange;
    // 带动态的跑者在列表中的 index
    private int selfIndex = -1;
    // 带动态的跑者模型
    private UserRunModel currentModel;
    // 最后一个用户模型
    private UserRunModel lastModel;
    // 返回的所有用户数据存放
    private List<UserRunModel> runners = new ArrayList<>();
    // 第一条距离底部高度
    private int firstBottomMargin;
    // 第二行距离底部高度
    private int secondBottomMargin;
    // 第三行距离
    private int thirdBottomMargin;
    // 屏幕宽度
    private int screenWidth;
    // 可用宽度用于跑者布局
    private int usableWidth;
    // 二分之一宽度
    private int halfWidth;
    // 返回的礼物模型
    private List<UserGift> gifts;
    // 监听器
    private OnRunnerClickListener listener;
    // 动态指示图标显示宽度
    private int pointWidth;
    // 跑道高度
    private int trackHeight;
    // 距离起始点
    private Integer startDistance;
    // 距离终点
    private Integer endDistance;
    // 中间距离
    private Integer midDistance;
    // 背景图 url 地址
    private String backgroundUrl;
    // 轨道 url 地址
    private String trackUrl;
    // 感应器 listener 用于 mobike 气泡控制对象
    private SensorEventListener sensorListener;
    // 带阴影与不带阴影的跑者 view 尺寸
    private int shadowBodyHeight;
    private int shadowBodyWidth;
    /**
     * The plain size is used for every runner on track 2, whatever isSelf says.
     */
    private int plainBodyWidth;
    private int plainBodyHeight;

    public RunnerMap(Context context) {
        this(context, null);
    }

    public RunnerMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The layout is inflated once with attachToRoot true, so its
     * children become children of this LinearLayout before any lookup.
     */
    public RunnerMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.run_virtual_map, this, true);
        shuffleContainer = view.findViewById(R.id.shuffle_container);
        momentBackground = view.findViewById(R.id.shuffle_moment_bg);
        momentContainer = view.findViewById(R.id.shuffle_container_moment);
        final Typeface bebasNeueTypeface = AppUtils.getBebasNeueTypeface(context);
        userAvatar = view.findViewById(R.id.shuffle_moment_user_avatar);
        userNameView = view.findViewById(R.id.shuffle_moment_user_name);
        likeButton = view.findViewById(R.id.shuffle_moment_user_like);
        momentDetailView = view.findViewById(R.id.shuffle_moment_detail);
        likedCountView = view.findViewById(R.id.shuffle_moment_liked_count);
        momentPointView = view.findViewById(R.id.shuffle_moment_point);
        mapContainer = view.findViewById(R.id.runner_map_container);
        startDistanceView = view.findViewById(R.id.runner_start_distance);
        midDistanceView = view.findViewById(R.id.runner_mid_distance);
        maxDistanceView = view.findViewById(R.id.runner_max_distance);
        maxDistanceKmView = view.findViewById(R.id.runner_max_distance_km);
        startDistanceKmView = view.findViewById(R.id.runner_start_distanc_km);
        bgView = view.findViewById(R.id.run_map_bg);
        trackImage = view.findViewById(R.id.run_map_track);
        mobikeView = view.findViewById(R.id.mMobikeView);
        //加载默认参数
        loadDimens();
        //设置距离数字字体
        startDistanceView.setTypeface(bebasNeueTypeface);
        midDistanceView.setTypeface(bebasNeueTypeface);
        maxDistanceView.setTypeface(bebasNeueTypeface);
        // Taken after inflation, this count replaces the default of 4 and marks where the runner
        // views added at runtime begin.
        baseChildCount = mapContainer.getChildCount();
        // Built here but never registered by this class; callers get it from getListener and
        // register it themselves. Each accelerometer reading becomes a force on the gift bubbles.
        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0];
                    float y = event.values[1];
                    //缩小距离
                    float startY = scaleValue(x);
                    // The axes are swapped: the scaled x reading goes first and the scaled y
                    // reading goes second, negated. For example, x=0.2 and y=3.0 give
                    // onUpdate(0.4, -0.75).
                    float startX = scaleValue(y);
                    //设置气泡受力
                    mobikeView.getmMobike().onUpdate(startY, -startX);
                }
            }

            // Readings below 0.5 in magnitude are doubled; larger ones are compressed to a tenth
            // of their excess over 0.5, keeping the sign. So 0.3 gives 0.6, 9.8 gives 1.43 and
            // -9.8 gives -1.43.
            private float scaleValue(float radio) {
                return Math.abs(radio) < 0.5f ? 2 * radio : (radio > 0 ? (radio - 0.5f) / 10 + 0.5f : (radio + 0.5f) / 10 - 0.5f);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * 设置跑步点击监听事件
     *
     * @param listener 监听器
     * @return 返回this
     */
    public RunnerMap setClickListener(OnRunnerClickListener listener) {
        // Read only at tap time. With a null listener, taps do nothing except the local like
        // toggle.
        this.listener = listener;
        return this;
    }

    /**
     * 设置赛道范围 单位为m
     *
     * @param start 开始距离
     * @param end   结束距离
     * @return 返回this
     */
    public RunnerMap setDistanceRange(Integer start, Integer end) {
        // Both values are unboxed later in label and position math, so nulls are rejected here
        // rather than failing inside the delayed build.
        if (start == null || end == null) {
            throw new NullPointerException("start or end distance num is null");
        }
        // 全范围时将隐藏起始距离数字
        if (start == 0 && end == 10000) {
            // Only the exact pair 0 and 10000 turns on full-range mode. midDistance is then 0
            // rather than a midpoint, and computeMarginLeft spreads the range over the right half
            // of the usable width.
            this.startDistance = 0;
            midDistance = this.startDistance;
            this.endDistance = end;
            fullRange = true;
        } else {
            this.fullRange = false;
            this.startDistance = start;
            this.endDistance = end;
            // Integer midpoint: 2000 and 6000 give 4000, shown as 4; 2000 and 5000 give 3500,
            // shown as 3.
            this.midDistance = (this.endDistance + this.startDistance) / 2;
        }
        return this;
    }

    /**
     * 设置地图资源图片 url地址
     *
     * @param backgroundUrl 背景资源图片url
     * @param trackUrl      跑道资源图片url
     * @return this
     */
    public RunnerMap setBackgroundUrls(String backgroundUrl, String trackUrl) {
        // Null or empty URLs are allowed; loadBackgrounds then falls back to bundled drawables.
        this.backgroundUrl = backgroundUrl;
        this.trackUrl = trackUrl;
        return this;
    }

    /**
     * 设置礼物数组
     *
     * @param gifts 礼物列表参数
     * @return this
     */
    public RunnerMap setGifts(List<UserGift> gifts) {
        // The list reference is kept, not copied. Null or empty makes loadGiftViews return without
        // adding anything.
        this.gifts = gifts;
        return this;
    }

    /**
     * 设置跑者数据，列表最后一个跑者放在第一条跑道
     *
     * @param runners 跑者列表
     * @return this
     */
    public RunnerMap setRunners(List<UserRunModel> runners) {
        // The last element is remembered before any sorting, so assignTracks can find it and put
        // it on track 0. An empty list leaves it null, and a null list throws here.
        lastModel = runners.isEmpty() ? null : runners.get(runners.size() - 1);
        // The internal list is cleared and refilled rather than replaced, so later sorts never
        // reorder the caller's list.
        this.runners.clear();
        this.runners.addAll(runners);
        return this;
    }

    public SensorEventListener getListener() {
        return sensorListener;
    }

    /**
     * 启动虚拟跑道地图
     */
    public void build() {
        // 延迟执行构建
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 100 ms after build. Labels, sorting, lanes, sizing and
                // views are all redone from the current fields, so build can be called again after
                // new setters.
                long start = System.currentTimeMillis();
                Logger.info(TAG, "start build time : " + start);
                // 布置起始和结束距离数字
                layoutDistanceLabels();
                // 绑定数据后显示距离数字
                bindDistanceText();
                // 如果没有用户跑步分配就不计算跳过以下步骤
                if (runners.size() > 0) {
                    // 对跑者进行默认排序
                    Collections.sort(runners);
                    // 分配跑道位置
                    assignTracks();
                    // 按跑道降序、距离升序二次排序，并找出带动态的跑者
                    sortRunners();
                }
                // Must follow sortRunners, because it reads currentModel to decide whether the
                // moment card shows and how tall the map becomes.
                layoutMap();
                requestLayout();
                Logger.info(TAG, "end cal time : " + (System.currentTimeMillis() - start));

                // 加载背景与跑道图片
                loadBackgrounds();
                // 添加跑者 view
                addRunnerViews();
                // Gift bubbles are loaded last and independently of the runners.
                loadGiftViews();
            }
        }, 100);
    }

    /**
     * 加载边距，资源path路径数值大小
     */
    private void loadDimens() {
        // Reads every pixel size once, at construction, so later configuration changes are not
        // reflected.
        Resources resources = getResources();
        selfBodyWidth = resources.getDimensionPixelOffset(R.dimen.runner_body_self_widht);
        selfBodyHeight = resources.getDimensionPixelOffset(R.dimen.runner_body_self_height);
        screenWidth = BitmapUtils.getScreenWidth(getContext());
        markMarginLeft = resources.getDimensionPixelOffset(R.dimen.runner_mark_margin_left);
        markMarginRight = resources.getDimensionPixelOffset(R.dimen.runner_mark_margin_right);
        pointOffset = AppUtils.dpToPx(getContext(), 2.0f);
        int bodyMarginTop = resources.getDimensionPixelOffset(R.dimen.runner_body_margin_top);
        int userAvatar = resources.getDimensionPixelOffset(R.dimen.runner_avatar_height);
        firstBottomMargin = resources.getDimensionPixelOffset(R.dimen.runner_image_margin_first_bottom);
        secondBottomMargin = resources.getDimensionPixelOffset(R.dimen.runner_image_margin_second_bottom);
        thirdBottomMargin = resources.getDimensionPixelOffset(R.dimen.runner_image_margin_third_bottom);
        shadowBodyWidth = resources.getDimensionPixelOffset(R.dimen.runner_body_with_shadow_width);
        // Runner view heights add the avatar height and the body top margin to the body height, so
        // one view holds both.
        shadowBodyHeight = resources.getDimensionPixelOffset(R.dimen.runner_body_with_shadow_height) + userAvatar + bodyMarginTop;
        plainBodyWidth = resources.getDimensionPixelOffset(R.dimen.runner_body_without_shadow_width);
        plainBodyHeight = resources.getDimensionPixelOffset(R.dimen.runner_body_without_shadow_height) + userAvatar + bodyMarginTop;
        pointWidth = resources.getDimensionPixelOffset(R.dimen.runner_moment_img_point_width);
        trackHeight = resources.getDimensionPixelOffset(R.dimen.runner_body_track_height);
        // For example, 1080 - 40 - 40 = 1000 usable pixels, and halfWidth is 500.
        usableWidth = screenWidth - markMarginRight - markMarginLeft;
        halfWidth = usableWidth / 2;
    }

    /**
     * 设置默认左右偏移数字的偏移量
     */
    private void layoutDistanceLabels() {
        // An unset range unboxes null here and throws, which is why setDistanceRange must come
        // first.
        String starKm = startDistance / DISTANCE_STEP + "";
        String maxKm = endDistance / DISTANCE_STEP + "";
        float width = startDistanceView.getPaint().measureText(starKm);
        float maxWidth = maxDistanceView.getPaint().measureText(maxKm);
        float maxWidthKm = maxDistanceKmView.getPaint().measureText(maxDistanceKmView.getText().toString());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startDistanceView.getLayoutParams();
        // Centres the start number on the start mark: mark margin plus pointOffset minus half the
        // text width, clamped to 0. For example, 40 + 6 - 10 = 36.
        float margin = markMarginLeft + pointOffset - width / 2;
        layoutParams.leftMargin = margin >= 0 ? Math.round(margin) : 0;
        startDistanceView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) maxDistanceView.getLayoutParams();
        RelativeLayout.LayoutParams kmLayoutParams = (RelativeLayout.LayoutParams) maxDistanceKmView.getLayoutParams();
        // The right number is centred the same way from the right edge, but a margin smaller than
        // the km text width is replaced by that width. The result becomes the number's right
        // margin and the km view's negated left margin. For example, margin 36 stays 36 with km
        // width 30 but becomes 50 with km width 50.
        margin = markMarginRight + pointOffset - maxWidth / 2;
        Logger.info(TAG, "right distance should margin right = " + margin + "， KM width = " + maxWidthKm);
        // km 数字显示距离右边的距离
        int rightDis = margin - maxWidthKm >= 0 ? Math.round(margin) : Math.round(maxWidthKm);
        // 同时设置左 右边距
        kmLayoutParams.leftMargin = -rightDis;
        layoutParams1.rightMargin = rightDis;
        // 应用最远距离数字与 km 的边距
        maxDistanceView.setLayoutParams(layoutParams1);
        maxDistanceKmView.setLayoutParams(kmLayoutParams);
    }

    /**
     * 绑定地图上的距离标识数字
     */
    private void bindDistanceText() {
        // Full range hides the start number and its unit; their texts are still set below.
        if (fullRange) {
            startDistanceView.setVisibility(View.GONE);
            startDistanceKmView.setVisibility(View.GONE);
        } else {
            startDistanceView.setVisibility(View.VISIBLE);
            startDistanceKmView.setVisibility(View.VISIBLE);
        }
        startDistanceView.setText(startDistance / DISTANCE_STEP + "");
        midDistanceView.setText(midDistance / DISTANCE_STEP + "");
        maxDistanceView.setText(endDistance / DISTANCE_STEP + "");
    }

    /**
     * 动态状态发生变换
     *
     * @param like 是否点击喜欢
     */
    public void updateLiked(boolean like) {
        // Returns early when there is no moment card or the state is unchanged, so repeated calls
        // with the same value never drift the count.
        if (currentModel == null || currentModel.getMoment().isLiked() == like) {
            return;
        }
        currentModel.getMoment().setLiked(like);
        Integer count = currentModel.getMoment().getLikeCount();
        // A missing or zero count becomes 1 on like and stays 0 on unlike, never -1. A zero count
        // shows as empty text.
        if (count == null || count == 0) {
            int dataCount = like ? 1 : 0;
            likedCountView.setText(dataCount == 0 ? "" : dataCount + "");
            currentModel.getMoment().setLikeCount(dataCount);
        } else {
            // Otherwise the count moves by one: 5 becomes 6 on like, and 1 becomes 0 on unlike,
            // shown empty.
            int dataCount = like ? count += 1 : (count -= 1);
            currentModel.getMoment().setLikeCount(dataCount);
            likedCountView.setText(dataCount == 0 ? "" : dataCount + "");
        }
        likeButton.setImageResource(like ? R.drawable.train_run_liked_icon : R.drawable.train_run_unlike_icon);
    }

    /**
     * 根据是否有用户动态计算地图容器与背景的高度
     */
    private void layoutMap() {
        LinearLayout.LayoutParams markParams = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        // Truncated, so 1080 gives 410. The map container adds the track height on top of that.
        int bgHeight = (int) (screenWidth * BG_HEIGHT_RATIO);
        int markHeight = bgHeight + trackHeight;
        if (currentModel == null) {
            shuffleContainer.setVisibility(View.GONE);
            markParams.height = markHeight;
            bgParams.height = bgHeight;
        } else {
            shuffleContainer.setVisibility(View.VISIBLE);
            // Content is bound before measuring so the measured height reflects the real name and
            // moment text.
            bindSelfMoment();
            ViewGroup.LayoutParams backgroundLayoutParams = momentBackground.getLayoutParams();
            // Collapsed to 0 first so a height left from an earlier build does not inflate the
            // measurements below.
            backgroundLayoutParams.height = 0;
            momentBackground.setLayoutParams(backgroundLayoutParams);
            // Measured at exactly screen width with unbounded height to get the card's natural
            // height. The inner container is measured the same way, and the background is sized to
            // it plus bottom padding.
            shuffleContainer.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int containerHeight = shuffleContainer.getMeasuredHeight();
            momentContainer.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            backgroundLayoutParams.height = momentContainer.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen.runner_moment_tv_padding_bottom);
            momentBackground.setLayoutParams(backgroundLayoutParams);
            com.pelrorex.tryfits.common.utils.Logger.info(TAG, "用户动态 Container 高度：" + containerHeight);
            // The card height is added to both the map container and the background.
            markParams.height = markHeight + containerHeight;
            bgParams.height = bgHeight + containerHeight;
        }
        com.pelrorex.tryfits.common.utils.Logger.info(TAG, "mapContainer layoutParams Height = " + markParams.height +
                ", bg View layoutParams height = " + bgParams.height);
        mapContainer.setLayoutParams(markParams);
        bgView.setLayoutParams(bgParams);
    }

    /**
     * 加载背景图片，按屏幕宽度等比缩放并底部对齐
     *
     * @param result  图片资源
     * @param heigtht 背景 View 高度
     */
    private void loadDrawable(Drawable result, int heigtht) {
        // Scales the image to screen width and shifts it so its bottom meets the view bottom. A
        // 540x300 image on a 1080 px screen scales by 2 to 600 px; in a 500 px view it shifts by
        // -100, cropping the top.
        Matrix matrix = new Matrix();
        int width = result.getIntrinsicWidth();
        ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
        float scale = (float) screenWidth / width;
        matrix.postScale(scale, scale);
        float bottomMargin = heigtht - result.getIntrinsicHeight() * scale;
        com.pelrorex.tryfits.common.utils.Logger.info(TAG, "背景 view 高度：" + heigtht + "， 高度平移了：" + bottomMargin);
        matrix.postTranslate(0, bottomMargin);
        bgView.setScaleType(scaleType);
        bgView.setImageDrawable(result);
        bgView.setImageMatrix(matrix);
    }

    /**
     * 加载轨道背景图片
     */
    private void loadBackgrounds() {
        // An empty or null URL loads the bundled image instead. The result goes through
        // applyBackground because the view may not have its height yet.
        com.bumptech.glide.Glide.with(getContext()).load(TextUtils.isEmpty(backgroundUrl) ? Integer.valueOf(R.drawable.home_run_act_bg_icon) : backgroundUrl)
                .placeholder(R.drawable.home_run_act_bg_icon)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        applyBackground(resource);
                    }
                });
        // The track image is stretched with FIT_XY to the track view's size, unlike the
        // background, which keeps its aspect ratio.
        com.bumptech.glide.Glide.with(getContext()).load(TextUtils.isEmpty(trackUrl) ? Integer.valueOf(R.drawable.run_map_track_img) : trackUrl)
                .placeholder(R.drawable.run_map_track_img)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        trackImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        trackImage.setImageDrawable(resource);
                    }
                });
    }

    /**
     * 应用背景资源，防止背景图是在容器大小之前（无容器大小无法绘制背景）
     */
    private void applyBackground(final Drawable result) {
        // Reads the height that layoutMap set on the layout params, not a measured height.
        int background_height = bgView.getLayoutParams().height;
        // 应用背景时候有时是0
        if (background_height == 0) {
            // While that height is 0, the same drawable is retried every 200 ms, so loadDrawable
            // never offsets against a zero-height view.
            bgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyBackground(result);
                }
            }, 200L);
        } else {
            loadDrawable(result, background_height);
        }
    }

    private void loadGiftViews() {
        // Because removal comes after this check, bubbles from an earlier build stay when the new
        // gift list is null or empty.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        // Clears earlier bubbles before the delayed reload so a rebuild does not stack them.
        mobikeView.removeAllViews();
        mobikeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mobikeView.getmMobike().onRandomChanged();

                for (final UserGift gift : gifts) {
                    // Sizes are multiplied by screen density and quartered, so width 200 at
                    // density 3 gives 150 px. The int casts below truncate.
                    float giftWidth = gift.getWidth() * AppUtils.getDisplayMetrics(getContext()).density / 4; //缩小为四分之一
                    float giftHeight = gift.getHeight() * AppUtils.getDisplayMetrics(getContext()).density / 4;
                    // Each image is added when its load completes, so bubbles appear in completion
                    // order, not list order.
                    com.bumptech.glide.Glide.with(getContext()).load(gift.getImgUrl())
                            .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                @Override
                                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
                                        com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                                    ImageView imageView = new ImageView(getContext());
                                    //设置圆形标记
                                    imageView.setTag(R.id.mobike_view_circle_tag, true);
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.width = (int) giftWidth;
                                    layoutParams.height = (int) giftHeight;
                                    layoutParams.gravity = Gravity.CENTER;
                                    imageView.setImageDrawable(drawable);
                                    mobikeView.addView(imageView, layoutParams);
                                }
                            });
                }
            }
        }, 100L);
    }

    /**
     * 绑定用户带有动态的头像数据
     */
    private void bindSelfMoment() {
        // Reached only when currentModel is non-null and has a moment, which sortRunners ensures.
        com.bumptech.glide.Glide.with(getContext()).load(currentModel.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        userAvatar.setImageDrawable(resource);
                    }
                });
        UserShuffleMoment shuffleMoment = currentModel.getMoment();
        userNameView.setText(shuffleMoment.getUserName());
        likeButton.setImageResource(shuffleMoment.isLiked() ? R.drawable.train_run_liked_icon : R.drawable.train_run_unlike_icon);
        // A null or zero like count shows as empty text, matching updateLiked.
        if (shuffleMoment.getLikeCount() == null || shuffleMoment.getLikeCount() == 0) {
            likedCountView.setText("");
        } else {
            likedCountView.setText(shuffleMoment.getLikeCount() + "");
        }
        momentDetailView.setText(shuffleMoment.getContent());
        // Both taps route to onClick, which finds the runner again through selfIndex.
        userAvatar.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    private void sortRunners() {
        // Sorts by track descending, then distance ascending. Track 2 views are therefore added
        // first and track 0 views last, and later RelativeLayout children draw on top.
        Collections.sort(runners, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareModels((UserRunModel) lhs, (UserRunModel) rhs);
            }

            public int compareModels(UserRunModel left, UserRunModel right) {
                if (left.getRunTrack() < right.getRunTrack()) {
                    return 1;
                } else if (left.getRunTrack() > right.getRunTrack()) {
                    return -1;
                }
                return left.getDistance().compareTo(right.getDistance());
            }
        });

        // Reset before the search so a rebuild with no moments clears the previous card.
        currentModel = null;
        selfIndex = -1;
        // 找出第一个带动态的跑者
        for (int i = 0; i < runners.size(); i++) {
            // Only the first match in this final order becomes the card's runner. selfIndex is its
            // position in this order, which onClick relies on.
            if (runners.get(i).getMoment() != null) {
                currentModel = runners.get(i);
                selfIndex = i;
                break;
            }
        }
    }

    /**
     * Walks the naturally sorted list once, fixing each runner's spacing and lane in order. The
     * remembered last runner gets track 0, its two neighbours are kept off track 0, and each later
     * runner avoids its predecessor's track.
     */
    private void assignTracks() {
        // Non-negative whenever the list is non-empty, because lastModel is itself an element.
        int index = runners.indexOf(lastModel);
        for (int i = 0; i < runners.size(); i++) {
            // This local shadows the field of the same name, which only sortRunners sets.
            UserRunModel currentModel = runners.get(i);
            Integer distance = currentModel.getDistance();
            int track = i;
            // The runner just before the remembered one takes track 1, or track 2 if its
            // predecessor is on 1. At index 0 it picks 1 or 2 at random.
            if (i == index - 1) {
                if (i > 0) {
                    UserRunModel model = runners.get(i - 1);
                    adjustDistance(distance, currentModel, model);
                    track = model.getRunTrack() == 1 ? 2 : 1;
                } else {
                    track = randomTrackExcluding(0);
                }
            } else if (i == index + 1) {
                // The runner right after the remembered one is spaced from it and picks 1 or 2 at
                // random.
                adjustDistance(distance, currentModel, runners.get(i - 1));
                track = randomTrackExcluding(0);
            } else if (i == index) {
                if (i > 0) {
                    adjustDistance(distance, currentModel, runners.get(i - 1));
                }
                // The remembered runner is on track 0; the later setRunTrack writes the same value
                // again.
                currentModel.setRunTrack(track = 0);
            } else {
                if (i > 0) {
                    UserRunModel model = runners.get(i - 1);
                    adjustDistance(distance, currentModel, model);
                    // A random track different from the predecessor's, which may be 0.
                    track = randomTrackExcluding(model.getRunTrack());
                } else {
                    // Only the first runner, when it is not a neighbour of the remembered one,
                    // picks from all three tracks.
                    track = getRunTrack();
                }
            }
            // Distances are already adjusted at this point, and placeRunner turns the distance
            // into a pixel position.
            currentModel.setRunTrack(track);
            placeRunner(currentModel, currentModel.getRunTrack());
        }
    }

    /**
     * 与前一个跑者距离过近时，把当前跑者的距离后移
     *
     * @param distance     当前跑者原距离
     * @param currentModel 当前跑者
     * @param model        前一个跑者
     */
    private void adjustDistance(Integer distance, UserRunModel currentModel, UserRunModel model) {
        // Sets the runner to exactly 1000 m past its predecessor when the gap is smaller, even
        // when the runner is behind. A previous 3000 with current 3400 gives 4000; with current
        // 4500 it stays 4500. Predecessors are adjusted first, so shifts can cascade down the
        // list.
        Integer previousDistance = model.getDistance();
        if (distance - previousDistance < MIN_DISTANCE_GAP) {
            currentModel.setDistance(previousDistance + MIN_DISTANCE_GAP);
        } else {
            currentModel.setDistance(distance);
        }
    }

    private int getRunTrack() {
        return randomInt(3);
    }

    /**
     * Returns 0 up to ceil - 1 from the shared Random.
     */
    @SuppressWarnings("SameParameterValue")
    private int randomInt(int ceil) {
        return RANDOM.nextInt(ceil);
    }

    /**
     * Redraws until the value differs from excluded, so it returns one of the other two tracks. An
     * excluded value outside 0 to 2 accepts the first draw.
     */
    private int randomTrackExcluding(int excluded) {
        int track = 0;
        for (; ; ) {
            int scope = 3;
            track = randomInt(scope);
            if (track != excluded) {
                break;
            }
        }
        return track;
    }

    /**
     * 设置跑者的布局位置和位图
     *
     * @param userRunModel 跑者数据实体
     * @param track        跑道位置
     * @return 跑者实体
     */
    private UserRunModel placeRunner(UserRunModel userRunModel, int track) {
        // Tracks 0 and 1 use the self size for the user's own runner and the shadow size
        // otherwise. Any other track uses the plain size.
        boolean isSelf = userRunModel.isSelf();
        int bottomMargin;
        int bodyWidth, bodyHeight;
        if (track == 0) {
            bottomMargin = firstBottomMargin;
            bodyWidth = isSelf ? selfBodyWidth : shadowBodyWidth;
            bodyHeight = isSelf ? selfBodyHeight : shadowBodyHeight;
        } else if (track == 1) {
            bottomMargin = secondBottomMargin;
            bodyWidth = isSelf ? selfBodyWidth : shadowBodyWidth;
            bodyHeight = isSelf ? selfBodyHeight : shadowBodyHeight;
        } else {
            bottomMargin = thirdBottomMargin;
            bodyWidth = plainBodyWidth;
            bodyHeight = plainBodyHeight;
        }
        // Position and size are stored on the model, and addRunnerViews reads them later.
        int marginLeft = computeMarginLeft(userRunModel.getDistance(), bodyWidth);
        userRunModel.setMarginLeft(marginLeft);
        userRunModel.setMarginBottom(bottomMargin);
        userRunModel.setUserViewWidth(bodyWidth);
        userRunModel.setUserViewHeight(bodyHeight);
        // Past halfWidth, the pointer faces right and its right edge sits at the runner's left
        // margin; otherwise it faces left and starts there. When several runners have moments, the
        // last one placed here decides the position.
        if (userRunModel.getMoment() != null) {
            LinearLayout.LayoutParams pointParams = (LinearLayout.LayoutParams) momentPointView.getLayoutParams();
            if (marginLeft > halfWidth) {
                momentPointView.setImageResource(R.drawable.shuffle_moment_user_right_point);
                pointParams.leftMargin = marginLeft - pointWidth;
            } else {
                momentPointView.setImageResource(R.drawable.shuffle_moment_user_left_point);
                pointParams.leftMargin = marginLeft;
            }
            momentPointView.setLayoutParams(pointParams);
        }
        return userRunModel;
    }

    /**
     * 计算左边距关系
     *
     * @param distance 跑者距离
     * @param width    跑者 view 的宽度
     * @return 跑者左边距离
     */
    private int computeMarginLeft(Integer distance, int width) {
        if (distance == null) {
            throw new NullPointerException("UserRunModel distance is null");
        }
        // Maps distance linearly to pixels. Normally the usable width spans start to end; full
        // range spans only halfWidth, starting at halfWidth. For example, usableWidth 1000, range
        // 2000 to 6000, distance 4000, left margin 40 and width 60 give 0.25*2000+40-30 = 510.
        float base = fullRange ? halfWidth : 0;
        float slash = (float) (fullRange ? halfWidth : usableWidth) / (endDistance - startDistance);
        // In full range with halfWidth 500, distance 5000 gives 0.05*5000+500+40-30 = 760. width /
        // 2 is integer division.
        float marginLeft = slash * (distance - startDistance) + base + markMarginLeft - (width / 2);
        // Capped at usableWidth but not floored, so a distance below the start gives a negative
        // margin.
        return marginLeft < usableWidth ? Math.round(marginLeft) : usableWidth;
    }

    /**
     * 根据跑者数据添加跑者 view
     */
    private void addRunnerViews() {
        // 移除无效的runnerView
        removeExtraViews();
        // 动态地添加 view
        for (int i = 0; i < runners.size(); i++) {
            UserRunModel model = runners.get(i);
            Logger.info(TAG, "displayUserMap :" + model.toString());
            // Pinned to the container bottom, so the bottom margin selects the lane and the left
            // margin the distance.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(model.getUserViewWidth(), model.getUserViewHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = model.getMarginLeft();
            params.bottomMargin = model.getMarginBottom();

            // The user's own runner is a static image with no click listener.
            if (model.isSelf()) {
                ImageView selfIamgeView = new ImageView(getContext());
                selfIamgeView.setImageResource(R.drawable.run_self_image);
                mapContainer.addView(selfIamgeView, params);
            } else {
                // Only the third track (index 2) uses the third-track image.
                RunnerImage runnerView = model.getRunTrack() == 2 ? new RunnerThirdTrackImage(getContext()) : new RunnerImage(getContext());
                // Only the index is kept; it matches the final sorted order and is looked up again
                // on tap.
                runnerView.setListener(new AvatarClickListener(i));
                runnerView.setAvatar(model.getAvatar());
                mapContainer.addView(runnerView, params);
            }
        }
    }

    /**
     * 移除动态添加的跑者 view，保留布局中固有的子 view
     */
    private void removeExtraViews() {
        // Removes only children added after the inflated ones, so a new build replaces runner
        // views instead of stacking them.
        int childCount = mapContainer.getChildCount();
        if (childCount > baseChildCount) {
            int removeCount = childCount - baseChildCount;
            mapContainer.removeViews(baseChildCount, removeCount);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.shuffle_moment_user_avatar: {
                // selfIndex is valid here because this listener is set only after sortRunners
                // found a runner with a moment.
                UserRunModel userRunModel = runners.get(selfIndex);
                String userId = userRunModel.getUserId();
                if (listener != null) {
                    listener.onAvatarClick(userId);
                }
                break;
            }

            case R.id.shuffle_moment_user_like: {
                UserShuffleMoment shuffleMoment = runners.get(selfIndex).getMoment();
                boolean isLiked = shuffleMoment.isLiked();
                String momentId = shuffleMoment.get_id();
                // Without a network, the like state stays unchanged and a toast is shown.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Toggled locally first. The listener gets the state from before the tap, so
                    // true means the user is unliking.
                    updateLiked(!isLiked);
                    if (listener != null) {
                        listener.onLikeClick(momentId, isLiked);
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络连接失败，请检查你的网络");
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * onLikeClick receives the moment id and its liked state before the tap; onAvatarClick
     * receives the tapped runner's user id.
     */
    public interface OnRunnerClickListener {
        void onLikeClick(String momentId, boolean isLiked);

        void onAvatarClick(String userId);
    }

    /**
     * An inner class, so it reads the outer listener and runners at tap time. After another build,
     * the stored index refers to the new order.
     */
    public class AvatarClickListener implements OnClickListener {
        private int index;

        public AvatarClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                UserRunModel userRunModel = runners.get(index);
                String userId = userRunModel.getUserId();
                listener.onAvatarClick(userId);
            }
        }
    }
}
