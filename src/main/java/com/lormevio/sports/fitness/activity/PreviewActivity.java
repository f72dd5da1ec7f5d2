/*
 * Shows one ActionInfo as a preview: its horizontal video plays in a SimplePlayerView sized to an
 * aspect height, and its description HTML renders in a WebView below. handleIntent reads the
 * ActionInfo that start puts in the intent, and initView uses it without a null check, so it must
 * be present. Playback is requested again in each onResume and stopped in onPause. The close
 * button and back key finish with a slide transition; the drag listener fades the root background
 * with the drag offset and finishes with a fade on dismiss.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.drag.DraggableListener;
import com.lormevio.sports.fitness.widget.drag.DraggableScrollView;
import com.lormevio.sports.fitness.widget.drag.VerticalDraggableView;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionInfo;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;
import com.pelrorex.tryfits.common.utils.AppUtils;

import com.pelrorex.tryfits.common.utils.ScreenUtils;
public class PreviewActivity extends IBaseActivity<BaseViewModel> {

    /**
     * Extra key shared by start and handleIntent.
     */
    public static final String EXTRA_ACTION_INFO = "ActionInfo_Tag";

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.scroll_view)
    DraggableScrollView scrollView;

    @BindView(R.id.drag_view_vertical)
    VerticalDraggableView dragViewVertical;

    @BindView(R.id.lv_video)
    LinearLayout lvVideo;

    @BindView(R.id.playViewGroup)
    ViewGroup playViewGroup;

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;

    @BindView(R.id.webViewParent)
    ViewGroup webViewParent;

    @BindView(R.id.mWebView)
    WebView mWebView;

    @BindView(R.id.closeView)
    View closeView;

    /**
     * Null until handleIntent runs; onResume checks it, but initView assumes it is set.
     */
    private ActionInfo actionInfo = null;

    DraggableScrollView.OnScrollListener scrollListener = new DraggableScrollView.OnScrollListener() {
        @Override
        public void onScrolled(int dy) {

        }

        @Override
        public boolean isScrollEnabled() {
            return false;
        }

        // Passes each scroll-to-top change to dragViewVertical, so the drag view knows whether the
        // content sits at its top.
        @Override
        public void onScrollToTopChanged(boolean isScrollToTop) {
            dragViewVertical.setScrollToTop(isScrollToTop);
        }

    };

    DraggableListener draggableListener = new DraggableListener() {

        @Override
        public void onDragStart() {

        }

        @Override
        public void onDragEnd() {

        }

        @Override
        public void onDismiss() {
            // Hides the root first, then finishes with fade animations rather than the slide used
            // by the close button and back.
            rootView.setVisibility(View.GONE);
            ActivityCompat.finishAfterTransition(PreviewActivity.this);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        @Override
        public void onDragOffset(int offset) {
            //可滑动的最大距离
            if (lvVideo == null || lvVideo.getRootView() == null)
                return;

            float px = lvVideo.getRootView().getHeight();
            // Alpha falls linearly with the offset over the root height; the int cast truncates.
            // For example, with a height of 2000 and an offset of 500, alpha is 255 - (int) 63.75
            // = 192. An offset of 0 keeps 255.
            int alpha = 255 - (int) (255.0F * ((float) offset / px));
            if (rootView != null)
                rootView.getBackground().setAlpha(alpha);

        }

        @Override
        public boolean canDrag() {
            return false;
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        actionInfo = intent.getParcelableExtra(EXTRA_ACTION_INFO);
    }

    @Override
    protected void initView() {
        // Posted so it runs after layout, when getTop values are known. The minimum height is the
        // screen height minus the web area's top plus the drag view's top, so the web area reaches
        // the bottom. The null check covers views unbound before the runnable runs.
        webViewParent.post(new Runnable() {
            @Override
            public void run() {
                if (webViewParent != null) {
                    int totleHeight = ScreenUtils.getScreenHeight((Context) PreviewActivity.this) - (webViewParent.getTop() + dragViewVertical.getTop());
                    webViewParent.setMinimumHeight(totleHeight);
                    webViewParent.postInvalidate();
                }
            }
        });

        ViewGroup.LayoutParams p = playViewGroup.getLayoutParams();
        // The video area height comes from AppUtils.getAspectHeight, replacing the layout's
        // height.
        p.height = AppUtils.getAspectHeight(this);
        playViewGroup.setLayoutParams(p);

        SimplePlayerControl.getInstance().playPathFlag(simplePlayerView,
                actionInfo.getHorVideoUrl(), false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        // JavaScript is on, zoom is off, file access is allowed and caching is disabled for the
        // description page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A fully transparent background lets the layout show through behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));

        // The description is loaded only when it is non-null and non-empty, with no base URL.
        if (actionInfo.getDescription() != null && !actionInfo.getDescription().equals("")) {
            mWebView.loadDataWithBaseURL(null, actionInfo.getDescription(), "text/html", "utf-8", null);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(PreviewActivity.this);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        dragViewVertical.setDraggableListener(draggableListener);
        scrollView.setOnScrollListener(scrollListener);
        // Starts fully opaque; onDragOffset lowers the alpha as the view is dragged.
        rootView.getBackground().setAlpha(255);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_main_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return true;
    }

    @Override
    protected int getStatusBarBgColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playPathFlag is called again on every resume, matching the stopPlayback call in onPause.
        if (actionInfo != null)
            SimplePlayerControl.getInstance().playPathFlag(simplePlayerView,
                    actionInfo.getHorVideoUrl(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimplePlayerControl.getInstance().stopPlayback(simplePlayerView);
    }

    @Override
    public void onBackPressed() {
        // Skips super, finishing with the same slide transition as the close button.
        ActivityCompat.finishAfterTransition(this);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    public static void start(Activity activity, ActionInfo actionInfo) {
        final Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(EXTRA_ACTION_INFO, actionInfo);
        activity.startActivity(intent);
        // The slide animation is applied to the opening activity right after startActivity.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

}
