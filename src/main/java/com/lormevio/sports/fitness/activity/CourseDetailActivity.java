/*
 * Shows one training course and its chosen plan, and starts that plan's playback after making sure
 * its media files are on the device. The activity resolves a course id from the intent or a
 * "lesson" deep link and reloads the lesson on every resume. The presenter answers asynchronously
 * through onMessageEvent, onStateEvent and onErrorEvent, each keyed by an integer code. Lesson
 * data leads to a plan choice, then the plan's actions, then refreshPlanDetail, which fills the
 * list adapter and fetches the first page of barrage text. Starting a plan checks local file
 * records and either opens PlayCenterActivity or offers a download dialog; a finished download
 * re-enters startPlay. Scrolling fades the toolbar between a transparent style and an opaque one.
 */
package com.lormevio.sports.fitness.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CourseDetailAdapter2;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.widget.BarrageView;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.BarrageModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseResourceData;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanSource;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PlanSourceData;
import com.pelrorex.tryfits.common.db.entity.SourceData;
import com.pelrorex.tryfits.common.download.DownloadProgress;
import com.pelrorex.tryfits.common.presenter.LessonPresenter;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.PlanUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelrorex.tryfits.common.utils.FileUtils;
/**
 * Reaches the LessonPresenter through getViewModel(), and handles clicks for the toolbar icons,
 * the start button, the download panel and the video overlay in one onClick.
 */
public class CourseDetailActivity extends IBaseActivity<LessonPresenter> implements View.OnClickListener {
  // 课程详情模块 Intent参数key
  public static final String EXTRA_COURSE_DETAIL_ID = "COURSE_DETAIL_ID";
    /**
     * Boolean extra: true loads the lesson for one date via loadLessonByDate, hides the start
     * button and uses the first plan as is.
     */
    public static final String EXTRA_LOAD_DATA_ID = "LOAD_DATA_ID";
    /**
     * Int extra passed to loadLessonByDate; handleIntent falls back to -1 when it is absent.
     */
    public static final String EXTRA_COURSE_DATE_ID = "COURSE_DATE_ID";

    @BindView(R.id.downloadView)
    View downloadView;

    @BindView(R.id.downloadPro)
    ProgressBar downloadPro;

    @BindView(R.id.downloadTv)
    TextView downloadTv;


    private String courseId;
    private Lesson lesson;
    private Plan plan;

    @BindView(R.id.moreImageView)
    ImageView moreImageView;
    @BindView(R.id.vedioTopView)
    View vedioTopView;
    @BindView(R.id.vedioItemView)
    View vedioItemView;

    @BindView(R.id.vedioParentView)
    View vedioParentView;

