/*
 * Drives one step of a profile questionnaire with three single-choice panels (occupation, sport,
 * strength) and one multi-choice equipment panel, each an accordion section whose header shows the
 * current answer. After layout, initSpaceLayout measures a placeholder view, sizes every panel to
 * it and opens the first panel. Header taps then go through toggleChild, which hides the
 * previously toggled panel whenever a different one is opened. Radio and checkbox listeners keep
 * answer indices and the equipment list in fields. submitProfile checks those fields, writes them
 * into the profile from the launching intent and asks the presenter for templates. A LessonEvent
 * with code 1 then forwards its payload and that profile to RequireActivity.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.presenter.ProfileTemplatePresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.ViewHeightAnimator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for header clicks, radio group changes and checkbox changes, and each
 * handler tells its sources apart by view id.
 */
public class SportActivity extends IBaseActivity<ProfileTemplatePresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.occupationViewGroup)
    View occupationViewGroup;

    @BindView(R.id.occupationView)
    TextView occupationView;

    @BindView(R.id.occupationViewArrow)
    ImageView occupationViewArrow;

    @BindView(R.id.occupationViewChild)
    View occupationViewChild;

    @BindView(R.id.occupationChildLayout)
    View occupationChildLayout;

    @BindView(R.id.sportViewGroup)
    View sportViewGroup;

    @BindView(R.id.sportView)
    TextView sportView;

    @BindView(R.id.sportViewArrow)
    ImageView sportViewArrow;

    @BindView(R.id.sportViewChild)
    View sportViewChild;

    @BindView(R.id.sportViewChildLayout)
    View sportViewChildLayout;

    @BindView(R.id.strengthViewGroup)
    View strengthViewGroup;

    @BindView(R.id.strengthView)
    TextView strengthView;

    @BindView(R.id.strengthViewArrow)
    ImageView strengthViewArrow;

    @BindView(R.id.strengthViewChild)
    View strengthViewChild;

    @BindView(R.id.strengthViewChildLayout)
    View strengthViewChildLayout;

    @BindView(R.id.instrument)
    View instrumentViewGroup;

    @BindView(R.id.instrumentView)
    TextView instrumentView;

    @BindView(R.id.instrumentViewArrow)
    ImageView instrumentViewArrow;

    @BindView(R.id.instrumentViewChild)
    View instrumentViewChild;

    @BindView(R.id.instrumentViewChildLayout)
    View instrumentViewChildLayout;

    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;

    @BindView(R.id.spaceView)
    View spaceView;

    @BindView(R.id.nextBt)
    View nextBt;

    @BindView(R.id.occupationRadioGroup)
    RadioGroup occupationRadioGroup;

    @BindView(R.id.occupationA)
    RadioButton occupationA;

    @BindView(R.id.occupationB)
    RadioButton occupationB;

    @BindView(R.id.occupationC)
    RadioButton occupationC;

    @BindView(R.id.sportRadioGroup)
    RadioGroup sportRadioGroup;

    @BindView(R.id.sportA)
    RadioButton sportA;

    @BindView(R.id.sportB)
    RadioButton sportB;

    @BindView(R.id.sportC)
    RadioButton sportC;

    @BindView(R.id.sportD)
    RadioButton sportD;

    @BindView(R.id.sportE)
    RadioButton sportE;

    @BindView(R.id.instrumentA)
    CheckBox instrumentA;

    @BindView(R.id.instrumentB)
    CheckBox instrumentB;

    @BindView(R.id.instrumentC)
    CheckBox instrumentC;

    @BindView(R.id.instrumentD)
    CheckBox instrumentD;

    @BindView(R.id.instrumentE)
    CheckBox instrumentE;

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    @BindView(R.id.strengthRadioGroup)
    RadioGroup strengthRadioGroup;

    @BindView(R.id.strengthA)
    RadioButton strengthA;

    @BindView(R.id.strengthB)
    RadioButton strengthB;

    @BindView(R.id.strengthC)
    RadioButton strengthC;

    /**
     * Replaced in setupViews by the parcelable from the launching intent; if that extra
     * is missing this becomes null and submitProfile fails on the setters.
     */
    private ProfileV2Request profile = new ProfileV2Request();
    /**
     * Ids 1 to 5 of the equipment boxes currently checked, in the order they were checked. It is
     * empty when none is checked, which submitProfile accepts.
     */
    private List<Integer> equipments = new ArrayList<>();

    /**
     * Created only inside the runnable posted by initSpaceLayout, so toggleChild can run only
     * after that runnable has run.
     */
    private ViewHeightAnimator expandHelper;

    /**
     * Panel last passed to toggleChild, whether that call left it open or closed. It stays null
     * until the first toggle.
     */
    private View selectedChildView;

    private Animation shakeAnimation;

    /**
     * Zero-based answers from the three radio groups. Each stays null until its group first
     * reports a checked button, and submitProfile treats null as unanswered.
     */
    private Integer occupationIndex;
    private Integer sportIndex;
    private Integer strengthIndex;

    @Override
    protected String getPageName() {
        return "引导-运动相关";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "运动相关";
    }

    @Override
    protected void initView() {
        setupViews();
        // Only queues work here; the measuring happens after the first layout pass.
        initSpaceLayout();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page's raw clip each time the screen returns to the foreground, and onPause
        // stops it, so playback follows visibility.
        SimplePlayerControl.getInstance().playRaw(simplePlayerView, R.raw.page_03);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimplePlayerControl.getInstance().stopPlayback(simplePlayerView);
    }

    private void setupViews(){
        // Each call bolds, enlarges and blackens characters from bsNumber up to, but not
        // including, beNumber. For example, 0 and 3 style characters 0, 1 and 2, and the end must
        // not exceed the string's length.
        applyOptionStyle(occupationA, com.lormevio.sports.fitness.R.string.occupation_a_text, 0,3);
        applyOptionStyle(occupationB, com.lormevio.sports.fitness.R.string.occupation_b_text, 0,3);
        applyOptionStyle(occupationC, com.lormevio.sports.fitness.R.string.occupation_c_text,0, 3);
        applyOptionStyle(sportA, com.lormevio.sports.fitness.R.string.sport_a_text,0, 2);
        applyOptionStyle(sportB, com.lormevio.sports.fitness.R.string.sport_b_text, 0,2);
        applyOptionStyle(sportC, com.lormevio.sports.fitness.R.string.sport_c_text, 0,2);
        applyOptionStyle(sportD, com.lormevio.sports.fitness.R.string.sport_d_text, 0,2);
        applyOptionStyle(sportE, com.lormevio.sports.fitness.R.string.sport_e_text,0, 3);
        applyOptionStyle(strengthA, com.lormevio.sports.fitness.R.string.strength_a_text, 0,2);
        applyOptionStyle(strengthB, com.lormevio.sports.fitness.R.string.strength_b_text, 0,2);
        applyOptionStyle(strengthC, com.lormevio.sports.fitness.R.string.strength_c_text, 0,2);
        // Shake feedback that submitProfile plays on the first unanswered header.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_shake_anim);
        // Replaces the empty default profile, so later answers are written into the object passed
        // by start.
        profile = getIntent().getParcelableExtra("ProfileV2Request.Tag");
    }

    /**
     * All three spans share the same range, and INCLUSIVE_INCLUSIVE only matters if text is later
     * inserted at the range edges.
     */
    private void applyOptionStyle(RadioButton radioButton, int resId, int bsNumber,int beNumber) {
        SpannableStringBuilder sbBuilder = new SpannableStringBuilder(getString(resId));
        sbBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), bsNumber, beNumber, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sbBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_14sp)), bsNumber, beNumber, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sbBuilder.setSpan(new StyleSpan(Typeface.BOLD), bsNumber, beNumber, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        radioButton.setText(sbBuilder);
    }

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        // Only code 1 is acted on; any other code falls through without effect.
        switch (lessonEvent.getCode()) {
            case 1:
                // The payload is cast to a raw ArrayList and passed on with profile, which
                // submitProfile has already filled with the answers.
                ArrayList templateRsps = (ArrayList) lessonEvent.getPayload();
                RequireActivity.start(this, profile, templateRsps);
                break;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        // Only type 1 is handled, showing the progress indicator with the event's sticky flag.
        switch (stateEvent.getType()) {
            case 1:
                showProgressDelayed(stateEvent.isSticky());
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        // Only error code 1 is surfaced, as a toast with the result's message; other codes are
        // ignored.
        switch (apiResult.getCode()) {
            case 1:
                ToastUtil.showToast(this, apiResult.getErrorMessage());
                break;
        }
    }

    private void initSpaceLayout() {
        // Size every panel to the measured space, then open the first one after a short delay.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the layout pass, so spaceView has a measured height, and that height
                // becomes the expand target for every panel.
                expandHelper = new ViewHeightAnimator(spaceView.getMeasuredHeight());
                setChildHeight(occupationViewChild);
                setChildHeight(sportViewChild);
                setChildHeight(strengthViewChild);
                setChildHeight(instrumentViewChild);
                setChildHeight(occupationChildLayout);
                setChildHeight(sportViewChildLayout);
                setChildHeight(strengthViewChildLayout);
                setChildHeight(instrumentViewChildLayout);
                // The placeholder is hidden only after its height has been read.
                spaceViewGroup.setVisibility(View.GONE);
                // Flowable.timer emits on a background scheduler, so observeOn moves the first
                // toggle back to the main thread, where views may be changed.
                addDisposable(Flowable.timer(300L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                toggleChild(occupationViewChild);
                            }
                        }));
            }
        });
    }

    /**
     * Fixes a panel's height to the placeholder's measured height so that every panel opens to the
     * same size. The view must already carry layout params from its parent.
     */
    private void setChildHeight(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        layoutParams.height = spaceView.getMeasuredHeight();
        child.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        occupationViewGroup.setOnClickListener(this);
        sportViewGroup.setOnClickListener(this);
        strengthViewGroup.setOnClickListener(this);
        instrumentViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        occupationRadioGroup.setOnCheckedChangeListener(this);
        sportRadioGroup.setOnCheckedChangeListener(this);
        strengthRadioGroup.setOnCheckedChangeListener(this);
        instrumentA.setOnCheckedChangeListener(this);
        instrumentB.setOnCheckedChangeListener(this);
        instrumentC.setOnCheckedChangeListener(this);
        instrumentD.setOnCheckedChangeListener(this);
        instrumentE.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves all three groups, and because radio ids differ across groups, the id
        // alone picks the answer. For example, checking sportC shows its title in sportView and
        // sets sportIndex to 2. A cleared group reports -1, matches no case and leaves its index
        // unchanged.
        switch (checkedId){
            case R.id.occupationA:
                occupationView.setText(getString(R.string.occupation_a_title));
                occupationIndex = 0;
                break;
            case R.id.occupationB:
                occupationView.setText(getString(R.string.occupation_b_title));
                occupationIndex = 1;
                break;
            case R.id.occupationC:
                occupationView.setText(getString(R.string.occupation_c_title));
                occupationIndex = 2;
                break;
            case R.id.sportA:
                sportView.setText(getString(R.string.sport_a_title));
                sportIndex = 0;
                break;
            case R.id.sportB:
                sportView.setText(getString(R.string.sport_b_title));
                sportIndex = 1;
                break;
            case R.id.sportC:
                sportView.setText(getString(R.string.sport_c_title));
                sportIndex = 2;
                break;
            case R.id.sportD:
                sportView.setText(getString(R.string.sport_d_title));
                sportIndex = 3;
                break;
            case R.id.sportE:
                sportView.setText(getString(R.string.sport_e_title));
                sportIndex = 4;
                break;
            case R.id.strengthA:
                strengthView.setText(getString(R.string.strength_a_title));
                strengthIndex = 0;
                break;
            case R.id.strengthB:
                strengthView.setText(getString(R.string.strength_b_title));
                strengthIndex = 1;
                break;
            case R.id.strengthC:
                strengthView.setText(getString(R.string.strength_c_title));
                strengthIndex = 2;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Equipment boxes map to one-based ids 1 to 5, unlike the zero-based radio indices. Any
        // other button returns without touching the list.
        int buttonId = -1;
        switch (buttonView.getId()) {
            case R.id.instrumentA:
                buttonId = 1;
                break;
            case R.id.instrumentB:
                buttonId = 2;
                break;
            case R.id.instrumentC:
                buttonId = 3;
                break;
            case R.id.instrumentD:
                buttonId = 4;
                break;
            case R.id.instrumentE:
                buttonId = 5;
                break;
            default:
                return;
        }
        if (isChecked) {
            // A box fires only on a real state change, so each id is added once while it stays
            // checked.
            equipments.add(buttonId);
        } else {
            // The Integer cast selects List.remove(Object), which removes the value. With a plain
            // int, remove(int) would drop an element by position instead.
            equipments.remove((Integer) buttonId);
        }
        // The header shows a fixed placeholder when nothing is checked and otherwise the count
        // with a suffix. For example, two checked boxes give "2项".
        instrumentView.setText(equipments.size() == 0 ? "多选" : equipments.size() + "项");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.occupationViewGroup:
                toggleChild(occupationViewChild);
                break;
            case R.id.sportViewGroup:
                toggleChild(sportViewChild);
                break;
            case R.id.strengthViewGroup:
                toggleChild(strengthViewChild);
                break;
            // The equipment header's id is R.id.instrument, the same id bound to
            // instrumentViewGroup.
            case R.id.instrument:
                toggleChild(instrumentViewChild);
                break;
            case R.id.nextBt:
                submitProfile();
                break;
            case R.id.leftImgView:
                finish();
                break;
        }
    }

    /**
     * Checks answers in header order and stops at the first missing one, so only that header
     * shakes. For example, with occupation and sport chosen but no strength, only
     * strengthViewGroup shakes. Equipment is not checked, so an empty list can be sent.
     */
    private void submitProfile() {
        if (occupationIndex == null) {
            occupationViewGroup.startAnimation(shakeAnimation);
            return;
        }
        if (sportIndex == null) {
            sportViewGroup.startAnimation(shakeAnimation);
            return;
        }
        if (strengthIndex == null) {
            strengthViewGroup.startAnimation(shakeAnimation);
            return;
        }
        profile.setWork(occupationIndex);
        profile.setHistory(sportIndex);
        profile.setIntensity(strengthIndex);
        profile.setEquipments(equipments);
        // The request itself carries only the gender already in the passed-in profile and the
        // equipment ids, while the other answers travel inside profile.
        getViewModel().loadProfileTemplates(profile.getGender(), equipments);
    }

    /**
     * When called again for the same panel, it flips that panel between shown and hidden. A
     * different panel hides the previous one and shows the new one, and the first call simply
     * shows the panel. For example, with occupation open, a tap on sport hides occupation with a
     * right arrow and shows sport with a down arrow.
     */
    private void toggleChild(View childView) {
        if (selectedChildView != null) {
            if (selectedChildView.getId() == childView.getId()) {
                if (childView.getVisibility() == View.VISIBLE) {
                    expandHelper.hide(childView);
                    getArrowView(childView).setImageResource(R.drawable.right_icon);
                } else {
                    expandHelper.show(childView);
                    getArrowView(childView).setImageResource(R.drawable.down_icon);
                }
            } else {
                expandHelper.hide(selectedChildView);
                getArrowView(selectedChildView).setImageResource(R.drawable.right_icon);
                expandHelper.show(childView);
                getArrowView(childView).setImageResource(R.drawable.down_icon);
            }
        } else {
            expandHelper.show(childView);
            getArrowView(childView).setImageResource(R.drawable.down_icon);
        }
        // Recorded even when the panel was just closed, so the next tap on it reopens it through
        // the same-id branch.
        selectedChildView = childView;
    }

    /**
     * Maps each of the four panel views to its header arrow; any other view yields null.
     */
    private ImageView getArrowView(View childView) {
        switch (childView.getId()) {
            case R.id.instrumentViewChild:
                return instrumentViewArrow;
            case R.id.sportViewChild:
                return sportViewArrow;
            case R.id.occupationViewChild:
                return occupationViewArrow;
            case R.id.strengthViewChild:
                return strengthViewArrow;
            default:
                return null;
        }
    }

    /**
     * The extra key must match the one read in setupViews.
     */
    public static void start(Activity activity, ProfileV2Request profileV1Rsp) {
        Intent intent = new Intent(activity, SportActivity.class);
        intent.putExtra("ProfileV2Request.Tag", profileV1Rsp);
        activity.startActivity(intent);
    }

    @Override
    protected boolean usesAppEventBus() {
        // Returns true to opt this screen into the base class's app event bus.
        return true;
    }
}
