/*
 * Declares the app's REST endpoints as a Retrofit interface whose relative paths resolve against
 * the base URL of the Retrofit instance that creates it. Calls that return data are typed as
 * RxJava Flowable, and each item is the body decoded by the converter that instance was built
 * with. Calls whose outcome is only success or failure return Completable. Nothing is sent until a
 * returned stream is subscribed, and each subscription issues its own HTTP request.
 */
package com.pelrorex.tryfits.common.http;

import com.pelrorex.tryfits.common.data.RequestDatas.PlanTraining;
import com.pelrorex.tryfits.common.data.RequestDatas.PutDevicesRequest;
import com.pelrorex.tryfits.common.data.RequestDatas.RefreshTokenRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionIsNewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppConfigModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.BarrageModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLable;
import com.pelrorex.tryfits.common.data.ResponseDatas.DomainBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonFreeResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * API 服务接口
 */
public interface ApiService {

    /**
     * Sent as a multipart form. The type string is one named part. The file part carries its own
     * content disposition, so Retrofit requires its annotation to have no name.
     */
    @POST("resources")
    @Multipart
    Flowable<SourceResponse> uploadResource(@Part("type")  String type, @Part MultipartBody.Part file);

    /**
     * Same endpoint as the multipart upload, but the caller supplies the whole body as a prepared
     * RequestBody, including its media type.
     */
    @POST("resources")
    Flowable<SourceResponse> createResource(@Body RequestBody part);
    /**
     * Retrofit leaves out any query parameter whose value is null, so a null upId or version sends
     * no such key. horVideo is a primitive and is always sent as true or false.
     */
    @GET("resources/plans/{planId}")
    Flowable<List<FileResourceResponse>> getPlanResources(@Path("planId") String planId, @Query("upId") String upId, @Query("version") Integer version, @Query("horVideo") boolean horVideo);

    @GET("resources/lessons/{lessonId}")
    Flowable<List<FileResourceResponse>> getLessonResources(@Path("lessonId") String lessonId, @Query("cid") String cid, @Query("version") Integer version, @Query("horVideo") boolean horVideo);

    @POST("moments")
    Flowable<MomentModel> postMoment(@Query("momentType") String momentType, @Body RequestBody body);

    /**
     * momentCount is always sent. A null momentSinceId or momentMaxId is dropped from the query,
     * so the caller chooses which cursor, if any, goes out.
     */
    @GET("plans/{id}/moments")
    Flowable<List<BarrageModel>> getPlanMoments(@Path("id") String planId, @Query("momentCount") int momentCount, @Query("momentSinceId") String momentSinceId, @Query("momentMaxId") String momentMaxId);



    @GET("version")
    Flowable<UpdateInfoResponse> getUpdateInfo();
    

    @GET("config")
    Flowable<AppConfigModel> getAppConfig();

    @PUT("tokens")
    Flowable<AccessTokenResponse> refreshToken(@Body RefreshTokenRequest request);


    @GET("lessons/tags")
    Flowable<List<CourseLable>> getLessonLabels(@Query("vipVersion") boolean vipVersion, @Query("vipCustom") boolean vipCustom);

    @GET("lessons/tags/{lablesId}")
    Flowable<List<CourseIntroduction>> getLessonTags(@Path("lablesId") String  lablesId, @Query("count") int count, @Query("sinceId") String sinceId, @Query("maxId") String maxId, @Query("vipVersion") boolean vipVersion, @Query("vipCustom") boolean vipCustom);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segments of the base URL, unlike the relative paths around it.
     */
    @GET("/lessons/{id}/plan/vip")
    Flowable<Lesson> getVipLessonPlan(@Path("id") String lessonId, @Query("horVideo") boolean horVideo);

    @GET("lessons/{lessonId}/plan")
    Flowable<Lesson> getLessonDetail(@Path("lessonId") String lessonId, @Query("horVideo") boolean isHorVideo);

    @POST("lessons/plan")
    Flowable<List<LessonPlanPostBodyModel>> postPlanTraining(@Body List<PlanTraining> list);

    /**
     * The date is sent as a plain integer path segment, so its format is whatever number the
     * caller passes.
     */
    @GET("lessons/{lessonId}/plan/{date}")
    Flowable<Lesson> getLessonPlanByDate(@Path("lessonId") String lessonId, @Path("date") int date);

    @POST("actions/new")
    Flowable<List<ActionIsNewModel>> checkActionsNew(@Body List<String> body);

    @GET("users/lesson")
    Flowable<UserLesson> getUserLesson(@Query("vipVersion") boolean isMeizhuang, @Query("vipCustom") boolean isMeizhuang2);

    @GET("tv/lessons/{id}/free")
    Flowable<LessonFreeResponse> getFreeLesson(@Path("id") String id);

    /**
     * A Completable ignores the response body, and a non-2xx status arrives as an error.
     */
    @POST("notifications/{id}")
    Completable postNotification(@Path("id") String id);

    @POST("ad/{id}")
    Completable reportAd(@Path("id") String id);

    /**
     * Fetched relative to the current base URL. HttpManager.getApiService(url) creates this
     * interface against another host when needed.
     */
    @GET("app_domain.json")
    Flowable<List<DomainBean>> getAppDomains();

    @POST("events")
    Completable postEvents(@Body Map<String, String> data);

    @PUT("devices")
    Completable putDevices(@Body PutDevicesRequest request);

    @GET("version")
    Flowable<UpdateInfoResponse> getVersion();

    @GET("tv/ping")
    Completable pingTv(@Query("range") String range);

    @GET("ping")
    Completable ping(@Query("range") String range);

    /**
     * 添加收藏
     * POST /lessons/{id}/favourites
     */
    @POST("lessons/{id}/favourites")
    Completable addFavourite(@Path("id") String lessonId);

    /**
     * 取消收藏
     * DELETE /lessons/{id}/favourites
     */
    @DELETE("lessons/{id}/favourites")
    Completable removeFavourite(@Path("id") String lessonId);

    @GET
    Flowable<ResponseBody> getUrl(@Url String url);

    /**
     * Retrofit percent-encodes the refresh token as a single path segment.
     */
    @DELETE("tokens/{refreshToken}")
    Completable deleteToken(@Path("refreshToken") String refreshToken);

    @GET("tokens/web")
    Flowable<AccessTokenResponse> getWebTokens();


    /**
     * The leading slash resolves this path from the host root, as with the VIP plan call above.
     */
    @GET("/actions/{id}")
    Flowable<ActionInfo> getAction(@Path("id") String actionId);
}
