/*
 * Pages through a list of picture addresses. Both launchers turn their input into a string list
 * and pass it, with the start position, through launch. handleIntent reads them back, initView
 * builds one ImagePreviewFragment per address in a ViewPager, and indexText keeps the title in
 * step with the selected page.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.response.AlbumModel;
import com.lormevio.sports.fitness.fragments.ImagePreviewFragment;
import com.pelrorex.tryfits.common.base.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览: swipes through a list of pictures (one ImagePreviewFragment each), starting at the
 * given position; the title shows the position, e.g. "2/5".
 */
public class ImagePreviewActivity extends IBaseActivity {
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_URLS = "urls";

    private ViewPager mViewPager;

    private int position;
    private ArrayList<String> urls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.photoPreview;
    }

    @Override
    protected void handleIntent(Intent intent) {
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        urls = intent.getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty, so the pager gets no pages and indexText returns an empty
        // title instead of "1/0".
        if (urls == null) {
            urls = new ArrayList<>();
        }
    }

    @Override
    protected String getTitleText() {
        return indexText(position);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.mViewPager);
        List<Fragment> fragments = new ArrayList<>();
        for (String url : urls) {
            fragments.add(ImagePreviewFragment.newInstance(url));
        }
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, null));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                setTitleText(indexText(page));
            }
        });
        // Jumps to the start page without the scroll animation, so the pager opens on the chosen
        // picture.
        mViewPager.setCurrentItem(position, false);
    }

    private String indexText(int page) {
        // Pages count from zero while the title counts from one: page 1 of 5 pictures reads "2/5".
        return urls.isEmpty() ? "" : (page + 1) + "/" + urls.size();
    }

    public static void startWebPreview(Context context, int position, String[] urls) {
        // A null array gives an empty list, which the screen shows as no pages.
        ArrayList<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                list.add(url);
            }
        }
        launch(context, position, list);
    }

    /**
     * The album form; webImages tells that the album holds server pictures, which is the only
     * kind an album has, so both forms show the same.
     */
    public static void start(Context context, int position, ArrayList<AlbumModel> albums, boolean webImages) {
        ArrayList<String> list = new ArrayList<>();
        if (albums != null) {
            for (AlbumModel album : albums) {
                // Each album adds its thumbnail address, so the preview shows the thumbUrl
                // pictures in album order.
                list.add(album.getThumbUrl());
            }
        }
        launch(context, position, list);
    }

    /**
     * Both launchers end here, so the extra names written here are the ones handleIntent reads.
     */
    private static void launch(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        context.startActivity(intent);
    }
}
