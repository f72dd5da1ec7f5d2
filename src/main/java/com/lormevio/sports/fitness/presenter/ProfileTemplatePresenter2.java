/*
 * Saves a profile request and loads profile templates filtered by a type and a list of allergy
 * ids. loadTemplates joins the id list into a comma-separated string inside a Flowable chain, then
 * passes it with the type to getProfileTemplates. Both results reach an HttpSubscriber, under
 * TYPE_SAVE or TYPE_LOAD.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

public class ProfileTemplatePresenter2 extends BaseViewModel {
    public static final int TYPE_SAVE = 0x00;
    public static final int TYPE_LOAD = 0x01;


    public void saveProfile(ProfileV2Request profileV2Request) {
        subscribeRequest(getService(ApiService.class).createProfileV2(profileV2Request), new HttpSubscriber(getContext(), TYPE_SAVE, this));
    }

    public void loadTemplates(final Integer type, List<Integer> allergies) {
        // A null list becomes empty, which yields an empty string for the allergy argument.
        if (allergies == null) allergies = new ArrayList<>();
        Flowable<List<ProfileTemplateModel>> flowable = Flowable.just(allergies)
                .flatMap(new Function<List<Integer>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(List<Integer> list) throws Exception {
                        // Join the ids with commas
                        StringBuilder builder = new StringBuilder();
                        int size = list.size();
                        // For ids 3, 7 and 12 the loop builds "3,7,12". The comma is skipped after
                        // the last item, so a single id gives no comma at all.
                        for (int i = 0; i < size; i++) {
                            builder.append(list.get(i));
                            if (i != size - 1)
                                builder.append(",");
                        }
                        return Flowable.just(builder.toString());
                    }
                }).flatMap(new Function<String, Publisher<List<ProfileTemplateModel>>>() {
                    @Override
                    public Publisher<List<ProfileTemplateModel>> apply(String s) throws Exception {
                        // type is final so this inner function can read it. It may be null and is
                        // passed through unchanged.
                        return getService(ApiService.class).getProfileTemplates(type, s);
                    }
                });
        subscribeRequest(flowable, new HttpSubscriber(getContext(), TYPE_LOAD, this));
    }

}
