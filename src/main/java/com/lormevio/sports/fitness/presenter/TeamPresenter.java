/*
 * Sends the team screen's requests and reports each result through an HttpSubscriber or
 * HttpCompletableObserver. Each is tagged with a TYPE_ constant, or with a tag the caller chooses
 * for chat paging. Two loaders zip the raw team body with a second request, parse the body with
 * Gson into UserTeamInfo and emit a combined object only when the team is active, so one callback
 * receives both parts. Every paged request uses PAGE_SIZE. loadTeamInfo publishes the profile as a
 * LessonEvent and saves it to preferences.
 */
package com.lormevio.sports.fitness.presenter;

import okhttp3.ResponseBody;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.UserAndFormerTeammate;
import com.lormevio.sports.fitness.data.common.UserTeamChatInfo;
import com.lormevio.sports.fitness.data.common.UserTeamRuningInfo;
import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.TeamChatRecordSimpleInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.List;

public class TeamPresenter extends BaseViewModel {


    public static final int TYPE_CHAT_LIST = 0;

    public static final int TYPE_TEAM_INFO = 1;

    public static final int TYPE_MEMBERS = 2;

    public static final int TYPE_SEND_MESSAGE = 3;

    public static final int TYPE_USER_INFO = 4;

    public static final int TYPE_USER_TEAM = 5;

    public static final int TYPE_FORMER_MATES = 6;

    public static final int TYPE_FORMER_PAGE = 7;

    public static final int TYPE_FORMER_CHECK = 8;

    public static final int TYPE_RECORDS = 9;

    public static final int TYPE_SUMMARY = 10;

    /**
     * Page size for both chat records and former-teammate pages.
     */
    private static final int PAGE_SIZE = 20;


    /**
     * Loads the team summary and the first page of chat records together. zip pairs one item from
     * each, so if either request fails the call fails.
     */
    public void loadTeamChat(String teamId, String detailId) {

        ApiService apiService = getService(ApiService.class);

        Flowable<ResponseBody> summaryF = apiService.getUserTeamBody(teamId);

        // Both paging arguments are null here, while loadChatRecords fills them from its caller.
        // detailId goes in the position where loadChatRecords passes teamId.
        Flowable<List<TeamChatRecordSimpleInfo>> chatRecordF = apiService.getTeamChatRecords(detailId, PAGE_SIZE, null, null);

        Flowable<UserTeamChatInfo> pairUserF = Flowable.zip(summaryF, chatRecordF, new BiFunction<ResponseBody, List<TeamChatRecordSimpleInfo>, UserTeamChatInfo>() {
            @Override
            public UserTeamChatInfo apply(ResponseBody response, List<TeamChatRecordSimpleInfo> infoList) throws Exception {

                UserTeamInfo server = null;
                if (response != null) {
                    // Only fields marked with Gson's @Expose are read from the body, and the other
                    // UserTeamInfo fields keep their defaults. bytes() reads the whole body, which
                    // is decoded with the platform default charset.
                    Gson gson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .enableComplexMapKeySerialization()
                            .create();

                    server = gson.fromJson(new String(response.bytes()), UserTeamInfo.class);
                }


                // Status 0, or a missing body or record list, yields null, which the stream
                // refuses: the subscriber gets a NULL_DATA error, which is not retried.
                if (server == null || server.getStatus() == 0 || infoList == null) {
                    return null;
                }

                UserTeamChatInfo chatInfo = new UserTeamChatInfo(server, infoList);

                return chatInfo;
            }
        });

        subscribeWithRetry(pairUserF, new HttpSubscriber<UserTeamChatInfo>(getContext(), TYPE_CHAT_LIST, this));
    }

    /**
     * pagerType is used as the result tag, so the caller decides how the page is routed. detailId
     * and startId give the paging position sent to the server.
     */
    public void loadChatRecords(String teamId, String detailId, String startId, int pagerType) {
        subscribeWithRetry(getService(ApiService.class).getTeamChatRecords(teamId, PAGE_SIZE, detailId, startId),
                new HttpSubscriber<List<TeamChatRecordSimpleInfo>>(getContext(), pagerType, this));
    }

    public void sendChatMessage(String teamId, String content, int type) {

        HashMap<String, Object> requestData = new HashMap<>();
        // The message is sent as a map with two keys, content and type, which becomes the request
        // body.
        requestData.put("content", content);
        requestData.put("type", type);

        subscribeCompletable(getService(ApiService.class).sendTeamChatRecord(teamId, requestData),
                new HttpCompletableObserver(getContext(), TYPE_SEND_MESSAGE, this));
    }

