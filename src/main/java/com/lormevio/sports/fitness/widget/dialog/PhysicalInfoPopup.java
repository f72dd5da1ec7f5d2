/*
 * Presents a bottom popup for editing one body-profile field, chosen by type: birth year, gender,
 * height, weight, body shape or work type. The constructor inflates the layout for that type,
 * configures the window, then runs the one matching setup method. Each setup seeds its controls
 * from the shared ProfileV2PutRequest, writes defaults back into it where a value is missing, and
 * attaches listeners that write every user change straight into the same object. The OK button
 * passes that object to confirmListener and dismisses. show and dismiss fade the host activity
 * window's alpha between 1 and 0.7 to imitate a dialog backdrop.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.ProfileV2PutRequest;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.lormevio.sports.fitness.widget.shapeSelectView;

/**
 * 修改男女生个人身体信息的弹窗view工具类
 */
public class PhysicalInfoPopup extends PopupWindow {

    /** 生日dialog类型*/
    public static final int TYPE_BIRTHDAY =1;
    /** 设置性别 dialog类型*/
    public static final int TYPE_GENDER =2;
    /** 设置身高 dialog类型*/
    public static final int TYPE_HEIGHT =3;
    /** 设置体重 dialog类型*/
    public static final int TYPE_WEIGHT =4;
    /** 设置体型 dialog类型*/
    public static final int TYPE_SHAPE =5;
    /** 工作类型 dialog类型*/
    public static final int TYPE_WORK =6;

    /** 设置生日时，所能显示的年份区间 */
    private int minBirthYear=1900;
    /**
     * Upper bound of the birth-year picker; with the lower bound 1900 it gives 119 options,
     * indices 0..118.
     */
    private int maxBirthYear=2018;
    /** 设置身高时，所能显示的身高区间 */
    private int minHeight=100;
    /**
     * Heights are whole centimetres from 100 to 230, 131 options, while profile stores them in
     * metres.
     */
    private int maxHeight=230;
    /** 男生身高默认 */
    private int defaultMaleHeight=175;
    /** 女生身高默认 */
    private int defaultFemaleHeight=160;
    /** 设置体重时，所能显示的重量区间 */
    private int minWeight=30;
    /**
     * Weights are whole kilograms from 30 to 150, 121 options, with picker index = weight - 30.
     */
    private int maxWeight=150;
    /** 男生体重默认 */
    private int defaultMaleWeight =70;
    /** 女生体重默认 */
    private int defaultFemaleWeight =50;
    /** 男生体型默认 */
    private float defaultMaleShape=0.20f;
    /** 女生体型默认 */
    private float defaultFemaleShape=0.25f;
    /** 设置体型时，图片的前缀相同 */
    private String maleShapePrefix="nan_shape_";
    /**
     * Shape image names are a prefix plus the shape percentage, for example 0.20 gives
     * "nan_shape_20", resolved through AppUtils.getDrawableResId.
     */
    private String femaleShapePrefix="nv_shape_";
    /** 生日 */
    private int birthYear;
    /** 身高 */
    private int height;
    /** 体重 */
    private int weight;

    /**
     * One of the TYPE_ constants, read by both getLayoutResId and setupContent, so it must be set
     * before the layout is inflated.
     */
    private int type;
    private Activity activity;
    /** 独立出去的小弹窗回调 */
    public OnProfileConfirmListener confirmListener;
    /**
     * Labels shown by the pickers; the change listeners parse the label at the new index, so the
     * label text is exactly the value written to profile.
     */
    private String[] heightOptions;
    private String[] weightOptions;
    /** 程序运行期间持有该信息对象 */
    private ProfileV2PutRequest profile;

