/*
 * An energy balance card that pairs a text value with a DietWaveView and drives the wave from the
 * selected diet. Only onDietSelectedAt reacts. It writes the scaled energy balance, forwards the
 * model to the wave, sets the wave rotation from the index and starts the animation. startWave,
 * stopWave and setWaveRotation let the host control the wave directly.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.pelrorex.tryfits.common.utils.AppUtils;

public class DietEnergyBalanceLayout extends FrameLayout implements DietModelListener {

    private DietWaveView waveView;
    private TextView contentText;

    public DietEnergyBalanceLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public DietEnergyBalanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DietEnergyBalanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The content text and the title both get the Bebas Neue typeface. The title is not kept in a
     * field, because nothing changes it after inflation.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_diet_energy_balance, this);
        TextView titleText = (TextView) root.findViewById(R.id.tv_title);
        contentText = (TextView) root.findViewById(R.id.tv_content);
        waveView = (DietWaveView) root.findViewById(R.id.dwv);
        titleText.setTypeface(AppUtils.getBebasNeueTypeface(getContext()));
        contentText.setTypeface(AppUtils.getBebasNeueTypeface(getContext()));
    }

    @Override
    public void onDietSelected(HomeDietModelResponse modelResponse) {

    }

    /**
     * A null model keeps the previous text and wave data, but the rotation still follows index and
     * the animation is started again. The stored value is divided by 1000.0, so 2500 becomes 2.5
     * before formatNoDecimals renders it without decimals.
     */
    @Override
    public void onDietSelectedAt(HomeDietModelResponse modelResponse, int index) {
        if (modelResponse != null) {
            contentText.setText(AppUtils.formatNoDecimals(modelResponse.getEnergyBalanceValue() / 1000.0));
            waveView.onDietSelected(modelResponse);
        }
        waveView.setRotate(index);
        waveView.startAnimations();
    }

    public void setWaveRotation(float[] rotations){
        waveView.setRotate(rotations);
    }
    public void stopWave(){
        waveView.stopAnimations();
    }

    public void startWave(){
        waveView.startAnimations();
    }
}