    public void loadTeamInfo() {
        // onNext is overridden without calling super. The profile is first published as a
        // LessonEvent tagged TYPE_USER_INFO and then saved to preferences.
        subscribeWithRetry(getService(ApiService.class).getUserInfo(), new HttpSubscriber<UserInfoBean>(getContext(), TYPE_USER_INFO, this) {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                TeamPresenter.this.publishMessage(new LessonEvent(TYPE_USER_INFO, userInfoBean));
                UserPrefs.saveUserInfo(TeamPresenter.this.getContext(), userInfoBean, false);
            }
        });
    }

    public void openTeam() {
        subscribeCompletable(getService(ApiService.class).enableTeam(), new HttpCompletableObserver(getContext(), TYPE_USER_TEAM, this));
    }

    /**
     * Pairs the current profile with the first former-teammate page (page id 0). Unlike the
     * team-body loaders, it builds the pair without a status check.
     */
    public void loadFormerTeamMates(String teamId) {

        ApiService apiService = getService(ApiService.class);

        Flowable<UserInfoBean> infoBeanFlowable = apiService.getUserInfo();

        Flowable<FormerTeamMatePage> formerPageF = apiService.getFormerTeammates(teamId, PAGE_SIZE, 0);

        Flowable<UserAndFormerTeammate> pairUserF = Flowable.zip(infoBeanFlowable, formerPageF, new BiFunction<UserInfoBean, FormerTeamMatePage, UserAndFormerTeammate>() {
            @Override
            public UserAndFormerTeammate apply(UserInfoBean userInfoBean, FormerTeamMatePage formerTeamMatePage) throws Exception {
                return new UserAndFormerTeammate(userInfoBean, formerTeamMatePage);
            }
        });

        subscribeWithRetry(pairUserF, new HttpSubscriber<UserAndFormerTeammate>(getContext(), TYPE_FORMER_MATES, this));
    }

    public void loadFormerTeamPage(String teamId, int pageId) {
        // Sends the same request as loadFormerTeamRecords; only the result tag differs
        // (TYPE_FORMER_PAGE here, TYPE_FORMER_CHECK there).
        subscribeWithRetry(getService(ApiService.class).getFormerTeammates(teamId, PAGE_SIZE, pageId),
                new HttpSubscriber<FormerTeamMatePage>(getContext(), TYPE_FORMER_PAGE, this));
    }

    public void loadFormerTeamRecords(String teamId, int pageId) {
        subscribeWithRetry(getService(ApiService.class).getFormerTeammates(teamId, PAGE_SIZE, pageId),
                new HttpSubscriber<FormerTeamMatePage>(getContext(), TYPE_FORMER_CHECK, this));
    }

    /**
     * Uses the same parse-and-check steps as loadTeamChat, but pairs the team body with a
     * former-teammate page and tags the result TYPE_RECORDS.
     */
    public void loadFormerTeamCheck(String teamId, int pageId) {

        ApiService apiService = getService(ApiService.class);

        Flowable<ResponseBody> summaryF = apiService.getUserTeamBody(teamId);

        Flowable<FormerTeamMatePage> formerPageF = apiService.getFormerTeammates(teamId, PAGE_SIZE, pageId);

        Flowable<UserTeamRuningInfo> pairUserF = Flowable.zip(summaryF, formerPageF, new BiFunction<ResponseBody, FormerTeamMatePage, UserTeamRuningInfo>() {
            @Override
            public UserTeamRuningInfo apply(ResponseBody response, FormerTeamMatePage infoList) throws Exception {

                UserTeamInfo server = null;
                if (response != null) {
                    Gson gson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .enableComplexMapKeySerialization()
                            .create();
                    server = gson.fromJson(new String(response.bytes()), UserTeamInfo.class);
                }


                // If the team is missing or has status 0, this returns null, and the zip then
                // delivers an error to the subscriber instead of a value.
                if (server == null || server.getStatus() == 0 || infoList == null) {
                    return null;
                }

                return new UserTeamRuningInfo(server, infoList);
            }
        });

        subscribeWithRetry(pairUserF, new HttpSubscriber<UserTeamRuningInfo>(getContext(), TYPE_RECORDS, this));
    }

    public void quitTeam() {
        subscribeCompletable(getService(ApiService.class).leaveTeam(), new HttpCompletableObserver(getContext(), TYPE_SUMMARY, this));
    }
}
