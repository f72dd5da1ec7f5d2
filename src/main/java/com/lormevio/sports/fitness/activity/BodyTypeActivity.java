/*
 * Collects height, weight and body-shape choices for a profile request passed in by intent, then
 * forwards the completed request to SportActivity. initView fills two index-based number pickers
 * with string ranges, sizes three collapsible panels once layout has measured spaceView, and wires
 * listeners that copy each picker or slider value into a nullable selected field and its summary
 * label. toggleChild keeps one panel as expandedChild and uses ViewHeightAnimator and arrow icons
 * to show which panel is open. The Next button checks that all three selections are non-null,
 * shaking the first missing row, and converts height from centimetres to metres before launching
 * the next screen.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.widget.shapeSelectView;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.ViewHeightAnimator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class BodyTypeActivity extends IBaseActivity implements View.OnClickListener {

    @BindView(R.id.heightViewGroup)
    View heightViewGroup;
    @BindView(R.id.heightView)
    TextView heightView;
    @BindView(R.id.heightViewChild)
    View heightViewChild;
    @BindView(R.id.heightChildLayout)
    View heightChildLayout;
    @BindView(R.id.heightViewArrow)
    ImageView heightViewArrow;
    @BindView(R.id.weightViewGroup)
    View weightViewGroup;
    @BindView(R.id.weightView)
    TextView weightView;
    @BindView(R.id.weightViewChild)
    View weightViewChild;
    @BindView(R.id.weightViewChildLayout)
    View weightViewChildLayout;
    @BindView(R.id.weightViewArrow)
    ImageView weightViewArrow;
    @BindView(R.id.shapeViewGroup)
    View shapeViewGroup;
    @BindView(R.id.shapeView)
    TextView shapeView;
    @BindView(R.id.shapeViewChild)
    View shapeViewChild;
    @BindView(R.id.shapeViewChildLayout)
    View shapeViewChildLayout;
    @BindView(R.id.shapeViewArrow)
    ImageView shapeViewArrow;
    @BindView(R.id.nextBt)
    View nextBt;
    @BindView(R.id.spaceViewGroup)
    View spaceViewGroup;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.heightPicker)
    NumberPickerView heightPicker;
    @BindView(R.id.weightPicker)
    NumberPickerView weightPicker;
    @BindView(R.id.mshapeSelectView)
    shapeSelectView mshapeSelectView;
    @BindView(R.id.shapeImageView)
    ImageView shapeImageView;

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    /**
     * Inclusive height bounds in centimetres; a picker index is the value minus minHeight, so
     * index 0 is 100 and index 130 is 230.
     */
    private int minHeight = 100;
    private int maxHeight = 230;
    /**
     * Inclusive weight bounds in kilograms; index 0 is 30 and index 120 is 150.
     */
    private int minWeight = 30;
    private int maxWeight = 150;

    /**
     * Both handleIntent and initPickers overwrite this with the intent extra stored under the key
     * that launch uses.
     */
    private ProfileV2Request profileRequest = new ProfileV2Request();

    /**
     * Stay null until a listener in bindListeners assigns them, even though the pickers and slider
     * start on defaults; submitProfile will not continue while any of them is null.
     */
    private Integer selectedHeight;
    private Integer selectedWeight;
    private Double selectedShape;

    /**
     * The panel last passed to toggleChild, whether it ended up expanded or collapsed; null until
     * the first toggle.
     */
    private View expandedChild;

    /**
     * Created inside initSpaceLayout's posted runnable from spaceView's measured height;
     * toggleChild depends on it, so it needs that runnable to have run first.
     */
    private ViewHeightAnimator expandHelper;

    private Animation shakeAnimation;

    /**
     * True when the request's gender is 0; it chooses the default height, weight and shape and the
     * drawable name prefix.
     */
    private boolean isMale = true;

    /**
     * One display string per picker index, built from the min/max bounds; the listeners parse them
     * back to integers.
     */
    private String[] weightValues;
    private String[] heightValues;
    private int defaultMaleHeight = 175;
    private int defaultFemaleHeight = 160;
    private int defaultMaleWeight = 70;
    private int defaultFemaleWeight = 50;

    /**
     * Default slider fractions; they match the default images set in bindListeners, which end in
     * 20 and 25.
     */
    private float maleDefaultShape = 0.2f;
    private float femaleDefaultShape = 0.25f;

    /**
     * Joined with the slider's percent to look up a drawable by name, so a male value of 30 gives
     * nan_shape_30.
     */
    private String maleShapePrefix = "nan_shape_";
    private String femaleShapePrefix = "nv_shape_";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_body_type_main_layout;
    }

    @Override
    protected void initView() {
        // Pickers come first because bindListeners reads isMale, which initPickers sets from the
        // intent.
        initPickers();
        initSpaceLayout();
        bindListeners();
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays the raw clip while the screen is in the foreground; onPause stops it again.
        SimplePlayerControl.getInstance().playRaw(simplePlayerView, R.raw.page_02);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimplePlayerControl.getInstance().stopPlayback(simplePlayerView);
    }

    @Override
    protected String getPageName() {
        return "引导-体型体能";
    }

    @Override
    protected void handleIntent(Intent intent) {
        // If the extra is missing, profileRequest becomes null and isMale keeps its previous
        // value.
        profileRequest = intent.getParcelableExtra("ProfileV2Request.Tag");
        if (profileRequest != null) {
            isMale = (profileRequest.getGender() == 0);
        }
    }

    private void initPickers() {
        // Reads the extra straight from getIntent, independent of handleIntent, and sets isMale
        // before any default is chosen.
        profileRequest = getIntent().getParcelableExtra("ProfileV2Request.Tag");
        isMale = profileRequest.getGender() == 0;

        heightValues = buildHeightValues();
        heightPicker.setDisplayedValues(heightValues);    //设置显示的数据
        heightPicker.setMinValue(0);                       //最小值为0(数组下表0开始)
        heightPicker.setMaxValue(maxHeight - minHeight);   //最大值(数组下标最大值)
        // Converts the default to an index: a male default of 175 becomes 175 - 100 = 75, and a
        // female default of 160 becomes 60.
        heightPicker.setValue((isMale ? defaultMaleHeight : defaultFemaleHeight) - minHeight);

        weightValues = buildWeightValues();
        weightPicker.setDisplayedValues(weightValues);    //设置显示的数据
        weightPicker.setMinValue(0);                       //最小值为0(数组下表0开始)
        weightPicker.setMaxValue(maxWeight - minWeight);   //最大值(数组下标最大值)
        // A male default of 70 becomes index 40 and a female default of 50 becomes index 20.
        weightPicker.setValue((isMale ? defaultMaleWeight : defaultFemaleWeight) - minWeight);
        // Loaded once and reused by submitProfile to shake whichever row is missing a value.
        shakeAnimation = AnimationUtils.loadAnimation(BodyTypeActivity.this, R.anim.view_shake_anim);
    }

    private void initSpaceLayout() {
        // Posted so that it runs after layout, when spaceView has a measured height to copy.
        spaceViewGroup.post(new Runnable() {
            @Override
            public void run() {
                expandHelper = new ViewHeightAnimator(spaceView.getMeasuredHeight());
                // Every panel and its inner layout take spaceView's height, so any expanded panel
                // fills the same space.
                matchSpaceHeight(heightViewChild);
                matchSpaceHeight(weightViewChild);
                matchSpaceHeight(shapeViewChild);

                matchSpaceHeight(heightChildLayout);
                matchSpaceHeight(weightViewChildLayout);
                matchSpaceHeight(shapeViewChildLayout);

                // Hidden only after its height has been read; the animator keeps that number, so
                // the placeholder no longer needs to take room.
                spaceViewGroup.setVisibility(View.GONE);

                // expand the height section shortly after layout
                addDisposable(Flowable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // With expandedChild still null, this takes the no-previous-panel branch
                        // and simply expands the height panel.
                        toggleChild(heightViewChild);
                    }
                }));

            }
        });
    }

    /**
     * Overwrites the view's layout height in pixels; calling setLayoutParams again is what makes
     * the view apply the new height on the next layout.
     */
    private void matchSpaceHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = spaceView.getMeasuredHeight();
        view.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        heightViewGroup.setOnClickListener(this);
        weightViewGroup.setOnClickListener(this);
        shapeViewGroup.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        // Picker values are indices into heightValues, so index 75 shows "175cm" and stores 175.
        heightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                heightView.setText(heightValues[newVal] + "cm");
                selectedHeight = Integer.parseInt(heightValues[newVal]);
            }
        });

        // Copies the current value on any touch, so touching the picker counts as a selection even
        // without a scroll; returning false lets the picker still handle the gesture.
        heightPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int newVal = heightPicker.getValue();
                heightView.setText(heightValues[newVal] + "cm");
                selectedHeight = Integer.parseInt(heightValues[newVal]);
                return false;
            }
        });

        // Same index lookup for weight: index 40 shows "70kg" and stores 70.
        weightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                weightView.setText(weightValues[newVal] + "kg");
                selectedWeight = Integer.parseInt(weightValues[newVal]);
            }
        });

        // Touch alone records the weight, as with height.
        weightPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int newVal = weightPicker.getValue();
                weightView.setText(weightValues[newVal] + "kg");
                selectedWeight = Integer.parseInt(weightValues[newVal]);
                return false;
            }
        });

        // The slider reports a whole percent: 30 shows "30%", loads the image named prefix + 30,
        // and stores 0.3.
        mshapeSelectView.setValueListener(new com.lormevio.sports.fitness.widget.shapeSelectView.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                shapeView.setText(value + "%");
                String imageSrc = (isMale ? maleShapePrefix : femaleShapePrefix) + value;
                shapeImageView.setImageResource(AppUtils.getDrawableResId(imageSrc));
                selectedShape = (double) value / 100d;
            }
        });

        // Sets the default image directly, because the image otherwise only changes when the
        // slider listener fires.
        shapeImageView.setImageResource(isMale? R.drawable.nan_shape_20 : R.drawable.nv_shape_25);
        mshapeSelectView.setDefaultProgress(isMale ? maleDefaultShape : femaleDefaultShape);
    }

    /**
     * The extra key must match the one read in handleIntent and initPickers.
     */
    public static void launch(Activity act, ProfileV2Request request) {
        Intent intent = new Intent(act, BodyTypeActivity.class);
        intent.putExtra("ProfileV2Request.Tag", request);
        act.startActivity(intent);
    }


    @Override
    protected String getTitleText() {
        return "体能体型";
    }

    @Override
    public void onClick(View v) {
        // Header taps toggle their panel; the Next button runs validation and submission.
        switch (v.getId()) {
            case R.id.heightViewGroup:
                toggleChild(heightViewChild);
                break;

            case R.id.weightViewGroup:
                toggleChild(weightViewChild);
                break;

            case R.id.shapeViewGroup:
                toggleChild(shapeViewChild);
                break;

            case R.id.nextBt:
                submitProfile();
                break;
        }
    }

    /**
     * Has three cases. Tapping the same panel again flips it between shown and hidden. Tapping a
     * different panel hides the old one and shows the new one. With no previous panel, it only
     * expands. For example, with height open, tapping weight hides height, shows weight and makes
     * weight the expandedChild. Arrows switch to down_icon when a panel opens and to right_icon
     * when it closes.
     */
    private void toggleChild(View child) {
        if (expandedChild != null) {
            if (expandedChild.getId() == child.getId()) {
                if (child.getVisibility() == View.VISIBLE) {
                    expandHelper.hide(child);
                    getChildArrow(child).setImageResource(R.drawable.right_icon);
                } else {
                    expandHelper.show(child);
                    getChildArrow(child).setImageResource(R.drawable.down_icon);
                }
            } else {
                expandHelper.hide(expandedChild);
                getChildArrow(expandedChild).setImageResource(R.drawable.right_icon);
                expandHelper.show(child);
                getChildArrow(child).setImageResource(R.drawable.down_icon);
            }
        } else {

            expandHelper.show(child);
            getChildArrow(child).setImageResource(R.drawable.down_icon);
        }
        // Recorded even after a collapse, so the next tap on the same header takes the same-panel
        // branch and reopens it.
        expandedChild = child;
    }

    /**
     * Maps a panel to its header arrow; toggleChild only ever passes the three panel views handled
     * here.
     */
    private ImageView getChildArrow(View child) {
        switch (child.getId()) {
            case R.id.heightViewChild:
                return heightViewArrow;
            case R.id.weightViewChild:
                return weightViewArrow;
            case R.id.shapeViewChild:
                return shapeViewArrow;
            default:
                return null;
        }
    }

    /**
     * Checks height, then weight, then shape, and shakes only the first row that is still unset.
     */
    private void submitProfile() {
        if (selectedHeight == null) {
            heightViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (selectedWeight == null) {
            weightViewGroup.startAnimation(shakeAnimation);
            return;
        }

        if (selectedShape == null) {
            shapeViewGroup.startAnimation(shakeAnimation);
            return;
        }

        // Height is stored in metres, so 175 becomes 1.75; weight stays in kilograms and shape
        // stays a 0–1 fraction.
        profileRequest.setHeight(((double) selectedHeight / 100d));
        profileRequest.setWeight((double) selectedWeight);
        profileRequest.setShape(selectedShape);

        SportActivity.start(this, profileRequest);
    }

    /**
     * Builds one string per whole centimetre: max + 1 - min gives 131 entries for 100..230.
     */
    private String[] buildHeightValues() {
        String[] values = new String[maxHeight + 1 - minHeight];
        for (int i = minHeight; i <= maxHeight; i++) {
            values[i - minHeight] = "" + i;
        }
        return values;
    }

    /**
     * Gives 121 entries for 30..150, with entry i holding minWeight + i.
     */
    private String[] buildWeightValues() {
        String[] values = new String[maxWeight + 1 - minWeight];
        for (int i = minWeight; i <= maxWeight; i++) {
            values[i - minWeight] = "" + i;
        }
        return values;
    }

}
