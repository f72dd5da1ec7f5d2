/*
 * Declares the client's HTTP endpoints as a Retrofit service; Retrofit builds the implementation,
 * and each method's annotation fixes the verb and the path resolved against the configured base
 * URL. Arguments become path segments, query parameters or a request body serialized by the
 * configured converter. Results come back as RxJava streams: a Flowable of the decoded type, or a
 * Completable where only success or failure is reported and any response body is discarded. Lists
 * are paged either by a count with sinceId/maxId cursors or by a count with a page number. The
 * methods share no state and the interface imposes no call order.
 */
package com.lormevio.sports.fitness.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lormevio.sports.fitness.data.request.CreateCommentModel;
import com.lormevio.sports.fitness.data.request.DeviceRabbitMQRequest;
import com.lormevio.sports.fitness.data.request.GuestLoginRequst;
import com.lormevio.sports.fitness.data.request.ProfileV2PutRequest;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.request.ReportUserModel;
import com.lormevio.sports.fitness.data.request.SNSBindRequest;
import com.lormevio.sports.fitness.data.request.SNSRegisterRequest;
import com.lormevio.sports.fitness.data.request.UserLoginRequest;
import com.lormevio.sports.fitness.data.request.UserRegisterRequest;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.data.request.UserUpdateRequestV2;
import com.lormevio.sports.fitness.data.request.VeriCodeRequest;
import com.lormevio.sports.fitness.data.request.VipLessonPlanPostModel;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.AchievementResponse;
import com.lormevio.sports.fitness.data.response.AdvocateArticle;
import com.lormevio.sports.fitness.data.response.AnswerEditModel;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.AnswerSearchResponse;
import com.lormevio.sports.fitness.data.response.AppTBPageModel;
import com.lormevio.sports.fitness.data.response.AppVIPPage;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.lormevio.sports.fitness.data.response.ArticlesSearchResponse;
import com.lormevio.sports.fitness.data.response.BestTimeLineModel;
import com.lormevio.sports.fitness.data.response.BodyReport;
import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.ChatMemItem;
import com.lormevio.sports.fitness.data.response.ChatSetting;
import com.lormevio.sports.fitness.data.response.DataCenterBean;
import com.lormevio.sports.fitness.data.response.DeviceBody;
import com.lormevio.sports.fitness.data.response.DietFoodDetailResponse;
import com.lormevio.sports.fitness.data.response.DietFoodModelResponse;
import com.lormevio.sports.fitness.data.response.DietMealRecordResponse;
import com.lormevio.sports.fitness.data.response.FavoriteAnswerInfo;
import com.lormevio.sports.fitness.data.response.FavoriteArticleInfo;
import com.lormevio.sports.fitness.data.response.FavoriteQuestionInfo;
import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.lormevio.sports.fitness.data.response.GiftDetailBean;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.lormevio.sports.fitness.data.response.ImgCodeModel;
import com.lormevio.sports.fitness.data.response.LessonSearchResponse;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.MomentSearchResponse;
import com.lormevio.sports.fitness.data.response.Music;
import com.lormevio.sports.fitness.data.response.MyWallet;
import com.lormevio.sports.fitness.data.response.NearByInfo;
import com.lormevio.sports.fitness.data.response.NewAchievementResponse;
import com.lormevio.sports.fitness.data.response.NewMessage;
import com.lormevio.sports.fitness.data.response.NotificationDotInfo;
import com.lormevio.sports.fitness.data.response.OrderInfo;
import com.lormevio.sports.fitness.data.response.PayWayModel;
import com.lormevio.sports.fitness.data.response.ProfileDetailModel;
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;
import com.lormevio.sports.fitness.data.response.QRCodeResponse;
import com.lormevio.sports.fitness.data.response.QuestionDetail;
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.RunDetailModel;
import com.lormevio.sports.fitness.data.response.RunModel;
import com.lormevio.sports.fitness.data.response.RunRecordResponse;
import com.lormevio.sports.fitness.data.response.SearchTagData;
import com.lormevio.sports.fitness.data.response.SendGiftResponse;
import com.lormevio.sports.fitness.data.response.SendMsgModel;
import com.lormevio.sports.fitness.data.response.SendTBGiftModel;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.data.response.TBProductItem;
import com.lormevio.sports.fitness.data.response.TbReceiverBean;
import com.lormevio.sports.fitness.data.response.TbResponeBean;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.data.response.TopLessonInfo;
import com.lormevio.sports.fitness.data.response.UserRecommendation;
import com.lormevio.sports.fitness.data.response.UsersSearchResponse;
import com.lormevio.sports.fitness.data.response.VipLesson;
import com.lormevio.sports.fitness.data.response.VisitDetail;
import com.lormevio.sports.fitness.data.response.WalletLogBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.FoodCommitModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfoObject;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.TeamChatRecordSimpleInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/***
 * Retrofit service definition
 */