    /**
     * 构造方法
     *
     * @param activity 目标窗口的activity
     * @param type 小弹窗类型
     */
    public PhysicalInfoPopup(@NonNull Activity activity,int type,ProfileV2PutRequest profile) {
        // Fields are assigned before inflation because getLayoutResId reads type and the setup
        // methods read profile. profile must be non-null, since every setup method dereferences
        // it.
        super(activity);
        this.activity=activity;
        this.type=type;
        this.profile=profile;
        // 取决于展示的类型是哪一个，拿到对应的dialog布局文件
        View rootView=LayoutInflater.from(activity).inflate(getLayoutResId(),null,false);
        // Window settings come first; setupContent then looks up its views inside the same
        // inflated root.
        setupWindow(rootView);
        setupContent(rootView);
    }
    /**
     * 设置外层popupWindow的相关属性集
     * */
    private void setupWindow(View rootView){
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        // Focusable plus outside-touchable lets the pickers take input and lets a tap outside the
        // popup close it; the transparent background leaves the layout's own look unchanged.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(rootView.getResources().getColor(R.color.transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    /**
     * 设置内容区域view
     * */
    private void setupContent(View rootview){
        // Each type runs exactly one setup, matching the layout chosen by getLayoutResId, so the
        // ids it looks up belong to the inflated view.
        switch (type){
            // 设置生日dialog
            case TYPE_BIRTHDAY:
                setupBirthdayPicker(rootview);
                break;
            // 设置性别dialog
            case TYPE_GENDER:
                setupGenderPicker(rootview);
                break;
            // 设置身高dialog
            case TYPE_HEIGHT:
                setupHeightPicker(rootview);
                break;
            // 设置体重dialog
            case TYPE_WEIGHT:
                setupWeightPicker(rootview);
                break;
            // 设置体型dialog
            case TYPE_SHAPE:
                setupShapePicker(rootview);
                break;
            // 工作类型dialog
            case TYPE_WORK:
                setupWorkPicker(rootview);
                break;
        }
        // 确认按钮，将数据回调给监听者
        Button btnConfirm=rootview.findViewById(R.id.okbt);
        // Shared by every type, so the OK button id must exist in all six layouts.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profile already holds every edit made through the controls, so the callback gets
                // the current values. Without a listener the button only closes the popup, and the
                // edits stay in the caller's object either way.
                if(confirmListener!=null){
                    confirmListener.onConfirm(profile);
                }
                dismiss();
            }
        });
    }
    /**
     * 设置生日dialog
     * */
    private void setupBirthdayPicker(View rootview){
        // 设置年份选择器
        NumberPickerView birthdayPicker=rootview.findViewById(R.id.birthdayPicker);
        // 值初始化，默认区间在(minYear,maxYear)
        final String[] displayedValues=buildYearOptions();
        // 展示区间
        birthdayPicker.setDisplayedValues(displayedValues);
        // 显示最小值索引
        birthdayPicker.setMinValue(0);
        // 显示最大值索引
        birthdayPicker.setMaxValue(maxBirthYear - minBirthYear);
        // 默认生日值为1995年
        birthdayPicker.setValue(1995 - minBirthYear);
        // 初始状态
        birthYear=profile.getBirthYear()!=null?profile.getBirthYear():1995;
        // Writes the start value back at once, so even an untouched popup confirms a year (1995
        // when none was stored).
        profile.setBirthYear(birthYear);
        // 选中值回调
        birthdayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 更新具体生日值
                birthYear = Integer.parseInt(displayedValues[newVal]);
                // The label at index newVal is the year itself, for example index 95 gives "1995".
                profile.setBirthYear(birthYear);
            }
        });
        // The picker index is year - 1900, for example 2000 gives 100; it lies inside 0..118 only
        // for stored years 1900..2018.
        if(profile.getBirthYear()!=null){
            // 设置生日数据默认值
            birthdayPicker.setValue(profile.getBirthYear() - minBirthYear);
        }
    }
    /**
     * 构建年份区间
     * */
    private String[] buildYearOptions(){
        // The range is inclusive, hence the +1: 2018 + 1 - 1900 = 119 slots, and index k holds
        // year 1900 + k.
        final String[] displayedValues = new String[maxBirthYear +1- minBirthYear];
        for (int i = minBirthYear; i <= maxBirthYear; i++) {
            displayedValues[i - minBirthYear] = "" + i;
        }
        return displayedValues;
    }

    /**
     * 设置性别dialog
     * */
    private void setupGenderPicker(View rootview){
        // Gender 0 highlights the boy image with a yellow border and any other non-null value
        // highlights the girl image. With no stored gender, both keep the layout's borders and
        // profile gender stays null until a tap.
        RoundImageView boyImg=rootview.findViewById(R.id.boyImageView);
        RoundImageView girlImg=rootview.findViewById(R.id.girlImageView);
        // 初始化UI
        if(profile.getGender()!=null){
            if(profile.getGender()==0){
                boyImg.setBorderColor(rootview.getContext().getResources().getColor(R.color.color_yellow));
                girlImg.setBorderColor(rootview.getContext().getResources().getColor(R.color.white_color));
            }else{
                boyImg.setBorderColor(rootview.getContext().getResources().getColor(R.color.white_color));
                girlImg.setBorderColor(rootview.getContext().getResources().getColor(R.color.color_yellow));
            }
        }
        // Each tap sets the gender and repaints both borders, so afterwards exactly one image is
        // highlighted.
        boyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setGender(0);
                boyImg.setBorderColor(v.getContext().getResources().getColor(R.color.color_yellow));
                girlImg.setBorderColor(v.getContext().getResources().getColor(R.color.white_color));
            }
        });
        girlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setGender(1);
                boyImg.setBorderColor(v.getContext().getResources().getColor(R.color.white_color));
                girlImg.setBorderColor(v.getContext().getResources().getColor(R.color.color_yellow));
            }
        });
    }

    /**
     * 设置身高dialog
     * */
    private void setupHeightPicker(View rootview){
        NumberPickerView heightPicker=rootview.findViewById(R.id.heightPicker);
        // A missing gender is treated as male when picking defaults.
        boolean isMan=profile.getGender()==null||profile.getGender()==0;
        heightOptions=buildHeightOptions();

        heightPicker.setDisplayedValues(heightOptions);
        heightPicker.setMinValue(0);
        heightPicker.setMaxValue(maxHeight -minHeight);
        // Starts on the gender default (175 gives index 75, 160 gives index 60) before any stored
        // value is applied.
        heightPicker.setValue((isMan?defaultMaleHeight: defaultFemaleHeight) -minHeight);
        // 初始状态
        height=profile.getHeight()!=null?(int)Math.round(profile.getHeight()*100):0;
        // Stored metres are rounded to centimetres, for example 1.724 gives 172. A missing height
        // becomes 0 and, like anything under 100 cm, is replaced by the gender default.
        if(height<minHeight){
            // 初始是身高默认值
            height=isMan?defaultMaleHeight:defaultFemaleHeight;
        }
        // 厘米转换为米
        profile.setHeight(height*1.0/100);
        // Reads back the value just written, for example 1.75 m gives 175 and index 75; the index
        // stays within the picker's 0..130 only for heights up to 230 cm.
        if(profile.getHeight()!=null){
            // 设置身高数据默认值
            height=(int)Math.round(profile.getHeight()*100);
            heightPicker.setValue(height - minHeight);
        }

        // Each change stores centimetres divided by 100 as metres, for example index 72, label
        // "172", gives 1.72.
        heightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 更新具体身高值
                height = Integer.parseInt(heightOptions[newVal]);
                // 厘米转换为米
                profile.setHeight(height*1.0/100);
            }
        });
    }
    /**
     * 构建身高区间
     * */
    private String[] buildHeightOptions(){
        // 230 + 1 - 100 = 131 labels, where index k holds 100 + k.
        final String[] displayedValues = new String[maxHeight +1- minHeight];
        for (int i = minHeight; i <=maxHeight; i++) {
            displayedValues[i - minHeight] = "" + i;
        }
        return displayedValues;
    }
    /**
     * 设置体重dialog
     * */
    private void setupWeightPicker(View rootview){
        NumberPickerView weightPicker=rootview.findViewById(R.id.weightPicker);
        // Same male-when-unknown rule as the height picker.
        boolean isMan=profile.getGender()==null||profile.getGender()==0;
        weightOptions=buildWeightOptions();

        weightPicker.setDisplayedValues(weightOptions);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(maxWeight -minWeight);
        // Default index is weight - 30: 70 gives 40 and 50 gives 20.
        weightPicker.setValue((isMan?defaultMaleWeight: defaultFemaleWeight) -minWeight);
        // 初始状态
        weight=profile.getWeight()!=null?profile.getWeight():0;
        // Weight is an integer in kilograms; a missing value, or anything under 30, is replaced by
        // the gender default.
        if(weight<minWeight){
            // 初始是体重默认值
            weight=isMan?defaultMaleWeight:defaultFemaleWeight;
        }
        profile.setWeight(weight);
        if(profile.getWeight()!=null){
            // 设置体重数据默认值
            weight=profile.getWeight();
            // Index = weight - 30, for example 65 gives 35; it stays within 0..120 only up to 150
            // kg.
            weightPicker.setValue(weight - minWeight);
        }

        weightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 更新具体体重值
                weight = Integer.parseInt(weightOptions[newVal]);
                // The parsed label is the kilogram value and is written unchanged.
                profile.setWeight(weight);
            }
        });
    }
    /**
     * 构建体重区间
     * */
    private String[] buildWeightOptions(){
        // 150 + 1 - 30 = 121 labels, where index k holds 30 + k.
        final String[] displayedValues = new String[maxWeight +1- minWeight];
        for (int i = minWeight; i <=maxWeight; i++) {
            displayedValues[i - minWeight] = "" + i;
        }
        return displayedValues;
    }

    /**
     * 设置体型dialog
     * */
    private void setupShapePicker(View rootview){
        // Final so the anonymous value listener below can swap this image.
        final ImageView shapeImage=rootview.findViewById(R.id.shapeImageView);
        shapeSelectView mshapeSelectView=rootview.findViewById(R.id.mshapeSelectView);
        // 默认是男生体型
        final boolean isMan=profile.getGender()==null||profile.getGender()==0;
        // 默认体型初始值
        final double shapeDefaultValue=isMan? defaultMaleShape : defaultFemaleShape;
        // 默认体型值
        double shape=shapeDefaultValue*100/100;
        // 由外部监听view内部动态变化的值，这个view只在滑动的时候触发，默认值设置时不会触发
        mshapeSelectView.setValueListener(new com.lormevio.sports.fitness.widget.shapeSelectView.ValueListener() {
            // The slider reports integer percentages. Each report picks the image named prefix +
            // value and stores value / 100, for example 25 gives "nv_shape_25" and 0.25.
            @Override
            public void onValueChanged(int value) {
                // 得到具体的图片资源
                String fileName=(isMan?maleShapePrefix:femaleShapePrefix)+value;
                shapeImage.setImageResource(AppUtils.getDrawableResId(fileName));
                profile.setShape(value*1.0/100);
            }
        });
        // A stored shape goes to the slider as its fraction. Without one, the default image is
        // shown: the 20 or 25 variant, matching 0.20 and 0.25 × 100. The slider then starts at
        // that default.
        if(profile.getShape()!=null){
            shape=profile.getShape();
            // The image is set to match the stored shape by the value listener, which
            // setDefaultProgress below calls.
            mshapeSelectView.setDefaultProgress((float) shape);
        }else{
            // 初始化体型图片
            shapeImage.setImageResource(isMan?R.drawable.nan_shape_20:R.drawable.nv_shape_25);
            mshapeSelectView.setDefaultProgress((float) shapeDefaultValue);
        }
        // Runs after setDefaultProgress, so whatever the value listener wrote meanwhile, profile
        // ends holding the stored shape or the gender default.
        profile.setShape(shape);
    }

    /**
     * 设置工作类型dialog
     * */
    private void setupWorkPicker(View rootview){
        // Work codes: occupationA gives 0, occupationB gives 1, occupationC gives 2.
        RadioGroup occupationRadioGroup=rootview.findViewById(R.id.occupationRadioGroup);
        RadioButton occupationA=rootview.findViewById(R.id.occupationA);
        RadioButton occupationB=rootview.findViewById(R.id.occupationB);
        RadioButton occupationC=rootview.findViewById(R.id.occupationC);

        // Emphasises the first three characters of each label, so each label string needs at least
        // three characters.
        setOccupationText(occupationA, R.string.occupation_a_text,0, 3);
        setOccupationText(occupationB, R.string.occupation_b_text,0, 3);
        setOccupationText(occupationC, R.string.occupation_c_text,0, 3);

        // 选择监听器，将值写入信息对象
        RadioGroup.OnCheckedChangeListener radioGroupListener=new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                switch (resId){
                    case R.id.occupationA:
                        profile.setWork(0);
                        break;
                    case R.id.occupationB:
                        profile.setWork(1);
                        break;
                    case R.id.occupationC:
                        profile.setWork(2);
                        break;
                }
            }
        };
        // 先设置选中状态，再设置监听器
        if(profile.getWork()!= null){
            // Restores the stored choice before the listener is attached, so these setChecked
            // calls write nothing back. A null or unknown code leaves no button checked and work
            // unchanged.
            switch (profile.getWork()){
                case 0:
                    occupationA.setChecked(true);
                    break;
                case 1:
                    occupationB.setChecked(true);
                    break;
                case 2:
                    occupationC.setChecked(true);
                    break;
            }
        }
        // From here on, each check writes the matching code into profile, keyed by the checked
        // button's id.
        occupationRadioGroup.setOnCheckedChangeListener(radioGroupListener);
    }

    /**
     * 给具体的RadioButton设置具体的字体格式
     * */
    private void setOccupationText(RadioButton radioButton,int resId, int start,int gravity) {
        String string = activity.getString(resId);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // Characters from start up to the index passed as gravity become black and bold;
        // SPAN_INCLUSIVE_INCLUSIVE also stretches both spans over text inserted at either edge.
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_black)), start, gravity, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, gravity, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        radioButton.setText(builder);
    }
    /**
     * 得到布局文件的host view ID
     * @return 返回布局文件的高层view ID
     * */
    private int getLayoutResId() {
        // -1 remains for a type outside the six constants, and inflating that id in the
        // constructor fails, so type must be one of TYPE_BIRTHDAY..TYPE_WORK.
        int layoutResId=-1;
        switch (type){
            // 设置生日dialog
            case TYPE_BIRTHDAY:
                layoutResId= R.layout.dialog_physical_type_birthday_main_layout;
                break;
            // 设置性别dialog
            case TYPE_GENDER:
                layoutResId= R.layout.dialog_physical_type_gender_main_layout;
                break;
            // 设置身高dialog
            case TYPE_HEIGHT:
                layoutResId= R.layout.dialog_physical_type_height_main_layout;
                break;
            // 设置体重dialog
            case TYPE_WEIGHT:
                layoutResId= R.layout.dialog_physical_type_weight_main_layout;
                break;
            // 设置体型dialog
            case TYPE_SHAPE:
                layoutResId= R.layout.dialog_physical_type_shape_main_layout;
                break;
            // 工作类型dialog
            case TYPE_WORK:
                layoutResId= R.layout.dialog_physical_type_work_main_layout;
                break;
        }
        return layoutResId;
    }
    /**
     * 取消关闭弹出窗口，将窗口透明度恢复为原始设定透明度
     * */
    @Override
    public void dismiss() {
        // 关闭窗口，透明度从0.7~1.0渐变
        animateWindowAlpha(0.7f,1f);
        // The fade back keeps running for 350 ms after the popup is gone, ending with the host
        // window at alpha 1 and dimming cleared.
        super.dismiss();
    }
    /**
     * 该类本身是PopupWindow的子类，调用该方法时，会将窗口弹出，背景透明度1~0.7渐变，窗口位置底部
     * */
    public void show(){
        // 显示窗口，透明度从1~0.7渐变
        animateWindowAlpha(1f,0.7f);
        // Anchored to the activity's decor view at the bottom, full width from setupWindow; the
        // fade above runs alongside the slide-up animation style.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * 背景从start渐变到end，实现同Dialog效果
     * */
    private void animateWindowAlpha(float start,float end) {
        // Each animation frame passes the current value to setWindowAlpha, so the backdrop changes
        // smoothly rather than jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        animator.start();
    }
    /**
     * 通过Window对象来设置窗体的透明度
     * @param alpha 背景透明度
     * */
    private void setWindowAlpha(float alpha){
        // Changes the host activity's window, not the popup's, so the screen behind the popup
        // fades.
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // Dimming stays on for every frame below full alpha and is cleared only at exactly 1f.
        if (alpha != 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    /**
     * 外部可以在设置后监听此监听者回调函数
     * @param confirmListener 此PopupWindow提供监听回调，将数据回传
     * */
    public void setConfirmListener(OnProfileConfirmListener confirmListener) {
        // Same effect as assigning the public field directly; only the latest listener is kept.
        this.confirmListener = confirmListener;
    }

    /**
     * 点击确认按钮的响应接口
     * */
    public interface OnProfileConfirmListener {
        void onConfirm(ProfileV2PutRequest profile);
    }
}
