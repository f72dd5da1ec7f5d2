/*
 * Asks LessonPresenter for the lesson named by the intent's id and swaps the container's fragment
 * according to the reply. Success and the no-profile error each replace the current fragment and
 * switch mCommonView to content. Other errors show its error screens, and reload repeats the
 * request through afterCreate.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.VipCourseDetailFragment;
import com.lormevio.sports.fitness.fragments.VipCourseNoBodyInfoFragment;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.presenter.LessonPresenter;

/**
 * 专属课程详情: loads the lesson and shows it (VipCourseDetailFragment); when the user's body
 * profile is not set yet (server code 3105) it shows VipCourseNoBodyInfoFragment, which leads to
 * the body test instead.
 */
public class VipCourseDetailActivity extends IBaseActivity<LessonPresenter> {
    private static final String EXTRA_LESSON_ID = "lessonId";
    /**
     * Checked before the success flag in onErrorEvent, so this sub-code never reaches the error
     * screens.
     */
    private static final int CODE_NO_BODY_INFO = 3105;

    private CommonView mCommonView;

    private String lessonId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_course_detail_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.exclusiveCourseDetail;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        lessonId = intent.getStringExtra(EXTRA_LESSON_ID);
    }

    @Override
    protected void initView() {
        mCommonView = findViewById(R.id.mCommonView);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
    }

    @Override
    protected void afterCreate() {
        // Without a view model nothing is requested.
        if (getViewModel() != null) {
            getViewModel().loadLesson(lessonId, false);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == LessonPresenter.TYPE_LESSON) {
            mCommonView.showContent();
            // replace rather than add, so a reload that succeeds swaps out whichever fragment,
            // detail or no-profile, was shown before.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, VipCourseDetailFragment.newInstance((Lesson) event.getPayload()))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only sticky state events of the lesson request show the loading view.
        if (event.getType() == LessonPresenter.TYPE_LESSON && event.isSticky()) {
            mCommonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Errors of other request types from this presenter are ignored.
        if (result.getCode() != LessonPresenter.TYPE_LESSON) {
            return;
        }
        if (result.getSubCode() == CODE_NO_BODY_INFO) {
            mCommonView.showContent();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new VipCourseNoBodyInfoFragment())
                    .commitAllowingStateLoss();
        } else if (result.isSuccess()) {
            mCommonView.showServiceError(result.getErrorMessage());
        } else {
            mCommonView.showNetError(result.getErrorMessage());
        }
    }

    /**
     * The id is read back in handleIntent and sent unchanged with each load.
     */
    public static void start(Context context, String lessonId) {
        Intent intent = new Intent(context, VipCourseDetailActivity.class);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        context.startActivity(intent);
    }
}
