/*
 * Collects the last guide answers into the profile request passed from the previous step, then
 * submits it. Both checkbox groups come from included layouts, and only the injury group's OK
 * button is shown; it runs submit. submit reads the ticked boxes into codes, writes them onto the
 * request and asks the presenter to save it, after a heart warning when needed. The save result
 * arrives through onMessageEvent, which opens the body report and closes this screen.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ProfileTemplatePresenter2;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Last guide step 引导-恶习&伤病: bad habits (codes 0-5) and injuries (codes 0-4), then the
 * profile is created and its body report shown (PagecompleteActivity). A heart condition (injury
 * 3) is acknowledged first.
 */
public class InjuryActivity extends IBaseActivity<ProfileTemplatePresenter2> {
    private static final String EXTRA_PROFILE = "profile";
    private static final int INJURY_HEART = 3;

    /**
     * The position of an id in this array is the code sent for that box, so reordering the array
     * changes the codes that are saved.
     */
    private static final int[] BAD_HABIT_IDS = {R.id.badhabitA, R.id.badhabitB, R.id.badhabitC,
            R.id.badhabitD, R.id.badhabitE, R.id.badhabitF};
    private static final int[] INJURY_IDS = {R.id.injuryA, R.id.injuryB, R.id.injuryC,
            R.id.injuryD, R.id.injuryE};

    private ProfileV2Request profileRequest;
    private View badHabitRoot;
    private View injuryRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_injury_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.guideHabitInjury;
    }

    @Override
    protected String getTitleText() {
        return "恶习&伤病";
    }

    @Override
    protected void handleIntent(Intent intent) {
        profileRequest = intent.getParcelableExtra(EXTRA_PROFILE);
    }

    @Override
    protected void initView() {
        badHabitRoot = findViewById(R.id.badHabitInclude);
        injuryRoot = findViewById(R.id.injuryInclude);
        // Each include has its own okbt. The bad-habit one is hidden, so the injury group's button
        // is the single submit for both groups.
        badHabitRoot.findViewById(R.id.badhabitParentView).setVisibility(View.VISIBLE);
        badHabitRoot.findViewById(R.id.okbt).setVisibility(View.GONE);
        injuryRoot.findViewById(R.id.injuryParentView).setVisibility(View.VISIBLE);
        injuryRoot.findViewById(R.id.okbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both lists are set on the request before any dialog. The dialog's listener later saves
        // the same request with the answers already in it.
        final List<Integer> injuries = checkedCodes(injuryRoot, INJURY_IDS);
        profileRequest.setBadHabit(checkedCodes(badHabitRoot, BAD_HABIT_IDS));
        profileRequest.setInjury(injuries);
        // With injuryA and injuryD ticked the list is [0, 3]. It contains 3, so the warning dialog
        // appears and the save runs only once the user acknowledges it.
        if (injuries.contains(INJURY_HEART)) {
            DialogUtils.showMessageDialogWithListener(this, "心脏疾病提示,我们将大幅降低跑步类运动的强度,但强烈建议遵从医嘱训练", "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewModel().saveProfile(profileRequest);
                }
            });
        } else {
            getViewModel().saveProfile(profileRequest);
        }
    }

    private List<Integer> checkedCodes(View root, int[] ids) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (((CheckBox) root.findViewById(ids[i])).isChecked()) {
                // Adds the index, not the view id: ticking the first and third boxes gives [0, 2].
                codes.add(i);
            }
        }
        return codes;
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only the save reply is handled; its payload is the BodyReport that the result screen is
        // launched with.
        if (event.getCode() == ProfileTemplatePresenter2.TYPE_SAVE) {
            PagecompleteActivity.launch(this, (BodyReport) event.getPayload());
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        showProgressDelayed(event.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        ToastUtil.showToast(this, result.getErrorMessage());
    }

    public static void start(Activity activity, ProfileV2Request profileRequest) {
        Intent intent = new Intent(activity, InjuryActivity.class);
        intent.putExtra(EXTRA_PROFILE, profileRequest);
        activity.startActivity(intent);
    }
}