public interface ApiService {

    /**
     * Posts the credentials and decodes the reply into an AccessTokenResponse; register,
     * registerSns and guestLogin reply with the same type, so every sign-in path yields a token in
     * one shape.
     */
    @POST("tokens")
    Flowable<AccessTokenResponse> login(@Body UserLoginRequest bodyModel);

    /**
     * Creating an account is a POST to the same users path that getUserInfo reads with GET and
     * updateUser writes with PUT; only the verb tells them apart.
     */
    @POST("users")
    Flowable<AccessTokenResponse> register(@Body UserRegisterRequest bodyModel);

    /**
     * PUT and POST on the sns path are different operations: this one returns no body, while
     * registerSns returns a token.
     */
    @PUT("sns")
    Completable bindSns(@Body SNSBindRequest bodyModel);

    @POST("sns")
    Flowable<AccessTokenResponse> registerSns(@Body SNSRegisterRequest bodyModel);

    /**
     * The int is turned into its decimal text for the path, so 2 gives sns/2.
     */
    @DELETE("sns/{snsType}")
    Completable unbindSns(@Path("snsType") int snsType);

    @POST("code")
    Completable sendVeriCode(@Body VeriCodeRequest bodyModel);

    @GET("code/img")
    Flowable<ImgCodeModel> getImgCode();

    @POST("guest")
    Flowable<AccessTokenResponse> guestLogin(@Body GuestLoginRequst bodyModel);

    /**
     * Reads the current user with no arguments.
     */
    @GET("users")
    Flowable<UserInfoBean> getUserInfo();

    /**
     * updateUser and updateUserV2 send different body types to the same PUT users endpoint; the
     * converter serializes whichever model is passed, so the server sees only that model's fields.
     */
    @PUT("users")
    Completable updateUser(@Body UserUpdateRequest bodyModel);

    @PUT("users")
    Completable updateUserV2(@Body UserUpdateRequestV2 bodyModel);

    /**
     * Retrofit rejects a null id or a null map with an IllegalArgumentException before any request
     * is made; the map's keys become the body's field names.
     */
    @PUT("users/{id}/visit")
    Completable updateUserVisit(@Path("id") String id, @Body Map<String,Object> model);

