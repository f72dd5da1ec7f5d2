/*
 * Sends a team notification, enables the team feature and loads the user's name. The notification
 * call turns error code 2205 into a prompt instead of the default error. loadUserName republishes
 * the fetched name as a LessonEvent.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.HashMap;

public class UserInfoPresenter extends BaseViewModel {
    public static final int TYPE_SUBMIT = 1;
    public static final int TYPE_STATUS = 2;
    public static final int TYPE_USER_INFO = 3;

    public void submitUserContent(String userId, String content) {
        HashMap<String, String> map = new HashMap<>();
        // Null or empty values are left out of the map, so the request may carry neither key.
        if (!TextUtils.isEmpty(userId)) map.put("userId", userId);
        if (!TextUtils.isEmpty(content)) map.put("content", content);
        subscribeCompletable(this.getService(ApiService.class).sendTeamNotification(map), new
                HttpCompletableObserver(this.getContext(), TYPE_SUBMIT, this) {

                    @Override
                    public void deliverError(HttpException exception) {
                        // Only code 2205 becomes an ApiResult under TYPE_SUBMIT with a fixed
                        // prompt text. Any other code falls back to the default error delivery.
                        if (exception.getCode() == 2205) {
                            publishError(new ApiResult(TYPE_SUBMIT, exception.getCode(), "是否开启组队功能？"));
                        } else {
                            super.deliverError(exception);
                        }
                    }
                });
    }

    public void enableTeam() {
        // Reports completion under TYPE_STATUS. UserInfoPresenter.this here is the same instance
        // as this.
        subscribeCompletable(this.getService(ApiService.class).enableTeam(),
                new HttpCompletableObserver(getContext(), TYPE_STATUS, UserInfoPresenter.this));
    }

    public void loadUserName() {
        subscribeRequest(this.getService(ApiService.class).getUserInfo(), new HttpSubscriber(getContext(), TYPE_USER_INFO, this) {
            @Override
            public void onNext(Object o) {
                // onNext is overridden without calling super, so the subscriber's default delivery
                // of the bean is skipped and only the name is published.
                onUserInfo((UserInfoBean) o);
            }

            public void onUserInfo(UserInfoBean userInfoBean) {
                publishMessage(new LessonEvent(TYPE_USER_INFO, userInfoBean.getName()));
            }


        });
    }
}
