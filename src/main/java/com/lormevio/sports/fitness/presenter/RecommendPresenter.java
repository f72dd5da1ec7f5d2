/*
 * Loads a rank list and ads together and reports them as one RecommendInfo. Each part comes from a
 * service built through HttpManager rather than getService, with fixed enum values choosing the ad
 * position and the rank and sport types.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.RecommendInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class RecommendPresenter extends BaseViewModel {
    public static final int CODE_MAIN = 0;
    public static final int CODE_SIDE = CODE_MAIN + 1;

    /**
     * refresh only picks the code: true gives CODE_SIDE (1) and false gives CODE_MAIN (0), while
     * the requests stay the same.
     */
    public void loadRecommend(boolean refresh) {
        // zip emits only after both the rank and the ad requests have produced a value, and it
        // fails if either fails. The RecommendInfo constructor takes the ads first, even though
        // zip delivers the rank first.
        subscribeRequest(Flowable.zip(requestRank(), requestAds(), new BiFunction<RankModelResponse, List<AdModelResponse>, RecommendInfo>() {
            @Override
            public RecommendInfo apply(RankModelResponse rankModelResponse, List<AdModelResponse> adModelResponses) throws Exception {
                return new RecommendInfo(adModelResponses, rankModelResponse);
            }
        }), new HttpSubscriber<RecommendInfo>(getContext(), refresh ? CODE_SIDE : CODE_MAIN, this));
    }

    private Flowable<List<AdModelResponse>> requestAds() {
        return HttpManager.getInstance().createService(ApiService.class).getAds(AdPosition.find.getValue());
    }

    private Flowable<RankModelResponse> requestRank() {
        return HttpManager.getInstance().createService(ApiService.class).getUserRank(RankType.recommend.getValue(), SportType.run.getValue());
    }
}