    @BindView(R.id.commonView)
    CommonView commonView;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.startPlanView)
    View startPlanView;
    @BindView(R.id.muiscImageView)
    ImageView muiscImageView;

    @BindView(R.id.startPlanGroup)
    ViewGroup startPlanGroup;

    /**
     * Local store of downloaded lesson, plan and music records; set in initView and read by
     * refreshPlanDetail, startPlay and checkDownloadAndPlay.
     */
    private GreenDaoManager sourceStore;

    private boolean loadByDate = false;

    private int courseDate = 0;

    private View videoContainer = null;
    /**
     * The video views are only used when playerView, videoContainer and expandIcon are all
     * non-null; onPause checks all three before resetting them.
     */
    private SimplePlayerView playerView = null;

    /**
     * One popup is reused, and showToggleDialog refills its single item each time it opens.
     */
    private BottomPopupWindow optionMenu;
    private ImageView expandIcon;

    /**
     * Scroll offsets, in pixels, of the first list child over which the toolbar fades; set in
     * handleIntent to 2/5 of 232dp and to 232dp.
     */
    private int fadeStartOffset;
    private int fadeEndOffset;

    private CourseDetailAdapter2 adapter;

    /**
     * 当天下载量
     */
    float todayDownloadSize = 0;
    /**
     * 本节课所有下载量
     */
    float totalDownloadSize = 0;

    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;

    /**
     * Adapter position of the playing item, read from the player view's tag by
     * scrollToPlayingItem.
     */
    private int playingPosition = 0;
    /**
     * Video container heights for 100dp and 310dp; expandVideo and collapseVideo interpolate
     * between them.
     */
    private int collapsedHeight =0;
    private int expandedHeight= 0;

    /**
     * Holds a single record for the current plan, built by startPlay, and is saved or sent with a
     * "today only" download.
     */
    private List<PlanSourceData> todayPlanSources = new ArrayList<>();

    /**
     * One record per entry of lesson.getPlanSources(), built by startPlay and sent only with a
     * "download all" request.
     */
    private List<PlanSourceData> allPlanSources = new ArrayList<>();

    /**
     * File lists from the resource response (message code 3); checkDownloadAndPlay may append the
     * background-music file to both.
     */
    private List<FileResourceResponse> planFiles = new ArrayList<>();

    private List<FileResourceResponse> lessonFiles = new ArrayList<>();
    /**
     * 是否已收藏
     */
    private boolean isFavourite = false;

    @Override
    protected void handleIntent(Intent intent) {
        // Fading begins at 2/5 of the end offset; for example, if dpToPx gives 464 for 232dp, the
        // start is 464*2/5 = 185 by integer division.
        fadeEndOffset = AppUtils.dpToPx(this,232);
        fadeStartOffset  = fadeEndOffset*2/5;
        courseId = intent.getStringExtra(EXTRA_COURSE_DETAIL_ID);
        Uri uri = intent.getData();
        // A deep link whose host is "lesson" overrides the extra, taking the course id from its
        // "id" query parameter.
        if (uri != null && "lesson".equals(uri.getHost())) {
            courseId = uri.getQueryParameter("id");
        }
        loadByDate = intent.getBooleanExtra(EXTRA_LOAD_DATA_ID, false);
        courseDate = intent.getIntExtra(EXTRA_COURSE_DATE_ID,-1);
        collapsedHeight = AppUtils.dpToPx(this,100);
        expandedHeight = AppUtils.dpToPx(this,310);
    }

    @Override
    protected void initView() {
        // initList must run first because setListeners registers a listener on the adapter that
        // initList creates.
        initList();
        setListeners();
        sourceStore = GreenDaoManager.getInstance(getApplicationContext());
    }

    private void initList() {
        setNavigationIconRes(R.drawable.white_navigation_icon);
        // The toolbar starts fully transparent to match the list scrolled to the top, as the
        // scroll listener would set it.
        getToolbar().getBackground().setAlpha(0);
        adapter = new CourseDetailAdapter2(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setCollectListener(new CourseDetailAdapter2.CollectListener() {
            @Override
            public void onCollectClick() {
                getViewModel().addFavourite(courseId);
            }
        });
        adapter.setBarrageListener(new BarrageView.BarrageListener() {
            @Override
            public void onProgressChanged(int current, int total) {
                // The equality check fires only when exactly 30 items remain, then requests the
                // next page after lastBarrageId; plan must already be set, and the list must be
                // non-empty so this follows a first page.
                if((total-current)==30 && barrageContents.size() > 0 ){
                    getViewModel().loadActions(plan.getId(),lastBarrageId,"");
                }
            }
        });
        optionMenu = new BottomPopupWindow(this);
    }

    @Override
    protected int getStatusBarBgColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes: 0 lesson loaded, 1 joined, 2 left, 3 resource list, 4 download finished, 5
        // barrage page, 6 plan with actions, 7 action preview.
        int code = event.getCode();

        if (0 == code) {
            lesson = (Lesson) event.getPayload();
            if (lesson == null) {
                commonView.showEmptyView();
                return;
            }
            // A lesson with a null or empty plan list shows the empty view, and nothing further
            // loads.
            List<Plan> plans = lesson.getPlans();
            if (plans == null || plans.size() == 0) {
                commonView.showEmptyView();
                return;
            }

            // 类型为0的课程取当天的计划
            if (loadByDate) {
                startPlanGroup.setVisibility(View.GONE);
                plan = plans.get(0);
            } else if ( lesson.getType() == 0) {
                for (Plan p : plans) {
                    if (p.getDate() == DateUtil.getEpochDay()) {
                        plan = p;
                        break;
                    }
                }
            } else {
                plan = plans.get(0);
            }

            if (plan == null) {
                commonView.showEmptyView();
                return;
            }
            // The music button is only offered when the plan has a non-zero duration.
            if(plan.getDuration()==null || plan.getDuration() ==0){
                muiscImageView.setVisibility(View.GONE);
            }else{
                muiscImageView.setVisibility(View.VISIBLE);
            }

            // Results come back as message code 6, or as error code 6; both paths end in
            // refreshPlanDetail.
            getViewModel().loadPlanActions(plan);

        } else if (1 == code) {
            // Joining reveals the start button and hides the adapter's join view; leaving (code 2)
            // reverses both.
            isFavourite = true;
            adapter.hideCollectView();
            startPlanGroup.setVisibility(View.VISIBLE);
            ToastUtil.showToast(this, "参加成功");
            MobclickAgent.onEvent(this, "CollectCourseID");

        } else if (2 == code) {
            isFavourite = false;
            adapter.showCollectView();
            startPlanGroup.setVisibility(View.GONE);
            ToastUtil.showToast(this, "退出成功");

        } else if (3 == code) {
            // The lists are cleared before refilling, so repeated responses never pile up
            // duplicates; the download check then runs right away.
            CourseResourceData data = (CourseResourceData) event.getPayload();
            planFiles.clear();
            lessonFiles.clear();
            planFiles.addAll(data.getPlanFiles());
            lessonFiles.addAll(data.getLessonFiles());
            // 检查文件是否下载，如果下载了直接播放，没有下载显示下载提示框
            checkDownloadAndPlay();

        } else if (4 == code) {
            DebugLog.logDebug("FileDownLoad", "下载成功");
            // After a download, startPlay runs again and re-checks the local store before opening
            // playback.
            startPlay();

        } else if (5 == code) {
            // Each page is appended to barrageContents, and lastBarrageId keeps the id of the
            // page's last item for the next request.
            List<BarrageModel> models = (List<BarrageModel>) event.getPayload();
            for(BarrageModel model:models){
                barrageContents.add(model.getContent());
                lastBarrageId = model.getId();
            }
            // A total larger than this page means earlier pages existed, so the adapter appends;
            // for example 20 stored plus 20 new gives 40 > 20, while a first page of 20 gives 20,
            // not more than 20, so it is set.
            if(barrageContents.size()>models.size()){
                adapter.appendBarrages(barrageContents);
            }else{
                adapter.setBarrages(barrageContents);
            }
        }else if(6 ==code){
            plan = (Plan) event.getPayload();
            refreshPlanDetail();
        } else if(7 ==code){
           //打开预览activity
            ActionInfo info = (ActionInfo) event.getPayload();
            // Message code 7 answers an item click in the action list, which calls loadNewActions.
            PreviewActivity.start(this,info);
        }
    }

    /**
     * @Description: 处理状态(如:开始,结束等)通知事件
     * @params: event 事件对象
     */
    @Override
    protected void onStateEvent(StatusEvent event) {
        // The event's sticky flag serves as the start/finish marker for each operation type.
        int code = event.getType();
        boolean isStart = event.isSticky();
        if (0 == code) {
            // Only the start of the lesson load switches to the full-page loading view; its end is
            // handled by the content or error views.
            if (isStart) {
                commonView.showLoadingView();
            }
        } else if (1 == code) {
            showProgressDelayed(isStart);
        } else if (2 == code) {
            showProgressDelayed(isStart);
        } else if (3 == code) {
            showProgressDelayed(isStart);
        } else if (4 == code) {
           // Code 4 reports download progress: the panel shows the percent and the
           // downloaded/total sizes in MB, and the finish event hides it.
           if(isStart){
               DownloadProgress progress = (DownloadProgress) event.getData();
               downloadView.setVisibility(View.VISIBLE);
               DebugLog.logDebug("FileDownLoad","progerss "+progress.getPercent());
               downloadPro.setProgress((int)progress.getPercent());
               downloadTv.setText("正在下载"+NetworkUtils.bytesToMb((float)progress.getDownloadedSize())+"M"+" / "+NetworkUtils.bytesToMb((float)progress.getTotalSize())+"M");
           }else{
               downloadView.setVisibility(View.GONE);
           }
        }else if(7 == code){
            showProgressDelayed(event.isSticky());
        }
    }
    /**
     * @Description: 处理页面错误消息事件
     * @params:  message API 结果对象
     */
    @Override
    protected void onErrorEvent(ApiResult message) {
        int code = message.getCode();
        if (0 == code) {
            // A failed lesson load shows the retry-capable network view on token expiry or network
            // failure.
            if (message.isTokenExpired() || message.isNetworkFailure()) {
                commonView.showNetworkErrorView(message.getErrorMessage());
            } else if (message.isSuccess()) {
                commonView.showErrorView(message.getErrorMessage());
            }

        } else if (1 == code) {
            ToastUtil.showToast(this, message.getErrorMessage());
        } else if (2 == code) {
            ToastUtil.showToast(this, message.getErrorMessage());

        }else if (3 == code) {
                ToastUtil.showToast(this, message.getErrorMessage());

        } else if (4 == code) {
        ToastUtil.showToast(this, message.getErrorMessage());
        }else if (6 == code) {
            // If loading the plan's actions fails, the plan's action states are updated with no
            // data and the page is still drawn.
            plan = PlanUtils.updateActionStates(plan,null);
            refreshPlanDetail();

        }else if(7==code){
            ToastUtil.showToast(this, message.getErrorMessage());
        }
    }

    /**
     * Requires lesson and plan to be non-null; it is only reached after the code 0 path has set
     * both.
     */
    private void refreshPlanDetail(){
        boolean bLessonSource = false;
        // Type 0 lessons count as present when a lesson source for the URL exists; other types
        // need the stored plan record to match both the lesson and plan MD5 values.
        if(lesson.getType() == 0){
            bLessonSource = sourceStore.hasLessonSource( lesson.getSourceUrl() );
        }else{
            bLessonSource = sourceStore.isPlanSourceUpToDate( lesson.getId(), lesson.getSourceMd5(), plan.getId(), plan.getSourceMd5());
        }
        boolean hasBgm = sourceStore.hasMusicSource(plan.getBgmId());
        // The plan is marked downloaded only when its background music is stored too.
        bLessonSource = bLessonSource && hasBgm;
        plan.setDownload(bLessonSource);

        setTitleText(plan.getName());

        // Integer division turns bytes into whole MB, truncating: for example 5,500,000 bytes
        // gives 5371 after the first division and 5 after the second.
        todayDownloadSize = plan.getSourceSize().intValue()/1024/1024;
        totalDownloadSize = lesson.getSourceSize().intValue()/1024/1024;

        adapter.setPlan(plan,lesson);

        isFavourite = lesson.getFavourite();

        if(isFavourite){
            adapter.hideCollectView();
            startPlanGroup.setVisibility(View.VISIBLE);
        }else{
            adapter.showCollectView();
            startPlanGroup.setVisibility(View.GONE);
        }
        // These checks run in order and each overrides the visibility set before it: non-type-1
        // lessons always show start and hide the menu, then plan type 2 or date mode hides start
        // again.
        if(lesson.getType() != 1){
            moreImageView.setVisibility(View.GONE);
            adapter.hideCollectView();
            startPlanGroup.setVisibility(View.VISIBLE);
        }
        if(plan.getPlanType() == 2 || loadByDate){
            startPlanGroup.setVisibility(View.GONE);
        }
        //数据为空
        if(barrageContents.size() == 0){
            getViewModel().loadActions(plan.getId(),"","");
        }else{
            adapter.setBarrages(barrageContents);
        }
        commonView.showContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lesson is reloaded on every resume, so the whole code 0 path, plan choice included,
        // runs again after returning from another screen.
        if (loadByDate) {
            getViewModel().loadLessonByDate(courseId, courseDate);
        } else {
            getViewModel().loadLesson(courseId, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and the container goes back to collapsed height with the icon at 90
        // degrees, the start state that expandVideo animates from.
        isAnimating = false;
        vedioParentView.setVisibility(View.GONE);
        if(playerView != null && videoContainer!=null && expandIcon!=null){
            SimplePlayerControl.getInstance().stopPlayback(playerView);
            ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
            lp.height = collapsedHeight;
            videoContainer.setLayoutParams(lp);
            playerView.setVisibility(View.GONE);
            expandIcon.setRotation(90);
        }
    }

    private void setListeners() {

        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                if (loadByDate) {
                    getViewModel().loadLessonByDate(courseId, courseDate);
                } else {
                    getViewModel().loadLesson(courseId, false);
                }
            }
        });
        adapter.setItemClickListener(new CourseDetailAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TimerSegment timer,SimplePlayerView pView, View videoContain,ImageView ivExpandable) {
                // The item's action id is loaded; the answer arrives as message code 7, which
                // opens PreviewActivity.
                getViewModel().loadNewActions(timer.getActionId());

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // lastFirstVisiblePos starts at -1, so the first callback only records a position;
                // a later return to position 0 from elsewhere redraws the whole list.
                int currentPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (lastFirstVisiblePos != currentPos) {
                    if (lastFirstVisiblePos != -1) {
                        if (currentPos == 0) { // 滚动回首位置时刷新列表

                            DebugLog.logDebug(String.format("courseDetailAdapter.notifyItemChanged(%d)", 0));

                            adapter.notifyDataSetChanged();
                        }
                    }
                    lastFirstVisiblePos = currentPos;
                }
                // Once the header item is scrolled away, the toolbar is opaque; otherwise alpha
                // follows how far the first child's top has moved.
                if (currentPos > 0) {
                    setToolbarOpaque();
                } else {
                    View child = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getChildAt(0);
                    if (child != null) {
                        // If no child is attached, scrollY keeps its previous value.
                        scrollY = Math.abs(child.getTop());
                    }

                    if (scrollY < fadeStartOffset) {
                        setToolbarTransparent();
                    } else if (scrollY > fadeEndOffset) {
                        setToolbarOpaque();
                    } else {
                        // Linear map of the fade range onto 0–255; for example start 185, end 464
                        // and scrollY 324 give (139*255)/279 = 127.
                        int alpha = (scrollY - fadeStartOffset) * 255 / (fadeEndOffset - fadeStartOffset);
                        setToolbarAlpha(alpha);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        moreImageView.setOnClickListener(this);
        startPlanView.setOnClickListener(this);
        vedioParentView.setOnClickListener(this);
        muiscImageView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    public void setToolbarTransparent() {
        getToolbar().setNavigationIcon(R.drawable.white_navigation_icon);
        moreImageView.setImageResource(R.drawable.white_more_icon);
        muiscImageView.setImageResource(R.drawable.white_music_icon);

        getTitleTextView().setVisibility(View.GONE);
        getToolbar().getBackground().setAlpha(0);
        setStatusBarColor2(Color.parseColor("#99000000"));
    }

    public void setToolbarAlpha(int alpha) {
        Toolbar toolbar = getToolbar();

        // Above 200, the toolbar is treated as near-opaque: dark icons, a visible title and the
        // toolbar status-bar color; below that, it keeps the white-on-transparent style.
        if (alpha > 200) {
            toolbar.setNavigationIcon(R.drawable.black_navigation_icon);
            moreImageView.setImageResource(R.drawable.black_more_icon);
            muiscImageView.setImageResource(R.drawable.black_music_icon);

            getTitleTextView().setVisibility(View.VISIBLE);
            setStatusBarColorRes(R.color.color_toolbar_bg);
        } else {
            toolbar.setNavigationIcon(R.drawable.white_navigation_icon);
            moreImageView.setImageResource(R.drawable.white_more_icon);
            muiscImageView.setImageResource(R.drawable.white_music_icon);
            getTitleTextView().setVisibility(View.GONE);
            setStatusBarColor2(Color.parseColor("#99000000"));
        }
        toolbar.getBackground().setAlpha(alpha);
    }

    public void setToolbarOpaque() {
        setNavigationIconRes(R.drawable.black_navigation_icon);
        moreImageView.setImageResource(R.drawable.black_more_icon);
        muiscImageView.setImageResource(R.drawable.black_music_icon);
        getTitleTextView().setVisibility(View.VISIBLE);
        getToolbar().getBackground().setAlpha(255);
        setStatusBarColorRes(R.color.color_toolbar_bg);
    }

    private int scrollY = 0;

    private int lastFirstVisiblePos = -1;

    //====================================== video view 动画效果 ==========================


    public void expandVideo(final View container,final View content) {
            // The alpha animator drives every change: each frame's value, 0 to 1 over 300 ms, sets
            // height, content alpha, overlay and icon.
            ObjectAnimator animator = ObjectAnimator.ofFloat(content,"alpha",0f,1f).setDuration(300);
            animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                // Height moves linearly from collapsed to expanded; for example with 200 and 620
                // px, val 0.5 gives 200 + 420*0.5 = 410.
                lp.height = (int)((expandedHeight-collapsedHeight)*val)+collapsedHeight;
                container.setLayoutParams(lp);
                content.setAlpha(val);
                scrollToPlayingItem();

                updateVideoLayout(videoContainer,val);
                // The icon turns from 90 to 270 degrees, and the last frame pins it at 270 and
                // clears isAnimating.
                expandIcon.setRotation(90+180*val);
                if(val<1){
                    isAnimating = true;
                }else{
                    expandIcon.setRotation(270);
                    isAnimating = false;
                }
            }
        });
    }

    public void collapseVideo(final View container,final View conntent) {
        // Same interpolation as expandVideo run from 1 to 0, so the height shrinks back to
        // collapsedHeight and the icon turns from 90 to -90.
        ObjectAnimator animator = ObjectAnimator.ofFloat(conntent,"alpha",1f,0f).setDuration(300);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float val = (float)animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.height = (int)((expandedHeight-collapsedHeight)*val)+collapsedHeight;
                    container.setLayoutParams(lp);
                    conntent.setAlpha(val);
                    isAnimating = true;
                    expandIcon.setRotation(90-180*val);
                    // A small tolerance, not equality with zero, marks the final frame, where
                    // playback stops, the content is hidden and taps are allowed again.
                    if(val<=0.001f){
                        SimplePlayerControl.getInstance().stopPlayback(playerView);
                        conntent.setVisibility(View.GONE);
                        isAnimating = false;
                    }
                }
            });
    }

    //====================================== 训练列表展示  ==========================

    private void scrollToPlayingItem() {

        // The tag must hold an Integer position; the list scrolls so the playing item is on screen
        // when it lies outside the fully visible range or at its last slot.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playingPosition = (int)playerView.getTag();
            firstVisiblePos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            lastVisiblePos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (playingPosition < firstVisiblePos || playingPosition >= lastVisiblePos) {
                mRecyclerView.scrollToPosition(playingPosition);
            }
        }
    }

    /**
     * Set while a video animation runs so overlay taps cannot start a collapse mid-animation;
     * onPause also clears it.
     */
    private boolean isAnimating = false;
    /**
     * The overlay mirrors the video container: the top spacer takes the container's top offset,
     * the item view takes its height, and the overlay alpha follows the animation.
     */
    private void updateVideoLayout(View view, float val) {
        ViewGroup.LayoutParams lp = vedioTopView.getLayoutParams();
        lp.height = view.getTop();
        vedioTopView.setLayoutParams(lp);

        lp = vedioItemView.getLayoutParams();
        lp.height = view.getBottom()-view.getTop();
        vedioItemView.setLayoutParams(lp);
        vedioParentView.setVisibility(View.VISIBLE);
        vedioParentView.setAlpha(val);
    }
    //====================================== 点击事件  ==========================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.moreImageView) {
            showToggleDialog();
        } else if (id == R.id.startPlanView) { // 播放课程
            startPlay();
        }else if (id == R.id.vedioParentView) {
            // The overlay tap collapses the video only when no animation is running; playerView
            // and videoContainer must be set.
            if(!isAnimating){
                vedioParentView.setVisibility(View.GONE);
                playerView.setVisibility(View.GONE);
                collapseVideo(videoContainer,playerView);
            }
        }else if (id == R.id.muiscImageView && plan != null) { // 打开音乐播放器
            startActivity(MusicDisplayActivity.newIntent(this,plan.getBgmId()));
        }
    }

    /**
     * The single entry is at position 0 and toggles membership; the results return as message
     * codes 1 and 2.
     */
    public void showToggleDialog() {
        if(isFavourite){
            List<CharSequence> list = new ArrayList<>();
            list.add("退出训练");
            optionMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence item, int position) {
                    if(position ==0){
                        getViewModel().removeFavourite(courseId);
                    }
                }
            },list).show();
        }else{
            List<CharSequence> list = new ArrayList<>();
            list.add("参加训练");
            optionMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence item, int position) {
                    if(position ==0){
                        getViewModel().addFavourite(courseId);
                    }
                }
            },list).show();
        }
    }
    //开始播放课程
    private void startPlay(){
        if(plan == null || lesson == null){
            return;
        }
        todayPlanSources.clear();
        // The current plan's record is rebuilt on each call, pairing plan and lesson source URLs
        // and MD5s for saving or downloading later.
        PlanSourceData planSourceData = new PlanSourceData(null,
                lesson.getId(),
                plan.getId(),
                plan.getSourceMd5(),
                plan.getSourceUrl(),
                lesson.getSourceUrl(),
                lesson.getSourceMd5(),lesson.getId());
        todayPlanSources.add(planSourceData);

        allPlanSources.clear();
        for(PlanSource source:lesson.getPlanSources()){
            PlanSourceData data = new PlanSourceData(null,
                    lesson.getId(),
                    source.getPlanId(),
                    source.getSourceMd5(),
                    source.getSourceUrl(),
                    lesson.getSourceUrl(),
                    lesson.getSourceMd5(),lesson.getId());
            allPlanSources.add(data);
        }
        // Same presence test as refreshPlanDetail: lesson source by URL for type 0, matching plan
        // and lesson MD5s otherwise.
        boolean bLessonSource = false;
        if(lesson.getType() == 0){
            bLessonSource = sourceStore.hasLessonSource( lesson.getSourceUrl() );
        }else{
            bLessonSource = sourceStore.isPlanSourceUpToDate( lesson.getId(), lesson.getSourceMd5(), plan.getId(), plan.getSourceMd5());
        }

        // validateBgm returns true when a music field is missing; playback is then abandoned after
        // its toast.
        boolean bMusic = validateBgm();

        if(bMusic){
            return;
        }

        boolean hasBgm = sourceStore.hasMusicSource(plan.getBgmId());

        // With the lesson source missing, the resource list is requested first; its response (code
        // 3) continues in checkDownloadAndPlay.
        if(!bLessonSource){
            getViewModel().loadResources(lesson,plan,false);
        }else {
            if(bLessonSource && hasBgm){
                // The fourth argument is true only for type 0 lessons; the activity finishes so
                // back navigation skips this page.
                PlayCenterActivity.start(CourseDetailActivity.this, plan,lesson.getId(),plan.getIndex(),lesson.getType() != null &&lesson.getType() ==0,lesson.getType());
                finish();
            }else{
                // Lesson files are present but the music is not: the lists are emptied so
                // checkDownloadAndPlay only considers the music entry it adds.
                todayPlanSources.clear();
                allPlanSources.clear();
                if(planFiles!=null){
                    planFiles.clear();
                }
                if(lessonFiles!=null){
                    lessonFiles.clear();
                }

                checkDownloadAndPlay();
            }
        }
    }
    ////检查所有本节课程全部action的资源是否已经下载好
    private void checkDownloadAndPlay(){
        // The map holds each stored filename as both key and value, and is only used to test
        // whether a file name is already downloaded.
        List<SourceData> sourceDatas = GreenDaoManager.getInstance(this).listSourceData();
        Map<String,String> resourceMap = new HashMap<>();
        for(SourceData sourceData:sourceDatas){
            resourceMap.put(sourceData.getFilename(),sourceData.getFilename());
        }
        //验证bgm字段完整性
        boolean bMusic = validateBgm();
        if(bMusic){
            return;
        }
        //如果这里没有bgm记录且远端再次返回的bgm不为空，则增加到下载记录中
        if(!sourceStore.hasMusicSource(plan.getBgmId())){
            FileResourceResponse resourceResponse = new FileResourceResponse();
            resourceResponse.setMd5(plan.getBgmMd5());
            resourceResponse.setUrl(plan.getBgm());
            resourceResponse.setSize(plan.getBgmSize());
            planFiles.add(resourceResponse);
            lessonFiles.add(resourceResponse);
        }
        todayDownloadSize = 0;
        // Only files whose URL file name has no stored record count toward the size; the byte sum
        // is then converted to MB.
        for(FileResourceResponse resourceResponse:planFiles){
            if(resourceMap.get(FileUtils.getFileName(resourceResponse.getUrl()))==null){
                todayDownloadSize += resourceResponse.getSize();
            }
        }
        todayDownloadSize = NetworkUtils.bytesToMb(todayDownloadSize);

        // Nothing is missing for today's plan, so its source records are saved and playback opens
        // without a dialog.
        if(todayDownloadSize == 0){
            GreenDaoManager.getInstance(CourseDetailActivity.this).savePlanSourceData(todayPlanSources);
            PlayCenterActivity.start(CourseDetailActivity.this, plan,lesson.getId(),plan.getIndex(),lesson.getType() != null && lesson.getType() ==0,lesson.getType());
            finish();
        }else {
            totalDownloadSize = 0;
            for(FileResourceResponse resourceResponse:lessonFiles){
                if(resourceMap.get(FileUtils.getFileName(resourceResponse.getUrl())) == null){
                    totalDownloadSize += resourceResponse.getSize();
                }
            }
            totalDownloadSize = NetworkUtils.bytesToMb(totalDownloadSize);

            // A single confirmation is used when downloading everything costs no more than today's
            // plan or is over 100 MB; for example 12/80 MB offers the two-button choice, while
            // 12/150 MB asks only to download today's files.
            if(todayDownloadSize == totalDownloadSize || totalDownloadSize > 100){
                showWifiDownloadDialog();
            }else{
                showDownloadDialog();
            }
        }
    }
    /**
     * Checks the music URL, id, name and size in that order, showing a toast for the first empty
     * one and returning true; false means all four are present.
     */
    private boolean validateBgm(){
        boolean bMusic = TextUtils.isEmpty(plan.getBgm());
        if(bMusic){
            ToastUtil.showToast(CourseDetailActivity.this,"bgm为空");
            return bMusic;
        }

        if(TextUtils.isEmpty(plan.getBgmId())){
            bMusic = true;
            ToastUtil.showToast(CourseDetailActivity.this,"bgmId为空");
            return bMusic;
        }

        if(TextUtils.isEmpty(plan.getBgmName())){
            bMusic = true;
            ToastUtil.showToast(CourseDetailActivity.this,"bgmName为空");
            return bMusic;
        }

        if(plan.getBgmSize() == null){
            bMusic = true;
            ToastUtil.showToast(CourseDetailActivity.this,"bgmSize为空");
            return bMusic;
        }
        return false;
    }
    /**
     * 文件下载Wifi二次提示对话框
     */
    public void showWifiDownloadDialog() {
        // Only today's files are fetched; a confirmation appears only when the network type is not
        // "WIFI", and on WIFI the download starts at once.
        String msg = "今日课程约" + todayDownloadSize + "MB，确认下载？";
        if (!AppUtils.getNetworkType(this).equals("WIFI")) {
            DialogUtils.showDialog(this, "下载课程", "您当前处于非WIFI环境\n" + msg, "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getViewModel().downloadResources(planFiles, todayPlanSources, plan,false,null);
                }
            });
        } else {
            getViewModel().downloadResources(planFiles, todayPlanSources, plan,false,null);
        }
    }

    /**
     * @Description: 选择下载今日或全部课程的对话框
     */
    public void showDownloadDialog() {
        // Both button labels carry the MB sizes computed in checkDownloadAndPlay, so they must be
        // set before this runs.
        String btn1Text = "下载今日(" + todayDownloadSize + "MB)";
        String btn2Text = "下载全部(" + totalDownloadSize + "MB)";
        String msg = "当前是WIFI环境，建议下载全部";
        if (!AppUtils.getNetworkType(this).equals("WIFI")) {
            msg = "当前为非WIFI环境，下载会产生流量消耗";
        }
        DialogUtils.showDialog(this, "下载课程", msg,
                btn1Text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().downloadResources(planFiles, todayPlanSources, plan,false,null);
                    }
                },
                btn2Text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Download all" sends the full lesson file list with every plan's
                        // records, the true flag and the lesson; both choices finish as message
                        // code 4, which leads back to startPlay.
                        getViewModel().downloadResources(lessonFiles, allPlanSources, plan,true,lesson);
                    }
                });
    }


    //====================================== 跳转逻辑   ==========================

    public static void start(Context context, String planId) {
        // The given id is stored under the course id key, and date mode is switched off.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(EXTRA_COURSE_DETAIL_ID, planId);
        intent.putExtra(EXTRA_LOAD_DATA_ID,false);
        context.startActivity(intent);
    }

    public static void startWithDate(Context context, String courseId,int courseDate) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(EXTRA_COURSE_DETAIL_ID, courseId);
        intent.putExtra(EXTRA_LOAD_DATA_ID,true);
        // Date mode also needs the date, which onResume and reload pass to loadLessonByDate.
        intent.putExtra(EXTRA_COURSE_DATE_ID,courseDate);
        context.startActivity(intent);
    }

    //弹幕逻辑
    private List<String> barrageContents = new ArrayList<>();
    /**
     * Empty until the first page arrives; afterwards it holds the id of the newest item received
     * and marks where the next page starts.
     */
    private String lastBarrageId = "";
    @Override
    protected String getPageName() {
        return "课程详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_main_layout;
    }
}
