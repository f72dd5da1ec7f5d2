/*
 * Runs a staged questionnaire that builds a training profile one step at a time. Each question
 * step has a setup method that inflates a step layout, appends it to a vertical container inside a
 * scroll view and wires its listeners. Its confirm action writes the answer into the shared
 * profile object and calls the next step's setup method. Reopening an answered step calls
 * removeStepsFrom with that step's own child index, which drops all later steps so the chain is
 * rebuilt from that point. After the equipment step, the presenter's loadTemplates is called, and
 * the following step is built only when onMessageEvent receives a code 1 event carrying template
 * models. The injury step hands the finished profile to saveProfile, and a code 0 event with a
 * BodyReport shows a dialog over a blurred screenshot, then opens the completion screen.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ProfileTemplateAdapter;
import com.lormevio.sports.fitness.adapter.ShapingAdapter;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.data.response.PositionV2;
import com.lormevio.sports.fitness.data.response.PositionsModel;
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ProfileTemplatePresenter2;
import com.lormevio.sports.fitness.widget.CardGallery.CardGalleryHelper;
import com.lormevio.sports.fitness.widget.PercentageDialog;
import com.lormevio.sports.fitness.widget.PrinterTextView;
import com.lormevio.sports.fitness.widget.shapeSelectView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BlurTransformation;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
/**
 * The profile field collects every answer: gender, birth year, height, weight, shape, work,
 * history, intensity, equipment, template id, positions, bad habits and injuries. It is the object
 * sent to the presenter at the end. The step views live as consecutive children of
 * customParentView, in this order: welcome, gender, birthday, height, weight, shape, occupation,
 * sport, strength, equipment, template, optional position, bad habit, injury.
 */
public class CustomTrainActivity extends IBaseActivity<ProfileTemplatePresenter2> {

    // CHECKSTYLE IGNORE 1 LINE
    private ProfileV2Request profile = new ProfileV2Request();
    private List templateList = new ArrayList();
    /**
     * Inclusive bounds of the birth-year picker. A picker index maps to the year minYear + index,
     * so 1900..2017 gives 118 entries, from index 0 to 117.
     */
    private int maxYear = 2017;
    private int minYear = 1900;
    private boolean isMale = true;

    /**
     * Inclusive picker ranges in centimetres and kilograms. Height has 131 entries (100..230) and
     * weight has 121 entries (30..150). The picker index is the value minus the minimum.
     */
    private int minHeight = 100;
    private int maxHeight = 230;
    private int minWeight = 30;
    private int maxWeight = 150;

    /**
     * Starting picker values, chosen by the gender stored in the profile. For a male profile, the
     * height picker opens at index 175 - 100 = 75, and the weight picker at index 70 - 30 = 40.
     */
    private int defaultMaleHeight = 175;
    private int defaultFemaleHeight = 160;
    private int defaultMaleWeight = 70;
    private int defaultFemaleWeight = 50;

    /**
     * Default body-shape fractions passed to the shape selector, and also used as the initial
     * selectedShape. Male opens at 20%, female at 25%.
     */
    private float maleShapeDefault = 0.20f;
    private float femaleShapeDefault = 0.25f;
    /**
     * Drawable-name prefixes for the shape preview. A selector value of 25 on a female profile
     * looks up a drawable named "nv_shape_25".
     */
    private String maleShapePrefix = "nan_shape_";
    private String femaleShapePrefix = "nv_shape_";

    /**
     * Scrolled to the bottom after steps are added or removed, so the newest step is in view.
     */
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;
    /**
     * Vertical container that holds one child view per questionnaire step. Its child indices are
     * what removeStepsFrom works with.
     */
    @BindView(R.id.customParentView)
    LinearLayout customParentView;

    /**
     * Display strings for the height and weight pickers. They are rebuilt each time the step is
     * set up, and the value listeners parse the chosen entry back to an int.
     */
    private String[] heightOptions;
    private String[] weightOptions;
    /**
     * Working selections of the picker steps. They are copied into the profile only when the
     * matching confirm button is pressed.
     */
    private int selectedBirthYear;
    private Integer selectedHeight;
    private Integer selectedWeight;
    private Double selectedShape;


    /**
     * Overall progress bar. Each setup method sets a fixed value: 5 for gender, up to 40 for
     * equipment, 60 for templates, 80 for positions, 90 for bad habits and 100 for injuries.
     */
    @BindView(R.id.customTrainPro)
    ProgressBar customTrainPro;
    /**
     * Section-header icon and title views. A header belongs to the first step of its group and is
     * shared by the later steps of that group. For example, the gender step's question02 header is
     * also recoloured by the birthday step.
     */
    private ImageView question01Icon;
    private PrinterTextView welcome01Text;
    private PrinterTextView welcome02Text;
    ImageView question02Icon;
    TextView title02Label;
    ImageView question03Icon;
    TextView title03Label;

    /**
     * Kept as fields, not locals, because onMessageEvent collapses the equipment panel when
     * templates arrive. They are null until setupEquipmentStep has run.
     */
    View instrumentView;
    TextView instrumentLabel;
    ImageView instrumentIcon;
    View instrumentParentView;

    /**
     * Headers of later groups. Question 04 is set by the occupation step and reused by the sport,
     * strength and equipment steps and by onMessageEvent. Question 07 is set by the bad-habit step
     * and reused by the injury step.
     */
    private ImageView question04Icon;
    private TextView title04Label;
    private ImageView question05Icon;
    private TextView title05Label;
    private ImageView question06Icon;
    private TextView title06Label;
    private ImageView question07Icon;
    private TextView title07Label;

