/*
 * A reusable diet card. It inflates an icon, a title, a settings icon and a content text into
 * itself, and gives the title and content the Bebas Neue typeface from AppUtils. Callers fill the
 * card only through its setters. Both DietModelListener callbacks are empty, so selecting a diet
 * model never changes what this card shows. Every constructor runs initView, so the setters can be
 * called right after construction.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.pelrorex.tryfits.common.utils.AppUtils;

public class DietCommonLayout extends FrameLayout implements DietModelListener {

    private TextView contentView;
    private ImageView settingView;
    private TextView titleView;
    private ImageView iconView;

    public DietCommonLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this as the parent attaches the layout, so root is this view and the four
     * lookups find the children of layout_diet_commom. Every setter depends on the fields being
     * assigned here.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_diet_commom, this);
        iconView = (ImageView) root.findViewById(R.id.iv_diet_common);
        titleView = (TextView) root.findViewById(R.id.tv_diet_common);
        settingView = (ImageView) root.findViewById(R.id.iv_diet_common_set);
        contentView = (TextView) root.findViewById(R.id.tv_diet_common_content);

        Typeface bebasNeueTypeface = AppUtils.getBebasNeueTypeface(getContext());
        titleView.setTypeface(bebasNeueTypeface);
        contentView.setTypeface(bebasNeueTypeface);
    }

    public DietCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DietCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setIcon(@DrawableRes int drawableId) {
        iconView.setImageResource(drawableId);
    }

    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    public void setContent(@NonNull String content) {
        contentView.setText(content);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden settings icon takes no space and its neighbours
     * can move into it.
     */
    public void setSettingVisable(boolean visable) {
        if (visable) {
            settingView.setVisibility(VISIBLE);
        } else {
            settingView.setVisibility(GONE);
        }
    }

    @Override
    public void onDietSelected(HomeDietModelResponse modelResponse) {

    }

    @Override
    public void onDietSelectedAt(HomeDietModelResponse modelResponse, int index) {

    }
}
