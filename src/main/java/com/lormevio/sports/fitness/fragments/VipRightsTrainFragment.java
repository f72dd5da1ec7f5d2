/*
 * Shows one VipRightsDetailBean entry as a title, a description and an image. newInstance puts
 * position and bean into the arguments under the keys "position" and "bean". initData fills the
 * fields from the saved-state bundle under the same keys, and initViews reads the bean's name,
 * description and image resource.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.VipRightsDetailBean;
import com.pelrorex.tryfits.common.base.BaseFragment;

public class VipRightsTrainFragment extends BaseFragment{

    /**
     * Filled by initData from the saved state; it defaults to 0 there when the key is absent.
     */
    int position;
    VipRightsDetailBean bean;

    public static BaseFragment newInstance(int position,VipRightsDetailBean bean){
        VipRightsTrainFragment fragment = new VipRightsTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putParcelable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_rights_train_layout;
    }

    @Override
    protected void initViews(View contentView) {
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvDescribe = (TextView) contentView.findViewById(R.id.tv_rights_describe);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_rights_describe);

        // Reads bean, which only initData assigns.
        tvTitle.setText(bean.getName());
        tvDescribe.setText(bean.getDescribe());
        imageView.setImageResource(bean.getDescribeImgResId());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Assigns the fields only when a saved state exists; otherwise they keep their current
        // values, which are 0 and null in a new instance.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0);
            bean = savedInstanceState.getParcelable("bean");
        }
    }
}
