/*
 * Output operations a player screen offers: time and progress, control visibility, titles, share
 * info, favourites, waveform, toasts and messages, loading state, reset and moments. PlayerView
 * and PlayContract.Presenter both extend it.
 */
package com.pelrorex.tryfits.common.play.controller;

import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;

import java.util.List;

public interface PlayerDisplay {
    /**
     * Callers pass the total already formatted alongside the raw current and total values, so
     * implementations don't format it themselves.
     */
    void showTime(int current, int total, CharSequence formattedTotal);
    void setProgressHint(CharSequence time);
    void setProgress(int progress);
    void setControlsVisible(boolean animate, boolean visible, boolean previous, boolean next);
    void setShareInfo(String title, String shareUrl, String imageUrl, String icon, String description, String showUrl);
    void setTitles(CharSequence title, CharSequence subtitle);
    void setCurrentTitle(CharSequence title);
    void setFavorite(String favoritePicId, boolean enable);
    void setWaveform(int max, List<Float> waveform);
    void showToast(String text);
    void showMessage(String message);
    void showLoading();
    void reset();
    void showMoment(UserShuffleMoment moment);
    void hideLoading();
}