    /**
     * Multi-select answers, filled by checkbox listeners. Each list is cleared when its step is
     * rebuilt, because the fresh checkboxes start a new selection.
     */
    private List<Integer> equipments = new ArrayList<>();
    private List<Integer> badHabits = new ArrayList<>();
    private List<Integer> injuries = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_train_main_layout;
    }

    /**
     * Starts the questionnaire from scratch as the activity's view setup.
     */
    @Override
    protected void initView() {
        setupQuestionnaire();
    }


    /**
     * Builds the welcome step and chains two typewriter texts. The gender step is appended only
     * after the second text has finished printing.
     */
    private void setupQuestionnaire() {

        // Clears the container, so the questionnaire always starts with the welcome step at child
        // index 0.
        customParentView.removeAllViews();

        View customOneMainView = getLayoutInflater().inflate(R.layout.view_custom_01_layout, null);
        // The gender step is inflated here and declared final so the second print listener can
        // capture it and append it later.
        final View customTwoMainView = getLayoutInflater().inflate(R.layout.view_custom_02_layout, null);

        // 欢迎界面
        addStep(customOneMainView);

        question01Icon = (ImageView) customOneMainView.findViewById(R.id.question01ImageView);
        welcome01Text = (PrinterTextView) customOneMainView.findViewById(R.id.welcome01Tv);
        welcome02Text = (PrinterTextView) customOneMainView.findViewById(R.id.welcome02Tv);
        // When the first welcome line finishes printing, the second one becomes visible and starts
        // printing. The two lines therefore appear strictly one after the other.
        welcome01Text.setPrinterListener(new PrinterTextView.PrintListener() {
            @Override
            public void onPrintFinished() {
                welcome02Text.setVisibility(View.VISIBLE);
                welcome02Text.startPrinting();
            }
        });
        welcome02Text.setPrinterListener(new PrinterTextView.PrintListener() {
            @Override
            public void onPrintFinished() {
                // Printing completes through a callback that may run after the screen has been
                // closed. Returning early avoids touching resources and adding views to a dead
                // activity.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Greys out the welcome header and texts to show that this step is finished,
                // before the gender step takes the highlight.
                question01Icon.setImageResource(R.drawable.custom_question_icon_false);
                welcome01Text.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                welcome02Text.setTextColor(Color.parseColor("#6A6A6A"));
                // The gender step becomes child index 1. It must be added before its listeners are
                // wired so that removeStepsFrom(2) keeps it.
                addStep(customTwoMainView);
                setupGenderStep(customTwoMainView);
            }
        });

        // Kicks off the print chain described above.
        welcome01Text.setVisibility(View.VISIBLE);
        welcome01Text.startPrinting();


    }

    // CHECKSTYLE IGNORE 1 LINE
    private void setupGenderStep(final View customTwoMainView) {

        // Wires the gender step. Tapping the row toggles the option panel, and choosing male or
        // female stores 0 or 1 in the profile and appends the birthday step. Every later step
        // reads isMale back from this value.
        customTrainPro.setProgress(5);

        question02Icon = (ImageView) customTwoMainView.findViewById(R.id.question02ImageView);
        title02Label = (TextView) customTwoMainView.findViewById(R.id.title02Tv);
        final TextView genderlabelTv = (TextView) customTwoMainView.findViewById(R.id.genderlabelTv);
        final ImageView rightIconImage = (ImageView) customTwoMainView.findViewById(R.id.rightIconView);
        final TextView genderTv = (TextView) customTwoMainView.findViewById(R.id.genderTv);
        final View genderView = customTwoMainView.findViewById(R.id.genderView);
        final View genderParentView = customTwoMainView.findViewById(R.id.genderParentView);

        final TextView maleBt = (TextView) customTwoMainView.findViewById(R.id.maleBt);
        final TextView femaleBt = (TextView) customTwoMainView.findViewById(R.id.femaleBt);

        // One listener serves the row and both gender buttons, and uses the view id to decide what
        // the tap means.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.genderView:

                        // A visible panel is simply collapsed and greyed. Opening it highlights
                        // the header and row in the selected colours.
                        if (genderParentView.getVisibility() == View.VISIBLE) {

                            genderView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            genderlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            genderParentView.setVisibility(View.GONE);

                        } else {
                            question02Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title02Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            genderView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            genderlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            genderParentView.setVisibility(View.VISIBLE);

                            // Gender is child 1, so this keeps children 0 and 1 and drops birthday
                            // and everything after it. A new choice then rebuilds the chain
                            // without duplicates.
                            removeStepsFrom(2);

                        }

                        break;
                    case R.id.maleBt:
                        genderView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        genderlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        // The row text shows the chosen gender, and the panel closes before the
                        // profile is updated and the next step is built.
                        genderTv.setText("男");

                        genderParentView.setVisibility(View.GONE);

                        // Gender code 0 is treated as male everywhere below (profile.getGender()
                        // == 0).
                        profile.setGender(0);

                        setupBirthdayStep();

                        break;

                    case R.id.femaleBt:
                        genderView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        genderlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        genderTv.setText("女");

                        genderParentView.setVisibility(View.GONE);

                        profile.setGender(1);

                        setupBirthdayStep();

                        break;
                }
            }
        };

        genderView.setOnClickListener(listener);
        maleBt.setOnClickListener(listener);
        femaleBt.setOnClickListener(listener);

    }

    /**
     * Appends the birthday step, child index 2, with a year picker defaulting to 1988. Confirming
     * stores the selected year and appends the height step.
     */
    private void setupBirthdayStep() {

        customTrainPro.setProgress(10);
        View customThreeMainView = getLayoutInflater().inflate(R.layout.view_custom_03_layout, null);

        addStep(customThreeMainView);

        final View birthdayView = customThreeMainView.findViewById(R.id.birthdayView);
        final TextView birthdaylabelTv = (TextView) customThreeMainView.findViewById(R.id.birthdaylabelTv);
        final TextView birthdayTv = (TextView) customThreeMainView.findViewById(R.id.birthdayTv);
        final ImageView rightIconImage = (ImageView) customThreeMainView.findViewById(R.id.rightIconView);
        final View birthdayParentView = customThreeMainView.findViewById(R.id.birthdayParentView);
        final NumberPickerView picker = (NumberPickerView) customThreeMainView.findViewById(R.id.birthdayPicker);
        Button okBt = (Button) findViewById(R.id.okbt);

        // One string per year. The picker shows these strings while its numeric value is the array
        // index.
        final String[] items = createYearOptions();

        picker.setDisplayedValues(items);
        picker.setMinValue(0);
        // Index range 0..117 covers 1900..2017 inclusive.
        picker.setMaxValue(maxYear - minYear);
        // Index 1988 - 1900 = 88 selects "1988". selectedBirthYear is seeded too, because the
        // change listener fires only on movement.
        picker.setValue(1988 - minYear);
        selectedBirthYear = 1988;
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Reads the year back from the displayed string. For example, index 88 gives
                // "1988", which parses to 1988, and the row shows "1988年".
                birthdayTv.setText(items[newVal] + "年");
                selectedBirthYear = Integer.parseInt(items[newVal]);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.birthdayView: {
                        if (birthdayParentView.getVisibility() == View.VISIBLE) {

                            birthdayView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            birthdaylabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            birthdayParentView.setVisibility(View.GONE);

                        } else {
                            // The birthday step has no header of its own, so opening it highlights
                            // the gender step's question02 header.
                            question02Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title02Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            birthdayView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            birthdaylabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            birthdayParentView.setVisibility(View.VISIBLE);

                            // Birthday is child 2. This keeps children 0..2 and removes height
                            // onward.
                            removeStepsFrom(3);
                        }

                    }
                    break;
                    case R.id.okbt: {
                        // Confirm writes the chosen year to the row, collapses the panel, greys
                        // the shared header, then records the year and builds the next step.
                        birthdayTv.setText(selectedBirthYear + "年");
                        birthdayView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        birthdaylabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        birthdayParentView.setVisibility(View.GONE);

                        question02Icon.setImageResource(R.drawable.custom_question_icon_false);
                        title02Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        profile.setBirthYear(selectedBirthYear);
                        setupHeightStep();

                    }
                    break;
                }
            }
        };

        birthdayView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);

    }

    /**
     * Builds the year labels. Index i - minYear holds the year i, giving 118 entries from "1900"
     * to "2017".
     */
    private String[] createYearOptions() {
        String[] items = new String[maxYear + 1 - minYear];
        for (int i = minYear; i <= maxYear; i++) {
            items[i - minYear] = "" + i;
        }
        return items;
    }

    /**
     * Appends the height step, child index 3, which owns the question03 header that the weight and
     * shape steps reuse. Confirming stores the height in metres and appends the weight step.
     */
    private void setupHeightStep() {

        customTrainPro.setProgress(13);
        View customFourMainView = getLayoutInflater().inflate(R.layout.view_custom_04_layout, null);
        addStep(customFourMainView);

        question03Icon = (ImageView) customFourMainView.findViewById(R.id.question03ImageView);
        title03Label = (TextView) customFourMainView.findViewById(R.id.title03Tv);
        final View heightView = customFourMainView.findViewById(R.id.heightView);
        final TextView heightlabelTv = (TextView) customFourMainView.findViewById(R.id.heightlabelTv);
        final TextView heightTv = (TextView) customFourMainView.findViewById(R.id.heightTv);
        final ImageView rightIconImage = (ImageView) customFourMainView.findViewById(R.id.rightIconView);
        final View heightParentView = customFourMainView.findViewById(R.id.heightParentView);
        final NumberPickerView picker = (NumberPickerView) customFourMainView.findViewById(R.id.heightPicker);
        Button okBt = (Button) customFourMainView.findViewById(R.id.okbt);

        // Re-read from the profile each time, so a changed gender, which rebuilds this step via
        // removeStepsFrom, picks the matching default.
        isMale = profile.getGender() == 0;
        heightOptions = createHeightOptions();
        picker.setDisplayedValues(heightOptions);
        picker.setMinValue(0);
        picker.setMaxValue(maxHeight - minHeight);

        // Female profiles open at index 160 - 100 = 60, which is "160".
        picker.setValue((isMale ? defaultMaleHeight : defaultFemaleHeight) - minHeight);
        selectedHeight = isMale ? defaultMaleHeight : defaultFemaleHeight;
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                heightTv.setText(heightOptions[newVal] + "cm");
                // Parses the chosen entry back to centimetres, for example index 75 gives 175.
                selectedHeight = Integer.parseInt(heightOptions[newVal]);
            }
        });


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.heightView: {
                        if (heightParentView.getVisibility() == View.VISIBLE) {

                            heightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            heightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            heightParentView.setVisibility(View.GONE);

                        } else {

                            question03Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title03Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            heightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            heightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            heightParentView.setVisibility(View.VISIBLE);

                            // Height is child 3, so weight and all later steps are removed.
                            removeStepsFrom(4);
                        }

                    }
                    break;
                    case R.id.okbt: {
                        heightTv.setText(String.valueOf(selectedHeight) + "cm");
                        heightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        heightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        heightParentView.setVisibility(View.GONE);
                        // Stored in metres: 175 cm becomes 175 / 100.0 = 1.75. The floating-point
                        // divisor keeps the fraction.
                        profile.setHeight(selectedHeight / 100.0);
                        setupWeightStep();
                    }
                    break;
                }
            }
        };

        heightView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);
    }

    /**
     * Appends the weight step, child index 4. Confirming stores the kilograms as a double and
     * appends the shape step.
     */
    private void setupWeightStep() {

        customTrainPro.setProgress(17);
        View customFiveMainView = getLayoutInflater().inflate(R.layout.view_custom_05_layout, null);
        addStep(customFiveMainView);

        final View weightView = customFiveMainView.findViewById(R.id.weightView);
        final TextView weightlabelTv = (TextView) customFiveMainView.findViewById(R.id.weightlabelTv);
        final TextView weightTv = (TextView) customFiveMainView.findViewById(R.id.weightTv);
        final ImageView rightIconImage = (ImageView) customFiveMainView.findViewById(R.id.rightIconView);
        final View weightParentView = customFiveMainView.findViewById(R.id.weightParentView);
        final NumberPickerView picker = (NumberPickerView) customFiveMainView.findViewById(R.id.weightPicker);
        Button okBt = (Button) customFiveMainView.findViewById(R.id.okbt);

        isMale = profile.getGender() == 0;
        weightOptions = createWeightOptions();
        picker.setDisplayedValues(weightOptions);
        picker.setMinValue(0);
        picker.setMaxValue(maxWeight - minWeight);

        // Female profiles open at index 50 - 30 = 20, which is "50". selectedWeight is seeded to
        // match.
        picker.setValue((isMale ? defaultMaleWeight : defaultFemaleWeight) - minWeight);
        selectedWeight = isMale ? defaultMaleWeight : defaultFemaleWeight;
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                weightTv.setText(weightOptions[newVal] + "kg");
                selectedWeight = Integer.parseInt(weightOptions[newVal]);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weightView: {
                        if (weightParentView.getVisibility() == View.VISIBLE) {

                            weightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            weightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            weightParentView.setVisibility(View.GONE);

                        } else {

                            // The weight step reuses the height step's question03 header, because
                            // the two belong to the same group.
                            question03Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title03Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            weightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            weightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            weightParentView.setVisibility(View.VISIBLE);

                            removeStepsFrom(5);
                        }

                    }
                    break;
                    case R.id.okbt: {
                        weightTv.setText(String.valueOf(selectedWeight) + "kg");
                        weightView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        weightlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        weightParentView.setVisibility(View.GONE);

                        // Widened to double for the profile. For example, 70 becomes 70.0.
                        profile.setWeight((double) selectedWeight);
                        setupShapeStep();
                    }
                    break;
                }
            }
        };

        weightView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);
    }

    /**
     * Appends the body-shape step, child index 5, with a percentage selector and a preview image
     * that follows the value. Confirming stores the fraction and appends the occupation step.
     */
    private void setupShapeStep() {

        customTrainPro.setProgress(20);
        View customSixMainView = getLayoutInflater().inflate(R.layout.view_custom_06_layout, null);
        addStep(customSixMainView);

        final View shapeView = customSixMainView.findViewById(R.id.shapeView);
        final TextView shapelabelTv = (TextView) customSixMainView.findViewById(R.id.shapelabelTv);
        final TextView shapeTv = (TextView) customSixMainView.findViewById(R.id.shapeTv);
        final ImageView rightIconImage = (ImageView) customSixMainView.findViewById(R.id.rightIconView);
        final View shapeParentView = customSixMainView.findViewById(R.id.shapeParentView);
        final ImageView shapeImageView = (ImageView) customSixMainView.findViewById(R.id.shapeImageView);
        final shapeSelectView selectView = (shapeSelectView) customSixMainView.findViewById(R.id.mshapeSelectView);
        Button okBt = (Button) customSixMainView.findViewById(R.id.okbt);

        isMale = profile.getGender() == 0;
        // The float default widened to double. Multiplying and dividing by 100 leaves it as 0.2 or
        // 0.25 to within float precision.
        selectedShape = (isMale ? maleShapeDefault : femaleShapeDefault) * 100.0 / 100.0;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.shapeView: {
                        if (shapeParentView.getVisibility() == View.VISIBLE) {

                            shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            shapeParentView.setVisibility(View.GONE);

                        } else {
                            question03Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title03Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            shapeParentView.setVisibility(View.VISIBLE);

                            removeStepsFrom(6);
                        }
                    }
                    break;
                    case R.id.okbt: {
                        // Shows the fraction as a whole percentage, for example 0.25 * 100.0 =
                        // 25.0, which gives "25%".
                        shapeTv.setText((int) (selectedShape * 100.0) + "%");
                        shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                        shapeParentView.setVisibility(View.GONE);

                        question03Icon.setImageResource(R.drawable.custom_question_icon_false);
                        title03Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        // The occupation step is appended before the shape value is written. Both
                        // happen in the same click, so the profile has the shape by the time any
                        // later step confirms.
                        setupOccupationStep();
                        profile.setShape(selectedShape);
                    }
                    break;
                }
            }
        };

        // Each selector change updates the label, the preview drawable and selectedShape. For
        // example, a value of 25 gives "25%" and 0.25.
        selectView.setValueListener(new com.lormevio.sports.fitness.widget.shapeSelectView.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                shapeTv.setText(value + "%");
                // Builds the drawable name from the gender prefix and the integer percent, for
                // example "nan_shape_" + 20 gives "nan_shape_20".
                String shapeResourceName = (isMale ? maleShapePrefix : femaleShapePrefix) + value;


                // The fully qualified helper AppUtils is a different class from the imported
                // common AppUtils used for dpToPx. Here it turns the built name into a drawable
                // id.
                shapeImageView.setImageResource(com.lormevio.sports.fitness.helper.AppUtils.getDrawableResId(shapeResourceName));
                selectedShape = value / 100.0;
            }
        });

        // The initial preview matches the default fractions, 20 for male and 25 for female, before
        // the selector reports any change.
        shapeImageView.setImageResource(isMale ? R.drawable.nan_shape_20 : R.drawable.nv_shape_25);
        // Sets the selector to the same default fraction that selectedShape was seeded with.
        selectView.setDefaultProgress(isMale ? maleShapeDefault : femaleShapeDefault);
        shapeView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);
    }

    /**
     * Appends the occupation step, child index 6, which owns the question04 header shared with the
     * sport, strength and equipment steps. Picking a radio option stores a work code 0..2 and
     * appends the sport step.
     */
    private void setupOccupationStep() {

        customTrainPro.setProgress(25);
        View customSevenMainView = getLayoutInflater().inflate(R.layout.view_custom_07_layout, null);
        addStep(customSevenMainView);

        question04Icon = (ImageView) customSevenMainView.findViewById(R.id.question04ImageView);
        title04Label = (TextView) customSevenMainView.findViewById(R.id.title04Tv);
        final View occupationView = customSevenMainView.findViewById(R.id.occupationView);
        final TextView occupationlabelTv = (TextView) customSevenMainView.findViewById(R.id.occupationlabelTv);
        final TextView occupationTv = (TextView) customSevenMainView.findViewById(R.id.occupationTv);
        final ImageView rightIconImage = (ImageView) customSevenMainView.findViewById(R.id.rightIconView);
        final View occupationParentView = customSevenMainView.findViewById(R.id.occupationParentView);

        final RadioGroup occupationRadioGroup = (RadioGroup) customSevenMainView.findViewById(R.id.occupationRadioGroup);

        final RadioButton occupationABt = (RadioButton) customSevenMainView.findViewById(R.id.occupationA);
        final RadioButton occupationBBt = (RadioButton) customSevenMainView.findViewById(R.id.occupationB);
        final RadioButton occupationCBt = (RadioButton) customSevenMainView.findViewById(R.id.occupationC);

        // Each option's first three characters are drawn bold and black, which sets off the
        // leading part of the label.
        setStyledLabel(occupationABt, R.string.occupation_a_text, 0, 3);
        setStyledLabel(occupationBBt, R.string.occupation_b_text, 0, 3);
        setStyledLabel(occupationCBt, R.string.occupation_c_text, 0, 3);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.occupationView: {
                        if (occupationParentView.getVisibility() == View.VISIBLE) {

                            occupationView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            occupationlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            occupationParentView.setVisibility(View.GONE);

                        } else {

                            question04Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title04Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            occupationView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            occupationlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            occupationParentView.setVisibility(View.VISIBLE);

                            // Reopening clears the choice and its row text, so the user must pick
                            // again. Picking is what rebuilds the following steps.
                            occupationRadioGroup.clearCheck();
                            occupationTv.setText("");

                            removeStepsFrom(7);
                        }

                    }
                    break;
                }
            }
        };

        occupationView.setOnClickListener(listener);

        // A selection stores its code and advances immediately, with no confirm button. The code
        // follows the option order: A=0, B=1, C=2.
        occupationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int work = 0;
                switch (checkedId) {
                    case R.id.occupationA:
                        occupationTv.setText(getString(R.string.occupation_a_title));
                        work = 0;
                        break;
                    case R.id.occupationB:
                        occupationTv.setText(getString(R.string.occupation_b_title));
                        work = 1;
                        break;

                    case R.id.occupationC:
                        occupationTv.setText(getString(R.string.occupation_c_title));
                        work = 2;
                        break;
                }


                // clearCheck also fires this listener, with no button checked. This guard keeps
                // that reset from collapsing the panel or appending a new step.
                if (occupationABt.isChecked() || occupationBBt.isChecked() || occupationCBt.isChecked()) {

                    occupationView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                    occupationlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                    rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                    occupationParentView.setVisibility(View.GONE);

                    profile.setWork(work);
                    setupSportStep();
                }


            }
        });


    }

    /**
     * Appends the sport-history step, child index 7. Picking one of five radio options stores a
     * history code 0..4 and appends the strength step.
     */
    private void setupSportStep() {

        customTrainPro.setProgress(30);
        View customEightMainView = getLayoutInflater().inflate(R.layout.view_custom_08_layout, null);
        addStep(customEightMainView);

        final View sportView = customEightMainView.findViewById(R.id.sportView);
        final TextView sportlabelTv = (TextView) customEightMainView.findViewById(R.id.sportlabelTv);
        final TextView sportTv = (TextView) customEightMainView.findViewById(R.id.sportTv);
        final ImageView rightIconImage = (ImageView) customEightMainView.findViewById(R.id.rightIconView);
        final View sportParentView = customEightMainView.findViewById(R.id.sportParentView);

        final RadioGroup sportRadioGroup = (RadioGroup) customEightMainView.findViewById(R.id.sportRadioGroup);

        final RadioButton sportABt = (RadioButton) customEightMainView.findViewById(R.id.sportA);
        final RadioButton sportBBt = (RadioButton) customEightMainView.findViewById(R.id.sportB);
        final RadioButton sportCBt = (RadioButton) customEightMainView.findViewById(R.id.sportC);
        final RadioButton sportDBt = (RadioButton) customEightMainView.findViewById(R.id.sportD);
        final RadioButton sportEBt = (RadioButton) customEightMainView.findViewById(R.id.sportE);

        setStyledLabel(sportABt, R.string.sport_a_text, 0, 2);
        setStyledLabel(sportBBt, R.string.sport_b_text, 0, 2);
        setStyledLabel(sportCBt, R.string.sport_c_text, 0, 2);
        setStyledLabel(sportDBt, R.string.sport_d_text, 0, 2);
        // The fifth label highlights three leading characters, while the other four highlight two.
        setStyledLabel(sportEBt, R.string.sport_e_text, 0, 3);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sportView: {
                        if (sportParentView.getVisibility() == View.VISIBLE) {

                            sportView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            sportlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            sportParentView.setVisibility(View.GONE);

                        } else {
                            question04Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title04Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            sportView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            sportlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            sportParentView.setVisibility(View.VISIBLE);

                            // As with occupation, reopening clears the radio choice and the row
                            // text before later steps are removed from index 8.
                            sportRadioGroup.clearCheck();
                            sportTv.setText("");

                            removeStepsFrom(8);

                        }

                    }
                    break;
                }
            }
        };

        sportView.setOnClickListener(listener);

        sportRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int history = 0;
                // Maps options A..E to history 0..4. An unmatched id, such as the clearCheck
                // callback, leaves 0, but the guard below stops it from being saved.
                switch (checkedId) {
                    case R.id.sportA:
                        sportTv.setText(getString(R.string.sport_a_title));
                        history = 0;
                        break;
                    case R.id.sportB:
                        sportTv.setText(getString(R.string.sport_b_title));
                        history = 1;
                        break;
                    case R.id.sportC:
                        sportTv.setText(getString(R.string.sport_c_title));
                        history = 2;
                        break;
                    case R.id.sportD:
                        sportTv.setText(getString(R.string.sport_d_title));
                        history = 3;
                        break;
                    case R.id.sportE:
                        sportTv.setText(getString(R.string.sport_e_title));
                        history = 4;
                        break;
                }

                // Only a real selection advances. The clearCheck callback reaches here with all
                // five unchecked and does nothing.
                if (sportABt.isChecked() || sportBBt.isChecked() || sportCBt.isChecked() || sportDBt.isChecked() || sportEBt.isChecked()) {

                    sportView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                    sportlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                    rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                    sportParentView.setVisibility(View.GONE);
                    profile.setHistory(history);
                    setupStrengthStep();

                }


            }
        });


    }

    /**
     * Appends the intensity step, child index 8. Picking one of three radio options stores
     * intensity 0..2 and appends the equipment step.
     */
    private void setupStrengthStep() {

        customTrainPro.setProgress(35);
        View customNineMainView = getLayoutInflater().inflate(R.layout.view_custom_09_layout, null);
        addStep(customNineMainView);

        final View strengthView = customNineMainView.findViewById(R.id.strengthView);
        final TextView strengthlabelTv = (TextView) customNineMainView.findViewById(R.id.strengthlabelTv);
        final TextView strengthTv = (TextView) customNineMainView.findViewById(R.id.strengthTv);
        final ImageView rightIconImage = (ImageView) customNineMainView.findViewById(R.id.rightIconView);
        final View strengthParentView = customNineMainView.findViewById(R.id.strengthParentView);

        final RadioGroup strengthRadioGroup = (RadioGroup) customNineMainView.findViewById(R.id.strengthRadioGroup);

        final RadioButton strengthABt = (RadioButton) customNineMainView.findViewById(R.id.strengthA);
        final RadioButton strengthBBt = (RadioButton) customNineMainView.findViewById(R.id.strengthB);
        final RadioButton strengthCBt = (RadioButton) customNineMainView.findViewById(R.id.strengthC);

        setStyledLabel(strengthABt, R.string.strength_a_text, 0, 2);
        setStyledLabel(strengthBBt, R.string.strength_b_text, 0, 2);
        setStyledLabel(strengthCBt, R.string.strength_c_text, 0, 2);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.strengthView: {
                        if (strengthParentView.getVisibility() == View.VISIBLE) {

                            strengthView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            strengthlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                            strengthParentView.setVisibility(View.GONE);

                        } else {
                            question04Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title04Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            strengthView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            strengthlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconImage.setImageResource(R.drawable.custom_yellow_icon);
                            strengthParentView.setVisibility(View.VISIBLE);

                            strengthRadioGroup.clearCheck();
                            strengthTv.setText("");

                            removeStepsFrom(9);

                        }

                    }
                    break;
                }
            }
        };

        strengthView.setOnClickListener(listener);

        strengthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Options A, B and C map to intensity 0, 1 and 2. The default of 0 only matters
                // when nothing is checked, and that case is filtered below.
                int intensity = 0;
                switch (checkedId) {
                    case R.id.strengthA:
                        strengthTv.setText(getString(R.string.strength_a_title));
                        intensity = 0;
                        break;
                    case R.id.strengthB:
                        strengthTv.setText(getString(R.string.strength_b_title));
                        intensity = 1;
                        break;
                    case R.id.strengthC:
                        strengthTv.setText(getString(R.string.strength_c_title));
                        intensity = 2;
                        break;
                }

                if (strengthABt.isChecked() || strengthBBt.isChecked() || strengthCBt.isChecked()) {

                    strengthView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                    strengthlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                    rightIconImage.setImageResource(R.drawable.custom_gray_icon);
                    strengthParentView.setVisibility(View.GONE);

                    profile.setIntensity(intensity);
                    // Appends the equipment step as child 9.
                    setupEquipmentStep();

                }


            }
        });


    }

    /**
     * Appends the equipment step, child index 9, with five checkboxes. Its confirm button does not
     * build the next step itself. It asks the presenter for templates, and onMessageEvent
     * continues the chain when a code 1 event arrives.
     */
    private void setupEquipmentStep() {

        customTrainPro.setProgress(40);
        View customTenMainView = getLayoutInflater().inflate(R.layout.view_custom_10_layout, null);
        addStep(customTenMainView);

        // These go into fields so onMessageEvent can collapse this panel once templates are
        // delivered.
        instrumentView = customTenMainView.findViewById(R.id.instrumentView);
        instrumentLabel = (TextView) customTenMainView.findViewById(R.id.instrumentlabelTv);
        final TextView instrumentTv = (TextView) customTenMainView.findViewById(R.id.instrumentTv);
        instrumentIcon = (ImageView) customTenMainView.findViewById(R.id.rightIconView);
        instrumentParentView = customTenMainView.findViewById(R.id.instrumentParentView);
        final CheckBox instrumentABt = (CheckBox) customTenMainView.findViewById(R.id.instrumentA);
        final CheckBox instrumentBBt = (CheckBox) customTenMainView.findViewById(R.id.instrumentB);
        final CheckBox instrumentCBt = (CheckBox) customTenMainView.findViewById(R.id.instrumentC);
        final CheckBox instrumentDBt = (CheckBox) customTenMainView.findViewById(R.id.instrumentD);
        final CheckBox instrumentEBt = (CheckBox) customTenMainView.findViewById(R.id.instrumentE);
        final Button instrumentBt = (Button) customTenMainView.findViewById(R.id.okbt);

        // The row shows "多选" while nothing is selected and a count otherwise, as set by the
        // checkbox listener below.
        instrumentTv.setText("多选");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.instrumentView: {
                        if (instrumentParentView.getVisibility() == View.VISIBLE) {

                            instrumentView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            instrumentLabel.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            instrumentIcon.setImageResource(R.drawable.custom_gray_icon);
                            instrumentParentView.setVisibility(View.GONE);

                        } else {

                            question04Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title04Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            instrumentView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            instrumentLabel.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            instrumentIcon.setImageResource(R.drawable.custom_yellow_icon);
                            instrumentParentView.setVisibility(View.VISIBLE);

                            removeStepsFrom(10);

                        }

                    }
                    break;
                    case R.id.okbt: {

                        //请求服务器
                        profile.setEquipments(equipments);
                        // Sends the gender and the current equipment ids to the presenter. The
                        // progress and the next step wait for the resulting event, not this click.
                        getPresenter().loadTemplates(profile.getGender(), equipments);

                    }
                    break;
                }
            }
        };

        instrumentView.setOnClickListener(listener);
        instrumentBt.setOnClickListener(listener);

        // Starts a fresh selection, because the checkboxes of this newly inflated step have not
        // reported any state yet.
        equipments.clear();
        CompoundButton.OnCheckedChangeListener instrumentListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Equipment ids run 1..5 for checkboxes A..E. Any other id returns before the list
                // is touched.
                Integer equipment;
                switch (buttonView.getId()) {
                    case R.id.instrumentA:
                        equipment = 1;
                        break;
                    case R.id.instrumentB:
                        equipment = 2;
                        break;
                    case R.id.instrumentC:
                        equipment = 3;
                        break;
                    case R.id.instrumentD:
                        equipment = 4;
                        break;
                    case R.id.instrumentE:
                        equipment = 5;
                        break;
                    default:
                        return;
                }

                if (isChecked) {
                    equipments.add(equipment);
                } else {
                    // equipment is an Integer, so this calls List.remove(Object) and removes the
                    // matching id. An int argument would select remove(int) and remove by position
                    // instead.
                    equipments.remove(equipment);
                }

                // For example, checking A and C leaves [1, 3] and shows "2项". Unchecking both
                // brings back "多选".
                instrumentTv.setText(equipments.size() == 0 ? "多选" : equipments.size() + "项");
            }
        };

        instrumentABt.setOnCheckedChangeListener(instrumentListener);
        instrumentBBt.setOnCheckedChangeListener(instrumentListener);
        instrumentCBt.setOnCheckedChangeListener(instrumentListener);
        instrumentDBt.setOnCheckedChangeListener(instrumentListener);
        instrumentEBt.setOnCheckedChangeListener(instrumentListener);

    }

    /**
     * Appends the template step, child index 10, and shows the given templates in a horizontal
     * card gallery. Tapping a card stores its id and appends either the position step or, when the
     * template skips positions, the bad-habit step directly.
     */
    private void setupRequireStep(ArrayList<ProfileTemplateModel> templates) {

        customTrainPro.setProgress(60);
        View customEleventhMainView = LayoutInflater.from(this).inflate(R.layout.view_custom_11_layout, null);
        addStep(customEleventhMainView);

        question05Icon = (ImageView) customEleventhMainView.findViewById(R.id.question05ImageView);
        title05Label = (TextView) customEleventhMainView.findViewById(R.id.title05Tv);

        final View requireView = customEleventhMainView.findViewById(R.id.requireView);
        final TextView requirelabelTv = (TextView) customEleventhMainView.findViewById(R.id.requirelabelTv);
        final TextView requireTv = (TextView) customEleventhMainView.findViewById(R.id.requireTv);
        final ImageView rightIconView = (ImageView) customEleventhMainView.findViewById(R.id.rightIconView);
        final View requireParentView = customEleventhMainView.findViewById(R.id.requireParentView);
        final RecyclerView recyclerView = (RecyclerView) customEleventhMainView.findViewById(R.id.requireRecyclerView);

        // 配置图片库
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets a boolean that is true for a male profile (gender 0).
        final ProfileTemplateAdapter mTemplateAdapter = new ProfileTemplateAdapter(this, (profile.getGender() == 0 ? true : false));

        // Choosing a card collapses the panel and greys both the header and the row, so a choice
        // both answers and closes this step.
        mTemplateAdapter.setOnTemplateClickListener(new ProfileTemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(ProfileTemplateModel model) {

                question05Icon.setImageResource(R.drawable.custom_question_icon_false);
                title05Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));

                requireTv.setText("" + model.getName());

                requireView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                requirelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                rightIconView.setImageResource(R.drawable.custom_gray_icon);
                requireParentView.setVisibility(View.GONE);

                // The bad-habit step's argument is the index that its own reopen will pass to
                // removeStepsFrom. With positions skipped, bad habit is child 11, so it gets 12.
                if (!model.isSkipPosition()) {
                    setupPositionStep(model.getPositions());
                } else {
                    setupBadHabitStep(12);
                }


                // The template id is recorded after the next step has been built. Both happen
                // within this click.
                profile.setTemplateId(model.getId());
            }
        });

        recyclerView.setAdapter(mTemplateAdapter);
        mTemplateAdapter.setTemplates(templates);

        // Side-card width and padding are given in dp and converted to pixels for the current
        // screen. The gallery starts at the first template.
        final CardGalleryHelper helper = new CardGalleryHelper();
        helper.setSideCardWidth(AppUtils.dpToPx(this, 50.0F));
        helper.setCardPadding(AppUtils.dpToPx(this, 15.0F));
        helper.setFirstItemPosition(0);
        // Attaching is deferred to a later turn of the main thread's queue, after the step has
        // been added to the container.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                helper.attachToRecyclerView(recyclerView);
            }
        });

        requireView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.requireView:
                        if (requireParentView.getVisibility() == View.VISIBLE) {

                            requireView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            requirelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconView.setImageResource(R.drawable.custom_gray_icon);
                            requireParentView.setVisibility(View.GONE);

                        } else {

                            question05Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title05Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));

                            requireView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            requirelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconView.setImageResource(R.drawable.custom_yellow_icon);
                            requireParentView.setVisibility(View.VISIBLE);

                            // The template step is child 10. Removing from 11 drops positions, bad
                            // habits and injuries so a new card choice can rebuild them.
                            removeStepsFrom(11);

                        }
                        break;
                }
            }
        });

    }


    /**
     * Appends the body-position step, child index 11, listing the template's positions in a
     * vertical list. Confirming requires at least one detailed position, stores them, and appends
     * the bad-habit step.
     */
    private void setupPositionStep(List<PositionsModel> positions) {
        customTrainPro.setProgress(80);
        View customTwelfthMainView = LayoutInflater.from(this).inflate(R.layout.view_custom_12_layout, null);
        addStep(customTwelfthMainView);

        question06Icon = (ImageView) customTwelfthMainView.findViewById(R.id.question06ImageView);
        title06Label = (TextView) customTwelfthMainView.findViewById(R.id.title06Tv);

        final View shapeView = customTwelfthMainView.findViewById(R.id.shapeView);
        final TextView shapelabelTv = (TextView) customTwelfthMainView.findViewById(R.id.shapelabelTv);
        final TextView shapeTv = (TextView) customTwelfthMainView.findViewById(R.id.shapeTv);
        final ImageView rightIconView = (ImageView) customTwelfthMainView.findViewById(R.id.rightIconView);
        final View shapeParentView = customTwelfthMainView.findViewById(R.id.shapeParentView);
        final RecyclerView shapeRecyclerView = (RecyclerView) customTwelfthMainView.findViewById(R.id.shapeRecyclerView);
        final Button okBt = (Button) customTwelfthMainView.findViewById(R.id.okbt);

        // With nested scrolling off, the list does not scroll on its own, so drags move the outer
        // scroll view that holds all the steps.
        shapeRecyclerView.setNestedScrollingEnabled(false);
        shapeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter owns the selection state. It is read back through getPositionsWithDetails
        // and getDetailCount on confirm.
        final ShapingAdapter mShapingAdapter = new ShapingAdapter(this, positions);

        shapeRecyclerView.setAdapter(mShapingAdapter);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.shapeView: {
                        if (shapeParentView.getVisibility() == View.VISIBLE) {

                            shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconView.setImageResource(R.drawable.custom_gray_icon);
                            shapeParentView.setVisibility(View.GONE);

                        } else {

                            question06Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title06Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconView.setImageResource(R.drawable.custom_yellow_icon);
                            shapeParentView.setVisibility(View.VISIBLE);

                            removeStepsFrom(12);
                        }
                    }
                    break;
                    case R.id.okbt: {

                        List<PositionV2> list = mShapingAdapter.getPositionsWithDetails();

                        // An empty selection shows a toast and returns, leaving the panel open and
                        // the profile unchanged.
                        if (list.size() == 0) {
                            ToastUtil.showToast(CustomTrainActivity.this, "请至少选择一项");
                            return;
                        }

                        // Positions are saved only after the non-empty check passes.
                        profile.setPositions(list);

                        question06Icon.setImageResource(R.drawable.custom_question_icon_false);
                        title06Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));


                        // The row shows the adapter's detail count, for example "3项".
                        shapeTv.setText(mShapingAdapter.getDetailCount() + "项");
                        shapeView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        shapelabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconView.setImageResource(R.drawable.custom_gray_icon);
                        shapeParentView.setVisibility(View.GONE);

                        // Here the position step is child 11 and bad habit becomes child 12, so
                        // its reopen index is 13.
                        setupBadHabitStep(13);

                    }
                    break;
                }
            }
        };

        shapeView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);


    }

    /**
     * Appends the bad-habit step with six checkboxes (codes 0..5). nextIndex is one past this
     * step's own child index: 12 when positions were skipped, 13 otherwise. Reopening removes from
     * nextIndex, and the injury step receives nextIndex + 1.
     */
    private void setupBadHabitStep(final int nextIndex) {

        customTrainPro.setProgress(90);
        View customThirteenMainView = LayoutInflater.from(this).inflate(R.layout.view_custom_13_layout, null);
        addStep(customThirteenMainView);

        question07Icon = (ImageView) customThirteenMainView.findViewById(R.id.question07ImageView);
        title07Label = (TextView) customThirteenMainView.findViewById(R.id.title07Tv);
        final View badHabitView = customThirteenMainView.findViewById(R.id.badhabitView);
        final TextView badHabitlabelTv = (TextView) customThirteenMainView.findViewById(R.id.badhabitlabelTv);
        final TextView badHabitTv = (TextView) customThirteenMainView.findViewById(R.id.badhabitTv);
        final ImageView rightIconView = (ImageView) customThirteenMainView.findViewById(R.id.rightIconView);
        final View badHabitParentView = customThirteenMainView.findViewById(R.id.badhabitParentView);
        final CheckBox badHabitABt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitA);
        final CheckBox badHabitBBt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitB);
        final CheckBox badHabitCBt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitC);
        final CheckBox badHabitDBt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitD);
        final CheckBox badHabitEBt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitE);
        final CheckBox badHabitFBt = (CheckBox) customThirteenMainView.findViewById(R.id.badhabitF);
        final Button okBt = (Button) customThirteenMainView.findViewById(R.id.okbt);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.badhabitView: {
                        if (badHabitParentView.getVisibility() == View.VISIBLE) {

                            badHabitView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            badHabitlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconView.setImageResource(R.drawable.custom_gray_icon);
                            badHabitParentView.setVisibility(View.GONE);

                        } else {
                            question07Icon.setImageResource(R.drawable.custom_question_icon_true);
                            title07Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            badHabitView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            badHabitlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconView.setImageResource(R.drawable.custom_yellow_icon);
                            badHabitParentView.setVisibility(View.VISIBLE);

                            // Keeps this step and everything before it, and removes the injury
                            // step. For example, nextIndex 13 keeps children 0..12.
                            removeStepsFrom(nextIndex);
                        }
                    }
                    break;
                    case R.id.okbt: {

                        // Confirm accepts an empty selection and shows "0项". Only the count is
                        // displayed.
                        badHabitTv.setText(badHabits.size() + "项");
                        badHabitView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                        badHabitlabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                        rightIconView.setImageResource(R.drawable.custom_gray_icon);
                        badHabitParentView.setVisibility(View.GONE);
                        // The injury step is built before the habits are written to the profile.
                        // Both happen in this click.
                        setupInjuryStep(nextIndex + 1);
                        profile.setBadHabit(badHabits);

                    }
                    break;
                }
            }
        };

        badHabitView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);

        // Resets the shared list, because the checkboxes of this new step start unchecked.
        badHabits.clear();
        CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checkboxes A..F map to codes 0..5, which are added or removed through
                // toggleSelection. Unknown ids fall through without a change.
                Integer select;
                switch (buttonView.getId()) {
                    case R.id.badhabitA:
                        select = 0;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                    case R.id.badhabitB:
                        select = 1;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                    case R.id.badhabitC:
                        select = 2;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                    case R.id.badhabitD:
                        select = 3;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                    case R.id.badhabitE:
                        select = 4;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                    case R.id.badhabitF:
                        select = 5;
                        toggleSelection(badHabits, select, isChecked);
                        break;
                }
            }
        };

        badHabitABt.setOnCheckedChangeListener(checkBoxListener);
        badHabitBBt.setOnCheckedChangeListener(checkBoxListener);
        badHabitCBt.setOnCheckedChangeListener(checkBoxListener);
        badHabitDBt.setOnCheckedChangeListener(checkBoxListener);
        badHabitEBt.setOnCheckedChangeListener(checkBoxListener);
        badHabitFBt.setOnCheckedChangeListener(checkBoxListener);

    }

    /**
     * Adds or removes a code by value in the given list. It is shared by the bad-habit and injury
     * steps.
     */
    private void toggleSelection(List<Integer> badHabits, int select, boolean isChecked) {

        // Boxing before the call makes the remove below pick List.remove(Object), so code 3
        // removes the value 3, not the element at position 3.
        Integer state = new Integer(select);

        if (isChecked) {
            badHabits.add(state);
        } else {
            // If the value is absent, remove(Object) just returns false, so unchecking a box that
            // was never added leaves the list unchanged.
            badHabits.remove(state);
        }

    }


    /**
     * Appends the last step with five injury checkboxes (codes 0..4). nextIndex is one past this
     * step's own child index. Confirming stores the injuries and submits the whole profile to the
     * presenter.
     */
    private void setupInjuryStep(final int nextIndex) {
        customTrainPro.setProgress(100);

        View customFourTeenMainView = LayoutInflater.from(this).inflate(R.layout.view_custom_14_layout, null);
        addStep(customFourTeenMainView);

        final View injuryView = customFourTeenMainView.findViewById(R.id.injuryView);
        final TextView injurylabelTv = (TextView) customFourTeenMainView.findViewById(R.id.injurylabelTv);
        final TextView injuryTv = (TextView) customFourTeenMainView.findViewById(R.id.injuryTv);
        final ImageView rightIconView = (ImageView) customFourTeenMainView.findViewById(R.id.rightIconView);
        final View injuryParentView = customFourTeenMainView.findViewById(R.id.injuryParentView);
        final CheckBox injuryABt = (CheckBox) customFourTeenMainView.findViewById(R.id.injuryA);
        final CheckBox injuryBBt = (CheckBox) customFourTeenMainView.findViewById(R.id.injuryB);
        final CheckBox injuryCBt = (CheckBox) customFourTeenMainView.findViewById(R.id.injuryC);
        final CheckBox injuryDBt = (CheckBox) customFourTeenMainView.findViewById(R.id.injuryD);
        final CheckBox injuryEBt = (CheckBox) customFourTeenMainView.findViewById(R.id.injuryE);

        Button okBt = (Button) customFourTeenMainView.findViewById(R.id.okbt);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.injuryView: {
                        if (injuryParentView.getVisibility() == View.VISIBLE) {

                            injuryView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
                            injurylabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
                            rightIconView.setImageResource(R.drawable.custom_gray_icon);
                            injuryParentView.setVisibility(View.GONE);
                        } else {
                            question07Icon.setImageResource(R.drawable.custom_question_icon_true);
                            injuryView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_true));
                            injurylabelTv.setTextColor(getResources().getColor(R.color.custom_select_textcolor_true));
                            rightIconView.setImageResource(R.drawable.custom_yellow_icon);
                            injuryParentView.setVisibility(View.VISIBLE);

                            // Keeps this step and everything before it. It is the last step, so
                            // normally only its own later siblings, if any, would be removed.
                            removeStepsFrom(nextIndex);

                        }
                    }
                    break;
                    case R.id.okbt: {

                        //请求服务器
                        injuryTv.setText(injuries.size() + "项");
                        // Injuries are recorded before either save path runs, so both paths send
                        // the same profile.
                        profile.setInjury(injuries);

                        // When option D (code 3) is checked, a warning dialog is shown first and
                        // the save runs only from its button click. Otherwise the profile is saved
                        // at once.
                        if (injuryDBt.isChecked()) {
                            DialogUtils.showMessageDialogWithListener(CustomTrainActivity.this, "心脏疾病提示,我们将大幅降低跑步类运动的强度,但强烈建议遵从医嘱训练", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPresenter().saveProfile(profile);
                                }
                            });
                        } else {
                            getPresenter().saveProfile(profile);
                        }

                    }
                    break;
                }
            }
        };

        injuryView.setOnClickListener(listener);
        okBt.setOnClickListener(listener);

        // Starts a fresh injury selection for the newly inflated checkboxes.
        injuries.clear();
        CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer select;
                switch (buttonView.getId()) {
                    case R.id.injuryA:
                        select = 0;
                        toggleSelection(injuries, select, isChecked);
                        break;
                    case R.id.injuryB:
                        select = 1;
                        toggleSelection(injuries, select, isChecked);
                        break;
                    case R.id.injuryC:
                        select = 2;
                        toggleSelection(injuries, select, isChecked);
                        break;
                    case R.id.injuryD:
                        select = 3;
                        toggleSelection(injuries, select, isChecked);
                        break;
                    case R.id.injuryE:
                        select = 4;
                        toggleSelection(injuries, select, isChecked);
                        break;
                }
            }
        };

        injuryABt.setOnCheckedChangeListener(checkBoxListener);
        injuryBBt.setOnCheckedChangeListener(checkBoxListener);
        injuryCBt.setOnCheckedChangeListener(checkBoxListener);
        injuryDBt.setOnCheckedChangeListener(checkBoxListener);
        injuryEBt.setOnCheckedChangeListener(checkBoxListener);


    }

    /**
     * Builds "100" to "230", where index i - minHeight holds the value i.
     */
    private String[] createHeightOptions() {
        String[] items = new String[maxHeight + 1 - minHeight];
        for (int i = minHeight; i <= maxHeight; i++) {
            items[i - minHeight] = "" + i;
        }
        return items;
    }

    /**
     * Builds "30" to "150", where index i - minWeight holds the value i.
     */
    private String[] createWeightOptions() {
        String[] items = new String[maxWeight + 1 - minWeight];
        for (int i = minWeight; i <= maxWeight; i++) {
            items[i - minWeight] = "" + i;
        }
        return items;
    }

    /**
     * Styles the characters from start to end (end exclusive) of the string resource in black and
     * bold, then sets the result as the button's text. For example, start 0 and end 3 cover the
     * first three characters. setSpan throws IndexOutOfBoundsException if end exceeds the string
     * length.
     */
    private void setStyledLabel(RadioButton button, int stringResource, int start, int end) {
            SpannableStringBuilder sb = new SpannableStringBuilder(this.getString(stringResource));
            // Both spans use the same range. The inclusive flags make text inserted at either edge
            // take the style too.
            sb.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.text_color_black)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            button.setText(sb);

    }

    /**
     * The page name and the screen title return the same text.
     */
    @Override
    protected String getPageName() {
        return "专属训练定制";
    }

    @Override
    protected String getTitleText() {
        return "专属训练定制";
    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void afterCreate() {
        super.afterCreate();
    }

    /**
     * Handles presenter results by code. Code 1 carries the template list and continues the
     * questionnaire after the equipment step. Code 0 carries a BodyReport and shows the completion
     * dialog over a blurred copy of the current screen. Other codes are ignored.
     */
    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        // Code 1 collapses the equipment panel and greys the question04 header, which the
        // equipment confirm left open, then appends the template step. It relies on
        // setupEquipmentStep having set those fields.
        if (type == 1) {

            instrumentView.setBackgroundColor(getResources().getColor(R.color.custom_select_bg_false));
            instrumentLabel.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));
            instrumentIcon.setImageResource(R.drawable.custom_gray_icon);
            instrumentParentView.setVisibility(View.GONE);

            question04Icon.setImageResource(R.drawable.custom_question_icon_false);
            title04Label.setTextColor(getResources().getColor(R.color.custom_select_textcolor_false));

            // The payload is cast unchecked to a list of templates, and a different payload type
            // would fail here with ClassCastException.
            setupRequireStep((ArrayList<ProfileTemplateModel>) event.getPayload());

        } else if (type == 0) {

            // Takes a screenshot of the whole window and encodes it as full-quality JPEG bytes,
            // which Glide then loads and blurs.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapUtils.captureView(this, getWindow().getDecorView());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            final byte[] bytes = baos.toByteArray();
            // Closing a ByteArrayOutputStream has no effect on its buffer, so the stream can still
            // be reset and reused in the callback below.
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final BodyReport report = (BodyReport) event.getPayload();
            // Blurs the screenshot with radius 10 and delivers the result asynchronously to the
            // target below. The report is captured as final for the later finish callback.
            Glide.with(this).load(bytes).asBitmap().transform(new BlurTransformation.Builder(this).setRadius(10.0F).build()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The stream is emptied before the blurred image is written, so the dialog
                    // receives only the blurred JPEG, not the screenshot bytes from before.
                    baos.reset();
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    PercentageDialog dialog = new PercentageDialog(CustomTrainActivity.this, baos.toByteArray());
                    // The dialog cannot be cancelled, so its finish listener, which opens the
                    // completion screen with the report, is the way forward from here.
                    dialog.setCancelable(false);
                    dialog.setOnFinishListener(new PercentageDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            // 跳转定制完成
                            PagecompleteActivity.launch(CustomTrainActivity.this, report);
                        }
                    });
                    // Called with false right before the dialog appears. onStart is called
                    // explicitly after show.
                    showProgressDelayed(false);
                    dialog.show();
                    dialog.onStart();
                }
            });

        }
    }

    /**
     * Forwards status events to showProgressDelayed. Type 1 passes the event's sticky flag, type 0
     * calls it with true only when the event is sticky, and other types do nothing.
     */
    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean isSticky = event.isSticky();

        if (type == 1) {
            showProgressDelayed(isSticky);
        } else if (type == 0) {
            if (isSticky) {
                showProgressDelayed(true);
            }
        }
    }

    /**
     * Error code 0 calls showProgressDelayed(false) and code 1 changes nothing. Every error,
     * whatever its code, then shows the result's message as a toast.
     */
    @Override
    protected void onErrorEvent(ApiResult result) {
        int code = result.getCode();
        if (code == 1) {
        } else if (code == 0) {
            showProgressDelayed(false);
        }

        // CHECKSTYLE IGNORE 1 LINE
        ToastUtil.showToast(this, result.getErrorMessage());
    }


    /**
     * Removes every step view at or after child index currentIndex, then scrolls down. For
     * example, with 14 children, removeStepsFrom(4) removes 10 views and leaves children 0..3.
     * Each step passes its own index plus one, so the step itself stays.
     */
    private void removeStepsFrom(int currentIndex) {
        int index = customParentView.getChildCount();
        // The arithmetic cancels out: removeIndex equals currentIndex.
        int removeIndex = (currentIndex - 1) + 1;
        int removeCount = index - removeIndex;

        // A negative count, when the container has fewer children than currentIndex, skips the
        // removal but still scrolls.
        if (removeIndex >= 0 && removeCount >=0){
            customParentView.removeViewsInLayout(removeIndex, removeCount);
        }

        scrollToBottom();
    }

    /**
     * Appends a step view as the last child of the container and scrolls to it. A null view is
     * ignored.
     */
    private void addStep(View stepChildView) {

        if (stepChildView == null) return;

        ViewParent stepChildParent = stepChildView.getParent();


        // A view that already has a parent cannot be added again: addView would throw
        // IllegalStateException. So the view is detached first.
        if (stepChildParent != null && stepChildParent instanceof ViewGroup) {
            ((ViewGroup) stepChildParent).removeView(stepChildView);
        }

        // Without the container there is nothing to append to, and the scroll is skipped as well.
        if (customParentView != null) {
            customParentView.addView(stepChildView);
            scrollToBottom();
        }

    }

    /**
     * Scrolls after a 100 ms delay rather than at once, which gives the added or removed steps
     * time to be laid out before the scroll to the bottom is measured. The null check runs when
     * the delayed task fires.
     */
    private void scrollToBottom() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }, 100);
    }

    /**
     * Launches this screen with a plain intent and no extras. The questionnaire always starts from
     * the welcome step.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CustomTrainActivity.class);
        context.startActivity(starter);
    }


}
