/*
 * Saves a profile request and loads profile templates filtered by a count type and a list of count
 * values. loadProfileTemplates joins the values into one comma-separated string inside a Flowable
 * chain. It then flat-maps that string into the getProfileTemplates call, so the request is made
 * only when subscribeRequest subscribes. createMockTemplates builds a fixed local list in the same
 * model shape.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.PositionDetail;
import com.lormevio.sports.fitness.data.response.PositionsModel;
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * 求教维度列表模型
 */
public class ProfileTemplatePresenter extends BaseViewModel {

    public static final int REQ_SAVE_PROFILE = 0;
    public static final int REQ_LOAD_TEMPLATES = 1;

    public void saveProfile(ProfileV2Request request) {
        subscribeRequest(getService(ApiService.class).createProfileV2(request),
                new HttpSubscriber(getContext(), REQ_SAVE_PROFILE, this));
    }

    /**
     * A null list is replaced with an empty one, which joins to an empty string, so the join step
     * never sees null.
     */
    public void loadProfileTemplates(final Integer countType, List<Integer> countValues) {
        if (countValues == null) {
            countValues = new ArrayList<>();
        }
        // 将数值列表拼接为逗号分隔的字符串
        Flowable countObservable = Flowable.just(countValues)
                .flatMap(new Function<List<Integer>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(List<Integer> values) throws Exception {
                        StringBuilder builder = new StringBuilder();
                        int length = values.size();
                        // Adds a comma after every element except the last: [3, 7, 12] becomes
                        // "3,7,12" and [5] becomes "5".
                        for (int i = 0; i < length; i++) {
                            builder.append(values.get(i));
                            if (i != (length - 1)) {
                                builder.append(",");
                            }
                        }
                        return Flowable.just(builder.toString());
                    }
                });
        // countType is captured from the outer call. Because listObservable is declared as a raw
        // Flowable, its element type is not carried along.
        Flowable listObservable = countObservable.flatMap(new Function<String, Publisher<List<ProfileTemplateModel>>>() {
            @Override
            public Publisher<List<ProfileTemplateModel>> apply(String values) throws Exception {
                return getService(ApiService.class).getProfileTemplates(countType, values);
            }
        });
        subscribeRequest(listObservable,
                new HttpSubscriber(getContext(), REQ_LOAD_TEMPLATES, this));

    }

    /**
     * Builds six templates, for i from 0 to 5, and only the first has skipPosition false. Each
     * template has five position groups valued 0 to 4, and group j gets j + 2 details. So group 0
     * has 2 details and group 4 has 6, for 20 details per template.
     */
    private List<ProfileTemplateModel> createMockTemplates(){
        List<ProfileTemplateModel> templateModels = new ArrayList<>();
        for (int i = 0; i <= 5; i++){
            ProfileTemplateModel templateModel = new ProfileTemplateModel();
            templateModel.setId("id" + i);
            templateModel.setName("我是名字" + i);
            templateModel.setDescription("我是描述接口及卡死的风景卡死的积分卡拉夫爱好广泛健康教案是否就卡死的阿萨德法师打发斯蒂芬" + i);
            templateModel.setImgUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1508155973709&di=7514874d5300ceb6915dd5605c7efcf9&imgtype=0&src=http%3A%2F%2Fimg.tupianzj.com%2Fuploads%2Fallimg%2F20170424%2Fndyl20170706-1-l.jpg");
            templateModel.setSkipPosition(i == 0 ? false : true);
            List<PositionsModel> positionsModels = new ArrayList<>();
            for (int j = 0; j < 5; j++){
                PositionsModel positionsModel = new PositionsModel();
                positionsModel.setValue(j);
                positionsModel.setName("类目名" + j);
                List<PositionDetail> details = new ArrayList<>();
                for (int k = 0; k < j + 2; k++){
                    PositionDetail positionDetail = new PositionDetail();
                    positionDetail.setValue(k);
                    positionDetail.setDescription(k + "我是选项" + j);
                    details.add(positionDetail);
                }
                positionsModel.setDetails(details);
                positionsModels.add(positionsModel);
            }
            templateModel.setPositions(positionsModels);
            templateModels.add(templateModel);
        }
        return templateModels;
    }

}
