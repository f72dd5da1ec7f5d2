/*
 * Runs a one-time startup chain that ends in goNext. afterCreate starts the domain check; the
 * first domain event triggers the view model's update-info and config loads plus an ad refresh;
 * then either a one-second wait or a three-second ad countdown follows. The flags domainSelected
 * and navigated make domain handling and navigation each run at most once per instance, whatever
 * number of events, ticks or skip taps arrive. Timers are registered with addDisposable and
 * delivered on the main thread, where the views and flags are touched.
 */
package com.lormevio.sports.fitness.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.presenter.AdPresenter;
import com.lormevio.sports.fitness.presenter.SplashAdConfig;
import com.lormevio.sports.fitness.presenter.SplashViewModel;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.eventData.SelectDomainData;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.service.CheckDomainService;
import com.pelrorex.tryfits.common.utils.TokenManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher: finds an online domain, refreshes the update info, app config and start ad, shows the
 * stored start ad if there is one, then opens home when signed in or the login screen otherwise.
 */
public class SplashActivity extends IBaseActivity<SplashViewModel> {

    /**
     * Plain wait, in milliseconds, before leaving when no stored ad is shown.
     */
    private static final long SPLASH_MILLIS = 1000;

    /**
     * Length of the ad countdown in seconds; it is both the number of timer ticks and the first
     * number shown on the skip button.
     */
    private static final int AD_SECONDS = 3;

    private ImageView splashAdImage;
    private TextView skipTv;

    private AdPresenter adPresenter;

    /**
     * Set on the first domain event; later events return at once, so loads and timers are not
     * started twice.
     */
    private boolean domainSelected = false;

    /**
     * Set by the first goNext call, so a skip tap and the timer cannot both start the next screen.
     */
    private boolean navigated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.splash;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getStatusBarBgColor() {
        return 0;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        splashAdImage = findViewById(R.id.splashAdImage);
        skipTv = findViewById(R.id.skipTv);
        // Hidden until an ad is actually shown; tapping it ends the countdown early through
        // goNext.
        skipTv.setVisibility(View.GONE);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    /**
     * The saved domain is tried first, then the release route.
     */
    @Override
    protected void afterCreate() {
        ArrayList<String> domains = new ArrayList<>();
        // With a saved URL equal to the default, contains prevents a duplicate entry and the list
        // holds one domain.
        domains.add(PrefKeys.getInstance().getBaseUrl());
        if (!domains.contains(PrefKeys.DEFAULT_BASE_URL)) {
            domains.add(PrefKeys.DEFAULT_BASE_URL);
        }
        CheckDomainService.start(this, domains, false);
    }

    /**
     * Posted by CheckDomainService once a domain is chosen, and also when none is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDomainSelected(SelectDomainData data) {
        if (domainSelected) {
            return;
        }
        domainSelected = true;
        getViewModel().loadUpdateInfo();
        getViewModel().loadAppConfig();
        boolean showAd = getViewModel().hasSplashAd();
        // The ad list is refreshed for the next start; this start shows the image already stored.
        adPresenter = new AdPresenter();
        adPresenter.setContext(getApplicationContext());
        adPresenter.loadAds(AdPosition.start.getValue());
        if (showAd) {
            showSplashAd();
        } else {
            addDisposable(Flowable.timer(SPLASH_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            goNext();
                        }
                    }));
        }
    }

    private void showSplashAd() {
        File image = new File(getFilesDir(), SplashAdConfig.splashAdImageName);
        // decodeFile returns null if the stored image is missing or cannot be decoded, which
        // leaves the image view empty while the countdown still runs.
        splashAdImage.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        splashAdImage.setVisibility(View.VISIBLE);
        skipTv.setVisibility(View.VISIBLE);
        skipTv.setText("跳过 " + AD_SECONDS);
        // Emits 1, 2 and 3, the first after one second and then once a second; with AD_SECONDS 3
        // the button reads 3, then 2, then 1, and the third tick calls goNext.
        addDisposable(Flowable.intervalRange(1, AD_SECONDS, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long passed) {
                        if (passed >= AD_SECONDS) {
                            goNext();
                        } else {
                            skipTv.setText("跳过 " + (AD_SECONDS - passed));
                        }
                    }
                }));
    }

    private void goNext() {
        if (navigated) {
            return;
        }
        navigated = true;
        // Signed-in users go to home, others to login; the splash finishes either way, so back
        // does not return to it.
        if (TokenManager.getInstance(this).isLoggedIn()) {
            HomeActivity.startHome(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }
}
