/*
 * Loads the user's timeline and the app-wide configuration. The first timeline load fetches user
 * info, caches its id in userId, saves the profile and weight to preferences, and then chains the
 * timeline request. Later loads go straight to the timeline using the cached id. Both paths report
 * under the mode passed in. updateAppConfig handles its own response and writes each non-null
 * config value to shared preferences under a fixed key.
 */
package com.lormevio.sports.fitness.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppConfigModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends BaseViewModel {
    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD_MORE = 1;

    public static final int CODE_MOMENT_LIST = 10;
    public static final int CODE_APP_CONFIG = 11;


    private io.reactivex.disposables.Disposable disposable = null;

    /**
     * Empty until a user-info response with a non-empty id arrives; once set, it is reused by
     * every later timeline load.
     */
    private String userId;


    /**
     * refresh tags results with MODE_REFRESH (0) and reload tags them with MODE_LOAD_MORE (1);
     * neither passes a cursor, so both send the same query and only the tag differs.
     */
    public void refresh() {
        loadTimeline(MODE_REFRESH);
    }

    public void reload() {
        loadTimeline(MODE_LOAD_MORE);
    }

    private void loadTimeline(int mode) {

        if (TextUtils.isEmpty(userId)) {

            // the user id is not known yet: fetch the user first, then the timeline
            subscribeWithRetry(getService(ApiService.class)
                            .getUserInfo()
                            .filter(new io.reactivex.functions.Predicate<UserInfoBean>() {
                                @Override
                                public boolean test(UserInfoBean modelComResponse) throws Exception {
                                    // A null or id-less response is dropped, so the stream
                                    // completes without any timeline and userId stays empty; the
                                    // next call fetches the user again.
                                    return modelComResponse != null && !TextUtils.isEmpty(modelComResponse.getUserId());
                                }
                            })

                            .concatMap(new io.reactivex.functions.Function<UserInfoBean, org.reactivestreams.Publisher<TimeLineModel>>() {
                                @Override
                                public org.reactivestreams.Publisher<TimeLineModel> apply(UserInfoBean userInfoBean) throws Exception {
                                    // These side effects run before the timeline request starts,
                                    // so the id and profile stay cached even if that request then
                                    // fails.
                                    userId = userInfoBean.getUserId();
                                    UserPrefs.saveUserInfo(getContext(), userInfoBean, false);
                                    PreferenceUtils.getInstance(getContext()).putFloat("USER_WEIGHT_KEY", userInfoBean.getWeight());
                                    return getService(ApiService.class)
                                            .getUserTimelineByQuery(userInfoBean.getUserId(), getTimelineParams());
                                }
                            })
                    , new HttpSubscriber(getContext(), mode, this));


        } else {
            subscribeWithRetry(getService(ApiService.class)
                    .getUserTimelineByQuery(userId, getTimelineParams()), new HttpSubscriber(getContext(), mode, this));

        }

    }

    /**
     * Builds a fresh map on every call: 20 moments, 10 achievements, 20 album items, type 22, and
     * momentType as a comma-separated list.
     */
    private Map<String, Object> getTimelineParams() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("momentCount", 20);
        param.put("achievementCount", 10);
        param.put("albumCount", 20);
        param.put("type", 22);
        param.put("momentType", "0,1,2,3,5,6");
        return param;
    }


    /**
     * Uses the common module's ApiService, not this package's, and overrides onNext to save the
     * config instead of forwarding it to a listener.
     */
    public void updateAppConfig() {
        subscribeWithRetry(getService(com.pelrorex.tryfits.common.http.ApiService.class).getAppConfig(),
                new HttpSubscriber(getContext(), CODE_APP_CONFIG) {
                    @Override
                    public void onNext(Object o) {
                        saveAppConfig((AppConfigModel) o);
                    }

                    public void saveAppConfig(AppConfigModel data) {

                        SharedPreferences sp = PreferenceUtils.getInstance(HomePresenter.this.getContext()).getPreferences();
                        // Nothing is written when the preferences object or the response is null.
                        if (sp != null && data != null) {
                            SharedPreferences.Editor editor = sp.edit();
                            // Null fields are skipped, so a partial config overwrites only the
                            // keys it carries and earlier stored values remain.
                            if (data.getMaleAvatar() != null)
                                editor.putString("APPCONFIG_MALEAVATAR_KEY", data.getMaleAvatar());
                            if (data.getFemaleAvatar() != null)
                                editor.putString("APPCONFIG_FEMALEAVATAR_KEY", data.getFemaleAvatar());
                            if (data.getAppRegAgreement() != null)
                                editor.putString("APPCONFIG_APPREGAGREEMENT_KEY", data.getAppRegAgreement());
                            if (data.getTvRegAgreement() != null)
                                editor.putString("APPCONFIG_TVREGAGREEMENT_KEY", data.getTvRegAgreement());
                            if (data.getFeedbackUrl() != null)
                                editor.putString("APPCONFIG_FEEDBACKURL_KEY", data.getFeedbackUrl());
                            if (data.getTeamIntroduceUrl() != null)
                                editor.putString("TEAM_INTRODUCE_URL", data.getTeamIntroduceUrl());
                            if (data.getAppVipProtocolUrl() != null)
                                editor.putString("APPCONFIG_APPVIPPROTOCOLURL_KEY", data.getAppVipProtocolUrl());
                            if (data.getAppCustomerServiceUrl() != null)
                                editor.putString("APPCONFIG_APPCUSTOMERSERVICEURL_KEY", data.getAppCustomerServiceUrl());
                            if (data.getAppHotline() != null)
                                editor.putString("APPCONFIG_APPHOTLINE_KEY", data.getAppHotline());
                            if (data.getTBAgreementUrl() != null)
                                editor.putString("APPCONFIG_TBAgreementUrl_KEY", data.getTBAgreementUrl());
                            if (data.getVirtualGiftAgreement() != null)
                                editor.putString("APPCONFIG_virtualGiftAgreement_KEY", data.getVirtualGiftAgreement());
                            // apply commits all the puts together and writes to disk
                            // asynchronously.
                            editor.apply();
                        }
                    }
                });
    }
}
