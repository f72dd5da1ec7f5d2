/*
 * Runs the startup work. It fetches version info and app config and stores each locally, and it
 * checks whether a splash ad is ready to show. Both fetches override onNext without calling super,
 * so each response is saved here and never reaches the base subscriber's own onNext handling. The
 * ad check reads stored ads from the database and the file system and sends no request.
 */
package com.lormevio.sports.fitness.presenter;

import android.content.SharedPreferences;

import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppConfigModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.AdData;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import java.io.File;
import java.util.List;

public class SplashViewModel extends BaseViewModel {
    public static final int TYPE_UPDATE_INFO = 0;
    public static final int TYPE_APP_CONFIG = 1;

    private static final String TAG = "SplashViewModel";

    private io.reactivex.disposables.Disposable disposable;

    public void loadUpdateInfo() {
        subscribeWithRetry(getService(com.pelrorex.tryfits.common.http.ApiService.class).getVersion(),
                new HttpSubscriber(getContext(), TYPE_UPDATE_INFO) {
                    // The cast assumes getVersion emits an UpdateInfoResponse; any other type
                    // throws ClassCastException here.
                    @Override
                    public void onNext(Object o) {
                        saveUpdateInfo((UpdateInfoResponse) o);
                    }

                    public void saveUpdateInfo(UpdateInfoResponse model) {
                        // With no context, nothing is saved and the response is dropped.
                        if (SplashViewModel.this.getContext() != null) {
                            UpdateInfoResponse updateInfoResponse = AppDataCleaner.getUpdateInfo(SplashViewModel.this.getContext());
                            // The lastShowTime of the stored copy is carried into the new model
                            // before the new model replaces it, so a fresh response keeps the
                            // stored lastShowTime. When nothing is stored, the new model is saved
                            // as received.
                            if (updateInfoResponse != null) {
                                model.setLastShowTime(updateInfoResponse.getLastShowTime());
                                AppDataCleaner.saveUpdateInfo(SplashViewModel.this.getContext(), model);
                            } else {
                                AppDataCleaner.saveUpdateInfo(SplashViewModel.this.getContext(), model);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when at least one start ad is stored, the first ad has its image
     * downloaded, and the image file exists in the app's files directory.
     */
    public boolean hasSplashAd() {
        List<AdData> ads = GreenDaoManager.getInstance(getContext()).loadStartAds();
        // The size check comes first, so get(0) is never reached on an empty list; a null list
        // would throw here.
        return ads.size() != 0 && ads.get(0).isImageDowned() && new File(getContext().getFilesDir(), SplashAdConfig.splashAdImageName).exists();
    }

    public void loadAppConfig() {
        subscribeWithRetry(
                getService(com.pelrorex.tryfits.common.http.ApiService.class).getAppConfig(),
                new HttpSubscriber(getContext(), TYPE_APP_CONFIG) {
                    @Override
                    public void onNext(Object o) {
                        saveAppConfig((AppConfigModel) o);
                    }

                    public void saveAppConfig(AppConfigModel model) {

                        SharedPreferences preferences = PreferenceUtils.getInstance(SplashViewModel.this.getContext()).getPreferences();
                        // When either preferences or the model is null, every saved value stays as
                        // it was.
                        if (preferences == null || model == null) {
                            return;
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        // Each field is written only when it is non-null, so a field missing from
                        // the response keeps its previously stored value instead of being cleared.
                        if (model.getMaleAvatar() != null) {
                            editor.putString("APPCONFIG_MALEAVATAR_KEY", model.getMaleAvatar());
                        }
                        if (model.getFemaleAvatar() != null) {
                            editor.putString("APPCONFIG_FEMALEAVATAR_KEY", model.getFemaleAvatar());
                        }
                        if (model.getAppRegAgreement() != null) {
                            editor.putString("APPCONFIG_APPREGAGREEMENT_KEY", model.getAppRegAgreement());
                        }
                        if (model.getTvRegAgreement() != null) {
                            editor.putString("APPCONFIG_TVREGAGREEMENT_KEY", model.getTvRegAgreement());
                        }
                        if (model.getFeedbackUrl() != null) {
                            editor.putString("APPCONFIG_FEEDBACKURL_KEY", model.getFeedbackUrl());
                        }
                        if (model.getTeamIntroduceUrl() != null) {
                            // Readers must look values up by these exact key strings, including
                            // this one without the APPCONFIG prefix.
                            editor.putString("TEAM_INTRODUCE_URL", model.getTeamIntroduceUrl());
                        }
                        if (model.getAppVipProtocolUrl() != null) {
                            editor.putString("APPCONFIG_APPVIPPROTOCOLURL_KEY", model.getAppVipProtocolUrl());
                        }
                        if (model.getAppCustomerServiceUrl() != null) {
                            editor.putString("APPCONFIG_APPCUSTOMERSERVICEURL_KEY", model.getAppCustomerServiceUrl());
                        }
                        if (model.getAppHotline() != null) {
                            editor.putString("APPCONFIG_APPHOTLINE_KEY", model.getAppHotline());
                        }
                        if (model.getTBAgreementUrl() != null) {
                            editor.putString("APPCONFIG_TBAgreementUrl_KEY", model.getTBAgreementUrl());
                        }
                        if (model.getVirtualGiftAgreement() != null) {
                            editor.putString("APPCONFIG_virtualGiftAgreement_KEY", model.getVirtualGiftAgreement());
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so all the fields above land together in one edit.
                        editor.apply();
                    }
                });

    }
}
