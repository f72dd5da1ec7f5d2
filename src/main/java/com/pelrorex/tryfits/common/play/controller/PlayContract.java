package com.pelrorex.tryfits.common.play.controller;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.data.commonDatas.MusicVolumeData;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;

import java.util.ArrayList;
import java.util.List;

public interface PlayContract {
    /**
     * PlayCallback is extended as a raw type, so its unused type parameter is dropped here.
     */
    interface PresenterView extends PlayCallback {
        void usesEventBus();

        void beforeCreate();

        /**
         * This and showLoading repeat PlayerDisplay signatures, but PresenterView does not extend
         * PlayerDisplay, so they are declared separately.
         */
        void isCustomContentView();

        void showLoading();

        void getMenuRes();

        void usesAppEventBus();

        void onToolbarReady();

        void getStatusBarBgColor();

        void setMuted(boolean muted);

        void setMidVisible(boolean visible);

        void setEndEnabled(boolean enabled);

        void setSegments(List<TimerSegment> segments);

        void setVolumeData(@NonNull MusicVolumeData data);

        /**
         * The only query on the view; togglePlay and stop act without returning the resulting
         * state.
         */
        boolean isPlaying();

        void stop();

        void togglePlay();

        void setProgress(int progress);

        void showMoment(UserShuffleMoment moment);
    }

    /**
     * The presenter is handed its view through onItem and also implements PlayerDisplay, so
     * display calls can be made on it directly.
     */
    interface Presenter extends ItemCallback<PresenterView>, PlayerDisplay {
        void showImage(String moment);

        void showSubtitle(String subtitle);

        void showTitle(String title);

        boolean isSaved();

        void refresh();

        void updateSegments(String minutes, List<TimerSegment> ids);

        void loadPlanTrain(PlanTrains train, int type, boolean force);

        /**
         * Unlike PresenterView.setVolumeData, this parameter carries no NonNull annotation.
         */
        void setVolumeData(MusicVolumeData info);

        /**
         * Takes a concrete ArrayList, while updateSegments accepts any List.
         */
        void setSegmentList(ArrayList<TimerSegment> segmentList);

        boolean isReady();
    }
}
