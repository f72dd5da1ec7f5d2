/*
 * Shows a members-only course's detail list and decides, when the user starts training, whether to
 * play at once or download resources first. initViews reads the Lesson from the arguments and
 * takes its first Plan. loadData fills the adapter and asks the presenter for the plan's actions.
 * Presenter results come back through onMessageEvent, onStateEvent and onErrorEvent, keyed by
 * integer codes. startPlan, prepareDownload and the two dialog methods share the four source and
 * file lists and the two size fields, so each step reads what the one before it left there.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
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
import com.lormevio.sports.fitness.activity.PlayCenterActivity;
import com.lormevio.sports.fitness.activity.PreviewActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.adapter.CourseDetailAdapter;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseResourceData;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanSource;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PlanSourceData;
import com.pelrorex.tryfits.common.db.entity.SourceData;
import com.pelrorex.tryfits.common.download.DownloadProgress;
import com.pelrorex.tryfits.common.presenter.LessonPresenter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.PlanUtils;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelrorex.tryfits.common.utils.FileUtils;
public class VipCourseDetailFragment extends BaseFragment<LessonPresenter> implements View.OnClickListener{

    /**
     * Bundle key used by newInstance to store the Lesson and by initViews to read it back.
     */
    public static final String LESSON_TAG = "Lesson_Tag";

    /**
     * Scroll distance, in dp, at which the toolbar becomes fully opaque; initViews converts it to
     * pixels.
     */
    private static final int SCROLL_FADE_END_PX = 232;
    /**
     * Offset below which the toolbar stays transparent; it is set to two fifths of fadeEndPx.
     */
    private int fadeStartPx;
    private int fadeEndPx;

    private Lesson lesson;
    private Plan plan;

    /**
     * Holds one entry for the current plan only; it is passed to the "today" download and saved
     * when nothing needs downloading.
     */
    private List<PlanSourceData> selectedPlanSources = new ArrayList<>();
    /**
     * Holds one entry per PlanSource of the lesson; it is used only by the "download all" choice.
     */
    private List<PlanSourceData> lessonPlanSources = new ArrayList<>();
    /**
     * Files for the current plan, filled from presenter event 3; prepareDownload may append the
     * background music file.
     */
    private List<FileResourceResponse> planFiles = new ArrayList<>();
    /**
     * Files for the whole lesson, filled the same way as planFiles and used for the "download all"
     * size and request.
     */
    private List<FileResourceResponse> lessonFiles = new ArrayList<>();

    /**
     * Kept in step with the lesson's favourite flag and with events 1 and 2; it picks which single
     * option showActionMenu and the collect callback offer.
     */
    private boolean favourite = false;
    /**
     * Set by updatePlanState from plan.getSourceSize(), then recomputed in prepareDownload from
     * the files not yet stored.
     */
    private float todayDownloadMb = 0;
    private float totalDownloadMb = 0;
    /**
     * Last measured offset of the first child's top; it is kept when no child is found.
     */
    private int scrollOffset = 0;
    private CourseDetailAdapter adapter = null;

    private BottomPopupWindow optionsDialog;
    private GreenDaoManager database;

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;

    @BindView(R.id.moreImageView)
    ImageView moreImageView;

    @BindView(R.id.vipViewGroup)
    View vipViewGroup;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.startPlanView)
    TextView startPlanView;

    @BindView(R.id.downloadTv)
    TextView downloadTv;

    @BindView(R.id.downloadPro)
    ProgressBar downloadPro;

    @BindView(R.id.downloadView)
    View downloadView;

    @BindView(R.id.startPlanGroup)
    ViewGroup startPlanGroup;


    /**
     * Last colour posted by postStatus; -1 makes the first post always go out.
     */
    private int lastStatus = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_course_detail_main_layout;
    }

    @Override
    protected void initStatusBar(View statusBar) {
        super.initStatusBar(statusBar);
        View statusBarView = statusBar.findViewById(R.id.statusbar_view);
        if(statusBarView!=null){
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = StatusBarHelper.getStatusBarHeight(getContext());
            statusBarView.setLayoutParams(params);

            ViewCompat.setElevation(statusBarView, 0);
            ViewCompat.setTranslationZ(statusBarView, 0);
        }

        postStatus(getResources().getColor(R.color.transparent));

        mToolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
        mToolbar.setNavigationIcon(R.drawable.white_navigation_icon);
        mToolbar.getBackground().setAlpha(0);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleTv.setTextColor(getResources().getColor(R.color.black_color));
        mTitleTv.setText("专属课程详情");
        mTitleTv.setVisibility(View.GONE);

        moreImageView.setImageResource(R.drawable.white_more_icon);

    }



    /**
     * Posts the colour on the EventBus only when it differs from the last one sent, so scroll
     * callbacks that keep the same state do not flood the bus.
     */
    public void postStatus(int color){
        if(lastStatus!=color){
            EventBus.getDefault().post(new IntPair(2,color));
            lastStatus = color;
        }

    }

    @Override
    protected void initViews(View root) {
        // Example: if dpToPx returns 696, fadeStartPx is 696 * 2 / 5 = 278 by integer division.
        fadeEndPx = AppUtils.dpToPx(getActivity(), SCROLL_FADE_END_PX);
        fadeStartPx = (fadeEndPx * 2 / 5);

        database = GreenDaoManager.getInstance(getActivity().getApplicationContext());

        // The Lesson must carry at least one plan, since get(0) on an empty list throws.
        lesson = getArguments().getParcelable(LESSON_TAG);
        plan = lesson.getPlans().get(0);

        // The upgrade view appears only for lessons that are not app-VIP, while the more menu
        // appears only for lessons that are.
        vipViewGroup.setVisibility(lesson.isAppVip() ? View.GONE : View.VISIBLE);

        optionsDialog = new BottomPopupWindow(getActivity());

        moreImageView.setVisibility(lesson.isAppVip() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void loadData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CourseDetailAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        // Recomputes action states with a null second argument before the first state check;
        // onErrorEvent code 6 repeats this when action loading fails.
        plan = PlanUtils.updateActionStates(this.plan, null);
        // Needs the adapter created above, because updatePlanState ends by handing the plan to it.
        updatePlanState();

        // The result arrives as event 6, which replaces plan and refreshes the view, or as error
        // 6.
        getViewModel().loadPlanActions(plan);

        startPlanView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        vipViewGroup.setOnClickListener(this);
        adapter.setListener(new CourseDetailAdapter.CourseDetailListener() {
            @Override
            public void onCollectClick() {
                // The button toggles on the current favourite flag; the flag itself changes only
                // when event 1 or 2 comes back.
                if(favourite){ //退出训练
                    getViewModel().removeFavourite(lesson.getId());
                }else {//参加训练
                    getViewModel().addFavourite(lesson.getId());
                }
            }

            @Override
            public void onActionClick(String actionId) {
                // The action details come back as event 7, which opens the preview screen.
                getViewModel().loadNewActions(actionId);
            }

        });

        moreImageView.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager now = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                int firstItem = now.findFirstVisibleItemPosition();
                // Once the first item has scrolled off, the header is gone, so the toolbar is
                // forced opaque without measuring.
                if(firstItem > 0){
                    showOpaqueToolbar();
                    return;
                }

                View topChildView = now.getChildAt(0);

                // getTop() is zero or negative as the list scrolls up, so its absolute value is
                // the distance scrolled.
                if(topChildView!=null)
                    scrollOffset = Math.abs(topChildView.getTop());

                if (scrollOffset < fadeStartPx) {
                    showTransparentToolbar();
                } else if (scrollOffset > fadeEndPx) {
                    showOpaqueToolbar();
                } else {
                    // Maps the fade band linearly to 0..255. Example with start 278 and end 696:
                    // an offset of 487 gives (487 - 278) * 255 / 418 = 127.
                    int s = (scrollOffset - fadeStartPx)*255/(fadeEndPx - fadeStartPx);
                    updateToolbarAlpha(s);

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void showTransparentToolbar() {
        mToolbar.setNavigationIcon(R.drawable.white_navigation_icon);
        moreImageView.setImageResource(R.drawable.white_more_icon);
        mTitleTv.setVisibility(View.GONE);
        mToolbar.getBackground().setAlpha(0);
        postStatus(getResources().getColor(R.color.transparent));
    }

    public void updateToolbarAlpha(int s) {

        // Above 200 the background is light enough that the icons switch to black and the title
        // shows; the alpha is applied in either case.
        if(s>200){
            mToolbar.setNavigationIcon(R.drawable.black_navigation_icon);
            moreImageView.setImageResource(R.drawable.black_more_icon);
            mTitleTv.setVisibility(View.VISIBLE);
            postStatus(getResources().getColor(R.color.color_toolbar_bg));
        }else {
            mToolbar.setNavigationIcon(R.drawable.white_navigation_icon);
            moreImageView.setImageResource(R.drawable.white_more_icon);
            mTitleTv.setVisibility(View.GONE);
            postStatus(getResources().getColor(R.color.transparent));

        }
        mToolbar.getBackground().setAlpha(s);
    }

    public void showOpaqueToolbar() {
        mToolbar.setNavigationIcon(R.drawable.black_navigation_icon);
        moreImageView.setImageResource(R.drawable.black_more_icon);
        mTitleTv.setVisibility(View.VISIBLE);
        mToolbar.getBackground().setAlpha(255);
        postStatus(getResources().getColor(R.color.color_toolbar_bg));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.startPlanView:
                startPlan();
                break;
            case R.id.moreImageView:
                showActionMenu();
                break;
            case R.id.vipViewGroup:  //升级专享会员
                VipAppActivity.start(view.getContext());
                break;
            default:
                break;
        }
    }

    public void showActionMenu() {
        // The popup offers one option, so only position 0 acts; the option removes or adds the
        // favourite based on the current flag.
        if(favourite){
            List<CharSequence> list = new ArrayList<>();
            list.add("退出训练");
            optionsDialog.setItemList(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence text, int position) {
                    switch (position){
                        case 0:
                            getViewModel().removeFavourite(lesson.getId());
                            break;
                        default:
                            break;

                    }
                }
            },list).show();
        }else {
            List<CharSequence> list = new ArrayList<>();
            list.add("参加训练");
            optionsDialog.setItemList(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence text, int position) {
                    switch (position){
                        case 0:
                            getViewModel().addFavourite(lesson.getId());
                            break;
                        default:
                            break;

                    }
                }
            },list).show();

        }

    }


    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {

        int eventCode = lessonEvent.getCode();
        // Code 1 marks the lesson as a favourite and shows the start button regardless of VIP
        // state; code 2 reverses this.
        if (1 == eventCode) {
            favourite = true;
            startPlanGroup.setVisibility(View.VISIBLE);
            adapter.markFavourite();
            ToastUtil.showToast(getActivity(), "参加成功");

            //umeng sdk
            MobclickAgent.onEvent(getActivity(), "CollectCourseID");
        } else if (2 == eventCode) {
            favourite = false;
            startPlanGroup.setVisibility(View.GONE);
            adapter.unmarkFavourite();
            ToastUtil.showToast(getActivity(), "退出成功");
        } else if (3 == eventCode) {
            // Code 3 replaces both file lists with the presenter's resource data, then
            // prepareDownload recomputes the sizes from them.
            CourseResourceData data = (CourseResourceData) lessonEvent.getPayload();
            planFiles.clear();
            lessonFiles.clear();
            planFiles.addAll(data.getPlanFiles());
            lessonFiles.addAll(data.getLessonFiles());
            prepareDownload();
        } else if (4 == eventCode) {
            DebugLog.logDebug("FileDownLoad", "下载成功");
            // After a download completes, startPlan runs again and rechecks the database to decide
            // whether to play.
            startPlan();
        } else if (6 == eventCode) {
            this.plan = (Plan) lessonEvent.getPayload();
            updatePlanState();
        }else if(7==eventCode){
            ActionInfo data = (ActionInfo) lessonEvent.getPayload();
            PreviewActivity.start(getActivity(), data);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {

        int type = stateEvent.getType();
        // The sticky flag is used as show or hide for the progress indicator and the download bar.
        boolean show = stateEvent.isSticky();
        if (1 == type) {
            showProgressDelayed(show);
        } else if (2 == type) {
            showProgressDelayed(show);
        } else if (3 == type) {
            showProgressDelayed(show);
        } else if (4 == type) {
            if (show) {
                DownloadProgress progress = (DownloadProgress) stateEvent.getData();
                downloadView.setVisibility(View.VISIBLE);
                DebugLog.logDebug("FileDownLoad", "progerss " + progress.getPercent());
                downloadPro.setProgress((int) progress.getPercent());
                // The progress bar takes the percent truncated to int, while the label shows
                // downloaded and total sizes converted by bytesToMb.
                downloadTv.setText("正在下载" + NetworkUtils.bytesToMb((float) progress.getDownloadedSize()) + "M / " + NetworkUtils.bytesToMb((float) progress.getTotalSize()) + "M");
            } else {
                downloadView.setVisibility(View.GONE);
            }
        } else if (7 == type) {
            showProgressDelayed(stateEvent.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        int code = apiResult.getCode();

        if (1 == code) {
            ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
        } else if (2 == code) {
            ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
        } else if (3 == code) {
            ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
        } else if (4 == code) {
            ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
        } else if (6 == code) {
            // If loading the actions fails, the plan is refreshed from its own data, as loadData
            // does, so the list still renders.
            plan = PlanUtils.updateActionStates(this.plan, null);
            updatePlanState();
        }else if(7==code){
            ToastUtil.showToast(getActivity(), apiResult.getErrorMessage());
        }
    }


    private void updatePlanState() {

        boolean planUpdated = false;
        // Type 0 lessons are checked by the lesson's source URL alone; other types by lesson and
        // plan ids together with their MD5 values.
        if (lesson.getType().intValue() == 0) {
            planUpdated = database.hasLessonSource(lesson.getSourceUrl());
        } else {
            planUpdated = database.isPlanSourceUpToDate(lesson.getId(), lesson.getSourceMd5(), plan.getId(), plan.getSourceMd5());
        }

        boolean musicUpdated = database.hasMusicSource(plan.getBgmId());

        // The plan counts as downloaded only when both its sources and its background music are
        // stored.
        plan.setDownload(planUpdated&&musicUpdated);

        // Integer division on the raw size; for example 3,500,000 gives 3, and anything under
        // 1,048,576 gives 0.
        this.todayDownloadMb = (plan.getSourceSize().intValue() / (1024 * 1024));
        this.totalDownloadMb = (lesson.getSourceSize().intValue() / (1024 * 1024));

        favourite = lesson.getFavourite();

        // The start button needs both favourite and app-VIP; events 1 and 2 later set it from
        // favourite alone.
        if(favourite&&lesson.isAppVip()){
            startPlanGroup.setVisibility(View.VISIBLE);

        }else {
            startPlanGroup.setVisibility(View.GONE);
        }

        adapter.setPlan(plan,lesson);

    }


    //开始训练
    private void startPlan() {
        // Rebuilds both source lists on every call, so a retry after download starts from fresh
        // lists.
        if(plan==null||lesson==null) return;

        selectedPlanSources.clear();

        PlanSourceData selectedPlanSource = new PlanSourceData(null, lesson.getId(), plan.getId(), plan.getSourceMd5(), plan.getSourceUrl(), lesson.getSourceUrl(), lesson.getSourceMd5(), lesson.getId());
        selectedPlanSources.add(selectedPlanSource);

        lessonPlanSources.clear();

        for (PlanSource planSource : lesson.getPlanSources()) {
            selectedPlanSource = new PlanSourceData(null, lesson.getId(), planSource.getPlanId(), planSource.getSourceMd5(), planSource.getSourceUrl(), lesson.getSourceUrl(), lesson.getSourceMd5(), lesson.getId());
            lessonPlanSources.add(selectedPlanSource);
        }

        boolean planUpdated = false;

        if (lesson.getType().intValue() == 0) { //单节训练
            planUpdated = database.hasLessonSource(lesson.getSourceUrl());
        } else {
            planUpdated = database.isPlanSourceUpToDate(lesson.getId(), lesson.getSourceMd5(), plan.getId(), plan.getSourceMd5());
        }

        // Stops with a toast before the music lookup, which needs the plan's bgm id.
        boolean invalid = isBgmInvalid();
        if(invalid) return;
        boolean musicUpdated = database.hasMusicSource(plan.getBgmId());


        // When the plan's sources are missing, the presenter fetches the file lists, and event 3
        // continues in prepareDownload.
        if (!planUpdated) { //未更新资源
            getViewModel().loadResources(lesson,plan,false);
        }else if(!musicUpdated||!planUpdated){
            selectedPlanSources.clear();
            lessonPlanSources.clear();

            if(planFiles!=null)planFiles.clear();
            if(lessonFiles!=null)lessonFiles.clear();
            prepareDownload();

        } else { //请开始训练吧

            // The boolean argument is true only for type 0 lessons; the host activity is closed
            // once playback starts.
            PlayCenterActivity.start(getActivity(), plan, lesson.getId(), plan.getIndex(), lesson.getType()!=null&&lesson.getType().intValue() == 0,lesson.getType());
            getActivity().finish();
        }

    }

    private void prepareDownload() {

        /**
         * 是否需要下载
         */

        List<SourceData> downloadedList = GreenDaoManager.getInstance(getActivity()).listSourceData();
        // Keys and values are the same file name, so the map serves as a lookup of names already
        // stored.
        Map<String, String> downloadedMap = new HashMap<String, String>();
        for (SourceData downloaded : downloadedList) {
            downloadedMap.put(downloaded.getFilename(), downloaded.getFilename());
        }
        boolean invalid = isBgmInvalid();
        if(invalid) return;
        boolean musicUpdated = database.hasMusicSource(plan.getBgmId());
        if(!musicUpdated){

            // When the music is missing, one entry built from the plan's bgm fields is added to
            // both lists so it is downloaded either way.
            FileResourceResponse bgm = new FileResourceResponse();
            bgm.setMd5(plan.getBgmMd5());
            bgm.setUrl(plan.getBgm());
            bgm.setSize(plan.getBgmSize());
            planFiles.add(bgm);
            lessonFiles.add(bgm);
        }


        this.todayDownloadMb = 0;
        for (FileResourceResponse drawableObj : planFiles) {
            // Files are matched by the name FileUtils takes from the URL; only names not yet
            // stored add to the size.
            if (downloadedMap.get(FileUtils.getFileName(drawableObj.getUrl())) == null) {
                this.todayDownloadMb += drawableObj.getSize();
            }
        }
        this.todayDownloadMb = NetworkUtils.bytesToMb(this.todayDownloadMb);



        // Zero means every plan file is stored, so the plan sources are saved and playback starts
        // without a dialog.
        if (this.todayDownloadMb == 0) {
            GreenDaoManager.getInstance(getActivity()).savePlanSourceData(selectedPlanSources);

            PlayCenterActivity.start(getActivity(), plan, lesson.getId(), plan.getIndex(), lesson.getType()!=null&&lesson.getType().intValue() == 0,lesson.getType());
            getActivity().finish();
        } else {
            this.totalDownloadMb = 0;
            for (FileResourceResponse drawableObj : lessonFiles) {
                if (downloadedMap.get(FileUtils.getFileName(drawableObj.getUrl())) == null) {
                    this.totalDownloadMb += drawableObj.getSize();
                }
            }
            this.totalDownloadMb = NetworkUtils.bytesToMb(this.totalDownloadMb);
            // When the whole lesson adds nothing beyond today, or its total exceeds 100, only
            // today's files are offered; otherwise the user may choose.
            if (todayDownloadMb == totalDownloadMb || totalDownloadMb > 100) {
                showMobileDownloadDialog();
            } else {
                showDownloadChoiceDialog();
            }
        }


    }

    public void showMobileDownloadDialog() {
        String tip = "今日课程约" + this.todayDownloadMb + "MB，确认下载？";
        // On WIFI, today's files download at once with no prompt; otherwise a confirmation is
        // shown and the cancel button has no action.
        if (!AppUtils.getNetworkType(getActivity()).equals("WIFI")) {
            tip = "您当前处于非WIFI环境" + "\n" + tip;
            DialogUtils.showDialogWithTwoButtons(getActivity(), "下载课程", tip, "取消", null, "确定", new View.OnClickListener() {
                public void onClick(View v) {
                    getViewModel().downloadResources(planFiles, selectedPlanSources, plan, false,null);
                }
            });
        } else {
            getViewModel().downloadResources(planFiles, selectedPlanSources, plan, false,null);
        }
    }

    public void showDownloadChoiceDialog() {
        String downloadTodayText = "下载今日(" + todayDownloadMb + "MB)";
        String downloadTotalText = "下载全部(" + totalDownloadMb + "MB)";
        String wifiTips = "";
        if (AppUtils.getNetworkType(getActivity()).equals("WIFI")) {
            wifiTips = "当前是WIFI环境，建议下载全部";
        } else {
            wifiTips = "当前为非WIFI环境，下载会产生流量消耗";
        }

        // The first button downloads only the current plan's files, and the second downloads the
        // whole lesson with its per-plan sources and passes the lesson.
        DialogUtils.showDialogWithTwoButtons(getActivity(), "下载课程", wifiTips, downloadTodayText,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        getViewModel().downloadResources(planFiles, selectedPlanSources, plan, false,null);
                    }
                }, downloadTotalText, new View.OnClickListener() {
                    public void onClick(View v) {
                        getViewModel().downloadResources(lessonFiles, lessonPlanSources, plan, true,lesson);
                    }
                });
    }


    /**
     * Checks the bgm url, id, name and size in that order, toasts the first one that is missing
     * and returns true; returns false only when all four are present.
     */
    private boolean isBgmInvalid() {

        boolean invalid = TextUtils.isEmpty(plan.getBgm());
        if(invalid){
            ToastUtil.showToast(getActivity(),"bgm为空");
            return invalid;
        }

        invalid = TextUtils.isEmpty(plan.getBgmId());
        if(invalid){
            ToastUtil.showToast(getActivity(),"bgmId为空");
            return invalid;
        }

        invalid = TextUtils.isEmpty(plan.getBgmName());
        if(invalid){
            ToastUtil.showToast(getActivity(),"bgmName为空");
            return invalid;
        }

        invalid = plan.getBgmSize()==null;
        if(invalid){
            ToastUtil.showToast(getActivity(),"bgmSize为空");
            return invalid;
        }


        return invalid;
    }


    /**
     * Puts the Lesson in the arguments under LESSON_TAG, where initViews reads it back.
     */
    public static VipCourseDetailFragment newInstance(Lesson lesson) {
        VipCourseDetailFragment fragment = new VipCourseDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(LESSON_TAG,lesson);
        fragment.setArguments(args);
        return fragment;
    }
}
