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
     * The playback presenter as the screen drives it: lifecycle, navigation between segments,
     * feedback, the shuffle moment and the music settings.
     */
    interface PresenterView {
        void start();

        void onResume(boolean isClick);

        void onPause(boolean isClick);

        void finishTraining();

        void exitTraining();

        void onDestroy();

        void skipToPrevious();

        void skipToNext();

        void requestVolumeData();

        void requestSegments();

        void setMoment(UserShuffleMoment moment);

        void toggleLike();

        void updateLike(boolean like);

        void nextSegment();

        void submitFeedback(int percent);

        void setMusicVolumeData(@NonNull MusicVolumeData data);

        void addSegments(List<TimerSegment> segments);

        boolean isPlaying();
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
         * Unlike PresenterView.setMusicVolumeData, this parameter carries no NonNull annotation.
         */
        void setVolumeData(MusicVolumeData info);

        /**
         * Takes a concrete ArrayList, while updateSegments accepts any List.
         */
        void setSegmentList(ArrayList<TimerSegment> segmentList);

        boolean isReady();

        /**
         * Switches the player screen to the look of a segment type (video, timer, rest, feedback ...).
         */
        void setSegmentMode(int mode);
    }
}
