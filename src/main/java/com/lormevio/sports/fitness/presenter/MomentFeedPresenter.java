/*
 * Loads a user's timeline in several filtered variants and runs like, unlike, delete and follow
 * actions on moments. It also saves the app configuration into SharedPreferences and updates a
 * user's visit state. Each timeline variant builds a new parameter map and passes it to
 * requestFeed. requestFeed queries getUserTimelineByQuery for the id stored by setUserId and tags
 * the result with a request code, and that code is what the listener sees. Call setUserId before
 * any load; otherwise the empty default id is sent.
 */
package com.lormevio.sports.fitness.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppConfigModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态流视图模型
 */
public class MomentFeedPresenter extends BaseViewModel {
    /**
     * Every timeline load reads this value when its request is built, so a change affects only
     * requests issued afterwards.
     */
    private String userId = "";
    
    /**
     * Codes are matched by value, and a method does not always send the code that shares its name.
     * loadRecentMoments reports REQ_UNLIKE and deleteMoment reports REQ_MOMENT_LIST, so trace the
     * caller before reusing a value. REQ_MESSAGE_UNREAD and REQ_MESSAGE_READ also serve as the
     * type argument of loadMessagesByType.
     */
    public static final int REQ_DEFAULT = 0;
    public static final int REQ_ALBUM_LIST = 1;
    public static final int REQ_MOMENT_LIST = 2;
    public static final int REQ_MOMENT_PAGE = 3;
    public static final int REQ_ACHIEVEMENT = 4;
    public static final int REQ_MOMENT_DETAIL = 5;
    public static final int REQ_MOMENT_TYPE_ONE = 6;
    public static final int REQ_MOMENT_TYPE_ONE_PAGE = 7;
    public static final int REQ_MOMENT_FIVE = 8;
    public static final int REQ_MOMENT_FIVE_PAGE = 9;
    public static final int REQ_LIKE = 10;
    public static final int REQ_UNLIKE = 11;
    public static final int REQ_DELETE = 12;
    public static final int REQ_HIDE = 13;
    public static final int REQ_USER_INFO = 14;
    public static final int REQ_APP_CONFIG = 15;
    
    public static final int REQ_MESSAGE_UNREAD = 16;
    public static final int REQ_MESSAGE_READ = 17;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadUserInfo() {
        subscribeRequest(getService(ApiService.class).getUserInfo(), new HttpSubscriber(getContext(), REQ_USER_INFO, this));
    }
    
