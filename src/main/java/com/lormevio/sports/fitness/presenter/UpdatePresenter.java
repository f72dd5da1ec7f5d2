/*
 * Decides from update information already saved on the device whether to offer an app update, and
 * reports the choice as a LessonEvent tagged TYPE_UPDATE_FORCE, TYPE_UPDATE_SHOWN or
 * TYPE_UPDATE_SKIP. getStoredUpdateInfo wraps the saved record in a Flowable that emits exactly
 * one item, an empty record when none is saved. checkUpdate reads that item and compares it with
 * the installed version code. An optional update is shown at most once a day unless debug is
 * enabled, and the last-shown time is written back to storage when it is shown.
 */
package com.lormevio.sports.fitness.presenter;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.rx.IoThreadFlowableTransformer;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.FileUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UpdatePresenter extends BaseViewModel {

    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    public static final int TYPE_UPDATE_SHOWN = 30;

    public static final int TYPE_UPDATE_FORCE = 40;

    public static final int TYPE_UPDATE_SKIP = 50;

    public void checkUpdate() {
        addDisposable(getStoredUpdateInfo().compose(new IoThreadFlowableTransformer()).subscribe(new Consumer<UpdateInfoResponse>() {
            @Override
            public void accept(UpdateInfoResponse updateInfoResponse) throws Exception {
                // An empty record from getStoredUpdateInfo has no usable version code, so it ends
                // here as a skip.
                if (updateInfoResponse == null || updateInfoResponse.getVersioncode() == null || updateInfoResponse.getVersioncode() == 0) {
                    publishMessage(new LessonEvent<UpdateInfoResponse>(TYPE_UPDATE_SKIP));
                    return;
                }
                Integer serverCode = updateInfoResponse.getVersioncode();

                int localCode = AppUtils.getVersionCode(getContext());

                // The installed build is already current, so the saved record and the external
                // cache contents are deleted before skipping.
                if (localCode >= serverCode) {
                    AppDataCleaner.clearUpdateInfo(getContext());

                    FileUtils.deleteRecursively(getContext().getExternalCacheDir().getAbsolutePath(), false);

                    publishMessage(new LessonEvent<UpdateInfoResponse>(TYPE_UPDATE_SKIP));

                    return;
                }

                // Forced updates bypass the daily limit and leave the last-show time unchanged.
                if (updateInfoResponse.isForce()) {

                    publishMessage(new LessonEvent<UpdateInfoResponse>(TYPE_UPDATE_FORCE, updateInfoResponse));
                } else {

                    long currentTime = System.currentTimeMillis();
                    long targetTime = updateInfoResponse.getLastShowTime();
                    // 第一次启动或超过一天显示
                    if (currentTime - targetTime > ONE_DAY_MS || CommonApplication.debugEnabled) {
                        updateInfoResponse.setLastShowTime(currentTime);
                        AppDataCleaner.saveUpdateInfo(getContext(), updateInfoResponse);
                        publishMessage(new LessonEvent<UpdateInfoResponse>(TYPE_UPDATE_SHOWN, updateInfoResponse));
                    } else {
                        publishMessage(new LessonEvent<UpdateInfoResponse>(TYPE_UPDATE_SKIP));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An exception thrown while reading or deciding ends up here and is reported as an
                // error that carries the skip tag.
                publishError(new ApiResult(TYPE_UPDATE_SKIP, "获取更新信息失败。"));
            }
        }));

    }

    /**
     * Never emits null: a missing record is replaced by a fresh UpdateInfoResponse, so
     * checkUpdate's version-code checks handle the absent case.
     */
    private Flowable<UpdateInfoResponse> getStoredUpdateInfo() {

        return Flowable.create(new FlowableOnSubscribe<UpdateInfoResponse>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<UpdateInfoResponse> e) throws Exception {
                UpdateInfoResponse response = AppDataCleaner.getUpdateInfo(getContext());
                if (response != null) {
                    e.onNext(response);
                } else {
                    e.onNext(new UpdateInfoResponse());
                }
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }
}
