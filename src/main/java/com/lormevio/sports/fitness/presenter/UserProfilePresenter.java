/*
 * Drives the user's profile screen through the fitness ApiService, the shared common ApiService
 * and local helpers. Network requests report through HttpSubscriber or HttpCompletableObserver
 * under a type code. The city lookup and the logout completion are published directly as
 * LessonEvent messages. uploadCover and logout chain several steps inside one Flowable, so a
 * single subscription runs every step in order and retries run the whole chain again.
 */
package com.lormevio.sports.fitness.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.ChinaCity;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.data.request.VeriCodeRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AssetDataLoader;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The user's own profile: user info, profile updates, cover upload, city list, phone binding and
 * logout. Each request reports under its TYPE_ code; sendUserUpdate reports under the caller's
 * code.
 */
public class UserProfilePresenter extends BaseViewModel {
    public static final int TYPE_USER_INFO = 0;
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_VERI_CODE = 3;
    public static final int TYPE_CITY_LIST = 4;
    public static final int TYPE_CITY_INDEX = 5;
    public static final int TYPE_COVER = 7;
    public static final int TYPE_IMG_CODE = 9;

    /**
     * Asset holding the province/city list as a JSON array of ChinaCity.
     */
    private static final String CITY_ASSET = "city.json";

    public void loadUserInfo() {
        subscribeWithRetry(getService(ApiService.class).getUserInfo(),
                new HttpSubscriber(getContext(), TYPE_USER_INFO, this));
    }

    public void updateUser(UserUpdateRequest request) {
        sendUserUpdate(request, TYPE_UPDATE);
    }

    /**
     * Lets callers that send several kinds of update through the same endpoint tell the results
     * apart by the code they pass in. updateUser is simply this call with TYPE_UPDATE.
     */
    public void sendUserUpdate(UserUpdateRequest request, int code) {
        subscribeCompletable(getService(ApiService.class).updateUser(request),
                new HttpCompletableObserver(getContext(), code, this));
    }

    /**
     * Uploads the picture as a resource, then sets its URL as the user's cover; the URL is the
     * TYPE_COVER payload.
     */
    public void uploadCover(final Uri uri) {
        // The multipart body is built inside fromCallable, so resolving the Uri and compressing
        // the picture happen at subscription and not on the calling thread at build time.
        Flowable<String> upload = Flowable.fromCallable(new Callable<RequestBody>() {
            @Override
            public RequestBody call() throws Exception {
                String picPath = FileUtils.getPathFromUri(getContext(), uri);
                byte[] body = null;
                // When the Uri resolves to no path, nothing is compressed and body stays null.
                if (!TextUtils.isEmpty(picPath))
                    body = FileUtils.compressImageToDefaultSize(picPath, getContext());
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0");
                // Without bytes, the form carries only the type field and no file part.
                if (body != null)
                    builder.addFormDataPart("file", "cover", RequestBody.create(MediaType.parse("image/jpeg"), body));
                return builder.build();
            }
        }).concatMap(new Function<RequestBody, Flowable<SourceResponse>>() {
            @Override
            public Flowable<SourceResponse> apply(RequestBody requestBody) throws Exception {
                // The upload goes to the shared common ApiService, while the cover update below
                // goes to this module's ApiService. concatMap keeps the two requests strictly in
                // sequence.
                return getSharedService(com.pelrorex.tryfits.common.http.ApiService.class).createResource(requestBody);
            }
        }).concatMap(new Function<SourceResponse, Flowable<String>>() {
            @Override
            public Flowable<String> apply(SourceResponse sourceResponse) throws Exception {
                final String cover = sourceResponse.getSourceUrl();
                UserUpdateRequest request = new UserUpdateRequest();
                request.setCover(cover);
                // toSingleDefault emits the URL once updateUser completes. RxJava rejects a null
                // default, so a null URL is reported as "".
                return getService(ApiService.class).updateUser(request).toSingleDefault(cover == null ? "" : cover).toFlowable();
            }
        });
        subscribeWithRetry(upload, new HttpSubscriber(getContext(), TYPE_COVER, this));
    }

