/*
 * Reports a moment, or one of its comments, with a reason type, and the outcome is reported under
 * CODE_SEARCH_TYPED (1).
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

import java.util.HashMap;

public class SearchPresenter2 extends BaseViewModel {
    public static final int CODE_SEARCH_TYPED = 1;

    public void report(String momentId, String commentId, int typeId) {
        ApiService service = getService(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", typeId);
        // A null or empty commentId reports the moment itself; any other value reports that
        // comment under the moment. Both paths send the same map holding type.
        subscribeCompletable(TextUtils.isEmpty(commentId)
                ? service.reportMoment(momentId, map)
                : service.reportMomentComment(momentId, commentId, map), new HttpCompletableObserver(getContext(), CODE_SEARCH_TYPED, this));
    }
}
