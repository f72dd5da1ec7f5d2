package com.pelrorex.tryfits.common.base;

import android.view.View;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;

/**
 * Base of the top-level pages: when the host draws under the status bar, the page content is
 * moved down by the status bar height.
 */
public abstract class StatusBarFragment<T extends BaseViewModel> extends BaseFragment<T> {

    @Override
    protected void initStatusBar(View statusBar) {
        super.initStatusBar(statusBar);
        if (getActivity() == null) {
            return;
        }
        int uiFlags = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // Padding is added only when the window lays out under the status bar. The height is added
        // to the existing top padding, so each call pads again.
        if ((uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            statusBar.setPadding(statusBar.getPaddingLeft(),
                    statusBar.getPaddingTop() + StatusBarHelper.getStatusBarHeight(getContext()),
                    statusBar.getPaddingRight(), statusBar.getPaddingBottom());
        }
    }
}