    /**
     * Caps each section of the combined timeline at 20 moments, 10 achievements and 20 albums,
     * with type 22. momentType lists the wanted moment kinds as one comma-separated string.
     */
    public void loadFeed() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 22);
        params.put("momentType", "0,1,2,3,5,6");
        requestFeed(userId, params, REQ_DEFAULT);
    }

    /**
     * Same query as loadFeed; only the request code differs, so the listener can route
     * the result elsewhere.
     */
    public void reload() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 22);
        params.put("momentType", "0,1,2,3,5,6");
        requestFeed(userId, params, REQ_ALBUM_LIST);
    }

    /**
     * Uses the same counts as loadFeed, except that achievementCount is an empty string and only
     * momentType 16 is asked for. It reports under REQ_DEFAULT like loadFeed, so both results
     * reach the same branch of the listener.
     */
    public void loadSixteenMoments() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", "");
        params.put("albumCount", 20);
        params.put("type", 22);
        params.put("momentType", "16");
        requestFeed(userId, params, REQ_DEFAULT);
    }


    /**
     * Albums use type 2 and momentType 2. A null or empty albumSinceId leaves out the cursor and
     * reports REQ_DEFAULT. A value such as "a42" adds albumSinceId=a42 and reports REQ_HIDE, so a
     * continuation is told apart from a first load.
     */
    public void loadAlbumsSince(String albumSinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 2);
        params.put("momentType", "2");
        if (!TextUtils.isEmpty(albumSinceId)) {
            params.put("albumSinceId", albumSinceId);
        }
        requestFeed(userId, params, TextUtils.isEmpty(albumSinceId) ? REQ_DEFAULT : REQ_HIDE);
    }

    /**
     * Loads the first page of the type 1 timeline with no cursor. loadMomentsSince sends the same
     * query plus momentSinceId.
     */
    public void loadRecentMoments() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 1);
        params.put("momentType", "0,1,2,3,5,6");
        requestFeed(userId, params, REQ_UNLIKE);
    }


    /**
     * Here the request code does not depend on the cursor: REQ_DELETE is reported whether or not
     * momentSinceId is present.
     */
    public void loadMomentsSince(String momentSinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 1);
        params.put("momentType", "0,1,2,3,5,6");
        if (!TextUtils.isEmpty(momentSinceId)) {
            params.put("momentSinceId", momentSinceId);
        }
        requestFeed(userId, params, REQ_DELETE);
    }


    public void loadTypeOneMoments() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        // type is put as the String "1" here, whereas loadTypeOneMomentsSince puts the Integer 1.
        params.put("type", "1");
        params.put("momentType", "1");
        requestFeed(userId, params, REQ_MOMENT_TYPE_ONE_PAGE);
    }

    public void loadTypeOneMomentsSince(String momentSinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 1);
        params.put("momentType", "1");
        if (!TextUtils.isEmpty(momentSinceId)) {
            params.put("momentSinceId", momentSinceId);
        }
        requestFeed(userId, params, REQ_MOMENT_FIVE);
    }

    /**
     * Asks only for moments of kind 5, first page. loadFiveMomentsSince continues it with a cursor
     * under REQ_LIKE.
     */
    public void loadFiveMoments() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 1);
        params.put("momentType", "5");
        requestFeed(userId, params, REQ_MOMENT_FIVE_PAGE);
    }

    public void loadFiveMomentsSince(String momentSinceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("momentCount", 20);
        params.put("achievementCount", 10);
        params.put("albumCount", 20);
        params.put("type", 1);
        params.put("momentType", "5");
        if (!TextUtils.isEmpty(momentSinceId)) {
            params.put("momentSinceId", momentSinceId);
        }
        requestFeed(userId, params, REQ_LIKE);
    }

    /**
     * Every caller passes the userId field, so the id is read once, when this request is built.
     */
    private void requestFeed(String userId, HashMap<String, Object> params, int requestType) {
        subscribeWithRetry(getService(ApiService.class).getUserTimelineByQuery(userId, params), new HttpSubscriber(getContext(), requestType, this));
    }

    public void deleteMoment(String momentId) {
        subscribeCompletable(getService(ApiService.class).deleteMoment(momentId), new HttpCompletableObserver(getContext(), REQ_MOMENT_LIST, this));
    }

    /**
     * Passes an empty string as the second likeMoment argument, where CommentPresenter passes
     * null.
     */
    public void likeMoment(final String momentId, final int position) {
        subscribeCompletable(getService(ApiService.class).likeMoment(momentId, ""),
                new HttpCompletableObserver(getContext(), REQ_MOMENT_PAGE, this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<LikeInfo>(REQ_MOMENT_PAGE, new LikeInfo(momentId, position)));
                    }
                });
    }

    public void unlikeMoment(final String momentId, final int position) {
        subscribeCompletable(getService(ApiService.class).unlikeMoment(momentId, ""),
                new HttpCompletableObserver(getContext(), REQ_ACHIEVEMENT, this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<LikeInfo>(REQ_ACHIEVEMENT, new LikeInfo(momentId, position)));
                    }
                });
    }

    public void followUser(String userId) {
        subscribeCompletable(getService(ApiService.class).followUser(userId),
                new HttpCompletableObserver(getContext(), REQ_MOMENT_DETAIL, this));
    }

    public void unfollowUser(String userId) {
        subscribeCompletable(getService(ApiService.class).unfollowUser(userId),
                new HttpCompletableObserver(getContext(), REQ_MOMENT_TYPE_ONE, this));
    }
    
    /**
     * Uses the common ApiService rather than this package's to fetch the app config. The
     * HttpSubscriber is built without the listener argument, and its onNext is overridden without
     * calling super, so the response is stored locally here.
     */
    public void updateAppConfig(){
        subscribeWithRetry(getService(com.pelrorex.tryfits.common.http.ApiService.class).getAppConfig(),
                new HttpSubscriber(getContext(), REQ_APP_CONFIG) {
                    @Override
                    public void onNext(Object data) {
                        // The cast assumes getAppConfig emits an AppConfigModel. Any other type
                        // throws ClassCastException inside onNext.
                        saveAppConfig((AppConfigModel) data);
                    }

                    public void saveAppConfig(AppConfigModel data) {
                        SharedPreferences prefs = PreferenceUtils.getInstance(MomentFeedPresenter.this.getContext()).getPreferences();
                        // Writes nothing if the preferences are unavailable or the response is
                        // null.
                        if (prefs != null && data != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            // Each field is written only when it is non-null. A field missing from
                            // the response therefore leaves the earlier saved value under its key.
                            if (data.getMaleAvatar() != null) {
                                editor.putString("APPCONFIG_MALEAVATAR_KEY", data.getMaleAvatar());
                            }

                            if (data.getFemaleAvatar() != null) {
                                editor.putString("APPCONFIG_FEMALEAVATAR_KEY", data.getFemaleAvatar());
                            }

                            if (data.getAppRegAgreement() != null) {
                                editor.putString("APPCONFIG_APPREGAGREEMENT_KEY", data.getAppRegAgreement());
                            }

                            if (data.getTvRegAgreement() != null) {
                                editor.putString("APPCONFIG_TVREGAGREEMENT_KEY", data.getTvRegAgreement());
                            }

                            if (data.getFeedbackUrl() != null) {
                                editor.putString("APPCONFIG_FEEDBACKURL_KEY", data.getFeedbackUrl());
                            }

                            if (data.getTeamIntroduceUrl() != null) {
                                editor.putString("TEAM_INTRODUCE_URL", data.getTeamIntroduceUrl());
                            }

                            if (data.getAppVipProtocolUrl() != null) {
                                editor.putString("APPCONFIG_APPVIPPROTOCOLURL_KEY", data.getAppVipProtocolUrl());
                            }

                            if (data.getAppCustomerServiceUrl() != null) {
                                editor.putString("APPCONFIG_APPCUSTOMERSERVICEURL_KEY", data.getAppCustomerServiceUrl());
                            }

                            if (data.getAppHotline() != null) {
                                editor.putString("APPCONFIG_APPHOTLINE_KEY", data.getAppHotline());
                            }
                            if (data.getTBAgreementUrl() != null) {
                                editor.putString("APPCONFIG_TBAgreementUrl_KEY", data.getTBAgreementUrl());
                            }
                            if (data.getVirtualGiftAgreement() != null) {
                                editor.putString("APPCONFIG_virtualGiftAgreement_KEY", data.getVirtualGiftAgreement());
                            }
                            // Nothing is stored until apply runs, and it saves every put in one
                            // batch. An exception thrown above this line discards every change
                            // from this response.
                            editor.apply();
                        }
                    }
                });
    }

    /**
     * type serves both as the request code reported to the listener and as the choice of visit
     * flag. REQ_MESSAGE_UNREAD sends type=1 and REQ_MESSAGE_READ sends type=0. Any other value
     * sends an empty map.
     */
    public void loadMessagesByType(String target, final int type) {
        Map<String, Object> params = new HashMap<>();
        if (type == REQ_MESSAGE_UNREAD) {
            params.put("type", 1);
        } else if (type == REQ_MESSAGE_READ) {
            params.put("type", 0);
        }
        subscribeCompletable(getService(ApiService.class).updateUserVisit(target, params),
                new HttpCompletableObserver(getContext(), type, this));
    }

}