    public void loadCityList() {
        subscribeRequest(Flowable.fromCallable(new Callable<List<ChinaCity>>() {
            @Override
            public List<ChinaCity> call() throws Exception {
                String text = AssetDataLoader.readAssetText(getContext(), CITY_ASSET);
                // Gson returns null for empty input, and the fallback turns that into an empty
                // list so subscribers never get a null list.
                List<ChinaCity> cities = new Gson().fromJson(text, new TypeToken<ArrayList<ChinaCity>>() {
                }.getType());
                return cities != null ? cities : new ArrayList<ChinaCity>();
            }
        }), new HttpSubscriber(getContext(), TYPE_CITY_LIST, this));
    }

    /**
     * Publishes {province index, city index} of the given values in cities; an unknown value
     * gives index 0.
     */
    public void selectCityIndex(List<ChinaCity> cities, Object provinceValue, Object cityValue) {
        // Both indexes start at 0, which is what an unmatched province or city reports.
        int[] position = new int[]{0, 0};
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                ChinaCity province = cities.get(i);
                // Values are compared as strings, so an Integer 11 and the String "11" match. For
                // example, a province whose value is 11 at index 3 gives position[0] = 3.
                if (!String.valueOf(province.getValue()).equals(String.valueOf(provinceValue))) {
                    continue;
                }
                position[0] = i;
                List<ChinaCity.CityBean> cityBeans = province.getCities();
                if (cityBeans != null) {
                    for (int j = 0; j < cityBeans.size(); j++) {
                        if (String.valueOf(cityBeans.get(j).getValue()).equals(String.valueOf(cityValue))) {
                            // If no city in the matched province equals cityValue, position[1]
                            // stays 0.
                            position[1] = j;
                            break;
                        }
                    }
                }
                // Stops at the first matching province, so a later province with the same value is
                // never considered.
                break;
            }
        }
        // The result is published as a message rather than returned, so listeners receive
        // TYPE_CITY_INDEX with the int array as payload.
        publishMessage(new LessonEvent(TYPE_CITY_INDEX, position));
    }

    public void requestImgCode() {
        subscribeWithRetry(getService(ApiService.class).getImgCode(),
                new HttpSubscriber(getContext(), TYPE_IMG_CODE, this));
    }

    /**
     * Sends the SMS code to phone; type is the purpose of the code (2 = bind phone).
     */
    public void sendPhoneCode(String phone, int type, String imgId, String imgCode) {
        // TYPE_VERI_CODE reports only completion or failure. The image code from requestImgCode is
        // passed along with its id.
        subscribeCompletable(getService(ApiService.class).sendVeriCode(new VeriCodeRequest(phone, type, imgId, imgCode)),
                new HttpCompletableObserver(getContext(), TYPE_VERI_CODE, this));
    }

    /**
     * Deletes the refresh token on the server after clearing the local plan data; TYPE_LOGOUT is
     * published once the request has finished.
     */
    public void logout() {
        // defer runs the block at each subscription, so a retry reads the token again and repeats
        // the clearing before each deleteToken call.
        subscribeWithRetry(Flowable.defer(new Callable<Flowable<Object>>() {
            @Override
            public Flowable<Object> call() throws Exception {
                // The refresh token is read before the local plan data is cleared.
                String refreshToken = TokenManager.getInstance(getContext()).getRefreshToken();
                GreenDaoManager.getInstance(getContext()).clearPlanTrains();
                return getSharedService(com.pelrorex.tryfits.common.http.ApiService.class).deleteToken(refreshToken).toFlowable();
            }
        }), new HttpSubscriber(getContext(), TYPE_LOGOUT, this) {
            // The LessonEvent is published only after a normal completion and after
            // super.onComplete, so a failed deleteToken never sends it.
            @Override
            public void onComplete() {
                super.onComplete();
                publishMessage(new LessonEvent(TYPE_LOGOUT));
            }
        });
    }
}
