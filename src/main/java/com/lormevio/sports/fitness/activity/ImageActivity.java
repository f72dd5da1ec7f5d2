/*
 * Shows one picture full-screen. The launcher puts the URL or path into the intent, handleIntent
 * reads it back, and initView hands it to a single ImagePreviewFragment in the fragment container.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.fragments.ImagePreviewFragment;

/**
 * 图片放大: one picture (a URL or a local path), zoomable, in an ImagePreviewFragment.
 */
public class ImageActivity extends IBaseActivity {
    private static final String EXTRA_URL = "url";

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.imageZoom;
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initView() {
        // After a recreation the fragment manager has already restored the fragment into the
        // container. A new one is added only when the container is empty, so the picture is never
        // stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ImagePreviewFragment.newInstance(url))
                    .commitAllowingStateLoss();
        }
    }

    public static void startImage(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
