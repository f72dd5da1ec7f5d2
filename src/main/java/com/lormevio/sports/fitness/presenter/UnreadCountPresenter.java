package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * Loads the user's achievements (v2) for the gain screen; the result comes back under
 * TYPE_ACHIEVEMENTS as a NewAchievementResponse.
 */
public class UnreadCountPresenter extends BaseViewModel {
    /**
     * Only code of this presenter.
     */
    public static final int TYPE_ACHIEVEMENTS = 1;

    /**
     * The answer reaches the observer under TYPE_ACHIEVEMENTS as a NewAchievementResponse.
     */
    public void loadAchievements() {
        subscribeWithRetry(getService(ApiService.class).getAchievementsV2(),
                new HttpSubscriber(getContext(), TYPE_ACHIEVEMENTS, this));
    }
}
