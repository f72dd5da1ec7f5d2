/*
 * A card that turns a diet model's fat, carbohydrate and protein totals into shares of energy. It
 * shows each share as a whole-percent label and hands the same three numbers to
 * DietHeatProportionView as ring segments. Only onDietSelected does any work; onDietSelectedAt is
 * empty. Only the title uses the Bebas Neue typeface.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.graphics.Typeface;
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

public class DietHeatProportionLayout extends FrameLayout implements DietModelListener {

    private TextView fatText;
    private DietHeatProportionView proportionView;
    private TextView proteinText;
    private TextView carbohydrateText;
    private TextView titleText;

    public DietHeatProportionLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_heat_proportion_balance, this);
        fatText = (TextView) root.findViewById(R.id.tv_axunge);
        titleText = (TextView) root.findViewById(R.id.tv_heat_title);
        Typeface typeface = AppUtils.getBebasNeueTypeface(getContext());
        titleText.setTypeface(typeface);
        proportionView = (DietHeatProportionView) root.findViewById(R.id.dhpv_proportion);
        proteinText = (TextView) root.findViewById(R.id.tv_protein);
        carbohydrateText = (TextView) root.findViewById(R.id.tv_carbohydrate);
    }

    public DietHeatProportionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DietHeatProportionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onDietSelected(HomeDietModelResponse modelResponse) {
        // energy per gram: fat 9, carbohydrate and protein 4
        double totalCalor = modelResponse.getTotalFat() * 9.0 + modelResponse.getTotalCarbohydrate() * 4.0F + modelResponse.getTotalProtein() * 4.0F;
        // When no nutrient carries any energy there is nothing to divide by. All labels then read
        // 0% and the ring gets zero counts, which DietHeatProportionView turns into three equal
        // segments.
        if (totalCalor == 0) {
            proportionView.setCounts(0, 0, 0);
            fatText.setText("脂肪 " + 0 + "%");
            proteinText.setText("蛋白质 " + 0 + "%");
            carbohydrateText.setText("碳水化合物 " + 0 + "%");
        } else {
            // Fat and carbohydrate shares are truncated toward zero and protein takes the
            // remainder, so the three always add to 100. Example with 10 g fat, 50 g carbohydrate
            // and 20 g protein: the total is 90 + 200 + 80 = 370. Fat is 900/370 = 24.3, which
            // becomes 24. Carbohydrate is 20000/370 = 54.05, which becomes 54. Protein is 100 - 24
            // - 54 = 22.
            int fatProcent = (int) (modelResponse.getTotalFat() * 9.0 * 100.0 / totalCalor);
            int carbohydrateProcent = (int) (modelResponse.getTotalCarbohydrate() * 4.0F * 100.0F / totalCalor);
            int proteinProcent = 100 - fatProcent - carbohydrateProcent;
            // The argument order fixes the ring: fat is the first segment, carbohydrate the second
            // and protein the third.
            proportionView.setCounts(fatProcent, carbohydrateProcent, proteinProcent);

            fatText.setText("脂肪 " + fatProcent + "%");

            proteinText.setText("蛋白质 " + proteinProcent + "%");

            carbohydrateText.setText("碳水化合物 " + carbohydrateProcent + "%");
        }
    }


    @Override
    public void onDietSelectedAt(HomeDietModelResponse modelResponse, int index) {

    }
}