    /**
     * Paged by page number rather than cursors; a null text is left out of the query string, while
     * count and page, being primitives, are always sent.
     */
    @GET("users/list")
    Flowable<UsersSearchResponse> searchUsers(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    /**
     * Both selectors are primitive ints, so they always appear in the query.
     */
    @GET("users/rank")
    Flowable<RankModelResponse> getUserRank(@Query("type") int type, @Query("subType") int subType);

    /**
     * Pages moments and albums independently, each with its own count and sinceId/maxId pair,
     * alongside an achievement count. Any String argument passed as null is omitted from the URL,
     * so a caller can pass null for every cursor. The query name is momentSinceId whatever the
     * Java parameter is called.
     */
    @GET("users/{userId}/moments")
    Flowable<TimeLineModel> getUserTimeline(@Path("userId") String userId, @Query("momentCount") int momentCount, @Query("achievementCount") int achievementCount, @Query("albumCount") int albumCount, @Query("momentSinceId") String monmentSinceId, @Query("momentMaxId") String momentMaxId, @Query("albumSinceId") String albumSinceId, @Query("albumMaxId") String albumMaxId, @Query("type") String type, @Query("momentType") String momentType);

    /**
     * Same endpoint with a caller-built query map, so only the wanted parameters are sent;
     * Retrofit rejects a null map, key or value, so unwanted entries must be left out rather than
     * set to null.
     */
    @GET("users/{userId}/moments")
    Flowable<TimeLineModel> getUserTimelineByQuery(@Path("userId") String userId, @QueryMap Map<String,Object> query);

    /**
     * Decodes a bare JSON array into a list, unlike the search calls that return wrapper objects.
     */
    @GET("users/recommendation")
    Flowable<List<UserRecommendation>> getUserRecommendations(@Query("count") int count);

    /**
     * Follow and unfollow share one path and differ only by POST versus DELETE.
     */
    @POST("users/{userId}/follow")
    Completable followUser(@Path("userId") String userId);

    @DELETE("users/{userId}/follow")
    Completable unfollowUser(@Path("userId") String userId);

    /**
     * The string map is the whole request body; this interface fixes none of its keys.
     */
    @POST("qrcode")
    Flowable<QRCodeResponse> createQrCode(@Body Map<String, String> param);

    /**
     * Cursor paging as in getUserTimeline; type is an int and always sent, while momentType is a
     * String and dropped when null.
     */
    @GET("moments/best")
    Flowable<BestTimeLineModel> getBestMoments(@Query("momentCount") int momentCount, @Query("momentSinceId") String momentSinceId, @Query("momentMaxId") String momentMaxId, @Query("type") int type, @Query("momentType") String momentType);

    /**
     * Fetches one moment together with a page of its comments: commentCount sizes the page,
     * commentSinceId and commentMaxId move the cursor, and commentId is added only when not null.
     */
    @GET("moments/{id}")
    Flowable<MomentModel> getMoment(@Path("id") String momentId, @Query("type") int searchType, @Query("commentCount") int commentCount, @Query("commentSinceId") String commentSinceId, @Query("commentMaxId") String commentMaxId, @Query("commentId") String commentId);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the encoding and content type; Retrofit
     * sends it as is, with momentType carried in the query string.
     */
    @POST("moments")
    Flowable<MomentModel> createMoment(@Query("momentType") int momentType, @Body RequestBody bodyModel);

    /**
     * Same raw RequestBody approach as createArticle, sent as a PUT to the article's id.
     */
    @PUT("articles/{id}")
    Completable updateArticle(@Path("id") String articleId, @Body RequestBody bodyModel);

    @POST("teams/notifications")
    Completable sendTeamNotification(@Body Map<String, String> param);

    /**
     * A PUT with no body parameter; Retrofit sends an empty body.
     */
    @PUT("teams/notifications/{id}")
    Completable markTeamNotificationRead(@Path("id") String notificationId);

    @DELETE("teams/notifications/{id}")
    Completable deleteTeamNotification(@Path("id") String notificationId);

    /**
     * Passing null for sinceId or maxId leaves that cursor out of the URL; count is always sent.
     */
    @GET("teams/{teamId}/chatrecords")
    Flowable<List<TeamChatRecordSimpleInfo>> getTeamChatRecords(@Path("teamId") String teamId, @Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    /**
     * The body is an Object map, so values of any type the converter can serialize may be mixed.
     */
    @POST("teams/{teamId}/chatrecords")
    Completable sendTeamChatRecord(@Path("teamId") String teamId, @Body Map<String, Object> param);

    @GET("teams/moments")
    Flowable<List<MomentInfo>> getTeamMoments(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    /**
     * A POST without a body parameter, so an empty body is sent.
     */
    @POST("teams/on")
    Completable enableTeam();

    /**
     * These calls take no arguments and return Completable with no response body type.
     */
    @DELETE("teams/left")
    Completable leaveTeam();

    /**
     * Sends exactly the same request as leaveTeam: same verb, path and no arguments.
     */
    @DELETE("teams/left")
    Completable disbandTeam();

    @GET("teams/users")
    Flowable<List<SimpleUserInfo>> getTeamUsers(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    /**
     * Decodes the user's team into UserTeamInfo through the converter.
     */
    @GET("users/{userId}/team")
    Flowable<UserTeamInfo> getUserTeam(@Path("userId") String userId);

    /**
     * Same endpoint as getUserTeam but yields the raw ResponseBody, bypassing the converter so the
     * caller parses the bytes; the caller must read or close the body to release the connection.
     */
    @GET("users/{userId}/team")
    Flowable<ResponseBody> getUserTeamBody(@Path("userId") String userId);

    /**
     * Reuses UsersSearchResponse, the wrapper type of searchUsers, for a search restricted to the
     * team path.
     */
    @GET("teams/userlist")
    Flowable<UsersSearchResponse> searchTeamUsers(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    /**
     * Page-number search like searchUsers; null text is omitted.
     */
    @GET("moments/list")
    Flowable<MomentSearchResponse> searchMoments(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    @DELETE("moments/{momentId}")
    Completable deleteMoment(@Path("momentId") String momentId);

    /**
     * planId may be null, in which case no planId parameter is sent at all.
     */
    @POST("moments/{momentId}/like")
    Completable likeMoment(@Path("momentId") String momentId, @Query("planId")String planId);

    /**
     * Builds the same request as likeMoment for the same arguments; only the method name differs.
     */
    @POST("moments/{momentId}/like")
    Completable likeMomentInPlan(@Path("momentId") String momentId, @Query("planId")String planId);

    /**
     * Undoes a like with DELETE on the same path and the same optional planId.
     */
    @DELETE("moments/{momentId}/like")
    Completable unlikeMoment(@Path("momentId") String momentId, @Query("planId")String planId);

    /**
     * Report details travel in the map body; the moment is identified only by the path.
     */
    @POST("moments/{momentId}/report")
    Completable reportMoment(@Path("momentId") String momentId, @Body Map<String, Object> param);

    @GET("moments/shuffle")
    Flowable<UserShuffleMoment> getShuffleMoments(@Query("planId") String planId);

    /**
     * Takes no path id; everything this call sends is in the string map.
     */
    @POST("moments/repost")
    Completable repostMoment(@Body Map<String, String> parameter);

    /**
     * The Java names count, sinceId and maxId map to the momentCount, momentSinceId and
     * momentMaxId query names.
     */
    @GET("moments/follow")
    Flowable<List<MomentInfo>> getFollowMoments(@Query("momentCount") int count, @Query("momentSinceId") String sinceId, @Query("momentMaxId") String maxId, @Query("momentType") String momentType);

    /**
     * Coordinates are Strings copied into the query as given, so the caller fixes their
     * formatting; a null latitude or longitude is simply omitted.
     */
    @GET("moments/nearby")
    Flowable<NearByInfo> getNearbyMoments(@Query("cityCode") String cityCode, @Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Returns the created comment decoded into CommentModel.
     */
    @POST("moments/{momentId}/comment")
    Flowable<CommentModel> addMomentComment(@Path("momentId") String momentId, @Body CreateCommentModel commentModel);

    /**
     * Comment calls nest the comment id under the moment id, and both are required: a null in
     * either path parameter throws before sending.
     */
    @POST("moments/{momentId}/comment/{commentId}/like")
    Completable likeMomentComment(@Path("momentId") String momentId, @Path("commentId") String commentId);

    @DELETE("moments/{momentId}/comment/{commentId}/like")
    Completable unlikeMomentComment(@Path("momentId") String momentId, @Path("commentId") String commentId);

    @DELETE("moments/{momentId}/comment/{commentId}")
    Completable deleteMomentComment(@Path("momentId") String momentId, @Path("commentId") String commentId);

    @POST("moments/{momentId}/comment/{commentId}/report")
    Completable reportMomentComment(@Path("momentId") String momentId, @Path("commentId") String commentId, @Body Map<String, Object> param);

    /**
     * Here count comes after the two cursors, unlike most list calls in this interface, so callers
     * must match this argument order.
     */
    @GET("moments/{id}/likers")
    Flowable<List<SimpleUserInfo>> getMomentLikers(@Path("id") String momentId, @Query("sinceId") String sinceId, @Query("maxId") String maxId, @Query("count") int count);

    @GET("resources/bgm")
    Flowable<List<Music>> getBgmMusic();

    /**
     * Selecting a track is a PUT on its id with an empty body.
     */
    @PUT("resources/bgm/{id}")
    Completable selectBgmMusic(@Path("id") String id);

    /**
     * The caller builds the RequestBody, so this interface fixes no feedback format.
     */
    @POST("feedback")
    Completable sendFeedback(@Body RequestBody bodyModel);

    /**
     * Cursor names are articleSinceId and articleMaxId; a null tagId drops the tag filter
     * parameter from the URL.
     */
    @GET("articles")
    Flowable<ArticlesInfoResponse> getArticles(@Query("articleCount") int articleCount, @Query("type") int type, @Query("articleSinceId") String articleSinceId, @Query("articleMaxId") String articleMaxId, @Query("tagId") String tagId);

    /**
     * Single-article read decoded as ArticleEditModel.
     */
    @GET("articles/{id}")
    Flowable<ArticleEditModel> getArticle(@Path("id") String articleId);

    @POST("articles")
    Completable createArticle(@Body RequestBody bodyModel);

    @GET("articles/list")
    Flowable<ArticlesSearchResponse> searchArticles(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    /**
     * A null tag is omitted from the query.
     */
    @GET("articles/tags")
    Flowable<List<SearchTagData>> getArticleTags(@Query("tag") String tag);

    @GET("questions/hot")
    Flowable<List<QuestionInfo>> getHotQuestions(@Query("count") int count);

    @GET("questions")
    Flowable<List<QuestionInfo>> getQuestions(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    @GET("questions/{id}")
    Flowable<QuestionDetail> getQuestionDetail(@Path("id") String questionId);

    /**
     * Answer paging uses the answerSinceId and answerMaxId names rather than plain sinceId and
     * maxId.
     */
    @GET("questions/{id}/answers")
    Flowable<List<AnswerInfo>> getQuestionAnswers(@Path("id") String questionId, @Query("count") int count, @Query("answerSinceId") String answerSinceId, @Query("answerMaxId") String answerMaxId);

    /**
     * Posting an answer sends a String map, while updateAnswer sends an Object map, so only update
     * can carry non-string values.
     */
    @POST("questions/{id}/answers")
    Completable postAnswer(@Path("id") String questionId, @Body Map<String, String> model);

    @PUT("answers/{id}")
    Completable updateAnswer(@Path("id") String id, @Body Map<String, Object> model);

    @GET("answers/hot")
    Flowable<List<AnswerInfo>> getHotAnswers(@Query("count") int count);

    @GET("answers/list")
    Flowable<AnswerSearchResponse> searchAnswers(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    @GET("answers/{id}")
    Flowable<AnswerEditModel> getAnswerEdit(@Path("id") String id);

    /**
     * gender is a boxed Integer, so null drops it from the query, whereas primitive int parameters
     * elsewhere are always sent.
     */
    @GET("v2/profiles/template")
    Flowable<List<ProfileTemplateModel>> getProfileTemplates(@Query("gender") Integer gender, @Query("equipment") String equipment);

    @GET("v2/profiles")
    Flowable<ProfileDetailModel> getProfileV2();

    @PUT("v2/profiles")
    Completable updateProfileV2(@Body ProfileV2PutRequest bodyModel);

    /**
     * Creating a profile returns a BodyReport, while updateProfileV2 returns nothing.
     */
    @POST("v2/profiles")
    Flowable<BodyReport> createProfileV2(@Body ProfileV2Request bodyModel);

    @GET("profiles/lessons")
    Flowable<List<LessonModifyInfo>> getLessonModifyInfos();

    /**
     * The whole list is serialized as the request body.
     */
    @PUT("profiles/lessons")
    Completable updateLessons(@Body List<LessonModifyInfoObject> lesson);

    @GET("lessons/list")
    Flowable<LessonSearchResponse> searchLessons(@Query("text") String text, @Query("count") int count, @Query("page") int page);

    @GET("lessons/{id}/vip")
    Flowable<VipLesson> getVipLesson(@Path("id") String id);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL, unlike the relative paths around it.
     */
    @GET("/lessons/top/vip")
    Flowable<TopLessonInfo> getTopVipLessons(@Query("vipCustomCount") int vipCustomCount, @Query("vipYogaCount") int vipYogaCount, @Query("type") String type);

    /**
     * Sends a list of plan models and decodes a list of LessonPlanPostBodyModel in reply.
     */
    @POST("lessons/plan/vip")
    Flowable<List<LessonPlanPostBodyModel>> createVipLessonPlan(@Body List<VipLessonPlanPostModel> lessonPlanPostModels);

    @GET("data")
    Flowable<DataCenterBean> getDataCenter(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId, @Query("type") int type);

    /**
     * Reads the timer segments stored under one data id.
     */
    @GET("data/{id}")
    Flowable<List<TimerSegment>> getDataSegments(@Path("id") String id);

    /**
     * Posts segments for a lesson and reads back a list of the same element type.
     */
    @POST("lessons/{lessonId}/exam")
    Flowable<List<TimerSegment>> submitLessonExam(@Path("lessonId") String id, @Body List<TimerSegment> segments);

    @GET("wallet")
    Flowable<MyWallet> getWallet();

    /**
     * The int type is written into the path as decimal text.
     */
    @GET("notifications/{type}")
    Flowable<List<NotificationAttach>> getNotifications(@Path("type") int type);

    /**
     * A POST with no body marks one notification; the server's reply body is discarded.
     */
    @POST("notifications/{id}")
    Completable markNotificationRead(@Path("id") String id);

    @GET("notifications/new")
    Flowable<List<NewMessage>> getNewMessages();

    @GET("notifications/dot")
    Flowable<NotificationDotInfo> getNotificationDot();

    @POST("run")
    Flowable<List<RunRecordResponse>> createRunRecords(@Body List<RunCreateModel> runCreateModels);

    /**
     * Same verb, path and types as createRunRecords, so both methods send identical requests.
     */
    @POST("run")
    Flowable<List<RunRecordResponse>> uploadRunRecords(@Body List<RunCreateModel> runCreateModels);

    /**
     * Raw RequestBody again, so the caller builds the run moment's encoding.
     */
    @POST("moments/run")
    Flowable<MomentModel> createRunMoment(@Body RequestBody bodyModel);

    @GET("users/run")
    Flowable<RunModel> getRunModel();

    /**
     * The argument fills the id path segment whatever the Java parameter is named.
     */
    @GET("run/{id}")
    Flowable<RunDetailModel> getRunDetail(@Path("id") String momentId);

    @GET("run/ad")
    Flowable<List<AdvocateArticle>> getRunAds();

    /**
     * position is a primitive int and always sent.
     */
    @GET("ad")
    Flowable<List<AdModelResponse>> getAds(@Query("position") int position);

    @POST("tv")
    Flowable<DeviceBody> sendDeviceRequest(@Body DeviceRabbitMQRequest bodyModel);

    /**
     * The leading slash resolves from the host root, not from any base URL path; clearChat,
     * getChatDetail and getTbProducts do the same.
     */
    @GET("/chat")
    Flowable<List<ChatMemItem>> getChatList();

    @DELETE("/chat")
    Completable clearChat();

    @GET("/chat/{userId}")
    Flowable<ChatDetail> getChatDetail(@Path("userId") String userId);

    /**
     * The report model is serialized as the body; the user is identified by the path.
     */
    @POST("chat/{userId}/report")
    Completable reportChatUser(@Path("userId") String userId, @Body ReportUserModel fields);

    /**
     * Ban and unban share one path and differ only by POST versus DELETE.
     */
    @POST("chat/{userId}/ban")
    Completable banChatUser(@Path("userId") String userId);

    @DELETE("chat/{userId}/ban")
    Completable unbanChatUser(@Path("userId") String userId);

    @GET("chat/{userId}/setting")
    Flowable<ChatSetting> getChatSetting(@Path("userId") String userId);

    /**
     * Sending a message returns a ChatDetail rather than completing empty.
     */
    @POST("chat/{userId}")
    Flowable<ChatDetail> sendChatMessage(@Path("userId") String userId, @Body SendMsgModel bodyModel);

    /**
     * The product id goes in the path and the string map forms the body; the reply is decoded into
     * PayWayModel.
     */
    @POST("trading/products/{productId}/app")
    Flowable<PayWayModel> createPayOrder(@Path("productId") String productId, @Body Map<String, String> parameters);

    @GET("trading/orders/{orderId}")
    Flowable<OrderInfo> getOrderInfo(@Path("orderId") String orderId);

    @GET("/wallet/tbgifts")
    Flowable<List<TBProductItem>> getTbProducts();

    @POST("wallet/daily")
    Flowable<TbResponeBean> claimDailyWallet();

    /**
     * checkFetchAble is a primitive boolean, so it is always sent as true or false.
     */
    @GET("wallet/daily")
    Flowable<TbReceiverBean> getDailyWalletStatus(@Query("checkFetchAble") boolean checkFetchAble);

    /**
     * The recipient details travel in the SendTBGiftModel body.
     */
    @POST("wallet/tbgifts/{tbProductId}")
    Flowable<SendGiftResponse> sendTbGift(@Path("tbProductId") String tbProductId, @Body SendTBGiftModel model);

    /**
     * type is a path segment, so a null throws before sending; the cursors are optional query
     * values.
     */
    @GET("wallet/walletlog/{type}")
    Flowable<List<WalletLogBean>> getWalletLog(@Path("type") String type, @Query("sinceId") String sinceId, @Query("maxId") String maxId, @Query("count") int count);

    @GET("users/{userId}/formerteammates")
    Flowable<FormerTeamMatePage> getFormerTeammates(@Path("userId") String userId, @Query("count") int count, @Query("page") int page);

    /**
     * type is a second path segment choosing the sub-resource under the user; Retrofit
     * percent-encodes it, so a slash inside it is escaped instead of adding a segment.
     */
    @GET("users/{userId}/{type}")
    Flowable<List<SimpleUserInfo>> getUserFansOrFollows(@Path("userId") String userId, @Path("type") String type, @Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    @GET("users/achievements")
    Flowable<List<AchievementInfo>> getUserAchievements();

    @GET("achievements")
    Flowable<AchievementResponse> getAchievements();

    /**
     * A POST without a body on the achievement id.
     */
    @POST("users/achievements/{id}")
    Completable unlockAchievement(@Path("id") String achievementId);

    @GET("achievements/v2")
    Flowable<NewAchievementResponse> getAchievementsV2();

    /**
     * Same wallet/tbgifts resource as getTbProducts but relative to the base URL, paged by page
     * and count, and decoded into GiftDetailBean.
     */
    @GET("wallet/tbgifts")
    Flowable<List<GiftDetailBean>> getTbGifts(@Query("page") int page, @Query("count") int count);

    /**
     * The item is identified purely by query parameters; the POST carries an empty body.
     */
    @POST("favorites")
    Completable addFavorite(@Query("type") int type, @Query("docId") String docId);

    /**
     * Removal mirrors addFavorite with DELETE and the same two query parameters.
     */
    @DELETE("favorites")
    Completable removeFavorite(@Query("type") int type, @Query("docId") String docId);

    @GET("favorites/questions")
    Flowable<List<FavoriteQuestionInfo>> getFavoriteQuestions(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    @GET("favorites/articles")
    Flowable<List<FavoriteArticleInfo>> getFavoriteArticles(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    @GET("favorites/answers")
    Flowable<List<FavoriteAnswerInfo>> getFavoriteAnswers(@Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId);

    /**
     * Page-number listing; searchFoods hits the same path and only adds text.
     */
    @GET("food")
    Flowable<DietFoodModelResponse> getFoods(@Query("page") int page, @Query("count") int count);

    /**
     * Both bounds are primitive ints and are sent as decimal text.
     */
    @GET("food/calendar")
    Flowable<DietMealRecordResponse> getDietCalendar(@Query("startDate") int startDate, @Query("endDate") int endDate);

    /**
     * The int day is written into the path.
     */
    @GET("food/dayrecord/{day}")
    Flowable<HomeDietModelResponse> getDayDietRecord(@Path("day") int day);

    @GET("food/{foodId}")
    Flowable<DietFoodDetailResponse> getFood(@Path("foodId") String foodId);

    /**
     * The map body holds the record's fields; the food is named by the path.
     */
    @POST("food/{id}/record")
    Completable recordFood(@Path("id") String foodId, @Body Map<String, Object> param);

    /**
     * Sends many records at once as one list body.
     */
    @POST("food/record/batch")
    Completable commitFoodRecords(@Body List<FoodCommitModel> food);

    @DELETE("food/record/{id}")
    Completable deleteFoodRecord(@Path("id") String id);

    @PUT("food/record/{id}")
    Completable updateFoodRecord(@Path("id") String id, @Body Map<String, Object> param);

    /**
     * A null text omits the parameter, making this the same request as getFoods.
     */
    @GET("food")
    Flowable<DietFoodModelResponse> searchFoods(@Query("page") int page, @Query("count") int count, @Query("text") String text);

    @GET("trading/vipinfo")
    Flowable<AppVIPPage> getVipPage();

    @GET("trading/tbproducts")
    Flowable<AppTBPageModel> getTbPage();

    @GET("schedules")
    Flowable<ScheduleBean> getSchedule();

    @GET("visit")
    Flowable<VisitDetail> getVisitDetail();

}
