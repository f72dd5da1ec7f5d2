/*
 * Sizes a status-bar placeholder to the device's status bar height and posts an IntPair(2, -1)
 * event on the default EventBus as soon as its views are built. Both clickable views finish the
 * hosting activity; goTestTv first starts the home user-training screen.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public class VipCourseNoBodyInfoFragment extends BaseFragment {

    @Override
    protected void initViews(View contentView) {
        // The placeholder is optional in the layout. When it is present, its height is set to
        // StatusBarHelper's value and its elevation and translation Z are zeroed so that it draws
        // flat.
        View view = contentView.findViewById(R.id.statusbar_view);
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = StatusBarHelper.getStatusBarHeight(getContext());
            view.setLayoutParams(params);
            ViewCompat.setElevation(view, 0);
            ViewCompat.setTranslationZ(view, 0);
        }
        // Posted on every initViews call, so each time the view is rebuilt the event is sent
        // again.
        EventBus.getDefault().post(new IntPair(2, -1));
    }

    @OnClick({R.id.backView, R.id.goTestTv})
    public void onGotest(View v) {
        switch (v.getId()) {
            case R.id.goTestTv:
                HomeActivity.startHomeUserTrain(getActivity());
                // Finishes this activity after starting the next one, so going back does not
                // return here.
                getActivity().finish();
                break;
            case R.id.backView:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_course_nobodyinfo_main_layout;
    }
}
